/*
 * Stores file path records in the t_files table: four path columns per row plus a write timestamp.
 * createTable builds the table and then the prevpath index through the DBBase overrides, and
 * insert adds one row from a FileBean through the SQLAdapter writable database.
 */
package com.solrano.message.lexunframemessageback.cache;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.solrano.message.frame.service.LogUtil;
import com.solrano.message.lexunframemessageback.bean.FileBean;

public class DBFiles extends DBBase {
	public final static String tablename = "t_files";

	public final String RID = "rid";
	public final String PREVPATH = "prevpath";
	public final String ACTPATH = "actpath";
	public final String LOCALPREVPATH = "localprevpath";
	public final String LOCALACTPATH = "localactpath";
	public final String WRITETIME = "writetime";
	private Context context = null;

	public DBFiles(Context context) {
		super(tablename);
		this.context = context;
	}

	@Override
	protected void createTable(SQLiteDatabase db) {
		String sqlstr = "create table if not exists " + tablename + " (";

		sqlstr += RID + " INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL,";
		sqlstr += PREVPATH + " VARCHAR,";
		sqlstr += ACTPATH + " VARCHAR,";
		sqlstr += LOCALPREVPATH + " VARCHAR,";
		sqlstr += LOCALACTPATH + " VARCHAR,";
		// LONG is not one of SQLite's recognised type words, so this column gets NUMERIC affinity
		// and millisecond values are kept as integers.
		sqlstr += WRITETIME + " LONG";

		sqlstr += ");";
		db.execSQL(sqlstr);

		// createTable runs the index creation itself, so the index is made together with the
		// table.
		createIndex(db);
	}

	@Override
	protected void createIndex(SQLiteDatabase db) {
		String indexstr = "create index ix_" + tablename + "_" + PREVPATH
				+ " on " + tablename + " (" + PREVPATH + ");";
		db.execSQL(indexstr);
	}

	public Long insert(FileBean model) {
		ContentValues cv = new ContentValues();
		SQLiteDatabase db = SQLAdapter.getInstance(context).getWriteDatabase();
		syncDeal(db);
		cv.clear();
		// This stays 0 only if db.insert throws. When SQLite rejects the row without throwing,
		// insert returns -1; otherwise it returns the new rid.
		Long rid = 0L;
		cv.put(PREVPATH, model.prevpath);
		cv.put(ACTPATH, model.actpath);
		cv.put(LOCALPREVPATH, model.localprevpath);
		cv.put(LOCALACTPATH, model.localactpath);
		// The timestamp comes from the clock at insert time, not from the bean.
		cv.put(WRITETIME, System.currentTimeMillis());
		try {
			rid = db.insert(tablename, null, cv);
		} catch (Exception e) {
			LogUtil.writeLog(tablename + "-insert error:" + e.toString());
		}
		return rid;
	}
}
