/*
 * Adds no fields; only the base status and message are carried.
 */
package com.solrano.message.friendlib.pagebean;

/**
 * 相册图片数据的返回
 */
public class PhotoImgPageBean extends BasePageBean {
	private static final long serialVersionUID = 1L;
}
