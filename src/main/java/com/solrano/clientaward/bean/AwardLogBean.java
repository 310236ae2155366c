package com.solrano.clientaward.bean;

import java.io.Serializable;

/**
 * 中奖纪录
 */
public class AwardLogBean implements Serializable {
	private static final long serialVersionUID = 1L;

	public String nick = "";
	public String giftname = "";
	public String writetime = "";
}
