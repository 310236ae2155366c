/*
 * Keeps push settings in step with the server. updateMsgSetting sends one sender's flag and, on
 * success, updates that row in DBPushSetting for UserBean.userid; extkey is only written locally
 * and is never sent. getList fetches a user's full list and stores it.
 */
package com.solrano.message.lexunframemessageback;

import android.content.Context;

import com.solrano.common.user.UserBean;
import com.solrano.message.lexunframemessageback.bean.BaseJsonBean;
import com.solrano.message.lexunframemessageback.bean.PushSettingJsonBean;
import com.solrano.message.lexunframemessageback.cache.DBPushSetting;

public class MessageAdo {

	public static BaseJsonBean updateMsgSetting(int pushsender, int flag,
			String extkey, Context context) {
		BaseJsonBean json = new BaseJsonBean();
		String url = common.URLPREFIX2 + "pushsetting.aspx";
		String param = "pushsender=" + pushsender + "&flag=" + flag;
		json = common.httpGet(url, param, json);
		if (json != null && json.errortype == 0 && json.result == 1) {
			new DBPushSetting(context).update(UserBean.userid, pushsender, flag,
					extkey);
		}
		return json;
	}

	public static PushSettingJsonBean getList(int userid, Context context) {
		PushSettingJsonBean json = new PushSettingJsonBean();
		String url = common.URLPREFIX2 + "pushsettinglist.aspx";
		String param = "uid=" + userid;
		json = common.httpGet(url, param, json);
		if (json != null && json.errortype == 0 && json.result == 1) {
			DBPushSetting db = new DBPushSetting(context);
			// The user's rows are deleted before the new list goes in, so the cache is replaced,
			// not merged.
			db.deleteMySetting(userid);
			db.insertList(json.list);
		}
		return json;
	}

}
