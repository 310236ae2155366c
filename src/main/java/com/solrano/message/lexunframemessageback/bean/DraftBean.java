package com.solrano.message.lexunframemessageback.bean;

/**
 * 发送草稿信息
 *
 */
public class DraftBean {
    public int rid = 0;     //草稿id
    public int userid = 0;     //用户id
    public int objuserid = 0;     //目标用户id
    public String content = "";     //草稿内容
    /**
     * This is a boxed Long, so it can hold null. Unboxing a null value throws.
     */
    public Long writetime = 0l;     //创建时间
}
