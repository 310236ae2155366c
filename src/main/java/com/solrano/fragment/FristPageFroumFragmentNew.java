/*
 * Shows a forum page with two tabs: a flat top list in a ListView and grouped forum categories in
 * an ExpandableListView, switched by two header views. onCreateView inflates the layout. initView
 * then binds the views, initEvent wires the header, retry and search clicks, and initData opens
 * the tab recorded in the static tab_tag, so the last chosen tab carries over to new instances of
 * the fragment. Every switch goes through chageTab, which flips header selection and list
 * visibility. It then either reuses the tab's existing adapter or starts a background task whose
 * listener builds or refills that adapter.
 */
package com.solrano.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.ListView;

import com.solrano.lexunbbs.jsonbean.ForumClassTypeListJsonBean;
import com.solrano.lexunbbs.jsonbean.ForumJsonBean;
import com.solrano.sqlt.BaseActivity;
import com.solrano.sqlt.R;
import com.solrano.sqlt.SearchAct;
import com.solrano.sqlt.adapter.ForumClassTypeAdapter;
import com.solrano.sqlt.adapter.ForumTopFiftyAdapter;
import com.solrano.sqlt.task.GetForumClassTypeTask;
import com.solrano.sqlt.task.GetTopForumFiftyTask;
import com.solrano.sqlt.util.SystemUtil;
import com.zenritro.statistics.android.utils.StatisticsUtils;

public class FristPageFroumFragmentNew extends BaseFragment{
	
	private View forum_new_header_lfte_id ;
	private View forum_new_header_right_id ;
	private ListView forum_top_fifity_listview_id ;
	private ExpandableListView forum_class_type_expanlistview_id ;
	
	private ForumTopFiftyAdapter forumFiftyAdp ;
	
	private ForumClassTypeAdapter forumClassTypeAdp ;
	private LayoutInflater minflater ;
	/**
	 * Static, so it is shared by every instance and outlives the fragment; 1 means the top-list
	 * tab, and any other value means the category tab.
	 */
	private static int tab_tag = 1 ;
	
	private View lxsqxg_mtcfsy_first_search_layout ;
	
	public FristPageFroumFragmentNew() {
	}
	
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) { 
		// The layout must be set before initView, since initView looks up its views in mainview.
		setContentView(inflater, R.layout.forum_item_forum_page_new);
		minflater = inflater;
		initView();
		// initEvent runs after initView because it attaches listeners to the views that initView
		// finds.
		initEvent();
		initData();
		return mainview;
	}

	/** 给界面绑定元素 */
	@Override
	protected void initView() {
		super.initView();
		forum_new_header_lfte_id = mainview.findViewById(R.id.forum_new_header_lfte_id);
		forum_new_header_right_id = mainview.findViewById(R.id.forum_new_header_right_id);
		forum_top_fifity_listview_id = (ListView)mainview.findViewById(R.id.forum_top_fifity_listview_id);
		forum_class_type_expanlistview_id = (ExpandableListView)mainview.findViewById(R.id.forum_class_type_expanlistview_id);
		lxsqxg_mtcfsy_first_search_layout = mainview.findViewById(R.id.lxsqxg_mtcfsy_first_search_layout) ;
	}
	
	protected void initData() {
		// Any value other than 1, including one never set by chageTab, falls to the category tab.
		if (tab_tag == 1) {
			chageTab(1);
		} else {
			chageTab(2);
		}
	}
	
	
	private void chageTab(int type){
		try {
			if(type == 1){
				tab_tag = 1 ;
				forum_new_header_lfte_id.setSelected(true);
				forum_new_header_right_id.setSelected(false);
				
				forum_top_fifity_listview_id.setVisibility(View.VISIBLE);
				forum_class_type_expanlistview_id.setVisibility(View.GONE);
				
				// A new task is built on every switch, first only to ask about its cache and
				// freshness; it is started only when the adapter has to be loaded or refreshed.
				GetTopForumFiftyTask task = new GetTopForumFiftyTask(act);
				// With no network and no cache nothing can be shown, so the error layout appears
				// instead.
				if(SystemUtil.isNetworkAvilable(act)
						|| task.isHaveCache()){
					// The adapter is reused only when it already holds rows and the task reports
					// that no update is due; otherwise the data is fetched.
					if((forumFiftyAdp != null&&forumFiftyAdp.getCount() > 0) && !task.isTimeToUpdate()){//有缓存且不用更新，直接写到listView中
						forum_top_fifity_listview_id.setAdapter(forumFiftyAdp);
					}else{
						task.setListener(new GetTopForumFiftyTask.GetTopForumFiftyListener() {
							@Override
							public void onOver(ForumJsonBean result) {
								try {
									// A null or empty result leaves the list and the error layout
									// as they were.
									if(result != null 
											&& result.list != null && result.list.size() > 0 ){
										hideError();
										// The first load creates and attaches the adapter; later
										// loads refill the same one.
										if(forumFiftyAdp == null){
											forumFiftyAdp = new ForumTopFiftyAdapter(act, FristPageFroumFragmentNew.this, result.list);
											forum_top_fifity_listview_id.setAdapter(forumFiftyAdp);
										}else{
											forumFiftyAdp.updateList(result.list);
											forumFiftyAdp.notifyDataSetChanged();
										}
									}
								} catch (Exception e) {
									SystemUtil.customerLog(e);
								}
							}
						});
						task.start();
					}					
				}else{
					showError(null, true);
				}
			}else if(type == 2){
				tab_tag = 2 ;
				forum_new_header_lfte_id.setSelected(false);
				forum_new_header_right_id.setSelected(true);
				forum_top_fifity_listview_id.setVisibility(View.GONE);
				forum_class_type_expanlistview_id.setVisibility(View.VISIBLE);
				GetForumClassTypeTask task = new GetForumClassTypeTask(act);
				if(SystemUtil.isNetworkAvilable(act)
						|| task.isHaveCache()){
					if((forumClassTypeAdp != null&&forumClassTypeAdp.getGroupCount() > 0) && !task.isTimeToUpdate()){//有缓存且不用更新，直接写到listView中
						forum_class_type_expanlistview_id.setAdapter(forumClassTypeAdp);
						// Every group is expanded after the adapter is attached, so categories
						// show their children without a tap.
						for(int i=0; i<forumClassTypeAdp.getGroupCount(); i++){
							forum_class_type_expanlistview_id.expandGroup(i);
						}						
					}else{
						task.setListener(new GetForumClassTypeTask.GetForumClassTypeListener() {
							@Override
							public void onOver(ForumClassTypeListJsonBean result) {
								try {
									if(result != null 
											&& result.bbsclasslist != null && result.bbsclasslist.size() > 0 ){
										hideError();
										if(forumClassTypeAdp == null){
											forumClassTypeAdp = new ForumClassTypeAdapter(act,FristPageFroumFragmentNew.this, result.bbsclasslist);
											forum_class_type_expanlistview_id.setAdapter(forumClassTypeAdp);
										}else{
											forumClassTypeAdp.updateList(result.bbsclasslist);
											forumClassTypeAdp.notifyDataSetChanged();
										}
										// Groups are expanded again after each load, since new
										// groups arrive collapsed.
										for(int i=0; i<forumClassTypeAdp.getGroupCount(); i++){
											forum_class_type_expanlistview_id.expandGroup(i);
										}	
									}
								} catch (Exception e) {
									SystemUtil.customerLog(e);
								}
							}
						});
						task.start();
					}
				}else{
					showError(null, true);
				}
			}
		} catch (Exception e) {
			SystemUtil.customerLog(e);
		}
	}
	
	@Override
	protected void initEvent() {
		super.initEvent();
		// Retrying from the error layout reloads whichever tab tab_tag names.
		clickerrorLayout = new BaseActivity.ClickErrorLayout() {//出现断网点击重新加载
			@Override
			public void onClick() {
				if (tab_tag == 1) {
					chageTab(1);
				} else {
					chageTab(2);
				}
			}
		};
		
		View.OnClickListener clickLis = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				try {
					// Pressing the right header while it is unselected shows tab 2, and pressing
					// the left header while it is already selected also shows tab 2; any other
					// press shows tab 1.
					if((v.getId() == R.id.forum_new_header_lfte_id 
							&& forum_new_header_lfte_id.isSelected()) 
							|| (v.getId() == R.id.forum_new_header_right_id
							&& !forum_new_header_right_id.isSelected())){
						chageTab(2);
					}else{
						chageTab(1);
					}
				} catch (Exception e) {
					SystemUtil.customerLog(e);
				}
			}
		};
		
		forum_new_header_lfte_id.setOnClickListener(clickLis);
		forum_new_header_right_id.setOnClickListener(clickLis);
		
		lxsqxg_mtcfsy_first_search_layout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				try {
					// A page-click statistic is recorded before the search screen opens.
					StatisticsUtils.getInstance(context).userClickPage(41) ;
					
					Intent intent = new Intent(act,SearchAct.class) ;
					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK) ;
					// The "type" extra tells the search screen to search forums.
					intent.putExtra("type",SearchAct.Forum) ;
					startActivity(intent);
					
				} catch (Exception e) {
					SystemUtil.customerLog(e);
				}
			}
		});
	}
	
}
