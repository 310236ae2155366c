package com.solrano.clientaward.bean;

import java.io.Serializable;

/**
 * 商家广告
 */
public class MerchantBean implements Serializable {
	private static final long serialVersionUID = 1L;
	public String name = "";// 商家名称
	public String imgpath = "";// 广告图片
}
