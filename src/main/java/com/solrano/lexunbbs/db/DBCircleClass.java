/*
 * Caches circle categories in a SQLite table keyed by category id. createTable builds the table.
 * insert writes one bean, and insertAll clears the table and then inserts each bean in list order.
 * select reads every row back into beans through loadList. Database handles come from SQLAdapter,
 * using the context passed to the constructor. insert and deleteAll log their failures instead of
 * throwing, so callers never see an exception from them.
 */
package com.solrano.lexunbbs.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.solrano.lexunbbs.LogUtil;
import com.solrano.lexunbbs.bean.CircleClassBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 圈子分类
 */
public class DBCircleClass extends DBBase {

    /**
     * 表名
     */
    public static final String TABLENAME = "t_circleclass";

    /**
     * 分类id
     */
    public static final String CID = "cid";

    /**
     * 分类名
     */
    public static final String CLASSNAME = "classname";

    /**
     * 圈子数
     */
    public static final String BIDQTY = "bidqty";

    private Context context;

    /**
     * 构造函数
     * 
     * @param context
     */
    public DBCircleClass(Context context) {

        super(TABLENAME);
        this.context = context;
    }

    @Override
    protected void createTable(SQLiteDatabase db) {

        String sqlstr = "CREATE TABLE IF NOT EXISTS " + TABLENAME + " (";
        // cid is the primary key, so a second bean with the same cid cannot be stored as its own
        // row.
        sqlstr += CID + " INTEGER PRIMARY KEY NOT NULL,";
        sqlstr += CLASSNAME + " VARCHAR,";
        sqlstr += BIDQTY + " INTEGER";
        sqlstr += ");";
        db.execSQL(sqlstr);
        this.createIndex(db);
    }

    @Override
    protected void createIndex(SQLiteDatabase db) {

    }

    /**
     * 添加一条
     * 
     * @param bean
     */
    public void insert(CircleClassBean bean) {

        // 数据库操作
        SQLiteDatabase db = SQLAdapter.getInstance(context).getWriteDatabase();

        // 值集对象
        ContentValues cv = new ContentValues();
        cv.clear();

        // 为值集对象添加值
        cv.put(CID, bean.cid);
        cv.put(CLASSNAME, bean.classname);
        cv.put(BIDQTY, bean.bidqty);
        // SQLiteDatabase.insert reports a failed row, such as a duplicate cid, by returning -1
        // rather than throwing. In that case the catch below is not reached and nothing is logged.
        try {
            // 执行插入操作
            db.insert(TABLENAME, null, cv);
        } catch (Exception e) {
            e.printStackTrace();
            LogUtil.writeLog(TABLENAME + "-insert error:" + e.toString());
        }
    }

    /**
     * 添加一组
     * 
     * @param list
     */
    public void insertAll(List<CircleClassBean> list) {

        // 删除所有
        this.deleteAll();
        // 添加一组
        for (CircleClassBean bean : list) {
            // deleteAll has already emptied the table, so afterwards the table holds only the rows
            // from this list. Each row is inserted on its own, with no enclosing transaction.
            this.insert(bean);
        }
    }

    /**
     * 全部查询
     * 
     * @return
     */
    public List<CircleClassBean> select() {

        // 获取读取连接
        SQLiteDatabase db = SQLAdapter.getInstance(context)
                .getReadableDatabase();
        Cursor cursor = null;
        // objlist stays null if the query or loadList throws. select therefore returns null on
        // error and an empty list when the table has no rows.
        List<CircleClassBean> objlist = null;
        try {
            String sql = "select * from " + TABLENAME;
            cursor = db.rawQuery(sql, null);
            objlist = this.loadList(cursor);
        } catch (Exception e) {
            LogUtil.writeLog(TABLENAME + "-select error:" + e.toString());
        } finally {

            // Closing in finally releases the cursor even when loadList throws.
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
    private List<CircleClassBean> loadList(Cursor c) {

        List<CircleClassBean> list = new ArrayList<CircleClassBean>();

        // If a column is missing, getColumnIndexOrThrow throws IllegalArgumentException. select
        // catches it and returns null.
        int indexcid = c.getColumnIndexOrThrow(CID);
        int indexclassname = c.getColumnIndexOrThrow(CLASSNAME);
        int indexbidqty = c.getColumnIndexOrThrow(BIDQTY);

        // The cursor starts before the first row, so moveToNext visits each row once. The caller
        // closes the cursor.
        while (c.moveToNext()) {

            CircleClassBean o = new CircleClassBean();

            o.cid = c.getInt(indexcid);
            o.classname = c.getString(indexclassname);
            o.bidqty = c.getInt(indexbidqty);

            list.add(o);
        }

        return list;
    }

    /**
     * 删除所有的数据
     */
    public void deleteAll() {

        // This overload takes no argument and uses the stored context, unlike the base class's
        // final deleteAll(Application).
        SQLiteDatabase db = SQLAdapter.getInstance(context).getWriteDatabase();
        try {
            db.execSQL("delete from " + TABLENAME);
        } catch (Exception e) {
            e.printStackTrace();
            LogUtil.writeLog(TABLENAME + "-delete error:" + e.toString());
        }

    }

}
