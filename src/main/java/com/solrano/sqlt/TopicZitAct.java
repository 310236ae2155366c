/*
 * Loads the topic list of one forum, given by the intent extra "forumid", and shows it in a
 * ListView through GetTopicZitTask. read() returns early while a load is running or when there is
 * no network. Otherwise it sets isreading, shows the loading view and starts the task. The
 * callback fills the adapter or appends to it on success and shows a retryable error otherwise. A
 * click on the error layout resets the adapter and flag and reads again.
 */
package com.solrano.sqlt;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;

import com.solrano.lexunbbs.bean.ZtBean;
import com.solrano.lexunbbs.jsonbean.ZtJsonBean;
import com.solrano.sqlt.adapter.SimpleItemAdapter;
import com.solrano.sqlt.task.GetTopicZitTask;
import com.solrano.sqlt.util.SystemUtil;

import java.util.List;

public class TopicZitAct extends BaseActivity {

	private int forumid;

	private ListView listview;// 展示部分
	private boolean isreading = false;// 是否正在加载中的标志
	private SimpleItemAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.phone_ace_list_b2);
		backkeyExit = false;
		initView();
		initEvent();
		initData();
	}

	@Override
	protected void initView() {
		super.initView();
		// A missing extra gives 0, which is sent to the task unchanged.
		forumid = this.getIntent().getIntExtra("forumid", 0);
		listview = (ListView) findViewById(R.id.phone_ace_list_b2_public_id);
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	protected void initEvent() {
		super.initEvent();
		this.setClickErrorLayoutListener(new ClickErrorLayout() {
			@Override
			public void onClick() {
				initListViewPage();
				read();
			}
		});
	}

	@Override
	protected void initData() {
		super.initData();

		if (headtitle != null) {
			headtitle.setText("专题");
		}
		read();
	}

	/**
	 * 初始化列表的参数
	 */
	public void initListViewPage() {
		// Clearing the adapter makes the next successful load create a fresh adapter instead of
		// appending.
		isreading = false;
		adapter = null;
	}

	/**
	 * 读取内容
	 */
	private void read() {

		// Overlapping reads are dropped; isreading is reset on every callback path.
		if (isreading)
			return;
		// isreading is not set on this path, so a retry can start a new read.
		if (!SystemUtil.isNetworkAvilable(this.context)) {
			showError(R.string.public_text_no_network, true);
			return;
		}

		isreading = true;
		hideError();
		this.showLoading();
		GetTopicZitTask task = new GetTopicZitTask(act);
		task.setForumid(forumid);
		task.setListener(new GetTopicZitTask.GetTopicZitListener() {
			@Override
			public void onOver(ZtJsonBean result) {
				// On a null result the loading view is hidden and an error with retry is shown.
				if (result == null) {
					hideLoading();
					isreading = false;
					showError("加载失败，请重试", true);
					return;
				}
				// Success needs result 1 and a non-empty list. The first load builds an adapter in
				// mode 2 and later loads append to it.
				if (result.result == 1 && result.list.size() > 0) {
					List<ZtBean> list = result.list;
					if (adapter == null) {
						adapter = new SimpleItemAdapter(context, 2);
						adapter.setList(list);
						adapter.setForumid(forumid);
						listview.setAdapter(adapter);
					} else {
						adapter.add(list);
						adapter.update();
					}

					listview.setVisibility(View.VISIBLE);
				} else {
					// An empty server message falls back to a default text before the error is
					// shown with retry.
					String msg = result.msg;
					if (TextUtils.isEmpty(msg)) {
						msg = "本版暂无专题";
					}

					showError(msg, true);
				}
				isreading = false;
				hideLoading();

			}
		});
		task.exec();

	}
}
