/*
 * Registers the seven DAO classes at schema version 2 and can create or drop all their tables. It
 * also opens DaoSessions that share its per-DAO configs, by default with a session identity scope.
 */
package com.ixnetor.tongcheng.db.greendao;

import android.database.sqlite.SQLiteDatabase;

import de.greenrobot.dao.AbstractDaoMaster;
import de.greenrobot.dao.identityscope.IdentityScopeType;

/**
 * Master of DAO (schema version 2): knows all DAOs and makes their tables.
 */
public class DaoMaster extends AbstractDaoMaster {
	/**
	 * DatabaseOpenHelper passes this to SQLiteOpenHelper, so raising it triggers that helper's
	 * upgrade path on existing databases.
	 */
	public static final int SCHEMA_VERSION = 2;

	/** Creates underlying database table using DAOs. */
	public static void createAllTables(SQLiteDatabase db, boolean ifNotExists) {
		SessionDao.createTable(db, ifNotExists);
		MessageDao.createTable(db, ifNotExists);
		noticeContactDao.createTable(db, ifNotExists);
		LastContactDao.createTable(db, ifNotExists);
		PrivateLetterDao.createTable(db, ifNotExists);
		SecondmsgDao.createTable(db, ifNotExists);
		msgQuestionDao.createTable(db, ifNotExists);
	}

	/** Drops underlying database table using DAOs. */
	public static void dropAllTables(SQLiteDatabase db, boolean ifExists) {
		SessionDao.dropTable(db, ifExists);
		MessageDao.dropTable(db, ifExists);
		noticeContactDao.dropTable(db, ifExists);
		LastContactDao.dropTable(db, ifExists);
		PrivateLetterDao.dropTable(db, ifExists);
		SecondmsgDao.dropTable(db, ifExists);
		msgQuestionDao.dropTable(db, ifExists);
	}

	public DaoMaster(SQLiteDatabase db) {
		// The version given to the superclass is the same constant the open helper uses.
		super(db, SCHEMA_VERSION);
		// Every DAO that DaoSession looks up must be registered here; a missing registration
		// leaves its config absent from daoConfigMap.
		registerDaoClass(SessionDao.class);
		registerDaoClass(MessageDao.class);
		registerDaoClass(noticeContactDao.class);
		registerDaoClass(LastContactDao.class);
		registerDaoClass(PrivateLetterDao.class);
		registerDaoClass(SecondmsgDao.class);
		registerDaoClass(msgQuestionDao.class);
	}

	public DaoSession newSession() {
		// Uses the Session identity scope, so within one session loading the same key again
		// returns the cached entity object.
		return new DaoSession(db, IdentityScopeType.Session, daoConfigMap);
	}

	public DaoSession newSession(IdentityScopeType type) {
		return new DaoSession(db, type, daoConfigMap);
	}
}
