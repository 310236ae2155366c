/*
 * Routes a clicked forum link either to a native screen or to the in-app web view. The constructor
 * caches the app's package name in the static CUR_PACKNAME once per process. onClick splits the
 * URL through StringUtils.getTopicValues, matches the "head" entry against known URL fragments,
 * and builds an intent whose action is a prefix constant plus that package name, with ids parsed
 * from the URL's parameters. Titles set through setTitle and setWebTitle before a click are passed
 * on to the screen that opens.
 */
package com.solrano.forum.special.utils;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.solrano.common.user.UserBean;
import com.solrano.forum.pecial.act.SpecialForumAct;
import com.solrano.forum.pecial.act.WebViewAct;

import java.util.Map;

/**
 * 翻译论坛链接
 */
public class MyURLClick {
	// 论坛话题url头
	public static final String SQLT_TOPIC_URL = "forum.example/detail";
	// 论坛话题列表url头
	public static final String SQLT_FROUM_URL = "forum.example/list";
	//手机数码包
	public static final String SJGS_TOPIC_URL = "mobile.example/bbs_detail";
	public static final String SJGS_FROUM_URL = "mobile.example/bbs_listbymodel";
	public static final String SJGS_ZONE_URL = "sj.mobile.example/extra/usershow";

	
	// 论坛个人空间URL
	public static final String SQLT_ZONE_URL_ONE = "zone.forum.example/zone/index";
	public static final String SQLT_ZONE_URL_TWO = "zone.forum.example/zone/showmyzone";
	public static final String SQLT_ZONE_URL_THERED = "clubl.forum.example/zonediy/index";

	// 专区url头
	public static final String SPECIAL_URL = "act.forum.example/zt";
	/**
	 * Shared by all instances and filled by the first constructor call whose lookup succeeds; it
	 * stays null if the lookup fails.
	 */
	public static String CUR_PACKNAME = null;

	public static final String SQLT_PACKNAME = "com.solrano.sqlt";
	public static final String SJGS_PACKNAME = "com.solrano.sjgs";
	
	// 跳转action前缀，后接当前包名
	public static String FROUM_LIST = "com.solrano.pmsg.topiclist.";
	public static String MSG_CONVERSATION_LIST = "com.solrano.pmsg.conversationlist.";
	public static String TOPIC_DETAIL = "com.solrano.pmsg.topicdetail.";
	public static String TOPIC_REPLY_MSG_LIST = "com.solrano.pmsg.topicreplylist.";
	public static String PERSON_ACT_PAGE = "com.solrano.pmsg.personnalpage.";
	public static String NOTICE_WEBVIEW_OPEN = "com.solrano.pmsg.webviewopen.";

	private String title;
	private Context mContext = null;

	Map<String, String> map = null;

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public MyURLClick(Context context) {
		mContext = context;
		if (CUR_PACKNAME == null) {
			try {
				// Looks up the app's own package with flags 0 to get its PackageInfo;
				// NameNotFoundException is only logged.
				PackageInfo info = mContext.getPackageManager().getPackageInfo(
						mContext.getPackageName(), 0);
				CUR_PACKNAME = info.packageName;
			} catch (PackageManager.NameNotFoundException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Branches are tested in order and the first head match wins. Native screens open only when
	 * the package name contains "com.solrano.sqlt"; otherwise, with no package name, or for an
	 * unknown head, the URL goes to the web view.
	 */
	public void onClick(String url) {
		// The parsed map is kept in the field and replaces the one from any earlier click.
		map = StringUtils.getTopicValues(url);

		if(CUR_PACKNAME == null){
			goToWeb(url);
		}else if (map.get("head").contains(SQLT_TOPIC_URL)) {
			// 话题
			if (!CUR_PACKNAME.contains(SQLT_PACKNAME)) {
				goToWeb(url);
			} else {
				try {
					// A missing or non-numeric id throws NumberFormatException, which is caught
					// and logged, so the click opens nothing rather than falling back to the web
					// view.
					int id = Integer.parseInt(map.get("id"));
					String msg_getTopicDetail = TOPIC_DETAIL + CUR_PACKNAME;
					Intent intent = new Intent(msg_getTopicDetail);
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					intent.putExtra("topicid", id);
					mContext.startActivity(intent);
				} catch (NumberFormatException e) {
					e.printStackTrace();
				}
			}

		} else if (map.get("head").contains(SQLT_FROUM_URL)) {
			// 论坛话题列表
			if (!CUR_PACKNAME.contains(SQLT_PACKNAME)) {
				goToWeb(url);
			} else {
				try {
					int bid = Integer.parseInt(map.get("bid"));
					String msg_getTopicList = FROUM_LIST + CUR_PACKNAME;
					Intent intent = new Intent(msg_getTopicList);
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					intent.putExtra("forumid", bid);
					intent.putExtra("ismessage", true);
					// The title is added only when setTitle gave a non-empty value.
					if (!TextUtils.isEmpty(title)) {
						intent.putExtra("title", title);
					}
					mContext.startActivity(intent);
				} catch (NumberFormatException e) {
					e.printStackTrace();
				}
			}

		} else if (map.get("head").contains(SQLT_ZONE_URL_ONE)) {
			// 自己空间
			if (!CUR_PACKNAME.contains(SQLT_PACKNAME)) {
				goToWeb(url);
			} else {
				String msg_personPage = PERSON_ACT_PAGE + CUR_PACKNAME;
				Intent intent = new Intent(msg_personPage);
				// The own-zone link passes the static UserBean.userid rather than a value from the
				// URL.
				intent.putExtra("userid", UserBean.userid);
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				mContext.startActivity(intent);
			}
		} else if (map.get("head").contains(SQLT_ZONE_URL_TWO)) {
			// 朋友个人空间
			if (!CUR_PACKNAME.contains(SQLT_PACKNAME)) {
				goToWeb(url);
			} else {
				try {
					int userid = Integer.parseInt(map.get("friuserid"));
					String msg_personPage = PERSON_ACT_PAGE + CUR_PACKNAME;
					Intent intent = new Intent(msg_personPage);
					intent.putExtra("userid", userid);
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					mContext.startActivity(intent);
				} catch (NumberFormatException e) {
					e.printStackTrace();
				}
			}

		} else if (map.get("head").contains(SQLT_ZONE_URL_THERED)) {
			// 空间首页
			if (!CUR_PACKNAME.contains(SQLT_PACKNAME)) {
				goToWeb(url);
			} else {
				try {
					int userid = Integer.parseInt(map.get("uid"));
					String msg_personPage = PERSON_ACT_PAGE + CUR_PACKNAME;
					Intent intent = new Intent(msg_personPage);
					intent.putExtra("userid", userid);
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					mContext.startActivity(intent);
				} catch (NumberFormatException e) {
					e.printStackTrace();
				}
			}
		} else if (map.get("head").contains(SPECIAL_URL)) {
			if (!CUR_PACKNAME.contains(SQLT_PACKNAME)) {
				goToWeb(url);
			} else {
				try {

					int pageid = Integer.parseInt(map.get("pageid"));
					// Page ids below 100 open in the web view, while 100 and up open
					// SpecialForumAct; e.g. pageid=99 goes to the web and pageid=100 to the native
					// page.
					if (pageid < 100) {
						goToWeb(url);
					} else {
						// Unlike the other branches, this intent names the activity class directly
						// instead of an action string.
						Intent intent = new Intent(mContext, SpecialForumAct.class);
						intent.putExtra("pageid", pageid);
						intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						mContext.startActivity(intent);
					}

				} catch (NumberFormatException e) {
					e.printStackTrace();
				}
			}
		} else {
			goToWeb(url);
		}

	}

	/**
	 * Opens the person page for the given user id directly, without the package-name check used in
	 * onClick.
	 */
	public void goToZone(int userid) {
		String msg_personPage = PERSON_ACT_PAGE + CUR_PACKNAME;
		Intent intent = new Intent(msg_personPage);
		intent.putExtra("userid", userid);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		mContext.startActivity(intent);
	}

	private String webTitle;

	public String getWebTitle() {
		return webTitle;
	}

	public void setWebTitle(String webTitle) {
		this.webTitle = webTitle;
	}

	public void goToWeb(String url) {
		try {
			Intent it = new Intent(mContext, WebViewAct.class);
			// Surrounding whitespace is trimmed from the URL; any exception while starting the
			// activity is caught and logged.
			it.putExtra("url", url.trim());
			it.putExtra("title", webTitle);
			mContext.startActivity(it);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
