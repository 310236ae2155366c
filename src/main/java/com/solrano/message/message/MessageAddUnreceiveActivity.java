/*
 * Shows a plain list of the logged-in user's one-to-one chat partners who are not yet set to
 * unreceive, and on a confirmed tap sends a setting update that gives that partner flag 2.
 * onCreate reads sessions and push settings from the local databases and fills mUsers and the
 * adapter's name list in the same order. The item click looks up mUsers by position and starts an
 * AddTask. AddTask shows a progress dialog, calls the server off the main thread and closes the
 * screen on success.
 */
package com.solrano.message.message;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.Toast;

import com.solrano.common.user.UserBean;
import com.solrano.message.lexunframemessageback.MessageAdo;
import com.solrano.message.lexunframemessageback.bean.BaseJsonBean;
import com.solrano.message.lexunframemessageback.bean.PushSettingBean;
import com.solrano.message.lexunframemessageback.bean.SessionBean;
import com.solrano.message.lexunframemessageback.cache.DBPushSetting;
import com.solrano.message.lexunframemessageback.cache.DBSession;
import com.solrano.message.util.SystemUtil;
import com.solrano.sjgsparts.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 添加不接收消息的用户：从会话过的用户中选一个，设为不接收(flag 2)
 */
public class MessageAddUnreceiveActivity extends MessageBaseActivity {
	/**
	 * Sessions shown in the list, kept in the same order as the names given to the adapter, so one
	 * click position indexes both.
	 */
	private final List<SessionBean> mUsers = new ArrayList<SessionBean>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ListView list = new ListView(this);
		setContentView(list);
		List<String> names = new ArrayList<String>();
		DBSession dbSession = new DBSession(mContext);
		DBPushSetting dbPush = new DBPushSetting(mContext);
		List<SessionBean> sessions = dbSession.getList(UserBean.userid);
		if (sessions != null) {
			for (SessionBean s : sessions) {
				PushSettingBean setting = dbPush.get(UserBean.userid, s.objuserid);
				// Keeps only non-group sessions whose partner id is at least 10000 and that have
				// either no stored setting or one whose flag is not already 2. For example, a
				// partner whose setting has flag 2 is left out, so he cannot be added twice.
				if (s.isgroup == 0 && s.objuserid >= 10000 && (setting == null || setting.flag != 2)) {
					mUsers.add(s);
					names.add(s.objusernick + "(" + s.objuserid + ")");
				}
			}
		}
		list.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, names));
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The position is valid for mUsers because the list and mUsers were filled
				// together and neither changes afterwards.
				final SessionBean user = mUsers.get(position);
				SystemUtil.ShowSystemDialog(mContext, new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						new AddTask(user).execute();
					}
				}, null, getString(R.string.message_unreceive_yes_label), getString(R.string.message_delete_no_label),
						getString(R.string.message_unreceive_label_1), null);
			}
		});
	}

	private class AddTask extends AsyncTask<Void, Void, BaseJsonBean> {
		private final SessionBean user;

		AddTask(SessionBean user) {
			this.user = user;
		}

		@Override
		protected void onPreExecute() {
			SystemUtil.showdialog(mContext, R.string.message_send_request, true);
		}

		@Override
		protected BaseJsonBean doInBackground(Void... params) {
			// Runs on a background thread and passes flag 2 with the partner's id and nick to the
			// server call.
			return MessageAdo.updateMsgSetting(user.objuserid, 2, user.objusernick, mContext);
		}

		@Override
		protected void onPostExecute(BaseJsonBean result) {
			SystemUtil.hideDialog();
			// Only result code 1 counts as success and closes the screen. Otherwise the server's
			// message is toasted, or an empty toast is shown when no response came back.
			if (result != null && result.result == 1) {
				finish();
			} else {
				Toast.makeText(mContext, result != null ? result.msg : "", Toast.LENGTH_SHORT).show();
			}
		}
	}
}
