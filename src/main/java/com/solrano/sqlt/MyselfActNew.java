/*
 * Shows a user's profile screen, either the signed-in user's own or another user's chosen by the
 * "userid" intent extra, and routes taps to related screens. onCreate settles ismyself first, then
 * binds views, attaches listeners (several only for one of the two modes) and loads data.
 * readSignature fetches the profile asynchronously and fills the name, rankstr, stone balance,
 * manager label, medals and avatar. onResume redraws the badges from counters held in
 * BaseApplication. For the own profile it also checks for new replies, at most once per 30 seconds
 * unless isToWlanRefresh forces it. onResume also consumes BaseApplication.useLoginOut to force a
 * reload after a logout.
 */
package com.solrano.sqlt;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solrano.common.user.UserBean;
import com.solrano.common.utils.UBitmap;
import com.solrano.lexunbbs.jsonbean.BaseJsonBean;
import com.solrano.lexunbbs.jsonbean.UserJsonBean;
import com.solrano.login.UpdateUserinfoActivity;
import com.solrano.login.utils.LoginHelper;
import com.solrano.message.application.MsgAppBasicControler;
import com.solrano.message.chatroom.ChatRoomListAct;
import com.solrano.message.friend.activity.FriendListActivity;
import com.solrano.message.lexunframeservice.control.MsgServiceControl;
import com.solrano.message.system.SystemControl;
import com.solrano.sqlt.bean.SignBean;
import com.solrano.sqlt.task.GetTopicMsgTask;
import com.solrano.sqlt.task.ReadSignatureTask;
import com.solrano.sqlt.task.SignInTask;
import com.solrano.sqlt.util.Msg;
import com.solrano.sqlt.util.SystemUtil;
import com.solrano.sqlt.view.MyImageView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.zenritro.statistics.android.utils.StatisticsUtils;

import java.io.Serializable;
import java.util.List;

/**
 * 个人中心界面
 *
 */
public class MyselfActNew extends BaseActivity implements OnClickListener {

    /**
     * Row whose tap opens UpdateUserinfoActivity through the activity-wide onClick, only when
     * viewing the own profile.
     */
    View phone_ace_layout_mine_id;
    LinearLayout phone_ace_layout_set_up_id;
    private ImageView phone_ace_persnal_center_head_img_id;
    private TextView phone_ace_text_information_name_id;
    private TextView phone_ace_text_use_id;
    LinearLayout phone_ace_layout_my_xiaoxi_id;
    LinearLayout phone_ace_layout_my_kongjian_id;
    private View phone_ace_layout_my_friend_id;
    LinearLayout phone_ace_layout_my_fatie_id;
    LinearLayout phone_ace_layout_my_huitie_id;
    LinearLayout phone_ace_layout_my_shoucang_id;

    LinearLayout phone_ace_layout_my_shoucang_forum_id;

    TextView phone_ace_keyongfen_id;
    TextView phone_ace_duanwei_id;
    TextView phone_ace_zhiwu_id;
    /**
     * Container refilled with medal icons by setUserPrise; it is emptied on every call so repeated
     * loads don't stack icons.
     */
    LinearLayout phone_ace_jiang_id;

    /**
     * Unread-message badge; reSetMsgText writes BaseApplication.msgCount here or hides it when the
     * count is zero or negative.
     */
    TextView id_message_tips;

    // 一键签到
    private View solrano_ace_btn_one_key_registration;
    /**
     * Made visible only for the own profile by setOtherSpace and hidden for other users.
     */
    private View community_my_stone_layout_id;//消长石区域

    //我的帖子、我的回帖、我的收藏有消息的标签
    private View phone_ace_my_send_topic_note_id;//我的发帖
    /**
     * Badge toggled by setReplyMsg from BaseApplication.replyMsgCount and hidden by
     * hideReplyMsgTag.
     */
    private View phone_ace_topic_reply_msg_note_id;//回复我的Tag
    /**
     * Row that opens MyTopicReplyMsgAct; a listener is attached only for the own profile.
     */
    private View commnunity_layout_my_reply_topic_msg_id;
    /**
     * Row that opens ChatRoomListAct after a login check; a listener is attached only for the own
     * profile.
     */
    private View phone_ace_layout_talking_room_id;//聊天棒

    private View community_my_back_btn_layout_id;

    /**
     * 当前查看的用户ID
     */
    private int userid = 0;
    /**
     * Filled from UserBean for the own profile or from the "nick"/"avatar" extras otherwise;
     * avatar is replaced by the server's userface once readSignature succeeds.
     */
    private String nick = "", avatar = "";
    /**
     * Decided once in judgeIsMySelf before any view work; initEvent attaches mode-specific
     * listeners only at creation, so changing this later would not rewire clicks.
     */
    private boolean ismyself = true;
    // 判断是否从wlan界面跳进来
    private boolean isToWlanRefresh = false;

    //个人中心的几个统计文本，如果是别人的空间，就显示访问而不是发帖
    private TextView phone_ace_my_fatie_id;
    private TextView phone_ace_my_huitie_id;
    private TextView phone_ace_my_kongjian_id;
    private TextView phone_ace_my_shoucang_id;

    private View phone_ace_layout_my_shoucang_layout_id;//我的收藏布局
    private View phone_ace_layout_my_xiaoxi_total_layout_id;//消息布局

    private TextView sqlt_user_zhiwu;
    /**
     * Shown only when the loaded user has a non-empty manager string.
     */
    private View sqlt_user_zhiwu_layout;//管理员层

    /**
     * 修改个人资料的标识，如果是别人的中心就隐藏
     */
    private View community_my_person_data_change_tag_id;
    /**
     * 浏览别人的个人中心需要显示，点击后进入短信
     */
    private View phone_ace_btn_get_message_id;

    // 用户身份的图标
    private ImageView vip_img;
    
    /**
     * Row opening MyDynamicStateAct; the tap is counted in both modes but navigates only on the
     * own profile, and setOtherSpace hides it for other users.
     */
    private View phone_ace_layout_my_dongtai_id;

    /**
     * 最大显示勋章数量
     */
    private final int maxPriceNum=8;

    /**
     * 个人资料是否读取失败
     */
    private boolean isPersonDataEmpty = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.phone_ace_new_personal_center_2);
        backkeyExit = false;
        initLogin();

        // Must run before initView, initEvent and initData, because all three branch on ismyself
        // and initEvent attaches listeners only for the mode known at this point.
        judgeIsMySelf();
        // Views are bound before initEvent and initData, which use the view fields without null
        // checks (headtitle is the only one checked).
        initView();
        initEvent();
        initData();
        BaseApplication.IsClickTopicItem = false;
    }

    /**
     * Binds every view field and registers this activity as the listener for the rows handled in
     * onClick; rows whose behaviour differs by mode get their own listeners in initEvent.
     */
    @Override
    protected void initView() {
        super.initView();
        sqlt_user_zhiwu_layout = findViewById(R.id.sqlt_user_zhiwu_layout);
        sqlt_user_zhiwu = (TextView) findViewById(R.id.sqlt_user_zhiwu);
        phone_ace_layout_mine_id = findViewById(R.id.phone_ace_layout_mine_id);
        phone_ace_layout_mine_id.setOnClickListener(this);
        phone_ace_layout_set_up_id = (LinearLayout) findViewById(R.id.phone_ace_layout_set_up_id);
        // 发贴、回帖、收藏板块
        phone_ace_layout_my_xiaoxi_id = (LinearLayout) findViewById(R.id.phone_ace_layout_my_xiaoxi_id);
        phone_ace_layout_my_kongjian_id = (LinearLayout) findViewById(R.id.phone_ace_layout_my_kongjian_id);
        phone_ace_layout_my_friend_id = findViewById(R.id.phone_ace_layout_my_friend_id);
        phone_ace_layout_my_friend_id.setOnClickListener(this);
        phone_ace_layout_set_up_id.setOnClickListener(this);
        phone_ace_layout_my_xiaoxi_id.setOnClickListener(this);

        phone_ace_layout_my_fatie_id = (LinearLayout) findViewById(R.id.phone_ace_layout_my_fatie_id);
        phone_ace_layout_my_huitie_id = (LinearLayout) findViewById(R.id.phone_ace_layout_my_huitie_id);
        phone_ace_layout_my_shoucang_id = (LinearLayout) findViewById(R.id.phone_ace_layout_my_shoucang_id);
        phone_ace_layout_my_fatie_id.setOnClickListener(this);
        phone_ace_layout_my_huitie_id.setOnClickListener(this);
        phone_ace_layout_my_shoucang_id.setOnClickListener(this);

        phone_ace_persnal_center_head_img_id = (ImageView) findViewById(R.id.phone_ace_pic_id);
        phone_ace_text_information_name_id = (TextView) findViewById(R.id.phone_ace_name_id);
        phone_ace_text_use_id = (TextView) findViewById(R.id.phone_ace_id_id);
        phone_ace_keyongfen_id = (TextView) findViewById(R.id.phone_ace_keyongfen_id);
        phone_ace_duanwei_id = (TextView) findViewById(R.id.phone_ace_duanwei_id);
        phone_ace_zhiwu_id = (TextView) findViewById(R.id.phone_ace_zhiwu_id);
        phone_ace_jiang_id = (LinearLayout) findViewById(R.id.phone_ace_jiang_id);
        id_message_tips = (TextView) findViewById(R.id.id_message_tips);

        solrano_ace_btn_one_key_registration = findViewById(R.id.solrano_ace_btn_one_key_registration);
        phone_ace_my_send_topic_note_id = findViewById(R.id.phone_ace_my_send_topic_note_id);
        // New-reply badges start hidden; onResume and the reply-check callback reveal them when
        // the shared counters are positive.
        phone_ace_my_send_topic_note_id.setVisibility(View.GONE);
        community_my_back_btn_layout_id = findViewById(R.id.community_my_back_btn_layout_id);
        community_my_person_data_change_tag_id = findViewById(R.id.community_my_person_data_change_tag_id);

        phone_ace_my_fatie_id=(TextView) findViewById(R.id.phone_ace_my_fatie_id);
        phone_ace_my_huitie_id=(TextView) findViewById(R.id.phone_ace_my_huitie_id);
        phone_ace_my_shoucang_id=(TextView) findViewById(R.id.phone_ace_my_shoucang_id);
        phone_ace_my_kongjian_id=(TextView) findViewById(R.id.phone_ace_my_kongjian_id);
        phone_ace_layout_my_shoucang_layout_id=findViewById(R.id.phone_ace_layout_my_shoucang_layout_id);//我的收藏布局

        phone_ace_layout_my_xiaoxi_total_layout_id=findViewById(R.id.phone_ace_layout_my_xiaoxi_total_layout_id);//消息布局
        // Hidden here in both modes, and nothing in this class makes it visible again.
        phone_ace_layout_my_xiaoxi_total_layout_id.setVisibility(View.GONE);

        phone_ace_btn_get_message_id = findViewById(R.id.phone_ace_btn_get_message_id);
        // Stays hidden until setOtherSpace reveals it for another user's profile.
        phone_ace_btn_get_message_id.setVisibility(View.GONE);

        vip_img=(ImageView)findViewById(R.id.vip_img);

        community_my_stone_layout_id=findViewById(R.id.community_my_stone_layout_id);


        phone_ace_layout_my_dongtai_id=findViewById(R.id.phone_ace_layout_my_dongtai_id);
        phone_ace_layout_my_dongtai_id.setOnClickListener(this);

        phone_ace_layout_my_shoucang_forum_id=(LinearLayout)findViewById(R.id.phone_ace_layout_my_shoucang_forum_id);
        phone_ace_layout_my_shoucang_forum_id.setOnClickListener(this);

        phone_ace_layout_talking_room_id = findViewById(R.id.phone_ace_layout_talking_room_id);

        commnunity_layout_my_reply_topic_msg_id = findViewById(R.id.commnunity_layout_my_reply_topic_msg_id);
        phone_ace_topic_reply_msg_note_id = findViewById(R.id.phone_ace_topic_reply_msg_note_id);
        phone_ace_topic_reply_msg_note_id.setVisibility(View.GONE);
    }

    /**
     * Own-profile actions (reply list, chat rooms, avatar edit, sign-in) get listeners only when
     * ismyself is true, and the message button only when it is false; views without a listener do
     * nothing when tapped.
     */
    @Override
    protected void initEvent() {
        super.initEvent();
        if (ismyself) {
            commnunity_layout_my_reply_topic_msg_id.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    LoginHelper login = initLogin();
                    // isLogin(1) gates the action; when it returns false nothing is opened from
                    // here.
                    if (login.isLogin(1)) {
                        Intent it = new Intent(act, MyTopicReplyMsgAct.class);
                        act.startActivity(it);
                        // After opening the reply list, the badge is hidden and
                        // BaseApplication.replyMsgCount is zeroed so onResume won't show it again,
                        // and the message service is told through updateMsgCount.
                        hideReplyMsgTag();
                        MsgServiceControl.getInstance(getApplicationContext()).updateMsgCount(12);
                    }
                }
            });

            phone_ace_layout_talking_room_id.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        LoginHelper login = initLogin();
                        if(login.isLogin(1)){
                            Intent it = new Intent(act, ChatRoomListAct.class);
                            startActivity(it);
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }

        if (ismyself) {
            phone_ace_persnal_center_head_img_id.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, UpdateUserinfoActivity.class);
                    startActivity(intent);
                }
            });
        }

        // 首次无网络，然后点击出错页后刷新个人中心用户资料接口
        setClickErrorLayoutListener(new ClickErrorLayout() {

            @Override
            public void onClick() {
                readSignature();
            }
        });

        phone_ace_layout_my_kongjian_id.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                StatisticsUtils.getInstance(context).userClickPage(12);
                String visiturl;
                // Own profile opens the zone index page; for another user the viewed userid is
                // appended as friuserid, so userid 123 ends the URL with friuserid=123.
                if (ismyself) {
                    visiturl = "http://zone.sample-community.example/zone/index.aspx?vs=1";
                } else {
                    visiturl = "http://zone.sample-community.example/zone/showmyzone.aspx?vs=1&friuserid="
                            + userid;
                }
                SystemUtil.openWebSiteV2(context, visiturl);
            }
        });

        if (ismyself) {
            solrano_ace_btn_one_key_registration.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {// 一键签到
                    StatisticsUtils.getInstance(context).userClickPage(11);
                    // The loading indicator is removed in onOver before signAction decides between
                    // the failure and success paths.
                    showLoading();
                    SignInTask task = new SignInTask(act);
                    // A fresh LoginHelper supplies the signed-in user's md5 key to the task.
                    task.setMd5Key(initLogin().getMd5Key());
                    task.setListener(new SignInTask.SignInTaskListener() {

                        @Override
                        public void onOver(final SignBean result) {
                            hideLoading();
                            signAction(result);
                        }
                    }).exec();
                }
            });
        }

        if (!ismyself) {
            phone_ace_btn_get_message_id.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    try {
                        // Opens a conversation from the signed-in user (UserBean fields) to the
                        // viewed user, using the nick taken from the intent.
                        SystemControl.gotoMessageDetail(act, UserBean.userid, UserBean.nick, UserBean.userface,
                                userid, nick, "", 0);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    }

    /**
     * 一键签到的相关处理
     */
    private void signAction(final SignBean result) {
        // Three outcomes: a null result shows a generic failure toast; a non-zero errortype shows
        // only the server's msg, with no dialog; errortype 0 puts msg into a dialog whose OK
        // button opens the sign-in details.
        if (result == null) {
            Msg.show(context, "很抱歉，暂时无法签到");
        } else {
            if (result.errortype != 0) {
                Msg.show(context, result.msg);
            } else {
                if (result.list != null && result.list.size() > 0) {
                    // A true flag on the first list entry triggers readSignature, so the profile
                    // fields, including the stone balance, reload after a successful sign-in; an
                    // empty or null list skips the reload.
                    if (result.list.get(0).flag) {
                        readSignature();
                    }
                }
                final DialogBox dialog = new DialogBox(act, result.msg);
                dialog.setOkText("查看详情");
                dialog.setListener(new DialogBox.OnDialogBoxButtonClick() {

                    @Override
                    public void onOk() {
                        try {
                            Intent intent = new Intent(context, SignDetailAct.class);
                            Bundle bd = new Bundle();
                            // The whole list goes to SignDetailAct under the "signdetail" key; the
                            // cast needs the list object to be Serializable, and an exception here
                            // is caught before dialogMiss runs, so the dialog stays open.
                            bd.putSerializable("signdetail", (Serializable) result.list);
                            intent.putExtras(bd);
                            MyselfActNew.this.startActivity(intent);
                            dialog.dialogMiss();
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
        }
    }

    private void judgeIsMySelf() {
        try {
            System.out.println("获取到的userid");
            // The default is the signed-in id, so a launch without a "userid" extra shows the own
            // profile, as does an extra equal to UserBean.userid.
            userid = getIntent().getIntExtra("userid", UserBean.userid);
            ismyself = userid == UserBean.userid;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void initData() {
        try {
            super.initData();

            if (ismyself) {
                nick = UserBean.nick;
                avatar = UserBean.userface;
                community_my_person_data_change_tag_id.setVisibility(View.VISIBLE);
                if (headtitle != null) {
                    headtitle.setText("我的");
                }
            } else {
                Intent intent = getIntent();
                // For other users nick and avatar come only from the intent; a missing avatar
                // extra is null, and showAvatar then falls back to UserBean.userface until the
                // server's avatar arrives.
                nick = intent.getStringExtra("nick");
                avatar = intent.getStringExtra("avatar");
                backkeyExit = false;
                community_my_person_data_change_tag_id.setVisibility(View.GONE);
                if (headtitle != null) {
                    headtitle.setText("Ta的");
                }
            }
            // Draws the avatar known so far right away; readSignature later replaces it with the
            // server's userface.
            showAvatar(avatar);

            readSignature();

            //设置个人中心界面某些控件的显示
            setOtherSpace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 读取用户签名
     */
    private void readSignature() {
        // 用户名签名的接口调用
        ReadSignatureTask readsign = new ReadSignatureTask(act);
        // Requests the viewed user's profile; each call builds a new task, so overlapping calls
        // (for example from initData and onResume) each update the views when they finish.
        readsign.setUserid(userid);
        readsign.setListener(new ReadSignatureTask.ReadSignatureListener() {

            @Override
            public void onOver(UserJsonBean result) {
                // Success needs a non-null user and result == 1; any other outcome sets
                // isPersonDataEmpty so the next onResume on the own profile retries.
                if (result != null && result.user != null && result.result == 1) {
                    isPersonDataEmpty = false;
                    // 用户消长石获取
                    if (LoginHelper.UserStone <= 0L) {
                        LoginHelper.UserStone = result.user.stone;
                    }
                    //显示消息提醒数量
                    System.out.println("---msg--"+result.msgcount);
                    // The badge is driven by BaseApplication.msgCount; result.msgcount is only
                    // printed.
                    reSetMsgText();

                    String nick = result.user.nick;// 用户名显示
                    phone_ace_text_information_name_id.setText(nick);

                    // viprank 0 hides the badge; any other value loads vipimage into it and shows
                    // it.
                    if(result.user.viprank==0){
                        vip_img.setVisibility(View.GONE);
                    }else{
                        ImageLoader.getInstance().displayImage(result.user.vipimage,vip_img);
                        vip_img.setVisibility(View.VISIBLE);
                    }

                    // 用户职位显示
                    if(TextUtils.isEmpty(result.user.rankstr)){
                        phone_ace_zhiwu_id.setText("");
                    }else{
                        phone_ace_zhiwu_id.setText(result.user.rankstr);
                    }

                    if(result.user.manager!=null&&!result.user.manager.equals("")){//用户管理员职位
                        sqlt_user_zhiwu_layout.setVisibility(View.VISIBLE);
                        sqlt_user_zhiwu.setText(result.user.manager);
                    }else{
                        sqlt_user_zhiwu_layout.setVisibility(View.GONE);
                    }

                    // 用户可用消长石显示
                    phone_ace_keyongfen_id.setText(SystemUtil.formatMoney(result.user.stone));
                    if (result.user != null) {
                        // setUserPrise clears the medal row first and leaves it empty when
                        // medallist is null or empty.
                        setUserPrise(result.user.medallist);
                    }

                    // Storing the server's userface means later onResume redraws use this image
                    // rather than the one from the intent.
                    avatar = result.user.userface;
                    showAvatar(avatar);
                } else {
                    isPersonDataEmpty = true;
                    // Only these two fields show the failure text; name, avatar and medals keep
                    // whatever was shown before.
                    phone_ace_zhiwu_id.setText("获取失败");
                    phone_ace_keyongfen_id.setText("获取失败");
                }
            }
        })
                .exec();
    }

    /**
     * 显示头像
     */
    private void showAvatar(String avatarurl) {
        try {
            if (TextUtils.isEmpty(avatarurl)) {
                avatarurl = UserBean.userface;
            }
            int round = SystemUtil.dip2px(act, 2);
            // The corner radius is at least 6: if dip2px returns 4 the radius becomes 6, while 9
            // stays 9.
            round = round < 6 ? 6 : round;
            if (avatarurl != null && avatarurl.indexOf("http://") == 0) {
                if(!TextUtils.isEmpty(avatarurl)){
                    // loadImage is not bound to the ImageView, so the bitmap is applied in
                    // onLoadingComplete; a failure or cancel leaves the previous image in place.
                    ImageLoader.getInstance().loadImage(avatarurl,new ImageLoadingListener() {
                        @Override
                        public void onLoadingStarted(String imageUri, View view) {

                        }

                        @Override
                        public void onLoadingFailed(String imageUri, View view, FailReason failReason) {

                        }

                        @Override
                        public void onLoadingComplete(String imageUri, View view, Bitmap bitmap) {
                            if(bitmap!=null){
                                int round = SystemUtil.dip2px(act, 2);
                                round = round < 6 ? 6 : round;
                                Bitmap bitmap1 = SystemUtil.GetRoundedCornerBitmap(bitmap,
                                        phone_ace_persnal_center_head_img_id, round);
                                phone_ace_persnal_center_head_img_id.setImageBitmap(bitmap1);
                            }

                        }

                        @Override
                        public void onLoadingCancelled(String imageUri, View view) {

                        }
                    });
                }

            } else if (avatarurl != null) {
                int w = (int) getResources().getDimension(R.dimen.phone_ace_center_head_size);
                // A null thumbnail leaves the current image unchanged.
                Bitmap cachedImage = UBitmap.getThumbnailBitmap(avatarurl, w, w);
                if (cachedImage != null) {
                    cachedImage = SystemUtil.GetRoundedCornerBitmap(cachedImage, phone_ace_persnal_center_head_img_id, round);
                    phone_ace_persnal_center_head_img_id.setImageBitmap(cachedImage);
                }
            } else {
                Bitmap bitmap = BitmapFactory.decodeResource(act.getResources(), R.drawable.picture_default_large_img);
                bitmap = SystemUtil.GetRoundedCornerBitmap(bitmap, phone_ace_persnal_center_head_img_id, round);
                phone_ace_persnal_center_head_img_id.setImageBitmap(bitmap);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } catch (Error e) {
            e.printStackTrace();
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Badges are redrawn from the BaseApplication counters on every return, so changes made to
        // them while away are shown.
        if (ismyself) {
            reSetMsgText();

            setReplyMsg();
            setTopicReplyMsg();
        }

        LoginHelper loginhelper = initLogin();
        if (ismyself) {
            // For the own profile userid and nick are re-read from UserBean, so a different login
            // made while away is used by later readSignature calls.
            userid = UserBean.userid;
            nick = UserBean.nick;
            // 用户名显示
            phone_ace_text_information_name_id.setText(loginhelper.getNick());
            // 用户ID显示
            phone_ace_text_use_id.setText(loginhelper.getUserid() + "");
            //判断是否有发表的帖子带有新回复
            judgeMyTopicHasMsg(isToWlanRefresh);
        } else {
            phone_ace_text_information_name_id.setText(nick);
            phone_ace_text_use_id.setText(userid + "");
        }

        // 控制页面在比如设置页面那里退出登录时，清空此个人中心界面登录模块的数据
        if (BaseApplication.useLoginOut) {
            // The flag is cleared before reloading so each logout causes one reload; avatar is
            // reset to UserBean.userface so the own-profile block below redraws it.
            BaseApplication.useLoginOut = false;
            reSetMsgText();
            readSignature();
            // 强制更新头像
            avatar = UserBean.userface;
        }else if(ismyself&&isPersonDataEmpty){
            // Retries the own profile when the last readSignature failed.
            readSignature();
        }

        // An empty avatar falls back to UserBean.userface before the redraw.
        if (ismyself) {
            // 更新头像
            avatar = TextUtils.isEmpty(avatar) ? UserBean.userface : avatar;
            showAvatar(avatar);
        }
    }

    @Override
    public void onClick(View v) {
        try {
            // Handles the rows registered in initView; exceptions are logged through customerLog
            // rather than propagated.
            switch (v.getId()) {
                case R.id.phone_ace_layout_set_up_id:// 设置按钮
                    if (ismyself) {
                        Intent intent = new Intent(context, SetUpAct.class);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(intent);
                    } else {
                        // On another user's profile this row acts as a back button.
                        goback();
                    }
                    break;
                case R.id.phone_ace_layout_mine_id:// 点击进入可修改个人身份
                    if (ismyself) {
                        Intent intent = new Intent(context, UpdateUserinfoActivity.class);
                        startActivity(intent);
                    }
                    break;
                case R.id.phone_ace_layout_my_fatie_id:// 发帖
                    StatisticsUtils.getInstance(context).userClickPage(4);
                    gotoTopicList(1);
                    // Opening the own posts list sets isToWlanRefresh so the next onResume
                    // bypasses the 30-second throttle in judgeMyTopicHasMsg, and the new-reply
                    // badge and its counter are cleared right away.
                    isToWlanRefresh = true;
                    hideTopicReplyMsgTag();
                    break;
                case R.id.phone_ace_layout_my_huitie_id:// 回帖
                    StatisticsUtils.getInstance(context).userClickPage(5);
                    gotoTopicList(2);
                    break;
                case R.id.phone_ace_layout_my_shoucang_id:// 我的收藏

                    StatisticsUtils.getInstance(context).userClickPage(6);
                    gotoTopicList(3);
                    break;
                case R.id.phone_ace_layout_my_shoucang_forum_id:
                    //我收藏的版块
                    gotoMyStroeForum();
                    break;

                case R.id.phone_ace_layout_my_friend_id:// 我的好友
                    LoginHelper loginhelper = initLogin();
                    if (loginhelper.isLogin(1)) {
                        StatisticsUtils.getInstance(context).userClickPage(7);
                        Intent intent = new Intent(context, FriendListActivity.class);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(intent);
                    }
                    break;
                case R.id.phone_ace_layout_my_dongtai_id://动态
                    StatisticsUtils.getInstance(context).userClickPage(10);
                    if(ismyself){
                        Intent intent = new Intent(context,MyDynamicStateAct.class);
                        startActivity(intent);
                    }
                default:
                    break;
            }
        } catch (Exception e) {
            SystemUtil.customerLog(e);
        }
    }

    private void gotoMyStroeForum(){
        try {
            Intent intent = new Intent(act, MyStoreForumAct.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            act.startActivity(intent);
        } catch (Exception e) {
            SystemUtil.customerLog(e);
        }
    }

    /**
     * typeid selects the list: 1 from the posts row, 2 from replies, 3 from favourites; userid and
     * ismyself tell MyListAct whose list to show.
     */
    private void gotoTopicList(int typeid) {
        try {
            Intent listIntent = new Intent(this, MyListAct.class);
            listIntent.putExtra("typeid", typeid);
            listIntent.putExtra("userid", userid);//当前查看的是自己的还是别人的
            listIntent.putExtra("ismyself", ismyself);//表示查看的是自己的列表
            startActivity(listIntent);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * 设置用户勋章
     */
    private void setUserPrise(List<String> medallist) {
        // At most maxPriceNum (8) positions are examined, and empty URLs are skipped without being
        // replaced, so 10 entries with the third one empty give 7 icons.
        try {
            phone_ace_jiang_id.removeAllViews();

            if (medallist != null && medallist.size() > 0) {
                int imgSize = SystemUtil.dip2px(act, 20);
                // Icons are at least 30 px square, and the right padding spaces neighbouring icons
                // apart.
                imgSize = imgSize < 30 ? 30 : imgSize;
                int padding = SystemUtil.dip2px(act, 3);
                for (int i = 0; i < medallist.size() && i < maxPriceNum; i++) {
                    // The per-item try lets one bad entry fail without dropping the icons after
                    // it.
                    try {
                        final String url = medallist.get(i);
                        if (!TextUtils.isEmpty(url)) {
                            MyImageView imgView = new MyImageView(act);
                            imgView.setPadding(0, 0, padding, 0);
                            imgView.setScaleType(ImageView.ScaleType.FIT_CENTER);
                            phone_ace_jiang_id.addView(imgView);
                            imgView.setLayoutParams(new LinearLayout.LayoutParams(imgSize, imgSize));
                            ImageLoader.getInstance().displayImage(url, imgView);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 每次回到当前界面，都去网络拉取个人中心帖子的回帖信息，通过时间差比较，不到一定时间，不需要去拉取
     */
    private static final long JudgeMyTimeSpace = 3 * 1000 * 10;
    /**
     * Time of the last reply check in ms; JudgeMyTimeSpace is 3*1000*10 = 30000 ms. The value 0
     * means no check yet, which always lets the first one run.
     */
    private long lastVistTime;

    /**
     * 每次看个人中心的时候，都去判断发表的帖子是否有新回复
     *
     * @param isToWlanRefresh 如果进入wlan界面过，就直接进行网络判断，否则就先进行时间判断，判断是否离上次进入已经超过了一定的时间
     */
    private void judgeMyTopicHasMsg(boolean isToWlanRefresh) {
        //判断时间差，进入，如果从wlan界面进入，就直接进行网络查询
        if (!isToWlanRefresh && lastVistTime > 0 && System.currentTimeMillis() - lastVistTime < JudgeMyTimeSpace) {
            // Returns early when not forced and the last check was under 30000 ms ago: after a
            // check at time t, a resume at t+12 s returns here, while t+31 s queries again.
            return;
        }
        // The force flag is consumed and the timestamp set before the request, so a request that
        // fails still counts toward the throttle.
        this.isToWlanRefresh = false;
        lastVistTime = System.currentTimeMillis();
        GetTopicMsgTask task = new GetTopicMsgTask(act);
        task.setListener(new GetTopicMsgTask.GetTopicMsgListener() {

            @Override
            public void onOver(BaseJsonBean result) {
                try {
                    if (result == null) {
                        // A null result zeroes the shared counter without redrawing the badge; a
                        // non-null result maps any positive result.result to 1 and redraws the
                        // badge at once.
                        BaseApplication.topicMsgCount = 0;
                    } else {
                        //刷新消息
                        reSetMsgText();
                        BaseApplication.topicMsgCount = result.result > 0 ? 1 : 0;
                        setTopicReplyMsg();
                        System.out.println("--确认是否发帖是否有新回复--" + result);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        task.exec();
    }

    /**
     * 设置个人中心界面某些控件的显示
     */
    private void setOtherSpace() {
        // For the own profile it only shows elements and keeps the layout's labels; for another
        // user it swaps in the TA labels, hides own-only sections and shows the message button.
        // Both branches also set the header title.
        try {
            if (ismyself) {
                community_my_stone_layout_id.setVisibility(View.VISIBLE);
                solrano_ace_btn_one_key_registration.setVisibility(View.VISIBLE);
                community_my_person_data_change_tag_id.setVisibility(View.VISIBLE);
                phone_ace_btn_get_message_id.setVisibility(View.GONE);

                if(headtitle!=null){
                    headtitle.setText("我的");
                }
            } else {
                phone_ace_my_fatie_id.setText("TA的发帖");
                phone_ace_my_huitie_id.setText("TA的回帖");
                phone_ace_my_kongjian_id.setText("访问TA的空间");

                phone_ace_layout_my_dongtai_id.setVisibility(View.GONE);
                phone_ace_layout_my_shoucang_layout_id.setVisibility(View.GONE);
                phone_ace_layout_my_xiaoxi_total_layout_id.setVisibility(View.GONE);
                solrano_ace_btn_one_key_registration.setVisibility(View.GONE);

                phone_ace_my_send_topic_note_id.setVisibility(View.GONE);
                community_my_person_data_change_tag_id.setVisibility(View.GONE);
                phone_ace_btn_get_message_id.setVisibility(View.VISIBLE);
                community_my_stone_layout_id.setVisibility(View.GONE);

                if(headtitle!=null){
                    headtitle.setText("Ta的");
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 退出登录
     */
    private void loginout() {
        // Asks for confirmation; on OK it clears the message service's login data and sends the
        // logout notice, resets the message indicator, then sets FORM_FLAG, the tab index and the
        // useLoginOut and refresHomePageList flags (onResume consumes useLoginOut to reload),
        // quits through systemQuit and finishes this activity.
        final DialogBox dialogbox = new DialogBox(act, "亲,确定要退出吗?");
        dialogbox.setListener(new DialogBox.OnDialogBoxButtonClick() {

            @Override
            public void onCancel() {
                dialogbox.dialogMiss();

            }

            @Override
            public void onOk() {
                try {
                    // 登出时清除用户登录消息
                    MsgAppBasicControler.getInstance(act.getApplicationContext()).cleanMsgServiceLoginData();
                    MsgServiceControl.getInstance(act.getApplicationContext()).notifyMsgServiceLogout();
                    //通知DefaultActivity消息已不存在
                    DefaultAct.noticeMessage(0);
                    dialogbox.dialogMiss();
                    SetUpAct.FORM_FLAG = 2;
                    // 状态恢复为用户已退出，回到首页，登出
                    DefaultAct.setTabIndex(DefaultAct.TRADELIST);
                    BaseApplication.useLoginOut = true;
                    BaseApplication.refresHomePageList = true;
                    SystemUtil.systemQuit(act, true);
                    gobackFinsh();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * For example msgCount 5 shows "5" on the badge, while 0 or -1 hides it.
     */
    private void reSetMsgText() {
        try {
            if (id_message_tips != null) {
                if (BaseApplication.msgCount <= 0) {
                    id_message_tips.setVisibility(View.GONE);
                } else {
                    id_message_tips.setText(BaseApplication.msgCount + "");
                    id_message_tips.setVisibility(View.VISIBLE);
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Copies BaseApplication.replyMsgCount onto the reply badge; onResume calls it for the own
     * profile only.
     */
    private void setReplyMsg() {
        if (BaseApplication.replyMsgCount > 0) {
            phone_ace_topic_reply_msg_note_id.setVisibility(View.VISIBLE);
        } else {
            phone_ace_topic_reply_msg_note_id.setVisibility(View.GONE);
        }
    }

    /**
     * Zeroing the shared count keeps the badge hidden on the next onResume.
     */
    private void hideReplyMsgTag() {
        phone_ace_topic_reply_msg_note_id.setVisibility(View.GONE);
        BaseApplication.replyMsgCount = 0;
    }

    /**
     * Shows the posts badge when topicMsgCount, which judgeMyTopicHasMsg sets to 0 or 1, is
     * positive.
     */
    private void setTopicReplyMsg() {
        if (BaseApplication.topicMsgCount > 0) {
            phone_ace_my_send_topic_note_id.setVisibility(View.VISIBLE);
        } else {
            phone_ace_my_send_topic_note_id.setVisibility(View.GONE);
        }
    }

    /**
     * Clears both the badge and the shared counter, so setTopicReplyMsg keeps it hidden until a
     * new check reports replies.
     */
    private void hideTopicReplyMsgTag() {
        phone_ace_my_send_topic_note_id.setVisibility(View.GONE);
        BaseApplication.topicMsgCount = 0;
    }

}
