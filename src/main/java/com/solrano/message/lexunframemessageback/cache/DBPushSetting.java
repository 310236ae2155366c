/*
 * Stores per-user push settings with one row per userid and pushsender pair, carrying a flag and a
 * nick. insert and insertList keep that pair unique by deleting before inserting, while update
 * either inserts a missing pair or changes only the flag of an existing one. get, getList and
 * search read rows back through LoadList, and deleteMySetting clears every row of a user. All
 * methods take the database from the SQLAdapter singleton; errors are logged through LogUtil and
 * swallowed, so reads fall back to an empty list or null.
 */
package com.solrano.message.lexunframemessageback.cache;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.solrano.message.frame.service.LogUtil;
import com.solrano.message.lexunframemessageback.bean.PushSettingBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 推送设置缓存实体
 */
public class DBPushSetting extends DBBase{

	public final static String tablename = "t_push_setting";
	public DBPushSetting(Context context) {
		super(tablename);
		this.context = context;
	}
	
	////////////字段定义///////////
	public final String RID = "rid";
	public final String USERID = "userid";
	public final String PUSHSENDER = "pushsender";
	public final String FLAG = "flag";
	public final String NICK = "nick";
	public final String WRITETIME = "writetime";
	private Context context;

	@Override
	protected void createTable(SQLiteDatabase db) {
		db.execSQL(getCreateSqlt());
		createIndex(db);
	}

	protected String getCreateSqlt() {
		String sqlstr = "create table if not exists " + tablename + " (";
		// rid is the only column that is unique by schema; the pair uniqueness is kept by insert,
		// not by the table.
		sqlstr += RID + " INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL,"; 
		sqlstr += USERID + " INTEGER,"; 
		sqlstr += PUSHSENDER + " INTEGER,"; 
		sqlstr += FLAG + " INTEGER,"; 
		sqlstr += NICK + " VARCHAR,"; 
		// writetime is set on each insert but LoadList never reads it.
		sqlstr += WRITETIME + " LONG";
		sqlstr += ");";

		return sqlstr;
	}

	@Override
	protected void createIndex(SQLiteDatabase db) {
	}
	
	////////////数据库操作///////////


	public void insert(PushSettingBean bean){
		// bean is dereferenced before the try, so a null bean throws NullPointerException to the
		// caller instead of being logged.
		ContentValues cv = new ContentValues();
		cv.clear();
		cv.put(USERID, bean.userid);
		cv.put(PUSHSENDER, bean.pushsender);
		cv.put(FLAG, bean.flag);
		cv.put(NICK, bean.nick);
		cv.put(WRITETIME, System.currentTimeMillis());
		SQLiteDatabase db = SQLAdapter.getInstance(context).getWriteDatabase();
		try {
			// Removing the old pair first keeps at most one row per userid and pushsender; a
			// failed delete is logged inside delete and the insert still runs.
			delete(bean.userid,bean.pushsender);
			db.insert(tablename, null, cv);
		} catch (Exception e) {
			LogUtil.writeLog(tablename + "-insert error:" + e.toString() + "**" + e.getMessage());
		}
	}
	
	/**
	 * Each bean goes through insert on its own, so one bad entry is logged and the rest are still
	 * written.
	 */
	public void insertList(List<PushSettingBean> list){
		for(PushSettingBean bean : list){
			insert(bean);
		}
	}
	
	public void delete(int userid,int pushsender){
		SQLiteDatabase db = SQLAdapter.getInstance(context).getWriteDatabase();
		try {
			String sql = "delete from "+tablename + " where " + USERID + " = " + userid + " and " + PUSHSENDER + " = " + pushsender;
			db.execSQL(sql);
		} catch (Exception e) {
			LogUtil.writeLog(tablename + "-delete error:" + e.toString() + "**" + e.getMessage());
		}
	}
	

	public void update(int userid,int pushsender,int flag,String nick){
		SQLiteDatabase db = SQLAdapter.getInstance(context).getWriteDatabase();
		String sql = "" ;
		Cursor cursor = null;
		try {
			sql = "select * from " + tablename + " where " + USERID + " = " + userid + " and " + PUSHSENDER + " = " + pushsender;
			cursor = db.rawQuery(sql, null);
			// The body always returns, so this runs at most once and acts as an if: when no row
			// matches, a fresh row with the given flag and nick is inserted.
			while(!cursor.moveToNext()){
				ContentValues cv = new ContentValues();
				cv.clear();
				cv.put(USERID, userid);
				cv.put(PUSHSENDER, pushsender);
				cv.put(FLAG, flag);
				cv.put(NICK, nick);
				cv.put(WRITETIME, System.currentTimeMillis());
				db.insert(tablename, null, cv);
				// Returning here still runs the finally block, so the cursor is closed.
				return ;
			}
			// Only flag changes for an existing pair; for example, a stored row with flag 1 and
			// nick "a" updated with flag 2 and nick "b" keeps nick "a".
			sql = "update " + tablename + " set " + FLAG + " = " + flag + " where " + USERID + " = " + userid + " and " + PUSHSENDER + " = " + pushsender;
			db.execSQL(sql);
		} catch (Exception e) {
			LogUtil.writeLog(tablename + "-update error:" + e.toString() + "**" + e.getMessage());
		}finally{
			if(cursor != null){
				cursor.close();
			}
		}
	}
	
	public  List<PushSettingBean> search(int userid,String searchstr){
		List<PushSettingBean> result = new ArrayList<PushSettingBean>();
		// Only rows with flag 2 are searched, and pushsender is matched as text, so searchstr "12"
		// matches pushsender 3120 as well as the nick "x12y"; a null searchstr becomes the pattern
		// "%null%".
		String sql = "select * from " + tablename + " where " + USERID + " = " + userid + " and " + FLAG + " = 2 and (" + PUSHSENDER + " like ? or " + NICK + " like ?)";
		String pattern = "%" + searchstr + "%";
		SQLiteDatabase db = SQLAdapter.getInstance(context).getReadableDatabase();
		Cursor c = null;
		try {
			// The pattern goes in as a bound argument for both placeholders, so quotes or percent
			// signs in searchstr reach LIKE as values rather than SQL.
			c = db.rawQuery(sql, new String[]{pattern, pattern});
			result = LoadList(c);
		} catch (Exception e) {
			LogUtil.writeLog(tablename + "-search error:" + e.toString() );
		}finally{
			if(c != null){
				c.close();
			}
		}
		return result;
	}
	
	public List<PushSettingBean> getList(int userid,int flag){
		// Starts empty, so no matches or a failed query both return an empty list.
		List<PushSettingBean> list = new ArrayList<PushSettingBean>();
		SQLiteDatabase db = SQLAdapter.getInstance(context).getReadableDatabase();
		Cursor c = null;
		try {
			String sql = "select * from " + tablename + " where " + USERID + " = " + userid + " and " + FLAG + " = " + flag ;
			c = db.rawQuery(sql, null);
			list = LoadList(c);
		} catch (Exception e) {
			LogUtil.writeLog(tablename + "-getList error:" + e.toString() + "**" + e.getMessage());
		}finally{
			if(c != null){
				c.close();
			}
		}
		return list;
	}
	
	public void deleteMySetting(int userid) {
		SQLiteDatabase db = SQLAdapter.getInstance(context).getWriteDatabase();
		try {
			String sql = "delete from " + tablename + " where " + USERID + " = " + userid;
			db.execSQL(sql);
		} catch (Exception e) {
			LogUtil.writeLog(tablename + "-deleteMySetting error:" + e.toString() + "**" + e.getMessage());
		}
		
	}
	
	
	public PushSettingBean get(int userid,int pushsender){
		PushSettingBean bean = null;
		Cursor c = null;
		SQLiteDatabase db = SQLAdapter.getInstance(context).getReadableDatabase();
		String sql = "select * from " + tablename + " where " + USERID + " = " + userid + " and " + PUSHSENDER + " = " + pushsender ;
		try {
			 c = db.rawQuery(sql, null);
			List<PushSettingBean> list = LoadList(c);
			// Because insert keeps one row per pair, the first row is normally the only one; null
			// is returned when there is none or the query fails.
			if(list != null && list.size()>0){
				bean = list.get(0);
			}
		} catch (Exception e) {
			LogUtil.writeLog(tablename + "-getList error:" + e.toString() );
		}finally{
			if(c != null){
				c.close();
			}
		}
		return bean;
	}
	
	/**
	 * cursor转成PushSettingBean列表
	 */
	private List<PushSettingBean> LoadList(Cursor c){
		List<PushSettingBean> list = new ArrayList<PushSettingBean>();
		int rid = c.getColumnIndexOrThrow(RID);
		int userid = c.getColumnIndexOrThrow(USERID);
		int nick = c.getColumnIndexOrThrow(NICK);
		int flag = c.getColumnIndexOrThrow(FLAG);
		int pushsender = c.getColumnIndexOrThrow(PUSHSENDER);
		while(c.moveToNext()){
			PushSettingBean bean = new PushSettingBean();
			bean.rid = c.getInt(rid);
			bean.userid = c.getInt(userid);
			bean.nick = c.getString(nick);
			bean.flag = c.getInt(flag);
			bean.pushsender = c.getInt(pushsender);
			list.add(bean);
		}
		return list;
	}
}
