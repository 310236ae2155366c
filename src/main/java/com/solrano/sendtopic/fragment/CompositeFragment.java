/*
 * Runs a post editor screen where the user writes a title and body, attaches pictures and files,
 * inserts emoticons, records one voice clip and links one recorded video with its preview image.
 * Attachments live in resList, whose last entry is always an empty bean that the grid shows as an
 * add button; inserts go before it and counts subtract it. Results from the camera, gallery, file
 * picker and video recorder come back through onActivityResult or through default shared
 * preferences read in onResume. saveCheck then copies the text, the list and the separate voice
 * and video beans into the article, and save forwards that to the listener.
 */
package com.solrano.sendtopic.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.SpannableString;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.valberen.recorder.FFmpegPreViewActivity;
import com.valberen.recorder.FFmpegRecorderActivity;
import com.solrano.sendtopic.PhotoListAct;
import com.solrano.sendtopic.R;
import com.solrano.sendtopic.adapter.AdjunctAdpter;
import com.solrano.sendtopic.bean.CAPP;
import com.solrano.sendtopic.bean.CFileM;
import com.solrano.sendtopic.bean.TopicAttachmentBean;
import com.solrano.sendtopic.db.ado.ArticleAdo;
import com.solrano.sendtopic.fragment.dialog.CustomDialogFragment;
import com.solrano.sendtopic.fragment.dialog.SelectLinkDialogFragment;
import com.solrano.sendtopic.fragment.dialog.SelectPicDialogFragment;
import com.solrano.sendtopic.util.EditTextUtil;
import com.solrano.sendtopic.util.Expressions;
import com.solrano.sendtopic.util.RecordHelper;
import com.solrano.sendtopic.util.SystemUtil;
import com.solrano.sendtopic.util.Util;
import com.solrano.sendtopic.view.CircleProgressBar;
import com.solrano.sendtopic.view.CustomRelativeLayout;
import com.solrano.sendtopic.view.ToastUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CompositeFragment extends BaseFragment implements OnClickListener {

	/**
	 * Request codes used with startActivityForResult and matched in onActivityResult; the
	 * multi-select code comes from the gallery option in showSelectDialog, the camera code from
	 * click_carmer and the camera button.
	 */
	public static final int REQUEST_CODE_IMAGE = 1;
	public static final int REQUEST_CODE_CARMER = 2;
	public static final int REQUEST_CODE_ADD_RES = 3;
	public static final int REQUEST_CODE_SWITCH_TYPE = 7;
	public static final int REQUEST_CODE_DEL_PIC = 8;
	public static final int REQUEST_CODE_ADD_RES_multi = 9;

	EditText et_title, et_content;
	ImageButton btn_carmer, btn_photo, btn_face, btn_add_res, btn_input;
	FrameLayout ly_res_show;
	TextView tv_res_number;
	GridView gridView_res, gridView_face;
	AdjunctAdpter adjunctAdpter;
	/**
	 * When true, initData loads the article's existing attachments the same way it does for
	 * opt_intent 6.
	 */
	public boolean edittopicexists = false;

	/**
	 * Picture and file attachments shown in gridView_res, shared by reference with AdjunctAdpter;
	 * the final empty bean is the add button, so real items are always inserted at size() - 1.
	 */
	List<TopicAttachmentBean> resList = new ArrayList<TopicAttachmentBean>();
	public final int ADJUNCT_TYPE_PIC = 3;

	/**
	 * Folder for camera output; each shot gets a new random .jpg name under it.
	 */
	public String savepath = Environment.getExternalStorageDirectory().getPath() + "/" + "solrano/sqlt/.cache";
	/**
	 * Path handed to the camera app, kept until the camera result arrives; the finally block of
	 * that result branch sets it back to null so a later result cannot reuse an old path.
	 */
	String fileName_photo = null;

	/**
	 * Receives keyboard show and hide events from the layout listener and add or delete requests
	 * from the adapter, which gets this handler in initData.
	 */
	private Handler handler = new MyHandler();

	SelectPicDialogFragment picDialogFragment;

	SelectLinkDialogFragment linkDialogFragment;
	ImageButton ace_post_imgbt_link_id;
	private View ace_post_imgbt_record_layout_id;
	private View ace_post_imgbt_vedio_layout_id;
	ImageButton ace_post_imgbt_record_id;
	ImageButton ace_post_imgbt_vedio_id;
	/**
	 * Message codes for MyHandler; the three INPUT values come from the keyboard listener, ADD_PIC
	 * and ADJUNCT_DELETE from the attachment adapter.
	 */
	public static final int INPUT_HINDE = 0x1;
	public static final int INPUT_SHOW = 0x2;
	public static final int INPUT_IGNORE = 0x3;
	public static final int ADD_PIC = 0xb;
	public static final int ADJUNCT_DELETE = 0xa;
	/**
	 * Link types put into the "typeid" extra of the broadcast sent by startlinkactivity, one per
	 * option in the link dialog.
	 */
	public static final int INSERT_LINK_FROM_TOPIC = 0x1;// 从话题讨论插入链接
	public static final int INSERT_LINK_TO_TOPIC_FROM_ID = 0x2;// 从话题id插入
	public static final int INSERT_LINK_FROM_FROUM = 0x3;// 从论坛插入链接
	public static final int INSERT_LINK_TO_KONGJIAN_FROM_ID = 0x4;// 从空间插入
	public static final int INSERT_LINK_FROM_FRIEND = 0x5;// 从好友插入链接
	RecordHelper recordHelper;
	ImageButton send_start_record;
	ImageButton send_start_play_record;
	Button send_restart_record;
	TextView send_record_tishi;
	View send_layout_record;
	TextView voice_tv_tips_time;
	CircleProgressBar voice_play_progressbar;
	TextView voice_play_all_time;
	ImageView voice_img_act_left;
	ImageView voice_img_act_right;
	/**
	 * Path of the latest voice recording as returned by RecordHelper.stop; playback only starts
	 * when it is non-empty, and the re-record dialog deletes this file.
	 */
	public String recordurl;
	public int recordlen;
	/**
	 * The single voice attachment; kept apart from resList and appended to the article by
	 * saveCheck.
	 */
	TopicAttachmentBean recrodbean;
	/**
	 * Marker views made visible when a voice clip or a video exists; the video marker's visibility
	 * also decides whether the video button records or previews.
	 */
	View ishadrecord;// 是否录音
	View ishadvedio;// 是否录像

	/**
	 * Video and its preview image are held apart from resList and each is added to the article on
	 * save if present.
	 */
	private TopicAttachmentBean vediobean;// 录制好的视频
	private TopicAttachmentBean vedioPreviewbean;// 视频预览图片

	/**
	 * Flags read by initView: voice allowed shows the recorder at once, and no-attachments hides
	 * the attachment layout and the input button.
	 */
	public boolean isshowvoice;// 帖子允许语音
	public boolean isnores;// 帖子不带附件

	/**
	 * For a topic whose subjecttype is 3, hides the attachment layout and the voice button;
	 * onResume calls it after judgeIsHaveVedio so it wins over the show calls made there.
	 * Exceptions are swallowed.
	 */
	private void hideExtrasForVedioTopic() {
		try {
			if (article != null && article.topicBean != null) {
				if (article.topicBean.subjecttype == 3) {
					hideRESLayout(0);
					showVoiceRecord(false);
				}
			}
		} catch (Exception e) {
		}
	}

	/**
	 * Toggle the voice and video buttons between VISIBLE and GONE; GONE removes them from layout
	 * rather than just hiding them.
	 */
	private void showVoiceRecord(boolean isShow) {
		if (isShow) {
			ace_post_imgbt_record_layout_id.setVisibility(View.VISIBLE);
		} else {
			ace_post_imgbt_record_layout_id.setVisibility(View.GONE);
		}
	}

	private void showVedioRecord(boolean isShow) {
		if (isShow) {
			ace_post_imgbt_vedio_layout_id.setVisibility(View.VISIBLE);
		} else {
			ace_post_imgbt_vedio_layout_id.setVisibility(View.GONE);
		}
	}

	/**
	 * Looks up every widget and wires click listeners; initData and initEvent use these fields, so
	 * this must run after onCreateView and before them.
	 */
	public void initView() {
		et_title = (EditText) view.findViewById(R.id.post_edit_title_content_id);
		et_content = (EditText) view.findViewById(R.id.ace_post_edit_content_id);

		ace_post_imgbt_link_id = (ImageButton) view.findViewById(R.id.ace_post_imgbt_link_id);
		// The link button is only offered when the hosting activity was started with the "issqlt"
		// extra set to true.
		boolean issqlt = getActivity().getIntent().getBooleanExtra("issqlt", false);
		if (issqlt) {
			ace_post_imgbt_link_id.setVisibility(View.VISIBLE);
		} else {
			ace_post_imgbt_link_id.setVisibility(View.GONE);
		}
		ace_post_imgbt_link_id.setOnClickListener(this);
		btn_carmer = (ImageButton) view.findViewById(R.id.ace_post_imgbt_camera_id);
		btn_photo = (ImageButton) view.findViewById(R.id.ace_post_imgbt_pic_id);
		btn_carmer.setOnClickListener(this);
		btn_photo.setOnClickListener(this);
		btn_add_res = (ImageButton) view.findViewById(R.id.ace_post_imgbt_atte_id);
		btn_add_res.setOnClickListener(this);
		btn_face = (ImageButton) view.findViewById(R.id.ace_post_imgbt_face_id);
		btn_face.setOnClickListener(this);
		btn_input = (ImageButton) view.findViewById(R.id.ace_post_imgbt_akeyboard_id);
		btn_input.setOnClickListener(this);
		ace_post_imgbt_record_layout_id = view.findViewById(R.id.ace_post_imgbt_record_layout_id);
		ace_post_imgbt_record_id = (ImageButton) view.findViewById(R.id.ace_post_imgbt_record_id);
		ace_post_imgbt_vedio_layout_id = view.findViewById(R.id.ace_post_imgbt_vedio_layout_id);
		ace_post_imgbt_vedio_id = (ImageButton) view.findViewById(R.id.ace_post_imgbt_vedio_id);
		ace_post_imgbt_record_id.setOnClickListener(this);
		ace_post_imgbt_vedio_id.setOnClickListener(this);

		ly_res_show = (FrameLayout) view.findViewById(R.id.ly_res_show);

		// 录音文件
		ishadrecord = view.findViewById(R.id.ace_post_imgbt_record_ishave_id);
		// 视频录制
		ishadvedio = view.findViewById(R.id.ace_post_imgbt_vedio_ishave_id);

		// 录音布局
		send_layout_record = view.findViewById(R.id.send_layout_record);
		send_start_record = (ImageButton) view.findViewById(R.id.voice_img_btn_recording);
		send_record_tishi = (TextView) view.findViewById(R.id.voice_tv_operation_tips);
		voice_tv_tips_time = (TextView) view.findViewById(R.id.voice_tv_tips_time);
		send_restart_record = (Button) view.findViewById(R.id.voice_btn_rerecord);
		send_start_play_record = (ImageButton) view.findViewById(R.id.voice_img_btn_startplay);
		voice_img_act_left = (ImageView) view.findViewById(R.id.voice_img_act_left);
		voice_img_act_right = (ImageView) view.findViewById(R.id.voice_img_act_right);
		voice_play_all_time = (TextView) view.findViewById(R.id.voice_play_all_time);
		voice_play_progressbar = (CircleProgressBar) view.findViewById(R.id.voice_play_progressbar);

		gridView_face = (GridView) view.findViewById(R.id.gridview_face);
		gridView_res = (GridView) view.findViewById(R.id.gridview_res);

		// Hides the picture layout, then showView_RES repeats that and also hides the camera
		// button, so the camera is reached only through the select dialog.
		hideRESLayout(R.id.id_pic_layout);
		tv_res_number = (TextView) view.findViewById(R.id.ace_post_text_att_number_id);
		tv_res_number.setVisibility(View.GONE);
		showView_RES();
		// Either flag removes the whole attachment section and the input button; the banwu case is
		// also excluded from showing the voice recorder below.
		if (isnores) {
			hideRESLayout(0);
			this.btn_input.setVisibility(View.GONE);
		}
		if (isBanwuTopic) {
			hideRESLayout(0);
			this.btn_input.setVisibility(View.GONE);
		}

		// With voice allowed the record panel opens at once and the media recorder is prepared so
		// a press can record immediately.
		if (isshowvoice) {
			if (!isBanwuTopic) {
				send_layout_record.setVisibility(View.VISIBLE);
				RecordHelper.creatRecordHeper(getActivity()).initMediaRecorder();
			}
		}

	}

	public CompositeFragment() {
		super();

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
	}

	@Override
	public void onDestroy() {
		System.out.println("CompositeFragment    onDestroy------ ");
		super.onDestroy();
	}

	@Override
	public void onPause() {

		super.onPause();
	}

	/**
	 * Inflates the layout into the shared view field that all lookups in this class read from.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.ace_post_composite_d, container, false);
		return view;
	}

	/**
	 * Hides the picture layout and the camera button.
	 */
	public void showView_RES() {
		hideRESLayout(R.id.id_pic_layout);
		btn_carmer.setVisibility(View.GONE);
	}

	/**
	 * Both helpers quietly do nothing when the id does not resolve to a view in this layout.
	 */
	public void showRESLayout(int id) {
		RelativeLayout layout = (RelativeLayout) view.findViewById(id);
		if (layout != null) {
			layout.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * 隐藏相应的布局，传入0时隐藏附件布局
	 */
	public void hideRESLayout(int id) {
		RelativeLayout layout = null;
		// Zero is a shortcut for the attachment section layout id_res_layout.
		if (id == 0) {
			layout = (RelativeLayout) view.findViewById(R.id.id_res_layout);
		} else {
			layout = (RelativeLayout) view.findViewById(id);
		}
		if (layout != null) {
			layout.setVisibility(View.GONE);
		}
	}

	/**
	 * Sorts any existing attachments into the grid list or the voice, video and preview slots,
	 * fills the text fields, builds both grids and starts listening for keyboard changes.
	 */
	@Override
	public void initData() {
		recordHelper = RecordHelper.creatRecordHeper(getActivity());
		// Existing attachments are loaded only when opt_intent is 6 or edittopicexists is true;
		// otherwise resList starts empty and only gets the add-button entry.
		if (opt_intent == 6 || edittopicexists) {
			if (article != null && article.adjunctMap != null) {
				for (TopicAttachmentBean bean : article.adjunctMap.values()) {
					System.out.println("\u662f\u5426\u5f55\u97f3" + bean.isrecord);
					// Sorting rules, checked in order: isshow 3 goes to the grid; isrecord above 0
					// with a width or height is the video; isrecord above 0 alone is the voice
					// clip; a width or height alone is the video preview; anything else goes to
					// the grid. If several beans match a slot, the last one iterated wins.
					if (bean.isshow == 3) {
						resList.add(bean);
					} else {
						if (bean.isrecord > 0 && (bean.vediowidth > 0 || bean.vedioheight > 0)) {
							System.out.println("\u6709\u89c6\u9891");
							vediobean = bean;
						} else if (bean.isrecord > 0) {
							System.out.println("\u6709\u5f55\u97f3");
							recrodbean = bean;
						} else if (bean.vediowidth > 0 || bean.vedioheight > 0) {
							vedioPreviewbean = bean;
						} else {
							resList.add(bean);
						}
					}
				}
			}
		}

		// Emoticon codes in the stored content are turned back into images by
		// EditTextUtil.parseFaceImage before the text is shown.
		et_title.setText(article.topicBean.title);
		SpannableString ss = EditTextUtil.parseFaceImage(activity, article.topicBean.content);
		et_content.setText(ss);
		System.out.println("initdata resList size: " + resList.size());

		if (recrodbean != null) {
			ishadrecord.setVisibility(View.VISIBLE);
		}
		if (vediobean != null) {
			ishadvedio.setVisibility(View.VISIBLE);
		}

		// The face grid is built here but left GONE until the face button opens it.
		addexpression();

		// The grid is opened only when real attachments were loaded; this runs before the
		// add-button entry is appended, so an empty list stays closed.
		if (resList.size() > 0) {
			showRES(gridView_res);
		}
		// 末尾的空项用作添加按钮
		resList.add(new TopicAttachmentBean());
		// The adapter works on the same resList instance, so later inserts here only need
		// notifyDataSetChanged to show.
		adjunctAdpter = new AdjunctAdpter(activity, CompositeFragment.this, resList, handler);
		gridView_res.setAdapter(adjunctAdpter);
		// Count shown is list size minus the add-button entry; e.g. two loaded pictures plus the
		// add entry give size 3 and a badge of "2".
		setTextsize(tv_res_number, resList);

		CustomRelativeLayout customRelativeLayout = (CustomRelativeLayout) view.findViewById(R.id.ly_input_layout);
		customRelativeLayout.setOnKeyboardChangeListener(new CustomRelativeLayout.KeyboardChangeListener() {

			@Override
			public void onKeyboardChange(int w, int h, int oldw, int oldh) {
				// A taller layout than before is reported as keyboard hidden, a shorter one as
				// shown, and an unchanged height as ignore; e.g. h 1200 after oldh 700 sends
				// INPUT_HINDE.
				int what = INPUT_SHOW;
				if (h > oldh) {
					what = INPUT_HINDE;
				} else if (h == oldh) {
					what = INPUT_IGNORE;
				}

				Log.e("---", "input-->h: " + h + "  oldh:" + oldh + "   what:" + what);
				handler.sendEmptyMessage(what);
			}
		});
	}

	/**
	 * Builds one map per image in Expressions.expressionImgs under the key "image" and binds it
	 * through SimpleAdapter to the id_face view, so a grid position equals the index into that
	 * array.
	 */
	public void addexpression() {
		gridView_face.setVisibility(View.GONE);
		// 生成动态数组，加入数据
		List<Map<String, Object>> listItems = new ArrayList<Map<String, Object>>();
		for (int i = 0; i < Expressions.expressionImgs.length; i++) {
			Map<String, Object> listItem = new HashMap<String, Object>();
			listItem.put("image", Expressions.expressionImgs[i]);
			listItems.add(listItem);
		}
		System.out.println("  Expressions.expressionImgs.length   "
				+ Expressions.expressionImgs.length);

		// 生成适配器，数组===》ImageItem 动态数组和GridItem对应的ImageView
		SimpleAdapter simperAdapter = new SimpleAdapter(activity, listItems, R.layout.face_expression, new String[] { "image" }, new int[] { R.id.id_face });

		// 添加并且显示
		gridView_face.setAdapter(simperAdapter);
		// 点击时背景透明
		gridView_face.setSelector(new ColorDrawable(Color.TRANSPARENT));

	}

	/**
	 * Wires playback, press-and-hold recording, the re-record button and emoticon insertion.
	 */
	@Override
	public void initEvent() {
		// 播放
		send_start_play_record.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Playing needs a finished recording; before one exists recordurl is null and the
				// tap is ignored.
				if (!TextUtils.isEmpty(recordurl)) {
					recordHelper.startPlay(recordurl, send_start_play_record, send_record_tishi, voice_play_progressbar);
				}
			}
		});
		// Recording starts on ACTION_DOWN and ends on ACTION_UP; returning true consumes every
		// event so the UP is delivered to this listener.
		send_start_record.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				try {
					if (event.getAction() == android.view.MotionEvent.ACTION_DOWN) {
						// The time label is handed to RecordHelper before start so it can update
						// the label while recording.
						recordHelper.setTvTime(voice_tv_tips_time);// 设置显示时间的控件
						recordHelper.start();
						System.out.println("\u6309\u4e0b");
						send_start_record.setBackgroundResource(R.drawable.public_sqlt_vioce_btn_bg_foc);
						send_record_tishi.setText("\u677e\u5f00\u7ed3\u675f\u5f55\u97f3");
					}
					if (event.getAction() == android.view.MotionEvent.ACTION_UP) {

						// stop returns the file path; getRecordTime then decides the outcome, with
						// -1 showing one message and any other value of 0 or below showing another
						// and leaving the record button in place.
						recordurl = recordHelper.stop();
						send_start_record.setBackgroundResource(R.drawable.public_sqlt_vioce_btn_bg_nor);
						if (recordHelper.getRecordTime() <= 0) {
							if (recordHelper.getRecordTime() == -1) {
								voice_tv_tips_time.setText("\u5f53\u524d\u5f55\u97f3\u63a7\u4ef6\u4e0d\u53ef\u7528");
							} else {
								voice_tv_tips_time.setText("\u5f55\u97f3\u65f6\u95f4\u8fc7\u77ed");
								send_record_tishi.setText("\u957f\u6309\u5f00\u59cb\u5f55\u97f3");
							}
						} else {
							send_start_record.setVisibility(View.INVISIBLE);
							send_record_tishi.setText("\u70b9\u51fb\u64ad\u653e");
							voice_tv_tips_time.setVisibility(View.GONE);
							send_start_play_record.setVisibility(View.VISIBLE);
							send_restart_record.setVisibility(View.VISIBLE);
							voice_play_all_time.setVisibility(View.VISIBLE);
							// Lengths up to 60 are shown as seconds, e.g. 45 gives 45''; longer
							// ones are split, e.g. 75 gives 75/60 = 1 and 75%60 = 15, shown as
							// 1'15''.
							if (recordHelper.getRecordTime() <= 60)
								voice_play_all_time.setText(recordHelper.getRecordTime() + "''");
							else
								voice_play_all_time.setText(recordHelper.getRecordTime() / 60 + "'" + (recordHelper.getRecordTime() % 60) + "''");
							voice_img_act_left.setVisibility(View.GONE);
							voice_img_act_right.setVisibility(View.GONE);
							// Builds the voice attachment from the file on disk; isrecord holds
							// the clip length, which is how initData later tells a voice clip
							// apart when the draft is reopened.
							recrodbean = new TopicAttachmentBean();
							File file = new File(recordurl);
							recrodbean.title = "";
							recrodbean.localurl = recordurl;
							recrodbean.filesize = file.length();
							recrodbean.exfiletype = Util.getFiletypeByUrl(recrodbean.localurl);
							recrodbean.addtime = new Date().getTime();
							recrodbean.isrecord = recordHelper.getRecordTime();
							ishadrecord.setVisibility(View.VISIBLE);
							// Once a voice clip exists the video button is hidden; the re-record
							// confirmation shows it again.
							showVedioRecord(false);
							System.out.println("\u62ac\u8d77");
						}

					}
				} catch (Throwable e) {
				}
				return true;
			}
		});
		send_restart_record.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				showCustomDialog();
			}
		});
		// Appends the emoticon for the tapped position at the end of the body text, not at the
		// cursor.
		gridView_face.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View itemView, int position, long itemId) {
				System.out.println("face   pos:  " + position);
				SpannableString spannableString = EditTextUtil.replaceFaceImg(activity, position);
				et_content.append(spannableString);
				System.out.println(et_content.getText().toString());
			}
		});
	}

	@Override
	public void onClick(View v) {
		// Hides the soft keyboard for every click before dispatching on the view id.
		SystemUtil.hideInputMethod(activity);
		System.out.println("click....................");
		int id = v.getId();
		if (id == R.id.ace_post_imgbt_link_id) {
			showLinkDialog();// 加入链接
		} else if (id == R.id.ace_post_imgbt_akeyboard_id) {
			showSelectDialog();
		} else if (id == R.id.ace_post_imgbt_record_id) {// 录音
			// The voice button toggles the record panel; opening it prepares a fresh recorder and
			// closes the attachment panel.
			if (this.send_layout_record.getVisibility() == View.GONE) {
				RecordHelper.creatRecordHeper(getActivity()).initMediaRecorder();
				ly_res_show.setVisibility(View.GONE);
				send_layout_record.setVisibility(View.VISIBLE);
			} else {
				send_layout_record.setVisibility(View.GONE);
			}

		} else if (id == R.id.ace_post_imgbt_vedio_id) {
			try {
				// The video marker's visibility decides the action: GONE starts the recorder
				// activity, otherwise the recorded file is previewed if it still exists, with the
				// preview image path added when one is known.
				if (this.ishadvedio.getVisibility() == View.GONE) {// 去录制

					Intent it = new Intent(getActivity(), FFmpegRecorderActivity.class);
					startActivity(it);
				} else {// 已录制了视频去预览
					if (vediobean != null) {
						if (!TextUtils.isEmpty(vediobean.localurl)) {
							if (new File(vediobean.localurl).exists()) {
								Intent it = new Intent(getActivity(), FFmpegPreViewActivity.class);
								it.putExtra("vedio_path", vediobean.localurl);
								if (vedioPreviewbean != null) {
									if (!TextUtils.isEmpty(vedioPreviewbean.localurl)) {
										it.putExtra("vedio_preveiw_path", vedioPreviewbean.localurl);
									}
								}
								startActivity(it);
							}
						}

					}

				}

			} catch (Exception e) {
				e.printStackTrace();
			}
		} else if (id == R.id.ace_post_imgbt_camera_id) {
			try {
				Intent intentc = new Intent("android.media.action.IMAGE_CAPTURE");
				// Same steps as click_carmer: a fresh random file name, removal of any file
				// already at that path, then the camera intent with EXTRA_OUTPUT so the full image
				// is written there.
				fileName_photo = savepath + "/" + Util.getRandNumStr() + ".jpg";
				File file = new File(fileName_photo);
				if (file.exists()) {
					System.out.println("\u6e05\u9664\u4e4b\u524d\u7684\u62cd\u7167\u56fe\u7247...");
					file.delete();
				}
				intentc.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(file));

				startActivityForResult(intentc, REQUEST_CODE_CARMER);

			} catch (Exception e) {
				e.printStackTrace();
			}
			reset_BtnBg();

		} else {
			try {
				Object o = v.getTag();
				System.out.println("-----------" + o);
				// The tag works as an open flag: null means the button's panel is closed, so all
				// buttons are reset first, this one is marked and its icon switches to the
				// keyboard image; a second tap closes the panel and brings the keyboard back.
				if (o == null) {
					reset_BtnBg();
					v.setTag(true);
					ImageButton test = (ImageButton) v;
					test.setImageResource(R.drawable.click_ico_comment_keyboard);
					if (id == R.id.ace_post_imgbt_pic_id) {
					} else if (id == R.id.ace_post_imgbt_atte_id) {
						// A size of 1 means only the add-button entry exists, so the add dialog
						// opens instead of an empty grid.
						if (resList.size() == 1) {
							showSelectDialog();
						} else {
							showRES(gridView_res);
						}
					} else if (id == R.id.ace_post_imgbt_face_id) {
						showRES(gridView_face);
					}
				} else {
					reset_BtnBg();
					hideRES();
					SystemUtil.showInputMethod(activity);
				}
			} catch (Exception e) {

			}

		}
	}

	/**
	 * Rebuilds the article from the editor: trimmed title and content, then the attachment set is
	 * cleared and refilled from resList plus the voice, video and preview beans. Always returns
	 * true.
	 */
	@Override
	public boolean saveCheck(boolean isCheck) {
		article.topicBean.title = et_title.getText().toString().trim();
		article.topicBean.content = et_content.getText().toString().trim();
		article.clearAdjunct();
		System.out.println("resList.size:" + resList.size());
		for (TopicAttachmentBean bean : resList) {
			// Grid entries are added only when localurl is non-empty, which leaves out the
			// add-button entry as long as its localurl is unset.
			if (!TextUtils.isEmpty(bean.localurl)) {
				article.add(bean);
			}
		}
		if (recrodbean != null) {
			article.add(recrodbean);
		}
		if (vediobean != null) {
			article.add(vediobean);
		}
		if (vedioPreviewbean != null) {
			article.add(vedioPreviewbean);
		}
		System.out.println("\u4fdd\u5b58\u666e\u901a\u5e16\u5b50");
		System.out.println("article.adjunctList.size:" + article.adjunctList.size());
		System.out.println("article.adjunctList.size:" + article.adjunctList.size());
		return true;
	}

	@Override
	public boolean save() {
		// Writes the editor state into the article first so the listener receives the current text
		// and attachments.
		if (saveCheck(false)) {
			fragmentListiner.doSave(article);

			return true;
		}
		return false;
	}

	/**
	 * Handles results from the gallery, camera and file picker, then shows the video button only
	 * when the adapter reports more than one item. A cancelled result just resets button icons if
	 * the panel is closed.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		Log.v(TAG, "onActivityResult............article.....resultCode:" + resultCode + "---requestCode:" + requestCode);
		if (resultCode == Activity.RESULT_OK) {
			if (requestCode == REQUEST_CODE_IMAGE) {

				// The "num" extra is only logged; the chosen files are read from the CAPP upload
				// list and map instead.
				int num = data.getIntExtra("num", 0);
				System.out.println("onActivityResult............" + num);

				// The grid is rebuilt from scratch: cleared, add entry restored, then each upload
				// entry inserted before it; entries missing from the map or without a path are
				// skipped.
				resList.clear();
				resList.add(new TopicAttachmentBean());
				for (String filename : CAPP.uploadfileList) {
					CFileM file = CAPP.uploadfileMap.get(filename);
					if (file == null || TextUtils.isEmpty(file.filepathandName)) {
						System.out.println(" selct  path: is null");
						continue;
					}
					TopicAttachmentBean bean = new TopicAttachmentBean();
					bean.title = "";

					bean.localurl = file.filepathandName;
					bean.filesize = file.size;
					bean.exfiletype = Util.getFiletypeByUrl(bean.localurl);
					bean.addtime = new Date().getTime();
					bean.isshow = 3;
					resList.add(resList.size() - 1, bean);
					// Registered in adjunctMap keyed by path, the same key the delete handler and
					// the duplicate check in the file branch use.
					article.adjunctMap.put(bean.localurl, bean);
					System.out.println(" selct  path:" + bean.localurl);
				}
				adjunctAdpter.notifyDataSetChanged();
				showRES(gridView_res);
				setTextsize(tv_res_number, resList);

			} else if (requestCode == REQUEST_CODE_CARMER) {
				System.out
						.println("------------------------camera---");
				try {
					// The camera path must be set and the file must exist; a missing file adds
					// nothing, a missing path shows a toast.
					if (!TextUtils.isEmpty(fileName_photo)) {
						File file = new File(fileName_photo);
						if (file.exists()) {
							TopicAttachmentBean bean = new TopicAttachmentBean();
							bean.title = "";
							bean.localurl = fileName_photo;
							bean.filesize = file.length();
							bean.exfiletype = Util.getFiletypeByUrl(bean.localurl);
							bean.addtime = new Date().getTime();
							bean.isshow = 3;
							Log.e(TAG, "article.topicBean.cid   " + article.topicBean.cid);
							if (article.topicBean.cid == 1) {
								System.out.println("res =======");
								showRES(gridView_res);
								resList.add(resList.size() - 1, bean);
								adjunctAdpter.notifyDataSetChanged();

								setTextsize(tv_res_number, resList);
							} else {
								System.out.println("pic =======");
								showRES(gridView_res);
								resList.add(resList.size() - 1, bean);
								adjunctAdpter.notifyDataSetChanged();

								setTextsize(tv_res_number, resList);
							}
							// Adds the photo to the shared CAPP upload list as well, so a later
							// gallery result, which rebuilds the grid from that list, keeps it.
							CFileM newFilem = new CFileM();
							newFilem.prevpath = "";
							newFilem.filepathandName = bean.localurl;
							newFilem.size = bean.filesize;
							CAPP.addUploadList(newFilem);
						}

					} else {
						ToastUtil.showToast(activity, R.string.tips_take_photo_null);
					}
				} catch (Exception e) {
					e.printStackTrace();
				} finally {
					fileName_photo = null;
				}

			} else if (requestCode == REQUEST_CODE_ADD_RES) {
				showRES(gridView_res);
				String name = data.getStringExtra("name");
				String url = data.getStringExtra("url");
				long size = data.getLongExtra("size", 0);

				// An empty or missing name adds nothing, though the grid has already been opened
				// above.
				if (name == null || "".equals(name)) {
				} else {
					// A path already present in adjunctMap is reported as already added instead of
					// being inserted twice.
					TopicAttachmentBean b = article.adjunctMap.get(url);
					if (b != null) {
						ToastUtil.showToast(activity, R.string.tips_res_added);
					} else {
						TopicAttachmentBean bean = new TopicAttachmentBean();
						bean.title = "";
						bean.localurl = url;
						bean.filesize = size;
						bean.exfiletype = Util.getFiletypeByUrl(bean.localurl);
						bean.addtime = new Date().getTime();
						resList.add(resList.size() - 1, bean);
						article.adjunctMap.put(url, bean);
						adjunctAdpter.notifyDataSetChanged();

						System.out.println("\u6dfb\u52a0\u4e00\u9644\u4ef6\uff1a" + bean.localurl);
					}
					setTextsize(tv_res_number, resList);
				}
			} else if (requestCode == REQUEST_CODE_ADD_RES_multi) {
				int num = data.getIntExtra("num", 0);
				System.out.println("onActivityResult............" + num);
				// Same rebuild as the first branch, but these beans keep the default isshow and
				// are not put into adjunctMap.
				resList.clear();
				resList.add(new TopicAttachmentBean());
				for (String filename : CAPP.uploadfileList) {
					CFileM file = CAPP.uploadfileMap.get(filename);
					if (file == null || TextUtils.isEmpty(file.filepathandName)) {
						continue;
					}
					TopicAttachmentBean bean = new TopicAttachmentBean();
					bean.title = "";
					bean.localurl = file.filepathandName;
					bean.filesize = file.size;
					bean.exfiletype = Util.getFiletypeByUrl(bean.localurl);
					bean.addtime = new Date().getTime();
					resList.add(resList.size() - 1, bean);

					System.out.println("\u6dfb\u52a0\u4e00\u9644\u4ef6\uff1a" + bean.localurl);

				}
				adjunctAdpter.notifyDataSetChanged();
				showRES(gridView_res);
				setTextsize(tv_res_number, resList);
			}

			// Pictures and a video exclude each other here: any real grid item hides the video
			// button, an empty grid shows it again.
			if (adjunctAdpter != null && adjunctAdpter.getCount() > 1) {
				showVedioRecord(false);
			} else {
				showVedioRecord(true);
			}

		} else {
			Log.v(TAG, "======no  select=========================");
			// On cancel the button icons are reset only when the attachment panel is already
			// closed.
			if (ly_res_show.getVisibility() == View.GONE) {
				reset_BtnBg();
			}
		}
	}

	/**
	 * Subtracts one for the add-button entry; a list holding only that entry gives 0 and hides the
	 * label, e.g. size 4 shows "3".
	 */
	private void setTextsize(TextView tv, List list) {
		int size = list.size() - 1;
		if (size <= 0) {
			tv.setText("0");
			tv.setVisibility(View.GONE);
		} else {
			tv.setText(size + "");
			tv.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		Log.e("frament", "  onConfigurationChanged  ");
		// Both orientations request portrait, so a rotation to landscape is turned back to
		// portrait.
		if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
			Log.i("info", "onConfigurationChanged  landscape");
			activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		} else if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
			Log.i("info", "onConfigurationChanged  portrait");
			activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		}
		super.onConfigurationChanged(newConfig);
	}

	/**
	 * Makes the given grid the only visible panel: hides both grids and the record panel, then
	 * shows the one passed in inside the container.
	 */
	public void showRES(GridView view) {
		ly_res_show.setVisibility(View.VISIBLE);
		gridView_face.setVisibility(View.GONE);
		gridView_res.setVisibility(View.GONE);
		send_layout_record.setVisibility(View.GONE);
		view.setVisibility(View.VISIBLE);
	}

	/**
	 * Closes the container and the record panel together.
	 */
	public void hideRES() {
		System.out.println("\u9690\u85cf  hideRES");
		send_layout_record.setVisibility(View.GONE);
		ly_res_show.setVisibility(View.GONE);
	}

	/**
	 * Clears every toggle tag and restores the default icons so no button is left marked as open.
	 */
	public void reset_BtnBg() {
		btn_carmer.setTag(null);
		btn_add_res.setTag(null);
		btn_photo.setTag(null);
		btn_face.setTag(null);
		btn_carmer.setImageResource(R.drawable.click_ico_comment_camera);
		btn_add_res.setImageResource(R.drawable.click_ico_comment_pic);
		btn_photo.setImageResource(R.drawable.click_ico_comment_pic);
		btn_face.setImageResource(R.drawable.click_ico_comment_face);
	}

	/**
	 * Runs on the looper the handler was bound to when the fragment was built; dispatches adapter
	 * and keyboard messages.
	 */
	public class MyHandler extends Handler {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (msg.what == ADD_PIC) {
				showSelectDialog();
			} else if (msg.what == INPUT_HINDE) {
				System.out.println("INPUT_HINDE ");

			} else if (msg.what == INPUT_SHOW) {
				System.out.println("INPUT_SHOW ");
				// The keyboard appearing closes any open panel and resets the toggle icons; the
				// hide message only logs.
				hideRES();
				reset_BtnBg();
			} else if (msg.what == ADJUNCT_DELETE) {
				try {
					String name = (String) msg.obj;
					Log.v(TAG, "delete:  " + name);
					// msg.obj must be the attachment's path, the key used in adjunctMap and the
					// CAPP upload list; the draft is then saved to the database so the removal
					// persists.
					article.adjunctMap.remove(name);
					ArticleAdo ado = new ArticleAdo(getActivity());
					ado.updateDraft(article);
					CAPP.removeUploadList(name);
					setTextsize(tv_res_number, resList);
					if (adjunctAdpter != null && adjunctAdpter.getCount() > 1) {
						showVedioRecord(false);
					} else {
						showVedioRecord(true);
					}

				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}

	}

	/**
	 * Shows the add dialog with two options, camera and gallery; each dismisses and clears the
	 * dialog before acting.
	 */
	void showSelectDialog() {
		View.OnClickListener carmerListen = new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (picDialogFragment != null) {
					picDialogFragment.dismiss();
					picDialogFragment = null;
				}

				click_carmer();
			}
		};
		View.OnClickListener selPicListen = new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				if (picDialogFragment != null) {
					picDialogFragment.dismiss();
					picDialogFragment = null;
				}
				// The gallery result comes back under REQUEST_CODE_ADD_RES_multi and rebuilds the
				// grid from the CAPP upload list.
				Intent it = new Intent(activity, PhotoListAct.class);
				startActivityForResult(it, REQUEST_CODE_ADD_RES_multi);
			}
		};
		FragmentManager fragmentManager = activity.getSupportFragmentManager();
		picDialogFragment = new SelectPicDialogFragment().setOpt(carmerListen, selPicListen);
		FragmentTransaction transaction = fragmentManager.beginTransaction();
		transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
		picDialogFragment.show(transaction, Sel_Dialog);
	}

	/**
	 * Fragment manager tags for the two selection dialogs.
	 */
	final String Sel_Dialog = "SelectPicDialogFragment";
	final String Link_Dialog = "SelectLinkDialogFragment";

	/**
	 * Shows the link dialog; each of its five options dismisses it and then broadcasts the
	 * matching INSERT_LINK type.
	 */
	void showLinkDialog() {
		View.OnClickListener topicFromScListen = new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (linkDialogFragment != null) {
					linkDialogFragment.dismiss();
					linkDialogFragment = null;
				}
				startlinkactivity(INSERT_LINK_FROM_TOPIC);
			}
		};
		View.OnClickListener friendListen = new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (linkDialogFragment != null) {
					linkDialogFragment.dismiss();
					linkDialogFragment = null;
				}
				startlinkactivity(INSERT_LINK_FROM_FRIEND);
			}
		};
		View.OnClickListener froumListen = new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (linkDialogFragment != null) {
					linkDialogFragment.dismiss();
					linkDialogFragment = null;
				}
				startlinkactivity(INSERT_LINK_FROM_FROUM);
			}
		};
		View.OnClickListener linkToTopicfromIdListen = new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (linkDialogFragment != null) {
					linkDialogFragment.dismiss();
					linkDialogFragment = null;
				}
				startlinkactivity(INSERT_LINK_TO_TOPIC_FROM_ID);
			}
		};
		View.OnClickListener linktokongjianfromidListen = new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (linkDialogFragment != null) {
					linkDialogFragment.dismiss();
					linkDialogFragment = null;
				}
				startlinkactivity(INSERT_LINK_TO_KONGJIAN_FROM_ID);
			}
		};
		FragmentManager fragmentManager = activity.getSupportFragmentManager();
		linkDialogFragment = new SelectLinkDialogFragment().setOpt(topicFromScListen, friendListen, froumListen, linkToTopicfromIdListen, linktokongjianfromidListen);
		FragmentTransaction transaction = fragmentManager.beginTransaction();
		transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
		linkDialogFragment.show(transaction, Link_Dialog);
	}

	/**
	 * Sends a "ChildCallMain" broadcast carrying the link type and this app's package name under
	 * "appsign"; nothing here waits for a reply.
	 */
	private void startlinkactivity(int typeid) {
		String Pkname = getActivity().getPackageName();
		System.out.println("\u53d1\u9001\u5e7f\u64ad,\u6807\u5fd7\u4e3a" + Pkname);
		String broadcastIntent = "ChildCallMain";
		Intent intent = new Intent(broadcastIntent);
		intent.putExtra("typeid", typeid);
		intent.putExtra("appsign", Pkname);
		getActivity().sendBroadcast(intent);
		System.out.println("\u53d1\u9001\u5e7f\u64ad");
	}

	/**
	 * 打开相机
	 */
	public void click_carmer() {

		// Deleting an existing file first means the camera writes to an empty path, so the exists
		// check in the result branch only passes for a new photo.
		try {
			Intent intentc = new Intent("android.media.action.IMAGE_CAPTURE");
			fileName_photo = savepath + "/" + Util.getRandNumStr() + ".jpg";
			File file = new File(fileName_photo);
			if (file.exists()) {
				System.out.println("\u6e05\u9664\u4e4b\u524d\u7684\u62cd\u7167\u56fe\u7247...");
				file.delete();
			}
			intentc.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(file));

			startActivityForResult(intentc, REQUEST_CODE_CARMER);

		} catch (Exception e) {
			e.printStackTrace();
		}
		reset_BtnBg();
	}

	/**
	 * Appends any text left under the "LINK_TO_INSTER" preference to the body, then resets that
	 * preference to empty so the same text is inserted only once.
	 */
	@Override
	public void onResume() {
		super.onResume();
		String contenttemp = et_content.getText().toString();
		String insert = PreferenceManager.getDefaultSharedPreferences(getActivity()).getString("LINK_TO_INSTER", "");
		contenttemp = contenttemp + insert;
		et_content.append(insert);
		PreferenceManager.getDefaultSharedPreferences(getActivity()).edit().putString("LINK_TO_INSTER", "").commit();
		// judgeIsHaveVedio must run before hideExtrasForVedioTopic, since the latter hides again
		// what the former may show.
		judgeIsHaveVedio();
		hideExtrasForVedioTopic();
	}

	/**
	 * Takes in a video result left in default shared preferences and clears those keys in finally,
	 * so each result is read only once. A held video whose file is gone is dropped along with its
	 * preview first.
	 */
	private void judgeIsHaveVedio() {
		try {

			if (vediobean == null || TextUtils.isEmpty(vediobean.localurl) || !new File(vediobean.localurl).exists()) {
				ishadvedio.setVisibility(View.GONE);
				vediobean = null;
				vedioPreviewbean = null;
			}
			String vedioPath = PreferenceManager.getDefaultSharedPreferences(getActivity()).getString("vedio_path", "");
			// Without a usable new video path, the attachment layout and voice button are shown
			// and the method returns; finally still clears the keys.
			if (TextUtils.isEmpty(vedioPath) || !new File(vedioPath).exists()) {
				showRESLayout(R.id.id_res_layout);
				showVoiceRecord(true);
				return;
			}
			// Missing width, height or length read as 0; the length goes into isrecord, and
			// together with a width or height this is what initData uses to recognise the video
			// when the draft is reopened.
			int w = PreferenceManager.getDefaultSharedPreferences(getActivity()).getInt("vedio_width", 0);
			int h = PreferenceManager.getDefaultSharedPreferences(getActivity()).getInt("vedio_height", 0);
			int time = PreferenceManager.getDefaultSharedPreferences(getActivity()).getInt("vedio_play_time", 0);
			vediobean = new TopicAttachmentBean();
			File file = new File(vedioPath);
			vediobean.title = "";
			vediobean.localurl = vedioPath;
			vediobean.filesize = file.length();
			vediobean.exfiletype = Util.getFiletypeByUrl(vediobean.localurl);
			vediobean.addtime = new Date().getTime();
			vediobean.isrecord = time;
			vediobean.vediowidth = w;
			vediobean.vedioheight = h;
			// The marker becomes visible even if no preview image follows, so the video button
			// will now open the preview activity.
			ishadvedio.setVisibility(View.VISIBLE);

			// The preview image is optional; without it the method returns early and the
			// attachment layout and voice button stay as they were.
			String previewPath = PreferenceManager.getDefaultSharedPreferences(getActivity()).getString("vedio_preveiw_path", "");
			if (TextUtils.isEmpty(previewPath) || !new File(previewPath).exists()) {
				return;
			}
			vedioPreviewbean = new TopicAttachmentBean();
			file = new File(previewPath);
			vedioPreviewbean.title = "";
			vedioPreviewbean.localurl = previewPath;
			vedioPreviewbean.filesize = file.length();
			vedioPreviewbean.exfiletype = Util.getFiletypeByUrl(vedioPreviewbean.localurl);
			vedioPreviewbean.addtime = new Date().getTime();
			vedioPreviewbean.isrecord = 0;
			vedioPreviewbean.vediowidth = w;
			vedioPreviewbean.vedioheight = h;

			// With both video and preview present, attachments and voice are hidden.
			hideRESLayout(0);
			showVoiceRecord(false);

		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			// Runs on every path, including the early returns and any exception, so stale values
			// are never read twice.
			Context ct = getActivity();
			PreferenceManager.getDefaultSharedPreferences(ct).edit().putString("vedio_path", "").commit();
			PreferenceManager.getDefaultSharedPreferences(ct).edit().putString("vedio_preveiw_path", "").commit();
			PreferenceManager.getDefaultSharedPreferences(ct).edit().putInt("vedio_width", 0).commit();
			PreferenceManager.getDefaultSharedPreferences(ct).edit().putInt("vedio_height", 0).commit();
			PreferenceManager.getDefaultSharedPreferences(ct).edit().putInt("vedio_play_time", 0).commit();
		}

	}

	/**
	 * The re-record confirmation dialog, also cleared by its yes handler.
	 */
	CustomDialogFragment dialogFragment;

	/**
	 * Dismisses the given dialog if there is one; the no handler calls this without clearing the
	 * field.
	 */
	public void close(DialogFragment dialogFragment) {
		if (dialogFragment != null) {
			dialogFragment.dismiss();
		}
	}

	/**
	 * Asks before discarding the voice clip; confirming restores the record panel to its start
	 * state, stops playback, deletes the file and clears the voice data.
	 */
	void showCustomDialog() {
		OnClickListener no = new OnClickListener() {

			@Override
			public void onClick(View v) {
				try {
					close(dialogFragment);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		};
		OnClickListener yes = new OnClickListener() {

			@Override
			public void onClick(View v) {
				// The dialog is closed before the UI reset so a failure further down still leaves
				// it dismissed.
				try {
					close(dialogFragment);
					dialogFragment = null;

					send_start_record.setVisibility(View.VISIBLE);
					send_record_tishi.setText("\u957f\u6309\u5f00\u59cb\u5f55\u97f3");
					recordHelper.stopPlay();
					voice_tv_tips_time.setVisibility(View.GONE);
					send_start_play_record.setImageResource(R.drawable.public_sqlt_vioce_icon_play);
					send_start_play_record.setVisibility(View.GONE);
					send_restart_record.setVisibility(View.GONE);
					voice_play_all_time.setVisibility(View.GONE);
					voice_img_act_left.setVisibility(View.VISIBLE);
					voice_img_act_right.setVisibility(View.VISIBLE);
					voice_play_progressbar.setVisibility(View.GONE);
					ishadrecord.setVisibility(View.GONE);
					// Deleting the recording file has its own try so a failure there does not stop
					// the fields from being cleared below.
					try {
						File f = new File(recordurl);
						f.delete();
					} catch (Exception e) {
						e.printStackTrace();
					}
					recordurl = null;
					recrodbean = null;
					// With the voice clip gone the video option becomes available again, matching
					// the hide done after recording.
					showVedioRecord(true);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		};
		String content = "\u662f\u5426\u91cd\u5f55";
		FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
		dialogFragment = new CustomDialogFragment().setOpt(yes, no, getString(R.string.tip_quit_yes), getString(R.string.tip_quit_no), content);
		FragmentTransaction transaction = fragmentManager.beginTransaction();
		transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
		dialogFragment.show(transaction, "dialog");
	}

}
