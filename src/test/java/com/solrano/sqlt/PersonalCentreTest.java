/*
 * Exercises the personal centre and the home menu's user lists against the stub server: my topics,
 * my replies, reply messages, stored topics and forums, and my dynamics. Tests seed the stub
 * stores ForumStore, CoreRoutes and SocialRoutes directly, then build or open screens and read
 * their texts. Where loading is asynchronous, they poll with waitFor or Screens.until. Some
 * screens are built with Robolectric from the intent the previous one started. The helpers
 * openSpaceOf and tapLink find a user's name link inside spanned text and click it.
 */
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
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.solrano.message.MessageRig;
import com.solrano.message.application.MsgAppBasicControler;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import com.solrano.common.user.UserBean;

import java.time.Duration;
import java.util.List;

import stubs.server.CoreRoutes;
import stubs.server.ForumStore;
import stubs.server.LoginRoutes;
import stubs.server.MoreRoutes;
import stubs.server.SocialRoutes;
import testsupport.AppTestRunner;

@RunWith(AppTestRunner.class)
public class PersonalCentreTest {

	@org.junit.After
	public void leave() {
		Screens.closeAll();
	}

	@Test
	public void thePersonalCentreShowsTheUserAndListsHisTopics() {
		Application app = RuntimeEnvironment.getApplication();
		LoginRoutes.User u = signIn(app, "Ann");
		// 6100 plus the user id gives this user a forum of his own, so the title shown is for that
		// forum alone. For user id 25 it is forum 6125, and the title reads 论坛6125版主.
		MoreRoutes.makeModerator(6100 + u.userid, u.userid);
		ForumStore.Topic t = new ForumStore.Topic();
		t.bid = 6100 + u.userid;
		t.userid = u.userid;
		t.nick = "Ann";
		t.title = "我的第一帖";
		ForumStore.add(t);
		ForumStore.Topic second = new ForumStore.Topic();
		// The second topic is in another forum, so the list must gather the user's topics across
		// forums.
		second.bid = 1148;
		second.userid = u.userid;
		second.nick = "Ann";
		second.title = "我的第二帖";
		ForumStore.add(second);
		// the home page's "mine" entry
		MyselfActNew centre = Robolectric.buildActivity(MyselfActNew.class, new Intent(app, MyselfActNew.class)).setup()
				.get();
		// The centre loads the user asynchronously; his nick in the name field shows the load is
		// done.
		TextView name = centre.findViewById(R.id.phone_ace_name_id);
		waitFor(() -> "Ann".equals(name.getText().toString()));
		assertEquals("论坛" + (6100 + u.userid) + "版主",
				((TextView) centre.findViewById(R.id.sqlt_user_zhiwu)).getText().toString());

		// 一键签到 (over https), then its details
		Screens.tap(centre, "一键签到");
		// Waits for the dialog with the white dialog's positive button, which the sign-in result
		// opens.
		waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
				&& ShadowDialog.getLatestDialog().findViewById(R.id.ace_white_dialog_positive_btn) != null);
		Dialog signed = ShadowDialog.getLatestDialog();
		assertEquals("签到成功", ((TextView) signed.findViewById(R.id.ace_list_customer_dialog_content)).getText().toString());
		findText(signed.getWindow().getDecorView(), "查看详情").performClick();
		// The detail screen is built from the intent 查看详情 started, and its rows are then laid out.
		SignDetailAct detail = Robolectric.buildActivity(SignDetailAct.class, shadowOf(centre).getNextStartedActivity())
				.setup().get();
		ListView items = detail.findViewById(R.id.phone_ace_list_registrat_detail);
		shadowOf(items).populateItems();
		assertTrue(findText(items, "签到成功，获得5乐币") != null);
		// A new user's 1亿 plus the 5 乐币 earned by signing in gives 100000005.
		assertEquals(100000005, u.stone);

		Screens.tap(centre, "我的发帖");
		Intent mine = shadowOf(centre).getNextStartedActivity();
		// My topics is built from the intent its row started in the centre.
		MyListAct list = Robolectric.buildActivity(MyListAct.class, mine).setup().get();
		ListView topics = ((PullToRefreshListView) list.findViewById(R.id.phone_mine_collect_list_id)).getRefreshableView();
		// Rows are rebuilt on each poll until both topics have arrived.
		waitFor(() -> {
			shadowOf(topics).populateItems();
			return findText(topics, "我的第一帖") != null && findText(topics, "我的第二帖") != null;
		});
		// each row shows when it was written (not the epoch)
		List<String> seen = Screens.texts(list);
		// Exactly two texts must read 刚刚 or a one-digit 分钟前, one for each topic, both just added.
		assertEquals(seen.toString(), 2, seen.stream().filter(x -> x.matches("刚刚|\\d分钟前")).count());
	}

	/** 我的发帖 opened offline has no list yet: a topic deleted elsewhere meanwhile leaves it showing its error. */
	@Test
	public void myTopicsOpenedOfflineTakeADeletedTopic() {
		Application app = RuntimeEnvironment.getApplication();
		signIn(app, "Eve");
		// The activity is created but not set up, so its connectivity can be cut before onCreate
		// first asks for the list.
		org.robolectric.android.controller.ActivityController<MyListAct> c = Robolectric.buildActivity(MyListAct.class, new Intent(app, MyListAct.class).putExtra("typeid", 1));
		Activity list = c.get();
		// A null active network makes the device look offline.
		shadowOf((android.net.ConnectivityManager) list.getSystemService(android.content.Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		c.setup();
		// The deleoredit broadcast for topic 1 arrives while the list has never loaded; idling the
		// main looper delivers it before the texts are read.
		app.sendBroadcast(new Intent("com.solrano.sqlt.deleoredit").putExtra("deleoredit", 2).putExtra("topcid", 1));
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(Screens.texts(list).toString(), Screens.texts(list).contains(app.getString(R.string.solrano_text_notwork)));
	}

	/** The home menu's 我的回帖 lists the topics the user replied to. */
	@Test
	public void theHomeMenuListsTheTopicsTheUserRepliedTo() {
		Activity home = Screens.start();
		ForumStore.Topic a = Screens.post(1201, "相机推荐" + System.nanoTime(), "预算三千");
		ForumStore.Topic b = Screens.post(1202, "周末看什么电影" + System.nanoTime(), "求推荐");
		ForumStore.Topic other = Screens.post(1202, "没回过的帖子" + System.nanoTime(), "无");
		// Replies by the signed-in user go to a and b only, so other must be absent from the list.
		CoreRoutes.addReply(a.id, UserBean.userid, UserBean.nick, "微单不错", 0);
		CoreRoutes.addReply(b.id, UserBean.userid, UserBean.nick, "看喜剧", 0);
		Screens.tap(home, "菜单");
		Screens.tap(home, "我的回帖");
		List<String> seen = Screens.texts(Screens.next());
		assertTrue(seen.toString(), seen.contains(a.title) && seen.contains(b.title) && !seen.contains(other.title));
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
		// The reply comes from another user, 800003, so it counts as an answer to the signed-in
		// user's topic.
		CoreRoutes.addReply(t.id, 800003, "机友", "试试入耳式的", 0);
		MyselfActNew centre = Robolectric.buildActivity(MyselfActNew.class, new Intent(app, MyselfActNew.class)).setup()
				.get();
		// The centre's note on the user's topics turning visible shows the reply was seen.
		waitFor(() -> centre.findViewById(R.id.phone_ace_my_send_topic_note_id).getVisibility() == View.VISIBLE);

		// the centre hides its 消息 part from the user himself: his reply messages are in the home's menu
		Activity home = Screens.start();
		Screens.tap(home, "菜单");
		Screens.tap(home, "回帖消息");
		Activity msgs = Screens.next();
		ListView list = ((PullToRefreshListView) msgs.findViewById(R.id.phone_ace_list_main_home_id)).getRefreshableView();
		waitFor(() -> {
			shadowOf(list).populateItems();
			return findText(list, "试试入耳式的") != null;
		});
		assertTrue(findText(list, "机友") != null);
		assertTrue(findText(list, "您在帖子求推荐耳机中的回复被人回复了") != null);
	}

	/** A reply to the user's topic raises the reply counter that the message service's timer brings to the app. */
	@Test
	public void aReplyToTheUsersTopicRaisesTheMessageServicesReplyCounter() {
		Application app = RuntimeEnvironment.getApplication();
		MessageRig.freshProcess(); // the message part of the app's start, on singletons of its own (as a new process)
		// The empty loop takes every service start queued so far off the shadow's list.
		while (shadowOf(app).getNextStartedService() != null) {
		}
		MsgAppBasicControler.getInstance(app).initBasicData();
		MessageRig.runStartedService();
		try {
			LoginRoutes.User u = signIn(app, "Dan");
			Screens.start();
			ForumStore.Topic t = Screens.post(1148, "求推荐路由器" + System.nanoTime(), "预算两百");
			// The topic is handed to the signed-in user, so the other user's reply counts for him.
			t.userid = u.userid;
			CoreRoutes.addReply(t.id, 800003, "机友", "这个价位够用了", 0);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(21)); // the service asks for its counters every 20 s
			// The counter the service brings must be exactly 1, for the one reply.
			assertTrue(Screens.until(() -> BaseApplication.replyMsgCount == 1));
		} finally {
			// freshProcess runs again even on failure, so the message singletons set up here do
			// not stay for the next test.
			MessageRig.freshProcess();
		}
	}

	/** 收藏 in two topics' 更多 menu: both show under 收藏的帖子 (from the home's menu); 取消收藏 takes one out. */
	@Test
	public void theStoredTopicsAreListedAndOneIsRemoved() {
		signIn(RuntimeEnvironment.getApplication(), "Dan");
		List<String> titles = java.util.Arrays.asList("值得收藏" + System.nanoTime(), "也要收藏" + System.nanoTime());
		for (String title : titles) {
			Screens.post(1202, title, "好帖");
			Activity home = Screens.start();
			Screens.tap(home, "情感驿站");
			Activity forum = Screens.next();
			Screens.tap(forum, title);
			Activity detail = Screens.next();
			Screens.tap(detail, "更多");
			Screens.tap(detail, "收藏");
			// Closing all screens after each topic makes the next one start from a new home
			// screen.
			Screens.closeAll();
		}
		Activity home = Screens.start();
		Screens.tap(home, "菜单");
		Screens.tap(home, "收藏的帖子");
		Activity stored = Screens.next();
		assertTrue(Screens.texts(stored).toString(), Screens.texts(stored).containsAll(titles));
		View row = Screens.viewWithText(stored, titles.get(0));
		// Climbs from the title's text view to the row, the view whose parent is the list.
		while (!(row.getParent() instanceof ListView)) {
			row = (View) row.getParent();
		}
		row.findViewById(R.id.community_famuous_item_right_layout).performClick();// the row's 取消收藏 part
		// The removal asks for confirmation; settle lets the list reload before it is read.
		findText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定").performClick();
		Screens.settle();
		assertTrue(Screens.texts(stored).toString(), !Screens.texts(stored).contains(titles.get(0)) && Screens.texts(stored).contains(titles.get(1)));
	}

	/** The forums the user stored are listed under 收藏的论坛 (from the home's menu); 取消收藏 removes one. */
	@Test
	public void theStoredForumsAreListedAndOneIsRemoved() {
		Application app = RuntimeEnvironment.getApplication();
		LoginRoutes.User u = signIn(app, "Cai");
		// The user's stored forums, 1201 and 1202, are seeded straight into the stub's map.
		CoreRoutes.favForums.put(u.userid, new java.util.ArrayList<>(java.util.Arrays.asList(1201, 1202)));
		Activity home = Screens.start();
		Screens.tap(home, "菜单");
		Screens.tap(home, "收藏的论坛");
		Activity stored = Screens.next();
		assertTrue(stored instanceof MyStoreForumAct);
		assertTrue(Screens.texts(stored).containsAll(java.util.Arrays.asList("数码天地", "情感驿站")));
		// The first 取消收藏 on screen belongs to 数码天地, so 1201 is removed and the stub's list is left
		// with 1202 alone.
		Screens.tap(stored, "取消收藏");
		findText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定").performClick();
		Screens.settle();
		assertEquals(java.util.Arrays.asList(1202), CoreRoutes.favForums.get(u.userid));
		assertTrue(Screens.texts(stored).toString(), !Screens.texts(stored).contains("数码天地"));
		Screens.closeAll();
	}

	/** 我的动态: the friends' and the stored forum's topics and replies, whose spaces the user opened, who opened his. */
	@Test
	public void myDynamicsListFriendsForumsAndVisits() {
		Activity home = Screens.start();
		int me = UserBean.userid;
		// Ids derive from the user id, so each run gets its own friend and forum. For user id
		// 123456 the friend is 823456 and the forum 7456.
		int friend = 700000 + me, forum = 7000 + me % 1000;
		SocialRoutes.person(friend, "老友" + me);
		SocialRoutes.befriend(me, friend);
		// The topic is posted through the app as the user, then handed to the friend, so the stub
		// lists it as the friend's topic.
		ForumStore.Topic theirs = Screens.post(1201, "老友的新帖" + me, "来看看");
		theirs.userid = friend;
		theirs.nick = "老友" + me;
		CoreRoutes.addReply(theirs.id, friend, "老友" + me, "自己顶一下", 0);
		CoreRoutes.favForums.put(me, new java.util.ArrayList<>(java.util.Arrays.asList(forum)));
		SocialRoutes.person(friend + 1, "圈友" + me);
		for (String title : new String[] { "圈里第一帖" + me, "圈里第二帖" + me }) {
			ForumStore.Topic t = Screens.post(forum, title, "一");
			t.userid = friend + 1;
			t.nick = "圈友" + me;
		}
		// Each visitor is a new user whose token replaces the signed-in one while getUserInfo asks
		// for the user's space, so the stub records that visitor. The user's own token is put back
		// afterwards.
		for (String nick : new String[] { "访客甲", "访客乙" }) {// two others open the user's space
			String own = UserBean.lxt;
			UserBean.lxt = LoginRoutes.addUser(nick + System.nanoTime(), nick, "pw").lxt;
			com.solrano.lexunbbs.ado.UserAdo.getUserInfo(me);
			UserBean.lxt = own;
		}
		Screens.tap(home, "菜单");
		Screens.tap(home, "我的动态");
		Activity dynamics = Screens.next();
		String friends = String.join("|", Screens.texts(dynamics));
		assertTrue(friends, friends.contains("老友" + me + "  在数码天地发表了帖子老友的新帖" + me));
		assertTrue(friends, friends.contains("老友" + me + "  回复了帖子老友的新帖" + me + "：自己顶一下"));
		// Opening the friend's space makes a visit by the user, which 我拜访的 lists later.
		openSpaceOf(dynamics, "老友" + me);
		Screens.tap(dynamics, "关注动态");
		String forums = String.join("|", Screens.texts(dynamics));
		assertTrue(forums, forums.contains("发表了帖子圈里第一帖" + me) && forums.contains("发表了帖子圈里第二帖" + me));
		openSpaceOf(dynamics, "圈友" + me);
		Screens.tap(dynamics, "我拜访的");
		// the tab was loaded beside 关注动态, before that visit: the user pulls it down to refresh it
		ViewPager pages = dynamics.findViewById(R.id.my_dynamic_viewpager);
		// getItem(2) is the third tab's fragment; its list is pulled down to reload with both
		// visits.
		Screens.pullDown(((android.support.v4.app.FragmentStatePagerAdapter) pages.getAdapter()).getItem(2).getView()
				.findViewById(R.id.phone_ace_list_main_home_id));
		String visited = String.join("|", Screens.texts(dynamics));
		assertTrue(visited, visited.contains("我访问过圈友" + me) && visited.contains("我访问过老友" + me));
		Screens.tap(dynamics, "访客");
		String visitors = String.join("|", Screens.texts(dynamics));
		assertTrue(visitors, visitors.contains("访客甲拜访过我") && visitors.contains("访客乙拜访过我"));
	}

	/** Taps a user's name in a dynamics row, which opens his space. */
	private static void openSpaceOf(Activity dynamics, String nick) {
		// Fails the test with the nick when no link to it is on screen.
		assertTrue("no link to " + nick, tapLink(dynamics.getWindow().getDecorView(), nick));
		Screens.next();
	}

	private static boolean tapLink(View v, String nick) {
		// Only shown text views are searched, so links in hidden pages of the pager are skipped.
		CharSequence text = v instanceof TextView && v.isShown() ? ((TextView) v).getText() : null;
		if (text instanceof android.text.Spanned) {
			android.text.Spanned spanned = (android.text.Spanned) text;
			for (android.text.style.ClickableSpan span : spanned.getSpans(0, text.length(), android.text.style.ClickableSpan.class)) {
				// A span matches when the text it covers equals the nick exactly; the first match
				// is clicked and the search stops.
				if (nick.equals(text.subSequence(spanned.getSpanStart(span), spanned.getSpanEnd(span)).toString())) {
					span.onClick(v);
					return true;
				}
			}
		}
		// Otherwise recurses depth first through a view group's children, returning true at the
		// first child that finds the link.
		for (int i = 0; v instanceof android.view.ViewGroup && i < ((android.view.ViewGroup) v).getChildCount(); i++) {
			if (tapLink(((android.view.ViewGroup) v).getChildAt(i), nick)) {
				return true;
			}
		}
		return false;
	}
}
