/*
 * Keeps a per-user list of recently viewed forums. insert first deletes any row with the same bid,
 * then adds a new row stamped with the current time. select returns one user's rows, newest first.
 * insertAll clears that user's rows and then inserts each bean. delete clears one user's rows and
 * deleteAll clears every row.
 */
package com.solrano.lexunbbs.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.solrano.lexunbbs.LogUtil;
import com.solrano.lexunbbs.bean.ForumBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 用户最近浏览的贴吧本地缓存，重复添加相同贴吧时先删除旧数据，只保留最新一次添加的数据
 */
public class DBForumLastest extends DBBase {

    public static final String TABLENAME = "t_forumlastest";

    /**
     * 自增主键
     */
    public static final String RID = "rid";

    /**
     * 贴吧ID
     */
    public static final String BID = "bid";

    /**
     * 贴吧名称
     */
    public static final String BNAME = "bname";

    /**
     * 帖子总数
     */
    public static final String TOPICNUM = "topicnum";

    /**
     * 在线人数
     */
    public static final String ONLINENUM = "onlinenum";

    /**
     * 用户ID
     */
    public static final String USERID = "userid";

    /**
     * 创建时间
     */
    public static final String CREATETIMESTAMP = "createtimestamp";

    private Context context;
    
    public DBForumLastest(Context context) {

        super(TABLENAME);
        this.context = context;
    }

    @Override
    protected void createTable(SQLiteDatabase db) {

        String sqlstr = "CREATE TABLE IF NOT EXISTS " + TABLENAME + " (";
        // rid is generated by SQLite and never set by this class. loadList does not read rid,
        // userid or createtimestamp back.
        sqlstr += RID + " INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL,";
        sqlstr += BID + " INTEGER,";
        sqlstr += BNAME + " VARCHAR,";
        sqlstr += TOPICNUM + " INTEGER,";
        sqlstr += ONLINENUM + " INTEGER,";
        sqlstr += USERID + " INTEGER,";
        sqlstr += CREATETIMESTAMP + " BIGINT";
        sqlstr += ");";

        db.execSQL(sqlstr);
        this.createIndex(db);
    }

    @Override
    protected void createIndex(SQLiteDatabase db) {

    }

    protected void dropTable(SQLiteDatabase db) {

        // There is no IF EXISTS, so this statement throws when the table is absent.
        db.execSQL("DROP TABLE " + TABLENAME);
    }

    /**
     * 单条添加
     * 
     * @param bean
     * @param userid
     */
    public void insert(ForumBean bean, int userid) {

        // 数据库操作
        SQLiteDatabase db = SQLAdapter.getInstance(context).getWriteDatabase();

        // 值集对象
        ContentValues cv = new ContentValues();
        cv.clear();

        // 为值集对象添加值
        cv.put(BID, bean.bid);
        cv.put(BNAME, bean.bname);
        cv.put(TOPICNUM, bean.topicnum);
        cv.put(ONLINENUM, bean.onlinenum);
        cv.put(USERID, userid);
        // This timestamp drives the newest-first ordering in select. The most recently added forum
        // comes back first.
        cv.put(CREATETIMESTAMP, System.currentTimeMillis());

        try {
            // The delete matches on bid only, not userid. For example, if user 1 saved bid 5 and
            // user 2 then adds bid 5, user 1's row is removed. The table ends up holding at most
            // one row per bid, belonging to whoever added it last.
            String sql = "delete from " + TABLENAME + " where " + BID + "= "
                    + bean.bid;
            db.execSQL(sql);
            // 执行插入操作
            db.insert(TABLENAME, null, cv);
        } catch (Exception e) {
            e.printStackTrace();
            LogUtil.writeLog(TABLENAME + "-insert error:" + e.toString());
        }
    }

    /**
     * 多条添加
     * 
     * @param list
     * @param userid
     */
    public void insertAll(List<ForumBean> list, int userid) {

        // The user's rows are cleared first, then the beans are inserted in list order with
        // non-decreasing timestamps. For a list A, B, C stamped t, t, t+1, select returns C first.
        // The order of A and B, which share a timestamp, is not fixed.
        this.delete(userid);

        for (ForumBean bean : list) {
            this.insert(bean, userid);
        }
    }

    /**
     * 删除指定用户的数据
     * 
     * @param userid
     */
    public void delete(int userid) {

        // 获取写入连接
        SQLiteDatabase db = SQLAdapter.getInstance(context).getWriteDatabase();

        try {
            // userid is an int joined into the SQL, so the statement always contains a number.
            String sql = "delete from " + TABLENAME + " where " + USERID + "= "
                    + userid;
            db.execSQL(sql);
        } catch (Exception e) {
            e.printStackTrace();
            LogUtil.writeLog(TABLENAME + "-delete error:" + e.toString());
        }
    }
    

    /**
     * 删除所有的数据
     */
    public void deleteAll() {

        SQLiteDatabase db = SQLAdapter.getInstance(context).getWriteDatabase();
        try {
            String sql = "delete from " + TABLENAME;
            db.execSQL(sql);
        } catch (Exception e) {
            e.printStackTrace();
            LogUtil.writeLog(TABLENAME + "-deleteAll error:" + e.toString());
        }
    }

    /**
     * 获取最后浏览的贴吧
     * 
     */
    public List<ForumBean> select(int userid) {

        // 获取读取连接
        SQLiteDatabase db = SQLAdapter.getInstance(context)
                .getReadableDatabase();
        Cursor cursor = null;
        // Stays null when the query or loadList throws. A user with no rows gets an empty list.
        List<ForumBean> objlist = null;
        try {
            // Newest-first order comes from createtimestamp descending.
            String sql = "select * from " + TABLENAME + " where " + USERID
                    + "= " + userid + " order by " + CREATETIMESTAMP + " desc";
            cursor = db.rawQuery(sql, null);
            objlist = this.loadList(cursor);
        } catch (Exception e) {
            LogUtil.writeLog(TABLENAME + "-select error:" + e.toString());
        } finally {

            if (cursor != null) {
                cursor.close();
            }

        }

        return objlist;
    }

    /**
     * 数据组装
     * 
     * @param c
     * @return
     */
    private List<ForumBean> loadList(Cursor c) {

        List<ForumBean> list = new ArrayList<ForumBean>();

        // Only these four columns are copied into each ForumBean.
        int indexbid = c.getColumnIndexOrThrow(BID);
        int indexbname = c.getColumnIndexOrThrow(BNAME);
        int indextopicnum = c.getColumnIndexOrThrow(TOPICNUM);
        int indexonlinenum = c.getColumnIndexOrThrow(ONLINENUM);

        while (c.moveToNext()) {

            ForumBean o = new ForumBean();

            o.bid = c.getInt(indexbid);
            o.bname = c.getString(indexbname);
            o.topicnum = c.getInt(indextopicnum);
            o.onlinenum = c.getInt(indexonlinenum);

            list.add(o);
        }

        return list;
    }
}
