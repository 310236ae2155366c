/*
 * Records, per recipient, the delivery state of a message sent to a group, keyed by msgrid, which
 * updateSendState treats as the rid of a t_message row. insert writes one pending row per
 * recipient, and updateSendState moves rows forward and marks the parent message done once none
 * are pending. getList reads a message's rows back as GroupSendMessageBean objects. The data
 * methods catch exceptions and log them through LogUtil.
 */
package com.solrano.message.lexunframemessageback.cache;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.solrano.message.frame.service.LogUtil;
import com.solrano.message.lexunframemessageback.bean.GroupSendBean;
import com.solrano.message.lexunframemessageback.bean.GroupSendMessageBean;

import java.util.ArrayList;
import java.util.List;

public class DBGroupMessage extends DBBase {
	public final static String tablename = "t_group_message";

	public final String RID = "rid";
	public final String GROUPID = "groupid";
	public final String MSGRID = "msgrid";
	public final String USERID = "userid";
	public final String NICK = "nick";
	public final String CONTENT = "content";
	public final String ERRORMSG = "errormsg";
	public final String SENDSTATE = "sendstate";
	public final String WRITETIME = "writetime";
	private Context context = null;

	public DBGroupMessage(Context context) {
		super(tablename);
		this.context = context;
	}

	@Override
	protected void createTable(SQLiteDatabase db) {
		db.execSQL(getCreateSqlt());
		createIndex(db);
	}

	protected String getCreateSqlt() {
		String sqlstr = "create table if not exists " + tablename + " (";
		sqlstr += RID + " INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL,";
		sqlstr += GROUPID + " INTEGER,";
		sqlstr += MSGRID + " INTEGER,";
		sqlstr += USERID + " INTEGER,";
		sqlstr += NICK + " VARCHAR,";
		sqlstr += CONTENT + " VARCHAR,";
		sqlstr += ERRORMSG + " VARCHAR,";
		sqlstr += SENDSTATE + " INTEGER,";
		sqlstr += WRITETIME + " LONG";
		sqlstr += ");";
		return sqlstr;
	}

	@Override
	protected void createIndex(SQLiteDatabase db) {

	}

	/**
	 * Each row starts at sendstate 0 with an empty errormsg and the current time. A failed insert
	 * is logged, and the loop in insert still writes the remaining recipients.
	 */
	private void insertOne(GroupSendBean bean, Long msgrid, String content) {
		SQLiteDatabase db = SQLAdapter.getInstance(context).getWriteDatabase();
		try {
			ContentValues cv = new ContentValues();
			cv.clear();
			cv.put(GROUPID, bean.groupid);
			cv.put(MSGRID, msgrid);
			cv.put(USERID, bean.userid);
			cv.put(NICK, bean.nick);
			cv.put(CONTENT, content);
			cv.put(ERRORMSG, "");
			cv.put(SENDSTATE, 0);
			cv.put(WRITETIME, System.currentTimeMillis());
			db.insert(tablename, null, cv);
		} catch (Exception e) {
			LogUtil.writeLog(tablename + "-insertOne error:" + e.toString());
		}
	}

	public void insert(List<GroupSendBean> list, Long msgrid, String content) {
		// A null or empty recipient list writes nothing; otherwise each bean becomes its own row
		// sharing msgrid and content.
		if (list == null || list.size() == 0) {
			return;
		}

		for (int i = 0; i < list.size(); i++) {
			this.insertOne(list.get(i), msgrid, content);
		}
	}

	public void updateSendState(Long msgrid, int userid, int sendstate,
			String errormsg) {
		SQLiteDatabase db = SQLAdapter.getInstance(context).getWriteDatabase();
		Cursor cursor = null;
		try {
			String where = "";
			// A userid of 10000 or more limits the update to that recipient; smaller values, such
			// as 0, update every pending row of the message.
			if (userid >= 10000) {
				where = " and " + USERID + " = " + userid;
			}
			// Rows already at sendstate 3 or above are left alone, so a later call cannot
			// overwrite a final state.
			String sql = "update " + tablename
					+ " set " + SENDSTATE + " = " + sendstate + " where "
					+ MSGRID + " = " + msgrid+where+" and "+SENDSTATE+" < 3";
			db.execSQL(sql);

			// For example, take msgrid 40 with recipients 10001 and 10002, both at 0. Setting
			// 10001 to 3 leaves 10002 pending, so this select finds a row and t_message is
			// untouched. Setting 10002 to 3 next leaves none, so t_message row 40 is set to 3, but
			// only if its objuserid is negative.
			sql = "select * from " + tablename + " where " + MSGRID + " = "
					+ msgrid + " and "+SENDSTATE+" < 3 limit 1";
			cursor = db.rawQuery(sql, null);
			// once no recipient is still pending, the message itself counts as sent
			if (cursor.getCount() == 0) {
				sql = "update t_message set sendstate = 3 where rid = "
						+ msgrid + " and objuserid < 0";
				db.execSQL(sql);
			}
		} catch (Exception e) {
			LogUtil.writeLog(tablename + "-updateSendState error:"
					+ e.toString());
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
	}

	public List<GroupSendMessageBean> getList(int msgrid) {
		SQLiteDatabase db = SQLAdapter.getInstance(context)
				.getReadableDatabase();
		List<GroupSendMessageBean> list = null;
		Cursor c = null;
		try {
			// Rows with the highest sendstate come first, and rows within one state keep insertion
			// order. The result is null when the message has no rows or the query fails.
			String sql = "select * from " + tablename
					+ " where " + MSGRID + " = " + msgrid + " order by "
					+ SENDSTATE + " desc, "+RID+" asc";
			// This cursor is closed once the list has been loaded.
			c = db.rawQuery(sql, null);
			list = loadList(c);
		} catch (Exception e) {
			LogUtil.writeLog(tablename + "-getList error:" + e.toString());
		} finally {
			if (c != null) {
				c.close();
			}
		}
		return list;
	}

	private List<GroupSendMessageBean> loadList(Cursor cursor) {
		// Unlike the t_group loader, an empty cursor gives null rather than an empty list, so
		// callers must handle null.
		if (cursor == null || cursor.getCount() == 0)
			return null;

		List<GroupSendMessageBean> list = new ArrayList<GroupSendMessageBean>();
		// A missing column makes getColumnIndexOrThrow throw; getList's catch logs the error and
		// returns null.
		int ridIndex = cursor.getColumnIndexOrThrow(RID);
		int groupidIndex = cursor.getColumnIndexOrThrow(GROUPID);
		int msgridIndex = cursor.getColumnIndexOrThrow(MSGRID);
		int useridIndex = cursor.getColumnIndexOrThrow(USERID);
		int nickIndex = cursor.getColumnIndexOrThrow(NICK);
		int contentIndex = cursor.getColumnIndexOrThrow(CONTENT);
		int errormsgIndex = cursor.getColumnIndexOrThrow(ERRORMSG);
		int sendstateIndex = cursor.getColumnIndexOrThrow(SENDSTATE);
		int writetimeIndex = cursor.getColumnIndexOrThrow(WRITETIME);
		while (cursor.moveToNext()) {
			GroupSendMessageBean m = new GroupSendMessageBean();
			m.rid = cursor.getInt(ridIndex);
			m.groupid = cursor.getInt(groupidIndex);
			m.msgrid = cursor.getInt(msgridIndex);
			m.userid = cursor.getInt(useridIndex);
			m.nick = cursor.getString(nickIndex);
			m.content = cursor.getString(contentIndex);
			m.errormsg = cursor.getString(errormsgIndex);
			m.sendstate = cursor.getInt(sendstateIndex);
			m.writetime = cursor.getLong(writetimeIndex);
			list.add(m);
		}
		return list;
	}
}
