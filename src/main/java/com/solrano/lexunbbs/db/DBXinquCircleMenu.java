/*
 * Caches circle menu rows as XinqquCircleBean records in one SQLite table, which each method opens
 * through the SQLAdapter singleton. Rows are written one at a time, or as a batch that empties the
 * table and inserts every row in one transaction, and each row's createdate is set to the current
 * time. getList reads every row back through getMenuList, and getLastUpdateTimme reads one stored
 * createdate, or 0 if there is none.
 */
package com.solrano.lexunbbs.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.solrano.lexunbbs.LogUtil;
import com.solrano.lexunbbs.bean.XinqquCircleBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 星趣圈主菜单
 * 
 *
 */
public class DBXinquCircleMenu extends DBBase {
	/**
	 * Used only to fetch the SQLAdapter singleton in each method.
	 */
	public final Context context;
	public static final String TABLENAME = "t_xingqucirclemenu_list";// 星趣圈主菜单
	
	
	public DBXinquCircleMenu(Context context) {
		super(TABLENAME);
		this.context = context;
	}
	@Override
	protected void createTable(SQLiteDatabase mdb) {
		// IF NOT EXISTS turns a repeat call into a no-op instead of an error.
		String sqlstr = "CREATE TABLE IF NOT EXISTS " + TABLENAME + " (";
		sqlstr += "rid INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL,";
		sqlstr += "circleid INTEGER,";// 圈子id
		sqlstr += "channelid INTEGER,";
		sqlstr += "bid INTEGER,";// 论坛bid
		sqlstr += "bname VARCHAR(50),";// bname
		sqlstr += "ico VARCHAR(256),";
		sqlstr += "usercount INTEGER,";// 关注数
		// Holds epoch milliseconds, and only getLastUpdateTimme reads it back.
		sqlstr += "createdate BIGINT";
		sqlstr += ");";
		mdb.execSQL(sqlstr);
		createIndex(mdb);
	}
	@Override
	protected void createIndex(SQLiteDatabase mdb) {

	}
	
	/**
	 * 取得列表
	 * 
	 * @return
	 */
	public List<XinqquCircleBean> getList() {
		// Stays null if the query or mapping throws, whereas an empty table gives an empty list.
		List<XinqquCircleBean> result = null;
		Cursor c = null;
		SQLiteDatabase mdb = SQLAdapter.getInstance(context).getReadableDatabase();
		try {
			String sql = "select * from " + TABLENAME;
			c = mdb.rawQuery(sql, null);
			result = getMenuList(c);
		} catch (Exception ex) {
			LogUtil.writeLog(TABLENAME + "-select error:" + ex.toString());
		} finally {
			if (c != null)
				c.close();
		}
		return result;
	}

	/**
	 * Cursor转换成列表
	 * 
	 * @param c
	 * @return
	 */
	private List<XinqquCircleBean> getMenuList(Cursor c) {
		List<XinqquCircleBean> list = new ArrayList<XinqquCircleBean>();
		// Indexes are looked up once before the loop; a missing column throws here, and getList
		// catches and logs it.
		int circleidIndex = c.getColumnIndexOrThrow("circleid");
		int channelidIndex = c.getColumnIndexOrThrow("channelid");
		int bidIndex = c.getColumnIndexOrThrow("bid");
		int bnameIndex = c.getColumnIndexOrThrow("bname");
		int icoIndex = c.getColumnIndexOrThrow("ico");
		int usercountIndex = c.getColumnIndexOrThrow("usercount");
		// moveToNext starts before the first row, so no rows means no iterations; rid and
		// createdate are not copied into the bean.
		while (c.moveToNext()) {
			XinqquCircleBean item = new XinqquCircleBean();
			item.circleid = c.getInt(circleidIndex);
			item.channelid = c.getInt(channelidIndex);
			item.bid = c.getInt(bidIndex);
			item.bname = c.getString(bnameIndex);
			item.ico = c.getString(icoIndex);
			item.usercount = c.getInt(usercountIndex);
			list.add(item);
		}
		c.close();
		return list;
	}

	/**
	 * 插入一条记录
	 * 
	 * @param bean
	 */
	public void insert(XinqquCircleBean bean) {
		// Appends without clearing, unlike the list overload, so calling it twice with the same
		// bean leaves two rows.
		SQLiteDatabase mdb = SQLAdapter.getInstance(context).getWriteDatabase();
		ContentValues cv = new ContentValues();
		cv.clear();
		cv.put("circleid", bean.circleid);
		cv.put("channelid", bean.channelid);
		cv.put("bid", bean.bid);
		cv.put("bname", bean.bname);
		cv.put("ico", bean.ico);
		cv.put("usercount", bean.usercount);
		cv.put("createdate", Long.valueOf(System.currentTimeMillis()));// 生成数据时间
		try {
			mdb.insert(TABLENAME, null, cv);
		} catch (Exception ex) {
			ex.printStackTrace();
			LogUtil.writeLog(TABLENAME + "-insert error:" + ex.toString());
		}
	}

	/**
	 * 获得最后更新时间
	 * 
	 * @return
	 */
	public long getLastUpdateTimme() {
		// Stays 0 when the table is empty or the query throws.
		long result = 0;
		Cursor c = null;
		try {
			SQLiteDatabase mdb = SQLAdapter.getInstance(context).getReadableDatabase();
			// limit 0,1 means offset 0 and count 1; with no ORDER BY, the row is whichever one
			// SQLite returns first.
			String sql = "select createdate from " + TABLENAME+" limit 0,1";
			c = mdb.rawQuery(sql, null);
			if (c != null && c.moveToFirst()) {
				int createdateIndex = c.getColumnIndexOrThrow("createdate");
				result = c.getLong(createdateIndex);
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		} finally {
			if (c != null)
				c.close();
		}
		return result;
	}

	/**
	 * 清空后批量插入
	 * 
	 * @param list
	 */
	public void insert(List<XinqquCircleBean> list) {
		try {
			// A null or empty list returns at once and leaves the stored rows untouched.
			if (list != null && list.size() > 0) {
				removeAll();
				SQLiteDatabase mdb = null;
				try {
					mdb = SQLAdapter.getInstance(context).getWriteDatabase();
					// The loop runs in one transaction: if an exception skips
					// setTransactionSuccessful, endTransaction discards every row inserted so far.
					mdb.beginTransaction();
					for (XinqquCircleBean item : list) {
						ContentValues cv = new ContentValues();
						cv.put("circleid", item.circleid);
						cv.put("channelid", item.channelid);
						cv.put("bid", item.bid);
						cv.put("bname", item.bname);
						cv.put("ico", item.ico);
						cv.put("usercount", item.usercount);
						// The time is read once per row, so in a batch of three the createdate
						// values can differ by a few milliseconds.
						cv.put("createdate", Long.valueOf(System.currentTimeMillis()));// 生成数据时间
						mdb.insert(TABLENAME, null, cv);
					}
					mdb.setTransactionSuccessful();
				} catch (Exception e) {
					e.printStackTrace();
				} finally {
					try {
						mdb.endTransaction();
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 清除所有数据
	 */
	public void removeAll() {
		SQLiteDatabase mdb = SQLAdapter.getInstance(context).getWriteDatabase();
		try {
			// Deletes the rows but keeps the table and its AUTOINCREMENT counter, so new rid
			// values carry on past the old highest one.
			mdb.execSQL("delete from " + TABLENAME);
		} catch (Exception ex) {
			ex.printStackTrace();
			LogUtil.writeLog(TABLENAME + "-delete error:" + ex.toString());
		}
	}
}
