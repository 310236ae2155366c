/*
 * Keeps the current login user as one row in a SQLite table and reads it back as a MessageUser.
 * insert deletes every row and then adds the new user. getLoginUser loads all rows through
 * LoadList and returns the first, or an empty MessageUser when there is none. Both methods get a
 * database from SQLAdapter and call syncDeal before their SQL runs.
 */
package com.solrano.message.lexunframemessageback.cache;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.solrano.message.lexunframemessageback.LogUtil;
import com.solrano.message.lexunframemessageback.bean.MessageUser;

import java.util.ArrayList;
import java.util.List;

/**
 * 登录用户缓存表
 */
public class DBMsgLoginUser extends DBBase {
    /** 缓存表名称 */
    public static final String tablename = "t_msg_login_user";
    /** 缓存表字段:数据缓存源ID（自增编号） */
    public final String RID = "rid";
    /**
     * These instance fields are the column names in the create SQL, the ContentValues keys and the
     * cursor lookups, so a change here changes the schema and both read and write paths.
     */
    public final String USERID = "userid";
    public final String NICK = "nick";
    public final String LXT = "lxt";
    public final String USERFACE = "userface";
    
    private Context context;
  
    /**
     * The context is kept only to reach SQLAdapter.getInstance on each read or write.
     */
    public DBMsgLoginUser(Context context) {
        super(tablename);
        this.context = context;
    }

    @Override
    protected void createTable(SQLiteDatabase db) {
        // createIndex adds nothing, so rid's primary key is the table's only index.
        db.execSQL(getCreateSqlt());
        createIndex(db);
    }

    @Override
    protected void createIndex(SQLiteDatabase db) {
    }
    protected String getCreateSqlt() {

        // With "if not exists", a repeated call leaves an existing table and its rows untouched.
        String sqlstr = "create table if not exists " + tablename + " (";
        sqlstr += this.RID + " INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL,";
        sqlstr += this.USERID + " INTEGER,";
        sqlstr += this.NICK + " VARCHAR,";
        sqlstr += this.LXT + " VARCHAR,";
        sqlstr += this.USERFACE + " VARCHAR";
        sqlstr += ");";
        return sqlstr;
    }

    /**
     * 添加登录用户信息（先清空表，只保留一条）
     * 
     * @param message
     */
    public void insert(MessageUser message) {
        // A null user or a userid such as 0 returns before the delete, so the stored user stays in
        // place.
        if (message == null || message.userid <= 0) {
            return;// 消息空
        }
        ContentValues cv = new ContentValues();
        SQLiteDatabase db = SQLAdapter.getInstance(context)
                .getWriteDatabase();
        
        syncDeal(db);// 数据库同步处理
        try {
            // Clearing all rows keeps the table at one row. If the delete throws, the error is
            // only printed and the insert still runs.
            String delsql = "delete from " + tablename;

            db.execSQL(delsql);

        }catch (Exception ex) {
            ex.printStackTrace();
        }
        
        try {
            cv.clear();
            cv.put(USERID, message.userid);
            cv.put(NICK, message.nick);
            cv.put(LXT, message.lxt);
            cv.put(USERFACE, message.userface);
            // rid is not put, so AUTOINCREMENT assigns it.
            db.insert(tablename, null, cv);
        }
        catch (Exception ex) {
            LogUtil.writeLog("t_msg_login_user-insert error:" + ex.toString());
        }
        return;
    }
    
    /**
     * 获取登录用户信息
     * 
     * @return
     */
    public MessageUser getLoginUser() {
        SQLiteDatabase db = SQLAdapter.getInstance(context)
                .getReadableDatabase();
        syncDeal(db);// 数据库同步处理
        // This empty instance is returned when the table has no rows or the query throws.
        MessageUser mu = new MessageUser();
        
        Cursor cursor = null;
        try {
            String sql = "select * from " + tablename;
            // The cursor is closed in the finally block.
            cursor = db.rawQuery(sql, null);
            if (cursor.getCount() > 0) {
                List<MessageUser> list = LoadList(cursor);
                if(list.size() > 0) {
                    // Only the first loaded row is used. insert normally leaves just one.
                    mu = list.get(0);
                
                }
            }

        }
        catch (Exception ex) {
            LogUtil.writeLog("t_msg_login_user-getMessageUser error:" + ex.toString());
        }
        finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return mu;
    }
    
    /**
     * 加载聊天用户
     * 
     * @param cursor
     * @return
     */
    private List<MessageUser> LoadList(Cursor cursor) {
        List<MessageUser> list = new ArrayList<MessageUser>();
        // A missing column throws here, and getLoginUser catches it and returns its empty default.
        int ridIndex = cursor.getColumnIndexOrThrow(RID);
        int useridIndex = cursor.getColumnIndexOrThrow(USERID);
        int nickIndex = cursor.getColumnIndexOrThrow(NICK);
        int lxtIndex = cursor.getColumnIndexOrThrow(LXT);
        int userfaceIndex = cursor.getColumnIndexOrThrow(USERFACE);

        // The cursor starts before the first row, so moveToNext visits every row in order.
        while (cursor.moveToNext()) {
            MessageUser user = new MessageUser();
            user.rid = cursor.getInt(ridIndex);
            user.userid = cursor.getInt(useridIndex);
            user.nick = cursor.getString(nickIndex);
            user.lxt = cursor.getString(lxtIndex);
            user.userface = cursor.getString(userfaceIndex);
            list.add(user);
        }
        return list;
    }
}
