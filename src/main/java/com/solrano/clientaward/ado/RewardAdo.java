/*
 * Wraps each lottery endpoint under URL_FBBS in one call: it builds the query string, HTML-encodes
 * free-text values, and returns the bean Common.httpGet produces, which can be null.
 * getActivityInfo uses the keyless GET; the other calls pass Common.EncryString as the DES key.
 */
package com.solrano.clientaward.ado;

import com.solrano.clientaward.jsonbean.AwardActivityJsonBean;
import com.solrano.clientaward.jsonbean.AwardJsonBean;
import com.solrano.clientaward.jsonbean.AwardLogJsonBean;
import com.solrano.clientaward.jsonbean.BaseJsonBean;
import com.solrano.common.net.http.HttpUtil;

/**
 * 抽奖相关ado
 * 
 */
public class RewardAdo {
	public static AwardActivityJsonBean getActivityInfo(int softid) {
		AwardActivityJsonBean bean = new AwardActivityJsonBean();
		String url = Common.URL_FBBS + "index.aspx";
		String param = "softid=" + String.valueOf(softid);
		// Absolute URL, so no URLPREFIX is added and no key is sent.
		bean = Common.httpGet(url, param, bean);

		return bean;
	}

	/**
	 * 抽奖
	 * 
	 * @param softid
	 *            活动id
	 * @param remark
	 *            摇花，老式机器等
	 */
	public static AwardJsonBean reward(int softid, String remark) {
		AwardJsonBean bean = new AwardJsonBean();
		String url = Common.URL_FBBS + "reward.aspx";
		// Only remark is HTML-encoded; the integer goes in as decimal text.
		String param = "softid=" + String.valueOf(softid) + "&remark="
				+ HttpUtil.HtmlEncode(remark);
		bean = Common.httpGet(url, param, bean, Common.EncryString);

		return bean;
	}

	/**
	 * 遭遇抢劫，领取奖项，结束抽奖
	 * 
	 * @param rid
	 *            抽奖记录id
	 * @param remark
	 *            摇花，老式机器等
	 */
	public static BaseJsonBean getAward(int rid, String remark) {
		BaseJsonBean bean = new BaseJsonBean();
		String url = Common.URL_FBBS + "getaward.aspx";
		String param = "rid=" + String.valueOf(rid) + "&remark="
				+ HttpUtil.HtmlEncode(remark);
		bean = Common.httpGet(url, param, bean, Common.EncryString);

		return bean;
	}

	/**
	 * 获取某个活动的抽奖纪录
	 */
	public static AwardLogJsonBean getAwardLog(int softid, int page,
			int pagesize, int isall) {
		AwardLogJsonBean bean = new AwardLogJsonBean();
		// If anything here throws, the fresh bean is returned with its defaults: result 0 and an
		// empty msg.
		try {
			String url = Common.URL_FBBS + "awardlog.aspx";
			// The four integers are sent unchanged as softid, p, pagesize and isall, so page
			// numbering follows the caller.
			String param = "softid=" + String.valueOf(softid) + "&p="
					+ String.valueOf(page) + "&pagesize="
					+ String.valueOf(pagesize) + "&isall="
					+ String.valueOf(isall);
			bean = Common.httpGet(url, param, bean, Common.EncryString);
		} catch (Exception e) {
			e.printStackTrace();
		}

		return bean;
	}

	/**
	 * 记录用户抽奖记录
	 */
	public static BaseJsonBean incrUserAwardLog(int softid, int typeid,
			String typename, String remark) {
		BaseJsonBean bean = new BaseJsonBean();
		String url = Common.URL_FBBS + "userrecordlog.aspx";
		// typename and remark are HTML-encoded for the request, but printed below unencoded.
		String param = "softid=" + String.valueOf(softid) + "&typeid="
				+ String.valueOf(typeid) + "&typename="
				+ HttpUtil.HtmlEncode(typename) + "&remark="
				+ HttpUtil.HtmlEncode(remark);
		bean = Common.httpGet(url, param, bean, Common.EncryString);

		// Writes the parameters and the server's msg to standard output.
		System.out.println("--增加抽奖机会---softid-" + softid + "--typeid--"
				+ typeid + "---typename--" + typename + "---remark--" + remark
				+ "--msg--" + bean.msg);

		return bean;
	}
}
