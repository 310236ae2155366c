/*
 * Creates and opens the SQLite database behind the login content provider. It defines one table
 * that stores a user's id, nick, face, lxt value, keep-account flag and write time. Column names
 * are public so the provider and LoginHelper use the same strings as ContentValues keys and
 * preference keys.
 */
package com.solrano.login.utils;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class LoginDBOpenHelper extends SQLiteOpenHelper {

	private static final String DBNAME = "lexunloginprovider.db";
	private static final int DBVER = 1;//数据库版本号
	
	public static final String tablename = "t_user";

	public static final String RID = "rid";

	public static final String USERID = "userid";
	
	public static final String NICK = "nick";

	public static final String USERFACE = "userface"; //用户头像
	
	public static final String LXT = "lxt";

	public static final String IsKeepAccount="isKeepAccount";
	
	public static final String WRITETIME = "writetime";
	

	public LoginDBOpenHelper(Context context) {
		super(context, DBNAME, null, DBVER);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// The if not exists clause makes the statement a no-op when the table is already there;
		// rid autoincrements, and writetime is filled by the provider's insert.
		String sqlstr = "create table if not exists " + tablename + " (";
		sqlstr += RID + " INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL,";
		sqlstr += USERID + " INTEGER,";
		sqlstr += NICK + " VARCHAR,";
		sqlstr += USERFACE + " VARCHAR,";
		sqlstr += LXT + " VARCHAR,";
		sqlstr+=IsKeepAccount+" INTEGER,";
		sqlstr += WRITETIME + " LONG";
		sqlstr += ");";
		db.execSQL(sqlstr);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		db.execSQL("DROP TABLE IF EXISTS user");
		onCreate(db);
	}

}
