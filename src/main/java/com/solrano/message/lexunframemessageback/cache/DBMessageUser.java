/*
 * Stores each owner user's contacts in one SQLite table, where a row is keyed in practice by the
 * pair userid plus mainuserid (the owner). Every public method fetches a database from the
 * SQLAdapter singleton, calls the inherited syncDeal on it, runs its SQL and logs any exception
 * instead of throwing. Read methods map rows through LoadList, which needs a msgcount column.
 * getList supplies it by summing t_session per contact, and the other reads add a literal 0
 * msgcount. Insert refuses a second row for the same pair, while update changes only an existing
 * row.
 */
package com.solrano.message.lexunframemessageback.cache;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.solrano.message.lexunframemessageback.LogUtil;
import com.solrano.message.lexunframemessageback.bean.MessageUser;

import java.util.ArrayList;
import java.util.List;

/**
 * 联系人表
 * 
 */
public class DBMessageUser extends DBBase {
	/**
	 * Passed to the DBBase constructor and concatenated into every SQL statement below.
	 */
	public static final String tablename = "t_message_user";

	private Context context;

	/**
	 * Column names are instance fields, so they are read through an instance even inside the
	 * static-free SQL builders.
	 */
	public final String RID = "rid";
	public final String USERID = "userid";
	public final String NICK = "nick";
	public final String LXT = "lxt";
	public final String USERFACE = "userface";
	public final String ORDERNUM = "ordernum";
	public final String MAINUSERID = "mainuserid";

	public final String WRITETIME = "writetime";
	
	public DBMessageUser(Context context) {
		super(tablename);

		this.context = context;
	}

	@Override
	protected void createTable(SQLiteDatabase index_db) {
		// The statement uses create table if not exists, so running it against an existing table
		// leaves the table and its rows untouched.
		index_db.execSQL(getCreateSqlt());
		// The index hook has an empty body, so the table gets no indexes beyond the primary key.
		createIndex(index_db);
	}

	protected String getCreateSqlt() {
		String sqlstr = "create table if not exists "+ tablename + " (";
		sqlstr += RID + " INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL,";
		sqlstr += USERID + " INTEGER,";
		sqlstr += NICK + " VARCHAR,";
		sqlstr += LXT + " VARCHAR,";
		sqlstr += USERFACE + " VARCHAR,";
		sqlstr += ORDERNUM + " INTEGER,";
		sqlstr += MAINUSERID + " INTEGER,";
		// Holds System.currentTimeMillis() from insert; update never rewrites it.
		sqlstr += WRITETIME + " LONG";
		sqlstr += ");";

		return sqlstr;
	}

	@Override
	protected void createIndex(SQLiteDatabase index_db) {
	}

	public void insert(MessageUser c) {
		// A contact without a non-empty lxt is silently dropped; TextUtils.isEmpty covers both
		// null and "".
		if (c == null || c.lxt == null || TextUtils.isEmpty(c.lxt)) {
			return;
		}

		ContentValues cv = new ContentValues();
		
		SQLiteDatabase write_db = SQLAdapter.getInstance(context)
				.getWriteDatabase();
		syncDeal(write_db);
		
		// The ids are ints, so concatenating them yields a plain numeric comparison, e.g. userid =
		// 42 and mainuserid = 7.
		String sql = "select * from " + tablename + " where "+USERID+" = " + c.userid
				+ " and "+MAINUSERID+" = " + c.mainuserid;

		Cursor cursor = null;
		try {
			cursor = write_db.rawQuery(sql, null);

			// Returning here still runs the finally block, so the cursor is closed; an existing
			// pair is neither duplicated nor refreshed.
			if (cursor.getCount() > 0) {
				// 说明已经存在
				return;
			}

			// 执行插入操作
			cv.clear();
			cv.put(USERID, c.userid);
			cv.put(NICK, c.nick);
			cv.put(LXT, c.lxt);
			cv.put(USERFACE, c.userface);
			cv.put(ORDERNUM, c.ordernum);
			cv.put(MAINUSERID, c.mainuserid);

			cv.put(WRITETIME, System.currentTimeMillis());
			write_db.insert(tablename, null, cv);
		} catch (Exception ex) {
			LogUtil.writeLog(tablename + "-insert error:" + ex.toString());
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
	}

	/**
	 * Matches on userid alone, so the same contact's face changes under every owner; the face text
	 * is bound as an argument.
	 */
	public void updateFace(int userid, String userface) {
		SQLiteDatabase write_db = SQLAdapter.getInstance(context)
				.getWriteDatabase();

		try {
			String sql = "update " + tablename + " set "+USERFACE+" = ?"
					+ " where "+USERID+" = " + userid;
			write_db.execSQL(sql, new Object[] { userface });
		} catch (Exception ex) {
			LogUtil.writeLog(tablename + "-updateFace error:" + ex.toString());
		}
	}

	/**
	 * 更新
	 * 
	 * @param c
	 */
	public void update(MessageUser c) {
		// Same guard as insert: a null or empty lxt means nothing is written.
		if (c == null || c.lxt == null || TextUtils.isEmpty(c.lxt)) {
			return;
		}

		ContentValues cv = new ContentValues();
		SQLiteDatabase write_db = SQLAdapter.getInstance(context)
				.getWriteDatabase();
		syncDeal(write_db);
		
		try {

			// 更新操作
			cv.clear();
			cv.put(NICK, c.nick);
			cv.put(LXT, c.lxt);
			// An empty or null face leaves the stored face unchanged rather than blanking it.
			if (c.userface != null && !TextUtils.isEmpty(c.userface)) {
				// 只更新联系人头像不为空的情况
				cv.put(USERFACE, c.userface);
			}
			cv.put(ORDERNUM, c.ordernum);
			// Keyed on both ids; if no row matches, zero rows change and nothing is inserted, and
			// writetime and mainuserid stay as they were.
			write_db.update(tablename, cv, USERID + "=? and "+MAINUSERID+"=?",
					new String[] { "" + c.userid, "" + c.mainuserid });
		} catch (Exception ex) {
			LogUtil.writeLog(tablename + "-update error:" + ex.toString());
		}
	}

	/**
	 * 取列表
	 * 
	 * @param mainUserid
	 * @return
	 */
	public List<MessageUser> getList(int mainUserid) {
		List<MessageUser> list = new ArrayList<MessageUser>();

		SQLiteDatabase read_db = SQLAdapter.getInstance(context)
				.getReadableDatabase();
		syncDeal(read_db);
		// The subquery sums msgcount per userid across all of t_session without filtering by
		// owner; contacts with no session rows get NULL msgcount from the left join. Rows come
		// back in ascending ordernum.
		String sql = "select a.*, b.msgcount msgcount from " + tablename
				+ " a left join (select "+USERID+", sum(msgcount) msgcount from t_session"
				+ " group by "+USERID+") b on a." + USERID + " = b."+USERID+" where "
				+ MAINUSERID + " = " + mainUserid + " order by " + ORDERNUM;
		Cursor c = null;
		try {
			c = read_db.rawQuery(sql, null);
			// list is replaced only after LoadList returns, so any failure yields an empty list
			// rather than a partial one.
			list = LoadList(c);
		} catch (Exception ex) {
			LogUtil.writeLog(tablename + "-getList error:" + ex.toString());
		} finally {
			if (c != null) {
				c.close();
			}
		}
		return list;
	}

	/**
	 * 获取两个人之间的联系人lxt
	 * 
	 * @param userid
	 * @param relate_userid
	 * @return
	 */
	public String getRelateLxt(int userid, int relate_userid) {
		// Returned unchanged when no row matches or the query fails, so callers get "" rather than
		// null.
		String lxt = "";

		SQLiteDatabase write_db = SQLAdapter.getInstance(context)
				.getWriteDatabase();
		syncDeal(write_db);
		String sql = "select "+LXT+" from " + tablename + " where "
				+ MAINUSERID + " = " + userid + " and "+USERID+" = "
				+ relate_userid + " limit 1";
		Cursor cursor = null;
		try {
			cursor = write_db.rawQuery(sql, null);

			if (cursor.getCount() > 0) {
				// The first moveToNext positions the cursor on its only row, because of limit 1.
				cursor.moveToNext();
				lxt = cursor.getString(0);
			}
		} catch (Exception ex) {
			ex.printStackTrace();
			LogUtil.writeLog(tablename + "-getRelateLxt error:" + ex.toString());
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}

		return lxt;
	}

	/**
	 * 获取一个联系人数据
	 * 
	 * @param mainUserid
	 * @param relate_userid
	 * @return
	 */
	public MessageUser getMessageUser(int mainUserid, int relate_userid) {		
		SQLiteDatabase read_db = SQLAdapter.getInstance(context)
				.getReadableDatabase();
		syncDeal(read_db);
		// A fresh MessageUser is returned when nothing matches, so callers never receive null.
		MessageUser mu = new MessageUser();
		// The constant 0 msgcount exists only so LoadList can find that column.
		String sql = "select *, 0 msgcount "
				+ " from " + tablename + " where "
				+ MAINUSERID + " = " + mainUserid + " and "+USERID+" = "
				+ relate_userid + " limit 1";
		Cursor c = null;
		try {
			c = read_db.rawQuery(sql, null);

			if (c.getCount() > 0) {
				List<MessageUser> list = LoadList(c);
				if (list.size() > 0) {
					mu = list.get(0);
				}
			}
		} catch (Exception ex) {
			LogUtil.writeLog(tablename + "-getMessageUser error:"
					+ ex.toString());
		} finally {
			if (c != null) {
				c.close();
			}
		}

		return mu;
	}

	/**
	 * 联系人排序
	 * 
	 * @param userlist
	 */
	public void sort(List<Integer> userlist) {
		SQLiteDatabase write_db = SQLAdapter.getInstance(context)
				.getWriteDatabase();
		syncDeal(write_db);
		
		try {
			// List position becomes ordernum: for [42, 7], contact 42 gets 0 and 7 gets 1. Each
			// update matches userid across all owners, and an exception ends the loop, keeping the
			// rows already renumbered.
			for (int x = 0; x < userlist.size(); x++) {
				int userid = userlist.get(x);

				String sql = "update " + tablename + " set "+ORDERNUM+" = " + x
						+ " where "+USERID+" = " + userid;
				write_db.execSQL(sql);
			}
		} catch (Exception ex) {
			LogUtil.writeLog(tablename + "-sort error:" + ex.toString());
		}
	}

	/**
	 * 删除主人关联的联系人列表
	 * 
	 * @param mainUserid
	 */
	public void deleteMainUserRelate(int mainUserid) {
		SQLiteDatabase write_db = SQLAdapter.getInstance(context)
				.getWriteDatabase();
		syncDeal(write_db);
		
		try {
			// Removes every contact belonging to this owner in one statement.
			String sql = "delete from " + tablename + " where "
					+ MAINUSERID + " = " + mainUserid;
			write_db.execSQL(sql);
		} catch (Exception ex) {
			LogUtil.writeLog(tablename + "-deleteMainUserRelate error:"
					+ ex.toString());
		}
	}

	/**
	 * 删除联系人
	 * 
	 * @param userid
	 *            联系人id，多个联系人用英文逗号分隔
	 */
	public int deleteUsers(String userid) {
		int rows = 0;

		try {
			SQLiteDatabase write_db = SQLAdapter.getInstance(context)
					.getWriteDatabase();
			syncDeal(write_db);

			try {
				// For "12, 34" the ids become ["12", "34"] after trimming, and the clause becomes
				// userid in(?,?).
				String[] ids = userid.split(",");
				StringBuilder placeholders = new StringBuilder();
				for (int i = 0; i < ids.length; i++) {
					ids[i] = ids[i].trim();
					if (i > 0) {
						placeholders.append(",");
					}
					placeholders.append("?");
				}
				String where = USERID + " in(" + placeholders + ")";
				// Returns the number of rows deleted; it stays 0 when the inner catch logs a
				// failure.
				rows = write_db.delete(tablename, where, ids);
			} catch (Exception e) {
				LogUtil.writeLog(tablename + "-deleteUsers error:"
						+ e.toString());
			}
		} catch (Exception e) {
			// The outer catch only sees failures from obtaining the database or syncDeal.
			e.printStackTrace();
		}

		return rows;
	}

	/**
	 * 查找联系人，根据id或昵称
	 * 
	 * @param uid
	 * @param nick
	 * @return
	 */
	public List<MessageUser> searchUser(int uid, String nick) {
		List<MessageUser> list = new ArrayList<MessageUser>();

		SQLiteDatabase read_db = SQLAdapter.getInstance(context)
				.getReadableDatabase();
		syncDeal(read_db);
		String sql = "";
		String[] args = null;
		// A positive uid takes precedence and the nick is then ignored; neither branch filters by
		// owner.
		if (uid > 0) {
			sql = "select *, 0 msgcount from " + tablename + " where "+USERID+" = " + uid;
		} else if (nick.length() > 0) {
			sql = "select *, 0 msgcount from " + tablename + " where " + NICK
					+ " like ?";
			// Wrapping the nick in % makes a substring match, e.g. "an" finds "Dana".
			args = new String[] { "%" + nick + "%" };
		}

		Cursor c = null;
		try {
			c = read_db.rawQuery(sql, args);
			list = LoadList(c);
		} catch (Exception ex) {
			LogUtil.writeLog(tablename + "-searchUser error:" + ex.toString());
		} finally {
			if (c != null) {
				c.close();
			}
		}

		return list;
	}

	/**
	 * 返回记录列表
	 * 
	 * @param c
	 * @return
	 */
	private List<MessageUser> LoadList(Cursor c) {
		List<MessageUser> list = new ArrayList<MessageUser>();

		// Each lookup throws when a column is absent, so every query passed here must select
		// msgcount alongside the table's columns. The cursor is not closed here; the caller owns
		// it.
		int ridIndex = c.getColumnIndexOrThrow(RID);
		int useridIndex = c.getColumnIndexOrThrow(USERID);
		int nickIndex = c.getColumnIndexOrThrow(NICK);
		int lxtIndex = c.getColumnIndexOrThrow(LXT);
		int userfaceIndex = c.getColumnIndexOrThrow(USERFACE);
		int ordernumIndex = c.getColumnIndexOrThrow(ORDERNUM);
		int msgcountIndex = c.getColumnIndexOrThrow("msgcount");
		int mainuseridIndex = c.getColumnIndexOrThrow(MAINUSERID);

		while (c.moveToNext()) {
			MessageUser m = new MessageUser();
			m.rid = c.getInt(ridIndex);
			m.userid = c.getInt(useridIndex);
			m.nick = c.getString(nickIndex);
			m.lxt = c.getString(lxtIndex);
			m.userface = c.getString(userfaceIndex);
			m.ordernum = c.getInt(ordernumIndex);
			m.mainuserid = c.getInt(mainuseridIndex);

			try {
				// The guarded read falls back to 0 for msgcount if getInt throws.
				m.msgcount = c.getInt(msgcountIndex);
			} catch (Exception e) {
				m.msgcount = 0;
			}

			list.add(m);
		}

		return list;
	}
}
