/*
 * Keeps one process-wide SQLiteOpenHelper for the share database, which DBShare and DBShareParam
 * reach through getInstance for every read and write. The Context passed on the first getInstance
 * call is kept for the singleton's lifetime and later ones are ignored. Tables are created lazily
 * by the helper on the first open of a database file that does not exist yet.
 */
package com.solrano.common.share;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class ShareSQLAdapter
{
    private final DBHelper mDBhelper;
    
    private static ShareSQLAdapter INSTANCE = null;

    private static Object INSTANCE_LOCK = new Object();
    
    private Context context;
    
    /**
     * 获取单例实例
     */
    public static ShareSQLAdapter getInstance(Context c)
    {
        // Creation under the lock happens once even with concurrent callers; every later call
        // returns the same instance.
        synchronized (INSTANCE_LOCK)
        {
            if (INSTANCE == null)
            {
                INSTANCE = new ShareSQLAdapter(c);
            }
            return INSTANCE;
        }
    }
    
    private ShareSQLAdapter(Context context)
    {
        mDBhelper = new DBHelper(context);
        // onCreate reads this field, but it runs only when the database is first opened, after
        // this constructor has returned.
        this.context = context;
    }
    
    /**
     * 写库
     * 
     * @return
     */
    public SQLiteDatabase getWriteDatabase()
    {
        return mDBhelper.getWritableDatabase();
    }
    
    /**
     * 只读
     * 
     * @return
     */
    public SQLiteDatabase getReadableDatabase()
    {
        return mDBhelper.getReadableDatabase();
    }
    
    /**
     * Internal class for SQLite connection.
     */
    class DBHelper extends SQLiteOpenHelper
    {
        /**
         * onCreate runs only when the file is absent, so an existing database keeps the tables it
         * was first created with; onUpgrade does nothing.
         */
        final static int DB_VERSION = 1;// 当前数据库版本
        final static String DB_NAME = "lexunsharemsg.db";// 数据库的名称
        
        public DBHelper(Context context)
        {
            super(context, DB_NAME, null, DB_VERSION);
        }
        
        @Override
        public void onCreate(SQLiteDatabase db)
        {
            // These table objects exist only to run their createTable statements on the database
            // being created; createIndex is not called.
            DBShare msgDb = new DBShare(context);
            
            DBShareParam codeDB = new DBShareParam(context);
            
            msgDb.createTable(db);
            
            codeDB.createTable(db);
        }
        
        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion)
        {
            
        }
    }
}
