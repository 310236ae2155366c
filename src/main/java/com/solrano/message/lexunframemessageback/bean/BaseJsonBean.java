/*
 * Common response envelope with a status code, message, paging values (page 1 and 10 per page by
 * default) and a total count, extended by the list response beans.
 */
package com.solrano.message.lexunframemessageback.bean;

import com.solrano.common.utils.UDateTime;

import java.io.Serializable;

/**
 * 接口返回数据基类
 */
public class BaseJsonBean implements Serializable {
    private static final long serialVersionUID = 1L;
    public int result = 0; //返回状态
    public String msg = "";//消息
    public int page = 1;//页数
    public int pagesize = 10;//页面数量
    public int total = 0;//总数

    //以下数据都为为扩展项
    public String localAddtime = UDateTime.getNow();//返回的数据插入数据库时间
    public int errortype = 0;//发生错误的时候的错误编号
}
