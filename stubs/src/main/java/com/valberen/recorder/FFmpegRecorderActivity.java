/*
 * Stand-in for the video recorder library's FFmpegRecorderActivity (com.valberen.recorder), which
 * can't be had here: there is no camera or encoder. A plain stand-in that records nothing and
 * closes, so the caller finds no new video (its "vedio_path" setting stays as it was).
 */
package com.valberen.recorder;

import android.app.Activity;
import android.os.Bundle;

public class FFmpegRecorderActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setResult(RESULT_CANCELED);
		finish();
	}
}
