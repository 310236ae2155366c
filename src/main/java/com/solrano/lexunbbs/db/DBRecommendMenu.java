/*
 * Stores the recommended channel menu list in one SQLite table and maps its rows to and from
 * RecommendMenuBean. Every method takes the shared database from SQLAdapter.getInstance(context),
 * so the context given to the constructor must stay usable for as long as this object is used. The
 * list insert empties the table before writing, so the table holds only the latest saved list.
 * Each row is stamped with the save time, which getLastUpdateTimme later reads back.
 */
package com.solrano.lexunbbs.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.solrano.lexunbbs.LogUtil;
import com.solrano.lexunbbs.bean.RecommendMenuBean;

import java.util.ArrayList;
import java.util.List;

//频道推荐菜单列表数据库
public class DBRecommendMenu extends DBBase{

	public final static String TABLENAME = "t_recommendmenu_list";
	public final Context context;
	
	public DBRecommendMenu(Context context) {
		super(TABLENAME);
		this.context = context;
	}

	@Override
	protected void createTable(SQLiteDatabase db) {
		String sqlstr = "CREATE TABLE IF NOT EXISTS "+TABLENAME+" (";		
		// id is the primary key, so a second row with an id already in the table is rejected by
		// insert rather than replacing the first.
		sqlstr = sqlstr + "id INTEGER PRIMARY KEY NOT NULL,";
		sqlstr = sqlstr + "title VARCHAR(20),";
		sqlstr = sqlstr + "ico VARCHAR(256),";
		sqlstr = sqlstr + "description VARCHAR(200),";
		sqlstr = sqlstr + "type INTEGER,";
		sqlstr = sqlstr + "cd INTEGER,";
		sqlstr = sqlstr + "isopen INTEGER,";
		sqlstr = sqlstr + "typeid INTEGER,";
		sqlstr = sqlstr + "orderid INTEGER,";
		// Holds the save time in milliseconds, set by the insert methods rather than taken from
		// the bean.
		sqlstr = sqlstr + "createdate BIGINT";
		sqlstr = sqlstr + ");";
		db.execSQL(sqlstr);
		
		createIndex(db);
	}
	@Override
	protected void createIndex(SQLiteDatabase db) {
	}
	
	public List<RecommendMenuBean> getList(){
		List<RecommendMenuBean> list = null;
		Cursor cursor = null;
		
		SQLAdapter dbadapter = SQLAdapter.getInstance(context);
		SQLiteDatabase db = dbadapter.getReadableDatabase();
		try{						
			String sql = "select * from "+TABLENAME;
			cursor = db.rawQuery(sql, null);				
			// A query that throws makes this method return null, while an empty table gives an
			// empty list.
			list = getMenuList(cursor);			
		}catch(Exception e){
			LogUtil.writeLog(TABLENAME+"-select error:"+e.toString());
		}finally{
			if(cursor!=null){
				cursor.close();
			}
		}
		return list;
	}
	
	private List<RecommendMenuBean> getMenuList(Cursor c){
		List<RecommendMenuBean> list = new ArrayList<RecommendMenuBean>();
		// Column indices are looked up once by name, so the loop does not depend on the column
		// order that "select *" returns.
		int
			idIndex = c.getColumnIndexOrThrow("id"),
			titleIndex = c.getColumnIndexOrThrow("title"),
			icoIndex = c.getColumnIndexOrThrow("ico"),
			descriptionIndex = c.getColumnIndexOrThrow("description"),
			typeIndex = c.getColumnIndexOrThrow("type"),
			cdIndex = c.getColumnIndexOrThrow("cd"),
			isopenIndex = c.getColumnIndexOrThrow("isopen"),
			typeidIndex = c.getColumnIndexOrThrow("typeid"),
			orderidIndex = c.getColumnIndexOrThrow("orderid"),
			createdateIndex = c.getColumnIndexOrThrow("createdate");
		RecommendMenuBean menu;
		while(c.moveToNext()){
			menu = new RecommendMenuBean();
			menu.id = c.getInt(idIndex);
			menu.title = c.getString(titleIndex);
			menu.ico = c.getString(icoIndex);
			menu.description = c.getString(descriptionIndex);
			menu.type = c.getInt(typeIndex);
			menu.cd = c.getInt(cdIndex);
			menu.isopen = c.getInt(isopenIndex);
			menu.typeid = c.getInt(typeidIndex);
			menu.orderid = c.getInt(orderidIndex);
			menu.createdate = c.getLong(createdateIndex);
			list.add(menu);
		}
		c.close();
		return list;
	}
	/**
	 * 添加
	 */
	public void insert(RecommendMenuBean menu) {
		SQLAdapter dbadapter = SQLAdapter.getInstance(context);
		SQLiteDatabase db = dbadapter.getWriteDatabase();	
		ContentValues cv = new ContentValues();		
		cv.clear();		
		cv.put("id", menu.id);
		cv.put("title", menu.title);
		cv.put("ico", menu.ico);
		cv.put("description", menu.description);
		cv.put("type", menu.type);
		cv.put("cd", menu.cd);
		cv.put("isopen", menu.isopen);
		cv.put("typeid", menu.typeid);
		cv.put("orderid", menu.orderid);
		// The stored time comes from the clock at insert time, whatever the bean's createdate
		// holds.
		cv.put("createdate", System.currentTimeMillis());
		try{						
			// SQLiteDatabase.insert reports a constraint failure such as a duplicate id by
			// returning -1 rather than throwing, so that case is neither logged here nor signalled
			// to the caller.
			db.insert(TABLENAME, null, cv);
		}catch(Exception e){
			e.printStackTrace();
			LogUtil.writeLog(TABLENAME+"-insert error:"+e.toString());
		}
	}
	/**
	 * 取出最后更新时间
	 * @return
	 */
	public long getLastUpdateTimme(){
		long createtimme = 0;
		Cursor c = null;
		try {
			SQLAdapter dbadapter = SQLAdapter.getInstance(context);
			SQLiteDatabase db = dbadapter.getReadableDatabase();
			// With no ORDER BY this reads whichever row SQLite returns first; a list save stamps
			// all its rows within the same call, so any row gives nearly the same time.
			String sql = "select createdate from "+TABLENAME+" limit 0,1";
			c = db.rawQuery(sql, null);		
			if (c != null && c.moveToFirst()) {				 
				int createdateIndex = c.getColumnIndexOrThrow("createdate");				
				createtimme = c.getLong(createdateIndex);				 
			}
		} catch (Exception e) {
			e.printStackTrace();
		}finally{
			if(c!=null){
				c.close();
			}
		}
		// A result of 0 means no row was found or the read failed.
		return createtimme;	
	}
	/**
	 * 添加list
	 * @param list
	 */
	public void insert(List<RecommendMenuBean> list){
		try {
			// A null or empty list leaves the stored list untouched.
			if(list!=null && list.size()>0){
				//清空表 只保存一份
				removeAll();
				SQLiteDatabase db = null;
				try {
					SQLAdapter dbadapter = SQLAdapter.getInstance(context);
					db = dbadapter.getWriteDatabase();	
					// The inserts are committed together: if an exception skips
					// setTransactionSuccessful, endTransaction rolls all of them back.
					db.beginTransaction();
					for(RecommendMenuBean menu : list){
						ContentValues cv = new ContentValues();
						cv.put("id", menu.id);
						cv.put("title", menu.title);
						cv.put("ico", menu.ico);
						cv.put("description", menu.description);
						cv.put("type", menu.type);
						cv.put("cd", menu.cd);
						cv.put("isopen", menu.isopen);
						cv.put("typeid", menu.typeid);
						cv.put("orderid", menu.orderid);
						cv.put("createdate", System.currentTimeMillis());
						db.insert(TABLENAME, null, cv);				
					}
					db.setTransactionSuccessful();
				} catch (Exception e) {
					e.printStackTrace();
				}finally{
					try {
						db.endTransaction();
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * 删除表数据
	 */
	public void removeAll() {
		SQLAdapter dbadapter = SQLAdapter.getInstance(context);
		SQLiteDatabase db = dbadapter.getWriteDatabase();
		try {
			// Removes every row but keeps the table and its schema.
			String sql = "delete from "+TABLENAME;
			db.execSQL(sql);	
		} catch (Exception e) {		
			e.printStackTrace();
			LogUtil.writeLog(TABLENAME+"-delete error:"+e.toString());			
		}
	}
}
