/*
 * Caches the recommended-topic list in a local SQLite table, with one column per TopicBean field
 * plus an autoincrement rid and a createdate stamp set at write time. The same public column
 * constants are used to build the table, to key the ContentValues written by both insert methods
 * and to look up cursor columns in loadList, so renaming one changes all three together.
 * insert(TopicBean) replaces any row with the same id, while insert(List) clears the table and
 * writes the whole list in one transaction. getList reads every row back through loadList, and
 * getLastUpdateTimme returns the createdate of one row, or 0.
 */
package com.solrano.lexunbbs.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.solrano.lexunbbs.LogUtil;
import com.solrano.lexunbbs.bean.TopicBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 推荐主题表操作类
 * 
 */
public class DBRecommendTopic extends DBBase {

	// 表名
	public static final String TABLENAME = "t_recommend_topic";
	// 主键
	public static final String RID = "rid";
	/**
	 * Topic id from the server. It is not unique in the schema, but the single-row insert deletes
	 * rows with the same id before writing.
	 */
	public static final String ID = "id";
	public static final String USERID = "userid";
	public static final String ISGOOD = "isgood";
	// 是否置顶
	public static final String ISTOP = "istop";
	// 游戏值
	public static final String GAMEVALUE = "gamevalue";
	// 栏目类型
	public static final String TPYEFLAG = "typeflag";
	// 阅读数(PV)
	public static final String READCOUNT = "readcount";
	// 回复数
	public static final String RLYCOUNT = "rlycount";
	// ip地址
	public static final String IP = "ip";
	public static final String QT = "qt";
	// 版块编号
	public static final String BID = "bid";
	// 点赞次数
	public static final String DIGG = "digg";
	// 总页数
	public static final String TOTALPAGE = "totalpage";
	// 隐藏标志
	public static final String HIDEFLAG = "hideflag";
	// 昵称
	public static final String NICK = "nick";
	// 签名
	public static final String MYSIGN = "mysign";
	// 标题title
	public static final String TITLE = "title";
	// 用户头像
	public static final String HEADIMG = "headimg";
	// 板块名
	public static final String BNAME = "bname";
	// 发帖时间
	public static final String WRITETIME = "writetime";
	// 热评or普通or公告
	public static final String TOPTYPE = "toptype";
	// isformgame
	public static final String GAMEFLAG = "gameflag";
	// 评论时间
	public static final String REPLYTIME = "replytime";
	// 帖子内容
	public static final String CONTENT = "content";
	// 图片url，多个逗号分隔
	public static final String IMGURL = "imgurl";
	// 创建时间
	public static final String CREATEDATE = "createdate";
	// 发帖服务器时间戳
	public static final String POST_DATESTAMP = "post_datestamp";
	// 回帖服务器时间戳
	public static final String RLY_DATESTAMP = "rly_datestamp";

	/**
	 * Used only to reach the database through SQLAdapter on each call; no database handle is kept
	 * between calls.
	 */
	private Context context;

	public DBRecommendTopic(Context context) {
		super(TABLENAME);
		this.context = context;
	}

	@Override
	protected void createTable(SQLiteDatabase db) {

		// IF NOT EXISTS makes a repeated call harmless. Flags and counts are INTEGER, text is
		// VARCHAR, and millisecond stamps are BIGINT.
		String sqlstr = "CREATE TABLE IF NOT EXISTS " + TABLENAME + " (";

		sqlstr = sqlstr + RID
				+ " INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL,";

		sqlstr = sqlstr + ID + " INTEGER,";

		sqlstr = sqlstr + USERID + " INTEGER,";

		sqlstr = sqlstr + ISGOOD + " INTEGER,";

		sqlstr = sqlstr + ISTOP + " INTEGER,";

		sqlstr = sqlstr + GAMEVALUE + " INTEGER,";

		sqlstr = sqlstr + TPYEFLAG + " INTEGER,";

		sqlstr = sqlstr + READCOUNT + " INTEGER,";

		sqlstr = sqlstr + RLYCOUNT + " INTEGER,";

		sqlstr = sqlstr + IP + " VARCHAR,";

		sqlstr = sqlstr + QT + " INTEGER,";

		sqlstr = sqlstr + BID + " INTEGER,";

		sqlstr = sqlstr + DIGG + " INTEGER,";

		sqlstr = sqlstr + TOTALPAGE + " INTEGER,";

		sqlstr = sqlstr + HIDEFLAG + " INTEGER,";

		sqlstr = sqlstr + NICK + " VARCHAR,";

		sqlstr = sqlstr + MYSIGN + " VARCHAR,";

		sqlstr = sqlstr + TITLE + " VARCHAR,";

		sqlstr = sqlstr + HEADIMG + " VARCHAR,";

		sqlstr = sqlstr + BNAME + " VARCHAR,";

		sqlstr = sqlstr + WRITETIME + " VARCHAR,";

		sqlstr = sqlstr + TOPTYPE + " INTEGER,";

		sqlstr = sqlstr + GAMEFLAG + " INTEGER,";

		sqlstr = sqlstr + REPLYTIME + " VARCHAR,";

		sqlstr = sqlstr + CONTENT + " VARCHAR,";

		sqlstr = sqlstr + IMGURL + " VARCHAR,";

		sqlstr = sqlstr + CREATEDATE + " BIGINT,";

		sqlstr = sqlstr + POST_DATESTAMP + " BIGINT,";

		// Last column, so it has no trailing comma; a column added after it needs a comma here.
		sqlstr = sqlstr + RLY_DATESTAMP + " BIGINT";

		sqlstr = sqlstr + ");";

		db.execSQL(sqlstr);

		// createIndex is empty in this class, so no index is built.
		createIndex(db);
	}

	@Override
	protected void createIndex(SQLiteDatabase db) {
	}

	/**
	 * Without IF EXISTS, SQLite raises an error when the table does not exist, so the table must
	 * already be there.
	 */
	protected void dropTable(SQLiteDatabase db) {
		db.execSQL("DROP TABLE " + TABLENAME);
	}

	/**
	 * Writes one topic. rid is not set, so AUTOINCREMENT assigns it.
	 */
	public void insert(TopicBean bean) {

		SQLiteDatabase db = SQLAdapter.getInstance(context).getWriteDatabase();
		ContentValues cv = new ContentValues();
		cv.clear();

		cv.put(ID, bean.id);
		cv.put(USERID, bean.userid);
		cv.put(ISGOOD, bean.isgood);
		cv.put(ISTOP, bean.istop);
		cv.put(TPYEFLAG, bean.typeflag);
		cv.put(GAMEVALUE, bean.gamevalue);
		cv.put(READCOUNT, bean.readcount);
		cv.put(IP, bean.ip);
		cv.put(QT, bean.qt);
		cv.put(BID, bean.bid);
		cv.put(DIGG, bean.digg);
		cv.put(TOTALPAGE, bean.totalpage);
		cv.put(HIDEFLAG, bean.hideflag);
		cv.put(NICK, bean.nick);
		cv.put(MYSIGN, bean.mysign);
		cv.put(TITLE, bean.title);
		cv.put(HEADIMG, bean.headimg);
		cv.put(BNAME, bean.bname);
		cv.put(WRITETIME, bean.writetime);
		cv.put(TOPTYPE, bean.toptype);
		cv.put(GAMEFLAG, bean.gameflag);
		cv.put(REPLYTIME, bean.replytime);
		cv.put(CONTENT, bean.content);
		cv.put(IMGURL, bean.imgurl);
		cv.put(POST_DATESTAMP, bean.post_timestamp);
		cv.put(RLY_DATESTAMP, bean.rly_timestamp);
		// Local write time in milliseconds, not a server stamp; getLastUpdateTimme reads it back.
		cv.put(CREATEDATE, System.currentTimeMillis());
		cv.put(RLYCOUNT, bean.rlycount);

		try {
			// Delete-then-insert makes this a replace by id. The numeric id is concatenated
			// straight into the SQL. Failures are printed and logged, not thrown.
			db.execSQL("delete from " + TABLENAME + " where " + ID + " = "
					+ bean.id);
			db.insert(TABLENAME, null, cv);
		} catch (Exception e) {
			e.printStackTrace();
			LogUtil.writeLog(TABLENAME + "-insert error:" + e.toString());
		}
	}

	/**
	 * Replaces the whole cache with the given list.
	 */
	public void insert(List<TopicBean> list) {
		try {
			// A null or empty list returns before deleteAll, so the existing cache is kept.
			if (list == null || list.size() <= 0) {
				return;
			}

			// Runs before beginTransaction, so the table is already cleared even if the inserts
			// below fail and roll back.
			deleteAll();
			SQLiteDatabase db = null;
			try {
				db = SQLAdapter.getInstance(context).getWriteDatabase();
				ContentValues cv;
				// 修改自动提交
				db.beginTransaction();
				for (TopicBean bean : list) {
					cv = new ContentValues();
					cv.put(ID, bean.id);
					cv.put(USERID, bean.userid);
					cv.put(ISGOOD, bean.isgood);
					cv.put(ISTOP, bean.istop);
					cv.put(TPYEFLAG, bean.typeflag);
					cv.put(GAMEVALUE, bean.gamevalue);
					cv.put(READCOUNT, bean.readcount);
					cv.put(IP, bean.ip);
					cv.put(QT, bean.qt);
					cv.put(BID, bean.bid);
					cv.put(DIGG, bean.digg);
					cv.put(TOTALPAGE, bean.totalpage);
					cv.put(HIDEFLAG, bean.hideflag);
					cv.put(NICK, bean.nick);
					cv.put(MYSIGN, bean.mysign);
					cv.put(TITLE, bean.title);
					cv.put(HEADIMG, bean.headimg);
					cv.put(BNAME, bean.bname);
					cv.put(WRITETIME, bean.writetime);
					cv.put(TOPTYPE, bean.toptype);
					cv.put(GAMEFLAG, bean.gameflag);
					cv.put(REPLYTIME, bean.replytime);
					cv.put(CONTENT, bean.content);
					cv.put(IMGURL, bean.imgurl);
					cv.put(POST_DATESTAMP, bean.post_timestamp);
					cv.put(RLY_DATESTAMP, bean.rly_timestamp);
					cv.put(CREATEDATE, System.currentTimeMillis());
					cv.put(RLYCOUNT, bean.rlycount);
					// No delete by id here, so duplicate ids in the list are stored as separate
					// rows.
					db.insert(TABLENAME, null, cv);
				}
				// Reached only after every row is inserted; an exception skips it, and
				// endTransaction then rolls back all rows of this batch.
				db.setTransactionSuccessful();
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				try {
					// Commits if the transaction was marked successful, otherwise rolls back.
					db.endTransaction();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Removes every row but keeps the table. Errors are logged, not thrown.
	 */
	public void deleteAll() {
		SQLiteDatabase db = SQLAdapter.getInstance(context).getWriteDatabase();
		try {
			db.execSQL("delete from " + TABLENAME);
		} catch (Exception e) {
			e.printStackTrace();
			LogUtil.writeLog(TABLENAME + "-deleteAll error:" + e.toString());
		}
	}

	/**
	 * 
	 * select 获取推荐主题列表
	 */
	public List<TopicBean> getList() {

		// Returns null if the query or a column lookup throws, and an empty list when the table
		// has no rows.
		SQLiteDatabase db = SQLAdapter.getInstance(context).getReadableDatabase();

		Cursor cursor = null;
		List<TopicBean> list = null;

		String sql;
		try {
			// Ascending by reply stamp, so the oldest comes first; for example, stamps 300, 100
			// and 200 come back as 100, 200, 300. Equal stamps have no tie-breaker.
			sql = "select * from " + TABLENAME + " order by " + RLY_DATESTAMP;
			cursor = db.rawQuery(sql, null);
			list = loadList(cursor);

		} catch (Exception e) {
			LogUtil.writeLog(TABLENAME + "-select error:" + e.toString());
		} finally {
			if (cursor != null)
				cursor.close();
		}
		return list;
	}

	/**
	 * 
	 * 加载列表
	 * 
	 * @param c
	 * @return
	 */
	private List<TopicBean> loadList(Cursor c) {
		List<TopicBean> list = new ArrayList<TopicBean>();
		// Indexes are resolved once before the loop. getColumnIndexOrThrow throws
		// IllegalArgumentException for a missing column, which getList catches, returning null.
		int ID_INDEX = c.getColumnIndexOrThrow(ID);
		int USERID_INDEX = c.getColumnIndexOrThrow(USERID);
		int ISGOOD_INDEX = c.getColumnIndexOrThrow(ISGOOD);
		int ISTOP_INDEX = c.getColumnIndexOrThrow(ISTOP);
		int TPYEFLAG_INDEX = c.getColumnIndexOrThrow(TPYEFLAG);
		int GAMEVALUE_INDEX = c.getColumnIndexOrThrow(GAMEVALUE);
		int READCOUNT_INDEX = c.getColumnIndexOrThrow(READCOUNT);
		int IP_INDEX = c.getColumnIndexOrThrow(IP);
		int QT_INDEX = c.getColumnIndexOrThrow(QT);
		int BID_INDEX = c.getColumnIndexOrThrow(BID);
		int DIGG_INDEX = c.getColumnIndexOrThrow(DIGG);
		int TOTALPAGE_INDEX = c.getColumnIndexOrThrow(TOTALPAGE);
		int HIDEFLAG_INDEX = c.getColumnIndexOrThrow(HIDEFLAG);
		int NICK_INDEX = c.getColumnIndexOrThrow(NICK);
		int MYSIGN_INDEX = c.getColumnIndexOrThrow(MYSIGN);
		int TITLE_INDEX = c.getColumnIndexOrThrow(TITLE);
		int HEADIMG_INDEX = c.getColumnIndexOrThrow(HEADIMG);
		int BNAME_INDEX = c.getColumnIndexOrThrow(BNAME);
		int WRITETIME_INDEX = c.getColumnIndexOrThrow(WRITETIME);
		int TOPTYPE_INDEX = c.getColumnIndexOrThrow(TOPTYPE);
		int GAMEFLAG_INDEX = c.getColumnIndexOrThrow(GAMEFLAG);
		int REPLYTIME_INDEX = c.getColumnIndexOrThrow(REPLYTIME);
		int CONTENT_INDEX = c.getColumnIndexOrThrow(CONTENT);
		int IMGURL_INDEX = c.getColumnIndexOrThrow(IMGURL);
		int POST_DATESTAMP_INDEX = c.getColumnIndexOrThrow(POST_DATESTAMP);
		int RLY_DATESTAMP_INDEX = c.getColumnIndexOrThrow(RLY_DATESTAMP);
		int RLYCOUNT_INDEX = c.getColumnIndexOrThrow(RLYCOUNT);
		TopicBean bean;
		// The cursor starts before the first row, so moveToNext visits each row once, and an empty
		// result gives an empty list.
		while (c.moveToNext()) {
			bean = new TopicBean();
			bean.id = c.getInt(ID_INDEX);
			bean.userid = c.getInt(USERID_INDEX);
			bean.isgood = c.getInt(ISGOOD_INDEX);
			bean.istop = c.getInt(ISTOP_INDEX);
			bean.typeflag = c.getInt(TPYEFLAG_INDEX);
			bean.gamevalue = c.getInt(GAMEVALUE_INDEX);
			bean.readcount = c.getInt(READCOUNT_INDEX);
			bean.ip = c.getString(IP_INDEX);
			bean.qt = c.getInt(QT_INDEX);
			bean.bid = c.getInt(BID_INDEX);
			bean.digg = c.getInt(DIGG_INDEX);
			bean.totalpage = c.getInt(TOTALPAGE_INDEX);
			bean.hideflag = c.getInt(HIDEFLAG_INDEX);
			bean.nick = c.getString(NICK_INDEX);
			bean.mysign = c.getString(MYSIGN_INDEX);
			bean.title = c.getString(TITLE_INDEX);
			bean.headimg = c.getString(HEADIMG_INDEX);
			bean.bname = c.getString(BNAME_INDEX);
			bean.writetime = c.getString(WRITETIME_INDEX);
			bean.toptype = c.getInt(TOPTYPE_INDEX);
			bean.gameflag = c.getInt(GAMEFLAG_INDEX);
			bean.replytime = c.getString(REPLYTIME_INDEX);
			bean.content = c.getString(CONTENT_INDEX);
			bean.imgurl = c.getString(IMGURL_INDEX);
			// Read as long to keep the full BIGINT value.
			bean.post_timestamp = c.getLong(POST_DATESTAMP_INDEX);
			bean.rly_timestamp = c.getLong(RLY_DATESTAMP_INDEX);
			bean.rlycount = c.getInt(RLYCOUNT_INDEX);

			list.add(bean);
		}

		return list;
	}

	/**
	 * 获取最近一次缓存时间
	 * 
	 */
	public long getLastUpdateTimme() {

		// Stays 0 when the table is empty or the query fails.
		Cursor cursor = null;
		long time = 0;

		String sql;
		try {

			// limit 0,1 means offset 0 and count 1. With no ORDER BY, which row's createdate is
			// returned is not fixed. Rows from one insert(List) call were all stamped during that
			// batch.
			sql = "select " + CREATEDATE + " from " + TABLENAME + " limit 0,1";
			cursor = SQLAdapter.getInstance(context).getReadableDatabase()
					.rawQuery(sql, null);
			int cou = cursor.getCount();
			System.out.println("-----------coutn--" + cou);
			// moveToFirst returns false on an empty result, which leaves time at 0.
			if (cursor != null && cursor.moveToFirst()) {
				int CREATEDATE_INDEX = cursor.getColumnIndexOrThrow(CREATEDATE);
				time = cursor.getLong(CREATEDATE_INDEX);
			}
		} catch (Exception e) {
			e.printStackTrace();

		} finally {
			if (cursor != null)
				cursor.close();
		}
		return time;
	}
}
