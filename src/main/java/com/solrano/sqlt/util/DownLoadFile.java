/*
 * Downloads a file from a URL through the system DownloadManager and then handles the finished
 * file. When the completion broadcast arrives, an APK is opened with the package installer and any
 * other file is reported through Msg. One shared instance holds the manager, the completion
 * receiver and the last target path. create must run first with an Activity, and downdLoad
 * registers the receiver after it queues the request. The queued id is saved through SystemConfig
 * so queryDownloadStatus can find it later. Before queuing, Fileisexit decides whether an existing
 * local copy is opened, offered for re-download, or absent.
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
import android.widget.ImageView;

import com.solrano.sendtopic.util.RecordHelper;
import com.solrano.sqlt.DialogBox;
import com.solrano.sqlt.R;

import java.io.File;
import java.net.URLDecoder;

public class DownLoadFile {
	private static DownLoadFile downloadfile;
	/**
	 * Static and overwritten by every create call; all dialogs, strings, installs and messages go
	 * through this Activity.
	 */
	private static Activity act;
	private Context context;

	private DownloadManager downdloadManager;
	private DownloadCompleteReceiver receiver;

	/**
	 * Replaced in downdLoad by the name taken from the download URL.
	 */
	private String fileName = "solranoInstall.apk";
	private String filePath = null;
	private String fileDir = "/download/";
	/**
	 * Key under which the enqueue id is saved in SystemConfig, so queryDownloadStatus can read it
	 * back after the broadcast.
	 */
	private String DL_ID = "updatedownloadid";
	/**
	 * 语音存储
	 */
	public RecordHelper recordHelper;
	public ImageView recordPlayView;
	
	private DownLoadFile(Context _context) {
		this.context = _context;
		// The cast requires an Activity; any other Context throws ClassCastException here.
		act = (Activity) context;
		downdloadManager = (DownloadManager) act
				.getSystemService(Context.DOWNLOAD_SERVICE);

		receiver = new DownloadCompleteReceiver();
	}

	/**
	 * 初始化数据
	 * 
	 * @param _context
	 * @return
	 */
	public static DownLoadFile create(Context _context) {
		// Only the first call constructs, so the context field keeps the first caller, while act
		// below is refreshed on every call.
		if (downloadfile == null) {
			downloadfile = new DownLoadFile(_context);
		}
		act = (Activity) _context;
		return downloadfile;
	}

	/**
	 * 设置语音播放控件和语音播放执行类
	 * 
	 * @param recordHelper
	 * @param recordPlayView
	 * @return
	 */
	public DownLoadFile setrecordHelper(RecordHelper recordHelper,
			ImageView recordPlayView) {
		this.recordPlayView = recordPlayView;
		this.recordHelper = recordHelper;
		return this;
	}

	/**
	 * 注册广播
	 */
	public void registBrocast() {
		if (act != null && receiver != null) {
			try {
				act.registerReceiver(
						receiver,
						new IntentFilter(
								DownloadManager.ACTION_DOWNLOAD_COMPLETE));
				isregister = true;
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * 取消广播
	 */
	public void cancelBrocast() {
		// Unregistering a receiver that is not registered throws IllegalArgumentException; the
		// catch absorbs it, so this can be called without a matching registBrocast.
		if (act != null && receiver != null) {
			try {
				act.unregisterReceiver(receiver);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Set to the wall-clock time when a request is about to be queued.
	 */
	public long loadStartTime = 0;
	private boolean isregister = false;

	public boolean isExistSdCard() {
		return android.os.Environment.getExternalStorageState().equals(
				android.os.Environment.MEDIA_MOUNTED);
	}

	public void downdLoad(String downloadurl, String title) {
		// A null URL or a missing DownloadManager ends the call silently; an empty title becomes a
		// default label.
		if (downloadurl == null || downdloadManager == null)
			return;
		if (TextUtils.isEmpty(title))
			title = "未知应用";

		if (!isExistSdCard()) {
			Msg.show(act, act.getString(R.string.tips_sdcard_error));
		} else {
			String fileRoot = SystemUtil.getSolranoBasePath(act);
			fileName = getFileNameByHttpUrl(downloadurl);

			filePath = fileRoot + fileDir + fileName;
			File newFile = new File(filePath);
			// Kept so the re-download dialog in Fileisexit can call this method again with the
			// same arguments.
			pendingUrl = downloadurl;
			pendingTitle = title;
			// Fileisexit returns true only when no file exists yet; an existing APK opens the
			// installer and nothing is queued.
			if (Fileisexit(newFile)) {
				loadStartTime = System.currentTimeMillis();
				try {
					Uri uri = Uri.parse(downloadurl);
					DownloadManager.Request request = new DownloadManager.Request(
							uri);
					request.setAllowedNetworkTypes(
							DownloadManager.Request.NETWORK_MOBILE
									| DownloadManager.Request.NETWORK_WIFI);
					request.setAllowedOverRoaming(false);

					MimeTypeMap mimeTypeMap = MimeTypeMap.getSingleton();
					// The extension is read from the URL, for example "apk", and mapped to a MIME
					// type; an unknown extension yields null.
					String mimeString = mimeTypeMap
							.getMimeTypeFromExtension(MimeTypeMap
									.getFileExtensionFromUrl(downloadurl));
					request.setMimeType(mimeString);
					fileDir = "/download/";

					request.setShowRunningNotification(true);
					request.setVisibleInDownloadsUi(true);
					File file = new File(fileRoot + fileDir);
					if (!file.exists())
						file.mkdirs();
					request.setDestinationInExternalPublicDir(fileDir, fileName);
					request.setTitle(title);

					// The returned id identifies this download in later queries and is persisted
					// for the completion receiver.
					long id = downdloadManager.enqueue(request);
					SystemConfig.putLong(act, DL_ID, id);
				} catch (Exception e) {
					// If building or queuing the request throws, the URL is handed to any app that
					// can view it; NEW_TASK lets the stored context start it.
					try {
						Intent intent = new Intent(Intent.ACTION_VIEW,
								Uri.parse(downloadurl));
						intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						context.startActivity(intent);
					} catch (Exception ex) {
						ex.printStackTrace();
						Msg.show(act,
								act.getString(R.string.tips_soft_update_failed));
					}
				}
				// Runs after both the queued path and the fallback path, so a later completion
				// broadcast is received.
				registBrocast();
			}
		}
	}

	/**
	 * 获取下载后文件名称
	 * 
	 * @param tmps
	 * @return
	 */
	public static String getFileNameByHttpUrl(String tmps) {
		try {
			if (tmps.contains("/")) {
				tmps = tmps.substring(tmps.lastIndexOf("/") + 1);
			}
		} catch (Exception e) {
		}
		String name = UrlDecode(tmps);
		if (name.contains("/")) {
			name = name.substring(name.lastIndexOf("/") + 1);
		}
		return name;
	}

	/**
	 * url解码函数
	 * 
	 * @param url
	 * @return 解码后的结果
	 */
	public static String UrlDecode(String url) {
		// Null and empty input both return "" before decoding.
		if (TextUtils.isEmpty(url))
			return "";
		return URLDecoder.decode(url);
	}

	class DownloadCompleteReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			// The broadcast's own id is only logged; the status lookup uses the id saved in
			// SystemConfig.
			Log.v("DOWNLOAD",
					"DownloadCompleteReceiver:"
							+ intent.getLongExtra(
									DownloadManager.EXTRA_DOWNLOAD_ID, 0));
			queryDownloadStatus();
		}

	}

	private void queryDownloadStatus() {
		if (downdloadManager == null)
			return;
		DownloadManager.Query query = new DownloadManager.Query();
		// If no id was ever saved, 0 is used as the filter.
		query.setFilterById(SystemConfig.getLong(act, DL_ID, 0));
		Cursor c = downdloadManager.query(query);
		if (c.moveToFirst()) {
			int status = c.getInt(c
					.getColumnIndex(DownloadManager.COLUMN_STATUS));
			switch (status) {
			case DownloadManager.STATUS_PAUSED:
				Log.v("down", "STATUS_PAUSED");
			case DownloadManager.STATUS_PENDING:
				Log.v("down", "STATUS_PENDING");
			case DownloadManager.STATUS_RUNNING:
				Log.v("down", "STATUS_RUNNING");
				break;
			// Installs the path computed by the latest downdLoad call, not a path read from the
			// cursor.
			case DownloadManager.STATUS_SUCCESSFUL:
				Log.v("down", "下载完成");
				if (filePath != null)
					installSoft(filePath);

				break;
			case DownloadManager.STATUS_FAILED:
				Log.v("down", "STATUS_FAILED");
				// A failed download is removed from the manager by its saved id.
				downdloadManager.remove(SystemConfig.getLong(act, DL_ID, 0));
				break;
			}
		}
	}

	public void installSoft(String filePath)
	{
		try {
			// Only when SystemUtil.isApk accepts the path is the installer launched; any exception
			// is swallowed.
			if (SystemUtil.isApk(filePath)) {
				Intent intent = new Intent(Intent.ACTION_VIEW);
				intent.setDataAndType(
						Uri.fromFile(new File(filePath)),
						"application/vnd.android.package-archive");
				act.startActivity(intent);
			} else {
				Msg.show(act, "下载完成" + filePath);
			}
		} catch (Exception e) {
		}
	}
	
	private String getMIMEType(File f) {
		String type = "";
		String fName = f.getName();
		/* 取得扩展名 */
		String end = fName.substring(fName.lastIndexOf(".") + 1, fName.length())
				.toLowerCase();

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
		if (!end.equals("apk")) {
			type += "/*";
		}
		return type;
	}

	/**
	 * 查找文件是否存在
	 * 
	 * @param newFile
	 */
	public boolean isload = false;
	
	/**
	 * Returns true only when newFile is null or missing. An existing APK starts the installer and
	 * returns false. Any other existing file builds a yes/no dialog and returns false, and a later
	 * choice acts through the listener.
	 */
	public boolean Fileisexit(File newFile) {

		if (newFile != null && newFile.exists()) {
			System.out.println("文件存在");
			if(SystemUtil.isApk(newFile.getName()))
			{
				Intent intent2 = new Intent(Intent.ACTION_VIEW);
		        intent2.setDataAndType(Uri.fromFile(newFile),
		                  "application/vnd.android.package-archive");
		        act.startActivity(intent2);
		        return false;
			}
			
			isload = false;
			final File target = newFile;
			dialog = new DialogBox(act);
			dialog.setTitle("文件已存在 是否重新下载");
			dialog.setCancelText("否");
			dialog.setOkText("是");
			dialog.setListener(new DialogBox.OnDialogBoxButtonClick() {

				@Override
				public void onOk() {
					dialog.dialogMiss();
					isload = true;
					target.delete();
					// Deletes the old file, so the repeated downdLoad call sees no file and queues
					// the download.
					downdLoad(pendingUrl, pendingTitle);
				}

				public void onCancel() {
					dialog.dialogMiss();
					isload = false;
				}
			});

		} else {
			isload = true;
		}
		System.out.println("isload   " + isload);
		return isload;
	}

	public DialogBox dialog;
	private String pendingUrl;
	private String pendingTitle;

}
