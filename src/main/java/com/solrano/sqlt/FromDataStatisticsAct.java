/*
 * Shows statistics for the forum in BaseApplication.currentForumId as four list rows: today, this
 * week, this month and all time. Each row holds visitor, read, reply and new-post counts. initData
 * shows a loading view and starts FromDataStatisticsTask. When the result code is 1 and info is
 * present, it hands the info bean to MyAdapter; otherwise it shows an error.
 */
package com.solrano.sqlt;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.solrano.lexunbbs.bean.TbidAllInfoBean;
import com.solrano.lexunbbs.jsonbean.TbidAllInfoJsonBean;
import com.solrano.lexunspecalwindow.dialog.DialogUtil;
import com.solrano.sqlt.task.FromDataStatisticsTask;

public class FromDataStatisticsAct extends BaseActivity {

	private ListView listview;
	MyAdapter adapter;
	/**
	 * Created in onCreate before initView and initData run; the inner adapter uses it to inflate
	 * rows.
	 */
	public LayoutInflater inflater;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.new_community_forum_statistics);
		inflater = LayoutInflater.from(act);
		backkeyExit = false;
		initView();
		initData();
		initEvent();
	}

	@Override
	protected void initView() {
		super.initView();
		headtitle.setText("论坛统计");
		listview = (ListView) findViewById(R.id.new_community_list_statistics_id);
	}

	@Override
	protected void initData() {
		super.initData();
		final String note = getString(R.string.commuity_solrano_text_notwork);
		// If loading ends with no result, the network message from resources is shown as the
		// error.
		showLoading(new DialogUtil.LoadingNoResultListener() {

			@Override
			public void noResult() {
				try {
					showError(note, true);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});

		FromDataStatisticsTask task = new FromDataStatisticsTask(act);
		task.setParams(BaseApplication.currentForumId)
				.setListener(new FromDataStatisticsTask.FromDataStatisticsListener() {

					@Override
					public void onOver(TbidAllInfoJsonBean result) {
						hideLoading();
						// Only result code 1 with a non-null info fills the list; anything else
						// shows "没有数据".
						if (result.result != 1
								|| result.info == null) {
							showError("没有数据", true);
						} else {
							// The adapter is created once, so a later result would keep showing
							// the first bean.
							if (adapter == null) {
								adapter = new MyAdapter(result.info);
							}
							listview.setAdapter(adapter);
						}

					}
				}).exec();
	}

	@Override
	protected void initEvent() {
		super.initEvent();

	}

	 /**
	  * Fixed four-row adapter over one TbidAllInfoBean; getItem returns null and getItemId returns
	  * 0 for every position.
	  */
	 class MyAdapter extends BaseAdapter {
		private TbidAllInfoBean bean;
		public MyAdapter(TbidAllInfoBean bean) {
			super();
			this.bean = bean;
		}
		@Override
		public int getCount() {
			// There are always four rows, one per period handled in getView.
			return 4;
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// A new row is inflated on every call, and convertView is not reused. Each row has
			// four label/number pairs.
			View view = inflater.inflate(
					R.layout.new_community_forum_statistics_item, null);
			TextView t1 = (TextView) view.findViewById(R.id.commnunity_banwu_item_statistics1);
			TextView t2 = (TextView) view.findViewById(R.id.commnunity_banwu_item_statistics2);
			TextView t3 = (TextView) view.findViewById(R.id.commnunity_banwu_item_statistics3);
			TextView t4 = (TextView) view.findViewById(R.id.commnunity_banwu_item_statistics4);
			TextView n1 = (TextView) view.findViewById(R.id.commnunity_banwu_item_statistics_number1);
			TextView n2 = (TextView) view.findViewById(R.id.commnunity_banwu_item_statistics_number2);
			TextView n3 = (TextView) view.findViewById(R.id.commnunity_banwu_item_statistics_number3);
			TextView n4 = (TextView) view.findViewById(R.id.commnunity_banwu_item_statistics_number4);
			// Position selects the period: 0 today, 1 week, 2 month, 3 all time. The labels are
			// fixed strings, and the numbers come from the matching bean fields through string
			// concatenation.
			if (position == 0) {
				t1.setText("今日访问人数:");
				n1.setText(bean.todayentercount+"");
				t2.setText("今日帖子阅读:");
				n2.setText(bean.todayreadcount+"");
				t3.setText("今日回复次数:");
				n3.setText(bean.todayrlycount+"");
				t4.setText("今日新贴数量:");
				n4.setText(bean.todaytopiccount+"");
			} else if(position == 1) {
				t1.setText("本周访问人数:");
				n1.setText(bean.weekentercount+"");
				t2.setText("本周帖子阅读:");
				n2.setText(bean.weekreadcount+"");
				t3.setText("本周回复次数:");
				n3.setText(bean.weekrlycount+"");
				t4.setText("本周新贴数量:");
				n4.setText(bean.weektopiccount+"");
			} else if (position == 2) {
				t1.setText("本月访问人数:");
				n1.setText(bean.monthentercount+"");
				t2.setText("本月帖子阅读:");
				n2.setText(bean.monthreadcount+"");
				t3.setText("本月回复次数:");
				n3.setText(bean.monthrlycount+"");
				t4.setText("本月新贴数量:");
				n4.setText(bean.monthtopiccount+"");
			} else if (position == 3) {
				t1.setText("累计访问人数:");
				n1.setText(bean.allentercount+"");
				t2.setText("累计帖子阅读:");
				n2.setText(bean.allreadcount+"");
				t3.setText("累计回复次数:");
				n3.setText(bean.allrlycount+"");
				t4.setText("累计新贴数量:");
				n4.setText(bean.alltopiccount+"");
			}
			return view;
		}
	}
}
