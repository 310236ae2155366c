/*
 * Robolectric tests of the forum search screen, which openSearch reaches from home through the 论坛
 * tab and its 搜索感兴趣的论坛 entry. Each test types a word, taps 搜索, and checks the screen, the stub
 * server's stores, or its count of search requests.
 */
package com.solrano.sqlt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.EditText;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import stubs.server.StubServer;
import testsupport.AppTestRunner;

@RunWith(AppTestRunner.class)
public class SearchTest {

	@After
	public void leave() {
		Screens.closeAll();
	}

	private static Activity openSearch() {
		Activity home = Screens.start();
		Screens.tap(home, "论坛");
		Screens.tap(home, "搜索感兴趣的论坛");
		// The instanceof check fails the test at once if the tap opened any screen other than the
		// search one.
		Activity search = Screens.next();
		assertTrue(search instanceof SearchAct);
		return search;
	}

	private static int searches() {
		int n = 0;
		// The request log may hold requests from before the test, so only the difference between
		// two counts taken in one test means anything.
		for (StubServer.Request r : StubServer.start().requests()) {
			if (r.host.equals("forum.example") && r.path.endsWith("/search.aspx")) {
				n++;
			}
		}
		return n;
	}

	/** Searching forums by name lists the matching forum; opening it shows that forum's topics. */
	@Test
	public void aForumFoundByNameOpensItsTopics() {
		Activity search = openSearch();
		((EditText) search.findViewById(R.id.search_head_results)).setText("数码");
		Screens.tap(search, "搜索");
		List<String> seen = Screens.texts(search);
		assertTrue(seen.toString(), seen.contains("数码天地"));
		assertTrue(seen.toString(), !seen.contains("情感驿站"));
		Screens.tap(search, "数码天地");
		Activity forum = Screens.next();
		assertTrue(forum instanceof HomeAct);
	}

	/** A forum found by name can be stored; the server then lists it among the user's stored forums. */
	@Test
	public void aFoundForumIsStored() {
		Activity search = openSearch();
		((EditText) search.findViewById(R.id.search_head_results)).setText("情感");
		Screens.tap(search, "搜索");
		Screens.tap(search, "收藏");
		boolean stored = false;
		// favForums maps each user to the bids he stored. The test does not know which user is
		// signed in, so any user holding 1202 passes. 1202 is the forum the 情感 search is expected
		// to find.
		for (java.util.List<Integer> bids : stubs.server.CoreRoutes.favForums.values()) {
			stored |= bids.contains(1202);
		}
		assertTrue(stored);
	}

	/** A word no forum's name holds finds nothing: the screen says so where the list would be. */
	@Test
	public void aWordNoForumHasShowsTheNoDataTip() {
		Activity search = openSearch();
		((EditText) search.findViewById(R.id.search_head_results)).setText("没有这个论坛");
		Screens.tap(search, "搜索");
		List<String> seen = Screens.texts(search);
		assertTrue(seen.toString(), seen.contains(search.getString(R.string.solrano_text_no_data)));
	}

	/** With nothing typed the screen asks for a keyword and sends no search. */
	@Test
	public void anEmptyQueryAsksForAKeywordAndSearchesNothing() {
		Activity search = openSearch();
		int before = searches();
		((EditText) search.findViewById(R.id.search_head_results)).setText("");
		Screens.tap(search, "搜索");
		assertEquals("请输入搜索关键词", ShadowToast.getTextOfLatestToast());
		// An unchanged count shows that the empty query never reached the server.
		assertEquals(before, searches());
	}
}
