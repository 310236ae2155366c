/*
 * Posts status-bar notifications for new private messages, topic pushes and topic replies. Each
 * type has its own fixed id, so a newer notification of one type replaces the older one. The
 * singleton keeps the first context it is given. setmUerId must be called with the current user
 * before any private-message notification can appear, because messages for any other user id are
 * dropped. Per-package switches from SolranoPmsgSystemSetting decide whether each type is shown,
 * and for private messages they also set the time window, sound and vibration.
 */
package com.solrano.message.lexunframemessageback;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.solrano.message.lexunframemessageback.bean.MessageBean;
import com.solrano.message.lexunframemessageback.bean.MsgAppBean;
import com.solrano.message.lexunframemessageback.bean.TopicPushBean;
import com.solrano.message.lexunframemessageback.bean.TopicReplyMsgBean;
import com.solrano.message.lexunframeservice.control.MsgCallbackControler;
import com.solrano.message.message.MessageConversationList;
import com.solrano.message.message.PushtopicListAct;
import com.solrano.message.system.SolranoPmsgSystemSetting;
import com.solrano.sjgsparts.R;

import java.util.Calendar;

/**
 * 状态栏通知：1私信 2话题推送 3帖子回复
 */
public class MessageNotifyManager {
	private static MessageNotifyManager instance;
	private final Context mContext;
	private final NotificationManager mNotificationManager;
	/**
	 * Stays -1 until it is set, so no private message passes the user check before setmUerId runs.
	 */
	private int mUerId = -1;
	/** 各类通知的id为此值加类型 */
	private static final int NOTIFY_ID_BASE = 9000;

	private MessageNotifyManager(Context context) {
		mContext = context;
		mNotificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
	}

	/**
	 * Synchronized so two threads cannot create two instances; later calls ignore their context
	 * argument.
	 */
	public static synchronized MessageNotifyManager getInstance(Context context) {
		if (instance == null) {
			instance = new MessageNotifyManager(context);
		}
		return instance;
	}

	public void setmUerId(int userid) {
		mUerId = userid;
	}

	/**
	 * 收到私信的通知；关闭了私信推送，或不在推送时间段内则不通知
	 */
	public void sendNotify(MessageBean message) {
		String pkg = mContext.getPackageName();
		// A nonzero isColseMessage value means private-message notifications are switched off for
		// this package.
		if (message == null || message.userid != mUerId
				|| SolranoPmsgSystemSetting.isColseMessage(mContext, pkg) != 0 || !isInPushTime(pkg)) {
			return;
		}
		// A msgtype above 1, such as voice or picture, shows a fixed text instead of the message
		// content.
		String text = message.msgtype > 1 ? mContext.getString(R.string.messages_notify_media) : message.content;
		Intent intent = new Intent(mContext, MessageConversationList.class);
		notify(1, message.objusernick, text, intent, true);
	}

	/**
	 * @param type 2:话题推送(TopicPushBean) 3:帖子回复(TopicReplyMsgBean)
	 */
	public void sendNotify(int type, MsgAppBean app, Object bean) {
		if (app == null) {
			return;
		}
		if (type == 2 && bean instanceof TopicPushBean) {
			if (SolranoPmsgSystemSetting.isColseTopicSend(mContext, app.apppackagename) != 0) {
				return;
			}
			TopicPushBean topic = (TopicPushBean) bean;
			notify(2, topic.topictitle, topic.topicdes, new Intent(mContext, PushtopicListAct.class), false);
		} else if (type == 3 && bean instanceof TopicReplyMsgBean) {
			if (SolranoPmsgSystemSetting.isColseTopicReply(mContext, app.apppackagename) != 0) {
				return;
			}
			TopicReplyMsgBean reply = (TopicReplyMsgBean) bean;
			// This is null when the package has no launch activity; notify then posts without a
			// tap action.
			Intent intent = mContext.getPackageManager().getLaunchIntentForPackage(app.apppackagename);
			notify(3, reply.sidname,
					String.format(mContext.getString(R.string.messages_notify_reply), reply.noticecount), intent,
					false);
		}
	}

	/**
	 * 帖子回复已查看：清除通知和回复数
	 */
	public void updateReplyMsgCount(String packagename, boolean isClear) {
		if (isClear) {
			mNotificationManager.cancel(NOTIFY_ID_BASE + 3);
			MsgCallbackControler.getInstance(mContext).callBackOne(packagename, 0);
		}
	}

	/**
	 * Only the type selects the notification, so sid has no effect on what is cancelled.
	 */
	public void clearStatusNotifyMsg(int type, int sid) {
		mNotificationManager.cancel(NOTIFY_ID_BASE + type);
	}

	public void release() {
		// Type runs 1 to 3, cancelling ids 9001 to 9003, which are all the ids notify can post.
		for (int type = 1; type <= 3; type++) {
			mNotificationManager.cancel(NOTIFY_ID_BASE + type);
		}
	}

	/**
	 * 全天推送，或当前时间在设置的推送时间段内（可跨零点）
	 */
	private boolean isInPushTime(String pkg) {
		// A result of 0 means all-day reminding is on, so any time of day qualifies.
		if (SolranoPmsgSystemSetting.isColseAllDayRemindMessage(mContext, pkg) == 0) {
			return true;
		}
		int begin = toMinutes(SolranoPmsgSystemSetting.getMessageRemindBeginTime(mContext, pkg));
		int end = toMinutes(SolranoPmsgSystemSetting.getMessageRemindEndTime(mContext, pkg));
		Calendar c = Calendar.getInstance();
		int now = c.get(Calendar.HOUR_OF_DAY) * 60 + c.get(Calendar.MINUTE);
		// Example: begin 22:00 (1320) and end 07:00 (420) wraps past midnight, so 23:30 (1410) and
		// 06:00 (360) pass and 12:00 does not. When begin equals end, this first branch admits no
		// minute.
		if (begin <= end) {
			return now >= begin && now < end;
		}
		return now >= begin || now < end;
	}

	private int toMinutes(String hhmm) {
		try {
			String[] p = hhmm.split(":");
			// "08:30" gives 510; a null, colon-less or non-numeric value lands in the catch and
			// counts as 0, which is midnight.
			return Integer.parseInt(p[0]) * 60 + Integer.parseInt(p[1]);
		} catch (Exception e) {
			return 0;
		}
	}

	@SuppressWarnings("deprecation")
	private void notify(int type, String title, String text, Intent intent, boolean withSetting) {
		Notification.Builder builder = new Notification.Builder(mContext);
		builder.setSmallIcon(R.drawable.massager_logo);
		builder.setContentTitle(title);
		builder.setContentText(text);
		builder.setAutoCancel(true);
		if (intent != null) {
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			// Using the type as request code keeps one PendingIntent per type, and
			// FLAG_UPDATE_CURRENT swaps in the newest intent; FLAG_IMMUTABLE is required when
			// targeting Android 12 or later.
			builder.setContentIntent(PendingIntent.getActivity(mContext, type, intent,
					PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE));
		}
		// Only private messages apply the sound and vibration switches; the other types never call
		// setDefaults.
		if (withSetting) {
			String pkg = mContext.getPackageName();
			int defaults = 0;
			if (SolranoPmsgSystemSetting.isColseVoiceMode(mContext, pkg) == 0) {
				defaults |= Notification.DEFAULT_SOUND;
			}
			if (SolranoPmsgSystemSetting.isColseShakeMode(mContext, pkg) == 0) {
				defaults |= Notification.DEFAULT_VIBRATE;
			}
			builder.setDefaults(defaults);
		}
		mNotificationManager.notify(NOTIFY_ID_BASE + type, builder.build());
	}
}
