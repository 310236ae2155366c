/*
 * Plays a remote video inside a fixed-size box after first caching it in a local folder. The
 * intent supplies the video and preview image URLs. Tapping the box downloads the file on a
 * background thread, which reports progress, success or failure as numbered messages to a
 * main-thread Handler. Once the file is in place, taps toggle pause and resume, keeping the
 * position in currentPos. Before each download the cache folder is trimmed by deleting the oldest
 * files once it exceeds 100 MB. A Timer refreshes an elapsed/total time label once a second, and
 * onDestroy stops playback, the timer and any download.
 */
package com.solrano.sqlt;

import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valberen.recorder.FullScreenVideoView;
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
 *      类描述：视频播放
 */
public class PlayVedioAct extends BaseActivity
{
	/** 单元素设置*/
	private View forum_vedio_total_layout,forum_vedio_layout,forum_vedio_close_btn;
	private FullScreenVideoView forum_vedio_view;
	private Button forum_vedio_control_btn;
	private ImageView forum_vedio_preview_img;
	private ProgressBar forum_vedio_loading_progress;
	private TextView forum_vedio_record_time_tag;
	
	/** 视屏播放参数*/
	private final int vedioW = 480,vedioH = 640;
	/**
	 * Read from the launching intent; an empty video URL closes the activity.
	 */
	private String vedioUrl,preImgUrl;
	/**
	 * Written by the download thread and read on the main thread, hence volatile. isDowloadFinish
	 * is true once the cached file is known to exist, and is cleared when the player reports an
	 * error.
	 */
	private volatile boolean isDowloadingVedio = false,isDowloadFinish = false;
	/**
	 * Local path of the cached video, set when a download is requested; the error listener and the
	 * download thread both read it.
	 */
	private String filePath = "";
	/**
	 * Playback position in milliseconds, saved by pause() and restored by play(false).
	 */
	private int currentPos = 0;
	
	/**
	 * Set in onDestroy; the download loop stops, and the thread discards the partial file without
	 * posting a result.
	 */
	private boolean isStopDowndload = false;
	private Thread loadThread = null;
	
	/**
	 * Ticks once a second to refresh the time label; it is replaced on each prepare and cancelled
	 * in onDestroy.
	 */
	private Timer timer = null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		backkeyExit = false;
		setContentView(R.layout.phone_ace_post_vedio_act_layout);

		// The order matters because initData needs the URLs from initIntent and the views from
		// initView.
		initIntent();
		initView();
		initData();
		initEvent();
	}

	private void initIntent() {
		Intent intent = this.getIntent();
		vedioUrl = intent.getStringExtra("vedioUrl");
		preImgUrl = intent.getStringExtra("preImgUrl");
		// finish() only schedules closing, so the remaining init steps in onCreate still run.
		if(TextUtils.isEmpty(vedioUrl)){
			finish();
		}
	}

	@Override
	protected void initView() {
		super.initView();
		
		forum_vedio_total_layout = this.findViewById(R.id.forum_vedio_total_layout);
		forum_vedio_layout = this.findViewById(R.id.forum_vedio_layout);
		forum_vedio_view = (FullScreenVideoView) this.findViewById(R.id.forum_vedio_view);
		forum_vedio_control_btn = (Button) this.findViewById(R.id.forum_vedio_control_btn);
		forum_vedio_preview_img = (ImageView) this.findViewById(R.id.forum_vedio_preview_img);
		forum_vedio_loading_progress = (ProgressBar) this.findViewById(R.id.forum_vedio_loading_progress);
		forum_vedio_close_btn = this.findViewById(R.id.forum_vedio_close_btn);
		forum_vedio_record_time_tag = (TextView) this.findViewById(R.id.forum_vedio_record_time_tag);
	}

	@Override
	protected void initEvent() {
		super.initEvent();
		
		// One listener closes the activity from both the close button and the outer layout; the
		// inner video box gets its own listener in checkVedio.
		View.OnClickListener onclick = new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		};
		forum_vedio_close_btn.setOnClickListener(onclick);
		forum_vedio_total_layout.setOnClickListener(onclick);
	}

	@Override
	protected void initData() {
		super.initData();
		
		// Any failure while setting up the player is logged rather than thrown out of onCreate.
		try {
			checkVedio();
		} catch (Throwable v) {
			SystemUtil.customerLog(v);
		}
	}
	
	private void checkVedio() {
		if(forum_vedio_layout != null && forum_vedio_view != null){
			if(forum_vedio_preview_img != null){
				if(!TextUtils.isEmpty(preImgUrl)){
					ImageLoader.getInstance().displayImage(preImgUrl, forum_vedio_preview_img);
				}
			}
			
			int vw, vh;
			DisplayMetrics metric = new DisplayMetrics();
			act.getWindowManager().getDefaultDisplay().getMetrics(metric);
			int measureWidth = metric.widthPixels;
			// The box takes the screen width at a 3:4 ratio when 480 exceeds a quarter of the
			// screen width; otherwise it stays 480x640. For a 1080 px screen, 1080/4 = 270 is
			// below 480, so the box is 1080x1440. For a 2000 px screen, 500 is not below 480, so
			// it stays 480x640.
			if (measureWidth > 0 && vedioW > ((int) (measureWidth / 4.0f))) {
				vw = measureWidth;
				vh = (int) (measureWidth * 1.3333334f);
			} else {
				vw = vedioW;
				vh = vedioH;
			}
			final int width = vw, height = vh;
			
			RelativeLayout.LayoutParams layoutParamsRoot = (RelativeLayout.LayoutParams) forum_vedio_layout
					.getLayoutParams();
			layoutParamsRoot.width = width;
			layoutParamsRoot.height = height;
			forum_vedio_layout.setLayoutParams(layoutParamsRoot);

			// Runs after play(true) sets the path. It loops the video, starts it, starts the
			// per-second time label and hides the preview image 500 ms later via message 1.
			forum_vedio_view.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
				@Override
				public void onPrepared(MediaPlayer mp) {
					mp.setLooping(true);
					int playWidth = width,playHeight = height;
					if (width < 0) {
						playWidth = mp.getVideoWidth();
					}
					if (height < 0) {
						playHeight = mp.getVideoHeight();
					}
					forum_vedio_view.setVideoWidth(playWidth);
					forum_vedio_view.setVideoHeight(playHeight);
					forum_vedio_view.start();
					
					startShowRecordTime();
					refreshHandler.sendEmptyMessageDelayed(1, 500);
				}
			});

			forum_vedio_view.setOnErrorListener(new MediaPlayer.OnErrorListener() {
						@Override
						public boolean onError(MediaPlayer mp, int what, int extra) {
							try {
								isDowloadFinish = false;
								isShowPlayOrLoadBtn(true);
								// With extra 0 the cached file is deleted and isDowloadFinish is
								// cleared, so the next tap downloads it again. Any other extra
								// hands the file to an external viewer and closes this screen.
								if (context != null && extra == 0) {
									Msg.show(context, "视频资源无效，请重新下载播放！");
									if (!TextUtils.isEmpty(filePath)) {
										File f = new File(filePath);
										if (f.exists()) {
											f.delete();
										}
									}
								}else if (context != null && extra != 0) {
									Msg.show(context, "解码失败，请选择第三方播放器播放！");
									Intent intent = new Intent();
									intent.setAction(android.content.Intent.ACTION_VIEW);
									Uri content_url = Uri.parse("file://"+filePath);
									intent.setData(content_url);
									context.startActivity(intent);
									finish();
								}
							} catch (Exception e) {
								SystemUtil.customerLog(e);
							}
							// Returning true marks the error as handled, so the video view shows
							// no default error dialog.
							return true;
						}
					});
			
			// Before the file is ready, a tap starts a download, or is ignored while one runs;
			// after that, it toggles pause and resume.
			forum_vedio_layout.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							if(isDowloadFinish){
								if(forum_vedio_view.isPlaying()){
									pause();
								}else{
									play(false);
								}
							}else{
								downdloadVedioAndPlay();
							}
						}
					});
		}
	}
	
	/**
	 * With isFirstTime, the file path goes to the view, which prepares it and starts from
	 * onPrepared; otherwise playback resumes from currentPos. If the file is missing on a first
	 * call, the resume branch runs instead. Nothing happens while isDowloadFinish is false.
	 */
	private void play(boolean isFirstTime){
		try {
			if(forum_vedio_view != null && isDowloadFinish){
				if(isFirstTime && new File(filePath).exists()){
					isShowPlayOrLoadBtn(false);
					forum_vedio_view.setVideoPath(filePath);
				}else{
					if(!forum_vedio_view.isPlaying()){
						isShowPlayOrLoadBtn(false);
						forum_vedio_view.seekTo(currentPos);
						forum_vedio_view.start();
					}
				}
			}
		} catch (Exception e) {
			SystemUtil.customerLog(e);
		}
	}
	
	/**
	 * Saves the position before pausing so play(false) can seek back to it, and shows the play
	 * button again.
	 */
	private void pause(){
		try {
			if(forum_vedio_view != null && forum_vedio_view.isPlaying()){
				isShowPlayOrLoadBtn(true);
				
				currentPos = forum_vedio_view.getCurrentPosition();
				forum_vedio_view.pause();
			}
		} catch (Exception e) {
			SystemUtil.customerLog(e);
		}
	}
	
	private void downdloadVedioAndPlay(){
		// The flag is set before the download thread starts, so a second tap during a download
		// starts no new one.
		if(context == null || isDowloadingVedio){
			return;
		}
		
		String url = vedioUrl;
		if(TextUtils.isEmpty(url)){
			return;
		}
		
		// With no network, message 4 reports it on the main thread and nothing is downloaded.
		if(!SystemUtil.isNetworkAvilable(context)){
			Message msg = downdloadVedioHandler.obtainMessage();
			msg.what = 4;
			downdloadVedioHandler.sendMessage(msg);
			return;
		}

		String fileRoot = SystemUtil.getSolranoBasePath(context);
		String fileName = DownLoadFile.getFileNameByHttpUrl(url);
		File fileDir = new File(fileRoot+"/solrano/sqlt/myvedio/fromwlan");
		if(!fileDir.exists()){
			fileDir.mkdirs();
		}
		// The file name is derived from the URL, so the same URL maps to the same cached file.
		filePath = fileDir.getAbsolutePath()+File.separator+fileName;

		File tempFile = new File(filePath);
		// The thread writes to a .tmp file and renames it only on success, so an existing final
		// file is taken as complete and played without downloading.
		if (tempFile.exists()) {
			isDowloadFinish = true;
			play(true);
		}else{
			// Message 0 shows the progress bar and hides the play button before the thread starts.
			Message mgg = downdloadVedioHandler.obtainMessage();
			mgg.what = 0;
			downdloadVedioHandler.sendMessage(mgg);
			isDowloadingVedio = true;
			loadThread  = new Thread(new Runnable() {
				@Override
				public void run() {
					// Trims the cache on the download thread, before the new file is written.
					checkIsNeedTodeleteVideo();

					HttpURLConnection conn = null;
					FileOutputStream os = null;
					BufferedInputStream is = null;
					File file = null;
					boolean isError = false;
					String errMsg = "下载失败,请重试！";
					try {
						URL url_net = new URL(url);
						conn = (HttpURLConnection) url_net.openConnection();
						conn.setRequestMethod("GET");
						conn.setConnectTimeout(10000);
						conn.setReadTimeout(30000);
						// Any status other than 200 leaves file null, so the finally block reports
						// failure with the default message.
						if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
							InputStream input = conn.getInputStream();
							int fileLength = conn.getContentLength();
							file = new File(filePath + ".tmp");
							os = new FileOutputStream(file);
							is = new BufferedInputStream(input);
							byte[] bf = new byte[1024];
							int len = 0;
							// Progress is posted only once 10 KB or more has been read since the
							// last post. With full 1024-byte reads, posts report 10240, then
							// 20480; after 25 KB the last 5 KB sits in cacheRead and only enters
							// the length check below.
							int cacheRead = 0,totalRead = 0;
							while ((len = is.read(bf)) != -1 && !isStopDowndload) {
								os.write(bf, 0, len);
								cacheRead += len;
								if(cacheRead >= 10*1024){
									totalRead += cacheRead;
									cacheRead = 0;
									Message msg = downdloadVedioHandler.obtainMessage();
									msg.what = 1;
									msg.arg1 = totalRead;
									msg.arg2 = fileLength;
									downdloadVedioHandler.sendMessage(msg);
								}
							}
							// When the server sends a length, any mismatch with the bytes read,
							// for example from a loop stopped early, marks the download as failed.
							if (fileLength > 0 && totalRead + cacheRead != fileLength) {
								isError = true;
							}
						}
					} catch (FileNotFoundException e) {
						isError = true;
						errMsg = "下载地址无效,请重试！";
					} catch (MalformedURLException e) {
						isError = true;
					} catch (SocketTimeoutException e) {
						isError = true;
						errMsg = "网络连接超时,请重试！";
					} catch (IOException e) {
						isError = true;
						errMsg="网络连接异常,请重试！";
						// A full storage device is recognised by ENOSPC in the exception text and
						// gets its own message.
						if(!TextUtils.isEmpty(e.toString()) && e.toString().contains("ENOSPC")){
							errMsg = "SD卡空间不足，请清理你的存储空间！";
						}
					} catch (Exception e) {
						isError = true;
					} finally {
						// Success needs a non-empty temp file, no error and no stop request; the
						// stream is closed before the rename so all bytes are on disk. Otherwise
						// the temp file is deleted, and message 3 is posted only if the activity
						// did not stop the download.
						if (!isStopDowndload && file != null && file.exists() && file.length() > 0 && !isError) {
							try {
								os.close();
							} catch (Exception e) {
								e.printStackTrace();
							}
							file.renameTo(new File(filePath));
							Message msg = downdloadVedioHandler.obtainMessage();
							msg.what = 2;
							msg.obj = filePath;
							downdloadVedioHandler.sendMessage(msg);
						} else {
							if(!isStopDowndload){
								Message msg = downdloadVedioHandler.obtainMessage();
								msg.what = 3;
								msg.obj = errMsg;
								downdloadVedioHandler.sendMessage(msg);
							}
							if(file != null && file.exists()){
								try {
									file.delete();
								} catch (Exception e) {}
							}
						}
						// The streams and the connection are closed on every path, after the
						// result has been posted.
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

						if (conn != null) {
							try {
								conn.disconnect();
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
						// Cleared only once the file is in place, so a tap now finds it.
						isDowloadingVedio = false;
					}
				}
			});
			loadThread.start();
		}
	}
	
	/**
	 * Once the folder holds more than 100 MB, deletes files oldest first until 10 MB or less
	 * remain. With 50, 40 and 30 MB files from oldest to newest (120 MB), it deletes 50 (70 left),
	 * then 40 (30 left), then 30 (0 left). Sizes are read before deleting, so a failed delete
	 * still counts toward the total.
	 */
	private void checkIsNeedTodeleteVideo(){
		try {
			String fileRoot = SystemUtil.getSolranoBasePath(context);
			File fileDir = new File(fileRoot+"/solrano/sqlt/myvedio/fromwlan");
			if(fileDir.exists()){
				File[] fs = fileDir.listFiles();
				if(fs != null && fs.length > 0){
					List<File> list = new ArrayList<File>(); 
					long totalSize = 0;
					for(File f : fs){
						totalSize += f.length();
						list.add(f);
					}
					if(totalSize > 100*1024*1024){
						long deleteSize = 0;
						Collections.sort(list, new FileCreateComparator()); // 排序
						while(list.size() > 0){
							File f = list.remove(0);
							long fileSize = f.length();
							try {
								f.delete();
							} catch (Throwable e) {
							}
							deleteSize += fileSize;
							if(totalSize - deleteSize <= 10*1024*1024){
								break;
							}
						}
					}
				}
			}
		} catch (Exception e) {
			SystemUtil.customerLog(e);
		}
	}
	
	/**
	 * The button is visible whenever playback is stopped or a download can be started, and hidden
	 * while loading or playing.
	 */
	private void isShowPlayOrLoadBtn(boolean isShow){
		if(forum_vedio_control_btn != null){
			if(isShow){
				forum_vedio_control_btn.setVisibility(View.VISIBLE);
			}else{
				forum_vedio_control_btn.setVisibility(View.GONE);
			}
		}
	}
	
	private void isShowLoading(boolean isShow){
		if(forum_vedio_loading_progress != null){
			if(isShow){
				forum_vedio_loading_progress.setVisibility(View.VISIBLE);
			}else{
				forum_vedio_loading_progress.setVisibility(View.GONE);
			}
		}
	}
	/**
	 * The stop flag is set first, so the download thread abandons its file and posts nothing; then
	 * playback and the timer are stopped.
	 */
	@Override
	protected void onDestroy() {
		try {
			isStopDowndload = true;
			if(forum_vedio_view != null){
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
		super.onDestroy();
	}

	/**
	 * Handles download events on the main thread: 0 start, 1 progress, 2 success, 3 failure with
	 * obj as the text, 4 no network.
	 */
	private Handler downdloadVedioHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 0:
				isShowLoading(true);
				isShowPlayOrLoadBtn(false);
				break;
			case 1: {
				int progress = 0;
				int totallength = msg.arg2;
				int downloadlength = msg.arg1;
				if(msg.arg1 > 0){
					// Percent of the reported length; for example, 20480 of 102400 bytes gives 20.
					progress = (int) ((float)downloadlength/(float)totallength *100);
				}
				forum_vedio_loading_progress.setProgress(progress);
				break;
			}
			case 2:
				isShowLoading(false);
				isShowPlayOrLoadBtn(true);
				// The flag must be set before play(true), which does nothing while it is false.
				isDowloadFinish = true;
				play(true);
				break;
			case 3: {
				isShowLoading(false);
				isShowPlayOrLoadBtn(true);
				String obj = msg.obj == null ? "下载失败，请重试！" : msg.obj.toString();
				Msg.show(context, obj);
				forum_vedio_loading_progress.setProgress(0);
				break;
			}
			case 4: {
				isShowLoading(false);
				isShowPlayOrLoadBtn(true);
				Msg.show(context, "当前网络没有连接，请检查！");
				break;
			}
			default:
				break;
			}
		}
	};
	
	/**
	 * Message 1 hides the preview image once the video is showing; message 2 refreshes the time
	 * label on each timer tick.
	 */
	private Handler refreshHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			try {
				if(msg.what == 1){
					if(forum_vedio_preview_img != null){
						forum_vedio_preview_img.setVisibility(View.GONE);
					}
				}else if(msg.what == 2){
					forum_vedio_record_time_tag.setText(getPlayTimeStr());
				}
			} catch (Throwable v) {
				SystemUtil.customerLog(v);
			}
		}
	};
	
	/**
	 * Cancels any earlier timer so a repeated prepare leaves only one ticking. The TimerTask runs
	 * on the timer's own thread, so it only posts message 2 and leaves the view update to the main
	 * thread.
	 */
	private void startShowRecordTime(){
		try {
			if(timer != null){
				try {
					timer.cancel();
					timer = null;
				} catch (Throwable v) {
					SystemUtil.customerLog(v);
				}
			}
			timer = new Timer();
			timer.schedule(new TimerTask() {
				@Override
				public void run() {
					refreshHandler.sendEmptyMessage(2);
				}
			}, 0, 1000);
		} catch (Throwable v) {
			SystemUtil.customerLog(v);
		}
	}
	
	/**
	 * Resets the label to 00:00 only when a timer was running.
	 */
	private void stopShowTimeRecord(){
		try {
			if(timer != null){
				timer.cancel();
				timer = null;
				if(forum_vedio_record_time_tag != null){
					forum_vedio_record_time_tag.setText("00:00");
				}
			}
		} catch (Throwable v) {
			SystemUtil.customerLog(v);
		}
	}
	
	private String getPlayTimeStr(){
		String timeStr = "";
		try {
			if(forum_vedio_view == null){
				return timeStr;
			}
			
			// Formatting milliseconds as a UTC date turns them into minutes and seconds: 75000 ms
			// gives 01:15. Hours are not shown, so 3675000 ms also gives 01:15.
			SimpleDateFormat formatter = new SimpleDateFormat ("mm:ss");  
			formatter.setTimeZone(TimeZone.getTimeZone("UTC"));
			String allTimeStr = "";
			// The total is appended only when the duration is known (greater than 0), giving text
			// such as 00:12/01:15.
			int allTime = forum_vedio_view.getDuration();
			if(allTime>0){
				allTimeStr = "/"+formatter.format(new Date(allTime));
			}
			int playTime = forum_vedio_view.getCurrentPosition();
			String playTimeStr = "00:00";
			if(playTime > 0){
				playTimeStr = formatter.format(new Date(playTime));
			}
			timeStr = playTimeStr+allTimeStr;
		} catch (Throwable v) {
			SystemUtil.customerLog(v);
		}
		return timeStr;
	}
	
	/**
	 * Orders files by last-modified time, oldest first, which is the order in which the cache trim
	 * deletes them.
	 */
	class FileCreateComparator implements Comparator<File>{
		@Override
		public int compare(File file1, File file2) {
			long time1 = file1.lastModified();
			long time2 = file2.lastModified();
			return time1 < time2 ? -1 : (time1 == time2 ? 0 : 1);
		}
	}
}
