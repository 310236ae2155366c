/*
 * Caches group records in t_group and answers membership questions by joining it with the
 * t_group_user table. Writes use SQLAdapter's writable database and reads use its readable one.
 * The insert, query, update and delete methods catch exceptions and log them through LogUtil
 * rather than throwing. insertOne deletes before it inserts, so as long as rows are only added
 * that way, each membership row in getList, userInGroup and searchGroup joins to at most one group
 * row. The reads that map full rows share LoadList.
 */
package com.solrano.message.lexunframemessageback.cache;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.solrano.message.frame.service.LogUtil;
import com.solrano.message.lexunframemessageback.bean.GroupBean;

import java.util.ArrayList;
import java.util.List;

public class DBGroup extends DBBase {
	public final static String tablename = "t_group";

	public final static String RID = "rid";
	public final static String GROUPID = "groupid";
	public final static String GROUPNAME = "groupname";
	public final static String GROUPICON = "groupicon";
	public final static String USERID = "userid";
	public final static String NICK = "nick";
	public final static String USERCOUNT = "usercount";
	public final static String ENTERTYPE = "entertype";
	public final static String NOTICE = "notice";
	public final static String WRITETIME = "writetime";
	private Context context = null;

	public DBGroup(Context context) {
		super(tablename);
		this.context = context;
	}

	@Override
	protected void createTable(SQLiteDatabase db) {
		// createIndex runs after the table exists; this class's createIndex is empty, so no index
		// is made on t_group.
		db.execSQL(getCreateSqlt());
		createIndex(db);
	}

	/**
	 * The 'if not exists' clause lets the statement run again without error when the table is
	 * already there.
	 */
	protected String getCreateSqlt() {
		String sqlstr = "create table if not exists " + tablename + " (";
		sqlstr += RID + " INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL,";
		sqlstr += GROUPID + " INTEGER,";
		sqlstr += GROUPNAME + " VARCHAR,";
		sqlstr += GROUPICON + " VARCHAR,";
		sqlstr += USERID + " INTEGER,";
		sqlstr += NICK + " VARCHAR,";
		sqlstr += USERCOUNT + " INTEGER,";
		sqlstr += ENTERTYPE + " INTEGER,";
		sqlstr += NOTICE + " VARCHAR,";
		sqlstr += WRITETIME + " LONG";
		sqlstr += ");";
		return sqlstr;
	}

	@Override
	protected void createIndex(SQLiteDatabase db) {

	}

	public void insertOne(GroupBean bean) {
		SQLiteDatabase db = SQLAdapter.getInstance(context).getWriteDatabase();
		ContentValues cv = new ContentValues();
		cv.clear();
		cv.put(GROUPID, bean.groupid);
		cv.put(GROUPNAME, bean.groupname);
		cv.put(GROUPICON, bean.groupicon);
		cv.put(USERID, bean.userid);
		cv.put(NICK, bean.nick);
		cv.put(USERCOUNT, bean.usercount);
		cv.put(ENTERTYPE, bean.entertype);
		cv.put(NOTICE, bean.notice);
		cv.put(WRITETIME, bean.writetime);

		try {
			// Deleting every row with this groupid before inserting turns the write into a
			// replace, so a successful insertOne leaves exactly one row for the group. If the
			// insert then fails, no row remains for that groupid.
			String where = "delete from " + tablename
					+ " where " + GROUPID + " = " + bean.groupid;
			db.execSQL(where);
			db.insert(tablename, null, cv);
		} catch (Exception e) {
			e.printStackTrace();
			LogUtil.writeLog(tablename + "-insertOne error:" + e.toString());
		}
	}

	public String getGroupName(int groupid) {
		// The empty string is returned both when the group is not cached and when the query fails;
		// only the first matching row is read.
		String groupname = "";
		SQLiteDatabase db = SQLAdapter.getInstance(context)
				.getReadableDatabase();
		String sql = "select " + GROUPNAME
				+ " from t_group where " + GROUPID + " = " + groupid;
		Cursor cursor = null;
		try {
			cursor = db.rawQuery(sql, null);
			if (cursor.moveToNext()) {
				groupname = cursor.getString(0);
			}
		} catch (Exception e) {
			LogUtil.writeLog(tablename + "-getGroupName error:" + e.toString());
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return groupname;
	}
	
	public int getAdminNum(int userid){
		SQLiteDatabase db = SQLAdapter.getInstance(context)
				.getReadableDatabase();
		// Counts the t_group rows whose stored userid matches the given user, and returns 0 on any
		// error.
		String sql = "select * from t_group where " + USERID + " = "
				+ userid;
		int num = 0;
		Cursor cursor = null;
		try {
			cursor = db.rawQuery(sql, null);
			if(cursor != null){
				num = cursor.getCount();
			}
		} catch (Exception e) {
			LogUtil.writeLog(tablename + "-getAdminNum error:" + e.toString());
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return num;
	}

	public void insertList(List<GroupBean> list) {
		// Each bean goes through insertOne, so a groupid repeated in the list ends up holding the
		// later bean. A null list throws NullPointerException from the loop.
		for (GroupBean bean : list) {
			this.insertOne(bean);
		}
	}

	public boolean userInGroup(int userid, int groupid) {
		SQLiteDatabase db = SQLAdapter.getInstance(context)
				.getReadableDatabase();

		// The inner join needs both a membership row in t_group_user and a cached t_group row, so
		// a membership for an uncached group answers false.
		String sql = "select a.* from " + tablename
				+ " a inner join t_group_user b on a." + GROUPID + " = b."
				+ GROUPID + " where b." + USERID + " = " + userid + " and b."
				+ GROUPID + " = " + groupid;
		boolean boolIn = false;
		Cursor cursor = null;
		try {

			cursor = db.rawQuery(sql, null);
			// Only the first row matters: the loop stops at once and acts as an existence check.
			while (cursor.moveToNext()) {
				boolIn = true;
				break;
			}
		} catch (Exception e) {
			LogUtil.writeLog(tablename + "-userInGroup error:" + e.toString());
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}

		return boolIn;
	}

	public GroupBean getOne(int groupid) {
		SQLiteDatabase db = SQLAdapter.getInstance(context)
				.getReadableDatabase();
		String sql = "select * from " + tablename
				+ " where " + GROUPID + " = " + groupid;
		Cursor cursor = null;
		try {
			cursor = db.rawQuery(sql, null);
			// An empty result returns null, as does a query failure.
			List<GroupBean> list = this.LoadList(cursor);
			// LoadList gives an empty list when nothing matches, so this size check is what
			// produces the null.
			if (list != null && list.size() > 0) {
				return list.get(0);
			}
		} catch (Exception e) {
			LogUtil.writeLog(tablename + "-getOne error:" + e.toString());
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return null;
	}

	public List<GroupBean> getList(int userid) {
		SQLiteDatabase db = SQLAdapter.getInstance(context)
				.getReadableDatabase();

		List<GroupBean> list = null;
		// Lists each cached group the user has a membership row for, with higher isadmin values
		// first. The result is an empty list when nothing matches and null if the query throws.
		String sql = "select a.* from " + tablename
				+ " a inner join t_group_user b on a." + GROUPID + " = b."
				+ GROUPID + " where b." + USERID + " = " + userid + " order by "
				+ "b.isadmin desc";
		Cursor cursor = null;
		try {
			cursor = db.rawQuery(sql, null);
			list = this.LoadList(cursor);
		} catch (Exception e) {
			LogUtil.writeLog(tablename + "-getList error:" + e.toString());
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return list;

	}

	public void updateEntertype(int groupid, int userid, int entertype) {
		SQLiteDatabase db = SQLAdapter.getInstance(context).getWriteDatabase();
		try {
			// Only the row whose stored userid equals the given user changes, so a call made for
			// any other user updates nothing.
			String where = "update " + tablename
					+ " set " + ENTERTYPE + " = " + entertype + " where "
					+ GROUPID + " = " + groupid + " and " + USERID + " = "
					+ userid;
			db.execSQL(where);
		} catch (Exception e) {
			LogUtil.writeLog(tablename + "-updateEntertype error:"
					+ e.toString());
		}
	}

	/**
	 * 
	 * @param type
	 *            1 更改组名，2更改通告，3更改entertype，4更改组图标
	 * @param groupid
	 * @param userid
	 * @param groupname
	 * @param groupnotice
	 * @param entertype
	 * @param groupicon
	 */
	public void groupEdit(int type, int groupid, int userid, String groupname,
			String groupnotice, int entertype, String groupicon) {
		SQLiteDatabase db = SQLAdapter.getInstance(context).getWriteDatabase();
		try {
			String where = "update " + tablename
					+ " set ";
			// String values are bound as ? arguments, while entertype is written into the SQL
			// text. For example, type 2 with groupid 5 and userid 7 gives "update t_group set
			// notice = ? where groupid = 5 and userid = 7" with args [groupnotice]. Any other type
			// leaves the set clause empty, so execSQL throws and the error is only logged.
			List<Object> args = new ArrayList<Object>();
			if (type == 1) {
				where += GROUPNAME + " = ?";
				args.add(groupname);
			} else if (type == 2) {
				where += NOTICE + " = ?";
				args.add(groupnotice);
			} else if (type == 3) {
				where += ENTERTYPE + " = " + entertype;
			} else if (type == 4) {
				where += GROUPICON + " = ?";
				args.add(groupicon);
			}
			where += " where " + GROUPID + " = " + groupid + " and " + USERID
					+ " = " + userid;
			db.execSQL(where, args.toArray());
		} catch (Exception e) {
			LogUtil.writeLog(tablename + "-groupEdit error:" + e.toString());
		}
	}

	public List<GroupBean> searchGroup(int userid, String searchstr) {
		SQLiteDatabase db = SQLAdapter.getInstance(context)
				.getReadableDatabase();

		List<GroupBean> list = null;
		String sql = "select a.* from " + tablename
				+ " a inner join t_group_user b on a." + GROUPID + " = b."
				+ GROUPID + " where b." + USERID + " = " + userid + " and (a."
				+ GROUPNAME + " like ? or a." + GROUPID
				+ " like ?) order by " + "b.isadmin desc";
		// The pattern matches the text anywhere in the name or in the groupid, which LIKE compares
		// as text. For example, "12" finds groupid 3124 and the name "team12". A null searchstr
		// becomes "%null%".
		String pattern = "%" + searchstr + "%";
		Cursor cursor = null;
		try {
			cursor = db.rawQuery(sql, new String[] { pattern, pattern });
			list = this.LoadList(cursor);
		} catch (Exception e) {
			LogUtil.writeLog(tablename + "-getList error:" + e.toString());
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return list;
	}

	public void deleteOne(int userid, int groupid, int isdismiss) {
		SQLiteDatabase db = SQLAdapter.getInstance(context).getWriteDatabase();
		try {
			// The membership row is always removed. The t_group row goes only when isdismiss is 1
			// and its stored userid matches; otherwise the cached group stays.
			String where = "delete from t_group_user where " + GROUPID + " = "
					+ groupid + " and " + USERID + " = " + userid;
			db.execSQL(where);

			// 如果群主，删除群
			if (isdismiss == 1) {
				where = "delete from " + tablename
						+ " where " + GROUPID + " = " + groupid + " and "
						+ USERID + " = " + userid;
				db.execSQL(where);
			}
		} catch (Exception e) {
			LogUtil.writeLog(tablename + "-deleteOne error:" + e.toString());
		}
	}

	private List<GroupBean> LoadList(Cursor cursor) {
		List<GroupBean> list = new ArrayList<GroupBean>();
		// getColumnIndexOrThrow throws IllegalArgumentException when a column is missing, so the
		// cursor must carry every t_group column, as select * and a.* do. The caller's catch then
		// logs the error. rid is not read, and an empty cursor yields an empty list, not null.
		int groupidIndex = cursor.getColumnIndexOrThrow(GROUPID);
		int groupnameIndex = cursor.getColumnIndexOrThrow(GROUPNAME);
		int groupiconIndex = cursor.getColumnIndexOrThrow(GROUPICON);
		int useridIndex = cursor.getColumnIndexOrThrow(USERID);
		int nickIndex = cursor.getColumnIndexOrThrow(NICK);
		int usercountIndex = cursor.getColumnIndexOrThrow(USERCOUNT);
		int entertypeIndex = cursor.getColumnIndexOrThrow(ENTERTYPE);
		int noticeIndex = cursor.getColumnIndexOrThrow(NOTICE);
		int writetimeIndex = cursor.getColumnIndexOrThrow(WRITETIME);
		while (cursor.moveToNext()) {
			GroupBean m = new GroupBean();
			m.groupid = cursor.getInt(groupidIndex);
			m.groupname = cursor.getString(groupnameIndex);
			m.groupicon = cursor.getString(groupiconIndex);
			m.userid = cursor.getInt(useridIndex);
			m.nick = cursor.getString(nickIndex);
			m.usercount = cursor.getInt(usercountIndex);
			m.entertype = cursor.getInt(entertypeIndex);
			m.notice = cursor.getString(noticeIndex);
			m.writetime = cursor.getLong(writetimeIndex);
			list.add(m);
		}
		return list;
	}
}
