package com.solrano.message.lexunframemessageback.bean;

/**
 *登陆用户信息
 *
 */
public class LoginJsonBean extends BaseJsonBean {
    private static final long serialVersionUID = 1L;

    public int userid = 0; //用户id
    public String lxt = ""; //用户token
    public String nick = ""; //用户昵称
    public String userface = ""; //用户头像小图
    public String facebig = ""; //用户头像大图
    /**
     * Repeats the flat fields above as an object. It has no initializer, so it is null unless the
     * response fills it.
     */
    public LoginUserBean user;//同上  user对象
}
