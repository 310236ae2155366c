package com.solrano.message.lexunframemessageback.bean;

public class ChatroomBean {

    public int roomid = 0;//:房间ID
    public String roomname = "";//: 房间名称
    public String remark = "";//: 房间描述
    public String icon = "";//: 房间图标
    public int usercount = 0;//: 房间当前人数
    /**
     * This is the cap for usercount. Both default to 0, so a room with no data reads as 0 of 0.
     */
    public int maxusercount = 0;//: 房间当前人数上限
}
