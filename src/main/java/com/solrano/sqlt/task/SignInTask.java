/*
 * Sends a sign-in request over HTTP and returns a SignBean to an optional listener. setMd5Key
 * supplies the key put into the request. doInBackground builds the bean either from HttpUtil's
 * error fields or by parsing the response stream with Gson. It then stores the bean and passes it
 * to initBaseResult, and onPostExecute forwards it.
 */
package com.solrano.sqlt.task;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.google.gson.Gson;
import com.solrano.common.net.http.HttpUtil;
import com.solrano.common.utils.StreamUtil;
import com.solrano.sqlt.bean.SignBean;
import com.solrano.sqlt.util.SystemUtil;

public class SignInTask extends MyBaseTask {
	private String md5key;

	private SignBean result;

	private SignInTaskListener listener;

	private Context context;

	private Activity act;

	public SignInTask(Activity _act) {
		super(_act);
		act = _act;
	}

	protected void onPostExecute(String _result) {
		super.onPostExecute(_result);
		if (listener != null) {
			Log.v("HXYTASK", "onPostExecute" + result);
			listener.onOver(result);
		}
	}

	protected void onPreExecute() {
		super.onPreExecute();
	}

	@Override
	protected String doInBackground(String... p) {
		SignBean pageBean = null;
		// The key and the sid from SystemUtil are passed as separate pieces, and the sid piece
		// begins with an ampersand.
		HttpUtil http = HttpUtil.get(this.context, "https://sign.example/AKeySign/index.aspx?key=" + this.md5key,
				"&sid=" + SystemUtil.getSid(act), "YOUR_HTTP_KEY");
		// A positive mErrorType means the request failed. The bean then carries only that error
		// type and message instead of parsed data.
		if (http.mErrorType > 0) {
			pageBean = new SignBean();
			pageBean.msg = http.mErrorMsg;
			pageBean.errortype = http.mErrorType;
		} else {
			String strJson = StreamUtil.getStreamString(http.mInStream);
			try {
				// A parse failure is swallowed and leaves pageBean null, so the listener can
				// receive null.
				pageBean = new Gson().fromJson(strJson, SignBean.class);
			} catch (Exception e) {
			}

		}
		result = pageBean;
		// initBaseResult gets the bean in all three cases: parsed, error-filled or null.
		initBaseResult(result);
		return null;
	}

	public SignInTask setListener(SignInTaskListener _listener) {
		this.listener = _listener;
		return this;
	}

	public SignInTask setMd5Key(String _md5key) {
		this.md5key = _md5key;
		return this;
	}

	public interface SignInTaskListener {
		void onOver(SignBean result);
	}

}
