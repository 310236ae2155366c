/*
 * Stores chat messages for private and group conversations in one SQLite table, keyed by the
 * owning user and the conversation partner. groupid tells group rows (above 0) from private ones
 * (0). Every method takes the shared database from SQLAdapter and calls syncDeal on it first.
 * Exceptions are caught and logged, so callers get a plain value such as 0, -1, null or an empty
 * list instead of an error. Rows move through send states updated by rid (insert, then
 * updateMsgState, serverSendFail or checkSend), and upload fields change as attachments progress.
 * Reads map rows back through loadList, and deleting a conversation's last message also removes
 * its row in DBSession's table.
 */
package com.solrano.message.lexunframemessageback.cache;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.solrano.common.user.UserBean;
import com.solrano.message.lexunframemessageback.LogUtil;
import com.solrano.message.lexunframemessageback.bean.MessageBean;
import com.solrano.message.lexunframemessageback.bean.SessionBean;
import com.solrano.message.lexunframeservice.control.UpdateUnreadMsgCountReceiver;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 消息缓存表
 */
public class DBMessage extends DBBase {
    /** 缓存表名称 */
    public static final String tablename = "t_message";
    /**
     * Column names are instance constants, so callers need a DBMessage object to refer to them.
     */
    public final String RID = "rid";// 自增编号
    public final String OBJUSERID = "objuserid";// 所属对象用户id，群消息为群id
    public final String OBJUSERNICK = "objusernick";// 所属对象用户昵称
    public final String USERID = "userid";// 所属用户id
    public final String MSGID = "msgid";// 消息ID
    public final String SENDERID = "senderid";// 发送者id
    public final String RECEIVERID = "receiverid";// 接收者id
    public final String CONTENT = "content";// 消息内容
    public final String HAVEMORE = "havemore";// 消息内容是否被拆开过，默认0
    public final String CONTENT2 = "content2";// 消息内容备用：服务器端发送失败原因
    public final String WRITETIME = "writetime";// 撰写时间
    public final String USERFACE = "userface";// 用户头像
    public final String SENDSTATE = "sendstate";// 发送状态（发送中：0；成功：1；未送达：-1；服务器发送失败：-2；收到的：10）
    public final String FILEEXT = "fileext";// 文件扩展
    public final String FILESIZE = "filesize";// 文件大小
    public final String VOICELENGTH = "voicelength";// 语音时长
    public final String MSGTYPE = "msgtype";// 1文本 2语音 3图片 4视频 5位置 10文件
    public final String GROUPID = "groupid";// 群消息时为群id
    public final String KEEP1 = "keep1";// 附件本地路径
    public final String KEEP2 = "keep2";// 已上传、下载大小
    public final String KEEP3 = "keep3";// 上传、下载状态
    public final String KEEP4 = "keep4";// 语音、视频时长
    public final String KEEP5 = "keep5";// 消息类型
    public final String KEEP6 = "keep6";
    /** 发送中的消息超过这个时间（毫秒）仍没有结果即为未送达 */
    private static final long SEND_TIMEOUT = 60 * 1000;
    /**
     * Used to reach the shared SQLAdapter database and to build the DBSession helper.
     */
    private Context context;

    public DBMessage(Context context) {
        super(tablename);
        this.context = context;
    }

    @Override
    protected void createTable(SQLiteDatabase db) {
        db.execSQL(getCreateSqlt());
        // The index must be created after the table it refers to.
        createIndex(db);
    }

    /**
     * Uses create if not exists, so running it on a database that already has the table does
     * nothing. Under SQLite's type rules the LONG columns get numeric affinity and the VARCHAR
     * ones text affinity, so the keep columns hold text even when a number is written to them.
     */
    protected String getCreateSqlt() {
        String sqlstr = "create table if not exists " + tablename + " (";
        sqlstr += RID + " INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL,";
        sqlstr += OBJUSERID + " INTEGER,";
        sqlstr += OBJUSERNICK + " VARCHAR,";
        sqlstr += USERID + " INTEGER,";
        sqlstr += MSGID + " LONG,";
        sqlstr += SENDERID + " INTEGER,";
        sqlstr += RECEIVERID + " INTEGER,";
        sqlstr += CONTENT + " VARCHAR,";
        sqlstr += HAVEMORE + " INTEGER default '0',";
        sqlstr += CONTENT2 + " VARCHAR,";
        sqlstr += WRITETIME + " LONG,";
        sqlstr += USERFACE + " VARCHAR,";
        sqlstr += SENDSTATE + " INTEGER,";
        sqlstr += FILEEXT + " VARCHAR,";
        sqlstr += FILESIZE + " INTEGER,";
        sqlstr += VOICELENGTH + " INTEGER,";
        sqlstr += MSGTYPE + " INTEGER default(1),";
        sqlstr += GROUPID + " INTEGER default(0),";
        sqlstr += KEEP1 + " VARCHAR,";
        sqlstr += KEEP2 + " VARCHAR,";
        sqlstr += KEEP3 + " VARCHAR,";
        sqlstr += KEEP4 + " VARCHAR,";
        sqlstr += KEEP5 + " VARCHAR,";
        sqlstr += KEEP6 + " VARCHAR";
        sqlstr += ");";
        return sqlstr;
    }

    @Override
    protected void createIndex(SQLiteDatabase db) {
        // Serves the userid and objuserid filter used by the conversation reads and the deletes.
        db.execSQL("create index if not exists ix_" + tablename + "_userid_objuserid on " + tablename
                + " (" + USERID + ", " + OBJUSERID + ");");
    }

    /**
     * 写入消息缓存，返回rid；黑名单用户的消息、已缓存的消息id不写入，返回0
     */
    public Long insert(MessageBean message) {
        // 0 covers null input, a blocked partner, a duplicate msgid and any exception; db.insert
        // itself returns -1 if SQLite rejects the row without throwing.
        if (message == null) {
            return 0L;
        }
        SQLiteDatabase db = SQLAdapter.getInstance(context).getWriteDatabase();
        syncDeal(db);
        Cursor cur = null;
        try {
            // A row in t_black_user pairing this user with the partner means the partner is
            // blocked, so nothing is stored.
            cur = db.rawQuery("select * from t_black_user where userid = ? and blackuserid = ?",
                    new String[] { String.valueOf(message.userid), String.valueOf(message.objuserid) });
            if (cur.getCount() > 0) {
                return 0L;// 黑名单消息不进行缓存
            }
            // The cursor is closed and cleared here so the variable can hold the duplicate-check
            // cursor, and finally then closes only the one still open; returns inside try still
            // pass through finally.
            cur.close();
            cur = null;
            // A null or non-positive msgid skips the duplicate check and is always inserted; the
            // check matches msgid in any user's rows.
            if (message.msgid != null && message.msgid > 0) {
                cur = db.rawQuery("select " + RID + " from " + tablename + " where " + MSGID + " = ?",
                        new String[] { String.valueOf(message.msgid) });
                if (cur.getCount() > 0) {
                    return 0L;// 消息id已缓存
                }
            }
            ContentValues cv = new ContentValues();
            cv.put(MSGID, message.msgid);
            cv.put(OBJUSERID, message.objuserid);
            cv.put(OBJUSERNICK, message.objusernick);
            cv.put(USERID, message.userid);
            cv.put(SENDERID, message.senderid);
            cv.put(RECEIVERID, message.receiverid);
            cv.put(CONTENT, message.content);
            cv.put(HAVEMORE, message.havemore);
            cv.put(CONTENT2, message.content2);
            cv.put(WRITETIME, message.writetime);
            cv.put(USERFACE, message.userface);
            cv.put(SENDSTATE, message.sendstate);
            cv.put(FILEEXT, message.fileext);
            cv.put(FILESIZE, message.filesize);
            cv.put(VOICELENGTH, message.voicelength);
            cv.put(MSGTYPE, message.msgtype);
            cv.put(GROUPID, message.groupid);
            cv.put(KEEP1, message.keep1);
            cv.put(KEEP2, message.keep2);
            cv.put(KEEP3, message.keep3);
            cv.put(KEEP4, message.keep4);
            cv.put(KEEP5, message.keep5);
            cv.put(KEEP6, message.keep6);
            // Returns the new rid, which the later update methods use to find this row.
            return db.insert(tablename, null, cv);
        } catch (Exception ex) {
            LogUtil.writeLog(tablename + "-insert error:" + ex.toString());
        } finally {
            if (cur != null) {
                cur.close();
            }
        }
        return 0L;
    }

    /**
     * 服务器发送失败，记下原因
     */
    public void serverSendFail(Long rid, String msg, int receiverid) {
        SQLiteDatabase db = SQLAdapter.getInstance(context).getWriteDatabase();
        syncDeal(db);
        try {
            // -2 marks a server-side send failure, and content2 holds the reason that came with
            // it.
            db.execSQL("update " + tablename + " set " + CONTENT2 + " = ?, " + SENDSTATE + " = -2 where " + RID
                    + " = ?", new Object[] { msg, rid });
        } catch (Exception ex) {
            LogUtil.writeLog(tablename + "-serverSendFail error:" + ex.toString());
        }
    }

    /**
     * 消息发送状态改变
     */
    public void updateMsgState(Long rid, int sendstate, int receiverid) {
        SQLiteDatabase db = SQLAdapter.getInstance(context).getWriteDatabase();
        syncDeal(db);
        try {
            // Changes only the send state; rid must be a value that insert returned.
            db.execSQL("update " + tablename + " set " + SENDSTATE + " = ? where " + RID + " = ?",
                    new Object[] { sendstate, rid });
        } catch (Exception ex) {
            LogUtil.writeLog(tablename + "-updateMsgState error:" + ex.toString());
        }
    }

    /**
     * 多媒体上传完后，内容改为附件地址
     */
    public void updateMediaContent(Long rid, String content) {
        SQLiteDatabase db = SQLAdapter.getInstance(context).getWriteDatabase();
        syncDeal(db);
        try {
            // Overwrites content entirely and changes nothing else in the row.
            db.execSQL("update " + tablename + " set " + CONTENT + " = ? where " + RID + " = ?",
                    new Object[] { content, rid });
        } catch (Exception ex) {
            LogUtil.writeLog(tablename + "-updateMediaContent error:" + ex.toString());
        }
    }

    /**
     * 附件上传、下载状态改变
     */
    public void updateMsgUpLoadState(MessageBean message) {
        SQLiteDatabase db = SQLAdapter.getInstance(context).getWriteDatabase();
        syncDeal(db);
        try {
            // Updates only keep1 to keep3 and filesize, leaving content and send state alone;
            // message.rid selects the row.
            ContentValues cv = new ContentValues();
            cv.put(KEEP1, message.keep1);
            cv.put(KEEP2, message.keep2);
            cv.put(KEEP3, message.keep3);
            cv.put(FILESIZE, message.filesize);
            db.update(tablename, cv, RID + " = ?", new String[] { String.valueOf(message.rid) });
        } catch (Exception ex) {
            LogUtil.writeLog(tablename + "-updateMsgUpLoadState error:" + ex.toString());
        }
    }

    public MessageBean getMessageByRid(int rid) {
        SQLiteDatabase db = SQLAdapter.getInstance(context).getReadableDatabase();
        syncDeal(db);
        Cursor cursor = null;
        try {
            cursor = db.rawQuery("select * from " + tablename + " where " + RID + " = ?",
                    new String[] { String.valueOf(rid) });
            List<MessageBean> list = loadList(cursor);
            // rid is the primary key, so at most one row matches; no match or an error gives null.
            if (list.size() > 0) {
                return list.get(0);
            }
        } catch (Exception ex) {
            LogUtil.writeLog(tablename + "-getMessageByRid error:" + ex.toString());
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return null;
    }

    /**
     * 一个会话的全部消息，按rid升序
     */
    public List<MessageBean> getList(int userid, int objuserid, int isgroup) {
        // minRid 0 and limit -1 turn off both bounds, giving every message in the conversation.
        return getList(userid, objuserid, 0, -1, isgroup);
    }

    /**
     * 一个会话的消息：rid小于minRid（minRid为0时不限）的最后limit条（limit小于0时不限），按rid升序
     */
    public List<MessageBean> getList(int userid, int objuserid, int minRid, int limit, int isgroup) {
        List<MessageBean> list = new ArrayList<MessageBean>();
        SQLiteDatabase db = SQLAdapter.getInstance(context).getReadableDatabase();
        syncDeal(db);
        Cursor cursor = null;
        try {
            List<String> args = new ArrayList<String>();
            String sql = "select * from " + tablename + " where " + USERID + " = ? and " + OBJUSERID + " = ? and "
                    + GROUPID + (isgroup == 1 ? " > 0" : " = 0");
            args.add(String.valueOf(userid));
            args.add(String.valueOf(objuserid));
            if (minRid > 0) {
                sql += " and " + RID + " < ?";
                args.add(String.valueOf(minRid));
            }
            // Descending order plus the limit picks the newest rows below minRid, and the reverse
            // below restores oldest-first. Example: with rids 1 to 30, minRid 21 and limit 10, the
            // query selects 20 down to 11 and the method returns 11 to 20.
            sql += " order by " + RID + " desc";
            if (limit >= 0) {
                // limit is an int concatenated into the SQL rather than bound as an argument.
                sql += " limit " + limit;
            }
            cursor = db.rawQuery(sql, args.toArray(new String[args.size()]));
            list = loadList(cursor);
            Collections.reverse(list);
        } catch (Exception ex) {
            // On error the returned list is empty, never null.
            LogUtil.writeLog(tablename + "-getList error:" + ex.toString());
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return list;
    }

    /**
     * 未送达的消息
     */
    public List<MessageBean> getMessageSendFail(int userid) {
        List<MessageBean> list = new ArrayList<MessageBean>();
        SQLiteDatabase db = SQLAdapter.getInstance(context).getReadableDatabase();
        syncDeal(db);
        Cursor cursor = null;
        try {
            // Only -1 (not delivered) counts, so -2 server failures are left out; no order is
            // applied.
            cursor = db.rawQuery("select * from " + tablename + " where " + USERID + " = ? and " + SENDSTATE
                    + " = -1", new String[] { String.valueOf(userid) });
            list = loadList(cursor);
        } catch (Exception ex) {
            LogUtil.writeLog(tablename + "-getMessageSendFail error:" + ex.toString());
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return list;
    }

    /**
     * 发送中超时没有结果的消息改为未送达
     */
    public void checkSend() {
        SQLiteDatabase db = SQLAdapter.getInstance(context).getWriteDatabase();
        syncDeal(db);
        try {
            // Example: at now = 1,000,000 ms the cutoff is 940,000, so a sending row written at
            // 930,000 becomes -1 and one written at 950,000 stays 0. For this to hold, writetime
            // must be in the same epoch milliseconds as System.currentTimeMillis.
            db.execSQL("update " + tablename + " set " + SENDSTATE + " = -1 where " + SENDSTATE + " = 0 and "
                    + WRITETIME + " < ?", new Object[] { System.currentTimeMillis() - SEND_TIMEOUT });
        } catch (Exception ex) {
            LogUtil.writeLog(tablename + "-checkSend error:" + ex.toString());
        }
    }

    /**
     * 删除一条消息，会话已无消息时同时删除会话；返回删除的行数，出错返回-1
     */
    public int delMessage(MessageBean message) {
        SQLiteDatabase db = SQLAdapter.getInstance(context).getWriteDatabase();
        syncDeal(db);
        Cursor cursor = null;
        try {
            // result is 0 when no row had that rid.
            int result = db.delete(tablename, RID + " = ?", new String[] { String.valueOf(message.rid) });
            String[] args = new String[] { String.valueOf(message.userid), String.valueOf(message.objuserid) };
            // The remaining-rows check ignores groupid, so any message left for this user and
            // partner, private or group, keeps the session.
            cursor = db.rawQuery("select " + RID + " from " + tablename + " where " + USERID + " = ? and "
                    + OBJUSERID + " = ?", args);
            if (cursor.getCount() == 0) {
                db.delete(DBSession.tablename, "userid = ? and objuserid = ?", args);
            }
            return result;
        } catch (Exception ex) {
            LogUtil.writeLog(tablename + "-delMessage error:" + ex.toString());
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        // -1 tells an error apart from zero rows deleted.
        return -1;
    }

    /**
     * 删除一个会话的全部消息
     */
    public int delMsg(int userid, int objuserid, int isgroup) {
        SQLiteDatabase db = SQLAdapter.getInstance(context).getWriteDatabase();
        syncDeal(db);
        try {
            // Removes message rows only; the session row in DBSession's table is left as it is.
            return db.delete(tablename, USERID + " = ? and " + OBJUSERID + " = ? and " + GROUPID
                    + (isgroup == 1 ? " > 0" : " = 0"),
                    new String[] { String.valueOf(userid), String.valueOf(objuserid) });
        } catch (Exception ex) {
            LogUtil.writeLog(tablename + "-delMsg error:" + ex.toString());
        }
        // An error returns 0, the same as deleting nothing.
        return 0;
    }

    /**
     * 统计当前用户的未读消息数并广播
     */
    public void sendUnReadMessageBroadCast() {
        int count = 0;
        // Sums sessions for the static UserBean.userid rather than for a passed-in user.
        List<SessionBean> list = new DBSession(context).getList(UserBean.userid);
        if (list != null) {
            for (SessionBean session : list) {
                count += session.msgcount;
            }
        }
        // Sends the total even when it is 0 or the session list was null.
        UpdateUnreadMsgCountReceiver.sendUpdateUnreadMsgCountMsg(1, context, count);
    }

    private List<MessageBean> loadList(Cursor cursor) {
        List<MessageBean> list = new ArrayList<MessageBean>();
        // Reads from the cursor's current position to the end and leaves closing the cursor to the
        // caller.
        while (cursor.moveToNext()) {
            MessageBean m = new MessageBean();
            // Each column is looked up by name with getColumnIndexOrThrow, so the query must
            // select every column, as the select * callers here do.
            m.rid = cursor.getLong(cursor.getColumnIndexOrThrow(RID));
            m.objuserid = cursor.getInt(cursor.getColumnIndexOrThrow(OBJUSERID));
            m.objusernick = cursor.getString(cursor.getColumnIndexOrThrow(OBJUSERNICK));
            m.userid = cursor.getInt(cursor.getColumnIndexOrThrow(USERID));
            m.msgid = cursor.getLong(cursor.getColumnIndexOrThrow(MSGID));
            m.senderid = cursor.getInt(cursor.getColumnIndexOrThrow(SENDERID));
            m.receiverid = cursor.getInt(cursor.getColumnIndexOrThrow(RECEIVERID));
            m.content = cursor.getString(cursor.getColumnIndexOrThrow(CONTENT));
            m.havemore = cursor.getInt(cursor.getColumnIndexOrThrow(HAVEMORE));
            m.content2 = cursor.getString(cursor.getColumnIndexOrThrow(CONTENT2));
            m.writetime = cursor.getLong(cursor.getColumnIndexOrThrow(WRITETIME));
            m.userface = cursor.getString(cursor.getColumnIndexOrThrow(USERFACE));
            m.sendstate = cursor.getInt(cursor.getColumnIndexOrThrow(SENDSTATE));
            m.fileext = cursor.getString(cursor.getColumnIndexOrThrow(FILEEXT));
            m.filesize = cursor.getInt(cursor.getColumnIndexOrThrow(FILESIZE));
            m.voicelength = cursor.getInt(cursor.getColumnIndexOrThrow(VOICELENGTH));
            m.msgtype = cursor.getInt(cursor.getColumnIndexOrThrow(MSGTYPE));
            m.groupid = cursor.getInt(cursor.getColumnIndexOrThrow(GROUPID));
            m.keep1 = cursor.getString(cursor.getColumnIndexOrThrow(KEEP1));
            m.keep2 = cursor.getString(cursor.getColumnIndexOrThrow(KEEP2));
            m.keep3 = cursor.getString(cursor.getColumnIndexOrThrow(KEEP3));
            m.keep4 = cursor.getString(cursor.getColumnIndexOrThrow(KEEP4));
            m.keep5 = cursor.getString(cursor.getColumnIndexOrThrow(KEEP5));
            m.keep6 = cursor.getString(cursor.getColumnIndexOrThrow(KEEP6));
            list.add(m);
        }
        return list;
    }
}
