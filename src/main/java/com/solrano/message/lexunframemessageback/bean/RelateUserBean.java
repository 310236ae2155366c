package com.solrano.message.lexunframemessageback.bean;

/**
 * 关联性用户信息  解决群搜索需求  便于群关联人的记录查询
 *
 */
public class RelateUserBean {

    public int rid = 0; // id
    /**
     * userid is the owner of the relation. The relate fields describe the contact linked to that
     * owner.
     */
    public int userid = 0;// : 用户id （每次登录和用户接口添加用户）
    public int relate_userid = 0;// :联系人用户id
    public String relate_usernick = "";  //:联系人昵称
    public String relate_userface = "";  //:联系人用户头像
    public String relate_lxt = "";  //:联系人lxt
}
