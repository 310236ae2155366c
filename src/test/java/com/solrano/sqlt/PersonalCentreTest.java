package com.solrano.sqlt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static testsupport.MoreTestUtil.findText;
import static testsupport.MoreTestUtil.signIn;
import static testsupport.MoreTestUtil.waitFor;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import stubs.server.CoreRoutes;
import stubs.server.ForumStore;
import stubs.server.LoginRoutes;
import stubs.server.MoreRoutes;
import testsupport.AppTestRunner;

@RunWith(AppTestRunner.class)
public class PersonalCentreTest {

	@Test
	public void thePersonalCentreShowsTheUserAndListsHisTopics() {
		Application app = RuntimeEnvironment.getApplication();
		LoginRoutes.User u = signIn(app, "Ann");
		MoreRoutes.makeModerator(6100 + u.userid, u.userid);
		ForumStore.Topic t = new ForumStore.Topic();
		t.bid = 6100 + u.userid;
		t.userid = u.userid;
		t.nick = "Ann";
		t.title = "我的第一帖";
		ForumStore.add(t);
		// the home page's "mine" entry
		MyselfActNew centre = Robolectric.buildActivity(MyselfActNew.class, new Intent(app, MyselfActNew.class)).setup()
				.get();
		TextView name = centre.findViewById(R.id.phone_ace_name_id);
		waitFor(() -> "Ann".equals(name.getText().toString()));
		assertEquals("论坛" + (6100 + u.userid) + "版主",
				((TextView) centre.findViewById(R.id.sqlt_user_zhiwu)).getText().toString());

		// 一键签到 (over https), then its details
		centre.findViewById(R.id.solrano_ace_btn_one_key_registration).performClick();
		waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
				&& ShadowDialog.getLatestDialog().findViewById(R.id.ace_white_dialog_positive_btn) != null);
		Dialog signed = ShadowDialog.getLatestDialog();
		assertEquals("签到成功", ((TextView) signed.findViewById(R.id.ace_list_customer_dialog_content)).getText().toString());
		signed.findViewById(R.id.ace_white_dialog_positive_btn).performClick();
		SignDetailAct detail = Robolectric.buildActivity(SignDetailAct.class, shadowOf(centre).getNextStartedActivity())
				.setup().get();
		ListView items = detail.findViewById(R.id.phone_ace_list_registrat_detail);
		shadowOf(items).populateItems();
		assertTrue(findText(items, "签到成功，获得5乐币") != null);
		assertEquals(105, u.stone);

		centre.findViewById(R.id.phone_ace_layout_my_fatie_id).performClick();
		Intent mine = shadowOf(centre).getNextStartedActivity();
		MyListAct list = Robolectric.buildActivity(MyListAct.class, mine).setup().get();
		ListView topics = ((PullToRefreshListView) list.findViewById(R.id.phone_mine_collect_list_id)).getRefreshableView();
		waitFor(() -> {
			shadowOf(topics).populateItems();
			return findText(topics, "我的第一帖") != null;
		});
		assertTrue(topics.getAdapter().getCount() >= 1);
	}

	/** A reply to the user's topic marks his topics as answered and is listed in his reply messages. */
	@Test
	public void aReplyToTheUsersTopicIsListedInHisReplyMessages() {
		Application app = RuntimeEnvironment.getApplication();
		LoginRoutes.User u = signIn(app, "Bea");
		ForumStore.Topic t = new ForumStore.Topic();
		t.bid = 1148;
		t.userid = u.userid;
		t.title = "求推荐耳机";
		ForumStore.add(t);
		CoreRoutes.addReply(t.id, 800003, "机友", "试试入耳式的", 0);
		MyselfActNew centre = Robolectric.buildActivity(MyselfActNew.class, new Intent(app, MyselfActNew.class)).setup()
				.get();
		waitFor(() -> centre.findViewById(R.id.phone_ace_my_send_topic_note_id).getVisibility() == View.VISIBLE);

		centre.findViewById(R.id.commnunity_layout_my_reply_topic_msg_id).performClick();
		MyTopicReplyMsgAct msgs = Robolectric.buildActivity(MyTopicReplyMsgAct.class, shadowOf(centre).getNextStartedActivity())
				.setup().get();
		ListView list = ((PullToRefreshListView) msgs.findViewById(R.id.phone_ace_list_main_home_id)).getRefreshableView();
		waitFor(() -> {
			shadowOf(list).populateItems();
			return findText(list, "试试入耳式的") != null;
		});
		assertTrue(findText(list, "机友") != null);
		assertTrue(findText(list, "您在帖子求推荐耳机中的回复被人回复了") != null);
	}

	/** The forums the user stored are listed under 收藏的论坛 (from the home's menu); 取消收藏 removes one. */
	@Test
	public void theStoredForumsAreListedAndOneIsRemoved() {
		Application app = RuntimeEnvironment.getApplication();
		LoginRoutes.User u = signIn(app, "Cai");
		CoreRoutes.favForums.put(u.userid, new java.util.ArrayList<>(java.util.Arrays.asList(1201, 1202)));
		Activity home = Screens.start();
		Screens.tap(home, "菜单");
		Screens.tap(home, "收藏的论坛");
		Activity stored = Screens.next();
		assertTrue(stored instanceof MyStoreForumAct);
		assertTrue(Screens.texts(stored).containsAll(java.util.Arrays.asList("数码天地", "情感驿站")));
		Screens.tap(stored, "取消收藏");
		findText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定").performClick();
		Screens.settle();
		assertEquals(java.util.Arrays.asList(1202), CoreRoutes.favForums.get(u.userid));
		assertTrue(Screens.texts(stored).toString(), !Screens.texts(stored).contains("数码天地"));
		Screens.closeAll();
	}
}
