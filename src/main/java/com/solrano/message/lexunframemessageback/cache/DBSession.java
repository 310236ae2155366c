package com.solrano.message.lexunframemessageback.cache;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.solrano.message.frame.service.bean.MessageUserInfo;
import com.solrano.message.lexunframemessageback.LogUtil;
import com.solrano.message.lexunframemessageback.bean.GroupBean;
import com.solrano.message.lexunframemessageback.bean.SessionBean;

import java.util.ArrayList;
import java.util.List;

public class DBSession extends DBBase{

    public static final String tablename = "t_session";

    public final String RID = "rid";
    public final String USERID = "userid";
    public final String OBJUSERID = "objuserid";
    public final String OBJUSERNICK = "objusernick";
    public final String ISTOP = "istop";
    public final String MSGCOUNT = "msgcount";
    public final String CONTENT = "content";
    public final String MSGRID = "msgrid";
    public final String UPDATETIME = "updatetime";
    public final String USERFACE = "userface";
    public final String MSGTYPE = "msgtype";
    public final String ISGROUP = "isgroup";
    public final String SID = "sid";
    private Context context;

    public DBSession(Context context) {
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
        sqlstr += (RID + " INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL,");
        sqlstr += (USERID + " INTEGER,");
        sqlstr += (OBJUSERID + " INTEGER,");
        sqlstr += (OBJUSERNICK + " VARCHAR,");
        sqlstr += (ISTOP + " INTEGER,");
        sqlstr += (MSGCOUNT + " INTEGER,");
        sqlstr += (CONTENT + " VARCHAR,");
        sqlstr += (MSGRID + " LONG,");
        sqlstr += (UPDATETIME + " LONG,");
        sqlstr += (USERFACE + " VARCHAR,");
        sqlstr += (MSGTYPE + " INTEGER,");
        sqlstr += (ISGROUP + " INTEGER default(0),");
        sqlstr += (SID + " INTEGER default(0) ");
        sqlstr += ");";
        return sqlstr;
    }

    @Override
    protected void createIndex(SQLiteDatabase db) {
    }

    public void alterTable1(SQLiteDatabase db) {
        String sql = "alter table " + tablename + " add " + MSGTYPE + " INTEGER default(0);";
        try {
            db.execSQL(sql);
        } catch (Exception e) {

        }
    }

    public void alterTable2(SQLiteDatabase db) {
        String sql = "alter table " + tablename + " add " + ISGROUP + " INTEGER default(0);";
        try {
            db.execSQL(sql);
        } catch (Exception e) {

        }
    }

    /**
     * 添加一条
     *
     * @param session
     */
    private void insert(SessionBean session) {
        ContentValues cv = new ContentValues();
        SQLiteDatabase db = SQLAdapter.getInstance(context).getWriteDatabase();
        syncDeal(db);

        // 去除图片(img)(/img),链接(url)(/url),等标签数据
        String _content = session.content.replaceAll("(\\(img/\\)[^\\(]+\\(/img\\)|\\(url=[^\\)]+\\)|\\(/url\\)|<img[^/]+/>|<[^\\<\\>]+>)", "");

        String _nick = "";
        if(session.objusernick.length() == 0){
            _nick = session.objuserid + "";
        }else{
            _nick = session.objusernick;
        }

        if (_content.length() > 15) {
            _content = _content.substring(0, 15);
        }
        cv.clear();
        cv.put(USERID, session.userid);
        cv.put(OBJUSERID, session.objuserid);
        cv.put(OBJUSERNICK, _nick);
        cv.put(ISTOP, session.istop);
        cv.put(MSGCOUNT, session.msgcount);
        cv.put(CONTENT, _content);
        cv.put(MSGRID, session.msgrid);
        cv.put(UPDATETIME, System.currentTimeMillis());
        cv.put(USERFACE, session.userface);
        cv.put(MSGTYPE, session.msgtype);
        cv.put(ISGROUP, session.isgroup);
        cv.put(SID, session.sid);
        try {
            db.insert(tablename, null, cv);
        } catch (Exception e) {
            LogUtil.writeLog(tablename + "-insert error:" + e.toString());
        }
    }

    /**
     * 删除某一项
     *
     * @param userid
     * @param objuserid 如果是群，则该处为群id
     * @return
     */
    public int deleteOne(int userid, int objuserid, int isgroup) {
        int rows = 0;
        SQLiteDatabase db = SQLAdapter.getInstance(context).getWriteDatabase();
        syncDeal(db);
        try {

            rows = db.delete(tablename, USERID + " = " + userid + " and " + OBJUSERID + " = " + objuserid + " and " + ISGROUP + " = " + isgroup, null);
        } catch (Exception e) {
            LogUtil.writeLog(tablename + "-deleteOne error:" + e.toString());
        }
        return rows;
    }

    public int deleteAll(int userid) {
        int rows = 0;
        SQLiteDatabase db = SQLAdapter.getInstance(context).getWriteDatabase();
        syncDeal(db);
        try {

            rows = db.delete(tablename, USERID + "=" + userid, null);
        } catch (Exception e) {
            LogUtil.writeLog(tablename + "-deleteOne error:" + e.toString());
            e.printStackTrace();
        }
        return rows;
    }

    /**
     * 添加会话
     *
     * @param c
     * @param sendflag 是否为发送状态
     * @return true 表示添加了新数据
     */
    public Boolean addSession(SessionBean c, boolean sendflag) {

        Boolean isnew = false;
        SQLiteDatabase db = SQLAdapter.getInstance(context).getWriteDatabase();
        syncDeal(db);

        Cursor cursor = null;
        try {
            String w = " where " + USERID + " = " + c.userid + " and " + OBJUSERID + " = " + c.objuserid + " and " + ISGROUP + " = " + c.isgroup + " and " + SID + "=" + c.sid;
            cursor = db.rawQuery("select " + MSGCOUNT + ", " + OBJUSERNICK + ", " + USERFACE + " from " + tablename + " " + w, null);
            if (cursor == null || cursor.getCount() == 0) {
                c.msgcount = sendflag ? 0 : 1;
                insert(c);
                isnew = true;
            } else {
                if(c.isgroup > 0){
                    //群的信息按群bean中各自分组的为主
                    GroupBean gBean = new DBGroup(context).getOne(c.objuserid);
                    if(gBean != null){
                        c.objusernick = gBean.groupname;
                        c.userface = gBean.groupicon;
                    } else if (cursor.moveToFirst()) {// a group not kept here (joined later) keeps the session's name
                        c.objusernick = cursor.getString(1);
                        c.userface = cursor.getString(2);
                    }
                }

                List<Object> args = new ArrayList<Object>();
                String _other = " " + USERFACE + " = ?, " + OBJUSERNICK + " = ?, " + MSGCOUNT
                        + " = " + MSGCOUNT + " + 1, ";
                if (sendflag) {
                    _other = "";
                } else {
                    args.add(c.userface);
                    args.add(c.objusernick);
                }

                // 去除图片(img)(/img),链接(url)(/url),等标签数据
                String _content = c.content.replaceAll("(\\(img/\\)[^\\(]+\\(/img\\)|\\(url=[^\\)]+\\)|\\(/url\\)|<img[^/]+/>|<[^\\<\\>]+>)", "");

                if (_content.length() > 15) {
                    _content = _content.substring(0, 15);
                }

                args.add(_content);
                String sql = "update " + tablename + " set " + _other + " " + CONTENT + " = ?, " + UPDATETIME
                        + " = " + c.updatetime + ", " + MSGTYPE + " = " + c.msgtype + w;
                db.execSQL(sql, args.toArray());
            }
        } catch (Exception e) {
            LogUtil.writeLog(tablename + "-addSession error:" + e.toString() + "**" + e.getMessage());
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return isnew;
    }

    /**
     * 仅列举差异字段
     *
     * @param aInfo
     */
    public void updateSession(MessageUserInfo aInfo) {
        if(aInfo.auserface.length() != 0 || aInfo.anick.length() != 0) {

            SQLiteDatabase db = SQLAdapter.getInstance(context).getWriteDatabase();
            syncDeal(db);
            try {

                List<Object> args = new ArrayList<Object>();
                String sql = "update " + tablename + " set ";
                if (aInfo.auserface.length() > 0) {
                    sql = sql + " " + USERFACE + " = ?";
                    args.add(aInfo.auserface);
                }
                if (aInfo.anick.length() > 0) {
                    sql = sql + (aInfo.auserface.length() > 0 ? "," : "") + " " + OBJUSERNICK + " = ? ";
                    args.add(aInfo.anick);
                }
                sql = sql + " where " + USERID + " = " + aInfo.uid + " and " + OBJUSERID + " = " + aInfo.auserid + " and " + ISGROUP + " = " + aInfo.isgroup;
                db.execSQL(sql, args.toArray());
            } catch (Exception e) {
                LogUtil.writeLog(tablename + "-updateSession error:" + e.toString());
            }
        }
    }

    /**
     * 清除会话提醒状态
     *
     * @param userid
     * @param objuserid
     */
    public int clearSession(int userid, int objuserid, int isgroup) {
        SQLiteDatabase db = SQLAdapter.getInstance(context).getReadableDatabase();
        int rowcount = 0;
        syncDeal(db);
        try {
            ContentValues cv = new ContentValues();
            cv.put(MSGCOUNT, 0);
            rowcount = db.update(tablename, cv, USERID + " = " + userid + " and " + OBJUSERID + " = " + objuserid + " and " + MSGCOUNT + " > 0 " + " and " + ISGROUP + " = " + isgroup, null);
            new DBMessage(context).sendUnReadMessageBroadCast();
        } catch (Exception e) {
            LogUtil.writeLog(tablename + "-clearSession error:" + e.toString());
        }
        return rowcount;
    }

    /**
     * 获取会话列表
     *
     * @param userid
     * @return
     */
    public List<SessionBean> getList(int userid) {
        List<SessionBean> list = null;
        SQLiteDatabase db = SQLAdapter.getInstance(context).getReadableDatabase();
        syncDeal(db);

        Cursor c = null;
        try {
            String sql = "select * from " + tablename + " where " + USERID + " = " + userid + " and " + OBJUSERID + " not in(select blackuserid from t_black_user where userid = " + userid + ") "
                    + " order by " + ISTOP + " desc," + MSGCOUNT + " desc," + UPDATETIME + " desc";
            c = db.rawQuery(sql, null);
            list = loadList(c);
        } catch (Exception e) {
            LogUtil.writeLog(tablename + "-getList error:" + e.toString());
        } finally {
            if (c != null) {
                c.close();
            }
        }
        return list;
    }

    /* 拿某个会话 */
    public SessionBean getSession(int userid, int objId) {
        return getSession(userid, objId, 0);
    }

    /* 拿某个会话 */
    public SessionBean getSession(int userid, int objId, int sid) {
        SQLiteDatabase db = SQLAdapter.getInstance(context).getReadableDatabase();
        syncDeal(db);

        Cursor c = null;
        try {
            String sql = "select * from " + tablename + " where " + USERID + " = " + userid + " and " + SID + " = " + sid + " and " + OBJUSERID + " = " + objId + " and " + OBJUSERID + " not in(select blackuserid from t_black_user where userid = " + userid + ") "
                    + " order by " + ISTOP + " desc, " + UPDATETIME + " desc";
            c = db.rawQuery(sql, null);
            return loadList(c).get(0);
        } catch (Exception e) {
            LogUtil.writeLog(tablename + "-getList error:" + e.toString());
        } finally {
            if (c != null) {
                c.close();
            }
        }
        return null;
    }
    /**
     * 清除群消息通知
     * @param userid
     */
    public void clearGroup(int userid){
        SQLiteDatabase db = SQLAdapter.getInstance(context).getWriteDatabase();
        try {

            String sql = "delete from " + tablename + " where " + ISGROUP + " = 1 and " + USERID + " = " + userid;

            //过滤群
            List<GroupBean> list = new DBGroup(context).getList(userid);
            if(list != null && list.size() > 0){
                String groups = "";
                for(int i=0;i < list.size(); i++){
                    groups = groups + (i == 0 ? "" : ", ") + list.get(i).groupid;
                }
                sql = sql + " and " + OBJUSERID + " not in(" + groups + ")";
            }
            db.execSQL(sql);
        } catch (Exception e) {
            LogUtil.writeLog(tablename + "-clearGroup error:" + e.toString());
        }
    }

    /**
     * 搜索会话列表
     *
     * @param userid
     * @param searchstr
     * @return
     */
    public List<SessionBean> search(int userid, String searchstr) {
        List<SessionBean> list = null;
        SQLiteDatabase db = SQLAdapter.getInstance(context).getReadableDatabase();
        syncDeal(db);

        Cursor c = null;
        try {
            String s = "%" + searchstr + "%";
            String sql = "select * from " + tablename + " where " + USERID + " = " + userid + " and " + OBJUSERID + " not in(select blackuserid from t_black_user where userid = " + userid + ") "
                    + " and (" + OBJUSERID + " like ? or " + OBJUSERNICK + " like ? or " + CONTENT + " like ?)";
            c = db.rawQuery(sql, new String[]{s, s, s});
            list = loadList(c);
        } catch (Exception e) {
            LogUtil.writeLog(tablename + "-search error:" + e.toString());
        } finally {
            if (c != null) {
                c.close();
            }
        }
        return list;
    }

    /**
     * 私有集合添加
     *
     * @param c
     * @return
     */
    private List<SessionBean> loadList(Cursor c) {
        List<SessionBean> list = new ArrayList<SessionBean>();
        int useridIndex = c.getColumnIndexOrThrow(USERID);
        int objuseridIndex = c.getColumnIndexOrThrow(OBJUSERID);
        int objusernickIndex = c.getColumnIndexOrThrow(OBJUSERNICK);
        int istopIndex = c.getColumnIndexOrThrow(ISTOP);
        int msgcountIndex = c.getColumnIndexOrThrow(MSGCOUNT);
        int contentIndex = c.getColumnIndexOrThrow(CONTENT);
        int msgridIndex = c.getColumnIndexOrThrow(MSGRID);
        int updatetimeIndex = c.getColumnIndexOrThrow(UPDATETIME);
        int userfaceIndex = c.getColumnIndexOrThrow(USERFACE);
        int msgtypeIndex = c.getColumnIndexOrThrow(MSGTYPE);
        int isgroupIndex = c.getColumnIndexOrThrow(ISGROUP);
        int sidIndex = c.getColumnIndexOrThrow(SID);
        while (c.moveToNext()) {
            SessionBean m = new SessionBean();
            m.userid = c.getInt(useridIndex);
            m.objuserid = c.getInt(objuseridIndex);
            m.objusernick = c.getString(objusernickIndex);
            m.istop = c.getInt(istopIndex);
            m.msgcount = c.getInt(msgcountIndex);
            m.content = c.getString(contentIndex);
            m.msgrid = c.getLong(msgridIndex);
            m.updatetime = c.getLong(updatetimeIndex);
            m.userface = c.getString(userfaceIndex);
            m.msgtype = c.getInt(msgtypeIndex);
            m.isgroup = c.getInt(isgroupIndex);
            m.sid = c.getInt(sidIndex);
            list.add(m);
        }
        return list;
    }

}
