/*
 * Holds one note with its id, category id and name, and its text.
 */
package com.solrano.message.lexunframemessageback.bean;

/**
 * 记事信息
 *
 */
public class NoteBean {
    public int nid = 0;
    public int cid = 0; //分类
    public String cname = "";
    public String msg = "";
}
