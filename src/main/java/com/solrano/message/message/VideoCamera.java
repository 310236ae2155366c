/*
 * Records a 3GP video from the camera into the app's send-video folder and hands the file back as
 * the activity result. mRecorder doubles as the state flag: null means idle, so the first button
 * press starts recording and the second stops it and returns RESULT_OK with the file Uri. A failed
 * start, or leaving the screen while recording, releases the recorder and returns RESULT_CANCELED.
 * On pause the partial file is also deleted.
 */
package com.solrano.message.message;

import android.app.Activity;
import android.content.Intent;
import android.media.MediaRecorder;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.FrameLayout;

import com.solrano.message.constants.Constants;
import com.solrano.message.util.SystemUtil;
import com.solrano.sjgsparts.R;

import java.io.File;

/**
 * 录制视频：点一下开始，再点一下停止并把视频文件的Uri返回给调用界面
 */
public class VideoCamera extends Activity implements View.OnClickListener {
	private SurfaceView mSurfaceView;
	private Button mRecordButton;
	private MediaRecorder mRecorder = null;
	private File mVideoFile = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		FrameLayout root = new FrameLayout(this);
		mSurfaceView = new SurfaceView(this);
		root.addView(mSurfaceView);
		mRecordButton = new Button(this);
		mRecordButton.setText(R.string.messages_video_record_start);
		mRecordButton.setOnClickListener(this);
		root.addView(mRecordButton, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
				FrameLayout.LayoutParams.WRAP_CONTENT, android.view.Gravity.BOTTOM | android.view.Gravity.CENTER_HORIZONTAL));
		setContentView(root);
	}

	@Override
	public void onClick(View v) {
		if (mRecorder == null) {
			startRecording();
		} else {
			stopRecording();
			setResult(RESULT_OK, new Intent().setData(Uri.fromFile(mVideoFile)));
			finish();
		}
	}

	private void startRecording() {
		File dir = new File(SystemUtil.getSolranoBasePath(this) + File.separator
				+ Constants.Path.SolranoBaseMessageSendVideoPath);
		dir.mkdirs();
		// Named by the current time in milliseconds, so each recording gets a new file.
		mVideoFile = new File(dir, System.currentTimeMillis() + ".3gp");
		SurfaceHolder holder = mSurfaceView.getHolder();
		mRecorder = new MediaRecorder();
		try {
			// MediaRecorder needs this order: sources, then output format, then encoders and
			// output file, then prepare and start. Calls out of order throw, and the catch below
			// turns that into a cancelled result.
			mRecorder.setAudioSource(MediaRecorder.AudioSource.CAMCORDER);
			mRecorder.setVideoSource(MediaRecorder.VideoSource.CAMERA);
			mRecorder.setOutputFormat(MediaRecorder.OutputFormat.THREE_GPP);
			mRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
			mRecorder.setVideoEncoder(MediaRecorder.VideoEncoder.H263);
			mRecorder.setOutputFile(mVideoFile.getAbsolutePath());
			mRecorder.setPreviewDisplay(holder.getSurface());
			// The size and duration limits come from the standard MediaStore extras of the calling
			// intent; 0 or a missing extra means no limit.
			long sizeLimit = getIntent().getLongExtra(MediaStore.EXTRA_SIZE_LIMIT, 0);
			if (sizeLimit > 0) {
				mRecorder.setMaxFileSize(sizeLimit);
			}
			int durationLimit = getIntent().getIntExtra(MediaStore.EXTRA_DURATION_LIMIT, 0);
			if (durationLimit > 0) {
				// The extra is in seconds and MediaRecorder wants milliseconds, so 30 becomes
				// 30000.
				mRecorder.setMaxDuration(durationLimit * 1000);
			}
			mRecorder.prepare();
			mRecorder.start();
			mRecordButton.setText(R.string.messages_video_record_stop);
		} catch (Exception e) {
			e.printStackTrace();
			mRecorder.release();
			// Resets the state to idle before the screen closes.
			mRecorder = null;
			setResult(RESULT_CANCELED);
			finish();
		}
	}

	private void stopRecording() {
		try {
			// stop can throw, for example when almost nothing was recorded; the recorder is still
			// released after it.
			mRecorder.stop();
		} catch (Exception e) {
			e.printStackTrace();
		}
		mRecorder.release();
		mRecorder = null;
	}

	@Override
	protected void onPause() {
		super.onPause();
		if (mRecorder != null) {
			stopRecording();
			// A recording cut short by leaving the screen is discarded, not returned.
			mVideoFile.delete();
			setResult(RESULT_CANCELED);
			finish();
		}
	}
}
