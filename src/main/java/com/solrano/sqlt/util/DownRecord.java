/*
 * Fetches a voice recording into a local cache on a background thread, then passes the cached file
 * to RecordHelper for playback on the thread that started the download. One shared instance holds
 * the views, the playback type and the latest Handler. Each down call builds a new Handler and
 * starts a DownThread. The thread reports back with MSG_DOWN_FINSH, SHOW_PROSSE or MSG_DOWN_FIAL.
 * Type 1 plays with the play button, stop button and progress bar passed to the six-argument down;
 * any other type plays into recordPlayView.
 */
package com.solrano.sqlt.util;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.format.Formatter;
import android.view.View;
import android.widget.ImageView;

import com.solrano.sendtopic.util.RecordHelper;
import com.solrano.sendtopic.view.CircleProgressBar;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.apache.http.util.ByteArrayBuffer;

public class DownRecord {

	/**
	 * Message codes for the handler; a finish message carries the cached file path in obj.
	 */
	public final static int MSG_DOWN_FINSH = 1;// 下载成功
	public final static int SHOW_PROSSE = 2;// 显示进度对话框
	public final static int MSG_DOWN_FIAL = 3;// 下载失败

	private static DownRecord downrecord;
	public Context context;
	public long startTime;// 记录开始时间
	/**
	 * 语音存储
	 */
	public ImageView recordPlayView;
	public View process;// 预下载播放时的进度视图

	private View playButton;
	private View stopButton;
	private CircleProgressBar processeView;
	private int recordlen;
	/**
	 * 类型 0默认，1预下载播放
	 */
	public int type;

	private DownRecord(Context context) {
		this.context = context;
	}

	/**
	 * Only the first call constructs, so the context from that call is kept for later ones.
	 */
	public static DownRecord creatDownRecord(Context context) {
		if (downrecord == null) {
			downrecord = new DownRecord(context);
		}
		return downrecord;
	}

	/**
	 * 设置语音播放控件
	 * 
	 * @param img
	 * @return
	 */
	public DownRecord setImagView(ImageView img) {

		recordPlayView = img;
		return this;
	}

	/**
	 * 设置语音预下载播放状态
	 * 
	 * @param process
	 * @return
	 */
	public DownRecord setProcessView(View process) {
		this.process = process;
		return this;
	}

	/**
	 * 开始下载
	 * 
	 * @param path
	 */
	public void down(String path) {
		inithanlder();
		t = new DownThread(path);
		t.start();
		// Plain downloads always play into recordPlayView, because type is reset to 0 here.
		type = 0;
	}

	/**
	 * 开始下载
	 * 
	 * @param path
	 */
	public void down(String path, int type, View paly, View stop,
			CircleProgressBar processeView, int recordlen) {
		inithanlder();
		
		// The play button is hidden while loading; with the stop button, progress bar and length,
		// it is kept for type 1 playback.
		if (paly != null) {
			paly.setVisibility(View.GONE);
		}
		this.type = type;
		playButton = paly;
		stopButton = stop;
		this.processeView = processeView;
		this.recordlen = recordlen;
		
		t = new DownThread(path);
		t.start();
	}

	private void inithanlder() {
		// A no-argument Handler binds to the calling thread's Looper, so down must be called on a
		// thread that has one, normally the UI thread.
		handler = new Handler() {

			@Override
			public void handleMessage(android.os.Message msg) {
				super.handleMessage(msg);
				switch (msg.what) {
				case MSG_DOWN_FINSH:// 下载到文件，隐藏进度框，并且播放录音文件

					String filepath = msg.obj.toString();
					if (process != null) {
						process.setVisibility(View.GONE);// 隐藏语音下载状态
					}
					
					// Type 1 uses the button and progress-bar form of startPlay; any other value
					// plays into recordPlayView.
					if(type == 1)
					{
						RecordHelper.creatRecordHeper(context).startPlay(
								filepath, playButton, stopButton,
								processeView, recordlen);
					}else{
						RecordHelper.creatRecordHeper(context).startPlay(
							filepath, recordPlayView);
					}
					break;
				case SHOW_PROSSE://显示进度条
					if(process!=null){
						process.setVisibility(View.VISIBLE);// 设置语音下载状态
					}
					break;
				case MSG_DOWN_FIAL:
					Msg.show(context, "语音加载失败，请重试");
					break;

				default:
					break;
				}

			}
		};
	}

	/**
	 * Replaced on every down call; a running thread reads this field when it sends, so its
	 * messages go to the newest handler.
	 */
	Handler handler;

	DownThread t;

	/**
	 * 任务
	 * 
	 */
	class DownThread extends Thread {
		private String path;

		public DownThread(String url) {
			path = url;
		}

		public void run() {
			super.run();
			startTime = System.currentTimeMillis();
			String fileRoot = SystemUtil.getSolranoBasePath(context);
			String fileName = DownLoadFile.getFileNameByHttpUrl(path);

			String filePath = fileRoot + "/solrano/sqlt/.cache/" + fileName;

			File file = new File(filePath);
			boolean bo = file.exists();

			// A cached non-empty file is reused without network access; an empty or missing file
			// triggers a download.
			if (bo && file.length() > 0) {
				// 推送下载完成
				Message msg = Message.obtain();
				msg.what = MSG_DOWN_FINSH;
				msg.obj = filePath;
				handler.sendMessage(msg);

			} else {
				Message msg2 = Message.obtain();
				msg2.what = SHOW_PROSSE;
				handler.sendMessage(msg2);
			
				FileOutputStream fout = null;
				try {

					URL url = new URL(path);
					HttpURLConnection conn = (HttpURLConnection) url
							.openConnection();
					// Connecting and each read wait at most 10 seconds; a timeout goes to the
					// failure message.
					conn.setConnectTimeout(10000);
					conn.setReadTimeout(10000);
					InputStream is = conn.getInputStream();
					BufferedInputStream bis = new BufferedInputStream(is);
					System.out.println("长度"
							+ Formatter.formatFileSize(context,
									conn.getContentLength()));
					// The whole body is held in memory, read one byte at a time, and the buffer
					// grows from 1024 bytes as needed.
					ByteArrayBuffer baf = new ByteArrayBuffer(1024);
					int current = 0;
					while ((current = bis.read()) != -1) {
						baf.append((byte) current);
					}
					// When the server reports a length, a short body is treated as failure; a
					// length of -1 (unknown) skips the check.
					if (conn.getContentLength() > 0 && baf.length() != conn.getContentLength()) {
						throw new IOException("truncated");
					}

					// The file is written only after a complete read, so a failed download never
					// leaves a partial file that would later count as cached.
					file.getParentFile().mkdirs();
					fout = new FileOutputStream(file);
					fout.write(baf.toByteArray());
					fout.close();

					System.out.println("下载完成耗时"
							+ (System.currentTimeMillis() - startTime) + "ms");

					// 推送下载完成
					Message msg = Message.obtain();
					msg.what = MSG_DOWN_FINSH;
					msg.obj = filePath;
					handler.sendMessage(msg);
				} catch (Exception e) {
					e.printStackTrace();
					// 推送下载失败
					Message msg = Message.obtain();
					msg.what = MSG_DOWN_FIAL;
					handler.sendMessage(msg);

				} finally {
					// Closes the stream again if the write threw before its own close.
					try {
						if (fout != null) {
							fout.close();
						}
						System.out.println("success");
					} catch (IOException e) {
						System.out.println("fail");
						e.printStackTrace();
					}
				}
			}
		}
	}
}
