/*
 * Caches forum topic lists in a local SQLite table, with each row tagged by a caller-supplied
 * channel id and list type, so that a list can be replaced, read back or aged as one group. Every
 * method gets its database through the SQLAdapter singleton, using the stored Context. insert
 * replaces a single topic. insertAll clears a group with deleteAll and then writes the new list in
 * one transaction. get selects a group and turns the rows into TopicBean objects through loadList,
 * and getLastUpdateTimme reads the stored creation time of one row in a group. Exceptions are
 * caught inside each method and printed or logged, not passed to callers.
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
 * 帖子db对象
 */
public class DBTopic extends DBBase {

	/**
	 * The table name goes to DBBase, and the context is kept for the SQLAdapter.getInstance calls
	 * that every read and write makes.
	 */
	public DBTopic(Context context) {
		super(TABLENAME);
		this.context = context;
	}

	/**
	 * Set only in the constructor and used only to look up the SQLAdapter singleton.
	 */
	private Context context;

	public static final String TABLENAME = "t_topic";
	/**
	 * Local autoincrement key, separate from the topic's own id; no method here writes it or reads
	 * it back.
	 */
	public static final String RID = "rid";
	public static final String ID = "id";
	public static final String USERID = "userid";
	public static final String ISGOOD = "isgood";
	public static final String ISTOP = "istop";
	public static final String GAMEVALUE = "gamevalue";
	/**
	 * The constant is spelled TPYEFLAG, but the column it names is typeflag, which loadList reads
	 * into bean.typeflag.
	 */
	public static final String TPYEFLAG = "typeflag";
	public static final String READCOUNT = "readcount";
	public static final String RLYCOUNT = "rlycount";
	public static final String IP = "ip";
	public static final String QT = "qt";
	public static final String BID = "bid";
	public static final String DIGG = "digg";
	public static final String TOTALPAGE = "totalpage";
	public static final String HIDEFLAG = "hideflag";
	public static final String NICK = "nick";
	public static final String MYSIGN = "mysign";
	public static final String TITLE = "title";
	public static final String HEADIMG = "headimg";
	public static final String BNAME = "bname";
	public static final String WRITETIME = "writetime";
	public static final String TOPTYPE = "toptype";
	public static final String GAMEFLAG = "gameflag";
	public static final String REPLYTIME = "replytime";
	public static final String CONTENT = "content";
	public static final String IMGURL = "imgurl";
	/**
	 * Filled only by insertAll, where every row of a batch gets the same value; insert never sets
	 * this column.
	 */
	public static final String TOTAL = "total";
	public static final String IS_LOCK = "islock";
	public static final String CID = "cid";
	public static final String CNAME = "cname";
	public static final String URANK = "urank";
	public static final String CANAMEAGE = "canmanage";

	/**
	 * These columns map to the bean fields post_timestamp and rly_timestamp; get sorts by
	 * rly_datestamp.
	 */
	public static final String POST_DATESTAMP = "post_datestamp";
	public static final String RLY_DATESTAMP = "rly_datestamp";
	/**
	 * These two values do not come from the bean; callers pass them to group rows, and -1 as
	 * innerchannelid means every channel of a type in deleteAll, get and getLastUpdateTimme.
	 */
	public static final String INNERCHANNELID = "innerchannelid";
	public static final String INNERTYPE = "innertype";
	/**
	 * Holds the local System.currentTimeMillis() at insert time, not a server time;
	 * getLastUpdateTimme and get for type 4 use it.
	 */
	public static final String CREATEDATE = "createdate";

	@Override
	protected void createTable(SQLiteDatabase db) {
		// Columns are built by string concatenation in the order below, and IF NOT EXISTS lets
		// this run again on an existing database without error.
		String sqlstr = "CREATE TABLE IF NOT EXISTS " + TABLENAME + " (";
		sqlstr += RID + " INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL,";
		sqlstr += ID + " INTEGER,";
		sqlstr += USERID + " INTEGER,";
		sqlstr += ISGOOD + " INTEGER,";
		sqlstr += ISTOP + " INTEGER,";
		sqlstr += GAMEVALUE + " INTEGER,";
		sqlstr += TPYEFLAG + " INTEGER,";
		sqlstr += READCOUNT + " INTEGER,";
		sqlstr += RLYCOUNT + " INTEGER,";
		sqlstr += IP + " VARCHAR,";
		sqlstr += QT + " INTEGER,";
		sqlstr += BID + " INTEGER,";
		sqlstr += DIGG + " INTEGER,";
		sqlstr += TOTALPAGE + " INTEGER,";
		sqlstr += HIDEFLAG + " INTEGER,";
		sqlstr += NICK + " VARCHAR,";
		sqlstr += MYSIGN + " VARCHAR,";
		sqlstr += TITLE + " VARCHAR,";
		sqlstr += HEADIMG + " VARCHAR,";
		sqlstr += BNAME + " VARCHAR,";
		sqlstr += WRITETIME + " VARCHAR,";
		sqlstr += TOPTYPE + " INTEGER,";
		sqlstr += GAMEFLAG + " INTEGER,";
		sqlstr += REPLYTIME + " VARCHAR,";
		sqlstr += CONTENT + " VARCHAR,";
		sqlstr += IMGURL + " VARCHAR,";
		sqlstr += POST_DATESTAMP + " BIGINT,";
		sqlstr += RLY_DATESTAMP + " BIGINT,";
		sqlstr += TOTAL + " INTEGER,";
		sqlstr += IS_LOCK + " INTEGER,";
		sqlstr += CID + " INTEGER,";
		sqlstr += CNAME + " VARCHAR,";
		sqlstr += URANK + " VARCHAR,";
		sqlstr += CANAMEAGE + " INTEGER,";
		sqlstr += INNERCHANNELID + " INTEGER,";
		sqlstr += INNERTYPE + " INTEGER,";
		sqlstr += CREATEDATE + " BIGINT";
		sqlstr += ");";

		db.execSQL(sqlstr);
		// createIndex has an empty body, so the table has no indexes beyond the primary key.
		this.createIndex(db);
	}

	@Override
	protected void createIndex(SQLiteDatabase db) {
		
	}

	/**
	 * Removes the table with all cached rows; a later createTable builds it again empty.
	 */
	protected void dropTable(SQLiteDatabase db) {
		String sqlstr = "drop table if exists " + TABLENAME;
		db.execSQL(sqlstr);
	}

	/**
	 * Replaces one topic: the delete matches on id and innertype only, so a copy under another
	 * channel is removed too. For example, if topic 42 of type 1 is stored under channel 3,
	 * insert(5, 1, bean42) leaves only the channel 5 row.
	 */
	public void insert(int innerchannelid, int innertype, TopicBean bean) {
		try {
			SQLAdapter sqlAdapter = SQLAdapter.getInstance(context);
			SQLiteDatabase db = sqlAdapter.getWriteDatabase();
			ContentValues cv = new ContentValues();
			cv.clear();
			// Debug print to standard output of the time this insert starts.
			System.out
					.println("插入的时间为" + System.currentTimeMillis());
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
			cv.put(IS_LOCK, bean.islock);
			cv.put(CID, bean.cid);
			cv.put(CNAME, bean.cname);
			cv.put(URANK, bean.urank);
			cv.put(RLYCOUNT, bean.rlycount);
			cv.put(CANAMEAGE, bean.canmanage);
			cv.put(INNERCHANNELID, innerchannelid);
			cv.put(INNERTYPE, innertype);
			// Stamps the row with the time it is written; the bean's own createdate is not used.
			cv.put(CREATEDATE, System.currentTimeMillis());
			// The values are concatenated into the SQL, so id and innertype are plain ints and the
			// delete must run before the insert to avoid a duplicate row.
			String sql = "delete from " + TABLENAME + " where id = " + bean.id
					+ " and " + INNERTYPE + " = " + innertype;
			db.execSQL(sql);
			db.insert(TABLENAME, null, cv);
		} catch (Throwable ex) {
			ex.printStackTrace();
			LogUtil.writeLog(TABLENAME + "-insert error:" + ex.toString());
		}
	}

	/**
	 * Convenience overload that stores 0 in the total column of every row.
	 */
	public void insertAll(int innerchannelid, int innertype,
			List<TopicBean> list) {
		insertAll(innerchannelid, innertype, list, 0);
	}

	/**
	 * A null or empty list returns at once and leaves the cached group as it was. Otherwise
	 * deleteAll runs first, outside the transaction, so rolling back the inserts does not bring
	 * the deleted rows back.
	 */
	public void insertAll(int innerchannelid, int innertype,
			List<TopicBean> list, int total) {
		try {
			if (list != null && list.size() > 0) {
				deleteAll(innerchannelid, innertype);
				SQLAdapter sqlAdapter = SQLAdapter.getInstance(context);
				SQLiteDatabase db = null;
				try {
					db = sqlAdapter.getWriteDatabase();
					// Grouping the inserts in one transaction commits them together; if a put or
					// insert throws, setTransactionSuccessful is skipped and endTransaction rolls
					// the batch back.
					db.beginTransaction();
					for (TopicBean bean : list) {
						ContentValues cv = new ContentValues();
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
						// The same total is stored on every row, and loadList copies it back into
						// each bean.
						cv.put(TOTAL, total);
						cv.put(IS_LOCK, bean.islock);
						cv.put(CID, bean.cid);
						cv.put(CNAME, bean.cname);
						cv.put(URANK, bean.urank);
						cv.put(RLYCOUNT, bean.rlycount);
						cv.put(CANAMEAGE, bean.canmanage);
						cv.put(INNERCHANNELID, innerchannelid);
						cv.put(INNERTYPE, innertype);
						// Each row reads the clock separately, so rows of one batch can differ by
						// a few milliseconds.
						cv.put(CREATEDATE, System.currentTimeMillis());
						db.insert(TABLENAME, null, cv);
					}
					db.setTransactionSuccessful();
				} catch (Exception ex) {
					ex.printStackTrace();
				} finally {
					try {
						// Commits if setTransactionSuccessful was reached and rolls back
						// otherwise; it runs whether or not the loop threw.
						db.endTransaction();
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * Deletes the topic with this id from every channel of the given type, because the channel id
	 * is not part of the condition.
	 */
	public void deletebyId(int innertype, int id) {
		try {
			SQLAdapter sqlAdapter = SQLAdapter.getInstance(context);
			SQLiteDatabase db = sqlAdapter.getWriteDatabase();

			String sql = "delete from " + TABLENAME + " where "
					+ INNERTYPE + " = " + innertype + " and " + ID + " = "
					+ id;
			db.execSQL(sql);
		} catch (Throwable ex) {
			ex.printStackTrace();
			LogUtil.writeLog(TABLENAME + "-deleteAll error:" + ex.toString());
		}
	}

	/**
	 * Deletes one group, or with innerchannelid -1 every row of the type; insertAll calls it
	 * before writing a new list.
	 */
	public void deleteAll(int innerchannelid, int innertype) {
		try {
			SQLAdapter sqlAdapter = SQLAdapter.getInstance(context);
			SQLiteDatabase db = sqlAdapter.getWriteDatabase();

			String sql = "delete from " + TABLENAME + " where "
					+ INNERTYPE + " = " + innertype + " and " + INNERCHANNELID
					+ " = " + innerchannelid;
			String sql_bak = "delete from " + TABLENAME + " where "
					+ INNERTYPE + " = " + innertype;
			// The -1 check picks the type-only statement built above.
			if (innerchannelid == -1) {
				sql = sql_bak;
			}
			db.execSQL(sql);

		} catch (Throwable ex) {
			ex.printStackTrace();
			LogUtil.writeLog(TABLENAME + "-deleteAll error:" + ex.toString());
		}
	}

	/**
	 * Returns rows in ascending rly_datestamp order, either for one channel or, with -1, for the
	 * whole type. The result is an empty list when nothing matches and null when the query throws
	 * before loadList returns.
	 */
	public List<TopicBean> get(int innerchannelid, int innertype) {
		List<TopicBean> list = null;
		Cursor cur = null;
		try {
			SQLAdapter sqAdapter = SQLAdapter.getInstance(context);
			SQLiteDatabase db = sqAdapter.getReadableDatabase();
			String sql = null;
			String sql_byId = "select * from " + TABLENAME
					+ " where " + INNERTYPE + " = " + innertype + " and "
					+ INNERCHANNELID + " = " + innerchannelid + " order by "
					+ RLY_DATESTAMP;
			String sql_byType = "select * from " + TABLENAME
					+ " where " + INNERTYPE + " = " + innertype + " order by "
					+ RLY_DATESTAMP;
			if (innerchannelid == -1) {
				sql = sql_byType;
			} else {
				sql = sql_byId;
			}
			// Type 4 overrides the choice above: every row of that type, newest createdate first,
			// with no channel filter.
			if (innertype == 4) {
				sql = "select * from " + TABLENAME + " where "
						+ INNERTYPE + " = " + innertype + " order by "
						+ CREATEDATE + " desc";
			}
			// Passing null selection arguments works because all values are already concatenated
			// into the SQL.
			cur = db.rawQuery(sql, null);
			list = loadList(cur);
		} catch (Throwable ex) {
			// On failure the list stays null and only a log line is written, so callers must
			// handle a null result.
			LogUtil.writeLog(TABLENAME + "-select error:" + ex.toString());
		} finally {
			try {
				if (cur != null) {
					cur.close();
					cur = null;
				}
			} catch (Exception ex) {

			}
		}
		return list;
	}

	/**
	 * Column indexes are looked up once, before the loop. A null or empty cursor gives an empty
	 * list, and any error partway through is swallowed, returning the beans read so far. The rid,
	 * innerchannelid and innertype columns are not copied into the bean.
	 */
	private List<TopicBean> loadList(Cursor cur) {
		List<TopicBean> list = new ArrayList<TopicBean>();
		if (cur != null && cur.getCount() > 0) {
			try {
				int ID_INDEX = cur.getColumnIndexOrThrow(ID);
				int USERID_INDEX = cur.getColumnIndexOrThrow(USERID);
				int ISGOOD_INDEX = cur.getColumnIndexOrThrow(ISGOOD);
				int ISTOP_INDEX = cur.getColumnIndexOrThrow(ISTOP);
				int TPYEFLAG_INDEX = cur.getColumnIndexOrThrow(TPYEFLAG);
				int GAMEVALUE_INDEX = cur.getColumnIndexOrThrow(GAMEVALUE);
				int READCOUNT_INDEX = cur.getColumnIndexOrThrow(READCOUNT);
				int IP_INDEX = cur.getColumnIndexOrThrow(IP);
				int QT_INDEX = cur.getColumnIndexOrThrow(QT);
				int BID_INDEX = cur.getColumnIndexOrThrow(BID);
				int DIGG_INDEX = cur.getColumnIndexOrThrow(DIGG);
				int TOTALPAGE_INDEX = cur.getColumnIndexOrThrow(TOTALPAGE);
				int HIDEFLAG_INDEX = cur.getColumnIndexOrThrow(HIDEFLAG);
				int NICK_INDEX = cur.getColumnIndexOrThrow(NICK);
				int MYSIGN_INDEX = cur.getColumnIndexOrThrow(MYSIGN);
				int TITLE_INDEX = cur.getColumnIndexOrThrow(TITLE);
				int HEADIMG_INDEX = cur.getColumnIndexOrThrow(HEADIMG);
				int BNAME_INDEX = cur.getColumnIndexOrThrow(BNAME);
				int WRITETIME_INDEX = cur.getColumnIndexOrThrow(WRITETIME);
				int TOPTYPE_INDEX = cur.getColumnIndexOrThrow(TOPTYPE);
				int GAMEFLAG_INDEX = cur.getColumnIndexOrThrow(GAMEFLAG);
				int REPLYTIME_INDEX = cur.getColumnIndexOrThrow(REPLYTIME);
				int CONTENT_INDEX = cur.getColumnIndexOrThrow(CONTENT);
				int IMGURL_INDEX = cur.getColumnIndexOrThrow(IMGURL);
				int POST_DATESTAMP_INDEX = cur
						.getColumnIndexOrThrow(POST_DATESTAMP);
				int RLY_DATESTAMP_INDEX = cur
						.getColumnIndexOrThrow(RLY_DATESTAMP);
				int RLYCOUNT_INDEX = cur.getColumnIndexOrThrow(RLYCOUNT);
				int TOTAL_INDEX = cur.getColumnIndexOrThrow(TOTAL);
				int IS_LOCK_INDEX = cur.getColumnIndexOrThrow(IS_LOCK);
				int CID_INDEX = cur.getColumnIndexOrThrow(CID);
				int CNAME_INDEX = cur.getColumnIndexOrThrow(CNAME);
				int URANK_INDEX = cur.getColumnIndexOrThrow(URANK);
				int CANAMEAGE_INDEX = cur.getColumnIndexOrThrow(CANAMEAGE);
				int CREATEDATE_INDEX = cur.getColumnIndexOrThrow(CREATEDATE);
				// A cursor fresh from rawQuery sits before its first row, so moveToNext visits
				// every row starting at the first.
				while (cur.moveToNext()) {
					TopicBean bean = new TopicBean();

					bean.id = cur.getInt(ID_INDEX);
					bean.userid = cur.getInt(USERID_INDEX);
					bean.isgood = cur.getInt(ISGOOD_INDEX);
					bean.istop = cur.getInt(ISTOP_INDEX);
					bean.typeflag = cur.getInt(TPYEFLAG_INDEX);
					bean.gamevalue = cur.getInt(GAMEVALUE_INDEX);
					bean.readcount = cur.getInt(READCOUNT_INDEX);
					bean.ip = cur.getString(IP_INDEX);
					bean.qt = cur.getInt(QT_INDEX);
					bean.bid = cur.getInt(BID_INDEX);
					bean.digg = cur.getInt(DIGG_INDEX);
					bean.totalpage = cur.getInt(TOTALPAGE_INDEX);
					bean.hideflag = cur.getInt(HIDEFLAG_INDEX);
					bean.nick = cur.getString(NICK_INDEX);
					bean.mysign = cur.getString(MYSIGN_INDEX);
					bean.title = cur.getString(TITLE_INDEX);
					bean.headimg = cur.getString(HEADIMG_INDEX);
					bean.bname = cur.getString(BNAME_INDEX);
					bean.writetime = cur.getString(WRITETIME_INDEX);
					bean.toptype = cur.getInt(TOPTYPE_INDEX);
					bean.gameflag = cur.getInt(GAMEFLAG_INDEX);
					bean.gamevalue = cur.getInt(GAMEVALUE_INDEX);
					bean.replytime = cur.getString(REPLYTIME_INDEX);
					bean.content = cur.getString(CONTENT_INDEX);
					bean.imgurl = cur.getString(IMGURL_INDEX);
					bean.post_timestamp = cur.getLong(POST_DATESTAMP_INDEX);
					bean.rly_timestamp = cur.getLong(RLY_DATESTAMP_INDEX);
					bean.rlycount = cur.getInt(RLYCOUNT_INDEX);
					bean.total = cur.getInt(TOTAL_INDEX);
					bean.islock = cur.getInt(IS_LOCK_INDEX);
					bean.cid = cur.getInt(CID_INDEX);
					bean.cname = cur.getString(CNAME_INDEX);
					bean.urank = cur.getString(URANK_INDEX);
					bean.canmanage = cur.getInt(CANAMEAGE_INDEX);
					bean.createdate = cur.getLong(CREATEDATE_INDEX);
					list.add(bean);
				}

			} catch (Throwable ex) {

			}
		}
		return list;
	}

	/**
	 * Returns the createdate of one row in the group, or 0 when the group is empty or the query
	 * throws. With LIMIT 0,1 and no ORDER BY, SQLite may return any matching row. Rows from one
	 * insertAll call differ only by milliseconds, so the value is close to the batch's write time.
	 */
	public long getLastUpdateTimme(int innerchannelid, int innertype) {
		Cursor cur = null;
		long tempcreatedate = 0;
		try {
			SQLAdapter sqAdapter = SQLAdapter.getInstance(context);
			SQLiteDatabase db = sqAdapter.getReadableDatabase();
			String sql = null;
			String sql_bak = "select " + CREATEDATE + " from " + TABLENAME
					+ " where " + INNERTYPE + " = " + innertype + " limit 0,1";
			sql = sql_bak;
			// Without -1 the query is narrowed to one channel; otherwise the type-only statement
			// is kept.
			if (innerchannelid != -1) {
				sql = "select " + CREATEDATE + " from " + TABLENAME + " where "
						+ INNERTYPE + " = " + innertype + " and "
						+ INNERCHANNELID + " = " + innerchannelid
						+ " limit 0,1";
			}
			cur = db.rawQuery(sql, null);
			// moveToFirst returns false when there are no rows, which leaves the result at 0.
			if (cur != null && cur.moveToFirst()) {
				int CREATEDATE_INDEX = cur.getColumnIndexOrThrow(CREATEDATE);
				tempcreatedate = cur.getLong(CREATEDATE_INDEX);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cur != null) {
				cur.close();
			}
		}
		return tempcreatedate;
	}
}
