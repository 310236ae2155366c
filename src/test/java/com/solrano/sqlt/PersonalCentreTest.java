package com.solrano.sqlt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static testsupport.MoreTestUtil.findText;
import static testsupport.MoreTestUtil.signIn;
import static testsupport.MoreTestUtil.waitFor;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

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
}
