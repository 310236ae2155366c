/*
 * Reads and writes the per-package message settings kept through DBMsgAppBean. Every getter builds
 * a new DBMsgAppBean, looks up the row for the package name and returns one field. It falls back
 * to 0 or "00:00" when no row exists or an exception is thrown. Every setter calls
 * updateSettingStateByType with the package name, a numeric type code choosing the setting, a
 * string value, an int value and 0. The receivers start the message service only when
 * isColseMessage returns 0.
 */
package com.solrano.message.system;

import android.content.Context;

import com.solrano.message.lexunframemessageback.bean.MsgAppBean;
import com.solrano.message.lexunframemessageback.cache.DBMsgAppBean;

/**
 * 说明：消息免打扰
 */
public class SolranoPmsgSystemSetting {

	/**
	 * 获取私信消息设置状态 0-信息推送 1-关闭
	 */
	public static int isColseMessage(Context context, String apppackagename) {
		// A failed or empty lookup also answers 0, so a missing setting counts as push on, per the
		// doc above.
		int result = 0;
		try {
			DBMsgAppBean dbbean = new DBMsgAppBean(context);
			MsgAppBean msgbean = dbbean.getSettingBeanByPackageName(apppackagename);
			if (msgbean != null) {
				// The stored value is returned unchanged, so anything other than 0 reaches callers
				// such as the receivers, which treat it as closed.
				result = msgbean.ispushfriendmsg;
			}
		}
		catch (Exception ex) {
			ex.printStackTrace();
		}
		return result;
	}

	/**
	 * 设置私信消息推送状态
	 * 
	 * @param type
	 *            0-信息推送 1-关闭
	 */
	public static void setPushMessage(int type, Context context, String apppackagename) {
		try {
			DBMsgAppBean dbbean = new DBMsgAppBean(context);
			// Writes under type code 1 with type in the int slot and an empty string. Errors are
			// only printed, so the caller gets no sign that the write failed.
			dbbean.updateSettingStateByType(apppackagename,
					1, "", type, 0);
		}
		catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * 获取全天提醒状态
	 */
	public static int isColseAllDayRemindMessage(Context context,
			String apppackagename) {
		int result = 0;
		try {
			DBMsgAppBean dbbean = new DBMsgAppBean(context);
			MsgAppBean msgbean = dbbean.getSettingBeanByPackageName(apppackagename);
			if (msgbean != null) {
				result = msgbean.ispushallday;
			}
		}
		catch (Exception ex) {
			ex.printStackTrace();
		}
		return result;
	}

	public static void setAllDayRemindMessage(int type, Context context, String apppackagename) {
		try {
			DBMsgAppBean dbbean = new DBMsgAppBean(context);
			// Type code 4, int slot, as in setPushMessage.
			dbbean.updateSettingStateByType(apppackagename,
					4, "", type, 0);
		}
		catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * 获取定时时间 开始
	 */
	public static String getMessageRemindBeginTime(Context context,
			String apppackagename) {
		// The default is set before the lookup, so it survives an exception thrown by the database
		// call.
		String result = "00:00";// 默认上午00点开始接受信息
		try {
			DBMsgAppBean dbbean = new DBMsgAppBean(context);
			MsgAppBean msgbean = dbbean.getSettingBeanByPackageName(apppackagename);
			// A missing row gives the default. An existing row returns pushontimestart exactly as
			// stored, with no check of its format.
			if (msgbean == null) {
				result = "00:00";// 默认上午00点开始接受信息
			} else {
				result = msgbean.pushontimestart;
			}
		}
		catch (Exception ex) {
			ex.printStackTrace();
		}
		return result;
	}

	public static void setMessageRemindBeginTime(Context context, String value,
			String apppackagename) {
		try {
			DBMsgAppBean dbbean = new DBMsgAppBean(context);
			// Time settings go in the string slot under type code 5, with 0 in the int slot.
			dbbean.updateSettingStateByType(apppackagename,
					5, value, 0, 0);
		}
		catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * 获取定时时间 结束
	 */
	public static String getMessageRemindEndTime(Context context,
			String apppackagename) {
		String result = "00:00";// 默认上午00点结束接受信息
		try {
			DBMsgAppBean dbbean = new DBMsgAppBean(context);
			MsgAppBean msgbean = dbbean.getSettingBeanByPackageName(apppackagename);
			if (msgbean == null) {
				result = "00:00";// 默认上午00点结束接受信息
			} else {
				result = msgbean.pushontimeend;
			}
		}
		catch (Exception ex) {
			ex.printStackTrace();
		}
		return result;
	}

	public static void setMessageRemindEndTime(Context context, String value,
			String apppackagename) {
		try {
			DBMsgAppBean dbbean = new DBMsgAppBean(context);
			// Same as the begin time but under type code 6.
			dbbean.updateSettingStateByType(apppackagename,
					6, value, 0, 0);
		}
		catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * 获取声音模式
	 * 
	 * @return 0-正常模式 1-安静模式
	 */
	public static int isColseVoiceMode(Context context, String apppackagename) {
		int result = 0;
		try {
			DBMsgAppBean dbbean = new DBMsgAppBean(context);
			MsgAppBean msgbean = dbbean.getSettingBeanByPackageName(apppackagename);
			if (msgbean != null) {
				// Callers reading 0 here get normal sound, which is also the answer when no row
				// exists.
				result = msgbean.iswithshound;
			}
		}
		catch (Exception ex) {
			ex.printStackTrace();
		}
		return result;
	}

	public static void setVoiceMode(int type, Context context, String apppackagename) {
		try {
			DBMsgAppBean dbbean = new DBMsgAppBean(context);
			// Type code 7 for sound; vibration uses 8 below.
			dbbean.updateSettingStateByType(apppackagename,
					7, "", type, 0);
		}
		catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * 获取震动模式
	 * 
	 * @return 0-正常模式 1-安静模式
	 */
	public static int isColseShakeMode(Context context, String apppackagename) {
		int result = 0;
		try {
			DBMsgAppBean dbbean = new DBMsgAppBean(context);
			MsgAppBean msgbean = dbbean.getSettingBeanByPackageName(apppackagename);
			if (msgbean != null) {
				result = msgbean.iswithshake;
			}
		}
		catch (Exception ex) {
			ex.printStackTrace();
		}
		return result;
	}

	public static void setShakeMode(int type, Context context, String apppackagename) {
		try {
			DBMsgAppBean dbbean = new DBMsgAppBean(context);
			dbbean.updateSettingStateByType(apppackagename,
					8, "", type, 0);
		}
		catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * 获取自动下载图片
	 * 
	 * @return 0-打开自动下载图片 1-关闭自动下载图片
	 */
	public static int isAtuoimg(Context context, String apppackagename) {
		int result = 0;
		try {
			DBMsgAppBean dbbean = new DBMsgAppBean(context);
			MsgAppBean msgbean = dbbean.getSettingBeanByPackageName(apppackagename);
			if (msgbean != null) {
				result = msgbean.isatuoimg;
			}
		}
		catch (Exception ex) {
			ex.printStackTrace();
		}
		return result;
	}

	public static void setAtuoimg(int type, Context context, String apppackagename) {
		try {
			DBMsgAppBean dbbean = new DBMsgAppBean(context);
			// Type code 13; per the doc comment, 0 turns auto download on and 1 turns it off.
			dbbean.updateSettingStateByType(apppackagename,
					13, "", type, 0);
		}
		catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * 获取回复我的状态
	 * 
	 * @return 0-打开 1-关闭
	 */
	public static int isColseTopicReply(Context context, String apppackagename) {
		int result = 0;
		try {
			DBMsgAppBean dbbean = new DBMsgAppBean(context);
			MsgAppBean msgbean = dbbean.getSettingBeanByPackageName(apppackagename);
			if (msgbean != null) {
				result = msgbean.ispushtopicreply;
			}
		}
		catch (Exception ex) {
			ex.printStackTrace();
		}
		return result;
	}

	public static void setTopicReplyMode(int type, Context context, String apppackagename) {
		try {
			DBMsgAppBean dbbean = new DBMsgAppBean(context);
			// Type code 2 for reply notices.
			dbbean.updateSettingStateByType(apppackagename,
					2, "", type, 0);
		}
		catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * 获取我发表的状态
	 * 
	 * @return 0-打开 1-关闭
	 */
	public static int isColseTopicSend(Context context, String apppackagename) {
		int result = 0;
		try {
			DBMsgAppBean dbbean = new DBMsgAppBean(context);
			MsgAppBean msgbean = dbbean.getSettingBeanByPackageName(apppackagename);
			if (msgbean != null) {
				result = msgbean.ispushtopisend;
			}
		}
		catch (Exception ex) {
			ex.printStackTrace();
		}
		return result;
	}

	public static void setTopicSendMode(int type, Context context, String apppackagename) {
		try {
			DBMsgAppBean dbbean = new DBMsgAppBean(context);
			// Type code 3 for notices about the user's own posts.
			dbbean.updateSettingStateByType(apppackagename,
					3, "", type, 0);
		}
		catch (Exception ex) {
			ex.printStackTrace();
		}
	}

}
