/*
 * Stores MsgQuestionEntity objects in MSG_QUESTION through greenDAO's AbstractDao, using the
 * primitive user_id as the key instead of a generated id. Because user_id cannot be null,
 * bindValues always binds it, so the caller's value becomes the rowid. An entity left at 0 is
 * stored under key 0, and inserting a second entity with the same user_id violates the primary
 * key. The other columns are nullable except IS_NEED_LOAD, which holds a boolean as 1 or 0.
 */
package com.ixnetor.tongcheng.db.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.ixnetor.tongcheng.entity.MsgQuestionEntity;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * DAO for table "MSG_QUESTION": scripted chat openings, keyed by user_id; ChoiceQustionId is the key of its Secondmsg.
 */
public class msgQuestionDao extends AbstractDao<MsgQuestionEntity, Long> {

	public static final String TABLENAME = "MSG_QUESTION";

	/**
	 * Properties of entity MsgQuestionEntity. Can be used for QueryBuilder and for referencing column
	 * names.
	 */
	public static class Properties {
		/**
		 * The key property is a primitive long, flagged as primary by the fourth argument true,
		 * and maps straight to column USER_ID rather than _id.
		 */
		public final static Property User_id = new Property(0, long.class, "user_id", true, "USER_ID");
		public final static Property IsNeedLoad = new Property(1, boolean.class, "isNeedLoad", false, "IS_NEED_LOAD");
		public final static Property LastQuestion = new Property(2, String.class, "lastQuestion", false, "LAST_QUESTION");
		public final static Property Firstmsg = new Property(3, String.class, "firstmsg", false, "FIRSTMSG");
		public final static Property Vip_result = new Property(4, String.class, "vip_result", false, "VIP_RESULT");
		public final static Property Vip_resulttiem = new Property(5, String.class, "vip_resulttiem", false, "VIP_RESULTTIEM");
		public final static Property Msg_time = new Property(6, String.class, "msg_time", false, "MSG_TIME");
		public final static Property Min_num = new Property(7, String.class, "min_num", false, "MIN_NUM");
		public final static Property ChoiceQustionId = new Property(8, Long.class, "ChoiceQustionId", false, "CHOICE_QUSTION_ID");
	}

	public msgQuestionDao(DaoConfig config) {
		super(config);
	}

	public msgQuestionDao(DaoConfig config, DaoSession daoSession) {
		super(config, daoSession);
	}

	/** Creates the underlying database table. */
	public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
		String constraint = ifNotExists ? "IF NOT EXISTS " : "";
		// USER_ID is INTEGER PRIMARY KEY NOT NULL, so it is the rowid and can never be NULL;
		// IS_NEED_LOAD is the only other NOT NULL column.
		db.execSQL("CREATE TABLE " + constraint + "\"MSG_QUESTION\" (" + //
				"\"USER_ID\" INTEGER PRIMARY KEY NOT NULL," + // 0: user_id
				"\"IS_NEED_LOAD\" INTEGER NOT NULL," + // 1: isNeedLoad
				"\"LAST_QUESTION\" TEXT," + // 2: lastQuestion
				"\"FIRSTMSG\" TEXT," + // 3: firstmsg
				"\"VIP_RESULT\" TEXT," + // 4: vip_result
				"\"VIP_RESULTTIEM\" TEXT," + // 5: vip_resulttiem
				"\"MSG_TIME\" TEXT," + // 6: msg_time
				"\"MIN_NUM\" TEXT," + // 7: min_num
				"\"CHOICE_QUSTION_ID\" INTEGER );"); // 8: ChoiceQustionId
	}

	/** Drops the underlying database table. */
	public static void dropTable(SQLiteDatabase db, boolean ifExists) {
		String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"MSG_QUESTION\"";
		db.execSQL(sql);
	}

	@Override
	protected void bindValues(SQLiteStatement stmt, MsgQuestionEntity entity) {
		// Cleared because the statement is reused; otherwise a null String field would keep the
		// previous entity's value.
		stmt.clearBindings();
		// Always bound, so SQLite never chooses the key here; the row is stored under exactly this
		// user_id.
		stmt.bindLong(1, entity.user_id);
		// true binds 1 and false binds 0.
		stmt.bindLong(2, entity.isNeedLoad ? 1L : 0L);
		if (entity.lastQuestion != null) {
			stmt.bindString(3, entity.lastQuestion);
		}
		if (entity.firstmsg != null) {
			stmt.bindString(4, entity.firstmsg);
		}
		if (entity.vip_result != null) {
			stmt.bindString(5, entity.vip_result);
		}
		if (entity.vip_resulttiem != null) {
			stmt.bindString(6, entity.vip_resulttiem);
		}
		if (entity.msg_time != null) {
			stmt.bindString(7, entity.msg_time);
		}
		if (entity.min_num != null) {
			stmt.bindString(8, entity.min_num);
		}
		// ChoiceQustionId is a nullable Long, so a null leaves CHOICE_QUSTION_ID as NULL.
		if (entity.ChoiceQustionId != null) {
			stmt.bindLong(9, entity.ChoiceQustionId);
		}
	}

	@Override
	public Long readKey(Cursor cursor, int offset) {
		// No isNull check, since the key column is NOT NULL.
		return cursor.getLong(offset + 0);
	}

	@Override
	public MsgQuestionEntity readEntity(Cursor cursor, int offset) {
		MsgQuestionEntity entity = new MsgQuestionEntity();
		readEntity(cursor, entity, offset);
		return entity;
	}

	@Override
	public void readEntity(Cursor cursor, MsgQuestionEntity entity, int offset) {
		entity.user_id = cursor.getLong(offset + 0);
		// Any nonzero stored value reads as true.
		entity.isNeedLoad = cursor.getShort(offset + 1) != 0;
		entity.lastQuestion = cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2);
		entity.firstmsg = cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3);
		entity.vip_result = cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4);
		entity.vip_resulttiem = cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5);
		entity.msg_time = cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6);
		entity.min_num = cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7);
		// A NULL CHOICE_QUSTION_ID stays null rather than becoming 0.
		entity.ChoiceQustionId = cursor.isNull(offset + 8) ? null : cursor.getLong(offset + 8);
	}

	@Override
	protected Long updateKeyAfterInsert(MsgQuestionEntity entity, long rowId) {
		// The rowid returned equals the user_id that was bound, so this assignment leaves the key
		// unchanged.
		entity.user_id = rowId;
		return rowId;
	}

	@Override
	public Long getKey(MsgQuestionEntity entity) {
		// A null entity gives a null key; otherwise the primitive user_id is boxed.
		if (entity != null) {
			return entity.user_id;
		} else {
			return null;
		}
	}

	@Override
	protected boolean isEntityUpdateable() {
		// Marks entity objects as mutable, consistent with readEntity and updateKeyAfterInsert
		// assigning their fields.
		return true;
	}
}
