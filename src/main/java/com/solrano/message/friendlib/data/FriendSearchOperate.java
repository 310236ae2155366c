/*
 * Runs two read-only user lookups: a paged search by keyword and a single profile fetch by uid.
 * Each is one GET whose JSON body Gson parses into a page bean, and nothing is written to local
 * storage. Both methods always return a bean: transport failures carry HttpUtil's error type and
 * message, and a failed or null parse yields error type 101.
 */
package com.solrano.message.friendlib.data;

import android.content.Context;

import com.google.gson.Gson;
import com.solrano.common.net.http.HttpUtil;
import com.solrano.common.utils.StreamUtil;
import com.solrano.message.friendlib.pagebean.FriendSearchPageBean;
import com.solrano.message.friendlib.pagebean.UserInfoPageBean;

/**
 * 好友搜索接口
 *
 */
public class FriendSearchOperate {
	private Context context;
	
	public FriendSearchOperate(Context _context){
		this.context = _context;
	}
	
	//搜索联系人列表
	public FriendSearchPageBean GetFriendSearchList(String searchword,int p,int pagesize,int total){
		FriendSearchPageBean pageBean = null;
		// searchword is URL-encoded because it is user text. p, pagesize and total follow the same
		// paging convention as the friend and blacklist lists.
		String apiArgs = "searchword="+HttpUtil.UrlEncode(searchword)+"&p="+p+"&pagesize="+pagesize+"&total="+total;
		
        HttpUtil http = HttpUtil.get(context, "http://c.social.example/cfriend/search.aspx", apiArgs);//发送请求
        if(http.mErrorType > 0){
        	pageBean = new FriendSearchPageBean();
        	pageBean.errortype = http.mErrorType;
         	pageBean.msg = http.mErrorMsg;
        }else{
        	String strJson = StreamUtil.getStreamString(http.mInStream);
        	try{
        		// Parse exceptions are turned into null so that one check below covers both an
        		// exception and an empty body.
        		pageBean = new Gson().fromJson(strJson, FriendSearchPageBean.class);
        	}catch(Exception ex){
        		pageBean = null;
        	}
        	if(pageBean == null){
        		pageBean = new FriendSearchPageBean();
        		pageBean.errortype = 101;
        		pageBean.msg = "获取数据失败！";
        	}
        }
		return pageBean;
	}
	
	public UserInfoPageBean GetUserInfo(int uid){
		UserInfoPageBean pageBean = null;
		String apiArgs = "uid="+uid;
		
        HttpUtil http = HttpUtil.get(context, "http://c.social.example/cfriend/userinfo.aspx", apiArgs);//发送请求
        if(http.mErrorType > 0){
        	pageBean = new UserInfoPageBean();
        	pageBean.errortype = http.mErrorType;
         	pageBean.msg = http.mErrorMsg;
        }else{
        	String strJson = StreamUtil.getStreamString(http.mInStream);
        	try{
        		pageBean = new Gson().fromJson(strJson, UserInfoPageBean.class);
        	}catch(Exception ex){
        		pageBean = null;
        	}
        	if(pageBean == null){
        		pageBean = new UserInfoPageBean();
        		pageBean.errortype = 101;
        		pageBean.msg = "获取数据失败！";
        	}
        }
		return pageBean;
	}
}
