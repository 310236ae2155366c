package com.solrano.message.lexunframemessageback.cache;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.solrano.message.lexunframeservice.control.MsgCallbackControler;
import com.solrano.message.lexunframeservice.control.MsgConstants;
import com.solrano.message.lexunframeservice.control.MsgServiceControl;
import com.solrano.message.lexunframeservice.control.ServiceUtils;

import java.io.File;

public class SQLAdapter {

    /* 实例对象键锁 */
    private static Object INSTANCE_LOCK = new Object();
    private static SQLAdapter INSTANCE;
    private final static String DB_NAME = "lexunmessage.db";
    private static SQLiteDatabase sdcardDB;
    private Context context; // 初始化的上下文
    private final int PUBLIC_DB_VERSION = 9; // 数据库版本信息

    public SQLAdapter(Context context) {
        this.context = context;
    }

    /* 拿实例方发 */
    public static synchronized SQLAdapter getInstance(Context context) {
        synchronized (INSTANCE_LOCK) {
            if (INSTANCE == null) {
                INSTANCE = new SQLAdapter(context);
            }
            MsgConstants.Path.initAllPath(context);
            return INSTANCE;
        }
    }

    public synchronized SQLiteDatabase getWriteDatabase() {
        return geSDcardDatabase();
    }

    public synchronized SQLiteDatabase getReadableDatabase() {
        return geSDcardDatabase();
    }

    /**
     * 清空当前进程里的数据
     */
    public synchronized void cleanDBInCurentProcess() {
        try {
            sdcardDB.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        sdcardDB = null;
        INSTANCE = null;
    }

    /**
     * 整个app的全进程都初始化DB instance
     */
    private synchronized void initDBInAllProcess() {
        try {
            cleanDBInCurentProcess();
            String pname = ServiceUtils.getCurProcessName(context);
            if (context.getPackageName().equals(pname)) {
                MsgServiceControl.getInstance(context).initMsgDB(1);
            } else {
                MsgCallbackControler.getInstance(context).callBackAll(11, "" + 1);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public synchronized SQLiteDatabase geSDcardDatabase() {
        File dbp = new File(MsgConstants.Path.SolranoMsgFriendPublicDBPath);
        File dbf = new File(MsgConstants.Path.SolranoMsgFriendPublicDBPath + File.separator + DB_NAME);

        if (sdcardDB != null) {
            if (!dbf.exists() || !sdcardDB.isOpen()) {
                initDBInAllProcess();
            } else {
                return sdcardDB;
            }
        }

        if (!dbp.exists()) {
            dbp.mkdirs();
        }
        try {
            if (dbf.exists()) {
                sdcardDB = SQLiteDatabase.openOrCreateDatabase(dbf, null);
                if (sdcardDB != null) {
                    int init_ver = sdcardDB.getVersion();
                    if (init_ver >= PUBLIC_DB_VERSION) {
                        return sdcardDB;
                    }

                    // 清理所有
                    if (init_ver <= 7) {
                        new DBMessage(context).droptable(sdcardDB);
                        new DBSession(context).droptable(sdcardDB);
                        new DBBlackUser(context).droptable(sdcardDB);
                        new DBMessageUser(context).droptable(sdcardDB);
                        new DBGroupSend(context).droptable(sdcardDB);
                        new DBDraft(context).droptable(sdcardDB);
                        new DBGroupMessage(context).droptable(sdcardDB);
                        new DBCategory(context).droptable(sdcardDB);
                        new DBNote(context).droptable(sdcardDB);
                        new DBGroup(context).droptable(sdcardDB);
                        new DBGroupUser(context).droptable(sdcardDB);
                        new DBPushSetting(context).droptable(sdcardDB);
                        new DBChatroom(context).droptable(sdcardDB);
                        new DBChatroomMsg(context).droptable(sdcardDB);
                        new DBMsgAppBean(context).droptable(sdcardDB);
                        new DBMsgLoginUser(context).droptable(sdcardDB);
                        new DBMsgTopicPush(context).droptable(sdcardDB);
                    }

                    if (init_ver == 8) {
                        new DBSession(context).deleteAll(sdcardDB);
                    }
                }
            } else {
                dbf.createNewFile();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            if (dbf.exists()) {
                if (sdcardDB == null || !sdcardDB.isOpen()) {
                    sdcardDB = SQLiteDatabase.openOrCreateDatabase(dbf, null);
                }
                if (sdcardDB != null) {
                    // 异常重新加入
                    sdcardDB.execSQL(new DBMessage(context).getCreateSqlt());
                    sdcardDB.execSQL(new DBSession(context).getCreateSqlt());
                    sdcardDB.execSQL(new DBBlackUser(context).getCreateSqlt());
                    sdcardDB.execSQL(new DBMessageUser(context).getCreateSqlt());
                    sdcardDB.execSQL(new DBGroupSend(context).getCreateSqlt());
                    sdcardDB.execSQL(new DBDraft(context).getCreateSqlt());
                    sdcardDB.execSQL(new DBGroupMessage(context).getCreateSqlt());
                    sdcardDB.execSQL(new DBCategory(context).getCreateSqlt());
                    sdcardDB.execSQL(new DBNote(context).getCreateSqlt());
                    sdcardDB.execSQL(new DBGroup(context).getCreateSqlt());
                    sdcardDB.execSQL(new DBGroupUser(context).getCreateSqlt());
                    sdcardDB.execSQL(new DBPushSetting(context).getCreateSqlt());
                    sdcardDB.execSQL(new DBChatroom(context).getCreateSqlt());
                    sdcardDB.execSQL(new DBChatroomMsg(context).getCreateSqlt());
                    sdcardDB.execSQL(new DBMsgAppBean(context).getCreateSqlt());
                    sdcardDB.execSQL(new DBMsgLoginUser(context).getCreateSqlt());
                    sdcardDB.execSQL(new DBMsgTopicPush(context).getCreateSqlt());

                    sdcardDB.setVersion(PUBLIC_DB_VERSION);
                    return sdcardDB;
                }
            }
            System.out.println("-----create db--3");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return sdcardDB;
    }

}
