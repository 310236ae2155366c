/*
 * Drives the reply section of a topic page that lives inside a ReplyAct. It binds the reply list,
 * input bar, emoji grid and attachment preview to views the activity already holds, loads replies
 * page by page through TopicReplyTask, and posts new replies through PostReplyTask. A caller
 * constructs it with the activity, calls setBaseDetail, then calls run(), which wires views,
 * faces, listeners and the first page in that order. Replies with an attachment or recording first
 * go through CSolranoUpLoad. Its callback posts to handler, which builds replycontentsb from the
 * server paths and then calls sendReply. The shared flags pageindex, isreading, isover and
 * isRefreshingReply guard paging and refresh.
 */
package com.solrano.sqlt.detail;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.format.DateUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.solrano.common.user.UserBean;
import com.solrano.lexunbbs.bean.FloorBean;
import com.solrano.lexunbbs.bean.TopicRlyBean;
import com.solrano.lexunbbs.jsonbean.TopicRlyJsonBean;
import com.solrano.lexunbbs.jsonbean.TopicRlyResultJsonBean;
import com.solrano.lexunspecalwindow.dialog.DialogUtil;
import com.solrano.login.utils.LoginHelper;
import com.solrano.login.utils.Tools;
import com.solrano.sendtopic.file.FileUtil;
import com.solrano.sendtopic.util.MyImageUtil;
import com.solrano.sendtopic.util.StringUtils;
import com.solrano.sendtopic.util.Util;
import com.solrano.socketuploadfile.CSolranoUpLoad;
import com.solrano.socketuploadfile.UploadCallback;
import com.solrano.socketuploadfile.bean.UploadResult;
import com.solrano.sqlt.R;
import com.solrano.sqlt.ReplyAct;
import com.solrano.sqlt.adapter.ExpressionAdapter;
import com.solrano.sqlt.adapter.Reply2Adapter;
import com.solrano.sqlt.adapter.Reply2FloorAdapter;
import com.solrano.sqlt.adapter.ReplyFloorAdapter;
import com.solrano.sqlt.task.PostReplyTask;
import com.solrano.sqlt.task.PullToRefreshTask;
import com.solrano.sqlt.task.TopicReplyTask;
import com.solrano.sqlt.util.DetailHelper;
import com.solrano.sqlt.util.Expressions;
import com.solrano.sqlt.util.Msg;
import com.solrano.sqlt.util.SystemUtil;
import com.solrano.sqlt.view.MyEditText;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The HandlerLeak lint warning is suppressed because handler below is an anonymous Handler
 * subclass, which keeps an implicit reference to this object.
 */
@SuppressLint("HandlerLeak")
public class BaseReply {

    public Reply2Adapter.ShowHideFloorListener2 showHideFloorListener2;
    public ReplyFloorAdapter.OnReplyContetClickListener onReplyContetClickListener;
    public Context context;
    public ReplyAct act;
    /**
     * Topic state shared with the page. Its fields include topic, canreply, ismyself, islogin,
     * isKeyBoradOpen and faceOrKeyboad (1 while the keyboard mode is shown, 2 while the emoji grid
     * is shown), plus the list options isLouzhu and ordertype. Most methods dereference it without
     * a null check, so setBaseDetail must run before run().
     */
    public BaseDetail baseDetail;
    /**
     * Local path of the picked attachment. Empty means there is no attachment, and the send button
     * uses that to choose between sendMsgNoImg and sendMsgWithImg.
     */
    public String tmpFilePath = "";
    /**
     * Path of the compressed copy written when a picture exceeds max_upload_size. initUpaloadData
     * deletes that file and resets this field to empty.
     */
    public String newpath = "";
    /**
     * Before an upload this holds the local recording path that sendMsgWithImg queues. After
     * MSG_UPLOAD_SUCCESS for a recording file it holds the server path, which
     * MSG_UPLOAD_SUCCESS_ALL then passes to sendReply.
     */
    public String recordurl = "";
    /**
     * Byte length of the file being uploaded, used as the denominator of the progress percentage.
     * It is set in sendMsgWithImg and reset to 0 by initUpaloadData.
     */
    public long fileSize = 0L;

    private Resources res;
    private String _classname;
    /**
     * 回复列表
     */
    public ListView replyListView;

    /**
     * Reply body assembled during an upload round. Markup for each uploaded file comes first, and
     * the typed text is appended on MSG_UPLOAD_SUCCESS_ALL. sendMsgWithImg creates a new builder
     * for every round.
     */
    public StringBuilder replycontentsb;

    /**
     * 底部按钮布局
     */
    public View solrano_edit_comment_layout_id;

    /**
     * 全部评论
     **/
    protected TextView ace_post_detail_comment_number_id;

    /**
     * Wraps replyListView; refreshReplyList hides it and shows ace_post_comment_list_empty when a
     * refresh returns no replies.
     */
    private PullToRefreshListView pullToRefreshListView;

    /**
     * 空白布局
     **/
    private View ace_post_comment_list_empty;

    /**
     * Refresh button in the list header; its click spins phone_ace_btn_refresh_img_id until
     * refreshReplyList finishes.
     */
    private View phone_ace_btn_refresh_id;

    // 输入框
    public MyEditText ace_endit_comment_content_id;
    /**
     * Toggles between the emoji grid and the soft keyboard, swapping its own icon to show which
     * one a tap will bring back.
     */
    protected ImageButton phone_ace_imgbt_face_id;
    /**
     * Emoji grid filled by initFaces. It is hidden in initView and shown only while faceOrKeyboad
     * is 2.
     */
    public GridView phone_ace_gv_endit_pic_id;
    // 输入框上传视图
    LinearLayout ly_upload_res;

    /**
     * Thumbnail, delete control, size and name labels of the attachment preview, all filled by
     * showUploadView.
     */
    ImageView upload_img_icon;

    View upload_img_delete_id;

    TextView upload_size;

    TextView upload_name;

    /**
     * Send button. Its text records the send state read by getSendBtnContentTag. Its tag, "0" or
     * "1", records whether the input held text at the last edit, so the background changes only on
     * a transition.
     */
    protected TextView leuxn_btn_send_id;

    protected View topicbottom;

    private ImageView phone_ace_btn_refresh_img_id;

    /**
     * Log tag used by run() to print the concrete class name.
     */
    protected String HXY = "HXY";

    /**
     * Callbacks assigned by the owning page. setOuterListener hands the reference, best-answer and
     * nickname callbacks to the adapter, and passes the best-answer one only when the topic
     * belongs to the current user.
     */
    public Reply2Adapter.ReferenceReply2 refrlylistener2 = null;
    public Reply2Adapter.ReferenceReply3 refrlylistener3 = null;
    public Reply2Adapter.AnswerSetBestQues2 answerlistener2 = null;
    public Reply2Adapter.ReplyUserNick2 usernicklistener2 = null;

    /**
     * Passed to every Reply2Adapter built in read and refreshReplyList.
     */
    public Reply2FloorAdapter.FloorReferenceReply2 floorrefrlylistener2 = null;

    /**
     * 表示删除键点击
     */
    private final String DELETE_BTN_TAG = "DELETE_BTN";

    /**
     * Adapter of the reply list. A null value makes the next successful read build a fresh adapter
     * instead of appending, which initListViewPage relies on to restart paging.
     */
    public Reply2Adapter rlyAdapter = null;
    /**
     * Uploader for the current round. initUpaloadData stops it and sets this to null, so each send
     * gets a new instance from getInstance.
     */
    private CSolranoUpLoad cSolranoUpLoad;
    /**
     * Progress bar of the attachment preview, scaled 0 to 100 by showUploadView and advanced by
     * MSG_UPLOAD_ING.
     */
    ProgressBar upload_progress_bar_id;

    // 初始化展示的评论个数
    private int defPageSize = 10;
    /**
     * One-based index of the last requested page. The scroll listener raises it before loading
     * more, and read lowers it again when that page fails or comes back empty, so the next attempt
     * asks for the same page.
     */
    int pageindex = 1;

    /**
     * Called at the end of every refreshReplyList callback. It holds whichever listener was set
     * last, so it also fires for refreshes started by pull-to-refresh or by a successful post.
     */
    private RefreshReplyFinisheListener refreshReplyFinisheListener;

    /**
     * Size limit in bytes (512000) above which a picture is recompressed before upload.
     */
    private final int max_upload_size = 512000;
    /**
     * Passed as the last argument to MyImageUtil.compressImageFromFile, next to 500, when a
     * picture is recompressed.
     */
    private final int max_img_single_size = 2000;

    /**
     * Message codes that uCallback posts to handler. Upload states 1, 2 and 7 map to ING, SUCCESS
     * and SUCCESS_ALL. Any other state with isok equal to -1 maps to FAIL.
     */
    public static final int MSG_UPLOAD_ING = 5;

    public static final int MSG_UPLOAD_SUCCESS = 2;

    public static final int MSG_UPLOAD_SUCCESS_ALL = 7;

    public static final int MSG_UPLOAD_FAIL = 3;

    /**
     * The no-argument Handler constructor binds to the Looper of the thread that constructs this
     * object, so upload results reach the views on that thread. Any exception escaping a case is
     * swallowed by the outer catch.
     */
    public Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            try {
                Log.e("", "handler msg.what：" + msg.what);
                switch (msg.what) {
                    case MSG_UPLOAD_ING:
                        try {
                            UploadResult result = (UploadResult) msg.obj;
                            long uploadSize = result.uploadsize;
                            Log.v(TAG, "uploadSize:" + uploadSize + "   filesize:"
                                    + fileSize);

                            // This guard stops updates once uploadSize reaches fileSize, and it
                            // avoids dividing by zero when fileSize is 0. Example: 128000 of
                            // 512000 bytes gives (int) 25.0, which is 25.
                            if (fileSize > uploadSize) {
                                int progress = (int) (uploadSize * 100.0 / fileSize);
                                Log.v(TAG, "progress:" + progress
                                        + "     --uploadSize:" + uploadSize
                                        + "   filesize:" + fileSize);
                                upload_progress_bar_id.setProgress(progress);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        break;
                    case MSG_UPLOAD_SUCCESS:
                        // One file has finished, and actpath is its server path. An empty path
                        // shows a failure toast and returns without adding anything to the reply.
                        UploadResult urResult = (UploadResult) msg.obj;
                        String newavatarurl = urResult.actpath;
                        Log.v(TAG, "urResult.actpath:" + urResult.actpath
                                + "  urResult.prevpath:" + urResult.prevpath);
                        if (TextUtils.isEmpty(newavatarurl)) {
                            Msg.show(act, "很抱歉，上传失败");
                            return;
                        }
                        try {
                            SystemUtil.hideInputMethod(act);
                            // A recording's server path replaces recordurl and is not written into
                            // the text; sendReply receives it later as its own argument.
                            if (recordurl != null && SystemUtil.isRecrodfile(newavatarurl)) {
                                recordurl = newavatarurl;
                                return;
                            }
                            // The picture test looks at the local tmpFilePath, not the server
                            // path. Pictures become (img/)path(/img). Other files become
                            // (url=path)name(/url)///, where the name is taken from the server
                            // path. Example: a picture stored at p/a.jpg appends
                            // (img/)p/a.jpg(/img).
                            if (StringUtils.isPicFile(tmpFilePath)) {
                                replycontentsb.append("(img/)").append(newavatarurl).append("(/img)");
                            } else {
                                replycontentsb.append("(url=")
                                        .append(newavatarurl)
                                        .append(")")
                                        .append(FileUtil
                                                .getNameFromFilepath(newavatarurl))
                                        .append("(/url)///");
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        break;
                    case MSG_UPLOAD_SUCCESS_ALL:
                        // Every queued file is done. The typed text goes after the file markup,
                        // and the whole body is posted with recordlen and the server recordurl.
                        // initUpaloadData runs after sendReply has taken its arguments, then stops
                        // the uploader and deletes the temporary files.
                        String sendMsg = ace_endit_comment_content_id.getText().toString();
                        replycontentsb.append(sendMsg);
                        System.out.println("全部发送成功" + replycontentsb.toString());
                        System.out.println("录音时间为"+recordlen);
                        sendReply(replycontentsb.toString(), 0, true, null, recordlen, recordurl);
                        initUpaloadData();
                        break;
                    case MSG_UPLOAD_FAIL:
                        // Clears upload state and restores the idle send text so the user can try
                        // again.
                        initUpaloadData();
                        setSendBtnContent(1);
                        System.out.println("  MSG_UPLOAD_FAIL   ");
                        Msg.show(act, "很抱歉，上传失败");
                        break;
                    default:
                        break;
                }
            } catch (Exception e) {
            }
        }
    };

    final String TAG = "DetailAct";
    /**
     * Never assigned in this class. It is read when the upload round completes and is sent as the
     * recording length, where 0 counts as no recording in sendReply's checks.
     */
    public int recordlen;// 本地新增录音相对时间

    /**
     * Forwards each UploadResult to handler so that view work runs on the handler's thread. States
     * are tested in the order 1, 2, 7. The failure branch is reached only when the state is none
     * of these and isok is -1; any other result is dropped.
     */
    private UploadCallback uCallback = new UploadCallback() {

        @Override
        public void callback(UploadResult result) {
            try {

                Log.v(TAG, "进UCallBack:State=" + result.uploadstate);
                if (result.uploadstate == 1) {
                    handler.obtainMessage(MSG_UPLOAD_ING, result)
                            .sendToTarget();
                } else if (2 == result.uploadstate) {
                    handler.obtainMessage(MSG_UPLOAD_SUCCESS, result)
                            .sendToTarget();
                } else if (7 == result.uploadstate) {
                    handler.obtainMessage(MSG_UPLOAD_SUCCESS_ALL, result)
                            .sendToTarget();
                } else if (result.isok == -1) {
                    handler.obtainMessage(MSG_UPLOAD_FAIL, result)
                            .sendToTarget();
                }
            } catch (Exception e) {
            }
        }
    };

    /**
     * Reads act, so it must run after construction. Passing null just stores null and skips the
     * flag setup.
     */
    public void setBaseDetail(BaseDetail _baseDetail) {
        this.baseDetail = _baseDetail;
        if (this.baseDetail != null) {
            // Compares the static UserBean.userid with the topic author's id. setOuterListener
            // uses the result to offer best-answer marking.
            this.baseDetail.ismyself = UserBean.userid == this.baseDetail.topic.userid;
            this.baseDetail.islogin = new LoginHelper(act).isLogin();
        }
    }

    /**
     * Builds the grid from every name in Expressions.expressionAssetsImgs in order, then adds
     * DELETE_BTN_TAG as the last cell. Grid position i, for i below the array length, therefore
     * matches the index that Expressions.replaceFaceImg receives on click. The transparent
     * selector removes the press highlight.
     */
    public void initFaces() {
        try {
            List<String> list = new ArrayList<String>();
            for (int i = 0; i < Expressions.expressionAssetsImgs.length; i++) {
                list.add(Expressions.expressionAssetsImgs[i]);
            }
            list.add(DELETE_BTN_TAG);
            ExpressionAdapter adp = new ExpressionAdapter(act, list);
            phone_ace_gv_endit_pic_id.setAdapter(adp);
            phone_ace_gv_endit_pic_id.setSelector(new ColorDrawable(
                    Color.TRANSPARENT));
        } catch (Exception e) {
        }

    }

    /**
     * context and act are the same object. The cast means that constructing this with any Activity
     * other than a ReplyAct throws ClassCastException.
     */
    public BaseReply(Activity _act) {
        context = _act;
        res = context.getResources();
        act = (ReplyAct) context;
        _classname = getClass().getSimpleName();
    }

    /**
     * Inflates layid and appends it to the activity's ace_post_main LinearLayout at full width and
     * wrapped height. A missing container or a container of another type fails silently.
     */
    public void setView(int layid) {
        try {
            LayoutInflater inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View v = inflater.inflate(layid, null);
            LinearLayout ly = (LinearLayout) findViewById(R.id.ace_post_main);
            ViewGroup.LayoutParams lyp = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            ly.addView(v, lyp);
        } catch (Exception e) {
        }
    }

    /**
     * Delegates to the activity, so ids resolve against the activity's whole content view rather
     * than a view of this class.
     */
    protected View findViewById(int resid) {
        return act.findViewById(resid);
    }

    /**
     * Entry point after setBaseDetail. The order matters: initView fills the view fields that
     * initFaces and initEvent dereference, and initReplyData needs the header's count label. An
     * exception skips the remaining steps and is only printed.
     */
    public void run() {

        Log.v(HXY, _classname + " --- ");
        try {
            // 初始化视图
            initView();
            // 初始化表情
            initFaces();
            // 初始化各种事件
            initEvent();
            // 初始化评论列表
            initReplyData();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * 初始化评论列表
     */
    protected void initReplyData() {
        // Seeds rlyCount from the topic and starts loading page pageindex, which is 1 on the first
        // run, as a normal load that does not append.
        try {
            // 载入评论列表
            baseDetail.rlyCount = baseDetail.topic.rlycount;
            read(false, false);

            if (baseDetail.rlylist == null) {
                baseDetail.rlylist = new ArrayList<>();
            }
            // The count label uses the topic's own reply count. When that count is zero, a toast
            // reports that there are no replies yet.
            if (baseDetail.rlyCount > 0) {
                ace_post_detail_comment_number_id.setText("全部评论(" + baseDetail.topic.rlycount + ")");
                ace_post_detail_comment_number_id.setVisibility(View.VISIBLE);
            } else {
                Msg.show(act, "暂时没有评论");
            }
        } catch (Exception e) {
        }
    }

    /**
     * 回复列表回复引用事件监听设置包括发表回复
     */
    public void setOuterListener() {
        // Needs rlyAdapter to be non-null; otherwise the call throws and the exception is
        // swallowed. read and refreshReplyList call this right after building an adapter.
        try {
            rlyAdapter.setRefReplyListener(refrlylistener2);
            if (baseDetail.ismyself) {

                rlyAdapter.setAnswerSetBestQues(answerlistener2);
            }
            rlyAdapter.setUserNickListener(usernicklistener2);
            rlyAdapter.setShowHideFloorListener(showHideFloorListener2);
        } catch (Exception e) {
        }
    }

    /**
     * The header is inflated on its own and added with addHeaderView. Its widgets are therefore
     * looked up in v, while the input bar widgets come from the activity.
     */
    protected void initView() {
        try {
            pullToRefreshListView = (PullToRefreshListView) findViewById(R.id.ace_post_comment_list_id_2);

            replyListView = pullToRefreshListView.getRefreshableView();
            View v = LayoutInflater.from(act).inflate(
                    R.layout.phone_ace_post_detail_comment_replylist_head, null);
            // The header adds one to the ListView's count, and the bottom-of-list test in
            // initEvent depends on that count.
            replyListView.addHeaderView(v);

            act.setBottomView(replyListView);

            ace_post_comment_list_empty = findViewById(R.id.ace_post_comment_list_empty);
            ace_post_comment_list_empty.setVisibility(View.GONE);

            ace_post_detail_comment_number_id = (TextView) v
                    .findViewById(R.id.ace_post_detail_comment_number_id);

            phone_ace_btn_refresh_id = v.findViewById(R.id.phone_ace_btn_refresh_id);
            phone_ace_btn_refresh_img_id = (ImageView) v.findViewById(R.id.phone_ace_btn_refresh_img_id);
            // 底部按钮等
            solrano_edit_comment_layout_id = findViewById(R.id.solrano_edit_comment_layout_id);
            leuxn_btn_send_id = (TextView) findViewById(R.id.leuxn_btn_send_id);
            ace_endit_comment_content_id = (MyEditText) findViewById(R.id.ace_endit_comment_content_id);
            phone_ace_imgbt_face_id = (ImageButton) findViewById(R.id.phone_ace_imgbt_face_id);
            phone_ace_gv_endit_pic_id = (GridView) findViewById(R.id.phone_ace_gv_endit_pic_id);

            // The emoji grid and the upload preview start hidden. The face button and
            // showUploadView reveal them.
            phone_ace_gv_endit_pic_id.setVisibility(View.GONE);

            ly_upload_res = (LinearLayout) findViewById(R.id.phone_ace_upload_res);

            upload_img_icon = (ImageView) findViewById(R.id.phone_ace_img_icon);
            upload_img_delete_id = findViewById(R.id.phone_ace_att_img_delete_id);
            upload_size = (TextView) findViewById(R.id.phone_ace_upload_size);
            upload_name = (TextView) findViewById(R.id.phone_ace_upload_name);
            upload_progress_bar_id = (ProgressBar) findViewById(R.id.ace_outbox_send_progress_bar_id);

            ly_upload_res.setVisibility(View.GONE);
        } catch (Exception e) {
        }
    }

    /**
     * Runs on every scroll state change. It closes the keyboard if it is marked open, hides a
     * visible more-menu, hides the emoji grid when faceOrKeyboad is 2, and hides the record panel.
     */
    private void controyWindowHide() {
        try {
            if (this.baseDetail.isKeyBoradOpen) {
                SystemUtil.hideInputMethod(act);
                this.baseDetail.isKeyBoradOpen = false;
            }
            if (act.phone_ace_more_menu_layout_id != null
                    && act.phone_ace_more_menu_layout_id.getVisibility() == View.VISIBLE) {

                act.phone_ace_more_menu_layout_id.setVisibility(View.INVISIBLE);
            }
            if (phone_ace_gv_endit_pic_id != null && this.baseDetail.faceOrKeyboad == 2) {
                phone_ace_gv_endit_pic_id.setVisibility(View.GONE);
            }
            if (act.send_layout_record != null) {
                act.send_layout_record.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Ends an upload round after success, failure or the delete button. It runs two separate try
     * blocks, so a failure while stopping the uploader does not stop the file cleanup.
     */
    private void initUpaloadData() {
        try {
            if (cSolranoUpLoad != null) {
                cSolranoUpLoad.stopUpLoad();
                cSolranoUpLoad = null;
            }

        } catch (Exception e) {
        }
        // Deletes the camera capture file and the compressed copy. It then clears path and size
        // and colors the send button from whether text remains: gray (1) when the box is empty,
        // active (2) otherwise.
        try {
            if (!TextUtils.isEmpty(ReplyAct.camera_cache_path)) {
                File f = new File(ReplyAct.camera_cache_path);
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
            String text = ace_endit_comment_content_id.getText().toString();
            if (TextUtils.isEmpty(text)) {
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
     * Starts an upload round instead of posting directly; the reply is posted later from handler
     * on MSG_UPLOAD_SUCCESS_ALL. The send text switches to the sending state (mode 2) first, so
     * further taps are ignored until a reset restores mode 1.
     */
    private void sendMsgWithImg() {
        try {
            if (!new LoginHelper(context).isLogin(1)) {
                Msg.show(context, "对不起，你没有登录，请登录后再操作");
                return;
            }
            if (this.baseDetail.canreply) {
                setSendBtnContent(2);
                SystemUtil.hideInputMethod(act);
                this.baseDetail.isKeyBoradOpen = false;
                if (this.baseDetail.faceOrKeyboad == 2) {
                    phone_ace_imgbt_face_id
                            .setImageResource(R.drawable.click_ico_comment_face);
                    phone_ace_gv_endit_pic_id.setVisibility(View.GONE);
                    this.baseDetail.faceOrKeyboad = 1;
                }
                // Only pictures larger than 512000 bytes are recompressed, into a random .jpg
                // under the temporary directory. Other files and smaller pictures upload as they
                // are.
                File uploadFile = new File(tmpFilePath);
                if (StringUtils.isPicFile(tmpFilePath)) {

                    if (uploadFile.length() > max_upload_size) {
                        WindowManager wm = (WindowManager) act
                                .getSystemService(Context.WINDOW_SERVICE);

                        wm.getDefaultDisplay().getWidth();
                        wm.getDefaultDisplay().getHeight();
                        newpath = com.solrano.sendtopic.util.SystemUtil
                                .getTmpFilePath(act)
                                + "/"
                                + Util.getRandNumStr() + ".jpg";
                        MyImageUtil.compressImageFromFile(tmpFilePath, newpath,
                                500, max_img_single_size);
                        uploadFile = new File(newpath);
                    }
                }
                // Measured after any compression, so progress reflects the bytes actually sent.
                fileSize = uploadFile.length();
                replycontentsb = new StringBuilder();
                // The pool has a single thread, so whatever the uploader submits to it runs one
                // task at a time.
                ExecutorService pool2 = Executors
                        .newFixedThreadPool(1);
                cSolranoUpLoad = CSolranoUpLoad.getInstance(act, uCallback,
                        pool2);
                // The recording is queued before the attachment, and each is added only if its
                // file exists. Both use code 106 and the current user id.
                if (!TextUtils.isEmpty(recordurl)) {
                    File recordFile = new File(recordurl);
                    if (recordFile != null && recordFile.exists()) {
                        cSolranoUpLoad.AddUploadFile(recordFile,"语音", 106,UserBean.userid);
                    }
                }
                if (uploadFile != null && uploadFile.exists()) {
                    cSolranoUpLoad.AddUploadFile(uploadFile,"图片", 106,UserBean.userid);
                }
            } else {
                Msg.show(act, "亲，帖子已经被锁了，无法回复");
            }
        } catch (Exception e) {
            // Resets the button text and upload state and tells the user the picture reply is
            // unavailable.
            e.printStackTrace();
            setSendBtnContent(1);
            initUpaloadData();
            Msg.show(act, "很抱歉暂时无法回复图片");
        } catch (Error err) {
            err.printStackTrace();
            setSendBtnContent(1);
            initUpaloadData();
            Msg.show(act, "很抱歉暂时无法回复图片");

        }

    }

    /**
     * Text-only path. It rejects an empty input with a toast, switches the emoji grid back to
     * keyboard mode, and posts with refid 0, no floors and no recording.
     */
    private void sendMsgNoImg() {
        try {
            if (!new LoginHelper(context).isLogin(1)) {
                Msg.show(context, "对不起，你没有登录，请登录后再操作");
                return;
            }
            String sendMsg = ace_endit_comment_content_id.getText().toString();

            // Login is checked before the empty test, so a logged-out user sees the login message
            // even when the box is empty.
            if (TextUtils.isEmpty(sendMsg)) {
                Msg.show(act, "请输入回复内容");
                return;
            }
            if (this.baseDetail.canreply) {

                SystemUtil.hideInputMethod(act);
                this.baseDetail.isKeyBoradOpen = false;
                if (this.baseDetail.faceOrKeyboad == 2) {
                    phone_ace_imgbt_face_id
                            .setImageResource(R.drawable.click_ico_comment_face);
                    phone_ace_gv_endit_pic_id.setVisibility(View.GONE);
                    this.baseDetail.faceOrKeyboad = 1;
                }
                sendReply(sendMsg, 0, false, null, 0, "");
            } else {
                Msg.show(act, "亲，帖子已经被锁了，无法回复");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Needs initView to have filled every widget field; a null widget here throws out of run()
     * before initReplyData.
     */
    protected void initEvent() {
        ace_endit_comment_content_id.addTextChangedListener(new TextWatcher() {

            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
            }

            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            // On the first edit the tag is still null, so the background is always set once.
            // Example: typing the first letter into an empty box finds tag "0", turns the button
            // active and stores "1".
            public void afterTextChanged(Editable s) {
                try {
                    if (s != null && !TextUtils.isEmpty(s.toString())) {

                        Object tag = leuxn_btn_send_id.getTag();
                        if (tag == null || "0".equals((String) tag)) {
                            setSendBtnBgColor(2);
                        }
                        leuxn_btn_send_id.setTag("1");
                    } else {

                        Object tag = leuxn_btn_send_id.getTag();
                        if (tag == null || "1".equals((String) tag)) {
                            setSendBtnBgColor(1);
                        }
                        leuxn_btn_send_id.setTag("0");
                    }
                } catch (Exception e) {
                }
            }

        });
        // Hides the preview and ends the round, which deletes the picked temporary files and
        // resets the uploader.
        upload_img_delete_id.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                try {
                    ly_upload_res.setVisibility(View.GONE);
                    initUpaloadData();
                } catch (Exception e) {
                }
            }
        });
        // Labels the pull header with the current date and time. PullToRefreshTask then runs
        // refreshReplyList as its work against pullToRefreshListView.
        pullToRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                try {
                    String label = DateUtils.formatDateTime(
                            act.getApplicationContext(),
                            System.currentTimeMillis(),
                            DateUtils.FORMAT_SHOW_TIME
                                    | DateUtils.FORMAT_SHOW_DATE
                                    | DateUtils.FORMAT_ABBREV_ALL);
                    refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(
                            label);
                    PullToRefreshTask task = new PullToRefreshTask(act);
                    task.setContext(act).setPullToRefreshListView(
                            pullToRefreshListView);
                    task.setListener(
                            new PullToRefreshTask.PullToRefreshWork() {
                                @Override
                                public void onCompleted() {
                                }

                                @Override
                                public void doWorking() {
                                    refreshReplyList();
                                }
                            }).exec();
                } catch (Exception e) {
                }
            }
        });
        replyListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScroll(AbsListView view, int firstVisibleItem,
                                 int visibleItemCount, int totalItemCount) {
            }

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // Every scroll state change collapses the keyboard and the panels before any
                // paging check.
                try {
                    controyWindowHide();
                    switch (scrollState) {
                        case SCROLL_STATE_IDLE:
                            try {
                                ListAdapter la = view.getAdapter();

                                // 滚动到底部时加载下一页
                                if (view.getLastVisiblePosition() == view
                                        .getCount() - 1) {
                                    if (isreading == false) {
                                        pageindex++;
                                        read(false, true);
                                    }
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            break;
                        case SCROLL_STATE_TOUCH_SCROLL:
                            break;
                        case SCROLL_STATE_FLING:
                            break;
                        default:
                            break;
                    }
                } catch (Exception e) {
                }
            }
        });
        phone_ace_btn_refresh_id.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                try {
                    // Ignored while a refresh is running. It spins the icon and registers a finish
                    // listener that stops the spin. That listener replaces any earlier one.
                    if (!isRefreshingReply) {
                        SystemUtil.startRotateAnim(act,
                                phone_ace_btn_refresh_img_id);
                        setRefreshReplyFinisheListener(new RefreshReplyFinisheListener() {

                            @Override
                            public void refreshFinishe() {
                                if (phone_ace_btn_refresh_img_id != null) {
                                    SystemUtil
                                            .clearRotateAnim(phone_ace_btn_refresh_img_id);
                                }
                            }
                        });
                        refreshReplyList();
                    }
                } catch (Exception e) {
                }
            }
        });
        leuxn_btn_send_id.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {

                    // Tag 2 means the button shows the sending text, so a tap during an upload or
                    // post is ignored. Otherwise the presence of an attachment or a recording
                    // picks the upload path.
                    int tag = getSendBtnContentTag();
                    if (tag == 2) {
                        return;
                    }
                    if (TextUtils.isEmpty(tmpFilePath)
                            && TextUtils.isEmpty(recordurl)) {

                        sendMsgNoImg();
                    } else {
                        sendMsgWithImg();
                    }
                } catch (Exception e) {
                }
            }
        });

        ace_endit_comment_content_id.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // Tapping the input leaves emoji mode, hides the record and bottom panels, and
                    // marks the keyboard as open.
                    if (baseDetail.faceOrKeyboad == 2) {
                        baseDetail.faceOrKeyboad = 1;
                        phone_ace_imgbt_face_id
                                .setImageResource(R.drawable.click_ico_comment_face);
                        phone_ace_gv_endit_pic_id
                                .setVisibility(View.GONE);
                    }
                    if (act.send_layout_record != null
                            && act.send_layout_record
                            .getVisibility() == View.VISIBLE) {
                        act.send_layout_record
                                .setVisibility(View.GONE);
                    }
                    if (act.mtfsy_detail_bottom_total_layout != null) {
                        act.mtfsy_detail_bottom_total_layout
                                .setVisibility(View.GONE);
                    }
                    baseDetail.isKeyBoradOpen = true;
                } catch (Exception e) {
                }
            }
        });
        // Switches faceOrKeyboad between 1 and 2. In mode 1 the keyboard is used and the button
        // shows the face icon. In mode 2 the grid is shown and the button shows the keyboard icon.
        phone_ace_imgbt_face_id.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                try {
                    // 关闭按钮布局
                    if (act != null
                            && act.mtfsy_detail_bottom_total_layout != null) {
                        act.mtfsy_detail_bottom_total_layout
                                .setVisibility(View.GONE);
                        act.send_layout_record.setVisibility(View.GONE);
                    }
                    if (baseDetail.faceOrKeyboad == 1) {
                        phone_ace_imgbt_face_id
                                .setImageResource(R.drawable.click_ico_comment_keyboard);
                        phone_ace_gv_endit_pic_id
                                .setVisibility(View.VISIBLE);
                        SystemUtil.hideInputMethod(act);
                        baseDetail.isKeyBoradOpen = false;
                        baseDetail.faceOrKeyboad = 2;
                    } else {
                        phone_ace_imgbt_face_id
                                .setImageResource(R.drawable.click_ico_comment_face);
                        phone_ace_gv_endit_pic_id
                                .setVisibility(View.GONE);
                        SystemUtil.showInputMethod(act,
                                ace_endit_comment_content_id);
                        baseDetail.isKeyBoradOpen = true;
                        baseDetail.faceOrKeyboad = 1;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        phone_ace_gv_endit_pic_id
                .setOnItemClickListener(new AdapterView.OnItemClickListener() {

                    public void onItemClick(AdapterView<?> parent, View view,
                                            int position, long id) {

                        try {
                            if (parent != null
                                    && parent.getAdapter() != null) {
                                String key = ((ExpressionAdapter) parent
                                        .getAdapter()).getItem(position);
                                if (DELETE_BTN_TAG.equals(key)) {
                                    // 删除按钮
                                    keyPressed(KeyEvent.KEYCODE_DEL);
                                    return;
                                }
                                if (ace_endit_comment_content_id != null) {
                                    String currentText = ace_endit_comment_content_id
                                            .getText().toString();
                                    // Limit of 256 characters. The insert is refused when the
                                    // current length has reached 256 minus the key's length.
                                    // Example: a 6-character key gives 250, so text of 250
                                    // characters blocks it, while 249 allows it.
                                    int strLength = 256 - key.length();
                                    if (currentText != null
                                            && currentText.length() >= strLength) {
                                        Msg.show(
                                                act,
                                                "很抱歉，您的输入超过了最大字数256");
                                        return;
                                    }
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        // Exceptions in the check block above are only printed, so insertion still
                        // runs after a failed check.
                        try {
                            // 获得选中表情对应的String的SpannableString
                            SpannableString sp = Expressions.replaceFaceImg(act, position);

                            // 将选中的表情放在EditText中
                            if (ace_endit_comment_content_id != null && sp != null) {
                                Expressions.insertFaceToEditText(ace_endit_comment_content_id, sp);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    /**
     * Reloads page 1 with the current owner-only filter and order.
     */
    public void refreshReplyList() {
        try {
            refreshReplyList(this.baseDetail.isLouzhu,
                    this.baseDetail.ordertype);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Set by loadOver when the server has no more rows. read then returns at once until
     * initListViewPage clears it.
     */
    private boolean isover = false;

    /**
     * ispullRefresh marks a pull gesture, which skips the loading dialog and the empty-state
     * error. isLoadingNexts marks an append of a later page and controls whether a failure rolls
     * back pageindex. The request carries the topic's id, bid, order and filter with pages of
     * defPageSize.
     */
    public void read(boolean ispullRefresh, final boolean isLoadingNexts) {
        try {
            if (isreading || isover) {
                return;
            }
            // Only a normal first-page load checks the network and shows a loading dialog. That
            // dialog's no-result callback shows the network error.
            if (pageindex == 1 && ispullRefresh == false) {
                if (!SystemUtil.isNetworkAvilable(context)) {
                    isreading = false;
                    act.showError(R.string.public_text_no_network, true);
                    return;
                }
                String note = act.getString(R.string.commuity_solrano_text_notwork);
                act.showLoading(new DialogUtil.LoadingNoResultListener() {
                    @Override
                    public void noResult() {
                        try {
                            // 显示错误提示
                            act.showError(note, true);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            }
            // Set before the task starts and cleared in the callback on most paths, so scrolling
            // cannot start a second load meanwhile.
            isreading = true;
            act.hideError();
            TopicReplyTask task = new TopicReplyTask(act);
            task.setPageindex(pageindex).setTopicid(this.baseDetail.topic.id)
                    .setPagesize(defPageSize)
                    .setBid(this.baseDetail.topic.bid)
                    .setOrdertype(this.baseDetail.ordertype)
                    .setIslouzhu(this.baseDetail.isLouzhu);
            task.setListener(new TopicReplyTask.TopicReplyLoadOver() {
                @Override
                public void onOver(TopicRlyJsonBean result) {

                    // total is taken only from a successful first page.
                    if (result != null && pageindex == 1
                            && result.result == 1) {
                        total = result.total;
                    }
                    // On a failure, the first page hides the list and shows the server message,
                    // while later pages toast it. An append that fails lowers pageindex and
                    // returns early, leaving the loading dialog to the other paths.
                    if (result == null || result.result != 1) {
                        if (result != null) {
                            if (pageindex == 1) {
                                replyListView.setVisibility(View.GONE);
                                act.showError(result.msg, true);
                            } else {
                                act.hideBottomView();
                                Msg.show(context, result.msg);
                            }
                            if (isLoadingNexts && pageindex > 1) {
                                isreading = false;
                                pageindex--;
                                act.hideBottomView();
                                return;
                            }
                        }
                    } else if (result != null) {
                        List<TopicRlyBean> list = result.list;
                        if (list.size() <= 0 && ispullRefresh == false
                                && pageindex == 1) {
                            act.showError(null, true);
                        } else {
                            act.hideError();
                        }

                        // With no adapter yet, one is built from this page and the list jumps to
                        // baseDetail.defShowRlys on a normal first load. Otherwise the page is
                        // appended to the existing adapter.
                        if (rlyAdapter == null) {
                            rlyAdapter = new Reply2Adapter(act);
                            rlyAdapter
                                    .setCanReply(
                                            baseDetail.canreply)
                                    .setIsMyself(
                                            baseDetail.ismyself)
                                    .setRlyCount(
                                            baseDetail.topic.rlycount)
                                    .setTopic(baseDetail.topic)
                                    .setTK(baseDetail.tk)
                                    .setList(result.list)
                                    .setIslogin(
                                            baseDetail.islogin)
                                    .setOnReplyContetClickListener(onReplyContetClickListener);
                            System.out.println(onReplyContetClickListener.toString());
                            rlyAdapter
                                    .setFloorRefReplyListener(floorrefrlylistener2);
                            setOuterListener();
                            replyListView.setAdapter(rlyAdapter);
                            if (pageindex == 1 && ispullRefresh == false) {
                                try {
                                    replyListView
                                            .setSelection(baseDetail.defShowRlys);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        } else {
                            System.out.println(onReplyContetClickListener.toString());
                            rlyAdapter.setOnReplyContetClickListener(onReplyContetClickListener);
                            rlyAdapter.add(result.list);
                            rlyAdapter.update();
                        }
                        // A positive total with an empty page means paging has passed the end.
                        // loadOver marks it, pageindex goes back, and isreading stays set, but
                        // isover already blocks read.
                        if (result.total > 0 && list.size() <= 0) {
                            loadOver();
                            if (ispullRefresh == false) {
                                act.hideLoading();
                            }
                            pageindex--;
                            return;
                        } else if (result.total == 0
                                && pageindex > 1) {
                            loadOver();
                            isreading = false;
                            pageindex--;
                            replyListView.setVisibility(View.VISIBLE);
                            return;
                        } else {
                            replyListView.setVisibility(View.VISIBLE);
                        }
                    }
                    // After the end has been reached, isreading and the footer are left as
                    // loadOver set them.
                    if (!isover) {
                        isreading = false;
                        act.hideBottomView();
                    }
                    // Normal loads hide the dialog after a 200 delay; pull refreshes never opened
                    // one.
                    if (ispullRefresh == false) {
                        act.hideLoading(200);
                    }
                }
            });
            // Later pages show the next-page footer while loading, and the first page clears the
            // footer.
            if (pageindex > 1) {
                act.showBottomNext(null);
            } else {
                act.hideBottomView();
            }
            task.exec();
        } catch (Exception e) {
        }
    }

    /**
     * Marks paging finished and shows the last-page footer.
     */
    private void loadOver() {
        isover = true;
        act.showBottomLast(null);
    }

    /**
     * Reloads from page 1 with the given filter and order and replaces the adapter wholesale.
     * isRefreshingReply blocks overlapping calls. Every callback path clears that flag, notifies
     * the finish listener, hides loading and restores the idle send text, which is how a
     * successful post leaves the sending state.
     */
    public void refreshReplyList(int isLouzhu, int ordertype) {
        if (isRefreshingReply) {
            return;
        }
        try {

            if (act != null) {
                act.showLoading();
            }
            // Set before the task so a second tap or pull during the request returns early.
            isRefreshingReply = true;
            this.baseDetail.isLouzhu = isLouzhu;
            this.baseDetail.ordertype = ordertype;
            // Clears isover and the adapter, so scrolling can page again after the refresh.
            initListViewPage();
            TopicReplyTask task = new TopicReplyTask(act);
            pageindex = 1;
            task.setPageindex(pageindex).setTopicid(this.baseDetail.topic.id)
                    .setPagesize(defPageSize)
                    .setBid(this.baseDetail.topic.bid)
                    .setOrdertype(ordertype).setIslouzhu(isLouzhu);
            task.setListener(new TopicReplyTask.TopicReplyLoadOver() {
                @Override
                public void onOver(TopicRlyJsonBean result) {
                    try {
                        if (result == null) {
                            isRefreshingReply = false;
                            if (refreshReplyFinisheListener != null) {
                                refreshReplyFinisheListener.refreshFinishe();
                            }
                            if (act != null) {
                                act.hideLoading();
                            }
                            setSendBtnContent(1);
                        } else {
                            // The counts follow the server total even when the result is not a
                            // success.
                            baseDetail.rlyCount = result.total;
                            baseDetail.topic.rlycount = result.total;
                            // A failed or empty result sets the label to zero and swaps the list
                            // for the empty view; both inner branches do the same.
                            if (result.result != 1 || result.list.size() <= 0) {
                                if (result.list != null
                                        && result.list.size() > 0) {
                                    ace_post_detail_comment_number_id
                                            .setText("全部评论(0)");
                                    ace_post_comment_list_empty
                                            .setVisibility(View.VISIBLE);
                                    pullToRefreshListView
                                            .setVisibility(View.GONE);
                                } else {
                                    ace_post_detail_comment_number_id
                                            .setText("全部评论(0)");
                                    ace_post_comment_list_empty
                                            .setVisibility(View.VISIBLE);
                                    pullToRefreshListView
                                            .setVisibility(View.GONE);
                                }
                            } else {
                                // Success builds a new adapter from the first page, scrolls to the
                                // top and shows the server total in the header.
                                total = result.total;
                                rlyAdapter = new Reply2Adapter(act);
                                rlyAdapter
                                        .setCanReply(baseDetail.canreply)
                                        .setIsMyself(baseDetail.ismyself)
                                        .setRlyCount(
                                                baseDetail.topic.rlycount)
                                        .setTopic(baseDetail.topic)
                                        .setTK(baseDetail.tk)
                                        .setList(result.list)
                                        .setIslogin(baseDetail.islogin);
                                rlyAdapter.setOnReplyContetClickListener(onReplyContetClickListener);
                                rlyAdapter
                                        .setFloorRefReplyListener(floorrefrlylistener2);
                                setOuterListener();
                                replyListView.setAdapter(rlyAdapter);
                                act.hideBottomView();
                                if (replyListView != null) {
                                    replyListView.setSelection(0);
                                }
                                ace_post_detail_comment_number_id
                                        .setText("全部评论(" + total + ")");
                                ace_post_comment_list_empty
                                        .setVisibility(View.GONE);
                                pullToRefreshListView
                                        .setVisibility(View.VISIBLE);
                            }
                            isRefreshingReply = false;
                            if (refreshReplyFinisheListener != null) {
                                refreshReplyFinisheListener.refreshFinishe();
                            }
                            if (act != null) {
                                act.hideLoading();
                            }
                            setSendBtnContent(1);
                        }
                    } catch (Exception e) {
                    }
                }
            }).exec();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Posts one reply. refid becomes the quoted reply id, and recordlen and recordurl carry a
     * voice reply. After the login check, input is rejected only when text, recording length and
     * recording path are all empty.
     */
    public void sendReply(String msg, long refid, boolean isRefreshWithWlan, List<FloorBean> floorList,
                          int recordlen, String recordurl) {
        try {
            if (!new LoginHelper(context).isLogin(1)) {
                Msg.show(context, "很抱歉，你没有登录，请登录后再操作");
                return;
            }
            // A recording alone, or text alone, is enough to post.
            if (recordlen <= 0 && TextUtils.isEmpty(recordurl)
                    && TextUtils.isEmpty(msg)) {
                Msg.show(context, "请填写回复内容");
                return;
            }
            if (act != null) {
                act.showLoading(new DialogUtil.LoadingNoResultListener() {
                    @Override
                    public void noResult() {
                        try {
                            Msg.show(act, "网络访问超时,请确定网络后重试");
                            setSendBtnContent(1);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            }
            // Switches to the sending text so the send button ignores taps. The loading dialog's
            // no-result callback restores mode 1.
            setSendBtnContent(2);
            PostReplyTask task = new PostReplyTask(act);
            task.setBid(baseDetail.topic.bid).setTopicid(baseDetail.topic.id)
                    .setFid(this.baseDetail.fid).setContent(msg)
                    .setQuoterid(refid).setUserip("")
                    .setRecordLen(recordlen).setActpath(recordurl);
            // A voice-only reply carries a single space as its content instead of empty text.
            if (recordlen > 0 && !TextUtils.isEmpty(recordurl)
                    && TextUtils.isEmpty(msg)) {
                task.setContent(" ");
            }
            task.setListener(new PostReplyTask.PostReplyOver() {
                @Override
                public void onOver(TopicRlyResultJsonBean result) {
                    try {
                        if (result == null || result.result != 1) {
                            setSendBtnContent(1);
                        } else {
                            // 发送成功后，重新请求评论列表，当前页也需要重头开始
                            ace_post_comment_list_empty.setVisibility(View.GONE);
                            // On success it resets the recorder and its panel, clears the input,
                            // and shows the server message or a default success dialog.
                            act.initRecord();
                            if (act.send_layout_record != null) {
                                act.send_layout_record.setVisibility(View.GONE);
                            }
                            ace_endit_comment_content_id.setText("");

                            if (!TextUtils.isEmpty(result.msg)) {
                                DialogUtil.showRightOutDialog(act,
                                        0,
                                        result.msg);
                            } else {
                                DialogUtil.showRightOutDialog(act,
                                        0,
                                        "回复成功");
                            }
                            // Both reply counts rise by one locally; the refresh below then
                            // overwrites them with the server total.
                            baseDetail.topic.rlycount++;
                            baseDetail.rlyCount = baseDetail.topic.rlycount;
                            // Runs once per object. When the topic's tk equals TK.HIDE and hidden
                            // blocks exist, each hide layout is cleared and redrawn from its
                            // matching hidden list through DetailHelper. A failure in one block
                            // skips only that block.
                            if (!hasShowMiddleHide
                                    && baseDetail.tk == TK.HIDE
                                    && baseDetail.hideContentBean != null
                                    && baseDetail.hideContentBean.hideContentList.size() > 0) {
                                for (int i = 0; i < baseDetail.hideContentBean.hideContentList
                                        .size(); i++) {

                                    try {
                                        LinearLayout hideLayout = (LinearLayout) baseDetail.hideContentBean.hideLayoutList
                                                .get(i);
                                        hideLayout.removeAllViews();
                                        DetailHelper
                                                .createContentView(
                                                        act,
                                                        baseDetail.topic.title,
                                                        baseDetail.hideContentBean.hideContentList
                                                                .get(i).hidelist,
                                                        hideLayout, null, null, -1, null);
                                    } catch (Exception e) {
                                    }
                                }
                                hasShowMiddleHide = true;
                            }
                            // Restarts the list from page 1. That refresh's callback hides loading
                            // and restores the send text.
                            refreshReplyList(baseDetail.isLouzhu, baseDetail.ordertype);
                            baseDetail.isreplyhidetopic = true;
                        }

                        // A server rejection hides the dialog and toasts the server's message.
                        if (result != null && result.result != 1) {
                            if (act != null) {
                                act.hideLoading();
                            }
                            Msg.show(context, result.msg);
                        }
                    } catch (Exception e) {
                    }
                }
            }).exec();
        } catch (Exception e) {
            setSendBtnContent(1);
            e.printStackTrace();
        }

    }

    /**
     * Resets paging so the next read starts at page 1 with a new adapter and no end marker.
     */
    public void initListViewPage() {
        pageindex = 1;
        total = 0;
        isreading = false;
        rlyAdapter = null;
        isover = false;
    }

    /**
     * True while a read request is in flight.
     */
    private boolean isreading = false;

    /**
     * Server reply total from the last successful first page.
     */
    private int total = 0;

    /**
     * True while refreshReplyList waits for its result.
     */
    public boolean isRefreshingReply = false;

    /**
     * Keeps the hidden-content redraw in sendReply to a single run.
     */
    private boolean hasShowMiddleHide = false;

    /**
     * Notified when refreshReplyList finishes, whether the result was a success, a failure or
     * null.
     */
    public interface RefreshReplyFinisheListener {
        public void refreshFinishe();
    }

    public void setRefreshReplyFinisheListener(RefreshReplyFinisheListener _listener) {
        this.refreshReplyFinisheListener = _listener;
    }

    /**
     * Feeds a synthetic key-down to the input, so the emoji grid's delete cell removes text as a
     * real delete key would.
     */
    private void keyPressed(int keyCode) {
        try {
            if (ace_endit_comment_content_id != null) {
                KeyEvent event = new KeyEvent(KeyEvent.ACTION_DOWN, keyCode);
                ace_endit_comment_content_id.onKeyDown(keyCode, event);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows the attachment preview with formatted size, a name taken from the path, and progress
     * reset to 0 of 100, and it turns the send button active.
     */
    public void showUploadView(String filePath, long size) {
        try {
            this.ly_upload_res.setVisibility(View.VISIBLE);

            this.upload_img_delete_id.setVisibility(View.VISIBLE);
            this.upload_size.setText(SystemUtil.FormatFilesize(size));
            this.upload_name.setText(Util.getFileNameByHttpUrl(filePath));
            this.upload_progress_bar_id.setMax(100);
            this.upload_progress_bar_id.setProgress(0);
            setSendBtnBgColor(2);
            // loadImageSync decodes on the calling thread and returns only when done. A null
            // bitmap leaves the previous icon in place.
            Bitmap bitmap = ImageLoader.getInstance().loadImageSync(filePath);

            if (bitmap != null) {
                upload_img_icon.setImageBitmap(bitmap);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Only hides the preview; the uploader and paths are reset separately by initUpaloadData.
     */
    public void hideClearUploadView() {
        if (ly_upload_res != null) {
            ly_upload_res.setVisibility(View.GONE);
        }
    }

    /**
     * Mode 1 sets the gray background with 10 dp horizontal padding; mode 2 sets the active
     * background. Any other value changes nothing.
     */
    public void setSendBtnBgColor(int mode) {
        try {
            if (mode == 1) {
                leuxn_btn_send_id.setBackgroundResource(R.drawable.community_send_msg_gray_btn_bg);
                int px = SystemUtil.dip2px(act, 10f);
                leuxn_btn_send_id.setPadding(px, 0, px, 0);
            } else if (mode == 2) {
                leuxn_btn_send_id.setBackgroundResource(R.drawable.chat_send_message_btn_nor);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * 发表回复按钮文字说明,1-发送,2-发送中...
     */
    private void setSendBtnContent(int mode) {
        // Mode 1 sets the idle text and mode 2 the sending text. getSendBtnContentTag reads this
        // text back, so the two strings must differ.
        try {
            if (mode == 1) {
                leuxn_btn_send_id.setText(act.getString(R.string.community_pre_sending_msg));
            } else if (mode == 2) {
                leuxn_btn_send_id.setText(act.getString(R.string.community_sending_msg));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取按钮文字的Tag,1-发送,2-发送中...
     */
    private int getSendBtnContentTag() {
        // Reads the send state back from the button text. It returns 1 for the idle string, 2 for
        // the sending string, and 0 for empty or other text. Only 2 blocks a send.
        int result = 0;
        try {
            String tag = leuxn_btn_send_id.getText().toString();
            if (!TextUtils.isEmpty(tag)) {
                String tag1 = act.getString(R.string.community_pre_sending_msg);
                String tag2 = act.getString(R.string.community_sending_msg);
                if (tag1.equals(tag)) {
                    result = 1;
                } else if (tag2.equals(tag)) {
                    result = 2;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }
}
