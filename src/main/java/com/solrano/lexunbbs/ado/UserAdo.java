/*
 * Gives the client static access to user-centre and message endpoints, and to a search history
 * stored on the device. Each network method builds a new result bean, an endpoint string and a
 * query string, then returns the result of Common.httpGet directly. Nothing is cached or shared
 * between calls. The three search-history methods never use the network: each opens its own
 * DBSearchHistory on the given Context and passes typeid and userid through unchanged. The two
 * login methods use the same endpoint with different ac values. They are the only callers of the
 * four-argument httpGet overload, which takes an extra key.
 */
package com.solrano.lexunbbs.ado;

import android.content.Context;

import com.solrano.common.net.http.HttpUtil;
import com.solrano.lexunbbs.db.DBSearchHistory;
import com.solrano.lexunbbs.jsonbean.BaseJsonBean;
import com.solrano.lexunbbs.jsonbean.FocusFriendDynamicJsonBean;
import com.solrano.lexunbbs.jsonbean.MyVisitorJsonBean;
import com.solrano.lexunbbs.jsonbean.MyVisitortoJsonBean;
import com.solrano.lexunbbs.jsonbean.ReplyMsgJsonBean;
import com.solrano.lexunbbs.jsonbean.StoneJsonBean;
import com.solrano.lexunbbs.jsonbean.SystemMsgJsonBean;
import com.solrano.lexunbbs.jsonbean.TopicListJsonBean;
import com.solrano.lexunbbs.jsonbean.TopicNoticePageBean;
import com.solrano.lexunbbs.jsonbean.UserCircleJsonBean;
import com.solrano.lexunbbs.jsonbean.UserJsonBean;

import java.util.List;

public class UserAdo {

	/**
	 * 个人中心
	 * 
	 * @param userid
	 *            用户id
	 */
	public static UserJsonBean getUserInfo(int userid) {

		UserJsonBean jsonbean = new UserJsonBean();
		String URL = "http://bbs-api.example/v2/forjson/usercenter.aspx";
		// String.valueOf gives plain decimal text, so userid 1024 becomes uid=1024. A negative id
		// is sent with a leading minus and is not rejected here.
		String param = "uid=" + String.valueOf(userid);
		return Common.httpGet(URL, param, jsonbean);
	}

	/**
	 * 个人石头
	 */
	public static StoneJsonBean getStone() {

		StoneJsonBean jsonbean = new StoneJsonBean();
		String URL = "http://bbs-api.example/v2/forjson/stone.aspx";
		// The query string is empty, so this request carries no user id, unlike most methods in
		// this class.
		String param = "";
		return Common.httpGet(URL, param, jsonbean);
	}

	/**
	 * 我的发言列表
	 * 
	 * @param typeid
	 *            类型
	 * @param page
	 *            页码
	 * @param pagesize
	 *            每页条数
	 * @param userid
	 *            用户id
	 */
	public static TopicListJsonBean getUserTopicList(int typeid, int page,
			int pagesize, int userid) {

		TopicListJsonBean jsonbean = new TopicListJsonBean();
		String URL = "http://bbs-api.example/v2/forjson/mytopic.aspx";
		// Integers need no URL encoding, so plain concatenation is enough: getUserTopicList(2, 1,
		// 20, 8) sends typeid=2&p=1&pagesize=20&auserid=8. Here the user key is auserid, not the
		// userid used by the other calls.
		String param = "typeid=" + String.valueOf(typeid) + "&p=" + page
				+ "&pagesize=" + pagesize + "&auserid=" + String.valueOf(userid);
		return Common.httpGet(URL, param, jsonbean);
	}

	public static void addSearchHistory(int typeid, int userid, String words,
			Context context) {
		// A new DBSearchHistory is built on every call instead of being kept in a field, so the
		// three history methods share no connection state between calls.
		DBSearchHistory db = new DBSearchHistory(context);
		db.insert(typeid, userid, words);
	}

	public static List<String> getSearchHistory(int typeid, int userid,
			Context context) {
		DBSearchHistory db = new DBSearchHistory(context);
		// Returns the list from select as it is, with no sorting, limit or null check added here.
		return db.select(typeid, userid);
	}

	public static void clearSearchHistory(int typeid, int userid,
			Context context) {
		DBSearchHistory db = new DBSearchHistory(context);
		db.deleteAll(typeid, userid);
	}

	/**
	 * 判断是否有新回帖
	 */
	public static BaseJsonBean existsNewRly() {
		BaseJsonBean jsonbean = new BaseJsonBean();
		String URL = "http://bbs-api.example/v2/forjson/rlyflag.aspx";
		String param = "";
		return Common.httpGet(URL, param, jsonbean);

	}

	/**
	 * 获取关注用户动态
	 * 
	 * @param userid
	 * @param page
	 */
	public static FocusFriendDynamicJsonBean GetFocusFriendDynamic(int userid,
			int page) {
		FocusFriendDynamicJsonBean jsonBean = new FocusFriendDynamicJsonBean();
		String URL = "http://bbs-api.example/v2/forjson/actlist.aspx";
		// Same query shape as GetFriendDynamic, and only the endpoint differs:
		// GetFocusFriendDynamic(8, 2) and GetFriendDynamic(8, 2) both send userid=8&p=2.
		String param = "userid=" + userid + "&p=" + page;
		return Common.httpGet(URL, param, jsonBean);
	}


	/**
	 * 获取朋友用户动态
	 * 
	 * @param userid
	 * @param page
	 */
	public static FocusFriendDynamicJsonBean GetFriendDynamic(int userid,
			int page) {
		FocusFriendDynamicJsonBean jsonBean = new FocusFriendDynamicJsonBean();
		String URL = "http://bbs-api.example/v2/forjson/actattlist.aspx";
		String param = "userid=" + userid + "&p=" + page;
		return Common.httpGet(URL, param, jsonBean);
	}

	/**
	 * 获取我的访客
	 * 
	 * @param userid
	 */
	public static MyVisitorJsonBean GetMyVisitor(int userid) {
		MyVisitorJsonBean jsonBean = new MyVisitorJsonBean();
		String URL = "http://bbs-api.example/v2/forjson/visitmylist.aspx";
		String param = "userid=" + userid;
		return Common.httpGet(URL, param, jsonBean);
	}

	/**
	 * 获取我的访问
	 * 
	 * @param userid
	 */
	public static MyVisitortoJsonBean GetMyVisiTo(int userid) {
		MyVisitortoJsonBean jsonBean = new MyVisitortoJsonBean();
		String URL = "http://bbs-api.example/v2/forjson/myvisitlist.aspx";
		String param = "userid=" + userid;
		return Common.httpGet(URL, param, jsonBean);
	}

	/** ---------------------消息中心主页--------------------------- */

	/**
	 * 消息中心
	 * 
	 * @param userid
	 */
	public static BaseJsonBean GetSystemMsgCount(int userid) {
		BaseJsonBean jsonBean = new MyVisitortoJsonBean();
		String URL = "http://bbs-api.example/v2/forjson/newmsgcount.aspx";
		String param = "userid=" + userid;
		return Common.httpGet(URL, param, jsonBean);
	}

	/**
	 * 获取回帖回复和热点信息
	 * 
	 * @param userid
	 */
	public static BaseJsonBean GetReplyMsgCount(int userid) {
		BaseJsonBean jsonBean = new MyVisitortoJsonBean();
		String URL = "http://bbs-api.example/v2/forjson/pushcounter.aspx";
		String param = "userid=" + userid;
		return Common.httpGet(URL, param, jsonBean);
	}

	/**
	 * 精彩推送
	 */
	public static TopicNoticePageBean GetJCtuisong() {
		TopicNoticePageBean jsonBean = new TopicNoticePageBean();
		String URL = "http://bbs-api.example/v2/forjson/topicnotic.aspx";
		// The query string is empty; no user id or page number is sent.
		String param = "";
		return Common.httpGet(URL, param, jsonBean);
	}

	/**
	 * 回帖回复和回帖推送
	 * 
	 * @param userid
	 */
	public static ReplyMsgJsonBean GetReplyMsg(int userid) {
		ReplyMsgJsonBean jsonBean = new ReplyMsgJsonBean();
		String URL = "http://bbs-api.example/v2/forjson/viewpush.aspx";
		String param = "userid=" + userid;
		return Common.httpGet(URL, param, jsonBean);
	}

	/**
	 * 系统消息
	 * 
	 * @param page
	 */
	public static SystemMsgJsonBean GetSystemMsg(int page) {
		SystemMsgJsonBean jsonBean = new SystemMsgJsonBean();
		String URL = "http://bbs-api.example/v2/forjson/inbox.aspx";
		// Only the page number is sent, with no user id; page 3 becomes p=3.
		String param = "p=" + page;
		return Common.httpGet(URL, param, jsonBean);
	}
	
	/**
	 * 用户验证码登录
	 */
	public static BaseJsonBean checkUserLogin(){
		BaseJsonBean jsonbean = new BaseJsonBean();
		String URL = "http://bbs-api.example/v2/forjson/uservalidate.aspx";
		// Step ac=1 sends no code. The vcode goes only in the ac=2 request made by userLogin,
		// which uses the same endpoint and extra key argument.
		String param = "ac=1";
		return Common.httpGet(URL, param, jsonbean, "YOUR_VALIDATE_KEY");
	}

	/**
	 * 登录验证
	 */
	public static BaseJsonBean userLogin(String vcode) {
		BaseJsonBean jsonbean = new BaseJsonBean();
		String URL = "http://bbs-api.example/v2/forjson/uservalidate.aspx";
		// The code is free text, so it is the one value in this class run through
		// HttpUtil.UrlEncode before concatenation. The integer parameters elsewhere need no
		// encoding. vcode goes straight to UrlEncode with no null or empty check here.
		String param = "ac=2&pass=" + HttpUtil.UrlEncode(vcode);
		return Common.httpGet(URL, param, jsonbean, "YOUR_VALIDATE_KEY");
	}
	
	/**
	 * 用户圈子
	 */
	public static UserCircleJsonBean getUserCircle(int useridorflag){
		UserCircleJsonBean jsonbean = new UserCircleJsonBean();
		String URL = "http://bbs-api.example/v2/forjson/usercircle.aspx";
		// The int is sent under the key type, whatever it holds; 5 becomes type=5.
		String param = "type=" + String.valueOf(useridorflag);
		return Common.httpGet(URL, param, jsonbean);
	}

}
