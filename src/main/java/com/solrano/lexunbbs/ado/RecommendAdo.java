/*
 * Fetches recommended content lists such as hot subjects, interest tags, linked articles, image
 * collections, good replies and activity topics from the forum server. Most methods join their
 * paging arguments into a p, pagesize and total query string, in some cases led by a subject id,
 * type id or encoded tag, and return whatever Common.httpGet produces for a freshly constructed
 * bean. Nothing is caught here, so an exception from the request propagates to the caller.
 */
package com.solrano.lexunbbs.ado;

import com.solrano.common.net.http.HttpUtil;
import com.solrano.lexunbbs.jsonbean.ActivityJsonBean;
import com.solrano.lexunbbs.jsonbean.GoodRlyJsonBean;
import com.solrano.lexunbbs.jsonbean.HotSubjectJsonBean;
import com.solrano.lexunbbs.jsonbean.InterestTagJsonBean;
import com.solrano.lexunbbs.jsonbean.TopicListJsonBean;

public class RecommendAdo {
	/**
	 * 热议话题列表
	 */
	public static HotSubjectJsonBean getTopicSubjectList(int typeid, int page,
			int pagesize, int total) {
		HotSubjectJsonBean bean = new HotSubjectJsonBean();
		String url = "http://forum.example/v2/forjson/hotsubjectlist.aspx";
		// Only the paging parameters p, pagesize and total are sent.
		String param = 
		"p=" + String.valueOf(page) + "&pagesize=" + String.valueOf(pagesize)
				+ "&total=" + String.valueOf(total);
		return Common.httpGet(url, param, bean);
	}
	
/**
	 * 具体话题讨论列表
	 */
	public static TopicListJsonBean getSubjectTopicList(int subjectid, int page,
			int pagesize, int total) {
		TopicListJsonBean bean = new TopicListJsonBean();
		String url = "http://forum.example/v2/forjson/hottopiclist.aspx";
		// subjectid leads the query; for example subjectid=7, page=2, pagesize=10, total=0 gives
		// subjectid=7&p=2&pagesize=10&total=0.
		String param = "subjectid="+String.valueOf(subjectid)+"&p=" + String.valueOf(page) + "&pagesize=" + String.valueOf(pagesize)
				+ "&total=" + String.valueOf(total);
		return Common.httpGet(url, param, bean);
	}
	
	/**
	 * 外站资讯
	 */
	public static TopicListJsonBean getLinkContentList(int typeid, int page,
			int pagesize, int total) {
		TopicListJsonBean bean = new TopicListJsonBean();
		String url = "http://forum.example/v2/forjson/linkcontent.aspx";
		// typeid leads the query, followed by the three paging parameters.
		String param = "typeid="+String.valueOf(typeid)+"&p=" + String.valueOf(page) + "&pagesize=" + String.valueOf(pagesize)
				+ "&total=" + String.valueOf(total);
		return Common.httpGet(url, param, bean);
	}
	
	/**
	 * 图集中心
	 */
	public static TopicListJsonBean getHotImgList(int typeid, int page,
			int pagesize, int total) {
		TopicListJsonBean bean = new TopicListJsonBean();
		String url = "http://forum.example/v2/forjson/hotimglist.aspx";
		// Same query shape as getLinkContentList, sent to hotimglist.aspx.
		String param = "typeid="+String.valueOf(typeid)+"&p=" + String.valueOf(page) + "&pagesize=" + String.valueOf(pagesize)
				+ "&total=" + String.valueOf(total);
		return Common.httpGet(url, param, bean);
	}

	/**
	 * 兴趣标签列表
	 */
	public static InterestTagJsonBean getInterestTagList(int typeid, int page,
			int pagesize, int total) {
		InterestTagJsonBean bean = new InterestTagJsonBean();
		String url = "http://forum.example/v2/forjson/interesttags.aspx";
		// Only the paging parameters are sent.
		String param =
		"p=" + String.valueOf(page) + "&pagesize=" + String.valueOf(pagesize)
				+ "&total=" + String.valueOf(total);
		return Common.httpGet(url, param, bean);
	}
	
	/**
	 * 兴趣标签话题列表
	 */
	public static TopicListJsonBean getInterestTagTopicList(String tag, int page, int pagesize, int total) {
		TopicListJsonBean bean = new TopicListJsonBean();
		String url = "http://forum.example/v2/forjson/interesttopiclist.aspx";
		// The tag is URL-encoded so non-ASCII or reserved characters in it cannot break the query
		// string.
		String param =
		"tag="+HttpUtil.UrlEncode(tag)+"&p=" + String.valueOf(page) + "&pagesize=" + String.valueOf(pagesize)
				+ "&total=" + String.valueOf(total);
		return Common.httpGet(url, param, bean);
	}
	
	/**
	 * 精华回复列表
	 */
	public static GoodRlyJsonBean getGoodRly(int typeid, int page, int pagesize, int total) {
		GoodRlyJsonBean bean = new GoodRlyJsonBean();
		String url = "http://forum.example/v2/forjson/goodrly.aspx";
		// typeid is joined with an explicit ampersand before the paging parameters.
		String param =
		"typeid=" + String.valueOf(typeid) + "&" + 
		"p=" + String.valueOf(page) + "&pagesize=" + String.valueOf(pagesize)
				+ "&total=" + String.valueOf(total);
		return Common.httpGet(url, param, bean);
	}
	
	public static ActivityJsonBean getActivityDetail() {
		ActivityJsonBean bean = new ActivityJsonBean();
		// Sends an empty query and returns the response without any checks.
		ActivityJsonBean result = Common.httpGet("http://forum.example/v2/forjson/activitydetail.aspx",
				"", bean);
		return result;
	}
	
	public static TopicListJsonBean getActivityTopicList(int subjectid, int page, int pagesize,
			int total) {
		TopicListJsonBean bean = new TopicListJsonBean();
		String url = "http://forum.example/v2/forjson/activitytopiclist.aspx";
		// Same query shape as getSubjectTopicList, sent to activitytopiclist.aspx.
		String param = "subjectid="
				+ String.valueOf(subjectid) + "&p=" + String.valueOf(page)
				+ "&pagesize=" + String.valueOf(pagesize) + "&total="
				+ String.valueOf(total);
		return Common.httpGet(url, param, bean);
	}

}
