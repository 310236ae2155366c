/*
 * Refreshes the local friend list, profile and blacklist from the server on a background thread.
 * Friend pages are fetched one after another and staged in a temporary table; the real friend
 * table is replaced only when the staged row count equals the server's reported total, so a
 * partial download keeps the previous list. The optional Handler gets what=3 after each page with
 * that page's bean as obj, then what=4 once staging ends, and the blacklist sync runs last.
 */
package com.solrano.message.friendlib.data;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.google.gson.Gson;
import com.solrano.common.net.http.HttpUtil;
import com.solrano.common.utils.StreamUtil;
import com.solrano.message.friendlib.ado.FriendAdo;
import com.solrano.message.friendlib.ado.FriendBlackAdo;
import com.solrano.message.friendlib.ado.MyInfoAdo;
import com.solrano.message.friendlib.ado.TempFriendAdo;
import com.solrano.message.friendlib.bean.FriendBean;
import com.solrano.message.friendlib.pagebean.BlackListPageBean;
import com.solrano.message.friendlib.pagebean.FriendListPageBean;
import com.solrano.message.friendlib.utils.CUtils;

import java.util.List;

/**
 * 同步好友数据操作类
 *
 */
public class SyncFriendDataOperate {
    private Context context;
    /**
     * 用户id
     */
    private int userid;
    
    /**
     * May be null; every send checks it first, and messages are handled on the Handler's own
     * thread, not the sync thread.
     */
    private Handler handler;
    
    public SyncFriendDataOperate(Context _context,int _userid,Handler _handler)
    {
        context = _context;
        userid = _userid;
        handler = _handler;
    }
    
    /**
     * 同步好友数据
     */
    public void SyncFriendData()
    {
    	// Paging state lives in the Runnable's fields so the loop below can advance it; each call
    	// starts a new thread.
    	Thread thread = new Thread(new Runnable() {
    		FriendListPageBean pageBean;
    		int page = 1;
    		int pagesize= new CUtils().getPageSize(context);
    		int total = 0;
			@Override
			public void run() {
				TempFriendAdo tempFriendAdo = new TempFriendAdo(context);
				FriendAdo friendAdo = new FriendAdo(context);
				//先删除临时好友列表数据
				tempFriendAdo.deleteAllTempFriend(userid);				
				// The temp table was cleared just before this, so rows left from an earlier sync
				// cannot inflate the staged count.
				pageBean = SyncFriendList(userid,page,pagesize);
				// Only the first page's myInfo is saved; later pages only add friends to the temp
				// table.
				if(pageBean!=null)
				{
					if(pageBean.alist!=null)
					{
						tempFriendAdo.insertTempFriendList(pageBean.alist);
					}	
					//更新本地数据的我的资料信息
					if(pageBean.myInfo!=null)
					{
						new MyInfoAdo(context).insertMyInfo(pageBean.myInfo);
					}
				}
				if(handler!=null)
				{					
					Message msg = handler.obtainMessage();
		    		msg.what = 3;
		    		msg.obj = pageBean;
		    		handler.sendMessage(msg);
				}
				// total is how many friends the pages fetched so far can hold, e.g. 20 after page
				// 1 with pagesize 20.
				total = page*pagesize;
				page +=1 ;
				// The loop also ends after the first page that returns null or a nonzero
				// errortype, once that page has been reported.
				while(pageBean!=null&&pageBean.errortype==0)
				{
					// Example with a server total of 45 and pagesize 20: 20<45 fetches page 2,
					// 40<45 fetches page 3, then 60 is not below 45 and the loop stops.
					if(!(total<pageBean.total))
					{
						break;
					}
					pageBean = SyncFriendList(userid,page,pagesize);
					if(pageBean!=null&&pageBean.alist!=null)
					{
						tempFriendAdo.insertTempFriendList(pageBean.alist);
					}				
					total = page*pagesize;
					page +=1 ;	
					if(handler!=null)
					{						
						Message msg = handler.obtainMessage();
			    		msg.what = 3;
			    		msg.obj = pageBean;
			    		handler.sendMessage(msg);
					}
				}
				List<FriendBean> friendList = tempFriendAdo.getAllTempFriendList(userid);
				if(friendList!=null&&friendList.size()>0)
				{
					// A mismatch, such as a failed page in the middle, leaves the friend table
					// unchanged and the staged rows in place until the next sync clears them.
					if(friendList.size()==pageBean.total)
					{
						//先删除本地好友列表数据
						friendAdo.deleteAllFriend(userid);
						//把临时表中的数据插入到本地好友列表中
						friendAdo.insertFriendList(friendList);
						//删除临时表中的数据
						tempFriendAdo.deleteAllTempFriend(userid);
					}					
				}
				// Sent whether or not the friend table was replaced.
				if(handler!=null)
				{					
					Message msg = handler.obtainMessage();
		    		msg.what = 4;
		    		msg.obj = null;
		    		handler.sendMessage(msg);
				}
				//同步黑名单
				SyncBlackList(userid);
			}
		});
		thread.start();    	
    }
    /**
     * 同步好友
     * @return
     */
    private FriendListPageBean SyncFriendList(int userid,int p,int pagesize)
    {
    	FriendListPageBean pageBean = null;
        StringBuilder sb = new StringBuilder();
        // typeid=-1 and total=0 are the same on every page request; only p changes.
        sb.append("typeid=-1")
        .append("&p=").append(p)
        .append("&pagesize=").append(pagesize)
        .append("&total=0");
        HttpUtil http = HttpUtil.get(context, "http://c.messenger.example/cfriend/friendlist.aspx", sb.toString());
        if (http.mErrorType > 0)
        {
        	pageBean = new FriendListPageBean();
        	pageBean.msg = http.mErrorMsg;
        	pageBean.errortype = http.mErrorType;
        } else
        {
            String strJson = StreamUtil.getStreamString(http.mInStream);
            try {
            	pageBean = new Gson().fromJson(strJson, FriendListPageBean.class);
            } catch (Exception e) {
            }
            if (pageBean == null)
            {
            	pageBean = new FriendListPageBean();
                pageBean.errortype = 101;
                pageBean.msg = "获取好友数据失败！";
            }
        }
        return pageBean;
    }
    /**
     * 同步黑名单
     * @param userid
     * @return
     */
    private int SyncBlackList(int userid)
    {
    	// Reads one page of up to 200 entries and returns the server's total, or 0 when the
    	// request fails, the reply cannot be parsed or it has no list.
    	int total = 0;
    	StringBuilder sb = new StringBuilder();
        sb.append("p=1&pagesize=200&total=0");
        HttpUtil http = HttpUtil.get(context, "http://c.messenger.example/cfriend/blacklist.aspx", sb.toString());
        if (http.mErrorType == 0)
        {
        	String strJson = StreamUtil.getStreamString(http.mInStream);
            try {
            	BlackListPageBean pageBean = new Gson().fromJson(strJson, BlackListPageBean.class);
            	// The local blacklist is wiped and rewritten only when the reply has a list, so a
            	// failed request keeps the old entries.
            	if(pageBean.alist!=null)
            	{
            		FriendBlackAdo blackAdo = new FriendBlackAdo(context);
            		total = pageBean.total;
            		//先删除黑名单数据
            		blackAdo.deleteAllBlack(userid);
            		//插入黑名单数据
            		blackAdo.insertBlackList(pageBean.alist);
            	}
            } catch (Exception e) {
            }
        }
        return total;
    }
}
