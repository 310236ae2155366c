/*
 * Base for the share tables: each subclass passes its table name up, supplies its own create and
 * index statements, and gets deleteAll plus a syncDeal hook that runs before each database access.
 */
package com.solrano.common.share;

import android.app.Application;
import android.database.sqlite.SQLiteDatabase;

public abstract class DBBase
{
    private String tablename = "";
    public final String localAddtime = "localAddtime";// 本地获得时间
    
    public DBBase(String tablename)
    {
        this.tablename = tablename;
    }
    
    /**
     * Called by ShareSQLAdapter's helper while the database is being created, with the database it
     * is creating.
     */
    protected abstract void createTable(SQLiteDatabase db);
    
    protected abstract void createIndex(SQLiteDatabase db);
    
    /**
     * 删除所有数据
     * 
     * @param c
     */
    public final void deleteAll(Application c)
    {
        // An empty name means no table is bound, so nothing is deleted.
        if (tablename.length() == 0)
        {
            return;
        }
        ShareSQLAdapter sqladapter = ShareSQLAdapter.getInstance(c);
        SQLiteDatabase db = sqladapter.getWriteDatabase();
        // Removes every row for every user through the shared singleton database, not only the
        // current user's rows.
        db.execSQL("delete from " + tablename);
    }
    
    /**
     * 数据库操作前的同步处理,默认不做任何事
     * 
     * @param db
     */
    protected void syncDeal(SQLiteDatabase db)
    {
        
    }
}
