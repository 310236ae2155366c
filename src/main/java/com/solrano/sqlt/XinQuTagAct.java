/*
 * Shows a paged list of interest tags for the typeid passed in the launching intent, with
 * pull-to-refresh, load-more when the list is scrolled to the bottom, and a search box that opens
 * SearchXinQuTagAct. Every load goes through read(boolean, boolean), which runs GetXingQuTagTask
 * and, in its callback, creates or extends the adapter. The paging fields isreading, isover,
 * pageindex and total are shared by read, the scroll listener and initListViewPage. onCreate must
 * call initView before initEvent, because initEvent uses the listview that initView takes from the
 * pull-to-refresh view.
 */
package com.solrano.sqlt;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.util.Log;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AutoCompleteTextView;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.solrano.lexunbbs.bean.InterestTagBean;
import com.solrano.lexunbbs.jsonbean.InterestTagJsonBean;
import com.solrano.lexunspecalwindow.dialog.DialogUtil;
import com.solrano.sqlt.adapter.XingQuTagListAdapter;
import com.solrano.sqlt.task.GetXingQuTagTask;
import com.solrano.sqlt.task.PullToRefreshTask;
import com.solrano.sqlt.util.Msg;
import com.solrano.sqlt.util.SystemUtil;

import java.util.List;

public class XinQuTagAct extends BaseActivity {
	private AutoCompleteTextView community_recommend_xingqu_tag_edittext_id;
	private View community_recommend_xingqu_tag_delete_id;
	private View community_recommend_xingqu_tag_search_id;
	private PullToRefreshListView community_recommend_xingqu_tag_listview_id;
	
	private XingQuTagListAdapter adapter;

	private ListView listview;
	private int typeid;
	
	/**
	 * read returns at once while a request runs (isreading) or after the last page has loaded
	 * (isover); only initListViewPage clears both.
	 */
	private boolean isreading=false;
	private boolean isover=false;
	/**
	 * pageindex starts at 1, and total is learned from the first successful page and then passed
	 * to every later request.
	 */
	private int pageindex=1;
	private int total=0;
	private int isFirstTime = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.community_recommend_xingqu_tag_main);
		backkeyExit = false;
		initLogin();
		initView();
		initUpperPageData();
		initEvent();
		initData();
	}
	
	@Override
	protected void initUpperPageData(){
		super.initUpperPageData();
		
		if(headtitle!=null){
			headtitle.setText(intent.getStringExtra("title"));
		}
		// typeid falls back to 0 when the intent does not carry it.
		typeid=intent.getIntExtra("typeid",0);
	}
	
	@Override
	protected void initView() {
		super.initView();
		community_recommend_xingqu_tag_edittext_id = (AutoCompleteTextView) findViewById(R.id.community_recommend_xingqu_tag_edittext_id);
		community_recommend_xingqu_tag_edittext_id.setHint("请输入你想要的标签");
		community_recommend_xingqu_tag_delete_id=  findViewById(R.id.community_recommend_xingqu_tag_delete_id);
		community_recommend_xingqu_tag_search_id=  findViewById(R.id.community_recommend_xingqu_tag_search_id);
		community_recommend_xingqu_tag_listview_id=(PullToRefreshListView) findViewById(R.id.community_recommend_xingqu_tag_listview_id);
		community_recommend_xingqu_tag_listview_id.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView> () {

			@Override
			public void onRefresh(
					PullToRefreshBase<ListView> refreshView) {
				// 下拉刷新操作
				String label = DateUtils.formatDateTime(
						getApplicationContext(), System.currentTimeMillis(),
						DateUtils.FORMAT_SHOW_TIME
								| DateUtils.FORMAT_SHOW_DATE
								| DateUtils.FORMAT_ABBREV_ALL);
				// 显示最后更新的时间
				refreshView.getLoadingLayoutProxy()
						.setLastUpdatedLabel(label);

				PullToRefreshTask task = new PullToRefreshTask(act);
				task.setContext(context)
						.setPullToRefreshListView(community_recommend_xingqu_tag_listview_id);
				task.setListener(new PullToRefreshTask.PullToRefreshWork() {

					@Override
					public void onCompleted() {
						
					}

					@Override
					public void doWorking() {
						// A pull-to-refresh resets paging and drops the adapter, so the first page
						// builds a new adapter and does not append to the old rows. read() changes views, so it runs on the UI thread.
						runOnUiThread(new Runnable() {
							public void run() {
								// The reset runs first because read would otherwise return early
								// while isover or isreading is still set.
								initListViewPage();
								read(true, false);
							}
						});
					}
				}).exec();
			}
		});
		
		// listview is kept here because initEvent attaches the scroll listener to it.
		listview=community_recommend_xingqu_tag_listview_id.getRefreshableView();
	}
	
	
	@Override
	protected void initEvent() {
		super.initEvent();
		listview.setOnScrollListener(new AbsListView.OnScrollListener() { 
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				switch (scrollState) {  
                case SCROLL_STATE_IDLE:  
                    // Load-more fires only when scrolling stops and the last row is visible; with
                    // 100 rows, getLastVisiblePosition() must equal 99.
                    if (view.getLastVisiblePosition() == (view.getCount() - 1)) {  
                    	// listview 已经滚动到了最底部
                    	Log.v(HXY, "滚到了最底部,可以读取数据了");
                    	if(!isreading){
                    		// The page number goes up before the request; read winds it back on an
                    		// error, an empty page or a null result, so the same page is asked for
                    		// again next time.
                    		pageindex++;
                            read(false,true);
                    	}
                    }   
                    break;  
                default:  
                    break;  
                } 
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
				 
			
				
			}
			
		});
		
		community_recommend_xingqu_tag_delete_id.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				community_recommend_xingqu_tag_edittext_id.setText("");
			}
		});
		
		community_recommend_xingqu_tag_search_id.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				String tag=community_recommend_xingqu_tag_edittext_id.getText().toString();
				if(TextUtils.isEmpty(tag)){
					Msg.show(act, "亲，您的输入不能为空");
				}else{
					try {
						Intent intent=new Intent(act,SearchXinQuTagAct.class);
						intent.putExtra("tag", tag);
						act.startActivity(intent);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		});
	}


	@Override
	protected void initData() {
		try {
			super.initData();
			read();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public void read() {
		read(false,false);
	}

	public void read(final boolean ispullRefresh, final boolean isLoadingNexts) {
		// Dropping overlapping calls keeps two tasks from writing to the same adapter and page
		// counter.
		if(isreading==true||this.isover==true){
			return;
		}
		// Only the first page of a normal load checks the network and shows the loading dialog; a
		// pull-to-refresh shows its own indicator and later pages load quietly.
		if (pageindex == 1 && !ispullRefresh)// 第一页显示loading
		{
			if (!SystemUtil.isNetworkAvilable(context)) {
				isreading = false;
				// isreading is left false here so a later call can try again.
				showError(R.string.public_text_no_network, true);
				return;
			}
			final String note = getString(R.string.commuity_solrano_text_notwork);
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
		}
		isreading = true;
		hideError();
		
		GetXingQuTagTask task=new GetXingQuTagTask(act);
		// Pages hold 100 items.
		task.setTotal(total).setPageindex(pageindex).setPagesize(100).setTypeid(typeid);
		task.setListener(new GetXingQuTagTask.GetXingQuTagTaskListener() {
			
			@Override
			public void onOver(InterestTagJsonBean result) {
				try {
					// total is taken only from a successful first page, so later pages cannot
					// change it.
					if(result!=null&&pageindex==1){
						if(result.result==1){
							total=result.total;
						}
					}

					// A result value other than 1 is treated as an error: on page 1 the list is
					// hidden and the error view shown; on later pages only a message is shown, and
					// a load-more also rolls back pageindex.
					if (result != null && result.result != 1) {
						if (pageindex == 1) {
							listview.setVisibility(View.GONE);
							showError(result.msg, true);
						} else {
							Msg.show(context, result.msg);
						}
						if (isLoadingNexts && pageindex > 1) {
							isreading = false;
							pageindex--;
							return;
						}
					} else if (result != null) {
						List<InterestTagBean> list = result.list;
						// An empty first page of a normal load shows the error view without a
						// message.
						if (list.size() <= 0 && !ispullRefresh&&pageindex==1) {
							showError(null, true);
						} else {
							hideError();
						}
						// A null adapter means a first load or a reset by initListViewPage, so the
						// page becomes a new adapter; otherwise its rows are appended.
						if (adapter == null) {
							adapter = new XingQuTagListAdapter(act);
							adapter.setList(list);
							listview.setAdapter(adapter);
						} else {
							adapter.add(list);
							adapter.update();
						}

						if (list.size() <= 0) {
							// An empty load-more page rolls pageindex back and frees isreading, so
							// a later scroll asks for the same page again.
							if (isLoadingNexts && pageindex > 1) {
								isreading = false;
								pageindex--;
								listview.setVisibility(View.VISIBLE);
								return;
							}
						}

						// The last page sets isover: total 250 with pagesize 100 gives ceil(2.5) =
						// 3, so page 3 ends paging. A pagesize of 0 makes the quotient infinite or
						// NaN, and then the test is never true.
						if (pageindex >= Math.ceil((double) result.total
								/ result.pagesize)) {
							loadOver();
						}
						listview.setVisibility(View.VISIBLE);
					} else if (isLoadingNexts && pageindex > 1) {
						pageindex--;
					}
					// Once isover is set, isreading is left as it is; read is blocked by isover
					// anyway until initListViewPage clears both.
					if(isover==false){
						isreading = false;
					}
					// Only a normal load may have shown the dialog, so a pull-to-refresh skips
					// hideLoading(200).
					if (!ispullRefresh) {
						hideLoading(200);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
		task.exec();
		
	}
	


	private void loadOver() {
		this.isover=true;
	}
	
	/**
	 * Clearing every paging field, and dropping the adapter, makes the next read start from page 1
	 * with a new adapter instead of appending to the old rows.
	 */
	public void initListViewPage() {
		pageindex = 1;
		total = 0;
		isreading = false;
		adapter = null;
		isover=false;
	}
	
	
	@Override
	protected void onResume() {
		super.onResume();
	}
	

	
}
