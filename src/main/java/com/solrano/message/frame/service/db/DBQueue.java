/*
 * Keeps socket messages as JSON in the t_queue table so they can be retried. addOne stores a
 * message under its pkid. getList returns entries that are old enough and have fewer than ten
 * retries. updateRetry counts each attempt, and delOne removes an entry. Every method opens the
 * shared connection through the SQLAdapter singleton, which creates this table when needed. SQL
 * errors inside the try blocks are caught and logged, so callers get 0, an empty list or no effect
 * rather than an exception.
 */
package com.solrano.message.frame.service.db;

import android.annotation.SuppressLint;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.solrano.common.utils.JsonUtil;
import com.solrano.message.frame.service.LogUtil;
import com.solrano.message.frame.service.bean.QueueBean;
import com.solrano.message.frame.service.bean.SocketMessage;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("DefaultLocale")
public class DBQueue extends DBBase {
	/**
	 * Passed to DBBase so that its delete and drop statements target this same table.
	 */
	public static final String tablename = "t_queue";
	private Context context;
	public static final String PKID = "pkid";
	public static final String MSG = "msg";
	public static final String WRITETIME = "writetime";
	public static final String LASTTIME = "lasttime";
	public static final String RETRY = "retry";

	public DBQueue(Context context) {
		super(tablename);
		this.context = context;
	}

	@Override
	protected void createTable(SQLiteDatabase db) {
		db.execSQL(this.getCreateSqlt());
		this.createIndex(db);
	}

	/**
	 * The "if not exists" clause lets SQLAdapter run this statement during every schema setup
	 * without failing when the table is already there.
	 */
	public String getCreateSqlt() {
		String sqlstr = "create table if not exists " + tablename + " (";
		sqlstr += PKID + " VARCHAR PRIMARY KEY NOT NULL,";
		sqlstr += MSG + " VARCHAR,";
		sqlstr += WRITETIME + " LONG,";
		sqlstr += RETRY + " INTEGER,";
		sqlstr += LASTTIME + " LONG";
		sqlstr += ");";
		return sqlstr;
	}
	
	@Override
	protected void createIndex(SQLiteDatabase db) {
		
	}

	/**
	 * Returns 1 when the message is stored, is already stored, or is a feedback command, which is
	 * never queued. Returns 0 when the JSON is shorter than 10 characters, fails to parse, or the
	 * insert fails. Re-adding an existing pkid leaves the original row, with its timestamps and
	 * retry count, unchanged.
	 */
	public int addOne(String msg){
		if(msg.length()<10) return 0;
		SocketMessage socketm = JsonUtil.deserialiseFromGson(msg, SocketMessage.class);
		if(socketm==null) return 0;
		// toLowerCase makes the match case-insensitive, so "FeedBack" is also skipped.
		if("feedback".equals(socketm.cmd.toLowerCase())) return 1;
		SQLiteDatabase db = SQLAdapter.getInstance(context).getWriteDatabase();
		ContentValues cv = new ContentValues();
		cv.clear();
		cv.put(PKID, socketm.pkid);
		cv.put(MSG, msg);
		// Both timestamps start at now, and getList ages entries by writetime.
		cv.put(WRITETIME, System.currentTimeMillis());
		cv.put(RETRY, 0);
		cv.put(LASTTIME, System.currentTimeMillis());
		
		Cursor c = null;
		try {
			String sql = "select "+PKID+" from "+tablename+" where "+PKID+" = ?";
			c = db.rawQuery(sql, new String[] { String.valueOf(socketm.pkid) });
			if(c.getCount()>0) return 1;
			if(db.insert(tablename, null, cv) == -1) return 0;
			return 1;
		}catch(Exception e){
			e.printStackTrace();
			LogUtil.writeLog("t_queue-addOne error:" + e.toString());
		}finally{
			if(c!=null) c.close();
		}
		return 0;
	}
	
	public void delOne(String pkid){
		SQLiteDatabase db = SQLAdapter.getInstance(context).getWriteDatabase();
		try {
			String sql = "delete from "+tablename+" where "+PKID+" = ?";
			db.execSQL(sql, new Object[] { pkid });
		}catch(Exception e){
			LogUtil.writeLog("t_queue-delOne error:" + e.toString());
		}
	}

	/**
	 * Selects rows written more than diffsecond seconds ago with fewer than 10 retries. For
	 * example, diffsecond 30 at 100000 ms selects writetime below 70000. On error the initial
	 * empty list is returned, not null.
	 */
	public List<QueueBean> getList(int diffsecond) {
		Cursor c = null;
		List<QueueBean> list = new ArrayList<QueueBean>();
		SQLiteDatabase db = SQLAdapter.getInstance(context).getReadableDatabase();
		syncDeal(db);
		try{
			String sql = "select * from "+tablename+" where "+RETRY+" < 10 and "+WRITETIME+" < "+(System.currentTimeMillis()-diffsecond*1000);
			c = db.rawQuery(sql, null);
			list = LoadList(c);
		}catch(Exception ex){
			LogUtil.writeLog("t_queue-getList error:" + ex.toString());
		}finally{
			if (c != null)
				c.close();
		}
		return list;
	}
	
	/**
	 * Adds one attempt and stamps lasttime. After ten calls getList stops returning the entry, but
	 * the row stays in the table until delOne removes it.
	 */
	public void updateRetry(String pkid){
		SQLiteDatabase db = SQLAdapter.getInstance(context).getWriteDatabase();
		try {
			String sql = "update "+tablename+" set "+RETRY+" = "+RETRY+" + 1, "+LASTTIME+" = "+System.currentTimeMillis()+" where "+PKID+" = ?";
			db.execSQL(sql, new Object[] { pkid });
		}catch(Exception e){
			Log.d("retry", e.toString());
			LogUtil.writeLog("t_queue-updateRetry error:" + e.toString());
		}
	}
	
	/**
	 * Column indexes are looked up once by name. A missing column throws inside getList's try
	 * block, where the error is logged.
	 */
	private List<QueueBean> LoadList(Cursor c) {
		List<QueueBean> list = null;
		if (c == null)
			return list;
		list = new ArrayList<QueueBean>();
		int pkid = c.getColumnIndexOrThrow(PKID);
		int msg = c.getColumnIndexOrThrow(MSG);
		int WRITETIME1 = c.getColumnIndexOrThrow(WRITETIME);
		int LASTTIME1 = c.getColumnIndexOrThrow(LASTTIME);
		int RETRY1 = c.getColumnIndexOrThrow(RETRY);
		while (c.moveToNext()) {
			QueueBean m = new QueueBean();
			m.pkid = c.getString(pkid);
			m.msg = c.getString(msg);
			m.retry = c.getInt(RETRY1);
			m.writetime = c.getLong(WRITETIME1);
			m.lasttime = c.getLong(LASTTIME1);
			list.add(m);
		}
		return list;
	}
}
