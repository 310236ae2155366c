/*
 * Records microphone audio into a per-app directory through a single shared instance. startRecord
 * creates a fresh MediaRecorder and a file named after the start timestamp, and stopRecord stops
 * and releases it. The size, path and duration getters read the fields those two methods leave
 * behind. reset stops the recording, clears the begin time and filename, and pre-creates an idle
 * recorder so iscanrecord reports true.
 */
package com.solrano.message.record;

import android.content.Context;
import android.media.MediaRecorder;
import android.util.Log;

import com.solrano.message.constants.Constants;
import com.solrano.message.util.SystemUtil;

import java.io.File;

/**
 * 说明：录音类
 */
public class SolranoMessageRecorder {
	MediaRecorder mRecorder;
	String filename = null;
	private long lBeginTime = 0;
	private long lEndTime = 0;
	private Context mContext = null;
	public String mRecordPath = "";
	
	// 获取对象会初始化的东西
	private SolranoMessageRecorder(Context context) {
		this.mContext = context;
		mRecordPath = SystemUtil.getSolranoBasePath(mContext) + File.separator + Constants.Path.SolranoBaseMessageSendRecordPath;
		init();
	}
	
	public int getState() {
		return state;
	}

	public void setState(int state) {
		this.state = state;
	}

	// 以下状态值为录音过程中主要的几个状态
	public final int RECORDING = 1;
	public final int RECORDINGSTOP = 2;
	private int state = 0;
	
	

	private static SolranoMessageRecorder _instance = null;
	
	/**
	 * The first caller's context is kept for the life of the process; contexts passed later are
	 * ignored.
	 */
	public static SolranoMessageRecorder getInstance(Context context) {
		if(_instance == null) {
			_instance = new SolranoMessageRecorder(context);
		}
		return _instance;
	}
	
	
	public void initMediaRecorder() {
		if (mRecorder == null) {
			try {
				mRecorder = new MediaRecorder();
			}
			catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	
	// 初始化目录
	public void init() {
		File file = new File(mRecordPath);
		if (file != null && !file.exists()) {
			file.mkdirs();
		}
	}

	// 开始录音
	public void startRecord() {
		try {
			init();
			lBeginTime = System.currentTimeMillis();
			// 文件名为开始时间戳
			filename = mRecordPath + File.separator + lBeginTime + ".amr";
			mRecorder = new MediaRecorder();
			mRecorder.setAudioSource(MediaRecorder.AudioSource.MIC); // 设置音频源自麦克风
			mRecorder.setOutputFormat(MediaRecorder.OutputFormat.THREE_GPP); // 设置录制完成后的输出格式
			mRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.DEFAULT); // 设置音频编码
			mRecorder.setOutputFile(filename); // 设置输出文件存储路径

			// MediaRecorder needs source, format, encoder and output file set in this order before
			// prepare(), and start() only after prepare(). Any failure is logged and leaves state
			// unchanged.
			mRecorder.prepare();
			lEndTime = 0;
			mRecorder.start();
			state = RECORDING;
		}
		catch (Exception e) {
			Log.e("reording", "prepare() failed");
		}
	}
	
	/**
	 * 重置录音
	 */
	public void reset() {
		stopRecord();
		lBeginTime = 0;
		filename = "";
		initMediaRecorder();
	}
	
	/**
	 * 删除录音文件
	 */
	public void delete() {
		if (filename != null) {
			File f = new File(filename);
			if (f != null && f.exists()) {
				f.delete();
			}
		}
	}
	
	// 停止录音
	public void stopRecord() {
		try {
			if (mRecorder != null) {
				// State and end time are set before stop(), so the duration is kept even if stop()
				// throws. release() and nulling run either way, after which iscanrecord returns
				// false.
				state = RECORDINGSTOP;
				lEndTime = System.currentTimeMillis();
				try {
					mRecorder.stop(); // 必须在 start() 之后调用
				}
				catch (RuntimeException e) {
					Log.e("reording", "stop() failed", e);
				}
				mRecorder.release(); // 对象不再使用时，应立即调用 release() 释放其占用的资源
				mRecorder = null;
			}
		}
		catch (Exception e) {}
	}

	public long getRecorderSize() {
		long size = 0;
		// 如果存在本地录音路径，取录音的大小
		if (filename != null) {
			File rf = new File(filename);
			if (rf != null && rf.exists()) {
				size = rf.length(); // 文件大小
			}
		}
		return size;
	}
	
	public String getLocalPath() {
		return filename;
	}
	
	public long getRecorderTime() {
		// Gives a duration in ms only after stopRecord follows a start: begin 1000 and stop 4500
		// give 3500. While recording lEndTime is 0, so 0 is returned.
		if (lEndTime > lBeginTime && lEndTime > 0)
			return lEndTime - lBeginTime;
		return 0;
	}

	public boolean iscanrecord() {
		return mRecorder != null;
	}
}
