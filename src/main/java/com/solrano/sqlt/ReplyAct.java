/*
 * Shows the replies of a topic whose detail comes from the static DetailAct.detail, and lets the
 * user answer them with text, a gallery photo, a camera shot, mentioned friends or a voice clip. A
 * BaseReply object owns the list and the input box, and this activity plugs listener fields into
 * it for floor menus, quoting, expanding hidden floors, awarding and nickname taps. A top "more"
 * menu toggles author-only view and ordering, and also offers favourite, copy, share, recommend
 * and moderation. Screens opened for a result report back through onActivityResult, keyed by
 * request code. A reply that carries a file or recording is first uploaded through CSolranoUpLoad,
 * whose callback posts to handler. Only the all-done message assembles the reply text and sends
 * it, using fields such as messge, refid, tmpFilePath, recordurl and floorList that
 * onActivityResult and the popup actions filled in earlier.
 */
package com.solrano.sqlt;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.SpannableString;
import android.text.TextUtils;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.solrano.common.user.UserBean;
import com.solrano.lexunbbs.bean.FloorBean;
import com.solrano.lexunbbs.bean.TopicContentBean;
import com.solrano.lexunbbs.bean.TopicFileBean;
import com.solrano.lexunbbs.bean.TopicRlyBean;
import com.solrano.lexunbbs.jsonbean.BaseJsonBean;
import com.solrano.lexunbbs.jsonbean.TopicRlyMoreJsonBean;
import com.solrano.lexunspecalwindow.customerview.AnimLinearlayoutNew;
import com.solrano.lexunspecalwindow.dialog.DialogUtil;
import com.solrano.login.utils.LoginHelper;
import com.solrano.login.utils.StringUtil;
import com.solrano.login.utils.Tools;
import com.solrano.message.friend.activity.FriendListActivityNew;
import com.solrano.sendtopic.PhotoListAct;
import com.solrano.sendtopic.file.FileUtil;
import com.solrano.sendtopic.util.MyImageUtil;
import com.solrano.sendtopic.util.RecordHelper;
import com.solrano.sendtopic.util.StringUtils;
import com.solrano.sendtopic.util.Util;
import com.solrano.sendtopic.view.CircleProgressBar;
import com.solrano.share.ShareHelper;
import com.solrano.share.bean.ShareBean;
import com.solrano.socketuploadfile.CSolranoUpLoad;
import com.solrano.socketuploadfile.UploadCallback;
import com.solrano.socketuploadfile.bean.UploadResult;
import com.solrano.sqlt.adapter.Reply2Adapter.AnswerSetBestQues2;
import com.solrano.sqlt.adapter.Reply2Adapter.Holder;
import com.solrano.sqlt.adapter.Reply2Adapter.ReferenceReply2;
import com.solrano.sqlt.adapter.Reply2Adapter.ReplyUserNick2;
import com.solrano.sqlt.adapter.Reply2Adapter.ShowHideFloorListener2;
import com.solrano.sqlt.adapter.Reply2FloorAdapter.FloorReferenceReply2;
import com.solrano.sqlt.adapter.ReplyFloorAdapter.OnReplyContetClickListener;
import com.solrano.sqlt.detail.BaseDetail;
import com.solrano.sqlt.detail.BaseReply;
import com.solrano.sqlt.task.AddFavTask;
import com.solrano.sqlt.task.AddFavTask.AddFavListener;
import com.solrano.sqlt.task.DeleteRlyTask;
import com.solrano.sqlt.task.DeleteRlyTask.DeleteRlyOverListener;
import com.solrano.sqlt.task.SetRlyGoodTask;
import com.solrano.sqlt.task.SetRlyGoodTask.SetRlyGoodOverListener;
import com.solrano.sqlt.task.ShareAppTask;
import com.solrano.sqlt.task.ShareAppTask.ShareAppTaskListener;
import com.solrano.sqlt.task.ShowHideFloorTask;
import com.solrano.sqlt.task.ShowHideFloorTask.ShowHideFloorTaskListener;
import com.solrano.sqlt.util.CRuntime;
import com.solrano.sqlt.util.DetailHelper;
import com.solrano.sqlt.util.Msg;
import com.solrano.sqlt.util.SystemUtil;
import com.solrano.sqlt.view.ReplyControlerPopupWindow;
import com.solrano.sqlt.view.ReplyControlerPopupWindow.ReplyControlerPopupWindowListener;
import com.solrano.sqlt.view.ReplyFloor;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.zenritro.statistics.android.utils.StatisticsUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Reply-list screen; it needs DetailAct.detail to be set before it starts, and it leaves through
 * goback when that is null.
 */
public class ReplyAct extends BaseActivity
{
	
	/**
	 * 评论控制菜单
	 */
	private ReplyControlerPopupWindow replyControlerPopupWindow;
	
	/**
	 * Wrapper around the moderation entry; initView hides it, and each time the more button is
	 * pressed it is shown only if the topic's canmanage is 1.
	 */
	private View phone_ace_more_menu_banwu_manage_total_layout;
	/**
	 * Drop-down panel of the more menu; the more button toggles it between VISIBLE and INVISIBLE,
	 * and every menu action hides it again before doing its work.
	 */
	public View phone_ace_more_menu_layout_id;
	
	/**
	 * 版务管理
	 */
	private View phone_ace_more_menu_banwu_manage,phone_ace_more_menu_tj, phone_ace_more_menu_one,
	phone_ace_more_menu_two, phone_ace_more_menu_third, phone_ace_more_menu_share,phone_ace_more_menu_share_upper_lines;
	/**
	 * 文件操作
	 */
	public View mtfsy_detail_bottom_total_layout,
	mtfsy_reply_bottom_camera, mtfsy_reply_bottom_gallery,mtfsy_reply_bottom_add_friend;
	/**
	 * 键盘和表情切换
	 */
	private View ace_post_imgbt_akeyboard_id;
	
	/**
	 *复制
	 */
	private View phone_ace_more_menu_copy;
	
	
	/**
	 *只看楼主
	 */
	private ImageView phone_ace_img_floor_host_id;
	
	/**
	 * 顺序查看
	 */
	private ImageView phone_ace_img_reverse_order_id;
	
	/**
	 *收藏笔记
	 */
	private ImageView phone_ace_img_collect_note_id;
	
	/**
	 *只看楼主
	 */
	private TextView phone_ace_text_floor_host_id;
	
	/**
	 * 顺序查看
	 */
	private TextView phone_ace_text_reverse_order_id;
	
	/**
	 *收藏笔记
	 */
	private TextView phone_ace_text_collect_note_id;
	
	/**
	 *录音
	 */
		private View mtfsy_reply_bottom_record;
		
		/**
		 * Pair of indicators that the touch handler shows after a usable recording and initRecord
		 * hides again.
		 */
		ImageView ace_post_imgbt_ishadrecord_id,ace_post_imgbt_ishad_record_id;
		/**
		 * 录音相关
		 */
		public View send_layout_record;
		/**
		 * Re-record button; it asks for confirmation first, because initRecord deletes the current
		 * recording file.
		 */
		public Button send_restart_record;
		TextView voice_play_all_time,voice_tv_tips_time,send_record_tishi;
		ImageButton send_start_play_record;

		/**
		 * Press-and-hold target: ACTION_DOWN starts RecordHelper and ACTION_UP stops it and reads
		 * the length.
		 */
		ImageButton send_start_record;
		ImageView voice_img_act_left,voice_img_act_right;
		/**
		 * Handed to RecordHelper.startPlay, together with the play button and tip text, so
		 * playback can drive it.
		 */
		CircleProgressBar voice_play_progressbar;
		
	/**
	 * Topic detail taken from DetailAct.detail in initView and handed to BaseReply via
	 * setBaseDetail; handlers here read flags such as isLouzhu, ordertype and topic from both
	 * baseDetail and reply.baseDetail.
	 */
	public BaseDetail baseDetail;
	
	/**
	 * List and input handler, created in initView before any listener is attached, so it is
	 * non-null once initView has run.
	 */
	private BaseReply reply;
	
	/**
	 * Floors from the first one up to the floor being answered, set by the popup's reply action
	 * and passed to every sendReply call.
	 */
	public List<FloorBean> floorList;
	
	/**
	 * Last floor of the reply most recently opened in the control popup; the award result (request
	 * 102) writes its new gamevalue here.
	 */
	public FloorBean editfloor;
	
	private View phone_act_head_imbtn_more_id;
	
	public ReplyAct() {
	}

	/**
	 * Obtained in onCreate before initView, because initRecord and the recording listeners use it;
	 * onDestroy gets it again through creatRecordHeper to stop playback.
	 */
	RecordHelper recordHelper;
	
	private final String manage_url = "http://f5.forum.example/edit.aspx?id=";
	
	/** 每条请求帖子数 */
	public static int defPageSize = 10;
	
	/** 当前请求页号 */
	private int pageindex = 1;
	
	
	/**
	 * Order matters here: the layout must exist before initView looks up views, initView must fill
	 * the fields before initEvent attaches listeners, and initData then starts BaseReply loading.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// 加载布局文件
		setContentView(R.layout.community_ace_post_detail_reply);
		backkeyExit=false;
		recordHelper = RecordHelper.creatRecordHeper(act);
		// 业务初始化
		initLogin();
		initView();
		initEvent();
		initData();
		// Registers this activity under actkey; the same key goes to SetBestAct in the award
		// extras.
		CRuntime.add(actkey, act);
		//判断是否显示分享
		judgeIsShowShareBtn();
	}
	
	@Override
	protected void initView()
	{
		// Fields filled here are dereferenced without null checks by most listeners in initEvent,
		// so every id must exist in the layout.
		super.initView();
		phone_ace_more_menu_layout_id=findViewById(R.id.phone_ace_more_menu_layout_id);
		
		phone_act_head_imbtn_more_id=findViewById(R.id.phone_act_head_imbtn_more_id);
		//图库
		mtfsy_detail_bottom_total_layout=findViewById(R.id.mtfsy_detail_bottom_total_layout);
		// The attach panel (camera, gallery, friends) starts hidden; ace_post_imgbt_akeyboard_id
		// toggles it.
		if(mtfsy_detail_bottom_total_layout!=null){
			mtfsy_detail_bottom_total_layout.setVisibility(View.GONE);
		}
		mtfsy_reply_bottom_camera=findViewById(R.id.mtfsy_reply_bottom_camera);
		mtfsy_reply_bottom_gallery=findViewById(R.id.mtfsy_reply_bottom_gallery);
		mtfsy_reply_bottom_add_friend=findViewById(R.id.mtfsy_reply_bottom_add_friend);
		ace_post_imgbt_akeyboard_id=findViewById(R.id.ace_post_imgbt_akeyboard_id);
		
		phone_ace_more_menu_copy=findViewById(R.id.phone_ace_more_menu_copy);
		
		
		phone_ace_more_menu_banwu_manage_total_layout=findViewById(R.id.phone_ace_more_menu_banwu_manage_total_layout);
		phone_ace_more_menu_banwu_manage=findViewById(R.id.phone_ace_more_menu_banwu_manage);
		// Hidden by default, because canmanage is only checked when the more menu opens.
		if(phone_ace_more_menu_banwu_manage_total_layout!=null){
			phone_ace_more_menu_banwu_manage_total_layout.setVisibility(View.GONE);
		}
		phone_ace_more_menu_tj=findViewById(R.id.phone_ace_more_menu_tj);
		phone_ace_more_menu_one=findViewById(R.id.phone_ace_more_menu_one);
		phone_ace_more_menu_two=findViewById(R.id.phone_ace_more_menu_two);
		phone_ace_more_menu_third=findViewById(R.id.phone_ace_more_menu_third);
		phone_ace_more_menu_share=findViewById(R.id.phone_ace_more_menu_share);
		phone_ace_more_menu_share_upper_lines=findViewById(R.id.phone_ace_more_menu_share_upper_lines);
		
		//只看楼主
		phone_ace_img_floor_host_id=(ImageView)findViewById(R.id.phone_ace_img_floor_host_id);
		
		//倒序查看
		phone_ace_img_reverse_order_id=(ImageView)findViewById(R.id.phone_ace_img_reverse_order_id);
		
		//收藏
		phone_ace_img_collect_note_id=(ImageView)findViewById(R.id.phone_ace_img_collect_note_id);

		//只看楼主
		phone_ace_text_floor_host_id = (TextView) findViewById(R.id.phone_ace_text_floor_host_id);
		
		//倒序查看
		phone_ace_text_reverse_order_id=(TextView)findViewById(R.id.phone_ace_text_reverse_order_id);
		
		//收藏
		phone_ace_text_collect_note_id=(TextView)findViewById(R.id.phone_ace_text_collect_note_id);
		
		
		//录音
		mtfsy_reply_bottom_record=findViewById(R.id.mtfsy_reply_bottom_record);
				
		ace_post_imgbt_ishadrecord_id= (ImageView)findViewById(R.id.ace_post_imgbt_ishadrecord_id);
		
		ace_post_imgbt_ishad_record_id= (ImageView)findViewById(R.id.ace_post_imgbt_ishad_record_id);
		send_layout_record = findViewById(R.id.send_layout_record);

		send_start_record = (ImageButton) findViewById(R.id.voice_img_btn_recording);
		send_record_tishi = (TextView) findViewById(R.id.voice_tv_operation_tips);
		voice_tv_tips_time = (TextView) findViewById(R.id.voice_tv_tips_time);
		send_restart_record = (Button) findViewById(R.id.voice_btn_rerecord);
		send_start_play_record = (ImageButton) findViewById(R.id.voice_img_btn_startplay);
		voice_img_act_left = (ImageView) findViewById(R.id.voice_img_act_left);
		voice_img_act_right = (ImageView) findViewById(R.id.voice_img_act_right);
		voice_play_all_time = (TextView) findViewById(R.id.voice_play_all_time);
		voice_play_progressbar = (CircleProgressBar) findViewById(R.id.voice_play_progressbar);
		
		
		// 评论列表处理类
		reply = new BaseReply(act);
		if (DetailAct.detail != null) {
			baseDetail=DetailAct.detail;
			reply.setBaseDetail(baseDetail);
			
			// The recommend entry is offered only when the detail is flagged as the viewer's own
			// topic.
			if(baseDetail.ismyself){
				phone_ace_more_menu_tj.setVisibility(View.VISIBLE);
			}
			else{
				phone_ace_more_menu_tj.setVisibility(View.GONE);
			}
			
		} else {
			// With no detail there is nothing to list, so the screen leaves and explains why.
			goback();
			Msg.show(act, "很抱歉，暫時無法查看更多回覆");
		}
		
	}
	
private void judgeIsShowShareBtn(){
	// The share entry and its divider line show only when SystemUtil reports the running app as
	// the forum app; any exception leaves both as the layout defines them.
	try {
		boolean isSolranoForum=SystemUtil.judgeCurretAppIsSolranoForum(act.getApplicationContext());
		if(isSolranoForum){
			phone_ace_more_menu_share.setVisibility(View.VISIBLE);
			phone_ace_more_menu_share_upper_lines.setVisibility(View.VISIBLE);
		}
		else{
			phone_ace_more_menu_share.setVisibility(View.GONE);
			phone_ace_more_menu_share_upper_lines.setVisibility(View.GONE);
		}
	} catch (Exception e) {
		e.printStackTrace();
	}
}
private void setIsLouzhu(boolean islouzhu) {
	// true sets the "only view author" icon and label, false sets "cancel only author"; the more
	// button passes true when baseDetail.isLouzhu is 0, meaning no filter is active yet.
	try {
		if (islouzhu) {
			phone_ace_img_floor_host_id.setImageResource(R.drawable.test_see_others);
			phone_ace_text_floor_host_id.setText("只看楼主");
		} else {
			phone_ace_img_floor_host_id
					.setImageResource(R.drawable.test_cancel_see_author);
			phone_ace_text_floor_host_id.setText("取消看楼主");
		}
	} catch (Exception e) {

	}
}

private void setIsOrder(boolean isorder) {
	// true shows the normal-order icon and "view in order" label, false the reverse ones; for
	// example, ordertype 0 makes the more button pass false, so the menu offers reverse order.
	try {
		if (isorder) {
			phone_ace_img_reverse_order_id.setImageResource(R.drawable.test_normal_order);
			phone_ace_text_reverse_order_id.setText("顺序查看");
		} else {
			phone_ace_img_reverse_order_id.setImageResource(R.drawable.test_reverse_order);
			phone_ace_text_reverse_order_id.setText("倒序查看");
		}
	} catch (Exception e) {

	}
}
	


/**
 * Puts the recording panel back to idle: the hold-to-record button shows, playback widgets and
 * indicators hide, playback stops, the file is deleted, and reply.recordlen and recordurl are
 * cleared so the next send carries no voice.
 */
public void initRecord(){
	// Send button state 1 is set only when the text box is empty, since with the recording gone
	// there is nothing left to send; a successful recording sets state 2.
	if(TextUtils.isEmpty(reply.ace_endit_comment_content_id.getText().toString())){
		reply.setSendBtnBgColor(1);
	}
	send_start_record.setVisibility(View.VISIBLE);
	send_record_tishi.setText("长按开始录音");
	recordHelper.stopPlay();
	voice_tv_tips_time.setVisibility(View.GONE);
	send_start_play_record.setImageResource(R.drawable.public_sqlt_vioce_icon_play);
	send_start_play_record.setVisibility(View.GONE);
	send_restart_record.setVisibility(View.GONE);
	voice_play_all_time.setVisibility(View.GONE);
	voice_img_act_left.setVisibility(View.VISIBLE);
	voice_img_act_right.setVisibility(View.VISIBLE);
	voice_play_progressbar.setVisibility(View.GONE);
	ace_post_imgbt_ishadrecord_id.setVisibility(View.GONE);
	ace_post_imgbt_ishad_record_id.setVisibility(View.GONE);
	try {
		// With recordurl null, new File throws NullPointerException; the catch absorbs it and the
		// fields below are still reset.
		File f = new File(reply.recordurl);
		if (f.exists()) {
			f.delete();
		}
	} catch (Exception e1) {
		e1.printStackTrace();
	}
	reply.recordlen = 0;
	reply.recordurl = null;
}
	
	@Override
	protected void initEvent()
	{
		// Every listener here uses views from initView; the last call hands BaseReply its
		// list-level callbacks.
		super.initEvent();
		//复制
		phone_ace_more_menu_copy.setOnClickListener(new OnClickListener() {
			
						@Override
						public void onClick(View v) {
							StatisticsUtils.getInstance(context).userClickPage(199);
		                        	// Builds a bracket-tag link of the form (url=…id)title(/url)
		                        	// from the topic id and title, then puts it on the clipboard
		                        	// through the legacy text clipboard API.
		                        	String str = "(url=http://f6.forum.example/detail.aspx?id="+baseDetail.topic.id+")"+baseDetail.topic.title+"(/url)";
				    		    android.text.ClipboardManager cmb = (android.text.ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
				    		    cmb.setText(str);
								Msg.show(act, "内容已经复制到您的剪切板");
							phone_ace_more_menu_layout_id.setVisibility(View.GONE);
						}
					});
		
		send_start_play_record.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						// Playback needs a recorded path; before any recording, or after
						// initRecord, the tap does nothing.
						if (!TextUtils.isEmpty(reply.recordurl)) {
							recordHelper.startPlay(reply.recordurl,send_start_play_record,send_record_tishi,voice_play_progressbar);
						}
					}
				});
		
		send_start_record.setOnTouchListener(new OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// AnimLinearlayoutNew.ischildmove is true while the finger is down and false after
				// release.
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					AnimLinearlayoutNew.ischildmove=true;
					recordHelper.setTvTime(voice_tv_tips_time);
					recordHelper.start();
					System.out.println("按下");
					send_record_tishi.setText("松开结束录音");
				}
				if (event.getAction() == MotionEvent.ACTION_UP) {
					AnimLinearlayoutNew.ischildmove=false;
					// stop returns the file path and getRecordTime the length; a length of -1
					// means the recorder was unavailable, and 0 or less means the press was too
					// short, which leaves the panel in record mode.
					reply.recordurl = recordHelper.stop();
					reply.recordlen = recordHelper.getRecordTime();
					if (reply.recordlen <= 0) {
						if (reply.recordlen == -1) {
							voice_tv_tips_time.setText("当前录音控件不可用");
						} else {
							voice_tv_tips_time.setText("录音时间过短");
							send_record_tishi.setText("长按开始录音");
						}
					} else {
						reply.setSendBtnBgColor(2);
						send_start_record.setVisibility(View.INVISIBLE);
						send_record_tishi.setText("点击播放");
						voice_tv_tips_time.setVisibility(View.GONE);
						send_start_play_record.setVisibility(View.VISIBLE);
						send_restart_record.setVisibility(View.VISIBLE);
						voice_play_all_time.setVisibility(View.VISIBLE);
						// Lengths up to 60 show as seconds only, e.g. 45 gives 45''; longer ones
						// split into minutes and seconds, e.g. 75 gives 1'15''.
						if(reply.recordlen<=60){
							voice_play_all_time.setText(reply.recordlen+"''");
						}else{
							voice_play_all_time.setText(reply.recordlen/60+"'"+reply.recordlen%60+"''");
						}
						voice_img_act_left.setVisibility(View.GONE);
						voice_img_act_right.setVisibility(View.GONE);
						ace_post_imgbt_ishadrecord_id.setVisibility(View.VISIBLE);
						ace_post_imgbt_ishad_record_id.setVisibility(View.VISIBLE);
					}
				}
				// Returning false leaves the touch unconsumed, yet the recorder still gets both
				// down and up events.
				return false;
			}
		});
		send_restart_record.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Confirming runs initRecord, which deletes the existing recording; cancelling
				// keeps it.
				final DialogBox dialog = new DialogBox(act,"是否重录？");
				dialog.setListener(new DialogBox.OnDialogBoxButtonClick() {

					@Override
					public void onOk() {
						dialog.dialogMiss();
						initRecord();
					}

					@Override
					public void onCancel() {
						dialog.dialogMiss();
					}

				});
			}
		});
		mtfsy_reply_bottom_gallery.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				try {
					mtfsy_detail_bottom_total_layout.setVisibility(View.GONE);
					// The picker returns under OPERATE_WAY_PHOTO with a "filePath" extra, which
					// onActivityResult checks on disk.
					Intent it = new Intent(act, PhotoListAct.class);
					it.putExtra("sel_goal", 10);
					startActivityForResult(it, OPERATE_WAY_PHOTO);
				} catch (Exception e) {
					SystemUtil.customerLog(e);
				}
			}
		});

		mtfsy_reply_bottom_camera.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				try {
					// The camera always writes to the same file; an old copy is deleted first, so
					// after the camera returns, the existence check in onActivityResult only
					// succeeds for a new shot.
					camera_cache_path = StringUtil.getSolranoBasePath(act)
							+ "/tmpface.jpg";
					mtfsy_detail_bottom_total_layout.setVisibility(View.GONE);
					Intent data = new Intent("android.media.action.IMAGE_CAPTURE");
					
					File file = new File(camera_cache_path);
					if (file.exists()) {
						System.out.println("清除之前的拍照图片...");
						file.delete();
					}

					// EXTRA_OUTPUT makes the camera save to the file and not return data, which is
					// why the camera result branch does not test data for null.
					data.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(file));
					startActivityForResult(data, OPERATE_WAY_CAMERA);
				} catch (Exception e) {
					SystemUtil.customerLog(e);
				}
			}
		});
		
		
		mtfsy_reply_bottom_add_friend.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				try {
					mtfsy_detail_bottom_total_layout.setVisibility(View.GONE);
					Intent intent = null;
						// Request 104 returns a "userids" string that onActivityResult appends to
						// the comment text.
						intent = new Intent(act,FriendListActivityNew.class);
						act.startActivityForResult(intent, 104);
				} catch (Exception e) {
					SystemUtil.customerLog(e);
				}
			}
		});
		
		
		phone_ace_more_menu_tj.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				StatisticsUtils.getInstance(context).userClickPage(201);
				// Passes the topic title and id to RecommendTopicAct; nothing comes back, so no
				// result is requested.
				Intent intent = new Intent(ReplyAct.this, RecommendTopicAct.class);
				intent.putExtra("title", baseDetail.topic.title);

				intent.putExtra("topicid", baseDetail.topic.id);
				phone_ace_more_menu_layout_id.setVisibility(View.INVISIBLE);
				startActivity(intent);
			}
		});
		
		
		phone_ace_more_menu_banwu_manage.setOnClickListener(new OnClickListener() {
			
				@Override
				public void onClick(View v) {
					StatisticsUtils.getInstance(context).userClickPage(200);
					Intent intent = new Intent(ReplyAct.this, BwManageAct.class);
					Bundle bundle = new Bundle();
					// The topic goes over as a Serializable; the outcome returns under
					// BZMANAGE_REQUEST with a "deleoredit" code.
					bundle.putSerializable("topic", reply.baseDetail.topic);
					intent.putExtras(bundle);
					phone_ace_more_menu_layout_id.setVisibility(View.INVISIBLE);
					startActivityForResult(intent,BZMANAGE_REQUEST);
				}
			});
		
		//录音
		mtfsy_reply_bottom_record.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// initMediaRecorder runs on every tap, whether the panel is opening or closing.
				recordHelper.initMediaRecorder();
	            	if(send_layout_record.getVisibility()==View.VISIBLE){
	            		send_layout_record.setVisibility(View.GONE);
	    			}else{
	    			        // Opening the recording panel closes the attach panel and the soft
	    			        // keyboard, so only one bottom panel shows at a time.
	    			        mtfsy_detail_bottom_total_layout.setVisibility(View.GONE);
	    					send_layout_record.setVisibility(View.VISIBLE);
	    					SystemUtil.hideInputMethod(act);
	    			}
			}
		});
		
		
		ace_post_imgbt_akeyboard_id.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				try {
					Log.v("msg", "上传图片.............");
					// Attaching needs a logged-in user; otherwise nothing toggles.
					if(!new LoginHelper(context).isLogin(1)) {
						Msg.show(context, "对不起，你没有登录，请登录后再操作");
						return;
					}
					
					SystemUtil.hideInputMethod(act);
					// Opening the attach panel hides phone_ace_gv_endit_pic_id; a second tap
					// closes the panel, and the recording panel is closed in either case.
					if(mtfsy_detail_bottom_total_layout!=null&&mtfsy_detail_bottom_total_layout.getVisibility()!=View.VISIBLE){
						reply.phone_ace_gv_endit_pic_id.setVisibility(View.GONE);
						mtfsy_detail_bottom_total_layout.setVisibility(View.VISIBLE);
					}else if(mtfsy_detail_bottom_total_layout!=null){
						mtfsy_detail_bottom_total_layout.setVisibility(View.GONE);
					}
					if(send_layout_record!=null&&send_layout_record.getVisibility()==View.VISIBLE){
						send_layout_record.setVisibility(View.GONE);
					}
				} catch (Exception e) {

				}
			}
			});
		
		
		//看楼主
		phone_ace_more_menu_one.setOnClickListener(new OnClickListener() {
			
				@Override
				public void onClick(View v) {
			            if (reply != null) {
			        		try {
			            		// isLouzhu 0 means the full list is showing, so the request
			            		// switches the filter to 1; otherwise it goes back to 0, and the
			            		// current ordertype is kept in both cases.
			            		if(reply.baseDetail.isLouzhu==0){
			            			setIsLouzhu(true);
			            			reply.refreshReplyList(1, reply.baseDetail.ordertype);
			            		}else{
			            			setIsLouzhu(false);
			            			reply.refreshReplyList(0, reply.baseDetail.ordertype);
			            		}
			            		phone_ace_more_menu_layout_id.setVisibility(View.INVISIBLE);
						} catch (Error e) {
						} catch (Exception e) {
						}
					}
				}
			});
		
	
		//顺序查看，倒序查看
		phone_ace_more_menu_two.setOnClickListener(new OnClickListener() {
			
				@Override
				public void onClick(View v) {
			        if (reply != null) {
            			try {
    						// 刷新并加载数据
    						if (baseDetail.ordertype == 0) {
    							setIsOrder(false);
    							reply.refreshReplyList(baseDetail.isLouzhu,1);
    						} else {
    							setIsOrder(true);
    							reply.refreshReplyList(baseDetail.isLouzhu,0);
    						}
    						phone_ace_more_menu_layout_id.setVisibility(View.INVISIBLE);
						} catch (Error e) {
						} catch (Exception e) {
						}
					}
				}
			});
		
	
		//收藏
		phone_ace_more_menu_third.setOnClickListener(new OnClickListener() {
			
				@Override
				public void onClick(View v) {
					
					try {
						StatisticsUtils.getInstance(context).userClickPage(198);
						phone_ace_more_menu_layout_id.setVisibility(View.INVISIBLE);
							// initLogin returns the helper used for the login check; without a
							// login the favourite request is never sent.
							final LoginHelper lh=initLogin();
							if (lh.isLogin(1) == false) {
								Msg.show(act,"很抱歉，您没登陆，请登录后再操作");
								return;
							}
							showLoading("正在收藏,请稍候...");
							AddFavTask task=new AddFavTask(act);
							// With no topic the task runs without parameters set.
							if(baseDetail.topic!=null){
			        			task.setParams(baseDetail.topic.id, baseDetail.topic.title);
			        		}
							task.setListener(new AddFavListener() {
								@Override
								public void onOver(BaseJsonBean result) {
									// A null result means the request failed.
									if(result==null){
										Msg.show(context, "收藏失败，请检查网络");
									}else if(result.result!=1){
										Msg.show(context, result.msg);
									}else
									{
										phone_ace_img_collect_note_id.setImageResource(R.drawable.test_have_collect_note);
										Msg.show(context, "收藏成功");
									}
									hideLoading();
								}
							}).exec();
					} 
		            catch (Error e) {} 
		            catch (Exception e) {}
				}
			});
		
		//分享
		phone_ace_more_menu_share.setOnClickListener(new OnClickListener() {
			
				@Override
				public void onClick(View v) {
				        try {
				        	StatisticsUtils.getInstance(context).userClickPage(202);
				            phone_ace_more_menu_layout_id.setVisibility(View.INVISIBLE);
				            // The menu is hidden before sharing starts, because building the share
				            // loads an image synchronously.
				            shareTopic();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
				}
			});
		
		setClickErrorLayoutListener(new ClickErrorLayout() {
			
			@Override
			public void onClick() {
				try{
					// Retry after a load error: reset to the first page, then read again.
					reply.initListViewPage();// 默认请求第一页楼层
					reply.read(false, false);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
		
		
		//  点击更多监听
		phone_act_head_imbtn_more_id.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					try {
						StatisticsUtils.getInstance(context).userClickPage(197);
						// The keyboard and, when faceOrKeyboad is 2, the phone_ace_gv_endit_pic_id
						// grid are closed before the menu toggles, so they do not cover it.
						if(baseDetail.isKeyBoradOpen){
							SystemUtil.hideInputMethod(act);
							baseDetail.isKeyBoradOpen=false;
						}
						if (reply.phone_ace_gv_endit_pic_id != null && baseDetail.faceOrKeyboad == 2) {
							reply.phone_ace_gv_endit_pic_id.setVisibility(View.GONE);
						}
				        // Moderation shows only for topics whose canmanage is 1; it is decided on
				        // every press, so a changed topic takes effect at once.
				        if(reply.baseDetail.topic != null && reply.baseDetail.topic.canmanage == 1){
				        	phone_ace_more_menu_banwu_manage_total_layout.setVisibility(View.VISIBLE);
				        }else{
				        	phone_ace_more_menu_banwu_manage_total_layout.setVisibility(View.GONE);
				        }
						int tag = phone_ace_more_menu_layout_id.getVisibility();
						if(tag == View.VISIBLE){
							phone_ace_more_menu_layout_id.setVisibility(View.INVISIBLE);
						}else {
							if (reply == null){
								if (!SystemUtil.isNetworkAvilable(context)) {
									Msg.show(act, act.getString(R.string.public_text_no_network));
								}
							}else{
								// Opening the menu re-derives both labels from the current
								// isLouzhu and ordertype, so they match whatever the last reload
								// set.
								if(baseDetail.isLouzhu==0){
									setIsLouzhu(true);
								}else{
									setIsLouzhu(false);
								}
								if (baseDetail.ordertype == 0) {
									setIsOrder(false);
									
								} else {
									setIsOrder(true);
								}

								
								phone_ace_more_menu_layout_id.setVisibility(View.VISIBLE);
							}
						}
			        } catch (Exception e) {
			        }
				}
			});
		
		
		setBaseReplyOuterListener();
	}
	
	private void shareTopic() {
		// Requests a share code with share type 1 and passes it to shareContext, which still
		// builds a share without the sharecode parameter when the result is empty.
		try {
			ShareAppTask task=new ShareAppTask(act);
			task.setShareType(1);
			task.setListener(new ShareAppTaskListener() {
				@Override
				public void onOver(String result) {
					shareContext(result);
				}
			});
			task.exec();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	
	private String getShareUrlDiffrentServer() {
		// Math.random() * 7 truncates to 0..6: 0 or 1 leave the host digit empty, 2..6 insert it;
		// for example, 0.5 gives 3.5, truncated to 3.
		String tag_head = "http://f";
		String tag_bottom = ".forum.example/detail.php?id=";
		String tag_middle = "";
		int middleNum = (int) (Math.random() * 7);
		if (middleNum > 6) {
			middleNum = 6;
			tag_middle = middleNum + "";
		} else if (middleNum <= 1) {
			tag_middle = "";
		} else {
			tag_middle = middleNum + "";
		}
		return tag_head + tag_middle + tag_bottom;
	}
	
	private void shareContext(String shareAppId) {
		// Needs both reply and topic; otherwise a read-failure message shows and nothing is
		// shared.
		boolean hasext = false;
		if (reply != null && baseDetail.topic != null) {
			ShareBean bean = new ShareBean();
			try {
				if (TextUtils.isEmpty(shareAppId)) {
					bean.targetUrl = getShareUrlDiffrentServer()
							+ baseDetail.topic.id;
				} else {
					bean.targetUrl = getShareUrlDiffrentServer()
							+ baseDetail.topic.id + "&sharecode=" + shareAppId;
				}
				bean.appName = getString(R.string.app_name);
				bean.title = baseDetail.topic.title;

				ArrayList<String> imglist = new ArrayList<String>();
				String message = "";
				// Image attachments, chosen by extension, supply the picture list first; hasext
				// then stops inline content images from being added.
				if (baseDetail.exlist != null && baseDetail.exlist.size() > 0) {
					for (TopicFileBean tb : baseDetail.exlist) {
						if (SystemUtil.isImageExt(tb.fileext)) {
							imglist.add(tb.prevpath);
						}
					}
				}
				if (imglist.size() > 0) {
					hasext = true;
				}
				if (baseDetail.content != null) {
					// Text parts (type 1) are joined while the text is under 100 characters; the
					// first part that is not text, or the first part after the limit, ends the
					// loop. For example, text 60 plus text 50 plus an image gives 110 characters
					// and the image (added before the break).
					for (TopicContentBean tb : baseDetail.content) {
						if (!hasext && tb.partType == 3) {
							imglist.add(tb.img);
						}
						if (tb.partType == 1 && message.length() < 100) {
							message += tb.msg;
						} else {
							break;
						}
					}
				}
				// The joined text is cut to 80 characters; in the example above, 110 becomes 80.
				if(message.length()>80){
					try {
						message=message.substring(0, 80);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				if (imglist.size() > 0
						&& !TextUtils.isEmpty(imglist.get(0))) {
					String url = imglist.get(0);
					// The first picture is loaded synchronously through ImageLoader and converted
					// with the argument 20; if that gives nothing, the launcher icon is used.
					bean.bmp = SystemUtil.bmpToByteArray(ImageLoader
							.getInstance().loadImageSync(url),
							20);
				}
				
				if (bean.bmp == null) {
					bean.bmp = SystemUtil
							.bmpToByteArray(
									BitmapFactory
											.decodeResource(
													context.getResources(),
													R.drawable.ic_launcher),
									20);
				}
				bean.text = message;
				// The logo is appended last, so imageUrl is the first collected picture, or the
				// logo when none was collected.
				imglist.add("http://fcdn.forum.example/img/forum_logo_70_70.png");
				bean.imageUrl = imglist.size() > 0 ? imglist.get(0)
						: "http://fcdn.forum.example/img/forum_logo_70_70.png";
				bean.imageUrls = imglist;
				ShareHelper.getInstance(act).AddShare(bean);
			} catch (Exception e) {
				e.printStackTrace();
			} catch (Error e) {
				e.printStackTrace();
			}
		} else {
			Msg.show(context, "读取数据失败");
		}
	}
	
	@Override
	protected void initData()
	{
		try{
			super.initData();
			if (headtitle != null)
			{
				// The header is cleared; the title shows in the list.
				headtitle.setText("");
			}
			// Starts BaseReply loading the first page; a successful request 101 calls initData
			// again to reload.
			reply.run();
			camera_cache_path = StringUtil.getSolranoBasePath(this)+ "/tmpface.jpg";// 设置拍照图片路徑
		}catch(Exception e){
		}
	}
	
	/**
	 * 评论内容控制对管理员的
	 */
	private void 	setBaseReplyOuterListener() {
		// Installs BaseReply's outward callbacks: the floor control popup, quoting, expanding
		// hidden floors, award and nickname taps.
		try {
			/**
			 * 评论内容控制对管理员的
			 */
			reply.onReplyContetClickListener = new OnReplyContetClickListener(){
				@Override
				public void Onclick(TopicRlyBean bean, View tv,
						int pos) {

					if (bean != null) {
						final int index = pos;
						final View view = tv;
						final List<FloorBean> floor = bean.floor;

						// The copy action uses the tapped floor's content, while the flags below
						// come from the reply's last floor.
						final List<TopicContentBean> content = floor.get(pos).contentList;
						// editfloor, isgood and isdel all come from the final floor of the chain,
						// whichever floor was tapped.
						editfloor = floor
								.get(floor.size() - 1);
						int isgood = floor
								.get(floor.size() - 1).isgood;
						int isdel = floor
								.get(floor.size() - 1).isdel;
						int good = bean.digestmanage;
						int del = bean.deletemanage;
						
						int ismyself = 0;
						// Award is allowed only to the topic's owner (matching UserBean.userid) on
						// topics with typeflag 7.
						if (baseDetail.topic.userid == UserBean.userid
								&& baseDetail.topic.typeflag == 7) {
							ismyself = 1;
						} else {
							ismyself = 0;
						}
						int canaward = ismyself;

						replyControlerPopupWindow = new ReplyControlerPopupWindow(
								2, act,
								new ReplyControlerPopupWindowListener() {
									@Override
									public void onclick_reply() {
										replyControlerPopupWindow.dismiss();
										try {
											LoginHelper loginHepler = new LoginHelper(
													context);
											Boolean islogin = loginHepler
													.isLogin(1);
											if (islogin) {
												// Copies floors 0..index inclusive, e.g. index 2
												// gives three floors, then opens SendRefReplyAct for
												// that floor's rid; the typed text returns as
												// request 100 and is sent with this floorList.
												List<FloorBean> floorList = new ArrayList<FloorBean>();
												for(int i=0;i<=index;i++){
													floorList.add(floor.get(i));
												}
												ReplyAct.this.floorList = floorList;
												reply.floorrefrlylistener2.onClick(floor
														.get(index).rid);
											}
										} catch (Exception e) {
											e.printStackTrace();
										}
									}

									@Override
									public void onclick_delet() {
										replyControlerPopupWindow.dismiss();
										final DialogBox dialog = new DialogBox(
												act, "确定要删除当前回复吗？");
										dialog.setListener(new DialogBox.OnDialogBoxButtonClick() {
											@Override
											public void onOk() {
												try {
													dialog.dialogMiss();
													DialogUtil.showmiddleLoadingDialog(
															act, "正在删除...");
													// Deletes the tapped floor's rid in this topic; on
													// result 1 the list resets to page one and reloads.
													DeleteRlyTask task = new DeleteRlyTask(
															act);
													task.setParams(
															baseDetail.topic.id,
															floor.get(index).rid)
															.setListener(
																	new DeleteRlyOverListener() {
																		@Override
																		public void onOver(
																				BaseJsonBean result) {
																			hideLoading();
																			if (result.result == 1) {
																				reply.initListViewPage();// 默认请求第一页楼层
																				reply.read(
																						true,
																						false);
																			}
																		}
																	})
															.exec();
												} catch (Exception e) {
													e.printStackTrace();
												}
											}

											@Override
											public void onCancel() {
												dialog.dialogMiss();
											}
										});
									}

									@Override
									public void onclick_copy() {
										replyControlerPopupWindow.dismiss();
										
										// Concatenates the msg of every content part of the tapped
										// floor and copies it as plain text.
										StringBuilder s = new StringBuilder();
										SpannableString str;
										for (TopicContentBean a : content) {
											str = new SpannableString(a.msg);
											s.append(str);
										}
									    android.text.ClipboardManager cmb = (android.text.ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
									    cmb.setText(s);
										Msg.show(act, "内容已经复制到您的剪切板");
									}

									@Override
									public void onclick_addgood(
											int isgood) {
										replyControlerPopupWindow.dismiss();
										SetRlyGoodTask task = new SetRlyGoodTask(
												act);
										// Toggles the digest state: a floor flagged isgood 1 is
										// sent 0, any other value is sent 1.
										if (isgood == 1) {
											task.setParams(baseDetail.topic.id,
													floor.get(index).rid, 0);
										} else {
											task.setParams(baseDetail.topic.id,
													floor.get(index).rid, 1);
										}
										task.setListener(
												new SetRlyGoodOverListener() {
													@Override
													public void onOver(
															BaseJsonBean result) {
														if (result.result == 1) {
															Msg.show(act, "加精成功");
														} else if (!result.msg
																.equals("")) {
															Msg.show(act, result.msg);
														}
													}
												}).exec();
									}

									@Override
									public void onclick_award() {
										replyControlerPopupWindow.dismiss();
										if (baseDetail.topic != null
												&& floor != null
												&& floor.get(index) != null) {
											// Searches only the rows currently on screen for a
											// Holder whose rid matches the tapped floor, so no
											// award screen opens if that row is not visible.
											int start = reply.replyListView
													.getFirstVisiblePosition();
											int count = reply.replyListView
													.getLastVisiblePosition()
													- start + 1;
											for (int i = 0; i < count; i++) {
												View itemView = reply.replyListView
														.getChildAt(i);
												Holder holder = (Holder) itemView
														.getTag();
												if (holder != null&&holder.rid==floor
														.get(index).rid) {
													// The score view and the floor's previous gamevalue
													// are kept in DetailAct statics; the request 102
													// result adds the new stones to them.
													DetailAct.scoreText = holder.getscore;
													DetailAct.initialScore = floor
															.get(index).gamevalue;
													reply.answerlistener2
															.onClick(baseDetail.topic.id,
																	floor.get(index).rid);
													break;
												}
											}
										}
									}

								}, view);
						replyControlerPopupWindow.candel(del).cangood(good)
								.Isgood(isgood).Isndel(isdel).canaward(canaward);
							// The last floor gets mode 1 and any other floor mode 2.
							if(floor!=null&&pos==floor.size()-1){
								replyControlerPopupWindow.showPopInUp(tv,
										1);
							}else{
								replyControlerPopupWindow.showPopInUp(tv,
										2);
							}
						}
				
				}
				};
					
					// Quoting a whole reply and quoting a single floor both open SendRefReplyAct
					// with the rlyid and result code 100.
					reply.refrlylistener2 = new ReferenceReply2() {
						@Override
						public void onClick(long refreplyid) {
							try {								
								Intent intent = new Intent(context,SendRefReplyAct.class);
								intent.putExtra("rlyid", refreplyid);
								startActivityForResult(intent,100);
							} catch (Exception e) {
							}
						}
					};
					
					reply.floorrefrlylistener2 = new FloorReferenceReply2() {
						@Override
						public void onClick(long refreplyid) {
							try {
								Intent intent = new Intent(context,SendRefReplyAct.class);
								intent.putExtra("rlyid", refreplyid);
								startActivityForResult(intent,100);
							} catch (Exception e) {

							}
						}
					};
			
			// Fetches the hidden middle floors of a long reply and swaps the collapsed view for a
			// full one.
			reply.showHideFloorListener2 = new ShowHideFloorListener2() {
				
				@Override
				public void onClick(final ViewGroup hideFloorLayout, final TopicRlyBean bean, 
						final ReplyFloor replyFloor,final ViewGroup nowFloor) {
					if(bean == null){
						return;
					}
					 
					final List<FloorBean> list = bean.floor;
					try {
						// Any missing piece, an empty floor list or a topic/board id of 0 or less
						// ends with the same message and no request.
						if(list == null || list.size() <= 0 
								|| replyFloor == null 
								|| reply == null || reply.rlyAdapter == null){
							Msg.show(act, "暂时无法获取更多的回复");
							return;
						}
						if(baseDetail.topic.bid <= 0 
								|| baseDetail.topic.id <= 0){
							Msg.show(act,"暂时无法获取更多的回复");
							return;
						}
						// The request is keyed by the last visible floor's rid.
						long rlyid = list.get(list.size()-1).rid;
						if(rlyid <= 0){
							Msg.show(act, "暂时无法获取更多的回复");
							return;
						}
						
						ShowHideFloorTask task = new ShowHideFloorTask(act);
						task.setBid(baseDetail.topic.bid).setTopicid(baseDetail.topic.id).setRlyid(rlyid);
						task.setListener(new ShowHideFloorTaskListener() {
							
							@Override
							public void onOver(TopicRlyMoreJsonBean result) {
								try {
									DialogUtil.hideLoadingDialog();
									if(result == null){
										Msg.show(act, "暂时无法获取更多的回复");
										return;
									}
									
									if(TextUtils.isEmpty(result.msg)){
										result.msg = "暂时无法获取更多的回复";
									}
									// Fetched floors go in at index 2, after the first two; e.g. 4
									// floors plus 5 fetched give 9, with the new ones at positions
									// 2..6.
									if(result.result == 1 && result.morelist.size() > 0){
										int initialNum = list.size();
										try {
											list.addAll(2,result.morelist);
										} catch (Exception e) {
										}
										// A list shorter than two makes addAll throw, and the
										// caught error leaves the size unchanged; this check
										// reports that case.
										if(list.size() == initialNum){
											Msg.show(act, "暂时无法获取更多的回复");
											return;
										}
										if(reply.rlyAdapter != null){
											try {
												
												// The adapter rebuilds replyFloor from the grown
												// list; only then is the collapsed nowFloor hidden
												// and replyFloor shown.
												reply.rlyAdapter.addOneReplyView(bean,replyFloor);
												nowFloor.setVisibility(View.GONE);
												replyFloor.setVisibility(View.VISIBLE);
											} catch (Error e) {
												Msg.show(act, "暂时无法获取更多的回复");
											} catch (Exception e) {
												Msg.show(act, "暂时无法获取更多的回复");
											}
										}else{
											Msg.show(act, "暂时无法获取更多的回复");
										}
										
									}else{
										Msg.show(act, result.msg);
									}
								} catch (Exception e) {
								}
							}
						});
						task.exec();
						// The loading dialog is shown after exec is called; onOver hides it first
						// on every path.
						DialogUtil.showmiddleLoadingDialog(act,"正在加载更多回复...");
					} catch (Exception e) {
					}
				}
			};
			
			
			reply.answerlistener2 = new AnswerSetBestQues2() {
				@Override
				public void onClick(int topicid, long rlyid) {
					try {
						// Opens SetBestAct with the reply, topic, remaining stones of the question
						// topic (0 when there is none) and actkey; the result returns as request
						// 102.
						Intent intent = new Intent(context, SetBestAct.class);
						intent.putExtra("rlyid", rlyid); 
						intent.putExtra("topicid", topicid); 
						long remainstone=0;
						if(baseDetail.questioTopic!=null)
						remainstone=baseDetail.questioTopic.remainstone;
						intent.putExtra("score", remainstone);
						intent.putExtra("actkey", actkey);
						startActivityForResult(intent, 102);
					} catch (Exception e) {
					}
				}
			};
			
			reply.usernicklistener2 = new ReplyUserNick2() {
				@Override
				public void onClick(int userid, String nick, String avatar) {
					// Tapping a nickname opens that user's space.
					gotoOtherSpace(userid, nick, avatar);
				}
			};
					
			
		}catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	@Override
	protected void onResume()
	{
		super.onResume();
		// Login state is refreshed every time the screen returns, since login may have changed
		// elsewhere.
		initLogin();
		System.out.println("detaile activity_--onResume!!!!");
	}
	
	private void gotoOtherSpace(int userid, String nick, String avatar) {
		try {
			// Only a logged-in viewer tapping someone else's nickname leaves the screen; the
			// viewer's own nickname does nothing.
			baseDetail.islogin = lh.isLogin(1);
			if (baseDetail.islogin && userid != UserBean.userid) {
				Intent intent = new Intent(context, MyselfActNew.class);
				intent.putExtra("userid", userid);
				intent.putExtra("nick", nick);
				intent.putExtra("avatar", avatar);
				intent.putExtra("ismyself",false);
				startActivity(intent);
			}
		} catch (Exception e) {
		}
	}
		
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		// Only RESULT_OK is handled, and super is called only then; cancelled results leave all
		// state untouched.
		if (resultCode == Activity.RESULT_OK) {
			try {
				super.onActivityResult(requestCode, resultCode, data);
				
				System.out.println("requestCode : " + requestCode);
				if (requestCode == 100&&data!=null) {
							// These fields stay set until the upload handler uses them;
							// initUpaloadData clears tmpFilePath and messge afterwards.
							messge = data.getStringExtra("msg");
							refid = data.getLongExtra("rlyid", 0);
							tmpFilePath = data.getStringExtra("tmpFilePath");
							recordurl = data.getStringExtra("recordurl");
							recordlen = data.getIntExtra("recordlen", 0);
							// Text alone (no recording, and no temp file that exists) is sent at
							// once; the mention flag is true only when the text contains "@".
							if(TextUtils.isEmpty(recordurl)&&(TextUtils.isEmpty(tmpFilePath)||!new File(tmpFilePath).exists())){
								if(messge!=null&&!TextUtils.isEmpty(messge)&& reply != null){
									if(messge.contains("@")){
										reply.sendReply(messge, refid, true, floorList,0,"");
									}else{
										reply.sendReply(messge, refid, false, floorList,0,"");
									}
								}
							}else{
								System.out.println("有图片");
								reply.act.showLoading();
								// Anything with a file goes through sendMsgWithImg; the reply is
								// sent only after the handler gets the all-done message.
								sendMsgWithImg();
							}
				}else if(requestCode == 101&&data!=null){
					initData();
				}else if (requestCode ==102&&data!=null) {
					// The new score is the returned stones plus the old gamevalue, shown in units
					// of 10000: e.g. 35000 shows as 3w, while anything below 10000 hides the
					// label.
					editfloor.gamevalue=data.getLongExtra("stone", 0)+DetailAct.initialScore;
					//设置分数
					long score=editfloor.gamevalue/10000 ;
	    			if (DetailAct.scoreText != null && score>0){
	    				DetailAct.scoreText.setText("获" + score + "w");
						DetailAct.scoreText.setVisibility(View.VISIBLE);
	    			}else if (DetailAct.scoreText != null){
	    				DetailAct.scoreText.setVisibility(View.GONE);
	    			}
	    			// Cleared so a later award cannot write to this row's view.
	    			DetailAct.scoreText=null;
				}else if (requestCode == OPERATE_WAY_PHOTO&&data!=null) {
					if(reply!=null){
						// The chosen file must exist on disk before BaseReply shows the upload
						// preview; otherwise the user is asked to pick again.
						reply.tmpFilePath=data.getStringExtra("filePath");
					 	if(!TextUtils.isEmpty(reply.tmpFilePath)){
						 	File uploadFile = new File(reply.tmpFilePath);
						 	if (uploadFile.exists()) {
						 		reply.showUploadView(reply.tmpFilePath, uploadFile.length());
								 return;
							 }
					 	}
					}
					Msg.show(act, "很抱歉，您选择的图片已经丢失，请重新选择");
				}else if (requestCode == OPERATE_WAY_CAMERA && !TextUtils.isEmpty(camera_cache_path)) {
						if(reply!=null){
							reply.tmpFilePath=camera_cache_path;
						 	File uploadFile = new File(reply.tmpFilePath);
							// The camera file exists only if a new photo was saved, since the
							// click handler deleted the old one.
							if(uploadFile.exists()){
								reply.showUploadView(reply.tmpFilePath, uploadFile.length());
							 	return;
							}
						}
						Msg.show(this, "拍照失败,请重试！");
				}else if (requestCode==104&&data!=null) {
						String uids=data.getStringExtra("userids");
						// Picked user ids are appended to any existing text, e.g. "hi" followed by
						// the ids, and the cursor moves to the end.
						if (!TextUtils.isEmpty(uids)&&reply.ace_endit_comment_content_id!=null) {
							String text=reply.ace_endit_comment_content_id.getText().toString();
							// 评论文字内容框
							if (!TextUtils.isEmpty(text)) {
								text=text+uids;
							}else {
								text=uids;
							}
							reply.ace_endit_comment_content_id.setText(text);
							SystemUtil.setGuangbiaoLast(reply.ace_endit_comment_content_id);
						}
				}else if (requestCode==BZMANAGE_REQUEST) {
					int editordele = data.getIntExtra("deleoredit", 0);
					// deleoredit 2 means the topic is gone, so the screen closes; 3 copies the
					// edited flags back into the topic, and a missing extra becomes 0 or null.
					if (editordele==2) {
						gobackFinsh();
					}else if (editordele == 3) {
						if(reply.baseDetail.topic.id==data.getIntExtra("topcid", 0)){
						}
						reply.baseDetail.topic.isgood =  data.getIntExtra("isgood", 0);
						reply.baseDetail.topic.istop = data.getIntExtra("istop", 0);
						reply.baseDetail.topic.isbottom = data.getIntExtra("isbottom", 0);
						reply.baseDetail.topic.islock = data.getIntExtra("islock", 0);
						reply.baseDetail.topic.isfreezing =  data.getIntExtra("isfreezing", 0);
						reply.baseDetail.topic.ztid = data.getIntExtra("ztid", 0);
						reply.baseDetail.topic.ztname = data.getStringExtra("ztname"); 
						reply.baseDetail.topic.isroll = data.getIntExtra("isroll", 0);
					}
				} 
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * Static path shared by the camera click and initData; the camera result branch checks it
	 * instead of the returned Intent.
	 */
	public static String camera_cache_path = "";
	/**
	 * Request codes for the picker, the camera and moderation, kept apart from the literal 100-104
	 * codes used above.
	 */
	public static final int OPERATE_WAY_CAMERA = 1116;
	public static final int OPERATE_WAY_PHOTO = 1117;
	public static final int BZMANAGE_REQUEST = 666;
	
	
	private void clearImgCaches(){
		try{
			// The time is taken on the calling thread and passed with 10 MB and 100 MB byte limits
			// to SystemUtil.flushCache on a new background thread.
			final long limitTime = System.currentTimeMillis();
			new Thread(new Runnable() {
				@Override
				public void run() {
					int maxSdFree = 10 * 1024 * 1024;
					int maxCache = 100 * 1024 * 1024;
					try{
						SystemUtil.flushCache(maxSdFree, maxCache, limitTime);
					}catch(Exception e){
						e.printStackTrace();
					}catch(Error e){
						e.printStackTrace();
					}
				}
			}).start();
		}catch(Exception e){
		}
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Stops any recording playback still running when the screen goes away.
		RecordHelper.creatRecordHeper(act).stopPlay();
		Msg.hideToast();
		clearBqCache();
		// finish resets the same flag, so it is cleared whether the screen ends through finish or
		// is destroyed.
		BaseApplication.IsClickTopicItem=false;
	}
	
	@Override
	public void finish() {
		super.finish();
		BaseApplication.IsClickTopicItem=false;
	}
	
	private void clearBqCache() {
		try {
			// DetailHelper.FaceCache is static, so recycling and clearing it here empties it for
			// every holder of the map.
			Map<String, Bitmap> FaceCache = DetailHelper.FaceCache;
			if (FaceCache != null) {
				Set<String> keySet = FaceCache.keySet();
				for (String key : keySet) {
					Bitmap bitMap = FaceCache.get(key);
					if (bitMap != null && !bitMap.isRecycled()) {
						bitMap.recycle();
					}
				}
				FaceCache.clear();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	
	/**
	 * Current uploader; it is stopped and set to null when an upload finishes or fails.
	 */
	private CSolranoUpLoad cSolranoUpLoad;
	private String newpath = "";
	
	/**
	 * Resets after an upload: stops the uploader, deletes the camera file held by DetailAct and
	 * the compressed copy, then clears tmpFilePath and messge.
	 */
	private void initUpaloadData(){
		try{
			if(cSolranoUpLoad!=null){
				cSolranoUpLoad.stopUpLoad();
				cSolranoUpLoad=null;
			}
		}catch(Exception e){
			
		}
		
		try {
			if(!TextUtils.isEmpty(DetailAct.camera_cache_path)){
				File f = new File(DetailAct.camera_cache_path);
				if(f.exists()){
					try {
						f.delete();
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
			Tools.deleteFile(newpath);
			tmpFilePath = "";
			newpath = "";
			messge = "";
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	/**
	 * Maps upload states to handler messages so UI work happens on the handler's thread: 1 is
	 * progress, 2 one file done, 7 all done, and isok -1 failure; any other state is ignored.
	 */
	private UploadCallback uCallback = new UploadCallback(){
		
		@Override
		public void callback(UploadResult result) {
			try{
				Log.v(TAG,"进UCallBack:State=" + result.uploadstate);
				if(result.uploadstate==1){
					handler.obtainMessage(MSG_UPLOAD_ING, result).sendToTarget();
				}else if (2 == result.uploadstate){
					 System.out.println("----上传完成一个--耗时："+(System.currentTimeMillis()-uploadStartTime)+"ms");
					 handler.obtainMessage(MSG_UPLOAD_SUCCESS, result).sendToTarget();
				}
				else if (7 == result.uploadstate) {
					System.out.println("----上传完成--耗时："+(System.currentTimeMillis()-uploadStartTime)+"ms");
					handler.obtainMessage(MSG_UPLOAD_SUCCESS_ALL, result).sendToTarget();
				}
				else if(result.isok==-1)
				{
					handler.obtainMessage(MSG_UPLOAD_FAIL, result).sendToTarget();
				}
			}catch (Exception e) {
			}
		}
	};
	
	/**
	 * Reset each time a file is queued; used only for the timing logs.
	 */
	private long uploadStartTime=0;
	
	/**
	 * Uploads the recording and/or the picture; the reply text is built and sent later by the
	 * handler.
	 */
	private void sendMsgWithImg() {
		LoginHelper loginHepler = new LoginHelper(context);
		if (loginHepler.isLogin(1) == false) {
			Msg.show(context, "对不起，你没有登录，请登录后再操作");
			return;
		}
		
		File uploadFile = new File(tmpFilePath);
		// A picture over 500 KB (500 * 1024 bytes) is compressed into a random-named jpg in the
		// temp folder; e.g. an 800 KB photo is compressed, while a 300 KB one is sent as it is.
		if(StringUtils.isPicFile(tmpFilePath) && uploadFile.length() > 500 * 1024){
			WindowManager wm = (WindowManager)act.getSystemService(Context.WINDOW_SERVICE);
			int screenw = wm.getDefaultDisplay().getWidth();
			int screenh = wm.getDefaultDisplay().getHeight();
			String newpath = com.solrano.sendtopic.util.SystemUtil.getTmpFilePath(act) + "/" + Util.getRandNumStr() + ".jpg";
			MyImageUtil.compressImageFromFile(tmpFilePath, newpath, 500, 2000);
			uploadFile = new File(newpath);	
		}
		
		long uploadsize = uploadFile.length();
		// Fresh buffer for this send; MSG_UPLOAD_SUCCESS appends one tag per uploaded file.
		replycontentsb = new StringBuilder();
		ExecutorService pool = Executors.newFixedThreadPool(1);
		cSolranoUpLoad = CSolranoUpLoad.getInstance(act, uCallback, pool);
		// The recording is queued before the picture, both with tag 106 and the current user id.
		if(!TextUtils.isEmpty(recordurl)){
			File recordFile=new File(recordurl);
			if(recordFile!=null&&recordFile.exists()){
				cSolranoUpLoad.AddUploadFile(recordFile, "语音", 106, UserBean.userid);
				uploadStartTime=System.currentTimeMillis();
			}
		}
		if(uploadFile!=null&&uploadFile.exists()){
			cSolranoUpLoad.AddUploadFile(uploadFile, "图片", 106, UserBean.userid);
			uploadStartTime=System.currentTimeMillis();
		}
	}
	
	int CanRlyMeage;
	private final int max_upload_size = 512000;
	private final int max_img_single_size = 2000;
	
	// 评论回复回复
	private String messge="";
	final String TAG = "DetailAct";
	private String tmpFilePath = "";
	private String recordurl = "";
	/**
	 * Length from SendRefReplyAct, passed unchanged to sendReply.
	 */
	private int recordlen;
	long refid = 0;// 评论回复对象id
	public StringBuilder replycontentsb;// 评论回复内容
	/**
	 * Message codes posted by uCallback and consumed by handler.
	 */
	public static final int MSG_UPLOAD_SUCCESS = 2;
	public static final int MSG_UPLOAD_FAIL = 3;
	public static final int MSG_UPLOAD_ING = 5;
	public static final int MSG_UPLOAD_SUCCESS_ALL = 7;
	/**
	 * Bound to the thread that creates the activity, so uploader callbacks are applied on that
	 * thread.
	 */
	public Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			try{
			Log.e("", "handler msg.what：" + msg.what);
			switch (msg.what) {
			case MSG_UPLOAD_ING:
				try {
					 // Progress is only read and logged; no view is updated.
					 UploadResult result = (UploadResult)msg.obj;
					 long uploadsize = result.uploadsize;
					 System.out.println("下载进度"+result.uploadsize);
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			case MSG_UPLOAD_SUCCESS:
				 UploadResult urResult = (UploadResult)msg.obj;
				 String newavatarurl = ((UploadResult) msg.obj).actpath;
				 if(TextUtils.isEmpty(newavatarurl)){
					 Msg.show(act, "很抱歉，上传失败");
				 }else{
					 try {
						// A returned path recognised as a recording replaces recordurl with the
						// server path, so sendReply later gets the uploaded location.
						if(recordurl!=null&&SystemUtil.isRecrodfile(newavatarurl)){
							 recordurl=newavatarurl;
						 }else{
							 // A picture becomes (img/)path(/img); any other file becomes
							 // (url=path)name(/url)/// with its file name.
							 if(StringUtils.isPicFile(tmpFilePath)){
								replycontentsb.append("(img/)").append(newavatarurl).append("(/img)");
							 }else{
								 replycontentsb.append("(url=").append(newavatarurl).append(")").append(FileUtil.getNameFromFilepath(newavatarurl)).append("(/url)///");
							 }
						 }
						} catch (Exception e1) {
							e1.printStackTrace();
						}
				 }
				 break;
			case MSG_UPLOAD_FAIL:
				initUpaloadData();
				System.out.println("  MSG_UPLOAD_FAIL   ");
				hideLoading();
				Msg.show(act, "很抱歉，上传失败");
				break;
			case MSG_UPLOAD_SUCCESS_ALL:
				// Text goes after the file tags, e.g. "(img/)X(/img)hello", and this send always
				// uses the mention flag true.
				replycontentsb.append(messge);
				System.out.println("全部发送成功" + replycontentsb.toString());
				System.out.println("录音时间为"+recordlen);
				reply.sendReply(replycontentsb.toString(), refid, true, floorList,recordlen,recordurl);
				// Cleanup runs after sendReply has the built text, so deleting temp files here
				// cannot affect the reply.
				initUpaloadData();
				break;
			default:
				break;
			}
			}catch (Exception e) {
			}
		}

	};

}
