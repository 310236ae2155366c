/*
 * Keeps notes in a table keyed by a caller-supplied nid and reads them back per cid. insertOne
 * replaces any row with the same nid by deleting it before inserting, and getList returns a cid's
 * notes ordered by nid through loadList. Both methods use the writable database from the
 * SQLAdapter singleton and swallow exceptions without logging.
 */
package com.solrano.message.lexunframemessageback.cache;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.solrano.message.lexunframemessageback.bean.NoteBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 备注信息缓存实体
 */
public class DBNote extends DBBase{

	public final static String tablename = "t_note";
	public DBNote(Context context) {
		super(tablename);
		this.context = context;
	}
	
	////////////字段定义///////////
	public final String NID = "nid";
	public final String CID = "cid";
	public final String CNAME = "cname";
	public final String MSG = "msg";
	public final String WRITETIME = "writetime";
	private Context context;


	@Override
	protected void createTable(SQLiteDatabase db) {
		db.execSQL(getCreateSqlt());
		createIndex(db);
	}

	protected String getCreateSqlt() {
		String sqlstr = "create table if not exists " + tablename + " (";
		// nid has no AUTOINCREMENT, so its value comes from the bean; inserting an nid that is
		// already stored would hit the primary-key constraint, which is why insertOne deletes
		// first.
		sqlstr += NID + " INTEGER PRIMARY KEY NOT NULL,";
		sqlstr += CID + " INTEGER,"; 
		sqlstr += CNAME + " VARCHAR,"; 
		sqlstr += MSG + " VARCHAR,"; 
		// SQLite gives the LONG type name NUMERIC affinity, so millisecond timestamps are stored
		// as integers.
		sqlstr += WRITETIME + " LONG";
		sqlstr += ");";

		return sqlstr;
	}

	@Override
	protected void createIndex(SQLiteDatabase db) {
	}
	
	////////////数据库操作///////////
	/**
	 * 新增备注信息，已存在相同nid的记录则先删除
	 */
	public void insertOne(NoteBean bean){
		if(bean != null){
			ContentValues cv = new ContentValues();
			SQLiteDatabase db = SQLAdapter.getInstance(context).getWriteDatabase();
			cv.clear();
			cv.put(NID, bean.nid);
			cv.put(CID, bean.cid);
			cv.put(CNAME, bean.cname);
			cv.put(MSG, bean.msg);
			// writetime records when the row was written, not any time carried by the bean, and
			// loadList never reads it back.
			cv.put(WRITETIME, System.currentTimeMillis());
			
			Cursor cursor = null;
			try {
				String sql = "select * from " + tablename + " where " + NID  + " = " + bean.nid;
				cursor = db.rawQuery(sql, null);
				// For example, if nid 5 already exists, that row is deleted and the new values for
				// nid 5 are inserted, giving replace semantics.
				if(cursor != null && cursor.getCount() > 0){
					sql = "delete from " + tablename + " where " + NID  + " = " + bean.nid;
					db.execSQL(sql);
				}
				db.insert(tablename, null, cv);
			} catch (Exception e) {
			}finally{
				if(cursor != null){
					cursor.close();
				}
			}
		}
	}
	
	
	public List<NoteBean> getList(int cid){
		// The list is created before the try, so no matches or a failed query both yield an empty
		// list, never null.
		List<NoteBean> list = new ArrayList<NoteBean>();
		SQLiteDatabase db = SQLAdapter.getInstance(context).getWriteDatabase();
		String sql = "";
		Cursor c = null;
		try {
			sql = "select * from " + tablename + " where " + CID + " = " + cid + " order by " + NID;
			c = db.rawQuery(sql, null);
			list = loadList(c);
		} catch (Exception e) {
			 
		}finally{
			if(c != null){
				c.close();
			}
		}
		return list;
	}
	
	/**
	 * Copies only nid, cid, cname and msg from each row; it walks from the cursor's starting
	 * position to the end.
	 */
	private List<NoteBean> loadList(Cursor c){
		List<NoteBean> list = new ArrayList<NoteBean>();
		int nid = c.getColumnIndexOrThrow(NID);
		int cid = c.getColumnIndexOrThrow(CID);
		int cname = c.getColumnIndexOrThrow(CNAME);
		int msg = c.getColumnIndexOrThrow(MSG);
		while(c.moveToNext()){
			NoteBean bean = new NoteBean();
			bean.nid = c.getInt(nid);
			bean.cid = c.getInt(cid);
			bean.cname = c.getString(cname);
			bean.msg = c.getString(msg);
			list.add(bean);
		}
		return list;
	}

}
