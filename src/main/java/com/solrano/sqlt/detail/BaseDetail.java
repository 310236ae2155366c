/*
 * Runs the topic-detail screen inside a DetailAct. It binds header, body, voice, paging and reply
 * views from that activity, fills them from a TopicJsonBean and a TopicRlyJsonBean, and drives the
 * reply composer. setData must run before run(); run() wires views, the emoji grid and listeners,
 * then renders the header, the body and the first replies. Replies are posted through
 * PostReplyTask, either directly or after attachments pass through the upload client, whose
 * callbacks reach the UI through the handler. Fields such as topic, tk, canreply,
 * isreplyhidetopic, the send-button text and the upload paths carry state between these steps.
 */
package com.solrano.sqlt.detail;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.Html;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.valberen.recorder.FullScreenVideoView;
import com.solrano.common.user.UserBean;
import com.solrano.common.utils.UConvert;
import com.solrano.common.utils.ViewHelper;
import com.solrano.lexunbbs.bean.ActivitytopicinfoBean;
import com.solrano.lexunbbs.bean.FloorBean;
import com.solrano.lexunbbs.bean.HottopicinfoBean;
import com.solrano.lexunbbs.bean.TopicBean;
import com.solrano.lexunbbs.bean.TopicContentBean;
import com.solrano.lexunbbs.bean.TopicFileBean;
import com.solrano.lexunbbs.bean.TopicHongbaoBean;
import com.solrano.lexunbbs.bean.TopicQuestionBean;
import com.solrano.lexunbbs.bean.TopicRlyBean;
import com.solrano.lexunbbs.bean.TopicVoteBean;
import com.solrano.lexunbbs.jsonbean.TopicJsonBean;
import com.solrano.lexunbbs.jsonbean.TopicRlyJsonBean;
import com.solrano.lexunbbs.jsonbean.TopicRlyResultJsonBean;
import com.solrano.lexunbbs.jsonbean.TopicVoteJsonBean;
import com.solrano.lexunspecalwindow.dialog.DialogUtil;
import com.solrano.login.utils.LoginHelper;
import com.solrano.login.utils.Tools;
import com.solrano.sendtopic.file.FileUtil;
import com.solrano.sendtopic.util.MyImageUtil;
import com.solrano.sendtopic.util.RecordHelper;
import com.solrano.sendtopic.util.StringUtils;
import com.solrano.sendtopic.util.Util;
import com.solrano.socketuploadfile.CSolranoUpLoad;
import com.solrano.socketuploadfile.UploadCallback;
import com.solrano.socketuploadfile.bean.UploadResult;
import com.solrano.sqlt.BaseActivity;
import com.solrano.sqlt.DetailAct;
import com.solrano.sqlt.FilterResAct;
import com.solrano.sqlt.LTHuoDongActivity;
import com.solrano.sqlt.R;
import com.solrano.sqlt.ReplyAct;
import com.solrano.sqlt.adapter.ExpressionAdapter;
import com.solrano.sqlt.adapter.ReplyAdapter;
import com.solrano.sqlt.adapter.ReplyFloorAdapter;
import com.solrano.sqlt.bean.HideLayoutContentBean;
import com.solrano.sqlt.bean.ScrollImageViewItemBean;
import com.solrano.sqlt.task.PageOverTask;
import com.solrano.sqlt.task.PostReplyTask;
import com.solrano.sqlt.task.TopicReplyTask;
import com.solrano.sqlt.util.DetailHelper;
import com.solrano.sqlt.util.DownRecord;
import com.solrano.sqlt.util.Expressions;
import com.solrano.sqlt.util.Msg;
import com.solrano.sqlt.util.SystemUtil;
import com.solrano.sqlt.util.TextLinksManager;
import com.solrano.sqlt.view.MyEditText;
import com.solrano.sqlt.view.MyListView;
import com.solrano.sqlt.view.ReplyListView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Has no layout of its own: every view it touches is looked up in the host activity, so that
 * activity's content view must already contain these ids. The protected init, build and bottom
 * steps that run() calls can be overridden by subclasses.
 */
public class BaseDetail  {
    /*话题标题*/
    private TextView ace_post_title_text_id;
    private TextView ace_post_text_nickname_id;
    private TextView ace_post_text_useid_id;
    private TextView ace_post_text_post_time_id;
    private TextView ace_post_comment_number_id;
    private TextView community_post_text_use_duan_id;
    private TextView ace_post_browse_number_id;
    private TextView ace_detail_mark_solve_id;
    private TextView ace_mark_bounty_text_id;
    private TextView ace_mark_remaining_bounty_text_id;
    private TextView ace_post_detail_text_remaining_day_id;
    // 悬赏
    public TopicQuestionBean questioTopic;
    private ImageView vip_img;
    // 红包
    public TopicHongbaoBean hongBaoTopic;

    private View ace_post_img_head_img_layout_id;
    private ImageView ace_post_img_head_id;// 头像
    private View ace_post_louzhu_total_text_id;
    private TextView ace_post_text_post_user_lj;
    protected TextView forum_act_hd_hd_title;
    protected FullScreenVideoView forum_vedio_view;
    protected LinearLayout detail_content;
    protected LinearLayout detail_record_content;
    protected Button phone_ace_btn_vote_id;
    /**
     * Created empty by setData for TK.HIDE and handed to DetailHelper.createContentView during
     * buildContext. sendReply later reads hideContentList and hideLayoutList by the same index, so
     * the two lists are expected to stay aligned.
     */
    public HideLayoutContentBean hideContentBean;
    /**
     * Hidden body entries from the server. contentBottom renders them into the ace_post_hide_main
     * layout once isreplyhidetopic is true.
     */
    public List<TopicContentBean> hideinfo;
    protected Button ace_dstail_look_more;
    protected Button leuxn_btn_send_id;
    protected FrameLayout ace_layout_gallery_id;
    protected ImageView phone_ace_gallery_image_id;
    protected View forum_vedio_layout;
    protected ProgressBar forum_vedio_loading_progress;
    protected ImageView forum_vedio_preview_img;
    protected TextView forum_vedio_record_time_tag;
    protected Button forum_vedio_control_btn;
    protected ImageButton phone_ace_imgbt_face_id;
    public View solrano_edit_comment_layout_id;
    public MyEditText ace_endit_comment_content_id;
    /**
     * True when the global UserBean.userid equals the author's id. In setData it unlocks the
     * hidden content, and in initReplyData it lets the adapter receive the best-answer listener.
     */
    public boolean ismyself;
    protected TextView ace_post_detail_comment_number_id;//全部评论
    public ReplyListView ace_post_comment_list_id;
    protected View ace_post_comment_list_empty;
    protected View phone_ace_gallery_gif_img_icon_id;
    protected TextView phone_ace_gallery_number_id;
    protected View forum_act_my_join_btn;
    protected MyListView ace_post_list_resources_id;
    protected MyListView ace_post_list_vote_id;
    protected MyListView ace_post_list_composite_id;
    public GridView phone_ace_gv_endit_pic_id;
    protected View topicbottom;

    // 投票
    private TopicVoteJsonBean voteinfo;
    public List<TopicVoteBean> votelist;
    /**
     * Replies that arrive with the first load. initReplyData swaps a null list for an empty one
     * before giving it to the adapter.
     */
    public List<TopicRlyBean> rlylist;
    public int CanRlyMeage;

    /*community发话题*/
    private View ace_post_detail_tip_note_id;
    private TextView ace_post_detail_tip_note_text_id;
    private View ace_post_comment_see_layout_id;// 回复更多布局
    private EditText ace_edit_page_number_id;// 跳到第页输入框
    private View ace_img_btn_prev_id;// 话题上一页按钮
    private View ace_img_btn_next_id;// 话题下一页按钮
    private View ace_btn_jumped_page_id;// 跳到第几页按钮
    private TextView ace_text_page_number_id;// 页码显示
    /**
     * Copied from topic.topictype. A value of 1 makes setData keep info.hottopicinfo and 2 makes
     * it keep info.activitytopicinfo; either value makes initView show the join button and the
     * linked title.
     */
    private int topictype = 0;
    private boolean isFromAct = false;// 用于是否从活动进入话题页面
    private boolean isFromHuati = false;// 用于是否从话题进入自己所在的话题页面
    /**
     * The current upload client. initUpaloadData stops it and drops the reference, and
     * sendMsgWithImg obtains a new one for each send.
     */
    private CSolranoUpLoad cSolranoUpLoad;
    /**
     * Log tag used by run().
     */
    protected String HXY = "HXY";
    /**
     * Set by setData only when topictype is 2, and for activitytopicinfoBean only in that case;
     * hottopicinfoBean is set only for 1. initHuodongHuati and clickSomeHuodongOrHuati read both
     * and check for null first.
     */
    public ActivitytopicinfoBean activitytopicinfoBean = null;
    public HottopicinfoBean hottopicinfoBean = null;

    /**
     * Whether hidden content may be shown. It is first set in setData and forced to true after a
     * successful reply, so the contentBottom call that follows renders the hidden part.
     */
    public boolean isreplyhidetopic = false;
    public boolean islogin = false;

    public void setIsLogin(boolean _islogin){
        islogin = _islogin;
    }

	/*end 发话题*/


    /*评论楼层*/
    public ReplyAdapter.ReferenceReply refrlylistener = null;
    /**
     * Like the other listener fields here, this one must be assigned before run(). initReplyData
     * copies the current references into the ReplyAdapter, so assigning a field later does not
     * reach an adapter that already exists.
     */
    public ReplyAdapter.AnswerSetBestQues answerlistener = null;
    public ReplyFloorAdapter.FloorReferenceReply floorrefrlylistener = null;
    public ReplyAdapter.ReplyUserNick usernicklistener;
    public ReplyFloorAdapter.OnReplyContetClickListener onReplyContetClickListener;
    public ReplyAdapter.ShowHideFloorListener showHideFloorListener;
    /*end评论楼层*/

    public int tk;
    // 1:话题分页显示
    public int tp;
    /**
     * Passed unchanged to PostReplyTask.setFid on every reply. It stays 0 unless a caller assigns
     * it.
     */
    public int fid = 0;
    /**
     * Local path of a recorded voice file before upload. When the handler sees a voice upload
     * finish, it replaces this with the server path, and that path is what sendReply posts. A
     * non-empty value also sends the send button down the upload route.
     */
    public String recordurl;
    /**
     * Voice length passed to sendReply once all uploads finish. A positive value together with a
     * path lets a reply go out with no text.
     */
    public int recordlen;

    /**
     * Author filter and sort order from the last refreshReplyList call. loadMoreReply reuses them
     * so that later pages match the refreshed list.
     */
    public int isLouzhu = 0;
    public int ordertype = 0;
    /**
     * Every path that closes the emoji grid also resets this to 1 and restores the face icon,
     * which keeps the icon, the grid's visibility and this value in step.
     */
    public int faceOrKeyboad = 1;// 表情或键盘,标识
    // 1:键盘,2:表情
    public boolean isKeyBoradOpen = false;

    public Context context;
    private Resources res;
    public Activity act;
    public DetailAct dact;
    /* 当前帖子是否可以回复 */
    public boolean canreply = true;
    /**
     * Lock notice that stateBottom shows when canreply is false. Any "///" in it becomes a line
     * break at that point.
     */
    private String replymsg = "本帖子已经被锁，无法回复";

    public void setIsVoted(boolean isvote) {
        isVoted = isvote;
    }

    /**
     * Copies one detail response into fields and must run before run(). totalpage is kept only
     * when the server reports 20 or more pages, and that also sets tp to 1 so contentBottom builds
     * the page bar; 19 pages leaves both tp and totalpage at 0. tk decides which one of the
     * hongbao, question, vote or hide sections is kept. An exception ends the copy silently and
     * leaves the later fields at their earlier values.
     */
    public void setData(TopicJsonBean info, TopicRlyJsonBean reply, int _tk, boolean _isFromAct, boolean _isFromHuati) {
        try {
            isFromAct = _isFromAct;
            isFromHuati = _isFromHuati;
            tk = _tk;
            if (info.topicinfo.totalpage >= 20) {
                tp = 1;
                totalpage = info.topicinfo.totalpage;
            }
            topic = info.topicinfo;
            topictype = topic == null ? 0 : topic.topictype;
            if (topictype == 1) {
                hottopicinfoBean = info.hottopicinfo;
            }
            if (topictype == 2) {
                activitytopicinfoBean = info.activitytopicinfo;
            }
            content = info.contentlist;
            exlist = info.filelist;
            rlylist = reply.list;
            // ismyself has to be set before the hide check below, because that check reads it.
            ismyself = UserBean.userid == topic.userid;
            if (tk == TK.PRICE) {
                hongBaoTopic = info.hongbaoinfo;
            } else if (tk == TK.QUESTION) {
                questioTopic = info.questioninfo;
            } else if (tk == TK.VOTE) {
                voteinfo = info.voteinfo;
                votelist = info.voteinfo.list;
            } else if (tk == TK.HIDE) {
                hideContentBean = new HideLayoutContentBean(new ArrayList<>(), new ArrayList<>());
            }
            // The hidden section counts as unlocked unless the server reports that the viewer has
            // not replied yet (1; -1 once he has), and always for the viewer who wrote the topic.
            if (info.hidecontentinfo.hideflag != 1 || ismyself) {
                isreplyhidetopic = true;
            }
            hideinfo = info.hidecontentinfo.hidecontentlist;
            // A topic whose islock is 1 becomes read-only. canreply is then false, stateBottom
            // shows the lock notice, and both send paths refuse to post.
            canreply = info.topicinfo.islock != 1;
        } catch (Exception e) {}
    }

    /**
     * Adds one tappable voice button for a file with a positive duration; a zero or negative
     * duration adds nothing. The label shows plain seconds up to 60 and minutes plus seconds above
     * that, so 45 gives 45'' and 75 gives 1'15''.
     */
    protected void buildRecord(final TopicFileBean bean){
        try{
            if (bean.duration > 0){
                RecordHelper.creatRecordHeper(context);
                View recordView = LayoutInflater.from(context).inflate(R.layout.sqlt_btn_voice, null);
                final ImageView img = (ImageView) recordView.findViewById(R.id.record_amin_imgview);
                TextView time = (TextView) recordView.findViewById(R.id.record_time_textview);
                final View process = recordView.findViewById(R.id.record_down_process);
                if (bean.duration <= 60){
                    time.setText(bean.duration + "''");
                }else{
                    time.setText(bean.duration / 60 +"'" + bean.duration %60 + "''");
                }

                recordView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        DownRecord.creatDownRecord(context).setImagView(img).setProcessView(process).down(bean.actpath);
                    }
                });
                detail_record_content.setVisibility(View.VISIBLE);
                // ViewHelper.getLLParam(82, 27) supplies the button size. The record container is
                // made visible only when at least one button is actually added.
                detail_record_content.addView(recordView, ViewHelper.getLLParam(82,27));
            }
        }catch(Exception e){e.printStackTrace();}
    }

    /**
     * Renders the body into detail_content and voice buttons into detail_record_content. Earlier
     * children are cleared first, so overPageTask can call this again for another page without
     * stacking views. Nothing is drawn until topic, content and detail_content all exist.
     */
    protected void buildContext() {
        try {
            if(topic!=null&&content!=null&&detail_content!=null)
            {
                if (detail_content.getChildCount() > 0)
                    detail_content.removeAllViews();

                if (detail_record_content != null  && detail_record_content.getChildCount() > 0 ){
                    detail_record_content.removeAllViews();
                }
                // Only attachments whose extension is exactly "amr" become voice buttons; other
                // files are skipped here.
                for (TopicFileBean a : exlist){
                    if (a.fileext.equals("amr")){
                        buildRecord(a);
                    }
                }
                // Image items gathered while the body is built arrive through addFinsh and are
                // appended to detailimglist. The incoming list is then cleared, so detailimglist
                // keeps its own references. detailimglist itself is not reset here, so each
                // re-render appends to it.
                DetailHelper.createContentView(act, topic.title, content, detail_content,
                            hideContentBean, null, -1, null, new DetailHelper.AddImageContentListListtener() {
                                @Override
                                public void addFinsh(List<ScrollImageViewItemBean> list) {
                                    if (detailimglist == null)
                                        detailimglist = new ArrayList<ScrollImageViewItemBean>();
                                    detailimglist.addAll(list);
                                    list.clear();
                                }
                           });

                // In paged mode every render also updates the (current/total) label and scrolls
                // the main layout back to the top; for example, moving to page 3 of 25 shows
                // (3/25).
                if (tp == 1 && dact != null) {
                    dact.hideLoading();
                    if (ace_text_page_number_id != null) {
                        ace_text_page_number_id.setText("(" + currentpage + "/" + totalpage + ")");
                    }
                    dact.mainlayout.scrollTo(0, 0);
                }
            }
        } catch (Exception e) {}
    }

    /**
     * Fills the emoji grid with every asset name from Expressions followed by DELETE_BTN_TAG, so
     * the last cell acts as delete. Grid positions before that cell follow the array order, which
     * is the position replaceFaceImg receives on a tap. The transparent selector removes the
     * default tap highlight.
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
            phone_ace_gv_endit_pic_id.setSelector(new ColorDrawable(Color.TRANSPARENT));
        } catch (Exception e) {
        }
    }

    /**
     * Inflates the given layout and makes it the only child of ace_post_main, at full width and
     * wrapped height. Any earlier content in that container is removed first.
     */
    public void setView(int layoutresid) {
        try {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View view = inflater.inflate(layoutresid, null);
            LinearLayout ly = (LinearLayout)findViewById(R.id.ace_post_main);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            ly.removeAllViews();
            ly.addView(view, params);
        } catch (Exception e) {}
    }

    /**
     * Every lookup goes through the host activity, so the result is null when the current content
     * view lacks the id.
     */
    protected View findViewById(int resid) {
        return act.findViewById(resid);
    }

    private final String _classname;

    /**
     * The context must be a DetailAct. It is cast to both Activity and DetailAct here, so any
     * other context throws ClassCastException. _classname keeps the runtime subclass name for the
     * log line in run().
     */
    public BaseDetail(Context _context) {
        context = _context;
        res = context.getResources();
        act = (Activity) context;
        dact = ((DetailAct) act);
        _classname = this.getClass().getSimpleName();
        isVoted = false;
    }

    /**
     * The order matters. initHead and initView find the views that initFaces, initEvent,
     * initHeadData and the later steps use, so moving a later step ahead of them leaves it working
     * on null fields. The three timings are written into DetailAct's static fields, and an
     * exception stops all remaining steps without notice.
     */
    public void run() {
        try {
            Log.v(HXY, _classname + " --- ");
            long start = System.currentTimeMillis();
            initHead();
            initView();
            initFaces();
            initEvent();
            initHeadData();
            long end = System.currentTimeMillis();
            DetailAct.loadHeadTime = end - start;

            start = System.currentTimeMillis();
            buildContext();
            DetailAct.loadContentTime = System.currentTimeMillis() - start;

            start = System.currentTimeMillis();
            initReplyData();
            DetailAct.loadAplyTime = System.currentTimeMillis() - start;

            // Runs last and acts only when canreply is false.
            stateBottom();
        } catch (Exception e) {}
    }

    /**
     * Finds the header views and hides every optional badge and the tip. It then shows bounty
     * badges for TK.QUESTION, or reward badges and reply-rule tips for TK.PRICE, using
     * questioTopic or hongBaoTopic as set by setData.
     */
    protected void initHead() {
        try {

            community_post_text_use_duan_id = (TextView) findViewById(R.id.community_post_text_use_duan_id);
            ace_detail_mark_solve_id = (TextView) findViewById(R.id.ace_detail_mark_solve_id);
            ace_mark_bounty_text_id = (TextView) findViewById(R.id.ace_mark_bounty_text_id);
            ace_post_title_text_id = (TextView) findViewById(R.id.ace_post_title_text_id);
            ace_mark_remaining_bounty_text_id = (TextView) findViewById(R.id.ace_mark_remaining_bounty_text_id);
            ace_post_detail_text_remaining_day_id = (TextView) findViewById(R.id.ace_post_detail_text_remaining_day_id);

            ace_post_browse_number_id = (TextView) findViewById(R.id.ace_post_browse_number_id);
            ace_post_comment_number_id = (TextView) findViewById(R.id.ace_post_comment_number_id);
            ace_post_louzhu_total_text_id = findViewById(R.id.ace_post_louzhu_total_text_id);
            ace_post_img_head_img_layout_id = findViewById(R.id.ace_post_img_head_img_layout_id);
            ace_post_img_head_id = (ImageView) findViewById(R.id.ace_post_img_head_id);
            ace_post_text_nickname_id = (TextView) findViewById(R.id.ace_post_text_nickname_id);
            ace_post_text_useid_id = (TextView) findViewById(R.id.ace_post_text_useid_id);
            ace_post_text_post_time_id = (TextView) findViewById(R.id.ace_post_text_post_time_id);

            ace_post_detail_tip_note_id = dact.findViewById(R.id.ace_post_detail_tip_note_id);
            ace_post_detail_tip_note_text_id=(TextView) dact.findViewById(R.id.ace_post_detail_tip_note_text_id);

            topicbottom = findViewById(R.id.acr_post_deatil_text_tip_layout);
            // 默认设置为隐藏
            if (ace_mark_bounty_text_id != null) {
                ace_mark_bounty_text_id.setVisibility(View.GONE);
            }
            if (ace_mark_remaining_bounty_text_id != null) {
                ace_mark_remaining_bounty_text_id.setVisibility(View.GONE);
            }
            if (ace_post_detail_text_remaining_day_id != null) {
                ace_post_detail_text_remaining_day_id.setVisibility(View.INVISIBLE);
            }
            if (ace_detail_mark_solve_id != null) {
                ace_detail_mark_solve_id.setVisibility(View.GONE);
            }
            if(ace_post_detail_tip_note_id!=null){
                ace_post_detail_tip_note_id.setVisibility(View.GONE);
            }

            int howManyDay = SystemUtil.howManyDay(topic.post_timestamp / 1000);
            howManyDay = 7 - howManyDay;
            if (howManyDay > 7) {
                howManyDay = 7;
            }

            if (tk == TK.QUESTION) {
                // Integer division by 10000 scales the remaining amount, so 35000 shows as 余3w. A
                // value of 9999 becomes 0 and selects the dr_bg_bounty style instead of the
                // surplus style.
                long leftMoney = questioTopic.remainstone / 10000;

                Drawable textBgDrawable;
                int textcolor;
                if (leftMoney <= 0) {
                    textBgDrawable = res.getDrawable(R.drawable.dr_bg_bounty);
                    textcolor = res.getColor(R.color.ace_mark_text_color_bounty);
                } else {
                    textBgDrawable = res.getDrawable(R.drawable.dr_bg_bounty_surplus);
                    textcolor = res.getColor(R.color.community_color_green);
                }
                if (ace_mark_remaining_bounty_text_id != null) {
                    ace_mark_remaining_bounty_text_id.setTextColor(textcolor);
                    ace_mark_remaining_bounty_text_id.setBackgroundDrawable(textBgDrawable);
                    // Padding of 3dp on the sides and 1dp top and bottom is set after the
                    // background, because setting a drawable background can replace the view's
                    // padding.
                    int dipPxLR = SystemUtil.dip2px(dact, 3);
                    int dipPxTB = SystemUtil.dip2px(dact, 1);
                    ace_mark_remaining_bounty_text_id.setPadding(dipPxLR, dipPxTB, dipPxLR, dipPxTB);
                    ace_mark_remaining_bounty_text_id.setText("余" + leftMoney + "w");
                    ace_mark_remaining_bounty_text_id.setVisibility(View.VISIBLE);
                }
                if (questioTopic != null && ace_mark_bounty_text_id != null) {
                    ace_mark_bounty_text_id.setText("赏" + questioTopic.stone + "分");
                    ace_mark_bounty_text_id.setVisibility(View.VISIBLE);
                }
                if (ace_detail_mark_solve_id != null) {
                    ace_detail_mark_solve_id.setVisibility(View.INVISIBLE);
                }
            }

            if (tk == TK.PRICE) {
                // perstone uses the same 10000 scale, so 50000 shows as 奖5w.
                long score = hongBaoTopic.perstone / 10000;
                long leftMoney = hongBaoTopic.remainstone / 10000;
                Drawable textBgDrawable;
                int textcolor;
                if (leftMoney <= 0) {
                    textBgDrawable = res.getDrawable(R.drawable.dr_bg_bounty);
                    textcolor = res.getColor(R.color.ace_mark_text_color_bounty);
                } else {
                    textBgDrawable = res.getDrawable(R.drawable.dr_bg_bounty_surplus);
                    textcolor = res.getColor(R.color.community_color_green);
                }
                if (ace_mark_remaining_bounty_text_id != null) {
                    ace_mark_remaining_bounty_text_id.setTextColor(textcolor);
                    ace_mark_remaining_bounty_text_id.setBackgroundDrawable(textBgDrawable);
                    int dipPxLR = SystemUtil.dip2px(dact, 3);
                    int dipPxTB = SystemUtil.dip2px(dact, 1);
                    ace_mark_remaining_bounty_text_id.setPadding(dipPxLR, dipPxTB, dipPxLR, dipPxTB);
                    ace_mark_remaining_bounty_text_id.setText("余" + leftMoney + "w");
                    ace_mark_remaining_bounty_text_id.setVisibility(View.VISIBLE);
                }
                if (ace_post_detail_text_remaining_day_id != null) {
                    ace_post_detail_text_remaining_day_id.setText("奖" + score + "w");
                    ace_post_detail_text_remaining_day_id.setVisibility(View.VISIBLE);
                }

                // Two rules choose the tip. flag equal to 1 limits rewards to circle members, and
                // a non-empty rlytips requires replies to contain that text. Each of the three
                // combinations has its own message; with neither rule the tip stays hidden, and
                // topicbottom is shown in every case.
                if(topicbottom!=null&&ace_post_detail_tip_note_id!=null && ace_post_detail_tip_note_text_id!=null)
                {
                    boolean onlyCircle = (hongBaoTopic.flag == 1);
                    boolean includeOwnerSet=!TextUtils.isEmpty(hongBaoTopic.rlytips);
                    if(onlyCircle && !includeOwnerSet)
                    {
                        ace_post_detail_tip_note_text_id.setText(dact.getString(R.string.community_tips_text_answers));
                        ace_post_detail_tip_note_id.setVisibility(View.VISIBLE);
                    }else if(!onlyCircle && includeOwnerSet)
                    {
                        ace_post_detail_tip_note_text_id.setText("楼主设置回复内容包含["+hongBaoTopic.rlytips+"]才能获得乐币");
                        ace_post_detail_tip_note_id.setVisibility(View.VISIBLE);
                    }else if(onlyCircle && includeOwnerSet)
                    {
                        String str="提示：\n1.此贴已被楼主设为只有加入本圈的用户才可领取奖励\n2.楼主设置回复内容包含["+hongBaoTopic.rlytips+"]才能获得乐币";
                        ace_post_detail_tip_note_text_id.setText(str);
                        ace_post_detail_tip_note_id.setVisibility(View.VISIBLE);
                    }else
                    {
                        ace_post_detail_tip_note_id.setVisibility(View.GONE);
                    }
                    topicbottom.setVisibility(View.VISIBLE);
                }
            }
        } catch (Exception e) {}
    }

    /**
     * Copies topic fields into the header views and skips any view the layout lacks. The avatar
     * loads only when SystemUtil.checkIsShowImgs allows images. When the author is the logged-in
     * user, the face URL stored by LoginHelper replaces topic.headimg.
     */
    protected void initHeadData() {
        try {
            if (topic != null) {

                if (ace_post_title_text_id != null) {
                    ace_post_title_text_id.setText(topic.title);
                }
                if (ace_post_text_post_user_lj != null) {
                    ace_post_text_post_user_lj.setText("乐级:" + topic.lxlevel);
                }

                if (ace_post_text_post_time_id != null) {
                    ace_post_text_post_time_id.setText(topic.writetime);
                }
                if (ace_post_browse_number_id != null) {
                    ace_post_browse_number_id.setText(topic.readcount + "");
                }
                if (ace_post_comment_number_id != null) {
                    ace_post_comment_number_id.setText(topic.rlycount + "");
                }
                if (ace_post_text_nickname_id != null) {
                    ace_post_text_nickname_id.setText(topic.nick);
                }
                if (community_post_text_use_duan_id != null) {
                    community_post_text_use_duan_id.setText(topic.urank);
                }
                if (ace_post_text_useid_id != null) {
                    ace_post_text_useid_id.setText(topic.userid + "");
                }

                // The VIP badge loads only when viprank is positive and an image URL is present.
                if (vip_img != null) {
                    if (topic.viprank > 0 && topic.vipimage != null) {
                        ImageLoader.getInstance().displayImage(topic.vipimage, vip_img);
                    }
                }

                boolean isShowImg = SystemUtil.checkIsShowImgs(act, false);
                if (isShowImg) {
                    String headUrl = topic.headimg;
                    LoginHelper lhp = new LoginHelper(act);
                    if (topic.userid == lhp.getUserid()) {
                        headUrl = lhp.getUserFace();
                    }
                    ImageLoader.getInstance().displayImage(headUrl, ace_post_img_head_id);
                    ace_post_img_head_img_layout_id.setVisibility(View.VISIBLE);
                } else {
                    ace_post_img_head_img_layout_id.setVisibility(View.GONE);
                }

                // One listener serves both the avatar and the author summary view. It reads topic
                // at click time and passes the server headimg, not the local face used for
                // display.
                if (ace_post_img_head_id != null) {
                    View.OnClickListener lis = new View.OnClickListener() {
                        public void onClick(View v) {
                            if (usernicklistener != null && topic != null ) {
                                usernicklistener.onClick(topic.userid, topic.nick, topic.headimg);
                            }
                        }
                    };
                    ace_post_img_head_id.setOnClickListener(lis);
                    ace_post_louzhu_total_text_id.setOnClickListener(lis);
                }
            }
        } catch (Exception e) {}
    }

    /**
     * Builds the ReplyAdapter from the initial replies and the listener fields; the best-answer
     * listener is attached only when the viewer wrote the topic. rlyCount starts from
     * topic.rlycount here, and refreshReplyList later replaces it with the server total.
     */
    protected void initReplyData() {
        try {
            rlyCount = topic.rlycount;
            rlyAdapter = new ReplyAdapter(context, ace_post_comment_list_id, dact);
            rlyAdapter.setCanReply(canreply);
            rlyAdapter.setRefReplyListener(refrlylistener);
            rlyAdapter.setFloorRefReplyListener(floorrefrlylistener);
            rlyAdapter.setShowHideFloorListener(showHideFloorListener);
            rlyAdapter.setOnReplyContetClickListener(onReplyContetClickListener);
            if (ismyself) {
                rlyAdapter.setAnswerSetBestQues(answerlistener);
            }
            rlyAdapter.setUserNickListener(usernicklistener);
            if (rlylist == null) {
                rlylist = new ArrayList<TopicRlyBean>();
            }
            rlyAdapter.setIsMyself(ismyself);
            rlyAdapter.setRlyCount(topic.rlycount);
            rlyAdapter.setTopic(topic);
            rlyAdapter.setTK(tk);
            rlyAdapter.setList(rlylist);
            ace_post_comment_list_id.setAdapter(rlyAdapter);
            // The same listener is placed on three views and opens ReplyAct. Failures are logged
            // through SystemUtil.customerLog and not rethrown.
            View.OnClickListener moreReplyOnclick = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        Intent intent = new Intent(dact, ReplyAct.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        dact.startActivity(intent);
                    } catch (Exception e) {
                        SystemUtil.customerLog(e);
                    }
                }
            };
            ace_dstail_look_more.setOnClickListener(moreReplyOnclick);
            ace_post_detail_comment_number_id.setOnClickListener(moreReplyOnclick);
            ace_post_comment_see_layout_id.setOnClickListener(moreReplyOnclick);

            // When there are replies, the header shows the count and the more button gets its
            // label. When there are none, the empty view is shown with its status text instead.
            if (rlyCount > 0) {
                ace_post_detail_comment_number_id.setText("全部评论(" + topic.rlycount + ")");
                ace_post_detail_comment_number_id.setVisibility(View.VISIBLE);
                ace_dstail_look_more.setText("点击查看更多...");
            } else {
                ace_post_detail_comment_number_id.setText("全部评论(" + 0 + ")");
                ace_post_comment_list_empty.setVisibility(View.VISIBLE);
                ((TextView) ace_post_comment_list_empty.findViewById(R.id.show_error_status_text)).setText("暂时没有评论");
            }

            // The more button stays only while replies outnumber defShowRlys, which defaults to 3:
            // a topic with 3 replies hides it, and one with 4 keeps it.
            if (rlyCount <= defShowRlys) {
                ace_dstail_look_more.setVisibility(View.GONE);
            }
        } catch (Exception e) {}
    }

    /**
     * Looks up the body, media, reply-list and composer views; the emoji grid and the upload
     * preview start hidden. For topictype 1 or 2 it also shows the join button and the linked
     * title, then builds that title.
     */
    protected void initView() {
        try {
            forum_vedio_record_time_tag = (TextView) findViewById(R.id.forum_vedio_record_time_tag);
            forum_vedio_loading_progress = (ProgressBar) findViewById(R.id.forum_vedio_loading_progress);

            solrano_edit_comment_layout_id = findViewById(R.id.solrano_edit_comment_layout_id);
            vip_img = (ImageView) findViewById(R.id.vip_img);

            ace_post_list_resources_id = (MyListView) findViewById(R.id.ace_post_list_resources_id);

            ace_post_list_vote_id = (MyListView) findViewById(R.id.phone_ace_post_vote_id);

            ace_post_text_post_user_lj = (TextView) findViewById(R.id.ace_post_text_post_user_lj);

            ace_post_list_composite_id = (MyListView) findViewById(R.id.ace_post_list_composite_id);

            forum_vedio_layout = findViewById(R.id.forum_vedio_layout);
            // 仅播放视频的布局

            forum_vedio_view = (FullScreenVideoView) findViewById(R.id.forum_vedio_view);// 仅播放视频时

            // 视频控制按钮
            forum_vedio_control_btn = (Button) findViewById(R.id.forum_vedio_control_btn);
            forum_vedio_preview_img = (ImageView) findViewById(R.id.forum_vedio_preview_img);

            // 预览图片
            ace_layout_gallery_id = (FrameLayout) findViewById(R.id.ace_layout_gallery_id);

            phone_ace_gallery_image_id = (ImageView) findViewById(R.id.phone_ace_gallery_image_id);

            // 附加图片多张
            phone_ace_gallery_number_id = (TextView) findViewById(R.id.phone_ace_gallery_number_id);
            phone_ace_gallery_gif_img_icon_id = findViewById(R.id.phone_ace_gallery_gif_img_icon_id);
            detail_content = (LinearLayout) findViewById(R.id.detail_content);

            detail_record_content = (LinearLayout) findViewById(R.id.detail_record_content);

            // 全部 评论的数量
            ace_post_detail_comment_number_id = (TextView) findViewById(R.id.ace_post_detail_comment_number_id);
            // 评论的ListView
            ace_post_comment_list_id = (ReplyListView) findViewById(R.id.ace_post_comment_list_id);
            phone_ace_btn_vote_id = (Button) findViewById(R.id.phone_ace_btn_vote_id);
            ace_dstail_look_more = (Button) findViewById(R.id.ace_dstail_look_more);
            leuxn_btn_send_id = (Button) findViewById(R.id.leuxn_btn_send_id);

            ace_post_comment_list_empty = findViewById(R.id.ace_post_comment_list_empty);
            ace_endit_comment_content_id = (MyEditText) findViewById(R.id.ace_endit_comment_content_id);
            phone_ace_imgbt_face_id = (ImageButton) findViewById(R.id.phone_ace_imgbt_face_id);
            phone_ace_gv_endit_pic_id = (GridView) findViewById(R.id.phone_ace_gv_endit_pic_id);
            phone_ace_gv_endit_pic_id.setVisibility(View.GONE);

            // 选择的图片信息
            ly_upload_res = (LinearLayout) findViewById(R.id.phone_ace_upload_res);
            upload_img_icon = (ImageView) findViewById(R.id.phone_ace_img_icon);
            upload_img_delete_id = findViewById(R.id.phone_ace_att_img_delete_id);
            upload_size = (TextView) findViewById(R.id.phone_ace_upload_size);
            upload_name = (TextView) findViewById(R.id.phone_ace_upload_name);
            upload_progress_bar_id = (ProgressBar) findViewById(R.id.ace_outbox_send_progress_bar_id);
            ly_upload_res.setVisibility(View.GONE);

            ace_post_comment_see_layout_id = findViewById(R.id.ace_post_comment_see_layout_id);
            if (topictype == 1 || topictype == 2) {
                forum_act_my_join_btn = findViewById(R.id.forum_act_my_join_btn);
                forum_act_my_join_btn.setVisibility(View.VISIBLE);
                forum_act_hd_hd_title = (TextView) findViewById(R.id.forum_act_hd_hd_title);
                forum_act_hd_hd_title.setVisibility(View.VISIBLE);
                initHuodongHuati();
            }
        } catch (Exception e) {}
    }

    /**
     * Builds an HTML title whose anchors carry fixed keys instead of targets: some_huati, huodong
     * and some_huodong. TextLinksManager reports the tapped key, and the callback maps it to
     * clickSomeHuodongOrHuati or to a fixed web page. A subject anchor appears only when its bean
     * and subject title exist; the huodong anchor is always added for activity posts.
     */
    private void initHuodongHuati() {
        try {
            if (forum_act_hd_hd_title != null) {
                String gap = "<span style=\"\font-size:12px;\">&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;</span>";
                StringBuffer sb = new StringBuffer();
                if (topictype == 1) {
                    sb.append("<b>话题</b>").append(gap);
                    if (hottopicinfoBean != null && !TextUtils.isEmpty(hottopicinfoBean.subjecttitle)) {
                        sb.append("<a href=\"some_huati\">"+hottopicinfoBean.subjecttitle+"</a>");
                    }
                } else if (topictype == 2) {
                    sb.append("<a href=\"huodong\">社区活动</a>").append(gap);
                    if (activitytopicinfoBean != null && !TextUtils.isEmpty(activitytopicinfoBean.subjecttitle)) {
                        sb.append("<a href=\"some_huodong\">" + activitytopicinfoBean.subjecttitle + "</a>");
                    }
                }
                // LinkMovementMethod has to be set for the anchors to receive taps.
                forum_act_hd_hd_title.setMovementMethod(LinkMovementMethod.getInstance());
                forum_act_hd_hd_title.setText(Html.fromHtml(sb.toString()));
                new TextLinksManager(context).setTextViewOnLinksAction(forum_act_hd_hd_title, new TextLinksManager.LinkTextClickListener() {
                    @Override
                    public void onclick(String linkText) {
                        try {
                            if (act != null && !TextUtils.isEmpty(linkText)) {
                                if ("some_huati".equals(linkText)) {
                                    clickSomeHuodongOrHuati(1,false);
                                } else if ("huodong".equals(linkText)) {
                                    SystemUtil.openWebSiteVPostUser(act, "http://club.forum.example/activity/index.php");
                                } else if ("some_huodong".equals(linkText)) {
                                    clickSomeHuodongOrHuati(2,false);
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
     * Type 1 leads to the hot topic and type 2 to the activity. isJoin is true only for the join
     * button, and it requires login first. If the screen was opened from the same kind of page, it
     * goes back instead of opening a new page; when joining, it first sets
     * FilterResAct.needSendTopic or LTHuoDongActivity.needShowMyJoin to 1 for the screen it
     * returns to.
     */
    private void clickSomeHuodongOrHuati(int type, boolean isJoin) {
        try {
            // 参与时需先登录
            if (isJoin && !(act != null && ((BaseActivity) act).initLogin().isLogin(1))) {
                return;
            }
            if (type == 1 && hottopicinfoBean != null) {
                if (isFromHuati) {
                    if (act != null) {
                        if(isJoin){
                            FilterResAct.needSendTopic=1;
                        }
                        ((BaseActivity) act).goback();
                    }
                } else {
                    SystemUtil.toHuatiPage(act, hottopicinfoBean.title, hottopicinfoBean.description,
                            hottopicinfoBean.logo, hottopicinfoBean.subjectid);
                }
            } else if (type == 2 && activitytopicinfoBean != null) {
                // A subjectid of 0 is rejected with a message and opens nothing.
                if (activitytopicinfoBean.subjectid == 0) {
                    if (act != null) {
                        Msg.show(act, "活动id无效！");
                    }
                } else {
                    // Activities with classid 3 open natively and need the initLogin().isLogin(1)
                    // check to pass. Any other classid opens a web list page, with the user's lxt
                    // appended as a query parameter when logged in and known.
                    if (activitytopicinfoBean.classid == 3) {
                        if(act != null&&((BaseActivity)act).initLogin().isLogin(1)){
                            if (isFromAct) {
                                if (act != null) {
                                    if(isJoin){
                                        LTHuoDongActivity.needShowMyJoin = 1;
                                    }
                                    ((BaseActivity) act).goback();
                                }
                            } else {
                                SystemUtil.toHuodongPage(act, activitytopicinfoBean.subjectid, activitytopicinfoBean.subtypeid);
                            }
                        }
                    } else {
                        String lxt = "";
                        if (act != null && new LoginHelper(act).isLogin() && !TextUtils.isEmpty(UserBean.lxt)) {
                            lxt = "&lxt=" + UserBean.lxt;
                        }
                        SystemUtil.openWebSiteVPostUser(act, "http://club.forum.example/activity/list.aspx?subjectid=" + activitytopicinfoBean.subjectid + lxt);
                    }
                }
            }
        } catch (Exception e) {
            SystemUtil.customerLog(e);
        }
    }

    /**
     * 初始化上传文件
     */
    private void initUpaloadData() {
        // Stops and drops the current upload client before the file state is cleared.
        try {
            if (cSolranoUpLoad != null) {
                cSolranoUpLoad.stopUpLoad();
                cSolranoUpLoad = null;
            }
        } catch (Exception e) {
        }

        try {
            // Deletes the camera capture and the compressed copy, clears tmpFilePath, newpath and
            // fileSize, and recolors the send button from the current text: empty text gives mode
            // 1 and any text gives mode 2. This runs after a failed upload, after all uploads
            // finish, and when the preview's delete button is tapped.
            if (!TextUtils.isEmpty(DetailAct.camera_cache_path)) {
                File f = new File(DetailAct.camera_cache_path);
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
     * Collects markup from each finished upload in completion order; the typed text is appended
     * after all of it once the last upload completes. sendMsgWithImg creates a fresh builder for
     * every send.
     */
    public StringBuilder replycontentsb;

    /**
     * 发送图片消息
     */
    public void sendMsgWithImg() {
        // Send path for replies with a picture, file or voice attachment. It marks the button as
        // sending, closes the keyboard and emoji grid, compresses large pictures, then queues the
        // voice file before the picture on a new upload client. The reply itself is posted later
        // from the handler, when state 7 arrives.
        try {
            if (!new LoginHelper(context).isLogin(1)) {
                Msg.show(context, "对不起，你没有登录，请登录后再操作");
                return;
            }
            if (canreply) {
                setSendBtnContent(2);
                SystemUtil.hideInputMethod(act);
                isKeyBoradOpen = false;
                if (faceOrKeyboad == 2) {
                    phone_ace_imgbt_face_id.setImageResource(R.drawable.click_ico_comment_face);
                    phone_ace_gv_endit_pic_id.setVisibility(View.GONE);
                    faceOrKeyboad = 1;
                }
                File uploadFile = new File(tmpFilePath);
                // Pictures over max_upload_size are recompressed into a random .jpg in the temp
                // folder, passing 512000 / 1024 = 500 and max_img_single_size as limits, and the
                // size label switches to the new file. Non-picture files and small pictures upload
                // unchanged.
                if (StringUtils.isPicFile(tmpFilePath) && uploadFile.length() > max_upload_size) {
                    WindowManager wm = (WindowManager) act.getSystemService(Context.WINDOW_SERVICE);
                    wm.getDefaultDisplay().getWidth();
                    wm.getDefaultDisplay().getHeight();
                    newpath = com.solrano.sendtopic.util.SystemUtil.getTmpFilePath(act) + "/" + Util.getRandNumStr() + ".jpg";
                    MyImageUtil.compressImageFromFile(tmpFilePath, newpath, max_upload_size / 1024, max_img_single_size);// 宽或高最大为2000
                    uploadFile = new File(newpath);
                    if (uploadFile.exists()) {
                        upload_size.setText(SystemUtil.FormatFilesize(uploadFile.length()));
                    }
                }
                // fileSize is the size of the file actually uploaded, and the handler divides by
                // it to compute progress.
                fileSize = uploadFile.length();
                replycontentsb = new StringBuilder();
                // A single-thread pool hands the upload files to CSolranoUpLoad.
                ExecutorService pool = Executors.newFixedThreadPool(1);
                cSolranoUpLoad = CSolranoUpLoad.getInstance(act, uCallback, pool);

                if (!TextUtils.isEmpty(recordurl)){
                    File recordFile = new File(recordurl);
                    if (recordFile != null && recordFile.exists() ){
                        cSolranoUpLoad.AddUploadFile(recordFile, "语音", 106, UserBean.userid);
                        uploadStartTime = System.currentTimeMillis();
                    }
                }

                // When tmpFilePath is empty, new File("") does not exist, so only the voice file
                // is queued.
                if (uploadFile != null && uploadFile.exists()) {
                    cSolranoUpLoad.AddUploadFile(uploadFile, "图片", 106, UserBean.userid);
                    uploadStartTime = System.currentTimeMillis();
                }
            } else {
                Msg.show(act, "亲，帖子已经被锁了，无法回复");
            }
        } catch (Exception e) {
            // Both exceptions and Errors, such as running out of memory while compressing, reset
            // the button, clear the upload state and show a message.
            e.printStackTrace();
            setSendBtnContent(1);
            initUpaloadData();
            Msg.show(act, "很抱歉暂时无法回复图片");
        } catch (Error e) {
            e.printStackTrace();
            setSendBtnContent(1);
            initUpaloadData();
            Msg.show(act, "很抱歉暂时无法回复图片");
        }
    }

    /**
     * 不带图片发送文字消息
     */
    private void sendMsgNoImg() {
        // Text-only path. It needs login and non-empty input, then closes the keyboard and emoji
        // grid and posts through sendReply with no quote, no floor list and no voice.
        try {
            if (!new LoginHelper(context).isLogin(1)) {
                Msg.show(context, "对不起，你没有登录，请登录后再操作");
                return;
            }
            String sendMsg = ace_endit_comment_content_id.getText().toString();
            if (TextUtils.isEmpty(sendMsg)) {
                Msg.show(act, "请输入回复内容");
            } else {
                if (canreply) {
                    SystemUtil.hideInputMethod(act);
                    isKeyBoradOpen = false;
                    if (faceOrKeyboad == 2) {
                        phone_ace_imgbt_face_id.setImageResource(R.drawable.click_ico_comment_face);
                        phone_ace_gv_endit_pic_id.setVisibility(View.GONE);
                        faceOrKeyboad = 1;
                    }
                    // Text containing @ passes true as isRefreshWithWlan and other text passes
                    // false; the call is otherwise the same.
                    if (sendMsg.contains("@")) {
                        sendReply(sendMsg, 0, true, null, 0, "");
                    } else {
                        sendReply(sendMsg, 0, false, null, 0, "");
                    }
                } else {
                    Msg.show(act, "亲，帖子已经被锁了，无法回复");
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Marker item appended to the emoji list. A tap on it sends a delete key instead of inserting
     * an emoji.
     */
    private final String DELETE_BTN_TAG = "DELETE_BTN";
    public ReplyAdapter rlyAdapter = null;
    public String tmpFilePath = "";
    public String newpath = "";

    public long fileSize = 0;
    private final int max_upload_size = 512000;// 发送图片时,当图片大于512000字节时压缩
    private final int max_img_single_size = 2000;// 如果原图的宽或高大于2000,进行缩放

    /**
     * Attaches the composer listeners and depends on initView having found the edit text, buttons
     * and upload views. If one is missing, the exception propagates to run(), which then skips its
     * remaining steps.
     */
    protected void initEvent() {
        ace_endit_comment_content_id.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                try {
                    // The button tag records whether the text was last empty ("0") or not ("1"),
                    // so the background changes only when the text crosses between empty and
                    // non-empty. A null tag counts as a change.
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
                }
            }
        });

        // Removing the attachment hides the preview and clears all upload state, including a
        // pending camera file.
        upload_img_delete_id.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                try {
                    ly_upload_res.setVisibility(View.GONE);
                    initUpaloadData();
                } catch (Exception e) {
                }
            }
        });

        // A tag of 2 means a send is in progress, so taps are ignored until setSendBtnContent(1)
        // restores the ready text. A voice path, or a picture file that exists, sends through the
        // upload path; anything else is sent as text.
        leuxn_btn_send_id.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    int tag = getSendBtnContentTag();
                    if (tag != 2) {
                        if (!TextUtils.isEmpty(recordurl)|| (!TextUtils.isEmpty(tmpFilePath)&&new File(tmpFilePath).exists())) {
                            sendMsgWithImg();
                        } else {
                            sendMsgNoImg();
                        }
                    }
                } catch (Exception e) {

                }
            }
        });

        // Tapping the input closes the emoji grid and DetailAct's record and bottom panels, and
        // marks the keyboard as open.
        ace_endit_comment_content_id.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    if (faceOrKeyboad == 2) {
                        faceOrKeyboad = 1;
                        phone_ace_imgbt_face_id.setImageResource(R.drawable.click_ico_comment_face);
                        phone_ace_gv_endit_pic_id.setVisibility(View.GONE);
                    }
                    if (dact.send_layout_record != null && dact.send_layout_record.getVisibility() == View.VISIBLE) {
                        dact.send_layout_record.setVisibility(View.GONE);
                    }
                    if (dact.mtfsy_detail_bottom_total_layout != null) {
                        dact.mtfsy_detail_bottom_total_layout.setVisibility(View.GONE);
                    }
                    isKeyBoradOpen = true;
                } catch (Exception e) {
                }
            }
        });

        // Switches between the emoji grid and the keyboard. In mode 1 it shows the grid, hides the
        // keyboard and sets the keyboard icon; in mode 2 it does the reverse.
        phone_ace_imgbt_face_id.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    if (dact != null && dact.mtfsy_detail_bottom_total_layout != null) {
                        dact.mtfsy_detail_bottom_total_layout.setVisibility(View.GONE);
                        dact.send_layout_record.setVisibility(View.GONE);
                    }

                    if (faceOrKeyboad == 1) {
                        phone_ace_imgbt_face_id.setImageResource(R.drawable.click_ico_comment_keyboard);
                        phone_ace_gv_endit_pic_id.setVisibility(View.VISIBLE);
                        SystemUtil.hideInputMethod(act);
                        isKeyBoradOpen = false;
                        faceOrKeyboad = 2;
                    } else {
                        phone_ace_imgbt_face_id.setImageResource(R.drawable.click_ico_comment_face);
                        phone_ace_gv_endit_pic_id.setVisibility(View.GONE);
                        SystemUtil.showInputMethod(act, ace_endit_comment_content_id);
                        isKeyBoradOpen = true;
                        faceOrKeyboad = 1;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        // The delete cell forwards KEYCODE_DEL. Any other emoji is refused when the text is
        // already at or past 256 minus the key length; with a 10-character key, text of 246 or
        // more characters is rejected.
        phone_ace_gv_endit_pic_id.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                try {
                    if (parent != null && parent.getAdapter() != null) {
                        ExpressionAdapter adp = (ExpressionAdapter) parent.getAdapter();
                        String key = adp.getItem(position);
                        if (DELETE_BTN_TAG.equals(key)) {
                            keyPressed(KeyEvent.KEYCODE_DEL);
                            return;
                        } else {
                            if (ace_endit_comment_content_id != null) {
                                String text = ace_endit_comment_content_id.getText().toString();
                                int size = 256 - key.length();
                                if (text != null && text.length() >= size) {
                                    Msg.show(act, "很抱歉，您的输入超过了最大字数256");
                                    return;
                                }
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                try {
                    // replaceFaceImg receives the grid position, which matches the asset order set
                    // up in initFaces.
                    SpannableString spannableString = Expressions.replaceFaceImg(act, position);
                    if (ace_endit_comment_content_id != null && spannableString != null) {
                        Expressions.insertFaceToEditText(ace_endit_comment_content_id, spannableString);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        // forum_act_my_join_btn is found only for topictype 1 or 2, so other posts get no
        // listener. A hot topic with a nonzero subjectid is treated as type 1, and every other
        // case as type 2.
        if (forum_act_my_join_btn != null) {
            forum_act_my_join_btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int type = (hottopicinfoBean != null && hottopicinfoBean.subjectid != 0) ? 1 : 2;
                    clickSomeHuodongOrHuati(type,true);
                }
            });
        }
    }

    /**
     * Repeats the refresh with the last chosen filter and order.
     */
    public void refreshReplyList() {
        try {
            refreshReplyList(isLouzhu, ordertype);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Blocks overlapping refreshes. It is set before the task starts and cleared in both result
     * branches of the callback.
     */
    public boolean isRefreshingReply = false;

    /**
     * Reloads the first page for the given author filter and order. It requests defPageSize / 2
     * items (3 by default) and sets defShowRlys to the same number, and it resets pageindex to 1
     * for loadMoreReply.
     */
    public void refreshReplyList(int isLouzhu, int ordertype) {
        if (isRefreshingReply) return;
        try {
            if (dact != null) {
                dact.showLoading();
            }
            isRefreshingReply = true;
            this.isLouzhu = isLouzhu;
            this.ordertype = ordertype;
            TopicReplyTask task = new TopicReplyTask(act);
            pageindex = 1;
            defShowRlys = defPageSize / 2;
            task.setPageindex(pageindex).setTopicid(topic.id).setPagesize(defPageSize / 2).setBid(topic.bid)
                    .setOrdertype(ordertype).setIslouzhu(isLouzhu);
            task.setListener(new TopicReplyTask.TopicReplyLoadOver() {
                public void onOver(TopicRlyJsonBean result) {
                    try {
                        // A null result only releases the guard, notifies the listener, hides
                        // loading and restores the send button.
                        if (result == null) {
                            isRefreshingReply = false;
                            if (refreshReplyFinisheListener != null) {
                                refreshReplyFinisheListener.refreshFinishe();
                            }
                            if (dact != null)
                                dact.hideLoading();
                            setSendBtnContent(1);
                            return;
                        }

                        // The server total replaces both counters, even when the list is empty.
                        rlyCount = result.total;
                        topic.rlycount = result.total;
                        // A successful non-empty page replaces the adapter data and scrolls to the
                        // comment header. A null or empty list clears the adapter and shows zero.
                        if (result.result == 1 && result.list.size() > 0) {
                            rlyAdapter.refreshAdapterData(result.list, topic.rlycount);
                            ace_post_comment_list_id.clear();
                            ace_post_comment_list_id.clearCache();
                            ace_post_comment_list_id.setAdapter(rlyAdapter);
                            dact.scrollToCommentTop();
                            ace_post_detail_comment_number_id.setText("全部评论(" + topic.rlycount + ")");
                        } else if (result.list == null || result.list.size() <= 0) {
                            rlyAdapter.refreshAdapterData(null, 0);
                            ace_post_comment_list_id.clear();
                            ace_post_comment_list_id.clearCache();
                            ace_post_comment_list_id.setAdapter(rlyAdapter);
                            ace_post_detail_comment_number_id.setText("全部评论(" + 0 + ")");
                        }

                        // The more button shows only when fewer replies are loaded than the total:
                        // 3 of 10 keeps it, and 3 of 3 hides it.
                        if (rlyAdapter.getCount() < rlyCount && result.list.size() > 0) {
                            ace_dstail_look_more.setVisibility(View.VISIBLE);
                        } else {
                            ace_dstail_look_more.setVisibility(View.GONE);
                        }
                        // This is the exact text loadMoreReply checks before loading, so it serves
                        // as the idle marker.
                        ace_dstail_look_more.setText("查看更多...");
                        isRefreshingReply = false;
                        if (refreshReplyFinisheListener != null) {
                            refreshReplyFinisheListener.refreshFinishe();
                        }
                        if (dact != null)
                            dact.hideLoading();
                        // Ends the sending state that sendReply started.
                        setSendBtnContent(1);
                    } catch (Exception e) {}
                }
            }).exec();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public int rlyCount = 0;
    /**
     * Static, so every instance shares it. A refresh requests half of it and loadMoreReply
     * requests a full page.
     */
    public static int defPageSize = 6;
    public int defShowRlys = 3;
    /**
     * Next page number for loadMoreReply; every refresh resets it to 1.
     */
    int pageindex = 1;
    /**
     * Set once the inline hidden blocks have been redrawn after a reply, so later replies skip
     * that work.
     */
    private boolean hasShowMiddleHide = false;

    // 加载更多
    private void loadMoreReply() {
        // Runs only when there are more than 3 replies and the button shows the idle text. The
        // button reads 正在读取... during the request, which blocks a second call. A first page
        // holding no more than defShowRlys items returns early.
        try {
            if (rlyCount > 3 && ace_dstail_look_more.getText().toString().equals("查看更多...")) {
                ace_dstail_look_more.setText("正在读取...");
                TopicReplyTask task = new TopicReplyTask(act);
                task.setPageindex(pageindex).setTopicid(topic.id).setPagesize(defPageSize).setBid(topic.bid)
                        .setOrdertype(ordertype).setIslouzhu(isLouzhu);
                task.setListener(new TopicReplyTask.TopicReplyLoadOver() {
                    @Override
                    public void onOver(TopicRlyJsonBean result) {
                        try {
                            if (result != null && result.list != null) {
                                if (pageindex == 1 && result.list.size() <= defShowRlys)
                                    return;
                                // Trims items that are already shown. With 3 shown after a
                                // refresh, page 1 returns up to 6; 3 % 6 = 3, so the first 3 are
                                // dropped and the rest are appended. With 6 shown, 6 % 6 = 0 and
                                // page 2 is added whole.
                                int tag = rlyAdapter.getCount() % defPageSize;
                                if (tag > 0 && result.list.size() > 0) {
                                    for (int i = 0; i < tag; i++) {
                                        result.list.remove(0);
                                    }
                                }
                                rlyAdapter.add(result.list);
                                ace_post_comment_list_id.setAdapter(rlyAdapter);
                                if (rlyAdapter.getCount() >= rlyCount) {
                                    ace_dstail_look_more.setVisibility(View.GONE);
                                }
                            }
                            pageindex++;
                            ace_dstail_look_more.setText("查看更多...");
                        } catch (Exception e) {}
                    }
                }).exec();
            }
        } catch (Exception e) {}
    }

    /**
     * Posts one reply through PostReplyTask. It needs login and at least one of text, a voice path
     * or a positive voice length. refid is sent as the quoted id, and recordlen and recordurl as
     * voice data; the button stays in its sending text until a failure or the refresh that follows
     * success.
     */
    public void sendReply(String msg, long refid, boolean isRefreshWithWlan, List<FloorBean> floorList, int recordlen, String recordurl) {
        try {
            if (!new LoginHelper(context).isLogin(1)) {
                Msg.show(context, "很抱歉，你没有登录，请登录后再操作");
                return;
            } else {
                System.out.println(recordurl + recordlen);

                if (recordlen <= 0 && TextUtils.isEmpty(recordurl) && TextUtils.isEmpty(msg)) {
                    Msg.show(context, "请填写回复内容");
                    return;
                }
                setSendBtnContent(2);
                if (dact != null) {
                    // If the loading dialog reports no result, the user sees a timeout message and
                    // the button is reset.
                    dact.showLoading(new DialogUtil.LoadingNoResultListener() {
                        @Override
                        public void noResult() {
                            try {
                                Msg.show(dact, "网络访问超时,请确定网络后重试");
                                setSendBtnContent(1);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });
                }
                PostReplyTask task = new PostReplyTask(act);
                task.setBid(topic.bid).setTopicid(topic.id).setFid(fid).setContent(msg)
                        .setQuoterid(refid).setUserip("").setRecordLen(recordlen).setActpath(recordurl);
                // A voice-only reply gets a single space as its content, so the posted text is not
                // empty.
                if (recordlen > 0 && !TextUtils.isEmpty(recordurl) && TextUtils.isEmpty(msg))
                    task.setContent(" ");
                task.setListener(new PostReplyTask.PostReplyOver() {
                    public void onOver(TopicRlyResultJsonBean result) {
                        try {
                            // On success it hides the empty view, resets DetailAct's recorder and
                            // panel, clears the input, and shows the server message or 回复成功. It
                            // then adds one to the local count before the refresh replaces that
                            // count with the server total.
                            if (result != null && result.result == 1) {
                                ace_post_comment_list_empty.setVisibility(View.GONE);
                                dact.initRecord();
                                if (dact.send_layout_record != null)
                                    dact.send_layout_record.setVisibility(View.GONE);
                                ace_endit_comment_content_id.setText("");
                                if (!TextUtils.isEmpty(result.msg))
                                    DialogUtil.showRightOutDialog(dact, 0, result.msg);
                                else
                                    DialogUtil.showRightOutDialog(dact, 0, "回复成功");
                                topic.rlycount = topic.rlycount + 1;
                                rlyCount = topic.rlycount;


                                // On the first successful reply to a TK.HIDE topic, each inline
                                // block i is redrawn from hideContentList.get(i).hidelist into
                                // hideLayoutList.get(i). Each block is wrapped on its own, so one
                                // failing block does not stop the others.
                                if (hasShowMiddleHide == false && tk == TK.HIDE && hideContentBean != null
                                        && (hideContentBean.hideContentList.size() > 0)) {
                                    for (int i = 0; i < hideContentBean.hideContentList.size(); i++) {
                                        try {
                                            LinearLayout hideLayout = (LinearLayout) hideContentBean.hideLayoutList.get(i);
                                            hideLayout.removeAllViews();
                                            DetailHelper.createContentView(act, topic.title,
                                                    hideContentBean.hideContentList.get(i).hidelist, hideLayout,
                                                    null, null, -1, null);
                                         } catch (Exception e) {}
                                    }
                                    hasShowMiddleHide = true;
                                }
                                // 刷新回复列表(最新)
                                refreshReplyList(isLouzhu, ordertype);
                                //矫正话题是否可见
                                isreplyhidetopic = true;
                                // isreplyhidetopic is set just before this call so the hidden
                                // section at the end of the post renders unlocked.
                                contentBottom();
                            }else{
                                setSendBtnContent(1);
                            }

                            // A non-success result also closes the loading dialog and shows the
                            // server message; a null result does neither.
                            if (result != null && result.result != 1) {
                                if (dact != null) {
                                    dact.hideLoading();
                                }
                                Msg.show(context, result.msg);
                            }
                        } catch (Exception e) {}
                    }
                }).exec();
            }
        } catch (Exception e) {
            setSendBtnContent(1);
            e.printStackTrace();
        }
    }

    /**
     * Draws the hidden section for TK.HIDE and, on the first call in paged mode, sets up the page
     * bar. The hidden layout's tag "WITH_TEXTVIEW" marks that it holds the ==隐藏部分== placeholder,
     * which is removed before real content is built. Content is built only into an empty layout,
     * so repeated calls do not duplicate it.
     */
    protected void contentBottom() {
        try {
            if(tk == TK.HIDE){
                View hidetopic = findViewById(R.id.acr_post_deatil_text_tip_id);
                LinearLayout hidetopicly = (LinearLayout) findViewById(R.id.ace_post_hide_main);
                Object obj = hidetopicly.getTag();
                String tag = null;
                if(obj != null){
                    tag = obj.toString();
                }
                if(isreplyhidetopic && hidetopicly != null && hideinfo != null){
                    if("WITH_TEXTVIEW".equals(tag)){
                        hidetopicly.removeAllViews();
                        hidetopicly.setTag(null);
                    }
                    if(hidetopicly.getChildCount() <= 0){
                        try {
                            DetailHelper.createContentView(act, topic.title, hideinfo, hidetopicly, null, null, -1, null);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    // The tip view beside the hidden section is hidden once the section is
                    // unlocked, and shown together with the placeholder while it is locked.
                    hidetopic.setVisibility(View.GONE);
                }else if(hidetopic != null && hidetopicly != null){
                    if(hidetopicly.getChildCount() > 0){
                        hidetopicly.removeAllViews();
                    }
                    TextView text = new TextView(dact);
                    text.setText("==隐藏部分==");
                    text.setGravity(Gravity.CENTER);
                    hidetopicly.addView(text);
                    hidetopicly.setTag("WITH_TEXTVIEW");
                    hidetopic.setVisibility(View.VISIBLE);
                }
                if (hidetopicly != null) {
                    hidetopicly.setVisibility(View.VISIBLE);
                }
                if (topicbottom != null) {
                    topicbottom.setVisibility(View.VISIBLE);
                }
            }
            // ace_img_btn_prev_id doubles as a "set up" marker. It is null until this block runs,
            // so the views and listeners are bound only once.
            if (tp == 1 && ace_img_btn_prev_id == null) {
                ace_img_btn_prev_id = findViewById(R.id.ace_img_btn_prev_id);
                ace_img_btn_next_id = findViewById(R.id.ace_img_btn_next_id);
                ace_edit_page_number_id = (EditText) findViewById(R.id.ace_edit_page_number_id);
                ace_btn_jumped_page_id = findViewById(R.id.ace_btn_jumped_page_id);
                ace_text_page_number_id = (TextView) findViewById(R.id.ace_text_page_number_id);
                ace_text_page_number_id.setText("(1/" + totalpage + ")");
                findViewById(R.id.ace_layout_jumped_page_id).setVisibility(View.VISIBLE);
                if (topicbottom != null) {
                    topicbottom.setVisibility(View.VISIBLE);
                }

                View.OnClickListener listener = new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Clicks are ignored while a page load is running. previousPage keeps the
                        // page to restore if the load fails.
                        if (overPageReading)
                            return;
                        previousPage = currentpage;
                        if (v.getId() == R.id.ace_img_btn_prev_id) {
                            if (currentpage <= 1) {
                                Msg.show(context, "当前已经是第一页");
                                return;
                            }
                            if (currentpage - 1 >= 1) {
                                currentpage = currentpage - 1;
                            }
                        } else if (v.getId() == R.id.ace_img_btn_next_id) {
                            if (currentpage >= totalpage) {
                                Msg.show(context, "当前已经是最后一页");
                                return;
                            }
                            if (currentpage + 1 <= totalpage) {
                                currentpage = currentpage + 1;
                            }
                        } else if (v.getId() == R.id.ace_btn_jumped_page_id) {
                            ace_edit_page_number_id.getText().toString();
                            // A jump to the current, first or last page repeated gives a message
                            // and loads nothing. Out-of-range values are clamped: with 25 pages,
                            // 30 loads page 25, and 0 or less loads page 1.
                            int num = UConvert.ToInt(ace_edit_page_number_id.getText().toString());
                            if (num == 1 && currentpage == 1) {
                                Msg.show(context, "当前已经是第一页");
                                return;
                            } else if (num == totalpage && currentpage == totalpage) {
                                Msg.show(context, "当前已经是最后一页");
                                return;
                            } else if (num == currentpage) {
                                Msg.show(context, "当前已经是第" + currentpage + "页");
                                return;
                            } else if (num > totalpage) {
                                currentpage = totalpage;
                            } else if (num < 1) {
                                currentpage = 1;
                            } else {
                                currentpage = num;
                            }
                        }
                        // Every accepted click ends by loading the new currentpage.
                        overPageTask();
                    }
                };
                ace_img_btn_prev_id.setOnClickListener(listener);
                ace_img_btn_next_id.setOnClickListener(listener);
                ace_btn_jumped_page_id.setOnClickListener(listener);
            }
        } catch (Exception e) {
        }
    }

    /**
     * True while a page request is outstanding. It is set after exec and cleared in the callback's
     * finally block.
     */
    private boolean overPageReading = false;
    public boolean isVoted;
    private int currentpage = 1;
    private int previousPage = 0;
    /**
     * Stays 0 unless setData saw 20 or more pages.
     */
    private int totalpage = 0;

    /**
     * Requests only the body of page currentpage: setIsa, setIsall and setIpp are 1, and setNpp
     * carries the page. A non-empty content list replaces content and re-renders through
     * buildContext. An empty list, a failure result, or a thrown exception or Error puts
     * currentpage back to previousPage, and finally always clears the busy flag and hides loading.
     */
    private void overPageTask() {
        if (dact != null) {
            dact.showLoading();
        }
        PageOverTask task = new PageOverTask(dact);
        task.setBid(topic.bid).setTopicid(topic.id).setIsa(1).setIsall(1).setIpp(1).setNpp(currentpage);
        task.setListener(new PageOverTask.DetailLoadListener() {
            @Override
            public void onOver(TopicJsonBean info) {
                try {

                    if (info.result == 1) {

                        if (info.contentlist != null && info.contentlist.size() > 0) {
                            content = null;
                            content = info.contentlist;
                            buildContext();
                        } else {
                            overPageReading = false;
                            currentpage = previousPage;
                        }
                    } else {
                        Msg.show(context, info.msg);
                        currentpage = previousPage;
                        overPageReading = false;
                    }
                } catch (Exception e) {
                    currentpage = previousPage;
                } catch (Error e) {
                    currentpage = previousPage;
                } finally {
                    overPageReading = false;
                    if (dact != null) {
                        dact.hideLoading();
                    }
                }
            }
        });
        task.exec();
        overPageReading = true;
    }

    /**
     * Shows the lock layout and the notice text only when canreply is false; when replies are
     * allowed it changes nothing.
     */
    protected void stateBottom() {
        try {
            if (canreply == false) {
                if (topicbottom != null) {
                    topicbottom.setVisibility(View.VISIBLE);
                }
                findViewById(R.id.ace_layout_lock_id).setVisibility(View.VISIBLE);

                if(!TextUtils.isEmpty(replymsg)){
                    replymsg = replymsg.replace("///", "\n");
                    TextView oplog = (TextView) findViewById(R.id.ace_post_lock_text_time_id);
                    oplog.setSingleLine(false);
                    oplog.setText(replymsg);
                }
            }
        } catch (Exception e) {
        }
    }

    /**
     * 刷新回复列表接口
     */
    public interface RefreshReplyFinisheListener {
        /**
         * Called after every refreshReplyList callback, on both the null-result path and the
         * normal path.
         */
        public void refreshFinishe();
    }

    public void setRefreshReplyFinisheListener(RefreshReplyFinisheListener _listener) {
        refreshReplyFinisheListener = _listener;
    }

    private RefreshReplyFinisheListener refreshReplyFinisheListener;

    /**
     * Simulates one key press by sending an ACTION_DOWN event straight to the edit text's
     * onKeyDown; the emoji grid's delete cell uses it.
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
     * Attachment preview views. initView finds them and showUploadView fills them.
     */
    ProgressBar upload_progress_bar_id;
    ImageView upload_img_icon;
    View upload_img_delete_id;
    TextView upload_name;
    TextView upload_size;
    LinearLayout ly_upload_res;

    /**
     * 显示要上传的图片信息
     */
    public void showUploadView(String filePath, long size) {
        // Shows the preview with progress reset to 0 of 100 and turns the send button to its
        // active style. Files above max_upload_size get no size text, because sendMsgWithImg fills
        // in the compressed size later. ImageLoader.loadImageSync decodes the thumbnail on the
        // calling thread.
        try {
            ly_upload_res.setVisibility(View.VISIBLE);
            upload_img_delete_id.setVisibility(View.VISIBLE);
            upload_name.setText(Util.getFileNameByHttpUrl(filePath));
            upload_progress_bar_id.setMax(100);
            upload_progress_bar_id.setProgress(0);
            if (size <= max_upload_size) {
                upload_size.setText(SystemUtil.FormatFilesize(size));
            } else {
                upload_size.setText("");
            }
            setSendBtnBgColor(2);
            Bitmap bitmap = ImageLoader.getInstance().loadImageSync(filePath);
            if (bitmap != null) {
                upload_img_icon.setImageBitmap(bitmap);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 隐藏上传图片信息
     */
    public void hideClearUploadView() {
        // Only hides the preview; clearing the paths and sizes is left to initUpaloadData.
        if (ly_upload_res != null) {
            ly_upload_res.setVisibility(View.GONE);
        }
    }

    /**
     * Mode 1 sets the idle background with 10dp side padding, and mode 2 sets the active
     * background; other values change nothing.
     */
    public void setSendBtnBgColor(int mode) {
        try {
            if (mode == 1) {
                leuxn_btn_send_id.setBackgroundResource(R.drawable.community_send_msg_gray_btn_bg);
                int px = SystemUtil.dip2px(act, 10);
                leuxn_btn_send_id.setPadding(px, 0, px, 0);
            } else if (mode == 2) {
                leuxn_btn_send_id.setBackgroundResource(R.drawable.chat_send_message_btn_nor);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Mode 1 sets the ready text and mode 2 the sending text. getSendBtnContentTag reads these
     * texts back as the send state, so the two strings must stay different.
     */
    private void setSendBtnContent(int mode) {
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
     * 获取发送按钮输入值标记
     *
     * @return 1 : 预发送 2:正在发送
     */
    private int getSendBtnContentTag() {
        // Stays 0 when the text matches neither string, including after an exception.
        int i = 0;
        try {
            String text = leuxn_btn_send_id.getText().toString();
            if (!TextUtils.isEmpty(text)) {
                String t1 = act.getString(R.string.community_pre_sending_msg);
                String t2 = act.getString(R.string.community_sending_msg);
                if (t1.equals(text)) {
                    i = 1;
                } else if (t2.equals(text)) {
                    i = 2;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return i;
    }

    public TopicBean topic;
    public List<TopicContentBean> content;
    public List<ScrollImageViewItemBean> detailimglist;
    /**
     * buildContext walks this list and turns each amr file into a voice button.
     */
    public List<TopicFileBean> exlist;
    /**
     * Maps upload states to handler messages so the UI work runs on the handler's thread: 1 is
     * progress, 2 is one file done and 7 is all files done. Any other state with isok of -1 counts
     * as a failure, and the rest are dropped.
     */
    private UploadCallback uCallback = new UploadCallback() {
        @Override
        public void callback(UploadResult result) {
            try {
                Log.v("DetailAct","进UCallBack:State=" + result.uploadstate);
                if (result.uploadstate == 1) {
                    handler.obtainMessage(MSG_UPLOAD_ING, result).sendToTarget();
                } else if (2 == result.uploadstate) {
                    System.out.println("----上传完成--耗时：" + (System.currentTimeMillis() - uploadStartTime) + "ms");
                    handler.obtainMessage(MSG_UPLOAD_SUCCESS, result).sendToTarget();
                } else if (7 == result.uploadstate) {
                    System.out.println("----上传完成--耗时：" + (System.currentTimeMillis() - uploadStartTime) + "ms");
                    handler.obtainMessage(MSG_UPLOAD_SUCCESS_ALL, result).sendToTarget();
                } else if (result.isok == -1) {
                    handler.obtainMessage(MSG_UPLOAD_FAIL, result).sendToTarget();
                }
            } catch (Exception e) {
            }
        }
    };

    /**
     * Set when files are queued and read only for the elapsed-time print on completion.
     */
    private long uploadStartTime = 0;
    /**
     * Codes that uCallback sends to the handler. MSG_UPLOAD_SUCCESS and MSG_UPLOAD_SUCCESS_ALL
     * share their values with upload states 2 and 7.
     */
    public static final int MSG_UPLOAD_SUCCESS = 2;
    public static final int MSG_UPLOAD_FAIL = 3;
    public static final int MSG_UPLOAD_ING = 5;
    public static final int MSG_UPLOAD_SUCCESS_ALL = 7;// 全部上传成功

    /**
     * Built with the no-argument Handler constructor, so it binds to the looper of the thread that
     * constructs this object, and upload results are handled on that thread.
     */
    public Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            try {
                Log.e("", "handler msg.what：" + msg.what);
                switch (msg.what) {
                    case MSG_UPLOAD_FAIL:// 失败
                    {
                        // A failure clears all upload state and restores the ready text; no reply
                        // is posted.
                        initUpaloadData();
                        setSendBtnContent(1);
                        System.out.println("  MSG_UPLOAD_FAIL   ");
                        Msg.show(act, "很抱歉，上传失败");
                        break;
                    }
                    case MSG_UPLOAD_SUCCESS:// 单个文件上传完成
                    {
                        UploadResult urResult = (UploadResult) msg.obj;
                        String newavatarurl = urResult.actpath;
                        if (TextUtils.isEmpty(newavatarurl)) {
                            Msg.show(act, "很抱歉，上传失败");
                        } else {
                            try {
                                SystemUtil.hideInputMethod(act);//隐藏键盘
                                // A finished voice file only replaces recordurl with its server
                                // path and adds no markup; the break leaves the switch early.
                                if (recordurl != null && SystemUtil.isRecrodfile(newavatarurl)){
                                    recordurl = newavatarurl;
                                    break;
                                }
                                // Other files add markup to replycontentsb: pictures as
                                // (img/)path(/img), and anything else as (url=path)name(/url)
                                // followed by ///. The picture check looks at the local
                                // tmpFilePath, not at the returned path.
                                if (StringUtils.isPicFile(tmpFilePath)) {
                                    replycontentsb.append("(img/)").append(newavatarurl).append("(/img)");
                                } else {
                                    replycontentsb.append("(url=").append(newavatarurl).append(")").append(FileUtil.getNameFromFilepath(newavatarurl)).append("(/url)///");
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        break;
                    }
                    case MSG_UPLOAD_SUCCESS_ALL: {
                        // The typed text goes after all the markup, and the voice length and
                        // server voice path travel with it. Upload state is cleared right after
                        // the post starts.
                        String sendMsg = ace_endit_comment_content_id.getText().toString();
                        replycontentsb.append(sendMsg);
                        System.out.println("全部发送成功" + replycontentsb.toString());
                        System.out.println("录音时间为" + recordlen);
                        sendReply(replycontentsb.toString(), 0, true, null, recordlen, recordurl);
                        initUpaloadData();
                        break;
                    }
                    case MSG_UPLOAD_ING: {
                        try {
                            UploadResult result = (UploadResult) msg.obj;
                            long uploadSize = result.uploadsize;
                            Log.v("DetailAct","uploadSize:" + uploadSize + "   filesize:" + fileSize);
                            // Progress is uploadsize * 100 / fileSize, truncated, so 256000 of
                            // 512000 gives 50. Once the uploaded size reaches fileSize, the bar is
                            // no longer updated.
                            if (fileSize > uploadSize) {
                                double div = (uploadSize * 100) / (double) fileSize;
                                int progress = (int) div;
                                Log.v("DetailAct","progress:" + progress + "     --uploadSize:" + uploadSize + "   filesize:" + fileSize);
                                upload_progress_bar_id.setProgress(progress);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        break;
                    }
                }
            } catch (Exception e) {
            }
        }
    };

    final String TAG = "DetailAct";

}
