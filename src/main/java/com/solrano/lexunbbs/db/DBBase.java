/*
 * Base class for the table helpers. Each subclass supplies its own table and index creation and
 * may override syncDeal. The constructor stores the table name, which deleteAll uses to remove
 * every row.
 */
package com.solrano.lexunbbs.db;

import android.app.Application;
import android.database.sqlite.SQLiteDatabase;

/**
 * 数据操作基类
 */
public abstract class DBBase {

    /**
     * 本地添加时间字段名
     */
    public final String localAddtime = "localAddtime";

    /**
     * 表名
     */
    private String tablename = "";

    /**
     * 构造函数
     */
    public DBBase(String tablename) {
        // This is the only place the name is set, and deleteAll reads it. An empty name makes
        // deleteAll do nothing.
        this.tablename = tablename;
    }

    /**
     * 建立数据库表
     * 
     * @param db
     */
    protected abstract void createTable(SQLiteDatabase db);

    /**
     * 建立索引
     * 
     * @param db
     */
    protected abstract void createIndex(SQLiteDatabase db);

    /**
     * 同步处理，默认不做任何操作
     * 
     * @param db
     */
    protected void syncDeal(SQLiteDatabase db) {

    }

    /**
     * 删除所有的数据
     * 
     * @param app
     */
    public final void deleteAll(Application app) {

        // With an empty table name, no database handle is opened and no statement is run.
        if (tablename.length() == 0)
            return;
        SQLiteDatabase db = SQLAdapter.getInstance(app).getWriteDatabase();
        db.execSQL("delete from " + tablename);
    }

}
