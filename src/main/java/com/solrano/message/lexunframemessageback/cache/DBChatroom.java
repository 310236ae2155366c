/*
 * Keeps a local list of chat rooms in the t_chatroom table. insert and insertList replace rooms by
 * roomid, getOne looks up a single room, and getList returns all rooms ordered by the local rid.
 * alterTable1 adds the maxusercount column to tables built without it. Errors are logged through
 * LogUtil, and reads fall back to null or an empty list.
 */
package com.solrano.message.lexunframemessageback.cache;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.solrano.message.frame.service.LogUtil;
import com.solrano.message.lexunframemessageback.bean.ChatroomBean;

import java.util.ArrayList;
import java.util.List;

/*
 * 聊天室表
 */
public class DBChatroom extends DBBase {
    public static final String tablename = "t_chatroom";
    /**
     * These column names are public static constants, so other code can use them without an
     * instance.
     */
    public static final String RID = "rid";
    public static final String ROOMID = "roomid";
    public static final String ROOMNAME = "roomname";
    public static final String REMARK = "remark";
    public static final String ICON = "icon";
    public static final String USERCOUNT = "usercount";
    public static final String MAXUSERCOUNT = "maxusercount";
    public static final String WRITETIME = "writetime";

    private Context context;

    public DBChatroom(Context context) {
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
        // Because insert deletes and re-adds a room, the room gets a new rid. Updating the first
        // of rooms A, B and C makes getList return B, C, A.
        sqlstr += RID + " INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL,";
        sqlstr += ROOMID + " INTEGER,";
        sqlstr += ROOMNAME + " VARCHAR,";
        sqlstr += REMARK + " VARCHAR,";
        sqlstr += ICON + " VARCHAR,";
        sqlstr += USERCOUNT + " INTEGER,";
        sqlstr += MAXUSERCOUNT + " INTEGER,";
        sqlstr += WRITETIME + " LONG ";
        sqlstr = sqlstr + ");";
        return sqlstr;
    }

    @Override
    protected void createIndex(SQLiteDatabase db) {
    }

    /**
     * This adds maxusercount with a default of 100 to a table created without it. On a table that
     * already has the column, SQLite rejects the alter, and the empty catch absorbs that error.
     */
    public void alterTable1(SQLiteDatabase db) {
        try {
            db.execSQL("alter table " + tablename + " add " + MAXUSERCOUNT + " INTEGER default(100)");
        } catch (Exception ex) {
        }
    }

    public void insert(ChatroomBean c) {
        if (c != null) {
            ContentValues cv = new ContentValues();
            SQLiteDatabase db = SQLAdapter.getInstance(context).getWriteDatabase();
            cv.clear();
            cv.put(ROOMID, c.roomid);
            cv.put(ROOMNAME, c.roomname);
            cv.put(REMARK, c.remark);
            cv.put(ICON, c.icon);
            cv.put(MAXUSERCOUNT, c.maxusercount);
            cv.put(USERCOUNT, c.usercount);
            cv.put(WRITETIME, System.currentTimeMillis());
            try {
                // Deleting by roomid before inserting keeps at most one row per room, provided the
                // rows are only written through this method.
                String sql = "delete from " + tablename + " where " + ROOMID + " = " + c.roomid;
                db.execSQL(sql);
                // The delete and insert run outside a transaction, so a failing insert leaves the
                // room deleted.
                db.insert(tablename, null, cv);
            } catch (Exception ex) {
                LogUtil.writeLog("t_chatroom-insert error:" + ex.toString());
            }
        }
    }

    public void insertList(List<ChatroomBean> list) {
        // Each room is written separately through insert, and a null list throws here before any
        // row is written.
        for (ChatroomBean chatroomBean : list) {
            insert(chatroomBean);
        }
    }

    /**
     * getOne returns the first row for roomId, or null when there is none or the query fails. The
     * finally block still closes the cursor after either return.
     */
    public ChatroomBean getOne(int roomId) {
        SQLiteDatabase db = SQLAdapter.getInstance(context).getReadableDatabase();
        List<ChatroomBean> resu = new ArrayList<ChatroomBean>();
        Cursor cur = null;
        try {
            String sql = "select * from " + tablename + " where " + ROOMID + " = " + roomId;
            cur = db.rawQuery(sql, null);
            resu = loadList(cur);
            if (resu != null && resu.size() > 0) {
                return resu.get(0);
            }
            return null;
        } catch (Exception ex) {
            LogUtil.writeLog("t_chatroom-getList error:" + ex.toString());
            return null;
        } finally {
            if (cur != null) {
                cur.close();
            }
        }
    }

    public List<ChatroomBean> getList() {
        SQLiteDatabase db = SQLAdapter.getInstance(context).getReadableDatabase();
        List<ChatroomBean> resu = new ArrayList<ChatroomBean>();
        Cursor cur = null;
        try {
            // Sorting by rid returns rooms in the order they were last inserted.
            String sql = "select * from " + tablename + " order by " + RID;
            cur = db.rawQuery(sql, null);
            resu = loadList(cur);
        } catch (Exception ex) {
            LogUtil.writeLog("t_chatroom-getList error:" + ex.toString());
        } finally {
            if (cur != null) {
                cur.close();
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
    private List<ChatroomBean> loadList(Cursor c) {
        List<ChatroomBean> mlist = new ArrayList<ChatroomBean>();
        // loadList maps only the room columns, so RID and WRITETIME are never read back.
        int roomidIndex = c.getColumnIndexOrThrow(ROOMID);
        int roomnameIndex = c.getColumnIndexOrThrow(ROOMNAME);
        int remarkIndex = c.getColumnIndexOrThrow(REMARK);
        int usercountIndex = c.getColumnIndexOrThrow(USERCOUNT);
        int maxusercountIndex = c.getColumnIndexOrThrow(MAXUSERCOUNT);
        int iconIndex = c.getColumnIndexOrThrow(ICON);

        ChatroomBean m;

        while (c.moveToNext()) {
            m = new ChatroomBean();
            m.roomid = c.getInt(roomidIndex);
            m.roomname = c.getString(roomnameIndex);
            m.remark = c.getString(remarkIndex);
            m.usercount = c.getInt(usercountIndex);
            m.maxusercount = c.getInt(maxusercountIndex);
            m.icon = c.getString(iconIndex);

            mlist.add(m);
        }

        return mlist;
    }
}
