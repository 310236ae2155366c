/*
 * Shows the forum data menu: three text items, each opening another screen with a plain Intent
 * carrying no extras. initView binds the items and sets the header title, and initEvent then
 * attaches the click listeners, so the two must run in that order as onCreate does.
 */
package com.solrano.sqlt;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

public class FroumDataAct extends BaseActivity {
    private LayoutInflater inflater;
    private TextView commnunity_banwu_item_forum_record,commnunity_banwu_item_forum_integral,commnunity_banwu_item_forum_tongji;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.new_community_list_data);
        inflater = LayoutInflater.from(this);
        backkeyExit = false;
        initView();
        initData();
        initEvent();
    }

    /**
     * 关联控件及初始化操作
     */
    @Override
    protected void initView() {
        super.initView();
        headtitle.setText("论坛数据");
        // Bound here because initEvent attaches listeners to these views and needs them to be
        // non-null.
        commnunity_banwu_item_forum_record= (TextView) findViewById(R.id.commnunity_banwu_item_forum_record) ;
        commnunity_banwu_item_forum_integral= (TextView) findViewById(R.id.commnunity_banwu_item_forum_integral);
        commnunity_banwu_item_forum_tongji= (TextView) findViewById(R.id.commnunity_banwu_item_forum_tongji);
    }

    @Override
    protected void initData() {
        super.initData();
    }

    @Override
    protected void initEvent() {
        super.initEvent();
        // The integral item opens FroumIntegralAct, the statistics item FromDataStatisticsAct, and
        // the record item FroumLogAct; none of them are passed data through the Intent.
        commnunity_banwu_item_forum_integral.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(FroumDataAct.this,FroumIntegralAct.class);

                startActivity(intent);
            }
        });
        commnunity_banwu_item_forum_tongji.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(FroumDataAct.this,FromDataStatisticsAct.class);

                startActivity(intent);
            }
        });
        commnunity_banwu_item_forum_record.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(FroumDataAct.this,FroumLogAct.class);

                startActivity(intent);
            }
        });
    }
}
