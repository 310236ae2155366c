/*
 * Wraps the forum server's JSON endpoints and two local database tables behind static methods.
 * Each request method builds a query string from its arguments, passes it with an endpoint URL and
 * a freshly constructed bean to Common.httpGet, and returns what comes back. Every method here
 * catches any exception, prints its stack trace and carries on, so value-returning methods give
 * back whatever bean they hold at that moment, usually the empty default, instead of raising an
 * error. The circle class lookup reads a local table before going to the network and stores a
 * successful response in it. The recently visited forum methods touch only the local
 * DBForumLastest table, and the circle membership check reads the static UserBean.userid.
 */
package com.solrano.lexunbbs.ado;

import android.content.Context;

import com.solrano.common.net.http.HttpUtil;
import com.solrano.common.user.UserBean;
import com.solrano.lexunbbs.bean.ForumBean;
import com.solrano.lexunbbs.db.DBCircleClass;
import com.solrano.lexunbbs.db.DBForumLastest;
import com.solrano.lexunbbs.jsonbean.BaseJsonBean;
import com.solrano.lexunbbs.jsonbean.CircleClassJsonBean;
import com.solrano.lexunbbs.jsonbean.FavforumJsonBean;
import com.solrano.lexunbbs.jsonbean.ForumClassTypeListJsonBean;
import com.solrano.lexunbbs.jsonbean.ForumJsonBean;
import com.solrano.lexunbbs.jsonbean.ForumTopicJsonBean;
import com.solrano.lexunbbs.jsonbean.TopicClassJsonBean;
import com.solrano.lexunbbs.jsonbean.ZtJsonBean;

public class ForumAdo {

	/**
	 * The four base parameters are always sent; orders is appended only when it equals 5, and any
	 * other value is left out. A non-zero classid adds orders=100 plus parentid, the same pair
	 * getForumSubClassTopicList sends. For example bid=3, page=1, pagesize=20, total=0, orders=5,
	 * classid=0 yields bid=3&p=1&pagesize=20&total=0&orders=5.
	 */
	public static ForumTopicJsonBean getImPamakTopicList(int bid, int page,
			int pagesize, int total, int orders, int classid) {
		ForumTopicJsonBean bean = new ForumTopicJsonBean();
		try {
			String url = "http://forum.example/v2/forjson/listwithfile.aspx";
			String param = "bid=" + String.valueOf(bid) + "&p="
					+ String.valueOf(page) + "&pagesize="
					+ String.valueOf(pagesize) + "&total="
					+ String.valueOf(total);

			if (orders == 5) {
				param += "&orders=" + String.valueOf(orders);
			}

			if (classid != 0) {
				param += "&orders=100&parentid=" + String.valueOf(classid);
			}

			// If httpGet throws, bean keeps the empty instance created above; otherwise the
			// returned object replaces it.
			bean = Common.httpGet(url, param, bean);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return bean;
	}

	/**
	 * Sends only bid, page, pagesize and total to list.aspx, with no ordering or filter parameter.
	 */
	public static ForumTopicJsonBean getForumTopicList(int bid, int page,
			int pagesize, int total) {
		ForumTopicJsonBean bean = new ForumTopicJsonBean();
		try {
			String url = "http://forum.example/v2/forjson/list.aspx";
			String param = "bid=" + String.valueOf(bid) + "&p="
					+ String.valueOf(page) + "&pagesize="
					+ String.valueOf(pagesize) + "&total="
					+ String.valueOf(total);
			bean = Common.httpGet(url, param, bean);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return bean;
	}

	/**
	 * Same endpoint as the four-argument overload, but orders is always appended after total,
	 * whatever its value.
	 */
	public static ForumTopicJsonBean getForumTopicList(int bid, int page,
			int pagesize, int total, int orders, Context context) {
		ForumTopicJsonBean bean = new ForumTopicJsonBean();
		try {
			String url = "http://forum.example/v2/forjson/list.aspx";
			String param = "bid=" + String.valueOf(bid) + "&p="
					+ String.valueOf(page) + "&pagesize="
					+ String.valueOf(pagesize) + "&total="
					+ String.valueOf(total) + "&orders=" + String.valueOf(orders);
			bean = Common.httpGet(url, param, bean);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return bean;
	}

	/**
	 * Sends the fixed orders=100 together with parentid, the same pair getImPamakTopicList appends
	 * for a non-zero classid.
	 */
	public static ForumTopicJsonBean getForumSubClassTopicList(int bid,
			int page, int pagesize, int total, int parentid) {
		ForumTopicJsonBean bean = new ForumTopicJsonBean();
		try {
			String url = "http://forum.example/v2/forjson/list.aspx";
			String param = "bid=" + String.valueOf(bid) + "&p="
					+ String.valueOf(page) + "&pagesize="
					+ String.valueOf(pagesize) + "&total="
					+ String.valueOf(total) + "&orders=100&parentid="
					+ String.valueOf(parentid);
			bean = Common.httpGet(url, param, bean);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return bean;
	}

	/**
	 * Filters list.aspx by ztid, always paired with the fixed orders=3.
	 */
	public static ForumTopicJsonBean getForumZtTopicList(int bid, int page,
			int pagesize, int total, int ztid) {
		ForumTopicJsonBean bean = new ForumTopicJsonBean();
		try {
			String url = "http://forum.example/v2/forjson/list.aspx";
			String param = "bid=" + String.valueOf(bid) + "&p="
					+ String.valueOf(page) + "&pagesize="
					+ String.valueOf(pagesize) + "&total="
					+ String.valueOf(total) + "&orders=3&ztid="
					+ String.valueOf(ztid);
			bean = Common.httpGet(url, param, bean);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return bean;
	}

	/**
	 * Forum list from bbslist.aspx keyed by cid, with the usual paging parameters.
	 */
	public static ForumJsonBean getCircleClassForumList(int cid, int page,
			int pagesize, int total) {
		ForumJsonBean bean = new ForumJsonBean();
		try {
			String url = "http://forum.example/v2/forjson/bbslist.aspx";
			String param = "cid=" + String.valueOf(cid) + "&p="
					+ String.valueOf(page) + "&pagesize="
					+ String.valueOf(pagesize) + "&total="
					+ String.valueOf(total);
			bean = Common.httpGet(url, param, bean);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return bean;
	}

	/**
	 * Same bbslist.aspx endpoint as getCircleClassForumList, but it sends typeid instead of cid
	 * and has no total parameter.
	 */
	public static ForumJsonBean getTop50ForumList(int typeid, int page,
			int pagesize) {
		ForumJsonBean bean = new ForumJsonBean();
		try {
			String url = "http://forum.example/v2/forjson/bbslist.aspx";
			String param = "p=" + String.valueOf(page) + "&pagesize="
					+ String.valueOf(pagesize) + "&typeid="
					+ String.valueOf(typeid);
			bean = Common.httpGet(url, param, bean);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return bean;
	}

	/**
	 * The search text is URL-encoded so spaces, ampersands or non-ASCII characters cannot split
	 * the query string; typeid is fixed at 1.
	 */
	public static ForumJsonBean getSearchForumList(String searchstr, int page,
			int pagesize, int total) {
		ForumJsonBean bean = new ForumJsonBean();
		try {
			String url = "http://forum.example/v2/forjson/search.aspx";
			String param = "typeid=1&p=" + String.valueOf(page) + "&pagesize="
					+ String.valueOf(pagesize) + "&total="
					+ String.valueOf(total) + "&searchstr="
					+ HttpUtil.UrlEncode(searchstr);
			bean = Common.httpGet(url, param, bean);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return bean;
	}

	/**
	 * Takes no arguments and sends an empty query string.
	 */
	public static ForumClassTypeListJsonBean getForumTypeClass() {
		ForumClassTypeListJsonBean bean = new ForumClassTypeListJsonBean();
		try {
			bean = Common.httpGet("http://forum.example/v2/forjson/bbsclass.aspx", "", bean);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return bean;
	}

	/**
	 * 获取圈子分类列表,，支持读取本地
	 * 
	 * @param context
	 * @return
	 */
	public static CircleClassJsonBean getCircleClass(Context context) {
		CircleClassJsonBean bean = new CircleClassJsonBean();
		try {
			DBCircleClass circleClasslist = new DBCircleClass(context);

			// A non-empty list from the local table is returned at once, with no network request.
			bean.list = circleClasslist.select();
			if (bean.list != null && bean.list.size() > 0) {
				return bean;
			}

			// Reached only when the local table gave a null or empty list; the bean returned by
			// httpGet replaces the one that held that list.
			bean = Common.httpGet("http://forum.example/v2/forjson/circleclass.aspx", "", bean);
			// Only a response with result 1 and a non-null list is written to the table, so a
			// failed response is returned but not stored and the next call tries the network
			// again.
			if (bean != null && bean.list != null && bean.result == 1) {
				circleClasslist.insertAll(bean.list);
			}
		} catch (Exception e) {
			// An exception leaves bean as it was at that point: the locally read list if the
			// select or request threw, or the network bean if the insert threw.
			e.printStackTrace();
		}
		return bean;
	}

	/**
	 * Topic class list for one forum from bbslistclass.aspx, keyed by bid.
	 */
	public static TopicClassJsonBean getForumClassList(int bid) {
		TopicClassJsonBean bean = new TopicClassJsonBean();
		try {
			String url = "http://forum.example/v2/forjson/bbslistclass.aspx";
			String param = "bid=" + String.valueOf(bid);
			bean = Common.httpGet(url, param, bean);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return bean;
	}

	/**
	 * Zt list for one forum from listzt.aspx, keyed by bid.
	 */
	public static ZtJsonBean getZtList(int bid) {
		ZtJsonBean bean = new ZtJsonBean();
		try {
			String url = "http://forum.example/v2/forjson/listzt.aspx";
			String param = "bid=" + String.valueOf(bid);
			bean = Common.httpGet(url, param, bean);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return bean;
	}

	/**
	 * Each of the three area strings is URL-encoded on its own before being joined as area1, area2
	 * and area3.
	 */
	public static BaseJsonBean getBidByArea(String area1, String area2,
			String area3) {
		BaseJsonBean bean = new BaseJsonBean();
		try {
			String url = "http://forum.example/v2/forjson/bidbycity.aspx";
			String param = "area1=" + HttpUtil.UrlEncode(area1) + "&area2="
					+ HttpUtil.UrlEncode(area2) + "&area3="
					+ HttpUtil.UrlEncode(area3);
			bean = Common.httpGet(url, param, bean);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return bean;
	}

	/**
	 * Unlike the other requests, this returns only the int result field of the response, not the
	 * bean.
	 */
	public static int getOnlineTotal(int bid) {
		BaseJsonBean bean = new BaseJsonBean();
		try {
			String url = "http://forum.example/v2/forjson/online.aspx";
			String param = "bid=" + String.valueOf(bid);
			BaseJsonBean parsed = Common.httpGet(url, param, bean);
			// A null response is ignored so result is read from the default instance; after an
			// exception or a null response the method returns the result of a freshly constructed
			// BaseJsonBean.
			if (parsed != null) {
				bean = parsed;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return bean.result;
	}

	/**
	 * bname is URL-encoded; cid and bid are sent as plain numbers.
	 */
	public static ForumJsonBean getNavigator(int cid, int bid, String bname){
		ForumJsonBean bean = new ForumJsonBean();
		try {
			String url = "http://forum.example/v2/forjson/navigator.aspx";
			String param = "cid=" + String.valueOf(cid) + "&bid="
					+ String.valueOf(bid) + "&bname=" + HttpUtil.UrlEncode(bname);
			bean = Common.httpGet(url, param, bean);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return bean;
	}

	// ////////////////////////////////本地操作

	public static void addLastestVisitForum(ForumBean bean, int userid,
			Context context) {
		try {
			// A new DBForumLastest helper is built from the context on each call; an insert
			// failure is printed and swallowed, so the caller gets no signal.
			DBForumLastest lastestDb = new DBForumLastest(context);
			lastestDb.insert(bean, userid);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static ForumJsonBean getLastestVisitForum(int userid, Context context) {
		ForumJsonBean bean = new ForumJsonBean();
		try {
			DBForumLastest lastestDb = new DBForumLastest(context);
			// Entries are selected by userid; if the query throws, list stays as the constructor
			// left it.
			bean.list = lastestDb.select(userid);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return bean;
	}

	public static void clearAllLastestVisitForum(Context context) {
		try {
			DBForumLastest lastestDb = new DBForumLastest(context);
			// No user id is passed here, unlike insert and select.
			lastestDb.deleteAll();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * 检查是否加入了论坛
	 * @param bid
	 * @return
	 */
	public static BaseJsonBean checkIsJoinForum(int bid){
		BaseJsonBean bean = new BaseJsonBean();
		try {
			// bid is concatenated directly into the query string.
			String param = "bid=" + bid;
			String url = "http://forum.example/v2/forjson/isfavforum.aspx";
			bean = Common.httpGet(url, param, bean);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return bean;
	}
	
	/**
	 * 加入论坛
	 * @param bid
	 * @return
	 */
	public static BaseJsonBean addFavForum(int bid, String bname){
		BaseJsonBean bean = new BaseJsonBean();
		try {
			String url = "http://forum.example/v2/forjson/favforum.aspx";
			// favforum.aspx serves join, leave and list in this class, chosen by actype 1, 2 and
			// 3; only the join also carries bname, URL-encoded.
			String param = "actype=1&bid=" + String.valueOf(bid) + "&bname=" + HttpUtil.UrlEncode(bname);
			bean = Common.httpGet(url, param, bean);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return bean;
	}
	
	/**
	 * 退出论坛
	 * @param bid
	 * @return
	 */
	public static BaseJsonBean delFavForum(int bid){
		BaseJsonBean bean = new BaseJsonBean();
		try {
			String url = "http://forum.example/v2/forjson/favforum.aspx";
			// actype=2 with only bid, no forum name.
			String param = "actype=2&bid=" + String.valueOf(bid);
			bean = Common.httpGet(url, param, bean);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return bean;
	}
	
	/**
	 * 加入的论坛列表
	 * @return
	 */
	public static FavforumJsonBean getFavForumList(){
		FavforumJsonBean bean = new FavforumJsonBean();
		try {
			String url = "http://forum.example/v2/forjson/favforum.aspx";
			// actype=3 with no forum id at all.
			String param = "actype=3";
			bean = Common.httpGet(url, param, bean);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return bean;
	}
	
	/**
	 * 加入圈子
	 * @param circleid
	 * @return
	 */
	public static BaseJsonBean joinCircle(int circleid){
		BaseJsonBean bean = new BaseJsonBean();
		try {
			// Only circleid is sent; no user id is added here, unlike checkIsJoinCircle.
			String param = "circleid=" + circleid;
			String url = "http://forum.example/v2/forjson/joincircle.aspx";
			bean = Common.httpGet(url, param, bean);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return bean;
	}
	
	/**
	 * 检查是否加入了圈子
	 * @param circleid
	 * @return
	 */
	public static BaseJsonBean checkIsJoinCircle(int circleid){
		BaseJsonBean bean = new BaseJsonBean();
		try {
			// The static UserBean.userid is read at call time, so the value sent is whatever that
			// field holds when this runs.
			String param = "circleid=" + circleid + "&userid=" + UserBean.userid;
			String url = "http://forum.example/v2/forjson/checkcircle.aspx";
			bean = Common.httpGet(url, param, bean);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return bean;
	}
}
