package com.solrano.message.lexunframemessageback.bean;

/**
 * 文件信息
 *
 */
public class FileBean {

    public int rid = 0;
    public String prevpath = "";     //预览图片 短路径
    public String actpath = "";     //原始图片 短路径
    /**
     * The local paths point at temporary files on the device. prevpath and actpath hold the short
     * server paths.
     */
    public String localprevpath = "";     //本地预览图片  临时路径
    public String localactpath = "";     //本地原始图片   临时路径
    public Long writetime = 0l;     //上传时间
}
