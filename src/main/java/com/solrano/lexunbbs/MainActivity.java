/*
 * Shows the main layout and sets the shared UserBean.lxt value. It then calls TopicAdo.sendSingMes
 * with fixed arguments on a separate thread and logs the reply's msg when a reply comes back.
 */
package com.solrano.lexunbbs;

import android.app.Activity;
import android.os.Bundle;

import com.solrano.common.user.UserBean;
import com.solrano.lexunbbs.ado.TopicAdo;
import com.solrano.lexunbbs.jsonbean.BaseJsonBean;

public class MainActivity extends Activity {
	private final static String TAG = "testactivity";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		UserBean.lxt = "YOUR_LXT_TOKEN";

		new Thread() {
			public void run() {
				BaseJsonBean list = TopicAdo.sendSingMes(44674577,
						"posttitle", "postcontent");
				if (list != null)
					LogUtil.writeLog(list.msg);
			}
		}.start();

	}
}
