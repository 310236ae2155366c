package com.solrano.sqlt;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solrano.common.user.UserBean;
import com.solrano.lexunbbs.bean.ClientConfigBean;
import com.solrano.lexunbbs.bean.ForumMenuBean;
import com.solrano.lexunbbs.bean.TopicBean;
import com.solrano.lexunbbs.jsonbean.BaseJsonBean;
import com.solrano.lexunbbs.jsonbean.ClientConfigJsonBean;
import com.solrano.lexunbbs.jsonbean.ForumMenuJsonBean;
import com.solrano.lexunbbs.jsonbean.TopicListJsonBean;
import com.solrano.login.UpdateUserinfoActivity;
import com.solrano.message.application.MsgAppBasicControler;
import com.solrano.message.lexunframeservice.control.MsgServiceControl;
import com.solrano.message.lexunframeservice.control.UpdateUnreadMsgCountReceiver;
import com.solrano.message.message.MessageConversationList;
import com.solrano.sqlt.task.GetDefaulBottomTask;
import com.solrano.sqlt.task.GetDefaulMiddleIemsTask;
import com.solrano.sqlt.task.GetDefaulNewTopTask;
import com.solrano.sqlt.task.GetPricePackageTask;
import com.solrano.sqlt.task.GetTopicMsgTask;
import com.solrano.sqlt.util.Msg;
import com.solrano.sqlt.util.SystemConfig;
import com.solrano.sqlt.util.SystemUtil;
import com.solrano.sqlt.util.UpdateSoftVersion;
import com.solrano.sqlt.view.ControlerPopuWindow;
import com.solrano.sqlt.view.MyImgScroll;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.zenritro.statistics.android.utils.StatisticsUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 默认图片新板块
 *
 */
public class DefaultNewAct extends BaseActivity {
	
	private int cnid = -1;
	private final long slidingMenuDelayHideTime = 500;
	private final float postscale= 0.4f;
	private boolean isNeedShowLoading=false;
	private int finishTaskNum=0;
	private View    lxsqxg_mtcfsy_first_pg_gap_layout,lxsqxg_mtcfsy_first_pg_btm_head_layout;
	private View    lxsqxg_mtcfsy_circle_page_head;
	private TextView lxsqxg_mtcfsy_title_id;
	private View     btn_mtcfsy_shezhi_id;
	private LinearLayout lxsqxg_mtcfsy_zt_list_layout_id;
	private TextView lxsqxg_mtcfsy_luntan_num_id;
	private View     lxsqxg_mtcfsy_luntan_btn_id;
	private ImageView lxsqxg_mtcfsy_title_img_id;
	private View	lxsq_first_page_back_layout_id;
	private RelativeLayout   lxsqxg_mtcfsy_post_total_layout;
	private MyImgScroll  lxsqxg_mtcfsy_post_layout;
	private LinearLayout lxsqxg_mtcfsy_post_tag;
    private LinearLayout lxsqxg_mtcfsy_bot_list_id;
    private View  lxsqxg_mtcfsy_first_search_layout;
    private TextView lxsqxg_mtcfsy_first_search_text;
    private ControlerPopuWindow controlerPopuWindow;
    private View lxsq_xqq_messagelayout_id,lxsq_xqq_menu_img_hongdian_id;
    private TextView lxsq_xqq_message_hongdian_id;
    private View lxsqxg_mtcfsy_circle_pg_libao_btn;//圈子首页的礼包按钮
	
	private View.OnClickListener bottomListOnclickListener,menuItemOnclickListener;
    private ControlerPopuWindow.ControlerPopuWindowListener controlerPopuWindowListener;
    MyImgScroll.OnPageClickListener onPageClickListener;
	
	private UpdateUnreadMsgCountReceiver updateUnreadMsgCountReceiver;//更新消息记数广播接收者
	/**点击事件*/
	public  int  clciknum;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mtfsy_page);
        backkeyExit = false;
        super.initLogin();
        initView();
        initEvent();
        initData();
        initUpdate();
        initexitconfig();
        registUpdateUnreadMsgCountReceiver();//注册广播
    }
    
    /**
	 * 注册更新消息记数广播接收者
	 */
	private void registUpdateUnreadMsgCountReceiver(){
		try {
			updateUnreadMsgCountReceiver = new UpdateUnreadMsgCountReceiver(act, new UpdateUnreadMsgCountReceiver.OnreceiveListener() {
				
				@Override
				public void onReceiveUnReadMsg(int unreadMsgCount) {
					// The counts are stored globally before the views are updated, so that
					// onResume can restore the badges from them.
					BaseApplication.msgCount=unreadMsgCount;
		        	setMsg(unreadMsgCount);
				}
				//设置我的消息红点是否显示
				@Override
				public void onReceiveTopicReply(int topicReplyCount) {
					BaseApplication.replyMsgCount=topicReplyCount;
	            	setMyMsgRedVisible();
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
    
    /**
     * 设置退出时书签功能
     */
    private void initexitconfig() {
        // The bookmark is prepared only on the first entry of the process, and only when both a
        // forum id and a name were saved on exit. The bundle is stored globally rather than
        // started here.
        String savename = SystemConfig.getString(act, "EXIT_SAVA_FROUM_NAME", "");
        int savebid = SystemConfig.getInt(act, "EXIT_SAVA_FROUM_ID", 0);
        if (BaseApplication.IS_FRIST_IN&&savebid!=0&&!TextUtils.isEmpty(savename)) {// 首次进入且保存过退出时的论坛，记录书签参数
            Intent intent = new Intent(act, HomeAct.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            Bundle bundle = new Bundle();
            bundle.putInt("forumid", savebid);
            bundle.putString("title", savename);
            BaseApplication.bundles = bundle;
            // The first-entry flag is cleared on every call, so the bookmark is considered at most
            // once per process.
            BaseApplication.IS_FRIST_IN = false;
        }
            BaseApplication.IS_FRIST_IN = false;
    }
    
    /**
	 * 初始化版本更新功能
	 */
	private UpdateSoftVersion updatesoft;
	private void initUpdate() {
		// The update check runs only when this app is not the main forum app.
		if(!SystemUtil.judgeCurretAppIsSolranoForum(act)){
		try {
			updatesoft = new UpdateSoftVersion(this, true);// 版本更新
			updatesoft.registBrocast();
			updatesoft.check();// 调用检测
			
		} catch (Exception e) {
			e.printStackTrace();
		}
		}
	}
    
    @Override
    protected void initView() {
    	super.initView();
        lxsqxg_mtcfsy_first_pg_gap_layout=findViewById(R.id.lxsqxg_mtcfsy_first_pg_gap_layout);
        lxsqxg_mtcfsy_first_pg_btm_head_layout=findViewById(R.id.lxsqxg_mtcfsy_first_pg_btm_head_layout);
        lxsqxg_mtcfsy_first_pg_btm_head_layout.setVisibility(View.GONE);
        lxsqxg_mtcfsy_circle_page_head=findViewById(R.id.lxsqxg_mtcfsy_circle_page_head);
        lxsqxg_mtcfsy_title_id=(TextView) findViewById(R.id.lxsqxg_mtcfsy_title_id);
        btn_mtcfsy_shezhi_id=findViewById(R.id.btn_mtcfsy_shezhi_id);
        lxsqxg_mtcfsy_zt_list_layout_id=(LinearLayout) findViewById(R.id.lxsqxg_mtcfsy_zt_list_layout_id);
        lxsqxg_mtcfsy_luntan_num_id=(TextView) findViewById(R.id.lxsqxg_mtcfsy_luntan_num_id);
        lxsqxg_mtcfsy_luntan_num_id.setText("");
        lxsqxg_mtcfsy_luntan_btn_id=findViewById(R.id.lxsqxg_mtcfsy_luntan_btn_id);
        lxsqxg_mtcfsy_title_img_id=(ImageView) findViewById(R.id.lxsqxg_mtcfsy_title_img_id);
        lxsq_first_page_back_layout_id=findViewById(R.id.lxsq_first_page_back_layout_id);
        lxsqxg_mtcfsy_post_total_layout=(RelativeLayout) findViewById(R.id.lxsqxg_mtcfsy_post_total_layout);
        lxsqxg_mtcfsy_post_layout=(MyImgScroll) findViewById(R.id.lxsqxg_mtcfsy_post_layout);
        lxsqxg_mtcfsy_post_tag=(LinearLayout) findViewById(R.id.lxsqxg_mtcfsy_post_tag);
        lxsqxg_mtcfsy_bot_list_id=(LinearLayout) findViewById(R.id.lxsqxg_mtcfsy_bot_list_id);
        lxsqxg_mtcfsy_first_search_layout=findViewById(R.id.lxsqxg_mtcfsy_first_search_layout);
        lxsqxg_mtcfsy_first_search_text=(TextView) findViewById(R.id.lxsqxg_mtcfsy_first_search_text);
        lxsq_xqq_menu_img_hongdian_id=findViewById(R.id.lxsq_xqq_menu_img_hongdian_id);//我的右上角的红点提示
        lxsq_xqq_menu_img_hongdian_id.setVisibility(View.GONE);
        lxsq_xqq_messagelayout_id=findViewById(R.id.lxsq_xqq_messagelayout_id);
        lxsq_xqq_message_hongdian_id=(TextView) findViewById(R.id.lxsq_xqq_message_hongdian_id);//消息右上角的红点提示
        // The message badge starts hidden when there is no cached unread count. setMsg keeps it in
        // sync afterwards.
        if(BaseApplication.msgCount<=0){
        	lxsq_xqq_message_hongdian_id.setVisibility(View.GONE);
        }
		lxsqxg_mtcfsy_circle_pg_libao_btn=findViewById(R.id.lxsqxg_mtcfsy_circle_pg_libao_btn);//圈子首页的礼包按钮
		lxsqxg_mtcfsy_circle_pg_libao_btn.setVisibility(View.GONE);
		clciknum=getIntent().getIntExtra("clicknum",0);
        setPostHeight();
    }
    
    /**
    * 修改头条布局高度
    */
    private void setPostHeight(){
    	try {
			if(lxsqxg_mtcfsy_post_total_layout!=null){
				Integer width=SystemUtil.getDeviceInfo(act)[0];
				if(width!=null){
				// The headline strip's height is 40% of the first value returned by getDeviceInfo.
				// For example, 1080 gives a height of 432 px.
				int h=(int) (width*postscale);
				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,h);
				lxsqxg_mtcfsy_post_total_layout.setLayoutParams(params);
				}
			}
		} catch (Exception e) {
			SystemUtil.customerLog(e);
		}
    }

    /**
     * 读取帖子
     */
    private void readPost(int cnid){
    	try {
    		lxsqxg_mtcfsy_post_total_layout.setVisibility(View.GONE);
    		GetDefaulNewTopTask task=new GetDefaulNewTopTask(act);
    		if(cnid!=-1){
    			task.setParams(cnid);
    		}
			task.setListener(new GetDefaulNewTopTask.GetDefaulNewTopListener() {
				
				@Override
				public void onOver(TopicListJsonBean result) {
					try {
						// The headline area stays hidden unless at least one topic has arrived. It
						// is hidden up front in readPost so that stale headlines don't show during
						// the reload.
						if(result!=null&&result.list!=null&&result.list.size()>0){
							initPostViews(result.list);
							lxsqxg_mtcfsy_post_total_layout.setVisibility(View.VISIBLE);
						}else{
							lxsqxg_mtcfsy_post_total_layout.setVisibility(View.GONE);
						}
					} catch (Exception e) {
						System.out.println();
					}finally{
						finishTaskNum++;
						// Three loaders (top posts, middle menu, bottom list) each add one to this
						// counter from their finally block. The loading view is hidden only after
						// all three have reported, whether they succeeded or failed.
						if(finishTaskNum>=3&&isNeedShowLoading){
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
    //根据帖子信息跳转到帖子详情界面
    private void toTopicDetail(final TopicBean currentTopicBean){
    	try {
    		// IsClickTopicItem is a global flag that blocks a second open while one is already in
    		// progress. It is set here and is never cleared in this class.
    		if(currentTopicBean!=null&&!BaseApplication.IsClickTopicItem){
	    		BaseApplication.IsClickTopicItem=true;
	    		try {
					Intent intent = new Intent(act, DetailAct.class);
					intent.putExtra("topicid", currentTopicBean.id);
					intent.putExtra("title",	currentTopicBean.title);
					intent.putExtra("topictype", currentTopicBean.typeflag);
					intent.putExtra("forumName", currentTopicBean.bname);
					act.startActivity(intent);
				} catch (Error e) {

				} catch (Exception e) {
				}
    		}
    	} catch (Exception e) {
			SystemUtil.customerLog(e);
		}
    }

    
    
    /**
     * 初始化头条
     */
    private List<TopicBean> headlist=new ArrayList<TopicBean>();
    private void initPostViews(final List<TopicBean> list) {
    	try {
    		if(list!=null&&list.size()>0){
    		// headlist is replaced only when a non-empty list arrives. An empty result keeps the
    		// previous list.
    		this.headlist=list;
    		lxsqxg_mtcfsy_post_layout.clearInit();
    		lxsqxg_mtcfsy_post_tag.removeAllViews();
    		lxsqxg_mtcfsy_post_layout.setScrollParentsView(animLinearlayoutNew);
    		List<View> listViews = new ArrayList<View>();
    		// 添加图片
    		LayoutInflater inflayter = LayoutInflater.from(act);
    		for (int i = 0; i < list.size(); i++) {
    			final int pos;
    			if(i>=list.size()){
    				pos=list.size()-1;
    			}else{
    				pos=i;
    			}
    			final TopicBean currentTopicBean=list.get(pos);//当前选择的帖子
    			View view = inflayter.inflate(R.layout.mtfsy_img_item, null);
    			TextView title=(TextView) view.findViewById(R.id.lxsqxg_mtcfsy_text_item_id);
    			title.setBackgroundColor(Color.argb(128, 0, 0, 0));
    			if(currentTopicBean!=null){
    			title.setText(currentTopicBean.title);
    			}else{
    			  title.setText("");	
    			}
    			listViews.add(view);
    			
    			// The listener reads from headlist, which was replaced with this list above.
    			// Clicks therefore always refer to the most recently loaded headlines, and only
    			// topics with an image URL open.
    			onPageClickListener=new MyImgScroll.OnPageClickListener() {
					
					@Override
					public void onPageClicked(int pageitemid) {
						TopicBean bean=headlist.get(pageitemid);
		    			if(bean!=null&&!TextUtils.isEmpty(bean.imgurl)){
		    				toTopicDetail(bean);
		    			}
					}
				};
    			lxsqxg_mtcfsy_post_layout.setOnPageClickListener(onPageClickListener);
    			
    		}
    		// The carousel advances every 4000 ms. The text pages are built up front, and each
    		// image is loaded only when its page is selected.
    		lxsqxg_mtcfsy_post_layout.start(this, listViews, 4000, lxsqxg_mtcfsy_post_tag,R.layout.mtfsy_ad_bottom_item, R.id.lxsqxg_mtcfsy_ad_item_v, R.drawable.xiaoyuan_foc,R.drawable.xiaoyuan_nor,new MyImgScroll.OnPageSelectListener() {
				@Override
				public void onPageSelected(int position,View pageview) {
					try {
						if(pageview!=null&&list!=null&&list.size()>0){
							final int pos;
		    				// The selected position is clamped into 0..size-1 before indexing, so
		    				// an out-of-range page index from the scroller still maps to a real
		    				// topic.
		    				if(position<0){
		    					position=0;
		    				}
		    				if(position>=list.size()){
		    				  pos=list.size()-1;	
		    				}else{
		    				  pos=position;	
		    				}
		    				TopicBean bean=list.get(pos);
		    				ImageView imageView=(ImageView) pageview.findViewById(R.id.lxsqxg_mtcfsy_img_item_id);
		    				if(imageView!=null&&bean!=null){
		    					 ImageLoader.getInstance().displayImage(bean.imgurl, imageView);
		    				}
						}
					} catch (Exception e) {
						SystemUtil.customerLog(e);
					}
				}
			});
    		}	
		} catch (Exception e) {
			SystemUtil.customerLog(e);
		}
    }

    

    /**
     * 读取中间项目
     */
    private void readMiddleItems(int cnid){
    	try {
			GetDefaulMiddleIemsTask task=new GetDefaulMiddleIemsTask(act);
			if(cnid!=-1){
			task.setParams(cnid);
			}
			task.setListener(new GetDefaulMiddleIemsTask.GetDefaulMiddleIemsListener() {
				
				@Override
				public void onOver(ForumMenuJsonBean result) {
					try {
					// A missing or empty menu list clears the middle section. Non-empty lists
					// rebuild it from scratch.
					if(result!=null&&result.clientmenulist.size()>0){
						filMenuItems(result.clientmenulist);
					}else{
						lxsqxg_mtcfsy_zt_list_layout_id.removeAllViews();
					}
					} catch (Exception e) {
						SystemUtil.customerLog(e);
					}finally{
						finishTaskNum++;
						if(finishTaskNum>=3&&isNeedShowLoading){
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
     * 填充中间项目
     */
    private void filMenuItems(List<ForumMenuBean> menulist){
    	try {
			if(menulist!=null&&menulist.size()>0){
				lxsqxg_mtcfsy_zt_list_layout_id.removeAllViews();
				LayoutInflater inflayter = LayoutInflater.from(act);
				View view=null;
				for (int i = 0; i < menulist.size(); i++) {
					// A failure on one item is swallowed here so that the remaining items are
					// still laid out.
					try {
						// Menu items are laid out two per row. Even indexes (i = 0, 2, 4…) inflate
						// a new row, and odd indexes fill the right half of that same row, which
						// is why the row view is kept outside the loop.
						if((i+1)%2!=0){
							view = inflayter.inflate(R.layout.mtfsy_mk_item, null);
							// Only the first row keeps its top header view.
							if(i!=0){
							View top=view.findViewById(R.id.lxsqxg_mtcfsy_zhuanti_top_id);
							top.setVisibility(View.GONE);
							}
							lxsqxg_mtcfsy_zt_list_layout_id.addView(view);
							// Both halves start invisible and become visible only when filled.
							// With an odd item count, the last row's right half stays hidden.
							view.findViewById(R.id.lxsqxg_mtcfsy_mk_layout_left_id).setVisibility(View.INVISIBLE);
							view.findViewById(R.id.lxsqxg_mtcfsy_mk_layout_right_id).setVisibility(View.INVISIBLE);
						}
						ForumMenuBean bean=menulist.get(i);
						System.out.println(bean.argumentid+"    "+bean.argumentvalue);
						if(bean!=null){
							// pos feeds the click statistics id clciknum+pos+3. For example, the
							// item at pos 2 reports clciknum+5.
							bean.pos=i;//用于统计
							if((i+1)%2==0){
								 ImageView img=(ImageView) view.findViewById(R.id.lxsqxg_mtcfsy_mk_img_right_id);
								 img.setImageBitmap(null);
								 TextView title=(TextView) view.findViewById(R.id.lxsqxg_mtcfsy_mk_text01_right_id);
								 TextView des=(TextView) view.findViewById(R.id.lxsqxg_mtcfsy_mk_text02_right_id);
								 title.setText(bean.title);
								 des.setText(bean.description);
								 ImageLoader.getInstance().displayImage(bean.ico, img);
								 View rightLayout=view.findViewById(R.id.lxsqxg_mtcfsy_mk_layout_right_id);
								 rightLayout.setTag(bean);
								 rightLayout.setVisibility(View.VISIBLE);
								 rightLayout.setOnClickListener(menuItemOnclickListener);
							}else{
								 ImageView img=(ImageView) view.findViewById(R.id.lxsqxg_mtcfsy_mk_img_left_id);
								 img.setImageBitmap(null);
								 TextView title=(TextView) view.findViewById(R.id.lxsqxg_mtcfsy_mk_text01_left_id);
								 TextView des=(TextView) view.findViewById(R.id.lxsqxg_mtcfsy_mk_text02_id);
								 title.setText(bean.title);
								 des.setText(bean.description);
								 ImageLoader.getInstance().displayImage(bean.ico, img);
								 View leftLayout=view.findViewById(R.id.lxsqxg_mtcfsy_mk_layout_left_id);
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

    /**
     * 读取底部列表
     */
    private void readBottomTopicLists(int cnid){
    	try {
    		GetDefaulBottomTask task=new GetDefaulBottomTask(act);
    		if(cnid!=-1){
    			task.setParams(cnid);
    		}
    		// The bottom header and gap stay hidden until this task reports. They are then shown
    		// even when the list is empty.
    		lxsqxg_mtcfsy_first_pg_btm_head_layout.setVisibility(View.GONE);
    		lxsqxg_mtcfsy_first_pg_gap_layout.setVisibility(View.GONE);
			task.setListener(new GetDefaulBottomTask.GetDefaulBottomListener() {
				
				@Override
				public void onOver(TopicListJsonBean result) {
					try {
						// A null list clears the bottom rows. An empty list leaves the existing
						// rows, since fillBottomListview does nothing on an empty list.
						if(result!=null&&result.list!=null){
							fillBottomListview(result.list);
						}else{
							lxsqxg_mtcfsy_bot_list_id.removeAllViews();
						}
						// The discussion count is shown only when total is positive. For example,
						// 25 is displayed as "(25人正在讨论）".
						if(result!=null&&result.total>0){
							lxsqxg_mtcfsy_luntan_num_id.setText("("+result.total+"人正在讨论）");
						}else{
							lxsqxg_mtcfsy_luntan_num_id.setText("");
						}
						lxsqxg_mtcfsy_first_pg_btm_head_layout.setVisibility(View.VISIBLE);
						lxsqxg_mtcfsy_first_pg_gap_layout.setVisibility(View.VISIBLE);
					} catch (Exception e) {
						SystemUtil.customerLog(e);
					}finally{
						finishTaskNum++;
						if(finishTaskNum>=3&&isNeedShowLoading){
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
    
    private void fillBottomListview(List<TopicBean> list){
    	try {
			if(list!=null&&list.size()>0){
				lxsqxg_mtcfsy_bot_list_id.removeAllViews();
				LayoutInflater inflayter = LayoutInflater.from(act);
				// This maps typeflag to the label shown before a title. Several flags share one
				// label, and flags not listed here hide the label.
				Map<Integer, String> topictypeMap=new HashMap<Integer, String>();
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
					TopicBean bean=list.get(i);
					if(bean!=null){
						View view=inflayter.inflate(R.layout.mtfsy_ltrt_item, null);
						view.setTag(bean);
						lxsqxg_mtcfsy_bot_list_id.addView(view);
						TextView textView=(TextView) view.findViewById(R.id.lxsqxg_mtcfsy_luntan_item_img_id);
						if(topictypeMap.containsKey(bean.typeflag)){
							textView.setVisibility(View.VISIBLE);
						    textView.setText(topictypeMap.get(bean.typeflag));
						}else{
							textView.setVisibility(View.GONE);	
						}
						((TextView) view.findViewById(R.id.lxsqxg_mtcfsy_luntan_item_text01_id)).setText(bean.title);
						((TextView) view.findViewById(R.id.lxsqxg_mtcfsy_luntan_item_text02_id)).setText(bean.content);
						view.setOnClickListener(bottomListOnclickListener);
					}
				}
			}
		} catch (Exception e) {
			SystemUtil.customerLog(e);
		}
    }
    
    
    /**
     * 获取是否显示礼包按钮
     */
	private String toPricePackage="";
	private void isShowPricePckage(){
		try {
			lxsqxg_mtcfsy_circle_pg_libao_btn.setVisibility(View.GONE);
			GetPricePackageTask task=new GetPricePackageTask(act,2);
			task.setSid(SystemUtil.getSid(act));
			task.setListener(new GetPricePackageTask.GetPricePackageListener() {
				
				@Override
				public void onOver(ClientConfigJsonBean result) {
					try {
					// The server values are cached only when the result is positive and info is
					// present. In every other case, including an exception, the button's
					// visibility is decided from the previously cached values.
					if(result!=null&&result.result>0){
						ClientConfigBean bean=result.info;
						if(bean==null){
							judgeIsShowPricePackage();
						}else{
							SystemConfig.putString(act, "PRICE_PACKAGE_DEAD_SHOWTIME", bean.enddate);
							// Only a state of 1 enables the button.
							SystemConfig.putBoolean(act, "PRICE_PACKAGE_IS_NEED_SHOW", (bean.state==1?true:false));
							SystemConfig.putString(act, "PRICE_PACKAGE_LINKED_URL", bean.link);
							judgeIsShowPricePackage();
						}
					}else{
						judgeIsShowPricePackage();
					}
					} catch (Exception e) {
						SystemUtil.customerLog(e);
						judgeIsShowPricePackage();
					}
				}
			});
			task.exec();
		} catch (Exception e) {
			SystemUtil.customerLog(e);
		}
	}
	
	
	private void judgeIsShowPricePackage(){
		try {
	    boolean isshow=SystemConfig.getBoolean(act, "PRICE_PACKAGE_IS_NEED_SHOW", false);
	    if(!isshow){
	    	lxsqxg_mtcfsy_circle_pg_libao_btn.setVisibility(View.GONE);
	    }else{
	      String deadTimeStr=SystemConfig.getString(act, "PRICE_PACKAGE_DEAD_SHOWTIME", null);
	      if(!TextUtils.isEmpty(deadTimeStr)){
	    	  try {
	    		  // An unparseable date is caught below and falls through to showing the button,
	    		  // so a malformed end date never hides it. Only a date that parsed and is already
	    		  // in the past hides it.
	    		  SimpleDateFormat sdf=new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
	    		  Date date=sdf.parse(deadTimeStr);
	    		  long deadTime=date.getTime();
	    		  // The button is hidden only when the end time has parsed, is non-zero and is
	    		  // earlier than now. An end date of "2000-01-01 00:00:00" hides it, and a future
	    		  // one leaves it visible.
	    		  if(deadTime!=0&&System.currentTimeMillis()>deadTime){
	    			  lxsqxg_mtcfsy_circle_pg_libao_btn.setVisibility(View.GONE);
	    			  return;
	    		  }
			  } catch (Exception e) {
				 e.printStackTrace();
			  }
	      }
	      lxsqxg_mtcfsy_circle_pg_libao_btn.setVisibility(View.VISIBLE);
	    }
		} catch (Exception e) {
		   SystemUtil.customerLog(e);	
		}
	}

    @Override
    protected void initEvent() {
    	super.initEvent();
    	// The header text is set only if the base class provides headtitle.
    	if(headtitle!=null)headtitle.setText("关于我们");
    	lxsqxg_mtcfsy_circle_pg_libao_btn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				try {
					toPricePackage=SystemConfig.getString(act, "PRICE_PACKAGE_LINKED_URL", "");
					if(TextUtils.isEmpty(toPricePackage)){
						Msg.show(act, "很抱歉，获取链接地址失败");
					}else{
						if(initLogin().isLogin(1)){
							// The link is opened with the user's lxt appended as a query
							// parameter, and only after the login check passes.
							SystemUtil.openWebSiteV2(act, toPricePackage+"?lxt="+UserBean.lxt);
						}
					}
				} catch (Exception e) {
					SystemUtil.customerLog(e);
				}
			}
		});
    	lxsq_xqq_messagelayout_id.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				try {
					if(initLogin().isLogin(1)){
					StatisticsUtils.getInstance(context).userClickPage(42);
					Intent   intent=new Intent();
					intent.setClass(context, MessageConversationList.class);
					startActivity(intent);
					// The unread count is cleared locally as soon as the conversation list opens.
					// This happens only after the login check passes.
					BaseApplication.msgCount=0;
					setMsg(0);
					}
				} catch (Exception e) {
					SystemUtil.customerLog(e);
				}
			}
		});
    	btn_mtcfsy_shezhi_id.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
            	try {
                if(controlerPopuWindow!=null){
                	StatisticsUtils.getInstance(context).userClickPage(clciknum+1);
                	int[] size= SystemUtil.getDeviceInfo(act);
                	if(size==null||size.length<=0){
                		// This is a fixed 250 px offset for when no screen size is available. The
                		// red dot is then always passed as true.
                		controlerPopuWindow.show(lxsqxg_mtcfsy_circle_page_head, 250, 0,true);
                	}else{
                		// The popup is placed by its left offset. With a 1080 px screen and a 300
                		// px popup, the offset is 780. Before the popup has a measured width, the
                		// offset is two thirds of the screen, which is 720.
                		int popuwindow_w=controlerPopuWindow.getWidth();
                		int paddingleft;
                		if(popuwindow_w<=0){
                			paddingleft=size[0]*2/3;
                		}else{
                		   paddingleft=size[0]-popuwindow_w;
                		}
                	    boolean showRed=(BaseApplication.replyMsgCount>0||BaseApplication.topicMsgCount>0)?true:false;	
                		controlerPopuWindow.show(lxsqxg_mtcfsy_circle_page_head, paddingleft, 0,showRed);
						hideMyMsgRed();
					}
                	// The settings button stays unclickable after opening the popup.
                	// ControlerPopuWindow receives this button in initData, so it is expected to
                	// re-enable it.
                	v.setClickable(false);
                }
            	} catch (Exception e) {
					SystemUtil.customerLog(e);
				}
            }
        });
    	
    	
    	
    	controlerPopuWindowListener=new ControlerPopuWindow.ControlerPopuWindowListener() {
            @Override
            public void onclick_set() {
                try {
                    Intent intent = new Intent(act, SetUpAct.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    act.startActivity(intent);
                } catch (Exception e) {
                	SystemUtil.customerLog(e);
                }
            }

            @Override
            public void onclick_personcenter() {
                try {
                    if (initLogin().isLogin(1)) {
                        Intent intent = new Intent(context, UpdateUserinfoActivity.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        act.startActivity(intent);
                    }
                } catch (Exception e) {
                	SystemUtil.customerLog(e);
                }
            }

            @Override
            public void onclick_my() {
                try {
                    if (initLogin().isLogin(1)) {
                        Intent intent = new Intent(act, MyselfActNew.class);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        act.startActivity(intent);
                    }
                } catch (Exception e) {
                    SystemUtil.customerLog(e);    
                }
            }

            @Override
            public void onclick_more() {
                try {
                    Intent intent = new Intent(act, MoreAct.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    act.startActivity(intent);
                } catch (Exception e) {
                	SystemUtil.customerLog(e);
                }
            }

			@Override
			public void onclick_jingpin() {
				try {
					Intent intent = new Intent(act, RecommendAct.class);
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					act.startActivity(intent);
				} catch (Exception e) {
					SystemUtil.customerLog(e);
				}
			}
			/**切换用户功能*/
			@Override
			public void onclick_chageuser() {
                try {
                	loginout();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			/**历史记录*/
			@Override
			public void onclick_history() {
				Intent intent = new Intent(act, MyListAct.class);
				intent.putExtra("typeid", 4);
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				act.startActivity(intent);
			}
        };
        
        lxsq_first_page_back_layout_id.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                try {
                    goback();
                } catch (Exception e) {
                    SystemUtil.customerLog(e);    
                }
            }
        });
        
        lxsqxg_mtcfsy_first_search_layout.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                try {
                	StatisticsUtils.getInstance(context).userClickPage(clciknum+2);
                	Intent intent = new Intent(act, SearchAct.class);
                    // When no forum id has been saved, the search falls back to forum 1148.
                    intent.putExtra("forumid", SystemConfig.getInt(act, "SHARE_FORNUM_ID", 1148));
                    intent.putExtra("type", SearchAct.TOPIC);
                    intent.putExtra("hinttext", act.getString(R.string.lxsqxg_mtcfsy_search_hint_text));
                    context.startActivity(intent);
                } catch (Exception e) {
                    SystemUtil.customerLog(e);
                }
            }
        });
        
        bottomListOnclickListener=new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				try {
					if(v.getTag()!=null){
						TopicBean bean=(TopicBean) v.getTag();
						toTopicDetail(bean);
					}
				} catch (Exception e) {
					SystemUtil.customerLog(e);
				}
			}
		};
		
		
		menuItemOnclickListener=new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				try {
					if(v.getTag()!=null){
						ForumMenuBean bean=(ForumMenuBean) v.getTag();
						// Only items with a positive argumentid open the filter screen. Any other
						// item does nothing on click.
						if(bean!=null&&bean.argumentid>0){
							StatisticsUtils.getInstance(context).userClickPage(clciknum+bean.pos+3);
							Intent intent = new Intent(act,FilterResAct.class);
							intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
							intent.putExtra("cnid", cnid);
							intent.putExtra("argumentid", bean.argumentid);
							intent.putExtra("argumentvalue", bean.argumentvalue);
							intent.putExtra("title",bean.title);
							act.startActivity(intent);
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
					StatisticsUtils.getInstance(context).userClickPage(clciknum+11);
					Intent intent=new Intent(act, HomeAct.class);
					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					act.startActivity(intent);
				} catch (Exception e) {
					SystemUtil.customerLog(e);
				}
			}
		});
    }
    

    private void loginout() {
     final DialogBox dialogbox = new DialogBox(act, "亲,确定要退出吗?");
		dialogbox.setListener(new DialogBox.OnDialogBoxButtonClick() {
			@Override
			public void onOk() {
				try {
					dialogbox.dialogMiss();
					// Logout clears the message service data and notifies the service, resets the
					// global counters and broadcasts zero counts for both message kinds before
					// unbinding.
					MsgAppBasicControler.getInstance(act.getApplicationContext()).cleanMsgServiceLoginData();
					MsgServiceControl.getInstance(act.getApplicationContext()).notifyMsgServiceLogout();
					SetUpAct.FORM_FLAG = 2;
					DefaultAct.setTabIndex(DefaultAct.TRADELIST);
					BaseApplication.useLoginOut = true;
					// -1 marks the state as not logged in for readers of IS_CURRENT_LOGING_NOW.
					SystemConfig.putInt(act,"IS_CURRENT_LOGING_NOW" , -1);
					BaseApplication.refresHomePageList = true;
					SystemUtil.systemQuit(act,true);
					BaseApplication.msgCount=0;
					BaseApplication.topicMsgCount=0;
					BaseApplication.replyMsgCount=0;
					UpdateUnreadMsgCountReceiver.sendUpdateUnreadMsgCountMsg(1, context, 0);
					UpdateUnreadMsgCountReceiver.sendUpdateUnreadMsgCountMsg(2, context, 0);
					//停止服务
					MsgServiceControl.getInstance(DefaultNewAct.this.getApplicationContext()).unBindMyService();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onCancel() {
				dialogbox.dialogMiss();
			}
		});
    }

	@Override
    protected void onPause() {
        super.onPause();
    }
    
    @Override
    protected void initData() {
    	super.initData();
    	lxsqxg_mtcfsy_first_search_text.setText(R.string.lxsqxg_mtcfsy_search_hint_text);
    	controlerPopuWindow = new ControlerPopuWindow(act, controlerPopuWindowListener,btn_mtcfsy_shezhi_id);
        controlerPopuWindow.setOutsideTouchable(true);
        controlerPopuWindow.setIsShowJingPin(false);
        read();
        readIsSendHaveMsg();
    }
    
    /**
     * 初始化加载数据
     */
    private void read(){
    	try {
    		isTheSameForum();
    		setAppInfoByPackageName();//初始化一下数据
    		initRead();
    		// The loading view is shown only when none of the three cached timestamps for this
    		// cnid exists. If any section has been stored before, the page fills silently from the
    		// earlier content.
    		isNeedShowLoading=!isLocalHaveDate(cnid);
    		if(isNeedShowLoading){
    			showLoading();
    		}
    		readPost(cnid);
    		readMiddleItems(cnid);
    		readBottomTopicLists(cnid);
			
		} catch (Exception e) {
			SystemUtil.customerLog(e);
		}
    }
    /**
     * 初始化阅读参数 
     */
    private void initRead(){
    	// Both fields must be reset before a reload. Otherwise a counter left at 3 from the
    	// previous load would hide the loading view as soon as the first new task finishes.
    	isNeedShowLoading=false;
		finishTaskNum=0;
    }
    
    /**
     * 本地数据是否存在
     */
    private boolean isLocalHaveDate(int cnid){
    	long lasttimePost=SystemConfig.getLong(act, "CIRCLE_LIST_POST_LAST_RECORD_TIME_"+cnid, 0l);
    	long lasttimeBottom=SystemConfig.getLong(act, "CIRCLE_LIST_BOTTOM_TOPICS_LAST_RECORD_TIME_"+cnid, 0l);
    	long lasttimeMiddle=SystemConfig.getLong(act, "CIRCLE_LIST_MENU_LAST_RECORD_TIME_"+cnid, 0l);
    	return lasttimePost>0||lasttimeBottom>0||lasttimeMiddle>0;
    }
    /**
     * 根据应用包名来确认应用信息
     */
    private void setAppInfoByPackageName(){
    	try {
    		String pakageName=act.getPackageName();
    		if(TextUtils.isEmpty(pakageName)){
    			finish();
    		}else{
    			// cnid keeps -1 when no SHARE_FORNUM_CD is stored. The loaders then skip setParams
    			// and use their defaults.
    			cnid=SystemConfig.getInt(act, "SHARE_FORNUM_CD", -1);
    			String name=SystemConfig.getString(act, "SHARE_FORNUM_NAME", "");
    			lxsqxg_mtcfsy_title_id.setText(name);
    			int forumid=SystemConfig.getInt(act, "SHARE_FORNUM_ID", 0);
    			// A forum id of zero or below shows the built-in logo instead of loading one from
    			// the network.
    			if(forumid<=0){
    				lxsqxg_mtcfsy_title_img_id.setImageResource(R.drawable.community_ico_index_logo);
    			}else{
    			  String logoUrl=SystemUtil.getAppLogoUrl(forumid);
    			  ImageLoader.getInstance().displayImage(logoUrl, lxsqxg_mtcfsy_title_img_id);
    			}
    		}
		} catch (Exception e) {
		  SystemUtil.customerLog(e);	
		}
    }
	
    /**
     * 是否有消息
     */
    private void readIsSendHaveMsg(){
    	try {
    		   // The topic-reply check is throttled to at most one request per 15 seconds. The
    		   // timestamp is written before the request, so a failed request still blocks retries
    		   // for that window.
    		   long lastGetTime=SystemConfig.getLong(act, "LAST_GET_TOPIC_NOTICE_TIME_B", 0);
    		   if(lastGetTime<=0||(System.currentTimeMillis()-lastGetTime)>(15*1000)){
    			SystemConfig.putLong(act, "LAST_GET_TOPIC_NOTICE_TIME_B", System.currentTimeMillis());
    		    GetTopicMsgTask task=new GetTopicMsgTask(act);
    		    task.setListener(new GetTopicMsgTask.GetTopicMsgListener() {
					
					@Override
					public void onOver(BaseJsonBean result) {
						try {
							if(result==null){
								BaseApplication.topicMsgCount=0;
							}else{
							  // Any positive result is reduced to 1, so topicMsgCount serves as a
							  // flag here rather than a count.
							  BaseApplication.topicMsgCount=(result.result>0)?1:0;	
							}
							setMyMsgRedVisible();
							System.out.println("--确认是否发帖是否有新回复--"+result);
						} catch (Exception e) {
						 SystemUtil.customerLog(e);	
						}
					}
				});
    		    task.exec();
    		  }
    	 } catch (Exception e) {
		   SystemUtil.customerLog(e);
		 }
    }

   
    
    @Override
    protected void onResume() {
        super.onResume();
        setMsg(BaseApplication.msgCount);
        setMyMsgRedVisible();
        // The page reloads on resume only when the forum's cnid has changed while this screen was
        // away. read() itself calls isTheSameForum, which updates the stored SHARE_FORNUM_CD, and
        // setAppInfoByPackageName then copies that value into cnid.
        if(!isTheSameForum()){
        	read();//加载数据
        }
    }
    
    /**
     * 判断cnid前后是否一致
     */
    private boolean isTheSameForum(){
    	boolean same=false;
    	int new_cnid=-1;
    	try {
    		// The forum id is mapped to a cnid through forumAndCdMap, and the result is persisted.
    		// When the id is unset or has no mapping, the previously stored SHARE_FORNUM_CD is
    		// used instead.
    		int new_forumid=SystemConfig.getInt(act, "SHARE_FORNUM_ID", -1);
			if (new_forumid != -1 && BaseApplication.forumAndCdMap != null) {
				Integer res = BaseApplication.forumAndCdMap.get(new_forumid);
				if (res != null) {
					new_cnid = res;
					SystemConfig.putInt(act, "SHARE_FORNUM_CD", new_cnid);
				}
			}
    		if(new_cnid==-1){ new_cnid=SystemConfig.getInt(act, "SHARE_FORNUM_CD", -1); }
    		
			 // A cnid of -1 never counts as the same forum, so an unresolved forum makes onResume
			 // reload every time.
			 if (new_cnid != -1 && new_cnid==cnid) { same = true; }
		} catch (Exception e) {
			SystemUtil.customerLog(e);
		}
    	return same;
    }
    
    @Override
    protected void onDestroy() {

        // The popup and the unread-count receiver are released before super.onDestroy. The update
        // broadcast is cancelled afterwards, and any error from that is swallowed.
        controlerPopuWindow.destroy();
        // 取消广播接收者的注册
  		if (updateUnreadMsgCountReceiver != null) {
  			updateUnreadMsgCountReceiver.unregist();
  		}
        super.onDestroy();
        try {
            if (updatesoft != null) {
				updatesoft.cancelBrocast();
    		}
		} catch (Error e) {
			
		} catch (Exception e) {
			e.printStackTrace();
		}
    }
    
    @Override
    protected void onRestart() {
        super.onRestart();
    }
    @Override
    protected void onStop() {
        super.onStop();
    }
    
    
    /**
     * This can be bound from a layout onClick. It stops the carousel timer only when the scroller
     * exists.
     */
    public void stop(View v){
    	if(lxsqxg_mtcfsy_post_layout!=null)
    	lxsqxg_mtcfsy_post_layout.stopTimer();;
    }
    
    /**
     * 设置消息提示数字
     */
	private void setMsg(int msgcount) {
		if (msgcount <= 0) {
			lxsq_xqq_message_hongdian_id.setVisibility(View.GONE);
		} else {
			lxsq_xqq_message_hongdian_id.setText(msgcount + "");
			lxsq_xqq_message_hongdian_id.setVisibility(View.VISIBLE);
		}
	}
	/**
	 * 设置我的消息红点是否可见
	 */
	private void setMyMsgRedVisible(){
		// The "my" red dot follows only topicMsgCount. replyMsgCount affects only the red dot
		// passed to the popup.
		if(BaseApplication.topicMsgCount>0){
			lxsq_xqq_menu_img_hongdian_id.setVisibility(View.VISIBLE);
		}else{
			lxsq_xqq_menu_img_hongdian_id.setVisibility(View.GONE);
		}
	}
	/**
	 * 隐藏我的消息红点
	 */
	private void hideMyMsgRed(){
		lxsq_xqq_menu_img_hongdian_id.setVisibility(View.GONE);
	}
	
	
	
}
