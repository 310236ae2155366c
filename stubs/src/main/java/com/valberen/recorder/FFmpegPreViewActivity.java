/*
 * Stand-in for the video recorder library's FFmpegPreViewActivity (com.valberen.recorder), which
 * can't be had here. Plays the recorded file named by the "vedio_path" extra.
 */
package com.valberen.recorder;

import android.app.Activity;
import android.os.Bundle;

public class FFmpegPreViewActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		FullScreenVideoView view = new FullScreenVideoView(this);
		setContentView(view);
		String path = getIntent().getStringExtra("vedio_path");
		if (path != null) {
			view.setVideoPath(path);
			view.start();
		}
	}
}
