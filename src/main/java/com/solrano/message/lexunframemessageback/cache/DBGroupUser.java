/*
 * Caches group membership rows in SQLite, one row per group and user pair, holding the member's
 * nicknames, face, admin flag, receive setting and write time. insertOne and insertList add
 * members, and each call chooses whether an existing row is kept or replaced. getList, search and
 * getMyGroupUserBean all map their query rows through LoadList. The delete methods and
 * updateRecSetting change rows with raw SQL, and delUserGroup also removes a session through
 * DBSession. Errors are logged and swallowed, so the list readers return null when their query
 * fails.
 */
package com.solrano.message.lexunframemessageback.cache;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.solrano.message.frame.service.LogUtil;
import com.solrano.message.lexunframemessageback.bean.GroupUserBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 
 * @Title: DBGroupUser.java 群成员缓存表
 */

public class DBGroupUser extends DBBase {
	private Context context;
	public static final String tablename = "t_group_user"; // 表名
	// 建表
	public static final String RID = "rid";
	public static final String GROUPID = "groupid";
	public static final String USERID = "userid";
	public static final String NICK = "nick";
	public static final String GNICK = "gnick";
	public static final String USERFACE = "userface";
	public static final String ISADMIN = "isadmin";
	public static final String WRITETIME = "writetime";
	/**
	 * The column name here differs from the bean field name rec_setting.
	 */
	public static final String RECSETTING = "rec_setting"; // 接收状态
	
	public DBGroupUser(Context context) {
		super(tablename);
		this.context = context;
	}

	@Override
	protected void createTable(SQLiteDatabase sdb) {
		sdb.execSQL(getCreateSqlt());
		// 创建索引
		this.createIndex(sdb);
	}

	protected String getCreateSqlt() {
		String sqlstr = "create table if not exists " + tablename + " (";
		sqlstr += RID + " INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL,";
		sqlstr += GROUPID + " INTEGER,";
		sqlstr += USERID + " INTEGER,";
		sqlstr += NICK + " VARCHAR,";
		sqlstr += GNICK + " VARCHAR,";
		sqlstr += USERFACE + " VARCHAR,";
		sqlstr += ISADMIN + " INTEGER,";
		sqlstr += RECSETTING + " INTEGER,";
		sqlstr += WRITETIME + " LONG";
		sqlstr += ");";
		return sqlstr;
	}

	@Override
	protected void createIndex(SQLiteDatabase db) {
		StringBuilder sBuilder = new StringBuilder();
		sBuilder.append("create index ix_");
		sBuilder.append(tablename).append("groupid on ");
		sBuilder.append(tablename).append(" (");
		sBuilder.append(GROUPID).append(");");
		// Errors are swallowed, so a failed index creation, such as one for an index that already
		// exists, does not stop createTable.
		try {
			db.execSQL(sBuilder.toString());
		} catch (Exception ex) {

		}
	}

	/**
	 * 插入多条数据
	 * 
	 * @param list
	 *            List<GroupUser>
	 * @return 无返回值
	 */
	public void insertList(List<GroupUserBean> list, Boolean del) {
		// Each member is handled on its own by insertOne with the same del flag, and there is no
		// shared transaction.
		for (GroupUserBean groupUserBean : list) {
			insertOne(groupUserBean, del);
		}
	}

	// 删除我不属于的群的群员
	public void deleteOtherGroup(int userid, String ids) {
		// An empty id string returns early without deleting anything.
		if (ids.length() == 0) {
			return;
		}
		SQLiteDatabase db = SQLAdapter.getInstance(context).getWriteDatabase();
		try {
			// ids is a comma-separated list placed straight into the SQL. E.g. userid 5 with ids
			// "3,7" deletes user 5's rows for every group other than 3 and 7.
			String sql = "delete from " + tablename + " where " + USERID
					+ " = " + userid + " and " + GROUPID + " not in" + "(" + ids
					+ ")";
			db.execSQL(sql);
		} catch (Exception e) {
			e.printStackTrace();
			LogUtil.writeLog("t_group_user-deleteMyGroup error:"
					+ e.toString());
		}
	}

	// 删除群成员
	public void deleteGroupUser(int groupID) {
		SQLiteDatabase db = SQLAdapter.getInstance(context).getWriteDatabase();
		try {
			String sql = "delete from " + tablename + " where " + GROUPID
					+ " = " + groupID;
			db.execSQL(sql);
		} catch (Exception e) {
			e.printStackTrace();
			LogUtil.writeLog("t_group_user-deleteGroupUser error:"
					+ e.toString());
		}
	}

	/**
	 * 单条数据插入到数据库里
	 * 
	 * @param obj
	 *            GroupUser
	 * @return 无返回值
	 */
	public void insertOne(GroupUserBean obj, Boolean del) {
		// Null beans and userid 0 are ignored.
		if (obj == null || obj.userid == 0) {
			return;
		}
		SQLiteDatabase db = SQLAdapter.getInstance(context).getWriteDatabase();
		ContentValues cv = new ContentValues();
		cv.clear();
		cv.put(GROUPID, obj.groupid);
		cv.put(USERID, obj.userid);
		cv.put(NICK, obj.nick);
		cv.put(GNICK, obj.gnick);
		cv.put(USERFACE, obj.userface);
		cv.put(ISADMIN, obj.isadmin);
		cv.put(WRITETIME, obj.writetime);
		cv.put(RECSETTING, obj.rec_setting);
		Cursor c = null;
		try {
			c = db.rawQuery("select * from " + tablename + " where " + GROUPID
					+ " = " + obj.groupid + " and " + USERID + " = "
					+ obj.userid, null);
			int count = c.getCount();
			if (count <= 0) {
				db.insert(tablename, null, cv);
			} else {
				// When del is true, the existing row is deleted and inserted again with the new
				// values, so it gets a new rid. When del is false, the stored row is left
				// unchanged. A null del fails on unboxing, and the catch logs it.
				if (del) {
					String sql = "delete from " + tablename + " where "
							+ GROUPID + " = " + obj.groupid + " and " + USERID
							+ " = " + obj.userid;
					db.execSQL(sql);
					db.insert(tablename, null, cv);
				}
			}
		} catch (Exception ex) {
			ex.printStackTrace();
			LogUtil.writeLog("t_group_user-insertOne error:" + ex.toString());
		} finally {
			if (c != null) {
				c.close();
			}
		}
	}

	// 删除群员
	public void delUserGroup(int type, int groupid, int userid) {
		// type=1 时删除整个群的成员
		SQLiteDatabase db = SQLAdapter.getInstance(context).getWriteDatabase();
		try {
			// type 1 leaves out the user condition, e.g. groupid 12 becomes "where groupid = 12".
			// Any other type adds "and userid = ..." to delete a single member.
			String sql = "delete from " + tablename + " where " + GROUPID
					+ " = " + groupid
					+ (type == 1 ? "" : " and " + USERID + " = " + userid);
			db.execSQL(sql);
			// 删除会话
			new DBSession(context).deleteOne(userid, groupid, 1);
		} catch (Exception e) {
			e.printStackTrace();
			LogUtil.writeLog("t_group_user-delUserGroup error:" + e.toString());
		}
	}

	/**
	 * 获取指定群的群员集合
	 * 
	 * @param groupid
	 *            int 群id
	 * @return 返回群员集合
	 */
	public List<GroupUserBean> getList(int groupid) {
		List<GroupUserBean> list = null;
		Cursor c = null;
		SQLiteDatabase db = SQLAdapter.getInstance(context)
				.getReadableDatabase();
		try {
			String sql = "select * from " + tablename + " where " + GROUPID
					+ " = " + groupid + " order by " + ISADMIN + " desc";
			c = db.rawQuery(sql, null);
			// Stays null if the query throws. Otherwise it is a list, which can be empty.
			list = LoadList(c);
		} catch (Exception ex) {
			LogUtil.writeLog("t_group_user-getList error:" + ex.toString());
		} finally {
			if (c != null)
				c.close();
		}
		return list;
	}

	/**
	 * 找群员，只搜索userid和nick
	 * 
	 * @param groupid
	 *            int 群id
	 * @param keyWord
	 *            String 关键字
	 * @return 返回群员集合
	 */
	public List<GroupUserBean> search(int groupid, String keyWord) {
		List<GroupUserBean> list = null;
		Cursor c = null;
		SQLiteDatabase db = SQLAdapter.getInstance(context)
				.getReadableDatabase();
		try {
			String sql = "select * from " + tablename + " where " + GROUPID
					+ " = " + groupid + " and (" + USERID + " like ? or "
					+ NICK + " like ?) order by " + ISADMIN + " desc";
			// The keyword is bound as a parameter and wrapped in wildcards. userid is matched as
			// text, so "12" finds users 123 and 512. An empty keyword matches every member of the
			// group.
			String pattern = "%" + keyWord + "%";
			c = db.rawQuery(sql, new String[] { pattern, pattern });
			list = LoadList(c);
		} catch (Exception ex) {
			LogUtil.writeLog("t_group_user-search error:" + ex.toString());
		} finally {
			if (c != null) {
				c.close();
			}
		}
		return list;
	}

	/**
	 * 获取我所属的指定群的群用户BEAN
	 * 
	 * @param groupid
	 *            int 群id
	 * @param userid
	 *            int 用户id
	 * @return 返回群用户BEAN
	 */
	public GroupUserBean getMyGroupUserBean(int groupid, int userid) {
		GroupUserBean bean = null;
		List<GroupUserBean> list = null;
		Cursor c = null;
		SQLiteDatabase db = SQLAdapter.getInstance(context)
				.getReadableDatabase();
		try {
			String sql = "select * from " + tablename + " where " + GROUPID
					+ " = " + groupid + " and " + USERID + " = " + userid;
			c = db.rawQuery(sql, null);
			list = LoadList(c);
		} catch (Exception ex) {
			LogUtil.writeLog("t_group_user-getList error:" + ex.toString());
		} finally {
			if (c != null)
				c.close();
		}
		// Returns the first match, or null when there is no row or the query failed.
		if (list != null && list.size() > 0) {
			bean = list.get(0);
		}
		return bean;
	}

	// 更新群接收状态
	public void updateRecSetting(int groupid, int userid, int rec_setting) {
		SQLiteDatabase db = SQLAdapter.getInstance(context).getWriteDatabase();
		try {
			// Changes only an existing row. If the member is not cached, nothing changes.
			String sql = "update " + tablename + " set " + RECSETTING + " = "
					+ rec_setting + " where " + GROUPID + " = " + groupid
					+ " and " + USERID + " = " + userid;
			db.execSQL(sql);
		} catch (Exception e) {
			LogUtil.writeLog("t_group_user-updateRecSetting error:"
					+ e.toString());
		}
	}

	/**
	 * Reads from the cursor's current position, and the caller must close it. rid is not read, so
	 * the beans keep their default rid.
	 */
	private List<GroupUserBean> LoadList(Cursor cursor) {
		List<GroupUserBean> list = new ArrayList<GroupUserBean>();
		int _groupid = cursor.getColumnIndexOrThrow(GROUPID);
		int _userid = cursor.getColumnIndexOrThrow(USERID);
		int _nick = cursor.getColumnIndexOrThrow(NICK);
		int _gnick = cursor.getColumnIndexOrThrow(GNICK);
		int _userface = cursor.getColumnIndexOrThrow(USERFACE);
		int _isadmin = cursor.getColumnIndexOrThrow(ISADMIN);
		int _recSetting = cursor.getColumnIndexOrThrow(RECSETTING);
		int _writetime = cursor.getColumnIndexOrThrow(WRITETIME);

		while (cursor.moveToNext()) {
			GroupUserBean obj = new GroupUserBean();
			obj.groupid = cursor.getInt(_groupid);
			obj.userid = cursor.getInt(_userid);
			obj.nick = cursor.getString(_nick);
			obj.gnick = cursor.getString(_gnick);
			obj.userface = cursor.getString(_userface);
			obj.isadmin = cursor.getInt(_isadmin);
			obj.rec_setting = cursor.getInt(_recSetting);
			obj.writetime = cursor.getLong(_writetime);
			list.add(obj);
		}
		return list;
	}
}
