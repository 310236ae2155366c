/*
 * Older rule screen that renders the "rule" HTML extra into a TextView, with images fetched by
 * HttpImageGetter and links made tappable by LinkMovementMethod.
 */
package com.solrano.sqlt;

import android.os.Bundle;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.widget.TextView;

import com.solrano.sqlt.util.HttpImageGetter;

/**
 * @Description 活动规则和奖品 combine
 */
public class LtHuodongRuleActivityOld extends BaseActivity {

	private TextView rule;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.sqlt_huodong_rule_page);
		backkeyExit = false;
		initView();
		initData();
		initEvent();
	}

    
	/**
	 * @Description 初始化界面
	 */
	protected void initView() {
		super.initView();
		rule = (TextView)findViewById(R.id.sqlt_huodong_rule);
		String contents = getIntent().getStringExtra("rule");
		// Without this movement method, the links in the spanned text would not respond to taps.
		rule.setMovementMethod(LinkMovementMethod.getInstance());
		headtitle.setText("活动规则");
		rule.setText(Html.fromHtml(contents,new HttpImageGetter(rule,act),null));
	}
	
	/**
	 * @Description 初始化数据
	 */
	protected void initData() {
		super.initData();
	}
	/**
	 * 界面数据请求事件定义
	 */
	protected void initEvent() {
		super.initEvent();
	}
	

}
