/*
 * Thin wrapper over the shared SQLite database from SQLAdapter, working on two tables. The
 * uploadlog table maps an uploaded file's absolute path to a source id, and the uploadkey table
 * records keys per source id. Each method fetches the singleton database per call, runs one
 * parameterized statement and closes any cursor it opens.
 */
package com.solrano.socketuploadfile.cache;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.io.File;
import java.util.ArrayList;

public class CUploadDB {
	public Context context;
	public CUploadDB(Context _context){
		 context=_context;
	}
	
	public void save(String sourceid, File uploadFile) {
		SQLiteDatabase db = SQLAdapter.getInstance(context).getWriteDatabase();
		// Busy-waits in 10 ms steps while any thread holds the database lock. An interrupt is
		// printed and the wait continues.
		while(db.isDbLockedByOtherThreads()||db.isDbLockedByCurrentThread()){
			try {
				Thread.sleep(10);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
		// Repeated saves of the same path add extra rows, and getBindId then returns the sourceid
		// of whichever row comes first.
		db.execSQL("insert into uploadlog(uploadfilepath, sourceid) values(?,?)", 
                new Object[]{uploadFile.getAbsolutePath(),sourceid});
	}
	
	/**
	 * 删除某个源标识下的所有key
	 * @param sourceid
	 */
	public void deleteSourcetKey(String sourceid) {
		SQLiteDatabase db = SQLAdapter.getInstance(context).getWriteDatabase();
		db.execSQL("delete from uploadkey where sourceid=?", new Object[]{sourceid});
	}
	
	public ArrayList<String> getAllSourceKey(String sourceid){
		ArrayList<String> list=new ArrayList<String>();
		SQLiteDatabase db = SQLAdapter.getInstance(context).getReadableDatabase();
		Cursor cursor = db.rawQuery("select key from uploadkey where sourceid=?", new String[]{sourceid});
		// With no rows, moveToFirst leaves the cursor past the end, so the loop adds nothing and
		// an empty list is returned.
		cursor.moveToFirst();
	    while (!cursor.isAfterLast()) {
	    	String key = cursor.getString(0);list.add(key);
	    	cursor.moveToNext();
	    }
	    cursor.close();
		return list;
	}
	
	public boolean isExistsKey(String _id){
		boolean result=false;
		SQLiteDatabase db = SQLAdapter.getInstance(context).getReadableDatabase();
		Cursor cursor = db.rawQuery("select * from uploadkey where key=?",new String[]{_id});
		if(cursor.getCount()>0) result=true;
		cursor.close();
		return result;
	}
	
	public void saveSourceKey(String sourceid,String _key){
		// The key is matched alone, ignoring sourceid, so a key already stored under any source
		// stays bound to that first source.
		if (isExistsKey(_key)==false) {
			SQLiteDatabase db=SQLAdapter.getInstance(context).getWriteDatabase();
			db.execSQL("insert into uploadkey(sourceid, key) values(?,?)", 
	                new Object[]{sourceid,_key});
		}
	}
	
	public void delete(File uploadFile) { 
		SQLiteDatabase db = SQLAdapter.getInstance(context).getWriteDatabase();
		db.execSQL("delete from uploadlog where uploadfilepath=?", 
                new Object[]{uploadFile.getAbsolutePath()});
	}
	
	public void delete(String sourceid) { 
		SQLiteDatabase db = SQLAdapter.getInstance(context).getWriteDatabase();
		db.execSQL("delete from uploadlog where sourceid=?", 
                new Object[]{sourceid});
	}
	
	public String getBindId(File uploadFile) {
		String sourceid = null;
		SQLiteDatabase db = SQLAdapter.getInstance(context).getReadableDatabase();
		Cursor cursor = db.rawQuery("select sourceid from uploadlog where uploadfilepath=?", 
				new String[]{uploadFile.getAbsolutePath()});
		// If no row matches the path, the initial null is returned.
		if(cursor.moveToFirst()){
	    	sourceid = cursor.getString(0);
	    }
	    cursor.close();
		return sourceid; 
	}
}
