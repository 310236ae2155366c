/*
 * SQLiteOpenHelper that runs a caller-supplied list of SQL statements, in order, when the database
 * is first created; onUpgrade runs the same list again.
 */
package com.zenritro.statistics.framework.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.List;

/**
 * 数据库帮助类：创建时执行给定的建表语句
 */
public abstract class DBHelper extends SQLiteOpenHelper
{
    private final List<String> databaseCreate;
    
    public DBHelper(String dbName, int dbVersion, List<String> databaseCreate, Context context)
    {
        super(context, dbName, null, dbVersion);
        this.databaseCreate = databaseCreate;
    }
    
    @Override
    public void onCreate(SQLiteDatabase db)
    {
        for (String sql : databaseCreate)
        {
            // Statements run in list order, so a table must be created before anything that refers
            // to it.
            db.execSQL(sql);
        }
    }
    
    /**
     * 升级时再执行一次建表语句，补上没有的表
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion)
    {
        // The create statements run again on upgrade, so each must tolerate objects that already
        // exist, for example by using IF NOT EXISTS.
        onCreate(db);
    }
    
    /** 子类的升级处理 */
    protected abstract void UpgradeDB(SQLiteDatabase db, int oldVersion, int newVersion);
}
