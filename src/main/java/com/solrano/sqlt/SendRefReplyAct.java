/*
 * Builds a quoted-reply screen where the user writes text with emoji, attaches one image from the
 * gallery or camera, records a voice clip and inserts friend ids, then hands all of it back to the
 * caller through setResult instead of posting it. onCreate creates the RecordHelper and then runs
 * initView, initEvent and initData in that order, because the listeners use views looked up in
 * initView and initData fills the emoji grid those listeners react to. The handlers share state:
 * recordurl and recordlen come from the record button and are cleared by re-record, tmpFilePath is
 * set in onActivityResult, and faceOrKeyboad tracks whether the emoji grid or the keyboard is up.
 * Most panel toggles hide one or more of the other panels (emoji grid, attach menu, recording
 * panel).
 */
package com.solrano.sqlt;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.SpannableString;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.solrano.login.utils.LoginHelper;
import com.solrano.login.utils.StringUtil;
import com.solrano.message.friend.activity.FriendListActivityNew;
import com.solrano.sendtopic.PhotoListAct;
import com.solrano.sendtopic.util.RecordHelper;
import com.solrano.sendtopic.util.Util;
import com.solrano.sendtopic.view.CircleProgressBar;
import com.solrano.sqlt.adapter.ExpressionAdapter;
import com.solrano.sqlt.util.Expressions;
import com.solrano.sqlt.util.Msg;
import com.solrano.sqlt.util.SystemUtil;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 引用回复界面
 */
public class SendRefReplyAct extends BaseActivity{
	private View btnpost;
	private EditText reply_comment;
	private View refreplytogone;
	/** 表情和键盘切换的控制 */
	private int faceOrKeyboad = 1;
	private ImageButton phone_ace_imgbt_face_id;
	private GridView phone_ace_gv_endit_pic_id;	
	
	/**
	 * Appended as the last emoji grid item. Tapping it sends a delete key to the text field
	 * instead of inserting an emoji.
	 */
	private final String DELETE_BTN_TAG="DELETE_BTN";
	public View mtfsy_detail_bottom_total_layout;	
	/** @好友 */
	private View phone_ace_imgbt_add_friend_id;
	public View mtfsy_reply_bottom_camera;
	/** @好友按钮 */
	public View mtfsy_reply_bottom_add_friend;
	/** 相册按钮 */
	public View mtfsy_reply_bottom_gallery;
	/**
	 * Request code for the friend picker. Its "userids" result is appended to the reply text in
	 * onActivityResult.
	 */
	private final int TO_SELECT_FRIENDS = 11111;// 去选择好友
	/**
	 * Id read from the starting intent and returned unchanged in the result intent.
	 */
	private long rlyid;
	/** 上传所选区域 */
	LinearLayout ly_upload_res;
	/** 图片icon */
	ImageView upload_img_icon;
	/** 图片删除 */
	View upload_img_delete_id;
	/** 文件大小 */
	TextView upload_size;
	TextView upload_name;
	/**  进度 */
	ProgressBar upload_progress_bar_id;
	/** 录音整体 */
	View send_layout_record;
	
	/**
	 * Path of the chosen or captured image. An empty value counts as "no image" in the send check.
	 */
	public String tmpFilePath = "";
	/** 录音按钮 */
	ImageButton send_start_record;
	/** 录音提示 */
	TextView send_record_tishi;
	/** 录音剩余时间 */
	TextView voice_tv_tips_time;
	/** 录音重录 */
	Button send_restart_record;
	/** 试听录音 */
	ImageButton send_start_play_record;
	/** 滚动条左边 */
	ImageView voice_img_act_left;
	ImageView voice_img_act_right;
	/** 总时间 */
	TextView voice_play_all_time;
	/** 滚动条 */
	CircleProgressBar voice_play_progressbar;
	/** 录音图标 */
	View ace_post_imgbt_record_ishave_id;
	/** 新发帖子录音按钮 */
	private ImageButton phone_ace_imgbt_add_record_id;
	/**底部菜单录音按钮 */
	View mtfsy_reply_bottom_record;
	/** 录音时间 */
	public int recordlen;
	/**
	 * File path returned by recordHelper.stop(). Empty or null means no recording. Re-record
	 * deletes the file and sets this to null.
	 */
	public String recordurl;
	RecordHelper recordHelper;
		
	/** 最大单次上传文件大小 */
	private final int max_upload_size = 512000;
	/** 图片大小限制 */
	private final int max_img_single_size = 2000;
	/**
	 * Static, so once it is set on the first camera click it is reused by every later instance in
	 * the same process.
	 */
	public static String camera_cache_path = "";
	public static final int OPERATE_WAY_CAMERA = 1114;
	public static final int OPERATE_WAY_PHOTO = 1115;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.phone_ace_post_quote_c6);
		backkeyExit = false;
		// Must exist before any listener set in initEvent can fire, since the record, play and
		// re-record handlers all call it.
		recordHelper=RecordHelper.creatRecordHeper(act);
		initView();
		initEvent();
		initData();
	}

	@Override
	protected void initView() {
		super.initView();
		// Defaults to 0 when the caller passed no "rlyid" extra.
		rlyid = getIntent().getLongExtra("rlyid", 0);
		phone_ace_imgbt_add_friend_id = findViewById(R.id.phone_ace_imgbt_add_friend_id);
		btnpost = findViewById(R.id.phone_act_head_imbtn_finish_id);
		reply_comment = (EditText) findViewById(R.id.phone_ace_comment_quote_edit_id);
		
		refreplytogone = findViewById(R.id.refreplytogone);
		phone_ace_imgbt_face_id =(ImageButton) findViewById(R.id.phone_ace_imgbt_face_id);
		phone_ace_gv_endit_pic_id =(GridView) findViewById(R.id.phone_ace_gv_endit_pic_id);
		if(phone_ace_gv_endit_pic_id!=null){
			phone_ace_gv_endit_pic_id.setVisibility(View.GONE);
		}		
		// 上传图片布局 
		phone_ace_imgbt_add_friend_id = findViewById(R.id.phone_ace_imgbt_add_friend_id);
		mtfsy_detail_bottom_total_layout = findViewById(R.id.mtfsy_detail_bottom_total_layout);
		mtfsy_reply_bottom_camera = findViewById(R.id.mtfsy_reply_bottom_camera);
		mtfsy_reply_bottom_gallery = findViewById(R.id.mtfsy_reply_bottom_gallery);
		mtfsy_reply_bottom_add_friend = findViewById(R.id.mtfsy_reply_bottom_add_friend);		
		ly_upload_res = (LinearLayout) findViewById(R.id.phone_ace_upload_res);
		upload_img_icon = (ImageView) findViewById(R.id.phone_ace_img_icon);
		upload_img_delete_id = findViewById(R.id.phone_ace_att_img_delete_id);
		upload_size = (TextView) findViewById(R.id.phone_ace_upload_size);
		upload_name = (TextView) findViewById(R.id.phone_ace_upload_name);
		upload_progress_bar_id = (ProgressBar) findViewById(R.id.ace_outbox_send_progress_bar_id);
		// Upload preview stays hidden until showUploadView runs after an image result.
		ly_upload_res.setVisibility(View.GONE);
		//录音	
		//录音显示界面
		send_layout_record = findViewById(R.id.send_layout_record);
		//录音按钮
		send_start_record = (ImageButton) findViewById(R.id.voice_img_btn_recording);
		//录音提示
		send_record_tishi = (TextView) findViewById(R.id.voice_tv_operation_tips);
		//录音剩余时间
		voice_tv_tips_time = (TextView) findViewById(R.id.voice_tv_tips_time);
		//录音重录
		send_restart_record = (Button) findViewById(R.id.voice_btn_rerecord);
		//试听录音
		send_start_play_record =(ImageButton)findViewById(R.id.voice_img_btn_startplay);
		//滚动条左边
		voice_img_act_left= (ImageView) findViewById(R.id.voice_img_act_left);
		voice_img_act_right= (ImageView) findViewById(R.id.voice_img_act_right);
		voice_play_all_time= (TextView) findViewById(R.id.voice_play_all_time);
		voice_play_progressbar = (CircleProgressBar) findViewById(R.id.voice_play_progressbar);
		phone_ace_imgbt_add_record_id = (ImageButton) findViewById(R.id.ace_post_imgbt_record_id);
		ace_post_imgbt_record_ishave_id= findViewById(R.id.ace_post_imgbt_record_ishave_id);
		mtfsy_reply_bottom_record=findViewById(R.id.mtfsy_reply_bottom_record);
		// The record entry in the bottom menu is hidden. Recording is opened through
		// phone_ace_imgbt_add_record_id instead.
		mtfsy_reply_bottom_record.setVisibility(View.GONE);
	}

	@Override
	protected void initEvent() {
		super.initEvent();
		phone_ace_imgbt_add_record_id.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View arg0) {
				// The recorder is initialised on every click, including the click that closes the
				// panel.
				recordHelper.initMediaRecorder();
				if (send_layout_record.getVisibility() == View.GONE) {
					phone_ace_gv_endit_pic_id.setVisibility(View.GONE);
					mtfsy_detail_bottom_total_layout.setVisibility(View.GONE);
					SystemUtil.hideInputMethod(SendRefReplyAct.this);
					send_layout_record.setVisibility(View.VISIBLE);			
				} else {
					send_layout_record.setVisibility(View.GONE);
				}
			}	
		});
		send_start_play_record.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (!TextUtils.isEmpty(recordurl)){
					recordHelper.startPlay(recordurl,send_start_play_record,send_record_tishi, voice_play_progressbar);
				}
			}
		});

		send_start_record.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Press-and-hold recording: pressing starts the recorder and hands it the tips
				// view for its time text.
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					recordHelper.setTvTime(voice_tv_tips_time);
					recordHelper.start();
					System.out.println("按下");
					send_record_tishi.setText("松开结束录音");
				}
				if (event.getAction() == MotionEvent.ACTION_UP) {
					// Releasing stops the recorder. A length of -1 means the recorder could not be
					// used, and any other value of 0 or less is treated as too short.
					recordurl = recordHelper.stop();
					recordlen = recordHelper.getRecordTime();
					if (recordlen <=0) {
						if (recordlen == -1) {
							voice_tv_tips_time.setText("当前录音控件不可用");
						} else {
							voice_tv_tips_time.setText("录音时间过短");
							send_record_tishi.setText("长按开始录音");
						}
					} else {
						send_start_record.setVisibility(View.INVISIBLE);
						send_record_tishi.setText("点击播放");
						voice_tv_tips_time.setVisibility(View.GONE);
						send_start_play_record.setVisibility(View.VISIBLE);
						send_restart_record.setVisibility(View.VISIBLE);
						voice_play_all_time.setVisibility(View.VISIBLE);
						// Durations up to 60 are shown in seconds only, so 45 gives 45''. Above 60
						// they are split, so 75 gives 75/60=1 and 75%60=15, shown as 1'15''.
						if(recordlen<=60){
							voice_play_all_time.setText(recordlen+"''");
						}else{
							voice_play_all_time.setText(recordlen/60+"'"+recordlen%60+"''");
						}
						voice_img_act_left.setVisibility(View.GONE);
						voice_img_act_right.setVisibility(View.GONE);
						ace_post_imgbt_record_ishave_id.setVisibility(View.VISIBLE);							
					}
				}
				// Returning false leaves the event unconsumed here, so the button's own touch
				// handling still runs.
				return false;
			}
		});

		send_restart_record.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Asks for confirmation before throwing the current recording away.
				final DialogBox dialog = new DialogBox(act, "是否重录？");
				dialog.setListener(new DialogBox.OnDialogBoxButtonClick() {

					@Override
					public void onOk() {
						dialog.dialogMiss();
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
						ace_post_imgbt_record_ishave_id.setVisibility(View.GONE);
						// new File throws NullPointerException when recordurl is null. The catch
						// keeps that from aborting onOk, so recordlen and recordurl are still
						// cleared afterwards.
						try{
							File f = new File(recordurl);
							f.delete();
						}catch(Exception e){
							e.printStackTrace();
						}
						// Clearing both means the send check and the result intent no longer see a
						// recording.
						recordlen = 0;
						recordurl = null;
					}

					@Override
					public void onCancel() {
						dialog.dialogMiss();
					}
				});
			}
		});		
		refreplytogone.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				SystemUtil.hideInputMethod(SendRefReplyAct.this);
				gobackFinsh();
			}
		});
		phone_ace_imgbt_add_friend_id.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Log.v("msg", "图片以及@好友");
				LoginHelper lh = new LoginHelper(context);
				// 检查是否登陆
				if (!lh.isLogin(1)) {
					Msg.show(context, "对不起，你没有登录，请登录后再操作");
					return;
				}
				SystemUtil.hideInputMethod(act);
				// Toggles the attach menu. Opening it also hides the emoji grid, and the recording
				// panel is hidden in both cases.
				if (mtfsy_detail_bottom_total_layout != null && mtfsy_detail_bottom_total_layout.getVisibility() != View.VISIBLE) {
					phone_ace_gv_endit_pic_id.setVisibility(View.GONE);
					mtfsy_detail_bottom_total_layout.setVisibility(View.VISIBLE);
				} else {
					if (mtfsy_detail_bottom_total_layout != null) {
						mtfsy_detail_bottom_total_layout.setVisibility(View.GONE);
					}
				}
				if (send_layout_record!=null){
					send_layout_record.setVisibility(View.GONE);
				}
			}
		});
		// 从相册选择图片
				mtfsy_reply_bottom_gallery.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						try {
							mtfsy_detail_bottom_total_layout.setVisibility(View.GONE);
							Intent intent = new Intent(act, PhotoListAct.class);
							// The picker reports its choice back as the "filePath" extra, handled
							// under OPERATE_WAY_PHOTO.
							intent.putExtra("sel_goal", 10);
							startActivityForResult(intent, OPERATE_WAY_PHOTO);
						} catch (Exception e) {
							SystemUtil.customerLog(e);
						}
					}
				});
				// 拍照
				mtfsy_reply_bottom_camera.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						try {
							if (TextUtils.isEmpty(camera_cache_path)) {
								camera_cache_path = StringUtil.getSolranoBasePath(act) + "/tmpface.jpg";
							}
							mtfsy_detail_bottom_total_layout.setVisibility(View.GONE);
							Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
							File f = new File(camera_cache_path);
							// Deleting the old capture first makes the existence check in
							// onActivityResult reflect only the new photo.
							if (f.exists()) {
								System.out.println("清除之前的拍照图片...");
								f.delete();
							}
							// With EXTRA_OUTPUT the camera writes the image to this file, so the
							// camera result branch reads camera_cache_path instead of the returned
							// intent.
							intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(f));
							startActivityForResult(intent, OPERATE_WAY_CAMERA);
						} catch (Exception e) {
							SystemUtil.customerLog(e);
						}
					}
				});
		mtfsy_reply_bottom_add_friend.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				try {
					mtfsy_detail_bottom_total_layout.setVisibility(View.GONE);
					Intent intent = new Intent(act, FriendListActivityNew.class);
					act.startActivityForResult(intent, TO_SELECT_FRIENDS);
				} catch (Exception e) {
					SystemUtil.customerLog(e);
				}
			}
		});
		//发送
		btnpost.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				LoginHelper lh = new LoginHelper(context);
				lh.isLogin(1);
				String msg = reply_comment.getText().toString();
				// Sending needs at least one of recording, text or image. Friend ids count only
				// because they were inserted into the text.
				if(TextUtils.isEmpty(recordurl) && TextUtils.isEmpty(msg) && TextUtils.isEmpty(tmpFilePath)){
					Msg.show(context, "请填写回复内容");
					return;						
				}
				SystemUtil.hideInputMethod(SendRefReplyAct.this);
				Intent intent = new Intent();
				intent.putExtra("msg", msg);
				intent.putExtra("rlyid", rlyid);
				// tmpFilePath is always sent, even when empty. recordurl is added only when
				// present, while recordlen is always sent and is 0 when nothing was recorded.
				intent.putExtra("tmpFilePath", tmpFilePath);
				if(!TextUtils.isEmpty(recordurl)){
					intent.putExtra("recordurl",recordurl);
				}					
				intent.putExtra("recordlen",recordlen);			
				// Hands the reply back to the starting activity and closes this screen.
				act.setResult(RESULT_OK, intent);
				act.finish();
			}
		});
		phone_ace_imgbt_face_id.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				try {
					// Switching to emoji hides the keyboard, and switching back shows it for
					// reply_comment. The recording panel is hidden either way.
					if (faceOrKeyboad == 1) {
						phone_ace_gv_endit_pic_id.setVisibility(View.VISIBLE);
						SystemUtil.hideInputMethod(act);
						faceOrKeyboad = 2;
					} else {
						phone_ace_gv_endit_pic_id.setVisibility(View.GONE);
						SystemUtil.showInputMethod(act, reply_comment);
						faceOrKeyboad = 1;
					}
					if (send_layout_record!=null){
						send_layout_record.setVisibility(View.GONE);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
		phone_ace_gv_endit_pic_id.setOnItemClickListener(new AdapterView.OnItemClickListener() { 
	        public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
	        	 // 表情数量判断
	            try{
            	if(null!=parent){
            		if(parent.getAdapter()!=null){
            			ExpressionAdapter adp = (ExpressionAdapter)parent.getAdapter();
            			String mexpressionAssetsImg = adp.getItem(position);
            			// The delete tile sends a DEL key down to the text field, removing one
            			// character before the cursor.
            			if(DELETE_BTN_TAG.equals(mexpressionAssetsImg)){              			
            				keyPressed(KeyEvent.KEYCODE_DEL);
            				return;
            			}
            				if(reply_comment!=null){
            			        String editstr = reply_comment.getText().toString();
            			        int insertcout = mexpressionAssetsImg.length();
            			        // Uses the asset name's length as the size of the insert. With a
            			        // 10-character name, text of 246 characters is refused and text of
            			        // 245 is allowed.
            			        if(editstr!=null && editstr.length()>=(256 - insertcout)){
            			        	Msg.show(act, "很抱歉，您的输入超过了最大字数256");
            			        	return;
            			        }
            				}
            		}	            		
            	}
	            }catch (Exception e) {
	                e.printStackTrace();
	            }	           	          
	            try{
		            // Grid position maps straight to the emoji index, because initFaces adds the
		            // assets in array order with the delete tile last.
		            SpannableString png = Expressions.replaceFaceImg(act,position);
			  		if(reply_comment!=null && png!=null){
			  		  Expressions.insertFaceToEditText(reply_comment, png);
			  		}
	            }catch (Exception e) {
	                e.printStackTrace();
	            }
	        } 
        }); 
		
		reply_comment.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Tapping the text field leaves emoji mode, restores the face icon and hides the
				// grid, so the next face-button click opens the grid again.
				if (faceOrKeyboad == 2) {
					faceOrKeyboad = 1;
					phone_ace_imgbt_face_id.setImageResource(R.drawable.click_ico_comment_face);
					phone_ace_gv_endit_pic_id.setVisibility(View.GONE);
				}
				if (send_layout_record!=null){
					send_layout_record.setVisibility(View.GONE);
				}
			}
		});
	}

	@Override
	protected void initData() {
		super.initData();
		// recordlen starts at 0, so the "has recording" marker begins hidden.
		if(recordlen<=0){
			ace_post_imgbt_record_ishave_id.setVisibility(View.GONE);
		}
		// Caps the field's height at 4000 pixels.
		reply_comment.setMaxHeight(4000);
		initFaces();
	}
	/**
	 * Builds the grid items as every asset name in array order, followed by DELETE_BTN_TAG. Item i
	 * is therefore expressionAssetsImgs[i] for every i below the array length.
	 */
	public void initFaces() {
		List<String> items_left = new ArrayList<String>();
		for (int i=0;i<Expressions.expressionAssetsImgs.length;i++) {
			items_left.add(Expressions.expressionAssetsImgs[i]);
		}
		//添加最后的删除按钮
		items_left.add(DELETE_BTN_TAG);
		ExpressionAdapter adp = new ExpressionAdapter(act, items_left);
		phone_ace_gv_endit_pic_id.setAdapter(adp);
		// A fully transparent selector removes the grid's press highlight.
		phone_ace_gv_endit_pic_id.setSelector(new ColorDrawable(0));
	}
	/**
	 * Only an ACTION_DOWN event is built and passed to onKeyDown, which is enough for the field to
	 * apply the key.
	 */
	private void keyPressed(int keyCode) {
		try{
		 if(null!=reply_comment){
	            KeyEvent event = new KeyEvent(KeyEvent.ACTION_DOWN, keyCode); 
	        	reply_comment.onKeyDown(keyCode, event);
	        }
		}catch (Exception e) {
            e.printStackTrace();
        }
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		System.out.println("resultCode      "+resultCode);
		// Cancelled or failed results are ignored, so a cancelled pick leaves tmpFilePath as it
		// was.
		if (resultCode == RESULT_OK) {
			System.out.println("requestCode      "+requestCode);
			try {
				// Ids are appended to the end of the existing text with no separator, or become
				// the whole text when the field is empty.
				if (requestCode == TO_SELECT_FRIENDS && data != null) {
					String uids = data.getStringExtra("userids");
					if (!TextUtils.isEmpty(uids) && reply_comment != null) {
						String msg = reply_comment.getText().toString();
						if (!TextUtils.isEmpty(msg)){
							msg += uids;
						}else{
							msg = uids;
						}
						reply_comment.setText(msg);
						SystemUtil.setGuangbiaoLast(reply_comment);
					}
				} else if (requestCode == OPERATE_WAY_PHOTO && data != null) {
					// When the file exists, the preview is shown and the method returns. Every
					// other outcome falls through to the "image lost" toast.
					tmpFilePath = data.getStringExtra("filePath");
					if (!TextUtils.isEmpty(tmpFilePath)) {
						File uploadFile = new File(tmpFilePath);
						if (uploadFile.exists()) {
							showUploadView(tmpFilePath, uploadFile.length());
							return;
						}
					}
					Msg.show(act, "很抱歉，您选择的图片已经丢失，请重新选择");
				} else if (requestCode == OPERATE_WAY_CAMERA) {
					if(!TextUtils.isEmpty(camera_cache_path)){
						tmpFilePath = camera_cache_path;
						File uploadFile = new File(tmpFilePath);
						if (uploadFile.exists()) {
							showUploadView(tmpFilePath, uploadFile.length());
						} else {
							Msg.show(this, "拍照失败,请重试！");
						}
					}
				}
			} catch (Exception e) {
				SystemUtil.customerLog(e);
			}
		}
	}
	/**
	 * Shows the preview area for the chosen image, with its name and the progress bar reset to 0
	 * of 100.
	 */
	public void showUploadView(String filePath, long size) {
		try {
			System.out.println("显示选择相片");
			ly_upload_res.setVisibility(View.VISIBLE);
			upload_img_delete_id.setVisibility(View.VISIBLE);
			upload_name.setText(Util.getFileNameByHttpUrl(filePath));
			upload_progress_bar_id.setMax(100);
			upload_progress_bar_id.setProgress(0);
			// Size text appears only up to 512000 bytes. For example, 400000 is formatted and
			// shown, while 600000 leaves the text blank.
			if (size <= max_upload_size) {
				upload_size.setText(SystemUtil.FormatFilesize(size));
			} else {
				upload_size.setText("");
			}
			// loadImageSync decodes on the calling thread, which is the UI thread here. A null
			// bitmap leaves the icon unchanged.
			Bitmap bitmap = ImageLoader.getInstance().loadImageSync(filePath);
			if (bitmap != null) {
				upload_img_icon.setImageBitmap(bitmap);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}	
}
