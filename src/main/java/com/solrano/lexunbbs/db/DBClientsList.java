/*
 * Stores a client list in SQLite keyed by rid. Each row's createdate is set to the time it was
 * inserted, which lets getLastUpdateTimme report when the list was saved. The list version of
 * insert clears the table and then writes every bean inside one transaction. The single-bean
 * insert adds a row without clearing anything. getList reads every row into beans through
 * getClientList. Read failures give back 0 or null instead of throwing.
 */
package com.solrano.lexunbbs.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.solrano.lexunbbs.LogUtil;
import com.solrano.lexunbbs.bean.ClientListBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 客户端列表
 */
public class DBClientsList extends DBBase {

    /**
     * 表名
     */
    public static final String TABLENAME = "t_clients_list";

    /**
     * 上下文
     */
    public final Context context;

    /**
     * 构造函数
     * 
     * @param context
     */
    public DBClientsList(Context context) {
        super(TABLENAME);
        this.context = context;
    }

    @Override
    protected void createTable(SQLiteDatabase db) {
        String sqlstr = "CREATE TABLE IF NOT EXISTS " + TABLENAME + " (";
        sqlstr += "rid INTEGER PRIMARY KEY NOT NULL,";
        sqlstr += "clientname VARCHAR(20),";
        sqlstr += "logo VARCHAR(256),";
        sqlstr += "desc VARCHAR(512),";
        sqlstr += "detailurl VARCHAR(256),";
        sqlstr += "downurl VARCHAR(256),";
        sqlstr += "pkgname VARCHAR(64),";
        // createdate holds System.currentTimeMillis() taken at insert time, never a value from the
        // bean.
        sqlstr += "createdate BIGINT";
        sqlstr += ");";

        db.execSQL(sqlstr);
        this.createIndex(db);

    }

    @Override
    protected void createIndex(SQLiteDatabase db) {

    }

    /**
     * 获取上次更新时间
     * 
     * @return
     */
    public long getLastUpdateTimme() {
        // Stays 0 when the table has no rows or the query throws.
        long time = 0;
        Cursor cursor = null;
        try {
            SQLiteDatabase db = SQLAdapter.getInstance(context)
                    .getReadableDatabase();
            // "limit 0,1" skips no rows and returns at most one. With no order by, SQLite decides
            // which row is read. After a list insert, though, every row carries a time from the
            // same batch.
            cursor = db.rawQuery("select createdate from " + TABLENAME
                    + " limit 0,1", null);
            if (cursor != null && cursor.moveToFirst()) {
                int createdate = cursor.getColumnIndexOrThrow("createdate");
                time = cursor.getLong(createdate);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return time;
    }

    /**
     * 查询
     * 
     * @return
     */
    public List<ClientListBean> getList() {
        // Stays null if reading fails. An empty table gives an empty list instead.
        List<ClientListBean> list = null;
        Cursor cursor = null;

        SQLiteDatabase db = SQLAdapter.getInstance(context)
                .getReadableDatabase();

        try {
            String sql = "select * from " + TABLENAME;

            cursor = db.rawQuery(sql, null);
            list = getClientList(cursor);

        } catch (Exception e) {
            LogUtil.writeLog(TABLENAME + "-select error:" + e.toString());
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return list;
    }

    /**
     * 组装数据
     * 
     * @param c
     * @return
     */
    private List<ClientListBean> getClientList(Cursor c) {
        List<ClientListBean> list = new ArrayList<ClientListBean>();

        int rid = c.getColumnIndexOrThrow("rid");
        int clientname = c.getColumnIndexOrThrow("clientname");
        int logo = c.getColumnIndexOrThrow("logo");
        int desc = c.getColumnIndexOrThrow("desc");
        int detailurl = c.getColumnIndexOrThrow("detailurl");
        int downurl = c.getColumnIndexOrThrow("downurl");
        int pkgname = c.getColumnIndexOrThrow("pkgname");
        int createdate = c.getColumnIndexOrThrow("createdate");

        while (c.moveToNext()) {
            ClientListBean bean = new ClientListBean();
            bean.rid = c.getInt(rid);
            bean.clientname = c.getString(clientname);
            bean.logo = c.getString(logo);
            bean.desc = c.getString(desc);
            bean.detailurl = c.getString(detailurl);
            bean.downurl = c.getString(downurl);
            bean.pkgname = c.getString(pkgname);
            bean.createdate = c.getLong(createdate);
            list.add(bean);
        }
        // The cursor is closed here once every row has been read.
        c.close();
        return list;
    }

    /**
     * 单条添加
     * 
     * @param bean
     */
    public void insert(ClientListBean bean) {

        // 数据库操作
        SQLiteDatabase db = SQLAdapter.getInstance(context).getWriteDatabase();

        // 值集对象
        ContentValues cv = new ContentValues();
        cv.clear();
        cv.put("rid", bean.rid);
        cv.put("clientname", bean.clientname);
        cv.put("logo", bean.logo);
        cv.put("desc", bean.desc);
        cv.put("detailurl", bean.detailurl);
        cv.put("downurl", bean.downurl);
        cv.put("pkgname", bean.pkgname);
        // bean.createdate is ignored; the row gets the current time instead.
        cv.put("createdate", System.currentTimeMillis());
        try {
            // 执行插入操作
            db.insert(TABLENAME, null, cv);
        } catch (Exception e) {
            e.printStackTrace();
            LogUtil.writeLog(TABLENAME + "-insert error:" + e.toString());
        }
    }

    /**
     * 清空后在事务中批量添加
     * 
     * @param list
     */
    public void insert(List<ClientListBean> list) {
        try {

            // A null or empty list returns before removeAll, so the rows already stored are kept.
            if (list == null || list.size() <= 0) {
                return;
            }
            // 先清空
            this.removeAll();

            // removeAll has already committed on its own before this transaction begins. Rolling
            // back the inserts below will not bring back the deleted rows.
            SQLiteDatabase db = null;
            try {
                db = SQLAdapter.getInstance(context).getWriteDatabase();
                // All inserts share one transaction and are committed only if
                // setTransactionSuccessful is reached.
                db.beginTransaction();// 手动设置开始事务
                for (ClientListBean bean : list) {
                    ContentValues cv = new ContentValues();
                    cv.put("rid", bean.rid);
                    cv.put("clientname", bean.clientname);
                    cv.put("logo", bean.logo);
                    cv.put("desc", bean.desc);
                    cv.put("detailurl", bean.detailurl);
                    cv.put("downurl", bean.downurl);
                    cv.put("pkgname", bean.pkgname);
                    cv.put("createdate", System.currentTimeMillis());
                    db.insert(TABLENAME, null, cv);
                }
                // If any step before this line throws, endTransaction rolls back every insert.
                // db.insert returns -1 on a duplicate rid instead of throwing, so that row is
                // skipped and the rest are still committed.
                db.setTransactionSuccessful();
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                try {
                    // endTransaction always runs to close the transaction. The inner catch also
                    // absorbs the NullPointerException raised when getWriteDatabase threw and db
                    // is still null.
                    db.endTransaction();// 处理完成
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 删除所有的数据
     */
    public void removeAll() {
        SQLiteDatabase db = SQLAdapter.getInstance(context).getWriteDatabase();
        try {
            db.execSQL("delete from " + TABLENAME);
        } catch (Exception e) {
            e.printStackTrace();
            LogUtil.writeLog(TABLENAME + "-delete error:" + e.toString());
        }
    }
}
