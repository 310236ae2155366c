/*
 * Caches topic push entries in a local SQLite table where an autoincrement rid orders rows and the
 * sid and id columns identify an entry. The table is created through createTable, which runs the
 * SQL built by getCreateSqlt. insert writes one row, isEsistTopicPushBean checks for a sid and id
 * pair, getTopicPushBean and getTopicPushList read rows for a sid through LoadList, and
 * removePushTopic deletes by sid and id. Each of these five methods gets the database from the
 * SQLAdapter singleton and calls syncDeal on it first. Exceptions are logged or printed and
 * swallowed, so callers only see default results.
 */
package com.solrano.message.lexunframemessageback.cache;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.solrano.message.lexunframemessageback.LogUtil;
import com.solrano.message.lexunframemessageback.bean.TopicPushBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 主题贴的push信息缓存
 */
public class DBMsgTopicPush extends DBBase{

	/**
	 * Passed to the DBBase constructor and concatenated into every SQL statement below.
	 */
	public final static String tablename = "t_msg_topic_push";
	public DBMsgTopicPush(Context context) {
		super(tablename);
		this.context = context;
	}

	////////////字段定义///////////
	public final String RID = "rid";
	public final String TYPEID = "typeid";
	public final String SID = "sid";
	public final String ID= "id";
	public final String TOPICTITLE= "topictitle";
	public final String TOPICDES= "topicdes";
	public final String CONTENT= "content";
	public final String ICO = "ico";
	private Context context;
	@Override
	protected void createTable(SQLiteDatabase db) {
		db.execSQL(getCreateSqlt());
		createIndex(db);
	}
	
	/**
	 * Because of "if not exists", running this again on a database that already has the table is a
	 * no-op rather than an error.
	 */
	protected String getCreateSqlt() {
		String sqlstr = "create table if not exists " + tablename + " (";

		// rid values grow with each insert, which is what lets getTopicPushList return the newest
		// rows first by sorting on rid descending.
		sqlstr += RID + " INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL,"; 
		sqlstr += TYPEID + " INTEGER,"; 
		sqlstr += SID + " INTEGER,"; 
		sqlstr += ID + " INTEGER,"; 
		sqlstr += TOPICTITLE + " VARCHAR,"; 
		sqlstr += TOPICDES + " VARCHAR,"; 
		sqlstr += CONTENT + " VARCHAR,"; 
		sqlstr += ICO+ " VARCHAR";
		sqlstr += ");";

		return sqlstr;
	}
	@Override
	protected void createIndex(SQLiteDatabase db) {
	}
	

	////////////数据库操作///////////
	/**
	 * 新增主题推送信息
	 */
	public void insert(TopicPushBean bean){
		// A null bean or a non-positive id or sid is dropped silently, with no log; for example
		// sid 0 with id 5 writes nothing.
		if(bean == null || bean.id <= 0 || bean.sid <= 0){
			return;
		}
		ContentValues cv = new ContentValues();
		SQLiteDatabase db = SQLAdapter.getInstance(context).getWriteDatabase();
		syncDeal(db);
		try {
			cv.clear();
			cv.put(TYPEID, bean.typeid);
			cv.put(SID, bean.sid);
			cv.put(ID, bean.id);
			cv.put(TOPICTITLE, bean.topictitle);
			cv.put(TOPICDES, bean.topicdes);
			cv.put(CONTENT, bean.content);
			cv.put(ICO, bean.ico);
			// No duplicate check is made here, so the same sid and id can be stored twice unless
			// the caller checks isEsistTopicPushBean first.
			db.insert(tablename, null, cv);
		} catch (Exception e) {
			// The failure is only logged; the caller gets no signal that the row was not written.
			LogUtil.writeLog(tablename + "-insert error:" + e.toString());
		}
	}
	/**
	 * 判断消息是否存在
	 */
	public boolean isEsistTopicPushBean(int sid,int id){
		SQLiteDatabase db = SQLAdapter.getInstance(context).getReadableDatabase();
		syncDeal(db);
		boolean result = false;
		try {
			String sql = "select * from "+tablename + " where " + SID + " = " + sid + " and " + ID + " = "+id;
			Cursor c = db.rawQuery(sql, null);
			// Any number of matching rows, including duplicates, counts as existing.
			if(c.getCount() > 0){
				result = true;
			}else{
				result = false;
			}
			c.close();
		} catch (Exception e) {
			// An exception leaves result false, so a failed query looks the same as an absent
			// entry.
			LogUtil.writeLog(tablename + "-isEsistTopicPushBean error:" + e.toString());
		}
		return result;
	}
	/**
	 * 获取一个主题推送信息
	 */
	public TopicPushBean getTopicPushBean(int sid){
		SQLiteDatabase db = SQLAdapter.getInstance(context).getReadableDatabase();
		syncDeal(db);
		TopicPushBean msguser = null;
		try {
			// There is no ORDER BY, so which matching row comes first is left to SQLite.
			String sql = "select * from "+tablename + " where " + SID + " = " + sid;
			Cursor cur = db.rawQuery(sql, null);
			// With no matching rows LoadList is skipped and null is returned.
			if(cur.getCount() > 0){
				List<TopicPushBean> list = LoadList(cur);
				if(list.size()>0){
					msguser = list.get(0);
				}
			}
			cur.close();
		} catch (Exception e) {
			LogUtil.writeLog(tablename + "-getMessageUser error:" + e.toString());
		}
		return msguser;
	}
	/**
	 * 获得主题推送信息列表
	 */
	public List<TopicPushBean> getTopicPushList(int sid){
		SQLiteDatabase db = SQLAdapter.getInstance(context).getReadableDatabase();
		syncDeal(db);
		// Stays null when no row matches or the query fails, so callers must null-check rather
		// than expect an empty list.
		List<TopicPushBean> msguser = null;
		try {
			String sql = "select * from "+tablename + " where " + SID + " = " + sid + " ORDER BY "+RID+" DESC";
			Cursor cur = db.rawQuery(sql, null);
			if(cur.getCount() > 0){
				msguser = LoadList(cur);
			}
			cur.close();
		} catch (Exception e) {
			LogUtil.writeLog(tablename + "-getMessageUser error:" + e.toString());
		}
		return msguser;
	}
	
	/**
	 * 删除 推送的主题讨论
	 */
	public boolean removePushTopic(int sid,int mytopicid){
		try {
			SQLiteDatabase db = SQLAdapter.getInstance(context).getReadableDatabase();
			syncDeal(db);
			// Uses bound arguments, for example sid 3 and mytopicid 9 become "3" and "9"; every
			// matching row is removed, and true is returned only when at least one was.
			int number = db.delete(tablename, "sid=? and id=?", 
					new String[]{sid+"",mytopicid+""}
			);
			if(number > 0)
				return true;
		} catch (Exception e) {
			e.printStackTrace();
		}

		return false;
	}
	
	
	/**
	 * cursor转成TopicPushBean列表
	 */
	private List<TopicPushBean> LoadList(Cursor c){
		List<TopicPushBean> list = new ArrayList<TopicPushBean>();
		// Column indexes are looked up once before the loop; a missing column throws inside the
		// callers' try and ends up in their catch.
		int typeid = c.getColumnIndexOrThrow(TYPEID);
		int sid = c.getColumnIndexOrThrow(SID);
		int id = c.getColumnIndexOrThrow(ID);
		int topictitle = c.getColumnIndexOrThrow(TOPICTITLE);
		int topicdes = c.getColumnIndexOrThrow(TOPICDES);
		int content = c.getColumnIndexOrThrow(CONTENT);
		int ico = c.getColumnIndexOrThrow(ICO);
			
		// A cursor fresh from rawQuery sits before the first row, so moveToNext visits every row;
		// rid is not copied into the bean.
		while(c.moveToNext()){
			TopicPushBean bean = new TopicPushBean();
			bean.typeid = c.getInt(typeid);
			bean.sid = c.getInt(sid);
			bean.id = c.getInt(id);
			bean.topictitle = c.getString(topictitle);
			bean.topicdes = c.getString(topicdes);
			bean.content = c.getString(content);
			bean.ico = c.getString(ico);
			list.add(bean);
		}
		return list;
	}
}
