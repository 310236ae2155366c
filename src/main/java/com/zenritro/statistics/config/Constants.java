package com.zenritro.statistics.config;

/**
 * 配置所需要的常量
 */
public class Constants
{
    /**浏览记录统计
     */
    public static final String SOLRANO_CLICK = "http://clienterror.example/addbehavior.aspx";
}
