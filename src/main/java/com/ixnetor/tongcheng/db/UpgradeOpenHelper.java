/*
 * Creates and upgrades the per-user database for DBManager. Only an upgrade from version 1 drops
 * and recreates every greenDAO table, which loses the stored rows; any other version change leaves
 * the schema as it is.
 */
package com.ixnetor.tongcheng.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.ixnetor.tongcheng.db.greendao.DaoMaster;
import com.ixnetor.tongcheng.db.greendao.DatabaseOpenHelper;

/**
 * 数据库升级帮助类
 */
class UpgradeOpenHelper extends DatabaseOpenHelper {
	final DBManager manager;

	UpgradeOpenHelper(DBManager manager, Context context, String name,
			SQLiteDatabase.CursorFactory factory) {
		super(context, name, factory);
		this.manager = manager;
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// 从版本1升级时删除并重建所有表
		if(oldVersion == 1 && newVersion > oldVersion){
			DaoMaster.dropAllTables(db, true);
			this.onCreate(db);
		}
	}
}
