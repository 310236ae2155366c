package com.solrano.message.lexunframemessageback.bean;

/**
 * 群提示信息
 *
 */
public class GroupTipBean {

    /**
     * Pairs one user with one group for a single reminder. type selects the kind of reminder.
     */
    public int userid = 0;     //用户id
    public int groupid = 0; //群id
    public int type = 0; //群信息提醒类型
    public String msg = ""; //群信息消息
}
