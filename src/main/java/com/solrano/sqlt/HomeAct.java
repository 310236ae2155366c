package com.solrano.sqlt;

import android.content.Intent;
import android.os.Bundle;

import com.solrano.lexunbbs.bean.ForumBean;
import com.solrano.sqlt.util.SystemConfig;
import com.solrano.sqlt.util.SystemUtil;

/**
 * 论坛首页：一个论坛的帖子列表（FilterResAct 的论坛模板）。
 * 论坛来自启动它的 intent（forumid、title）；没有时，刚切换过论坛（BaseApplication.isChangeForum）就用
 * 记住的当前论坛，否则用 BaseApplication.bundles。打开的论坛记为当前论坛，供在线人数、名人圈等页面使用
 */
public class HomeAct extends FilterResAct {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		Intent it = getIntent();
		if (it.getIntExtra("forumid", 0) <= 0 && !BaseApplication.isChangeForum) {
			BaseApplication.buildIntent(it);
		}
		int forumid = it.getIntExtra("forumid", 0);
		String title = it.getStringExtra("title");
		if (forumid <= 0) {
			forumid = SystemConfig.getInt(this, "SHARE_FORNUM_ID", 0);
			title = SystemConfig.getString(this, "SHARE_FORNUM_NAME", "");
			it.putExtra("forumid", forumid);
			it.putExtra("title", title);
		}
		if (forumid > 0) {
			ForumBean fb = new ForumBean();
			fb.bid = forumid;
			fb.bname = title == null ? "" : title;
			SystemUtil.storeForumInfo(this, fb);
			BaseApplication.currentForumId = forumid;
		}
		BaseApplication.isChangeForum = false;
		setIntent(it);
		super.onCreate(savedInstanceState);
	}
}
