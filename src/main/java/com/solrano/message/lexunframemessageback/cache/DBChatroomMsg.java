/*
 * Stores chatroom messages, including media attachment fields, in one SQLite table reached through
 * the shared SQLAdapter, and maps rows to and from ChatroomMsgBeanAttach. The addition column
 * works as a lookup key for a message: insert skips a bean whose addition already has a row, and
 * several updates and lookups find rows by it. A local row can start with rid 0 and later be
 * matched by updateMyLastMsg, which either fills in the rid or marks the row failed. Meanwhile
 * updateSome and updateMediaContent record upload progress and content by itemno. The
 * bean-returning readers all decode cursors through loadList, and most methods log errors instead
 * of throwing.
 */
package com.solrano.message.lexunframemessageback.cache;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.solrano.message.frame.service.LogUtil;
import com.solrano.message.lexunframemessageback.bean.ChatroomMsgBeanAttach;

import java.util.ArrayList;
import java.util.List;

public class DBChatroomMsg extends DBBase {
    public static final String ITEMNO = "itemno";
    public static final String RID = "rid";
    public static final String ROOMID = "roomid";
    public static final String USERID = "userid";
    public static final String NICK = "nick";
    public static final String USERFACE = "userface";
    public static final String CONTENT = "content";
    public static final String MTYPE = "mtype";
    public static final String ADDITION = "addition";
    public static final String SENDSTATE = "sendstate";
    public static final String WRITETIME = "writetime";
    //媒体信息附加字段begin
    public static final String MSGTYPE = "msgtype";
    public static final String FILEEXT = "fileext";
    public static final String FILESIZE = "filesize";
    public static final String VOICELENGTH = "voicelength";
    public static final String UPLOADSIZE = "uploadsize";
    public static final String UPLOADSTATE = "uploadstate";
    public static final String LOCALPATH = "localpath";
    public static final String TOTALSEC = "totalsec";
    //高版本媒体信息附加字段begin
    public static final String MSGTYPE2 = "msgtype2";
    //媒体信息附加字段end

    public static final String tablename = "t_chatroom_msg";

    /**
     * Used only to obtain the SQLAdapter instance for each database call.
     */
    private Context context;

    public DBChatroomMsg(Context c) {
        super(tablename);
        context = c;
    }

    /**
     * Creates the table and then its roomid index; the index statement has no "if not exists", so
     * it throws when the index is already present.
     */
    protected void createTable(SQLiteDatabase db) {
        db.execSQL(getCreateSqlt());
        createIndex(db);
    }

    /**
     * Builds the full column list, localpath included, so a table made here already has every
     * column loadList reads; msgtype2 comes last and carries no trailing comma before ")".
     */
    protected String getCreateSqlt() {
        String sqlstr = "create table if not exists " + tablename + " (";
        sqlstr += ITEMNO + " INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL,";
        sqlstr += RID + " INTEGER,";
        sqlstr += ROOMID + " INTEGER,";
        sqlstr += USERID + " INTEGER,";
        sqlstr += NICK + " VARCHAR,";
        sqlstr += USERFACE + " VARCHAR,";
        sqlstr += CONTENT + " VARCHAR,";
        sqlstr += MTYPE + " INTEGER,";
        sqlstr += ADDITION + " VARCHAR,";
        sqlstr += SENDSTATE + " INTEGER,";
        // LONG is not one of SQLite's type keywords, so this column gets NUMERIC affinity, which
        // still stores millisecond times as integers.
        sqlstr += WRITETIME + " LONG,";

        //媒体信息附加字段begin
        sqlstr += MSGTYPE + " INTEGER,";
        sqlstr += FILEEXT + " VARCHAR,";
        sqlstr += FILESIZE + " INTEGER,";
        sqlstr += VOICELENGTH + " INTEGER,";
        sqlstr += LOCALPATH + " VARCHAR,";
        sqlstr += UPLOADSIZE + " INTEGER,";
        sqlstr += UPLOADSTATE + " INTEGER,";
        sqlstr += TOTALSEC + " INTEGER,";
        //高版本媒体信息附加字段begin
        sqlstr += MSGTYPE2 + " INTEGER ";
        //媒体信息附加字段end
        sqlstr += ");";
        return sqlstr;
    }

    /**
     * The roomid index serves getList's room filter; its name is "ix_" plus table plus column,
     * giving ix_t_chatroom_msgroomid.
     */
    protected void createIndex(SQLiteDatabase db) {
        db.execSQL("create index ix_" + tablename + ROOMID + " on "
                + tablename + "(" + ROOMID + ")");
    }

    /**
     * Adds localpath, defaulting to empty text, to tables created without it; on a table built by
     * getCreateSqlt the column exists and the swallowed error leaves the table unchanged.
     */
    public void alterTable1(SQLiteDatabase db) {
        try {
            db.execSQL("alter table " + tablename + " add " + LOCALPATH + " VARCHAR default('')");
        } catch (Exception e) {
            // column may already exist
        }
    }

    /**
     * Returns an itemno: the new row id from db.insert (-1 if SQLite rejects the row), the itemno
     * of an existing row with the same addition, or 0 for a null bean or a caught error.
     */
    public Long insert(ChatroomMsgBeanAttach m) {
        Long rtn = 0L;
        if (m == null) {
            return rtn;
        }
        ContentValues cv = new ContentValues();
        // A writetime of 0 becomes the current time and is written back to the bean so getList can
        // order and page the row; writetime must be non-null, since longValue runs before the try.
        if (m.writetime.longValue() == 0L) {
            m.writetime = System.currentTimeMillis();
        }
        cv.clear();
        cv.put(RID, m.rid);
        cv.put(ROOMID, m.roomid);
        cv.put(USERID, m.userid);
        cv.put(NICK, m.nick);
        cv.put(USERFACE, m.userface);
        cv.put(CONTENT, m.content);
        cv.put(MTYPE, m.mtype);
        cv.put(ADDITION, m.addition);
        cv.put(SENDSTATE, m.sendstate);
        cv.put(WRITETIME, m.writetime);

        //媒体信息附加字段begin
        cv.put(MSGTYPE, m.msgtype);
        cv.put(FILEEXT, m.fileext);
        cv.put(FILESIZE, m.filesize);
        cv.put(VOICELENGTH, m.voicelength);
        cv.put(UPLOADSIZE, m.uploadsize);
        cv.put(UPLOADSTATE, m.uploadstate);
        cv.put(LOCALPATH, m.localpath);
        cv.put(TOTALSEC, m.totalsec);
        //高版本媒体信息附加字段begin
        cv.put(MSGTYPE2, m.msgtype2);
        //媒体信息附加字段end

        Cursor cursor = null;
        SQLiteDatabase db = SQLAdapter.getInstance(context).getWriteDatabase();
        try {
            // A null addition is bound as the text "null", which does not match the SQL NULL that
            // cv stores for it, so beans with null addition are inserted every time.
            cursor = db.rawQuery("select * from " + tablename + " where " + ADDITION + " = ?",
                    new String[] { String.valueOf(m.addition) });
            if(cursor.getCount() == 0){
                rtn = db.insert(tablename, null, cv);
            }else{
                if (cursor != null) {
                    // Only the first matching row is read; its itemno is returned and none of the
                    // bean's values are written.
                    cursor.moveToNext();
                    int itenmoIndex = cursor.getColumnIndexOrThrow(DBChatroomMsg.ITEMNO);
                    rtn = cursor.getLong(itenmoIndex);
                }
            }
        } catch (Exception e) {
            LogUtil.writeLog(tablename + "-insert error:" + e.toString());
        }finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return rtn;
    }

    /**
     * Wraps the loop in a transaction on the write database. insert catches its own SQL errors, so
     * a failing row is logged and the loop goes on; an exception escaping insert, such as from a
     * null writetime, or a null list skips setTransactionSuccessful, so endTransaction rolls the
     * batch back.
     */
    public void insertList(List<ChatroomMsgBeanAttach> mlist) {
        SQLiteDatabase db = SQLAdapter.getInstance(context).getWriteDatabase();
        try {
            db.beginTransaction();
            for (ChatroomMsgBeanAttach m : mlist) {
                insert(m);
            }
            db.setTransactionSuccessful();
        } catch (Exception e) {
            LogUtil.writeLog(tablename + "-insertList error:" + e.toString());
        } finally {
            db.endTransaction();
        }
    }

    /**
     * Pages backward through one room: up to pagesize rows with writetime strictly below
     * min_writetime, newest first, or an empty list on error. For the next older page, pass the
     * smallest writetime of the previous one, e.g. a boundary of 1500000000000 gives the filter
     * "writetime <1500000000000". min_writetime must be non-null because it is unboxed before the
     * try.
     */
    public List<ChatroomMsgBeanAttach> getList(int roomid, Long min_writetime, int pagesize) {
        List<ChatroomMsgBeanAttach> mlist = new ArrayList<ChatroomMsgBeanAttach>();
        SQLiteDatabase db = SQLAdapter.getInstance(context).getReadableDatabase();
        Cursor cursor = null;
        if (min_writetime == 0) {
            // 0 means start from the newest message. The product is 2e12 ms, about year 2033,
            // later than any stored time; the long first factor keeps it from overflowing.
            min_writetime = 2000L * 1000 * 1000 * 1000;
        }
        try {
            String sql = "select * from " + tablename + " where " + ROOMID
                    + " = " + roomid + " and " + WRITETIME
                    + " <" + min_writetime
                    + " order by " + WRITETIME + " desc limit " + pagesize;
            cursor = db.rawQuery(sql, null);
            mlist = loadList(cursor);
        } catch (Exception e) {
            LogUtil.writeLog(tablename + "-getList error:" + e.toString());
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return mlist;
    }

    /**
     * Finds the newest row (highest itemno) with rid 0 and the bean's userid and addition, and
     * copies its itemno into m. A positive m.rid is written to that row's rid while sendstate 2 is
     * set on the bean only; otherwise the row's sendstate and the bean's both become -2. Returns
     * false when no row matches or an error is logged.
     */
    public boolean updateMyLastMsg(ChatroomMsgBeanAttach m) {
        boolean result = false;
        SQLiteDatabase db = SQLAdapter.getInstance(context).getWriteDatabase();
        Cursor cursor = null;
        try {
            String sql = "select " + ITEMNO + " from " + tablename
                    + " where " + RID + " = 0 and " + USERID + " = " + m.userid + " and " + ADDITION + " = ?"
                    + " order by " + ITEMNO + " desc limit 1";
            cursor = db.rawQuery(sql, new String[] { String.valueOf(m.addition) });
            if (cursor.moveToNext()) {
                int itemno = cursor.getInt(0);
                m.itemno = (long) itemno;
                if(m.rid > 0){
                    sql = "update " + tablename + " set " + RID + " = " + m.rid
                            + " where " + ITEMNO + " = " + itemno;
                    db.execSQL(sql);
                    m.sendstate = 2;
                }else{
                    sql = "update " + tablename + " set " + SENDSTATE + " = -2 where " + ITEMNO + " = " + itemno;
                    db.execSQL(sql);
                    m.sendstate = -2;
                }
                result = true;
            }
        } catch (Exception e) {
            LogUtil.writeLog(tablename + "-updateMsgRid error:" + e.toString());
        }finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return result;
    }

    /**
     * Replaces one row's content by itemno; content is bound as a parameter, so quotes inside it
     * need no escaping.
     */
    public void updateMediaContent(Long itemno, String content) {
        SQLiteDatabase db = SQLAdapter.getInstance(context).getWriteDatabase();
        String sql = "";
        try {
            sql = "update " + tablename + " set " + CONTENT + " = ?" + " where " + ITEMNO + " = " + itemno;
            db.execSQL(sql, new Object[] { content });
        } catch (Exception e) {
            LogUtil.writeLog(tablename + "-updateMsgRid error:" + e.toString());
        }
    }

    /**
     * sendstate is written as a quoted literal such as '2'; the column's INTEGER affinity makes
     * SQLite store it as the integer 2. An itemno with no row updates nothing.
     */
    public void updateMsgState(Long itemno, int sendstate) {
        SQLiteDatabase db = SQLAdapter.getInstance(context).getWriteDatabase();
        String sql = "";
        try {
            sql = "update " + tablename + " set " + SENDSTATE + " = '" + sendstate + "'" + " where " + ITEMNO + " = " + itemno;
            db.execSQL(sql);
        } catch (Exception e) {
            LogUtil.writeLog(tablename + "-updateMsgState error:" + e.toString());
        }
    }

    /**
     * Updates every row sharing the addition; a null addition is bound as the text "null" and so
     * does not reach rows whose addition is SQL NULL.
     */
    public void updateMsgStateByAddition(String addition, int sendstate) {
        SQLiteDatabase db = SQLAdapter.getInstance(context).getWriteDatabase();
        String sql = "";
        try {
            sql = "update " + tablename + " set " + SENDSTATE + " = '" + sendstate + "'" + " where " + ADDITION + " = ?";
            db.execSQL(sql, new Object[] { String.valueOf(addition) });
        } catch (Exception e) {
            LogUtil.writeLog(tablename + "-updateMsgStateByAddition error:" + e.toString());
        }
    }

    /**
     * Saves upload progress for the row m.itemno: filesize, uploadsize and uploadstate are
     * concatenated into the SQL and localpath is bound, so a null localpath is stored as the text
     * "null", not NULL.
     */
    public void updateSome(ChatroomMsgBeanAttach m) {
        SQLiteDatabase db = SQLAdapter.getInstance(context).getWriteDatabase();
        String sql = "";
        try {
            sql = "update " + tablename + " set " + FILESIZE + " = " + m.filesize + ", " + LOCALPATH + " = ?, " + UPLOADSIZE + " = " + m.uploadsize + ", " + UPLOADSTATE + " = " + m.uploadstate
                    + " where " + ITEMNO + " = " + m.itemno;
            db.execSQL(sql, new Object[] { String.valueOf(m.localpath) });
        } catch (Exception e) {
            LogUtil.writeLog(tablename + "-updateSome error:" + e.toString());
        }
    }

    /**
     * Returns the row with this itemno, or null when no row exists or the query fails.
     */
    public ChatroomMsgBeanAttach getOne(Long itemno) {
        ChatroomMsgBeanAttach m = null;
        SQLiteDatabase db = SQLAdapter.getInstance(context).getReadableDatabase();
        Cursor cursor = null;
        String sql = "";
        try {
            sql = "select * from " + tablename + " where " + ITEMNO + " = " + itemno;
            cursor = db.rawQuery(sql, null);
            List<ChatroomMsgBeanAttach> list = loadList(cursor);
            if (list != null && list.size() > 0) {
                m = list.get(0);
            }
        } catch (Exception e) {
            LogUtil.writeLog(tablename + "-getOne error:" + e.toString());
        }finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return m;
    }

    /**
     * Returns the first row SQLite yields for the addition; with no ORDER BY, which duplicate
     * comes first is unspecified. Null when nothing matches or the query fails.
     */
    public ChatroomMsgBeanAttach getOneByAddition(String addition) {
        ChatroomMsgBeanAttach m = null;
        SQLiteDatabase db = SQLAdapter.getInstance(context).getReadableDatabase();
        Cursor cursor = null;
        String sql = "";
        try {
            sql = "select * from " + tablename + " where " + ADDITION + " = ?";
            cursor = db.rawQuery(sql, new String[] { String.valueOf(addition) });
            List<ChatroomMsgBeanAttach> list = loadList(cursor);
            if (list != null && list.size() > 0) {
                m = list.get(0);
            }
        } catch (Exception e) {
            LogUtil.writeLog(tablename + "-getOneByAddition error:" + e.toString());
        }finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return m;
    }

    /**
     * Returns null only for a null cursor, otherwise a possibly empty list. Column indexes are
     * resolved once before the loop; getColumnIndexOrThrow throws IllegalArgumentException if a
     * column such as msgtype2 is absent, and each caller catches and logs that.
     */
    private List<ChatroomMsgBeanAttach> loadList(Cursor cursor) {
        List<ChatroomMsgBeanAttach> list = null;
        if (cursor != null) {
            list = new ArrayList<ChatroomMsgBeanAttach>();
            int itenmoIndex = cursor.getColumnIndexOrThrow(DBChatroomMsg.ITEMNO);
            int ridIndex = cursor.getColumnIndexOrThrow(DBChatroomMsg.RID);
            int roomidIndex = cursor.getColumnIndexOrThrow(DBChatroomMsg.ROOMID);
            int useridIndex = cursor.getColumnIndexOrThrow(DBChatroomMsg.USERID);
            int nickIndex = cursor.getColumnIndexOrThrow(DBChatroomMsg.NICK);
            int userfaceIndex = cursor.getColumnIndexOrThrow(DBChatroomMsg.USERFACE);
            int contentIndex = cursor.getColumnIndexOrThrow(DBChatroomMsg.CONTENT);
            int mtypeIndex = cursor.getColumnIndexOrThrow(DBChatroomMsg.MTYPE);
            int additionIndex = cursor.getColumnIndexOrThrow(DBChatroomMsg.ADDITION);
            int sendstateIndex = cursor.getColumnIndexOrThrow(DBChatroomMsg.SENDSTATE);
            int writetimeIndex = cursor.getColumnIndexOrThrow(DBChatroomMsg.WRITETIME);

            //媒体信息附加字段begin
            int msgtypeIndex = cursor.getColumnIndexOrThrow(DBChatroomMsg.MSGTYPE);
            int fileextIndex = cursor.getColumnIndexOrThrow(DBChatroomMsg.FILEEXT);
            int filesizeIndex = cursor.getColumnIndexOrThrow(DBChatroomMsg.FILESIZE);
            int voicelengthIndex = cursor.getColumnIndexOrThrow(DBChatroomMsg.VOICELENGTH);
            int uploadsizeIndex = cursor.getColumnIndexOrThrow(DBChatroomMsg.UPLOADSIZE);
            int uploadstateIndex = cursor.getColumnIndexOrThrow(DBChatroomMsg.UPLOADSTATE);
            int localpathIndex = cursor.getColumnIndexOrThrow(DBChatroomMsg.LOCALPATH);
            int totalsecIndex = cursor.getColumnIndexOrThrow(DBChatroomMsg.TOTALSEC);
            //高版本媒体信息附加字段begin
            int msgtype2Index = cursor.getColumnIndexOrThrow(DBChatroomMsg.MSGTYPE2);
            //媒体信息附加字段end

            while (cursor.moveToNext()) {
                // Rows are read from the cursor's current position onward, so callers pass a
                // freshly queried cursor to get every row.
                ChatroomMsgBeanAttach m = new ChatroomMsgBeanAttach();
                m.itemno = cursor.getLong(itenmoIndex);
                m.rid = cursor.getInt(ridIndex);
                m.roomid = cursor.getInt(roomidIndex);
                m.userid = cursor.getInt(useridIndex);
                m.nick = cursor.getString(nickIndex);
                m.userface = cursor.getString(userfaceIndex);
                m.content = cursor.getString(contentIndex);
                m.mtype = cursor.getInt(mtypeIndex);
                m.addition = cursor.getString(additionIndex);
                m.sendstate = cursor.getInt(sendstateIndex);
                m.writetime = cursor.getLong(writetimeIndex);

                //媒体信息附加字段begin
                m.msgtype = cursor.getInt(msgtypeIndex);
                m.fileext = cursor.getString(fileextIndex);
                m.filesize = cursor.getInt(filesizeIndex);
                m.voicelength = cursor.getInt(voicelengthIndex);
                m.uploadsize = cursor.getInt(uploadsizeIndex);
                m.uploadstate = cursor.getInt(uploadstateIndex);
                m.localpath = cursor.getString(localpathIndex);
                m.totalsec = cursor.getInt(totalsecIndex);
                //高版本媒体信息附加字段begin
                m.msgtype2 = cursor.getInt(msgtype2Index);
                //媒体信息附加字段end

                list.add(m);
            }
        }
        return list;
    }
}
