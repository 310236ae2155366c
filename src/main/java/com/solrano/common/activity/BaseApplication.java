/*
 * At process start, stores the device ID from the telephony service in Phone.IMEI, then runs
 * BaseGlobal and ULog initialization, so these are set before any activity is created.
 */
package com.solrano.common.activity;

import android.app.Application;
import android.content.Context;
import android.telephony.TelephonyManager;

import com.solrano.common.com.Phone;
import com.solrano.common.config.BaseGlobal;
import com.solrano.common.utils.ULog;

public class BaseApplication extends Application {
	@Override
	public void onCreate() {
		super.onCreate();
		Phone.IMEI = ((TelephonyManager) this
				.getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId();
        BaseGlobal.init(this);
        ULog.Init();

	}

}
