package com.solrano.message.lexunframemessageback.bean;

/**
 * （获取当前用户所有可以发送群信息接口）
 *
 */
public class GroupSendBean {
    public int rid = 0; //id
    public int groupid = 0; // 群id
    public int userid = 0; // groupadmin 用户id
    public String nick = "";//信息来源昵称
    public String userface = "";//用户头像 string,
    /**
     * This is a boxed Long, so it can hold null. Unboxing a null value throws.
     */
    public Long writetime = 0l;
}
