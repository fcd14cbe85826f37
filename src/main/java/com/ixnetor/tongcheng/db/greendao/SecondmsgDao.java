/*
 * Persists Secondmsg objects in the SECONDMSG table for greenDAO's AbstractDao, keyed by field v
 * stored in _id. All 16 columns are nullable, including the 14 TEXT ones, so each field is bound
 * only when non-null and read back through isNull. A Secondmsg with every field null still
 * inserts: nothing is bound, SQLite assigns a rowid, and updateKeyAfterInsert writes it into v.
 * The base class supplies the statements and calls these hooks in the order bindValues, execute,
 * then updateKeyAfterInsert.
 */
package com.ixnetor.tongcheng.db.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.ixnetor.tongcheng.entity.Secondmsg;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * DAO for table "SECONDMSG": second questions of the scripted openings, keyed by V.
 */
public class SecondmsgDao extends AbstractDao<Secondmsg, Long> {

	/**
	 * Must equal the quoted name in createTable and dropTable.
	 */
	public static final String TABLENAME = "SECONDMSG";

	/**
	 * Properties of entity Secondmsg. Can be used for QueryBuilder and for referencing column
	 * names.
	 */
	public static class Properties {
		/**
		 * V is the primary-key property, flagged by the fourth argument true, and maps field v to
		 * column _id at ordinal 0. Every later ordinal is both a cursor index and one less than a
		 * bind index; Vip_resulttiem at 15 is parameter 16.
		 */
		public final static Property V = new Property(0, Long.class, "v", true, "_id");
		/**
		 * MsgQuestionId is the only non-key numeric column; it is a nullable INTEGER holding a
		 * Long.
		 */
		public final static Property MsgQuestionId = new Property(1, Long.class, "msgQuestionId", false, "MSG_QUESTION_ID");
		public final static Property Chose_question = new Property(2, String.class, "chose_question", false, "CHOSE_QUESTION");
		public final static Property Chose1 = new Property(3, String.class, "chose1", false, "CHOSE1");
		public final static Property Chose2 = new Property(4, String.class, "chose2", false, "CHOSE2");
		public final static Property Chose3 = new Property(5, String.class, "chose3", false, "CHOSE3");
		public final static Property Robot_result = new Property(6, String.class, "robot_result", false, "ROBOT_RESULT");
		public final static Property Robot_result1 = new Property(7, String.class, "robot_result1", false, "ROBOT_RESULT1");
		public final static Property Robot_result2 = new Property(8, String.class, "robot_result2", false, "ROBOT_RESULT2");
		public final static Property Robot_result3 = new Property(9, String.class, "robot_result3", false, "ROBOT_RESULT3");
		public final static Property User_result1 = new Property(10, String.class, "user_result1", false, "USER_RESULT1");
		public final static Property User_result2 = new Property(11, String.class, "user_result2", false, "USER_RESULT2");
		public final static Property User_result3 = new Property(12, String.class, "user_result3", false, "USER_RESULT3");
		public final static Property Robot_resulttime = new Property(13, String.class, "robot_resulttime", false, "ROBOT_RESULTTIME");
		public final static Property Vip_result = new Property(14, String.class, "vip_result", false, "VIP_RESULT");
		public final static Property Vip_resulttiem = new Property(15, String.class, "vip_resulttiem", false, "VIP_RESULTTIEM");
	}

	public SecondmsgDao(DaoConfig config) {
		super(config);
	}

	public SecondmsgDao(DaoConfig config, DaoSession daoSession) {
		super(config, daoSession);
	}

	/** Creates the underlying database table. */
	public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
		// ifNotExists true lets the call run when the table already exists without error.
		String constraint = ifNotExists ? "IF NOT EXISTS " : "";
		// The only constraint is the primary key, so any column other than _id may be NULL, and
		// _id as INTEGER PRIMARY KEY is SQLite's rowid.
		db.execSQL("CREATE TABLE " + constraint + "\"SECONDMSG\" (" + //
				"\"_id\" INTEGER PRIMARY KEY," + // 0: v
				"\"MSG_QUESTION_ID\" INTEGER," + // 1: msgQuestionId
				"\"CHOSE_QUESTION\" TEXT," + // 2: chose_question
				"\"CHOSE1\" TEXT," + // 3: chose1
				"\"CHOSE2\" TEXT," + // 4: chose2
				"\"CHOSE3\" TEXT," + // 5: chose3
				"\"ROBOT_RESULT\" TEXT," + // 6: robot_result
				"\"ROBOT_RESULT1\" TEXT," + // 7: robot_result1
				"\"ROBOT_RESULT2\" TEXT," + // 8: robot_result2
				"\"ROBOT_RESULT3\" TEXT," + // 9: robot_result3
				"\"USER_RESULT1\" TEXT," + // 10: user_result1
				"\"USER_RESULT2\" TEXT," + // 11: user_result2
				"\"USER_RESULT3\" TEXT," + // 12: user_result3
				"\"ROBOT_RESULTTIME\" TEXT," + // 13: robot_resulttime
				"\"VIP_RESULT\" TEXT," + // 14: vip_result
				"\"VIP_RESULTTIEM\" TEXT );"); // 15: vip_resulttiem
	}

	/** Drops the underlying database table. */
	public static void dropTable(SQLiteDatabase db, boolean ifExists) {
		// Without IF EXISTS, execSQL throws an SQLException when the table is missing.
		String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"SECONDMSG\"";
		db.execSQL(sql);
	}

	@Override
	protected void bindValues(SQLiteStatement stmt, Secondmsg entity) {
		// Statements are reused, and every parameter here is bound only when its field is
		// non-null, so without clearing, a null field would inherit the previous entity's value.
		stmt.clearBindings();
		// A null v leaves parameter 1 NULL so SQLite picks the key; a non-null v inserts or
		// updates that exact row.
		if (entity.v != null) {
			stmt.bindLong(1, entity.v);
		}
		// msgQuestionId is a Long, bound with bindLong only when present.
		if (entity.msgQuestionId != null) {
			stmt.bindLong(2, entity.msgQuestionId);
		}
		// The remaining fields are Strings, each bound at its ordinal plus one; chose_question,
		// ordinal 2, is parameter 3.
		if (entity.chose_question != null) {
			stmt.bindString(3, entity.chose_question);
		}
		if (entity.chose1 != null) {
			stmt.bindString(4, entity.chose1);
		}
		if (entity.chose2 != null) {
			stmt.bindString(5, entity.chose2);
		}
		if (entity.chose3 != null) {
			stmt.bindString(6, entity.chose3);
		}
		if (entity.robot_result != null) {
			stmt.bindString(7, entity.robot_result);
		}
		if (entity.robot_result1 != null) {
			stmt.bindString(8, entity.robot_result1);
		}
		if (entity.robot_result2 != null) {
			stmt.bindString(9, entity.robot_result2);
		}
		if (entity.robot_result3 != null) {
			stmt.bindString(10, entity.robot_result3);
		}
		if (entity.user_result1 != null) {
			stmt.bindString(11, entity.user_result1);
		}
		if (entity.user_result2 != null) {
			stmt.bindString(12, entity.user_result2);
		}
		if (entity.user_result3 != null) {
			stmt.bindString(13, entity.user_result3);
		}
		if (entity.robot_resulttime != null) {
			stmt.bindString(14, entity.robot_resulttime);
		}
		if (entity.vip_result != null) {
			stmt.bindString(15, entity.vip_result);
		}
		if (entity.vip_resulttiem != null) {
			// The last parameter, 16, corresponds to the sixteenth column, VIP_RESULTTIEM.
			stmt.bindString(16, entity.vip_resulttiem);
		}
	}

	@Override
	public Long readKey(Cursor cursor, int offset) {
		// A NULL key at the offset becomes null rather than 0.
		return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
	}

	@Override
	public Secondmsg readEntity(Cursor cursor, int offset) {
		Secondmsg entity = new Secondmsg();
		// Creates an empty entity and fills it with the three-argument overload so both read paths
		// share one mapping.
		readEntity(cursor, entity, offset);
		return entity;
	}

	@Override
	public void readEntity(Cursor cursor, Secondmsg entity, int offset) {
		// offset is this table's first column in the cursor row: 0 for a plain query, or the count
		// of preceding columns in a join. With offset 3, VIP_RESULTTIEM is read from column 18.
		entity.v = cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
		entity.msgQuestionId = cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1);
		// Every text column is checked with isNull, so a stored NULL becomes a null String rather
		// than an empty one.
		entity.chose_question = cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2);
		entity.chose1 = cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3);
		entity.chose2 = cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4);
		entity.chose3 = cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5);
		entity.robot_result = cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6);
		entity.robot_result1 = cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7);
		entity.robot_result2 = cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8);
		entity.robot_result3 = cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9);
		entity.user_result1 = cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10);
		entity.user_result2 = cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11);
		entity.user_result3 = cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12);
		entity.robot_resulttime = cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13);
		entity.vip_result = cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14);
		entity.vip_resulttiem = cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15);
	}

	@Override
	protected Long updateKeyAfterInsert(Secondmsg entity, long rowId) {
		// Writes the rowid from the insert, which equals _id, into v so the entity carries its
		// key.
		entity.v = rowId;
		return rowId;
	}

	@Override
	public Long getKey(Secondmsg entity) {
		// A null entity gives a null key.
		if (entity != null) {
			return entity.v;
		} else {
			return null;
		}
	}

	@Override
	protected boolean isEntityUpdateable() {
		// Tells the base class entity objects are mutable, as readEntity and updateKeyAfterInsert
		// modify them in place.
		return true;
	}
}
