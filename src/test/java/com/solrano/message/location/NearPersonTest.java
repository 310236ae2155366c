/*
 * Checks the list of people near me. The first test walks from the home menu, with my position
 * given through the "stub.location" system property. The second opens the list in a process whose
 * static user fields are empty, using a position written to the cache file. The After hook clears
 * the property so it cannot reach another test.
 */
package com.solrano.message.location;

import static com.solrano.message.SocialTestSupport.rows;
import static com.solrano.message.SocialTestSupport.waitFor;
import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.solrano.message.location.bean.LocationBean;
import com.solrano.message.util.MessageCacheUtils;
import com.solrano.sjgsparts.R;
import com.solrano.sqlt.BaseApplication;
import com.solrano.sqlt.Screens;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import stubs.server.SocialRoutes;
import com.solrano.message.SocialTestSupport;
import testsupport.AppTestRunner;
import testsupport.MoreTestUtil;

@RunWith(AppTestRunner.class)
@Config(application = Application.class)
public class NearPersonTest {

	@After
	public void signOut() {
		System.clearProperty("stub.location");
		Screens.closeAll();
		SocialTestSupport.signOut();
	}

	/**
	 * Builds the row view for pos and reads its nickname.
	 */
	private static String nick(ListView list, int pos) {
		return ((TextView) rows(list).getView(pos, null, list).findViewById(R.id.message_user_name_id)).getText().toString();
	}

	@Test
	@Config(application = BaseApplication.class)
	public void peopleNearTheReportedLocationAreListedNearestFirst() throws Exception {
		int me = MoreTestUtil.signIn(RuntimeEnvironment.getApplication(), "我").userid;
		// "远方" is about 0.05° from the reported 39.9,116.4, while "近邻" is about 0.001° away.
		// Nearest first therefore puts "近邻" at row 0.
		SocialRoutes.Person far = SocialRoutes.person(me + 1, "远方");
		far.lat = 39.95;
		far.lng = 116.40;
		SocialRoutes.Person near = SocialRoutes.person(me + 2, "近邻");
		near.lat = 39.901;
		near.lng = 116.401;
		System.setProperty("stub.location", "39.9,116.4");

		Activity home = Screens.start();
		Screens.tap(home, "菜单");
		Screens.tap(home, "附近的人");
		Activity act = Screens.next();
		ListView list = act.findViewById(R.id.leuxn_near_person_listView_id).findViewById(android.R.id.list);
		waitFor(() -> rows(list).getCount() == 2);
		assertEquals("近邻", nick(list, 0));
		assertEquals("远方", nick(list, 1));
		// The reported position also has to reach my own record on the server.
		waitFor(() -> Double.valueOf(39.9).equals(SocialRoutes.people.get(me).lat));
	}

	@Test
	public void aFreshProcessListsPeopleOnTheFirstOpen() throws Exception {
		int me = SocialTestSupport.signIn("我");
		SocialRoutes.Person next = SocialRoutes.person(me + 1, "隔壁");
		next.lat = 39.9;
		next.lng = 116.4;
		LocationBean here = new LocationBean();
		here.latitude = "39.9";
		here.longitude = "116.4";
		// My position is written to the cache file at the same spot as the neighbour, so the list
		// has a position to search from.
		new MessageCacheUtils(RuntimeEnvironment.getApplication()).writeObjectToFile(here, "_lexunclient");
		// a fresh process: the login is stored, but the static user fields are not filled yet
		SocialTestSupport.signOut();

		try {
			Activity act = Screens.open(new Intent(RuntimeEnvironment.getApplication(), NearPersonListAct.class));
			ListView list = act.findViewById(R.id.leuxn_near_person_listView_id).findViewById(android.R.id.list);
			waitFor(() -> rows(list).getCount() > 0);
			assertEquals("隔壁", nick(list, 0));
		} finally {
			// Removes the neighbour so it does not appear in later tests' lists.
			SocialRoutes.people.remove(me + 1);
		}
	}
}
