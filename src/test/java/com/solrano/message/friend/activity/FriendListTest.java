/*
 * Tests the friend list screens. The first test opens the list from the app start and expects
 * friends to show and be stored. The second checks the list's letter order. The third picks a
 * friend on the mention picker and gets their id back as a mention. Each test signs in with new
 * ids and signs out in @After, because the user is held in static fields.
 */
package com.solrano.message.friend.activity;

import static com.solrano.message.SocialTestSupport.rows;
import static com.solrano.message.SocialTestSupport.signIn;
import static com.solrano.message.SocialTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.solrano.message.friendlib.ado.FriendAdo;
import com.solrano.sjgsparts.R;
import com.solrano.sqlt.BaseApplication;
import com.solrano.sqlt.Screens;

import org.junit.After;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.MethodSorters;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.List;

import stubs.server.SocialRoutes;
import com.solrano.message.SocialTestSupport;
import testsupport.AppTestRunner;
import testsupport.MoreTestUtil;

/**
 * Name order makes the test starting with "aFirst" run before the others in this class.
 */
@RunWith(AppTestRunner.class)
@Config(application = Application.class)
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class FriendListTest {

	@After
	public void signOut() {
		Screens.closeAll();
		SocialTestSupport.signOut();
	}

	/**
	 * Runs first in this class's own process, so the friend store starts as at the app's start. The clock
	 * stands still: only the sync's end, not the list's half-second poll, may bring the friends in.
	 */
	@Test
	@Config(application = BaseApplication.class)
	public void aFirstOpenFromTheStartListsTheFriendsAndStoresThem() {
		// Signs in through MoreTestUtil rather than signIn, so FriendProvider and ImageLoader keep
		// the state they had at the app's start.
		int me = MoreTestUtil.signIn(RuntimeEnvironment.getApplication(), "我").userid;
		SocialRoutes.person(me + 50001, "王五");
		SocialRoutes.person(me + 50002, "Alice");
		SocialRoutes.befriend(me, me + 50001);
		SocialRoutes.befriend(me, me + 50002);
		Activity home = Screens.start();
		Screens.tap(home, "菜单");
		Screens.tap(home, "我的好友");
		Activity friends = Screens.next();
		// The message shows the screen's texts if the friends never appear.
		assertTrue(Screens.texts(friends).toString(),
				Screens.until(() -> Screens.texts(friends).containsAll(List.of("Alice", "王五"))));
		// Both friends must also be saved to the local friend store.
		assertEquals(2, new FriendAdo(friends).getFriendList(me).size());
	}

	/**
	 * Joins the two text views a row splits a name across, so the full nickname is compared.
	 */
	private static String name(ListView list, int pos) {
		View row = rows(list).getView(pos, null, list);
		return ((TextView) row.findViewById(R.id.friend_list_item_user_name)).getText().toString()
				+ ((TextView) row.findViewById(R.id.friend_list_item_user_name_end_part)).getText();
	}

	@Test
	public void myFriendsListsTheServersFriendsInLetterOrder() throws Exception {
		int me = signIn("我");
		SocialRoutes.person(me + 1, "王五");
		SocialRoutes.person(me + 2, "Alice");
		SocialRoutes.befriend(me, me + 1);
		SocialRoutes.befriend(me, me + 2);
		Activity act = Robolectric.buildActivity(FriendListActivity.class).setup().get();
		ListView list = act.findViewById(R.id.friend_pullToRefreshListView).findViewById(android.R.id.list);
		waitFor(() -> list.getAdapter() != null && rows(list).getCount() == 2);
		// Alice sorts under A, before 王五 under W.
		assertEquals("Alice", name(list, 0));
		assertEquals("王五", name(list, 1));
	}

	@Test
	public void friendsPickedForAReplyComeBackAsMentions() throws Exception {
		int me = signIn("我");
		SocialRoutes.person(me + 1, "赵六");
		SocialRoutes.befriend(me, me + 1);
		Activity act = Robolectric.buildActivity(FriendListActivityNew.class).setup().get();
		ListView list = act.findViewById(R.id.friend_pullToRefreshListView).findViewById(android.R.id.list);
		waitFor(() -> list.getAdapter() != null && rows(list).getCount() == 1);
		Screens.tap(act, "赵六");
		// This button returns the picked friends to the caller.
		act.findViewById(R.id.friend_list_title_add_friend_button).performClick();
		assertTrue(act.isFinishing());
		// The picked friend comes back as @ followed by their user id.
		assertEquals("@" + (me + 1), shadowOf(act).getResultIntent().getStringExtra("userids"));
	}
}
