/*
 * Starts a background thread that runs a sample string through CLoingPwdUtils encoding and
 * decoding, prints its UMD5 hash, then calls RegLoginOperate.AutoLogin and prints the returned
 * message, while the layout is set on the main thread.
 */
package com.solrano.loginlib;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import com.solrano.common.utils.UMD5;
import com.solrano.loginlib.bean.json.LoginJsonBean;
import com.solrano.loginlib.data.RegLoginOperate;
import com.solrano.loginlib.utils.CLoingPwdUtils;

public class MainActivity extends Activity {

	private Context context;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Kept in a field so the anonymous Runnable can hand the activity to RegLoginOperate.
		context = this;
		// The work runs on its own thread, so onCreate reaches setContentView without waiting for
		// it.
		new Thread(new Runnable() {
			
			@Override
			public void run() {
				String s = CLoingPwdUtils.EncodePwd("testuser");
				System.out.println(s);
				CLoingPwdUtils.DecodePwd(s);
				System.out.println(UMD5.GetMD5("testuser"));
				LoginJsonBean jsonBean = new RegLoginOperate(context).AutoLogin();
				System.out.println(jsonBean.msg);
			}
		}).start();
		
		setContentView(R.layout.activity_main);
	}
}
