/*
 * Serializable pinned recommendation with a title, an image and a target. topicid and url have no
 * initializer, so they start at 0 and null; the other fields have explicit defaults.
 */
package com.solrano.lexunbbs.bean;

import java.io.Serializable;

/**
 * 置顶推荐 IndexTopcontentBean 实体类
 * 
 */
public class IndexTopcontentBean implements Serializable {

    private static final long serialVersionUID = 1L;

    /* id */
    public int rid = 0;

    /* 标题 */
    public String title = "";

    /* 图片路径 */
    public String imgurl = "";

    public int isopen = 0;
    public int topicid;
    public String writetime = "";

    /* 类型ID */
    public int typeid = 0;
    public String url;

}
