/*
 * Keeps the recipient lists of group-send messages in an SQLite table, one row per group-send id
 * and user, read and written through the shared database from SQLAdapter. insert and inertList
 * pass each row to insertOne, which skips a row already stored for that user and id. A bean that
 * arrives with groupid 0 gets a new id from getNextGroupid, which takes one below the smallest id
 * in the table, so generated ids run downward. getList reads one list back in rid order, and
 * deleteOne and deleteGroup remove rows. The data methods call syncDeal on the database before
 * using it, and they log SQL errors instead of throwing them.
 */
package com.solrano.message.lexunframemessageback.cache;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.solrano.message.frame.service.LogUtil;
import com.solrano.message.lexunframemessageback.bean.GroupSendBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 
 * @Title: DBGroupSend.java 群发消息方法表
 */

public class DBGroupSend extends DBBase {
	/**
	 * Used only to reach the SQLAdapter singleton for the database.
	 */
	private Context context;
	public static final String tablename = "t_groupsend"; // 表名
	// 建表
	public final String RID = "rid";
	public final String GROUPID = "groupid";
	public final String USERID = "userid";
	public final String NICK = "nick";
	public final String USERFACE = "userface";
	public final String WRITETIME = "writetime";

	public DBGroupSend(Context context) {
		super(tablename);
		this.context = context;
	}

	@Override
	protected void createTable(SQLiteDatabase sdb) {
		// The index is built on the table, so it must be created after the table.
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
		sqlstr += USERFACE + " VARCHAR,";
		sqlstr += WRITETIME + " LONG";
		sqlstr += ");";
		return sqlstr;
	}

	@Override
	protected void createIndex(SQLiteDatabase db) {
		StringBuilder sBuilder = new StringBuilder();
		sBuilder.append("create index ix_");
		sBuilder.append(tablename).append("_groupid on ");
		sBuilder.append(tablename).append(" (");
		sBuilder.append(GROUPID).append(");");
		db.execSQL(sBuilder.toString());
	}

	// 修改表结构
	public void alterTable1(SQLiteDatabase db) {
		// The column gets an empty-string default, so rows written before the change read back ''
		// rather than null.
		String sql = "alter table " + tablename + " add " + USERFACE
				+ " VARCHAR default('');";
		// Errors are swallowed, so running this on a table that already has the column leaves the
		// table as it is.
		try {
			db.execSQL(sql);
		} catch (Exception ex) {
		}
	}

	// 插入数据
	public int insert(GroupSendBean sendBean) {
		int intres = 0;
		SQLiteDatabase sqlite = SQLAdapter.getInstance(context)
				.getWriteDatabase();
		syncDeal(sqlite);
		try {
			intres = insertOne(sendBean, sqlite);
		} catch (Exception ex) {
			LogUtil.writeLog("t_groupsend-insert error:" + ex.toString());
		}
		return intres;
	}

	// 获取下一个群发id（最小groupid减1），出错时返回-1
	private int getNextGroupid(SQLiteDatabase sqlite) {
		// Stays -1 when the query fails.
		int intres = -1;
		String sql = "select min(groupid) groupid from " + tablename;
		Cursor c = null;
		try {
			c = sqlite.rawQuery(sql, null);
			c.moveToNext();
			intres = c.getInt(c.getColumnIndexOrThrow(GROUPID));
			// One below the current minimum, e.g. a smallest stored groupid of -3 gives -4.
			intres = intres - 1;
		} catch (Exception ex) {
			LogUtil.writeLog("t_groupsend-getNextGroupid error:" + ex.toString());
		} finally {
			if (c != null) {
				c.close();
			}
		}
		return intres;
	}

	// 插入数据
	private int insertOne(GroupSendBean sendBean, SQLiteDatabase sqlite) {
		Cursor c = null;
		int nextId = sendBean.groupid;
		try {
			// A zero groupid means a new group-send. The drawn id is written back into the bean so
			// the caller can see it.
			if (sendBean.groupid == 0) {
				nextId = this.getNextGroupid(sqlite);
				sendBean.groupid = nextId;
			}
			String sql = "select * from " + tablename + " where " + USERID
					+ " = " + sendBean.userid + " and " + GROUPID + " = "
					+ nextId;
			c = sqlite.rawQuery(sql, null);
			// A row for this user and id already exists, so the method returns the id without
			// adding a duplicate.
			if (c.getCount() > 0) {
				return nextId;
			}
			ContentValues cv = new ContentValues();
			cv.clear();
			cv.put(GROUPID, sendBean.groupid);
			cv.put(USERID, sendBean.userid);
			cv.put(NICK, sendBean.nick);
			cv.put(USERFACE, sendBean.userface);
			// The write time is always the moment of insertion, and the bean's own writetime is
			// ignored.
			cv.put(WRITETIME, System.currentTimeMillis());
			sqlite.insert(tablename, null, cv);
		} catch (Exception ex) {
			LogUtil.writeLog("t_groupsend-insertOne error:" + ex.toString());
		} finally {
			if (c != null) {
				c.close();
			}
		}
		// The id is returned even when the insert threw and was only logged.
		return nextId;
	}

	// 插入数据
	public int inertList(List<GroupSendBean> list) {
		int nextId = 0;
		// An empty or null list returns 0 and does not touch the database.
		if (list == null || list.size() == 0) {
			return nextId;
		}
		// The first bean's groupid decides the id for the whole list.
		nextId = list.get(0).groupid;
		SQLiteDatabase sqlite = SQLAdapter.getInstance(context)
				.getWriteDatabase();
		syncDeal(sqlite);
		try {
			if (nextId == 0) {
				nextId = this.getNextGroupid(sqlite);
			}
			for (int i = 0; i < list.size(); i++) {
				// Every bean is given the same id, and insertOne no longer sees 0, so it draws no
				// further id. E.g. three beans with a first groupid of 0 and a table minimum of -2
				// all get -3, and -3 is returned.
				list.get(i).groupid = nextId;
				insertOne(list.get(i), sqlite);
			}
		} catch (Exception ex) {
			LogUtil.writeLog("t_groupsend-inertList error:" + ex.toString());
		}
		return nextId;
	}

	// 获取指定群发的名单集合
	public List<GroupSendBean> getList(int groupid) {
		// An empty list, never null, is returned when nothing matches or the query fails.
		List<GroupSendBean> intres = new ArrayList<GroupSendBean>();
		SQLiteDatabase sqlite = SQLAdapter.getInstance(context)
				.getReadableDatabase();
		Cursor c = null;
		syncDeal(sqlite);
		try {
			String sql = "select * from " + tablename + " where " + GROUPID
					+ " = " + (groupid) + " order by " + RID;
			// The lock on the class plus the wait loop hold the query back while the connection is
			// locked by another thread. A thread that already holds the lock queries at once.
			synchronized (DBGroupSend.class) {
				while (sqlite.isDbLockedByOtherThreads()) {
					try {
						Thread.sleep(10);
					} catch (InterruptedException e) {
						e.printStackTrace();
						LogUtil.writeLog("t_groupsend-getList error1:"
								+ e.toString());
					}
				}
				c = sqlite.rawQuery(sql, null);
			}
			// Column positions are looked up once, before the row loop.
			int _rid = c.getColumnIndexOrThrow(RID);
			int user_id = c.getColumnIndexOrThrow(USERID);
			int _nick = c.getColumnIndexOrThrow(NICK);
			int _userface = c.getColumnIndexOrThrow(USERFACE);
			int _group_id = c.getColumnIndexOrThrow(GROUPID);
			int writetime = c.getColumnIndexOrThrow(WRITETIME);
			while (c.moveToNext()) {
				GroupSendBean obj = new GroupSendBean();
				obj.rid = c.getInt(_rid);
				obj.groupid = c.getInt(_group_id);
				obj.userid = c.getInt(user_id);
				obj.nick = c.getString(_nick);
				obj.userface = c.getString(_userface);
				obj.writetime = c.getLong(writetime);
				intres.add(obj);
			}
		} catch (Exception ex) {
			LogUtil.writeLog("t_groupsend-getList error2:" + ex.toString());
		} finally {
			if (c != null) {
				c.close();
			}
		}
		return intres;
	}

	// 删除指定群发的单个数据
	public int deleteOne(int groupid, int userid) {
		// Number of rows deleted, or 0 when the delete throws.
		int intres = 0;
		SQLiteDatabase sqlite = SQLAdapter.getInstance(context)
				.getWriteDatabase();
		syncDeal(sqlite);
		try {
			String where = GROUPID + " = " + groupid + " and " + USERID + " = "
					+ userid;
			intres = sqlite.delete(tablename, where, null);
		} catch (Exception ex) {
			LogUtil.writeLog("t_groupsend-deleteOne error:" + ex.toString());
		}
		return intres;
	}

	// 删除指定群
	public int deleteGroup(int groupid) {
		int intres = 0;
		SQLiteDatabase sqlite = SQLAdapter.getInstance(context)
				.getWriteDatabase();
		syncDeal(sqlite);
		try {
			String where = GROUPID + " = " + groupid;
			intres = sqlite.delete(tablename, where, null);
		} catch (Exception ex) {
			LogUtil.writeLog("t_groupsend-deleteGroup error:" + ex.toString());
		}
		return intres;
	}

}
