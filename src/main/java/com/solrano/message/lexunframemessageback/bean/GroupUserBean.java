package com.solrano.message.lexunframemessageback.bean;

/**
 * 群用户信息
 *
 */
public class GroupUserBean {

    public int rid = 0; // id
    public int groupid = 0; //群id
    public int userid = 0; //用户id
    public String nick = "";//用户昵称
    public String gnick = "";//群用户昵称
    public int isadmin = 0;//是否为群的管理员
    public Long maxmsgid = 0l;//群最大消息id
    /**
     * Here 0 means messages are received and 1 means they are not, which is the reverse of a usual
     * on flag.
     */
    public int rec_setting = 0;//消息接受设置 0为接受  1为不接受
    public Long writetime = 0l;//   建群时间
    public String userface = "";//用户头像
}
