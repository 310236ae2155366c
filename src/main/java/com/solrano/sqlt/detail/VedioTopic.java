/*
 * Shows a topic's attached video inside the detail view, downloading it to a local cache folder
 * before playing it. After the base steps, checkVedio picks the video entry, sizes the container
 * and installs the prepared, error and tap listeners. A tap starts a worker thread that streams
 * the file to a temporary file and reports back through downdloadVedioHandler with message codes
 * 0–4. Success renames the file and calls play(true), whose prepare callback starts looping
 * playback and a one-second timer that refreshes the time label. The flags isDowloadingVedio and
 * isDowloadFinish, filePath and currentPos are shared by these steps, and ondestroy stops the
 * download loop, playback and the timer.
 */
package com.solrano.sqlt.detail;

import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.LinearLayout;

import com.solrano.lexunbbs.bean.TopicFileBean;
import com.solrano.sqlt.util.DownLoadFile;
import com.solrano.sqlt.util.Msg;
import com.solrano.sqlt.util.SystemUtil;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.TimeZone;

/**
 * 视频主帖样式
 */
public class VedioTopic extends BaseDetail {

	public VedioTopic(Context context) {
		super(context);
	}

	@Override
	public void run() {
		super.run();
		super.contentBottom();
		// Runs after the base class's run and contentBottom calls.
		checkVedio();
	}

	/**
	 * Video entry chosen by checkVedio; the download URL, preview image and size all come from it.
	 */
	private TopicFileBean vedioBean = null;
	/**
	 * Set before the worker thread starts and cleared by it, so taps during a download are
	 * ignored; volatile because it is written off the main thread.
	 */
	private volatile boolean isDowloadingVedio = false;
	/**
	 * True once a complete file is known to be at filePath; it decides whether a tap toggles
	 * playback or starts a download, and an error resets it.
	 */
	private volatile boolean isDowloadFinish = false;
	/**
	 * Absolute path of the cached video, set by downdloadVedioAndPlay; the error listener uses it
	 * to delete the file or hand it to another app.
	 */
	private String filePath = "";
	/**
	 * Position in milliseconds saved by pause and restored by play(false).
	 */
	private int currentPos = 0;
	/**
	 * Set only by ondestroy; it ends the download loop early, and the worker then discards the
	 * partial file without showing a failure message.
	 */
	private boolean isStopDowndload = false;

	/**
	 * 检查视频并展示视频
	 */
	private void checkVedio() {
		if (exlist != null && exlist.size() > 0) {
			for (TopicFileBean file : exlist) {
				// A non-zero duration marks an entry as video; if several match, the last one in
				// the list wins.
				if (file.duration > 0) {
					vedioBean = file;
				}
			}
		} else {
			if (forum_vedio_layout != null) {
				forum_vedio_layout.setVisibility(View.GONE);
			}
			return;
		}
		if (vedioBean == null || TextUtils.isEmpty(vedioBean.actpath)) {
			if (forum_vedio_layout != null) {
				forum_vedio_layout.setVisibility(View.GONE);
			}
			return;
		}
		if (forum_vedio_layout == null || forum_vedio_view == null)
			return;
		// 显示缩略图
		if (forum_vedio_preview_img != null && !TextUtils.isEmpty(vedioBean.prevpath)) {
			ImageLoader.getInstance().displayImage(vedioBean.prevpath, forum_vedio_preview_img);
		}
		// 获取屏幕宽度，按照两侧各10dp的边距算出宽度
		DisplayMetrics dm = new DisplayMetrics();
		act.getWindowManager().getDefaultDisplay().getMetrics(dm);
		int screenWidth = dm.widthPixels;
		int boardWidth = SystemUtil.dip2px(context, 10);
		// Default is a square as wide as the screen minus a 10dp margin on each side, used when
		// the entry has no size.
		int width = screenWidth - boardWidth * 2;
		int height = screenWidth - boardWidth * 2;
		// 不能太占据公告的宽度比例
		if (act != null && vedioBean.width > 0 && vedioBean.height > 0) {
			// 根据视频的原始尺寸播放视频 必须设置一个布局宽高比
			if (screenWidth > 0 && vedioBean.width > screenWidth / 4) {
				// Example: a 1080px screen at density 3 gives margins of 30px, so width is 1020; a
				// 640x360 video exceeds 1080/4 = 270, so height is 360/640*1020 = 573.
				width = screenWidth - boardWidth * 2;
				height = (int) (vedioBean.height / (float) vedioBean.width * width);
			} else {
				// Videos no wider than a quarter of the screen keep their own pixel size, e.g.
				// 200x150 stays 200x150.
				width = vedioBean.width;
				height = vedioBean.height;
			}
		}
		LinearLayout.LayoutParams layoutParamsRoot = (LinearLayout.LayoutParams) forum_vedio_layout.getLayoutParams();
		layoutParamsRoot.width = width;
		layoutParamsRoot.height = height;
		forum_vedio_layout.setLayoutParams(layoutParamsRoot);
		// 设置视频准备好之后播放器的监听事件
		final int finalWidth = width;
		final int finalHeight = height;
		forum_vedio_view.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
			@Override
			public void onPrepared(MediaPlayer mp) {
				// The sizes are captured as final locals because the anonymous listener cannot
				// read the changing method variables; negative values fall back to the decoder's
				// own size.
				int width = finalWidth;
				int height = finalHeight;
				// Playback loops, so no completion handling is needed for the timer or the
				// controls.
				mp.setLooping(true);
				if (width < 0) {
					width = mp.getVideoWidth();
				}
				if (height < 0) {
					height = mp.getVideoHeight();
				}
				forum_vedio_view.setVideoWidth(width);
				forum_vedio_view.setVideoHeight(height);
				forum_vedio_view.start();
				startShowRecordTime();
				// The preview image is hidden half a second after playback starts, through
				// refreshHandler message 1.
				refreshHandler.sendEmptyMessageDelayed(1, 500);
			}
		});
		// 加载播放视频出错的监听
		forum_vedio_view.setOnErrorListener(new MediaPlayer.OnErrorListener() {
			@Override
			public boolean onError(MediaPlayer mp, int what, int extra) {
				try {
					// 视频播放发生了错误，重置下载状态
					isDowloadFinish = false;
					isShowPlayOrLoadBtn(true);
					/**
					 * extra为0时提示用户视频资源无效需重新下载，并且删除SD卡里面的该视频文件
					 */
					if (context != null && extra == 0) {
						// extra equal to 0 is treated as a broken file: the cached copy is deleted
						// so the next tap fetches it again.
						Msg.show(context, "视频资源无效，请重新下载播放！");
						if (!TextUtils.isEmpty(filePath)) {
							File f = new File(filePath);
							if (f.exists()) {
								f.delete();
							}
						}
					} else if (context != null && extra != 0) {
						// 视频无法解析，需要调起第三方播放
						Msg.show(context, "解码失败，请选择第三方播放器播放！");
						// 调用第三方播放器播放视频
						Intent intent = new Intent();
						// Any other error hands the local file to whatever app handles ACTION_VIEW
						// for a file URI.
						intent.setAction(Intent.ACTION_VIEW);
						Uri content_url = Uri.parse("file://" + filePath);
						intent.setData(content_url);
						// 打开第三方apk
						context.startActivity(intent);
						if (forum_vedio_preview_img != null) {
							forum_vedio_preview_img.setVisibility(View.GONE);
						}
					}
				} catch (Exception e) {
					SystemUtil.customerLog(e);
				}
				// Returning true marks the error as handled, so MediaPlayer does not go on to call
				// a completion listener.
				return true;
			}
		});
		// 视频播放的暂停和点击事件处理
		forum_vedio_layout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Once downloaded, a tap toggles pause and resume; before that it starts or reuses
				// a download.
				if (isDowloadFinish) {
					if (forum_vedio_view.isPlaying()) {
						pause();
					} else {
						play(false);
					}
				} else {
					downdloadVedioAndPlay();
				}
			}
		});
	}

	/**
	 * 播放视频
	 */
	private void play(boolean isFirstTime) {
		// With isFirstTime the path is set on the view and playback begins in onPrepared;
		// otherwise playback resumes at the saved currentPos. Nothing happens until
		// isDowloadFinish is true.
		try {
			if (forum_vedio_view == null)
				return;
			if (isDowloadFinish) {
				if (isFirstTime && new File(filePath).exists()) {
					isShowPlayOrLoadBtn(false);
					forum_vedio_view.setVideoPath(filePath);
				} else if (!forum_vedio_view.isPlaying()) {
					isShowPlayOrLoadBtn(false);
					forum_vedio_view.seekTo(currentPos);
					forum_vedio_view.start();
				}
			}
		} catch (Exception e) {
			SystemUtil.customerLog(e);
		}
	}

	/**
	 * 暂停视频
	 */
	private void pause() {
		try {
			if (forum_vedio_view == null)
				return;
			if (forum_vedio_view.isPlaying()) {
				isShowPlayOrLoadBtn(true);
				// The position is saved before pausing so play(false) can seek back to it.
				currentPos = forum_vedio_view.getCurrentPosition();
				forum_vedio_view.pause();
			}
		} catch (Exception e) {
			SystemUtil.customerLog(e);
		}
	}

	private Thread loadThread = null;

	/**
	 * 下载播放视频
	 */
	private void downdloadVedioAndPlay() {
		// Does nothing when a download is already running or the URL is empty, so repeated taps
		// never start a second thread.
		if (context == null)
			return;
		if (isDowloadingVedio)
			return;
		final String url = vedioBean.actpath;
		if (TextUtils.isEmpty(url))
			return;
		// 提示网络不可以用直接返回
		if (!SystemUtil.isNetworkAvilable(context)) {
			// Code 4 reports that there is no network; the handler shows the message on its own
			// thread.
			Message msg = downdloadVedioHandler.obtainMessage();
			msg.what = 4;
			downdloadVedioHandler.sendMessage(msg);
			return;
		}
		String fileRoot = SystemUtil.getSolranoBasePath(context);
		final String fileName = DownLoadFile.getFileNameByHttpUrl(url);
		File fileDir = new File(fileRoot + "/solrano/sqlt/myvedio/fromwlan");
		if (!fileDir.exists()) {
			fileDir.mkdirs();
		}
		// The file name comes from the URL, so the same URL always maps to the same cached file.
		filePath = fileDir.getAbsolutePath() + File.separator + fileName;
		final File tempFile = new File(filePath);
		// A file already at this path is treated as complete, because downloads are written to a
		// temporary file that is moved here only once complete.
		if (tempFile.exists()) {
			isDowloadFinish = true;
			play(true);
			return;
		}
		Message msg = downdloadVedioHandler.obtainMessage();
		// Code 0 shows the loading bar and hides the play button before the worker starts.
		msg.what = 0;
		downdloadVedioHandler.sendMessage(msg);
		isDowloadingVedio = true;
		loadThread = new Thread(new Runnable() {
			@Override
			public void run() {
				// Cache trimming runs on the worker thread before the new download, keeping file
				// deletion off the UI thread.
				checkIsNeedTodeleteVideo();
				// 下载视频流的核心代码
				InputStream input = null;
				FileOutputStream os = null;
				boolean isError = false;
				String errMsg = "下载失败,请重试！";
				HttpURLConnection connection = null;
				BufferedInputStream is = null;
				File tt = null;
				try {
					URL _url = new URL(url);
					// Progress is reported about every 10KB: reads of up to 1024 bytes add to
					// cacheLen until it reaches 10240, and that amount then moves into readTotal.
					int freshThreshold = 10 * 1024;
					int readTotal = 0;
					int cacheLen = 0;
					connection = (HttpURLConnection) _url.openConnection();
					connection.setRequestMethod("GET");
					connection.setConnectTimeout(10000);
					connection.setReadTimeout(30000);
					// Any response other than 200 leaves tt null, so the finally block reports a
					// failure with the default message.
					if (connection.getResponseCode() == 200) {
						input = connection.getInputStream();
						int contentLength = connection.getContentLength();
						byte[] buffer = new byte[1024];
						int len;
						tt = new File(filePath + ".tmp");
						os = new FileOutputStream(tt);
						is = new BufferedInputStream(input);
						int totalLength = contentLength;
						// The loop also checks isStopDowndload between reads, so ondestroy ends
						// the transfer after the current read.
						while ((len = is.read(buffer)) != -1 && !isStopDowndload) {
							os.write(buffer, 0, len);
							cacheLen += len;
							if (cacheLen >= freshThreshold) {
								readTotal += cacheLen;
								cacheLen = 0;
								// 通知下载进度
								Message msg = downdloadVedioHandler.obtainMessage();
								msg.what = 1;
								msg.arg1 = readTotal;
								msg.arg2 = totalLength;
								downdloadVedioHandler.sendMessage(msg);
							}
						}
						// readTotal + cacheLen counts every byte written; a mismatch with a
						// declared Content-Length marks a truncated download.
						if (contentLength > 0 && readTotal + cacheLen != contentLength) {
							isError = true;
						}
					}
				} catch (FileNotFoundException fe) {
					isError = true;
					errMsg = "下载地址无效,请重试！";
				} catch (MalformedURLException fe) {
					isError = true;
				} catch (SocketTimeoutException fe) {
					isError = true;
					errMsg = "网络连接超时,请重试！";
				} catch (IOException e) {
					isError = true;
					errMsg = "网络连接异常,请重试！";
					// 处理磁盘空间不足的异常--提示用户清理空间
					if (!TextUtils.isEmpty(e.toString()) && e.toString().contains("ENOSPC")) {
						// Running out of disk space shows up as an IOException whose text contains
						// ENOSPC, which gets its own message.
						errMsg = "SD卡空间不足，请清理你的存储空间！";
					}
				} catch (Exception e) {
					isError = true;
				} finally {
					// Success needs all of these: no stop request, no error and a non-empty
					// temporary file; anything else deletes the partial file and closes the
					// streams.
					if (isStopDowndload || tt == null || !tt.exists() || tt.length() <= 0 || isError) {
						if (!isStopDowndload) {
							// 下载失败
							Message msg = downdloadVedioHandler.obtainMessage();
							msg.what = 3;
							msg.obj = errMsg;
							downdloadVedioHandler.sendMessage(msg);
						}
						if (tt != null && tt.exists()) {
							try {
								tt.delete();
							} catch (Exception e) {
							}
						}
						if (is != null) {
							try {
								is.close();
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
						if (os != null) {
							try {
								os.close();
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
						if (connection != null) {
							try {
								connection.disconnect();
							} catch (Exception e2) {
								e2.printStackTrace();
							}
						}
					} else {
						if (os != null) {
							try {
								os.close();
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
						// The rename happens only after the stream is closed, so a file at
						// filePath is always complete.
						tt.renameTo(new File(filePath));
						// 下载成功，播放视频
						Message msg = downdloadVedioHandler.obtainMessage();
						// Code 2 carries the path; the handler marks the download finished and
						// calls play(true).
						msg.what = 2;
						msg.obj = filePath;
						downdloadVedioHandler.sendMessage(msg);
					}
					// Cleared only once the file is in place, so a tap now finds it.
					isDowloadingVedio = false;
				}
			}
		});
		loadThread.start();
	}

	/**
	 * 缓存视频总大小超过100MB时，删除较早的视频来回收空间
	 */
	private void checkIsNeedTodeleteVideo() {
		// Example: with four 30MB files (120MB, above 100MB) the oldest are deleted until at most
		// 10MB is left; after three deletions 30MB remains, so the fourth goes too.
		try {
			String fileRoot = SystemUtil.getSolranoBasePath(context);
			File fileDir = new File(fileRoot + "/solrano/sqlt/myvedio/fromwlan");
			if (!fileDir.exists()) {
				return;
			}
			File[] fs = fileDir.listFiles();
			if (fs == null || fs.length <= 0) {
				return;
			}
			List<File> list = new ArrayList<File>();
			long totalSize = 0;
			for (File f : fs) {
				totalSize += f.length();
				list.add(f);
			}
			// 超过100MB则开始删除文件，优先删除时间较早的文件，删到剩余不超过10MB为止
			long deleteSize = 0;
			long minLeftLen = 10 * 1024 * 1024;
			long thresholdLen = 100 * 1024 * 1024;
			if (totalSize > thresholdLen) {
				Collections.sort(list, new FileCreateComparator());
				// Sizes are read before each delete, so deleteSize counts what was removed and the
				// loop stops once at most 10MB remains.
				while (list.size() > 0 && totalSize - deleteSize > minLeftLen) {
					File f = list.remove(0);
					try {
						deleteSize += f.length();
						f.delete();
					} catch (Throwable e) {
					}
				}
			}
		} catch (Exception e) {
			SystemUtil.customerLog(e);
		}
	}

	// 按文件最后修改时间由早到晚排序
	class FileCreateComparator implements Comparator<File> {
		@Override
		public int compare(File lhs, File rhs) {
			// Sorts files by last-modified time, oldest first, so the trimming loop removes the
			// oldest entries.
			long lhsTime = lhs.lastModified();
			long rhsTime = rhs.lastModified();
			return lhsTime < rhsTime ? -1 : (lhsTime == rhsTime ? 0 : 1);
		}
	}

	/**
	 * 设置播放或者暂停按钮图标的显示隐藏
	 */
	private void isShowPlayOrLoadBtn(boolean isShow) {
		if (forum_vedio_control_btn != null) {
			if (isShow) {
				forum_vedio_control_btn.setVisibility(View.VISIBLE);
			} else {
				forum_vedio_control_btn.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * A Handler built with no Looper binds to the thread that creates this object, so the view
	 * updates for codes 0–4 run on that thread and not on the worker.
	 */
	private Handler downdloadVedioHandler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 0:
				// 显示正在载入的loading
				isShowLoading(true);
				isShowPlayOrLoadBtn(false);
				break;
			case 1:
				int currentPosition = msg.arg1;
				int totalProcess = msg.arg2;
				int laod_process = 0;
				if (msg.arg1 > 0) {
					// Example: readTotal 51200 of 102400 bytes gives (51200/102400)*100 = 50
					// percent.
					laod_process = (int) ((float) currentPosition / totalProcess * 100);
				}
				forum_vedio_loading_progress.setProgress(laod_process);
				break;
			case 2:
				// 下载成功，播放视频
				isShowLoading(false);
				isShowPlayOrLoadBtn(true);
				isDowloadFinish = true;
				play(true);
				break;
			case 3:
				// 下载失败
				isShowLoading(false);
				isShowPlayOrLoadBtn(true);
				String errMsg = "下载失败，请重试！";
				if (msg.obj != null) {
					errMsg = msg.obj.toString();
				}
				Msg.show(context, errMsg);
				// The progress bar is reset so the next attempt starts from zero.
				forum_vedio_loading_progress.setProgress(0);
				break;
			case 4:
				// 无网络连接提示当前无法在线播放提示
				isShowLoading(false);
				isShowPlayOrLoadBtn(true);
				Msg.show(context, "当前网络没有连接，请检查！");
				break;
			}
		};
	};

	/**
	 * 设置进度条的显示隐藏
	 */
	private void isShowLoading(boolean isShow) {
		if (forum_vedio_loading_progress != null) {
			if (isShow) {
				forum_vedio_loading_progress.setVisibility(View.VISIBLE);
			} else {
				forum_vedio_loading_progress.setVisibility(View.GONE);
			}
		}
	}

	public void ondestroy() {
		try {
			// Setting the stop flag first makes a running download exit its loop and delete its
			// temporary file without showing an error.
			isStopDowndload = true;
			if (forum_vedio_view != null) {
				try {
					forum_vedio_view.stopPlayback();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			stopShowTimeRecord();
		} catch (Throwable e) {
			SystemUtil.customerLog(e);
		}
	}

	private Timer timer = null;
	private Handler refreshHandler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			try {
				// Message 1 hides the preview image after playback starts; message 2 comes every
				// second from the timer.
				if (msg.what == 1) {
					// 隐藏缩略图
					if (forum_vedio_preview_img != null) {
						forum_vedio_preview_img.setVisibility(View.GONE);
					}
				} else if (msg.what == 2) {
					// 刷新记时器显示
					forum_vedio_record_time_tag.setText(getPlayTimeStr());
				}
			} catch (Throwable e) {
				SystemUtil.customerLog(e);
			}
		};
	};

	/**
	 * 开始更新记时器
	 */
	private void startShowRecordTime() {
		try {
			// Any earlier timer is cancelled so only one ticks, since onPrepared can run again for
			// the same view.
			if (timer != null) {
				try {
					timer.cancel();
					timer = null;
				} catch (Throwable e) {
					SystemUtil.customerLog(e);
				}
			}
			timer = new Timer();
			timer.schedule(new TimerTask() {
				@Override
				public void run() {
					// TimerTask runs on the timer's own thread, so it only posts to
					// refreshHandler, which updates the label.
					refreshHandler.sendEmptyMessage(2);
				}
			}, 0, 1000);
		} catch (Throwable e) {
			SystemUtil.customerLog(e);
		}
	}

	/**
	 * 停止记时器并且初始化记时
	 */
	private void stopShowTimeRecord() {
		try {
			if (timer != null) {
				timer.cancel();
				timer = null;
				if (forum_vedio_record_time_tag != null) {
					forum_vedio_record_time_tag.setText("00:00");
				}
			}
		} catch (Throwable e) {
			SystemUtil.customerLog(e);
		}
	}

	/**
	 * 获取当前播放的时间串
	 */
	private String getPlayTimeStr() {
		try {
			if (forum_vedio_view == null)
				return "";
			DateFormat formatter = new SimpleDateFormat("mm:ss");
			// With UTC as the zone, a millisecond count formats as elapsed minutes and seconds,
			// e.g. 75000 ms gives "01:15".
			formatter.setTimeZone(TimeZone.getTimeZone("UTC"));
			String durationForm = "";
			int duration = forum_vedio_view.getDuration();
			if (duration <= 0)
				durationForm = "";
			else {
				// Example: a 200000 ms duration gives "/03:20", so the label reads "01:15/03:20";
				// an unknown duration of 0 or less leaves only the position.
				durationForm = "/" + formatter.format(new Date(duration));
			}
			String playTimeStr = "";
			int nowPlayTime = forum_vedio_view.getCurrentPosition();
			if (nowPlayTime > 0) {
				playTimeStr = formatter.format(new Date(nowPlayTime));
			} else {
				playTimeStr = "00:00";
			}
			playTimeStr += durationForm;
			return playTimeStr;
		} catch (Throwable e) {
			SystemUtil.customerLog(e);
		}
		return "";
	}
}
