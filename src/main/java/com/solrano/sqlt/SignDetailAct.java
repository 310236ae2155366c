/*
 * Shows the sign-in items passed in the launching intent under the key "signdetail". initView
 * unpacks the Serializable extra and falls back to an empty list when it is absent. initData then
 * hands that list to a SignDetailAdapter on the ListView. The list is read once, at creation.
 */
package com.solrano.sqlt;

import android.os.Bundle;
import android.widget.ListView;

import com.solrano.sqlt.adapter.SignDetailAdapter;
import com.solrano.sqlt.bean.SignItemBean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 签到详细
 */
public class SignDetailAct extends BaseActivity {

	private List<SignItemBean> list;
	private ListView listview;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.phone_ace_registration_detail);
		backkeyExit = false;
		initView();
		initEvent();
		initData();
	}

	@Override
	protected void initView() {
		super.initView();
		// getExtras() returns null when the intent carries no extras, so callers must put at least
		// one extra.
		Serializable sz = this.getIntent().getExtras().getSerializable("signdetail");
		list = (List<SignItemBean>) sz;
		if (list == null) {
			list = new ArrayList<SignItemBean>();
		}
		listview = (ListView) findViewById(R.id.phone_ace_list_registrat_detail);
	}

	@Override
	protected void initEvent() {
		super.initEvent();
		if (headtitle != null) {
			headtitle.setText("签到详情");
		}

	}

	@Override
	protected void initData() {
		super.initData();
		SignDetailAdapter adapter = new SignDetailAdapter(context);
		adapter.setList(list);
		listview.setAdapter(adapter);
	}

}
