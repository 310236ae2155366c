/*
 * Keeps one process-wide SQLiteDatabase handle on lexunfriend.db and opens it directly from a
 * directory path held in MsgConstants, without SQLiteOpenHelper. getInstance returns a singleton,
 * and the readable and writable getters both return the same handle from geSDcardDatabase. That
 * method creates the directory, the file and the tables as needed and stamps the schema version.
 * When a cached handle is found closed or its file is gone, initDBInAllProcess closes it and
 * notifies MsgServiceControl or MsgCallbackControler, depending on the process, before the file is
 * reopened.
 */
package com.solrano.message.friendlib.cache;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.solrano.message.lexunframeservice.control.MsgCallbackControler;
import com.solrano.message.lexunframeservice.control.MsgConstants;
import com.solrano.message.lexunframeservice.control.MsgServiceControl;
import com.solrano.message.lexunframeservice.control.ServiceUtils;

import java.io.File;

public class DatabaseHelper {

	public final static String TAG = "friend CreateDB";
	// 数据库文件
	public final static String DB_NAME = "lexunfriend.db";
	// 记录在sdcard上的数据文件下记录数据库文件版本
	private final int PUBLIC_DB_VERSION = 2;
	// 保存好友信息和好友分组的数据库
	private SQLiteDatabase sdcardDB;
	private Context context;



	private static DatabaseHelper INSTANCE = null;

	private DatabaseHelper(Context context) {
		this.context = context;
	}

	/**
	 * Keeps the first Context it is given for good, while initAllPath runs on every call, not only
	 * on the first construction.
	 */
	public  static synchronized DatabaseHelper getInstance(Context context) {
		if (INSTANCE == null) {
			INSTANCE = new DatabaseHelper(context);
		}
		MsgConstants.Path.initAllPath(context);
		return INSTANCE;
	}

	public synchronized SQLiteDatabase getReadableDatabase() {
		return geSDcardDatabase();
	}

	public synchronized SQLiteDatabase getWritableDatabase() {
		return geSDcardDatabase();
	}
	
	public synchronized SQLiteDatabase geSDcardDatabase() {
		File dbp = new File(MsgConstants.Path.SolranoMsgFriendPublicDBPath);
		File dbf = new File(MsgConstants.Path.SolranoMsgFriendPublicDBPath
				+ File.separator + DB_NAME);

		// Reuses a cached handle only while it is open and its file still exists. Otherwise
		// initDBInAllProcess closes it and clears the field, so the code below reopens the file or
		// recreates it.
		if (sdcardDB != null) {
			if (dbf.exists() && sdcardDB.isOpen()) {
				return sdcardDB;
			}
			initDBInAllProcess();
		}
		if (!dbp.exists()) {
			dbp.mkdirs();
		}
		// 版本不对先删除。
		try {
			if (dbf.exists()) {
				sdcardDB = SQLiteDatabase.openOrCreateDatabase(dbf, null);
				if (sdcardDB != null) {

					int init_ver = sdcardDB.getVersion();

					// A file at version 2 or higher is returned at once. A file at version 1 or
					// lower has all five tables dropped and rebuilt below, which discards their
					// rows.
					if (init_ver >= PUBLIC_DB_VERSION)
						return sdcardDB;

					// 旧版本先删表，后面重新建表
					if (init_ver <= 1) {

						sdcardDB.execSQL("drop table " + DBFriend.FriendColumns.TABLE_NAME);
						sdcardDB.execSQL("drop table " + DBFriend.TempFriendColumns.TABLE_NAME);
						sdcardDB.execSQL("drop table " + DBFriend.FriendBlackColumns.TABLE_NAME);
						sdcardDB.execSQL("drop table " + DBFriend.FriendTypeColumns.TABLE_NAME);
						sdcardDB.execSQL("drop table " + DBFriend.MyInfoColumns.TABLE_NAME);
					}
				}
			} else
				dbf.createNewFile();
		} catch (Exception e) {
			e.printStackTrace();
		}

		// 创建数据
		try {
			if (dbf.exists()) {
				if (sdcardDB == null || !sdcardDB.isOpen()) {
					sdcardDB = SQLiteDatabase.openOrCreateDatabase(dbf, null);
				}
				if (sdcardDB != null) {
					sdcardDB.execSQL(DBFriend.GetCreateFriendTableSql());
					sdcardDB.execSQL(DBFriend.GetCreateTempFriendTableSql());
					sdcardDB.execSQL(DBFriend.GetCreateBlackTableSql());
					sdcardDB.execSQL(DBFriend.GetCreateGroupTableSql());
					sdcardDB.execSQL(DBFriend.GetCreateMyInfoTableSql());

					// Stamping version 2 makes the next open of this file return at the version
					// check instead of creating the tables again.
					sdcardDB.setVersion(PUBLIC_DB_VERSION);
					return sdcardDB;
				}
			}

		} catch (Exception e) {
			e.printStackTrace();
		}

		return sdcardDB;

	}
	
	public synchronized void cleanDBInCurentProcess() {
		
		// When sdcardDB is already null, the close throws and the exception is caught, so this
		// method can be called any number of times.
		try {
			sdcardDB.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		sdcardDB = null;
	}

	// 清理所有进程的数据库管理对象。
	private synchronized void initDBInAllProcess() {
		try {
			cleanDBInCurentProcess();

			String pname = ServiceUtils.getCurProcessName(context);
			// Picks the branch by whether the current process name equals the package name.
			if (context.getPackageName().equals(pname)) {
				MsgServiceControl.getInstance(context).initMsgDB(3);
			} else {
				MsgCallbackControler.getInstance(context).callBackAll(11, "3");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

}
