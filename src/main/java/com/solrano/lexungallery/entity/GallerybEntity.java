package com.solrano.lexungallery.entity;

import android.graphics.Bitmap;

/**
 * 用于组图展示实体
 * 
 */
public class GallerybEntity {
	/**
	 * 图片内容
	 */
	public Bitmap bitmap;
	/**
	 * 图片类型
	 */
	public int type;
	/**
	 * 0：网络图
	 * 1：本地图
	 * 默认网络图
	 */
	public int imgType=0;
	
}
