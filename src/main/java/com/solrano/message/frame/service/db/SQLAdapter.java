/*
 * Process-wide singleton that opens the single SQLite file lexunsocket.db under MsgConstants.Path
 * and hands the same connection to both readers and writers. geSDcardDatabase reopens the file
 * when the cached handle is closed or the file is gone. It rebuilds the schema when the stored
 * version is below 2, dropping t_queue on version 1 or lower and then running DBQueue's create
 * statement. A stale handle triggers initDBInAllProcess, which clears this process's instance and
 * asks for the database to be reinitialised.
 */
package com.solrano.message.frame.service.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.solrano.message.lexunframeservice.control.MsgCallbackControler;
import com.solrano.message.lexunframeservice.control.MsgConstants;
import com.solrano.message.lexunframeservice.control.MsgServiceControl;
import com.solrano.message.lexunframeservice.control.ServiceUtils;

import java.io.File;

public class SQLAdapter {

	private static final String DB_NAME = "lexunsocket.db";
	private final int PUBLIC_DB_VERSION = 2;
	private static SQLAdapter INSTANCE;
	private static Object INSTANCE_LOCK = new Object();
	private Context context = null;

	/**
	 * sdcard
	 */
	private static SQLiteDatabase sdcardDB = null;

	private SQLAdapter(Context context) {
		this.context = context;
	}

	/**
	 * Keeps the first context ever passed; later contexts are used only by initAllPath, which runs
	 * on every call.
	 */
	public static synchronized SQLAdapter getInstance(Context context) {
		synchronized (INSTANCE_LOCK) {
			if (INSTANCE == null) {
				INSTANCE = new SQLAdapter(context);
			}
			MsgConstants.Path.initAllPath(context);
			return INSTANCE;
		}
	}

	public synchronized SQLiteDatabase getWriteDatabase() {
		 return geSDcardDatabase();
	}

	public synchronized SQLiteDatabase getReadableDatabase() {
		 return geSDcardDatabase();
	}

	public synchronized SQLiteDatabase geSDcardDatabase() {
		File dbpp = new File(MsgConstants.Path.SolranoMsgFriendPublicDBPath);
		File db = new File(MsgConstants.Path.SolranoMsgFriendPublicDBPath + File.separator + DB_NAME);
		if (sdcardDB != null) {
			// When this check fails, initDBInAllProcess closes the handle and nulls INSTANCE, and
			// this call then goes on to reopen the file below.
			if (db.exists() && sdcardDB.isOpen()) {
				return sdcardDB;
			}else{
				initDBInAllProcess();
			}
		}
		if (!dbpp.exists()) {
			dbpp.mkdirs();
		}
		try {
			if (db.exists()) {
				sdcardDB = SQLiteDatabase.openOrCreateDatabase(db, null);
				if(sdcardDB != null){
				int init_ver = sdcardDB.getVersion();
				if (init_ver >= PUBLIC_DB_VERSION) {
					return sdcardDB;
				}else if (init_ver <= 1) {
					new DBQueue(context).droptable(sdcardDB);
				}
				}
			} else {
				// The new empty file lets the second block open it, create the table and stamp the
				// version.
				db.createNewFile();
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		try {
			if (db.exists()) {
				if (sdcardDB == null || !sdcardDB.isOpen()) {
					sdcardDB = SQLiteDatabase.openOrCreateDatabase(db, null);
				}
				if(sdcardDB != null){
				String commsql = new DBQueue(context).getCreateSqlt();
				sdcardDB.execSQL(commsql);
				// Stamping the version makes the next open return early at the version check.
				sdcardDB.setVersion(PUBLIC_DB_VERSION);
				return sdcardDB;
				}
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return sdcardDB;
	}

	/**
	 * Also clears INSTANCE, so the next getInstance builds a fresh adapter with the caller's
	 * context.
	 */
	public synchronized void cleanDBInCurentProcess() {
		try {
			sdcardDB.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		sdcardDB = null;
		INSTANCE = null;
	}

	private synchronized void initDBInAllProcess() {
		try {
			cleanDBInCurentProcess();
			String curProcessName = ServiceUtils.getCurProcessName(context);
			// Only the process whose name equals the package name reinitialises directly; any
			// other process relays the request through callBackAll.
			if (context.getPackageName().equals(curProcessName)) {
				MsgServiceControl.getInstance(context).initMsgDB(PUBLIC_DB_VERSION);
			} else {
				// 11: callback type asking other processes to reinitialise the database
				MsgCallbackControler.getInstance(context).callBackAll(11, String.valueOf(PUBLIC_DB_VERSION));
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}
}
