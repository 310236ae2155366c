/*
 * Gives the app one shared entry point to a local SQLite cache database. getInstance builds a
 * single SQLAdapter under a lock and keeps it in a static field. The nested DBHelper opens the
 * database named bbs.db at version 1, and both accessor methods go through that helper.
 */
package com.solrano.common.db;

import android.app.Application;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * 本地缓存数据库操作的入口，一些公用方法
 * 
 */
public class SQLAdapter {

	private DBHelper mDBhelper;

	private static SQLAdapter INSTANCE;
	private static Object INSTANCE_LOCK = new Object();

	/**
	 * The first call's Application wins; later calls return the same instance whatever argument
	 * they pass.
	 */
	public static SQLAdapter getInstance(Application app) {
		synchronized (INSTANCE_LOCK) {
			if (INSTANCE == null) {
				INSTANCE = new SQLAdapter(app);
			}
			return INSTANCE;
		}
	}

	private SQLAdapter(Application app) {
		mDBhelper = new DBHelper(app);
	}

	/**
	 * The helper opens the database on first use, so the first call may do disk work.
	 */
	public SQLiteDatabase getWriteDatabase() {
		return mDBhelper.getWritableDatabase();
	}

	public SQLiteDatabase getReadableDatabase() {
		return mDBhelper.getReadableDatabase();
	}

	class DBHelper extends SQLiteOpenHelper {
		static final String DB_NAME = "bbs.db";
		static final int DB_VERSION = 1;

		public DBHelper(Context context) {
			super(context, DB_NAME, null, DB_VERSION);
		}

		@Override
		public void onCreate(SQLiteDatabase db) {

		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

		}

	}
}
