/*
 * Builds query strings for forum-management requests and hands each one, with a fresh result bean
 * of the expected type, to Common.httpGet, returning whatever that call returns. Requests go to
 * two endpoints: bwedit.aspx, where the ac value picks an edit or lookup, and bwlist.aspx, which
 * has its own separate ac numbering for listings. Under bwedit.aspx, ac=9 is a group of settings,
 * and suboptype 1 to 13 picks which setting changes. Every bwedit.aspx call adds a token as a
 * fourth argument, and every bwlist.aspx call uses the three-argument form. All methods are static
 * and share no state, so they can be called in any order.
 */
package com.solrano.lexunbbs.ado;

import com.solrano.common.net.http.HttpUtil;
import com.solrano.lexunbbs.jsonbean.BaseJsonBean;
import com.solrano.lexunbbs.jsonbean.TbLogJsonBean;
import com.solrano.lexunbbs.jsonbean.TbidAlignJsonBean;
import com.solrano.lexunbbs.jsonbean.TbidAllInfoJsonBean;
import com.solrano.lexunbbs.jsonbean.TbidBlackUserIdJsonBean;
import com.solrano.lexunbbs.jsonbean.TbidIndexJsonBean;
import com.solrano.lexunbbs.jsonbean.TbidInfoJsonBean;
import com.solrano.lexunbbs.jsonbean.TbidManagerHistoryListJsonBean;
import com.solrano.lexunbbs.jsonbean.TbidManagerJsonBean;
import com.solrano.lexunbbs.jsonbean.TbidOnlineJsonBean;
import com.solrano.lexunbbs.jsonbean.TbidRankLogListJsonBean;
import com.solrano.lexunbbs.jsonbean.TopicListJsonBean;

/**
 * 论坛管理数据操作类
 *
 */
public class BwEditAdo {

	/**
	 * 设置版主
	 * @param bid
	 * @param setuserid
	 * @return
	 */
	public static BaseJsonBean addBz(int bid,int setuserid){
		// The empty bean only tells Common.httpGet which result type to produce, and the caller
		// gets httpGet's return value.
		BaseJsonBean json = new BaseJsonBean();
		String url = "http://forum.example/v2/forjson/bwedit.aspx";
		// Numbers are appended as plain decimal text with no encoding; bid=12, setuserid=34 gives
		// "ac=1&bid=12&setuserid=34".
		String param = "ac=1&bid="+String.valueOf(bid)+
				"&setuserid="+ String.valueOf(setuserid);
		// Writes a fixed line to standard output on every call, before the request is sent.
		System.out.println("任务执行");
		// Every bwedit.aspx method sends this same token string, while the bwlist.aspx methods
		// below send none.
		String token="YOUR_REQUEST_KEY";
		return  Common.httpGet(url, param, json, token);		
	}
	
	/**
	 * 取消版主
	 * @param bid
	 * @param setuserid
	 * @param memo
	 * @return
	 */
	public static BaseJsonBean deleteBz(int bid,int setuserid,String memo){
		BaseJsonBean json = new BaseJsonBean();
		String url = "http://forum.example/v2/forjson/bwedit.aspx";
		// Free text is URL-encoded so that spaces, '&' or '=' in the note cannot split or add
		// query pairs; the integer ids need no encoding.
		String param = "ac=2&bid="+String.valueOf(bid)+
				"&setuserid="+ String.valueOf(setuserid)+
				"&memo="+HttpUtil.UrlEncode(memo);
		String token="YOUR_REQUEST_KEY";
		return  Common.httpGet(url, param, json, token);		
	}
	
	/**
	 * 添加明星版主
	 * @param bid
	 * @param setuserid
	 * @param descr
	 * @param actpath
	 * @return
	 */
	public static BaseJsonBean addCelebrity(int bid,int setuserid,String descr,String actpath){
		BaseJsonBean json = new BaseJsonBean();
		String url = "http://forum.example/v2/forjson/bwedit.aspx";
		// Both text fields are encoded separately, and the integer ids are appended unchanged.
		String param = "ac=3&bid="+String.valueOf(bid)+
				"&setuserid="+ String.valueOf(setuserid)+
				"&descr="+HttpUtil.UrlEncode(descr)+
				"&actpath="+HttpUtil.UrlEncode(actpath);
		String token="YOUR_REQUEST_KEY";
		return  Common.httpGet(url, param, json, token);
	}
	
	/**
	 * 删除明星版主
	 * @param bid
	 * @param rid
	 * @return
	 */
	public static BaseJsonBean deleteCeleBrity(int bid,int rid){
		BaseJsonBean json = new BaseJsonBean();
		String url = "http://forum.example/v2/forjson/bwedit.aspx";
		// Removal is keyed by rid, not by the user id that addCelebrity sends, and uses ac=14
		// rather than the code after 3.
		String param = "ac=14&rid="+String.valueOf(rid)+
				"&bid="+ String.valueOf(bid);
		String token="YOUR_REQUEST_KEY";
		return  Common.httpGet(url, param, json, token);
	}
	
	/**
	 * 添加临时版主
	 * @param bid
	 * @param setuserid
	 * @return
	 */
	public static BaseJsonBean addTempBz(int bid,int setuserid){
		BaseJsonBean json = new BaseJsonBean();
		String url = "http://forum.example/v2/forjson/bwedit.aspx";
		// ac=4 adds and ac=5 removes, and both send exactly bid and setuserid.
		String param = "ac=4&bid="+String.valueOf(bid)+
				"&setuserid="+ String.valueOf(setuserid);
		String token="YOUR_REQUEST_KEY";
		return  Common.httpGet(url, param, json, token);		
	}

	/**
	 * 取消临时版主
	 * @param bid
	 * @param setuserid
	 * @return
	 */
	public static BaseJsonBean deleteTempBz(int bid,int setuserid){
		BaseJsonBean json = new BaseJsonBean();
		String url = "http://forum.example/v2/forjson/bwedit.aspx";
		// The parameters match addTempBz; only the ac value separates removal from adding.
		String param = "ac=5&bid="+String.valueOf(bid)+
				"&setuserid="+ String.valueOf(setuserid);
		String token="YOUR_REQUEST_KEY";
		return  Common.httpGet(url, param, json, token);		
	}	
	
	/**
	 * 添加防刷屏
	 * @param bid
	 * @param setuserid
	 * @param memo
	 * @return
	 */
	public static BaseJsonBean addGuest(int bid,int setuserid,String memo){
		BaseJsonBean json = new BaseJsonBean();
		String url = "http://forum.example/v2/forjson/bwedit.aspx";
		// ac=6 and ac=7 form a pair, and both require a memo that is URL-encoded.
		String param = "ac=6&bid="+String.valueOf(bid)+
				"&setuserid="+ String.valueOf(setuserid)+
				"&memo="+HttpUtil.UrlEncode(memo);
		String token="YOUR_REQUEST_KEY";
		return  Common.httpGet(url, param, json, token);		
	}
	
	/**
	 * 取消防刷屏
	 * @param bid
	 * @param setuserid
	 * @param memo
	 * @return
	 */
	public static BaseJsonBean deleteGuest(int bid,int setuserid,String memo){
		BaseJsonBean json = new BaseJsonBean();
		String url = "http://forum.example/v2/forjson/bwedit.aspx";
		String param = "ac=7&bid="+String.valueOf(bid)+
				"&setuserid="+ String.valueOf(setuserid)+
				"&memo="+HttpUtil.UrlEncode(memo);
		String token="YOUR_REQUEST_KEY";
		return  Common.httpGet(url, param, json, token);			
	}	
	
	/**
	 * 添加联盟
	 * @param bid
	 * @param abid
	 * @param abname
	 * @param seqno
	 * @return
	 */
	public static BaseJsonBean addUnion(int bid,int abid,String abname,int seqno){
		BaseJsonBean json = new BaseJsonBean();
		String url = "http://forum.example/v2/forjson/bwedit.aspx";
		// bid=5, abid=9, abname "Tech", seqno=2 gives "ac=8&bid=5&abid=9&abname=Tech&seqno=2".
		String param = "ac=8&bid="+String.valueOf(bid)+
				"&abid="+ String.valueOf(abid)+
				"&abname="+HttpUtil.UrlEncode(abname)+
				"&seqno="+String.valueOf(seqno);
		String token="YOUR_REQUEST_KEY";
		return  Common.httpGet(url, param, json, token);			
	}
	
	/**
	 * 删除联盟
	 * @param bid
	 * @param itemno联盟编号
	 * @return
	 */
	public static BaseJsonBean deleteUnion(int bid,int itemno){
		BaseJsonBean json = new BaseJsonBean();
		String url = "http://forum.example/v2/forjson/bwedit.aspx";
		// Deletion uses ac=15 and is keyed by itemno, not by the abid that addUnion sends.
		String param = "ac=15&bid="+String.valueOf(bid)+
				"&itemno="+String.valueOf(itemno);
		String token="YOUR_REQUEST_KEY";
		return  Common.httpGet(url, param, json, token);		
	}
	
	/**
	 * 设置论坛LOGO
	 * @param bid
	 * @param optypes
	 * @param logofile
	 * @return
	 */
	public static BaseJsonBean setBbsLogo(int bid,int optypes,String logofile){
		BaseJsonBean json = new BaseJsonBean();
		String url = "http://forum.example/v2/forjson/bwedit.aspx";
		// suboptype=1 is the first of the ac=9 settings; optypes goes as a number and the logo
		// file name is encoded.
		String param = "ac=9&suboptype=1&bid="+String.valueOf(bid)+
				"&optypes="+ String.valueOf(optypes) +
				"&logofile="+HttpUtil.UrlEncode(logofile);
		String token="YOUR_REQUEST_KEY";
		return  Common.httpGet(url, param, json, token);				
	}
	
	
	/**
	 * 设置论坛宣言
	 * @param bid
	 * @param say
	 * @return
	 */
	public static BaseJsonBean setBbsSay(int bid,String say){
		BaseJsonBean json = new BaseJsonBean();
		String url = "http://forum.example/v2/forjson/bwedit.aspx";
		// suboptype=2 carries the declaration text under the key say, which is encoded.
		String param = "ac=9&suboptype=2&bid="+String.valueOf(bid)+
				"&say="+HttpUtil.UrlEncode(say);
		String token="YOUR_REQUEST_KEY";
		return  Common.httpGet(url, param, json, token);	
	}
	
	
	/**
	 * 设置论坛字数
	 * @param bid
	 * @param textnum
	 * @return
	 */
	public static BaseJsonBean setBbsWords(int bid,int textnum){
		BaseJsonBean json = new BaseJsonBean();
		String url = "http://forum.example/v2/forjson/bwedit.aspx";
		// suboptype=3 sends textnum unchecked, so zero or negative values reach the server as
		// written.
		String param = "ac=9&suboptype=3&bid="+String.valueOf(bid)+
				"&textnum="+ String.valueOf(textnum);
		String token="YOUR_REQUEST_KEY";
		return  Common.httpGet(url, param, json, token);			
	}	
	
	/**
	 * 设置论坛是否显示logo
	 * @param bid
	 * @param isshow
	 * @return
	 */
	public static BaseJsonBean updateIsShowLogo(int bid,int isshow){
		BaseJsonBean json = new BaseJsonBean();
		String url = "http://forum.example/v2/forjson/bwedit.aspx";
		// Settings 4 to 12 all send their value under the key isshow, whatever the setting means;
		// here suboptype=4 is logo visibility.
		String param = "ac=9&suboptype=4&bid="+String.valueOf(bid)+
				"&isshow="+ String.valueOf(isshow);
		String token="YOUR_REQUEST_KEY";
		return  Common.httpGet(url, param, json, token);			
	}
	
	
	/**
	 * 设置论坛是否显示宣言
	 * @param bid
	 * @param isshow
	 * @return
	 */
	public static BaseJsonBean updateIsShowSay(int bid,int isshow){
		BaseJsonBean json = new BaseJsonBean();
		String url = "http://forum.example/v2/forjson/bwedit.aspx";
		// suboptype=5 is the declaration-visibility switch, sent with the same isshow key.
		String param = "ac=9&suboptype=5&bid="+String.valueOf(bid)+
				"&isshow="+ String.valueOf(isshow);
		String token="YOUR_REQUEST_KEY";
		return  Common.httpGet(url, param, json, token);			
	}
	
	/**
	 * 更改是否显示在线用户
	 * @param bid
	 * @param isshow
	 * @return
	 */
	public static BaseJsonBean updateShowOnline(int bid,int isshow){
		BaseJsonBean json = new BaseJsonBean();
		String url = "http://forum.example/v2/forjson/bwedit.aspx";
		// suboptype=6 controls the online-user display.
		String param = "ac=9&suboptype=6&bid="+String.valueOf(bid)+
				"&isshow="+ String.valueOf(isshow);
		String token="YOUR_REQUEST_KEY";
		return  Common.httpGet(url, param, json, token);			
	}
	
	
	/**
	 * 更改论坛帖子是否显示回复
	 * @param bid
	 * @param isshow
	 * @return
	 */
	public static BaseJsonBean updateShowRly(int bid,int isshow){
		BaseJsonBean json = new BaseJsonBean();
		String url = "http://forum.example/v2/forjson/bwedit.aspx";
		// suboptype=7 controls reply display on posts.
		String param = "ac=9&suboptype=7&bid="+String.valueOf(bid)+
				"&isshow="+ String.valueOf(isshow);
		String token="YOUR_REQUEST_KEY";
		return  Common.httpGet(url, param, json, token);			
	}
	
	
	/**
	 * 更改网页是否被允许链接
	 * @param bid
	 * @param isshow
	 * @return
	 */
	public static BaseJsonBean updateIsLink(int bid,int isshow){
		BaseJsonBean json = new BaseJsonBean();
		String url = "http://forum.example/v2/forjson/bwedit.aspx";
		// suboptype=8 reuses isshow for the link permission, though the value means allowed, not
		// shown.
		String param = "ac=9&suboptype=8&bid="+String.valueOf(bid)+
				"&isshow="+ String.valueOf(isshow);
		String token="YOUR_REQUEST_KEY";
		return  Common.httpGet(url, param, json, token);			
	}	
	
	
	
	/**
	 * 更改是否允许匿名访问
	 * @param bid
	 * @param isshow
	 * @return
	 */
	public static BaseJsonBean updateAllowAnonymous(int bid,int isshow){
		BaseJsonBean json = new BaseJsonBean();
		String url = "http://forum.example/v2/forjson/bwedit.aspx";
		// suboptype=9 covers anonymous access.
		String param = "ac=9&suboptype=9&bid="+String.valueOf(bid)+
				"&isshow="+ String.valueOf(isshow);
		String token="YOUR_REQUEST_KEY";
		return  Common.httpGet(url, param, json, token);			
	}

	/**
	 * 更改论坛手签
	 * @param bid
	 * @param isshow
	 * @return
	 */
	public static BaseJsonBean updateAllowHand(int bid,int isshow){
		BaseJsonBean json = new BaseJsonBean();
		String url = "http://forum.example/v2/forjson/bwedit.aspx";
		// suboptype=10 covers the hand-signature setting.
		String param = "ac=9&suboptype=10&bid="+String.valueOf(bid)+
				"&isshow="+ String.valueOf(isshow);
		String token="YOUR_REQUEST_KEY";
		return  Common.httpGet(url, param, json, token);			
	}
	
	
	/**
	 * 更改论坛是否允许发表
	 * @param bid
	 * @param isshow
	 * @return
	 */
	public static BaseJsonBean updateAllowWrite(int bid,int isshow){
		BaseJsonBean json = new BaseJsonBean();
		String url = "http://forum.example/v2/forjson/bwedit.aspx";
		// suboptype=11 covers permission to post.
		String param = "ac=9&suboptype=11&bid="+String.valueOf(bid)+
				"&isshow="+ String.valueOf(isshow);
		String token="YOUR_REQUEST_KEY";
		return  Common.httpGet(url, param, json, token);			
	}
	
	/**
	 * 更改论坛是否允许回复
	 * @param bid
	 * @param isshow
	 * @return
	 */
	public static BaseJsonBean updateAllowRly(int bid,int isshow){
		BaseJsonBean json = new BaseJsonBean();
		String url = "http://forum.example/v2/forjson/bwedit.aspx";
		// suboptype=12 covers permission to reply, the last setting sent under isshow.
		String param = "ac=9&suboptype=12&bid="+String.valueOf(bid)+
				"&isshow="+ String.valueOf(isshow);
		String token="YOUR_REQUEST_KEY";
		return  Common.httpGet(url, param, json, token);			
	}
	
	
	/**
	 * 更改论坛的公开度
	 * @param bid
	 * @param btype
	 * @return
	 */
	public static BaseJsonBean updateBtype(int bid,int btype){
		BaseJsonBean json = new BaseJsonBean();
		String url = "http://forum.example/v2/forjson/bwedit.aspx";
		// suboptype=13 is the only setting in the group that sends its value under btype instead
		// of isshow.
		String param = "ac=9&suboptype=13&bid="+String.valueOf(bid)+
				"&btype="+ String.valueOf(btype);
		String token="YOUR_REQUEST_KEY";
		return  Common.httpGet(url, param, json, token);			
	}
	
	
	
	
	/**
	 * 恢复回收站帖子整合
	 * @param searchstr
	 * @param seatchtype
	 * @param bid
	 * @param page
	 * @param pagesize
	 * @return
	 */
	public static TopicListJsonBean restoreTopicList(String searchstr,int seatchtype,int bid,int page,int pagesize){
		// A list bean is used here because this call returns deleted topics, not a plain status.
		TopicListJsonBean json = new TopicListJsonBean();
		String url = "http://forum.example/v2/forjson/bwedit.aspx";
		// page=2, pagesize=20, searchstr "x", bid=7, seatchtype=1 gives
		// "ac=10&p=2&pagesize=20&searchstr=x&bid=7&seatchtype=1"; the key is spelled seatchtype
		// and must stay that way to match the request.
		String param = "ac=10&p="+String.valueOf(page)+"&pagesize="+String.valueOf(pagesize)+
				"&searchstr="+HttpUtil.UrlEncode(searchstr)+
				"&bid="+String.valueOf(bid)+"&seatchtype="+seatchtype;
		// The token is written inline here instead of through a local variable, but the string is
		// the same.
		json= Common.httpGet(url, param, json, "YOUR_REQUEST_KEY");
		return json;
	}
	
	/**
	 * Id恢复回收站帖子
	 * @param bid
	 * @param delid
	 * @param delbid
	 * @return
	 */
	public static BaseJsonBean restoreTopicById(int bid,int delid,int delbid){
		BaseJsonBean json = new BaseJsonBean();
		String url = "http://forum.example/v2/forjson/bwedit.aspx";
		// Restoring a topic needs delbid as well as delid, unlike restoreRlyById below.
		String param = "ac=11&bid="+String.valueOf(bid)+
				"&delid="+String.valueOf(delid) +
				"&delbid="+String.valueOf(delbid);
		String token="YOUR_REQUEST_KEY";
		return  Common.httpGet(url, param, json, token);			
	}
	
	
	/**
	 * id恢复回收站回复
	 * @param bid
	 * @param delid
	 * @return
	 */
	public static BaseJsonBean restoreRlyById(int bid,int delid){
		BaseJsonBean json = new BaseJsonBean();
		String url = "http://forum.example/v2/forjson/bwedit.aspx";
		// Restoring a reply sends only bid and delid.
		String param = "ac=12&bid="+String.valueOf(bid)+
				"&delid="+String.valueOf(delid);
		String token="YOUR_REQUEST_KEY";
		return  Common.httpGet(url, param, json, token);			
	}
	
	/**
	 * 论坛日志管理
	 * @param bid
	 * @param userid
	 * @param subtypes
	 * @param page
	 * @param pagesize
	 * @return
	 */
	public static TbLogJsonBean showBbsLog(int bid,int userid,int subtypes,int page,int pagesize){
		TbLogJsonBean json = new TbLogJsonBean();
		// Requests now go to bwlist.aspx, whose ac codes start again at 1 and do not match the
		// bwedit.aspx codes.
		String url = "http://forum.example/v2/forjson/bwlist.aspx";
		// bid is joined without String.valueOf, which gives the same text for an int.
		String param="ac=1&bid="+bid+
				"&p="+String.valueOf(page)+
				"&pagesize="+String.valueOf(pagesize)+
				"&userid="+String.valueOf(userid)+
				"&subtypes="+String.valueOf(subtypes);
		// The three-argument overload is used, so no token is sent.
		json=Common.httpGet(url, param, json);
		return json;
	}
	
	/**
	 * 论坛版主管理历史
	 * @param bid
	 * @param page
	 * @param pagesize
	 * @return
	 */
	public static TbidManagerHistoryListJsonBean showBbsbzHis(int bid,int page,int pagesize){
		TbidManagerHistoryListJsonBean json = new TbidManagerHistoryListJsonBean();
		String url = "http://forum.example/v2/forjson/bwlist.aspx";
		// Paging uses the same p and pagesize keys as the other list calls.
		String param="ac=2&bid="+bid+"&p="+String.valueOf(page)+"&pagesize="+String.valueOf(pagesize);
		json = Common.httpGet(url, param, json);
		return json;
	}
	
	
	/**
	 * 论坛排名修改日志
	 * @param bid
	 * @param page
	 * @param pagesize
	 * @return
	 */
	public static TbidRankLogListJsonBean showBBSRankLog(int bid,int page,int pagesize){
		TbidRankLogListJsonBean json = new TbidRankLogListJsonBean();
		String url = "http://forum.example/v2/forjson/bwlist.aspx";
		String param="ac=3&bid="+bid+"&p="+String.valueOf(page)+"&pagesize="+String.valueOf(pagesize);
		json = Common.httpGet(url, param, json);
		// Prints the forum id after the request returns, whether or not it succeeded.
		System.out.println("论坛id"+bid);
		return json;
	}
	
	/**
	 * 查看圈子明星版主
	 * @param bid
	 * @param page
	 * @param pagesize
	 * @return
	 */
	public static TbidOnlineJsonBean showCircleCelebrity(int bid,int page,int pagesize){
		// Returns the same bean type as showBBsOnLine, so callers read celebrity moderators
		// through the online-user shape.
		TbidOnlineJsonBean json = new TbidOnlineJsonBean();
		String url = "http://forum.example/v2/forjson/bwlist.aspx";
		String param="ac=4&bid="+bid+"&p="+String.valueOf(page)+"&pagesize="+String.valueOf(pagesize);
		json = Common.httpGet(url, param, json);
		return json;
	}
	
	
	/**
	 * 查看论坛版主(临时版主、低权版主和防刷屏用户)
	 * @param bid
	 * @param page
	 * @param pagesize
	 * @return
	 */
	public static TbidManagerJsonBean showTbidManager(int bid,int page,int pagesize){
		// TbidManagerJsonBean is also the result type of showListManSp and showBbsLogUser.
		TbidManagerJsonBean json = new TbidManagerJsonBean();
		String url = "http://forum.example/v2/forjson/bwlist.aspx";
		String param="ac=5&bid="+bid+"&p="+String.valueOf(page)+"&pagesize="+String.valueOf(pagesize);
		json=Common.httpGet(url, param, json);
		return json;
	}
	
	/**
	 * 论坛统计基础信息
	 * @param bid
	 * @return
	 */
	public static TbidAllInfoJsonBean showBBStat(int bid){
		TbidAllInfoJsonBean json = new TbidAllInfoJsonBean();
		String url = "http://forum.example/v2/forjson/bwlist.aspx";
		// Statistics take only bid, with no paging.
		String param="ac=6&bid="+bid;
		json=Common.httpGet(url, param, json);
		return json;
	}
	
	/**
	 * 论坛高级管理(管理员)
	 * @param bid
	 * @return
	 */
	public static TbidManagerJsonBean showListManSp(int bid){
		TbidManagerJsonBean json =new TbidManagerJsonBean();
		String url = "http://forum.example/v2/forjson/bwlist.aspx";
		// ac=7 takes only bid and reuses the manager bean.
		String param="ac=7&bid="+bid;
		json=Common.httpGet(url, param, json);
		return json;
	}
	
	/**
	 * 查看在线用户
	 * @param bid
	 * @param page
	 * @param pagesize
	 * @return
	 */
	public static TbidOnlineJsonBean showBBsOnLine(int bid,int page,int pagesize){
		TbidOnlineJsonBean json = new TbidOnlineJsonBean();
		String url = "http://forum.example/v2/forjson/bwlist.aspx";
		// ac=8 is paged like ac=4, with the same result type.
		String param="ac=8&bid="+bid+"&p="+String.valueOf(page)+"&pagesize="+String.valueOf(pagesize);
		json = Common.httpGet(url, param, json);
		return json;
	}
	
	/**
	 * 查看联盟
	 * @param bid
	 * @return
	 */
	public static TbidAlignJsonBean showUnion(int bid){
		TbidAlignJsonBean json = new TbidAlignJsonBean();
		String url = "http://forum.example/v2/forjson/bwlist.aspx";
		// The union list is not paged.
		String param="ac=9&bid="+bid;
		json=Common.httpGet(url, param, json);
		return json;
	}
	
	/**
	 * 修改版主的版主签字
	 * @param bid
	 * @param say
	 * @return
	 */
	public static BaseJsonBean modifyBzSign(int bid,String say){
		BaseJsonBean json = new BaseJsonBean();
		String url = "http://forum.example/v2/forjson/bwedit.aspx";
		// Uses bwedit.aspx ac=13 with the key say, the same key setBbsSay uses, so only the ac
		// value tells the two apart.
		String param = "ac=13&bid="+String.valueOf(bid)+"&say="+HttpUtil.UrlEncode(say);
		return Common.httpGet(url, param, json, "YOUR_REQUEST_KEY");
	}
	
	/**
	 * 查看论坛的屏蔽用户
	 * @param bid
	 * @param page
	 * @param pagesize
	 * @return
	 */
	public static TbidBlackUserIdJsonBean showBbsBlack(int bid,int page,int pagesize){
		TbidBlackUserIdJsonBean json = new TbidBlackUserIdJsonBean();
		String url = "http://forum.example/v2/forjson/bwlist.aspx";
		// ac=10 returns the blocked-user list one page at a time.
		String param = "ac=10&bid="+bid+"&p="+String.valueOf(page)+"&pagesize="+String.valueOf(pagesize);
		json=Common.httpGet(url, param, json);
		return json;
	}
	
	/**
	 * 查看有访问日志权限的用户
	 * @param bid
	 * @return
	 */
	public static TbidManagerJsonBean showBbsLogUser(int bid) {
		TbidManagerJsonBean json = new TbidManagerJsonBean();
		String url = "http://forum.example/v2/forjson/bwlist.aspx";
		// ac=11 returns the users with log access in the manager bean.
		String param = "ac=11&bid="+bid;
		json = Common.httpGet(url, param, json);
		return json;
	}
	
	/**
	 * 向在线用户发信息
	 * @param bid
	 * @param content
	 * @return
	 */
	public static BaseJsonBean sendMsgToOnlineUser(int bid,String content) {
		BaseJsonBean json = new BaseJsonBean();
		// Sending a message goes through bwlist.aspx with no token, unlike the other changes in
		// this class; the content is URL-encoded.
		String url = "http://forum.example/v2/forjson/bwlist.aspx";
		String param = "ac=12&bid="+String.valueOf(bid)+"&content="+HttpUtil.UrlEncode(content);
		return Common.httpGet(url, param, json);
	}
	
	/**
	 * 个别论坛查询
	 * @param bid
	 * @return
	 */
	public static TbidInfoJsonBean shwoBbsItem(int bid) {
		TbidInfoJsonBean json = new TbidInfoJsonBean();
		String url = "http://forum.example/v2/forjson/bwedit.aspx";
		// A lookup through bwedit.aspx, so unlike the bwlist.aspx reads it sends the token.
		String param = "ac=16&bid="+String.valueOf(bid);
		json = Common.httpGet(url, param,json,"YOUR_REQUEST_KEY");
		return json;
	}
	
	/**
	 * 首页论坛推荐和即将落选
	 */
	public static TbidIndexJsonBean showIndexInfo(int bid) {
		TbidIndexJsonBean json = new TbidIndexJsonBean();
		String url = "http://forum.example/v2/forjson/bwlist.aspx";
		// ac=13 on bwlist.aspx is a different request from ac=13 on bwedit.aspx used by
		// modifyBzSign.
		String param = "ac=13&bid="+String.valueOf(bid);
		json = Common.httpGet(url, param, json);
		return json;
	}
	
}
