package com.solrano.clientaward.bean;

import java.io.Serializable;

/**
 * 抽中的奖项
 */
public class AwardBean implements Serializable {
	private static final long serialVersionUID = 1L;

	public int seqno;
	public int gifttype;
	public int logrid;
	public String giftname = "";
	public String remark = "";
}
