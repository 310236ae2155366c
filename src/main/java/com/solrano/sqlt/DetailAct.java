/*
 * Shows one forum topic with its replies and lets the user reply with text, a gallery picture, a
 * camera shot or a voice recording, and run topic actions such as copy, share, favorite, award and
 * moderation. onCreate finds the views, wires the listeners and calls read(), which fetches the
 * topic through DetailTask. showTopicContent then picks a BaseDetail subclass by topic type,
 * stores it in the static detail field and attaches the reply-menu callbacks to it. Replies
 * composed on other screens come back through onActivityResult. A reply with attachments goes
 * through sendMsgWithImg, the upload callback uCallback and the main-thread handler, which builds
 * replycontentsb and finally calls detail.sendReply. onDestroy resets the static state so the next
 * topic starts from nothing.
 */
package com.solrano.sqlt;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.ClipboardManager;
import android.text.SpannableString;
import android.text.TextUtils;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solrano.common.user.UserBean;
import com.solrano.lexunbbs.bean.FloorBean;
import com.solrano.lexunbbs.bean.ForumBean;
import com.solrano.lexunbbs.bean.TopicBean;
import com.solrano.lexunbbs.bean.TopicContentBean;
import com.solrano.lexunbbs.bean.TopicFileBean;
import com.solrano.lexunbbs.bean.TopicRlyBean;
import com.solrano.lexunbbs.jsonbean.BaseJsonBean;
import com.solrano.lexunbbs.jsonbean.TopicJsonBean;
import com.solrano.lexunbbs.jsonbean.TopicRlyJsonBean;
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
import com.solrano.sqlt.adapter.ReplyAdapter;
import com.solrano.sqlt.adapter.ReplyFloorAdapter;
import com.solrano.sqlt.bean.ScrollImageViewItemBean;
import com.solrano.sqlt.bean.TotalTopicBean;
import com.solrano.sqlt.detail.BaseDetail;
import com.solrano.sqlt.detail.GeneralTopic;
import com.solrano.sqlt.detail.PictureTopic;
import com.solrano.sqlt.detail.SoftTopic;
import com.solrano.sqlt.detail.TK;
import com.solrano.sqlt.detail.VedioTopic;
import com.solrano.sqlt.detail.VoteTopic;
import com.solrano.sqlt.task.AddFavTask;
import com.solrano.sqlt.task.DeleteRlyTask;
import com.solrano.sqlt.task.DetailTask;
import com.solrano.sqlt.task.RawadTopicTask;
import com.solrano.sqlt.task.SetRlyGoodTask;
import com.solrano.sqlt.task.ShareAppTask;
import com.solrano.sqlt.task.ShowHideFloorTask;
import com.solrano.sqlt.util.DetailHelper;
import com.solrano.sqlt.util.Msg;
import com.solrano.sqlt.util.SystemUtil;
import com.solrano.sqlt.view.DialogBoxRaward;
import com.solrano.forum.pecial.widget.OnScrollScrollView;
import com.solrano.sqlt.view.ReplyControlerPopupWindow;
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

public class DetailAct extends BaseActivity {

    /**
     * Byte threshold for compressing a picture before upload: 1024 * 500 = 512000 bytes.
     * sendMsgWithImg compresses only picture files larger than this and uploads smaller ones
     * unchanged.
     */
    private final int max_upload_size = 1024 * 500;
    /**
     * Size bound handed to MyImageUtil.compressImageFromFile. sendMsgWithImg passes it as the last
     * argument and a quarter of it, 2000 / 4 = 500, as the argument before.
     */
    private final int max_img_single_size = 2000;

    /**
     * Set each time a file is queued for upload and subtracted from the current time in uCallback,
     * so the logged duration counts from the last file queued.
     */
    private long uploadStartTime = 0;
    /**
     * Request codes for startActivityForResult. onActivityResult dispatches on these together with
     * the literal codes 100, 101, 102 and 104.
     */
    public final static int OPERATE_WAY_CAMERA = 1114;
    public final static int OPERATE_WAY_PHOTO = 1115;
    public final static int BZMANAGE_REQUEST = 666;
    /**
     * Compared with the result code, not the request code. A child that returns this result makes
     * onActivityResult finish this screen, whatever request started it.
     */
    public static final int EDIT_SC_TOPIC_INTENT = 789;

    private final String manage_url = "http://f5.board.example/edit.aspx?id=";
    /**
     * Static, so it can be reached without an instance and stays set beyond a single layout pass.
     * showTopicContent replaces it on each successful load and onDestroy sets it back to null.
     * Many listeners read it, so after onDestroy they find null.
     */
    public static BaseDetail detail;

    public static long loadTime = 0;
    public static long parseContentTime = 0;
    public static long parseReplyTime = 0;
    public static long loadCdataTime = 0;
    public static long loadRdataTime = 0;
    public static long loadHeadTime = 0;
    public static long loadContentTime = 0;
    public static long loadAplyTime = 0;

    /**
     * Target file for camera shots. initData sets it when headtitle exists, and the camera
     * listener sets it on first use if it is still empty. Being static, it keeps its value across
     * instances.
     */
    public static String camera_cache_path = "";
    private LinearLayout ace_detail_layout; // 帖子详情的总layout
    public View mtfsy_detail_bottom_total_layout;
    /**
     * Text of a quoted reply that comes back from the reply screen under request 100. The handler
     * appends it after the uploaded attachment markup, and initUpaloadData clears it.
     */
    private String messge = "";
    /**
     * Picture path that comes back with a quoted reply. If it names an existing file, or a
     * recording came back, onActivityResult takes the upload route instead of sending text only.
     */
    private String tmpFilePath = "";
    private String newpath = "";
    /**
     * Voice file path that comes back with a quoted reply. After a recording file has uploaded,
     * the handler replaces it with the uploaded address before sendReply receives it.
     */
    private String recordurl = "";
    private int recordlen;
    /**
     * Id of the reply being quoted, read from the reply screen's result and passed to sendReply.
     */
    long refid = 0;
    /**
     * Floors from the first up to the tapped one, collected by the popup's reply action.
     * onActivityResult passes this list to sendReply when the quoted reply comes back.
     */
    public List<FloorBean> floorList;
    /**
     * TK kind that showTopicContent picks from the topic type. As an int field it starts at 0, and
     * type 1 leaves it unchanged.
     */
    private int tk;
    private boolean islogin;
    private boolean isFromAct = false;
    private boolean isFromHuati = false;
    private boolean isLoadingMore = false;
    private Handler loadMoreHandler = new Handler();

    public OnScrollScrollView mainlayout;
    private View phone_ace_more_menu_one;
    private View phone_ace_more_menu_two;
    private View phone_ace_more_menu_third;
    private View phone_ace_more_menu_share;
    private View phone_ace_more_menu_share_upper_lines;
    private View community_ace_btn_share_new_type_id;
    private View phone_ace_more_menu_layout_id;
    private View phone_ace_more_menu_copy;
    public View mtfsy_reply_bottom_camera;
    private View phone_ace_more_menu_tj;
    private View phone_ace_more_menu_banwu_manage_total_layout;
    private View phone_ace_more_menu_banwu_manage;
    public View mtfsy_reply_bottom_gallery;
    public View mtfsy_reply_bottom_add_friend;
    private View ace_post_imgbt_akeyboard_id;
    private View phone_ace_btn_refresh_id;
    private View phone_act_head_imbtn_more_id;
    private ImageView phone_ace_btn_refresh_img_id;
    private View community_detail_comment_total_layout;
    private View community_ace_btn_location_type_layout_id;
    private TextView community_ace_btn_location_type_id;
    private ImageView phone_ace_img_floor_host_id;
    private ImageView phone_ace_img_reverse_order_id;
    private ImageView phone_ace_img_collect_note_id;
    private TextView phone_ace_text_floor_host_id;
    private TextView phone_ace_text_reverse_order_id;
    private TextView phone_ace_text_collect_note_id;
    private String forumName;
    private int topicid;
    private int currentBid;
    private int currenCid;
    /**
     * Last floor of the reply whose menu was opened most recently. When the best-answer screen
     * returns under request 102, its gamevalue is updated.
     */
    public FloorBean editfloor;
    /**
     * Collects the markup of each uploaded file in order. sendMsgWithImg creates it fresh for each
     * upload batch, and the handler reads it when all files are done.
     */
    public StringBuilder replycontentsb;
    /**
     * Static pair set when a best answer is chosen. initialScore is the floor's gamevalue before
     * the award and scoreText is that row's score label. Both are used when request 102 returns
     * and are reset in onDestroy.
     */
    public static long initialScore;
    public static TextView scoreText;
    private View mtfsy_reply_bottom_record; // 录音

    public View send_layout_record; // 整个录音块

    // 录制提示
    TextView send_record_tishi;
    ImageButton send_start_play_record;
    ImageView ace_post_imgbt_ishadrecord_id;
    // 重新录制
    public Button send_restart_record;
    ImageButton send_start_record;
    ImageView ace_post_imgbt_ishad_record_id;

    // 赏粉
    private View ace_post_shangfen;
    private View ace_post_fen;

    private TextView id_ks_fen;
    private TextView id_ks_people_num;
    private View id_btn_ks;

    /**
     * Created in onCreate through RecordHelper.creatRecordHeper. onDestroy calls the same factory
     * method to stop playback.
     */
    RecordHelper recordHelper;

    // 录制时间
    TextView voice_tv_tips_time;
    // 声波
    ImageView voice_img_act_left;
    ImageView voice_img_act_right;
    // 录制总时间
    TextView voice_play_all_time;
    CircleProgressBar voice_play_progressbar;

    /**
     * These values double as the uploadstate codes that uCallback compares against. A state of 2
     * or 7 therefore becomes a message with the same value.
     */
    public final static int MSG_UPLOAD_SUCCESS = 2;
    public final static int MSG_UPLOAD_FAIL = 3;
    public final static int MSG_UPLOAD_ING = 5;
    public final static int MSG_UPLOAD_SUCCESS_ALL = 7;
    /**
     * Uploader for the current reply's attachments. sendMsgWithImg creates it, and initUpaloadData
     * stops and releases it.
     */
    private CSolranoUpLoad cSolranoUpLoad;
    /**
     * Popup of the reply-row menu opened most recently. Its action callbacks reach it through this
     * field to dismiss it.
     */
    private ReplyControlerPopupWindow replyControlerPopupWindow;

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    /**
     * Order matters here. setContentView must come before initView looks up views, and initLogin
     * runs before lh.isLogin() is read. initEvent attaches listeners to the views initView found.
     * initData comes last and calls read(), which needs the topicid that initView took from the
     * intent. simplenum and startOncreateTime are set before super.onCreate runs.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        simplenum = 1;
        startOncreateTime = System.currentTimeMillis();
        super.onCreate(savedInstanceState);
        setContentView(R.layout.phone_ace_post_detail_c7);
        recordHelper = RecordHelper.creatRecordHeper(act);
        backkeyExit = false;
        // Starts a cache trim on its own thread, so creation does not wait for it.
        clearImgCaches();
        initLogin();
        islogin = lh.isLogin();
        initView();
        initEvent();
        initData();
    }

    public long startOncreateTime;

    /**
     * Each time the window gains or loses focus, a pass loads the images that are on screen.
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        loadvisvbimg();
    }

    /**
     * Reads topicid and forumName from the intent. topicid falls back to 0, which read() turns
     * into an error view. Then finds every view used later and hides the bottom panel, the
     * moderation item, the forum location button and the share item until data arrives. mainlayout
     * stays hidden until showTopicContent makes it visible.
     */
    @Override
    protected void initView() {
        super.initView();
        Intent intent = getIntent();
        if (intent != null) {
            topicid = intent.getIntExtra("topicid", 0);
            forumName = intent.getStringExtra("forumName");
        }
        System.out.println("Topicid:   " + topicid);
        mtfsy_detail_bottom_total_layout = findViewById(R.id.mtfsy_detail_bottom_total_layout);
        if (mtfsy_detail_bottom_total_layout != null) {
            mtfsy_detail_bottom_total_layout.setVisibility(View.GONE);
        }
        mtfsy_reply_bottom_camera = findViewById(R.id.mtfsy_reply_bottom_camera);
        mtfsy_reply_bottom_gallery = findViewById(R.id.mtfsy_reply_bottom_gallery);
        mtfsy_reply_bottom_add_friend = findViewById(R.id.mtfsy_reply_bottom_add_friend);
        phone_ace_more_menu_banwu_manage_total_layout = findViewById(R.id.phone_ace_more_menu_banwu_manage_total_layout);
        phone_ace_more_menu_banwu_manage = findViewById(R.id.phone_ace_more_menu_banwu_manage);
        if (phone_ace_more_menu_banwu_manage_total_layout != null) {
            phone_ace_more_menu_banwu_manage_total_layout.setVisibility(View.GONE);
        }
        phone_ace_more_menu_tj = findViewById(R.id.phone_ace_more_menu_tj);
        ace_post_imgbt_akeyboard_id = findViewById(R.id.ace_post_imgbt_akeyboard_id);
        phone_ace_btn_refresh_id = findViewById(R.id.phone_ace_btn_refresh_id);
        phone_ace_btn_refresh_img_id = (ImageView) findViewById(R.id.phone_ace_btn_refresh_img_id);
        mainlayout = (OnScrollScrollView) findViewById(R.id.ace_detail);
        mainlayout.setVisibility(View.GONE);
        ace_detail_layout = (LinearLayout) findViewById(R.id.ace_detail_layout);
        phone_ace_more_menu_layout_id = findViewById(R.id.phone_ace_more_menu_layout_id);
        phone_act_head_imbtn_more_id = findViewById(R.id.phone_act_head_imbtn_more_id);
        phone_ace_more_menu_one = findViewById(R.id.phone_ace_more_menu_one);
        phone_ace_more_menu_two = findViewById(R.id.phone_ace_more_menu_two);
        phone_ace_more_menu_third = findViewById(R.id.phone_ace_more_menu_third);
        phone_ace_more_menu_share = findViewById(R.id.phone_ace_more_menu_share);
        community_ace_btn_share_new_type_id = findViewById(R.id.community_ace_btn_share_new_type_id);
        phone_ace_more_menu_share_upper_lines = findViewById(R.id.phone_ace_more_menu_share_upper_lines);
        phone_ace_more_menu_copy = findViewById(R.id.phone_ace_more_menu_copy);
        phone_ace_img_floor_host_id = (ImageView) findViewById(R.id.phone_ace_img_floor_host_id);
        phone_ace_img_reverse_order_id = (ImageView) findViewById(R.id.phone_ace_img_reverse_order_id);
        phone_ace_img_collect_note_id = (ImageView) findViewById(R.id.phone_ace_img_collect_note_id);
        phone_ace_text_floor_host_id = (TextView) findViewById(R.id.phone_ace_text_floor_host_id);
        phone_ace_text_reverse_order_id = (TextView) findViewById(R.id.phone_ace_text_reverse_order_id);
        phone_ace_text_collect_note_id = (TextView) findViewById(R.id.phone_ace_text_collect_note_id);
        community_detail_comment_total_layout = findViewById(R.id.community_detail_comment_total_layout);
        community_ace_btn_location_type_layout_id = findViewById(R.id.community_ace_btn_location_type_layout_id);
        community_ace_btn_location_type_id = (TextView) findViewById(R.id.community_ace_btn_location_type_id);
        community_ace_btn_location_type_layout_id.setVisibility(View.GONE);
        mtfsy_reply_bottom_record = findViewById(R.id.mtfsy_reply_bottom_record); // 录音按钮
        ace_post_imgbt_ishadrecord_id = (ImageView) findViewById(R.id.ace_post_imgbt_ishadrecord_id);

        ace_post_imgbt_ishad_record_id = (ImageView) findViewById(R.id.ace_post_imgbt_ishad_record_id);
        send_layout_record = findViewById(R.id.send_layout_record); // 整个录音块
        send_start_record = (ImageButton) this.findViewById(R.id.voice_img_btn_recording);
        send_record_tishi = (TextView) this.findViewById(R.id.voice_tv_operation_tips); // 录制提示
        voice_tv_tips_time = (TextView) this.findViewById(R.id.voice_tv_tips_time); // 显示录音时间
        send_restart_record = (Button) this.findViewById(R.id.voice_btn_rerecord); // 重新录制
        send_start_play_record = (ImageButton) this.findViewById(R.id.voice_img_btn_startplay); // 开始播放
        voice_img_act_left = (ImageView) this.findViewById(R.id.voice_img_act_left);
        voice_img_act_right = (ImageView) this.findViewById(R.id.voice_img_act_right);

        voice_play_all_time = (TextView) this.findViewById(R.id.voice_play_all_time);
        voice_play_progressbar = (CircleProgressBar) this.findViewById(R.id.voice_play_progressbar);

        phone_ace_more_menu_share.setVisibility(View.GONE);
        phone_ace_more_menu_share_upper_lines.setVisibility(View.GONE);
        // 赏粉
        id_ks_fen = (TextView) findViewById(R.id.id_ks_fen);
        id_ks_people_num = (TextView) findViewById(R.id.id_ks_people_num);
        id_btn_ks = findViewById(R.id.id_btn_ks);
        ace_post_shangfen = findViewById(R.id.ace_post_shangfen);
        ace_post_fen = findViewById(R.id.ace_post_fen);

    }

    /**
     * Switches the icon and label of the floor-host menu item between its two states. The
     * more-menu button passes true when detail.isLouzhu is 0.
     */
    private void setIsLouzhu(boolean islouzhu) {
        if (islouzhu) {
            phone_ace_img_floor_host_id.setImageResource(R.drawable.test_see_others);
            phone_ace_text_floor_host_id.setText("\u53ea\u770b\u697c\u4e3b");
        } else {
            phone_ace_img_floor_host_id.setImageResource(R.drawable.test_cancel_see_author);
            phone_ace_text_floor_host_id.setText("\u53d6\u6d88\u770b\u697c\u4e3b");
        }
    }

    /**
     * Switches the icon and label of the order menu item. The more-menu button passes false when
     * detail.ordertype is 0.
     */
    private void setIsOrder(boolean isorder) {
        if (isorder) {
            phone_ace_img_reverse_order_id.setImageResource(R.drawable.test_normal_order);
            phone_ace_text_reverse_order_id.setText("\u987a\u5e8f\u67e5\u770b");
        } else {
            phone_ace_img_reverse_order_id.setImageResource(R.drawable.test_reverse_order);
            phone_ace_text_reverse_order_id.setText("\u5012\u5e8f\u67e5\u770b");
        }
    }

    /**
     * Reads scroll measurements of the content inside mainlayout. The mainlayout touch listener
     * calls it on every touch event, and any exception is only logged.
     */
    private void judgeScrollViewTopBtm() {
        try {
            if (mainlayout != null && mainlayout.getChildCount() > 0) {
                View contentView = mainlayout.getChildAt(0);
                if (detail != null && detail.rlyCount > detail.defShowRlys && !isLoadingMore) {
                    int contentHeight = contentView.getMeasuredHeight();
                    int scrollY = mainlayout.getScrollY();
                    int mainLayoutHeigh = mainlayout.getHeight();
                }
                int percent = mainlayout.getScrollY();
            }
        } catch (Throwable e) {
            SystemUtil.customerLog(e);
        }
    }

    /**
     * Puts the recording panel back to its start state: record button and wave images shown; play,
     * re-record, total time, progress and the recorded markers hidden. Playback is stopped first.
     */
    public void initRecord() {
        try {
            // The send button gets color state 1 only when the comment box is empty, so typed text
            // keeps its current state.
            if (TextUtils.isEmpty(detail.ace_endit_comment_content_id.getText().toString())) {
                detail.setSendBtnBgColor(1);
            }
            send_start_record.setVisibility(View.VISIBLE);
            // 发送录音按钮提示
            send_record_tishi.setText("\u957f\u6309\u5f00\u59cb\u5f55\u97f3");
            // 停止当前播放
            recordHelper.stopPlay();
            // 录音计时
            voice_tv_tips_time.setVisibility(View.GONE);
            // 播放录音
            send_start_play_record.setImageResource(R.drawable.public_sqlt_vioce_icon_play);
            send_start_play_record.setVisibility(View.GONE);
            // 重录按钮
            send_restart_record.setVisibility(View.GONE);
            // 录音总时间
            voice_play_all_time.setVisibility(View.GONE);
            // 左侧声波
            voice_img_act_left.setVisibility(View.VISIBLE);
            // 右侧声波
            voice_img_act_right.setVisibility(View.VISIBLE);
            // 播放进度
            voice_play_progressbar.setVisibility(View.GONE);
            ace_post_imgbt_ishadrecord_id.setVisibility(View.GONE);
            ace_post_imgbt_ishad_record_id.setVisibility(View.GONE);
            // 删除当前录音文件
            try {
                // If detail.recordurl is already null, new File(null) throws. The inner catch logs
                // it, so the two resets below still run.
                File f = new File(detail.recordurl);
                if (f.exists()) {
                    f.delete();
                }
            } catch (Throwable e) {
                SystemUtil.customerLog(e);
            }
            detail.recordlen = 0;
            detail.recordurl = null;
        } catch (Throwable e) {
            SystemUtil.customerLog(e);
        }
    }

    /**
     * Attaches the listeners for recording, attachments, the more menu and its items, scrolling,
     * refresh and error retry. Each body catches its own exceptions, so a failure in one action
     * does not escape the listener.
     */
    @Override
    protected void initEvent() {
        super.initEvent();
        // 开始播放or结束播放

        send_start_play_record.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // Plays detail.recordurl through RecordHelper, which drives the play button, the
                // prompt and the circular progress bar. Before a recording exists the tap does
                // nothing.
                try {
                    if (!TextUtils.isEmpty(detail.recordurl)) {
                        recordHelper.startPlay(detail.recordurl, send_start_play_record, send_record_tishi, voice_play_progressbar);
                    }
                } catch (Throwable e) {
                    SystemUtil.customerLog(e);
                }
            }
        });

        // 开始录制 or结束录制
        send_start_record.setOnTouchListener(new OnTouchListener() {
            // Recording is press-and-hold. ACTION_DOWN sets the static
            // AnimLinearlayoutNew.ischildmove flag, hands the timer label to RecordHelper and
            // starts recording. ACTION_UP clears the flag, stops, and stores the file path and
            // length in detail. Returning false leaves the event unconsumed.
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                try {
                    if (event.getAction() == MotionEvent.ACTION_DOWN){
                        AnimLinearlayoutNew.ischildmove = true;
                        // 设置时间
                        recordHelper.setTvTime(voice_tv_tips_time);
                        recordHelper.start();
                        System.out.println("\u6309\u4e0b");
                        send_record_tishi.setText("\u677e\u5f00\u7ed3\u675f\u5f55\u97f3");
                    }
                    if (event.getAction() == MotionEvent.ACTION_UP){// 恢复拖动
                        AnimLinearlayoutNew.ischildmove = false;
                        detail.recordurl = recordHelper.stop();
                        detail.recordlen = recordHelper.getRecordTime();
                        // 录音时间过短或者录音不可用
                        if (detail.recordlen <= 0) {
                            // A length of -1 means the recorder could not be used and 0 means the
                            // recording was too short. Both cases keep the panel in recording mode
                            // so the user can press again.
                            if (detail.recordlen == -1) {
                                voice_tv_tips_time.setText("\u5f53\u524d\u5f55\u97f3\u63a7\u4ef6\u4e0d\u53ef\u7528");
                            } else {
                                voice_tv_tips_time.setText("\u5f55\u97f3\u65f6\u95f4\u8fc7\u77ed");
                                send_record_tishi.setText("\u957f\u6309\u5f00\u59cb\u5f55\u97f3");
                            }
                        } else {
                            // A valid recording sets send button state 2 and switches the panel to
                            // play mode: the record button, timer and wave images are hidden, and
                            // play, re-record, total time and the recorded markers are shown.
                            detail.setSendBtnBgColor(2);
                            send_start_record.setVisibility(View.INVISIBLE);
                            send_record_tishi.setText("\u70b9\u51fb\u64ad\u653e");
                            // 计时
                            voice_tv_tips_time.setVisibility(View.GONE);
                            // 播放
                            send_start_play_record.setVisibility(View.VISIBLE);
                            // 重录
                            send_restart_record.setVisibility(View.VISIBLE);
                            // 总时间
                            voice_play_all_time.setVisibility(View.VISIBLE);
                            // Lengths are in seconds. Up to 60 they show as N''. Longer ones show
                            // as minutes' seconds'', so 75 gives 1'15'' and 60 gives 60''.
                            if (detail.recordlen <= 60) {
                                voice_play_all_time.setText(detail.recordlen + "''");
                            } else {
                                voice_play_all_time.setText((detail.recordlen / 60) + "'" + (detail.recordlen % 60) + "''");
                            }
                            // 声音左右跳动
                            voice_img_act_left.setVisibility(View.GONE);
                            voice_img_act_right.setVisibility(View.GONE);
                            ace_post_imgbt_ishadrecord_id.setVisibility(View.VISIBLE);
                            ace_post_imgbt_ishad_record_id.setVisibility(View.VISIBLE);
                        }
                    }
                } catch (Throwable e) {
                    SystemUtil.customerLog(e);
                }
                return false;
            }
        });
        // 重新录制
        send_restart_record.setOnClickListener(new OnClickListener() {

            // Asks for confirmation before initRecord deletes the recording. Cancel only closes
            // the dialog.
            @Override
            public void onClick(View v) {
                final DialogBox dialog = new DialogBox(act, "\u662f\u5426\u91cd\u5f55\uff1f");
                dialog.setListener(new DialogBox.OnDialogBoxButtonClick() {
                    @Override
                    public void onOk() {
                        try {
                            dialog.dialogMiss();
                            initRecord();
                        } catch (Throwable e) {
                            SystemUtil.customerLog(e);
                        }
                    }

                    @Override
                    public void onCancel() {
                        try {
                            dialog.dialogMiss();
                        } catch (Throwable e) {
                            SystemUtil.customerLog(e);
                        }
                    }
                });
            }
        });

        // 图片
        mtfsy_reply_bottom_gallery.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hides the bottom panel and opens PhotoListAct. The chosen file path returns as
                // the filePath extra under OPERATE_WAY_PHOTO.
                try {
                    mtfsy_detail_bottom_total_layout.setVisibility(View.GONE);
                    Intent intent = new Intent(act, PhotoListAct.class);
                    intent.putExtra("sel_goal", 10);
                    startActivityForResult(intent, OPERATE_WAY_PHOTO);
                } catch (Throwable e) {
                    SystemUtil.customerLog(e);
                }
            }
        });

        // 相机
        mtfsy_reply_bottom_camera.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // Any older shot is deleted first. onActivityResult only checks that
                    // camera_cache_path exists, so a stale file could otherwise pass for a new
                    // capture. The camera app is told to write to that file through EXTRA_OUTPUT.
                    if (TextUtils.isEmpty(camera_cache_path)) {
                        camera_cache_path = StringUtil.getSolranoBasePath(act) + "/tmpface.jpg";
                    }
                    mtfsy_detail_bottom_total_layout.setVisibility(View.GONE);
                    Intent data = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    File file = new File(camera_cache_path);
                    if (file.exists()) {
                        System.out.println("\u6e05\u9664\u4e4b\u524d\u7684\u62cd\u7167\u56fe\u7247...");
                        file.delete();
                    }
                    data.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(file));
                    startActivityForResult(data, OPERATE_WAY_CAMERA);
                } catch (Throwable e) {
                    SystemUtil.customerLog(e);
                }
            }
        });

        // 朋友列表
        mtfsy_reply_bottom_add_friend.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The friend list returns under request 104 with a userids string, which
                // onActivityResult appends to the comment box.
                try {
                    mtfsy_detail_bottom_total_layout.setVisibility(View.GONE);
                    Intent intent = new Intent(act, FriendListActivityNew.class);
                    act.startActivityForResult(intent, 104);
                } catch (Throwable e) {
                    SystemUtil.customerLog(e);
                }
            }
        });
        // 复制 199
        phone_ace_more_menu_copy.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // Puts a link markup built from the topic id and title on the clipboard through
                // the older android.text ClipboardManager, confirms, and closes the more menu. The
                // statistics id is sent as given.
                try {
                    StatisticsUtils.getInstance(context).userClickPage(199);
                    String str = "(url=http://f6.board.example/detail.aspx?id=" + detail.topic.id + ")" + detail.topic.title + "(/url)";
                    // 得到剪贴板管理器
                    ClipboardManager cmb = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                    cmb.setText(str);
                    Msg.show(act, "\u5185\u5bb9\u5df2\u7ecf\u590d\u5236\u5230\u60a8\u7684\u526a\u5207\u677f");
                    phone_ace_more_menu_layout_id.setVisibility(View.GONE);
                } catch (Throwable e) {
                    SystemUtil.customerLog(e);
                }
            }

        });

        // 分享 202
        community_ace_btn_share_new_type_id.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // shareTopic runs asynchronously, so the menu is hidden at once without waiting
                // for the share to be built.
                try {
                    StatisticsUtils.getInstance(context).userClickPage(202);
                    shareTopic();
                    phone_ace_more_menu_layout_id.setVisibility(View.INVISIBLE);
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            }
        });

        // 推荐 201
        phone_ace_more_menu_tj.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // Passes the topic title and id to RecommendTopicAct and closes the menu.
                try {
                    StatisticsUtils.getInstance(context).userClickPage(201);
                    Intent intent = new Intent(DetailAct.this, RecommendTopicAct.class);
                    intent.putExtra("title", detail.topic.title);
                    intent.putExtra("topicid", detail.topic.id);
                    phone_ace_more_menu_layout_id.setVisibility(View.INVISIBLE);
                    startActivity(intent);
                } catch (Throwable e) {
                    SystemUtil.customerLog(e);
                }
            }
        });

        // 版务管理 200
        phone_ace_more_menu_banwu_manage.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // Passes the serialized topic and the ismyself flag to BwManageAct. Its result
                // returns under BZMANAGE_REQUEST, where deleoredit decides whether to close the
                // screen or copy topic flags back.
                try {
                    StatisticsUtils.getInstance(context).userClickPage(200);
                    Intent intent = new Intent(DetailAct.this, BwManageAct.class);
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("topic", detail.topic);
                    intent.putExtras(bundle);
                    intent.putExtra("ismyself", detail.ismyself);
                    phone_ace_more_menu_layout_id.setVisibility(View.INVISIBLE);
                    startActivityForResult(intent, BZMANAGE_REQUEST);
                } catch (Throwable e) {
                    SystemUtil.customerLog(e);
                }
            }
        });

        // 录音
        mtfsy_reply_bottom_record.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // Prepares the recorder on every tap, then toggles the recording panel. Opening it
                // also closes the bottom panel and the soft keyboard, so only one panel shows.
                try {
                    recordHelper.initMediaRecorder();
                    if (send_layout_record.getVisibility() == View.VISIBLE) {
                        // 取消录音
                        send_layout_record.setVisibility(View.GONE);
                    } else {
                        mtfsy_detail_bottom_total_layout.setVisibility(View.GONE);
                        send_layout_record.setVisibility(View.VISIBLE);
                        SystemUtil.hideInputMethod(act);
                    }

                } catch (Throwable e) {
                    SystemUtil.customerLog(e);
                }
            }
        });

        ace_post_imgbt_akeyboard_id.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Requires login. Toggles the bottom attachment panel; when it opens, the grid
                // view phone_ace_gv_endit_pic_id is hidden so the two do not stack. The recording
                // panel is closed whichever way the toggle went.
                try {
                    if (detail != null) {
                        if (context != null) {
                            LoginHelper lh = new LoginHelper(context);
                            if (!lh.isLogin(1)) {
                                Msg.show(context, "\u5bf9\u4e0d\u8d77\uff0c\u4f60\u6ca1\u6709\u767b\u5f55\uff0c\u8bf7\u767b\u5f55\u540e\u518d\u64cd\u4f5c");
                                return;
                            }
                        }
                        SystemUtil.hideInputMethod(act);
                        if (mtfsy_detail_bottom_total_layout != null && mtfsy_detail_bottom_total_layout.getVisibility() != View.VISIBLE) {
                            if (detail != null && detail.phone_ace_gv_endit_pic_id != null) {
                                detail.phone_ace_gv_endit_pic_id.setVisibility(View.GONE);
                            }
                            mtfsy_detail_bottom_total_layout.setVisibility(View.VISIBLE);
                        } else if (mtfsy_detail_bottom_total_layout != null) {
                            mtfsy_detail_bottom_total_layout.setVisibility(View.GONE);
                        }

                        if (send_layout_record != null && send_layout_record.getVisibility() == View.VISIBLE) {
                            send_layout_record.setVisibility(View.GONE);
                        }
                    }
                } catch (Throwable e) {
                    SystemUtil.customerLog(e);
                }
            }
        });

        // Loads visible images once scrolling stops rather than on every scroll step.
        mainlayout.setOnscrollStop(new OnScrollScrollView.OnscrollStop() {

            @Override
            public void onScrollStop() {
                System.out.println("\u6ed1\u52a8\u505c\u6b62\u4e86");
                loadvisvbimg();
            }
        }, act);

        mainlayout.setOnTouchListener(new OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // On each press or release in the content this closes the keyboard, the more menu,
                // the grid (only when faceOrKeyboad is 2) and the recording panel. Returning false
                // lets the scroll view keep handling the touch.
                try {
                    if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_DOWN) {
                        if (detail.isKeyBoradOpen) {
                            SystemUtil.hideInputMethod(act);
                            detail.isKeyBoradOpen = false;
                        }
                        if (phone_ace_more_menu_layout_id != null && phone_ace_more_menu_layout_id.getVisibility() == View.VISIBLE) {
                            phone_ace_more_menu_layout_id.setVisibility(View.INVISIBLE);
                        }
                        if (detail.phone_ace_gv_endit_pic_id != null && detail.faceOrKeyboad == 2) {
                            detail.phone_ace_gv_endit_pic_id.setVisibility(View.GONE);
                        }
                        if (send_layout_record != null) {
                            send_layout_record.setVisibility(View.GONE);
                        }
                    }
                    judgeScrollViewTopBtm();
                } catch (Throwable e) {
                    e.printStackTrace();
                }
                return false;

            }
        });

        phone_ace_btn_refresh_id.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // The isRefreshingReply check keeps a second tap from starting another refresh.
                // The spinning icon and loading view are cleared by the listener that detail calls
                // when the refresh finishes.
                try {
                    if (detail != null && !detail.isRefreshingReply) {
                        SystemUtil.startRotateAnim(act, phone_ace_btn_refresh_img_id);
                        detail.setRefreshReplyFinisheListener(new BaseDetail.RefreshReplyFinisheListener() {
                            @Override
                            public void refreshFinishe() {
                                if (phone_ace_btn_refresh_img_id != null) {
                                    hideLoading();
                                    SystemUtil.clearRotateAnim(phone_ace_btn_refresh_img_id);
                                }
                            }
                        });
                        detail.refreshReplyList();
                    }
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            }
        });
        community_ace_btn_location_type_layout_id.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Stores the current forum name, bid and cid through SystemUtil.storeForumInfo,
                // sets the BaseApplication flags, and starts HomeAct with FLAG_ACTIVITY_NEW_TASK.
                try {
                    BaseApplication.IsClickTopicItem = false;
                    ForumBean forumBean = new ForumBean();
                    forumBean.bname = forumName;
                    forumBean.bid = currentBid;
                    forumBean.cid = currenCid;
                    SystemUtil.storeForumInfo(context, forumBean);
                    Intent intent = new Intent(context, HomeAct.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    BaseApplication.isChangeForum = true;
                    context.startActivity(intent);
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            }
        });
        // 只看楼主
        phone_ace_more_menu_one.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Toggles isLouzhu between 0 and 1 while keeping the current ordertype: at 0 it
                // refreshes with 1, at any other value with 0. The menu closes afterwards.
                if (detail != null) {
                    try {
                        if (detail.isLouzhu == 0) {
                            setIsLouzhu(true);
                            detail.refreshReplyList(1, detail.ordertype);
                        } else {
                            setIsLouzhu(false);
                            detail.refreshReplyList(0, detail.ordertype);
                        }
                        phone_ace_more_menu_layout_id.setVisibility(View.INVISIBLE);
                    } catch (Throwable e) {
                        e.printStackTrace();
                    }
                }
            }
        });
        // 顺序查看
        phone_ace_more_menu_two.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Toggles ordertype between 0 and 1 while keeping isLouzhu, and syncs the order
                // item's icon and label.
                if (detail != null) {
                    try {
                        if (detail.ordertype == 0)// 顺序查看
                        {
                            setIsOrder(false);
                            detail.refreshReplyList(detail.isLouzhu, 1);
                        } else {
                            setIsOrder(true);
                            detail.refreshReplyList(detail.isLouzhu, 0);
                        }
                        phone_ace_more_menu_layout_id.setVisibility(View.INVISIBLE);
                    } catch (Throwable e) {
                        e.printStackTrace();
                    }
                }
            }
        });

        // 收藏 198
        phone_ace_more_menu_third.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Requires login, shows a loading dialog and runs AddFavTask. The topic id and
                // title are set only when detail.topic exists. A null result means a network
                // failure, a result other than 1 shows the server message, and 1 swaps the icon.
                // Loading is hidden in every case.
                try {
                    StatisticsUtils.getInstance(context).userClickPage(198);
                    phone_ace_more_menu_layout_id.setVisibility(View.INVISIBLE);
                    LoginHelper lh = initLogin();
                    if (!lh.isLogin(1)) {
                        Msg.show(act, "\u5f88\u62b1\u6b49\uff0c\u60a8\u6ca1\u767b\u9646\uff0c\u8bf7\u767b\u5f55\u540e\u518d\u64cd\u4f5c");
                        return;
                    }
                    showLoading("\u6b63\u5728\u6536\u85cf,\u8bf7\u7a0d\u5019...");
                    // 请求收藏
                    AddFavTask task = new AddFavTask(act);
                    if (detail.topic != null) {
                        task.setParams(topicid, detail.topic.title);
                    }
                    task.setListener(new AddFavTask.AddFavListener() {
                        @Override
                        public void onOver(BaseJsonBean result) {
                            if (result == null) {
                                Msg.show(context, "\u6536\u85cf\u5931\u8d25\uff0c\u8bf7\u68c0\u67e5\u7f51\u7edc");
                            } else if (result.result != 1) {
                                Msg.show(context, result.msg);
                            } else {
                                phone_ace_img_collect_note_id.setImageResource(R.drawable.test_have_collect_note);
                                Msg.show(context, "\u6536\u85cf\u6210\u529f");
                            }
                            hideLoading();
                        }
                    }).exec();
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            }
        });

        setClickErrorLayoutListener(new ClickErrorLayout() {
            @Override
            public void onClick() {
                // Tapping the error view retries the whole load through read().
                try {
                    read();
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            }
        });

        phone_act_head_imbtn_more_id.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closes the keyboard and grid, then shows the moderation item when the topic has
                // canmanage 1 or detail.ismyself is true. After that the menu is toggled. Before
                // it is shown, the two toggle items are synced with the current isLouzhu and
                // ordertype so their labels match.
                try {
                    if (detail != null) {
                        if (detail.isKeyBoradOpen) {
                            SystemUtil.hideInputMethod(act);
                            detail.isKeyBoradOpen = false;
                        }
                        StatisticsUtils.getInstance(context).userClickPage(197);
                        if (detail.phone_ace_gv_endit_pic_id != null && detail.faceOrKeyboad == 2) {
                            detail.phone_ace_gv_endit_pic_id.setVisibility(View.GONE);
                        }

                        if ((detail.topic != null && detail.topic.canmanage == 1) || detail.ismyself) {
                            phone_ace_more_menu_banwu_manage_total_layout.setVisibility(View.VISIBLE);
                        } else {
                            phone_ace_more_menu_banwu_manage_total_layout.setVisibility(View.GONE);
                        }
                        int tag = phone_ace_more_menu_layout_id.getVisibility();
                        if (tag == View.VISIBLE) {
                            phone_ace_more_menu_layout_id.setVisibility(View.INVISIBLE);
                        } else {
                            if (detail == null) {
                                if (!SystemUtil.isNetworkAvilable(context)) {
                                    Msg.show(act, act.getString(R.string.public_text_no_network));
                                }
                            } else {
                                if (detail.isLouzhu == 0) {
                                    setIsLouzhu(true);
                                } else {
                                    setIsLouzhu(false);
                                }
                                if (detail.ordertype == 0)// 顺序查看
                                {
                                    setIsOrder(false);
                                } else {
                                    setIsOrder(true);
                                }
                                phone_ace_more_menu_layout_id.setVisibility(View.VISIBLE);
                            }
                        }
                    }
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Builds a ShareBean from the loaded topic. The target address comes from
     * getShareUrlDiffrentServer plus the topic id, with a sharecode parameter when shareAppId is
     * not empty. Images come from attached image files and then image parts of the content. Text
     * comes from content parts of type 1. ShareHelper receives the bean. Without a loaded topic it
     * only shows a failure message.
     */
    private void shareContext(String shareAppId) {
        if (detail != null && detail.topic != null) {
            ShareBean bean = new ShareBean();
            try {
                String message = "";
                if (TextUtils.isEmpty(shareAppId)) {
                    bean.targetUrl = getShareUrlDiffrentServer() + detail.topic.id;
                } else {
                    bean.targetUrl = getShareUrlDiffrentServer() + detail.topic.id + "&sharecode=" + shareAppId;
                }
                bean.appName = getString(R.string.solrano_sql_app_name);
                bean.title = detail.topic.title;
                ArrayList<String> imglist = new ArrayList<String>();
                if (detail.exlist != null && detail.exlist.size() > 0) {
                    for (TopicFileBean tb : detail.exlist) {
                        if (SystemUtil.isImageExt(tb.fileext)) {
                            imglist.add(tb.prevpath);
                        }
                    }
                }
                if (detail.content != null) {
                    for (TopicContentBean tb : detail.content) {
                        if (tb.partType == 3)
                            imglist.add(tb.img);
                        if (tb.partType == 1) {
                            // Text parts are added while the collected text is under 80
                            // characters, so the last part can overshoot. With parts of 50 and 50
                            // characters the text reaches 100, the next text part stops the loop,
                            // and the cut below leaves 80.
                            if (message.length() < 80) {
                                message += tb.msg;
                            } else {
                                break;
                            }
                        }
                    }
                }
                if (message.length() > 80) {
                    try {
                        message = message.substring(0, 80);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                if (imglist.size() > 0 && !TextUtils.isEmpty(imglist.get(0))) {
                    String url = imglist.get(0);
                    // The thumbnail comes from the first collected image through loadImageSync,
                    // which blocks until it is loaded. If none is made, the launcher icon is used.
                    // 20 is passed to bmpToByteArray as given.
                    bean.bmp = SystemUtil.bmpToByteArray(ImageLoader.getInstance().loadImageSync(url), 20);
                }
                if (bean.bmp == null) {
                    bean.bmp = SystemUtil.bmpToByteArray(BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_launcher), 20);
                }
                bean.text = message;
                // A fixed logo address is appended last, so imageUrl is the first collected image
                // and falls to the logo only when the topic has none.
                imglist.add("http://fcdn.board.example/img/forum_logo_70_70.png");
                bean.imageUrl = imglist.size() > 0 ? imglist.get(0) : "http://fcdn.board.example/img/forum_logo_70_70.png";
                bean.imageUrls = imglist;
                ShareHelper.getInstance(act).AddShare(bean);
            } catch (Exception ex) {
                ex.printStackTrace();
            } catch (Error ex) {
                ex.printStackTrace();
            }
        } else {
            Msg.show(context, "\u8bfb\u53d6\u6570\u636e\u5931\u8d25");
        }
    }

    /**
     * 获取帖子的分享链接（随机选择服务器域名）
     */
    private String getShareUrlDiffrentServer() {
        // Math.random() * 7 truncates to 0 through 6. Values 0 and 1 put no digit between head and
        // tail; 2 to 6 insert that digit. A draw of 0.5 gives 3.5, truncated to 3, so the host
        // gets a 3 after the head.
        String tag_head = "http://f";
        String tag_bottom = ".board.example/detail.php?id=";
        int middleNum = (int) (Math.random() * 7);
        String tag_middle = "";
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

    /**
     * Clears the title, shows the forum button when the intent carried a forumName, and sets
     * camera_cache_path. It then reads the isFromAct and isFromHuati flags that showTopicContent
     * passes to setData, and starts loading. Request 101 runs it again.
     */
    @Override
    protected void initData() {
        super.initData();
        if (headtitle != null) {
            headtitle.setText("");
            if (!TextUtils.isEmpty(forumName)) {
                community_ace_btn_location_type_id.setText(forumName);
                community_ace_btn_location_type_layout_id.setVisibility(View.VISIBLE);
            }
            camera_cache_path = StringUtil.getSolranoBasePath(this) + "/tmpface.jpg";
        }

        isFromAct = getIntent().getBooleanExtra("isFromAct", false);
        isFromHuati = getIntent().getBooleanExtra("isFromHuati", false);
        read();
    }

    /**
     * A null bean only hides loading. Otherwise topicinfo updates the forum name, bid and cid
     * behind the location button. The topic type then picks the award section, the TK kind, the
     * layout and the BaseDetail subclass. The reply callbacks are attached, and detail.run()
     * renders. Any exception is logged.
     */
    private void showTopicContent(TotalTopicBean totalTopic) {
        try {
            if (totalTopic == null) {
                hideLoading();
            } else {
                TopicJsonBean topicInfo = totalTopic.topicJsonBean;
                TopicRlyJsonBean replyInfo = totalTopic.topicRlyJsonBean;
                if (topicInfo != null && topicInfo.topicinfo != null) {
                    forumName = topicInfo.topicinfo.bname;
                    currentBid = topicInfo.topicinfo.bid;
                    currenCid = topicInfo.topicinfo.cid;
                    community_ace_btn_location_type_id.setText(forumName);
                    community_ace_btn_location_type_layout_id.setVisibility(View.VISIBLE);
                }
                final TopicBean topic = topicInfo.topicinfo;
                // topictype changes only for a topic with a positive id. Otherwise the value from
                // the previous load is used, which is 0 on a first load.
                if (topic != null && topic.id > 0) {
                    topictype = topic.typeflag;
                }


                // 这些帖子类型不显示打赏
                if (topictype != 8 &&
                    topictype != 15 &&
                    topictype != 7 &&
                    topictype != 9 &&
                    topictype != 11) {
                    // awardstone is shown divided by 10000 with integer division, so 125000 shows
                    // as 12. The award button is hidden when the topic's userid is the current
                    // user's.
                    ace_post_shangfen.setVisibility(View.VISIBLE);
                    ace_post_fen.setVisibility(View.VISIBLE);
                    id_ks_fen.setText(String.valueOf(topic.awardstone / 10000L));
                    id_ks_people_num.setText("\u5171" + topic.awardusercount + "\u4eba\u6253\u8d4f\u8fc7");
                    if (topic.userid == UserBean.userid) {
                        id_btn_ks.setVisibility(View.GONE);
                    }
                    id_btn_ks.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Only logged-in users get the award dialog. On success the labels are
                            // recomputed from topic.awardstone plus the chosen stone and
                            // awardusercount plus one: 120000 + 50000 = 170000 shows as 17.
                            if (lh.isLogin(1)) {
                                final DialogBoxRaward dialog = new DialogBoxRaward(act);
                                dialog.setListener(new DialogBoxRaward.OnDialogBoxseclt() {
                                    @Override
                                    public void onOk(final long stone) {
                                        dialog.dialogMiss();
                                        RawadTopicTask task = new RawadTopicTask(act);
                                        task.setParams(topic.id, stone).setListener(new RawadTopicTask.RawadTopicListener() {
                                            @Override
                                            public void onOver(BaseJsonBean result) {
                                                if (result == null) {
                                                    Msg.show(act, "\u6253\u8d4f\u5931\u8d25\uff0c\u8bf7\u68c0\u67e5\u7f51\u7edc");
                                                } else if (result.result != 1) {
                                                    Msg.show(act, result.msg);
                                                } else {
                                                    id_ks_fen.setText(String.valueOf((topic.awardstone + stone) / 10000L));
                                                    id_ks_people_num.setText("\u5171" + (topic.awardusercount + 1) + "\u4eba\u6253\u8d4f\u8fc7");
                                                }
                                            }
                                        }).exec();
                                    }

                                    @Override
                                    public void onCancel() {
                                        dialog.dialogMiss();
                                    }
                                });
                            }
                        }
                    });

                } else {
                    ace_post_shangfen.setVisibility(View.GONE);
                    ace_post_fen.setVisibility(View.GONE);
                }

                // Set only for a vote topic the user has already voted in.
                boolean isVoted = false;
                // 根据帖子类型确定展示类型
                switch (topictype) {
                    // Case 1 breaks without assigning, so tk keeps its previous value, 0 on a
                    // first load. Types 3 to 6, 32 and 33 map to ATTACHS, 2 and 31 to PICTURE, 35
                    // to VEDIO, and any unlisted type to ELSE.
                    case 1:
                        break;
                    case 2:
                        tk = TK.PICTURE;
                        break;
                    case 3:
                    case 4:
                    case 5:
                    case 6:
                        tk = TK.ATTACHS;
                        break;
                    case 7:
                        tk = TK.QUESTION;
                        break;
                    case 8:
                        tk = TK.PRICE;
                        break;
                    case 9:
                        tk = TK.HIDE;
                        break;
                    case 11:
                        tk = TK.VOTE;
                        break;
                    case 31:
                        tk = TK.PICTURE;
                        break;
                    case 32:
                        tk = TK.ATTACHS;
                        break;
                    case 33:
                        tk = TK.ATTACHS;
                        break;
                    case 35:
                        tk = TK.VEDIO;
                        break;
                    default:
                        tk = TK.ELSE;
                        break;
                }
                int layoutid;
                // Each kind gets a layout and a BaseDetail subclass. NORMAL, QUESTION, PRICE, HIDE
                // and the default share the composite layout with GeneralTopic. A vote topic with
                // voteinfo.isvote 1 gets the finished-vote layout.
                switch (tk) {
                    case TK.NORMAL:
                    case TK.QUESTION:
                    case TK.PRICE:
                    case TK.HIDE:
                        layoutid = R.layout.phone_ace_post_middle_composite;
                        detail = new GeneralTopic(context);
                        break;
                    case TK.PICTURE:
                        layoutid = R.layout.phone_ace_post_middle_composite;
                        detail = new PictureTopic(context);
                        break;
                    case TK.ATTACHS:
                        layoutid = R.layout.phone_ace_post_middle_resources;
                        detail = new SoftTopic(context);
                        break;
                    case TK.VOTE:
                        if (topicInfo.voteinfo.isvote == 1) {
                            isVoted = true;
                            layoutid = R.layout.phone_ace_post_middle_vote_finish;
                        } else layoutid = R.layout.phone_ace_post_middle_vote;
                        detail = new VoteTopic(context);
                        break;
                    case TK.VEDIO:
                        layoutid = R.layout.phone_ace_post_vedio_layout;
                        detail = new VedioTopic(context);
                        break;
                    default:
                        layoutid = R.layout.phone_ace_post_middle_composite;
                        detail = new GeneralTopic(context);
                        break;
                }
                Log.v(HXY, "TK=" + tk);
                // Data and login state reach detail before setView builds the layout, and every
                // listener below is assigned before detail.run() is called.
                detail.CanRlyMeage = replyInfo.canmanage;
                detail.setIsVoted(isVoted);
                detail.setData(topicInfo, replyInfo, tk, isFromAct, isFromHuati);
                detail.setIsLogin(islogin);
                detail.setView(layoutid);
                detail.onReplyContetClickListener = new ReplyFloorAdapter.OnReplyContetClickListener() {
                    // Tap on floor pos of a reply. The copied content comes from the tapped floor,
                    // while editfloor, isgood and isdel come from the reply's last floor. canaward
                    // is 1 only when the current user owns the topic and its typeflag is 7. The
                    // popup gets the permission flags and opens with direction argument 1 for the
                    // last floor and 2 for any other.
                    public void Onclick(final TopicRlyBean bean, final View tv, final int pos) {
                        if (bean != null) {
                            try {
                                final int index = pos;
                                final View view = tv;
                                final List<FloorBean> floor = bean.floor;
                                final List<TopicContentBean> content = floor.get(pos).contentList;
                                editfloor = floor.get(floor.size() - 1);
                                final int isgood = floor.get(floor.size() - 1).isgood;
                                final int isdel = floor.get(floor.size() - 1).isdel;
                                final int good = bean.digestmanage;
                                final int del = bean.deletemanage;
                                int ismyself = 0;
                                if (detail != null && detail.topic != null && detail.topic.userid == UserBean.userid && detail.topic.typeflag == 7) {
                                    ismyself = 1;
                                }
                                final int canaward = ismyself;

                                replyControlerPopupWindow = new ReplyControlerPopupWindow(2, act,
                                        new ReplyControlerPopupWindow.ReplyControlerPopupWindowListener() {

                                            // 回复
                                            public void onclick_reply() {
                                                // Requires login. Collects floors 0 through index
                                                // into floorList for the later sendReply; index 2
                                                // gives three floors. Then opens the quote screen
                                                // through floorrefrlylistener with that floor's rid.
                                                try {
                                                    replyControlerPopupWindow.dismiss();
                                                    Boolean islogin = new LoginHelper(context).isLogin(1);
                                                    if (islogin) {
                                                        List<FloorBean> refloorlist = new ArrayList<FloorBean>();
                                                        for (int i = 0; i <= index; i++) {
                                                            refloorlist.add(floor.get(i));
                                                        }
                                                        floorList = refloorlist;

                                                        if (detail != null && detail.floorrefrlylistener != null) {
                                                            detail.floorrefrlylistener.onClick(floor.get(index).rid);
                                                        }
                                                    }
                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                }
                                            }

                                            // 删除
                                            public void onclick_delet() {
                                                // After confirmation, shows a loading dialog and
                                                // runs DeleteRlyTask with topicid and the floor's
                                                // rid. A result of 1 reloads the whole topic through
                                                // read().
                                                replyControlerPopupWindow.dismiss();
                                                final DialogBox dialog = new DialogBox(act, "\u786e\u5b9a\u8981\u5220\u9664\u5f53\u524d\u56de\u590d\u5417\uff1f");
                                                dialog.setListener(new DialogBox.OnDialogBoxButtonClick() {

                                                    public void onOk() {
                                                        try {
                                                            dialog.dialogMiss();
                                                            DialogUtil.showmiddleLoadingDialog(act, "\u6b63\u5728\u5220\u9664...");
                                                            DeleteRlyTask task = new DeleteRlyTask(act);
                                                            task.setParams(topicid, floor.get(index).rid).setListener(new DeleteRlyTask.DeleteRlyOverListener() {
                                                                @Override
                                                                public void onOver(BaseJsonBean result) {
                                                                    try {
                                                                        hideLoading();
                                                                        if (result != null) {
                                                                            if (result.result == 1) {
                                                                                read();
                                                                            }
                                                                        }
                                                                    } catch (Throwable e) {
                                                                        SystemUtil.customerLog(e);
                                                                    }
                                                                }
                                                            }).exec();
                                                        } catch (Throwable e) {
                                                            SystemUtil.customerLog(e);
                                                        }
                                                    }

                                                    public void onCancel() {
                                                        if (dialog != null) {
                                                            dialog.dialogMiss();
                                                        }
                                                    }
                                                });
                                            }

                                            // 复制
                                            public void onclick_copy() {
                                                // Joins the msg of each content part of the tapped
                                                // floor and puts the result on the clipboard.
                                                try {
                                                    replyControlerPopupWindow.dismiss();
                                                    StringBuilder s = new StringBuilder();
                                                    for (TopicContentBean a : content) {
                                                        SpannableString str = new SpannableString(a.msg);
                                                        s.append(str);
                                                    }
                                                    // 得到剪贴板管理器
                                                    ClipboardManager cmb = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                                                    cmb.setText(s);
                                                    Msg.show(act, "\u5185\u5bb9\u5df2\u7ecf\u590d\u5236\u5230\u60a8\u7684\u526a\u5207\u677f");
                                                } catch (Exception e) {
                                                    SystemUtil.customerLog(e);
                                                }
                                            }

                                            // 加精
                                            public void onclick_addgood(int isgood) {
                                                // The isgood argument chooses the value sent: 1
                                                // sends 0, anything else sends 1. A result of 1
                                                // shows the success message. Other results show the
                                                // server message when it is not empty.
                                                try {
                                                    replyControlerPopupWindow.dismiss();
                                                    SetRlyGoodTask task = new SetRlyGoodTask(act);
                                                    if (isgood == 1) {
                                                        task.setParams(topicid, floor.get(index).rid, 0);
                                                    } else {
                                                        task.setParams(topicid, floor.get(index).rid, 1);
                                                    }
                                                    task.setListener(new SetRlyGoodTask.SetRlyGoodOverListener() {
                                                        @Override
                                                        public void onOver(BaseJsonBean result) {
                                                            if (result != null && result.result == 1) {
                                                                Msg.show(act, "\u52a0\u7cbe\u6210\u529f");
                                                            } else if (result != null && !result.msg.equals("")) {
                                                                Msg.show(act, result.msg);
                                                            }
                                                        }
                                                    }).exec();
                                                } catch (Exception e) {
                                                    SystemUtil.customerLog(e);
                                                }
                                            }

                                            // 设置最佳回答
                                            public void onclick_award() {
                                                // Finds the visible reply row whose holder rid
                                                // matches the floor and stops at the first match.
                                                // Its score label and the floor's gamevalue go into
                                                // the static fields, then answerlistener opens
                                                // SetBestAct under request 102.
                                                try {
                                                    replyControlerPopupWindow.dismiss();
                                                    if (detail != null && detail.topic != null && floor != null && floor.get(index) != null) {
                                                        int count = detail.ace_post_comment_list_id.getChildCount();
                                                        for (int i = 0; i < count; i++) {
                                                            ReplyAdapter.Holder holder = (ReplyAdapter.Holder) detail.ace_post_comment_list_id.getChildAt(i).getTag();
                                                            if (holder != null && holder.rid == floor.get(index).rid) {
                                                                scoreText = holder.getscore;
                                                                initialScore = floor.get(index).gamevalue;
                                                                detail.answerlistener.onClick(detail.topic.id, floor.get(index).rid);
                                                                break;
                                                            }
                                                        }
                                                    }
                                                } catch (Throwable e) {
                                                    SystemUtil.customerLog(e);
                                                }
                                            }
                                        }, view);
                                // Flags in order: delete permission, digest permission, current
                                // digest state, current delete state, award permission.
                                replyControlerPopupWindow.candel(del).cangood(good).Isgood(isgood).Isndel(isdel).canaward(canaward);
                                if (floor != null && pos == floor.size() - 1) {
                                    replyControlerPopupWindow.showPopInUp(tv, 1);
                                } else {
                                    replyControlerPopupWindow.showPopInUp(tv, 2);
                                }
                            } catch (Throwable e) {
                                SystemUtil.customerLog(e);
                            }
                        }
                    }
                };
                // Both quote listeners open SendRefReplyAct with the reply id. Its result returns
                // under request 100.
                detail.refrlylistener = new ReplyAdapter.ReferenceReply() {

                    @Override
                    public void onClick(long refreplyid) {
                        try {
                            Intent intent = new Intent(context, SendRefReplyAct.class);
                            intent.putExtra("rlyid", refreplyid);
                            startActivityForResult(intent, 100);
                        } catch (Throwable e) {
                            SystemUtil.customerLog(e);
                        }
                    }
                };

                detail.floorrefrlylistener = new ReplyFloorAdapter.FloorReferenceReply() {
                    @Override
                    public void onClick(long refreplyid) {
                        try {
                            Intent intent = new Intent(context, SendRefReplyAct.class);
                            intent.putExtra("rlyid", refreplyid);
                            startActivityForResult(intent, 100);
                        } catch (Throwable e) {
                            SystemUtil.customerLog(e);
                        }
                    }
                };

                detail.showHideFloorListener = new ReplyAdapter.ShowHideFloorListener() {
                    @Override
                    public void onClick(final TopicRlyBean bean, final ReplyFloor replyFloor) {
                        if (bean != null) {
                            final List<FloorBean> list = bean.floor;
                            if (list != null && list.size() > 0 && replyFloor != null && detail.topic.bid > 0 && detail.topic.id > 0) {
                                final long rlyid = list.get(list.size() - 1).rid;
                                if (rlyid <= 0) {
                                    Msg.show(act, "\u6682\u65f6\u65e0\u6cd5\u83b7\u53d6\u66f4\u591a\u7684\u56de\u590d");
                                } else {
                                    ShowHideFloorTask task = new ShowHideFloorTask(act);
                                    task.setBid(detail.topic.bid).setTopicid(detail.topic.id).setRlyid(rlyid);
                                    task.setListener(new ShowHideFloorTask.ShowHideFloorTaskListener() {
                                        @Override
                                        public void onOver(TopicRlyMoreJsonBean result) {
                                            try {
                                                DialogUtil.hideLoadingDialog();
                                                if (list == null) {
                                                    Msg.show(act, "\u6682\u65f6\u65e0\u6cd5\u83b7\u53d6\u66f4\u591a\u7684\u56de\u590d");
                                                } else if (result == null) {
                                                    Msg.show(act, "\u6682\u65f6\u65e0\u6cd5\u83b7\u53d6\u66f4\u591a\u7684\u56de\u590d");
                                                } else if (result.result == 1 && result.morelist.size() > 0) {
                                                    int initialNum = list.size();
                                                    try {
                                                        // Fetched floors are inserted at index 2. With fewer
                                                        // than two floors addAll throws, the size stays the
                                                        // same and the user sees the failure message. When
                                                        // the list grows, the reply view is cleared and
                                                        // rebuilt from the updated bean.
                                                        list.addAll(2, result.morelist);
                                                    } catch(Throwable e) {
                                                        SystemUtil.customerLog(e);
                                                    }
                                                    if (list.size() == initialNum) {
                                                        Msg.show(act, "\u6682\u65f6\u65e0\u6cd5\u83b7\u53d6\u66f4\u591a\u7684\u56de\u590d");
                                                    } else {
                                                        if (detail != null) {
                                                            if (detail.rlyAdapter != null) {
                                                                try {
                                                                    replyFloor.removeAllViews();
                                                                    detail.rlyAdapter.addOneReplyView(bean, replyFloor);
                                                                } catch (Throwable e) {
                                                                    Msg.show(act, "\u6682\u65f6\u65e0\u6cd5\u83b7\u53d6\u66f4\u591a\u7684\u56de\u590d");
                                                                }
                                                            }
                                                        }
                                                    }
                                                } else {
                                                    Msg.show(act, result.msg);
                                                }
                                            } catch(Throwable e) {
                                                SystemUtil.customerLog(e);
                                            }
                                        }
                                    });
                                    task.exec();
                                    DialogUtil.showmiddleLoadingDialog(act, "\u6b63\u5728\u52a0\u8f7d\u66f4\u591a\u56de\u590d...");
                                }

                            } else {
                                Msg.show(act, "\u6682\u65f6\u65e0\u6cd5\u83b7\u53d6\u66f4\u591a\u7684\u56de\u590d");
                            }
                        }

                    }
                };

                detail.answerlistener = new ReplyAdapter.AnswerSetBestQues() {
                    // 设置最佳回答
                    @Override
                    public void onClick(int topicid, long rlyid) {
                        // Opens SetBestAct with the reply id, topic id, the question's remainstone
                        // and actkey. The result returns under request 102.
                        Intent intent = new Intent(context, SetBestAct.class);
                        intent.putExtra("rlyid", rlyid);
                        intent.putExtra("topicid", topicid);
                        long onescore = 0;
                        if (detail != null && detail.questioTopic != null) {
                            onescore = detail.questioTopic.remainstone;
                        }
                        intent.putExtra("score", detail.questioTopic.remainstone);
                        intent.putExtra("actkey", actkey);
                        startActivityForResult(intent, 102);
                    }
                };
                // 点击回复跳转空间
                detail.usernicklistener = new ReplyAdapter.ReplyUserNick() {
                    @Override
                    public void onClick(int userid, String nick, String avatar) {
                        // Tapping a user's nick opens that user's space.
                        gotoOtherSpace(userid, nick, avatar);
                    }
                };
                // After rendering, the error view is hidden and the content shown. The comment box
                // is shown only when canreply is set, and the recommend item appears.
                detail.run();
                hideError();
                mainlayout.setVisibility(View.VISIBLE);

                if (!detail.canreply) {
                    detail.solrano_edit_comment_layout_id.setVisibility(View.GONE);
                } else {
                    detail.solrano_edit_comment_layout_id.setVisibility(View.VISIBLE);
                }

                hideLoading();
                phone_ace_more_menu_tj.setVisibility(View.VISIBLE);
            }
        } catch (Throwable e) {
            SystemUtil.customerLog(e);
        }
    }

    @Override
    protected void onResume() {
        // When BaseApplication.IsReplyinPhoto is set and a detail exists, the reply list is
        // refreshed with the current filters. The flag is then cleared so the refresh happens
        // once. initLogin runs after super.onResume.
        try {
            if (BaseApplication.IsReplyinPhoto && detail != null) {
                if (detail == null) {
                    finish();
                }
                detail.refreshReplyList(detail.isLouzhu, detail.ordertype);
                BaseApplication.IsReplyinPhoto = false;
            }
            super.onResume();
            initLogin();
        } catch (Throwable e) {
            SystemUtil.customerLog(e);
        }
    }

    public DetailAct() {
        super();
    }

    // 跳转到其他人空间
    private void gotoOtherSpace(int userid, String nick, String avatar) {
        // Refreshes the islogin field. Nothing happens when logged out or when the id is the
        // current user's own.
        try {
            islogin = lh.isLogin(1);
            if (islogin) {
                if (userid != UserBean.userid) {
                    Intent intent = new Intent(context, MyselfActNew.class);
                    intent.putExtra("userid", userid);
                    intent.putExtra("nick", nick);
                    intent.putExtra("avatar", avatar);
                    intent.putExtra("ismyself", false);
                    startActivity(intent);
                }
            }
        } catch (Throwable e) {
            SystemUtil.customerLog(e);
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        try {
            System.out.println("onactivtyresult");
            // Beyond the EDIT_SC_TOPIC_INTENT case, only RESULT_OK results are handled, and
            // super.onActivityResult is called only on that path.
            if (resultCode == EDIT_SC_TOPIC_INTENT) {
                finish();
            } else if (resultCode == Activity.RESULT_OK) {
                super.onActivityResult(requestCode, resultCode, data);
                System.out.println("requestCode : " + requestCode);
                // 引用回复
                if (requestCode == 100 && data != null) {
                    messge = data.getStringExtra("msg");
                    refid = data.getLongExtra("rlyid", 0);
                    tmpFilePath = data.getStringExtra("tmpFilePath");
                    recordurl = data.getStringExtra("recordurl");
                    recordlen = data.getIntExtra("recordlen", 0);
                    // Text-only when no recording came back and no existing picture file did. The
                    // message is sent directly, with the boolean true when it contains "@".
                    // Otherwise loading is shown and sendMsgWithImg uploads the files, and the
                    // handler sends the reply once all are done.
                    if (TextUtils.isEmpty(recordurl) && (TextUtils.isEmpty(tmpFilePath) || !new File(tmpFilePath).exists())) {
                        if (!TextUtils.isEmpty(messge) && detail != null) {
                            if (messge.contains("@")) {
                                detail.sendReply(messge, refid, true, floorList, 0, "");
                            } else {
                                detail.sendReply(messge, refid, false, floorList, 0, "");
                            }
                        }
                    } else {
                        System.out.println("\u6709\u56fe\u7247");
                        detail.dact.showLoading("");
                        sendMsgWithImg();
                    }
                }
                else if (requestCode == 101 && data != null) {
                    initData();
                } else if (requestCode == 102 && data != null) {
                    // Adds the awarded stone to the score held before the award and shows it in
                    // units of 10000. For example, 20000 + 30000 = 50000 shows 5 with the w
                    // suffix, and a total under 10000 hides the label. scoreText is cleared so a
                    // later result cannot touch an old row.
                    editfloor.gamevalue = initialScore + data.getLongExtra("stone", 0);
                    final long score = editfloor.gamevalue / 10000;
                    if (scoreText != null && score > 0) {
                        scoreText.setText("\u83b7" + score + "w");
                        scoreText.setVisibility(View.VISIBLE);
                    } else if (scoreText != null) {
                        scoreText.setVisibility(View.GONE);
                    }
                    scoreText = null;
                } else if (requestCode == OPERATE_WAY_PHOTO && data != null) {
                    // A gallery pick must name an existing file. detail then shows the upload view
                    // with the file's size. Any other case shows the lost-picture message.
                    if (detail != null) {
                        detail.tmpFilePath = data.getStringExtra("filePath");
                        if (!TextUtils.isEmpty(detail.tmpFilePath)) {
                            File uploadFile = new File(detail.tmpFilePath);
                            if (uploadFile.exists()) {
                                detail.showUploadView(detail.tmpFilePath, uploadFile.length());
                                return;
                            }
                        }
                    }
                    Msg.show(act, "\u5f88\u62b1\u6b49\uff0c\u60a8\u9009\u62e9\u7684\u56fe\u7247\u5df2\u7ecf\u4e22\u5931\uff0c\u8bf7\u91cd\u65b0\u9009\u62e9");
                } else if (requestCode == OPERATE_WAY_CAMERA && !TextUtils.isEmpty(camera_cache_path)) {
                    if (detail != null) {
                        detail.tmpFilePath = camera_cache_path;
                        File uploadFile = new File(detail.tmpFilePath);
                        if (uploadFile.exists()) {
                            detail.showUploadView(detail.tmpFilePath, uploadFile.length());
                            return;
                        }
                    }
                    Msg.show(this, "\u62cd\u7167\u5931\u8d25,\u8bf7\u91cd\u8bd5\uff01");
                } else if (requestCode == 104 && data != null) {
                    // The returned userids string is appended to the comment text, or replaces it
                    // when empty, and setGuangbiaoLast is called on the text field.
                    String uids = data.getStringExtra("userids");
                    if (!TextUtils.isEmpty(uids) && detail.ace_endit_comment_content_id != null) {
                        String text = detail.ace_endit_comment_content_id.getText().toString();
                        if (!TextUtils.isEmpty(text)) {
                            text = text + uids;
                        } else {
                            text = uids;
                        }
                        detail.ace_endit_comment_content_id.setText(text);
                        SystemUtil.setGuangbiaoLast(detail.ace_endit_comment_content_id);
                    }
                } else if (requestCode == BZMANAGE_REQUEST) {
                    // deleoredit 2 goes back and finishes. deleoredit 3 copies the state flags and
                    // the ztid and ztname from the result into detail.topic.
                    int editordele = data.getIntExtra("deleoredit", 0);
                    if (editordele == 2) {
                        gobackFinsh();
                    } else if (editordele == 3)
                    {
                        if (topicid == data.getIntExtra("topcid", 0)) {
                        }
                        detail.topic.isgood = data.getIntExtra("isgood", 0);
                        detail.topic.istop = data.getIntExtra("istop", 0);
                        detail.topic.isbottom = data.getIntExtra("isbottom", 0);
                        detail.topic.islock = data.getIntExtra("islock", 0);
                        detail.topic.isfreezing = data.getIntExtra("isfreezing", 0);
                        detail.topic.ztid = data.getIntExtra("ztid", 0);
                        detail.topic.ztname = data.getStringExtra("ztname");
                        System.out.println(detail.topic.ztid + detail.topic.ztname);
                        detail.topic.isroll = data.getIntExtra("isroll", 0);

                    }
                }
            }
        } catch (Throwable e) {
            SystemUtil.customerLog(e);
        }
    }

    /**
     * Handler of the thread that built the activity, used to post scroll requests.
     */
    private final Handler mHandler = new Handler();

    public void scrollToBottom() {
        // Posting defers the scroll until the current message is handled, so the measured heights
        // reflect layout done by then. off is content height minus viewport height: 3000 and 1200
        // give 1800. Content no taller than the viewport is not scrolled.
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    int off = ace_detail_layout.getMeasuredHeight() - mainlayout.getHeight();
                    if (off > 0) {
                        mainlayout.scrollTo(0, off);
                    }
                } catch (Throwable e) {
                    SystemUtil.customerLog(e);
                }
            }
        });
    }

    public void scrollToCommentTop() {
        // off is content height minus the comment section's measured height: 3000 and 1000 give
        // 2000. Nothing scrolls when the comment section is as tall as the content.
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    int off = ace_detail_layout.getMeasuredHeight() - community_detail_comment_total_layout.getMeasuredHeight();
                    if (off > 0) {
                        mainlayout.scrollTo(0, off);
                    }
                } catch (Throwable e) {
                    SystemUtil.customerLog(e);
                }
            }
        });
    }

    /**
     * Topic type from the last load with a positive topic id. It drives the award visibility and
     * the TK switch.
     */
    private int topictype;

    /**
     * 加载帖子详情
     */
    private void read() {
        // Checks the network first, then topicid. Either failing shows a tappable error instead of
        // loading.
        System.out.println(topicid + "asdasdasdsad");
        try {
            if (!SystemUtil.isNetworkAvilable(context)) {
                // 没有网络
                showError(R.string.public_text_no_network, true);
            } else if (topicid <= 0) {
                // 没有topicid
                showError("\u9875\u9762\u6570\u636e\u5df2\u7ecf\u8fc7\u671f,\u70b9\u51fb\u5c4f\u5e55\u91cd\u65b0\u52a0\u8f7d", true);
            } else {
                hideError();
                // 有网络&&topicid>0
                final String note = getString(R.string.commuity_solrano_text_notwork);
                // If loading ends without a result, this listener shows the network error text.
                showLoading(new DialogUtil.LoadingNoResultListener() {
                    @Override
                    public void noResult() {
                        try {
                            showError(note, true);
                        } catch (Throwable e) {
                            SystemUtil.customerLog(e);
                        }
                    }
                });
                DetailTask task = new DetailTask(act);
                // Requests page 1 in order 0 and with islouzhu 0, with a page size of half
                // BaseDetail.defPageSize; integer division rounds an odd size down. The other
                // setters receive 1 as given.
                task.setTopicid(topicid).setIpp(1).setIsall(1).setIsa(1).setNpp(1).setPage(1).setPagesize(BaseDetail.defPageSize / 2).setOrdertype(0).setIslouzhu(0);
                task.setListener(new DetailTask.DetailLoadListener() {
                    @Override
                    public void onOver(TotalTopicBean info) {
                        try {
                            // On failure the server message wins over the default text. On success
                            // showTopicContent hides loading itself, so the return skips the
                            // hideLoading below. An Error thrown there is swallowed and falls
                            // through to hideLoading. An Exception shows the failure text.
                            if (info == null || info.result != 1) {
                                String error = "\u5f88\u62b1\u6b49\uff0c\u83b7\u53d6\u5e16\u5b50\u8be6\u60c5\u6570\u636e\u5931\u8d25";
                                if (info != null && !TextUtils.isEmpty(info.msg)) {
                                    error = info.msg;
                                }
                                showError(error, true);
                            } else {
                                try {
                                    showTopicContent(info);
                                    return;
                                } catch (Error e) {
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    showError("\u5f88\u62b1\u6b49\uff0c\u83b7\u53d6\u5e16\u5b50\u8be6\u60c5\u6570\u636e\u5931\u8d25", true);
                                }
                            }
                            hideLoading();
                        } catch (Throwable e) {
                            SystemUtil.customerLog(e);
                        }
                    }
                });
                task.exec();
            }
        } catch (Throwable e) {
            SystemUtil.customerLog(e);
        }
    }

    /**
     * 后台清理图片缓存
     */
    private void clearImgCaches() {
        // The timestamp is taken on the calling thread before the worker starts. It is passed to
        // flushCache with limits of 10 MB (10485760 bytes) and 100 MB (104857600 bytes).
        final long limitTime = System.currentTimeMillis();
        new Thread(new Runnable() {
            @Override
            public void run() {
                int maxSdFree = 1024 * 1024 * 10;
                int maxCache = 1024 * 1024 * 100;
                try {
                    SystemUtil.flushCache(maxSdFree, maxCache, limitTime);
                } catch (Throwable e) {
                    SystemUtil.customerLog(e);
                }
            }
        }).start();
    }

    @Override
    protected void onDestroy() {
        // VedioTopic gets its own teardown before super.onDestroy. The static fields are reset
        // because they belong to the class, so they would otherwise keep this screen's views and
        // data. The scroll listener thread is stopped and the shared face cache recycled.
        if (detail != null && detail instanceof VedioTopic) {
            ((VedioTopic) detail).ondestroy();
        }
        super.onDestroy();
        Msg.hideToast();
        RecordHelper.creatRecordHeper(act).stopPlay();
        detail = null;
        scoreText = null;
        initialScore = 0;
        mainlayout.SrcollListenerThreadStop();
        clearBqCache();
        BaseApplication.IsClickTopicItem = false;
    }

    @Override
    public void finish() {
        // Clears the topic-click flag as soon as finishing starts. onDestroy clears it again.
        super.finish();
        BaseApplication.IsClickTopicItem = false;
    }

    private void clearBqCache() {
        // Recycles each bitmap in DetailHelper.FaceCache that is not already recycled, then
        // empties the map, so later lookups miss instead of returning recycled bitmaps.
        try {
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
        } catch (Throwable e) {
            SystemUtil.customerLog(e);
        }
    }

    private void shareTopic() {
        // Fetches a share id of type 1, and the listener builds and sends the share. An empty
        // result string makes shareContext leave out the sharecode parameter.
        try {
            // 拉取shareid
            ShareAppTask task = new ShareAppTask(act);
            task.setShareType(1);
            task.setListener(new ShareAppTask.ShareAppTaskListener() {
                @Override
                public void onOver(String result) {
                    shareContext(result);
                }
            });
            task.exec();
        } catch (Throwable e) {
            SystemUtil.customerLog(e);
        }
    }

    /**
     * 加载可见区域的图片
     **/
    public void loadvisvbimg() {
        // Does nothing when there is no detail, no image list, or when checkIsShowImgs returns
        // false. Otherwise each image is loaded only if its visible-rectangle bottom is within its
        // own height and it has been measured. With more than 30 images, the skipped ones get the
        // placeholder, so long topics drop images that are off screen.
        try {
            boolean isShowImg = SystemUtil.checkIsShowImgs(act, false);
            if (detail == null || detail.detailimglist == null || !isShowImg)
                return;
            for (int i = 0; i < detail.detailimglist.size(); i++) {
                ScrollImageViewItemBean item = detail.detailimglist.get(i);
                Rect r = new Rect();
                item.imgview.getLocalVisibleRect(r);
                int h = item.imgview.getHeight();
                if (r.bottom > h || h <= 0) {
                    if (detail.detailimglist.size() > 30) {
                        item.imgview.setImageResource(R.drawable.default_show_pic);
                    }
                    continue;
                }
                DetailHelper.loadImgs(act, item.imgview, item.img, null);
            }
        } catch (Throwable e) {
            SystemUtil.customerLog(e);
        }
    }

    /**
     * Created during activity construction, so it handles messages on the main thread. uCallback
     * posts here, which keeps changes to replycontentsb, recordurl and views on that thread.
     */
    public Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            try {
                Log.e("", "handler msg.what\uff1a" + msg.what);
                switch (msg.what) {
                    case MSG_UPLOAD_FAIL:
                        initUpaloadData();
                        System.out.println("  MSG_UPLOAD_FAIL   ");
                        Msg.show(act, "\u5f88\u62b1\u6b49\uff0c\u4e0a\u4f20\u5931\u8d25");
                        break;
                    case MSG_UPLOAD_SUCCESS:
                        // An empty actpath counts as failure. A recording address replaces
                        // recordurl when recordurl is not null. A picture becomes an img markup,
                        // and any other file becomes a url markup with its file name.
                        UploadResult urResult = (UploadResult) msg.obj;
                        String newavatarurl = urResult.actpath;
                        if (TextUtils.isEmpty(newavatarurl)) {
                            Msg.show(act, "\u5f88\u62b1\u6b49\uff0c\u4e0a\u4f20\u5931\u8d25");
                        } else {
                            try {
                                if (recordurl != null && SystemUtil.isRecrodfile(newavatarurl)) {
                                    recordurl = newavatarurl;
                                } else if (StringUtils.isPicFile(tmpFilePath)) {
                                    replycontentsb.append("(img/)").append(newavatarurl).append("(/img)");
                                } else {
                                    replycontentsb.append("(url=").append(newavatarurl).append(")").append(FileUtil.getNameFromFilepath(newavatarurl)).append("(/url)///");
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        break;
                    // After all files finish, the message text is appended after the attachment
                    // markup. The reply is then sent with the recording length and address, and
                    // the upload state is cleared.
                    case MSG_UPLOAD_SUCCESS_ALL:
                        // 所有数据上传完成
                        replycontentsb.append(messge);
                        // 回复所需内容
                        System.out.println("\u5168\u90e8\u53d1\u9001\u6210\u529f" + replycontentsb.toString());
                        System.out.println("\u5f55\u97f3\u65f6\u95f4\u4e3a" + recordlen);
                        detail.sendReply(replycontentsb.toString(), refid, true, floorList, recordlen, recordurl);
                        // 清除内容
                        initUpaloadData();
                        break;
                    case MSG_UPLOAD_ING:
                        // Progress is read from the result but only printed.
                        try {
                            // 正在上传进度返回
                            UploadResult result = (UploadResult) msg.obj;
                            long uploadsize = result.uploadsize;
                            System.out.println("\u4e0b\u8f7d\u8fdb\u5ea6" + result.uploadsize);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        break;
                    default:
                        break;
                }
            } catch (Throwable e) {
                SystemUtil.customerLog(e);
            }
        }
    };

    private UploadCallback uCallback = new UploadCallback() {
        // Maps upload states onto handler messages: 1 becomes progress, 2 one finished file and 7
        // all finished. Any other state with isok -1 becomes a failure. A state that matches none
        // of these sends nothing.
        @Override
        public void callback(UploadResult result) {
            try {
                Log.v(TAG, "\u8fdbUCallBack:State=" + result.uploadstate);
                if (result.uploadstate == 1) {
                    handler.obtainMessage(MSG_UPLOAD_ING, result).sendToTarget();
                } else if (MSG_UPLOAD_SUCCESS == result.uploadstate) {
                    System.out.println("----\u4e0a\u4f20\u5b8c\u62101\u4e2a--\u8017\u65f6\uff1a" + (System.currentTimeMillis() - uploadStartTime) + "ms");
                    handler.obtainMessage(MSG_UPLOAD_SUCCESS, result).sendToTarget();
                } else if (MSG_UPLOAD_SUCCESS_ALL == result.uploadstate) {
                    System.out.println("----\u4e0a\u4f20\u5b8c\u6210--\u8017\u65f6\uff1a" + (System.currentTimeMillis() - uploadStartTime) + "ms");
                    handler.obtainMessage(MSG_UPLOAD_SUCCESS_ALL, result).sendToTarget();
                } else if (result.isok == -1) {
                    handler.obtainMessage(MSG_UPLOAD_FAIL, result).sendToTarget();
                }
            } catch (Throwable e) {
                SystemUtil.customerLog(e);
            }

        }
    };
    final String TAG = "DetailAct";

    /**
     * Stops and drops the uploader, deletes the camera shot and the compressed copy, and clears
     * tmpFilePath, newpath and messge. recordurl, recordlen and refid are not touched. Called
     * after both success and failure.
     */
    private void initUpaloadData() {
        try {
            try {
                if (cSolranoUpLoad != null) {
                    cSolranoUpLoad.stopUpLoad();
                    cSolranoUpLoad = null;
                }
            } catch (Exception e) {
            }
            // 删除照片
            if (!TextUtils.isEmpty(camera_cache_path)) {
                File f = new File(camera_cache_path);
                if (f.exists()) {
                    try {
                        f.delete();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
            // 删除压缩文件
            Tools.deleteFile(newpath);
            tmpFilePath = "";
            newpath = "";
            messge = "";
        } catch (Throwable e) {
            SystemUtil.customerLog(e);
        }
    }

    /**
     * 上传附件后发送回复
     */
    private void sendMsgWithImg() {
        // Requires login. A picture over max_upload_size is compressed into a new random-named jpg
        // in the temp folder, and that copy is uploaded instead. For example, a 700000-byte
        // picture is compressed and a 300000-byte one goes as is.
        try {
            LoginHelper lh = new LoginHelper(context);
            if (!lh.isLogin(1)) {
                Msg.show(context, "\u5bf9\u4e0d\u8d77\uff0c\u4f60\u6ca1\u6709\u767b\u5f55\uff0c\u8bf7\u767b\u5f55\u540e\u518d\u64cd\u4f5c");
                return;
            }
            File uploadFile = new File(tmpFilePath);
            if (StringUtils.isPicFile(tmpFilePath) && uploadFile.length() > max_upload_size) {
                int width, height;
                WindowManager wm = (WindowManager) act.getSystemService(Context.WINDOW_SERVICE);
                width = wm.getDefaultDisplay().getWidth();
                height = wm.getDefaultDisplay().getHeight();
                String newpath = com.solrano.sendtopic.util.SystemUtil.getTmpFilePath(act) + "/" + Util.getRandNumStr() + ".jpg";
                MyImageUtil.compressImageFromFile(tmpFilePath, newpath, max_img_single_size / 4, max_img_single_size);
                uploadFile = new File(newpath);
            }
            long fileSize = uploadFile.length();
            // replycontentsb is reset for this batch, and a single-thread pool backs the uploader.
            // The recording is added before the picture, each only if its file exists. Results
            // arrive through uCallback.
            replycontentsb = new StringBuilder();
            // 批量上传
            ExecutorService pool = Executors.newFixedThreadPool(1);
            cSolranoUpLoad = CSolranoUpLoad.getInstance(act, uCallback, pool);
            // 上传录音文件
            if (!TextUtils.isEmpty(recordurl)) {
                File recordFile = new File(recordurl);
                if (recordFile != null && recordFile.exists()) {
                    cSolranoUpLoad.AddUploadFile(recordFile, "\u8bed\u97f3", 106, UserBean.userid);
                    uploadStartTime = System.currentTimeMillis();
                }
            }
            if (uploadFile != null && uploadFile.exists()) {
                // 上传回帖照片
                cSolranoUpLoad.AddUploadFile(uploadFile, "\u56fe\u7247", 106, UserBean.userid);
                uploadStartTime = System.currentTimeMillis();
            }
        } catch (Throwable e) {
            SystemUtil.customerLog(e);
        }
    }

    @Override
    protected void onPause() {
        // Stops media playback from the base class when the screen leaves the foreground.
        super.onPause();
        super.stopMedioPlayWhenOnpause();
    }

}
