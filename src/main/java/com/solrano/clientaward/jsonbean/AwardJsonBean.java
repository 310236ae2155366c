package com.solrano.clientaward.jsonbean;

import com.solrano.clientaward.bean.AwardBean;

/**
 * 抽奖结果
 */
public class AwardJsonBean extends BaseJsonBean {
	private static final long serialVersionUID = 1L;

	public AwardBean award;
}
