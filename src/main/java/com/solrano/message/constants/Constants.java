/*
 * Collects app-wide constants in nested static classes: broadcast action strings, time limits in
 * milliseconds, count and size limits, a developer-mode switch and relative storage paths. Each
 * path field is built from the one above it by appending File.separator and a folder name, so
 * changing a base path moves every path derived from it. The numeric and literal-string fields are
 * compile-time constants, so callers hold copies and must be recompiled after a change. The path
 * fields use File.separator, which is read at run time, so they are not inlined.
 */
package com.solrano.message.constants;

import java.io.File;

/**
 * 常量定义
 */
public final class Constants {

	/**
	 *  广播相关的常量
	 */
	public static class Action{
		/**
		 * This action and the next share the com.android.solrano.pmsg prefix with the repeat, main
		 * and clear actions below.
		 */
		public final static String LoadDataFinishAddAction = "com.android.solrano.pmsg.loaddata.finish";
		public final static String NewUserAddAction = "com.android.solrano.pmsg.newUserAdded";
		/**网络连接状态变化*/
		public final static String NO_WLAN_ACTION = "android.net.conn.CONNECTIVITY_CHANGE";
		/** 重复广播*/
		public final static String SolranoMessaReceiver="com.android.solrano.pmsg.action.repeate";
		/**消息主界面*/
		public final static String SolranoMessagemain="com.android.solrano.pmsg.action.MAIN";
		/** 清除聊天室消息*/
		public final static String SolranoClearChatRoomMessage="com.android.solrano.pmsg.clear.chat.room.message.action";
	}
	
	/**
	 * 消息相关的常量
	 */
	public static class SystemMessageNum{
		/**聊天室最大人数*/
		public final static int MaxChatRoomPersonNum=100;
		/**
		 * One minute: 1*60*1000 = 60000 ms.
		 */
		public final static long MaxShowDateTime=1*60*1000;
		/**消息每页大小*/
		public final static int MessagePageSize=10;
		/**
		 * Three minutes: 3*60*1000 = 180000 ms; the product is computed in int, which holds it,
		 * and is then widened to long.
		 */
		public final static long AppStartTimeNormalRefresh=3*60*1000;
		/**消息重复提醒时间*/
		public final static long MessageRepeatTime=5*60*1000;
		/**消息列表中系统账号的id*/
		public final static int SystemMessageFriend=9100;
		/**无线网络提示消失的时间*/
		public final static long NO_WLAN_DISMISS_TIME=2000;
		/**一次性发消息的最大条数**/
		public final static int MaxSendMessageNum=10;
	}
	
	/**
	 * 配置
	 */
	public static class Config{
		/**开发模式*/
		public final static boolean DEVELOPER_MODE = false;
	}
	
	/**
	 * 消息录音
	 */
	public static class MessageRecord{
		/**最短录音时间**/
		public final static long MinRecordTime = 1*1000;
		/**最长录音时间**/
		public final static long MaxRecordTime = 60*1000;
	}
	/**
	 * 消息上传
	 */
	public static class Upload{
		/**最大可上传大小*/
		public final static long MaxUpLoadSize=100*1024*1024;
	}
	
	/**
	 * 消息路径
	 */
	public static class Path{
		/**消息基础路径*/
		public final static String SolranoBaseSdcardPath = "solrano"+ File.separator+ "public_msg_friend" ;
		/**消息基础路径*/
		public final static String SolranoBaseMessagePath = SolranoBaseSdcardPath+File.separator+"messagedetail" ;
		/**消息发送基础路径*/
		public final static String SolranoBaseMessageSendPath = SolranoBaseMessagePath+File.separator+"send" ;
		/**消息接收基础路径*/
		public final static String SolranoBaseMessageReceivePath = SolranoBaseMessagePath+File.separator+"receive" ;
		
		/**消息基础录音路径*/
		public final static String SolranoBaseMessageSendRecordPath = SolranoBaseMessageSendPath+File.separator+"record" ;
		/**
		 * Resolves to solrano/public_msg_friend/messagedetail/receive/record where the separator
		 * is '/'; with no leading separator these paths are relative and need a root prepended by
		 * the caller.
		 */
		public final static String SolranoBaseMessageReceiveRecordPath = SolranoBaseMessageReceivePath+File.separator+"record" ;
		
		
		
		/** 消息发送基础照片路径*/
		public final static String SolranoBaseMessageSendPhotoPath = SolranoBaseMessageSendPath+File.separator+"photo" ;
		
		/**消息发送基础视频路径*/
		public final static String SolranoBaseMessageSendVideoPath = SolranoBaseMessageSendPath+File.separator+"video" ;
		
		
		/**消息发送基础位置路径*/
		public final static String SolranoBaseMessageSendLocationPath = SolranoBaseMessageSendPath+File.separator+"location" ;
		
		/**消息发送基础涂鸦路径*/
		public final static String SolranoBaseMessageSendDoodlePath = SolranoBaseMessageSendPath+File.separator+"doodle" ;
	}
	
}
