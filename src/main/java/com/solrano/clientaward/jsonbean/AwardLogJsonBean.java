package com.solrano.clientaward.jsonbean;

import com.solrano.clientaward.bean.AwardLogBean;
import com.solrano.clientaward.bean.MerchantBean;

import java.util.List;

/**
 * 抽奖纪录
 */
public class AwardLogJsonBean extends BaseJsonBean {
	private static final long serialVersionUID = 1L;

	public List<AwardLogBean> list;
	// 商家广告
	public List<MerchantBean> mlist;
}
