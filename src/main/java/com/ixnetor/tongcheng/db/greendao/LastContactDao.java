/*
 * Maps LastContactEntity to the LAST_CONTACT table. It writes entities field by field into
 * prepared statements, reads them back from cursor columns at a given offset, and uses user_id as
 * the row key.
 */
package com.ixnetor.tongcheng.db.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.ixnetor.tongcheng.entity.LastContactEntity;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * DAO for table "LAST_CONTACT": contacts talked to, keyed by user_id.
 */
public class LastContactDao extends AbstractDao<LastContactEntity, Long> {

	/**
	 * Used by greenDAO when it builds SQL for this table; it must match the table name in
	 * createTable and dropTable.
	 */
	public static final String TABLENAME = "LAST_CONTACT";

	/**
	 * Properties of entity LastContactEntity. Can be used for QueryBuilder and for referencing column
	 * names.
	 */
	public static class Properties {
		/**
		 * The arguments are ordinal 0, type long, property name, primary key true, and column
		 * name; the ordinal is the column position used in readEntity.
		 */
		public final static Property User_id = new Property(0, long.class, "user_id", true, "USER_ID");
		public final static Property Nickname = new Property(1, String.class, "nickname", false, "NICKNAME");
		public final static Property Avatar = new Property(2, String.class, "avatar", false, "AVATAR");
		public final static Property Age = new Property(3, String.class, "age", false, "AGE");
		public final static Property Shengao = new Property(4, String.class, "shengao", false, "SHENGAO");
		public final static Property Local = new Property(5, String.class, "local", false, "LOCAL");
		/**
		 * Time and UnReaded are primitive types, which matches their NOT NULL columns; the text
		 * columns may be NULL.
		 */
		public final static Property Time = new Property(6, long.class, "time", false, "TIME");
		public final static Property UnReaded = new Property(7, boolean.class, "unReaded", false, "UN_READED");
	}

	public LastContactDao(DaoConfig config) {
		super(config);
	}

	public LastContactDao(DaoConfig config, DaoSession daoSession) {
		super(config, daoSession);
	}

	/** Creates the underlying database table. */
	public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
		// With ifNotExists true the statement becomes CREATE TABLE IF NOT EXISTS "LAST_CONTACT",
		// so the call can repeat without error.
		String constraint = ifNotExists ? "IF NOT EXISTS " : "";
		db.execSQL("CREATE TABLE " + constraint + "\"LAST_CONTACT\" (" + //
				"\"USER_ID\" INTEGER PRIMARY KEY NOT NULL," + // 0: user_id
				"\"NICKNAME\" TEXT," + // 1: nickname
				"\"AVATAR\" TEXT," + // 2: avatar
				"\"AGE\" TEXT," + // 3: age
				"\"SHENGAO\" TEXT," + // 4: shengao
				"\"LOCAL\" TEXT," + // 5: local
				"\"TIME\" INTEGER NOT NULL," + // 6: time
				"\"UN_READED\" INTEGER NOT NULL );"); // 7: unReaded
	}

	/** Drops the underlying database table. */
	public static void dropTable(SQLiteDatabase db, boolean ifExists) {
		String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"LAST_CONTACT\"";
		db.execSQL(sql);
	}

	@Override
	protected void bindValues(SQLiteStatement stmt, LastContactEntity entity) {
		// Statements are reused between entities, so clearing first makes a skipped null field
		// bind as NULL instead of keeping the value from the previous entity.
		stmt.clearBindings();
		// Bind indexes start at 1, one more than the property ordinals: user_id, ordinal 0, binds
		// at 1, and unReaded, ordinal 7, binds at 8.
		stmt.bindLong(1, entity.user_id);
		if (entity.nickname != null) {
			stmt.bindString(2, entity.nickname);
		}
		if (entity.avatar != null) {
			stmt.bindString(3, entity.avatar);
		}
		if (entity.age != null) {
			stmt.bindString(4, entity.age);
		}
		if (entity.shengao != null) {
			stmt.bindString(5, entity.shengao);
		}
		if (entity.local != null) {
			stmt.bindString(6, entity.local);
		}
		stmt.bindLong(7, entity.time);
		// SQLite has no boolean type, so the flag is stored as 1 or 0 in an INTEGER column.
		stmt.bindLong(8, entity.unReaded ? 1L : 0L);
	}

	@Override
	public Long readKey(Cursor cursor, int offset) {
		// offset is where this entity's columns start in the cursor row; it is nonzero when the
		// row also carries other columns, for example from a join.
		return cursor.getLong(offset + 0);
	}

	@Override
	public LastContactEntity readEntity(Cursor cursor, int offset) {
		LastContactEntity entity = new LastContactEntity();
		readEntity(cursor, entity, offset);
		return entity;
	}

	@Override
	public void readEntity(Cursor cursor, LastContactEntity entity, int offset) {
		entity.user_id = cursor.getLong(offset + 0);
		// isNull is checked first so that a NULL column gives null rather than whatever getString
		// returns for NULL.
		entity.nickname = cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1);
		entity.avatar = cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2);
		entity.age = cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3);
		entity.shengao = cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4);
		entity.local = cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5);
		entity.time = cursor.getLong(offset + 6);
		// The reverse of bindValues: any nonzero stored value reads as true.
		entity.unReaded = cursor.getShort(offset + 7) != 0;
	}

	@Override
	protected Long updateKeyAfterInsert(LastContactEntity entity, long rowId) {
		// USER_ID is an INTEGER PRIMARY KEY and so stands for SQLite's rowid; the returned row id
		// is the stored user id and is written back into the entity.
		entity.user_id = rowId;
		return rowId;
	}

	@Override
	public Long getKey(LastContactEntity entity) {
		// Returns null for a null entity, so callers that pass null get no key.
		if (entity != null) {
			return entity.user_id;
		} else {
			return null;
		}
	}

	@Override
	protected boolean isEntityUpdateable() {
		// true lets greenDAO set the key on the entity after insert and update entities in place.
		return true;
	}
}
