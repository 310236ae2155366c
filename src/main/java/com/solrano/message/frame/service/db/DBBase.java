/*
 * Base for table helpers. Each subclass passes its table name to the constructor and supplies
 * create-table and create-index steps. The delete-all and drop-table statements it inherits are
 * built from that name. syncDeal is an empty hook that DBQueue.getList calls on the connection
 * before it reads.
 */
package com.solrano.message.frame.service.db;

import android.app.Application;
import android.database.sqlite.SQLiteDatabase;

public abstract class DBBase {
	public final String localAddtime = "localAddtime";
	private String tablename = "";

	protected abstract void createTable(SQLiteDatabase db);

	protected abstract void createIndex(SQLiteDatabase db);

	public DBBase(String tablename) {
		this.tablename = tablename;
	}

	/**
	 * Does nothing when the table name is empty, and gets the connection from the SQLAdapter
	 * singleton.
	 */
	public final void deleteAll(Application context) {
		if (tablename.length() == 0)
			return;
		SQLAdapter adapter = SQLAdapter.getInstance(context);
		SQLiteDatabase db = adapter.getWriteDatabase();
		db.execSQL("delete from " + tablename);
	}

	public final void deleteAll(SQLiteDatabase db) {
		if (db != null)
			db.execSQL("delete from " + tablename);
	}

	public final void droptable(SQLiteDatabase db) {
		if (db != null)
			db.execSQL("drop table " + tablename);
	}

	protected void syncDeal(SQLiteDatabase db) {}
}
