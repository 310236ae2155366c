/*
 * Abstract base for the local SQLite table helpers. Each subclass passes its table name to the
 * constructor, and the shared delete and drop methods splice that name straight into their SQL.
 * Subclasses must supply createTable and createIndex, and may override syncDeal, which is an empty
 * hook by default.
 */
package com.solrano.message.lexunframemessageback.cache;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

/**
 * 包含一些预定义字段和方法的基表，供其它表继承
 *
 */
public abstract class DBBase {

    private String tablename = "";
    public final String localAddtime = "localAddtime";//各个表保存时，本地保存时的当前时间，用户 定期清理本地库数据

    public DBBase(String t) {
        tablename = t;
    }

    /**
     * 删除本地库中所有该表的数据
     */
    public final void deleteAll(Context mContext) {
        // TextUtils.isEmpty is true for both null and zero length, so an unset name returns
        // without opening the database.
        if (TextUtils.isEmpty(tablename) ||tablename.length() == 0) {
            return;
        }

        // This overload gets the writable database from the SQLAdapter singleton, while the other
        // overloads work on whatever database the caller passes in.
        SQLiteDatabase db = SQLAdapter.getInstance(mContext).getWriteDatabase();
        db.execSQL("delete from " + tablename);
    }

    /**
     * 删除本地库中所有该表的数据
     */
    public final void deleteAll(SQLiteDatabase sdcardDB) {
        if (sdcardDB == null) {
            return;
        }
        sdcardDB.execSQL("delete from " + tablename);
    }


    /**
     * 删除该表
     */
    public final void droptable(SQLiteDatabase sdcardDB) {
        if (sdcardDB == null) {
            return;
        }
        // This is a plain drop table with no "if exists", so execSQL throws if the table is
        // missing.
        sdcardDB.execSQL("drop table " + tablename);
    }

    /**
     * 需要特殊处理的add字段
     *
     * @param db
     */
    protected void syncDeal(SQLiteDatabase db) {

    }


    /**
     * 本地库建表
     */
    protected abstract void createTable(SQLiteDatabase db);


    /**
     * 本地库创建索引
     *
     * @param db
     */
    protected abstract void createIndex(SQLiteDatabase db);

}
