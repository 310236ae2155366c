/*
 * Thin wrapper over one writable SQLiteDatabase, opened from a DBHelper at construction.
 * Transactions follow SQLite's order: beginTransaction, then the work, then commitTransaction to
 * mark success, then endTransaction, which rolls back unless success was marked. The no-argument
 * constructor leaves db null, so a subclass must set it before any call.
 */
package com.zenritro.statistics.framework.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

/**
 * 数据库操作的基类：事务、增、改、查
 */
public class DBHandler
{
    protected DBHelper dbHelper;
    
    protected SQLiteDatabase db;
    
    protected Context context;
    
    public DBHandler()
    {
    }
    
    public DBHandler(DBHelper dbHelper)
    {
        this.dbHelper = dbHelper;
        this.db = dbHelper.getWritableDatabase();
    }
    
    public DBHandler(DBHelper dbHelper, Context context)
    {
        this(dbHelper);
        this.context = context;
    }
    
    public void beginTransaction()
    {
        db.beginTransaction();
    }
    
    public void commitTransaction()
    {
        // Only marks the transaction as successful; nothing is committed until endTransaction.
        db.setTransactionSuccessful();
    }
    
    public void endTransaction()
    {
        db.endTransaction();
    }
    
    public long insert(String table, ContentValues values)
    {
        // Returns the new row id, or -1 on error, as SQLiteDatabase.insert does.
        return db.insert(table, null, values);
    }
    
    public long update(String table, ContentValues values, String whereClause, String[] whereArgs)
    {
        // Returns the number of rows changed.
        return db.update(table, values, whereClause, whereArgs);
    }
    
    public Cursor query(String table, String[] columns, String selection, String[] selectionArgs,
        String orderBy)
    {
        // No GROUP BY or HAVING is passed, and the caller must close the returned Cursor.
        return db.query(table, columns, selection, selectionArgs, null, null, orderBy);
    }
    
    public void closeDatabase()
    {
        if (dbHelper != null)
        {
            // Closing the helper also closes db, so db must not be used after this call.
            dbHelper.close();
        }
    }
}
