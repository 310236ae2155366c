/*
 * Static helpers shared by the message screens: one app-wide progress dialog, confirm dialogs and
 * short popups, network and storage checks, formatting, intents for opening videos, files and
 * links, and control of the message service. The progress dialog lives in one static field, so
 * showdialog and hideDialog act on the same dialog wherever they are called from. init_system_ex
 * starts a friend-data sync and reports completion through isLoadDataFinish and a broadcast, which
 * other screens can check or listen for.
 */
package com.solrano.message.util;

import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.MimeTypeMap;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.solrano.common.config.BaseGlobal;
import com.solrano.message.constants.Constants;
import com.solrano.message.friendlib.data.SyncFriendDataOperate;
import com.solrano.message.lexunframeservice.control.MsgServiceControl;
import com.solrano.message.message.VideoPlay;

import java.io.File;
import java.text.DecimalFormat;
import java.util.List;

/**
 * 消息模块系统工具
 */
public class SystemUtil {
	/** 好友数据后台加载是否完成：1完成 */
	public static int isLoadDataFinish = 0;

	/**
	 * The only progress dialog; null whenever none is shown.
	 */
	private static ProgressDialog progressDialog = null;

	/**
	 * 显示等待框
	 */
	public static void showdialog(Context context, String msg, boolean cancelable) {
		// Closes any earlier dialog first so at most one is open. Errors while showing, such as
		// using a context whose window is gone, are only logged.
		hideDialog();
		try {
			progressDialog = new ProgressDialog(context);
			progressDialog.setMessage(msg);
			progressDialog.setCancelable(cancelable);
			progressDialog.show();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static void showdialog(Context context, String msg) {
		showdialog(context, msg, true);
	}

	public static void showdialog(Context context, int resId, boolean cancelable) {
		showdialog(context, context.getString(resId), cancelable);
	}

	public static void hideDialog() {
		try {
			if (progressDialog != null && progressDialog.isShowing()) {
				progressDialog.dismiss();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Cleared even when dismiss fails, so the next show starts fresh.
		progressDialog = null;
	}

	/**
	 * 确认对话框；按钮点击先关闭对话框再回调
	 */
	public static void ShowSystemDialog(Context context, final View.OnClickListener positiveListener,
			final View.OnClickListener negativeListener, String positiveText, String negativeText, String content,
			String title) {
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		if (title != null) {
			builder.setTitle(title);
		}
		builder.setMessage(content);
		builder.setPositiveButton(positiveText, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				if (positiveListener != null) {
					// The listener receives the clicked Button as its view, and is called after
					// the dialog has been dismissed.
					positiveListener.onClick(((AlertDialog) dialog).getButton(which));
				}
			}
		});
		builder.setNegativeButton(negativeText, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				if (negativeListener != null) {
					negativeListener.onClick(((AlertDialog) dialog).getButton(which));
				}
			}
		});
		builder.create().show();
	}

	/**
	 * 在parent上方显示带图标的短提示，2秒后消失
	 */
	public static void showPopText(Activity act, View parent, int drawableId, String text) {
		TextView view = new TextView(act);
		view.setText(text);
		view.setCompoundDrawablesWithIntrinsicBounds(drawableId, 0, 0, 0);
		final PopupWindow pop = new PopupWindow(view, ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		pop.showAtLocation(parent, Gravity.CENTER, 0, 0);
		// The no-argument Handler posts to the calling thread's Looper, so this must be called on
		// a thread that has one, normally the main thread.
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				try {
					pop.dismiss();
				} catch (Exception e) {
				}
			}
		}, 2000);
	}

	/**
	 * 登录用户变了：后台同步他的好友和黑名单，好友同步完（what 4）后isLoadDataFinish置1，并广播LoadDataFinishAddAction
	 */
	public static void init_system_ex(Activity act, int userid) {
		// Reset first so that readers see "not finished" until this sync reports what 4.
		isLoadDataFinish = 0;
		// The handler runs on the main looper, so the flag change and the broadcast happen on the
		// main thread whatever thread the sync uses.
		new SyncFriendDataOperate(act.getApplicationContext(), userid, new Handler(Looper.getMainLooper()) {
			@Override
			public void handleMessage(Message msg) {
				if (msg.what == 4) {
					isLoadDataFinish = 1;
					act.getApplicationContext().sendBroadcast(new Intent(Constants.Action.LoadDataFinishAddAction));
				}
			}
		}).SyncFriendData();
	}

	/**
	 * True only with an active network that is connected; a missing ConnectivityManager counts as
	 * offline.
	 */
	public static boolean isNetworkAvilable(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (cm == null) {
			return false;
		}
		NetworkInfo info = cm.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}

	/**
	 * 是否连着wifi
	 */
	public static boolean iswife(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (cm == null) {
			return false;
		}
		NetworkInfo info = cm.getActiveNetworkInfo();
		return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
	}

	public static boolean IsCanUseSdCard() {
		return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
	}

	/**
	 * 数据存放根目录：有SD卡用SD卡，否则用应用私有目录
	 */
	public static String getSolranoBasePath(Context context) {
		// Falls back to the app's internal files directory when external storage is not mounted.
		if (IsCanUseSdCard() && Environment.getExternalStorageDirectory() != null) {
			return Environment.getExternalStorageDirectory().getAbsolutePath();
		}
		return context.getFilesDir().getAbsolutePath();
	}

	/**
	 * 客户端sid：应用启动时存进BaseGlobal的软件id，没有时取manifest的meta-data SOLRANO_SID
	 */
	public static int getSid(Context context) {
		try {
			// A missing or non-numeric soft id throws here and falls through to the manifest
			// value.
			return Integer.parseInt(BaseGlobal.getSoftId());
		} catch (Exception e) {
		}
		try {
			ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(),
					PackageManager.GET_META_DATA);
			if (info.metaData != null) {
				// Bundle.getInt gives 0 when the key is absent; 0 is also returned when the
				// package lookup fails.
				return info.metaData.getInt("SOLRANO_SID");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return 0;
	}

	public static String formatFileSize(long size) {
		DecimalFormat df = new DecimalFormat("0.00");
		// Each unit uses two decimals: 1536 gives "1.50K" and 1048576 gives "1.00M". Below 1024
		// the raw byte count is shown.
		if (size < 1024) {
			return size + "B";
		} else if (size < 1024 * 1024) {
			return df.format(size / 1024.0) + "K";
		} else if (size < 1024 * 1024 * 1024) {
			return df.format(size / (1024.0 * 1024)) + "M";
		}
		return df.format(size / (1024.0 * 1024 * 1024)) + "G";
	}

	/**
	 * 秒数格式为 分:秒，如 65 为 01:05
	 */
	public static String formatTimeSec(int sec) {
		// Minutes are not wrapped into hours, so 3725 gives "62:05".
		return String.format("%02d:%02d", sec / 60, sec % 60);
	}

	public static int dip2px(Context context, float dip) {
		float scale = context.getResources().getDisplayMetrics().density;
		// Adding 0.5 before truncating rounds to the nearest pixel: 3 dip at density 1.5 is 4.5,
		// which becomes 5.
		return (int) (dip * scale + 0.5f);
	}

	/**
	 * 播放本地视频
	 */
	public static void playVideo(String path, Context context) {
		Intent intent = new Intent(context, VideoPlay.class);
		intent.putExtra("videopath", path);
		// Starting an activity from a non-activity context needs a new task, so the flag is added
		// only then.
		if (!(context instanceof Activity)) {
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		context.startActivity(intent);
	}

	/**
	 * 按扩展名用系统程序打开文件
	 */
	public static Intent openFile(String path) {
		File file = new File(path);
		String name = file.getName();
		String ext = name.contains(".") ? name.substring(name.lastIndexOf('.') + 1).toLowerCase() : "";
		String type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(ext);
		if (type == null) {
			type = "*/*";
		}
		Intent intent = new Intent(Intent.ACTION_VIEW);
		// Always adds the new-task flag so the returned intent can also be started from a
		// non-activity context.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.setDataAndType(Uri.fromFile(file), type);
		return intent;
	}

	/**
	 * 用浏览器打开网址
	 */
	public static void gotowebsit(Context context, String url) {
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
		if (!(context instanceof Activity)) {
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		context.startActivity(intent);
	}

	/**
	 * 停止消息服务
	 */
	public static void stopMessageService(Context context) {
		// Unbinds this process first, because a service that is still bound keeps running even
		// after stopService.
		MsgServiceControl.getInstance(context.getApplicationContext()).unBindMyService();
		Intent intent = new Intent(MsgServiceControl.Msg_Service_Action_Name);
		// Setting the package makes the action resolve only to this app's own service.
		intent.setPackage(context.getPackageName());
		context.stopService(intent);
	}

	public static boolean isServiceRunning(Context context, String className) {
		ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		// Looks at up to 100 running services and matches against the full class name.
		List<ActivityManager.RunningServiceInfo> list = am.getRunningServices(100);
		if (list != null) {
			for (ActivityManager.RunningServiceInfo info : list) {
				if (info.service != null && className.equals(info.service.getClassName())) {
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * 本应用是否在前台
	 */
	public static boolean isRunningForeground(Context context) {
		ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		List<ActivityManager.RunningAppProcessInfo> list = am.getRunningAppProcesses();
		if (list != null) {
			for (ActivityManager.RunningAppProcessInfo info : list) {
				// Only this process's entry counts. Foreground means importance exactly
				// IMPORTANCE_FOREGROUND, and not finding the entry gives false.
				if (info.pid == android.os.Process.myPid()) {
					return info.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
				}
			}
		}
		return false;
	}
}
