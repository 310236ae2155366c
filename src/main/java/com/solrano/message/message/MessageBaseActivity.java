package com.solrano.message.message;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.Window;
import android.widget.TextView;

import com.solrano.message.lexunframeservice.control.MsgServiceControl;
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

	@Override
	protected void onCreate(Bundle savedInstanceState) {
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

	/**
	 * 设置标题栏文字
	 */
	public void setTitleText(String title) {
		TextView titleView = (TextView) findViewById(R.id.message_title_id);
		if (titleView != null) {
			titleView.setText(title);
		}
	}

	public String getTitleText() {
		TextView titleView = (TextView) findViewById(R.id.message_title_id);
		if (titleView != null) {
			return titleView.getText().toString();
		}
		return "";
	}
}
