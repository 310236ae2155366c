/*
 * Sends moderator actions on forum topics and users as GET requests and returns the server's reply
 * as a BaseJsonBean. Each method builds a query string of ids and flags. Most methods target
 * bzedit.aspx, where the ac value selects the action the server applies. Every call goes through
 * the four-argument Common.httpGet with Common.EncryString, which appends Screenwidth, sends the
 * request and fills the result bean. The methods share no state and can be called in any order.
 */
package com.solrano.lexunbbs.ado;

import com.solrano.common.net.http.HttpUtil;
import com.solrano.lexunbbs.jsonbean.BaseJsonBean;

public class BzEditAdo {
	/** 删除主题 */
	public static BaseJsonBean delTopicbyBz(int bid, int id) {
		// The empty bean only tells Common.httpGet which type to deserialise into; the object
		// returned may be a different instance built from the reply.
		BaseJsonBean result = new BaseJsonBean();
		String url = "http://forum.example/v2/forjson/deltopic.aspx";
		// For bid 5 and id 100 this gives "ac=1&id=100&bid=5", and Common then adds
		// "&Screenwidth=50" before sending.
		String params = "ac=1&id=" + String.valueOf(id) + "&bid="
				+ String.valueOf(bid);
		// The key is handed on to HttpUtil.get, so every moderator action uses the DES-key request
		// path rather than the plain one used by ClientAdo.
		return Common.httpGet(url, params, result,
				Common.EncryString);
	}

	/** 设置置顶或取消置顶 */
	public static BaseJsonBean setToTop(int bid, int id, int istop) {
		BaseJsonBean result = new BaseJsonBean();
		String url = "http://forum.example/v2/forjson/bzedit.aspx";
		// istop is passed through unchecked, so any int reaches the server; the same holds for the
		// other flag arguments below.
		String params = "ac=2&id=" + String.valueOf(id) + "&bid="
				+ String.valueOf(bid) + "&istop=" + String.valueOf(istop);
		return Common.httpGet(url, params, result,
				Common.EncryString);
	}

	/** 设置精华或取消精华 */
	public static BaseJsonBean setToGood(int bid, int id, int isgood) {
		BaseJsonBean result = new BaseJsonBean();
		String url = "http://forum.example/v2/forjson/bzedit.aspx";
		String params = "ac=3&id=" + String.valueOf(id) + "&bid="
				+ String.valueOf(bid) + "&isgood=" + String.valueOf(isgood);
		return Common.httpGet(url, params, result,
				Common.EncryString);
	}
	
	/** 推荐 */
	public static BaseJsonBean setToRecommend(int bid,int id,int qtcid) {
		BaseJsonBean result = new BaseJsonBean();
		// This request goes to recommend.aspx and carries no ac value; qtcid is sent as given.
		String url = "http://forum.example/v2/forjson/recommend.aspx";
		String params = "id=" + String.valueOf(id) + "&bid="
				+ String.valueOf(bid) + "&qtcid=" + String.valueOf(qtcid);
		return Common.httpGet(url, params, result,
				Common.EncryString);
	}

	/**
	 * 设置专题或者移除专题
	 * 
	 * @param bid
	 *            论坛ID
	 * @param id
	 *            帖子ID
	 * @param ztid
	 *            专题ID
	 * @param isdel
	 *            是否撤销专题帖
	 */
	public static BaseJsonBean setToZt(int bid, int id, int ztid, int isdel) {
		BaseJsonBean result = new BaseJsonBean();
		String url = "http://forum.example/v2/forjson/bzedit.aspx";
		// A single ac=5 request carries both ztid and isdel, so the same call covers adding and
		// removing depending on isdel.
		String params = "ac=5&id=" + String.valueOf(id) + "&bid="
				+ String.valueOf(bid) + "&ztid=" + String.valueOf(ztid)
				+ "&isdel=" + String.valueOf(isdel);
		return Common.httpGet(url, params, result,
				Common.EncryString);
	}

	/** 设置底贴或者取消底贴 */
	public static BaseJsonBean setToBottom(int bid, int id, int isbottom) {
		BaseJsonBean result = new BaseJsonBean();
		String url = "http://forum.example/v2/forjson/bzedit.aspx";
		String params = "ac=6&id=" + String.valueOf(id) + "&bid="
				+ String.valueOf(bid) + "&isbottom=" + String.valueOf(isbottom);
		return Common.httpGet(url, params, result,
				Common.EncryString);
	}

	/** 锁定或解锁主题 */
	public static BaseJsonBean setToLock(int bid, int id, int islock) {
		BaseJsonBean result = new BaseJsonBean();
		String url = "http://forum.example/v2/forjson/bzedit.aspx";
		String params = "ac=7&id=" + String.valueOf(id) + "&bid="
				+ String.valueOf(bid) + "&islock=" + String.valueOf(islock);
		return Common.httpGet(url, params, result,
				Common.EncryString);
	}

	/** 斑竹拉黑 */
	public static BaseJsonBean addBlackUser(int bid, int id, int blackuserid,
			int days, long blackstone, String memo) {
		BaseJsonBean result = new BaseJsonBean();
		String url = "http://forum.example/v2/forjson/bzedit.aspx";
		// memo is the only free-text value, so it alone is URL-encoded; the numeric fields cannot
		// contain "&" or "=". blackstone is a long, so amounts beyond the int range reach the
		// query intact.
		String params = "ac=8" + "&blackuserid=" + String.valueOf(blackuserid)
				+ "&bid=" + String.valueOf(bid) + "&id=" + String.valueOf(id)
				+ "&days=" + String.valueOf(days) + "&blackstone="
				+ String.valueOf(blackstone) + "&memo=" + HttpUtil.UrlEncode(memo);
		return Common.httpGet(url, params, result,
				Common.EncryString);
	}

	/** 斑竹取消拉黑 */
	public static BaseJsonBean deleteBlackUser(int bid, int id, int blackuserid) {
		BaseJsonBean result = new BaseJsonBean();
		String url = "http://forum.example/v2/forjson/bzedit.aspx";
		String params = "ac=9" + "&blackuserid=" + String.valueOf(blackuserid)
				+ "&id=" + String.valueOf(id) + "&bid=" + String.valueOf(bid);
		return Common.httpGet(url, params, result,
				Common.EncryString);
	}

	/** 解除拉黑 */
	public static BaseJsonBean relaseBlackUser(int bid, int blackuserid) {
		BaseJsonBean result = new BaseJsonBean();
		String url = "http://forum.example/v2/forjson/bzedit.aspx";
		// Unlike deleteBlackUser (ac=9), this request sends no topic id, only the board and the
		// user.
		String params = "ac=10" + "&blackuserid=" + String.valueOf(blackuserid)
				+ "&bid=" + String.valueOf(bid);
		return Common.httpGet(url, params, result,
				Common.EncryString);
	}

	/** 设置或取消帖子禁止回复 */
	public static BaseJsonBean setTopicRlyFreeze(int bid, int id, int isfreeze) {
		BaseJsonBean result = new BaseJsonBean();
		String url = "http://forum.example/v2/forjson/bzedit.aspx";
		String params = "ac=11" + "&isfreeze=" + String.valueOf(isfreeze)
				+ "&bid=" + String.valueOf(bid) + "&id=" + String.valueOf(id);
		return Common.httpGet(url, params, result,
				Common.EncryString);
	}

	/** 设置帖子滚动，isroll 作为 optype 传递 */
	public static BaseJsonBean setTopicSroll(int bid, int id, int isroll) {
		BaseJsonBean result = new BaseJsonBean();
		String url = "http://forum.example/v2/forjson/bzedit.aspx";
		// The isroll argument travels under the name optype; the server never sees a parameter
		// called isroll.
		String params = "ac=12" + "&optype=" + String.valueOf(isroll) + "&bid="
				+ String.valueOf(bid) + "&id=" + String.valueOf(id);
		return Common.httpGet(url, params, result,
				Common.EncryString);
	}

	/** 奖励楼主 */
	public static BaseJsonBean setAward(int id, int stone) {
		BaseJsonBean result = new BaseJsonBean();
		// This endpoint has no .aspx suffix and takes no board id; only the topic id and the stone
		// amount are sent.
		String url = "http://forum.example/v2/forjson/awardtolz";
		String params = "id=" + String.valueOf(id) + "&stone="
				+ String.valueOf(stone);
		return Common.httpGet(url, params, result,
				Common.EncryString);
	}
}
