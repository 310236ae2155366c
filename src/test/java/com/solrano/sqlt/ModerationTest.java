/*
 * Drives the forum moderation screens through Robolectric against the stub server. Each test signs
 * a user in and, where needed, makes him moderator of a forum through MoreRoutes. It then walks
 * from a forum's menu into 版务 and its sub-screens with Screens, and checks what the lists, dialogs
 * and toasts show. The helpers jail and manage carry out the multi-step actions that several tests
 * share: jailing a user, and running a topic action from its 版务管理. mark reads a topic row's label
 * picture. After every test, Screens.closeAll closes whatever screens were left open, so the next
 * test starts from none.
 */
package com.solrano.sqlt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static testsupport.MoreTestUtil.findText;
import static testsupport.MoreTestUtil.signIn;
import static testsupport.MoreTestUtil.waitFor;

import android.app.Activity;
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

import com.solrano.common.user.UserBean;

import java.util.List;

import stubs.server.ForumStore;
import stubs.server.LoginRoutes;
import stubs.server.MoreRoutes;
import stubs.server.StubServer;
import testsupport.AppTestRunner;

@RunWith(AppTestRunner.class)
public class ModerationTest {

	@After
	public void leave() {
		// Runs even when a test fails, so screens opened by one test do not stay open into the
		// next.
		Screens.closeAll();
	}

	@Test
	public void aModeratorPutsAUserInTheForumPrisonAndFindsHimThere() {
		// The nanoTime suffix makes this user name differ from every name added at another moment.
		LoginRoutes.User troll = LoginRoutes.addUser("troll" + System.nanoTime(), "Troll", "pw");
		BbsBlackAct prison = jail("情感驿站", 1202, troll);
		// The rows live in the refreshable list inside the pull-to-refresh wrapper. jail returns
		// once the add succeeded, but the prison may still be reloading.
		ListView list = ((PullToRefreshListView) prison.findViewById(R.id.phone_mine_collect_list_id)).getRefreshableView();
		// the prison was empty when opened; jailing someone reloads it
		waitFor(() -> {
			// Robolectric does not lay out list rows on its own, so the rows are built again on
			// each poll before their texts are searched.
			shadowOf(list).populateItems();
			return findText(list, "被黑用户: " + troll.userid) != null;
		});
		// The reason and days typed in jail's dialog, 刷屏 and 3, must appear in the same list.
		assertTrue(findText(list, "理由: 刷屏") != null);
		assertTrue(findText(list, "加黑天数: 3") != null);
	}

	/** A prison that was empty shows the new prisoner's row on screen once pulled down. */
	@Test
	public void aPullDownShowsTheNewPrisonerInAPrisonThatWasEmpty() {
		LoginRoutes.User troll = LoginRoutes.addUser("troll" + System.nanoTime(), "Troll", "pw");
		// Bid 1148 differs from the first test's 1202, so each test jails in a prison of its own.
		PullToRefreshListView pull = jail("手机社区", 1148, troll).findViewById(R.id.phone_mine_collect_list_id);
		// The pull-down forces a reload, so unlike the first test no polling is needed before the
		// row is searched.
		Screens.pullDown(pull);
		assertTrue(findText(pull.getRefreshableView(), "被黑用户: " + troll.userid) != null);
	}

	/** A new moderator of forum bid opens its empty 论坛监狱 from 版务 and puts troll in it for 3 days. */
	private static BbsBlackAct jail(String forum, int bid, LoginRoutes.User troll) {
		// Signing in makes a fresh user, who is then given forum bid so that 版务 shows the
		// moderator's tools.
		LoginRoutes.User mod = signIn(RuntimeEnvironment.getApplication(), "Mod");
		MoreRoutes.makeModerator(bid, mod.userid);
		Screens.tap(BrowseTest.forumMenu(forum), "版务");
		BanWuManageAct tools = (BanWuManageAct) Screens.next();
		TextView online = tools.findViewById(R.id.commnunity_banwu_item_online);
		// Waits for the tools screen's first load, shown by the online count text, before any of
		// its entries is tapped.
		waitFor(() -> online.getText().toString().startsWith("在线人数("));
		Screens.tap(tools, "论坛监狱");
		BbsBlackAct prison = (BbsBlackAct) Screens.next();
		Screens.tap(prison, "添加");
		// The add button opens a dialog with four inputs: the user's id, the days, a recognizance
		// of 50 and the reason.
		Dialog box = ShadowDialog.getLatestDialog();
		((EditText) box.findViewById(R.id.new_community_tips_input_forum_id)).setText(String.valueOf(troll.userid));
		((EditText) box.findViewById(R.id.new_community_tips_input_days)).setText("3");
		((EditText) box.findViewById(R.id.new_community_tips_input_recognizance)).setText("50");
		((EditText) box.findViewById(R.id.new_community_tips_input_reason)).setText("刷屏");
		// 确定 is found by its text in the dialog's own window, since the dialog is not part of the
		// activity's view tree.
		findText(box.getWindow().getDecorView(), "确定").performClick();
		// The 加黑成功 toast marks the server's acceptance; the prison screen is returned so callers
		// can check its list.
		waitFor(() -> "加黑成功".equals(ShadowToast.getTextOfLatestToast()));
		return prison;
	}

	@Test
	public void anOrdinaryUserGetsNoModeratorSettingsAndCannotJailAnyone() {
		Application app = RuntimeEnvironment.getApplication();
		LoginRoutes.User u = signIn(app, "Visitor");
		Screens.tap(BrowseTest.forumMenu("数码天地"), "版务");
		BanWuManageAct tools = (BanWuManageAct) Screens.next();
		TextView online = tools.findViewById(R.id.commnunity_banwu_item_online);
		waitFor(() -> online.getText().toString().startsWith("在线人数("));
		// An ordinary user's tools screen hides the settings part, and the static quanxian is 0
		// for him.
		assertEquals(View.GONE, tools.findViewById(R.id.set_layoutid).getVisibility());
		assertEquals(0, BanWuManageAct.quanxian);

		Screens.tap(tools, "论坛监狱");
		// The prison screen is built by Robolectric from the intent the tools screen started; its
		// add button must not be visible to the ordinary user.
		BbsBlackAct prison = Robolectric.buildActivity(BbsBlackAct.class, shadowOf(tools).getNextStartedActivity())
				.setup().get();
		assertEquals(View.INVISIBLE, prison.findViewById(R.id.community_head_btn_add_id).getVisibility());
	}

	/** Opens a topic of 情感驿站 from the home page and its 版务管理 (as the topic's menu does), does action there, goes back. */
	private static void manage(Activity home, String title, String action) {
		Screens.tap(home, "情感驿站");
		Screens.tap(Screens.next(), title);
		Activity topic = Screens.next();
		// Looks up the id of the topic with this title in forum 1202's store; get() fails the test
		// when no topic there has that title.
		String id = String.valueOf(ForumStore.list(1202).stream().filter(t -> t.title.equals(title)).findFirst().get().id);
		// Waits until the stub server has received the detail.aspx request for this topic, so the
		// menu below acts on a loaded topic.
		Screens.until(() -> StubServer.start().requests().stream().anyMatch(r -> r.path.endsWith("/detail.aspx") && r.param("id").equals(id)));
		Screens.settle();
		// 更多 opens the topic's menu, whose 版务管理 opens the screen where the action is tapped.
		Screens.tap(topic, "更多");
		Screens.tap(topic, "版务管理");
		Screens.tap(Screens.next(), action);
		// Only 删除话题 asks for a confirmation, which is accepted here; the other actions take effect
		// on their tap.
		if (action.equals("删除话题")) {
			findText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定").performClick();
			Screens.settle();
		}
		// A back key on the topic closes it, leaving the home screen on top for the next call.
		topic.dispatchKeyEvent(new android.view.KeyEvent(android.view.KeyEvent.ACTION_DOWN, android.view.KeyEvent.KEYCODE_BACK));
		Screens.settle();
	}

	/** 置顶 and 加精 are kept: the forum read again lists the topped (older) topic first and marks both. */
	@Test
	public void topAndGoodTopicsAreMarkedWhenTheForumIsReadAgain() {
		// Both titles carry nanoTime, so they are found only as the topics posted here.
		String top = "置顶的帖子" + System.nanoTime(), good = "加精的帖子" + System.nanoTime();
		Screens.post(1202, top, "版规");
		Screens.post(1202, good, "好帖");
		Activity home = Screens.start();
		// UserBean.userid is the user Screens.start signed in; he is made moderator after the home
		// has started.
		MoreRoutes.makeModerator(1202, UserBean.userid);
		manage(home, top, "置顶帖子");
		manage(home, good, "话题加精");

		Screens.tap(home, "情感驿站");
		Activity forum = Screens.next();
		List<String> seen = Screens.texts(forum);
		// first starts past the end of seen and ends as the smallest index among forum 1202's
		// titles that are on screen; titles not shown leave it unchanged. With top at index 7 and
		// good at 9, first is 7.
		int first = seen.size();
		for (ForumStore.Topic t : ForumStore.list(1202)) {
			first = Math.min(first, seen.indexOf(t.title) < 0 ? first : seen.indexOf(t.title));
		}
		assertEquals(top, seen.get(first));
		// Each row's left drawable tells its label: the 置顶 picture for the topped topic and the 加精
		// picture for the good one.
		assertEquals(R.drawable.ace_ico_item_label_ding_img, mark(forum, top));
		assertEquals(R.drawable.ace_ico_item_label_jing_img, mark(forum, good));
	}

	/** The picture a topic row's title starts with. */
	private static int mark(Activity forum, String title) {
		// Index 0 of getCompoundDrawables is the drawable left of the text. The shadow reports the
		// resource it was created from, and 0 stands for no picture.
		android.graphics.drawable.Drawable d = ((TextView) Screens.viewWithText(forum, title)).getCompoundDrawables()[0];
		return d == null ? 0 : shadowOf(d).getCreatedFromResId();
	}

	/** Topics a moderator deleted are listed in the recycle bin with who deleted them and when. */
	@Test
	public void theRecycleBinShowsWhoDeletedATopicAndWhen() {
		// Two topics are deleted, so the bin is checked for more than one row.
		String[] titles = { "要删的帖子" + System.nanoTime(), "也要删的帖子" + System.nanoTime() };
		for (String title : titles) {
			Screens.post(1202, title, "广告");
		}
		Activity home = Screens.start();
		MoreRoutes.makeModerator(1202, UserBean.userid);
		for (String title : titles) {
			manage(home, title, "删除话题");
		}
		// the forum's menu (its head's right button, a picture) has 版务
		Screens.tap(home, "情感驿站");
		Activity forum = Screens.next();
		// The head's right button opens the forum's menu, which holds 版务.
		forum.findViewById(R.id.phone_act_head_imbtn_right_id).performClick();
		Screens.settle();
		Screens.tap(forum, "版务");
		Screens.tap(Screens.next(), "恢复删帖");
		Activity bin = Screens.next();
		// The bin is pulled down so it reloads with both deletions; then its rows are built.
		Screens.pullDown(bin.findViewById(R.id.community_recommend_xingqu_tag_listview_id));
		ListView rows = ((PullToRefreshListView) bin.findViewById(R.id.community_recommend_xingqu_tag_listview_id)).getRefreshableView();
		shadowOf(rows).populateItems();
		List<String> seen = Screens.texts(bin);
		// Today's date in the bin's format; each delete time must start with it, whatever time of
		// day follows.
		String when = new java.text.SimpleDateFormat("yyyy-MM-dd").format(new java.util.Date());
		for (String title : titles) {
			int row = seen.indexOf(title);
			assertTrue(seen.toString(), row >= 0);
			// Within the screen's texts, a row's deleter comes two entries after its title and the
			// delete time three after it.
			assertEquals("删除者：" + UserBean.userid, seen.get(row + 2));
			assertTrue(seen.get(row + 3), seen.get(row + 3).startsWith("删除时间：" + when));
		}
	}

	/** 版主管理 comes 20 moderators a page: scrolled to its end, the list brings the ones past its first page. */
	@Test
	public void theModeratorListBringsItsNextPageAtItsEnd() {
		// The signed-in user, made moderator of 1201, plus the 20 added below make 21 moderators,
		// one more than a page of 20.
		MoreRoutes.makeModerator(1201, signIn(RuntimeEnvironment.getApplication(), "Chief").userid);
		LoginRoutes.User last = null;
		for (int i = 0; i < 20; i++) {
			last = LoginRoutes.addUser("mod" + System.nanoTime(), "Mod", "pw");
			MoreRoutes.makeModerator(1201, last.userid);
		}
		Screens.tap(BrowseTest.forumMenu("数码天地"), "版务");
		Activity tools = Screens.next();
		waitFor(() -> Screens.viewWithText(tools, "版主管理") != null);
		Screens.tap(tools, "版主管理");
		ListView list = ((PullToRefreshListView) Screens.next().findViewById(R.id.new_community_list_statistics_id)).getRefreshableView();
		// Waits for the first page to arrive before scrolling, since scrolling an empty list would
		// ask for nothing.
		waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0);
		// Reaching the list's end asks for the next page; the polling below rebuilds the rows
		// until the last added moderator's id shows.
		Screens.scrollToEnd(list);
		String id = String.valueOf(last.userid);
		waitFor(() -> {
			shadowOf(list).populateItems();
			return findText(list, id) != null;
		});
	}

	/** A 最小字数 too long for a number is refused with a message. */
	@Test
	public void aMinimumWordCountTooLongIsRefused() {
		MoreRoutes.makeModerator(1201, signIn(RuntimeEnvironment.getApplication(), "Setter").userid);
		Screens.tap(BrowseTest.forumMenu("数码天地"), "版务");
		Activity tools = Screens.next();
		waitFor(() -> Screens.viewWithText(tools, "个性设置") != null);
		Screens.tap(tools, "个性设置");
		Screens.tap(Screens.next(), "最小字数");
		// 99999999999 has eleven digits, more than the int maximum 2147483647, so it cannot be
		// read as an int although every character is a digit.
		Dialog box = ShadowDialog.getLatestDialog();
		((EditText) box.findViewById(R.id.ace_edit_customer_dialog_content)).setText("99999999999");
		findText(box.getWindow().getDecorView(), "确定").performClick();
		assertEquals("请输入数字", ShadowToast.getTextOfLatestToast());
	}

	/** 论坛嘉宾 with the one guest a moderator adds lists him with no loading footer under him. */
	@Test
	public void theGuestListEndsAtItsOneGuest() {
		LoginRoutes.User guest = LoginRoutes.addUser("guest" + System.nanoTime(), "Guest", "pw");
		MoreRoutes.makeModerator(1202, signIn(RuntimeEnvironment.getApplication(), "Host").userid);
		Screens.tap(BrowseTest.forumMenu("情感驿站"), "版务");
		Activity tools = Screens.next();
		waitFor(() -> Screens.viewWithText(tools, "论坛嘉宾") != null);
		Screens.tap(tools, "论坛嘉宾");
		Activity guests = Screens.next();
		Screens.tap(guests, "添加");
		// The guest is entered by his numeric user id.
		Dialog box = ShadowDialog.getLatestDialog();
		((EditText) box.findViewById(R.id.ace_edit_customer_dialog_content)).setText(String.valueOf(guest.userid));
		findText(box.getWindow().getDecorView(), "确定").performClick();
		waitFor(() -> Screens.texts(guests).contains(String.valueOf(guest.userid)));
		// With one guest the list must end at him, so the loading footer's text must be absent.
		assertFalse(Screens.texts(guests).toString(), Screens.texts(guests).contains("正在加载…"));
	}
}
