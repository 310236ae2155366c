/*
 * Builds a first-page fragment with three sections, each filled by its own background task for the
 * channel id `cnid`: a banner carousel of headline topics, a two-column grid of menu entries, and
 * a list of forum topics. `onCreateView` reads the channel and statistics offset, binds views,
 * attaches listeners and then calls `read()`, which starts all three tasks. Each task callback
 * fills its section and adds one to the shared `finishTaskNum`. Once that count reaches 3, the
 * loading view is hidden, but only when `read()` found no cached data. Taps open search, the forum
 * home, a filtered list or a topic detail screen; most of them first send a click position to
 * `StatisticsUtils`.
 */
package com.solrano.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solrano.lexunbbs.bean.ForumMenuBean;
import com.solrano.lexunbbs.bean.TopicBean;
import com.solrano.lexunbbs.jsonbean.ForumMenuJsonBean;
import com.solrano.lexunbbs.jsonbean.TopicListJsonBean;
import com.solrano.sqlt.BaseActivity;
import com.solrano.sqlt.BaseApplication;
import com.solrano.sqlt.DetailAct;
import com.solrano.sqlt.FilterResAct;
import com.solrano.sqlt.HomeAct;
import com.solrano.sqlt.R;
import com.solrano.sqlt.SearchAct;
import com.solrano.sqlt.adapter.FristPageJingPinAdapter;
import com.solrano.sqlt.task.GetDefaulBottomTask;
import com.solrano.sqlt.task.GetDefaulMiddleIemsTask;
import com.solrano.sqlt.task.GetDefaulNewTopTask;
import com.solrano.sqlt.util.SystemConfig;
import com.solrano.sqlt.util.SystemUtil;
import com.solrano.sqlt.view.MyChildPostViewpager;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.zenritro.statistics.android.utils.StatisticsUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 
 * 专题片段
 *
 */
public class FristPageSpecialFragment extends BaseFragment{
	
	private View postlayout;//是否显示头地步头条
	private LinearLayout index_post_tag;//图集标签
	private MyChildPostViewpager post;//图集
	/**
	 * Banner pages built by `setPostHead`; `MyAdapter` reads this list directly, so it must be
	 * replaced before a new adapter is set.
	 */
	private List<View> data;//头条显示数据源
	
	
	private View lxsqxg_mtcfsy_first_search_layout;//首页搜索
	private View lxsqxg_mtcfsy_luntan_btn_id;
	
	private FristPageJingPinAdapter adapter;
	
	private TextView lxsqxg_mtcfsy_first_search_text;
	private LinearLayout lxsqxg_mtcfsy_zt_list_layout_id;
	
	private View lxsqxg_mtcfsy_first_pg_btm_head_layout;// 底部标题
	
	private View lxsqxg_mtcfsy_first_pg_gap_layout;
	private LinearLayout lxsqxg_mtcfsy_bot_list_id;
	
	private TextView lxsqxg_mtcfsy_luntan_num_id;

	
	/**
	 * Counts finished callbacks across the three section tasks; `read()` starts three, so 3 means
	 * every section has answered.
	 */
	private int finishTaskNum=0;//加载完成任务数量
	private int forumid=0;//(默认型号id)
	/**
	 * Base offset for statistics click positions, derived from `cnid`; each tap adds its own
	 * offset to it.
	 */
	public int clciknum;
	/**
	 * Stays -1 when no channel id is stored; the read methods then start their tasks without
	 * calling `setParams`.
	 */
	private int cnid=-1;//频道id
	/**
	 * When false, banner images are not loaded; menu icons in `filMenuItems` are loaded
	 * regardless.
	 */
	private boolean isShowImg=true;
	private int typeid=4;
	private boolean isreading=false;
	private boolean isover=false;
	private int pageindex=1;
	private int total=0;
	
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The order matters: `initView` must bind the views before `initEvent` attaches listeners
		// to them. `initEvent` must also run before `initData`, because the task callbacks started
		// by `read()` attach `menuItemOnclickListener` and `bottomListOnclickListener` to new
		// rows.
		this.setContentView(inflater, R.layout.forum_special_first_page);
		minflater = inflater;
		this.isShowImg=SystemUtil.checkIsShowImgs(act, isShowImg);
		this.getTongjiClickNumAndCid();
		this.initLogin();
		this.initView();
		this.initEvent();
		this.initData();
		return mainview;
	}
	
	/**
	 * Resolves the forum id lazily, only while `forumid` is not positive. It first tries the
	 * stored default, then falls back to a fixed id, so the result is always positive and cached
	 * in the field.
	 */
	private int getForumid()
	{
		if(forumid<=0)
		{
			forumid = SystemUtil.getDefaultForumId(context);
		}
		forumid = forumid <= 0 ? 1148 : forumid;
		return forumid;
	}
	
	@Override
	protected void initEvent() {
		super.initEvent();
		
		// The error view's retry action simply runs `read()` again, which repeats the cache and
		// network checks.
		this.clickerrorLayout = new BaseActivity.ClickErrorLayout() {
			
			@Override
			public void onClick() {
				read();
			}
		};

		
		lxsqxg_mtcfsy_first_search_layout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				try {

					// The search entry reports position `clciknum+2`; for channel 39 this is
					// 43+2=45.
					StatisticsUtils.getInstance(context).userClickPage(clciknum+2);
					Intent intent = new Intent(act, SearchAct.class);
					intent.putExtra("forumid",getForumid());
					intent.putExtra("type", SearchAct.TOPIC);
					intent.putExtra("hinttext", FristPageSpecialFragment.this.act.getString(R.string.lxsqxg_mtcfsy_search_hint_text));
					context.startActivity(intent);
				} catch (Exception e) {
					SystemUtil.customerLog(e);
				}
			
			}
		});
		
		// A shared handler for the bottom list rows. Each row carries its `TopicBean` as the view
		// tag, so one listener serves every row.
		bottomListOnclickListener = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				
				try {
					if(v.getTag()!=null){
						TopicBean bean = (TopicBean) v.getTag();
						toTopicDetail(bean);
					}
				      
				} catch (Exception e) {
					SystemUtil.customerLog(e);
				}
			}
		};
		
		
		// A shared handler for the grid cells. `filMenuItems` stores each `ForumMenuBean` as the
		// tag and sets `bean.pos` to its list index. Entries with a non-positive `argumentid` do
		// nothing.
		menuItemOnclickListener =new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				
				try {
					if(v.getTag()!=null){
						ForumMenuBean bean = (ForumMenuBean) v.getTag();
						if(bean!=null&&bean.argumentid>0){
							// Position equals `clciknum+pos+3`; for channel 39 and the third entry
							// (pos 2) this is 43+2+3=48.
							StatisticsUtils.getInstance(context).userClickPage(clciknum+bean.pos+3);
							SystemUtil.storeDefaultForumInfo(act);/*记忆定位*/
							Intent intent=new Intent(act,FilterResAct.class);
							intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
							intent.putExtra("cnid",FristPageSpecialFragment.this.cnid);
							intent.putExtra("argumentid",bean.argumentid);
							intent.putExtra("argumentvalue",bean.argumentvalue);
							intent.putExtra("forumid",getForumid());
							intent.putExtra("title",bean.title);
							FristPageSpecialFragment.this.act.startActivity(intent);
						}
					}
				      
				} catch (Exception e) {
					SystemUtil.customerLog(e);
				}
			}
		};
		
		
		lxsqxg_mtcfsy_luntan_btn_id.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				try {
					
					// The forum-home button uses the fixed offset 11 above the channel base.
					StatisticsUtils.getInstance(context).userClickPage(clciknum+11);
					SystemUtil.storeDefaultForumInfo(act);
					Intent intent=new Intent(act,HomeAct.class);
					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					FristPageSpecialFragment.this.act.startActivity(intent);
					
				} catch (Exception e) {
					SystemUtil.customerLog(e);
				}
			}
		});
		
	
		
    }
	
	private void initData() {
		this.lxsqxg_mtcfsy_first_search_text.setHint(R.string.lxsqxg_mtcfsy_search_hint_text);
		this.read();
	}
	
	private void getTongjiClickNumAndCid() {
		if(act!=null){
			// Missing or unset stored values give -1, which falls through to `clciknum=0` below.
			cnid=SystemConfig.getInt(act, "SHARE_FORNUM_CD", -1);
		}
		
		// 统计频道位置编号转换

		if(cnid==39){
			clciknum=43;
		}else if(cnid==40){
			clciknum=55;
		}else if(cnid==30){
			clciknum=67;
		}else if(cnid==42){
			clciknum=79;
		}else if (cnid==35) {
			clciknum=91;
		}else if(cnid==43){
			clciknum=103;
		}else if(cnid==32){
			clciknum=115;
		}else if(cnid==33){ 
			clciknum=127;
		}else if(cnid==41){
			clciknum=139;
		}else if(cnid==37){
			clciknum=151;
		}else if(cnid==34){
			clciknum=163;
		}else if(cnid==36){
			clciknum=175;
		}else{
			clciknum=0;
		}
	}


	@Override
	protected void initView() {
		super.initView();
		if(this.mainview!=null){
			
			// 首页头条:
			postlayout = this.mainview.findViewById(R.id.lxsqxg_mtcfsy_post_total_layout);// 显示头条的布局
			index_post_tag = (LinearLayout) mainview.findViewById(R.id.index_post_tag);
			post = (MyChildPostViewpager) mainview.findViewById(R.id.index_page_post);
			
			lxsqxg_mtcfsy_first_search_layout=this.mainview.findViewById(R.id.lxsqxg_mtcfsy_first_search_layout);
			lxsqxg_mtcfsy_luntan_btn_id=this.mainview.findViewById(R.id.lxsqxg_mtcfsy_luntan_btn_id);
			lxsqxg_mtcfsy_first_search_text=(TextView) this.mainview.findViewById(R.id.lxsqxg_mtcfsy_first_search_text);
		
			lxsqxg_mtcfsy_zt_list_layout_id=(LinearLayout) this.mainview.findViewById(R.id.lxsqxg_mtcfsy_zt_list_layout_id);
			
			
			lxsqxg_mtcfsy_first_pg_btm_head_layout=this.mainview.findViewById(R.id.lxsqxg_mtcfsy_first_pg_btm_head_layout);
			// The bottom header starts hidden and is shown only after the bottom task returns.
			lxsqxg_mtcfsy_first_pg_btm_head_layout.setVisibility(View.GONE);
			
			lxsqxg_mtcfsy_first_pg_gap_layout=this.mainview.findViewById(R.id.lxsqxg_mtcfsy_first_pg_gap_layout);
			lxsqxg_mtcfsy_bot_list_id=(LinearLayout) this.mainview.findViewById(R.id.lxsqxg_mtcfsy_bot_list_id);
			
			lxsqxg_mtcfsy_luntan_num_id=(TextView) this.mainview.findViewById(R.id.lxsqxg_mtcfsy_luntan_num_id);
			
			// Cleared until the bottom task supplies a positive total.
			lxsqxg_mtcfsy_luntan_num_id.setText("");
		}
	}
	
	/**
	 * Hides the banner first, so a failed or empty response leaves it hidden. Counts toward
	 * `finishTaskNum` in `finally`, so even a response that throws still lets the loading view
	 * close.
	 */
	private void readPost(int cnid) {
		try {
			postlayout.setVisibility(View.GONE);
			GetDefaulNewTopTask task = new GetDefaulNewTopTask(act);
			if(cnid!=-1){
				task.setParams(cnid);
			}
			task.setListener(new GetDefaulNewTopTask.GetDefaulNewTopListener() {
				@Override
				public void onOver(TopicListJsonBean result) {
					try {
						setPostHead(result);
					} finally {
						finishTaskNum = finishTaskNum + 1;
						if (finishTaskNum >= 3 && isNeedShowLoading) {
							hideError();
							hideLoading();
						}
					}
				}
				
			});
			task.start();
		} catch (Exception e) {
			SystemUtil.customerLog(e);
		}
		
	}

	/**
	 * Set in `onCreateView`; `setPostHead` inflates banner pages with it, so banners depend on
	 * `onCreateView` having run.
	 */
	private LayoutInflater minflater;
	
	/**
	 * 设置头条头部
	 * 
	 * @param top
	 */
	public void setPostHead(final TopicListJsonBean top) {
		try {
			// Null, a missing list or an empty list all hide the banner instead of showing an
			// empty carousel.
			if(top!=null&&(top.list!=null)&&(top.list.size()>0)){
			postlayout.setVisibility(View.VISIBLE);
			final List<TopicBean> list=top.list;
			data = new ArrayList<View>();
			for (TopicBean bean :list) {
				View v = minflater
						.inflate(R.layout.test_post_page, null);
				
				TextView tv = (TextView) v
						.findViewById(R.id.fristpage_jingpin_top_title);
				ImageView img = (ImageView) v
						.findViewById(R.id.fristpage_jingpin_top_img);
				tv.setText(bean.title);
				if (isShowImg) {
					ImageLoader.getInstance().displayImage(bean.imgurl, img);
				}

				data.add(v);

			}
			
			// Old indicator dots are removed before `setOvalLayout` adds one per topic, so
			// repeated loads do not pile up dots.
			index_post_tag.removeAllViews();
			post.setOvalLayout(list.size(),context,index_post_tag,R.layout.mtfsy_ad_bottom_item,R.id.lxsqxg_mtcfsy_ad_item_v,R.drawable.xiaoyuan_foc,R.drawable.xiaoyuan_nor);
			// 根据屏幕宽度改变轮播的高度,三比八
			int maxwidth = SystemUtil.getDeviceInfo(act)[0];
			// Banner height is three eighths of the device width given by `getDeviceInfo`; a width
			// of 1080 gives 1080*3/8=405.
			int height = maxwidth * 3 / 8;
			RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.MATCH_PARENT, height);
			post.setLayoutParams(lp);
			// 设置adapter
			post.setAdapter(new MyAdapter());
			post.setOnclickPageListener(new MyChildPostViewpager.OnclickPageListener() {
				@Override
				public void Onclick(int pos) {
					try {						
						
						// The page index maps straight into `list`, since `data` was built from it
						// in the same order. Pages whose topic has no image URL ignore taps.
						TopicBean bean = list.get(pos);
						if(bean!=null&&!TextUtils.isEmpty(bean.imgurl)&&!BaseApplication.IsClickTopicItem){
							toTopicDetail(bean);
						}
							
					} catch (Throwable e) {
						SystemUtil.customerLog(e);
					}
				}
				
			});
			}else{
				postlayout.setVisibility(View.GONE);
			}
		} catch (Throwable e) {
			SystemUtil.customerLog(e);
		}
	}
	
	/** 头条轮播viewadapter. */
	public class MyAdapter extends PagerAdapter {
		/** (non-Javadoc)
		 *
		 * @see android.support.v4.view.PagerAdapter#destroyItem(android.view.ViewGroup, int, java.lang.Object)
		 */
		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			// Removes the same view object that `instantiateItem` added, looked up by position in
			// the shared `data` list.
			container.removeView(data.get(position));
		}

		/** (non-Javadoc)
		 *
		 * @see android.support.v4.view.PagerAdapter#instantiateItem(android.view.ViewGroup, int)
		 */
		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			container.addView(data.get(position));
			// Returns the page view itself as the key object, which is why `isViewFromObject` can
			// compare by identity.
			return data.get(position);
		}

		/** (non-Javadoc)
		 *
		 * @see android.support.v4.view.PagerAdapter#getCount()
		 */
		@Override
		public int getCount() {
			return data.size();
		}

		/** (non-Javadoc)
		 *
		 * @see android.support.v4.view.PagerAdapter#isViewFromObject(android.view.View, java.lang.Object)
		 */
		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

	}
	
	private void readMiddleItems(int cnid){
		try {
			GetDefaulMiddleIemsTask task = new GetDefaulMiddleIemsTask(act);
			if(cnid!=-1){
				task.setParams(cnid);
			}
			task.setListener(new GetDefaulMiddleIemsTask.GetDefaulMiddleIemsListener() {
				
				@Override
				public void onOver(ForumMenuJsonBean result) {
					try {
						// A non-empty menu list rebuilds the grid. Otherwise the old grid is
						// cleared, so stale entries from an earlier load do not remain.
						if(result!=null&&result.clientmenulist.size()>0){
						    filMenuItems(result.clientmenulist);
						}else{
							lxsqxg_mtcfsy_zt_list_layout_id.removeAllViews();
						}
					} catch (Exception e) {
						
						SystemUtil.customerLog(e);
					}finally{
						finishTaskNum = finishTaskNum + 1;
						if (finishTaskNum >= 3 && isNeedShowLoading) {
							hideError();
							hideLoading();
						}
					}
					
				}
			});
			task.start();
			
		} catch (Exception e) {
			SystemUtil.customerLog(e);
		}
	}
	
	private View.OnClickListener menuItemOnclickListener;
	
	@SuppressWarnings("deprecation")
	private void filMenuItems(List<ForumMenuBean> menulist) {
		try {
			// `view` holds the current row across loop passes: an even index creates a new row,
			// and the next odd index fills the right half of that same row.
			View view = null;
			if(menulist!=null&&menulist.size()>0){
				lxsqxg_mtcfsy_zt_list_layout_id.removeAllViews();
				LayoutInflater inflayter = LayoutInflater.from(act);
				for (int i = 0; i < menulist.size(); i++) {
					try {
						// `(i+1)%2 != 0` is true for even indexes. Five entries give rows {0,1},
						// {2,3} and {4}, and the last row's right half stays INVISIBLE. INVISIBLE
						// keeps the cell's space, so a lone left cell keeps its width.
						if ((i + 1) % 2 != 0) {
							view = inflayter.inflate(R.layout.mtfsy_mk_item, null);
							
							// Only the first row keeps its top header part.
							if(i!=0){
								view.findViewById(R.id.lxsqxg_mtcfsy_zhuanti_top_id).setVisibility(View.GONE);
							}
							lxsqxg_mtcfsy_zt_list_layout_id.addView(view);
							view.findViewById(R.id.lxsqxg_mtcfsy_mk_layout_left_id).setVisibility(View.INVISIBLE);
							view.findViewById(R.id.lxsqxg_mtcfsy_mk_layout_right_id).setVisibility(View.INVISIBLE);
						}
						
						ForumMenuBean bean = menulist.get(i);
						System.out.println(bean.argumentid+"    "+bean.argumentvalue);
						if (bean != null) {
							// The index is stored so the click handler can compute its statistics
							// offset.
							bean.pos=i;
							if((i + 1) % 2 == 0){
								ImageView img =(ImageView) view.findViewById(R.id.lxsqxg_mtcfsy_mk_img_right_id);
								// The old bitmap is cleared before the loader runs.
								img.setImageBitmap(null);
								TextView title =(TextView) view.findViewById(R.id.lxsqxg_mtcfsy_mk_text01_right_id);
								TextView des=(TextView) view.findViewById(R.id.lxsqxg_mtcfsy_mk_text02_right_id);
								
								title.setText(bean.title);
								
								des.setText(bean.description);
								
								ImageLoader.getInstance().displayImage(bean.ico,img);

								View rightLayout = view.findViewById(R.id.lxsqxg_mtcfsy_mk_layout_right_id);
								rightLayout.setTag(bean);
								rightLayout.setVisibility(View.VISIBLE);

								rightLayout.setOnClickListener(menuItemOnclickListener);
							}else{
								ImageView img =(ImageView) view.findViewById(R.id.lxsqxg_mtcfsy_mk_img_left_id);
								img.setImageBitmap(null);
								TextView title =(TextView) view.findViewById(R.id.lxsqxg_mtcfsy_mk_text01_left_id);
								// The left description id has a different naming pattern from its
								// right counterpart (`..._text02_id` vs `..._text02_right_id`); it
								// is used as declared in the layout.
								TextView des=(TextView) view.findViewById(R.id.lxsqxg_mtcfsy_mk_text02_id);
								
								title.setText(bean.title);
								
								des.setText(bean.description);
								ImageLoader.getInstance().displayImage(bean.ico,img);

								View leftLayout = view.findViewById(R.id.lxsqxg_mtcfsy_mk_layout_left_id);
								leftLayout.setTag(bean);
								leftLayout.setVisibility(View.VISIBLE);
								leftLayout.setOnClickListener(menuItemOnclickListener);
							}
						}

					} catch (Exception e) {
						
					}
				}
			}
		} catch (Exception e) {
			SystemUtil.customerLog(e);
		}
	}
	
	
	
	private View.OnClickListener bottomListOnclickListener;
	
	private void readBottomTopicLists(int cnid){
		try {
			GetDefaulBottomTask task = new GetDefaulBottomTask(act);
			if(cnid!=-1){
				task.setParams(cnid);
			}
			// The header and gap are hidden while loading and shown again in the callback, even
			// for a null result.
			lxsqxg_mtcfsy_first_pg_btm_head_layout.setVisibility(View.GONE);
			lxsqxg_mtcfsy_first_pg_gap_layout.setVisibility(View.GONE);
			task.setListener(new GetDefaulBottomTask.GetDefaulBottomListener() {
				
				@Override
				public void onOver(TopicListJsonBean result) {
					try {
						if(result!=null&&result.list!=null){
							fillBottomListview(result.list);
						}else{
							// A null result or null list clears old rows. A non-null empty list
							// leaves the old rows, because `fillBottomListview` only clears when
							// it has items.
							lxsqxg_mtcfsy_bot_list_id.removeAllViews();
						}
						
						// The discussion count appears only for a positive total; otherwise the
						// label is emptied.
						if(result!=null&&result.total>0){
							lxsqxg_mtcfsy_luntan_num_id.setText(("("+result.total+"人正在讨论）"));
						}else{
							lxsqxg_mtcfsy_luntan_num_id.setText("");
						}
							lxsqxg_mtcfsy_first_pg_btm_head_layout.setVisibility(View.VISIBLE);
							lxsqxg_mtcfsy_first_pg_gap_layout.setVisibility(View.VISIBLE);
					
							
					} catch (Exception e) {
						SystemUtil.customerLog(e);
					}finally{
						finishTaskNum = finishTaskNum + 1;
						if (finishTaskNum >= 3 && isNeedShowLoading) {
							hideError();
							hideLoading();
						}
					}
					
				}
			});
			task.start();
			
		} catch (Exception e) {
			SystemUtil.customerLog(e);
		}
		
	}
	
	private void fillBottomListview(List<TopicBean> list) {
		try {
			View view = null;
			if(list!=null && list.size()>0){
				lxsqxg_mtcfsy_bot_list_id.removeAllViews();
				LayoutInflater inflayter = LayoutInflater.from(act);
				TopicBean bean=null;
				// Maps the topic `typeflag` to a short label shown before the title. Several flags
				// share one label (2 and 31; 3 to 6 and 32), and any flag not in the map hides the
				// label view.
				Map<Integer,String> topictypeMap=new HashMap<Integer,String>();
                topictypeMap.put(2, "图片");
                topictypeMap.put(31, "图片");
                topictypeMap.put(3, "附件");
                topictypeMap.put(4, "附件");
                topictypeMap.put(5, "附件");
                topictypeMap.put(6, "附件");
                topictypeMap.put(32, "附件");
                topictypeMap.put(7, "提问");
                topictypeMap.put(8, "派币");
                topictypeMap.put(9, "隐藏");
                topictypeMap.put(11, "投票");
			
				for (int i = 0; i < list.size(); i++) {
					bean= list.get(i);
					if (bean != null) {
						view = inflayter.inflate(R.layout.mtfsy_ltrt_item, null);
						// The bean tag is what `bottomListOnclickListener` reads to open the
						// topic.
						view.setTag(bean);
						lxsqxg_mtcfsy_bot_list_id.addView(view);
						TextView textView= (TextView) view.findViewById(R.id.lxsqxg_mtcfsy_luntan_item_img_id);
						if(topictypeMap.containsKey(bean.typeflag)){
							textView.setVisibility(View.VISIBLE);
							textView.setText(topictypeMap.get(bean.typeflag));
						}else{
							textView.setVisibility(View.GONE);
						}

						TextView title =(TextView) view.findViewById(R.id.lxsqxg_mtcfsy_luntan_item_text01_id);
						title.setText(bean.title);
						
						TextView des=(TextView) view.findViewById(R.id.lxsqxg_mtcfsy_luntan_item_text02_id);
						des.setText(bean.content);
						
						view.setOnClickListener(bottomListOnclickListener);
					}
				}
			}
		} catch (Exception e) {
			SystemUtil.customerLog(e);
		}
	}
	
	
	/**
	 * 启动话题
	 * @param currentTopicBean
	 */
	private void toTopicDetail(TopicBean currentTopicBean){
		
		try {
			// `BaseApplication.IsClickTopicItem` is a global flag. Once set, further topic taps
			// here are ignored; this method never clears it.
			if(currentTopicBean!=null&&!BaseApplication.IsClickTopicItem){
				SystemUtil.storeDefaultForumInfo(act);/*记忆定位*/
				BaseApplication.IsClickTopicItem=true;
				Intent intent = new Intent(act, DetailAct.class);
				intent.putExtra("topicid",currentTopicBean.id);
				intent.putExtra("title",currentTopicBean.title);
				intent.putExtra("topictype",currentTopicBean.typeflag);
				intent.putExtra("forumName",currentTopicBean.bname);
				act.startActivity(intent);
			}
			
		} catch (Throwable e) {
			SystemUtil.customerLog(e);
		}
	}
	
	
	
	/**是否显示加载工具栏*/
	private boolean isNeedShowLoading = false;
	public void read() {
		try {
			hideError();
			// Loading UI is shown only when no cached timestamp exists. With a cache present, the
			// sections refresh silently and the finish count never hides anything.
			isNeedShowLoading = !isLocalHaveDate(this.cnid);
			if (isNeedShowLoading
					&& !SystemUtil.isNetworkAvilable(this.act)) {
				// With no cache and no network, no task starts. The error view's retry (see
				// `initEvent`) calls `read()` again.
				this.showError(null, true);
			} else {
				if (isNeedShowLoading)
					showLoading();
				
				// All three tasks share `cnid` and each adds one to `finishTaskNum` when done.
				this.readPost(cnid);
				this.readMiddleItems(cnid);
			
				this.readBottomTopicLists(cnid);
				
			}
		} catch (Exception e) {
			SystemUtil.customerLog(e);
		}
	}

	/**
	 * 检查本地是否存在频道数据
	 * @param cnid
	 * @return
	 */
	private boolean isLocalHaveDate(int cnid){
		// Each section has its own stored last-update time, and a missing value reads as 0.
		long lasttimePost = SystemConfig.getLong(act,
				"INDEX_DEFAULNEW_POST_LASTUPDATATIME",
				0);
		
		long lasttimeBottom=SystemConfig.getLong(act,
				"INDEX_DEFAULNEW_MIDDLE_LASTUPDATATIME",
				0);

		long lasttimeMiddle=SystemConfig.getLong(act,
				"INDEX_DEFAULNEW_BOTTOM_LASTUPDATATIME",
				0);

		// A positive time for any one section counts as having local data; the `cnid` argument is
		// not used in the check.
		return lasttimePost>0||lasttimeBottom>0||lasttimeMiddle>0;
	}
}
