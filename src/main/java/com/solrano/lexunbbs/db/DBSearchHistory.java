/*
 * Stores search keyword history in SQLite, scoped by each typeid and bid pair. insert deletes the
 * same keyword in that scope and re-adds it, so a repeated search gets a new, higher rid. select
 * reads one scope's keywords through loadList, newest first by rid. deleteAll clears only one
 * scope.
 */
package com.solrano.lexunbbs.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.solrano.lexunbbs.LogUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 帖子搜索历史表操作类
 * 
 */
public class DBSearchHistory extends DBBase {

	// 表名
	public static final String TABLENAME = "t_searchhistory";
	// 主键
	public static final String RID = "rid";
	// 搜索栏目编号
	public static final String TYPEID = "typeid";
	// 搜索版块编号
	public static final String BID = "bid";
	// 关键字
	public static final String KEYWORD = "keyword";

	private Context context;

	public DBSearchHistory(Context context) {
		super(TABLENAME);
		this.context = context;
	}

	@Override
	protected void createTable(SQLiteDatabase db) {

		String sqlstr = "CREATE TABLE IF NOT EXISTS " + TABLENAME + " (";

		sqlstr = sqlstr + RID
				+ " INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL,";

		sqlstr = sqlstr + TYPEID + " INTEGER,";

		sqlstr = sqlstr + BID + " INTEGER,";

		// Last column, so it has no trailing comma before the closing parenthesis.
		sqlstr = sqlstr + KEYWORD + " VARCHAR";

		sqlstr = sqlstr + ");";

		db.execSQL(sqlstr);

		createIndex(db);
	}

	@Override
	protected void createIndex(SQLiteDatabase db) {
	}

	/**
	 * For example, searching "a", "b" and then "a" again in one scope leaves "b" followed by "a"
	 * with the larger rid, so select returns "a", "b".
	 */
	public void insert(int typeid, int bid, String keyword) {

		SQLiteDatabase db = SQLAdapter.getInstance(context).getWriteDatabase();
		ContentValues cv = new ContentValues();
		cv.clear();

		cv.put(TYPEID, typeid);
		cv.put(BID, bid);
		cv.put(KEYWORD, keyword);

		try {
			// 关键字作为绑定参数传入，避免拼接进SQL
			db.execSQL("delete from " + TABLENAME + " where " + KEYWORD
					+ " = ? and " + TYPEID + " = ? and " + BID + " = ?",
					new Object[] { keyword, typeid, bid });
			// Any failure in the delete or the insert is logged and swallowed.
			db.insert(TABLENAME, null, cv);
		} catch (Exception e) {
			e.printStackTrace();
			LogUtil.writeLog(TABLENAME + "-insert error:" + e.toString());
		}
	}

	/**
	 * 
	 * 获取用户搜索关键字
	 */
	public List<String> select(int typeid, int bid) {

		SQLiteDatabase db = SQLAdapter.getInstance(context)
				.getReadableDatabase();

		Cursor cursor = null;
		List<String> list = null;

		String sql;
		try {
			// The integer scope values are concatenated into the SQL. rid descending puts the most
			// recent search first.
			sql = "select * from " + TABLENAME + " where " + TYPEID + " = "
					+ String.valueOf(typeid) + " and " + BID + " = "
					+ String.valueOf(bid) + " order by " + RID + " desc";
			cursor = db.rawQuery(sql, null);
			list = loadList(cursor);

		} catch (Exception e) {
			// Returns null on failure and an empty list when the scope has no history.
			LogUtil.writeLog(TABLENAME + "-select error:" + e.toString());
		} finally {
			if (cursor != null)
				cursor.close();
		}
		return list;
	}

	/**
	 * 清空历史
	 */
	public void deleteAll(int typeid, int bid) {

		SQLiteDatabase db = SQLAdapter.getInstance(context)
				.getReadableDatabase();
		// Only rows of this typeid and bid pair are removed. There is no catch, so SQL errors
		// reach the caller.
		db.execSQL("delete from " + TABLENAME + " where " + TYPEID + " = "
				+ String.valueOf(typeid) + " and " + BID + " = "
				+ String.valueOf(bid));
	}

	/**
	 * 
	 * 加载列表
	 * 
	 * @param c
	 * @return
	 */
	private List<String> loadList(Cursor c) {
		List<String> list = new ArrayList<String>();
		int KEYWORD_INDEX = c.getColumnIndexOrThrow(KEYWORD);
		while (c.moveToNext()) {
			String keyword = c.getString(KEYWORD_INDEX);

			list.add(keyword);
		}

		return list;
	}
}
