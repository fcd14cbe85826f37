/*
 * Maps SessionEntity objects to the SESSION table through greenDAO's AbstractDao. bindValues
 * writes the 12 fields in column order, and readEntity reads them back from a cursor offset.
 * SESSION_ID, NAME, AVATAR and RECENT_MSG are nullable TEXT columns guarded by null checks. The
 * rest, apart from the key, are NOT NULL integers filled from primitive fields. The _id key is
 * assigned by SQLite when null and copied back after insert.
 */
package com.ixnetor.tongcheng.db.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.ixnetor.tongcheng.entity.SessionEntity;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * DAO for table "SESSION": chat sessions; SessionKey is the sessionId messages carry, PeerId the other user.
 */
public class SessionDao extends AbstractDao<SessionEntity, Long> {

	public static final String TABLENAME = "SESSION";

	/**
	 * Properties of entity SessionEntity. Can be used for QueryBuilder and for referencing column
	 * names.
	 */
	public static class Properties {
		public final static Property Id = new Property(0, Long.class, "id", true, "_id");
		/**
		 * The property name differs from the field: SessionKey reads and writes field sessionId in
		 * column SESSION_ID, ordinal 1.
		 */
		public final static Property SessionKey = new Property(1, String.class, "sessionId", false, "SESSION_ID");
		/**
		 * PeerId is backed by field targetId, column TARGET_ID, and Type by field sessionType,
		 * column SESSION_TYPE; queries must use these property names.
		 */
		public final static Property PeerId = new Property(2, long.class, "targetId", false, "TARGET_ID");
		public final static Property Name = new Property(3, String.class, "name", false, "NAME");
		public final static Property Avatar = new Property(4, String.class, "avatar", false, "AVATAR");
		public final static Property Type = new Property(5, int.class, "sessionType", false, "SESSION_TYPE");
		public final static Property DeleteFlag = new Property(6, int.class, "deleteFlag", false, "DELETE_FLAG");
		public final static Property IsBlocked = new Property(7, int.class, "isBlocked", false, "IS_BLOCKED");
		public final static Property RecentMsg = new Property(8, String.class, "recentMsg", false, "RECENT_MSG");
		public final static Property Status = new Property(9, int.class, "status", false, "STATUS");
		public final static Property UnReadCount = new Property(10, int.class, "unReadCount", false, "UN_READ_COUNT");
		public final static Property UpdateTime = new Property(11, long.class, "updateTime", false, "UPDATE_TIME");
	}

	public SessionDao(DaoConfig config) {
		super(config);
	}

	public SessionDao(DaoConfig config, DaoSession daoSession) {
		super(config, daoSession);
	}

	/** Creates the underlying database table. */
	public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
		// ifNotExists true makes the create a no-op when SESSION exists.
		String constraint = ifNotExists ? "IF NOT EXISTS " : "";
		// Each NOT NULL column corresponds to a primitive field, which bindValues always binds;
		// _id as INTEGER PRIMARY KEY is the rowid.
		db.execSQL("CREATE TABLE " + constraint + "\"SESSION\" (" + //
				"\"_id\" INTEGER PRIMARY KEY," + // 0: id
				"\"SESSION_ID\" TEXT," + // 1: sessionId
				"\"TARGET_ID\" INTEGER NOT NULL," + // 2: targetId
				"\"NAME\" TEXT," + // 3: name
				"\"AVATAR\" TEXT," + // 4: avatar
				"\"SESSION_TYPE\" INTEGER NOT NULL," + // 5: sessionType
				"\"DELETE_FLAG\" INTEGER NOT NULL," + // 6: deleteFlag
				"\"IS_BLOCKED\" INTEGER NOT NULL," + // 7: isBlocked
				"\"RECENT_MSG\" TEXT," + // 8: recentMsg
				"\"STATUS\" INTEGER NOT NULL," + // 9: status
				"\"UN_READ_COUNT\" INTEGER NOT NULL," + // 10: unReadCount
				"\"UPDATE_TIME\" INTEGER NOT NULL );"); // 11: updateTime
	}

	/** Drops the underlying database table. */
	public static void dropTable(SQLiteDatabase db, boolean ifExists) {
		// Without IF EXISTS, execSQL throws an SQLException if the table is missing.
		String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"SESSION\"";
		db.execSQL(sql);
	}

	@Override
	protected void bindValues(SQLiteStatement stmt, SessionEntity entity) {
		// Cleared because the statement is reused; an unbound nullable field must end up NULL, not
		// the previous entity's value.
		stmt.clearBindings();
		// A null id leaves parameter 1 NULL so SQLite assigns a new rowid.
		if (entity.id != null) {
			stmt.bindLong(1, entity.id);
		}
		if (entity.sessionId != null) {
			stmt.bindString(2, entity.sessionId);
		}
		// targetId is primitive and always bound, at parameter 3 for ordinal 2.
		stmt.bindLong(3, entity.targetId);
		if (entity.name != null) {
			stmt.bindString(4, entity.name);
		}
		if (entity.avatar != null) {
			stmt.bindString(5, entity.avatar);
		}
		// These primitives fill the NOT NULL columns SESSION_TYPE, DELETE_FLAG and IS_BLOCKED at
		// parameters 6 to 8.
		stmt.bindLong(6, entity.sessionType);
		stmt.bindLong(7, entity.deleteFlag);
		stmt.bindLong(8, entity.isBlocked);
		if (entity.recentMsg != null) {
			stmt.bindString(9, entity.recentMsg);
		}
		// status, unReadCount and updateTime fill parameters 10 to 12; updateTime is a long, the
		// others are ints widened by bindLong.
		stmt.bindLong(10, entity.status);
		stmt.bindLong(11, entity.unReadCount);
		stmt.bindLong(12, entity.updateTime);
	}

	@Override
	public Long readKey(Cursor cursor, int offset) {
		return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
	}

	@Override
	public SessionEntity readEntity(Cursor cursor, int offset) {
		SessionEntity entity = new SessionEntity();
		readEntity(cursor, entity, offset);
		return entity;
	}

	@Override
	public void readEntity(Cursor cursor, SessionEntity entity, int offset) {
		// offset is 0 for a plain query and larger in a join; with offset 12, UPDATE_TIME is read
		// from column 23. Only nullable columns are checked with isNull.
		entity.id = cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
		entity.sessionId = cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1);
		entity.targetId = cursor.getLong(offset + 2);
		entity.name = cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3);
		entity.avatar = cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4);
		entity.sessionType = cursor.getInt(offset + 5);
		entity.deleteFlag = cursor.getInt(offset + 6);
		entity.isBlocked = cursor.getInt(offset + 7);
		entity.recentMsg = cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8);
		entity.status = cursor.getInt(offset + 9);
		entity.unReadCount = cursor.getInt(offset + 10);
		entity.updateTime = cursor.getLong(offset + 11);
	}

	@Override
	protected Long updateKeyAfterInsert(SessionEntity entity, long rowId) {
		// Copies SQLite's new rowid, equal to _id, into the entity after insert.
		entity.id = rowId;
		return rowId;
	}

	@Override
	public Long getKey(SessionEntity entity) {
		// A null entity gives a null key.
		if (entity != null) {
			return entity.id;
		} else {
			return null;
		}
	}

	@Override
	protected boolean isEntityUpdateable() {
		// Marks entity objects as mutable, consistent with readEntity and updateKeyAfterInsert
		// writing into them.
		return true;
	}
}
