/*
 * Base for gallery activities: on creation it may reset shared paths from the last segment of the
 * package name, and on each resume it applies a stored screen brightness.
 */
package com.solrano.lexungallery.activity;

import android.app.Activity;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.view.WindowManager;

import com.solrano.lexungallery.constants.GalleryConstants;

public class GalleryBaseActivity extends Activity {

	protected String packageNames = "";
	protected String appName = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getAppName();
	}

	/** 如果有必要，地址更换 */
	private void getAppName() {
		try {
			if (GalleryConstants.Path.NEED_RESET_APP_NAME) {
				PackageInfo packageInfo = getPackageManager()
						.getPackageInfo(getPackageName(), 0);
				packageNames = packageInfo.packageName;
				if (!TextUtils.isEmpty(packageNames)) {
					// For com.example.app this yields app; with no dot, index is -1 and the whole
					// name is kept.
					int index = packageNames.lastIndexOf(".");
					appName = packageNames.substring(index + 1);
					if (!TextUtils.isEmpty(appName)) {
						GalleryConstants.resetPaths(appName);
						// The flag is static, so once the paths are reset later activities skip
						// this lookup; an empty appName leaves it set, so the next onCreate tries
						// again.
						GalleryConstants.Path.NEED_RESET_APP_NAME = false;
					}
				}
			}

		} catch (Exception e) {
			e.printStackTrace();
		} catch (Error e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
		try {
			SharedPreferences conf = PreferenceManager
					.getDefaultSharedPreferences(GalleryBaseActivity.this);
			// The default of -1 is a negative brightness, which tells the window to follow the
			// system setting.
			float light = conf.getFloat("ALL_ACT_SCREEM_LIGHT", -1);
			WindowManager.LayoutParams lp = getWindow().getAttributes();
			lp.screenBrightness = light;
			getWindow().setAttributes(lp);
		} catch (Exception e) {

		} catch (Error e) {
		}
	}

}
