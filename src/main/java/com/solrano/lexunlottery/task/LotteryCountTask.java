/*
 * Reports a user action in a new thread for each call. It maps typeid to a type name, where any
 * value other than 2 to 5 keeps 登录, and sends it to RewardAdo.incrUserAwardLog. The result is
 * logged and any exception is printed.
 */
package com.solrano.lexunlottery.task;

import android.util.Log;

import com.solrano.clientaward.ado.RewardAdo;
import com.solrano.clientaward.jsonbean.BaseJsonBean;

public class LotteryCountTask {

	final String TAG = "LotteryCountTask";
	
	public static void addLotteryCount(final int softid, final int typeid, final String remark){
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					String typename = "登录";
					if(typeid == 2){
						typename = "发帖";
					}else if(typeid ==3 ){
						typename = "回帖";
					}else if (typeid == 4) {
						typename = "帖子分享";
					}else if(typeid == 5){
						typename = "软件分享";
					}
					BaseJsonBean bean = RewardAdo.incrUserAwardLog(softid, typeid, typename, remark);
					Log.v("", "result:"+bean.result+"msg:"+bean.msg);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}).start();
	}
	
}
