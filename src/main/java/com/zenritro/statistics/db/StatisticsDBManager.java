/*
 * Keeps per-page click counts and usage times in a SQLite table named statistic, using the insert,
 * update, query and transaction calls inherited from DBHandler. Rows are found by pageid: update
 * asks queryOrCreate for the stored row, which inserts the incoming bean if none exists, then adds
 * the stored counters to the incoming ones before writing. query reads back every row, and
 * clearData and doClear zero the counters and the state for a list of pages.
 */
package com.zenritro.statistics.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.zenritro.statistics.bean.StatisticsBean;
import com.zenritro.statistics.bean.StatisticsCommitBean;
import com.zenritro.statistics.framework.db.DBHandler;
import com.zenritro.statistics.framework.db.DBHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * 数据库操作类,对于曝光数据的处理
 */
public class StatisticsDBManager extends DBHandler
{
    /**
     * 数据库创建语句
     */
    private List<String> databaseCreate;
    
    /**
     * 初始化dbHandler对象
     * @param dbHelper
     * @param context
     */
    public StatisticsDBManager(DBHelper dbHelper, Context context)
    {
        super(dbHelper, context);
    }
    
    public StatisticsDBManager(DBHelper dbHelper)
    {
        super(dbHelper);
    }
    
    /**
     * 数据库初始化,如果数据库不存在就创建.
     * @param dbName
     * @param dbVersion
     * @param context
     */
    public StatisticsDBManager(String dbName, int dbVersion, Context context)
    {
        // Order matters: the creation list must exist before MyDBHelper receives it, and the
        // helper must exist before a writable database is opened into the inherited db field.
        initDataBaseCreate();
        dbHelper = new MyDBHelper(dbName, dbVersion, databaseCreate, context);
        db = dbHelper.getWritableDatabase();
    }
    
    private void initDataBaseCreate()
    {
        databaseCreate = new ArrayList<String>();
        // The table has no unique constraint on pageid, so keeping one row per page depends on
        // callers going through queryOrCreate, and pageid-based updates and clears touch every row
        // that shares the id.
        databaseCreate
            .add("CREATE TABLE IF NOT EXISTS statistic (_id INTEGER PRIMARY KEY AUTOINCREMENT,classid VARCHAR(6),"
                + "classname VARCHAR(10),pageid VARCHAR(10),pagename VARCHAR(10),clicks INTERGER,usetime LONG,state INTERGER)");
    }
    
    /**
     * 添加多个bean
     * @param data
     */
    public void add(List<StatisticsBean> data)
    {
        // Each bean gets its own transaction inside add, and add swallows exceptions, so one
        // failed insert does not stop the rest of the list.
        for (int i = 0; i < data.size(); i++)
        {
            add(data.get(i));
        }
    }
    
    /**
     * 添加单个数据
     * @param statisticsBean
     */
    public void add(StatisticsBean statisticsBean)
    {
        // Commits only when insert reports something other than -1; a failed insert or an
        // exception reaches endTransaction without a commit.
        beginTransaction();
        try
        {
            long error = insert("statistic", BeanToContent(statisticsBean));
            if (error != -1)
            {
                commitTransaction();
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        finally
        {
            endTransaction();
        }
    }
    
    /**
     * Maps the bean onto the table columns; softid, imei and the version fields have no columns
     * and are dropped, and a null commit bean throws here.
     */
    public ContentValues BeanToContent(StatisticsBean statisticsBean)
    {
        ContentValues cValues = new ContentValues();
        cValues.put("classid", statisticsBean.getCommitBean().getClassid());
        cValues.put("classname", statisticsBean.getCommitBean().getClassname());
        cValues.put("pageid", statisticsBean.getCommitBean().getPageid());
        cValues.put("pagename", statisticsBean.getCommitBean().getPagename());
        cValues.put("clicks", statisticsBean.getCommitBean().getClicks());
        cValues.put("usetime", statisticsBean.getCommitBean().getUsetime());
        cValues.put("state", statisticsBean.getState());
        return cValues;
    }
    
    public ContentValues updateContent(StatisticsBean statisticsBean)
    {
        ContentValues cValues = new ContentValues();
        // queryOrCreate returns the very same object when it had to insert it, so reference
        // inequality means a stored row already existed and its counters must be added.
        StatisticsBean olderStatisticsBean = queryOrCreate(statisticsBean);
        if (statisticsBean != olderStatisticsBean && olderStatisticsBean != null)
        {
            // 累加上一次保存的内容
            StatisticsCommitBean scb = statisticsBean.getCommitBean();
            // For example, stored clicks 3 and usetime 100 with incoming 2 and 50 give 5 and 150;
            // the caller's bean is changed in place and marked with state 1.
            scb.setClicks(getSum(scb.getClicks(), olderStatisticsBean.getCommitBean().getClicks()));
            scb.setUsetime(getSum(scb.getUsetime(), olderStatisticsBean.getCommitBean().getUsetime()));
            statisticsBean.setState(1);
        }
        cValues.put("clicks", statisticsBean.getCommitBean().getClicks());
        cValues.put("usetime", statisticsBean.getCommitBean().getUsetime());
        cValues.put("state", statisticsBean.getState());
        return cValues;
    }
    
    /**
     * 按pageid更新数据,累加已有的点击次数和使用时间
     * 
     * @param statisticsBean
     * @return
     */
    public synchronized long update(StatisticsBean statisticsBean)
    {
        // Only this method is synchronized, so concurrent update calls on one manager cannot
        // interleave their read-sum-write steps; updateId stays -1 if an exception occurs before
        // update returns.
        long updateId = -1;
        String whereClause = "pageid=?";
        // The commit bean is read before the transaction opens, so a null one throws out of this
        // method instead of being caught below.
        String[] whereArgs = {statisticsBean.getCommitBean().getPageid()};
        beginTransaction();
        try
        {
             // updateContent may insert the row first through queryOrCreate and add, which opens
             // its own transaction while this one is active.
             updateId = update("statistic", updateContent(statisticsBean), whereClause, whereArgs);
            if (updateId != -1)
            {
                commitTransaction();
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        finally
        {
            endTransaction();
        }
        return updateId;
    }
    
    /**
     * 清空对应页面的统计数据
     * 
     * @param statisticsCommitBeans
     */
    public void clearData(List<StatisticsCommitBean> statisticsCommitBeans)
    {
        String[] pageids= new String[statisticsCommitBeans.size()];
        for (int i=0;i<statisticsCommitBeans.size();i++){
            pageids[i]=statisticsCommitBeans.get(i).getPageid();
        }
        doClear(pageids);
    }
    
    public void doClear(String[] pageids)
    {
        ContentValues cValues = new ContentValues();
        // clicks and usetime are passed as the text 0 while state is an integer; every listed page
        // is reset inside one transaction.
        cValues.put("clicks", "0");
        cValues.put("usetime", "0");
        cValues.put("state", 0);
        beginTransaction();
        try{
        for (String pageid:pageids){
            update("statistic", cValues, "pageid=?", new String[] {pageid});
        }
        // Commits no matter how many rows each update matched; only an exception skips the commit.
        commitTransaction();
        } catch(Exception e){
            e.printStackTrace();
        } finally{
            endTransaction();
        }
    }

    /**
     * 按pageid查询一条数据
     * 
     * @param pageId
     * @return
     */
    public StatisticsBean queryOne(String pageId)
    {
        Cursor cursor = null;
        StatisticsBean sb = null;
        try
        {
            // Reads only the first matching row; with no match the returned bean is non-null but
            // has a null commit bean and state 0, and it is null only if query itself threw.
            cursor = query("statistic", new String[] {"clicks", "usetime", "state"}, "pageid=?",new String[] { pageId }, null);
             sb = new StatisticsBean();
             StatisticsCommitBean scb = new StatisticsCommitBean();
            if (cursor.moveToNext())
            {
                scb.setClicks(cursor.getInt(0));
                scb.setUsetime(cursor.getLong(1));
                sb.setState(cursor.getInt(2));
                sb.setCommitBean(scb);
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        finally
        {
            if (cursor != null)
            {
                cursor.close();
            }
        }
        return sb;
    }
    
    /**
     * 查询已有的内容,没有则添加并返回传入的bean
     * 
     * @param statisticsBean
     * @return
     */
    public StatisticsBean queryOrCreate(StatisticsBean statisticsBean)
    {
        Cursor cursor = null;
        StatisticsBean sb = null;
        try
        {
            // Unlike queryOne, a missing row makes this method insert the given bean and return
            // that same reference, which updateContent relies on.
            cursor = query("statistic", new String[] {"clicks", "usetime", "state"},
                "pageid=?",new String[] { statisticsBean.getCommitBean().getPageid()}, null);
            sb = new StatisticsBean();
            StatisticsCommitBean scb = new StatisticsCommitBean();
            if (cursor.moveToNext())
            {
                scb.setClicks(cursor.getInt(0));
                scb.setUsetime(cursor.getLong(1));
                sb.setState(cursor.getInt(2));
                sb.setCommitBean(scb);
            }
            else
            {
                add(statisticsBean);
                sb = statisticsBean;
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        finally
        {
            if (cursor != null)
            {
                cursor.close();
            }
            
        }
        return sb;
    }
    
    /**
     * 查询所有的曝光的bean
     * 
     * @return
     */
    public List<StatisticsBean> query()
    {
        Cursor cursor = null;
        List<StatisticsBean> sbs = new ArrayList<StatisticsBean>();
        try
        {
            // A null projection selects every column, so values are then fetched by column name;
            // an empty table yields an empty list, and an exception part-way returns the rows read
            // so far.
            cursor = query("statistic", null, null,null, null);
            while (cursor.moveToNext())
            {
                StatisticsBean sb = new StatisticsBean();
                StatisticsCommitBean scb =  new StatisticsCommitBean();
                scb.setClassid(getStringValue("classid", cursor));
                scb.setClassname(getStringValue("classname", cursor));
                scb.setPageid(getStringValue("pageid", cursor));
                scb.setPagename(getStringValue("pagename", cursor));
                scb.setClicks(getIntValue("clicks", cursor));
                scb.setUsetime(getLongValue("usetime", cursor));
                sb.setState(getIntValue("state", cursor));
                sb.setCommitBean(scb);
                sbs.add(sb);
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        finally
        {
            if (cursor != null)
            {
                cursor.close();
            }
        }
        return sbs;
    }
    
    /**
     * 取string值
     * 
     * @param columnName
     * @param cursor
     * @return
     */
    public String getStringValue(String columnName, Cursor cursor)
    {
        int columnIndex = cursor.getColumnIndex(columnName);
        return cursor.getString(columnIndex);
    }
    
    /**
     * 取int值
     * 
     * @param columnName
     * @param cursor
     * @return
     */
    public int getIntValue(String columnName, Cursor cursor)
    {
        int columnIndex = cursor.getColumnIndex(columnName);
        return cursor.getInt(columnIndex);
    }
    
    /**
     * 取long值
     * 
     * @param columnName
     * @param cursor
     * @return
     */
    public long getLongValue(String columnName, Cursor cursor)
    {
        int columnIndex = cursor.getColumnIndex(columnName);
        return cursor.getLong(columnIndex);
    }
    

    
    /**
     * 得到总和
     * 
     * @param src1
     * @param src2
     * @return
     */
    public int getSum(int src1, int src2)
    {
        // int addition wraps on overflow, so Integer.MAX_VALUE plus 1 becomes Integer.MIN_VALUE
        // without any error; the long version wraps the same way for usetime.
        int ret = src1 + src2;
        return ret;
    }
    
    /**
     * 得到总和
     * 
     * @param src1
     * @param src2
     * @return
     */
    public long getSum(long src1, long src2)
    {
        long ret = src1 + src2;
        return ret;
    }
 
}
