/*
 * Settles the forum extras on the launch intent before super.onCreate runs, so the parent list
 * page starts with a resolved forum, then adds the forum menu and its toggle button to the layout
 * the parent set up.
 */
package com.solrano.sqlt;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.solrano.lexunbbs.bean.ForumBean;
import com.solrano.sqlt.adapter.SimpleItemAdapter;
import com.solrano.sqlt.bean.FilterItemInfo;
import com.solrano.sqlt.util.SystemConfig;
import com.solrano.sqlt.util.SystemUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 论坛首页：一个论坛的帖子列表（FilterResAct 的论坛模板）。
 * 论坛来自启动它的 intent（forumid、title）；没有时，刚切换过论坛（BaseApplication.isChangeForum）就用
 * 记住的当前论坛，否则用 BaseApplication.bundles。打开的论坛记为当前论坛，供在线人数、名人圈等页面使用。
 * 头部的筛选按钮开关论坛菜单（SimpleItemAdapter 的 FilterItem 行）：新帖、分类、专题、搜索帖子、WAP页、版务
 * （没有本圈首页：应用里没有地方设置 BaseApplication.currentCircleid，这一行只会提示无法访问）
 */
public class HomeAct extends FilterResAct {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		Intent it = getIntent();
		// buildIntent runs only when the intent has no positive forumid and no forum switch has
		// just happened; after a switch the stored forum is used instead.
		if (it.getIntExtra("forumid", 0) <= 0 && !BaseApplication.isChangeForum) {
			BaseApplication.buildIntent(it);
		}
		int forumid = it.getIntExtra("forumid", 0);
		String title = it.getStringExtra("title");
		if (forumid <= 0) {
			// The fallback reads the keys SystemUtil.storeForumInfo writes; with nothing stored
			// forumid stays 0 and title "", and these overwrite the extras.
			forumid = SystemConfig.getInt(this, "SHARE_FORNUM_ID", 0);
			title = SystemConfig.getString(this, "SHARE_FORNUM_NAME", "");
			it.putExtra("forumid", forumid);
			it.putExtra("title", title);
		}
		// Only a positive id is stored and made current; with 0 the previously current forum id is
		// left as it was.
		if (forumid > 0) {
			ForumBean fb = new ForumBean();
			fb.bid = forumid;
			fb.bname = title == null ? "" : title;
			SystemUtil.storeForumInfo(this, fb);
			BaseApplication.currentForumId = forumid;
		}
		// The switch flag is consumed here, so a later launch without extras goes through
		// buildIntent again.
		BaseApplication.isChangeForum = false;
		setIntent(it);
		// By now getIntent() returns the completed extras for the parent's setup, and the views
		// looked up below come from the layout in place after this call.
		super.onCreate(savedInstanceState);

		List<FilterItemInfo> rows = new ArrayList<FilterItemInfo>();
		rows.add(new FilterItemInfo("", "新帖", 4, 1, 0));// TopicTask: 4 发帖时间降序
		rows.add(new FilterItemInfo("", "分类", 0, 2, 0));
		rows.add(new FilterItemInfo("", "专题", 0, 3, 0));
		rows.add(new FilterItemInfo("", "搜索帖子", 0, 4, 0));
		rows.add(new FilterItemInfo("", "WAP页", 0, 5, 0));
		rows.add(new FilterItemInfo("", "版务", 0, 7, 0));
		SimpleItemAdapter filterAdapter = new SimpleItemAdapter(this, SimpleItemAdapter.FilterItem);
		// The adapter gets the resolved id, which is 0 when neither the intent nor the stored
		// settings had a forum.
		filterAdapter.setForumid(forumid);
		filterAdapter.setList(rows);
		final ListView filterList = (ListView) findViewById(R.id.phone_ace_list_b2_public_id);
		filterList.setAdapter(filterAdapter);
		View filter = findViewById(R.id.phone_act_head_imbtn_right_id);
		filter.setVisibility(View.VISIBLE);
		filter.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Switching between VISIBLE and GONE opens and closes the menu; GONE also frees
				// its layout space.
				filterList.setVisibility(filterList.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
			}
		});
	}
}
