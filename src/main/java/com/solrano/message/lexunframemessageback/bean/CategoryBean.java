/*
 * Holds one note category with its id, name and note count.
 */
package com.solrano.message.lexunframemessageback.bean;

/**
 * 分类描述信息
 *
 */
public class CategoryBean {
    public int cid = 0;
    public String cname = "";
    public int num = 0;//此分类下的记事数目
}
