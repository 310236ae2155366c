/*
 * Shows a paged list of topic items in a pull-to-refresh list, loaded through
 * GetIndexZTContentTask twenty items per page. initListViewPage resets the paging state and bumps
 * readGeneration, after which read fetches page pageindex; its callback drops results from older
 * generations, creates or extends the adapter and decides whether more pages remain. On the first
 * page of a fresh load, the first three items are moved into a swipeable header built by
 * setPostHead. Scrolling to the bottom loads the next page, while pull-to-refresh and the error
 * layout both restart from page one.
 */
package com.solrano.fragment;

import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshPostListView;
import com.solrano.lexunbbs.bean.IndexZtBean;
import com.solrano.lexunbbs.jsonbean.IndexZtJsonBean;
import com.solrano.sqlt.BaseActivity;
import com.solrano.sqlt.R;
import com.solrano.sqlt.adapter.FristPageZhuanTiAdapter;
import com.solrano.sqlt.task.GetIndexZTContentTask;
import com.solrano.sqlt.task.PullToRefreshTask;
import com.solrano.sqlt.util.Msg;
import com.solrano.sqlt.util.SystemUtil;
import com.solrano.sqlt.view.MyChildPostViewpager;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class FristPageZhuantiFragment extends BaseFragment {
	private final int pagesize = 20;
	private FristPageZhuanTiAdapter adapter;
	private ListView listview;
	LayoutInflater minflater;
	private boolean isShowImg = true;
	/**
	 * Header page views built by setPostHead, one per top item; MyAdapter serves its pages from
	 * this list, so it must be filled before that adapter is attached.
	 */
	List<View> data;
	/**
	 * True while a request is in flight; read returns early while it is set, so only one page
	 * loads at a time.
	 */
	private boolean isreading = false;
	/**
	 * Set by loadOver once the last page has arrived; blocks further reads until initListViewPage
	 * clears it.
	 */
	private boolean isover = false;
	private int pageindex = 1;
	private int total = 0;
	/**
	 * Bumped on every reset; a read remembers the value it started with, and its callback ignores
	 * the result if the counter has moved on since.
	 */
	private int readGeneration = 0;
	/**
	 * Current carousel header, kept so the next setPostHead can remove it before adding a new one.
	 */
	private View postlayout;
	private PullToRefreshPostListView community_recommend_first_listview_id;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		setContentView(inflater, R.layout.community_recommend_huati_quwei_main);
		minflater = inflater;
		// Decides whether header images are loaded; when false, setPostHead leaves the image views
		// empty.
		isShowImg = SystemUtil.checkIsShowImgs(act, isShowImg);
		initView();
		initEvent();
		initData();
		return mainview;
	}

	@Override
	protected void initView() {
		super.initView();
		community_recommend_first_listview_id = (PullToRefreshPostListView) mainview
				.findViewById(R.id.community_recommend_huati_quwei_listview_id);
		community_recommend_first_listview_id
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

					@Override
					public void onRefresh(
							PullToRefreshBase<ListView> refreshView) {
						String label = DateUtils.formatDateTime(act,
								System.currentTimeMillis(),
								DateUtils.FORMAT_SHOW_TIME
										| DateUtils.FORMAT_SHOW_DATE
										| DateUtils.FORMAT_ABBREV_ALL);
						refreshView.getLoadingLayoutProxy()
								.setLastUpdatedLabel(label);

						PullToRefreshTask pul = new PullToRefreshTask(act);
						pul.setContext(context).setPullToRefreshListView(
								community_recommend_first_listview_id);
						pul.setListener(new PullToRefreshTask.PullToRefreshWork() {

							@Override
							public void onCompleted() {

							}

							@Override
							public void doWorking() {
								// read() changes views, so it runs on the UI thread.
								act.runOnUiThread(new Runnable() {
									public void run() {
										initListViewPage();
										read(true, false);
									}
								});

							}
						}).exec();

					}
				});
		listview = community_recommend_first_listview_id.getRefreshableView();
		setBottomView(listview);

	}

	/**
	 * Replaces the list header with a pager that has one page per item of list, showing its title
	 * and, if images are enabled, its logo; does nothing for a null or empty list. Tapping a page
	 * opens the topic whose pageid sits at that position in list.
	 */
	public void setPostHead(ListView listview, final List<IndexZtBean> list) {
		if (list != null && list.size() > 0) {
			try {
				// Drops the previous header so repeated first-page loads do not stack headers; on
				// the first call postlayout is still null, and any exception here is only logged.
				listview.removeHeaderView(postlayout);
			} catch (Exception e) {
				e.printStackTrace();
			}
			data = new ArrayList<View>();
			for (IndexZtBean bean : list) {
				View v = minflater.inflate(R.layout.test_post_page, null);
				TextView tv = (TextView) v
						.findViewById(R.id.fristpage_jingpin_top_title);
				ImageView img = (ImageView) v
						.findViewById(R.id.fristpage_jingpin_top_img);
				tv.setText(bean.pagetitle);
				if (isShowImg)
					ImageLoader.getInstance().displayImage(
							bean.pagelogo, img);
				data.add(v);
			}

			 postlayout= minflater.inflate(
					R.layout.forum_item_page_post, null);
			LinearLayout index_post_tag = (LinearLayout) postlayout
					.findViewById(R.id.index_post_tag);

			MyChildPostViewpager post = (MyChildPostViewpager) postlayout
					.findViewById(R.id.index_page_post);

			post.setOvalLayout(list.size(), context, index_post_tag,
					R.layout.mtfsy_ad_bottom_item,
					R.id.lxsqxg_mtcfsy_ad_item_v, R.drawable.xiaoyuan_foc,
					R.drawable.xiaoyuan_nor);
			// 这里设置帖子类型图布局大小

			int maxwidth = SystemUtil.getDeviceInfo(act)[0];
			// The height is three eighths of the first value from getDeviceInfo, e.g. 1080 gives
			// 1080 * 3 / 8 = 405 pixels.
			int height = maxwidth * 3 / 8;
			RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.MATCH_PARENT, height);
			post.setLayoutParams(lp);
			post.setAdapter(new MyAdapter());
			post.setOnclickPageListener(new MyChildPostViewpager.OnclickPageListener() {

				@Override
				public void Onclick(int pos) {
					SystemUtil.toZhuantiPage(act, list.get(pos).pageid);
				}
			});
			listview.addHeaderView(postlayout);

		}

	}

	/**
	 * Pager adapter over data: each position's view is added to the container, returned as its own
	 * key and removed again when destroyed, which is why isViewFromObject compares by identity.
	 */
	public class MyAdapter extends PagerAdapter {

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView(data.get(position));// 删除页卡
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			container.addView(data.get(position));

			return data.get(position);
		}

		@Override
		public int getCount() {
			return data.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

	}
	

	/**
	 * Redraws the list after the adapter's items change; does nothing before the first page has
	 * created the adapter.
	 */
	public void updata(){
		if(adapter!=null){
			adapter.notifyDataSetChanged();
		}
	}

	@Override
	protected void initEvent() {
		super.initEvent();
		clickerrorLayout = new BaseActivity.ClickErrorLayout() {
			@Override
			public void onClick() {
				initListViewPage();
				read(true, false);
			}
		};
		listview.setOnScrollListener(new AbsListView.OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				switch (scrollState) {
				case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
					// The last row is visible; pageindex is advanced before read so the request
					// asks for the next page, and read rolls it back if that page fails or comes
					// back empty.
					if (view.getLastVisiblePosition() == view.getCount() - 1) {
						if (!isreading) {
							pageindex += 1;
							read(false, true);
						}
					}
					break;
				}

			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {

			}
		});
	}

	private void initData() {
		initListViewPage();
		read();
	}

	public void read() {
		read(false, false);
	}

	/**
	 * Returns paging to page one and drops the adapter so the next result builds a new one;
	 * bumping readGeneration makes any request still pending discard its result.
	 */
	public void initListViewPage() {
		pageindex = 1;
		total = 0;
		readGeneration++;
		isreading = false;
		adapter = null;
		isover = false;
	}

	/**
	 * Fetches page pageindex. ispullRefresh marks a pull-to-refresh and skips the loading
	 * placeholder; isLoadingNexts marks a scroll-triggered next page, whose index is undone on
	 * failure or on an empty page.
	 */
	private void read(boolean ispullRefresh, boolean isLoadingNexts) {
		if (isreading || isover)
			return;
		isreading = true;
		hideError();
		if (pageindex == 1 && !ispullRefresh) {
			showError("正在加载", true);
		}
		final int generation = readGeneration;
		GetIndexZTContentTask task = new GetIndexZTContentTask(act);
		task.setParams(pageindex, pagesize, ispullRefresh);
		task.setListener(new GetIndexZTContentTask.GetIndexZTContentListener() {
			@Override
			public void onOver(IndexZtJsonBean result) {
                 try
                 {
				// A reset happened after this request started, for example a pull-to-refresh
				// during a next-page load, so this result belongs to a discarded list.
				if (generation != readGeneration)
					return;
				hideError();

				if (result != null && pageindex == 1 && result.result == 1) {
					total = result.total;
				}
				if (result != null && result.result != 1) {
					if (pageindex == 1) {

						listview.setVisibility(View.GONE);
						showError(result.msg, true);
					} else {
						hideBottomView();
						Msg.show(context, result.msg);
					}

					// Undo the increment made by the scroll listener so the same page is requested
					// again next time.
					if (isLoadingNexts && (pageindex > 1)) {
						isreading = false;
						pageindex--;
						hideBottomView();
						return;
					}

				} else if (result != null) {

					List<IndexZtBean> list = new ArrayList<IndexZtBean>();
					for (IndexZtBean bean : result.list) {
						list.add(bean);
					}
					if (list.size() > 0 || ispullRefresh
							|| (pageindex != 1))
						hideError();
					else
						showError(null, true);
					System.out.println("数据返回"+String.valueOf((adapter==null)));
					if (adapter == null) {
						// A first page of at least three items gives its first three to the header;
						// the adapter holds the others, or all of them with fewer.
						if (list.size() >= 3&& pageindex==1) {
                            List<IndexZtBean> toplist=new ArrayList<IndexZtBean>();
                            toplist.add(list.get(0));
                            toplist.add(list.get(1));
                            toplist.add(list.get(2));
							setPostHead(listview, toplist);
							list.remove(0);
							list.remove(0);
							list.remove(0);
						}
						adapter = new FristPageZhuanTiAdapter(act, list);
						listview.setAdapter(adapter);
						
					} else {
						adapter.add(list);
					}

					// An empty next page counts as not existing: the index goes back and the
					// reading flag is cleared.
					if (!(list.size() > 0) && isLoadingNexts && (pageindex > 1)) {
						isreading = false;
						pageindex--;
						hideBottomView();
						listview.setVisibility(View.VISIBLE);
						return;
					}
					// The last page is reached when pageindex covers total / pagesize rounded up,
					// e.g. total 45 with pagesize 20 gives ceil(2.25) = 3, so page 3 ends paging.
					if (pageindex >= Math.ceil((double) result.total
							/ result.pagesize)) {
						loadOver();

						if (pageindex == 1)
							hideBottomView();
					} else
						showBottomNext(null);
					listview.setVisibility(View.VISIBLE);
				}
				// After loadOver, isreading stays set, so nothing more loads until
				// initListViewPage clears both flags.
				if (!isover) {
					isreading = false;
					hideBottomView();
				}

				if (!ispullRefresh)
					hideLoading(200);
                 }catch(Exception e){
                	 e.printStackTrace();
                 }
				
			}
		});

		// Later pages show the bottom indicator while they load; the first page uses the
		// full-screen placeholder instead.
		if (pageindex > 1)
			showBottomNext(null);
		else
			hideBottomView();
		task.start();
	}

	// 加载完毕，没有更多数据了
	private void loadOver() {
		isover = true;
		showBottomLast(null);
	}

}
