/*
 * Drives the share screen end to end. A ShareBean built like a topic's share goes through
 * ShareHelper, which starts ShareActivity. Tapping each service's button must hand the bean's
 * fields to that service's SDK and report the share to the server's share counter. The QQ paths
 * answer with an onComplete toast. The WeChat and Weibo paths start the share screen again with
 * the client's reply, which the test feeds back through newIntent. ShareHelper is a process-wide
 * singleton and one share-count task runs at a time, so each test resets the helper and waits for
 * the counter before the next tap.
 */
package com.solrano.share;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;

import com.sina.weibo.sdk.api.WeiboMultiMessage;
import com.sina.weibo.sdk.api.share.WeiboShareSDK;
import com.solrano.common.task.BaseTask;
import com.solrano.login.Until;
import com.solrano.share.bean.ShareBean;
import com.solrano.sqlt.Screens;
import com.tencent.connect.share.QQShare;
import com.tencent.mm.sdk.openapi.SendMessageToWX;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.tauth.Tencent;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Map;

import stubs.server.LoginRoutes;
import testsupport.AppTestRunner;

/** A topic's share button hands a ShareBean to ShareHelper; the share screen sends it to each service. */
@RunWith(AppTestRunner.class)
@Config(application = Application.class)
public class ShareActivityTest {

	private final Application app = RuntimeEnvironment.getApplication();

	@Before
	public void freshHelper() throws Exception {
		// ShareHelper keeps the first context it is given for the life of the process
		Field f = ShareHelper.class.getDeclaredField("instanceHelper");
		f.setAccessible(true);
		// Nulling the static field makes the next getInstance build a helper bound to this test's
		// application.
		f.set(null, null);
	}

	/** A topic as DetailAct builds its share: title, first text, link, first picture, thumbnail. */
	private ShareBean topic(String title, String text) {
		ShareBean bean = new ShareBean();
		bean.title = title;
		bean.text = text;
		// nanoTime keeps each bean's link unique, so counted matches this share and not one left
		// from an earlier test.
		bean.targetUrl = "http://f2.board.example/detail.php?id=" + System.nanoTime();
		bean.appName = "社区";
		bean.imageUrls = new ArrayList<String>(Arrays.asList("http://fcdn.board.example/img/t1.jpg",
				"http://fcdn.board.example/img/forum_logo_70_70.png"));
		bean.imageUrl = bean.imageUrls.get(0);
		ByteArrayOutputStream png = new ByteArrayOutputStream();
		// A real PNG byte array, so WeChat's thumbData can be compared byte for byte with bmp.
		Bitmap.createBitmap(20, 20, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
		bean.bmp = png.toByteArray();
		return bean;
	}

	private ActivityController<ShareActivity> open(ShareBean bean) {
		ShareHelper.getInstance(app).AddShare(bean);
		// AddShare starts the share screen instead of returning it, so the started intent is taken
		// from the application's shadow and replayed into a built activity.
		Intent started = shadowOf(app).getNextStartedActivity();
		return Robolectric.buildActivity(ShareActivity.class, started).setup();
	}

	/** The share counter got the share, and the count task is over (one ShareTask runs at a time). */
	private void counted(int typeid, ShareBean bean) {
		Until.holds(() -> {
			synchronized (LoginRoutes.shares) {
				for (Map<String, String> s : LoginRoutes.shares) {
					if (s.get("typeid").equals(String.valueOf(typeid)) && s.get("url").equals(bean.targetUrl)) {
						// A matching URL alone is not enough: the share counts as done only once
						// ShareTask-1 has left BaseTask's task cache, so the next tap can start
						// its own count.
						return !running("ShareTask-1");
					}
				}
			}
			return false;
		});
	}

	private static boolean running(String task) {
		try {
			Field f = BaseTask.class.getDeclaredField("cacheTask");
			f.setAccessible(true);
			// Reads BaseTask's private static cacheTask map by reflection; a key that is present
			// means the task with that name is still in flight.
			return ((Map<?, ?>) f.get(null)).containsKey(task);
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	/** The WeChat or Weibo client returns to the share screen with its answer. */
	private void clientReturns(ActivityController<ShareActivity> c) {
		Intent back = shadowOf(app).getNextStartedActivity();
		assertEquals(ShareActivity.class.getName(), back.getComponent().getClassName());
		// Delivering the returned intent to the open activity triggers the reply handling, whose
		// result shows as the toast checked next.
		c.newIntent(back);
		assertEquals("ERR_OK", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void sharesTheTopicToQQQZoneWeChatAndWeibo() {
		ShareBean bean = topic("周末骑行路线", "从湖边出发，一路向北。");
		ActivityController<ShareActivity> c = open(bean);
		ShareActivity act = c.get();

		Screens.tap(act, "QQ好友");
		Until.holds(() -> "onComplete".equals(ShadowToast.getTextOfLatestToast()));
		Bundle qq = QQShare.shared.get(QQShare.shared.size() - 1);
		assertEquals(bean.title, qq.getString(QQShare.SHARE_TO_QQ_TITLE));
		assertEquals(bean.text, qq.getString(QQShare.SHARE_TO_QQ_SUMMARY));
		assertEquals(bean.targetUrl, qq.getString(QQShare.SHARE_TO_QQ_TARGET_URL));
		assertEquals(bean.imageUrl, qq.getString(QQShare.SHARE_TO_QQ_IMAGE_URL));
		// The counter's type ids used here are 4 for QQ friends, 5 for QQ zone, 2 for WeChat
		// session, 3 for WeChat timeline and 1 for Weibo.
		counted(4, bean);

		// Reset so the QQ zone wait cannot pass on the earlier onComplete toast.
		ShadowToast.reset();
		Screens.tap(act, "QQ空间");
		Until.holds(() -> "onComplete".equals(ShadowToast.getTextOfLatestToast()));
		Bundle qzone = Tencent.shared.get(Tencent.shared.size() - 1);
		assertEquals(bean.targetUrl, qzone.getString("targetUrl"));
		assertEquals(bean.imageUrls, qzone.getStringArrayList("imageUrl"));
		counted(5, bean);

		Screens.tap(act, "微信好友");
		SendMessageToWX.Req wx = (SendMessageToWX.Req) WXAPIFactory.sent.get(WXAPIFactory.sent.size() - 1);
		assertEquals(SendMessageToWX.Req.WXSceneSession, wx.scene);
		assertEquals(bean.title, wx.message.title);
		assertEquals(bean.text, wx.message.description);
		assertEquals(bean.targetUrl, wx.message.mediaObject.webpageUrl);
		assertArrayEquals(bean.bmp, wx.message.thumbData);
		clientReturns(c);
		counted(2, bean);

		Screens.tap(act, "微信朋友圈");
		wx = (SendMessageToWX.Req) WXAPIFactory.sent.get(WXAPIFactory.sent.size() - 1);
		assertEquals(SendMessageToWX.Req.WXSceneTimeline, wx.scene);
		clientReturns(c);
		counted(3, bean);

		Screens.tap(act, "新浪微博");
		WeiboMultiMessage weibo = WeiboShareSDK.sent.get(WeiboShareSDK.sent.size() - 1).multiMessage;
		// The Weibo text is the title in 【】 brackets, a newline, then the body.
		assertEquals("【周末骑行路线】\n从湖边出发，一路向北。", weibo.textObject.text);
		assertNotNull(weibo.imageObject.image);
		assertEquals(bean.targetUrl, weibo.mediaObject.actionUrl);
		assertNotNull(weibo.mediaObject.thumbImage);
		clientReturns(c);
		counted(1, bean);
	}

	@Test
	public void aLongWeiboTextIsCutTo80Characters() {
		char[] body = new char[100];
		Arrays.fill(body, '字');
		ShareBean bean = topic("长文", new String(body));
		Screens.tap(open(bean).get(), "新浪微博");
		String text = WeiboShareSDK.sent.get(WeiboShareSDK.sent.size() - 1).multiMessage.textObject.text;
		// Worked: 【长文】 plus the newline is 5 characters, so 75 of the 100 body characters survive
		// the cut to 80.
		assertEquals(80, text.length());
		assertEquals("【长文】\n字", text.substring(0, 6));
		counted(1, bean);
	}
}
