/*
 * Process-wide holder of one SQLiteOpenHelper. getInstance creates it on the first call under a
 * lock, and later calls ignore the Context they pass. The helper creates both tables on a fresh
 * install and adds uploadkey when upgrading from version 1.
 */
package com.solrano.socketuploadfile.cache;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class SQLAdapter {
	private static SQLAdapter INSTANCE;
	private static Object INSTANCE_LOCK = new Object();
	private final DBHelper mDBhelper;

	public static SQLAdapter getInstance(Context context) {
		synchronized (INSTANCE_LOCK) {
			if (INSTANCE == null)
				INSTANCE = new SQLAdapter(context);
			return INSTANCE;
		}
	}

	private SQLAdapter(Context context) {
		mDBhelper = new DBHelper(context);
	}

	public SQLiteDatabase getWriteDatabase() {
		return mDBhelper.getWritableDatabase();
	}

	public SQLiteDatabase getReadableDatabase() {
		return mDBhelper.getReadableDatabase();
	}

	class DBHelper extends SQLiteOpenHelper {
		final static String DB_NAME = "lexunuploadsocket.db";
		final static int DB_VERSION = 2;

		public DBHelper(Context context) {
			super(context, DB_NAME, null, DB_VERSION);
		}

		@Override
		public void onCreate(SQLiteDatabase db) {
			CreateUploadLog(db);
			CreateUploadKey(db);
		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
			// Only the step from version 1 exists. Both CREATE statements use if not exists, so
			// running them where the table already exists leaves it unchanged.
			if (oldVersion == 1) {
				CreateUploadKey(db);
			}
		}

		private void CreateUploadLog(SQLiteDatabase db) {
			db.execSQL("CREATE TABLE if not exists uploadlog (_id integer primary key autoincrement, uploadfilepath varchar(200), sourceid varchar(200))");
		}

		private void CreateUploadKey(SQLiteDatabase db) {
			db.execSQL("CREATE TABLE if not exists uploadkey (_id integer primary key autoincrement, sourceid varchar(200), key varchar(200))");
		}
	}
}
