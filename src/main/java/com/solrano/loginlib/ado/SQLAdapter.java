/*
 * Process-wide singleton that wraps a SQLiteOpenHelper for loginrecord.db; DBHandle and ImeiDao
 * reach the database only through getInstance(context) followed by getWriteDatabase or
 * getReadableDatabase.
 */
package com.solrano.loginlib.ado;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class SQLAdapter {

	/**
	 * 单例模式
	 */
	private static SQLAdapter INSTANCE;

	private static Object INSTANCE_LOCK=new Object();
	
	final private DBHelper mDBhelper;
	
	/**
	 * 上下文
	 */
	private Context context;
	public static SQLAdapter getInstance(Context _context){
		// The lock stops several threads that call for the first time from creating two helpers.
		synchronized (INSTANCE_LOCK) {
			if (INSTANCE == null) {
				// Only the first caller's context is used; later contexts passed in are ignored.
				INSTANCE = new SQLAdapter(_context);
			}
			return INSTANCE;
		}
	}
	/**
	 * 构造方法
	 * @param _context
	 */
	private SQLAdapter(Context _context){
		this.context = _context;	
		this.mDBhelper = new DBHelper(context);
	}
	
	public SQLiteDatabase getWriteDatabase()
	{
		return this.mDBhelper.getWritableDatabase();
	}
	
	public SQLiteDatabase getReadableDatabase()
	{
		return this.mDBhelper.getReadableDatabase();
	}
	
	class DBHelper extends SQLiteOpenHelper
	{
		//数据库版本
		static final int DB_VERSION =2;
		static final String DB_NAME ="loginrecord.db";//数据库名字
		
		public DBHelper(Context context) {
			super(context, DB_NAME, null, DB_VERSION);
		}

		@Override
		public void onCreate(SQLiteDatabase db) {
			System.out.println("create a Database");
	    	StringBuffer sb=new StringBuffer();
	    	sb.append("create table if not exists ");
	    	sb.append(LoginMetaData.USERS_TABLE_NAME);
	    	sb.append("(");
	    	sb.append(LoginMetaData.ID).append(" INTEGER PRIMARY KEY AUTOINCREMENT,");
	    	sb.append(LoginMetaData.USERID).append(" INTEGER,");
	    	sb.append(LoginMetaData.PASSWORD).append(" VARCHAR(64),");
	    	sb.append(LoginMetaData.NICK).append(" VARCHAR(64),");
	    	sb.append(LoginMetaData.LXT).append(" VARCHAR(64),");
	    	sb.append(LoginMetaData.AVATAR).append(" BLOB,");
	    	sb.append(LoginMetaData.AVARAR_BIG).append(" BLOB,");
	    	sb.append(LoginMetaData.LASTLOGINTIME).append(" BIGINT");
	    	sb.append(")");
	        db.execSQL(sb.toString());
	        db.execSQL(LoginMetaData.GetImeiSql());
		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
			System.out.println("update a Database");
			try {
				// Reruns onCreate, so any missing table is added while existing tables keep their
				// rows and columns; failures are ignored.
				onCreate(db);
			} catch (Exception e) {
			}
		}
		
	}
}
