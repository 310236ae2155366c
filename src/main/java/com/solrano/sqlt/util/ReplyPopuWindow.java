/*
 * Runs a bottom reply composer in a PopupWindow for one topic, where the user can write text and
 * emoji, record one voice clip, attach one gallery or camera image and insert friend ids. A send
 * with no recording and no existing temp image calls sendReply directly. Otherwise sendMsgWithImg
 * queues the voice and image on CSolranoUpLoad, whose callback forwards each state to handler;
 * handler collects image markup in replycontentsb and calls sendReply once every file is done.
 * recordurl, recordlen, tmpFilePath, newpath, isUploading and topicbean are shared by these steps,
 * and a show method must run before sending because sendReply reads topicbean. The host activity
 * must pass its activity results to preUpload.
 */
package com.solrano.sqlt.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.solrano.common.user.UserBean;
import com.solrano.lexunbbs.bean.TopicBean;
import com.solrano.lexunbbs.jsonbean.TopicRlyResultJsonBean;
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
import com.solrano.socketuploadfile.CSolranoUpLoad;
import com.solrano.socketuploadfile.UploadCallback;
import com.solrano.socketuploadfile.bean.UploadResult;
import com.solrano.sqlt.BaseActivity;
import com.solrano.sqlt.DialogBox;
import com.solrano.sqlt.R;
import com.solrano.sqlt.adapter.ExpressionAdapter;
import com.solrano.sqlt.task.PostReplyTask;
import com.solrano.sqlt.view.BasePopuWindow;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ReplyPopuWindow extends BasePopuWindow {

    /**
     * 单个文件上传成功
     */
    public static final int MSG_UPLOAD_SUCCESS = 2;
    /**
     * 上传失败
     */
    public static final int MSG_UPLOAD_FAIL = 3;
    /**
     * 更新进度条进度
     */
    public static final int MSG_UPLOAD_ING = 5;
    /**
     * 全部发送成功
     */
    public static final int MSG_UPLOAD_SUCCESS_ALL = 7;
    /**
     * Reply text box, public so callers can read or preset its text; its contents decide whether
     * the send button is drawn active or gray.
     */
    public EditText ace_endit_comment_content_id;
    private Button leuxn_btn_send_id;
    private View phone_ace_upload_res;
    private ImageView phone_ace_img_icon;
    private View phone_ace_att_img_delete_id;
    private TextView phone_ace_upload_name;
    private TextView phone_ace_upload_size;
    private ProgressBar ace_outbox_send_progress_bar_id;
    /**
     * 展开底部附件面板的按钮
     */
    private View ace_post_imgbt_akeyboard_id;
    /**
     * 图片
     */
    private View mtfsy_reply_bottom_gallery;
    /**
     * 照相机
     */
    private View mtfsy_reply_bottom_camera;
    /**
     * 录音
     */
    private View mtfsy_reply_bottom_record;
    /**
     * 加好友
     */
    private View mtfsy_reply_bottom_add_friend;
    /**
     * 已有录音的标记
     */
    ImageView ace_post_imgbt_ishadrecord_id;
    /**
     * 已有录音的标记
     */
    ImageView ace_post_imgbt_ishad_record_id;
    /**
     * 是否显示表情的
     */
    private ImageButton phone_ace_imgbt_face_id;
    /**
     * Voice recording panel, toggled by the record button in the attachment panel and opened
     * directly by showVoice.
     */
    View send_layout_record;
    /**
     * 长摁语音时候的文字通知
     */
    TextView send_record_tishi;
    TextView voice_tv_tips_time;
    Button send_restart_record;
    ImageButton send_start_play_record;
    ImageView voice_img_act_left;
    ImageView voice_img_act_right;
    CircleProgressBar voice_play_progressbar;
    TextView voice_play_all_time;
    ImageButton send_start_record;// 开始录制语音按钮
    private View mtfsy_detail_bottom_total_layout;
    /**
     * Length of the current recording as returned by RecordHelper.getRecordTime; 0 when there is
     * none, -1 when the recorder was unusable, and passed to the reply task as the record length.
     */
    public int recordlen;
    /**
     * Holds the local file path after recording; after a voice upload succeeds, handler replaces
     * it with the uploaded path, which sendReply then posts as actpath.
     */
    String recordurl; // 语音文件的保存路径
    private GridView phone_ace_gv_endit_pic_id;
    /**
     * Adapter key of the grid cell that acts as backspace; initFaces appends it after all
     * expression keys, so it is always the last cell.
     */
    private final String DELETE_BTN_TAG = "DELETE_BTN";
    /**
     * Set only when a voice file is queued, and read only for the elapsed-time log in the upload
     * callback.
     */
    private long uploadStartTime = 0;
    public int faceOrKeyboad = 1; // 1为键盘状态 2为表情状态
    public boolean isKeyBoradOpen = false;
    /**
     * Path of the picked or captured image, or "" when nothing is attached; the send click treats
     * a missing file at this path as no attachment.
     */
    public String tmpFilePath = "";
    /**
     * Path of the compressed copy made when the image is too large; initUpaloadData deletes it and
     * clears the field.
     */
    public String newpath = "";
    /**
     * Byte size of the file actually uploaded, either the original or the compressed copy, and the
     * denominator for the progress bar.
     */
    public long fileSize = 0;
    /**
     * Id of the reply being quoted, passed to PostReplyTask as the quoter id; it keeps its value
     * until setrlyrid is called again.
     */
    public long rlyrid;
    final String TAG = "ReplyPopuWindow";
    /**
     * Request codes for the camera and the gallery; preUpload matches results against them, so the
     * two values must stay distinct from each other and from 104, the friend-list code.
     */
    private final int OPERATE_WAY_CAMERA = 1120;
    private final int OPERATE_WAY_PHOTO = 1121;
    /**
     * True from the start of an attachment send until initUpaloadData; while set, reopening the
     * window keeps the old topic and the upload row and does not open the keyboard.
     */
    private boolean isUploading = false;
    /**
     * Limit in bytes (512000 = 500 KB); larger picture files are compressed before upload and
     * their size label is left blank until then.
     */
    private final int max_upload_size = 512000;
    private final int max_img_single_size = 2000;
    /**
     * Built anew on every attachment send; image markup is appended per uploaded file and the
     * typed text last.
     */
    public StringBuilder replycontentsb;
    /**
     * Topic being replied to; only doworkBeforeShowWindow assigns it, and it is passed back to
     * both listener callbacks.
     */
    private TopicBean topicbean;
    RecordHelper recordHelper;

    public ReplyPopuWindow(Activity act) {
        // The cast is wrapped because the activity need not be a BaseActivity; bact then stays
        // null and sendReply skips the loading indicator.
        this.act = act;
        try {
            bact = (BaseActivity) act;
        } catch (Exception e) {
        }
        // Setup order matters: the view must be inflated before initVis looks up children,
        // initEvents needs those views, and initDatas fills the emoji grid found by initVis.
        contentView = LayoutInflater.from(act).inflate(R.layout.include_single_total_reply_layout, null);
        recordHelper = RecordHelper.creatRecordHeper(act);
        initVis();
        initEvents();// 初始化事件
        initDatas();
    }

    /**
     * 设置发送的监听
     * 
     * @param sendFinishListener
     * @return
     */
    public ReplyPopuWindow setSendFinishListener(SendFinishListener sendFinishListener) {
        // Returns this so the listener can be chained right after the constructor.
        this.sendFinishListener = sendFinishListener;
        return this;
    }

    private SendFinishListener sendFinishListener;

    /**
     * Callback for a reply attempt; sendFail fires on upload failure, send exceptions and a
     * rejected or failed post, and sendFinish only when the server result equals 1.
     */
    public interface SendFinishListener {
        public void sendFinish(TopicBean topicbean);
        public void sendFail(TopicBean topicbean);
    }

    /**
     * 设置被回复的回复ID
     * 
     * @param rlyrid
     */
    public void setrlyrid(long rlyrid) {
        this.rlyrid = rlyrid;
    }

    /**
     * 重置录音控件并删除录音文件
     */
    public void initRecord() {
        // The send button turns gray only if there is no typed text, since text alone keeps it
        // active after the recording is gone.
        if (TextUtils.isEmpty(ace_endit_comment_content_id.getText().toString())) {
            setSendBtnBgColor(1);// 背景为灰色
        }
        send_start_record.setVisibility(View.VISIBLE);
        send_record_tishi.setText("长按开始录音");
        // 停止播放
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
        // When recordurl is null the File constructor throws, and the catch lets the reset go on
        // to clear the fields.
        try {
            File f = new File(recordurl);
            if (f.exists()) {
                f.delete();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Clearing these makes the send click take the text-only path again unless an image is
        // attached.
        recordlen = 0;
        recordurl = null;
    }

    protected void initVis() {
        super.initVis();
        // Full width and content height, so the window grows when the emoji grid or a bottom panel
        // becomes visible.
        popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // 设置背景后，点击PopuWindow外面可以关闭PopuWindow。
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        phone_ace_imgbt_face_id = (ImageButton) contentView.findViewById(R.id.phone_ace_imgbt_face_id);
        ace_post_imgbt_akeyboard_id = contentView.findViewById(R.id.ace_post_imgbt_akeyboard_id);
        ace_endit_comment_content_id = (EditText) contentView.findViewById(R.id.ace_endit_comment_content_id);
        leuxn_btn_send_id = (Button) contentView.findViewById(R.id.leuxn_btn_send_id);

        phone_ace_gv_endit_pic_id = (GridView) contentView.findViewById(R.id.phone_ace_gv_endit_pic_id);
        // The emoji grid starts hidden; faceOrKeyboad = 1 matches this keyboard state.
        phone_ace_gv_endit_pic_id.setVisibility(View.GONE);
        phone_ace_upload_res = contentView.findViewById(R.id.phone_ace_upload_res);
        phone_ace_img_icon = (ImageView) contentView.findViewById(R.id.phone_ace_img_icon);
        phone_ace_att_img_delete_id = contentView.findViewById(R.id.phone_ace_att_img_delete_id);
        phone_ace_upload_name = (TextView) contentView.findViewById(R.id.phone_ace_upload_name);
        phone_ace_upload_size = (TextView) contentView.findViewById(R.id.phone_ace_upload_size);
        ace_outbox_send_progress_bar_id = (ProgressBar) contentView.findViewById(R.id.ace_outbox_send_progress_bar_id);
        // 已有录音的标记
        ace_post_imgbt_ishadrecord_id = (ImageView) contentView.findViewById(R.id.ace_post_imgbt_ishadrecord_id);
        ace_post_imgbt_ishad_record_id = (ImageView) contentView.findViewById(R.id.ace_post_imgbt_ishad_record_id);
        // 语音
        send_layout_record = contentView.findViewById(R.id.send_layout_record);
        send_start_record = (ImageButton) contentView.findViewById(R.id.voice_img_btn_recording);
        send_record_tishi = (TextView) contentView.findViewById(R.id.voice_tv_operation_tips);
        voice_tv_tips_time = (TextView) contentView.findViewById(R.id.voice_tv_tips_time);
        // 动画的控件初始化
        send_restart_record = (Button) contentView.findViewById(R.id.voice_btn_rerecord);
        send_start_play_record = (ImageButton) contentView.findViewById(R.id.voice_img_btn_startplay);
        voice_img_act_left = (ImageView) contentView.findViewById(R.id.voice_img_act_left);
        voice_img_act_right = (ImageView) contentView.findViewById(R.id.voice_img_act_right);
        voice_play_all_time = (TextView) contentView.findViewById(R.id.voice_play_all_time);
        voice_play_progressbar = (CircleProgressBar) contentView.findViewById(R.id.voice_play_progressbar);
        // 底部附件面板
        mtfsy_detail_bottom_total_layout = contentView.findViewById(R.id.mtfsy_detail_bottom_total_layout);
        // 加好友
        mtfsy_reply_bottom_add_friend = contentView.findViewById(R.id.mtfsy_reply_bottom_add_friend);
        // 加照相等
        mtfsy_reply_bottom_gallery = contentView.findViewById(R.id.mtfsy_reply_bottom_gallery);
        mtfsy_reply_bottom_camera = contentView.findViewById(R.id.mtfsy_reply_bottom_camera);
        mtfsy_reply_bottom_record = contentView.findViewById(R.id.mtfsy_reply_bottom_record);
    }

    protected void initEvents() {
        super.initEvents();
        // 这里可以监听用户点击播放按钮的操作.
        send_start_play_record.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Playback is offered only once a recording exists; RecordHelper receives the
                // button, hint and progress views to update during play.
                if (!TextUtils.isEmpty(recordurl)) {
                    recordHelper.startPlay(recordurl, send_start_play_record, send_record_tishi, voice_play_progressbar);
                }
            }
        });
        send_start_record.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    // 绑定获取时间
                    recordHelper.setTvTime(voice_tv_tips_time);
                    recordHelper.start();
                    System.out.println("按下");
                    send_record_tishi.setText("松开结束录音");
                }
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    // On release, stop returns the file path and getRecordTime the length;
                    // recordurl is set even when the recording is rejected below.
                    recordurl = recordHelper.stop();
                    recordlen = recordHelper.getRecordTime();

                    // A length of -1 means the recorder could not be used; 0 or less otherwise is
                    // treated as too short, and the record button stays visible for another try.
                    if (recordlen <= 0) {
                        if (recordlen == -1) {
                            voice_tv_tips_time.setText("当前录音控件不可用");
                        } else {
                            voice_tv_tips_time.setText("录音时间过短");
                            send_record_tishi.setText("长按开始录音");
                        }
                    } else {
                        // A valid recording makes the send button active even with no text, and
                        // swaps the record button for play and re-record controls.
                        setSendBtnBgColor(2);
                        // 时间显示
                        send_start_record.setVisibility(View.INVISIBLE);
                        send_record_tishi.setText("点击播放");
                        voice_tv_tips_time.setVisibility(View.GONE);
                        send_start_play_record.setVisibility(View.VISIBLE);
                        send_restart_record.setVisibility(View.VISIBLE);
                        voice_play_all_time.setVisibility(View.VISIBLE);
                        // Lengths up to 60 show as seconds only, e.g. 45 gives 45''; longer ones
                        // split into minutes and seconds, e.g. 75 gives 75/60 = 1 and 75%60 = 15,
                        // shown as 1'15''.
                        if (recordlen <= 60) {
                            voice_play_all_time.setText(recordlen + "''");
                        } else {
                            voice_play_all_time.setText(recordlen / 60 + "'" + recordlen % 60 + "''");
                        }
                        voice_img_act_left.setVisibility(View.GONE);
                        voice_img_act_right.setVisibility(View.GONE);
                        ace_post_imgbt_ishadrecord_id.setVisibility(View.VISIBLE);
                        ace_post_imgbt_ishad_record_id.setVisibility(View.VISIBLE);
                    }
                }
                // Returning false leaves the touch to the button's own handling as well, so this
                // listener only reacts to press and release.
                return false;
            }
        });
        // 重新录制
        send_restart_record.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Re-recording asks first; only onOk calls initRecord, which deletes the current
                // file.
                final DialogBox dialog = new DialogBox(act, "是否重录？");
                dialog.setListener(new DialogBox.OnDialogBoxButtonClick() {
                    @Override
                    public void onOk() {
                        // 清除录音文件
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
        // 输入框内容监听
        ace_endit_comment_content_id.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The tag remembers the last state, "1" for text and "0" for empty, so the
                // background is changed only when the box switches between empty and non-empty,
                // not on every keystroke.
                try {
                    if (s != null && !TextUtils.isEmpty(s.toString())) {
                        Object obj = leuxn_btn_send_id.getTag();
                        if (obj == null || "0".equals((String) obj)) {
                            setSendBtnBgColor(2);
                        }
                        leuxn_btn_send_id.setTag("1");
                    } else {
                        Object obj = leuxn_btn_send_id.getTag();
                        if (obj == null || "1".equals((String) obj)) {
                            setSendBtnBgColor(1);
                        }
                        leuxn_btn_send_id.setTag("0");
                    }
                } catch (Exception e) {
                    SystemUtil.customerLog(e);
                }
            }
        });
        // 展开或收起底部附件面板
        ace_post_imgbt_akeyboard_id.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.v("msg", "上传图片.............");
                // Opening the attachment panel requires a logged-in user; otherwise only a toast
                // is shown.
                LoginHelper login = new LoginHelper(act);
                if (!login.isLogin(1)) {
                    Msg.show(act, "对不起，你没有登录，请登录后再操作");
                } else {
                    // 隐藏弹出的键盘
                    SystemUtil.hideInputMethod(act, ace_endit_comment_content_id);
                    // Toggles the attachment panel, hiding the emoji grid when opening it; the
                    // record panel is always closed so only one bottom area shows.
                    if (null != mtfsy_detail_bottom_total_layout && View.VISIBLE != mtfsy_detail_bottom_total_layout.getVisibility()) {
                        phone_ace_gv_endit_pic_id.setVisibility(View.GONE);
                        mtfsy_detail_bottom_total_layout.setVisibility(View.VISIBLE);
                    } else {
                        if (null != mtfsy_detail_bottom_total_layout) {
                            mtfsy_detail_bottom_total_layout.setVisibility(View.GONE);
                        }
                    }
                    if ((send_layout_record != null) && (send_layout_record.getVisibility() == View.VISIBLE)) {
                        send_layout_record.setVisibility(View.GONE);
                    }
                }
            }
        });
        // 点击底部的录音控件
        mtfsy_reply_bottom_record.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The recorder is prepared on every tap, before the panel is toggled.
                recordHelper.initMediaRecorder();
                if (send_layout_record.getVisibility() == View.VISIBLE) {
                    send_layout_record.setVisibility(View.GONE);
                } else {
                    // Opening the record panel closes the attachment panel and the keyboard.
                    mtfsy_detail_bottom_total_layout.setVisibility(View.GONE);
                    send_layout_record.setVisibility(View.VISIBLE);
                    SystemUtil.hideInputMethod(act, ace_endit_comment_content_id);
                }
            }
        });
        // 点击底部的上传图片控件
        mtfsy_reply_bottom_gallery.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The gallery result comes back with OPERATE_WAY_PHOTO through the host activity
                // to preUpload, which reads its filePath extra.
                try {
                    mtfsy_detail_bottom_total_layout.setVisibility(View.GONE);
                    Intent intent = new Intent(act, PhotoListAct.class);
                    intent.putExtra("sel_goal", 10);
                    act.startActivityForResult(intent, OPERATE_WAY_PHOTO);
                } catch (Exception e) {
                    SystemUtil.customerLog(e);
                }
            }
        });
        // 点击底部的拍照控件
        mtfsy_reply_bottom_camera.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // tmpFilePath points at the fixed camera file before capture, and any old file
                    // there is deleted, so the existence check in preUpload reflects only the new
                    // shot; EXTRA_OUTPUT makes the camera write the photo to that file.
                    tmpFilePath = camera_cache_path;
                    mtfsy_detail_bottom_total_layout.setVisibility(View.GONE);
                    Intent i = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    File file = new File(camera_cache_path);
                    if (file.exists()) {
                        System.out.println("清除之前的拍照图片...");
                        file.delete();
                    }
                    i.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(file));
                    act.startActivityForResult(i, OPERATE_WAY_CAMERA);
                } catch (Exception e) {
                    SystemUtil.customerLog(e);
                }
            }
        });
        // 点击底部的 加好友 控件
        mtfsy_reply_bottom_add_friend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    mtfsy_detail_bottom_total_layout.setVisibility(View.GONE);
                    Intent intent = new Intent(act, FriendListActivityNew.class);
                    // Request code 104 is matched in preUpload, which appends the returned user
                    // ids to the text.
                    act.startActivityForResult(intent, 104);
                } catch (Exception e) {
                    SystemUtil.customerLog(e);
                }
            }
        });
        // 图片删除事件
        phone_ace_att_img_delete_id.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // Removing the attachment also stops any running upload and deletes the temp
                    // files through initUpaloadData.
                    phone_ace_upload_res.setVisibility(View.GONE);
                    initUpaloadData();
                } catch (Exception e) {
                    SystemUtil.customerLog(e);
                }

            }
        });
        // 点击发送按钮
        leuxn_btn_send_id.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                try {
                    // While the button text reads as sending (tag 2), further taps are ignored,
                    // which prevents a second send of the same reply.
                    int senBtnContentTag = getSendBtnContentTag();
                    if (senBtnContentTag == 2) {// 发送状态中 无效点击
                        return;
                    }
                    // Text-only means no recording and no existing file at tmpFilePath; an empty
                    // path gives a File that does not exist, so it counts as no image.
                    if (TextUtils.isEmpty(recordurl) && (TextUtils.isEmpty(tmpFilePath) || !new File(tmpFilePath).exists())) {// 发送单纯的文本回复
                        sendMsgNoImg();
                    } else {// 发送语音或图片
                        sendMsgWithImg();
                    }
                } catch (Exception e) {
                    SystemUtil.customerLog(e);
                }
            }
        });
        // 点击输入框
        ace_endit_comment_content_id.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                try {
                    // Tapping the text box switches back from emoji mode and closes both bottom
                    // panels, leaving room for the keyboard.
                    if (faceOrKeyboad == 2) { // 隐藏表情
                        faceOrKeyboad = 1;
                        phone_ace_imgbt_face_id.setImageResource(R.drawable.click_ico_comment_face);
                        phone_ace_gv_endit_pic_id.setVisibility(View.GONE);
                    }
                    if ((send_layout_record != null) && (send_layout_record.getVisibility() == View.VISIBLE)) {
                        send_layout_record.setVisibility(View.GONE);
                    }
                    if (null != mtfsy_detail_bottom_total_layout) {
                        mtfsy_detail_bottom_total_layout.setVisibility(View.GONE);
                    }
                    isKeyBoradOpen = true;
                } catch (Exception e) {
                    SystemUtil.customerLog(e);
                }
            }
        });
        // 表情的点击事件
        phone_ace_imgbt_face_id.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                try {
                    if (null != mtfsy_detail_bottom_total_layout) {
                        mtfsy_detail_bottom_total_layout.setVisibility(View.GONE);
                    }
                    if ((send_layout_record != null)) {
                        send_layout_record.setVisibility(View.GONE);
                    }
                    // faceOrKeyboad 1 switches to the emoji grid and hides the keyboard; 2
                    // switches back and opens the keyboard, and the button icon always shows the
                    // mode the next tap selects.
                    if (faceOrKeyboad == 1) { // 显示表情 隐藏键盘
                        // 设置键盘图 表情消失
                        phone_ace_imgbt_face_id.setImageResource(R.drawable.click_ico_comment_keyboard);
                        phone_ace_gv_endit_pic_id.setVisibility(View.VISIBLE);
                        SystemUtil.hideInputMethod(act, ace_endit_comment_content_id);
                        isKeyBoradOpen = false;
                        faceOrKeyboad = 2;
                    } else { // 隐藏表情 显示键盘
                        phone_ace_imgbt_face_id.setImageResource(R.drawable.click_ico_comment_face);
                        phone_ace_gv_endit_pic_id.setVisibility(View.GONE);
                        SystemUtil.showInputMethod(act, ace_endit_comment_content_id);
                        isKeyBoradOpen = true;
                        faceOrKeyboad = 1;
                    }
                } catch (Exception e) {
                    SystemUtil.customerLog(e);
                }
            }
        });
        phone_ace_gv_endit_pic_id.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                try {
                    if ((parent != null) && (parent.getAdapter() != null)) {
                        // The delete cell has no image, so it sends a synthetic delete key to the
                        // text box and stops there.
                        String key = ((ExpressionAdapter) parent.getAdapter()).getItem(position);
                        if (DELETE_BTN_TAG.equals(key)) { // 删除操作
                            ReplyPopuWindow.this.keyPressed(KeyEvent.KEYCODE_DEL); // 删除按钮本身没有内容，模拟键盘删除键
                            return;
                        }
                        if (null != ace_endit_comment_content_id) {
                            String content = ace_endit_comment_content_id.getText().toString();
                            // Keeps the text within 256 characters counting the inserted key: with
                            // an 8-character key the limit is 248, so text of 248 or more
                            // characters is refused.
                            int limit = 256 - key.length();
                            if ((content != null) && (content.length() >= limit)) {
                                Msg.show(act, "很抱歉，您的输入超过了最大字数256");
                                return;
                            }
                        }
                    }
                } catch (Exception e) {
                    SystemUtil.customerLog(e);
                }
                // Runs in its own try so an exception in the checks above does not skip the
                // insertion; the grid position indexes the expression list directly, which holds
                // because initFaces adds the expressions in array order.
                try {
                    SpannableString spannableString = Expressions.replaceFaceImg(act, position);
                    if (null != ace_endit_comment_content_id && null != spannableString) {
                        Expressions.insertFaceToEditText(ace_endit_comment_content_id, spannableString);
                    }
                } catch (Exception e) {
                    SystemUtil.customerLog(e);
                }
            }

        });
    }

    protected void initDatas() {
        super.initDatas();
        // voice 语音
        if (recordlen <= 0) {
            ace_post_imgbt_ishadrecord_id.setVisibility(View.GONE);
            ace_post_imgbt_ishad_record_id.setVisibility(View.GONE);
        } else {
            ace_post_imgbt_ishadrecord_id.setVisibility(View.VISIBLE);
            ace_post_imgbt_ishad_record_id.setVisibility(View.VISIBLE);
        }
        initFaces();
        // The camera file is a fixed name under the app base path, so each new photo replaces the
        // previous one.
        camera_cache_path = StringUtil.getSolranoBasePath(act) + "/tmpface.jpg";
    }

    /**
     * 在显示展示前需要做的事情
     * 
     * @param topicBean
     */
    private void doworkBeforeShowWindow(TopicBean topicBean) {
        try {
            // Each opening starts with the attachment panel and emoji grid closed.
            mtfsy_detail_bottom_total_layout.setVisibility(View.GONE);
            phone_ace_gv_endit_pic_id.setVisibility(View.GONE);
            // During an upload the topic is not replaced, so the pending reply still goes to the
            // topic it was started for, and the upload row stays visible.
            if (isUploading) { // 正在上传图片
                phone_ace_upload_res.setVisibility(View.VISIBLE);
            } else {
                this.topicbean = topicBean;
                phone_ace_upload_res.setVisibility(View.GONE);
            }
            // Recomputes the camera path in case it was never set.
            if (TextUtils.isEmpty(camera_cache_path)) {// 检测缓存路径是否建立完成
                camera_cache_path = StringUtil.getSolranoBasePath(act) + "/tmpface.jpg";
            }
        } catch (Exception e) {
            SystemUtil.customerLog(e);
        }
    }

    /**
     * 在显示展示后需要做的事情
     */
    private void doworkAfterShowWindow() {
        try {
            // The content is hidden and shown again 100 ms later, when the keyboard is requested;
            // the keyboard is skipped during an upload.
            contentView.setVisibility(View.INVISIBLE); // 打开键盘以前，先隐藏页面
            new Handler().postDelayed(new Runnable() {// 显示以后，异步调用键盘的显示
                        @Override
                        public void run() {
                            contentView.setVisibility(View.VISIBLE);
                            if (!isUploading) { // 没有在上传的时候显示键盘
                                SystemUtil.showInputMethod(act, ace_endit_comment_content_id);
                            }
                        }
                    }, 100);
        } catch (Exception e) {
            SystemUtil.customerLog(e);
        }
    }

    /**
     * voice语音
     * 
     * @param parent
     * @param gravity
     * @param x
     * @param y
     */
    public void showVoice(View parent, int gravity, int x, int y, TopicBean topicBean) {
        doworkBeforeShowWindow(topicBean);
        // A window that is already showing is not shown again, but the pre-show reset above still
        // runs.
        if (popupWindow != null && !popupWindow.isShowing()) {
            popupWindow.showAtLocation(parent, gravity, x, y);
        }
        // Opens with the record panel visible and, unlike the show methods, does not run
        // doworkAfterShowWindow, so no keyboard is requested.
        send_layout_record.setVisibility(View.VISIBLE);
    }

    public void show(View parent, int gravity, int x, int y, TopicBean topicBean) {
        try {
            doworkBeforeShowWindow(topicBean);
            if (popupWindow != null && !popupWindow.isShowing()) {
                popupWindow.showAtLocation(parent, gravity, x, y);
            }
            doworkAfterShowWindow();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void show(View anchor, TopicBean topicBean) {
        try {
            doworkBeforeShowWindow(topicBean);
            if (popupWindow != null && !popupWindow.isShowing()) {
                popupWindow.showAsDropDown(anchor);
            }
            doworkAfterShowWindow();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void show(View anchor, int x, int y, TopicBean topicBean) {
        try {
            doworkBeforeShowWindow(topicBean);
            if (popupWindow != null && !popupWindow.isShowing()) {
                popupWindow.showAsDropDown(anchor, x, y);
            }
            doworkAfterShowWindow();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void dismiss() {
        super.dismiss();
    }

    /**
     * 设置发送按钮的背景图
     * 
     * @param way
     */
    private void setSendBtnBgColor(int way) {
        // Way 1 is the gray idle look and way 2 the active look; other values do nothing. Setting
        // a background can replace the view's padding with the drawable's, so the 10 dp horizontal
        // padding is set again after the gray one.
        try {
            if (way == 1) {
                leuxn_btn_send_id.setBackgroundResource(R.drawable.community_send_msg_gray_btn_bg);
                int dip10 = SystemUtil.dip2px(act, 10);
                leuxn_btn_send_id.setPadding(dip10, 0, dip10, 0);
            } else if (way == 2) {
                leuxn_btn_send_id.setBackgroundResource(R.drawable.chat_send_message_btn_nor);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Uploader for the current send; created in sendMsgWithImg, stopped and set to null in
     * initUpaloadData.
     */
    private CSolranoUpLoad cSolranoUpLoad;

    /**
     * 重置上传相关的变量
     */
    private void initUpaloadData() {
        // Resets only the image side of a send: it stops the uploader, deletes the camera file and
        // the compressed copy and clears their paths. The recording is kept; initRecord clears it
        // after a successful post.
        try {
            isUploading = false;
            try {
                if (null != cSolranoUpLoad) {
                    cSolranoUpLoad.stopUpLoad();
                    cSolranoUpLoad = null;
                }
            } catch (Exception e) {
            }
            if (!TextUtils.isEmpty(camera_cache_path)) { // 删除原始打的照片
                File f = new File(camera_cache_path);
                if (f.exists()) {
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
            fileSize = 0;
            // The button color is recomputed from the text alone, so an existing recording does
            // not keep it active here.
            String replyContent = ace_endit_comment_content_id.getText().toString();
            if (TextUtils.isEmpty(replyContent)) {// 发送按钮置灰
                setSendBtnBgColor(1);
            } else {
                setSendBtnBgColor(2);
            }
            hideClearUploadView();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 隐藏上传图片的控件
     */
    public void hideClearUploadView() {
        if (null != phone_ace_upload_res)
            phone_ace_upload_res.setVisibility(View.GONE);
    }

    /**
     * 获取底部发送按钮文本的目的
     * 
     * @return 1没有发送 2正在发送
     */
    private int getSendBtnContentTag() {
        // Compares the button text with the idle and sending string resources: 1 for idle, 2 for
        // sending, 0 when it matches neither or the text is empty.
        int ret = 0;
        try {
            String text = leuxn_btn_send_id.getText().toString();
            if (!TextUtils.isEmpty(text)) {
                String prestr = act.getString(R.string.community_pre_sending_msg);
                String sendstr = act.getString(R.string.community_sending_msg);
                if (prestr.equals(text)) {
                    ret = 1;
                } else if (sendstr.equals(text)) {
                    ret = 2;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ret;
    }

    /**
     * 发送单纯的文本信息
     */
    private void sendMsgNoImg() {
        try {
            // Needs a logged-in user and non-empty text; the emoji grid is closed before the post.
            LoginHelper login = new LoginHelper(act);
            if (!login.isLogin(1)) {
                Msg.show(act, "对不起，你没有登录，请登录后再操作");
            } else {
                String sendMsg = ace_endit_comment_content_id.getText().toString();
                if (TextUtils.isEmpty(sendMsg)) {
                    Msg.show(act, "请输入回复内容");
                } else {
                    SystemUtil.hideInputMethod(act);
                    isKeyBoradOpen = false;
                    if (faceOrKeyboad == 2) {// 隐藏表情
                        phone_ace_imgbt_face_id.setImageResource(R.drawable.click_ico_comment_face);
                        phone_ace_gv_endit_pic_id.setVisibility(View.GONE);
                        faceOrKeyboad = 1;
                    }
                    // Text-only replies post with record length 0 and an empty actpath.
                    sendReply(sendMsg, 0, "", rlyrid);
                }
            }
        } catch (Exception e) {
            SystemUtil.customerLog(e);
        }
    }

    /**
     * 发送带有语音 和图片的回复
     */
    private void sendMsgWithImg() {
        try {
            LoginHelper login = new LoginHelper(act);
            if (!login.isLogin(1)) {
                Msg.show(act, "对不起，你没有登录，请登录后再操作");
            } else {
                // The sending text is set before the upload starts, so the send click guard blocks
                // repeat taps until the button is reset.
                setSendBtnContent(2);// 设置正在发送
                SystemUtil.hideInputMethod(act);
                isKeyBoradOpen = false;
                if (faceOrKeyboad == 2) {// 隐藏表情
                    phone_ace_imgbt_face_id.setImageResource(R.drawable.click_ico_comment_face);
                    phone_ace_gv_endit_pic_id.setVisibility(View.GONE);
                    faceOrKeyboad = 1;
                }
                isUploading = true;
                File uploadFile = new File(tmpFilePath);
                // 图片大小不能超过500K
                if (StringUtils.isPicFile(tmpFilePath) && uploadFile.length() > max_upload_size) {
                    WindowManager wm = (WindowManager) act.getSystemService(Context.WINDOW_SERVICE);
                    wm.getDefaultDisplay().getWidth();
                    wm.getDefaultDisplay().getHeight();
                    // 把图片压缩至500K以内
                    newpath = com.solrano.sendtopic.util.SystemUtil.getTmpFilePath(act) + "/" + Util.getRandNumStr() + ".jpg";
                    MyImageUtil.compressImageFromFile(tmpFilePath, newpath, max_upload_size / 1024, max_img_single_size);
                    uploadFile = new File(newpath);
                    File ff = new File(newpath);
                    if (ff.exists()) {
                        phone_ace_upload_size.setText(SystemUtil.FormatFilesize(ff.length()));
                    }
                }
                // Progress in handler is measured against this size; if there is no image the File
                // does not exist and its length is 0.
                fileSize = uploadFile.length();
                replycontentsb = new StringBuilder();
                // A fresh single-thread pool is created on every send and handed to CSolranoUpLoad.
                // The files queued below therefore upload one at a time, voice first and then the
                // image.
                ExecutorService pool = Executors.newFixedThreadPool(1);
                cSolranoUpLoad = CSolranoUpLoad.getInstance(act, uCallback, pool);// 可理解为上传对象
                // The voice file is queued before the image, and both use the same 106 and the
                // current user id.
                if (!TextUtils.isEmpty(recordurl)) {// 去传语音
                    File recordFile = new File(recordurl);
                    if ((null != recordFile) && recordFile.exists()) {
                        cSolranoUpLoad.AddUploadFile(recordFile, "语音", 106, UserBean.userid);
                        uploadStartTime = System.currentTimeMillis();
                    }
                }
                // The image is queued only if the original or compressed file exists, so a
                // voice-only reply uploads just the recording.
                if ((null != uploadFile) && uploadFile.exists()) { // 缩短后的文件已经生成
                    cSolranoUpLoad.AddUploadFile(uploadFile, "图片", 106, UserBean.userid);
                }
            }
        } catch (Exception e) {
            // Errors are caught as well as exceptions, and both paths reset the button, clear the
            // image state and report sendFail.
            e.printStackTrace();
            setSendBtnContent(1);// 设置待发送
            initUpaloadData();
            if(sendFinishListener !=null){
                sendFinishListener.sendFail(topicbean);
            }
            Msg.show(act, "很抱歉暂时无法回复图片");
        } catch (Error e) {
            e.printStackTrace();
            setSendBtnContent(1);// 设置待发送
            initUpaloadData();
            if(sendFinishListener !=null){
                sendFinishListener.sendFail(topicbean);
            }
            Msg.show(act, "很抱歉暂时无法回复图片");
        }
    }

    /**
     * Runs on the uploader's thread and only passes results to handler: state 1 is progress, 2 is
     * one file done, 7 is all files done, and any other state with isok == -1 is a failure;
     * anything else is dropped.
     */
    private UploadCallback uCallback = new UploadCallback() {
        @Override
        public void callback(UploadResult result) {
            try {
                Log.v("ReplyPopuWindow", "进UCallBack:State=" + result.uploadstate);
                if (result.uploadstate == 1) {
                    handler.obtainMessage(MSG_UPLOAD_ING, result).sendToTarget();
                } else if (2 == result.uploadstate) {
                    System.out.println("----上传完成--耗时：" + (System.currentTimeMillis() - uploadStartTime) + "ms");
                    handler.obtainMessage(MSG_UPLOAD_SUCCESS, result).sendToTarget();
                } else if (7 == result.uploadstate) {
                    handler.obtainMessage(MSG_UPLOAD_SUCCESS_ALL, result).sendToTarget();
                } else if (result.isok == -1) {
                    handler.obtainMessage(MSG_UPLOAD_FAIL, result).sendToTarget();
                }
            } catch (Exception e) {
                // 此处异常不处理，以免影响上传
            }
        }
    };

    /**
     * Created with the no-argument constructor, so it is bound to the Looper of the thread that
     * constructs this object, and the view updates below run there.
     */
    public Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            try {
                Log.e("", "handler msg.what：" + msg.what);
                UploadResult urResult;
                switch (msg.what) {
                case MSG_UPLOAD_SUCCESS:
                    urResult = (UploadResult) msg.obj;
                    // The uploaded path; an empty value counts as failure for this file and only
                    // shows a toast, while other files continue.
                    String newavatarurl = urResult.actpath;
                    if ((TextUtils.isEmpty(newavatarurl))) {
                        Msg.show(act, "很抱歉，上传失败");
                    } else {
                        try {
                            SystemUtil.hideInputMethod(act);
                            // A returned voice file replaces recordurl, which sendReply then sends
                            // as actpath; other files become text markup.
                            if (recordurl != null && SystemUtil.isRecrodfile(newavatarurl)) {
                                recordurl = newavatarurl;
                            } else {
                                // Images become (img/)a.jpg(/img) for a returned path a.jpg; other
                                // files become (url=path) followed by the file name, (/url) and
                                // ///.
                                if (StringUtils.isPicFile(tmpFilePath)) {
                                    replycontentsb.append("(img/)").append(newavatarurl)
                                            .append("(/img)");
                                } else {
                                    replycontentsb.append("(url=").append(newavatarurl).append(")")
                                            .append(FileUtil.getNameFromFilepath(newavatarurl)).append("(/url)///");
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    break;

                case MSG_UPLOAD_FAIL:
                    // The upload state is reset and the listener told, but the recording and typed
                    // text are kept so the user can send again.
                    initUpaloadData();
                    setSendBtnContent(1);// 设置待发送
                    System.out.println("  MSG_UPLOAD_FAIL   ");
                    if(sendFinishListener !=null){
                        sendFinishListener.sendFail(topicbean);
                    }
                    Msg.show(act, "很抱歉，上传失败");
                    break;
                case MSG_UPLOAD_ING:
                    try {
                        UploadResult result = (UploadResult) msg.obj;
                        long uploadSize = result.uploadsize;
                        Log.v("ReplyPopuWindow", "uploadSize:" + uploadSize + "   filesize:" + fileSize);
                        // The check also avoids dividing by a zero fileSize when only voice is
                        // uploaded. Example: uploadSize 102400 of fileSize 409600 gives 100 *
                        // 102400 / 409600 = 25 percent.
                        if (fileSize > uploadSize) { // 上传进度的动态绘制
                            int progress = (int) ((100 * (double) uploadSize) / fileSize);
                            Log.v("ReplyPopuWindow", "progress:" + progress + "     --uploadSize:" + uploadSize + "   filesize:" + fileSize);
                            ace_outbox_send_progress_bar_id.setProgress(progress);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case MSG_UPLOAD_SUCCESS_ALL:
                    String sendMsg = ace_endit_comment_content_id.getText().toString();
                    // Typed text goes after any image markup, e.g. (img/)p(/img) then hi gives
                    // (img/)p(/img)hi.
                    replycontentsb.append(sendMsg);
                    System.out.println("全部发送成功"+replycontentsb.toString());
                    System.out.println("录音时间为" + recordlen);
                    // sendReply starts the post task and the upload state is reset right after,
                    // without waiting for the post result.
                    sendReply(replycontentsb.toString(), recordlen, recordurl, rlyrid);
                    initUpaloadData();
                    break;
                }
            } catch (Exception e) {
            }
        }
    };

    /**
     * 设置发送按钮的文字
     */
    private void setSendBtnContent(int way) {
        try {
            if (way == 1) {
                leuxn_btn_send_id.setText(act.getString(R.string.community_pre_sending_msg));
            } else if (way == 2) {
                leuxn_btn_send_id.setText(act.getString(R.string.community_sending_msg));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 模拟点击键盘删除按钮
     * 
     * @param keyCode
     */
    private void keyPressed(int keyCode) {
        try {
            if (ace_endit_comment_content_id != null) {
                // Only an ACTION_DOWN event is sent, straight to the box's onKeyDown, which
                // removes text like the keyboard delete key.
                KeyEvent event = new KeyEvent(KeyEvent.ACTION_DOWN, keyCode);
                ace_endit_comment_content_id.onKeyDown(keyCode, event);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * @param msg 文本内容
     * @param recordlen 录音时长
     * @param recordurl 录音文件地址
     * @param quoteid 被回复的回复ID
     */
    public void sendReply(String msg, int recordlen, String recordurl, long quoteid) {
        try {
            LoginHelper lh = new LoginHelper(act);
            if (!lh.isLogin(1)) {
                Msg.show(act, "很抱歉，你没有登录，请登录后再操作");
            } else {
                // At least a recording or text is required.
                if (TextUtils.isEmpty(recordurl) && TextUtils.isEmpty(msg)) {
                    Msg.show(act, "请填写回复内容");
                } else {
                    setSendBtnContent(2);// 设置正在发送
                    if (bact != null) {
                        bact.showLoading();
                    }
                    // topicbean is set only by doworkBeforeShowWindow, so a show method must have
                    // run; an exception here reaches the outer catch, which resets the button to
                    // idle.
                    PostReplyTask task = new PostReplyTask(act);
                    // bid Topicid fid content uerip
                    task.setBid(topicbean.bid).setTopicid(topicbean.id).setFid(0).setContent(msg).setQuoterid(quoteid).setUserip("")
                            .setRecordLen(recordlen).setActpath(recordurl);
                    // A voice-only reply posts a single space as its content.
                    if (!TextUtils.isEmpty(recordurl) && TextUtils.isEmpty(msg)) { // 只有声音
                        task.setContent(" ");
                    }
                    task.setListener(new PostReplyTask.PostReplyOver() {
                        @Override
                        public void onOver(TopicRlyResultJsonBean result) {
                            try {
                                if (bact != null) {
                                    bact.hideLoading();
                                }
                                // Only result 1 counts as success: the text is cleared, the window
                                // dismissed and the recording reset. In every other case the
                                // server message is shown when present, and the button returns to
                                // idle in both cases.
                                if (result != null && result.result == 1) {
                                    if(sendFinishListener !=null){
                                        sendFinishListener.sendFinish(topicbean);
                                    }
                                    ace_endit_comment_content_id.setText("");
                                    Msg.show(act, "回帖成功");
                                    popupWindow.dismiss();
                                    initRecord();// 重置录音
                                } else {
                                    if(sendFinishListener !=null){
                                        sendFinishListener.sendFail(topicbean);
                                    }
                                    if (result != null && !TextUtils.isEmpty(result.msg)) {
                                        Msg.show(act, result.msg);
                                    } else {
                                        Msg.show(act, "回帖失败");
                                    }
                                }
                                setSendBtnContent(1);// 设置待发送
                            } catch (Exception e) {
                                if(sendFinishListener !=null){
                                    sendFinishListener.sendFail(topicbean);
                                }
                                SystemUtil.customerLog(e);
                            }
                        }
                    }).exec();

                }
            }
        } catch (Exception e) {
            setSendBtnContent(1);// 设置待发送
            e.printStackTrace();
        }
    }

    /**
     * 初始化表情数据
     */
    public void initFaces() {
        try {
            // The delete cell is added after every expression, so grid positions 0 to n-1 match
            // expressionAssetsImgs indexes and the last position is always delete.
            List<String> list = new ArrayList<String>();
            for (int i = 0; i < Expressions.expressionAssetsImgs.length; i++) {
                list.add(Expressions.expressionAssetsImgs[i]);
            }
            list.add(DELETE_BTN_TAG);
            ExpressionAdapter adp = new ExpressionAdapter(act, list);
            phone_ace_gv_endit_pic_id.setAdapter(adp);
            // A transparent selector removes the default highlight on grid cells.
            phone_ace_gv_endit_pic_id.setSelector(new ColorDrawable(Color.TRANSPARENT));
        } catch (Exception e) {
        }
    }

    /**
     * Filled in by initDatas and again by doworkBeforeShowWindow if empty; the same file is reused
     * for every photo.
     */
    private String camera_cache_path = "";

    private boolean hasShowMiddleHide = false;

    /**
     * 处理选图、拍照和选好友返回的结果
     */
    public void preUpload(int requestCode, int resultCode, Intent data) {
        // Cancelled or failed results are ignored. The gallery and camera branches show the upload
        // row only if the file exists; the friend branch appends the ids to the text.
        if (resultCode == Activity.RESULT_OK) {
            try {
                if (requestCode == OPERATE_WAY_PHOTO && data != null) {
                    tmpFilePath = data.getStringExtra("filePath");
                    if (!TextUtils.isEmpty(tmpFilePath)) {
                        File uploadFile = new File(tmpFilePath);
                        if (uploadFile.exists()) {
                            showUploadView(tmpFilePath, uploadFile.length());
                            return;
                        }
                    }
                    Msg.show(act, "很抱歉，您选择的图片已经丢失，请重新选择");
                } else if (requestCode == OPERATE_WAY_CAMERA && !TextUtils.isEmpty(tmpFilePath)) {// 自己拍摄
                    File uploadFile = new File(tmpFilePath);
                    if (uploadFile.exists()) {
                        showUploadView(tmpFilePath, uploadFile.length());
                    } else {
                        Msg.show(act, "拍照失败,请重试！");
                    }
                } else if (requestCode == 104 && null != data) {// 从好友列表选择
                    String uids = data.getStringExtra("userids");
                    if (!TextUtils.isEmpty(uids) && null != ace_endit_comment_content_id) {// @ 好友
                        String text = ace_endit_comment_content_id.getText().toString();
                        // 追加到输入框已有内容之后
                        if (!TextUtils.isEmpty(text)) {
                            // The returned ids string is appended as is, with no separator, and
                            // the cursor moves to the end.
                            text = new StringBuilder(text).append(uids).toString();
                        } else {
                            text = uids;
                        }
                        ace_endit_comment_content_id.setText(text);
                        SystemUtil.setGuangbiaoLast(ace_endit_comment_content_id);
                    }
                }
            } catch (Exception e) {
                SystemUtil.customerLog(e);
            }
        }
    }

    /**
     * 显示上传控件
     * 
     * @param size
     */
    public void showUploadView(String uploadFilePath, long size) {
        try {
            phone_ace_upload_res.setVisibility(View.VISIBLE);
            phone_ace_att_img_delete_id.setVisibility(View.VISIBLE);
            String s = Util.getFileNameByHttpUrl(uploadFilePath);
            phone_ace_upload_name.setText(s);
            ace_outbox_send_progress_bar_id.setMax(100);
            ace_outbox_send_progress_bar_id.setProgress(0);
            // Sizes over 512000 bytes leave the label blank; sendMsgWithImg fills it after
            // compressing.
            if (size <= max_upload_size) {
                phone_ace_upload_size.setText(SystemUtil.FormatFilesize(size));
            } else {
                phone_ace_upload_size.setText("");
            }
            // An attachment makes the send button active even with no text; the thumbnail is
            // loaded from the local path by ImageLoader.
            setSendBtnBgColor(2);
            ImageLoader.getInstance().displayImage(uploadFilePath, phone_ace_img_icon);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
