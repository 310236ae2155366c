/*
 * Wraps the forum service's reply endpoints as static calls. Each method turns its arguments into
 * a query string, sends it to one fixed endpoint through Common's GET or POST helper, and returns
 * the bean that helper gives back. No state is kept between calls, so they can be made in any
 * order. Free text is passed through HttpUtil.UrlEncode, while numbers are appended as decimal
 * strings. writerly.aspx and replypost.aspx each serve two operations, which differ only by an fid
 * or ac value in the query.
 */
package com.solrano.lexunbbs.ado;

import com.solrano.common.net.http.HttpUtil;
import com.solrano.lexunbbs.jsonbean.BaseJsonBean;
import com.solrano.lexunbbs.jsonbean.TopicRlyJsonBean;
import com.solrano.lexunbbs.jsonbean.TopicRlyMoreJsonBean;
import com.solrano.lexunbbs.jsonbean.TopicRlyResultJsonBean;

public class ReplyAdo {
	/**
	 * The method keeps no paging state, so the caller must supply prevpage and prevkeyid on every
	 * call. The page argument is sent under the key p. For id=5, bid=2 and page=1 the query begins
	 * "id=5&bid=2&p=1&pagesize=".
	 */
	public static TopicRlyJsonBean getReplyList(int id, int bid, int page,
			int pagesize, int ordertype, int rlyrid, int islouzhu,
			int prevpage, int prevkeyid) {
		TopicRlyJsonBean bean = new TopicRlyJsonBean();
		String url = "http://bbs.forum.example/v2/forjson/rlylist.aspx";
		String param = "id=" + String.valueOf(id) + "&bid=" + String.valueOf(bid)
				+ "&p=" + String.valueOf(page) + "&pagesize="
				+ String.valueOf(pagesize) + "&ordertype="
				+ String.valueOf(ordertype) + "&rlyrid=" + String.valueOf(rlyrid)
				+ "&islouzhu=" + String.valueOf(islouzhu) + "&prevpage="
				+ String.valueOf(prevpage) + "&prevkeyid=" + String.valueOf(prevkeyid);

		// A fresh bean is handed to the helper, and the helper's return value replaces it. The
		// caller therefore receives whatever Common.httpGet returns, not necessarily this
		// instance.
		bean = Common.httpGet(url, param, bean);
		return bean;
	}
	
	
	/**
	 * Sent by POST. content, userip and actpath are URL-encoded, so an & or = inside them stays
	 * inside their values. quoterid is a long and goes out as plain digits.
	 */
	public static TopicRlyResultJsonBean doReply(int id,int bid,int fid,String content,long quoterid,String userip,int bflag,String actpath){
		TopicRlyResultJsonBean bean=new TopicRlyResultJsonBean();
		String url="http://bbs.forum.example/v2/forjson/writerly.aspx";
		String param="id="+String.valueOf(id)+"&bid="+String.valueOf(bid)+"&fid="+String.valueOf(fid)
				+"&quoterid="+String.valueOf(quoterid)
				+"&content="+HttpUtil.UrlEncode(content)+"&userip="+HttpUtil.UrlEncode(userip)
				+"&bflag="+String.valueOf(bflag)+"&actpath="+HttpUtil.UrlEncode(actpath);
		System.out.println("回复的参数为+"+param);
		bean=Common.httpPost(url, param, bean);
		return bean;						
	}
	
	public static TopicRlyMoreJsonBean showMoreRlyList(int id,long rlyid,int bid){
		TopicRlyMoreJsonBean bean=new TopicRlyMoreJsonBean();
		String url="http://bbs.forum.example/v2/forjson/rlylistmore.aspx";
		String param="id="+String.valueOf(id)+"&rid="+String.valueOf(rlyid)+"&bid="+String.valueOf(bid);
		bean=Common.httpPost(url, param, bean);
		return bean;
	}
	
	public static TopicRlyResultJsonBean doQuestionAward(int id,long rlyid,long stone){
		TopicRlyResultJsonBean bean=new TopicRlyResultJsonBean();
		String url="http://bbs.forum.example/v2/forjson/writerly.aspx";
		// Uses the same writerly.aspx endpoint as doReply, but with fid fixed at 4 and sent by
		// GET. For id=10, rlyid=3 and stone=50 the query is "fid=4&id=10&rid=3&stone=50".
		String param="fid=4&id="+String.valueOf(id)+"&rid="+String.valueOf(rlyid)+"&stone="+String.valueOf(stone);
		bean=Common.httpGet(url, param, bean);
		return bean;
	}
	
	/***
	 * 用户自己在bbs里删除自己的回帖
	* @Title: removeReply 
	* @param userid 用户id
	* @return BaseJsonBean
	 */
	public static BaseJsonBean removeReply(int userid){
		BaseJsonBean bean=new BaseJsonBean();
		String url="http://bbs.forum.example/v2/forjson/removereply.aspx";
		String param="userid="+String.valueOf(userid);
		return Common.httpGet(url, param, bean);
	}
	
	/***
	 * 删除回复
	* @Title: deleteRly 
	* @param id 主贴id
	* @param rid 回复id
	* @return BaseJsonBean
	 */
	public static BaseJsonBean deleteRly(int id,long rid){
		BaseJsonBean bean=new BaseJsonBean();
		String url="http://bbs.forum.example/v2/forjson/replypost.aspx";
		// The int 1 concatenates to "ac=1", which selects this operation on replypost.aspx;
		// setRlyGood sends ac=2 to the same endpoint. Both use the four-argument httpGet overload.
		String param="ac="+1+"&id="+String.valueOf(id)+"&rid="+String.valueOf(rid);
		return Common.httpGet(url, param, bean, "YOUR_PRIVATE_KEY");
	}
	
	/***
	 * 设置回复加精或取消加精
	* @Title: setRlyGood 
	* @param id 主贴id
	* @param rid 回复id
	* @param isgood 是否精贴
	* @return BaseJsonBean
	 */
	public static BaseJsonBean setRlyGood(int id,long rid,int isgood){
		BaseJsonBean bean=new BaseJsonBean();
		String url="http://bbs.forum.example/v2/forjson/replypost.aspx";
		// isgood is sent exactly as given, with no range check in this method.
		String param="ac="+2+"&id="+String.valueOf(id)+"&rid="+String.valueOf(rid)+"&isgood="+String.valueOf(isgood);
		return Common.httpGet(url, param, bean, "YOUR_PRIVATE_KEY");
	}
}
