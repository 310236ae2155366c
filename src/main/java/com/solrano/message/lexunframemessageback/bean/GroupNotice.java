package com.solrano.message.lexunframemessageback.bean;

/**
 * 群通知  获取groupid  type  discount msg 
 *
 */
public class GroupNotice {

    public int rid = 0; // id
    public int groupid = 0;  //群id
    /**
     * The type codes continue on the next line, so the full range is 1 to 10.
     */
    public int noticetype = 0; //通知类型 1申请加群 2同意加群 3拒绝加群 4被邀请加群    5邀请加群 6同意邀请 7拒绝邀请
    // 8群发消息  9 被踢出群  10退出群
    public int userid = 0; // groupadmin 用户id
    public String nick = "";//信息来源昵称
    public String userface = "";//用户头像 string,
    public String msg = "";       //进入验证信息
    public int dealflag = 0;     //处理状态
    /**
     * Unlike most beans here, writetime is a String. The numeric time is held in writetimelong.
     */
    public String writetime = "";//创建时间
    public Long writetimelong = 0l;
}
