/*
 * Keeps one draft text per pair of userid and objuserid in table t_draft, reached through the
 * shared SQLAdapter. addDraft replaces the pair's draft by deleting and then inserting, getDraft
 * reads it back, and deleteDraft removes it. Each of these three calls DBBase.syncDeal on the
 * database before touching the table.
 */
package com.solrano.message.lexunframemessageback.cache;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.solrano.message.frame.service.LogUtil;
import com.solrano.message.lexunframemessageback.bean.DraftBean;

/**
 * 草稿箱
 *
 * */
public class DBDraft extends DBBase {
    public final String RID = "rid";
    public final String USERID = "userid";
    public final String OBJUSERID = "objuserid";
    public final String CONTENT = "content";
    public final String WRITETIME = "writetime";

    public static final String tablename = "t_draft";

    private Context context;

    public DBDraft(Context c) {
        super(tablename);
        context = c;
    }

    /**
     * Only the table is created; createIndex is empty, so this table has no index.
     */
    protected void createTable(SQLiteDatabase db) {
        db.execSQL(getCreateSqlt());
        createIndex(db);
    }

    /**
     * Here rid is the local autoincrement key; writetime's LONG type gets SQLite's NUMERIC
     * affinity.
     */
    protected String getCreateSqlt() {
        String sqlstr = "create table if not exists " + tablename + " (";
        sqlstr += RID + " INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL,";
        sqlstr += USERID + " INTEGER,";
        sqlstr += OBJUSERID + " INTEGER,";
        sqlstr += CONTENT + " VARCHAR,";
        sqlstr += WRITETIME + " LONG";
        sqlstr += ");";
        return sqlstr;
    }

    protected void createIndex(SQLiteDatabase db) {
    }

    /**
     * Never returns null: when no draft exists or the query fails, the bean keeps DraftBean's
     * default field values. Only the first matching row is read.
     */
    public DraftBean getDraft(int userid, int objuserid) {
        SQLiteDatabase db = SQLAdapter.getInstance(context).getReadableDatabase();
        syncDeal(db);
        DraftBean bean = new DraftBean();
        Cursor cursor = null;
        try {
            String s = "select * from " + tablename + " where " + USERID
                    + " = " + userid + " and " + OBJUSERID + " = " + objuserid;
            cursor = db.rawQuery(s, null);

            int ridIndex = cursor.getColumnIndexOrThrow(RID);
            int useridIndex = cursor.getColumnIndexOrThrow(USERID);
            int objuseridIndex = cursor.getColumnIndexOrThrow(OBJUSERID);
            int contentIndex = cursor.getColumnIndexOrThrow(CONTENT);
            int writetimeIndex = cursor.getColumnIndexOrThrow(WRITETIME);

            if (cursor.moveToNext()) {
                bean.rid = cursor.getInt(ridIndex);
                bean.userid = cursor.getInt(useridIndex);
                bean.objuserid = cursor.getInt(objuseridIndex);
                bean.content = cursor.getString(contentIndex);
                bean.writetime = cursor.getLong(writetimeIndex);
            }
        } catch (Exception e) {
            LogUtil.writeLog(tablename + "-getDraft error:" + e.toString());
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return bean;
    }

    /**
     * Deleting the pair's rows before inserting keeps a single draft per pair, stamped with the
     * current time. The two statements run outside a transaction; db.insert returns the new rid or
     * -1 when the row is rejected, and 0 comes back only if an exception is thrown.
     */
    public Long addDraft(int userid, int objuserid, String content) {
        Long rtn = 0L;
        SQLiteDatabase db = SQLAdapter.getInstance(context).getWriteDatabase();
        syncDeal(db);
        ContentValues cv = new ContentValues();
        cv.clear();
        cv.put(USERID, userid);
        cv.put(OBJUSERID, objuserid);
        cv.put(CONTENT, content);
        cv.put(WRITETIME, System.currentTimeMillis());
        String sql = "";
        try {
            sql = "delete from " + tablename + " where " + USERID + " = " + userid + " and " + OBJUSERID + " = " + objuserid;
            db.execSQL(sql);
            rtn = db.insert(tablename, null, cv);
        } catch (Exception e) {
            e.printStackTrace();
            LogUtil.writeLog(tablename + "-addDraft error:" + e.toString());
        }
        return rtn;
    }

    /**
     * Removes every draft row of the pair; a pair with no draft changes nothing.
     */
    public void deleteDraft(int userid, int objuserid) {
        SQLiteDatabase db = SQLAdapter.getInstance(context).getWriteDatabase();
        syncDeal(db);
        String sql = "";
        try {
            sql = "delete from " + tablename + " where " + USERID + " = " + userid + " and " + OBJUSERID + " = " + objuserid;
            db.execSQL(sql);
        } catch (Exception e) {
            LogUtil.writeLog(tablename + "-deleteDraft error:" + e.toString());
        }
    }

}
