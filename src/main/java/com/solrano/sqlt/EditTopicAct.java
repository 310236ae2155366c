/*
 * Activity for editing an existing post's title and content. initData reads the board id, post id,
 * title and content from the starting Intent and puts them into the two edit boxes. The finish
 * button checks the input and calls updateTopic, which runs EditTopicTask. On a result code of 1,
 * it broadcasts the edit, returns the board id, position and new title through setResult, and
 * finishes; on failure it shows a message. The cancel button hides the keyboard and calls
 * goback().
 */
package com.solrano.sqlt;

import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.solrano.lexunbbs.jsonbean.BaseJsonBean;
import com.solrano.sendtopic.util.EditTextUtil;
import com.solrano.sqlt.task.EditTopicTask;
import com.solrano.sqlt.util.Msg;
import com.solrano.sqlt.util.SystemUtil;

/**
 * @description 编辑帖子内容
 *
 */
public class EditTopicAct extends BaseActivity{

    /**
     * @description 该贴子所属板块ID
     */
    private int bid;
    /**
     * @description 该贴子的贴id
     */
    private int topicid;
    private EditText phone_ace_psot_endit_title_id; //输入帖子标题的地方 控件
    private EditText ace_endit_share_content_id; // 贴子内容的编辑框
    /**
     * Replaced in initData by the Intent extras; if an extra is missing this becomes null, and the
     * unchanged check in the finish handler then never matches.
     */
    private String initialTitle=""; //初始的标题
    private String initialContent=""; //初始的内容
    private View phone_act_head_imbtn_cancel_id;
    private View phone_act_head_imbtn_finish_id;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.phone_ace_recommend_c5_3);
        
        backkeyExit = false; //不让activity以点击返回按钮退出
        
        // initView must run first, since initEvent and initData use the views it looks up.
        initView();
        initEvent();
        initData();
    }

    /**
     * @description 更新帖子
     */
    private void updateTopic(int topicid, final String title, final String content){
        try {
            // Refuses when topicid is 0, which is the default when the "topicid" extra is missing,
            // or negative, or when content is empty. The title is not checked here; the finish
            // handler checks it before calling this method.
            if (0>= topicid || TextUtils.isEmpty(content)) {
                Msg.show(act, "暂时无法编辑帖子");
                return ;
            }
            
            showLoading("正在更新帖子...");
            
            // A final copy of the parameter so the anonymous listener can put it into the
            // broadcast.
            final int id = topicid;
            EditTopicTask task = new EditTopicTask(act);
            task.setTopicid(topicid).setTopicParams(title, content);
            task.setListener(new EditTopicTask.EditTopicListener() {
                @Override
                public void onOver(BaseJsonBean result) {
                    hideLoading();
                    // Success requires a non-null result whose result field is 1. A null result or
                    // an empty msg gets the generic message; otherwise the server's msg is shown.
                    if (null != result && 1 == result.result) {
                        // ***************发送广播 通知帖子已编辑***************
                        try {
                            // Receivers of this action read the post id, a deleoredit flag that is
                            // 1 here, and the new title and content.
                            String broadcastIntent = "com.solrano.sqlt.deleoredit";
                            Intent it = new Intent(broadcastIntent);
                            it.putExtra("topcid", id);
                            it.putExtra("deleoredit", 1);
                            it.putExtra("topictitle", title);
                            it.putExtra("topiccontent", content);
                            act.sendBroadcast(it);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        
                        // The position passed in by the caller, defaulting to 0, is returned
                        // unchanged in the result.
                        int postion = getIntent().getIntExtra("postion", 0);
                        
                        final Intent intent = new Intent();
                        intent.putExtra("bid", bid);
                        intent.putExtra("postion", postion);
                        intent.putExtra("topictitle", title);
                        // The result carries the new title but not the content; the content
                        // reaches other listeners only through the broadcast above.
                        setResult(RESULT_OK, intent);
                        finish();
                    }else if (null == result || TextUtils.isEmpty(result.msg)) {
                        Msg.show(act, "很抱歉，暂时无法编辑帖子");
                    }else {
                        Msg.show(act.getApplicationContext(), result.msg);
                    }
                }
            });
            task.exec();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void initView() {
        super.initView();
        phone_act_head_imbtn_cancel_id = findViewById(R.id.phone_act_head_imbtn_cancel_id);
        phone_act_head_imbtn_finish_id = findViewById(R.id.phone_act_head_imbtn_finish_id);
        phone_ace_psot_endit_title_id = (EditText) findViewById(R.id.phone_ace_psot_endit_title_id);
        ace_endit_share_content_id = (EditText) findViewById(R.id.ace_endit_share_content_id);
        
    }

    @Override
    protected void initEvent() {
        super.initEvent();
        /*取消编辑贴子*/
        phone_act_head_imbtn_cancel_id.setOnClickListener(
        new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SystemUtil.hideInputMethod(act);
                goback();
            }
        });
        
        /*完成编辑贴子*/
        phone_act_head_imbtn_finish_id.setOnClickListener(
        new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String title = phone_ace_psot_endit_title_id.getText().toString();
                String content = ace_endit_share_content_id.getText().toString();
                
                // Content is checked before the title, so when both are empty only the content
                // message is shown.
                if (TextUtils.isEmpty(content)) {
                    Msg.show(act, "帖子内容不能为空");
                    return ;
                }
                if (TextUtils.isEmpty(title)) {
                    Msg.show(act, "帖子标题不能为空");
                    return ;
                }
                // Blocks a submission that changes nothing. For example, title "A" and content
                // "B", opened and submitted as "A" and "B", are rejected, while changing either
                // one lets the update go through.
                if (title.equals(initialTitle) && content.equals(initialContent)) {
                    Msg.show(act, "帖子标题和内容均没有任何变化，不能递交");
                    return ;
                }
                
                SystemUtil.hideInputMethod(act);
                updateTopic(topicid, title, content);
            }
        });
    }

    @Override
    protected void initData() {
        super.initData();
        if (null != headtitle) {
            headtitle.setText("编辑帖子");
        }
        // Missing extras default to 0, which makes updateTopic refuse to submit.
        bid = getIntent().getIntExtra("bid", 0);
        topicid = getIntent().getIntExtra("topicid", 0);
        initialTitle = getIntent().getStringExtra("topictitle");
        phone_ace_psot_endit_title_id.setText(initialTitle);
        
        initialContent = getIntent().getStringExtra("topiccontent");
        SpannableString ss = EditTextUtil.parseImage(act, initialContent);
        System.out.println("转化后的字符窜"+ss);
        ace_endit_share_content_id.setText(initialContent);
    }
}
