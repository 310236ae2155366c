/*
 * Wraps the blacklist endpoints. Each call sends a GET through HttpUtil, parses the JSON body with
 * Gson into a page bean, and on success mirrors the change into the FriendAdo and FriendBlackAdo
 * tables. Add and delete share one private request path, chosen by a type flag. The list fetch
 * reads the local table first and only calls the server when that table is empty. Every method
 * returns a non-null bean: transport errors carry HttpUtil's error type and message, and an
 * unparseable body yields error type 101.
 */
package com.solrano.message.friendlib.data;

import android.content.Context;

import com.google.gson.Gson;
import com.solrano.common.net.http.HttpUtil;
import com.solrano.common.utils.StreamUtil;
import com.solrano.message.friendlib.ado.FriendAdo;
import com.solrano.message.friendlib.ado.FriendBlackAdo;
import com.solrano.message.friendlib.bean.UserBean;
import com.solrano.message.friendlib.pagebean.BlackListPageBean;
import com.solrano.message.friendlib.pagebean.BlackPageBean;

import java.util.List;

/**
 * 黑名单加减操作
 *
 */
public class BlackOperate {
	
	private Context context;
	
	/**
	 * 黑名单加减操作
	 * @param _context
	 */
	public BlackOperate(Context _context){
		this.context = _context;
	}
	
	/**
	 * 加入黑名单
	 * @param userid
	 * @param friuserids
	 * @return
	 */
	public BlackPageBean AddBlack(int userid,String friuserids){
		// Type 0 selects the add branch. itemno is unused here and sent as 0, while friuserids
		// carries the users to block.
		return AddOrDelBlack(userid,friuserids,0,0);
	}
	
	/**
	 * 删除黑名单
	 * @param userid
	 * @param itemno
	 * @return
	 */
	public BlackPageBean DelBlack(int userid,int itemno){
		// Type 1 selects the delete branch, which names the entry by itemno and sends an empty
		// friuserid.
		return AddOrDelBlack(userid,"",itemno,1);
	}
	
	/**
	 * 加减黑名单
	 * @param userid
	 * @param friuserids
	 * @param itemno
	 * @param type
	 * @return
	 */
	private BlackPageBean AddOrDelBlack(int userid,String friuserids,int itemno,int type){
		BlackPageBean pageBean = null;
		// All three parameters are always sent: add gives itemno=0&friuserid=<ids>&type=0, and
		// delete gives itemno=<n>&friuserid=&type=1.
		String apiArgs = "itemno="+itemno+"&friuserid="+friuserids+"&type="+type;
        HttpUtil http = HttpUtil.get(context, "http://c.social.example/cfriend/black.aspx", apiArgs);//发送请求
        if(http.mErrorType > 0){
        	pageBean = new BlackPageBean();
        	pageBean.errortype = http.mErrorType;
         	pageBean.msg = http.mErrorMsg;
        }else{
        	String strJson = StreamUtil.getStreamString(http.mInStream);
        	try{
        		// A Gson exception and a null result (Gson returns null for an empty body) both
        		// reach the same error 101 branch below.
        		pageBean = new Gson().fromJson(strJson, BlackPageBean.class);
        	}catch(Exception ex){
        		pageBean = null;
        	}
        	if(pageBean == null){
        		pageBean = new BlackPageBean();
        		pageBean.errortype = 101;
        		pageBean.msg = "操作失败！";
        	}else if(pageBean.errortype == 0){//如果请求成功
        		if(type == 0){//将该数据保存到数据库
        			// Blocking first removes the users from the friend table, then inserts the
        			// server's returned friblack records one by one.
        			new FriendAdo(context).deleteFriendInfo(userid, friuserids);
        			if(pageBean.friblack != null && pageBean.friblack.size() > 0){
        				FriendBlackAdo fBlackAdo = new FriendBlackAdo(context);
        				for(int i = 0;i<pageBean.friblack.size();i++){
        					fBlackAdo.insertBlackInfo(pageBean.friblack.get(i));
        				}
        			}
        		}else{
        			// The local row is removed by userid and the same itemno that was sent to the
        			// server.
        			new FriendBlackAdo(context).deleteBlackInfoByItemno(userid, itemno);
        		}
        	}
        }
		return pageBean;
	}
	
	
	/**
	 * 获取黑名单列表
	 * @param userid
	 * @param p
	 * @param pagesize
	 * @param total
	 * @return
	 */
	public BlackListPageBean GetBlackList(int userid,int p,int pagesize,int total){
		BlackListPageBean pageBean = null;
		// A non-empty local blacklist counts as current. The server is not called and the bean
		// carries no list, so callers read the entries from FriendBlackAdo.
		List<UserBean> tmpList = new FriendBlackAdo(context).getBlackList(userid);
		if(tmpList != null && tmpList.size() > 0){
			pageBean = new BlackListPageBean();
			pageBean.errortype = 0;
			pageBean.msg = "黑名单数已存在！";
		}else{
			String apiArgs = "p="+p+"&pagesize="+pagesize+"&total="+total;
			HttpUtil http = HttpUtil.get(context, "http://c.social.example/cfriend/blacklist.aspx", apiArgs);//发送请求
			if(http.mErrorType > 0){
				pageBean = new BlackListPageBean();
				pageBean.errortype = http.mErrorType;
				pageBean.msg = http.mErrorMsg;
			}else{
				String strJson = StreamUtil.getStreamString(http.mInStream);
				try{
	        		pageBean = new Gson().fromJson(strJson, BlackListPageBean.class);
	        	}catch(Exception ex){
	        		pageBean = null;
	        	}
	        	// Unlike AddOrDelBlack, the list is cached whenever parsing succeeds, without
	        	// checking errortype.
	        	if(pageBean != null){//将该数据保存到数据库
	        		if(pageBean.alist != null){
	        			new FriendBlackAdo(context).insertBlackList(pageBean.alist);
	        		}
	        	}else{
	        		pageBean = new BlackListPageBean();
	        		pageBean.errortype = 101;
	        		pageBean.msg = "获取黑名单数据失败！";
	        	}
			}
		}
		return pageBean;
	}
	
}
