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

import com.solrano.sjgsparts.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;

import stubs.server.SocialRoutes;
import com.solrano.message.SocialTestSupport;
import testsupport.AppTestRunner;

@RunWith(AppTestRunner.class)
@Config(application = Application.class)
public class FriendListTest {

	@After
	public void signOut() {
		SocialTestSupport.signOut();
	}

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
		rows(list).getView(0, null, list).findViewById(R.id.friend_list_item_layout).performClick();
		act.findViewById(R.id.friend_list_title_add_friend_button).performClick();
		assertTrue(act.isFinishing());
		assertEquals("@" + (me + 1), shadowOf(act).getResultIntent().getStringExtra("userids"));
	}
}
