/*
 * Runs a friend-request response off the UI thread while a non-cancelable progress dialog is
 * shown. onPreExecute shows the dialog and doInBackground calls FriendOperate.AcceptFriend.
 * onPostExecute then hides the dialog and hands the returned error type and message to the
 * callback registered with addCallBack. Only msgType MessageProcessFriend does any work; any other
 * type shows no dialog and produces null.
 */
package com.solrano.message.system;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.solrano.common.user.UserBean;
import com.solrano.login.utils.LoginHelper;
import com.solrano.message.friendlib.data.FriendOperate;
import com.solrano.message.friendlib.pagebean.AcceptFriendPageBean;
import com.solrano.sjgsparts.R;

public class MessageProcessTask extends AsyncTask<Object, Integer, Object>{
	
	public static final int MessageProcessFriend = 1;
	
	private Context mContext = null;
	private int msgType = 0;
	
	private ProgressDialog mDialog = null;
	
	private Callback mCallback = null;
	
	public interface Callback {
		public void callback(int errortype, String msg);
	}
	
	public MessageProcessTask(Context context, int msgType) {
		this.mContext = context;
		this.msgType = msgType;
	}
	
	@Override
	protected Object doInBackground(Object... params) {
		try {
			switch (msgType) {
			case MessageProcessFriend:
				// Needs exactly three params, with the item number and the process type as
				// Integers in the first two slots; the third is not read here. Any other count
				// returns null without calling AcceptFriend.
				if (params != null && params.length == 3) {
					int itmeNO = (Integer) params[0];
					int processType = (Integer) params[1];
					LoginHelper help = new LoginHelper(mContext);
					String lxt = help.getUserLxt();
					if (null != lxt && !TextUtils.isEmpty(lxt)) {
						// Copies the stored login token into the shared UserBean field before the
						// request, and keeps the previous value when the stored one is null or
						// empty.
						UserBean.lxt = lxt;
					}
					FriendOperate operate = new FriendOperate(mContext);
					return operate.AcceptFriend(itmeNO, processType);	
				}
				break;
			}
		}
		catch (Exception ex) {}
		return null;
	}

	@Override
	protected void onCancelled() {
		super.onCancelled();
	}
	
	@Override
	protected void onPostExecute(Object result) {
		super.onPostExecute(result);
		hideDialog();
		if (result != null) {
			switch (msgType) {
			case MessageProcessFriend:
				AcceptFriendPageBean bean = (AcceptFriendPageBean)result;
				// The callback must be registered before the task finishes, or the result is
				// dropped after the dialog closes.
				if (mCallback != null && bean != null) {
					mCallback.callback(bean.errortype, bean.msg);
				}
				break;
			}
		}
	}
	
	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		switch (msgType) {
		case MessageProcessFriend:
			showdialog(mContext.getString(R.string.message_send_request));
			break;
		}
	}
	
	public ProgressDialog showdialog(String msg) {
		if (mDialog != null) {
			mDialog.dismiss();
			mDialog = null;
		}
		mDialog = new ProgressDialog(mContext);
		mDialog.setMessage(msg);
		mDialog.setIndeterminate(true);
		mDialog.setCancelable(false);
		mDialog.show();
		return mDialog;
	}
	
	public void hideDialog() {
		if (mDialog != null) {
			mDialog.dismiss();
			mDialog = null;
		}
	}
	
	/**
	 * 描述： 回调类
	 * @param callbcak
	 */
	public void addCallBack(Callback callbcak) {
		mCallback = callbcak;
	}
}
