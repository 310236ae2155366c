/*
 * Shows recommended topics in a pull-to-refresh list that loads one page at a time, with the first
 * topic of a fresh load shown as a banner header above the rest. The initial load, error retry,
 * pull-down refresh and scrolling to the bottom all end in readHuati, which builds a
 * GetRecommendForumTopicTask from the paging fields pageindex, total and typeid. Those fields,
 * together with isreading, isover and readGeneration, are shared state. initListViewPage must run
 * before any read that starts over, since it resets paging and drops the adapter so the next
 * response rebuilds both the list and the banner.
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
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshPostListView;
import com.solrano.lexunbbs.bean.HotSubjectBean;
import com.solrano.lexunbbs.jsonbean.HotSubjectJsonBean;
import com.solrano.sqlt.BaseActivity;
import com.solrano.sqlt.R;
import com.solrano.sqlt.adapter.RecommendHuatiAdapter;
import com.solrano.sqlt.task.GetRecommendForumTopicTask;
import com.solrano.sqlt.task.PullToRefreshTask;
import com.solrano.sqlt.util.Msg;
import com.solrano.sqlt.util.SystemUtil;
import com.solrano.sqlt.view.MyChildPostViewpager;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class FristPageHuatiFragment extends BaseFragment{
	private PullToRefreshPostListView community_recommend_first_listview_id ;	
	private ListView listview ;
	private RecommendHuatiAdapter huatiAdapter ;
	LayoutInflater minflater ;
	
	private MyChildPostViewpager post; 
	List<View> data ;
	
	private int type = 4 ;
	private int typeid = 4 ;
	
	/**
	 * True while a request is in flight; it blocks further reads and scroll-triggered page
	 * increments.
	 */
	private boolean isreading = false ;
	
	/**
	 * Once set by loadOver it stays true until initListViewPage runs, and readHuati returns at
	 * once while it holds.
	 */
	private boolean isover = false ;				// 判断点点点after 到底是显示翻页点还只是显示没有更多页，要根据当前专区页面总页数和当前加载页面数对比
	private int pageindex = 1 ;
	private int total = 0 ;							// 总记录数，从第一页数据中获取
	/**
	 * Bumped on every reset; a response whose captured value no longer matches belongs to an
	 * earlier load and is ignored.
	 */
	private int readGeneration = 0 ;
	
	private boolean isShowImg = true ;
	
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) { 
		setContentView(inflater, R.layout.community_recommend_huati_quwei_main);
		minflater = inflater;
		// Read before any banner is built; setPostHead loads the banner image only when this is
		// true.
		isShowImg = SystemUtil.checkIsShowImgs(act, isShowImg);
		initView();
		initEvent();
		
		initData();
		return mainview;
	}
	
	
	@Override
	protected void initView() {
		super.initView();
		community_recommend_first_listview_id = (PullToRefreshPostListView)mainview
				.findViewById(R.id.community_recommend_huati_quwei_listview_id);
		community_recommend_first_listview_id
		.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() { // 下拉刷新时间显示
					@Override
					public void onRefresh(
							PullToRefreshBase<ListView> refreshView) {
						String label= DateUtils.formatDateTime(act, System.currentTimeMillis(), DateUtils.FORMAT_SHOW_TIME|DateUtils.FORMAT_SHOW_DATE |DateUtils.FORMAT_ABBREV_ALL);
						
						refreshView.getLoadingLayoutProxy()
								.setLastUpdatedLabel(label);
						PullToRefreshTask ptrTask=new PullToRefreshTask(act);
						ptrTask.setContext(context).setPullToRefreshListView(community_recommend_first_listview_id);
						ptrTask.setListener(new PullToRefreshTask.PullToRefreshWork() {
								@Override
								public void onCompleted() {}
								@Override
								public void doWorking() {
									// read() changes views, so it runs on the UI thread.
									act.runOnUiThread(new Runnable() {
										public void run() {
											// Paging is reset first so the refresh reloads page 1
											// and rebuilds the adapter and the banner.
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
	
	public void setPostHead(ListView listview, HotSubjectBean top){
		if(top != null){
			try {
				// The previous banner, if any, is removed so repeated first-page loads do not
				// stack headers.
				listview.removeHeaderView(post);
			} catch (Exception e) {
				e.printStackTrace();
			}
			
			data = new ArrayList<View>();
			{
				View view = minflater.inflate(R.layout.test_post_page, null);
				TextView tv = (TextView)view.findViewById(R.id.fristpage_jingpin_top_title);
				ImageView img = (ImageView)view.findViewById(R.id.fristpage_jingpin_top_img);
				tv.setText(top.title);
				if(isShowImg){
					ImageLoader.getInstance().displayImage(top.logo, img);
				}
				data.add(view);
			}
			
			post = new MyChildPostViewpager(act);
			int maxwidth = SystemUtil.getDeviceInfo(act)[0];
			// Banner height is three eighths of the device width, e.g. 1080 px wide gives 1080*3/8
			// = 405.
			int height = maxwidth *3 / 8 ;
			AbsListView.LayoutParams lp = new AbsListView.LayoutParams(
					AbsListView.LayoutParams.FILL_PARENT, height);
			post.setLayoutParams(lp);
			
			post.setAdapter(new MyAdapter());
			post.setOnclickPageListener(new MyChildPostViewpager.OnclickPageListener(){
				@Override
				public void Onclick(int pos) {
					// top is captured by the listener, so a tap opens the topic the banner was
					// built from.
					SystemUtil.toHuatiPage(act, top.title, top.description, top.logo, 
							top.subjectid);
				}});
			
			listview.addHeaderView(post);
			
		}
	}
	
	public void updata(){
		if(huatiAdapter != null)
			huatiAdapter.notifyDataSetChanged();
	}
	/**
	 * Each page is the already inflated view at that index in data, added on instantiate and
	 * removed on destroy; the view itself serves as the page key.
	 */
	public class MyAdapter extends PagerAdapter {
		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView(data.get(position));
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
				// 当不滚动时 
				case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
					// getCount includes header and footer views, so this fires when the last row
					// of the whole list, footer included, is visible.
					if(view.getLastVisiblePosition() == view.getCount() -1&&!isreading) { // 判断是否滚到最后一个item
						// 加载更多
						pageindex++;
						read(false, true);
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

	private void initData(){
		try {
			initListViewPage();
			read();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public void read(){
		read(false, false);
	}
	
	public void read(boolean ispullRefresh,boolean isLoadingNexts){
		try {
			readHuati(ispullRefresh, isLoadingNexts);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**初始化listview提供的每页数据等参数*/
	public void initListViewPage(){
		pageindex = 1 ;
		total = 0 ;
		// Advancing the generation makes any response still in flight from the previous load be
		// dropped.
		readGeneration++ ;
		// isreading is cleared so the next read is not blocked by a request whose answer will now
		// be ignored.
		isreading = false ;
		// A null adapter makes the next successful response use its first item as the banner and
		// build a new adapter.
		huatiAdapter = null ;
		isover = false ;
	}
	
	
	/**读取推荐话题*/
	private void readHuati(final boolean ispullRefresh,final boolean isLoadingNexts){
		// Nothing is read while a request is pending or after every page is loaded.
		if(isreading || isover)
			return ;
		hideError();
		// Only a non-pull page-1 load shows the loading state in the error layout; pull refresh
		// has its own indicator.
		if(pageindex == 1 && !ispullRefresh)
			showError("正在加载", true);
		isreading = true;
		// Captured so onOver can tell whether initListViewPage ran while this request was out.
		final int generation = readGeneration ;
		GetRecommendForumTopicTask task = new GetRecommendForumTopicTask(act);
		task.setTotal(total).setPageindex(pageindex).setTypeid(typeid)
				.setIspullRefresh(ispullRefresh);
		task.setListener(new GetRecommendForumTopicTask.GetRecommendForumTopicTaskListener() {
			@Override
			public void onOver(HotSubjectJsonBean result) {
				try {
					if(generation != readGeneration)
						return ;
					hideError();
					// result == 1 marks success; total is taken only from page 1 and passed back
					// on later requests.
					if(result != null && pageindex == 1 && result.result == 1)
						total = result.total ;
					
					// A result other than 1 is a failure whose msg is shown, full-screen on page 1
					// and as a toast on later pages.
					if(result != null && result.result != 1){
						if(pageindex == 1){//当前页是第一页
							listview.setVisibility(View.GONE);
							showError(result.msg, true);
						}else{
							hideBottomView();
							Msg.show(context, result.msg);
						}
						
						if(isLoadingNexts && pageindex>1){//加载更多出错时回退页码
							isreading = false;
							pageindex--;
							hideBottomView();
							return ;
						}
					} else if(result != null ){
						// Items are copied so that removing the banner item leaves result.list
						// unchanged.
						List<HotSubjectBean> list = new ArrayList<HotSubjectBean>();
						for(HotSubjectBean book:result.list){
							list.add(book);
						}
						
						
						// An empty first page from a normal load shows the empty error layout.
						if(list.size()<=0 && !ispullRefresh && pageindex == 1)	
							showError(null, true);
						else
							hideError();
						System.out.println("数据返回"+String.valueOf(huatiAdapter)==null);
						if(huatiAdapter == null) {
							
							// When the adapter is null, the first item, if any, becomes the banner.
							if(!list.isEmpty()) {
								setPostHead(listview,list.get(0));
								list.remove(0);
							}
							huatiAdapter = new RecommendHuatiAdapter(act);
							huatiAdapter.setList(list);
							listview.setAdapter(huatiAdapter);
						} else {
							huatiAdapter.add(list);
							huatiAdapter.update();
						}
						
						// An empty later page means nothing more came back; the page number is
						// rolled back so the next scroll asks for the same page again.
						if(list.size() <= 0 && isLoadingNexts && pageindex>1){
							isreading = false;
							pageindex--;
							hideBottomView();
							listview.setVisibility(View.VISIBLE);
							return ;
						}
						
						
						// The last page is reached when pageindex reaches ceil(total / pagesize);
						// e.g. total 45 and pagesize 20 give 3, so page 3 calls loadOver while
						// pages 1 and 2 show the next-page footer.
						if(pageindex >= Math.ceil(((double)result.total)/result.pagesize))
							loadOver();
						else
							showBottomNext(null);
						
						listview.setVisibility(View.VISIBLE);
					} else if(isLoadingNexts && pageindex>1){
						pageindex--;
					}
					
					// After loadOver, isreading stays true, which also keeps the scroll listener
					// from advancing the page.
					if(!isover){
						isreading = false;
						hideBottomView();
					}
					
					if(!ispullRefresh)//如果不是下拉加载的才是滚动加载，隐藏加载动画动画
						hideLoading(200);

				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
		// Load-more requests show the next-page footer while waiting; first-page loads hide it.
		if(pageindex > 1)
			showBottomNext(null);
		else
			hideBottomView();
		task.start();
	}
	
	/**加载全部，以后不用再从网络获取数据*/
	private void loadOver(){
		// Only initListViewPage clears this flag, so a pull refresh or a retry is needed to load
		// again.
		isover = true ;
		showBottomLast(null);
	}
	
}
