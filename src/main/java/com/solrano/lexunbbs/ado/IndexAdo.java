/*
 * Fetches home page content from the server. Each static method builds a query string, passes it
 * with a fresh bean to Common.httpGet, or httpPost for the top content, and returns that result
 * directly. None of these methods catch exceptions, so a failure thrown by the request reaches the
 * caller, unlike the ForumAdo methods.
 */
package com.solrano.lexunbbs.ado;

import com.solrano.lexunbbs.jsonbean.BaseJsonBean;
import com.solrano.lexunbbs.jsonbean.IndexContentJsonBean;
import com.solrano.lexunbbs.jsonbean.IndexFroumMidlleJsonBean;
import com.solrano.lexunbbs.jsonbean.IndexLeziJsonBean;
import com.solrano.lexunbbs.jsonbean.IndexTopcontentJsonBean;
import com.solrano.lexunbbs.jsonbean.IndexZtJsonBean;

public class IndexAdo {
	/**
	 * 首页顶部推荐专题
	 */
	public static IndexTopcontentJsonBean GetIndexTopContent() {
		IndexTopcontentJsonBean bean = new IndexTopcontentJsonBean();
		// The only POST in this class, sent with an empty parameter string.
		return Common
				.httpPost("http://forum.example/v2/forjson/IndexTopcontent.aspx", "", bean);

	}

	/**
	 * 首页 论坛新帖，推荐等内容
	 */
	public static IndexContentJsonBean GetIndexContent(int p, int pagesize) {
		IndexContentJsonBean bean = new IndexContentJsonBean();
		String url = "http://forum.example/v2/forjson/indexcontent.aspx";
		String param = "p=" + String.valueOf(p) + "&page="
				+ String.valueOf(pagesize);
		return Common.httpGet(url, param, bean);

	}
	/**
	 * 首页滑动获取乐子
	 */
	public static IndexLeziJsonBean GetIndexLeziContent(int p, int pagesize) {
		IndexLeziJsonBean bean = new IndexLeziJsonBean();
		String url = "http://forum.example/v2/forjson/jokelist.aspx";
		String param = "p=" + String.valueOf(p) + "&page="
				+ String.valueOf(pagesize);
		return Common.httpGet(url, param, bean);

	}

	/**
	 * 操作乐子id要赞还是要踩。
	 */
	public static BaseJsonBean OperationIndexZt(int id, int action) {
		BaseJsonBean bean = new BaseJsonBean();
		String url = "http://forum.example/v2/forjson/joke.aspx";
		// id and action are sent as plain numbers to joke.aspx.
		String param = "id=" + String.valueOf(id) + "&action=" + action;
		return Common.httpGet(url, param, bean);
	}
	
	/**
	 * 首页滑动获取专题
	 */
	public static IndexZtJsonBean GetIndexZtContent(int p, int pagesize) {
		IndexZtJsonBean bean = new IndexZtJsonBean();
		// The only request here to a different host, and it names its paging parameters page and
		// pagesize rather than p.
		String url = "http://events.example/ztapp/ClientInterface/getpagelist.aspx";
		String param = "page=" + String.valueOf(p) + "&pagesize="
				+ String.valueOf(pagesize);
		return Common.httpGet(url, param, bean);

	}
	
	/**
	 * 获取首页论坛推荐内容，act为类型
	 */
	public static IndexFroumMidlleJsonBean GetIndexFroumMidlle(int act) {
		IndexFroumMidlleJsonBean bean = new IndexFroumMidlleJsonBean();
		String url = "http://forum.example/v2/forjson/recommendforum.aspx";
		// act is passed through unchanged as the action parameter.
		String param = "action=" + String.valueOf(act);
		return Common.httpGet(url, param, bean);
	}

}
