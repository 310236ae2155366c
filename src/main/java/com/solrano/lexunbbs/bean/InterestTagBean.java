package com.solrano.lexunbbs.bean;

import java.io.Serializable;

/**
 * 话题实体类
 * 
 * 
 */
public class InterestTagBean implements Serializable {

    private static final long serialVersionUID = 1L;

    public String tag = "";
    /* 标签 */
    public int topictotal = 0;
    /* 帖子总数 */
    public int initPos = 0;
    // 选项在列表中的位置
    public int dividPos = 0;// 隔栏的位置
    // 0 = 没有分隔栏( 普通item )
    // 1＝第一个分隔栏
    // 2＝第二个分隔栏
    public int dividListPos = 0;// 取要分隔栏列表的第几项
}
