/*
 * Static wrappers over the forum service's topic, search, favourite, edit, messaging and list
 * endpoints. Each method assembles a query string, calls Common's GET or POST helper with a new
 * bean of the expected response type, and returns the helper's result; nothing is cached or shared
 * between calls. Several endpoints handle more than one operation, chosen by a leading ac or
 * typeflag value: writeapp.aspx serves every postTopic overload, edittopicapp.aspx takes ac 1 to
 * 4, favorite.aspx takes ac 1 and 2, and sendmessage.aspx takes ac 1 to 3. Text is URL-encoded
 * with HttpUtil.UrlEncode, and numbers are appended as decimal strings.
 */
package com.solrano.lexunbbs.ado;

import com.solrano.common.net.http.HttpUtil;
import com.solrano.lexunbbs.jsonbean.BaseJsonBean;
import com.solrano.lexunbbs.jsonbean.FileListAllJsonBean;
import com.solrano.lexunbbs.jsonbean.FriTypeInfoJsonBean;
import com.solrano.lexunbbs.jsonbean.OutboxInfoJsonBean;
import com.solrano.lexunbbs.jsonbean.QtClassJsonBean;
import com.solrano.lexunbbs.jsonbean.TopicContentEditJsonBean;
import com.solrano.lexunbbs.jsonbean.TopicJsonBean;
import com.solrano.lexunbbs.jsonbean.TopicListJsonBean;
import com.solrano.lexunbbs.jsonbean.TopicPostJsonBean;
import com.solrano.lexunbbs.jsonbean.TopicVoteJsonBean;
import com.solrano.lexunbbs.jsonbean.ZtIfoJsonBean;

public class TopicAdo {
	public static TopicJsonBean getTopicDetail(int id,int bid,int isall,int isa,int npp,int ipp){
		TopicJsonBean bean=new TopicJsonBean();
		String url="http://bbs.forum.example/v2/forjson/detail.aspx";
		// All six ints are sent unchanged under their own names. For id=7, bid=3, isall=0, isa=0,
		// npp=1 and ipp=10 the query is "id=7&bid=3&isall=0&isa=0&npp=1&ipp=10".
		String param="id="+String.valueOf(id)+"&bid="+String.valueOf(bid)+"&isall="+String.valueOf(isall)
					+"&isa="+String.valueOf(isa)+"&npp="+String.valueOf(npp)+"&ipp="+String.valueOf(ipp);
		
		bean=Common.httpGet(url, param, bean);
		return bean;
	}

	/***
	 * 普通发帖
	* @Title: postTopic 
	* @param bid 版块id
	* @param typeflag 类型
	* @param title
	* @param content
	* @param topictype
	* @param subjectid
	* @param classid
	* @return TopicPostJsonBean
	 */
	public static TopicPostJsonBean postTopic(int bid,int typeflag,String title,String content,int topictype,
			int subjectid,int classid){
		String url="http://bbs.forum.example/v2/forjson/writeapp.aspx";
		// title and content are encoded. typeflag, topictype, subjectid and classid are sent as
		// given, so the caller chooses the post type through typeflag.
		String param="typeflag="+String.valueOf(typeflag)+"&bid="+String.valueOf(bid)+
				"&title="+HttpUtil.UrlEncode(title)+"&topictype="+String.valueOf(topictype)+
				"&subjectid="+String.valueOf(subjectid)+"&classid="+String.valueOf(classid)+
				"&content="+HttpUtil.UrlEncode(content);
		TopicPostJsonBean bean=new TopicPostJsonBean();
		bean=Common.httpPost(url, param, bean);
		return bean;
	}
	/***
	 *  投票或隐藏内容类型发帖
	* @Title: postTopic 
	* @param bid 版块id
	* @param typeflag 类型
	* @param title
	* @param content
	* @param extraContent typeflag为11时为投票内容，否则为隐藏内容
	* @return TopicPostJsonBean
	 */
	public static TopicPostJsonBean postTopic(int bid,int typeflag,String title,String content,
			String extraContent){
		TopicPostJsonBean bean=new TopicPostJsonBean();
		String url="http://bbs.forum.example/v2/forjson/writeapp.aspx";
		// typeflag decides the key for extraContent. With 11 it is sent as toupiaoContent; any
		// other value sends it as hidecontent. For example, typeflag=11 ends the query with
		// "&toupiaoContent=" and the encoded text, while typeflag=9 ends it with "&hidecontent="
		// and the same text.
		String param="typeflag="+String.valueOf(typeflag)+"&bid="+String.valueOf(bid)+
				"&title="+HttpUtil.UrlEncode(title)+"&content="+HttpUtil.UrlEncode(content)
				+(typeflag==11?"&toupiaoContent=":"&hidecontent=")
				+HttpUtil.UrlEncode(extraContent);
		bean=Common.httpPost(url, param, bean);
		return bean;	
	}

	
	public static TopicPostJsonBean postTopic(int bid,int typeflag,String title,String content,
			String filememo,String prevpath,String actpath,String filesize,String fileext,String exids,int topictype,
			int subjectid,int classid,String fileduration){
		// Delegates to the sixteen-argument overload with empty strings for videoWidth and
		// videoHeight. The request therefore still carries the keys "videowidth=" and
		// "videoHeight=", each with an empty value.
		return postTopic(bid,typeflag,title,content,
				filememo,prevpath,actpath,filesize,fileext,exids,topictype,
				subjectid,classid,fileduration,"","");
	}
	/**
	 * 上传语音与视频文件类型的发帖
	 * @param bid
	 * @param typeflag
	 * @param title
	 * @param content
	 * @param filememo
	 * @param prevpath
	 * @param actpath
	 * @param filesize
	 * @param fileext
	 * @param exids
	 * @param topictype
	 * @param subjectid
	 * @param classid
	 * @param fileduration
	 * @param videoWidth
	 * @param videoHeight
	 * @return TopicPostJsonBean
	 */
	public static TopicPostJsonBean postTopic(int bid,int typeflag,String title,String content,
			String filememo,String prevpath,String actpath,String filesize,String fileext,String exids,int topictype,
			int subjectid,int classid,String fileduration,String videoWidth,String videoHeight){
		TopicPostJsonBean bean=new TopicPostJsonBean();
		String url="http://bbs.forum.example/v2/forjson/writeapp.aspx";
		// Most text fields are URL-encoded, but fileduration, videoWidth and videoHeight are
		// appended without encoding. They must not contain & or =, or they would split the query,
		// and a null would be sent as the text "null". The exids argument goes out under the key
		// exid.
		String param="typeflag="+String.valueOf(typeflag)+"&bid="+String.valueOf(bid)+
				"&title="+HttpUtil.UrlEncode(title)+"&content="+HttpUtil.UrlEncode(content)+
				"&filememo="+HttpUtil.UrlEncode(filememo)+"&prevpath="+HttpUtil.UrlEncode(prevpath)+
				"&actpath="+HttpUtil.UrlEncode(actpath)+"&filesize="+HttpUtil.UrlEncode(filesize)+
				"&fileext="+HttpUtil.UrlEncode(fileext)+"&exid="+HttpUtil.UrlEncode(exids)
				+"&topictype="+String.valueOf(topictype)+"&subjectid="+String.valueOf(subjectid)
				+"&classid="+String.valueOf(classid)+"&fileduration="+fileduration
				+"&videowidth="+videoWidth+"&videoHeight="+videoHeight;
		bean=Common.httpPost(url, param, bean);
		return bean;
	}
	
	
	public static TopicPostJsonBean postTopic(int bid,int typeflag,String title,String content,String filememo,
			String actpath,int topictype,int subjectid,int classid){
		TopicPostJsonBean bean=new TopicPostJsonBean();
		String url="http://bbs.forum.example/v2/forjson/writeapp.aspx";
		// This overload adds a constant "iswp=1" and sends only filememo and actpath as file
		// fields. There is no prevpath, size, extension or duration here.
		String param="typeflag="+String.valueOf(typeflag)+"&bid="+String.valueOf(bid)+
				"&title="+HttpUtil.UrlEncode(title)+"&content="+HttpUtil.UrlEncode(content)+
				"&filememo="+HttpUtil.UrlEncode(filememo)+
				"&actpath="+HttpUtil.UrlEncode(actpath)+"&iswp="+1
				+"&topictype="+String.valueOf(topictype)+"&subjectid="+String.valueOf(subjectid)
				+"&classid="+String.valueOf(classid);
		bean=Common.httpPost(url, param, bean);
		return bean;
	
	}
	/***
	 * typeflag为7、附带stone的发帖
	* @Title: postTopic 
	* @param bid
	* @param title
	* @param content
	* @param stone
	* @return TopicPostJsonBean
	 */
	public static TopicPostJsonBean postTopic(int bid,String title,String content,long stone){
		TopicPostJsonBean bean=new TopicPostJsonBean();
		String url="http://bbs.forum.example/v2/forjson/writeapp.aspx";
		// typeflag is fixed at 7 rather than taken from the caller, and stone is sent as the
		// decimal digits of a long. For bid=2 and stone=100 the query begins "typeflag=7&bid=2"
		// and ends "&stone=100".
		String param="typeflag="+7+"&bid="+String.valueOf(bid)+
				"&title="+HttpUtil.UrlEncode(title)+"&content="+HttpUtil.UrlEncode(content)+
				"&stone="+String.valueOf(stone);
		bean=Common.httpPost(url, param, bean);
		return bean;	
	}
	/***
	 * 红包发帖
	* @Title: postTopic 
	* @param bid 版块id
	* @param title
	* @param content
	* @param stone 总共红包收益值
	* @param perstone 单个回复获得的收益值
	* @param rightflag 权限
	* @param rlytips 回复提示
	* @return TopicPostJsonBean
	 */
	public static TopicPostJsonBean postTopic(int bid,String title,String content,long stone,long perstone,
			int rightflag,String rlytips){
		TopicPostJsonBean bean=new TopicPostJsonBean();
		String url="http://bbs.forum.example/v2/forjson/writeapp.aspx";
		// typeflag is fixed at 8. stone and perstone are each sent as given, and the method does
		// not relate one to the other. rightflag is sent as an int, and rlytips is encoded like
		// the title and content.
		String param="typeflag="+8+"&bid="+String.valueOf(bid)+
				"&title="+HttpUtil.UrlEncode(title)+"&content="+HttpUtil.UrlEncode(content)+
				"&stone="+String.valueOf(stone)+"&perstone="+String.valueOf(perstone)+"&rightflag="+String.valueOf(rightflag)+"&rlytips="+HttpUtil.UrlEncode(rlytips);
		bean=Common.httpPost(url, param, bean);
		return bean;	
	}
	
	
	
	public static TopicListJsonBean getSearchTopicList(String searchstr,int bid,int page,int pagesize,int total){
		TopicListJsonBean bean=new TopicListJsonBean();
		String url="http://bbs.forum.example/v2/forjson/search.aspx";
		// typeid is a literal 2, and page goes out under the key p. searchstr is encoded so spaces
		// or & in the search text stay inside its value. For searchstr "a", bid=4, page=1,
		// pagesize=20 and total=0 the query is
		// "typeid=2&p=1&pagesize=20&total=0&searchstr=a&bid=4".
		String param="typeid=2"+"&p="+String.valueOf(page)+"&pagesize="+String.valueOf(pagesize)+
				"&total="+String.valueOf(total)+"&searchstr="+HttpUtil.UrlEncode(searchstr)+"&bid="+String.valueOf(bid);
		bean=Common.httpGet(url, param, bean);
		return bean;
	}
	
	public static BaseJsonBean delTopic(int id,int bid){
		BaseJsonBean bean=new BaseJsonBean();
		String url="http://bbs.forum.example/v2/forjson/deltopic.aspx";
		String param="&id="+String.valueOf(id)+"&bid="+String.valueOf(bid);
		// delTopic, the messaging calls and Rawadtopic all use the four-argument httpGet overload;
		// the list and detail calls use the three-argument one.
		return Common.httpGet(url, param, bean,"YOUR_PRIVATE_KEY");
	}
	
	
	public static BaseJsonBean doTipOff(int postuserid,int id,int bid,String title,String content,int userid){
		BaseJsonBean bean=new BaseJsonBean();
		String url="http://bbs.forum.example/v2/forjson/tipoff.aspx";
		// Two user ids are sent, postuserid and userid, as separate keys. Only title and content
		// are encoded.
		String param="postuserid="+String.valueOf(postuserid)+"&id="+String.valueOf(id)+"&bid="+String.valueOf(bid)+
				"&title="+HttpUtil.UrlEncode(title)+"&userid="+String.valueOf(userid)+"&content="+HttpUtil.UrlEncode(content);
		return Common.httpGet(url, param, bean);
	}

	/***
	 * 投票
	* @Title: doVote 
	* @param id
	* @param bid
	* @param tpids 投票选项id，多个投票选项以逗号隔开
	* @return TopicVoteJsonBean
	 */
	public static TopicVoteJsonBean doVote(int id,int bid,String tpids){
		TopicVoteJsonBean bean=new TopicVoteJsonBean();
		String url="http://bbs.forum.example/v2/forjson/votetopic.aspx";
		// tpids is encoded as a single value with its commas included, so several option ids
		// travel under one tpids key.
		String param="id="+String.valueOf(id)+"&bid="+String.valueOf(bid)+"&tpids="+HttpUtil.UrlEncode(tpids);
		bean=Common.httpGet(url, param, bean);
		return bean;
	}
	/***
	 * 添加收藏
	* @Title: addFavorite 
	* @param id
	* @param title
	* @return BaseJsonBean
	 */
	public static BaseJsonBean addFavorite(int id,String title){
		BaseJsonBean bean=new BaseJsonBean();
		String url="http://bbs.forum.example/v2/forjson/favorite.aspx";
		// ac=1 on favorite.aspx adds a favourite, identified by topic id and encoded title.
		// deleteFavorite uses ac=2 and identifies the entry by userid and favid instead.
		String param="ac="+1+"&id="+String.valueOf(id)+"&title="+HttpUtil.UrlEncode(title);
		return Common.httpGet(url, param, bean);
	}
	/***
	 * 删除收藏
	* @Title: deleteFavorite 
	* @param userid
	* @param favid
	* @return BaseJsonBean
	 */
	public static BaseJsonBean deleteFavorite(int userid,int favid){
		BaseJsonBean bean=new BaseJsonBean();
		String url="http://bbs.forum.example/v2/forjson/favorite.aspx";
		String param="ac="+2+"&userid="+String.valueOf(userid)+"&favid="+String.valueOf(favid);
		return Common.httpGet(url, param, bean);
	}
	
	/***
	 * 取帖子内容来修改
	* @Title: editContent 
	* @param id
	* @return TopicContentEditJsonBean
	 */
	public static TopicContentEditJsonBean editContent(int id){
		TopicContentEditJsonBean bean=new TopicContentEditJsonBean();
		// Loads an existing topic for editing by POST to edittopic.aspx. The edited text is
		// written back through updatetContent, which posts to a different endpoint,
		// edittopicapp.aspx.
		String url="http://bbs.forum.example/v2/forjson/edittopic.aspx";
		String param="id="+String.valueOf(id);
		bean=Common.httpPost(url, param, bean);
		return bean;
	}
	/***
	 * 修改帖子内容
	* @Title: updatetContent 
	* @param id
	* @param title
	* @param content
	* @return BaseJsonBean
	 */
	public static BaseJsonBean updatetContent(int id,String title,String content){
		BaseJsonBean bean=new BaseJsonBean();
		String url="http://bbs.forum.example/v2/forjson/edittopicapp.aspx";
		// edittopicapp.aspx takes ac=1 here, ac=2 in addQuestionStone, ac=3 in addHongbaoStone and
		// ac=4 in addFiles. Each of these resends the title and content along with its own fields,
		// so the caller must pass the current values even when only the extra fields change.
		String param="ac="+1+"&id="+String.valueOf(id)+"&title="+HttpUtil.UrlEncode(title)+"&content="+HttpUtil.UrlEncode(content);
		bean=Common.httpPost(url, param, bean);
		return bean;
	}
	/***
	 * 获取帖子的所有文件
	* @Title: getTopicAllFile 
	* @param bid
	* @param id
	* @return FileListAllJsonBean
	 */
	public static FileListAllJsonBean getTopicAllFile(int bid,int id){
		FileListAllJsonBean bean=new FileListAllJsonBean();
		String url="http://bbs.forum.example/v2/forjson/topicfilelist.aspx";
		String param="id="+String.valueOf(id)+"&bid="+String.valueOf(bid);
		bean=Common.httpGet(url, param, bean);
		return bean;
	}
	/***
	 * 获取问答类型
	* @Title: getQtClassList 
	* @param bid
	* @param id
	* @return QtClassJsonBean
	 */
	public static QtClassJsonBean getQtClassList(int bid,int id){
		QtClassJsonBean bean=new QtClassJsonBean();
		String url="http://bbs.forum.example/v2/forjson/qtclass.aspx";
		String param="id="+String.valueOf(id)+"&bid="+String.valueOf(bid);
		bean=Common.httpGet(url, param, bean);
		return bean;
	}
	/***
	 * 问答悬赏
	* @Title: addQuestionStone 
	* @param id
	* @param title
	* @param content
	* @param stone
	* @return BaseJsonBean
	 */
	public static BaseJsonBean addQuestionStone(int id,String title,String content,long stone){
		BaseJsonBean bean=new BaseJsonBean();
		String url="http://bbs.forum.example/v2/forjson/edittopicapp.aspx";
		// stone is a long and goes out as plain digits after the encoded title and content.
		String param="ac="+2+"&id="+String.valueOf(id)+"&title="+HttpUtil.UrlEncode(title)+"&content="+HttpUtil.UrlEncode(content)+"&stone="+String.valueOf(stone);
		bean=Common.httpPost(url, param, bean);
		return bean;
	}
	/***
	 * 红包追加
	* @Title: addHongbaoStone 
	* @param id
	* @param title
	* @param content
	* @param addstone 追加收益值
	* @param updatestone 更新每个人获得收益值
	* @param rflag 权限
	* @param rlytips 回复提示
	* @return BaseJsonBean
	 */
	public static BaseJsonBean addHongbaoStone(int id,String title,String content,long addstone,long updatestone,int rflag,String rlytips){
		BaseJsonBean bean=new BaseJsonBean();
		String url="http://bbs.forum.example/v2/forjson/edittopicapp.aspx";
		// addstone and updatestone are two separate values. The permission is sent under the key
		// rflag here, whereas the red-packet postTopic overload sends it as rightflag.
		String param="ac="+3+"&id="+String.valueOf(id)+"&title="+HttpUtil.UrlEncode(title)+"&content="+HttpUtil.UrlEncode(content)+
				"&addstone="+String.valueOf(addstone)+"&updatestone="+String.valueOf(updatestone)+"&rflag="+String.valueOf(rflag)+"&rlytips="+HttpUtil.UrlEncode(rlytips);
		bean=Common.httpPost(url, param, bean);
		return bean;
	}
	/**
	 * 帖子内容编辑追加上传文件
	 */
	public static BaseJsonBean addFiles(int id,String title,String content,String filememo,String prevpath,String actpath,String filesize,String fileext,String exid,String fileduration){
		BaseJsonBean bean=new BaseJsonBean();
		String url="http://bbs.forum.example/v2/forjson/edittopicapp.aspx";
		// Unlike the sixteen-argument postTopic, this method URL-encodes fileduration and sends no
		// video width or height. All file fields use the same key names as in that overload,
		// including exid.
		String param="ac="+4+"&id="+String.valueOf(id)+"&title="+
				HttpUtil.UrlEncode(title)+"&content="+HttpUtil.UrlEncode(content)+"&prevpath="+HttpUtil.UrlEncode(prevpath)+
				"&actpath="+HttpUtil.UrlEncode(actpath)+"&fileext="+HttpUtil.UrlEncode(fileext)+"&filesize="+HttpUtil.UrlEncode(filesize)
				+"&filememo="+HttpUtil.UrlEncode(filememo)+"&exid="+HttpUtil.UrlEncode(exid)+"&fileduration="+HttpUtil.UrlEncode(fileduration);
		bean=Common.httpPost(url, param, bean);
		return bean;
	}
	/***
	 * 取得收信人列表
	* @Title: getRecent 
	* @return OutboxInfoJsonBean
	 */
	public static OutboxInfoJsonBean getRecent(){
		OutboxInfoJsonBean bean=new OutboxInfoJsonBean();
		String url="http://bbs.forum.example/v2/forjson/sendmessage.aspx";
		// ac=1 on sendmessage.aspx is the recipient-list request; getFriendGroup sends ac=2 and
		// sendSingMes sends ac=3. Group sending uses a separate endpoint, groupsend.aspx, with no
		// ac value.
		String param="ac="+1;
		bean=Common.httpGet(url, param, bean,"YOUR_PRIVATE_KEY");
		return bean;
	}
	/***
	 * 获取好友分类
	* @Title: getFriendGroup 
	* @return FriTypeInfoJsonBean
	 */
	public static FriTypeInfoJsonBean getFriendGroup(){
		FriTypeInfoJsonBean bean=new FriTypeInfoJsonBean();
		String url="http://bbs.forum.example/v2/forjson/sendmessage.aspx";
		String param="ac="+2;
		bean=Common.httpGet(url, param, bean,"YOUR_PRIVATE_KEY");
		return bean;
	}
	/***
	 * 单个好友发信
	* @Title: sendSingMes 
	* @param receiverid
	* @param posttitle
	* @param postcontent
	* @return BaseJsonBean
	 */
	public static BaseJsonBean sendSingMes(int receiverid,String posttitle,String postcontent){
		BaseJsonBean bean=new BaseJsonBean();
		String url="http://bbs.forum.example/v2/forjson/sendmessage.aspx";
		// The message title and content are URL-encoded and sent by GET under the keys posttitle
		// and postcontent. receiverid is plain digits.
		String param="ac="+3+"&receiverid="+String.valueOf(receiverid)
				+"&posttitle="+HttpUtil.UrlEncode(posttitle)+"&postcontent="+HttpUtil.UrlEncode(postcontent);
		bean=Common.httpGet(url, param, bean,"YOUR_PRIVATE_KEY");
		return bean;
	}
	
	/**
	 * 好友分组发信
	* @Title: sendGroupMes 
	* @param groupid
	* @param posttitle
	* @param postcontent
	* @return BaseJsonBean
	 */
	public static BaseJsonBean sendGroupMes(int groupid,String posttitle,String postcontent){
		BaseJsonBean bean=new BaseJsonBean();
		String url="http://bbs.forum.example/v2/forjson/groupsend.aspx";
		// The query has no ac value, because groupsend.aspx handles only this one operation.
		// groupid is sent in place of receiverid.
		String param="groupid="+String.valueOf(groupid)+"&posttitle="+HttpUtil.UrlEncode(posttitle)+
				"&postcontent="+HttpUtil.UrlEncode(postcontent);
		bean=Common.httpGet(url, param, bean,"YOUR_PRIVATE_KEY");
		return bean;
	}
	
	/**
	 * 活动类分论坛
	* @Title: getActivityTopicList 
	* @param type
	* @param subjectid
	* @param page
	* @param pagesize
	* @param total
	* @return TopicListJsonBean
	 */
	public static TopicListJsonBean getActivityTopicList(int type,int subjectid,int page,int pagesize,int total){
		TopicListJsonBean bean=new TopicListJsonBean();
		String url="http://bbs.forum.example/v2/forjson/activitytopiclist.aspx";
		// This query has the same shape as the one in getHotTopicList; only the endpoint differs.
		// For type=1, subjectid=0, page=2, pagesize=20 and total=0 the query is
		// "type=1&p=2&pagesize=20&total=0&subjectid=0".
		String param="type="+String.valueOf(type)+"&p="+String.valueOf(page)+
				"&pagesize="+String.valueOf(pagesize)+"&total="+String.valueOf(total)+"&subjectid="+String.valueOf(subjectid);
		bean=Common.httpGet(url, param, bean);
		return bean;
	}
	/**
	 * 热门话题列表
	* @Title: getHotTopicList 
	* @param type
	* @param subjectid
	* @param page
	* @param pagesize
	* @param total
	* @return TopicListJsonBean
	 */
	public static TopicListJsonBean getHotTopicList(int type,int subjectid,int page,int pagesize,int total){
		TopicListJsonBean bean=new TopicListJsonBean();
		String url="http://bbs.forum.example/v2/forjson/hottopiclist.aspx";
		String param="type="+String.valueOf(type)+"&p="+String.valueOf(page)+
				"&pagesize="+String.valueOf(pagesize)+"&total="+String.valueOf(total)+"&subjectid="+String.valueOf(subjectid);
		bean=Common.httpGet(url, param, bean);
		return bean;
	}
	
	public static ZtIfoJsonBean getTopicZt(int id){
		ZtIfoJsonBean bean=new ZtIfoJsonBean();
		String url="http://bbs.forum.example/v2/forjson/zt.aspx";
		// Only the topic id is sent, using the three-argument GET helper.
		String param="id="+String.valueOf(id);
		bean=Common.httpGet(url, param, bean);
		return bean;
	}

	public static BaseJsonBean Rawadtopic(int id,long stone){
		BaseJsonBean bean=new BaseJsonBean();
		String url="http://bbs.forum.example/v2/forjson/awardtolz.aspx";
		// Sends only id and stone to awardtolz.aspx, with stone going out as the digits of a long.
		String param="id="+String.valueOf(id)+"&stone="+String.valueOf(stone);
		bean=Common.httpGet(url, param, bean,"YOUR_PRIVATE_KEY");
		return bean;
	}
	
}
