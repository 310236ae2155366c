/*
 * Shows the About screen. It sets the layout, then runs BaseActivity's view, event and data hooks
 * in that order, setting the header title and showing the app's version name.
 */
package com.solrano.sqlt;

import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import com.solrano.sqlt.util.SystemUtil;

public class AboutAct extends BaseActivity {
	/**
	 * 版本号
	 */
	private TextView phone_ace_version_id;
	/**
	 * 网络标志信息
	 */
	private ImageView set_up_about_text_img_id;
	/**
	 * 网络标志信息
	 */
	private ImageView set_up_about_logo_img_id;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.set_up_about);

		// Back-key exit is turned off for this screen before the init hooks run.
		backkeyExit = false;

		// initView must run before initData, because initData writes to phone_ace_version_id; if
		// it ran first, that call would fail with a NullPointerException.
		initView();
		initEvent();
		initData();
	}

	@Override
	protected void initView() {

		super.initView();

		set_up_about_text_img_id = (ImageView) this
				.findViewById(R.id.set_up_about_text_img_id);
		set_up_about_logo_img_id = (ImageView) this
				.findViewById(R.id.set_up_about_logo_img_id);
		phone_ace_version_id = (TextView) this
				.findViewById(R.id.phone_ace_version_id);
	}

	@Override
	protected void initEvent() {
		super.initEvent();

		// headtitle is a base-class field and may be null, so the title is set only when it
		// exists.
		if (headtitle != null) {
			headtitle.setText("关于我们");
		}

	}

	@Override
	protected void initData() {
		super.initData();

		// 设置版本号
		String vsname = SystemUtil.getVersionName(act);
		phone_ace_version_id.setText(vsname);
	}

}
