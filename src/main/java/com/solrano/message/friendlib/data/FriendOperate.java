/*
 * Performs the contact operations against the server and keeps the local tables behind FriendAdo,
 * FriendBlackAdo and MyInfoAdo in step with the results. Every request follows one pattern: build
 * a query string, send it with HttpUtil.get, parse the JSON body with Gson into the matching page
 * bean, then write the returned records locally. Transport errors return a bean holding HttpUtil's
 * error type and message. Any exception thrown while parsing or storing replaces the bean with
 * error type 101. The single-argument list load pages through the whole friend list and then
 * fetches the blacklist, blocking until every request finishes.
 */
package com.solrano.message.friendlib.data;

import android.content.Context;

import com.google.gson.Gson;
import com.solrano.common.net.http.HttpUtil;
import com.solrano.common.utils.StreamUtil;
import com.solrano.message.friendlib.ado.FriendAdo;
import com.solrano.message.friendlib.ado.FriendBlackAdo;
import com.solrano.message.friendlib.ado.MyInfoAdo;
import com.solrano.message.friendlib.bean.UserBean;
import com.solrano.message.friendlib.pagebean.AcceptFriendPageBean;
import com.solrano.message.friendlib.pagebean.AddFriendPageBean;
import com.solrano.message.friendlib.pagebean.AddFriendWithAnswerPageBean;
import com.solrano.message.friendlib.pagebean.DelFriendPageBean;
import com.solrano.message.friendlib.pagebean.EditFriendPageBean;
import com.solrano.message.friendlib.pagebean.FriendDetailPageBean;
import com.solrano.message.friendlib.pagebean.FriendListPageBean;
import com.solrano.message.friendlib.utils.CUtils;

import java.util.List;

/**
 * 与联系人相关的数据操作方法
 *
 */
public class FriendOperate {
	
	private Context context;
	/**
	 * 与联系人相关的数据操作方法
	 * @param _context
	 */
	public FriendOperate(Context _context){
		this.context = _context;
	}
	
	/**
	 * 获取联系人列表
	 * @param userid
	 * @return
	 */
	public FriendListPageBean GetFriendList(int userid){
		// Paging state: page is 1-based, total counts the rows requested so far, and typeid -1 is
		// the list type that is sent.
		int page = 1;
		int pagesize = new CUtils().getPageSize(context);
		int total = 0;
		int typeid = -1;
		FriendListPageBean alistpagebean = null;
		List<UserBean> tmpList = new FriendAdo(context).getFriendList(userid);
		// A non-empty local friend list means nothing is fetched. The returned bean then holds
		// only errortype 0 and a message, with no list.
		if(tmpList != null && tmpList.size() > 0){
			alistpagebean = new FriendListPageBean();
			alistpagebean.errortype = 0;
			alistpagebean.msg = "好友数据已存在！";
		}else{
			alistpagebean = GetFriendList(userid,typeid,page,pagesize,total);
			// After each page, total becomes page*pagesize, the number of rows covered so far.
			// Example: with pagesize 20 and a server total of 45, pages 1, 2 and 3 are fetched
			// (covering 20, 40 and 60 rows), and paging then stops.
			total = page*pagesize;
			page++;
			// The loop stops on a null bean, a non-zero errortype, or full coverage. Only the last
			// page's bean is returned; every page was already stored by the overload below.
			while(alistpagebean != null && alistpagebean.errortype == 0 && total < alistpagebean.total){
				alistpagebean = GetFriendList(userid,typeid,page,pagesize,0);
				total = page*pagesize;
				page++;
			}
			// The blacklist is loaded after the friends as a single page of 200. Its result is
			// discarded here because BlackOperate caches it itself.
			new BlackOperate(context).GetBlackList(userid, 1,200,0);
		}
		return alistpagebean;
	}
	
	/**
	 * 获取联系人列表
	 * @param userid
	 * @param typeid
	 * @return
	 */
	public FriendListPageBean GetFriendList(int userid,int typeid,int p,int pagesize,int total){
		FriendListPageBean pageBean = null;
		String apiArgs = "typeid="+typeid+"&p="+p+"&pagesize="+pagesize+"&total="+total;
		
        HttpUtil http = HttpUtil.get(context, "http://c.social.example/cfriend/friendlist.aspx", apiArgs);//发送请求
        if(http.mErrorType > 0){
        	pageBean = new FriendListPageBean();
        	pageBean.msg = http.mErrorMsg;
        	pageBean.errortype = http.mErrorType;
        }else{
        	String strJson = StreamUtil.getStreamString(http.mInStream);
        	try{
        		// Parsing and storing share one try block, so a database exception also turns the
        		// result into error 101 even after a successful request. An empty body leaves
        		// pageBean null, and it is returned as null.
        		pageBean = new Gson().fromJson(strJson, FriendListPageBean.class);
        		if(pageBean != null){//将该数据保存到数据库
        			// myInfo and alist are stored independently of each other, whatever errortype
        			// the server reported.
        			if(pageBean.myInfo != null){
        				MyInfoAdo myInfoAdo = new MyInfoAdo(context);
        				myInfoAdo.insertMyInfo(pageBean.myInfo);
        			}
        			if(pageBean.alist != null){
        				FriendAdo friendAdo = new FriendAdo(context);
        				friendAdo.insertFriendList(pageBean.alist);
        			}
        		}
        	}catch(Exception ex){
        		pageBean = new FriendListPageBean();
        		pageBean.errortype = 101;
        		pageBean.msg = "获取好友数据失败！";
        	}
        }
		return pageBean;
	}
	
	
	/**
	 * 获取联系人详细信息
	 * @param userid
	 * @param friuserid
	 * @return
	 */
	public FriendDetailPageBean GetFriendDetail(int userid,int friuserid){
		FriendDetailPageBean pageBean = null;
		String apiArgs = "friendid="+friuserid;
		
        HttpUtil http = HttpUtil.get(context, "http://c.social.example/cfriend/frienddetail.aspx", apiArgs);//发送请求
        if(http.mErrorType > 0){
        	pageBean = new FriendDetailPageBean();
        	pageBean.msg = http.mErrorMsg;
        	pageBean.errortype = http.mErrorType;
        }else{
        	String strJson = StreamUtil.getStreamString(http.mInStream);
        	try{
        		pageBean = new Gson().fromJson(strJson, FriendDetailPageBean.class);
        		// The returned detail is written into the friend table through insertFriendInfo.
        		if(pageBean != null && pageBean.info != null){//将该数据保存到数据库
        			FriendAdo friendAdo = new FriendAdo(context);
        			friendAdo.insertFriendInfo(pageBean.info);
        		}
        	}catch(Exception ex){
        		pageBean = new FriendDetailPageBean();
        		pageBean.errortype = 101;
        		pageBean.msg = "获取好友数据失败！";
        	}
        }
		return pageBean;
	}
	
	
	/**
	 * 添加好友
	 * @param typeid
	 * @param userid
	 * @param friuserid 需要添加的好友uid
	 * @return
	 */
	public AddFriendPageBean AddFriend(int typeid,int userid,int friuserid){
		AddFriendPageBean pageBean = null;
		// userid is not sent to the server; it is used only to clear the matching local blacklist
		// entry.
		String apiArgs = "typeid="+typeid+"&friuserid="+friuserid;
		
        HttpUtil http = HttpUtil.get(context, "http://c.social.example/cfriend/addfriend.aspx", apiArgs);//发送请求
        if(http.mErrorType > 0){
        	pageBean = new AddFriendPageBean();
        	pageBean.errortype = http.mErrorType;
         	pageBean.msg = http.mErrorMsg;
        }else{
        	String strJson = StreamUtil.getStreamString(http.mInStream);
        	try{
        		pageBean = new Gson().fromJson(strJson, AddFriendPageBean.class);
	        	if(pageBean != null){//将该数据保存到数据库
		        	if(pageBean.info != null){
		        		FriendAdo friendAdo = new FriendAdo(context);
		        		friendAdo.insertFriendInfo(pageBean.info);
		        	}
		        	// This runs for any parsed response, whether or not info was returned or
		        	// errortype is 0. Once the server answers, the userid/friuserid pair is
		        	// removed from the local blacklist.
		        	new FriendBlackAdo(context).deleteBlackInfo(userid, friuserid);
		         }
        	}catch(Exception ex){
        		pageBean = new AddFriendPageBean();
        		pageBean.errortype = 101;
         		pageBean.msg = "添加好友失败！";
        	}
        }
		return pageBean;
	}
	
	/**
	 * 接受好友或拒绝好友
	 * @param itemno
	 * @param flag
	 * @return
	 */
	public AcceptFriendPageBean AcceptFriend(int itemno,int flag){
		AcceptFriendPageBean pageBean = null;
		// flag is passed to the server as given. Only a returned info record is stored, so a
		// response without info changes nothing locally.
		String apiArgs = "itemno="+itemno+"&flag="+flag;
		
        HttpUtil http = HttpUtil.get(context, "http://c.social.example/cfriend/accept.aspx", apiArgs);//发送请求
        
        if(http.mErrorType > 0){
        	pageBean = new AcceptFriendPageBean();
        	pageBean.errortype = http.mErrorType;
        	pageBean.msg = http.mErrorMsg;
        }else{
        	String strJson = StreamUtil.getStreamString(http.mInStream);
        	try{
        		pageBean = new Gson().fromJson(strJson, AcceptFriendPageBean.class);
        		if(pageBean != null && pageBean.info != null){//将该数据保存到数据库
        			FriendAdo friendAdo = new FriendAdo(context);
        			friendAdo.insertFriendInfo(pageBean.info);
        		}
             }catch(Exception ex){
        		pageBean = new AcceptFriendPageBean();
        		pageBean.errortype = 101;
         		pageBean.msg = "操作失败！";
        	}
        }
		return pageBean;
	}
	
	/**
	 * 带答案的NA的接口
	 * @param friendid
	 * @param typeid
	 * @param answer
	 * @return
	 */
	public AddFriendWithAnswerPageBean AddFriendWithAnswer(int friendid,int typeid,String answer){
		AddFriendWithAnswerPageBean pageBean = null;
		// Only the free-text answer is URL-encoded. The response is stored the same way as in
		// AcceptFriend: only a returned info record is written.
		String apiArgs = "friendid="+friendid+"&typeid="+typeid+"&answer="+HttpUtil.UrlEncode(answer);
		
        HttpUtil http = HttpUtil.get(context, "http://c.social.example/cfriend/addfriend_withanswer.aspx", apiArgs);//发送请求
        
        if(http.mErrorType > 0){
        	pageBean = new AddFriendWithAnswerPageBean();
        	pageBean.errortype = http.mErrorType;
        	pageBean.msg = http.mErrorMsg;
        }else{
        	String strJson = StreamUtil.getStreamString(http.mInStream);
        	try{
        		pageBean = new Gson().fromJson(strJson, AddFriendWithAnswerPageBean.class);
        		if(pageBean != null && pageBean.info != null){//将该数据保存到数据库
        			FriendAdo tmpAdo = new FriendAdo(context);
        			tmpAdo.insertFriendInfo(pageBean.info);
        		}
             }catch(Exception ex){
        		pageBean = new AddFriendWithAnswerPageBean();
        		pageBean.errortype = 101;
         		pageBean.msg = "操作失败！";
        	}
        }
		return pageBean;
	}
	
	/**
	 * 删除好友
	 * @param userid
	 * @param itemnos
	 * @param friuserids
	 * @param act
	 * @return
	 */
	public DelFriendPageBean DelFriend(int userid,String itemnos,String friuserids,int act){
		DelFriendPageBean pageBean = null;
		// itemnos and friuserids are appended exactly as the caller prepared them, alongside act.
		String apiArgs = "itemno="+itemnos+"&act="+act+"&friuserid="+friuserids;
		
        HttpUtil http = HttpUtil.get(context, "http://c.social.example/cfriend/deletefriend.aspx", apiArgs);//发送请求
        
        if(http.mErrorType > 0){
        	pageBean = new DelFriendPageBean();
        	pageBean.errortype = http.mErrorType;
         	pageBean.msg = http.mErrorMsg;
        }else{
        	String strJson = StreamUtil.getStreamString(http.mInStream);
        	try{
        		pageBean = new Gson().fromJson(strJson, DelFriendPageBean.class);
        		// Only an errortype 0 response removes local rows, and removal is keyed by the
        		// itemnos string, not by friuserids.
        		if(pageBean != null && pageBean.errortype == 0){//删除成功后，删除数据库中数据
        			FriendAdo friendAdo = new FriendAdo(context);
        			friendAdo.deleteFriendInfoByItemno(userid,itemnos);
        		}
        	}catch(Exception ex){
           		pageBean = new DelFriendPageBean();
           		pageBean.errortype = 101;
                pageBean.msg = "删除好友失败，再试试吧！";
           	}
        }
		return pageBean;
	}
	
	/**
	 * 修改好友备注名称
	 * @param itemno
	 * @param friuserid
	 * @param memonick
	 * @return
	 */
	public EditFriendPageBean EditFriendMemo(int itemno,int friuserid,String memonick){
		EditFriendPageBean pageBean = null;
		// Only the memo nickname is URL-encoded. The local update is keyed by itemno, not by
		// friuserid.
		String apiArgs = "itemno="+itemno+"&friuid="+friuserid+"&frinick="+HttpUtil.UrlEncode(memonick);
		
        HttpUtil http = HttpUtil.get(context, "http://c.social.example/cfriend/editfriend.aspx", apiArgs);//发送请求
        
        if(http.mErrorType > 0){
        	pageBean = new EditFriendPageBean();
        	pageBean.errortype = http.mErrorType;
         	pageBean.msg = http.mErrorMsg;
        }else{
        	String strJson = StreamUtil.getStreamString(http.mInStream);
        	try{
        		pageBean = new Gson().fromJson(strJson, EditFriendPageBean.class);
        		// The nickname stored is the one the server echoes back, not the memonick
        		// argument. An empty echoed value skips the update.
        		if(pageBean != null && !"".equals(pageBean.memonick)){//存数据据库
        			FriendAdo friendAdo = new FriendAdo(context);
        			friendAdo.updateFriendMemo(itemno,pageBean.memonick);
        		}
        	}catch(Exception ex){
           		pageBean = new EditFriendPageBean();
           		pageBean.errortype = 101;
                pageBean.msg = "修改备注名称失败！";
           	}
        }
		return pageBean;
	}
	
}
