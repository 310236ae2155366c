/*
 * Title-less activity that shows the service terms. The back button finishes it, and the body text
 * is read in full from a raw resource and decoded as UTF-8.
 */
package com.solrano.login;

import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;

/**
 * 服务条款
 */
public class ServiceTermsAct extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must come before setContentView, because window features cannot be requested once
		// content has been added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.user_agreement);
		((TextView) findViewById(R.id.title)).setText(R.string.title_service);
		findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		((TextView) findViewById(R.id.rule_tent)).setText(readService());
	}

	// 读取raw中的条款文本
	private String readService() {
		try {
			InputStream in = getResources().openRawResource(R.raw.service);
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buf = new byte[1024];
			// Copies in 1024-byte chunks until read returns -1 at end of stream.
			for (int n; (n = in.read(buf)) > 0;) {
				out.write(buf, 0, n);
			}
			in.close();
			// Decoding only after all bytes are collected keeps multi-byte UTF-8 characters intact
			// when they are split across buffer boundaries.
			return out.toString("UTF-8");
		} catch (Exception e) {
			e.printStackTrace();
			// On any read failure, the terms view is left empty instead of crashing the screen.
			return "";
		}
	}
}
