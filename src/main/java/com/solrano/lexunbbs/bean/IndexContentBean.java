/*
 * Serializable home-page content item with counters, an author and an image. Most fields default
 * to 0 or empty, but nick, imgurl and url have no initializer and stay null until set. datatype
 * starts at 0, which matches none of the kinds 1, 2 or 3.
 */
package com.solrano.lexunbbs.bean;

import java.io.Serializable;

/**
 * 
 * 文章信息 实体类
 * 
 */
public class IndexContentBean implements Serializable {

    private static final long serialVersionUID = 1L;

    public int rid = 0;
    /* 图标地址 */
    public String ico = "";
    /* 类型ID */
    public int typeid = 0;
    /* 类型名称 */
    public String typename = "";
    /* 宣传信息标题 */
    public String title = "";
    /* 宣传信息内容 */
    public String description = "";
    /* 关联ID */
    public int relationid = 0;
    /* 是否启用 */
    public int isopen = 0;
    /* 时间 */
    public String writetime = "";
    /*阅读次数*/
    public int readcount = 0;
    /*回帖数*/
    public int rlycount=0;
    /*用户昵称*/
    public String nick;
    /* 1.文章 2.视频  3 美图*/
    public int datatype = 0;
    /* 图片*/
    public String image = "";
    /*用户头像*/
    public String imgurl;
    
    public String url;
}
