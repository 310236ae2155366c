package com.solrano.message.lexunframemessageback.bean;

/**
 * 登陆用户对象
 *
 */
public class LoginUserBean {
    /**
     * Holds the same fields as the flat part of LoginJsonBean, as a standalone user object.
     */
    public int userid = 0; //用户id
    public String lxt = ""; //用户token
    public String nick = ""; //用户昵称
    public String userface = ""; //用户头像小图
    public String facebig = ""; //用户头像大图
}
