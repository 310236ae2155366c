/*
 * Loads the category list of one forum, whose id arrives as the intent extra "forumid", and shows
 * it in a ListView. read() blocks overlapping loads with isreading, checks the network, shows the
 * loading view and starts GetTopicClassTask. Its callback either fills or extends the adapter, or
 * shows an error with retry. Clicking the error layout resets the adapter and the flag through
 * initListViewPage and then reads again, so a retry rebuilds the list instead of appending.
 */
package com.solrano.sqlt;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;

import com.solrano.lexunbbs.bean.TopicClassBean;
import com.solrano.lexunbbs.jsonbean.TopicClassJsonBean;
import com.solrano.sqlt.adapter.SimpleItemAdapter;
import com.solrano.sqlt.task.GetTopicClassTask;
import com.solrano.sqlt.util.SystemUtil;

import java.util.List;

public class TopicClassAct extends BaseActivity {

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
		// A missing extra gives 0, which is passed to the task unchanged.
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
			headtitle.setText("分类");
		}
		read();
	}

	/**
	 * 初始化列表的参数
	 */
	private void initListViewPage() {
		// Dropping the adapter makes the next successful load build a new one instead of appending
		// to the old list.
		isreading = false;
		adapter = null;

	}

	/**
	 * 读取内容
	 */
	private void read() {

		// A call made while a load is running returns at once; every callback path clears the flag
		// again.
		if (isreading)
			return;
		// Without network the error is shown and isreading stays false, so the retry click can
		// start a read.
		if (!SystemUtil.isNetworkAvilable(this.context)) {
			showError(R.string.public_text_no_network, true);
			return;
		}
		isreading = true;
		hideError();
		this.showLoading();
		GetTopicClassTask task = new GetTopicClassTask(act);
		task.setForumid(forumid);
		task.setListener(new GetTopicClassTask.GetTopicClassListener() {
			@Override
			public void onOver(TopicClassJsonBean result) {
				// On a null result the loading view is hidden and a retryable error is shown.
				if (result == null) {
					hideLoading();
					isreading = false;
					showError(R.string.commuity_solrano_text_notwork, true);
					return;
				}
				// Success needs result 1 and at least one class. The first load creates an adapter
				// in mode 3 and later loads append to it.
				if (result.result == 1 && result.classlist.size() > 0) {
					List<TopicClassBean> list = result.classlist;
					if (adapter == null) {
						adapter = new SimpleItemAdapter(context, 3);
						adapter.setList(list);
						adapter.setForumid(forumid);
						listview.setAdapter(adapter);
					} else {
						adapter.add(list);
						adapter.update();
					}

					listview.setVisibility(View.VISIBLE);
				} else {
					// Any other outcome shows the server message, or a default text when that
					// message is empty, with retry enabled.
					String msg = result.msg;
					if (TextUtils.isEmpty(msg)) {
						msg = "本版暂无分类";
					}

					showError(msg, true);
				}
				hideLoading();
				isreading = false;

			}
		});
		task.exec();

	}

}
