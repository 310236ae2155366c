/*
 * Holds shared string keys: the provider authority prefix, the extra names a client puts on the
 * service start intent, page action prefixes, and the public database directory. Path.initAllPath
 * fills the database path once per process. It must run before anything reads
 * SolranoMsgFriendPublicDBPath, which starts empty.
 */
package com.solrano.message.lexunframeservice.control;

import android.content.Context;
import android.text.TextUtils;

import com.solrano.message.util.SystemUtil;

import java.io.File;

/**
 * 消息服务常量
 */
public class MsgConstants {

	/** 好友消息ContentProvider的authorities前缀，后接包名 */
	public final static String Solrano_Frind_Msg_Provider_Authorities_Head = "com.solrano.message.friendprovider.";

	/**
	 * 启动服务时intent所带的参数名
	 */
	public static class Start_Service_Intent {
		public final static String LEXUNPACKAGENAME = "lexun_packagename";
		public final static String LEXUNAPPNAME = "lexun_appname";
		public final static String LEXUNAPPSID = "lexun_appsid";
		public final static String LEXUNUSERID = "lexun_userid";
		public final static String LEXUNLXT = "lexun_lxt";
		public final static String LEXUNNICK = "lexun_nick";
		public final static String LEXUNUSERFACE = "lexun_userface";
	}

	/**
	 * 跳转到客户端页面的action前缀，后接客户端包名
	 */
	public static class Act_Actions_Head {
		public final static String TOPIC_DETAIL = "com.solrano.action.topicdetail.";
		public final static String PERSON_ACT_PAGE = "com.solrano.action.personpage.";
		public final static String SPECIAL_DETAIL = "com.solrano.action.specialdetail.";
		public final static String NOTICE_WEBVIEW_OPEN = "com.solrano.action.noticewebview.";
	}

	/**
	 * 公共数据存放路径
	 */
	public static class Path {
		public final static String SolranoMsgFriendPublicPath = "solrano" + File.separator + "public_msg_friend";
		/** 消息、好友公共数据库目录 */
		public static String SolranoMsgFriendPublicDBPath = "";

		/**
		 * 放在SystemUtil.getSolranoBasePath下
		 */
		public static void initAllPath(Context context) {
			// A non-empty value means the path is already built, so later calls keep the base path
			// from the first context.
			if (!TextUtils.isEmpty(SolranoMsgFriendPublicDBPath)) {
				return;
			}
			String base = SystemUtil.getSolranoBasePath(context);
			// The result is the base path followed by solrano, public_msg_friend and db, joined
			// with the platform file separator.
			SolranoMsgFriendPublicDBPath = base + File.separator + SolranoMsgFriendPublicPath + File.separator + "db";
		}
	}
}
