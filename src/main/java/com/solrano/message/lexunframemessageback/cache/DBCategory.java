/*
 * Keeps a local copy of categories in the t_category table, keyed by the category id cid.
 * insertOne replaces any existing row with the same cid, and getList reads every row back as
 * CategoryBean objects through loadList. Every exception is swallowed with no logging, so a failed
 * write has no visible effect, and a failed read returns an empty list.
 */
package com.solrano.message.lexunframemessageback.cache;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.solrano.message.lexunframemessageback.bean.CategoryBean;

import java.util.ArrayList;
import java.util.List;

/*
 * 分类表
 */
public class DBCategory extends DBBase {
    public static final String tablename = "t_category";
    public final String CID = "cid";
    public final String CNAME = "cname";
    public final String NUM = "num";
    public final String WRITETIME = "writetime";

    private Context context;

    public DBCategory(Context context) {
        super(tablename);
        this.context = context;
    }

    @Override
    protected void createTable(SQLiteDatabase db) {
        db.execSQL(getCreateSqlt());
        createIndex(db);
    }

    protected String getCreateSqlt() {
        String sqlstr = "create table if not exists " + tablename + " (";
        // cid is the primary key but is not autoincrement, so callers must supply the id
        // themselves.
        sqlstr += CID + " INTEGER PRIMARY KEY NOT NULL,";
        sqlstr += CNAME + " VARCHAR,";
        sqlstr += NUM + " INTEGER,";
        sqlstr += WRITETIME + " LONG";
        sqlstr = sqlstr + ");";
        return sqlstr;
    }

    @Override
    protected void createIndex(SQLiteDatabase db) {
    }

    public void insertOne(CategoryBean c) {
        if (c != null) {
            ContentValues cv = new ContentValues();
            SQLiteDatabase db = SQLAdapter.getInstance(context).getWriteDatabase();
            cv.clear();
            cv.put(CID, c.cid);
            cv.put(CNAME, c.cname);
            cv.put(NUM, c.num);
            cv.put(WRITETIME, System.currentTimeMillis());
            Cursor c1 = null;
            try {
                // If a row with this cid exists it is deleted first, so the insert acts as an
                // upsert. Without the delete, the primary key would make the insert fail.
                String sql = "select * from " + tablename + " where " + CID + " = " + c.cid;
                c1 = db.rawQuery(sql, null);
                if (c1 != null && c1.getCount() > 0) {
                    sql = "delete from " + tablename + " where " + CID + " = " + c.cid;
                    db.execSQL(sql);
                }
                // The delete and insert run outside a transaction, so an insert that fails after
                // the delete leaves the category missing.
                db.insert(tablename, null, cv);
            } catch (Exception ex) {
            } finally {
                if (c1 != null) {
                    c1.close();
                }
            }
        }
    }

    public List<CategoryBean> getList() {
        List<CategoryBean> resu = new ArrayList<CategoryBean>();
        // This read uses the writable database, although it only runs a select.
        SQLiteDatabase db = SQLAdapter.getInstance(context).getWriteDatabase();
        Cursor c = null;
        try {
            String sql = "select * from " + tablename;
            c = db.rawQuery(sql, null);
            // An exception here leaves resu as the empty list created above.
            resu = loadList(c);
        } catch (Exception ex) {
        } finally {
            if (c != null) {
                c.close();
            }
        }
        return resu;
    }

    /**
     * 数据拼装
     *
     * @param c
     * @return
     */
    private List<CategoryBean> loadList(Cursor c) {
        List<CategoryBean> mlist = new ArrayList<CategoryBean>();
        // loadList does not read WRITETIME, so the stored time is never returned.
        int cidIndex = c.getColumnIndexOrThrow(CID);
        int cnameIndex = c.getColumnIndexOrThrow(CNAME);
        int numIndex = c.getColumnIndexOrThrow(NUM);

        CategoryBean m;
        while (c.moveToNext()) {
            m = new CategoryBean();
            m.cid = c.getInt(cidIndex);
            m.cname = c.getString(cnameIndex);
            m.num = c.getInt(numIndex);
            mlist.add(m);
        }
        return mlist;
    }

}
