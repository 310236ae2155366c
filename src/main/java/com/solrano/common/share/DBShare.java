/*
 * Caches one share address per user and share type in its table, going through the singleton
 * ShareSQLAdapter for every read and write. getShareAddress returns a cached address, and
 * updateShareAddress looks for a row for the current UserBean.userid and type first and then
 * updates or inserts, so each pair normally keeps one row. The user key is read from the static
 * UserBean.userid at each call, so results follow that value whenever it changes.
 */
package com.solrano.common.share;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.solrano.common.user.UserBean;

public class DBShare extends DBBase
{
    // Share表明
    private static String tablename = "t_share";
    public final static String RID = "rid"; // rid
    public final static String USERID = "userid";// 用户id
    public final static String ShARETYPE = "sharetype";// 分享类型
    public final static String ShAREADDRESS = "shareaddress";// 分享地址
    /**
     * Filled with System.currentTimeMillis(), a millisecond count, although the column is declared
     * VARCHAR.
     */
    public final static String WRITETIME = "writetime";// 写入数据库时间
    public final String localAddtime = "localAddtime";
    private Context mContext;
    
    public DBShare(Context c)
    {
        super(tablename);
        this.mContext = c;
    }
    
    @Override
    protected void createTable(SQLiteDatabase db)
    {
        // Run from ShareSQLAdapter's DBHelper.onCreate; "if not exists" turns a repeated call on
        // an existing database into a no-op.
        String sqlstr = "create table if not exists " + tablename + " (";
        sqlstr += RID + " INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL,"; // rid
        sqlstr += USERID + " INTEGER,";// 用户id
        sqlstr += ShARETYPE + " INTEGER,";// 分享类型
        sqlstr += ShAREADDRESS + " VARCHAR,";// 分享地址
        sqlstr += WRITETIME + " VARCHAR"; // 写入数据库时间
        sqlstr += ");";
        db.execSQL(sqlstr);
    }
    
    @Override
    protected void createIndex(SQLiteDatabase db)
    {
        
    }
    
    /**
     * 通过分享类型获取分享地址
     * 
     * @return
     */
    public String getShareAddress(int shareType)
    {
        Cursor cur = null;
        // Stays null when no row matches, when the stored address column is NULL, or when any
        // exception is caught below.
        String shareAddress = null;
        
        SQLiteDatabase db = ShareSQLAdapter
                .getInstance(mContext).getReadableDatabase();
        syncDeal(db);
        try
        {
            // Both values are joined into the SQL text; for userid 7 and type 2 the filter reads
            // "userid= 7 and sharetype = 2".
            String sql = "select shareaddress from " + tablename
                    + " where userid= " + UserBean.userid
                    + " and sharetype = " + shareType;
            
            cur = db.rawQuery(sql, null);
            
            int shareaddressIndex = cur.getColumnIndexOrThrow(ShAREADDRESS);
            if (cur != null)
            {
                // Only the first matching row is read; the break ends the loop after it.
                while (cur.moveToNext())
                {
                    // 获取分享地址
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
     * 更新最新分享接口数据地址
     * 
     */
    public long updateShareAddress(String shareAddress, int shareType)
    {
        // Returns the new rowid or -1 from insert, the number of changed rows from update, or 0 if
        // the lookup itself throws.
        SQLiteDatabase db = ShareSQLAdapter
                .getInstance(mContext).getWriteDatabase();
        syncDeal(db);
        Cursor cur = null;
        long ret = 0;
        try
        {
            String sql = "select rid from " + tablename + " where userid="
                    + UserBean.userid + " and sharetype = " + shareType;
            
            cur = db.rawQuery(sql, null);
            
            // Any matching row leads to update, which rewrites every row for that user and type;
            // no row leads to insert.
            if (cur != null && cur.getCount() != 0)
            {
                ret = update(shareAddress, shareType);
            }
            else
            {
                ret = insert(shareAddress, shareType);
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
    private long insert(String shareAddress, int shareType)
    {
        // Stays -1 if insert throws; SQLiteDatabase.insert itself also returns -1 when the row
        // cannot be added.
        long ret = -1;
        ContentValues cv = new ContentValues();
        SQLiteDatabase db = ShareSQLAdapter
                .getInstance(mContext).getWriteDatabase();
        cv.clear();
        cv.put(USERID, UserBean.userid);
        // A null or empty address leaves the column NULL, which getShareAddress later returns as
        // null.
        if (shareAddress != null && !shareAddress.isEmpty())
        {
            cv.put(ShAREADDRESS, shareAddress);
        }
        cv.put(ShARETYPE, shareType);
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
    private int update(String shareAddress, int shareType)
    {
        // Stays -1 if the update throws; otherwise it holds the number of rows matched.
        int ret = -1;
        
        ContentValues cv = new ContentValues();
        SQLiteDatabase db = ShareSQLAdapter
                .getInstance(mContext).getWriteDatabase();
        cv.clear();
        // With a null or empty address only writetime is refreshed, so the previously stored
        // address is kept.
        if (shareAddress != null && !shareAddress.isEmpty())
        {
            cv.put(ShAREADDRESS, shareAddress);
        }
        cv.put(WRITETIME, System.currentTimeMillis());
        syncDeal(db);
        try
        {
            // Matches the same user and type pair that updateShareAddress looked up, with both
            // values bound as strings.
            ret = db.update(tablename, cv,
                    USERID + "=? and sharetype=?", new String[] { ""
                            + UserBean.userid, "" + shareType });
        }
        catch (Exception e)
        {
            // sql语句执行异常
        }
        return ret;
    }
}
