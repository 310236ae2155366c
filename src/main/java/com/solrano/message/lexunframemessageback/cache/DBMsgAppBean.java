/*
 * Keeps one row of message settings per application in a SQLite table, finding rows by
 * apppackagename; the only key in the schema is the autoincrement rid. Every public method gets a
 * handle from SQLAdapter, calls syncDeal on it and runs its statement, catching any failure and
 * writing it to LogUtil instead of throwing. Reads pass through LoadList or LoadMap, which turn
 * cursor rows into MsgAppBean objects. insert relies on getSettingBeanByPackageName to choose
 * between updating and adding. The isuseing column marks the current app: updateMsgAppBeanSome and
 * type 10 of updateSettingStateByType clear it on every row before setting one.
 */
package com.solrano.message.lexunframemessageback.cache;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.solrano.message.frame.service.LogUtil;
import com.solrano.message.lexunframemessageback.bean.MsgAppBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 应用消息设置表
 * 
 */
public class DBMsgAppBean extends DBBase{

	/**
	 * Handed to SQLAdapter.getInstance by every method except insertList, which opens its own
	 * handle from its argument while the inserts it calls still use this field.
	 */
	private Context context;
	public DBMsgAppBean(Context context) {
		// The table name has to be static because an instance field can't be read inside the super
		// call, which runs before this object's fields are set.
		super(DBMsgAppBean.tablename);
		this.context = context;
	}
	
	/**
	 * Concatenated directly into every SQL string in this class.
	 */
	public static final String tablename = "t_app_msg_setting";
	
	/**
	 * Column names used by the create statement, the ContentValues keys, the update strings and
	 * both cursor loaders. Because creation uses "if not exists", renaming one here does not
	 * rename the column in a table that already exists.
	 */
	public final String RID = "rid";
	public final String APPPACKAGENAME = "apppackagename";

	public final String APPNAME = "appname";
	public final String APPSID = "appsid";
	public final String APPUID = "appuid";
	public final String APPLXT = "applxt";
	public final String APPISLOGIN = "appislogin";
	public final String ISSERVICEPROCESS = "isserviceprocess";
	public final String ISUSEING = "isuseing";
	public final String ISPUSHFRIENDMSG = "ispushfriendmsg";
	public final String ISPUSHTOPICREPLY = "ispushtopicreply";
	public final String ISPUSHTOPISEND = "ispushtopisend";
	public final String ISPUSHALLDAY = "ispushallday";
	public final String PUSHONTIMESTART = "pushontimestart";
	public final String PUSHONTIMEEND = "pushontimeend";
	public final String ISWITHSHOUND = "iswithshound";
	public final String ISWITHSHAKE = "iswithshake";
	public final String ISATUOIMG = "isatuoimg";
	public final String FRIENDMSGCOUNT = "friendmsgcount";
	public final String REPLYMSGCOUNT = "replymsgcount";
	public final String LASTUSINGTIME = "lastusingtime";
	
	
	/**
	 * Runs the create statement and then the index hook, which does nothing for this table.
	 */
	@Override
	protected void createTable(SQLiteDatabase db) {
		db.execSQL(getCreateSqlt());
		this.createIndex(db);
	}

	/**
	 * Builds the DDL one column at a time. Only rid carries constraints, so nothing in the schema
	 * stops two rows from sharing a package name. Flags and counts are INTEGER, the two push times
	 * are VARCHAR, and lastusingtime is BIGINT so it can hold the long that LoadList reads back.
	 */
	protected String getCreateSqlt() {
		String sqlstr = "create table if not exists " + this.tablename + " (";
		
		sqlstr = sqlstr + this.RID
				+ " INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL,";
		sqlstr = sqlstr + this.APPPACKAGENAME
				+ " VARCHAR,";
		sqlstr = sqlstr + this.APPNAME
				+ " VARCHAR,";
		sqlstr = sqlstr + this.APPSID
				+ " INTEGER,";
		sqlstr = sqlstr + this.APPUID
				+ " INTEGER,";
		sqlstr = sqlstr + this.APPLXT
				+ " VARCHAR,";
		sqlstr = sqlstr + this.APPISLOGIN
				+ " INTEGER,";
		sqlstr = sqlstr + this.ISSERVICEPROCESS
				+ " INTEGER,";
		sqlstr = sqlstr + this.ISUSEING
				+ " INTEGER,";
		sqlstr = sqlstr + this.ISPUSHFRIENDMSG
				+ " INTEGER,";
		sqlstr = sqlstr + this.ISPUSHTOPICREPLY
				+ " INTEGER,";
		sqlstr = sqlstr + this.ISPUSHTOPISEND
				+ " INTEGER,";
		sqlstr = sqlstr + this.ISPUSHALLDAY
				+ " INTEGER,";
		sqlstr = sqlstr + this.PUSHONTIMESTART
				+ " VARCHAR,";
		sqlstr = sqlstr + this.PUSHONTIMEEND
				+ " VARCHAR,";
		sqlstr = sqlstr + this.ISWITHSHOUND
				+ " INTEGER,";
		sqlstr = sqlstr + this.ISWITHSHAKE
				+ " INTEGER,";
		sqlstr = sqlstr + this.ISATUOIMG
				+ " INTEGER,";
		sqlstr = sqlstr + this.FRIENDMSGCOUNT
				+ " INTEGER,";
		sqlstr = sqlstr + this.REPLYMSGCOUNT
				+ " INTEGER,";
		// This column has no trailing comma. It must stay last, or a comma must be added when
		// another column is appended after it.
		sqlstr = sqlstr + this.LASTUSINGTIME
				+ " BIGINT";
		
		sqlstr = sqlstr + ");";
		return sqlstr;
	}

	/**
	 * Left empty, so no index is created on apppackagename.
	 */
	@Override
	protected void createIndex(SQLiteDatabase db) {
	}
	
	/**
	 * 新增应用设置数据，已存在时更新
	 * 
	 * @param c
	 * @return
	 */
	public Long insert(MsgAppBean c) {
		// Returns 0 without touching the database when there is no package name to match on. The
		// update path also returns 0, so callers can't tell these two cases apart by the result.
		if (c == null || TextUtils.isEmpty(c.apppackagename))
			return (long) 0;
		
		// Looked up before the write handle is opened. If a row is found, the update path runs,
		// and it leaves the push, time, sound, shake, image, count and lastusingtime columns as
		// they are.
		MsgAppBean dmb = getSettingBeanByPackageName(c.apppackagename);
		
		SQLiteDatabase db = SQLAdapter.getInstance(context).getWriteDatabase();
		// Stays 0 on the update path and on failure. Only a completed db.insert replaces it, with
		// the new rowid or with -1.
		Long status = (long) 0;
		
		if (dmb != null) {
		
			try {
				// Numbers are concatenated into the SQL, while the two strings and the package
				// name are bound. For example, appuid 5 and appsid 2 give "set appuid = 5, appsid
				// = 2, appname = ?, ...". String.valueOf turns a null appname or applxt into the
				// text "null" rather than SQL NULL.
				String sql = "update " + this.tablename  
						+ " set " + this.APPUID + " = " + c.appuid
						+ ", " + this.APPSID + " = " + c.appsid 
						+ ", " + this.APPNAME + " = ?"
						+ ", " + this.APPLXT + " = ?"
						+ ", " + this.APPISLOGIN + " = " + c.appislogin 
						+ ", " + this.ISSERVICEPROCESS + " = " + c.isserviceprocess 
						+ ", " + this.ISUSEING + " = " + c.isuseing
						+ " where " + this.APPPACKAGENAME + " = ?";
				// The bound values must follow placeholder order: appname, then applxt, then the
				// package name for the where clause.
				db.execSQL(sql, new Object[] { String.valueOf(c.appname), String.valueOf(c.applxt), c.apppackagename });
				
			} catch (Exception ex) {
				LogUtil.writeLog(this.tablename + "-serverSendFail error:"
						+ ex.toString());
			}
		
		} else {
			
			try {
				
				ContentValues cv = new ContentValues();
				
				// The update branch makes no call of its own; getSettingBeanByPackageName has
				// already called syncDeal on the readable handle.
				this.syncDeal(db);
				
				cv.clear();
				cv.put(this.APPPACKAGENAME, c.apppackagename);
				cv.put(this.APPNAME, c.appname);
				cv.put(this.APPSID, c.appsid);
				cv.put(this.APPUID, c.appuid);
				cv.put(this.APPLXT, c.applxt);
				cv.put(this.APPISLOGIN, c.appislogin);
				cv.put(this.ISSERVICEPROCESS, c.isserviceprocess);
				cv.put(this.ISUSEING, c.isuseing);
				
				cv.put(this.ISPUSHFRIENDMSG, c.ispushfriendmsg);
				cv.put(this.ISPUSHTOPICREPLY, c.ispushtopicreply);
				cv.put(this.ISPUSHTOPISEND, c.ispushtopisend);
				cv.put(this.ISPUSHALLDAY, c.ispushallday);
				cv.put(this.PUSHONTIMESTART, c.pushontimestart);
				cv.put(this.PUSHONTIMEEND, c.pushontimeend);
				cv.put(this.ISWITHSHOUND, c.iswithshound);
				cv.put(this.ISWITHSHAKE, c.iswithshake);
				cv.put(this.FRIENDMSGCOUNT, c.friendmsgcount);
				cv.put(this.REPLYMSGCOUNT, c.replymsgcount);
				cv.put(this.LASTUSINGTIME, c.lastusingtime);
				cv.put(this.ISATUOIMG, c.isatuoimg);
				// Unlike the update branch, this writes every column. rid is assigned by
				// autoincrement and returned as the rowid.
				status = db.insert(this.tablename, null, cv);
			
			} catch (Exception ex) {
				LogUtil.writeLog(this.tablename + "-insert error2:"
						+ ex.toString());
			}
			
		}
		
		return status;
	}
	
	/**
	 * 查找当前正在使用安装包数据
	 * @return
	 */
	public MsgAppBean getCurrentUsingAppBean() {
		// Returns the first row whose isuseing is 1. With several such rows, the one returned
		// follows the unordered query result. With none, or on error, it returns null.
		SQLiteDatabase db = SQLAdapter.getInstance(this.context)
				.getReadableDatabase();
		syncDeal(db);
		Cursor c = null;
		try {
			String sql = "select * from " + this.tablename + " where "
					+ this.ISUSEING + " = 1";
			c = db.rawQuery(sql, null);
			// The finally block closes the cursor even when the early return below fires.
			List<MsgAppBean> list = this.LoadList(c);
			if (list != null && list.size() > 0) {
				return list.get(0);
			}
		} catch (Exception ex) {
			LogUtil.writeLog(this.tablename + "-getMessageSendFail error:"
					+ ex.toString());
		} finally {
			if (c != null) {
				c.close();
			}
		}
		return null;
	}



	/**
	 * 修改重要字段信息
	 * @param c
	 */
	public void updateMsgAppBeanSome(MsgAppBean c) {
		// Does nothing without a package name, so the clearing of isuseing below never runs for an
		// empty name.
		if (c == null || TextUtils.isEmpty(c.apppackagename))
			return;

		SQLiteDatabase db = SQLAdapter.getInstance(this.context).getWriteDatabase();
		this.syncDeal(db);
		String sql;
		
		try {
			// Clears isuseing on every row first, so that when c.isuseing is 1 the target row ends
			// up the only current app. This step runs even if the next update fails or matches no
			// row, which leaves no row marked.
			String ss = "update " + this.tablename
					+ " set " + this.ISUSEING + " = 0";
			db.execSQL(ss);
			
		} catch (Exception e) {
			e.printStackTrace();
			
		}
		
		try {
			// Sets the login and usage fields and lastusingtime, but not appname or any
			// notification setting. For example, appuid 7, appsid 3 and appislogin 1 build "set
			// appuid = 7, applxt = ?, appsid = 3, appislogin = 1, ...", with applxt and the
			// package name bound.
			sql = "update " + this.tablename
					+ " set " + this.APPUID + " = " + c.appuid
					+ ", " + this.APPLXT + " = ?"
					+ ", " + this.APPSID + " = " + c.appsid
					+ ", " + this.APPISLOGIN + " = " + c.appislogin
					+ ", " + this.ISSERVICEPROCESS + " = " + c.isserviceprocess
					+ ", " + this.ISUSEING + " = " + c.isuseing
					+ ", " + this.LASTUSINGTIME + " = " + c.lastusingtime
					+ " where " + this.APPPACKAGENAME + " = ?";
			
			db.execSQL(sql, new Object[] { String.valueOf(c.applxt), c.apppackagename });
		} catch (Exception ex) {
			LogUtil.writeLog(this.tablename + "-serverSendFail error:" + ex.toString());
		}
		
	}
	
	/**
	 * 修改全部表字段信息
	 * @param c
	 */
	public void updateMsgAppBean(MsgAppBean c) {
		// Only null is rejected. The package name goes through String.valueOf below, so a null
		// name is bound as the text "null" and matches only a row stored with that text.
		if (c == null)
			return;
		
		SQLiteDatabase db = SQLAdapter.getInstance(this.context).getWriteDatabase();
		this.syncDeal(db);
		
		try {
			String sql;

			// Rewrites every column except rid and apppackagename on the matching row. Unlike
			// updateMsgAppBeanSome, it leaves isuseing on other rows untouched.
			sql = "update " + this.tablename
					+ " set " + this.APPNAME + " = ?"
					+ ", " + this.APPSID + " = " + c.appsid
					+ ", " + this.APPUID + " = " + c.appuid
					+ ", " + this.APPLXT + " = ?"
					+ ", " + this.APPISLOGIN + " = " + c.appislogin
					+ ", " + this.ISSERVICEPROCESS + " = " + c.isserviceprocess
					+ ", " + this.ISUSEING + " = " + c.isuseing
					+ ", " + this.ISPUSHFRIENDMSG + " = " + c.ispushfriendmsg
					+ ", " + this.ISPUSHTOPICREPLY + " = " + c.ispushtopicreply
					+ ", " + this.ISPUSHTOPISEND + " = " + c.ispushtopisend
					+ ", " + this.ISPUSHALLDAY + " = " + c.ispushallday
					
					+ ", " + this.PUSHONTIMESTART + " = ?"
					+ ", " + this.PUSHONTIMEEND + " = ?"
					
					+ ", " + this.ISWITHSHOUND + " = " + c.iswithshound
					+ ", " + this.ISWITHSHAKE + " = " + c.iswithshake
					+ ", " + this.ISATUOIMG + " = " + c.isatuoimg
					
					+ ", " + this.FRIENDMSGCOUNT + " = " + c.friendmsgcount
					+ ", " + this.REPLYMSGCOUNT + " = " + c.replymsgcount
					+ ", " + this.LASTUSINGTIME + " = " + c.lastusingtime
					
					+ " where " + this.APPPACKAGENAME + " = ?";
			
		
			
			// Five bound values in placeholder order: appname, applxt, pushontimestart,
			// pushontimeend, then the package name.
			db.execSQL(sql, new Object[] { String.valueOf(c.appname), String.valueOf(c.applxt),
					String.valueOf(c.pushontimestart), String.valueOf(c.pushontimeend),
					String.valueOf(c.apppackagename) });
		} catch (Exception ex) {
			LogUtil.writeLog(this.tablename + "-serverSendFail error:" + ex.toString());
		}
		
	}
	
	/**
	 * 根据不同的类型进行单一少字段修改信息
	 * @param packagename
	 * @param valtype
	 * @param strval
	 * @param intval
	 * @param longval
	 */
	public void updateSettingStateByType(String packagename, int valtype, String strval, int intval, long longval) {
		// Changes one setting chosen by valtype. intval feeds the integer flags and counts, strval
		// the two push-time strings, and longval only lastusingtime; the values a case doesn't use
		// are ignored.
		String sql;
		
		// Rejects a valtype of 0 or less, and an empty package name, before opening any database
		// handle.
		if (valtype <= 0 || TextUtils.isEmpty(packagename))
			return;
		
		SQLiteDatabase db = SQLAdapter.getInstance(this.context).getWriteDatabase();
		this.syncDeal(db);
			
		try {
			
			// Type 10 makes packagename the current app: first every row is set to 0, then the
			// matching row is set to 1. Running these in the other order would clear the row that
			// was just marked.
			if (valtype == 10) {
				String ss;
				ss = "update " + this.tablename
						+ " set " + this.ISUSEING + " = 0";
				sql = "update " + this.tablename
						+ " set " + this.ISUSEING + " = 1"
						+ " where " + this.APPPACKAGENAME + " = ?";
				db.execSQL(ss);
				db.execSQL(sql, new Object[] { packagename });
			} else {
				
				// Each case binds only the package name unless it replaces args, as types 5 and 6
				// do to add their string value in front.
				sql = "";
				// 绑定参数，默认只有包名
				Object[] args = new Object[] { packagename };
				
				// For example, valtype 7 with intval 1 builds "update t_app_msg_setting set
				// iswithshound = 1 where apppackagename = ?" and binds packagename. Type 10 is
				// handled above and never reaches this switch.
				switch (valtype) {
				// 修改好友消息设置
				case 1:
					sql = "update " + this.tablename + " set " + this.ISPUSHFRIENDMSG
							+ " = " + intval + " where " + this.APPPACKAGENAME + " = ?";
					break;
				// 微吧回复提醒
				case 2:
					sql = "update " + this.tablename + " set " + this.ISPUSHTOPICREPLY
							+ " = " + intval + " where " + this.APPPACKAGENAME + " = ?";
					break;
				// 微吧更新提醒
				case 3:
					sql = "update " + this.tablename + " set " + this.ISPUSHTOPISEND
							+ " = " + intval + " where " + this.APPPACKAGENAME + " = ?";
					break;
				// 开机就提醒设置
				case 4:
					sql = "update " + this.tablename + " set " + this.ISPUSHALLDAY
							+ " = " + intval + " where " + this.APPPACKAGENAME + " = ?";
					break;
				// 提醒时间修改
				case 5:
					sql = "update " + this.tablename + " set " + this.PUSHONTIMESTART
							+ " = ? where " + this.APPPACKAGENAME + " = ?";
					// strval goes through String.valueOf, so a null strval is stored as the text
					// "null".
					args = new Object[] { String.valueOf(strval), packagename };
					break;
				// 提醒时间修改
				case 6:
					sql = "update " + this.tablename + " set " + this.PUSHONTIMEEND
							+ " = ? where " + this.APPPACKAGENAME + " = ?";
					args = new Object[] { String.valueOf(strval), packagename };
					break;
				// 提醒时响不响
				case 7:
					sql = "update " + this.tablename + " set " + this.ISWITHSHOUND
							+ " = " + intval + " where " + this.APPPACKAGENAME + " = ?";
					break;
				// 提醒时震不震
				case 8:
					sql = "update " + this.tablename + " set " + this.ISWITHSHAKE
							+ " = " + intval + " where " + this.APPPACKAGENAME + " = ?";
					break;
				// 修改最后使用时间
				case 9:
					// longval is concatenated as a decimal literal, which suits the BIGINT column
					// that LoadList reads with getLong.
					sql = "update " + this.tablename + " set " + this.LASTUSINGTIME
							+ " = " + longval + " where " + this.APPPACKAGENAME + " = ?";
					break;
				// 修改是否使用自动抠图
				case 13:
					sql = "update " + this.tablename + " set " + this.ISATUOIMG
							+ " = " + intval + " where " + this.APPPACKAGENAME + " = ?";
					break;
				// 好友消息提醒条数
				case 11:
					sql = "update " + this.tablename + " set " + this.FRIENDMSGCOUNT
							+ " = " + intval + " where " + this.APPPACKAGENAME + " = ?";
					break;
				// 回复消息提醒条数
				case 12:
					sql = "update " + this.tablename + " set " + this.REPLYMSGCOUNT
							+ " = " + intval + " where " + this.APPPACKAGENAME + " = ?";
					break;
				default:
					break;
				}

				db.execSQL(sql, args);

			}

		} catch (Exception ex) {
			LogUtil.writeLog(this.tablename + "-serverSendFail error:" + ex.toString());
		}
	}
	
	
		/**
	 * 消息列表插入数据
	 * @param list
	 */
	public void insertList(Context context, List<MsgAppBean> list) {
		// Opens a transaction on a handle from the given context, then calls insert for each item
		// in list order. insert catches most of its own errors, so the catch here mostly sees
		// failures of the loop itself, such as a null list.
		SQLiteDatabase db = SQLAdapter.getInstance(context).getWriteDatabase();
		this.syncDeal(db);
		try {
			db.beginTransaction();
			for (int i = 0; i < list.size(); i++) {
				this.insert(list.get(i));
			}
			// Marking the transaction successful before the finally block is what makes
			// endTransaction commit; if the loop throws first, endTransaction rolls back.
			db.setTransactionSuccessful();
		} catch (Exception ex) {
			LogUtil.writeLog(this.tablename + "-insertList error:" + ex.toString());
		} finally {
			db.endTransaction();
		}
	}

	/**
	 * 根据实体bean删除数据信息
	 * return 0:删除失败  1：删除成功
	 */
	public int delMessage(MsgAppBean mickbean) {
		// Deletes every row with this package name and returns how many were removed. Duplicate
		// rows give more than 1; no match, an empty name or an error give 0.
		if (mickbean == null || TextUtils.isEmpty(mickbean.apppackagename))
			return 0;
		
		SQLiteDatabase db = SQLAdapter.getInstance(this.context)
				.getWriteDatabase();
		syncDeal(db);
		
		// Stays 0 if the delete throws.
		int i = 0;
		
		Cursor c = null;
		try {
			
			i = db.delete(this.tablename, this.APPPACKAGENAME + " = ?",
					new String[] { mickbean.apppackagename });
			if (c != null) {
				c.close();
			}
		} catch (Exception ex) {
			LogUtil.writeLog(this.tablename + "-delMessage error:"
					+ ex.toString());
			
		} finally {
			if (c != null) {
				c.close();
			}
		}
		
		return i;
	}

	/**
	 * 根据apppackagename删除数据信息
	 * return 0:删除失败  1：删除成功
	 */
	public int delMessage(String apppackagename) {
		// Same delete as the bean overload, but keyed directly by the string.
		if (TextUtils.isEmpty(apppackagename))
			return 0;
		
		SQLiteDatabase db = SQLAdapter.getInstance(this.context)
				.getWriteDatabase();
		syncDeal(db);
		
		int i = 0;
		
		Cursor c = null;
		try {
			
			i = db.delete(this.tablename, this.APPPACKAGENAME + " = ?",
					new String[] { apppackagename });
			if (c != null) {
				c.close();
			}
		} catch (Exception ex) {
			LogUtil.writeLog(this.tablename + "-delMessage error:"
					+ ex.toString());
			
		} finally {
			if (c != null) {
				c.close();
			}
		}
		
		return i;
	}
	
	/**
	 * 获取所有设置APP信息
	 * @return
	 */
	public List<MsgAppBean> getAll() {
		// Stays null when the query fails, but becomes an empty list when the table has no rows,
		// so callers must handle both cases.
		List<MsgAppBean> list = null;
		SQLiteDatabase db = SQLAdapter.getInstance(this.context)
				.getReadableDatabase();
		this.syncDeal(db);
		Cursor c = null;
		try {
			String sql = "select * from " + this.tablename ;
			c = db.rawQuery(sql, null);
			list = this.LoadList(c);
		} catch (Exception ex) {
			LogUtil.writeLog(this.tablename + "-getMessageSendFail error:"
					+ ex.toString());
		} finally {
			if (c != null) {
				c.close();
			}
		}
		return list;
	}
	
	/**
	 * 获取所有设置APP信息
	 * @return
	 */
	public Map<String, MsgAppBean> getAllMap() {
		// Same query as getAll, but collected by LoadMap into a map keyed by package name. It is
		// null on error.
		Map<String, MsgAppBean> map = null;
		SQLiteDatabase db = SQLAdapter.getInstance(this.context)
				.getReadableDatabase();
		this.syncDeal(db);
		Cursor c = null;
		try {
			String sql = "select * from " + this.tablename ;
			c = db.rawQuery(sql, null);
			map = this.LoadMap(c);
		} catch (Exception ex) {
			LogUtil.writeLog(this.tablename + "-getMessageSendFail error:"
					+ ex.toString());
		} finally {
			if (c != null) {
				c.close();
			}
		}
		return map;
	}
	
	
	/**
	 * 根据包名获取应用设置
	 * @param apppackagename
	 * @return
	 */
	public MsgAppBean getSettingBeanByPackageName(String apppackagename) {
		// Returns the first row with this package name, or null for an empty name, no match or an
		// error. insert depends on that null to choose adding over updating.
		if (TextUtils.isEmpty(apppackagename))
			return null;
		
		Cursor c = null;
		try {
			// Unlike the other methods, the handle is obtained inside the try, so a failure while
			// opening it is logged here as well.
			SQLiteDatabase db = SQLAdapter.getInstance(this.context).getReadableDatabase();
			syncDeal(db);
			String sql = "select * from " + this.tablename 
					+ " where " + this.APPPACKAGENAME + " = ?";
			c = db.rawQuery(sql, new String[] { apppackagename });
			List<MsgAppBean> list = this.LoadList(c);
			if (list != null && list.size() > 0) {
				return list.get(0);
			}
		} catch (Exception ex) {
			LogUtil.writeLog(this.tablename + "-getMessageSendFail error:"
					+ ex.toString());
		} finally {
			if (c != null) {
				c.close();
			}
		}
		return null;
	}
	
	/**
	 * 序列赋值 数据
	 * @param c
	 * @return
	 */
	private List<MsgAppBean> LoadList(Cursor c) {
		// Resolves every column index once, before the loop. getColumnIndexOrThrow throws if the
		// cursor lacks a column, and the callers' catch blocks turn that into a logged error. rid
		// is never read into the bean.
		List<MsgAppBean> list = new ArrayList<MsgAppBean>();
		int CI_APPPACKAGENAME = c.getColumnIndexOrThrow(this.APPPACKAGENAME);
		int CI_APPNAME = c.getColumnIndexOrThrow(this.APPNAME);
		int CI_APPSID = c.getColumnIndexOrThrow(this.APPSID);
		int CI_APPUID = c.getColumnIndexOrThrow(this.APPUID);
		int CI_APPLXT = c.getColumnIndexOrThrow(this.APPLXT);
		int CI_APPISLOGIN = c.getColumnIndexOrThrow(this.APPISLOGIN);
		int CI_ISSERVICEPROCESS = c.getColumnIndexOrThrow(this.ISSERVICEPROCESS);
		int CI_ISUSEING = c.getColumnIndexOrThrow(this.ISUSEING);
		int CI_ISPUSHFRIENDMSG = c.getColumnIndexOrThrow(this.ISPUSHFRIENDMSG);
		int CI_ISPUSHTOPICREPLY = c.getColumnIndexOrThrow(this.ISPUSHTOPICREPLY);
		int CI_ISPUSHTOPISEND = c.getColumnIndexOrThrow(this.ISPUSHTOPISEND);
		int CI_ISPUSHALLDAY = c.getColumnIndexOrThrow(this.ISPUSHALLDAY);
		int CI_PUSHONTIMESTART = c.getColumnIndexOrThrow(this.PUSHONTIMESTART);
		int CI_PUSHONTIMEEND = c.getColumnIndexOrThrow(this.PUSHONTIMEEND);
		int CI_ISWITHSHOUND = c.getColumnIndexOrThrow(this.ISWITHSHOUND);
		int CI_ISWITHSHAKE = c.getColumnIndexOrThrow(this.ISWITHSHAKE);
		int CI_FRIENDMSGCOUNT = c.getColumnIndexOrThrow(this.FRIENDMSGCOUNT);
		int CI_REPLYMSGCOUNT = c.getColumnIndexOrThrow(this.REPLYMSGCOUNT);
		int CI_LASTUSINGTIME = c.getColumnIndexOrThrow(this.LASTUSINGTIME);
		int CI_ISATUOIMG = c.getColumnIndexOrThrow(this.ISATUOIMG);

		// A freshly queried cursor sits before its first row, so moveToNext reads every row from
		// the start and stops after the last.
		while (c.moveToNext()) {
			MsgAppBean m = new MsgAppBean();
			
			m.apppackagename = c.getString(CI_APPPACKAGENAME);
			m.appname = c.getString(CI_APPNAME);
			m.appsid = c.getInt(CI_APPSID);
			m.appuid = c.getInt(CI_APPUID);
			m.applxt = c.getString(CI_APPLXT);
			m.appislogin = c.getInt(CI_APPISLOGIN);
			m.isserviceprocess = c.getInt(CI_ISSERVICEPROCESS);
			m.isuseing = c.getInt(CI_ISUSEING);
			m.ispushfriendmsg = c.getInt(CI_ISPUSHFRIENDMSG);
			m.ispushtopicreply = c.getInt(CI_ISPUSHTOPICREPLY);
			m.ispushtopisend = c.getInt(CI_ISPUSHTOPISEND);
			m.ispushallday = c.getInt(CI_ISPUSHALLDAY);
			m.pushontimestart = c.getString(CI_PUSHONTIMESTART);
			m.pushontimeend = c.getString(CI_PUSHONTIMEEND);
			m.iswithshound = c.getInt(CI_ISWITHSHOUND);
			m.iswithshake = c.getInt(CI_ISWITHSHAKE);
			m.friendmsgcount = c.getInt(CI_FRIENDMSGCOUNT);
			m.replymsgcount = c.getInt(CI_REPLYMSGCOUNT);
			m.lastusingtime = c.getLong(CI_LASTUSINGTIME);
			m.isatuoimg = c.getInt(CI_ISATUOIMG);

			list.add(m);
		}
		return list;
	}
	
	/**
	 * Map赋值
	 * @param c
	 * @return
	 */
	private Map<String, MsgAppBean> LoadMap(Cursor c) {
		// Same column mapping as LoadList, but the results go into a map instead of a list.
		Map<String, MsgAppBean> map = new HashMap<String, MsgAppBean>();
		int CI_APPPACKAGENAME = c.getColumnIndexOrThrow(this.APPPACKAGENAME);
		int CI_APPNAME = c.getColumnIndexOrThrow(this.APPNAME);
		int CI_APPSID = c.getColumnIndexOrThrow(this.APPSID);
		int CI_APPUID = c.getColumnIndexOrThrow(this.APPUID);
		int CI_APPLXT = c.getColumnIndexOrThrow(this.APPLXT);
		int CI_APPISLOGIN = c.getColumnIndexOrThrow(this.APPISLOGIN);
		int CI_ISSERVICEPROCESS = c.getColumnIndexOrThrow(this.ISSERVICEPROCESS);
		int CI_ISUSEING = c.getColumnIndexOrThrow(this.ISUSEING);
		int CI_ISPUSHFRIENDMSG = c.getColumnIndexOrThrow(this.ISPUSHFRIENDMSG);
		int CI_ISPUSHTOPICREPLY = c.getColumnIndexOrThrow(this.ISPUSHTOPICREPLY);
		int CI_ISPUSHTOPISEND = c.getColumnIndexOrThrow(this.ISPUSHTOPISEND);
		int CI_ISPUSHALLDAY = c.getColumnIndexOrThrow(this.ISPUSHALLDAY);
		int CI_PUSHONTIMESTART = c.getColumnIndexOrThrow(this.PUSHONTIMESTART);
		int CI_PUSHONTIMEEND = c.getColumnIndexOrThrow(this.PUSHONTIMEEND);
		int CI_ISWITHSHOUND = c.getColumnIndexOrThrow(this.ISWITHSHOUND);
		int CI_ISWITHSHAKE = c.getColumnIndexOrThrow(this.ISWITHSHAKE);
		int CI_FRIENDMSGCOUNT = c.getColumnIndexOrThrow(this.FRIENDMSGCOUNT);
		int CI_REPLYMSGCOUNT = c.getColumnIndexOrThrow(this.REPLYMSGCOUNT);
		int CI_LASTUSINGTIME = c.getColumnIndexOrThrow(this.LASTUSINGTIME);
		int CI_ISATUOIMG = c.getColumnIndexOrThrow(this.ISATUOIMG);

		while (c.moveToNext()) {
			MsgAppBean m = new MsgAppBean();
			
			m.apppackagename = c.getString(CI_APPPACKAGENAME);
			m.appname = c.getString(CI_APPNAME);
			m.appsid = c.getInt(CI_APPSID);
			m.appuid = c.getInt(CI_APPUID);
			m.applxt = c.getString(CI_APPLXT);
			m.appislogin = c.getInt(CI_APPISLOGIN);
			m.isserviceprocess = c.getInt(CI_ISSERVICEPROCESS);
			m.isuseing = c.getInt(CI_ISUSEING);
			m.ispushfriendmsg = c.getInt(CI_ISPUSHFRIENDMSG);
			m.ispushtopicreply = c.getInt(CI_ISPUSHTOPICREPLY);
			m.ispushtopisend = c.getInt(CI_ISPUSHTOPISEND);
			m.ispushallday = c.getInt(CI_ISPUSHALLDAY);
			m.pushontimestart = c.getString(CI_PUSHONTIMESTART);
			m.pushontimeend = c.getString(CI_PUSHONTIMEEND);
			m.iswithshound = c.getInt(CI_ISWITHSHOUND);
			m.iswithshake = c.getInt(CI_ISWITHSHAKE);
			m.friendmsgcount = c.getInt(CI_FRIENDMSGCOUNT);
			m.replymsgcount = c.getInt(CI_REPLYMSGCOUNT);
			m.lastusingtime = c.getLong(CI_LASTUSINGTIME);
			m.isatuoimg = c.getInt(CI_ISATUOIMG);

			// Keyed by package name. When two rows share a name, the row read later replaces the
			// earlier one.
			map.put(m.apppackagename, m);
		}
		return map;
	}

	/**
	 * 注销时清除登录信息
	 * @param apppackagename
	 */
	public void updateMsgAppBeanLogout(String apppackagename) {
		// Resets only the login fields: appuid to 0, applxt to empty, appislogin to 0. isuseing
		// and the notification settings stay as they are, so a row that was the current app stays
		// marked.
		if (TextUtils.isEmpty(apppackagename))
			return;

		SQLiteDatabase db = SQLAdapter.getInstance(this.context).getWriteDatabase();
		this.syncDeal(db);
		String sql;
		
		try {
			// All three values are literals, so the package name is the only bound argument.
			sql = "update " + this.tablename
					+ " set " + this.APPUID + " = 0"
					+ ", " + this.APPLXT + " = ''"
					+ ", " + this.APPISLOGIN + " = 0"
					+ " where " + this.APPPACKAGENAME + " = ?";
			
			db.execSQL(sql, new Object[] { apppackagename });
		} catch (Exception ex) {
			LogUtil.writeLog(this.tablename + "-serverSendFail error:" + ex.toString());
		}
		
	}

	
}
