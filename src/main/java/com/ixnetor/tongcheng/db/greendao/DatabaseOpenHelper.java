package com.ixnetor.tongcheng.db.greendao;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteDatabase.CursorFactory;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Opens the database at DaoMaster.SCHEMA_VERSION and creates all tables in a new file; the
 * subclass decides what an upgrade does.
 */
public abstract class DatabaseOpenHelper extends SQLiteOpenHelper {

	public DatabaseOpenHelper(Context context, String name, CursorFactory factory) {
		super(context, name, factory, DaoMaster.SCHEMA_VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		DaoMaster.createAllTables(db, false);
	}
}
