/*
 * Logs a user in from an XML profile fetched by URL. LoginTask.doInBackground calls getUser, which
 * sends a GET and, on a 200 response, pull-parses the body into a one-user LoginJsonBean. That
 * user's id, password and lxt go to RegLoginOperate.Login, and the fetched password is copied into
 * the reply. onPostExecute marks the task well done when errortype is 0 and gives the reply to the
 * listener before the base classes report to their state listener and hide the dialog.
 */
package com.solrano.login.task.share;

import android.app.Activity;
import android.util.Xml;

import com.solrano.login.task.OnTaskOverListener;
import com.solrano.loginlib.bean.BaseUserBean;
import com.solrano.loginlib.bean.json.LoginJsonBean;
import com.solrano.loginlib.data.RegLoginOperate;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class LoginTasks {

	public static class LoginTask extends TaskB {

		/**
		 * Login reply; stays null when the fetch, the parse or the login yields nothing.
		 */
		LoginJsonBean bean;
		private OnTaskOverListener listener;
		protected String url;
		protected boolean mIsMessageShow;

		public LoginTask(Activity act, String url) {
			this(act, url, true);
		}

		public LoginTask(Activity act, String url, boolean isMessageShow) {
			super(act);
			this.url = url;
			mIsMessageShow = isMessageShow;
			if (isMessageShow) {
				setCustomMessage("正在验证账号...");
				// setCustomMessage has just created mDialog through initDialog, so it is non-null
				// here.
				mDialog.setCancelable(false);
			} else {
				setDialogShow(false);
			}
		}

		@Override
		protected String doInBackground(String... params) {
			// This local shadows the field: it holds the parsed XML, while this.bean receives the
			// login reply.
			LoginJsonBean bean = null;
			System.out.println("开始获取数据。。。。。。");
			// Every exception is printed and swallowed, leaving the local bean null, so no login
			// is attempted.
			try {
				bean = getUser(url);
			} catch (MalformedURLException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			} catch (XmlPullParserException e) {
				e.printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();
			}

			System.out.println("获取数据。success。。。。。。");
			RegLoginOperate reglogin = new RegLoginOperate(null);

			if (bean != null && bean.userlist != null && bean.userlist.size() > 0) {
				BaseUserBean user = bean.userlist.get(0);
				this.bean = reglogin.Login(user.userid + "", user.password,
						user.lxt);
				
				// The reply's password is replaced with the one from the XML, so the listener sees
				// the fetched password.
				if (this.bean != null && this.bean.userlist != null
						&& this.bean.userlist.size() > 0
						&& bean != null && bean.userlist != null
						&& bean.userlist.size() > 0) {
					this.bean.userlist.get(0).password = bean.userlist.get(0).password;
				}
			}
			return "";
		}

		@Override
		protected void onPostExecute(String result) {
			try {
				// Only errortype 0 counts as success; any other value leaves the task not well
				// done.
				if (this.bean != null && this.bean.errortype == 0)
					setIsWellDone(true);
			} catch (Exception e) {

			}
			if (listener != null) {
				listener.onTaskOver(bean);
			}

			// Runs after the listener, so the state listener's taskEnd, the back views and the
			// dialog are handled last.
			super.onPostExecute(result);

		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			if (listener != null) {
				listener.onTaskStart();
			}
		}

		public LoginTask setListener(OnTaskOverListener listener) {
			this.listener = listener;
			return this;
		}
	}

	public static LoginJsonBean getUser(String url)
			throws MalformedURLException, IOException, XmlPullParserException {
		LoginJsonBean bean = null;

		System.out.println("  getUser   ");
		HttpURLConnection con = (HttpURLConnection) new URL(url)
				.openConnection();
		// Connect timeout is 15000 ms. No read timeout is set, and any status other than 200
		// returns null.
		con.setConnectTimeout(15000);
		con.setRequestMethod("GET");
		if (con.getResponseCode() == 200) { // 200表示服务器响应成功
			InputStream in = con.getInputStream();

			bean = parseXML(in);

		}
		return bean;
	}

	private static LoginJsonBean parseXML(InputStream in)
			throws XmlPullParserException, IOException {
		LoginJsonBean bean = new LoginJsonBean();

		System.out.println("  pull方法解析xml   ");

		XmlPullParser pullParser = Xml.newPullParser(); // 由android.util.Xml创建一个XmlPullParser实例
		pullParser.setInput(in, "UTF-8"); // 设置输入流 并指明编码方式

		int event = pullParser.getEventType();
		while (event != XmlPullParser.END_DOCUMENT) {
			switch (event) {
			case XmlPullParser.START_TAG:

				// A second solrano element replaces the list, dropping the fields read for the
				// first user.
				if ("solrano".equals(pullParser.getName())) {
					// A solrano start tag starts a single user; the field tags that follow must come
					// after it, or get(0) throws.
					bean.userlist = new ArrayList<BaseUserBean>();
					bean.userlist.add(new BaseUserBean());
					System.out.println("solrano:");
				}
				if ("userid".equals(pullParser.getName())) {
					// Non-numeric text makes parseInt throw NumberFormatException, which
					// LoginTask's catch swallows.
					bean.userlist.get(0).userid = Integer.parseInt(pullParser
							.nextText());

					System.out.println("userid:" + bean.userlist.get(0).userid);
				}
				if ("pwd".equals(pullParser.getName())) {
					bean.userlist.get(0).password = pullParser.nextText();
				}
				if ("nick".equals(pullParser.getName())) {
					bean.userlist.get(0).nick = pullParser.nextText();

					System.out.println("nick:" + bean.userlist.get(0).nick);
				}

				if ("lxt".equals(pullParser.getName())) {
					bean.userlist.get(0).lxt = pullParser.nextText();
				}

				// The vipimgurl text is stored as facebig.
				if ("vipimgurl".equals(pullParser.getName())) {
					bean.userlist.get(0).facebig = pullParser.nextText();
					System.out.println("vipimgurl:"
							+ bean.userlist.get(0).facebig);
				}

				break;
			case XmlPullParser.END_TAG:
				if ("solrano".equals(pullParser.getName())) {

					System.out.println("solrano:》");
				}
				break;
			default:
				break;
			}
			// 其他事件(如TEXT)不做处理,直接读取下一个事件
			event = pullParser.next(); // 获取下一个事件
		}

		return bean;

	}

}
