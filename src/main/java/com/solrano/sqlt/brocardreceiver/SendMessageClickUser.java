/*
 * Receives "ChildCallMain" broadcasts and, when the "appsign" extra equals this app's package
 * name, opens the screen chosen by the integer "typeid" extra. Values 1 to 5 each start a
 * different activity. Any other value does nothing, including the default -1 used when the extra
 * is absent.
 */
package com.solrano.sqlt.brocardreceiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.solrano.message.friend.activity.FriendListActivityNew;
import com.solrano.sqlt.LinkKongJianFromId;
import com.solrano.sqlt.LinkTopicFromId;
import com.solrano.sqlt.MyListAct;
import com.solrano.sqlt.SearchAct;

/**
 * @description :收到"ChildCallMain"广播后,根据typeid跳转至对应页面
 */

public class SendMessageClickUser extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		if (intent.getAction().equals("ChildCallMain")) {
			
			int typeid = intent.getIntExtra("typeid", -1);
			String intentappsign = intent.getStringExtra("appsign"); 
			System.out.println("接受到了广播,标志为"+intentappsign);
			// 只处理发给本应用的广播
			try {
				String curappsign = context.getPackageName();
				// A missing appsign (null) also fails this equals test and returns, so a broadcast
				// meant for another app sharing the action is ignored.
				if (!curappsign.equals(intentappsign)){
					return;
				}
			} catch (Exception e) {
				e.printStackTrace();
				return;
			}
			
			if (typeid == 1) {
				Intent it = new Intent(context, MyListAct.class);
				it.putExtra("typeid", 5);
				// FLAG_ACTIVITY_NEW_TASK is needed because a receiver's context is not an
				// activity, and starting an activity from a non-activity context requires a new
				// task.
				it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				context.startActivity(it);
			}
			else if (typeid == 3) {
				Intent it = new Intent(context, SearchAct.class);
				it.putExtra("isselecttolink", true);
				it.putExtra("type", 1);
				it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				context.startActivity(it);
			}
			else if (typeid == 5) {
				Intent it = new Intent(context, FriendListActivityNew.class);
				it.putExtra("isselecttolink", true);
				it.putExtra("type", 1);
				it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				context.startActivity(it);

			}			
			//话题
			else if (typeid == 2) {
				Intent it = new Intent(context, LinkTopicFromId.class);
				it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				context.startActivity(it);
			}
			else if (typeid == 4) {
				Intent it = new Intent(context, LinkKongJianFromId.class);
				it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				context.startActivity(it);
			}
		}
	}

}
