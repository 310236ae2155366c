package com.solrano.message.lexunframemessageback.bean;

/**
 * 推送设置信息
 *
 */
public class PushSettingBean {

    public int rid = 0; //记录id
    public int userid = 0;  //用户id
    /**
     * pushsender 1 means private messages and 2 means groups. flag 1 accepts pushes and 0 refuses
     * them.
     */
    public int pushsender = 0; //推送来源 1私信 2群
    public int flag = 0; //推送标志 1接受推送 0不接受推送
    public String nick = ""; //用户昵称
}
