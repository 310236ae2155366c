package com.solrano.clientaward.bean;

import java.io.Serializable;

/**
 * 抽奖活动
 */
public class AwardActivityBean implements Serializable {
	private static final long serialVersionUID = 1L;

	public String acname = "";
	public String remark = "";
	public String imgpath = "";
	public int count;
	public int giftcount;
}
