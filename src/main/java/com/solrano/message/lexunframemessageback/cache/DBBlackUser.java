/*
 * Stores the current user's blacklist in the local t_black_user SQLite table. Every method gets
 * the database from the SQLAdapter singleton through the stored Context and calls the inherited
 * syncDeal hook first. Queries select rows by owner id and, optionally, by the blocked user's id
 * or nickname, and LoadList turns cursor rows into BlackUserBean objects. Errors are written to
 * LogUtil and are not rethrown, so callers receive 0 or an empty list instead.
 */
package com.solrano.message.lexunframemessageback.cache;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.solrano.message.frame.service.LogUtil;
import com.solrano.message.lexunframemessageback.bean.BlackUserBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的黑名单用户表
 */
public class DBBlackUser extends DBBase {
    /**
     * The table name is declared here as a public static constant because the base class keeps its
     * own copy private.
     */
    public static final String tablename = "t_black_user";
    //记录号
    public final String RID = "rid";
    //用户自己的id
    public final String USERID = "userid";
    //拉黑用户id
    public final String BLACKUSERID = "blackuserid";
    //拉黑用户昵称
    public final String BLACKNICK = "blacknick";
    //写入本地时间
    public final String WRITETIME = "writetime";
    //拉黑用户头像
    public final String USERFACE = "userface";

    /**
     * This Context is only used to reach the SQLAdapter singleton.
     */
    private Context context;


    public DBBlackUser(Context context) {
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
        // rid is a local autoincrement key, so it plays no part in matching blacklist entries.
        sqlstr += RID + " INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL,";
        sqlstr += USERID + " INTEGER,";
        sqlstr += BLACKUSERID + " INTEGER,";
        sqlstr += BLACKNICK + " VARCHAR,";
        sqlstr += USERFACE + " VARCHAR,";
        sqlstr += WRITETIME + " LONG";
        sqlstr = sqlstr + ");";
        return sqlstr;
    }

    @Override
    protected void createIndex(SQLiteDatabase db) {
    }

    /**
     * 判断该用户是否被当前用户拉黑
     */
    public int isBlack(int userid, int blackuserid) {
        // This stays 0 if the query throws, so a failure reads as "not blocked".
        int i = 0;
        Cursor cur = null;
        SQLiteDatabase db = SQLAdapter.getInstance(context).getReadableDatabase();
        // DBBlackUser does not override syncDeal, so this call runs the empty base hook.
        syncDeal(db);
        try {
            String sql = "select * from " + tablename + " where " + USERID + " = " + userid + " and " + BLACKUSERID
                    + " = " + blackuserid;
            cur = db.rawQuery(sql, null);
            // This returns a row count, not a flag. Insert does not remove an existing pair, so
            // the same pair inserted twice gives 2.
            i = cur.getCount();
        } catch (Exception ex) {
            LogUtil.writeLog("t_black_user-isBlack error:" + ex.toString() + "**" + ex.getMessage());

        } finally {
            if (cur != null) {
                cur.close();
            }
        }
        return i;
    }

    /**
     * 插入数据
     *
     * @param c
     */
    public void insert(BlackUserBean c) {
        ContentValues cv = new ContentValues();
        cv.clear();
        cv.put(USERID, c.userid);
        cv.put(BLACKNICK, c.blacknick);
        cv.put(BLACKUSERID, c.blackuserid);
        cv.put(USERFACE, c.userface);
        // WRITETIME is stamped with the local clock in milliseconds, and LoadList never reads it
        // back.
        cv.put(WRITETIME, System.currentTimeMillis());

        SQLiteDatabase db = SQLAdapter.getInstance(context).getWriteDatabase();
        syncDeal(db);
        try {
            // SQLiteDatabase.insert reports failure by returning -1 rather than throwing, and that
            // result is not checked here.
            db.insert(tablename, null, cv);
        } catch (Exception ex) {
            LogUtil.writeLog("t_black_user-insert error:" + ex.toString() + "**" + ex.getMessage());
        }
    }

    /**
     * 删除一条
     *
     * @param userid
     * @param blackuserid
     */
    public int deleteOne(int userid, int blackuserid) {
        int resu = 0;
        SQLiteDatabase db = SQLAdapter.getInstance(context).getWriteDatabase();
        syncDeal(db);
        try {
            // This returns the number of rows removed, and every duplicate row for the pair is
            // deleted together.
            resu = db.delete(tablename, USERID + " = " + userid + " and " + BLACKUSERID + " = " + blackuserid, null);
        } catch (Exception ex) {
            LogUtil.writeLog("t_black_user-deleteOne error:" + ex.toString() + "**" + ex.getMessage());
        }
        return resu;
    }

    public List<BlackUserBean> getList(int userid) {
        List<BlackUserBean> resu = new ArrayList<BlackUserBean>();
        Cursor cur = null;
        SQLiteDatabase db = SQLAdapter.getInstance(context).getReadableDatabase();
        String sql = "select * from " + tablename + " where " + USERID + " = " + userid;
        syncDeal(db);
        try {
            cur = db.rawQuery(sql, null);
            // If LoadList or the query throws, resu is still the empty list created above.
            resu = LoadList(cur);
        } catch (Exception ex) {
            LogUtil.writeLog("t_black_user-getList error:" + ex.toString());
        } finally {
            if (cur != null) {
                cur.close();
            }
        }
        return resu;
    }

    /**
     * 搜索拉黑人员
     *
     * @param userid
     * @param searchstr
     * @return
     */
    public List<BlackUserBean> searchUser(int userid, String searchstr) {
        List<BlackUserBean> resu = new ArrayList<BlackUserBean>();
        // blackuserid is an INTEGER column matched with LIKE, which SQLite compares as text. A
        // search for "12" therefore matches ids such as 3125 as well as nicknames containing "12".
        // Any % or _ in searchstr still acts as a wildcard.
        String sql = "select * from " + tablename + " where " + USERID + " = " + userid + " and (" + BLACKUSERID
                + " like ? or " + BLACKNICK + " like ?)";
        // 搜索词作为参数绑定，避免拼进 SQL
        String pattern = "%" + searchstr + "%";
        SQLiteDatabase db = SQLAdapter.getInstance(context).getReadableDatabase();
        Cursor cur = null;
        syncDeal(db);
        try {
            cur = db.rawQuery(sql, new String[]{pattern, pattern});
            resu = LoadList(cur);
        } catch (Exception ex) {
            LogUtil.writeLog("t_black_user-searchUser error:" + ex.toString());
        } finally {
            if (cur != null) {
                cur.close();
            }
        }
        return resu;
    }

    /**
     * 拼装数据
     *
     * @param c
     * @return
     */
    private List<BlackUserBean> LoadList(Cursor c) {
        List<BlackUserBean> mlist = new ArrayList<BlackUserBean>();

        // getColumnIndexOrThrow throws IllegalArgumentException if a column is absent, and the
        // calling method's catch block handles it.
        int ridIndex = c.getColumnIndexOrThrow(RID);
        int useridIndex = c.getColumnIndexOrThrow(USERID);
        int blacknickIndex = c.getColumnIndexOrThrow(BLACKNICK);
        int blackuseridIndex = c.getColumnIndexOrThrow(BLACKUSERID);
        int userfaceIndex = c.getColumnIndexOrThrow(USERFACE);


        BlackUserBean m;
        while (c.moveToNext()) {
            m = new BlackUserBean();
            m.rid = c.getInt(ridIndex);
            m.userid = c.getInt(useridIndex);
            m.blacknick = c.getString(blacknickIndex);
            m.blackuserid = c.getInt(blackuseridIndex);
            m.userface = c.getString(userfaceIndex);

            mlist.add(m);
        }

        return mlist;
    }

}
