/*
 * Shows a management menu for the forum whose id is in BaseApplication.currentForumId. onCreate
 * binds the views, then initData fetches the forum's settings with GetBanWuMainSetTask. The
 * response's info object is kept in setbean, two labels are filled from it, and the static
 * isquanzhu and quanxian are set; a header block is hidden when none of three permission flags is
 * positive. initEvent wires every menu item. Some pass a link from setbean to
 * SystemUtil.openWebSiteV2, some store a forum and start HomeAct, some start other activities, and
 * two open an input dialog whose text goes to a server task. setbean stays null until the response
 * arrives, so the link items do nothing before then.
 */
package com.solrano.sqlt;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.solrano.lexunbbs.bean.ForumBean;
import com.solrano.lexunbbs.bean.TbidIndexBean;
import com.solrano.lexunbbs.jsonbean.BaseJsonBean;
import com.solrano.lexunbbs.jsonbean.TbidIndexJsonBean;
import com.solrano.sqlt.task.GetBanWuMainSetTask;
import com.solrano.sqlt.task.RestoreRlyByIdTask;
import com.solrano.sqlt.task.SetBzSignTask;
import com.solrano.sqlt.util.Msg;
import com.solrano.sqlt.util.SystemUtil;

/**
 * Uses members it does not declare, namely headtitle, act, context, backkeyExit, showLoading and
 * hideLoading, which must come from BaseActivity or its ancestors since the class is top-level and
 * has no static imports.
 */
public class BanWuManageAct extends BaseActivity {

    
    /**
     * Holds the info of the last successful settings response. It stays null until the first one,
     * and every link and signature handler checks it for null before reading it.
     */
    private TbidIndexBean setbean;
    /**
     * Menu entries bound in initView. The Chinese comments in initEvent label what each one opens.
     */
    private TextView commnunity_banwu_banzhu_dengji,commnunity_banwu_item_visit_home,commnunity_banwu_item_fenlei,commnunity_banwu_item_banzhupeixun,commnunity_banwu_item_banzhu_tests,commnunity_banwu_item_funandtalking,commnunity_banwu_item_repost,commnunity_banwu_item_four_stars,commnunity_banwu_item_quanzi_dengji,commnunity_banwu_item_shiyong_daoju,commnunity_banwu_item_online, commnunity_banwu_item_banzhu, commnunity_banwu_item_setup_vip, commnunity_banwu_item_luntan_mingren,commnunity_banwu_item_luntan_setup,commnunity_banwu_item_luntan_jianyu,commnunity_banwu_item_add_lianmeng,commnunity_banwu_item_rereback, commnunity_banwu_item_setup_single, commnunity_banwu_item_gexing_luntan, commnunity_banwu_item_lishitiezi2,commnunity_banwu_item_lishitiezi1,commnunity_banwu_item_gudi;

    /**
     * Bound and wired the same way as the entries above. Its click starts FroumDataAct.
     */
    private TextView commnunity_banwu_item_shuju;
    /**
     * Kept as a field rather than a local so the anonymous listener can dismiss it. Each click on
     * the reply-restore entry replaces it with a new dialog.
     */
    private DialogBoxHaveEdit redialog;
    /**
     * Same pattern as redialog, rebuilt on each click of the signature entry.
     */
    private DialogBoxHaveEdit single;
    
    //标题
    private View set_head_text,set_line,set_layoutid;
    
    
    // 是否圈主
    public static int isquanzhu;
    /**
     * Set to 1 or 0 inside the settings callback. Being static, it keeps whatever value an earlier
     * instance wrote, or 0 on first class load, until the new response arrives.
     */
    public static int quanxian;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.new_communty_banwu_list);
        // Cleared before any of the init steps run.
        backkeyExit = false;
        // initView has to run first because both the settings callback and the listeners in
        // initEvent dereference the TextViews it assigns. Wiring events before binding would throw
        // a NullPointerException.
        initView();
        initData();
        initEvent();

    }

    

    @Override
    protected void initView() {
        super.initView();
        
        // These three views make up the section that initData hides when the user lacks
        // permission.
        set_head_text = findViewById(R.id.set_head_text);
        set_line = findViewById(R.id.set_line);
        set_layoutid = findViewById(R.id.set_layoutid);
        
        // Each cast assumes the layout declares these ids as TextViews. A missing id would leave
        // the field null and fail later in initEvent.
        commnunity_banwu_item_online = (TextView) findViewById(R.id.commnunity_banwu_item_online);
        commnunity_banwu_item_banzhu = (TextView) findViewById(R.id.commnunity_banwu_item_banzhu);
        commnunity_banwu_item_shuju = (TextView) findViewById(R.id.commnunity_banwu_item_shuju);
        commnunity_banwu_item_setup_vip = (TextView) findViewById(R.id.commnunity_banwu_item_setup_vip);
        commnunity_banwu_item_four_stars = (TextView) findViewById(R.id.commnunity_banwu_item_four_stars);
        commnunity_banwu_item_luntan_mingren = (TextView) findViewById(R.id.commnunity_banwu_item_luntan_mingren);
        commnunity_banwu_item_luntan_setup = (TextView) findViewById(R.id.commnunity_banwu_item_luntan_setup);
        commnunity_banwu_item_luntan_jianyu = (TextView) findViewById(R.id.commnunity_banwu_item_luntan_jianyu);
        commnunity_banwu_item_add_lianmeng = (TextView) findViewById(R.id.commnunity_banwu_item_add_lianmeng);
        commnunity_banwu_item_rereback = (TextView) findViewById(R.id.commnunity_banwu_item_rereback);
        commnunity_banwu_item_repost = (TextView) findViewById(R.id.commnunity_banwu_item_repost);
        commnunity_banwu_item_setup_single = (TextView) findViewById(R.id.commnunity_banwu_item_setup_single);
        commnunity_banwu_item_gudi= (TextView) findViewById(R.id.commnunity_banwu_item_gudi);
        commnunity_banwu_item_lishitiezi1= (TextView) findViewById(R.id.commnunity_banwu_item_lishitiezi1);
        commnunity_banwu_item_lishitiezi2= (TextView) findViewById(R.id.commnunity_banwu_item_lishitiezi2);
        commnunity_banwu_item_gexing_luntan= (TextView) findViewById(R.id.commnunity_banwu_item_gexing_luntan);
        commnunity_banwu_item_shiyong_daoju= (TextView) findViewById(R.id.commnunity_banwu_item_shiyong_daoju);
        commnunity_banwu_item_quanzi_dengji= (TextView) findViewById(R.id.commnunity_banwu_item_quanzi_dengji);
        commnunity_banwu_banzhu_dengji= (TextView) findViewById(R.id.commnunity_banwu_banzhu_dengji);
        commnunity_banwu_item_banzhu_tests= (TextView) findViewById(R.id.commnunity_banwu_item_banzhu_tests);
        commnunity_banwu_item_visit_home= (TextView) findViewById(R.id.commnunity_banwu_item_visit_home);
        commnunity_banwu_item_funandtalking= (TextView) findViewById(R.id.commnunity_banwu_item_funandtalking);
        commnunity_banwu_item_fenlei= (TextView) findViewById(R.id.commnunity_banwu_item_fenlei);
        commnunity_banwu_item_banzhupeixun= (TextView) findViewById(R.id.commnunity_banwu_item_banzhupeixun);
        
        
    }

    @Override
    protected void initData() {
        // The title is set before super.initData runs, so anything the superclass does with
        // headtitle sees this text.
        headtitle.setText("版务管理");
        super.initData();
        // showLoading is called here, but hideLoading runs only inside the success branch of the
        // callback below.
        showLoading();
        GetBanWuMainSetTask task = new GetBanWuMainSetTask(act);
        // The request is for the current forum. The listener is attached before exec so the result
        // always has a receiver.
        task.setBid(BaseApplication.currentForumId).setListener
                                               (new GetBanWuMainSetTask.GetBanWuMainSetListener() {

            // Receives the parsed response. Both the response and its info can be null, and in
            // that case nothing on screen changes.
            public void onOver(TbidIndexJsonBean result) {
                if(result != null && result.info != null){
                    hideLoading();
                    setbean = result.info;
                    // The count is wrapped in parentheses after the fixed text. For example,
                    // onlinecount 37 shows the label followed by "(37)".
                    commnunity_banwu_item_online.setText("在线人数("+setbean.onlinecount+")");
                    // Concatenates starname, a fixed word and the score. For example, starname "A"
                    // with score 120 yields "A" plus that word plus "(120)".
                    commnunity_banwu_item_four_stars.setText(setbean.starname+"论坛("+setbean.score+")");
                    // Copies iscircle unchanged into the static field, so other code can read it
                    // without an instance.
                    isquanzhu = setbean.iscircle;
                    System.out.println("setbean.isbigbz"+setbean.isbigbz);
                    System.out.println("setbean.iscircle"+setbean.iscircle);
                    System.out.println("setbean.issysman"+setbean.issysman);
                    System.out.println("setbean.canmanagerbbs"+setbean.canmanagerbbs); 
                    // 是否有权限
                    if(setbean.isbigbz>0||setbean.issysman>0||setbean.canmanagerbbs>0)
                    { 
                        quanxian = 1;
                    }
                    else
                    {
                        // GONE removes the three views from the layout entirely, so the items
                        // after them move up instead of leaving a blank gap.
                        set_head_text.setVisibility(View.GONE);
                        set_line.setVisibility(View.GONE);
                        set_layoutid.setVisibility(View.GONE);
                        quanxian = 0;
                    }
                    
                    
                }
            }
        }).exec();
        
    }
    
    @Override
    protected void initEvent() {
        super.initEvent();
        
        //四星论坛
        commnunity_banwu_item_four_stars.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                // The same guard repeats in each link handler: nothing happens if the settings
                // have not loaded or the link is null or empty.
                if(setbean != null && setbean.starlink != null && !setbean.starlink.equals("")){
                    SystemUtil.openWebSiteV2(context,setbean.starlink);
                }
            }
        });
        
      //版主培训
        commnunity_banwu_item_banzhupeixun.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                // Unlike the entry further down that reads aboutbbsid, this one enters a fixed
                // forum with the bid and name written into the code.
                ForumBean fb=new ForumBean();
                fb.bid=3262;
                fb.bname="版主培训厅";
                SystemUtil.storeForumInfo(act, fb);
                // The flag is raised after the forum is stored and before HomeAct starts, so the
                // store has finished by the time HomeAct launches.
                BaseApplication.isChangeForum = true;
                Intent intent = new Intent(BanWuManageAct.this, HomeAct.class);
                // FLAG_ACTIVITY_NEW_TASK is added to the launch of HomeAct; the other plain
                // activity launches in this class do not add it.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
            }
        });
        
      //我要上首页
        commnunity_banwu_item_visit_home.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                ForumBean fb=new ForumBean();
                fb.bid=24575;
                fb.bname="我要上首页";
                SystemUtil.storeForumInfo(act, fb);
                BaseApplication.isChangeForum = true;
                Intent intent = new Intent(BanWuManageAct.this, HomeAct.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
            }
        });
        
      //版块分类
        commnunity_banwu_item_fenlei.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                if(setbean != null && setbean.classlink != null && !setbean.classlink.equals("")){
                    SystemUtil.openWebSiteV2(context,setbean.classlink);
                }
            }
        });
      //趣味闲聊
        commnunity_banwu_item_funandtalking.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                // An aboutbbsid of 0 is treated as no related forum. The name must also be
                // non-null, and if either check fails the click is ignored.
                if(setbean != null && setbean.aboutbbsid != 0 && setbean.aboutbbsname != null){
                    ForumBean fb=new ForumBean();
                    fb.bid=setbean.aboutbbsid;
                    fb.bname=setbean.aboutbbsname;
                    SystemUtil.storeForumInfo(act, fb);
                    BaseApplication.isChangeForum = true;
                    Intent intent = new Intent(BanWuManageAct.this, HomeAct.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                    
                    
                }
                
            }
        });
        
        
        // 版主考试
            commnunity_banwu_item_banzhu_tests.setOnClickListener(new View.OnClickListener() {
                
                @Override
                public void onClick(View v) {
                    if(setbean != null && setbean.moderatortestlink != null && !setbean.moderatortestlink.equals("")){
                        SystemUtil.openWebSiteV2(context,setbean.moderatortestlink);
                    }
                }
            });
            
            // 版主等级
            commnunity_banwu_banzhu_dengji.setOnClickListener(new View.OnClickListener() {
                
                @Override
                public void onClick(View v) {
                    if(setbean != null && setbean.moderatorlevelink != null && !setbean.moderatorlevelink.equals("")){
                        SystemUtil.openWebSiteV2(context,setbean.moderatorlevelink);
                    }
                }
            });
            
            
            // 圈子等级
            commnunity_banwu_item_quanzi_dengji.setOnClickListener(new View.OnClickListener() {
                
                @Override
                public void onClick(View v) {
                    if(setbean != null && setbean.circlelevelink != null && !setbean.circlelevelink.equals("")){
                        SystemUtil.openWebSiteV2(context,setbean.circlelevelink);
                    }
                }
            });
            
            // 使用道具
            commnunity_banwu_item_shiyong_daoju.setOnClickListener(new View.OnClickListener() {
                
                @Override
                public void onClick(View v) {
                    if(setbean != null && setbean.propslink != null && !setbean.propslink.equals("")){
                        SystemUtil.openWebSiteV2(context,setbean.propslink);
                    }
                }
            });
            
            // 个性论坛
            commnunity_banwu_item_gexing_luntan.setOnClickListener(new View.OnClickListener() {
                
                @Override
                public void onClick(View v) {
                    if(setbean != null && setbean.bidlink != null && !setbean.bidlink.equals("")){
                        SystemUtil.openWebSiteV2(context,setbean.bidlink);
                    }
                }
            });
            
            
            // 历史帖子2
            commnunity_banwu_item_lishitiezi2.setOnClickListener(new View.OnClickListener() {
                
                @Override
                public void onClick(View v) {
                    if(setbean != null && setbean.historypostlinktwo != null && !setbean.historypostlinktwo.equals("")){
                        SystemUtil.openWebSiteV2(context,setbean.historypostlinktwo);
                    }
                }
            });
            
            // 历史帖子1
            commnunity_banwu_item_lishitiezi1.setOnClickListener(new View.OnClickListener() {
                
                @Override
                public void onClick(View v) {
                    if(setbean != null && setbean.historypostlinkone != null && !setbean.historypostlinkone.equals("")){
                        SystemUtil.openWebSiteV2(context,setbean.historypostlinkone);
                    }
                }
            });
        
        // 固底
            commnunity_banwu_item_gudi.setOnClickListener(new View.OnClickListener() {
                
                @Override
                public void onClick(View v) {
                    if(setbean != null && setbean.bottomlink != null && !setbean.bottomlink.equals("")){
                        SystemUtil.openWebSiteV2(context,setbean.bottomlink);
                    }
                }
            });
        
        // 论坛监狱
            commnunity_banwu_item_luntan_jianyu.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // This and the following plain launches pass no extras and do not depend on
                    // setbean, so they work before the settings load.
                    Intent intent = new Intent(BanWuManageAct.this,BbsBlackAct.class);
                    startActivity(intent);
                }
            });
            
            // 添加联盟
            commnunity_banwu_item_add_lianmeng.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(BanWuManageAct.this,FroumUnionAct.class);
                    startActivity(intent);
                }
            });
            
            // 升级VIP
            commnunity_banwu_item_setup_vip.setOnClickListener(new View.OnClickListener() {
                
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(BanWuManageAct.this,FroumJBAct.class);
                    startActivity(intent);
                    
                    
                }
            });
            
            //个性设置
            commnunity_banwu_item_luntan_setup.setOnClickListener(new View.OnClickListener() {
                
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(BanWuManageAct.this,FroumSetAct.class);
                    startActivity(intent);
                }
            });
        
            // 在线人数
            commnunity_banwu_item_online.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // startActivity is wrapped here so that a launch failure, such as
                    // ActivityNotFoundException, is logged through SystemUtil.customerLog instead
                    // of crashing the menu.
                    try{
                        Intent intent = new Intent(BanWuManageAct.this,OnLineNumberAct.class);
                        startActivity(intent);
                    }
                    catch (Exception e) {
                        SystemUtil.customerLog(e);
                    }
                }
            });
            // 恢复删帖
            commnunity_banwu_item_repost.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    try{
                        Intent intent = new Intent(BanWuManageAct.this,RecoverTopicAct.class);
                        startActivity(intent);
                    }
                    catch (Exception e) {
                        SystemUtil.customerLog(e);
                    }
                    
                }
            });
            // 版务名人
            commnunity_banwu_item_luntan_mingren.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    try{
                        Intent intent = new Intent(BanWuManageAct.this,FamousCircleAct.class);
                        startActivity(intent);
                    }
                    catch (Exception e) {
                        SystemUtil.customerLog(e);
                    }
                }
            });
            // 版主管理
            commnunity_banwu_item_banzhu.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(BanWuManageAct.this,FroumBanZhuAct.class);
                    // Sends typeid 1 to FroumBanZhuAct; what that value selects is decided in the
                    // receiving activity.
                    intent.putExtra("typeid", 1);
                    startActivity(intent);
                }
            });
            
            
            // 版块数据
            commnunity_banwu_item_shuju.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(BanWuManageAct.this,FroumDataAct.class);
                    startActivity(intent);
                }
            });
            
            // 恢复某条帖子的所有回复
            commnunity_banwu_item_rereback.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // A fresh dialog is built per click, and the field is overwritten so the
                    // listener below dismisses this dialog rather than an older one.
                    redialog = new DialogBoxHaveEdit(act);
                    redialog.setTitle("恢复改帖子的所有回复");
                    redialog.setEdithint("请输入帖子ID");
                    // Whatever this restricts, the parse below stays guarded by the catch.
                    redialog.setOnlyNum();
                    redialog.setListener(new DialogBoxHaveEdit.OnDialogBoxButtonClick() {
                        
                    
                        @Override
                        public void onOk(String input) {
                            // The dialog is dismissed before validating, so it closes on OK even
                            // when the input is then rejected.
                            redialog.dialogMiss();
                            if(input != null && !input.equals("")){
                                
                                try{
                                    
                                    // Integer.parseInt throws on text that is not a valid int. For
                                    // example, "99999999999" exceeds 2147483647, so it is caught
                                    // below and the invalid-id message is shown without sending a
                                    // request.
                                    int id = Integer.parseInt(input);
                                    RestoreRlyByIdTask task = new RestoreRlyByIdTask(act);
                                    // Sends the current forum id together with the parsed post id.
                                    task.setParams(
                                            BaseApplication.currentForumId, id).setListener(new RestoreRlyByIdTask.RestoreRlyByIdListener() {

                                                @Override
                                                public void Onover(BaseJsonBean result) {
                                                    // Only a result code of 1 counts as success. Any
                                                    // other code shows the server's msg text as is.
                                                    if(result.result == 1){
                                                        Msg.show(act, "恢复所有回复成功");
                                                    }
                                                    else{
                                                        Msg.show(act, result.msg);
                                                    }
                                                }
                                            }).exec();
                                }
                                catch (Exception e) {
                                    Msg.show(act, "id不合法");
                                }
                            }
                            else{
                                // Reached for null or empty input. The dialog is already dismissed
                                // at the top of onOk.
                                redialog.dialogMiss();
                                Msg.show(act, "id不能为空");
                            }
                        }
                        
                        @Override
                        public void onCancel() {
                            redialog.dialogMiss();
                        }
                    });
                }
            });
            
            
            // 修改版主签名
            commnunity_banwu_item_setup_single.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    single = new DialogBoxHaveEdit(act);
                    single.setTitle("修改我的版主签名");
                    // Pre-fills the current signature when the loaded settings have a non-empty
                    // one; otherwise the edit box starts empty with only a hint.
                    if(setbean != null && setbean.say != null && !setbean.say.equals("")){
                        single.setEdittext(setbean.say);
                    }
                    else{
                        single.setEdithint("请输入内容");
                    }
                    single.setListener(new DialogBoxHaveEdit.OnDialogBoxButtonClick() {
                        
                        
                        @Override
                        public void onOk(String input) {
                            // As with the reply-restore dialog, dismissal happens first, so the
                            // dialog closes whether or not the text is accepted.
                            single.dialogMiss();
                            // Only null or exactly empty text is rejected. Text of only spaces,
                            // such as "  ", passes the check and is sent unchanged.
                            if(input != null && !input.equals("")){
                                SetBzSignTask task = new SetBzSignTask(act);
                                // The signature text is passed as typed together with the current
                                // forum id. setbean.say is not updated here, so reopening the
                                // dialog pre-fills the value from the last settings load.
                                task.setParams(BaseApplication.currentForumId, input).setListener(new SetBzSignTask.SetBzSignListener() {
                                    @Override
                                    public void onOver(BaseJsonBean result) {
                                        // A result code of 1 means success; for any other code the
                                        // server's msg is displayed.
                                        if(result.result == 1){
                                            Msg.show(act, "修改成功"); 
                                        }
                                        else{
                                            Msg.show(act, result.msg); 
                                        }
                                    }
                                }).exec();
                            }
                            else{
                                // Shown for null or empty input, and no request is sent.
                                Msg.show(act, "签名能不空");
                            }
                            
                        }
                        
                        @Override
                        public void onCancel() {
                            // Cancel only dismisses the dialog and sends no request.
                            single.dialogMiss();
                        }
                    });
                }
            });
    }
    

}
