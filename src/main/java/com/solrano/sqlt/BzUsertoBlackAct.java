/*
 * Lets a board moderator blacklist the author of a topic for a number of days with a bail amount
 * and an optional reason. The board, topic and author ids arrive as intent extras, each defaulting
 * to 0 when absent. A button click checks the two number fields and, if they are valid, starts a
 * LetUsertoBlackTask. The shared listener then shows the server's message from the result.
 */
package com.solrano.sqlt;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.solrano.lexunbbs.jsonbean.BaseJsonBean;
import com.solrano.sqlt.task.LetUsertoBlackTask;
import com.solrano.sqlt.util.Msg;

/**
 * 版主帖子管理加黑
 */
public class BzUsertoBlackAct extends BaseActivity {
    int bid;
    int topicid;
    int topicuserid;
    private EditText luntan_blacklist_ed_ts_id;
    private EditText luntan_blacklist_ed_bs_id;
    private EditText luntan_blacklist_ed_ly_id;
    private Button luntan_blacklist_btn_id;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        backkeyExit = false;
        setContentView(R.layout.luntan_blacklist_page);
        initView();
        initData();
        initEvent();
    }

    @Override
    protected void initView() {
        super.initView();
        luntan_blacklist_ed_ts_id = (EditText) findViewById(R.id.luntan_blacklist_ed_ts_id);
        luntan_blacklist_ed_bs_id = (EditText) findViewById(R.id.luntan_blacklist_ed_bs_id);
        luntan_blacklist_ed_ly_id = (EditText) findViewById(R.id.luntan_blacklist_ed_ly_id);
        luntan_blacklist_btn_id = (Button) findViewById(R.id.luntan_blacklist_btn_id);
    }

    @Override
    protected void initData() {
        super.initData();
        Intent data = getIntent();
        // getIntExtra returns 0 for any missing key, so these ids are 0 when the caller left them
        // out. The task receives the 0 as it is.
        bid = data.getIntExtra("bid", 0);
        topicid = data.getIntExtra("topicid", 0);
        topicuserid=data.getIntExtra("topicuserid", 0);
    }

    @Override
    protected void initEvent() {
        super.initEvent();
        luntan_blacklist_btn_id.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                String time=luntan_blacklist_ed_ts_id.getText().toString();
                String baoshijin=luntan_blacklist_ed_bs_id.getText().toString();
                String reason=luntan_blacklist_ed_ly_id.getText().toString();
                // The days and bail fields must be non-empty, but the reason field is sent as
                // typed, empty or not.
                if(time==null||time.equals("")){
                    Msg.show(act, "加黑天数不能为空");
                    return;
                }
                if(baoshijin==null||baoshijin.equals("")){
                    Msg.show(act, "保释金不能为空");
                    return;
                }
                int day;
                int stone;
                // Both values must parse as int. Input such as "3.5", "abc" or a number beyond int
                // range throws NumberFormatException, shows the error message and sends nothing.
                try{
                    day=Integer.parseInt(time);
                    stone=Integer.parseInt(baoshijin);
                }catch(Exception e){
                    Msg.show(act, "请输入合法的天数或保释金");
                    return ;
                }
                // The bail is widened to long for setparam. For example, "30" days and "500" bail
                // send day=30 and lstone=500L.
                long lstone=stone;
                LetUsertoBlackTask task=new LetUsertoBlackTask(act);
                task.setparam(bid, topicid, topicuserid, day, lstone, reason).setListener(letusertoblackListener).exec();
            }
        });
        
    }
    private LetUsertoBlackTask.LetUsertoBlackListener letusertoblackListener;
    
    {
        // An instance initializer runs during construction, before onCreate, so the listener is
        // already set when a click passes it to the task.
        letusertoblackListener=new LetUsertoBlackTask.LetUsertoBlackListener() {
            
            @Override
            public void onOver(BaseJsonBean result) {
                Msg.show(act, result.msg);
            }
        };
    }
}
