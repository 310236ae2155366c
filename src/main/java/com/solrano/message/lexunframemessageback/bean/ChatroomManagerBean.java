package com.solrano.message.lexunframemessageback.bean;

/**
 * 聊天室管理员列表
 *
 */
public class ChatroomManagerBean {

    /**
     * rid identifies this manager record itself. It is neither the room id nor the user id.
     */
    public int rid = 0;// : 记录id
    public int roomid = 0;// : 房间id
    public int userid = 0;//: 用户id
    public String nick = "";// : 用户昵称
    public String userface = "";//: 用户图像
}
