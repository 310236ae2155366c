/*
 * Describes one client app that uses the messaging service: its identity, login credentials, alert
 * and push preferences, unread counts and callback. Two methods derive flags from this state.
 * judgeIsLogin sets appislogin from appsid, appuid and applxt. judgeIsServiceProcess sets
 * isserviceprocess by comparing the given context's package name with apppackagename. Each method
 * writes its field and then returns it, so callers can read the stored value later without calling
 * again.
 */
package com.solrano.message.lexunframemessageback.bean;

import android.content.Context;
import android.text.TextUtils;

import com.solrano.message.lexunframeservice.control.IMessageCallBack;

/**
 * 主客户端之外的当前客户端信息
 */
public class MsgAppBean {

    public String apppackagename = "";    //客户端包名
    public String appname = "";    //客户端名称
    public int appsid;    //客户端应用uid
    public int appuid = 0;    //当前登录的客户端用户id
    public String applxt = "";    //当前登录客户端用户的lxt
    public int appislogin = 0;    //是否已登录过
    public int isatuoimg = 0;    //是否采用看图模式--  1.设置  2.wifi环境  3.重试机制
    public int isuseing = 0;    //当前是否正在使用
    public long lastusingtime = 0;    //最后使用时间
    public int iswithshake = 0;    //是否有震动
    public int iswithshound = 0;    //是否有声音
    public int isserviceprocess = 0;    //是否为客户端调用的服务
    //以下控制项：0为不推送；1为推送
    public int ispushtopicreply;    //是否推送话题回复
    public int ispushtopisend;    //是否推送话题发布提醒
    public int ispushfriendmsg;    //是否推送好友信息  0不推送  1推送全部  2只推送app联系人
    public int ispushallday;    //是否全天推送
    public String pushontimestart = "";    //每天推送时间段  开始时间
    public String pushontimeend = "";    //每天推送时间段  结束时间

    public int friendmsgcount = 0;    //好友新消息
    public int replymsgcount = 0;    //新回复

    public IMessageCallBack iMessageCallBack = null;    //客户回调通知

    /**
     * 判断是否登录
     */
    public int judgeIsLogin() {
        // All three conditions must hold; for example, appsid 3 and appuid 1001 with an empty
        // applxt give 0.
        if (appsid > 0 && appuid > 0 && !TextUtils.isEmpty(applxt)) {
            appislogin = 1;
        } else
            appislogin = 0;
        return appislogin;
    }

    /**
     * 判断是否为服务调用进程
     */
    public int judgeIsServiceProcess(Context context) {
        try {
            if (context == null)
                return (isserviceprocess = 0);
            String pn = context.getPackageName();
            // Only an exact match with the running package name counts, and an empty name gives 0.
            if (!TextUtils.isEmpty(pn) && pn.equals(apppackagename)) {
                isserviceprocess = 1;
            } else {
                isserviceprocess = 0;
            }
        } catch (Exception e) {
            e.printStackTrace();
            isserviceprocess = 0;
        }
        return isserviceprocess;
    }

}
