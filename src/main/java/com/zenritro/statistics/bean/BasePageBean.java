/*
 * Holds paging figures (current page, page size, total) with an error type, a message, a message
 * count and the server time, all as public mutable fields, and prints every field through
 * toString.
 */
package com.zenritro.statistics.bean;

/**
 * 基类bean，包含错误编码以及信息
 */
public class BasePageBean
{
    /**
     * 当前页
     */
    public int page;
    
    /**
     * 每页显示的数量
     */
    public int pagesize;
    
    /**
     * 总数量
     */
    public int total;
    
    /**
     * 错误类型
     */
    public int errortype;
    
    /**
     * 错误信息
     */
    public String msg;
    
    /**
     * 消息数量
     */
    public int msgcount;
    
    /**
     * 服务器时间
     */
    public long servertime;
    
    public int topicnewrly;
    
    @Override
    public String toString()
    {
        // msg is concatenated directly, so a null message prints as the text null instead of
        // failing.
        return "BasePageBean [page=" + page + ", pagesize=" + pagesize + ", total=" + total + ", errortype=" + errortype
            + ", msg=" + msg + ", msgcount=" + msgcount + ", servertime=" + servertime + ", topicnewrly=" + topicnewrly
            + "]";
    }
}
