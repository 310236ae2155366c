/*
 * Shows the message push settings screen: six toggle buttons reflect flags read from
 * SolranoPmsgSystemSetting for this app's package. Each click flips one flag, updates its button
 * and writes the flag back at once. A stored 0 means the feature is on and shows as selected, and
 * any other value shows as unselected. onCreate must run initView, then initEvent, then initData,
 * because the latter two use the views the first one finds. The reminder-time row and the back
 * button are the only controls that do not toggle a flag.
 */
package com.solrano.message.message;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.solrano.lexunspecalwindow.customerview.AnimLinearlayoutNew;
import com.solrano.message.system.SolranoPmsgSystemSetting;
import com.solrano.sjgsparts.R;

/**
 * (消息推送接受设置)
 */
public class MessageSettingActNew extends MessageBaseActivity implements
		android.view.View.OnClickListener {

	/**
	 * Passed with appContext to every SolranoPmsgSystemSetting read and write; both are set in
	 * onCreate before initData needs them.
	 */
	private String apppackagename = "";
	private Context appContext;
	private View backprev;

	private Button luntan_set_xxts_btn_jcnrts_id; // 接收推送通知
	private Button luntan_set_xxts_htxx_text_id;// 主题回复
	private Button luntan_set_xxts_hyxx_text_id; // 好友消息
	private Button luntan_set_xxts_btn_syts_id;
	private Button luntan_set_xxts_btn_zdts_id;
	private Button luntan_set_no_img_text_id;
	private View luntan_set_xxts_btn_szsjd_id;

	/**
	 * Each isClose* field caches one stored flag, with 0 meaning enabled. onClick flips the cache
	 * and saves it, so cache and store hold the same value while the screen is open.
	 */
	private int isClosevoice; // 声音
	private int isCloseshock; // 震动
	private int isClosefrendmsg; // 好友私信
	private int isClosereplymsg; // 主题回复
	private int isClosepushinfo; // 接收推送通知
	private int isCloseAtuoimg; // 自动缩图

	private TextView headtitle; // 标题
	
	private AnimLinearlayoutNew animLinearlayoutNew = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.solrano_pmsg_set_xxts_page);
		apppackagename = this.getPackageName();
		appContext = this.getApplicationContext();
		initView();
		initEvent();
		initData();
	}

	/**
	 * Reads all six flags fresh and sets each button's selected state from them. The header title
	 * is also set here.
	 */
	protected void initData() {
		isClosevoice = SolranoPmsgSystemSetting.isColseVoiceMode(appContext,
				apppackagename);
		isCloseshock = SolranoPmsgSystemSetting.isColseShakeMode(appContext,
				apppackagename);
		isClosefrendmsg = SolranoPmsgSystemSetting.isColseMessage(appContext,
				apppackagename);
		isClosereplymsg = SolranoPmsgSystemSetting.isColseTopicReply(appContext,
				apppackagename);
		isClosepushinfo = SolranoPmsgSystemSetting.isColseTopicSend(appContext,
				apppackagename);

		isCloseAtuoimg = SolranoPmsgSystemSetting.isAtuoimg(appContext,
				apppackagename);

		// Selected means the flag is 0; for example, a stored 1 for voice leaves the sound button
		// unselected.
		luntan_set_xxts_btn_syts_id.setSelected(isClosevoice == 0);

		luntan_set_xxts_btn_zdts_id.setSelected(isCloseshock == 0);

		luntan_set_xxts_hyxx_text_id
				.setSelected(isClosefrendmsg == 0);
		luntan_set_xxts_htxx_text_id
				.setSelected(isClosereplymsg == 0);
		luntan_set_xxts_btn_jcnrts_id.setSelected(isClosepushinfo == 0);

		luntan_set_no_img_text_id.setSelected(isCloseAtuoimg == 0);
		
		headtitle.setText("消息推送");
	}

	protected void initView() {
		backprev = findViewById(R.id.phone_act_head_imbtn_back_id);
		// findViewById returns null when the layout has no such view; onClick then falls back to
		// finish().
		animLinearlayoutNew = (AnimLinearlayoutNew) findViewById(R.id.solrano_special_window_slidingwindow);
		headtitle = (TextView) findViewById(R.id.phone_act_head_title_text_id);

		luntan_set_xxts_btn_szsjd_id = findViewById(R.id.luntan_set_xxts_btn_szsjd_id);// 提醒时间

		luntan_set_xxts_btn_syts_id = (Button) findViewById(R.id.luntan_set_xxts_btn_syts_id);// 声音

		luntan_set_xxts_btn_zdts_id = (Button) findViewById(R.id.luntan_set_xxts_btn_zdts_id);// 振动

		luntan_set_xxts_btn_jcnrts_id = (Button) findViewById(R.id.luntan_set_xxts_btn_jcnrts_id);// 接收推送通知

		luntan_set_xxts_hyxx_text_id = (Button) findViewById(R.id.luntan_set_xxts_hyxx_text_id);// 好友消息

		luntan_set_xxts_htxx_text_id = (Button) findViewById(R.id.luntan_set_xxts_htxx_text_id);// 主题回复

		luntan_set_no_img_text_id = (Button) findViewById(R.id.luntan_set_no_img_text_id);// 自动缩图
	}

	protected void initEvent() {
		backprev.setOnClickListener(this);
		luntan_set_xxts_btn_szsjd_id.setOnClickListener(this);
		luntan_set_xxts_btn_syts_id.setOnClickListener(this);
		luntan_set_xxts_btn_zdts_id.setOnClickListener(this);
		luntan_set_xxts_btn_jcnrts_id.setOnClickListener(this);
		luntan_set_xxts_hyxx_text_id.setOnClickListener(this);
		luntan_set_xxts_htxx_text_id.setOnClickListener(this);
		luntan_set_no_img_text_id.setOnClickListener(this);
	}

	/**
	 * All clicks arrive here and are told apart by view id. Any exception is printed and the
	 * screen stays open.
	 */
	public void onClick(View v) {
		try {
			int viewId = v.getId();
			if (viewId == R.id.phone_act_head_imbtn_back_id) {
				// With no sliding layout the activity simply finishes; otherwise closing is handed
				// to the layout's startAnim.
				if (animLinearlayoutNew == null) {
					finish();
				} else {
					animLinearlayoutNew.startAnim();
				}
			} else if (viewId == R.id.luntan_set_xxts_btn_syts_id) {
				// Flip rule: 0 becomes 1 and every other value becomes 0, so a stored 2 turns into
				// 0 on the first click. The same rule applies to every toggle below.
				isClosevoice = (isClosevoice == 0) ? 1
						: 0;
				luntan_set_xxts_btn_syts_id.setSelected(isClosevoice == 0);
				SolranoPmsgSystemSetting.setVoiceMode(isClosevoice, appContext,
						apppackagename);
			} else if (viewId == R.id.luntan_set_xxts_btn_zdts_id) {
				isCloseshock = (isCloseshock == 0) ? 1
						: 0;
				luntan_set_xxts_btn_zdts_id.setSelected(isCloseshock == 0);
				SolranoPmsgSystemSetting.setShakeMode(isCloseshock, appContext,
						apppackagename);
			} else if (viewId == R.id.luntan_set_xxts_btn_jcnrts_id) {
				isClosepushinfo = (isClosepushinfo == 0) ? 1
						: 0;
				luntan_set_xxts_btn_jcnrts_id.setSelected(isClosepushinfo == 0);
				// The push notification flag is read with isColseTopicSend and saved with
				// setTopicSendMode.
				SolranoPmsgSystemSetting.setTopicSendMode(isClosepushinfo,
						appContext, apppackagename);
			} else if (viewId == R.id.luntan_set_xxts_hyxx_text_id) {
				isClosefrendmsg = (isClosefrendmsg == 0) ? 1
						: 0;
				luntan_set_xxts_hyxx_text_id.setSelected(isClosefrendmsg == 0);
				// The friend message flag is read with isColseMessage but saved with
				// setPushMessage.
				SolranoPmsgSystemSetting.setPushMessage(isClosefrendmsg,
						appContext, apppackagename);
			} else if (viewId == R.id.luntan_set_xxts_htxx_text_id) {
				isClosereplymsg = (isClosereplymsg == 0) ? 1
						: 0;
				luntan_set_xxts_htxx_text_id.setSelected(isClosereplymsg == 0);
				SolranoPmsgSystemSetting.setTopicReplyMode(isClosereplymsg,
						appContext, apppackagename);
			} else if (viewId == R.id.luntan_set_xxts_btn_szsjd_id) {
				// Opens MessageRemindTimeSetAct with no extras, and nothing is read back from it
				// here.
				Intent newInt = new Intent(act, MessageRemindTimeSetAct.class);
				startActivity(newInt);
			} else if (viewId == R.id.luntan_set_no_img_text_id) {
				isCloseAtuoimg = (isCloseAtuoimg == 0) ? 1
						: 0;
				luntan_set_no_img_text_id
						.setSelected(isCloseAtuoimg == 0);
				// The auto thumbnail flag is read with isAtuoimg and saved with setAtuoimg, using
				// the same 0 means on rule.
				SolranoPmsgSystemSetting.setAtuoimg(isCloseAtuoimg, appContext,
						apppackagename);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
