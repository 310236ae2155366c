package com.solrano.message.lexunframemessageback.bean;

/**
 * 群信息
 */
public class GroupBean {
    public int groupid = 0;
    public String groupname = ""; //群名字
    public int userid = 0; //创建者id
    public String nick = "";//创建者昵称
    public String groupicon = "";//小群组图标
    public int usercount = 0;//群人数
    public int entertype = 0;//进群方式等
    public String notice = "";    //群公告
    public int noticecount = 0;   //未阅读通知条数
    /**
     * This is the creation time for groups the user made and the application time for joined ones.
     * Compare it only within one kind.
     */
    public Long writetime = 0l;   //群组添加时间,如果是这个加入的群 则为申请时间
}
