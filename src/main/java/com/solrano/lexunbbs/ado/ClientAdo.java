/*
 * Fetches the client's menus, topic lists, circles, configuration and startup content from the
 * forum JSON service under Common.URL_FBBS. Each method builds a plain query string and hands it,
 * with an empty bean of the expected type, to the three-argument Common.httpGet. It returns
 * whatever bean that call produces, which is null when the reply cannot be deserialised. The
 * methods keep no state, so their call order does not matter.
 */
package com.solrano.lexunbbs.ado;

import com.solrano.lexunbbs.jsonbean.BaseJsonBean;
import com.solrano.lexunbbs.jsonbean.ClientConfigJsonBean;
import com.solrano.lexunbbs.jsonbean.ClientListJsonBean;
import com.solrano.lexunbbs.jsonbean.ForumMenuJsonBean;
import com.solrano.lexunbbs.jsonbean.LoadingPageJsonBean;
import com.solrano.lexunbbs.jsonbean.MoreMenuJsonBean;
import com.solrano.lexunbbs.jsonbean.RecommendMenuJsonBean;
import com.solrano.lexunbbs.jsonbean.SubJectDetailJsonBean;
import com.solrano.lexunbbs.jsonbean.TopicListJsonBean;
import com.solrano.lexunbbs.jsonbean.XinqquCircleJsonBean;

public class ClientAdo {
	/** 获得渠道列表 */
	public static ClientListJsonBean getClientList() {
		ClientListJsonBean jsonBean = new ClientListJsonBean();
		String url = Common.URL_FBBS + "clientlist.aspx";
		// Passing an empty parameter string still yields a query, because Common turns it into
		// "Screenwidth=50".
		return Common.httpGet(url, "", jsonBean);
	}

	/** 获得更多界面的版块列表 */
	public static MoreMenuJsonBean getMoreList() {
		MoreMenuJsonBean jsonBean = new MoreMenuJsonBean();
		String url =  Common.URL_FBBS+"moremenulist.aspx";
		return Common.httpGet(url, "", jsonBean);
	}

	/**
	 * 获得推荐界面菜单列表
	 * 
	 * @param qudaoId
	 *            渠道ID
	 * @return RecommendMenuJsonBean
	 */
	public static RecommendMenuJsonBean getRecommedList(int qudaoId) {
		RecommendMenuJsonBean jsonBean = new RecommendMenuJsonBean();
		String url = Common.URL_FBBS + "recommendmenulist.aspx";

		// The channel id is sent under the short name cd, while the other methods here send it as
		// cnid.
		String params = "cd=" + qudaoId;

		return Common.httpGet(url, params, jsonBean);
	}

	/** 获得首页菜单列表 */
	public static ForumMenuJsonBean getForumMenuList(int cnid) {
		ForumMenuJsonBean jsonBean = new ForumMenuJsonBean();
		// No DES key is used for these reads, so the request goes through the plain HttpUtil.get
		// path.
		String params = "cnid=" + cnid;
		String url = Common.URL_FBBS + "clienmenu.aspx";

		return Common.httpGet(url, params, jsonBean);
	}

	/** 获得推荐图片 */
	public static TopicListJsonBean getRecommendPicList(int cnid) {
		TopicListJsonBean jsonBean = new TopicListJsonBean();
		String params = "cnid=" + cnid;
		String url = Common.URL_FBBS + "clientpicture.aspx";
		return Common.httpGet(url, params, jsonBean);
	}

	/** 获取帖子列表信息 */
	public static TopicListJsonBean getTopicList(int cnid, int argumentid,
			String argumentvalue, int page, int pagesize, int total) {
		TopicListJsonBean jsonBean = new TopicListJsonBean();

		String url = Common.URL_FBBS + "clientpostlist.aspx";
		// argumentvalue is appended raw, right after the argumentid number, without a separator or
		// encoding, so it must bring its own leading "&". For example, argumentid 3 with "&key=x"
		// gives "argumentid=3&key=x&p=...", while "x" alone would give "argumentid=3x".
		String params = "cnid=" + String.valueOf(cnid) + "&argumentid="
				+ String.valueOf(argumentid) + argumentvalue + "&p="
				+ String.valueOf(page) + "&pagesize=" + String.valueOf(pagesize)
				+ "&total=" + String.valueOf(total);
		return Common.httpGet(url, params, jsonBean);
	}

	/** 获取自定义推荐的帖子列表信息 */
	public static TopicListJsonBean getRecommendTopicList(int cnid, int page,
			int pagesize, int total) {
		TopicListJsonBean jsonBean = new TopicListJsonBean();
		String params = "cnid=" + String.valueOf(cnid) + "&p="
				+ String.valueOf(page) + "&pagesize=" + String.valueOf(pagesize)
				+ "&total=" + String.valueOf(total);
		// Unlike getTopicList, this request carries no argument filter, only the channel id and
		// the paging values.
		String url = Common.URL_FBBS + "clientbottompost.aspx";
		return Common.httpGet(url, params, jsonBean);
	}
	
	/**--------热圈----------*/
	/** 获得热圈 */
	public static XinqquCircleJsonBean getHotCircle() {
		XinqquCircleJsonBean jsonBean = new XinqquCircleJsonBean();
		String url = Common.URL_FBBS + "circlehot.aspx";
		return Common.httpGet(url, "", jsonBean);
	}
	/** 获得热圈标签 */
	public static BaseJsonBean getHotCircleTag() {
		BaseJsonBean jsonBean = new BaseJsonBean();
		// The tag list has no dedicated bean type and is read as a plain BaseJsonBean, so only its
		// shared fields are filled.
		String url = Common.URL_FBBS + "clienttag.aspx";
		return Common.httpGet(url, "", jsonBean);
	}
	
	/** 获得客户端配置信息 */
	public static ClientConfigJsonBean getClientConfig(int sid) {
		ClientConfigJsonBean jsonBean = new ClientConfigJsonBean();
		String url = Common.URL_FBBS + "clientconfig.aspx";
		String params = "sid=" + sid;
		return Common.httpGet(url, params, jsonBean);
	}

	/** 获得专题详细信息 */
	public static SubJectDetailJsonBean getSubjectDetail(int subjectid) {
		SubJectDetailJsonBean jsonBean = new SubJectDetailJsonBean();
		String url = Common.URL_FBBS + "activitydetail.aspx";
		String params = "subjectid=" + subjectid;
		return Common.httpGet(url, params, jsonBean);
	}

	/** 获得开机推荐 */
	public static LoadingPageJsonBean getLoadingPageRecommend() {
		LoadingPageJsonBean jsonBean = new LoadingPageJsonBean();
		String url = Common.URL_FBBS + "startconfig.aspx";
		return Common.httpGet(url, "", jsonBean);
	}
	
}
