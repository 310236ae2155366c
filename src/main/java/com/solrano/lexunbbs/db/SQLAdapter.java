/*
 * Keeps one process-wide SQLAdapter whose inner SQLiteOpenHelper opens bbsforum.db, creating all
 * nine tables on first open and adding or rebuilding tables on upgrade. Table classes get it
 * through getInstance and ask it for a readable or writable database on every call.
 */
package com.solrano.lexunbbs.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class SQLAdapter {
	private static SQLAdapter INSTANCE;
	private static Object INSTANCE_LOCK = new Object();

	private Context context;
	private DBHelper mDBhelper;

	/**
	 * 取得单例模式对象
	 * 
	 * @param context
	 * @return
	 */
	public static SQLAdapter getInstance(Context context) {
		// The lock makes the check and the creation atomic, so concurrent first calls build only
		// one instance; later contexts are ignored while a stored one is set.
		synchronized (INSTANCE_LOCK) {
			if (INSTANCE == null) {
				INSTANCE = new SQLAdapter(context);
			}
			INSTANCE.checkISEmpty(context);
			return INSTANCE;
		}
	}

	private SQLAdapter(Context context) {
		// The helper is built before context is assigned, which works because onCreate and
		// onUpgrade read context only when a database is first opened.
		mDBhelper = new DBHelper(context);
		this.context = context;
	}

	/**
	 * context或mDBhelper为空时重新设置
	 * 
	 * @param context
	 */
	private void checkISEmpty(Context context) {
		if (this.context == null) {
			this.context = context;
		}
		if (mDBhelper == null) {
			mDBhelper = new DBHelper(context);
		}
	}

	/**
	 * SQLiteOpenHelper runs onCreate or onUpgrade on the first open, so that first caller bears
	 * the setup cost.
	 */
	public SQLiteDatabase getWriteDatabase() {
		return mDBhelper.getWritableDatabase();
	}

	public SQLiteDatabase getReadableDatabase() {
		return mDBhelper.getReadableDatabase();
	}

	/**
	 * As a non-static inner class, it reads the outer adapter's context field when it builds table
	 * objects.
	 */
	class DBHelper extends SQLiteOpenHelper {
		final static String DB_NAME = "bbsforum.db";
		/**
		 * onCreate and onUpgrade run against this number; onUpgrade acts only when newVersion is 3
		 * or more.
		 */
		final static int DB_VERSION = 3;

		public DBHelper(Context context) {
			super(context, DB_NAME, null, DB_VERSION);
		}

		@Override
		public void onCreate(SQLiteDatabase db) {
			new DBTopic(context).createTable(db);
			new DBForumLastest(context).createTable(db);
			new DBCircleClass(context).createTable(db);
			new DBSearchHistory(context).createTable(db);
			new DBClientsList(context).createTable(db);
			new DBMoreMenu(context).createTable(db);
			new DBRecommendMenu(context).createTable(db);
			new DBForumMenu(context).createTable(db);
			new DBXinquCircleMenu(context).createTable(db);
		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
			// Only versions 1 and 2 are handled, and only when moving to version 3 or later; other
			// pairs change nothing.
			if (oldVersion <= 1) {
				if (newVersion >= 3) {
					// 重建topic表
					try {
						new DBTopic(context).dropTable(db);
						new DBTopic(context).createTable(db);
					} catch (Exception e) {
						e.printStackTrace();
					}
					// 版本3添加的表
					new DBClientsList(context).createTable(db);
					new DBMoreMenu(context).createTable(db);
					new DBRecommendMenu(context).createTable(db);
					new DBForumMenu(context).createTable(db);
					new DBXinquCircleMenu(context).createTable(db);
				}
			} else if (oldVersion <= 2) {
				if (newVersion >= 3) {
					// 重建topic表
					try {
						// 推荐的新帖直接删除
						new DBRecommendTopic(context).dropTable(db);
						new DBTopic(context).dropTable(db);
						new DBTopic(context).createTable(db);
					} catch (Exception e) {
						e.printStackTrace();
					}
					// 版本3添加的表
					new DBForumMenu(context).createTable(db);
					new DBXinquCircleMenu(context).createTable(db);
				}
			}
		}
	}
}
