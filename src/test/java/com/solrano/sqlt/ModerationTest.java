package com.solrano.sqlt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static testsupport.MoreTestUtil.findText;
import static testsupport.MoreTestUtil.signIn;
import static testsupport.MoreTestUtil.waitFor;

import android.app.Application;
import android.app.Dialog;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubs.server.LoginRoutes;
import stubs.server.MoreRoutes;
import testsupport.AppTestRunner;

@RunWith(AppTestRunner.class)
public class ModerationTest {

	@After
	public void leave() {
		Screens.closeAll();
	}

	@Test
	public void aModeratorPutsAUserInTheForumPrisonAndFindsHimThere() {
		Application app = RuntimeEnvironment.getApplication();
		LoginRoutes.User troll = LoginRoutes.addUser("troll" + System.nanoTime(), "Troll", "pw");
		LoginRoutes.User mod = signIn(app, "Mod");
		MoreRoutes.makeModerator(1202, mod.userid);
		Screens.tap(BrowseTest.forumMenu("情感驿站"), "版务");
		BanWuManageAct tools = (BanWuManageAct) Screens.next();
		TextView online = tools.findViewById(R.id.commnunity_banwu_item_online);
		waitFor(() -> online.getText().toString().startsWith("在线人数("));
		tools.findViewById(R.id.commnunity_banwu_item_luntan_jianyu).performClick();

		BbsBlackAct prison = Robolectric.buildActivity(BbsBlackAct.class, shadowOf(tools).getNextStartedActivity())
				.setup().get();
		ListView list = ((PullToRefreshListView) prison.findViewById(R.id.phone_mine_collect_list_id)).getRefreshableView();
		prison.findViewById(R.id.community_head_btn_add_id).performClick();
		Dialog box = ShadowDialog.getLatestDialog();
		((EditText) box.findViewById(R.id.new_community_tips_input_forum_id)).setText(String.valueOf(troll.userid));
		((EditText) box.findViewById(R.id.new_community_tips_input_days)).setText("3");
		((EditText) box.findViewById(R.id.new_community_tips_input_recognizance)).setText("50");
		((EditText) box.findViewById(R.id.new_community_tips_input_reason)).setText("刷屏");
		box.findViewById(R.id.ace_white_dialog_positive_btn).performClick();
		waitFor(() -> "加黑成功".equals(ShadowToast.getTextOfLatestToast()));
		// the prison was empty when opened; its "nothing here" view reloads it when tapped
		prison.findViewById(R.id.solrano_tips_no_wlan_no_data_layout).performClick();
		waitFor(() -> {
			shadowOf(list).populateItems();
			return findText(list, "被黑用户: " + troll.userid) != null;
		});
		assertTrue(findText(list, "理由: 刷屏") != null);
		assertTrue(findText(list, "加黑天数: 3") != null);
	}

	@Test
	public void anOrdinaryUserGetsNoModeratorSettingsAndCannotJailAnyone() {
		Application app = RuntimeEnvironment.getApplication();
		LoginRoutes.User u = signIn(app, "Visitor");
		Screens.tap(BrowseTest.forumMenu("数码天地"), "版务");
		BanWuManageAct tools = (BanWuManageAct) Screens.next();
		TextView online = tools.findViewById(R.id.commnunity_banwu_item_online);
		waitFor(() -> online.getText().toString().startsWith("在线人数("));
		assertEquals(View.GONE, tools.findViewById(R.id.set_layoutid).getVisibility());
		assertEquals(0, BanWuManageAct.quanxian);

		tools.findViewById(R.id.commnunity_banwu_item_luntan_jianyu).performClick();
		BbsBlackAct prison = Robolectric.buildActivity(BbsBlackAct.class, shadowOf(tools).getNextStartedActivity())
				.setup().get();
		assertEquals(View.INVISIBLE, prison.findViewById(R.id.community_head_btn_add_id).getVisibility());
	}
}
