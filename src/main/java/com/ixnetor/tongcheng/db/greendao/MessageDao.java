/*
 * Maps MessageEntity objects to rows of the MESSAGE table for greenDAO's AbstractDao, which owns
 * the SQL statements and calls the hooks defined here. createTable and dropTable manage the
 * schema. bindValues copies an entity's 19 fields into an insert or update statement, and
 * readEntity copies a cursor row back. readKey, getKey and updateKeyAfterInsert handle the _id
 * key. One column order is shared by the Properties ordinals, the CREATE TABLE list, the 1-based
 * bind indexes and the cursor offsets, so adding or moving a column means changing all four
 * together.
 */
package com.ixnetor.tongcheng.db.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.ixnetor.tongcheng.im.MessageEntity;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * DAO for table "MESSAGE": chat messages; DisplayTime is the time a message is shown at (createTime), Local its owner (the signed-in user), MsgId its text.
 */
public class MessageDao extends AbstractDao<MessageEntity, Long> {

	/**
	 * Must equal the quoted table name used in createTable and dropTable.
	 */
	public static final String TABLENAME = "MESSAGE";

	/**
	 * Properties of entity MessageEntity. Can be used for QueryBuilder and for referencing column
	 * names.
	 */
	public static class Properties {
		/**
		 * A Property's first argument is its column position: it is the cursor index read in
		 * readEntity and one less than the bind index in bindValues. The third argument is the
		 * entity field and the last is the SQL column, so DisplayTime reads field createTime from
		 * CREATE_TIME at index 17 and is bound as parameter 18.
		 */
		public final static Property Id = new Property(0, Long.class, "id", true, "_id");
		public final static Property Uuid = new Property(1, String.class, "uuid", false, "UUID");
		public final static Property SessionKey = new Property(2, String.class, "sessionId", false, "SESSION_ID");
		public final static Property FromId = new Property(3, long.class, "fromId", false, "FROM_ID");
		public final static Property ToId = new Property(4, long.class, "toId", false, "TO_ID");
		public final static Property Local = new Property(5, long.class, "ownerId", false, "OWNER_ID");
		public final static Property FromName = new Property(6, String.class, "fromName", false, "FROM_NAME");
		public final static Property Avatar = new Property(7, String.class, "avatar", false, "AVATAR");
		public final static Property MsgType = new Property(8, int.class, "msgType", false, "MSG_TYPE");
		public final static Property Type = new Property(9, int.class, "type", false, "TYPE");
		public final static Property DisplayType = new Property(10, int.class, "displayType", false, "DISPLAY_TYPE");
		public final static Property MsgId = new Property(11, String.class, "content", false, "CONTENT");
		public final static Property Expand = new Property(12, String.class, "expand", false, "EXPAND");
		public final static Property Ext = new Property(13, String.class, "ext", false, "EXT");
		public final static Property SaveDir = new Property(14, String.class, "saveDir", false, "SAVE_DIR");
		public final static Property Status = new Property(15, int.class, "status", false, "STATUS");
		public final static Property IsRead = new Property(16, int.class, "isRead", false, "IS_READ");
		public final static Property DisplayTime = new Property(17, long.class, "createTime", false, "CREATE_TIME");
		public final static Property Timestamp = new Property(18, long.class, "timestamp", false, "TIMESTAMP");
	}

	public MessageDao(DaoConfig config) {
		super(config);
	}

	public MessageDao(DaoConfig config, DaoSession daoSession) {
		super(config, daoSession);
	}

	/** Creates the underlying database table. */
	public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
		// With ifNotExists true the statement does nothing when MESSAGE already exists, so
		// repeated calls do not fail.
		String constraint = ifNotExists ? "IF NOT EXISTS " : "";
		// _id declared INTEGER PRIMARY KEY is SQLite's rowid, so a row inserted with a NULL id
		// gets a fresh one. Columns backed by primitive entity fields are NOT NULL, and bindValues
		// always binds them.
		db.execSQL("CREATE TABLE " + constraint + "\"MESSAGE\" (" + //
				"\"_id\" INTEGER PRIMARY KEY," + // 0: id
				"\"UUID\" TEXT," + // 1: uuid
				"\"SESSION_ID\" TEXT," + // 2: sessionId
				"\"FROM_ID\" INTEGER NOT NULL," + // 3: fromId
				"\"TO_ID\" INTEGER NOT NULL," + // 4: toId
				"\"OWNER_ID\" INTEGER NOT NULL," + // 5: ownerId
				"\"FROM_NAME\" TEXT," + // 6: fromName
				"\"AVATAR\" TEXT," + // 7: avatar
				"\"MSG_TYPE\" INTEGER NOT NULL," + // 8: msgType
				"\"TYPE\" INTEGER NOT NULL," + // 9: type
				"\"DISPLAY_TYPE\" INTEGER NOT NULL," + // 10: displayType
				"\"CONTENT\" TEXT," + // 11: content
				"\"EXPAND\" TEXT," + // 12: expand
				"\"EXT\" TEXT," + // 13: ext
				"\"SAVE_DIR\" TEXT," + // 14: saveDir
				"\"STATUS\" INTEGER NOT NULL," + // 15: status
				"\"IS_READ\" INTEGER NOT NULL," + // 16: isRead
				"\"CREATE_TIME\" INTEGER NOT NULL," + // 17: createTime
				"\"TIMESTAMP\" INTEGER NOT NULL );"); // 18: timestamp
	}

	/** Drops the underlying database table. */
	public static void dropTable(SQLiteDatabase db, boolean ifExists) {
		// Without IF EXISTS, execSQL throws an SQLException when the table is absent.
		String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"MESSAGE\"";
		db.execSQL(sql);
	}

	@Override
	protected void bindValues(SQLiteStatement stmt, MessageEntity entity) {
		// Compiled statements are reused across entities, so the previous bindings must be cleared
		// first. Otherwise a null field here would keep the last entity's value instead of
		// becoming NULL.
		stmt.clearBindings();
		// A null id leaves parameter 1 unbound, so it is NULL and SQLite assigns the rowid that
		// updateKeyAfterInsert then copies into the entity.
		if (entity.id != null) {
			stmt.bindLong(1, entity.id);
		}
		if (entity.uuid != null) {
			stmt.bindString(2, entity.uuid);
		}
		if (entity.sessionId != null) {
			stmt.bindString(3, entity.sessionId);
		}
		// Primitive fields cannot be null and are bound unconditionally at ordinal plus one;
		// fromId is property 3, so it is parameter 4.
		stmt.bindLong(4, entity.fromId);
		stmt.bindLong(5, entity.toId);
		stmt.bindLong(6, entity.ownerId);
		if (entity.fromName != null) {
			stmt.bindString(7, entity.fromName);
		}
		if (entity.avatar != null) {
			stmt.bindString(8, entity.avatar);
		}
		stmt.bindLong(9, entity.msgType);
		stmt.bindLong(10, entity.type);
		stmt.bindLong(11, entity.displayType);
		if (entity.content != null) {
			stmt.bindString(12, entity.content);
		}
		if (entity.expand != null) {
			stmt.bindString(13, entity.expand);
		}
		if (entity.ext != null) {
			stmt.bindString(14, entity.ext);
		}
		if (entity.saveDir != null) {
			stmt.bindString(15, entity.saveDir);
		}
		stmt.bindLong(16, entity.status);
		stmt.bindLong(17, entity.isRead);
		stmt.bindLong(18, entity.createTime);
		stmt.bindLong(19, entity.timestamp);
	}

	@Override
	public Long readKey(Cursor cursor, int offset) {
		// offset is where this table's columns start in the row; a NULL key becomes a null Long
		// rather than 0.
		return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
	}

	@Override
	public MessageEntity readEntity(Cursor cursor, int offset) {
		MessageEntity entity = new MessageEntity();
		// Allocates a fresh entity and fills it through the three-argument overload, so both read
		// paths share one column mapping.
		readEntity(cursor, entity, offset);
		return entity;
	}

	@Override
	public void readEntity(Cursor cursor, MessageEntity entity, int offset) {
		// offset is 0 for a plain query and larger when these 19 columns follow another table's
		// columns in a join; with offset 5, CREATE_TIME is read from column 22. Nullable columns
		// go through isNull so they come back as null, while NOT NULL columns are read directly.
		entity.id = cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
		entity.uuid = cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1);
		entity.sessionId = cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2);
		entity.fromId = cursor.getLong(offset + 3);
		entity.toId = cursor.getLong(offset + 4);
		entity.ownerId = cursor.getLong(offset + 5);
		entity.fromName = cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6);
		entity.avatar = cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7);
		entity.msgType = cursor.getInt(offset + 8);
		entity.type = cursor.getInt(offset + 9);
		entity.displayType = cursor.getInt(offset + 10);
		entity.content = cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11);
		entity.expand = cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12);
		entity.ext = cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13);
		entity.saveDir = cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14);
		entity.status = cursor.getInt(offset + 15);
		entity.isRead = cursor.getInt(offset + 16);
		entity.createTime = cursor.getLong(offset + 17);
		entity.timestamp = cursor.getLong(offset + 18);
	}

	@Override
	protected Long updateKeyAfterInsert(MessageEntity entity, long rowId) {
		// Receives the rowid of the new row, which for an INTEGER PRIMARY KEY equals _id, so the
		// in-memory entity now carries the key it was stored under.
		entity.id = rowId;
		return rowId;
	}

	@Override
	public Long getKey(MessageEntity entity) {
		// A null entity yields a null key instead of throwing.
		if (entity != null) {
			return entity.id;
		} else {
			return null;
		}
	}

	@Override
	protected boolean isEntityUpdateable() {
		// Declares entity objects mutable to the base class, which matches readEntity and
		// updateKeyAfterInsert writing into existing instances.
		return true;
	}
}
