/*
 * Plain data holder for one blacklist entry linking a user to a blocked user, with that user's
 * nickname, avatar and creation time.
 */
package com.solrano.message.lexunframemessageback.bean;

/**
 * 黑名单信息
 *
 */
public class BlackUserBean {
    public int rid = 0;
    public int userid = 0;     //用户id
    public int blackuserid = 0;     //目标用户id
    public String blacknick = "";     //目标昵称
    public String userface = "";     //用户头像
    public Long writetime = 0l;     //创建时间
}
