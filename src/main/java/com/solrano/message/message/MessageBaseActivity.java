/*
 * Base activity for the message screens: it hides the title bar, stores itself in act and mContext
 * for subclasses, refreshes the message service's page data on every resume and offers helpers for
 * the title-bar views. A subclass that wants incoming private or group messages calls
 * addNewMessageCallBack, which registers a service callback that parses each JSON message into a
 * MessageBean. onDestroy unregisters that callback so the service stops calling into a finished
 * screen. initLogin copies the logged-in account into the static UserBean fields that other
 * message code reads.
 */
package com.solrano.message.message;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.solrano.common.user.UserBean;
import com.solrano.login.utils.LoginHelper;
import com.solrano.message.lexunframemessageback.bean.MessageBean;
import com.solrano.message.lexunframeservice.control.MsgServiceControl;
import com.solrano.message.lexunframeservice.control.MsgUICallBack;
import com.solrano.sjgsparts.R;

/**
 * 消息模块界面基类
 */
public class MessageBaseActivity extends Activity {
	protected Activity act;
	protected Context mContext;
	/** 界面类型：1为私信详情 */
	protected int mType = 0;
	/** 当前打开的私信详情界面 */
	protected static Activity mMessageDetailActivity = null;
	/** addNewMessageCallBack注册到服务的回调，界面销毁时移除 */
	private MsgUICallBack mNewMessageUICallBack = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Window features must be requested before any content view is set, so this runs first.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		act = this;
		mContext = this;
	}

	@Override
	protected void onResume() {
		super.onResume();
		MsgServiceControl.getInstance(getApplicationContext()).onresumePageData();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (mNewMessageUICallBack != null) {
			// Removes only the callback this screen registered, then drops the reference so
			// nothing is removed twice.
			MsgServiceControl.getInstance(getApplicationContext()).setMsgServiceCallbackEmpty(mNewMessageUICallBack);
			mNewMessageUICallBack = null;
		}
	}

	/**
	 * 收到私信、群消息时回调callback
	 */
	public void addNewMessageCallBack(final NewMessageCallback callback) {
		// Only the private and group message path is forwarded; every other service event is
		// ignored by this screen.
		mNewMessageUICallBack = new MsgUICallBack() {
			@Override
			public void callback(String msg) {
				// Each message arrives as JSON and is parsed with a new Gson into a MessageBean
				// before it reaches the screen's callback.
				callback.callback(new Gson().fromJson(msg, MessageBean.class));
			}

			@Override
			public void callbackoffline(String msg) {
			}

			@Override
			public void callbackmsgtip(String msg) {
			}

			@Override
			public void callbackrelate(String msg) {
			}

			@Override
			public void callbacknearby(String msg) {
			}

			@Override
			public void callbackgroup(int groupid, int userid, String msg) {
			}

			@Override
			public void callbackfriendeidt(String msg) {
			}

			@Override
			public void callbackroom(String msg) {
			}

			@Override
			public void callbackroomError(String msg) {
			}
		};
		MsgServiceControl.getInstance(getApplicationContext()).setMsgServiceCallback(mNewMessageUICallBack);
	}

	protected void initViews() {
	}

	protected void initEvents() {
	}

	protected void initDatas() {
	}

	/**
	 * 已登录时把登录信息放进UserBean；返回的helper用来判断是否登录
	 */
	public LoginHelper initLogin() {
		LoginHelper lh = new LoginHelper(getApplicationContext());
		// The shared static UserBean fields are set only when logged in; when not, they keep
		// whatever values they had before.
		if (lh.isLogin()) {
			UserBean.userid = lh.getUserid();
			UserBean.lxt = lh.getUserLxt();
			UserBean.nick = lh.getNick();
			UserBean.userface = lh.getUserFace();
			// The small face is given the same value as the full face.
			UserBean.userfacesmall = lh.getUserFace();
		}
		return lh;
	}

	/**
	 * 标题栏返回按钮
	 */
	public void setBackOnclikListener(View.OnClickListener listener) {
		View back = findViewById(R.id.message_back_id);
		if (back != null) {
			back.setOnClickListener(listener);
		}
	}

	/**
	 * 标题栏右边按钮
	 */
	public void setRightBtnOnclickListener(View.OnClickListener listener) {
		View right = findViewById(R.id.message_right_btn_id);
		if (right != null) {
			right.setOnClickListener(listener);
		}
	}

	public void setRightBtnImg(int resId) {
		View right = findViewById(R.id.message_right_btn_id);
		// An ImageView gets the resource as its image; any other view gets it as its background.
		if (right instanceof ImageView) {
			((ImageView) right).setImageResource(resId);
		} else if (right != null) {
			right.setBackgroundResource(resId);
		}
	}

	/**
	 * 设置标题栏文字
	 */
	public void setTitleText(String title) {
		TextView titleView = (TextView) findViewById(R.id.message_title_id);
		if (titleView != null) {
			titleView.setText(title);
		}
	}

	/**
	 * Returns an empty string when the layout has no title view.
	 */
	public String getTitleText() {
		TextView titleView = (TextView) findViewById(R.id.message_title_id);
		if (titleView != null) {
			return titleView.getText().toString();
		}
		return "";
	}
}
