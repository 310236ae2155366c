/*
 * Stores named text parameters as name/value rows in its own table, through the singleton
 * ShareSQLAdapter. getShareParam returns the first value stored under a name, and AddShareParam
 * first checks whether that name already has a row and then updates it or inserts a new one.
 * ShareUtil uses it to keep the share code read from the app's assets under one fixed name, so the
 * asset file is parsed only until a code has been stored.
 */
package com.solrano.common.share;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

public class DBShareParam extends DBBase
{
    // shareparam表名
    private static String tablename = "t_sharecode";
    public final static String RID = "rid"; // rid
    public final static String DBSHAREPARAM = "dbshareparam";// http接口扩展参数
    public final static String DBSHAREVALUE = "dbsharevalue";// http接口扩展参数值
    public final static String WRITETIME = "writetime";// 写入数据库时间
    /**
     * ShareUtil looks up and stores the share code under this same text, written there as a
     * literal.
     */
    public final static String SHARECODE = "solranoShareCode";// 分享码
    public final String localAddtime = "localAddtime";
    private Context mContext;
    
    public DBShareParam(Context c)
    {
        super(tablename);
        this.mContext = c;
    }
    
    @Override
    protected void createTable(SQLiteDatabase db)
    {
        String sqlstr = "create table if not exists " + tablename + " (";
        sqlstr += RID + " INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL,"; // rid
        sqlstr += DBSHAREPARAM + " VARCHAR,";// 扩展参数
        sqlstr += DBSHAREVALUE + " VARCHAR,";// 扩展参数值
        sqlstr += WRITETIME + " VARCHAR"; // 写入数据库时间
        sqlstr += ");";
        db.execSQL(sqlstr);
    }
    
    @Override
    protected void createIndex(SQLiteDatabase db)
    {
        
    }
    
    /**
     * 通过扩展字段名，返回相对应的字段值
     * 
     * @return
     */
    public String getShareParam(String sharePara)
    {
        Cursor cur = null;
        // Stays null when the name has no row, when its value column is NULL, or when an exception
        // is caught.
        String shareAddress = null;
        
        SQLiteDatabase db = ShareSQLAdapter
                .getInstance(mContext).getReadableDatabase();
        syncDeal(db);
        try
        {
            String sql = "select dbsharevalue from " + tablename
                    + " where dbshareparam= ?";
            
            // The name is bound rather than concatenated; a null name becomes the text "null",
            // which matches only a row stored under that exact text.
            cur = db.rawQuery(sql, new String[] { "" + sharePara });
            
            int shareaddressIndex = cur.getColumnIndexOrThrow(DBSHAREVALUE);
            if (cur != null)
            {
                // Only the first row is used if a name was stored more than once.
                while (cur.moveToNext())
                {
                    // 获取参数值
                    shareAddress = cur.getString(shareaddressIndex);
                    break;
                }
            }
        }
        catch (Exception e)
        {
        }
        finally
        {
            if (cur != null)
            {
                cur.close();
            }
        }
        return shareAddress;
    }
    
    /**
     * 添加或更新扩展参数
     * 
     */
    public long AddShareParam(String shareParam, String shareValue)
    {
        // Returns the insert rowid or -1, the update's changed-row count, or 0 if the lookup
        // throws.
        SQLiteDatabase db = ShareSQLAdapter
                .getInstance(mContext).getWriteDatabase();
        syncDeal(db);
        Cursor cur = null;
        long ret = 0;
        try
        {
            String sql = "select rid from " + tablename + " where "
                    + DBSHAREPARAM + "= ?";
            
            cur = db.rawQuery(sql, new String[] { "" + shareParam });
            
            // A name that already has a row is updated in place; otherwise a new row is inserted.
            if (cur != null && cur.getCount() != 0)
            {
                ret = update(shareParam, shareValue);
            }
            else
            {
                ret = insert(shareParam, shareValue);
            }
        }
        catch (Exception e)
        {
            
        }
        finally
        {
            if (cur != null)
            {
                cur.close();
            }
        }
        return ret;
    }
    
    /**
     * 插入数据
     * 
     * @return
     */
    private long insert(String shareParam, String shareValue)
    {
        long ret = -1;
        ContentValues cv = new ContentValues();
        SQLiteDatabase db = ShareSQLAdapter
                .getInstance(mContext).getWriteDatabase();
        cv.clear();
        // Only non-empty values are written; an omitted column stays NULL in the new row.
        if (shareParam != null && !shareParam.isEmpty())
        {
            cv.put(DBSHAREPARAM, shareParam);
        }
        if (shareValue != null && !shareValue.isEmpty())
        {
            cv.put(DBSHAREVALUE, shareValue);
        }
        // Milliseconds from System.currentTimeMillis(), stored in a VARCHAR column.
        cv.put(WRITETIME, System.currentTimeMillis());
        syncDeal(db);
        try
        {
            ret = db.insert(tablename, null, cv);
        }
        catch (Exception e)
        {
            // sql语句执行异常
        }
        return ret;
    }
    
    /**
     * 更新数据
     * 
     * @return
     */
    private int update(String shareParam, String shareValue)
    {
        int ret = -1;
        
        ContentValues cv = new ContentValues();
        SQLiteDatabase db = ShareSQLAdapter
                .getInstance(mContext).getWriteDatabase();
        cv.clear();
        // A null or empty value only refreshes writetime, keeping the value already stored.
        if (shareValue != null && !shareValue.isEmpty())
        {
            cv.put(DBSHAREVALUE, shareValue);
        }
        cv.put(WRITETIME, System.currentTimeMillis());
        syncDeal(db);
        try
        {
            // Updates every row whose name equals shareParam, bound as a string the same way the
            // lookup bound it.
            ret = db.update(tablename, cv, DBSHAREPARAM + "=?",
                    new String[] { "" + shareParam });
        }
        catch (Exception e)
        {
            // sql语句执行异常
        }
        return ret;
    }
}
