/*
 * Stores PrivateLetterEntity objects in the PRIVATE_LETTER table through greenDAO's AbstractDao,
 * which calls bindValues when writing and readEntity when loading. Every column except
 * IS_TO_LAST_CONTACT is nullable, with a null check on write and an isNull check on read, so
 * missing values round-trip as null. Booleans are stored as INTEGER 1 or 0. A null _id is assigned
 * by SQLite on insert and copied back in updateKeyAfterInsert.
 */
package com.ixnetor.tongcheng.db.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.ixnetor.tongcheng.entity.PrivateLetterEntity;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * DAO for table "PRIVATE_LETTER": letters; Read is the unReaded flag (true once opened).
 */
public class PrivateLetterDao extends AbstractDao<PrivateLetterEntity, Long> {

	public static final String TABLENAME = "PRIVATE_LETTER";

	/**
	 * Properties of entity PrivateLetterEntity. Can be used for QueryBuilder and for referencing column
	 * names.
	 */
	public static class Properties {
		/**
		 * An ordinal gives both the cursor column and, plus one, the bind parameter; Read at
		 * ordinal 10 is cursor column 10 and parameter 11.
		 */
		public final static Property Id = new Property(0, Long.class, "id", true, "_id");
		public final static Property User_id = new Property(1, Long.class, "user_id", false, "USER_ID");
		public final static Property Nickname = new Property(2, String.class, "nickname", false, "NICKNAME");
		public final static Property Avatar = new Property(3, String.class, "avatar", false, "AVATAR");
		public final static Property Age = new Property(4, String.class, "age", false, "AGE");
		public final static Property Shengao = new Property(5, String.class, "shengao", false, "SHENGAO");
		public final static Property Local = new Property(6, String.class, "local", false, "LOCAL");
		public final static Property VipResult = new Property(7, String.class, "vipResult", false, "VIP_RESULT");
		public final static Property Type = new Property(8, Integer.class, "type", false, "TYPE");
		public final static Property Time = new Property(9, Long.class, "time", false, "TIME");
		public final static Property Read = new Property(10, Boolean.class, "unReaded", false, "UN_READED");
		public final static Property IsToLastContact = new Property(11, boolean.class, "isToLastContact", false, "IS_TO_LAST_CONTACT");
	}

	public PrivateLetterDao(DaoConfig config) {
		super(config);
	}

	public PrivateLetterDao(DaoConfig config, DaoSession daoSession) {
		super(config, daoSession);
	}

	/** Creates the underlying database table. */
	public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
		String constraint = ifNotExists ? "IF NOT EXISTS " : "";
		// Only IS_TO_LAST_CONTACT is NOT NULL, matching its primitive boolean field. UN_READED has
		// no constraint, so it can hold NULL as well as 0 and 1.
		db.execSQL("CREATE TABLE " + constraint + "\"PRIVATE_LETTER\" (" + //
				"\"_id\" INTEGER PRIMARY KEY," + // 0: id
				"\"USER_ID\" INTEGER," + // 1: user_id
				"\"NICKNAME\" TEXT," + // 2: nickname
				"\"AVATAR\" TEXT," + // 3: avatar
				"\"AGE\" TEXT," + // 4: age
				"\"SHENGAO\" TEXT," + // 5: shengao
				"\"LOCAL\" TEXT," + // 6: local
				"\"VIP_RESULT\" TEXT," + // 7: vipResult
				"\"TYPE\" INTEGER," + // 8: type
				"\"TIME\" INTEGER," + // 9: time
				"\"UN_READED\" INTEGER," + // 10: unReaded
				"\"IS_TO_LAST_CONTACT\" INTEGER NOT NULL );"); // 11: isToLastContact
	}

	/** Drops the underlying database table. */
	public static void dropTable(SQLiteDatabase db, boolean ifExists) {
		String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"PRIVATE_LETTER\"";
		db.execSQL(sql);
	}

	@Override
	protected void bindValues(SQLiteStatement stmt, PrivateLetterEntity entity) {
		// Almost every parameter below is bound conditionally, so clearing first is what turns a
		// null field into NULL instead of the value from the previous entity.
		stmt.clearBindings();
		if (entity.id != null) {
			stmt.bindLong(1, entity.id);
		}
		if (entity.user_id != null) {
			stmt.bindLong(2, entity.user_id);
		}
		if (entity.nickname != null) {
			stmt.bindString(3, entity.nickname);
		}
		if (entity.avatar != null) {
			stmt.bindString(4, entity.avatar);
		}
		if (entity.age != null) {
			stmt.bindString(5, entity.age);
		}
		if (entity.shengao != null) {
			stmt.bindString(6, entity.shengao);
		}
		if (entity.local != null) {
			stmt.bindString(7, entity.local);
		}
		if (entity.vipResult != null) {
			stmt.bindString(8, entity.vipResult);
		}
		// type is an Integer and is widened to long for the INTEGER column.
		if (entity.type != null) {
			stmt.bindLong(9, entity.type);
		}
		if (entity.time != null) {
			stmt.bindLong(10, entity.time);
		}
		// unReaded has three states: true binds 1, false binds 0, and null leaves the column NULL.
		if (entity.unReaded != null) {
			stmt.bindLong(11, entity.unReaded ? 1L : 0L);
		}
		// The primitive isToLastContact is always bound, so the NOT NULL column always receives a
		// value.
		stmt.bindLong(12, entity.isToLastContact ? 1L : 0L);
	}

	@Override
	public Long readKey(Cursor cursor, int offset) {
		return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
	}

	@Override
	public PrivateLetterEntity readEntity(Cursor cursor, int offset) {
		PrivateLetterEntity entity = new PrivateLetterEntity();
		readEntity(cursor, entity, offset);
		return entity;
	}

	@Override
	public void readEntity(Cursor cursor, PrivateLetterEntity entity, int offset) {
		// Columns are read at offset plus ordinal, in the same order as the CREATE TABLE list.
		entity.id = cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
		entity.user_id = cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1);
		entity.nickname = cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2);
		entity.avatar = cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3);
		entity.age = cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4);
		entity.shengao = cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5);
		entity.local = cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6);
		entity.vipResult = cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7);
		entity.type = cursor.isNull(offset + 8) ? null : cursor.getInt(offset + 8);
		entity.time = cursor.isNull(offset + 9) ? null : cursor.getLong(offset + 9);
		// Any nonzero stored value reads back as true, and NULL stays null, so a row written with
		// unReaded null comes back null rather than false.
		entity.unReaded = cursor.isNull(offset + 10) ? null : (cursor.getShort(offset + 10) != 0);
		// No isNull check is needed because the column is NOT NULL.
		entity.isToLastContact = cursor.getShort(offset + 11) != 0;
	}

	@Override
	protected Long updateKeyAfterInsert(PrivateLetterEntity entity, long rowId) {
		// Copies the rowid SQLite assigned, which is the _id value, into the entity after insert.
		entity.id = rowId;
		return rowId;
	}

	@Override
	public Long getKey(PrivateLetterEntity entity) {
		// A null entity yields a null key instead of throwing.
		if (entity != null) {
			return entity.id;
		} else {
			return null;
		}
	}

	@Override
	protected boolean isEntityUpdateable() {
		// Declares entity objects mutable, which matches this class writing into existing
		// instances.
		return true;
	}
}
