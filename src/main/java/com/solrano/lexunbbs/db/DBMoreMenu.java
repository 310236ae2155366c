/*
 * Caches the "more" menu as one whole list in a local SQLite table. insert(list) replaces the
 * table's contents by calling removeAll and then adding every entry in one transaction, while
 * insert(menu) adds a single row. getList reads all rows through getMenuList, and
 * getLastUpdateTimme reads one createdate stamp so callers can see how old the cache is. Each
 * row's createdate is set from System.currentTimeMillis when it is written, and database handles
 * come from the SQLAdapter singleton for the stored context.
 */
package com.solrano.lexunbbs.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.solrano.lexunbbs.LogUtil;
import com.solrano.lexunbbs.bean.MoreMenuBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 更多菜单表
 * 
 */
public class DBMoreMenu extends DBBase {

	public final static String TABLENAME = "t_moremenu_list";
	public final Context context;

	public DBMoreMenu(Context context) {
		super(TABLENAME);
		this.context = context;
	}

	/**
	 * id is the primary key and is taken from the bean rather than generated, so two entries with
	 * the same id cannot both be stored.
	 */
	@Override
	protected void createTable(SQLiteDatabase db) {
		String sqlstr = "";
		sqlstr = "CREATE TABLE IF NOT EXISTS " + TABLENAME + " (";
		sqlstr += "id INTEGER PRIMARY KEY NOT NULL,";
		sqlstr += "title VARCHAR(20),";
		sqlstr += "ico VARCHAR(256),";
		sqlstr += "isbr INTEGER,";
		sqlstr += "type INTEGER,";
		sqlstr += "data VARCHAR(250),";
		sqlstr += "isopen INTEGER,";
		sqlstr += "orderid INTEGER,";
		sqlstr += "createdate BIGINT";
		sqlstr += ");";

		db.execSQL(sqlstr);

		this.createIndex(db);
	}

	@Override
	protected void createIndex(SQLiteDatabase db) {
	}

	/**
	 * 获取菜单表
	 */
	public List<MoreMenuBean> getList() {
		List<MoreMenuBean> list = null;
		SQLiteDatabase db = SQLAdapter.getInstance(context).getReadableDatabase();
		Cursor cursor = null;
		try {
			// The query has no ORDER BY, so rows are not sorted by orderid.
			String sql = "select * from " + TABLENAME;

			cursor = db.rawQuery(sql, null);

			// Yields an empty list for an empty table; list stays null if the query or a column
			// lookup throws.
			list = this.getMenuList(cursor);

		} catch (Exception e) {
			LogUtil.writeLog(TABLENAME + "-select error:" + e.toString());
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return list;
	}

	/**
	 * Column indexes are resolved once before the loop, and unlike the forum menu reader,
	 * createdate is copied into each bean; the cursor is closed here as well as by the caller.
	 */
	private List<MoreMenuBean> getMenuList(Cursor c) {
		List<MoreMenuBean> list = new ArrayList<MoreMenuBean>();
		int _id = c.getColumnIndexOrThrow("id");
		int _title = c.getColumnIndexOrThrow("title");
		int _ico = c.getColumnIndexOrThrow("ico");
		int _isbr = c.getColumnIndexOrThrow("isbr");
		int _type = c.getColumnIndexOrThrow("type");
		int _data = c.getColumnIndexOrThrow("data");
		int _isopen = c.getColumnIndexOrThrow("isopen");
		int _orderid = c.getColumnIndexOrThrow("orderid");
		int _createdate = c.getColumnIndexOrThrow("createdate");
		while (c.moveToNext()) {
			MoreMenuBean menu = new MoreMenuBean();
			menu.id = c.getInt(_id);
			menu.title = c.getString(_title);
			menu.ico = c.getString(_ico);
			menu.isbr = c.getInt(_isbr);
			menu.type = c.getInt(_type);
			menu.data = c.getString(_data);
			menu.isopen = c.getInt(_isopen);
			menu.orderid = c.getInt(_orderid);
			menu.createdate = c.getLong(_createdate);
			list.add(menu);
		}
		c.close();
		return list;
	}

	public long getLastUpdateTimme() {
		long lastUpdateTimme = 0l;
		Cursor c = null;
		try {
			SQLiteDatabase db = SQLAdapter.getInstance(context).getReadableDatabase();
			// Takes the first row SQLite returns, with no ordering; the result stays 0 when the
			// table is empty or the query fails.
			c = db.rawQuery("select createdate from " + TABLENAME + " limit 0,1", null);
			if (c != null && c.moveToFirst()) {
				int _createdate = c.getColumnIndexOrThrow("createdate");
				lastUpdateTimme = c.getLong(_createdate);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (c != null) {
				c.close();
			}
		}
		return lastUpdateTimme;
	}

	/**
	 * 保存菜单
	 * 
	 * @param list
	 */
	public void insert(List<MoreMenuBean> list) {
		try {
			// A null or empty list leaves the cached menu untouched.
			if (list != null && list.size() > 0) {

				// Clearing runs before the transaction opens, so a rolled-back batch leaves the
				// table empty.
				this.removeAll();
				SQLiteDatabase db = null;
				try {
					db = SQLAdapter.getInstance(context).getWriteDatabase();
					db.beginTransaction();

					for (MoreMenuBean menu : list) {
						ContentValues cv = new ContentValues();
						cv.put("id", menu.id);
						cv.put("title", menu.title);
						cv.put("ico", menu.ico);
						cv.put("isbr", menu.isbr);
						cv.put("type", menu.type);
						cv.put("data", menu.data);
						cv.put("isopen", menu.isopen);
						cv.put("orderid", menu.orderid);
						cv.put("createdate", System.currentTimeMillis());
						// A repeated id makes insert return -1 and skip that entry; for example,
						// ids 3, 5, 3 leave two rows.
						db.insert(TABLENAME, null, cv);
					}
					// Marks the batch to be committed by endTransaction; any exception before this
					// line rolls back every inserted row.
					db.setTransactionSuccessful();
				} catch (Exception e) {
					e.printStackTrace();
				} finally {
					try {
						// If getWriteDatabase threw, db is null and the resulting exception is
						// caught and printed here.
						db.endTransaction();
					} catch (Exception e2) {
						e2.printStackTrace();
					}

				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 添加
	 * 
	 * @param menu
	 */
	public void insert(MoreMenuBean menu) {
		// Writes one row; if its id already exists, insert returns -1 and the stored row is left
		// unchanged rather than replaced.
		SQLiteDatabase db = SQLAdapter.getInstance(context).getWriteDatabase();
		ContentValues cv = new ContentValues();
		cv.clear();
		cv.put("id", menu.id);
		cv.put("title", menu.title);
		cv.put("ico", menu.ico);
		cv.put("isbr", menu.isbr);
		cv.put("type", menu.type);
		cv.put("data", menu.data);
		cv.put("isopen", menu.isopen);
		cv.put("orderid", menu.orderid);
		cv.put("createdate", System.currentTimeMillis());
		try {

			db.insert(TABLENAME, null, cv);
		} catch (Exception e) {
			e.printStackTrace();
			LogUtil.writeLog(TABLENAME + "-insert error:" + e.toString());
		}
	}

	/**
	 * 删除菜单
	 */
	public void removeAll() {
		SQLiteDatabase db = SQLAdapter.getInstance(context).getWriteDatabase();
		try {
			// Deletes every row; failures are printed and logged, not rethrown.
			db.execSQL("delete from " + TABLENAME);
		} catch (Exception e) {
			e.printStackTrace();
			LogUtil.writeLog(TABLENAME + "-delete error:" + e.toString());
		}
	}
}
