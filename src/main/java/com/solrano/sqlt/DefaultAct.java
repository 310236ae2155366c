/*
 * Hosts four activities as tabs of a TabHost, with a custom bottom bar whose entries switch tabs
 * and are restyled on each tab change, plus a message badge and a step-by-step guide overlay.
 * onCreate sets the layout, then initView records the screen size, adds the tabs and looks up the
 * views. Next, initEvent wires the listeners and selects the home tab, and an update check and the
 * version-based guide follow. The TabHost and badge are static, so setTabIndex and noticeMessage
 * can be called from elsewhere once onCreate has run. onResume rechecks whether the login is still
 * valid, at most hourly after the first time, and restores screen brightness.
 */
package com.solrano.sqlt;

import android.app.Activity;
import android.app.TabActivity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TabHost;
import android.widget.TextView;

import com.solrano.login.task.OnTaskOverListener;
import com.solrano.login.utils.LoginHelper;
import com.solrano.loginlib.bean.json.LoginJsonBean;
import com.solrano.sqlt.util.SetUp;
import com.solrano.sqlt.util.SystemConfig;
import com.solrano.sqlt.util.SystemUtil;
import com.solrano.sqlt.util.UpdateSoftVersion;

public class DefaultAct extends TabActivity {
	/**
	 * Tab indexes that match the order in which initView adds the tabs: TRADELIST 0 is the home
	 * tab, SUPPOST 1 the recommend tab, MYSELF 2 the personal tab and MORE 3 the more tab.
	 */
	public static final int MORE = 3;
	public static final int MYSELF = 2;
	public static final int SUPPOST = 1;
	public static final int TRADELIST = 0;

	//顶部的tab
	private static TabHost tabhost = null;

	private RadioGroup tabcontrol;
	private RadioButton rb;
	
	private View vicinity;
	private View myself;

	private ImageView vicinity_btn;
	private ImageView myself_btn;

	private TextView vicinity_txt;
	private TextView myself_txt;
	
    private UpdateSoftVersion updatesoft;
    
    private Intent intent;
    private Context context;
    private Resources res;
    // 消息数量
    private static TextView community_text_shown_message_no_id;
    
    private Activity act;
    //推荐页
    private View include_bottom_btn_down;
    private ImageView include_bottom_mainnav_down_img_id;
    private TextView include_bottom_text_id_down;
    
    //更多页
    private View click_more_btn_id;
    private ImageView include_bottom_mainnav_more_img_id;
    private TextView include_bottom_text_id_more;
    
    //用户引导页
    private View community_user_guiding_total_id;
    private View community_user_guiding_head_default_id;
    private View community_user_guiding_head_title_id;
    private View community_user_guiding_head_filter_id;
    private View community_user_guiding_head_recommend_id;
    private View community_user_guiding_head_title_img_id;
    private View community_user_guiding_head_filter_img_id;
    private View community_user_guiding_head_recommend_img_id;
    
    /**
     * Next guide step the overlay click will show; the click handler raises it to at least 2, so
     * the clicks continue from the first page that judgeIsShowUserGuid shows.
     */
    private int userGuideIndex = 1;
	
	/**onResume 的调用次数标记，0 表示首次进入*/
	private int mCount = 0;

	/**跳转到指定的TAB*/
	public  static void setTabIndex(int tabindex){
		// Static so other screens can switch tabs through the shared tabhost; it does nothing
		// until onCreate has set tabhost, and it skips the call when the tab is already current.
		// Exceptions are only printed.
		try {
			if(tabhost!=null) {
				if(tabhost.getCurrentTab()!=tabindex){
					tabhost.setCurrentTab(tabindex);
				}
				
			}
			
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        setContentView(R.layout.tabhost);
		
		res = getResources();
		act = this;
		
		context = this;
		intent = getIntent();
        // initView must run before initEvent, because initEvent attaches listeners to the views
        // and the tabhost that initView looks up.
        initView();
        
        initEvent();
        
        // 检测更新
		try {
			// The update checker is built, its receiver registered, then a check started;
			// onDestroy unregisters it. A failure here is only printed, and updatesoft stays null
			// if the constructor threw.
			updatesoft = new UpdateSoftVersion(this, true);
			updatesoft.registBrocast();
			updatesoft.check();
		} catch (Exception e) {
			e.printStackTrace();
		}
        // 初始化用户引导
        judgeIsShowUserGuid();
		
	}
	
	/**
	 * 侦听登录是否仍然有效的检测结果
	 * */
	private OnTaskOverListener taskoverListener = new OnTaskOverListener(){

		@Override
		public void onTaskOver(Object val) {
			 try {
				System.out.println("---验证登录是否有效结束");
				 // Handles the result of SystemUtil.checkIsLoginEffect: an errortype above 100
				 // logs the user out with the server message, and 0 means the login is still
				 // valid. Other errortype values and results that are not a LoginJsonBean are
				 // ignored.
				 if(val!=null&&val instanceof LoginJsonBean)
				{
					LoginJsonBean bean = (LoginJsonBean) val;
					
					if(bean.errortype>100)
					{
						//登录无效，清除用户数据并退出当前登录
						SystemUtil.exitCurrentLogin(act,bean.msg);
						
						System.out.println("--当前登录无效："+bean.msg);
					}
					else if(bean.errortype==0)
					{
						//当前登录有效
						System.out.println("--当前登录有效--");
					}
					
				}
				
			 } catch (Exception e) {
				e.printStackTrace();
			}
			
			
		}

		@Override
		public void onTaskStart() {
			
		}
		
	};
	
	
	@SuppressWarnings("deprecation")
	private void initView(){
		
        //初始化应用内的屏幕分辨率
	    int[] whs = SystemUtil.getDeviceInfo(context);
        // Screen size is stored only when both width and height come back; otherwise the earlier
        // BaseApplication values stay.
        if(whs!=null&&whs.length>1){
        	BaseApplication.width = whs[0];
        	BaseApplication.height = whs[1];
        }
		
		
		 // TabHost
        tabhost = this.getTabHost();
        // The add order fixes each tab's index and must stay in step with the constants: trade 0,
        // suppost 1, myself 2, more 3. Each tab hosts the activity started from its Intent.
        tabhost.addTab(tabhost.newTabSpec("trade")
        		.setIndicator("首页")
                .setContent(new Intent(this,HomeAct.class))     
        
                );
        tabhost.addTab(tabhost.newTabSpec("suppost")
        		.setIndicator("精品")
                .setContent(new Intent(this,RecommendAct.class)) 
                );
        tabhost.addTab(tabhost.newTabSpec("myself")
        		.setIndicator("我的")
                .setContent(new Intent(this,MyselfActNew.class))
                
                );
        
        // 更多TAB
        tabhost.addTab(tabhost.newTabSpec("more")
        		.setIndicator("更多")
                .setContent(new Intent(this,MoreAct.class)) 
                );
        
	        // 首页Button
	        vicinity = findViewById(R.id.include_bottom_btn_forum);
	        
	        // 我的Button
	        myself = findViewById(R.id.include_bottom_btn_mine);
	        
	        
	        // 首页Txt
	        vicinity_txt = (TextView) findViewById(R.id.include_bottom_text_id_forum);
	        
	        // 我的Txt
	        myself_txt = (TextView) findViewById(R.id.include_bottom_text_id_mine);
	        
	        
	        // 首页Img
	        vicinity_btn = (ImageView) findViewById(R.id.include_bottom_mainnav_forum_img_id);
	        
	        // 我的Img
	        myself_btn = (ImageView) findViewById(R.id.include_bottom_mainnav_mine_img_id);
	        
	        // 消息数量
	        community_text_shown_message_no_id = (TextView) findViewById(R.id.community_text_shown_message_no_id);
	        // The badge starts hidden; noticeMessage and onChangeTabIndex show it later.
	        community_text_shown_message_no_id.setVisibility(View.GONE);
	        
	        // 推荐Button
	        include_bottom_btn_down = findViewById(R.id.include_bottom_btn_down);
	        
	        // 推荐Img
	        include_bottom_mainnav_down_img_id = (ImageView) findViewById(R.id.include_bottom_mainnav_down_img_id);
	        
	        
	        // 推荐文本
	        include_bottom_text_id_down = (TextView) findViewById(R.id.include_bottom_text_id_down);
	        
	        // 更多Button
	        click_more_btn_id = findViewById(R.id.click_more_btn_id);
	        
	        // 更多Img
	        include_bottom_mainnav_more_img_id = (ImageView) findViewById(R.id.include_bottom_mainnav_more_img_id);
	        
	        // 更多文本
	        include_bottom_text_id_more = (TextView) findViewById(R.id.include_bottom_text_id_more);
	        
        // Highlights the home entry without the badge handling. It must come after the bottom-bar
        // lookups above, since resetBootView touches each of those views.
        onChangeTabIndex(TRADELIST,false);
        
        
        //初始化用户引导的全部
        community_user_guiding_total_id = findViewById(R.id.community_user_guiding_total_id);
        community_user_guiding_head_default_id = findViewById(R.id.community_user_guiding_head_default_id);
        
        community_user_guiding_head_title_id = findViewById(R.id.community_user_guiding_head_title_id);
        community_user_guiding_head_filter_id = findViewById(R.id.community_user_guiding_head_filter_id);
        community_user_guiding_head_recommend_id = findViewById(R.id.community_user_guiding_head_recommend_id);
        community_user_guiding_head_title_img_id = findViewById(R.id.community_user_guiding_head_title_img_id);
        community_user_guiding_head_filter_img_id = findViewById(R.id.community_user_guiding_head_filter_img_id);
        community_user_guiding_head_recommend_img_id = findViewById(R.id.community_user_guiding_head_recommend_img_id);
    
	}
	
	
	
	private void initEvent(){
		
		//读取跳入的tab，当前未使用
		final int tabIndex = intent.getIntExtra("tabindex", 0);
		
		//用户引导点击事件
		community_user_guiding_total_id.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				try {
					// Each click on the overlay advances the guide. From 1 it jumps to 2, so the
					// clicks show pages 2, 3 and 4 in turn, and page 4 hides the overlay. For
					// example, index 1 shows page 2 and becomes 3; the next click shows page 3 and
					// the index becomes 4; the next shows page 4 and the index becomes 5.
					if(userGuideIndex <= 1){
						userGuideIndex = 2;
					}
					showUserGuidPage(userGuideIndex);
					userGuideIndex += 1;
				} catch (Exception e) {
					SystemUtil.customerLog(e);
				}
			}
		});
	
		tabhost.setOnTabChangedListener(new TabHost.OnTabChangeListener() {

			@Override
			public void onTabChanged(String tabId) {
			   try {
				// Every tab change, whether from a bottom-bar click or from setTabIndex, restyles
				// the bar for the current index with badge handling on.
				onChangeTabIndex(tabhost.getCurrentTab(),true);
			} catch (Exception e) {
				  e.printStackTrace();
			}
				
			}
		});
		// 首页
		vicinity.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				try {
					
					tabhost.setCurrentTab(TRADELIST);
					
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
		
		// 我的
		myself.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				try {
					
					//已登录才切换到我的页
					LoginHelper loginhelper = new LoginHelper(context);

					// The personal tab opens only when isLogin(1) returns true; otherwise the
					// current tab stays.
					boolean flag = loginhelper.isLogin(1);

					if (flag) {
						tabhost.setCurrentTab(MYSELF);
					}
					
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});

		// 推荐
		include_bottom_btn_down.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				try {
					tabhost.setCurrentTab(SUPPOST);
				} catch (Exception e) {
					e.printStackTrace();
				}
				
			}
		});
		// 更多
		click_more_btn_id.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				try {
					tabhost.setCurrentTab(MORE);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
		
		// Selects the home tab once all listeners are in place.
		tabhost.setCurrentTab(TRADELIST);
		
	}
	
	/**
	 * 中间底部文字按钮切换的效果及widget效果处理方法 param index 切换到某个页面的索引
	 */
	private void onChangeTabIndex(int index,boolean isevent){
	//重置control中的文字按钮 	
	this.resetBootView();	
	//控制文字按钮的效果
	 if(index==MYSELF){
			
			// Each call first resets all four entries to normal, then highlights the one matching
			// index; an index outside 0..3 leaves all four normal. Selecting the personal tab also
			// hides the badge.
			myself_txt.setTextColor(res
					.getColor(R.color.ace_bottom_mainnav_text_color_foc));
			myself_btn.setImageDrawable(res
					.getDrawable(R.drawable.ico_mine_img_foc));
			if(community_text_shown_message_no_id != null){
				community_text_shown_message_no_id.setVisibility(View.GONE);
			} 
			
		}else if(index ==TRADELIST){
			vicinity_txt.setTextColor(res
					.getColor(R.color.ace_bottom_mainnav_text_color_foc));
			vicinity_btn.setImageDrawable(res
					.getDrawable(R.drawable.community_ico_logo_foc));
		}else if(index ==SUPPOST){
			include_bottom_text_id_down.setTextColor(res
					.getColor(R.color.ace_bottom_mainnav_text_color_foc));
			include_bottom_mainnav_down_img_id.setImageDrawable(res
					.getDrawable(R.drawable.ico_recommend_img_foc));
		}else if(index ==MORE){
			include_bottom_text_id_more.setTextColor(res
					.getColor(R.color.ace_bottom_mainnav_text_color_foc));
			include_bottom_mainnav_more_img_id.setImageDrawable(res
					.getDrawable(R.drawable.ico_more_img_foc));
		}
	 //控制widget的效果
	 if(isevent==true){
		
		// With isevent true and any tab other than the personal one, the badge shows again only
		// when it still has text and BaseApplication.msgCount is above zero. For example, text "5"
		// and a count of 5 make it visible after leaving the personal tab, while empty text keeps
		// it hidden whatever the count.
		if(index!=MYSELF){
			int msgCount = BaseApplication.msgCount;
			String text = community_text_shown_message_no_id.getText().toString();
			if(TextUtils.isEmpty(text)){
				msgCount = 0;
			}
			if(community_text_shown_message_no_id != null&&msgCount>0){
				community_text_shown_message_no_id.setVisibility(View.VISIBLE);
			}
		 }
			
	 }
			
		
	}
	
	/**
	 * 重置底部文字按钮命令
	 */
	private void resetBootView(){
		try {
			// Puts all four entries back to the normal colour and icon and clears the backgrounds;
			// an exception midway leaves the remaining entries unchanged.
			myself_txt.setTextColor(res.getColor(R.color.ace_bottom_mainnav_text_color_nor));
			myself_btn.setImageDrawable(res.getDrawable(R.drawable.ico_mine_img_nor));
			
			vicinity_txt.setTextColor(res.getColor(R.color.ace_bottom_mainnav_text_color_nor));
			vicinity_btn.setImageDrawable(res.getDrawable(R.drawable.community_ico_logo_nor));
			
			include_bottom_text_id_down.setTextColor(res.getColor(R.color.ace_bottom_mainnav_text_color_nor));
			include_bottom_mainnav_down_img_id.setImageDrawable(res.getDrawable(R.drawable.ico_recommend_img_nor));

			include_bottom_text_id_more.setTextColor(res.getColor(R.color.ace_bottom_mainnav_text_color_nor));
			include_bottom_mainnav_more_img_id.setImageDrawable(res.getDrawable(R.drawable.ico_more_img_nor));

			vicinity.setBackgroundDrawable(null);
			myself.setBackgroundDrawable(null);
			include_bottom_mainnav_down_img_id.setBackgroundDrawable(null);
			include_bottom_mainnav_more_img_id.setBackgroundDrawable(null);

		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	
	@Override
	protected void onStop() {
		super.onStop();
		
    
	}

	@Override
	protected void onResume() {
		super.onResume();
		
		// 首次进入时检测登录是否有效，之后超过一小时再检测
		if(mCount ==0){
			mCount = 1;
			//检测登录是否已经被其它机器登陆
			SystemUtil.checkIsLoginEffect(this, taskoverListener);
			//记录本次检测时间
			SystemConfig.putLong(this, "LAST_CHECK_LOGIN_TIME", System.currentTimeMillis());
			
			
		}else{
			// Later resumes check again only when more than 1000*60*60 = 3,600,000 ms (one hour)
			// have passed since the stored time. This branch does not update the time, so once an
			// hour has passed each later resume checks again. A stored 0, the default when nothing
			// was written, skips the check.
			long lastCheckLoginTime = SystemConfig.getLong(this, "LAST_CHECK_LOGIN_TIME", 0);
			if(lastCheckLoginTime>0){
			long currentTime = System.currentTimeMillis();
				if(currentTime-lastCheckLoginTime>(1000*60*60)){
					SystemUtil.checkIsLoginEffect(this, taskoverListener);
				}
			}
			
			
		}
		try {
			//恢复所有界面屏幕亮度
			float falpha = SetUp.getAllActScreemLight(DefaultAct.this);
			SystemUtil.setActScreemLight(DefaultAct.this,falpha);
		} catch (Exception e) {
			e.printStackTrace();
		}
		
	}
	
	
		
	public static void noticeMessage(int msgcount) {
		try {
			// Static so code outside this activity can update the badge; it does nothing before
			// onCreate has looked up the view.
			if (community_text_shown_message_no_id != null) {
				if (msgcount > 0) {

					 // A positive count sets the number text but keeps the badge hidden while the
					 // personal tab is current. For example, a count of 3 on the home tab shows
					 // "3", while 3 on the personal tab stores "3" hidden.
					 if (tabhost != null && tabhost.getCurrentTab() == MYSELF) {
					 community_text_shown_message_no_id
					 .setVisibility(View.GONE);
					 } else {
					 community_text_shown_message_no_id
					 .setVisibility(View.VISIBLE);
					 }
					community_text_shown_message_no_id.setText(msgcount + "");
					
				} else {
					
					// A count of zero or less hides the badge and empties its text, which
					// onChangeTabIndex then treats as no messages.
					community_text_shown_message_no_id
					.setVisibility(View.GONE);
					community_text_shown_message_no_id.setText("");
				}

			}

		} catch (Exception e) {
			e.printStackTrace();

		}
	}

	@Override
	protected void onDestroy() {
		
		super.onDestroy();

		 try {

			// Unregisters the receiver registered in onCreate; updatesoft is null when that setup
			// threw. Errors are dropped silently and exceptions are printed.
			if (updatesoft != null) {
				updatesoft.cancelBrocast();
			}

		} catch (Error e) {

		} catch (Exception e) {
			e.printStackTrace();
		}
		
		
	}
	
	private void judgeIsShowUserGuid(){
        /**版本变化时显示用户引导*/
        try {
            // The guide is shown when the version code stored under SHARE_CURRETN_VERSION_CODE is
            // missing (-1) or differs from the installed one. The new code is stored first, so a
            // stored 5 with 6 installed shows the guide once, and the next launch with 6 does not.
            int reslutVerCode = SystemConfig.getInt(act, "SHARE_CURRETN_VERSION_CODE", -1);
            int currentVerCode = SystemUtil.getVersionCode(act);
            if(reslutVerCode == -1 || reslutVerCode != currentVerCode){
                SystemConfig.putInt(act, "SHARE_CURRETN_VERSION_CODE", currentVerCode);
                showUserGuidPage(1);
            }
        } catch (Exception e) {
            SystemUtil.customerLog(e);
        }
	}
	
	//对用户引导页面进行设置
	private void showUserGuidPage(int index){
		try {
            // Each call shows the overlay and hides the default part. Index 1 shows only the title
            // hint, 2 only the filter hint, 3 the recommend hint plus the default part, and 4
            // hides the whole overlay. Any other value leaves the hint parts as they were.
            community_user_guiding_total_id.setVisibility(View.VISIBLE);
            community_user_guiding_head_default_id.setVisibility(View.GONE);
            if(index == 4){
            	community_user_guiding_total_id.setVisibility(View.GONE);
            }else if(index == 1){
            	community_user_guiding_head_filter_id.setVisibility(View.INVISIBLE);
                community_user_guiding_head_filter_img_id.setVisibility(View.INVISIBLE);
                community_user_guiding_head_recommend_id.setVisibility(View.INVISIBLE);
                community_user_guiding_head_recommend_img_id.setVisibility(View.INVISIBLE);
                community_user_guiding_head_title_id.setVisibility(View.VISIBLE);
                community_user_guiding_head_title_img_id.setVisibility(View.VISIBLE);
            }else if(index == 2){
            	community_user_guiding_head_title_id.setVisibility(View.INVISIBLE);
                community_user_guiding_head_title_img_id.setVisibility(View.INVISIBLE);
                community_user_guiding_head_recommend_id.setVisibility(View.INVISIBLE);
                community_user_guiding_head_recommend_img_id.setVisibility(View.INVISIBLE);
                community_user_guiding_head_filter_id.setVisibility(View.VISIBLE);
                community_user_guiding_head_filter_img_id.setVisibility(View.VISIBLE);
            }else if(index == 3){
            	community_user_guiding_head_title_id.setVisibility(View.INVISIBLE);
                community_user_guiding_head_title_img_id.setVisibility(View.INVISIBLE);
                community_user_guiding_head_filter_id.setVisibility(View.INVISIBLE);
                community_user_guiding_head_filter_img_id.setVisibility(View.INVISIBLE);
                community_user_guiding_head_recommend_id.setVisibility(View.VISIBLE);
                community_user_guiding_head_recommend_img_id.setVisibility(View.VISIBLE);
                community_user_guiding_head_default_id.setVisibility(View.VISIBLE);
            }
		} catch (Exception e) {
			SystemUtil.customerLog(e);
		}
		
	}
	

}
