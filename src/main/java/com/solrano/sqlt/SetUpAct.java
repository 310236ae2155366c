/*
 * Settings screen that binds its buttons and two toggles, sends every click through one onClick
 * switch and saves choices through SetUp. onCreate runs the three init steps in a fixed order.
 * Views are looked up first, then listeners are attached to them, and only then does initData copy
 * stored preferences into the widgets; any other order would touch null fields. Night mode, the
 * no-image switch and font size follow one pattern: called with false they only show the stored
 * value, and called with true they change it, save it and show a toast. Cache clearing runs on a
 * background Task behind a loading dialog, and logout clears message-service data before calling
 * systemQuit.
 */
package com.solrano.sqlt;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.solrano.common.share.ShareUtil;
import com.solrano.common.task.Task;
import com.solrano.lexunspecalwindow.dialog.DialogUtil;
import com.solrano.message.application.MsgAppBasicControler;
import com.solrano.message.lexunframeservice.control.MsgServiceControl;
import com.solrano.message.message.MessageSettingActNew;
import com.solrano.sqlt.util.FileHelp;
import com.solrano.sqlt.util.Msg;
import com.solrano.sqlt.util.SetUp;
import com.solrano.sqlt.util.SystemUtil;
import com.solrano.sqlt.util.UpdateSoftVersion;
import com.zenritro.statistics.android.utils.StatisticsUtils;

/**
 * 系统设置
 * 
 */
public class SetUpAct extends BaseActivity implements View.OnClickListener {

	private Button ace_set_up_clean_cache_id;// 清楚缓存
	private Button ace_set_up_version_update_id;// 版本更新
	private Button ace_set_up_feedback_id;// 意见反馈
	private Button ace_set_up_about_id;// 关于我们
	private Button ace_set_up_about_visit_home_web_id;// 访问主页
	private Button ace_set_up_btn_quit_id;// 退出
	private Button ace_set_up_inform_mssge_id;// 信息通知设置

	/**
	 * Only the version-update click assigns this, and it builds a new instance on every such
	 * click.
	 */
	private UpdateSoftVersion updatesoft;

	/**
	 * Its selected state mirrors the stored no-image flag and is kept in step by
	 * initHomgImgStatus.
	 */
	private ToggleButton ace_set_up_tip_main_list_no_img_id;// 2G/3G不下载图片开关按钮

	private ToggleButton ace_set_up_tip_main_list_night_light_mode_id;// 夜间模式开关按钮

	private View ace_set_up_tip_set_text_size_layout_id;// 设置字体大小
	private TextView ace_set_up_tip_set_text_size_text_id;// 字体大小

	/**
	 * Public and static, so it outlives this activity; logout here sets it to 2.
	 */
	public static int FORM_FLAG = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.set_up_main_ace);
		// Cleared before the init calls, as in the other activities of this package.
		backkeyExit = false;
		// The order matters: initEvent and initData use fields that initView assigns.
		initView();// 初始化控件
		initEvent();// 初始化监听事件
		initData();// 初始化数据
	}

	@Override
	protected void initView() {
		super.initView();
		ace_set_up_about_visit_home_web_id = (Button) this
				.findViewById(R.id.ace_set_up_about_visit_home_web_id);

		ace_set_up_clean_cache_id = (Button) this
				.findViewById(R.id.ace_set_up_clean_cache_id);

		ace_set_up_version_update_id = (Button) this
				.findViewById(R.id.ace_set_up_version_update_id);

		ace_set_up_feedback_id = (Button) this
				.findViewById(R.id.ace_set_up_feedback_id);

		ace_set_up_about_id = (Button) this
				.findViewById(R.id.ace_set_up_about_id);

		ace_set_up_inform_mssge_id = (Button) this
				.findViewById(R.id.ace_set_up_inform_mssge_id);

		ace_set_up_btn_quit_id = (Button) this
				.findViewById(R.id.ace_set_up_btn_quit_id);

		ace_set_up_tip_main_list_no_img_id = (ToggleButton) this
				.findViewById(R.id.ace_set_up_tip_main_list_no_img_id);

		ace_set_up_tip_main_list_night_light_mode_id = (ToggleButton) this
				.findViewById(R.id.ace_set_up_tip_main_list_night_light_mode_id);

		ace_set_up_tip_set_text_size_layout_id = this
				.findViewById(R.id.ace_set_up_tip_set_text_size_layout_id);

		ace_set_up_tip_set_text_size_text_id = (TextView) this
				.findViewById(R.id.ace_set_up_tip_set_text_size_text_id);

	}

	@Override
	protected void initEvent() {
		super.initEvent();
		// 设置监听事件
		ace_set_up_clean_cache_id.setOnClickListener(this);
		ace_set_up_version_update_id.setOnClickListener(this);
		ace_set_up_feedback_id.setOnClickListener(this);
		ace_set_up_about_id.setOnClickListener(this);
		ace_set_up_btn_quit_id.setOnClickListener(this);
		ace_set_up_tip_main_list_no_img_id.setOnClickListener(this);

		ace_set_up_tip_main_list_night_light_mode_id.setOnClickListener(this);

		ace_set_up_inform_mssge_id.setOnClickListener(this);

		// The whole layout row takes the click, not the TextView, so a tap anywhere on the row
		// cycles the font size.
		ace_set_up_tip_set_text_size_layout_id.setOnClickListener(this);

		ace_set_up_about_visit_home_web_id.setOnClickListener(this);

	}

	@Override
	protected void initData() {
		super.initData();

		if (headtitle != null) {
			headtitle.setText("设置");
		}

		// Logged-out users never see the quit button, so loginout can only be reached while logged
		// in.
		if (!this.initLogin().isLogin()) {
			ace_set_up_btn_quit_id.setVisibility(View.GONE);// 不显示退出登录
		}

		// 初始化字体大小
		this.initOrChangeTextSize(false);
		// 初始话状态
		this.initHomgImgStatus(false);

		// With false this only copies the stored night flag onto the toggle; brightness is not
		// changed here.
		this.setAllActScreemLight(false);

	}

	@Override
	public void onClick(View v) {
		// Every case except quit first reports a fixed page code to the statistics helper and then
		// acts; an id that is not listed does nothing.
		switch (v.getId()) {
		case R.id.ace_set_up_tip_main_list_night_light_mode_id:// 夜间模式
			StatisticsUtils.getInstance(context).userClickPage(30);
			this.setAllActScreemLight(true);
			break;
		case R.id.ace_set_up_tip_main_list_no_img_id:// 2g3g不下载图片
			StatisticsUtils.getInstance(context).userClickPage(31);
			// 2G3G网络不下载图片
			this.initHomgImgStatus(true);
			break;
		case R.id.ace_set_up_tip_set_text_size_layout_id:
			StatisticsUtils.getInstance(context).userClickPage(32);
			// 设置字体大小
			this.initOrChangeTextSize(true);
			break;
		case R.id.ace_set_up_clean_cache_id:// 清除缓存
			StatisticsUtils.getInstance(context).userClickPage(34);
			// CleanCache.onPostExecute hides this dialog, so the show here and the hide there must
			// stay paired.
			DialogUtil.showmiddleLoadingDialog(act,
					SetUpAct.this.getString(R.string.tips_clean_nowing));
			new CleanCache(act).exec();

			break;
		case R.id.ace_set_up_inform_mssge_id:// 信息通知设置
			StatisticsUtils.getInstance(context).userClickPage(33);
			Intent intent2 = new Intent(context, MessageSettingActNew.class);
			startActivity(intent2);
			break;
		case R.id.ace_set_up_version_update_id:// 版本更新
			StatisticsUtils.getInstance(context).userClickPage(35);
			int sid = SystemUtil.getSid(act.getApplicationContext());
			if (sid <= 0) {
				sid = 856;
			}

			int version = SystemUtil.getVersionCode(act.getApplicationContext());
			String cd = new StringBuilder().append(
					SystemUtil.getChannelid(act.getApplicationContext()))
					.toString();

			String scode = ShareUtil.getSolranoShareKey(act
					.getApplicationContext());
			updatesoft = new UpdateSoftVersion(act, false);

			if (updatesoft != null) {
				// A failure in check() is caught and reported with a toast, so the settings screen
				// stays open.
				try {
					updatesoft.check();
				} catch (Exception e) {
					e.printStackTrace();

					Msg.show(this, "暂时无法更新");

				}

			}

			break;
		case R.id.ace_set_up_feedback_id:// 意见反馈
			StatisticsUtils.getInstance(context).userClickPage(36);
			// 27068 is the same board id that appears in forumurl; readForum opens that board
			// inside the app.
			readForum(27068);

			break;
		case R.id.ace_set_up_about_id:// 关于我们
			StatisticsUtils.getInstance(context).userClickPage(37);
			Intent intentAbout = new Intent(context, AboutAct.class);
			startActivity(intentAbout);
			break;
		case R.id.ace_set_up_about_visit_home_web_id:// 访问主页(打开浏览器)
			StatisticsUtils.getInstance(context).userClickPage(38);
			SystemUtil.openWebSiteV2(context, solrano_hom_url);
			break;
		case R.id.ace_set_up_btn_quit_id:// 退出
			loginout();
			break;
		}
	}

	private final String forumurl = "http://forum.example/list.php?bid=27068";

	private final String solrano_hom_url = "http://portal.example/";

	/**
	 * A non-positive id only shows a toast. Otherwise FilterResAct is started with the id, the
	 * feedback button's label as title, and isClassify and isSuppose both set to 1. A failed
	 * launch is caught and only printed.
	 */
	private void readForum(int id) {
		if (id <= 0) {
			Msg.show(act, "很抱歉，论坛不存在");
		} else {

			try {
				Intent intent = new Intent(this.context, FilterResAct.class);
				intent.putExtra("forumid", id);
				intent.putExtra("title",
						ace_set_up_feedback_id.getText().toString());
				intent.putExtra("isClassify", 1);
				intent.putExtra("isSuppose", 1);
				context.startActivity(intent);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * With isClickButton true, the stored flag is read and inverted. Turning night mode on sets
	 * NIGHT_SCREEM_LIGHT, and turning it off restores DEFAULT_SCREEM_LIGHT; the new flag is then
	 * saved and the toggle updated. For example, stored false plus a click gives night brightness,
	 * stored true and a selected toggle. With false, the stored flag is only copied onto the
	 * toggle. Any exception is printed and swallowed.
	 */
	private void setAllActScreemLight(boolean isClickButton) {
		if (ace_set_up_tip_main_list_night_light_mode_id != null) {
			try {
				if (isClickButton) {
					boolean isNight = SetUp.getIsNightLightMode(act);
					if (isNight) {
						SystemUtil.setActScreemLight(act,
								SetUp.DEFAULT_SCREEM_LIGHT);
						SetUp.setIsNightLightMode(act, false);
						ace_set_up_tip_main_list_night_light_mode_id
								.setSelected(false);
						Msg.show(act, "已关闭夜间模式");
					} else {
						SystemUtil.setActScreemLight(act,
								SetUp.NIGHT_SCREEM_LIGHT);
						SetUp.setIsNightLightMode(act, true);
						ace_set_up_tip_main_list_night_light_mode_id
								.setSelected(true);
						Msg.show(act, "已开启夜间模式");
					}
				} else {
					boolean isOpen = SetUp.getIsNightLightMode(act);
					ace_set_up_tip_main_list_night_light_mode_id
							.setSelected(isOpen);
				}

			} catch (Exception e) {
				e.printStackTrace();
			}
		}

	}

	/* 判断是否有不加载图片功能 */
	private void initHomgImgStatus(boolean isClickButton) {

		// Same pattern as the night-mode toggle, but only the stored flag, the toggle and a toast
		// change; nothing is applied to the screen.
		if (ace_set_up_tip_main_list_no_img_id != null) {
			try {
				if (isClickButton) {
					boolean isOpen = SetUp.getIsStartHomeListNoImg(act);
					if (isOpen == true) {
						SetUp.setIsStartHomeListNoImg(act, false);
						ace_set_up_tip_main_list_no_img_id
								.setSelected(false);
						Msg.show(act, "已关闭2G/3G网络不下载图片");
					} else {
						SetUp.setIsStartHomeListNoImg(act, true);
						ace_set_up_tip_main_list_no_img_id
								.setSelected(true);
						Msg.show(act, "已开启2G/3G网络不下载图片");
					}

				} else {
					// Either way the toggle ends up selected exactly when the stored flag is true.
					boolean isdownimg = SetUp.getIsStartHomeListNoImg(act);
					if (isdownimg == true) {
						ace_set_up_tip_main_list_no_img_id.setSelected(true);
					} else {
						ace_set_up_tip_main_list_no_img_id.setSelected(false);
					}

				}
			} catch (Exception e) {
				e.printStackTrace();
			}

		}

	}

	/**
	 * 初始化字体大小 is_change_size = 是否更改字体
	 */
	private void initOrChangeTextSize(boolean is_change_size) {
		// A click cycles Big to Sma, Sma to Mid and Mid to Big. A stored value equal to none of
		// the three stays unchanged but is still shown and saved again.
		try {
			if (is_change_size) {
				float fontsize = SetUp.getFontSize(this.context);
				if (fontsize == SetUp.BigFontSize) {
					fontsize = SetUp.SmaFontSize;
				} else if (fontsize == SetUp.SmaFontSize) {
					fontsize = SetUp.MidFontSize;
				} else if (fontsize == SetUp.MidFontSize) {
					fontsize = SetUp.BigFontSize;
				}
				// The label is the size name plus a suffix, shown after a "T " prefix; the same
				// format is used in the display-only branch.
				String txt = SetUp.getFontSizeName(fontsize) + "号字体";
				ace_set_up_tip_set_text_size_text_id.setText("T " + txt);
				// Saved only after the label is set, so an exception while building the label
				// skips both the save and the toast.
				SetUp.setFontSize(this.context, fontsize);
				Msg.show(context, "已经设置为" + txt);

			} else {

				float fontsize = SetUp.getFontSize(act);
				String txt = SetUp.getFontSizeName(fontsize) + "号字体";
				ace_set_up_tip_set_text_size_text_id.setText("T " + txt);

			}

		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Deletes the image cache directory and then the app cache directory on the background thread.
	 * Back on the UI thread it hides the loading dialog opened in onClick and shows the finish
	 * toast. doInBackground returns null, which onPostExecute does not read.
	 */
	class CleanCache extends Task {

		public CleanCache(Activity act) {
			super(act);
		}

		@Override
		protected void onPostExecute(String _result) {
			super.onPostExecute(_result);
			DialogUtil.hideLoadingDialog();
			Msg.show(SetUpAct.this.context, R.string.tips_clear_finish_tips);
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected String doInBackground(String... p) {

			FileHelp fh = new FileHelp();
			fh.deleteFile(SystemUtil.getImageCachePath(SetUpAct.this.context)
					.getAbsolutePath());

			fh.deleteFile(SetUpAct.this.context.getCacheDir().getAbsolutePath());

			return null;
		}

	}

	/**
	 * 退出登录
	 */
	private void loginout() {
		// Confirmation dialog for logout; cancel only dismisses it, and all work happens in onOk.
		final DialogBox dialogbox = new DialogBox(act, "亲,确定要退出吗?");
		dialogbox.setListener(new DialogBox.OnDialogBoxButtonClick() {
			@Override
			public void onCancel() {
				dialogbox.dialogMiss();
			}

			@Override
			public void onOk() {
				// Message-service login data is cleared first, then the service is told about the
				// logout and the notification count is set to 0.
				MsgAppBasicControler.getInstance(
						act.getApplicationContext())
						.cleanMsgServiceLoginData();

				// 停止消息服务
				MsgServiceControl
						.getInstance(act.getApplicationContext())
						.notifyMsgServiceLogout();
				// 取消消息通知
				DefaultAct.noticeMessage(0);

				dialogbox.dialogMiss();
				// These flags are set before finish() and systemQuit, so they already hold once
				// this activity is gone.
				SetUpAct.FORM_FLAG = 2;
				DefaultAct.setTabIndex(DefaultAct.TRADELIST);
				// 用户是退出状态
				BaseApplication.useLoginOut = true;
				// 刷新首页列表
				BaseApplication.refresHomePageList = true;
				finish();
				SystemUtil.systemQuit(act, true);

			}
		});
	}

	/**
	 * These lifecycle overrides only delegate to the base class.
	 */
	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onRestart() {
		super.onRestart();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

}
