package com.solrano.clientaward.jsonbean;

import com.solrano.clientaward.bean.AwardActivityBean;

/**
 * 抽奖活动信息
 */
public class AwardActivityJsonBean extends BaseJsonBean {
	private static final long serialVersionUID = 1L;

	public AwardActivityBean activity;
}
