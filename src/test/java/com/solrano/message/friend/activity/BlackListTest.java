/*
 * An end-to-end test of the black list. It goes from the home screen to the friend list, opens the
 * black list, and adds a searched user through the add screen. It then reopens the black list from
 * its saved intent, filters it by typed text, and removes the user. Success tips are read through
 * lastTip, and the server side is checked through SocialRoutes.
 */
package com.solrano.message.friend.activity;

import static com.solrano.message.SocialTestSupport.lastTip;
import static com.solrano.message.SocialTestSupport.signIn;
import static com.solrano.message.SocialTestSupport.waitFor;
import static com.solrano.message.SocialTestSupport.rows;
import static org.junit.Assert.assertEquals;
import static testsupport.MoreTestUtil.findText;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.solrano.sjgsparts.R;
import com.solrano.sqlt.BaseApplication;
import com.solrano.sqlt.Screens;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

import stubs.server.SocialRoutes;
import com.solrano.message.SocialTestSupport;
import testsupport.AppTestRunner;

@RunWith(AppTestRunner.class)
@Config(application = Application.class)
public class BlackListTest {

	@After
	public void signOut() {
		Screens.closeAll();
		SocialTestSupport.signOut();
	}

	@Test
	@Config(application = BaseApplication.class)
	public void aUserIsBlackedFoundInTheBlackListAndFreedAgain() throws Exception {
		// The app start runs here, so this test uses BaseApplication.
		int me = signIn("我");
		SocialRoutes.person(me + 3, "黑子");
		SocialRoutes.person(me + 4, "白兔");
		SocialRoutes.person(me + 5, "老友");
		// Without a friend, the 黑名单 entry is not shown, so me+5 is made a friend first.
		SocialRoutes.befriend(me, me + 5); // the friend list shows 黑名单 below its friends
		Activity home = Screens.start();
		Screens.tap(home, "菜单");
		Screens.tap(home, "我的好友");
		Activity friends = Screens.next();
		// The entry appears only after the friend list loads.
		Screens.until(() -> Screens.viewWithText(friends, "黑名单") != null);
		Screens.tap(friends, "黑名单");
		Activity first = Screens.next();
		// Kept so the black list can be opened again later with its contents loaded afresh.
		Intent list = first.getIntent();
		// The add button opens a search screen that looks users up by nickname.
		first.findViewById(R.id.friend_list_black_friend_title_add_black).performClick();
		Activity add = Screens.next();
		((EditText) add.findViewById(R.id.friend_list_searching_edit_text_frame)).setText("黑子");
		Screens.tap(add, "搜索");
		ListView found = add.findViewById(R.id.friend_list_add_black_friend_listview);
		waitFor(() -> rows(found).getCount() == 1);
		Screens.tap(add, "加入黑名单");
		// Adding asks for confirmation; the tip below shows that the server accepted it.
		findText(ShadowAlertDialog.getLatestAlertDialog().getWindow().getDecorView(), "确定").performClick();
		waitFor(() -> "已加入黑名单".equals(lastTip()));

		// A new instance of the list, which must now show the one blacked user.
		Activity black = Screens.open(list);
		ListView blacks = black.findViewById(R.id.friend_list_black_friend_listview);
		waitFor(() -> rows(blacks).getCount() == 1);
		((EditText) black.findViewById(R.id.friend_list_search_edit_text_frame)).setText("白");
		// 白 matches no blacked user, so the "nothing found" layout appears.
		waitFor(() -> black.findViewById(R.id.friend_list_notic_no_found_any_data_layout).getVisibility() == View.VISIBLE);
		((EditText) black.findViewById(R.id.friend_list_search_edit_text_frame)).setText("黑");
		// 黑 matches 黑子 again, so the single row comes back.
		waitFor(() -> rows(blacks).getCount() == 1);
		assertEquals("黑子", ((TextView) rows(blacks).getView(0, null, blacks).findViewById(R.id.friend_list_add_friend_item_user_name)).getText().toString());
		Screens.tap(black, "移出");
		findText(ShadowAlertDialog.getLatestAlertDialog().getWindow().getDecorView(), "确定").performClick();
		waitFor(() -> "已移出黑名单".equals(lastTip()));
		// After removal the list empties itself without being reopened.
		waitFor(() -> rows(blacks).getCount() == 0);
		// The server's black list for me must be empty too.
		assertTrue(SocialRoutes.blackList(me).isEmpty());
	}
}
