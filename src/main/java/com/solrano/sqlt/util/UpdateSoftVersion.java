/*
 * Checks a server for a newer app version, offers it in a dialog, then downloads and opens the
 * APK. check() sends sid, version, scode, force and cd through SoftUpdateTask. When newversion is
 * higher it calls showDialogBox, whose OK button calls downdLoad to enqueue the file with
 * DownloadManager and save the download id under DL_ID. The receiver must be attached with
 * registBrocast and later detached with cancelBrocast; it reads that saved id on each completion
 * broadcast and hands the finished file to updateSoft. Automatic checks run silently and at most
 * once per 12 hours after a dialog was shown, while manual checks show a loading dialog and every
 * result.
 */
package com.solrano.sqlt.util;

import android.app.Activity;
import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.MimeTypeMap;

import com.solrano.common.share.ShareUtil;
import com.solrano.lexunbbs.jsonbean.SoftUpdateJsonBean;
import com.solrano.lexunspecalwindow.dialog.DialogUtil;
import com.solrano.sqlt.DialogBox;
import com.solrano.sqlt.R;
import com.solrano.sqlt.task.SoftUpdateTask;

import java.io.File;
import java.net.URLDecoder;

/**
 * 检测版本 更新软件
 */
public class UpdateSoftVersion {

	private Activity act;
	/**
	 * 是否为自动更新
	 */
	private boolean auto = false;

	/**
	 * 下载相关
	 */
	private DownloadManager downdloadManager;

	/**
	 * Sent unchanged as the first request parameter of SoftUpdateTask.
	 */
	private int sid = 856;
	private String scode = "";

	/**
	 * Read from the application context once in the constructor and sent to the server; check()
	 * compares against a fresh read instead.
	 */
	private int version; // 当前的版本
	/**
	 * 1 for manual checks and 0 for automatic ones, set in the constructor and sent with the
	 * request.
	 */
	private int force;
	private DownloadCompleteReceiver receiver;
	/**
	 * Channel id turned into a string by appending an empty string; stays empty if the
	 * constructor's try block throws before reaching it.
	 */
	private String cd = "";

	/**
	 * The receiver is created here but not registered. A failure anywhere in the try block leaves
	 * the later fields at their defaults, such as an empty scode, rather than aborting
	 * construction.
	 */
	public UpdateSoftVersion(Activity act, boolean auto) {
		this.act = act;
		downdloadManager = (DownloadManager) (act.getSystemService(Context.DOWNLOAD_SERVICE));
		receiver = new DownloadCompleteReceiver();
		this.auto = auto;
		try {
			SystemUtil.getSid(act.getApplicationContext());
			version = SystemUtil.getVersionCode(act.getApplicationContext());
			cd = SystemUtil.getChannelid(act.getApplicationContext())
					+ ""; // 渠道标示
			scode = ShareUtil.getSolranoShareKey(act.getApplicationContext());
			// Turns a null key into an empty string so the request never carries null.
			if (TextUtils.isEmpty(scode)) {
				scode = "";
			}

			if (!auto) {
				force = 1;
			} else {
				force = 0;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Listens for every DownloadManager completion broadcast, not only this app's download; the
	 * receiver then looks up the saved id instead. Exceptions are only logged.
	 */
	public void registBrocast() {
		if (act != null && receiver != null) {
			try {
				act.registerReceiver(
						receiver,
						new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE));
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Meant to pair with registBrocast; unregistering a receiver that was never registered throws,
	 * which is caught and logged here.
	 */
	public void cancelBrocast() {
		if (act != null && receiver != null) {
			try {
				act.unregisterReceiver(receiver);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * check当前的版本
	 */
	public void check() {
		/**
		 * 如果是自动更新 判断当前是否可以
		 */
		if (auto) {
			long recordTime = SystemConfig.getLong(act,
					"LAST_UPDATE_NOTE_TIME", -1);// 单位是毫秒
			long nowTime = System.currentTimeMillis();

			// The default -1 means no dialog was ever recorded, so the check goes ahead. Example:
			// with a record at hour 0, a check at hour 7 gives limit hour 12 > now and returns,
			// while one at hour 13 proceeds.
			if (recordTime > 0) {
				// 1000 × 60 × 60 × 12 = 43,200,000 ms.
				long recordMaxTime12Hour = 1000L * 60L * 60L * 12L;// 相差12小时
																	// 单位是毫秒
				long limittime = recordTime + recordMaxTime12Hour;
				if (limittime > nowTime) {
					return;//小与12小时 不能使用自动实现 提示更新
				}
			}
		}

		// Read again from the activity for the comparison, separately from the version field that
		// goes to the server.
		final int curvs = SystemUtil.getVersionCode(act);
		// Only manual checks show the loading dialog, so only they hide it in the callback.
		if (!auto) {
			Activity ac = act;
			DialogUtil.showmiddleLoadingDialog(ac,
					ac.getString(R.string.tips_sending_request));
		}

		SoftUpdateTask sut = new SoftUpdateTask(act);
		sut.setParams(sid, version, scode, force, cd);
		sut.setListener(new SoftUpdateTask.OnCheckSoftUpdateOverListener() {
			@Override
			public void onOver(final SoftUpdateJsonBean info) {
				try {
					if (!auto) {
						DialogUtil.hideLoadingDialog();
					}
					if (info != null) {
						// An empty msg counts as no usable answer even when info came back.
						if (TextUtils.isEmpty(info.msg)) {
							if (!auto) {
								Msg.show(act, "暂时无法更新");
							}
						} else {
							int newvs = info.newversion;
							// Only a strictly higher newversion counts; an equal version falls
							// through to the up-to-date tip.
							if (curvs < newvs) {
								// 如果可更新提示一次 ：间隔12个小时
								showDialogBox(info);
								// The timestamp is written only here, after a dialog in automatic
								// mode, so manual checks neither read nor reset the 12-hour wait.
								if (auto) {
									SystemConfig
											.putLong(
													act,
													"LAST_UPDATE_NOTE_TIME",
													System.currentTimeMillis());
								}
							} else {
								if (!auto) {
									Msg.show(act,
											act.getString(R.string.tip_tent));
								}
							}
						}
					} else {
						if (!auto) {
							Msg.show(act, "暂时无法更新");
						}
					}
				} catch (Exception e) {
					// Errors while handling the result, for example from building the dialog, are
					// reported as a failed update in manual mode only.
					e.printStackTrace();
					if (!auto) {
						Msg.show(act, "暂时无法更新");
					}
				}
			}
		});

		sut.exec();
	}

	/**
	 * Builds the update dialog with info.msg as its text; OK downloads info.downurl and cancel
	 * only dismisses.
	 */
	public void showDialogBox(final SoftUpdateJsonBean info) {
		final DialogBox dialogbox = new DialogBox(act);
		dialogbox.setCancelText(act
				.getString(R.string.tips_btn_text_upadte_after));
		dialogbox.setOkText(act.getString(R.string.tips_btn_text_upadte_now));
		dialogbox.setTitle(act.getString(R.string.version_update));
		dialogbox.setMessage(info.msg);
		dialogbox.setListener(new DialogBox.OnDialogBoxButtonClick() {

			@Override
			public void onOk() {
				try {
					// Without network the dialog stays open so the user can retry; otherwise it
					// closes only after downdLoad has been started.
					if (!SystemUtil.isNetworkAvilable(act)) {
						Msg.show(act, act.getString(R.string.tips_network_error));
					} else {
						downdLoad(info.downurl);
						dialogbox.dialogMiss();
					}
				} catch (Exception e) {
					e.printStackTrace();
					Msg.show(act, "暂时无法更新");
				}
			}

			@Override
			public void onCancel() {
				try {
					dialogbox.dialogMiss();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});

	}

	/**
	 * 判断SDCARD是否已插入
	 */
	public boolean isExistSdCard() {
		// True only when external storage is mounted read-write; a read-only mount returns false.
		return Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED);

	}

	private String fileName = "solranoInstall.apk";
	/**
	 * Set by downdLoad and read by queryDownloadStatus. It stays null on a fresh instance, so a
	 * completion seen by an instance that did not start the download installs nothing.
	 */
	private String filePath = null;
	private final String fileDir = "/download/";

	/***
	 * 下载最新的版本
	 * 
	 * @param path
	 */
	public void downdLoad(String path) {
		// A null URL or a missing download service does nothing.
		if (path == null || downdloadManager == null) {
			return;
		}

		if (!isExistSdCard()) {
			Msg.show(act, act.getString(R.string.tips_sdcard_error));
		} else {
			try {
				Uri resource = Uri.parse(path);
				DownloadManager.Request request = new DownloadManager.Request(
						resource);
				// Mobile or Wi-Fi are allowed, but not while roaming.
				request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_MOBILE
						| DownloadManager.Request.NETWORK_WIFI);
				request.setAllowedOverRoaming(false);
				// 设置文件类型
				MimeTypeMap mimeTypeMap = MimeTypeMap.getSingleton();
				String mimeString = mimeTypeMap
						.getMimeTypeFromExtension(MimeTypeMap
								.getFileExtensionFromUrl(path));
				request.setMimeType(mimeString);
				// 在通知栏中显示
				request.setShowRunningNotification(true);
				request.setVisibleInDownloadsUi(true);
				// sdcard的目录下的download文件夹

				String fileRoot = SystemUtil.getSolranoBasePath(act);
				// Replaces the default name with the decoded last URL segment on every download.
				fileName = getFileNameByHttpUrl(path);

				filePath = fileRoot + "/download/" + fileName;

				File newFile = new File(filePath);

				// Clears any file already at filePath and makes sure fileRoot/download exists
				// before the request is queued.
				if (newFile != null && newFile.exists()) {
					newFile.delete();
				}
				File file = new File(fileRoot + "/download/");
				if (!file.exists()) {
					file.mkdirs();
				}
				// DownloadManager writes the file under the public external "/download/" directory
				// using the same file name.
				request.setDestinationInExternalPublicDir("/download/", fileName);
				request.setTitle(act.getString(R.string.solrano_sql_app_name));
				// The returned id is what queryDownloadStatus later filters on; storing it under
				// DL_ID lets the receiver find this download.
				long id = downdloadManager.enqueue(request);
				// 保存下载ID
				SystemConfig.putLong(act, DL_ID, id);

			} catch (Exception e) {
				// If building or enqueuing the request throws, the URL is handed to any activity
				// that can view it, such as a browser. Only if that also fails does the user see
				// the failure message.
				try {
					Intent intent = new Intent(Intent.ACTION_VIEW,
							Uri.parse(path));
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					act.startActivity(intent);

				} catch (Exception e2) {

					e2.printStackTrace();

					Msg.show(act, act.getString(R.string.tips_soft_update_failed));
				}
			}

		}

	}

	private String getFileNameByHttpUrl(String path) {
		String tmps = path;

		try {
			if (tmps.contains("/")) {
				tmps = tmps.substring(tmps.lastIndexOf("/") + 1);
			}
		} catch (Exception e) {
		}
		return UrlDecode(tmps);

	}

	/**
	 * Returns an empty string for null or empty input. Otherwise it decodes percent escapes, and
	 * '+' as a space, with the platform default charset.
	 */
	public String UrlDecode(String url) {
		String u = "";
		if (TextUtils.isEmpty(url)) {
			u = "";
		} else {
			u = URLDecoder.decode(url);
		}
		return u;
	}

	/**
	 * 新建一个广播接收者
	 * 
	 */
	class DownloadCompleteReceiver extends BroadcastReceiver {
		/**
		 * Logs the id carried by the intent (0 when absent) but does not use it; the status check
		 * always uses the id saved under DL_ID.
		 */
		@Override
		public void onReceive(Context context, Intent intent) {
			// intent中会有下载文件的id值 可以检查下载是否已完成
			Log.v("DOWNLOAD",
					"DownloadCompleteReceiver:"
							+ intent.getLongExtra(
									DownloadManager.EXTRA_DOWNLOAD_ID, 0));
			// 检查是否成功
			queryDownloadStatus();
		}
	}

	/**
	 * Key under which downdLoad stores, and queryDownloadStatus reads, the download id; reading
	 * before any download gives 0.
	 */
	private String DL_ID = "updatedownloadid"; // 下载ID ，查询下载状态

	/**
	 * 查询下载状态
	 */
	private void queryDownloadStatus() {
		// 查询下载进作的状态
		if (downdloadManager != null) {
			DownloadManager.Query query = new DownloadManager.Query();
			query.setFilterById(SystemConfig.getLong(act, DL_ID, 0));
			Cursor c = downdloadManager.query(query);
			// An empty cursor, for example after the download was removed, does nothing.
			if (c.moveToFirst()) {
				int status = c.getInt(c.getColumnIndex(DownloadManager.COLUMN_STATUS));
				switch (status) {
				// PAUSED and PENDING fall through to RUNNING, so a paused download logs all three
				// lines and nothing else happens.
				case DownloadManager.STATUS_PAUSED:
					Log.v("down", "STATUS_PAUSED");
				case DownloadManager.STATUS_PENDING:
					Log.v("down", "STATUS_PENDING");
				case DownloadManager.STATUS_RUNNING: {
					Log.v("down", "STATUS_RUNNING");
					break;
				}
				case DownloadManager.STATUS_SUCCESSFUL: {
					// 下载完成安装APK  
					Log.v("down", "下载完成");
					// Installs only when this instance recorded filePath in downdLoad.
					if (filePath != null) {
						updateSoft(filePath);
					}
					break;
				}
				case DownloadManager.STATUS_FAILED: {
					// 下载失败
					Log.v("down", "STATUS_FAILED");
					// A failed download is removed from DownloadManager by its saved id.
					downdloadManager.remove(SystemConfig.getLong(act, DL_ID, 0));
					break;
				}
				}
			}
		}
	}

	/**
	 * 更新最新的版本
	 * 
	 */
	public void updateSoft(String lpath) {
		// Opens the file with ACTION_VIEW and the type from getMIMEType; for an .apk that is the
		// package-archive type, which the system hands to its installer. NEW_TASK lets the start
		// work from the receiver's callback.
		Intent intent = new Intent();
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.setAction(android.content.Intent.ACTION_VIEW);
		File file = new File(lpath);
		String type = getMIMEType(file);
		intent.setDataAndType(Uri.fromFile(file), type);
		act.startActivity(intent);

	}

	private String getMIMEType(File f) {
		String type = "";
		String fName = f.getName();
		/* 取得扩展名 */
		String end = fName.substring(fName.lastIndexOf(".") + 1,
				fName.length()).toLowerCase();

		/* 依扩展名的类型决定MimeType */
		if (end.equals("m4a") || end.equals("mp3") || end.equals("mid")
				|| end.equals("xmf") || end.equals("ogg") || end.equals("wav")) {
			type = "audio";
		} else if (end.equals("3gp") || end.equals("mp4")) {
			type = "video";
		} else if (end.equals("jpg") || end.equals("gif") || end.equals("png")
				|| end.equals("jpeg") || end.equals("bmp")) {
			type = "image";
		} else if (end.equals("apk")) {
			type = "application/vnd.android.package-archive";
		} else {
			type = "*";
		}

		/* 如果无法直接打开，就跳出软件列表给用户选择 */
		if (!end.equals("apk")) {
			type += "/*";
		}
		return type;
	}
}
