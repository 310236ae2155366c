/*
 * Loads the full friend list on a background thread and reports progress to a Handler, so a UI can
 * show pages as they arrive. It calls FriendOperate once per page and posts message 1 with each
 * page bean. When paging ends it posts message 2, then loads the blacklist. If the local friend
 * table already has rows, the thread does nothing and sends no messages.
 */
package com.solrano.message.friendlib.data;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.solrano.message.friendlib.ado.FriendAdo;
import com.solrano.message.friendlib.pagebean.FriendListPageBean;
import com.solrano.message.friendlib.utils.CUtils;

/**
 * 获取好友数据
 *
 */
public class InitFriendDataOperate {

	private Context context;
	private Handler handler;
	private int userid;
	public InitFriendDataOperate(Context _context,int _userid,Handler _handler){
		this.context = _context;
		this.handler = _handler;
		this.userid = _userid;
	}
	
	/**
	 * 初始化数据
	 */
	public void initData(){
		Thread thread = new Thread(new Runnable() {
			
			// The paging counters are fields of this Runnable, so each initData call starts its
			// own count at page 1.
			FriendListPageBean pageBean = null;
			FriendOperate friendOperate = null;
			int page = 1;
			int pagesize = new CUtils().getPageSize(context);
			int total = 0;
			int typeid = -1;
			
			@Override
			public void run() {
				friendOperate = new FriendOperate(context);
				
				Boolean isExisFriends = new FriendAdo(context).isExistsFriends(userid);
				Message msg = null;
				if(!isExisFriends){
					pageBean = friendOperate.GetFriendList(userid,typeid,page,pagesize,0);
					// handler may be null; pages are still fetched and stored, just not reported.
					if(handler!=null){
						msg = handler.obtainMessage();
						msg.what = 1;
						msg.obj = pageBean;
						handler.sendMessage(msg);
					}
					
					total = page*pagesize;
					page++;
					// The stop rule matches FriendOperate.GetFriendList: keep going while
					// page*pagesize is below the server total and the last page succeeded. A
					// failed page is still posted as message 1 before the loop ends.
					while(pageBean != null && pageBean.errortype == 0 && total < pageBean.total){
						pageBean = friendOperate.GetFriendList(userid,typeid,page,pagesize,0);
						total = page*pagesize;
						page++;
						
						if(handler!=null){
							msg = handler.obtainMessage();
							msg.what = 1;
							msg.obj = pageBean;
							handler.sendMessage(msg);
						}
					}
					
					// 全部分页加载完毕
					if(handler!=null){
						msg = handler.obtainMessage();
						// Message 2 is sent even when paging stopped on an error, so receivers
						// must check the errortype of the last message 1 bean.
						msg.what = 2;
						msg.obj = null;
						handler.sendMessage(msg);
					}
					
					new BlackOperate(context).GetBlackList(userid, 1,200,0);
				}
			}
		});
		thread.start();
	}
	
}
