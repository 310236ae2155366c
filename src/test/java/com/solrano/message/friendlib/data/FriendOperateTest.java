/*
 * Calls FriendOperate and BlackOperate directly, without screens, and checks both the server's
 * requests and the local friend store. @Before registers FriendProvider and signs a new user in on
 * UserBean and SocialRoutes. The tests cover paged first loading with pinyin sort keys, blacking
 * and unblacking, and the check-question flow for adding a friend. getFriUserType gives the stored
 * relation: 1 for a friend, 2 for blacked, 0 for neither.
 */
package com.solrano.message.friendlib.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Application;
import android.content.Context;

import com.solrano.common.user.UserBean;
import com.solrano.message.friendlib.ado.FriendAdo;
import com.solrano.message.friendlib.ado.FriendOtherAdo;
import com.solrano.message.friendlib.bean.FriendBean;
import com.solrano.message.friendlib.cache.FriendProvider;
import com.solrano.message.friendlib.pagebean.AddFriendPageBean;
import com.solrano.message.friendlib.pagebean.AddFriendWithAnswerPageBean;
import com.solrano.message.friendlib.pagebean.BlackPageBean;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.List;

import stubs.server.SocialRoutes;
import stubs.server.StubServer;
import com.solrano.message.SocialTestSupport;
import testsupport.AppTestRunner;

@RunWith(AppTestRunner.class)
@Config(application = Application.class)
public class FriendOperateTest {

	/** Each test's user gets a fresh block of ids, so no friend left on the stand-in by an earlier test is met. */
	private static int next = 31000;

	private Context ctx;
	private int me;

	@Before
	public void signIn() {
		Robolectric.setupContentProvider(FriendProvider.class, "com.solrano.message.friendprovider.com.solrano.sqlt");
		ctx = RuntimeEnvironment.getApplication();
		// Steps of 1000 give each test ids me to me+999, so ids from earlier tests never clash.
		me = next += 1000;
		UserBean.userid = me;
		UserBean.lxt = "lxt" + me;
		SocialRoutes.person(me, "我");
		// The server must know the lxt token, because pages() counts only requests that carry it.
		SocialRoutes.signIn(me, UserBean.lxt);
	}

	@After
	public void signOut() {
		SocialTestSupport.signOut();
	}

	@Test
	public void firstLoadFetchesEveryPageAndSortsByPinyinInitial() {
		String[] nicks = { "张三", "Amy", "李四", "王五", "bob", "9号" };
		// The six nick kinds repeat: i=0 is 张三0, i=1 is Amy1, and so on up to i=24, giving 25
		// friends.
		for (int i = 0; i < 25; i++) {
			SocialRoutes.person(me + 100 + i, nicks[i % nicks.length] + i);
			SocialRoutes.befriend(me, me + 100 + i);
		}
		// The request log is shared by the process, so only new requests are counted.
		int before = pages();
		new FriendOperate(ctx).GetFriendList(me);
		// 25 friends take two friendlist requests, which shows the list is fetched page by page
		// until all are in.
		assertEquals(2, pages() - before);
		List<com.solrano.message.friendlib.bean.UserBean> list = new FriendAdo(ctx).getFriendList(me);
		assertEquals(25, list.size());
		StringBuilder keys = new StringBuilder();
		for (com.solrano.message.friendlib.bean.UserBean u : list) {
			String k = ((FriendBean) u).sortkey;
			// Adds a key only when its first letter differs from the last one added, so a sorted
			// list gives each group once.
			if (keys.length() == 0 || keys.charAt(keys.length() - 1) != k.charAt(0)) {
				keys.append(k);
			}
		}
		// 9号 sorts under #, then Amy A, bob B, 李四 L, 王五 W, 张三 Z, so the groups come out as #ABLWZ.
		assertEquals("#ABLWZ", keys.toString());
		// A name search with no match returns null rather than an empty list.
		assertNull(new FriendAdo(ctx).getFriendList(me, "没有的人"));
	}

	private int pages() {
		int n = 0;
		for (StubServer.Request r : StubServer.start().requests()) {
			// Counts friendlist requests made with this test's lxt, leaving other tests' requests
			// out.
			n += r.path.endsWith("/friendlist.aspx") && r.param("lxt").equals(UserBean.lxt) ? 1 : 0;
		}
		return n;
	}

	@Test
	public void blackingAFriendDropsTheFriendAndUnblackingFreesTheUser() {
		SocialRoutes.person(me + 1, "小红");
		SocialRoutes.befriend(me, me + 1);
		new FriendOperate(ctx).GetFriendList(me);
		BlackPageBean added = new BlackOperate(ctx).AddBlack(me, String.valueOf(me + 1));
		// errortype 0 means the server accepted the block.
		assertEquals(0, added.errortype);
		// Blacking a friend drops them from the local friend list, leaving it empty, which is null
		// here.
		assertNull(new FriendAdo(ctx).getFriendList(me));
		assertEquals(2, new FriendOtherAdo(ctx).getFriUserType(me, me + 1));
		// The itemno of the entry returned by AddBlack is what DelBlack needs.
		new BlackOperate(ctx).DelBlack(me, added.friblack.get(0).itemno);
		assertEquals(0, new FriendOtherAdo(ctx).getFriUserType(me, me + 1));
	}

	@Test
	public void aCheckQuestionMustBeAnsweredBeforeTheFriendIsAdded() {
		SocialRoutes.Person p = SocialRoutes.person(me + 2, "小明");
		p.question = "我的生日是几月？";
		p.answer = "五月";
		AddFriendPageBean asked = new FriendOperate(ctx).AddFriend(0, me, me + 2);
		// itemno -6 marks that a check question is needed, and msg carries the question.
		assertEquals(-6, asked.itemno);
		assertEquals("我的生日是几月？", asked.msg);
		AddFriendWithAnswerPageBean wrong = new FriendOperate(ctx).AddFriendWithAnswer(me + 2, 0, "六月");
		// A wrong answer comes back with errortype 101 and adds no friend.
		assertEquals(101, wrong.errortype);
		assertEquals(0, new FriendOtherAdo(ctx).getFriUserType(me, me + 2));
		new FriendOperate(ctx).AddFriendWithAnswer(me + 2, 0, "五月");
		// The right answer makes me+2 a friend (type 1).
		assertEquals(1, new FriendOtherAdo(ctx).getFriUserType(me, me + 2));
	}
}
