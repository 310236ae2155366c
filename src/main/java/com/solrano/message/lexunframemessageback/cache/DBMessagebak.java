package com.solrano.message.lexunframemessageback.cache;

import android.R;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.solrano.message.frame.service.LogUtil;
import com.solrano.message.lexunframemessageback.bean.MessageBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 消息缓存表
 */
public class DBMessagebak extends DBBase {
    /** 缓存表名称 */
    public static final String tablename = "t_message";
    public final String RID = "rid";// 自增编号
    public final String OBJUSERID = "objuserid";// 所属对象用户id
    public final String OBJUSERNICK = "objusernick";// 所属对象用户昵称
    public final String USERID = "userid";// 所属用户id
    public final String MSGID = "msgid";// 消息ID
    public final String SENDERID = "senderid";// 发送者id
    public final String RECEIVERID = "receiverid";// 接收者id
    public final String CONTENT = "content";// 消息内容
    public final String HAVEMORE = "havemore";// 消息内容是否被拆开过，默认0
    public final String CONTENT2 = "content2";// 消息内容备用：好友申请状态，或服务器端发送失败原因
    public final String WRITETIME = "writetime";// 撰写时间
    public final String USERFACE = "userface";// 用户头像
    public final String SENDSTATE = "sendstate";// 发送状态（未送达：-1；服务器发送失败：-2）
    public final String FILEEXT = "fileext";// 文件扩展
    public final String FILESIZE = "filesize";// 文件大小
    public final String VOICELENGTH = "voicelength";// 语音时长
    public final String KEEP1 = "keep1";
    public final String KEEP2 = "keep2";
    public final String KEEP3 = "keep3";
    public final String KEEP4 = "keep4";
    public final String KEEP5 = "keep5";
    public final String KEEP6 = "keep6";
    private Context context;

    public DBMessagebak(Context context) {
        super(tablename);
        this.context = context;
    }

    /**
     * 创建缓存表
     * 
     * @param db
     */
    @Override
    protected void createTable(SQLiteDatabase db) {

        String sqlstr = "create table if not exists " + tablename + " (";
        // Column order here is independent of LoadList, which looks columns up by name. Adding a
        // column means updating insert and LoadList as well; keep1 to keep6 are created but never
        // written or read.
        sqlstr += this.RID + " INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL,";
        sqlstr += this.OBJUSERID + " INTEGER,";
        sqlstr += this.OBJUSERNICK + " VARCHAR,";
        sqlstr += this.USERID + " INTEGER,";
        // LONG is not a SQLite storage type; SQLite gives the column INTEGER affinity, which holds
        // 64-bit values, so msgid and writetime keep full long range.
        sqlstr += this.MSGID + " LONG,";
        sqlstr += this.SENDERID + " INTEGER,";
        sqlstr += this.RECEIVERID + " INTEGER,";
        sqlstr += this.CONTENT + " VARCHAR,";
        // The default only applies when havemore is absent from the insert. insert always puts
        // message.havemore, so the default is used only by other writers.
        sqlstr += this.HAVEMORE + " INTEGER default '0',";
        sqlstr += this.CONTENT2 + " VARCHAR,";
        sqlstr += this.WRITETIME + " LONG,";
        sqlstr += this.USERFACE + " VARCHAR,";
        sqlstr += this.SENDSTATE + " INTEGER,";
        sqlstr += this.FILEEXT + " VARCHAR,";
        sqlstr += this.FILESIZE + " INTEGER,";
        sqlstr += this.VOICELENGTH + " INTEGER,";
        sqlstr += this.KEEP1 + " VARCHAR,";
        sqlstr += this.KEEP2 + " VARCHAR,";
        sqlstr += this.KEEP3 + " VARCHAR,";
        sqlstr += this.KEEP4 + " VARCHAR,";
        sqlstr += this.KEEP5 + " VARCHAR,";
        sqlstr += this.KEEP6 + " VARCHAR";
        sqlstr += ");";
        db.execSQL(sqlstr);
        // createIndex runs after the table exists. Its statement has no "if not exists", so it
        // must only run when the table is first created.
        createIndex(db);
    }

    /**
     * 为表创建索引
     * 
     * @param db
     */
    @Override
    protected void createIndex(SQLiteDatabase db) {
        StringBuilder strsql = new StringBuilder();
        strsql.append("create index ix_");
        strsql.append(tablename);
        strsql.append("_userid_objuserid");
        strsql.append(" on ");
        strsql.append(tablename);
        // The index covers the userid and objuserid filter used by getList, delMessage and search.
        strsql.append(" (userid, objuserid);");
        db.execSQL(strsql.toString());
    }

    /**
     * 写入消息缓存,rid:已插入，0:未插入
     * 
     * @param message
     * @return
     */
    public Long insert(MessageBean message) {
        if (message == null) {
            return 0l;// 消息空
        }
        Cursor cur = null;
        int rowcount = 0;
        // The blacklist check takes the class lock and closes its connection before the insert
        // below takes the lock again, so the two steps are not atomic; a blacklist row added in
        // between does not stop the insert.
        synchronized (DBMessagebak.class) {
            SQLiteDatabase db = SQLAdapter.getInstance(context)
                    .getReadableDatabase();
            syncDeal(db);// 数据库同步处理
            try {
                String sql = "select * from t_black_user where userid = "
                        + message.userid + " and blackuserid = "
                        + message.objuserid;
                cur = db.rawQuery(sql, null);
                rowcount = cur.getCount();
            } catch (Exception ex) {
                LogUtil.writeLog("t_message-insert error1:" + ex.toString());
            } finally {
                if (cur != null)
                    cur.close();
                db.close();
            }
        }
        // Any row in t_black_user matching this userid and objuserid makes the method return 0
        // without writing. A query error leaves rowcount at 0, so the message is then written as
        // if not blacklisted.
        if (rowcount != 0) {
            return 0l;// 黑名单消息不进行缓存
        }
        Long id = 0l;// 0:插入失败
        ContentValues cv = new ContentValues();
        synchronized (DBMessagebak.class) {
            SQLiteDatabase db = SQLAdapter.getInstance(context)
                    .getWriteDatabase();
            syncDeal(db);// 数据库同步处理
            Cursor cur0 = null;
            try {
                // 消息id已缓存在数据表，则不进行插入操作
                if (message.msgid > 0) {
                    String sql = "select * from t_message where msgid = "
                            + message.msgid;
                    cur0 = db.rawQuery(sql, null);
                    if (cur0.getCount() > 0) {
                        // A duplicate returns 0, the same value as a failed insert, so callers
                        // cannot tell the two apart. The finally block still closes the cursor and
                        // the connection.
                        return 0l;
                    }
                }
                cv.clear();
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
                // SQLiteDatabase.insert returns the new rid, or -1 on failure. So callers may see
                // -1 as well as 0 for "not inserted", and an exception leaves id at 0.
                id = db.insert(tablename, null, cv);
            } catch (Exception ex) {
                LogUtil.writeLog("t_message-insert error2:" + ex.toString());
            } finally {
                if (cur0 != null)
                    cur0.close();
                db.close();
            }
        }

        return id;
    }

    /**
     * 根据聊天记录集合写入消息缓存表
     * 
     * @param context
     * @param list
     */
    public void insertList(Context context, List<MessageBean> list) {
        // 同步执行
        synchronized (DBMessagebak.class) {
            SQLiteDatabase db = SQLAdapter.getInstance(context)
                    .getWriteDatabase();
            syncDeal(db);// 数据库同步处理
            try {
                // Each insert call inside the loop opens, closes and locks its own connection. The
                // lock is re-entrant because it is the same class monitor on the same thread.
                db.beginTransaction();
                for (int i = 0; i < list.size(); i++) {
                    insert(list.get(i));
                }
                db.setTransactionSuccessful();
            } catch (Exception ex) {
                LogUtil.writeLog("t_message-insertList error:" + ex.toString());
            } finally {
                // 结束事务
                db.endTransaction();
                db.close();
            }
        }
    }

    /**
     * 消息缓存服务器发送失败
     */
    public void serverSendFail(final int rid, final String msg) {
        synchronized (DBMessagebak.class) {
            SQLiteDatabase db = SQLAdapter.getInstance(context)
                    .getWriteDatabase();
            syncDeal(db);// 数据库同步处理
            try {
                // msg and rid are bound as parameters, so msg may contain quotes. -2 marks a
                // server-side send failure, and the reason is stored in content2.
                String update = "update " + tablename + " set " + CONTENT2
                        + " = ?, " + SENDSTATE + " = -2 where "
                        + RID + " = ?";
                db.execSQL(update, new Object[] { msg, rid });
            } catch (Exception ex) {
                LogUtil.writeLog("t_message-serverSendFail error:"
                        + ex.toString());
            } finally {
                db.close();
            }
        }
    }

    /**
     * 删除缓存消息，会话已无消息时同时删除会话
     */
    public int delMessage(final MessageBean message) {
        int result = 0;
        synchronized (DBMessagebak.class) {
            SQLiteDatabase db = SQLAdapter.getInstance(context)
                    .getWriteDatabase();
            syncDeal(db);// 数据库同步处理
            Cursor cursor = null;
            try {
                // Deleting by rid alone; message.rid must come from a row read back from this
                // table. The session row for this userid and objuserid pair is removed only when
                // this delete leaves no messages for the pair.
                result = db.delete(tablename, RID + " = " + message.rid, null);
                String sql = "select * from " + tablename + " where " + USERID
                        + " = " + message.userid + " and " + OBJUSERID + " = "
                        + message.objuserid;
                cursor = db.rawQuery(sql, null);
                if (cursor.getCount() == 0) {
                    String where = USERID + " = " + message.userid + " and "
                            + OBJUSERID + " = " + message.objuserid;
                    // Delete errors are only logged, so the returned count may be nonzero even
                    // when the session cleanup failed.
                    db.delete("t_session", where, null);
                }
            } catch (Exception ex) {
                LogUtil.writeLog("t_message-delMessage error:" + ex.toString());
            } finally {
                if (cursor != null)
                    cursor.close();
                db.close();
            }

        }
        return result;
    }

    /**
     * 获取未送达消息集合
     */
    public List<MessageBean> getMessageSendFail(int userid) {
        List<MessageBean> list = null;
        synchronized (DBMessagebak.class) {
            SQLiteDatabase db = SQLAdapter.getInstance(context)
                    .getReadableDatabase();
            syncDeal(db);// 数据库同步处理
            Cursor cursor = null;
            try {
                // Matches messages of every account listed under this main user in t_message_user,
                // not only userid itself. -1 means not delivered.
                String sql = "select * from t_message where userid in (select userid from t_message_user where mainuserid = "
                        + userid + ") and sendstate = -1";
                cursor = db.rawQuery(sql, null);
                list = LoadList(cursor);
            } catch (Exception ex) {
                LogUtil.writeLog("t_message-getMessageSendFail error:"
                        + ex.toString());
            } finally {
                if (cursor != null)
                    cursor.close();
                db.close();
            }
        }
        // Returns null, not an empty list, when the query throws. getList and search return an
        // empty list instead.
        return list;
    }

    /**
     * 获取用户聊天记录
     * 
     * @param context
     * @param userid
     *            用户id
     * @param objuserid
     *            对象Id
     * @return
     */
    public List<MessageBean> getList(Context context, int userid, int objuserid) {
        List<MessageBean> list = new ArrayList<MessageBean>();
        // 同步执行
        synchronized (DBMessagebak.class) {
            SQLiteDatabase db = SQLAdapter.getInstance(context)
                    .getReadableDatabase();
            syncDeal(db);// 数据库同步处理
            Cursor cursor = null;
            try {
                String sql = "select * from " + tablename + " where " + USERID
                        + " = " + userid + " and " + OBJUSERID + " = "
                        + objuserid + " order by " + RID;
                cursor = db.rawQuery(sql, null);
                list = LoadList(cursor);
            } catch (Exception ex) {
                LogUtil.writeLog("t_message-getList error:" + ex.toString());
            } finally {
                if (cursor != null)
                    cursor.close();
                db.close();
            }
        }
        return list;
    }

    /**
     * 好友申请消息更新状态
     */
    public int friendUpdateState(final Long rid, final int state) {
        synchronized (DBMessagebak.class) {
            SQLiteDatabase db = SQLAdapter.getInstance(context)
                    .getWriteDatabase();
            syncDeal(db);// 数据库同步处理
            try {
                String sql = "update " + tablename + " set " + CONTENT2
                        + " = " + state + " where " + RID + " = " + rid;
                db.execSQL(sql);
            } catch (Exception e) {
                LogUtil.writeLog("t_message-friendUpdateState error:"
                        + e.toString());
                return 0;
            } finally {
                db.close();
            }
            return 1;
        }
    }

    /**
     * 消息发送状态改变
     */
    public void updateMsgState(final Long rid, final int sendstate) {
        LogUtil.writeLog("updateMsgState:rid=" + rid + " sendstate="
                + sendstate);
        synchronized (DBMessagebak.class) {
            SQLiteDatabase db = SQLAdapter.getInstance(context)
                    .getWriteDatabase();
            syncDeal(db);// 数据库同步处理
            String update = "update " + tablename + " set " + SENDSTATE
                    + " = " + sendstate + " where " + RID + " = " + rid;
            try {
                db.execSQL(update);
            } catch (Exception ex) {
                LogUtil.writeLog("updateMsgState error:rid=" + rid
                        + " sendstate=" + sendstate + " " + ex.toString());
            } finally {
                db.close();
            }
        }
    }

    /**
     * 根据关键字搜索用户聊天记录
     * 
     * @param userid
     * @param objuserid
     *            对象Id：为0、则搜索所有对象的消息
     * @param keyword
     * @return
     */
    public List<MessageBean> search(int userid, int objuserid, R.string keyword) {
        List<MessageBean> list = new ArrayList<MessageBean>();
        // 同步执行
        synchronized (DBMessagebak.class) {
            SQLiteDatabase db = SQLAdapter.getInstance(context)
                    .getReadableDatabase();
            syncDeal(db);// 数据库同步处理
            Cursor cursor = null;
            try {
                String sql = "select * from " + tablename + " where " + USERID
                        + " = " + userid
                        + ((objuserid == 0) ? "" : (" and " + OBJUSERID + " = " + objuserid))
                        + " and " + CONTENT + " like ? order by " + RID;
                // The keyword is bound as a parameter, but % and _ inside it still act as LIKE
                // wildcards.
                cursor = db.rawQuery(sql, new String[] { "%" + keyword + "%" });
                list = LoadList(cursor);
            } catch (Exception ex) {
                LogUtil.writeLog("t_message-search error:" + ex.toString());
            } finally {
                if (cursor != null)
                    cursor.close();
                db.close();
            }
        }
        return list;
    }

    /**
     * 加载消息集合
     * 
     * @param cursor
     * @return
     */
    private List<MessageBean> LoadList(Cursor cursor) {
        List<MessageBean> list = new ArrayList<MessageBean>();
        // getColumnIndexOrThrow makes any cursor missing these columns throw. Every caller selects
        // *, which satisfies this.
        int ridIndex = cursor.getColumnIndexOrThrow(RID);
        int objuseridIndex = cursor.getColumnIndexOrThrow(OBJUSERID);
        int objusernickIndex = cursor.getColumnIndexOrThrow(OBJUSERNICK);
        int useridIndex = cursor.getColumnIndexOrThrow(USERID);
        int msgIndex = cursor.getColumnIndexOrThrow(MSGID);
        int receiveridIndex = cursor.getColumnIndexOrThrow(RECEIVERID);
        int senderidIndex = cursor.getColumnIndexOrThrow(SENDERID);
        int contentIndex = cursor.getColumnIndexOrThrow(CONTENT);
        int havemoreIndex = cursor.getColumnIndexOrThrow(HAVEMORE);
        int content2Index = cursor.getColumnIndexOrThrow(CONTENT2);
        int writetimeIndex = cursor.getColumnIndexOrThrow(WRITETIME);
        int userfaceIndex = cursor.getColumnIndexOrThrow(USERFACE);
        int sendstateIndex = cursor.getColumnIndexOrThrow(SENDSTATE);
        int fileextIndex = cursor.getColumnIndexOrThrow(FILEEXT);
        int filesizeIndex = cursor.getColumnIndexOrThrow(FILESIZE);
        int voicelengthIndex = cursor.getColumnIndexOrThrow(VOICELENGTH);

        while (cursor.moveToNext()) {
            MessageBean message = new MessageBean();
            // Null columns read as 0 for numbers; string fields may be null.
            message.rid = cursor.getLong(ridIndex);
            message.objuserid = cursor.getInt(objuseridIndex);
            message.objusernick = cursor.getString(objusernickIndex);
            message.userid = cursor.getInt(useridIndex);
            message.msgid = cursor.getLong(msgIndex);
            message.receiverid = cursor.getInt(receiveridIndex);
            message.senderid = cursor.getInt(senderidIndex);
            message.content = cursor.getString(contentIndex);
            message.havemore = cursor.getInt(havemoreIndex);
            message.content2 = cursor.getString(content2Index);
            message.writetime = cursor.getLong(writetimeIndex);
            message.userface = cursor.getString(userfaceIndex);
            message.sendstate = cursor.getInt(sendstateIndex);
            message.fileext = cursor.getString(fileextIndex);
            message.filesize = cursor.getInt(filesizeIndex);
            message.voicelength = cursor.getInt(voicelengthIndex);
            list.add(message);
        }
        return list;
    }
}
