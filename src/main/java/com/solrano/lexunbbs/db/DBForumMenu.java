/*
 * Caches forum menu entries in a local SQLite table, keyed by a cd value so that several menu
 * lists share one table. createTable builds the schema, and the two insert methods write rows
 * stamped with System.currentTimeMillis in createdate. getList reads every row for one cd through
 * getMenuList, and getLastUpdateTimme reads one row's createdate so callers can see how old a
 * category's cache is. The list-saving insert first clears the category with remove, then writes
 * the new batch in one transaction. Database handles come from the SQLAdapter singleton for the
 * stored context.
 */
package com.solrano.lexunbbs.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.solrano.lexunbbs.LogUtil;
import com.solrano.lexunbbs.bean.ForumMenuBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 论坛列表 包括类型
 * 
 */
public class DBForumMenu extends DBBase {

	/**
	 * Table name passed to DBBase and concatenated into every SQL string below.
	 */
	public final static String TABLENAME = "t_forummenu_list";
	public final Context context;

	public DBForumMenu(Context context) {
		super(TABLENAME);
		this.context = context;
	}

	/**
	 * rid is an auto-incremented row key, so the same forum id can appear in several rows, for
	 * example under different cd values; createdate holds epoch milliseconds.
	 */
	@Override
	protected void createTable(SQLiteDatabase db) {
		String sqlstr = "";
		sqlstr = "CREATE TABLE IF NOT EXISTS " + TABLENAME + " (";
		sqlstr += "rid INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL,";
		sqlstr += "id INTEGER,";
		sqlstr += "title VARCHAR(50),";
		sqlstr += "ico VARCHAR(256),";
		sqlstr += "description VARCHAR(200),";
		sqlstr += "type INTEGER,";
		sqlstr += "cd INTEGER,";
		sqlstr += "argumentid INTEGER,";
		sqlstr += "argumentvalue VARCHAR(50),";
		sqlstr += "createdate BIGINT";
		sqlstr += ");";

		db.execSQL(sqlstr);

		this.createIndex(db);
	}

	/**
	 * No indexes are created, so every lookup by cd scans the table.
	 */
	@Override
	protected void createIndex(SQLiteDatabase db) {
	}

	/**
	 * 添加
	 * 
	 * @param menu
	 */
	public void insert(ForumMenuBean menu) {
		// Adds one row without removing existing rows for its cd, so repeated calls can store
		// duplicates.
		SQLiteDatabase db = SQLAdapter.getInstance(context).getWriteDatabase();
		ContentValues cv = new ContentValues();
		cv.clear();
		cv.put("id", menu.id);
		cv.put("title", menu.title);
		cv.put("ico", menu.ico);
		cv.put("description", menu.description);
		cv.put("type", menu.type);
		cv.put("cd", menu.cd);
		cv.put("argumentid", menu.argumentid);
		cv.put("argumentvalue", menu.argumentvalue);
		cv.put("createdate", System.currentTimeMillis());
		try {

			db.insert(TABLENAME, null, cv);
		} catch (Exception e) {
			e.printStackTrace();
			LogUtil.writeLog(TABLENAME + "-insert error:" + e.toString());
		}
	}

	/**
	 * 获取标签【分区】列表
	 * 
	 * @param cd
	 *            类型
	 */
	public List<ForumMenuBean> getList(int cd) {
		List<ForumMenuBean> list = null;
		SQLiteDatabase db = SQLAdapter.getInstance(context).getReadableDatabase();
		Cursor cursor = null;
		try {
			// cd is an int, so it is concatenated straight into the SQL text.
			String sql = "select * from " + TABLENAME + " where cd = " + cd;

			cursor = db.rawQuery(sql, null);

			// Yields an empty list when no rows match; list stays null if the query or a column
			// lookup throws, so callers must handle null.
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
	 * Column indexes are resolved once before the loop; getColumnIndexOrThrow throws on a missing
	 * column, which getList catches and logs. rid and createdate are not copied into the bean, and
	 * the cursor is closed here as well as by the caller.
	 */
	private List<ForumMenuBean> getMenuList(Cursor c) {
		List<ForumMenuBean> list = new ArrayList<ForumMenuBean>();
		int _id = c.getColumnIndexOrThrow("id");
		int _title = c.getColumnIndexOrThrow("title");
		int _ico = c.getColumnIndexOrThrow("ico");
		int _description = c.getColumnIndexOrThrow("description");
		int _type = c.getColumnIndexOrThrow("type");
		int _cd = c.getColumnIndexOrThrow("cd");
		int _argumentid = c.getColumnIndexOrThrow("argumentid");
		int _argumentvalue = c.getColumnIndexOrThrow("argumentvalue");
		while (c.moveToNext()) {
			ForumMenuBean menu = new ForumMenuBean();
			menu.id = c.getInt(_id);
			menu.title = c.getString(_title);
			menu.ico = c.getString(_ico);
			menu.description = c.getString(_description);
			menu.type = c.getInt(_type);
			menu.cd = c.getInt(_cd);
			menu.argumentid = c.getInt(_argumentid);
			menu.argumentvalue = c.getString(_argumentvalue);
			list.add(menu);
		}
		c.close();
		return list;
	}

	public long getLastUpdateTimme(int cd) {
		long lastUpdateTimme = 0l;
		Cursor c = null;
		try {
			SQLiteDatabase db = SQLAdapter.getInstance(context).getReadableDatabase();
			// With no ORDER BY, limit 0,1 returns whichever matching row SQLite yields first; the
			// result stays 0 when the category has no rows or the query fails.
			c = db.rawQuery("select createdate from " + TABLENAME + " where cd = " + cd + " limit 0,1", null);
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
	public void insert(int cd, List<ForumMenuBean> list) {
		try {
			// A null or empty list leaves the cached rows untouched.
			if (list != null && list.size() > 0) {

				// The delete runs on its own before the transaction opens, so it is not undone if
				// the batch later rolls back.
				this.remove(cd);
				SQLiteDatabase db = null;
				try {
					db = SQLAdapter.getInstance(context).getWriteDatabase();
					db.beginTransaction();

					for (ForumMenuBean menu : list) {
						ContentValues cv = new ContentValues();
						cv.put("id", menu.id);
						cv.put("title", menu.title);
						cv.put("ico", menu.ico);
						cv.put("description", menu.description);
						cv.put("type", menu.type);
						// The stored cd comes from each bean, not from the cd parameter, so
						// getList(cd) finds only beans whose own cd matches.
						cv.put("cd", menu.cd);
						cv.put("argumentid", menu.argumentid);
						cv.put("argumentvalue", menu.argumentvalue);
						cv.put("createdate", System.currentTimeMillis());
						// SQLiteDatabase.insert reports a failed row by returning -1 instead of
						// throwing, so one bad row does not abort the batch.
						db.insert(TABLENAME, null, cv);
					}
					// Marks the transaction so endTransaction commits it; if anything throws
					// before this line, endTransaction rolls back all inserted rows.
					db.setTransactionSuccessful();
				} catch (Exception e) {
					e.printStackTrace();
				} finally {
					try {
						// If getWriteDatabase threw, db is null here and the resulting exception
						// is caught and printed.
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
	 * 删除菜单
	 * 
	 * @param cd
	 *            类型
	 */
	public void remove(int cd) {
		// Deletes every row whose cd matches; failures are printed and logged, not rethrown.
		SQLiteDatabase db = SQLAdapter.getInstance(context).getWriteDatabase();
		try {
			db.execSQL("delete from " + TABLENAME + " where cd = " + cd);
		} catch (Exception e) {
			e.printStackTrace();
			LogUtil.writeLog(TABLENAME + "-delete error:" + e.toString());
		}
	}
}
