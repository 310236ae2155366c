package com.solrano.sqlt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import stubs.server.CoreRoutes;
import stubs.server.LoginRoutes;
import stubs.server.MoreRoutes;
import stubs.server.StubServer;
import testsupport.AppTestRunner;
import testsupport.MoreTestUtil;

@RunWith(AppTestRunner.class)
public class BrowseTest {

	@After
	public void leave() {
		Screens.closeAll();
	}

	/** The forum tab lists the forums; tapping one opens its home with its own topics only. */
	@Test
	public void aForumFromTheForumTabShowsItsTopics() {
		String mine = "晒晒我的新耳机" + System.nanoTime();
		String other = "今天心情不错" + System.nanoTime();
		Screens.post(1201, mine, "音质很好");
		Screens.post(1202, other, "阳光明媚");
		Activity home = Screens.start();
		Screens.tap(home, "数码天地");
		Activity forum = Screens.next();
		assertTrue(forum instanceof HomeAct);
		List<String> seen = Screens.texts(forum);
		assertTrue(seen.toString(), seen.contains(mine));
		assertTrue(seen.toString(), !seen.contains(other));
		List<StubServer.Request> rs = StubServer.start().requests();
		StubServer.Request last = null;
		for (StubServer.Request r : rs) {
			if (r.path.endsWith("/list.aspx")) {
				last = r;
			}
		}
		assertEquals("1201", last.param("bid"));
	}

	/** The home's 专题 tab shows the special pages' titles: the first three over its pictures, the others in rows. */
	@Test
	public void theSpecialTopicsTabShowsTheirTitles() {
		Activity home = Screens.start();
		Screens.tap(home, "专题");
		List<String> seen = Screens.texts(home);
		assertTrue(seen.toString(), seen.contains("新手指南") && seen.contains("情感树洞"));
	}

	/** With one special page (情感驿站's only), the 专题 tab lists it as a row, with no pictures over it. */
	@Test
	public void oneSpecialPageShowsAsARow() {
		CoreRoutes.ztPagesOf = 1202;
		try {
			Activity home = Screens.start();
			Screens.tap(home, "专题");
			List<String> seen = Screens.texts(home);
			assertTrue(seen.toString(), seen.contains("情感树洞"));
		} finally {
			CoreRoutes.ztPagesOf = 0;
		}
	}

	/** 论坛分类 on the forum tab lists the forum classes; a class lists its own forums, which open. */
	@Test
	public void aForumClassListsItsForums() {
		Activity home = Screens.start();
		Screens.tap(home, "论坛");
		Screens.tap(home, "论坛分类");
		Screens.tap(home, "数码");
		Activity forums = Screens.next();
		assertTrue(forums instanceof ForumListAct);
		List<String> seen = Screens.texts(forums);
		assertTrue(seen.toString(), seen.contains("数码天地") && !seen.contains("情感驿站"));
		Screens.tap(forums, "数码天地");
		assertTrue(Screens.next() instanceof HomeAct);
	}

	/** 兴趣标签 from the home's more panel lists the tags, one tag too (pulled down); a tag lists the topics that carry it, and its 搜索 finds another tag's. */
	@Test
	public void anInterestTagOpensItsTopics() {
		long n = System.nanoTime();
		CoreRoutes.forums.get(1148).classes.clear(); // the tags are the forums' topic classes: 手机 alone is left
		CoreRoutes.forums.get(1201).classes.remove(32);
		Screens.post(1201, "我的第一部手机是什么" + n, "翻盖机");
		Screens.post(1201, "新电脑装机清单" + n, "主板");
		Activity home = Screens.start();
		Screens.tap(home, "更多");
		Screens.tap(home, "兴趣标签");
		Activity tags = Screens.next();
		assertTrue(tags instanceof XinQuTagAct);
		Screens.pullDown(tags.findViewById(R.id.community_recommend_xingqu_tag_listview_id));
		Screens.tap(tags, "手机");
		Activity topics = Screens.next();
		assertTrue(topics instanceof SearchXinQuTagAct);
		List<String> seen = Screens.texts(topics);
		assertTrue(seen.toString(), seen.contains("我的第一部手机是什么" + n) && !seen.contains("新电脑装机清单" + n));
		((EditText) topics.findViewById(R.id.search_head_results)).setText("电脑");
		Screens.tap(topics, "搜索");
		seen = Screens.texts(topics);
		assertTrue(seen.toString(), seen.contains("新电脑装机清单" + n) && !seen.contains("我的第一部手机是什么" + n));
		CoreRoutes.forums.get(1148).classes.put(11, "公告"); // the seeded tags again, for the other tests
		CoreRoutes.forums.get(1148).classes.put(12, "闲聊");
		CoreRoutes.forums.get(1201).classes.put(32, "电脑");
	}

	/** A forum link in a topic switches to that forum: it is remembered as the current forum and opened. */
	@Test
	public void aForumLinkOpensThatForum() {
		String title = "链接过来的帖子" + System.nanoTime();
		Screens.post(1202, title, "从链接打开");
		Activity home = Screens.start();
		new com.solrano.sqlt.util.URLSpan("1202", 11).onClick(home.findViewById(R.id.view_pager));
		Activity forum = Screens.next();
		assertTrue(forum instanceof HomeAct);
		assertTrue(Screens.texts(forum).toString(), Screens.texts(forum).contains(title));
		assertEquals(1202, com.solrano.sqlt.util.SystemConfig.getInt(forum, "SHARE_FORNUM_ID", 0));
	}

	/** A link in a topic takes the signed-in user's lxt to the forum's own site only, not to another site. */
	@Test
	public void aLinkCarriesTheUsersLxtOnlyToTheForumsOwnSite() {
		String lxt = MoreTestUtil.signIn(RuntimeEnvironment.getApplication(), "点链接").lxt;
		Activity home = Screens.start();
		new com.solrano.sqlt.util.URLSpan("http://ads.other.example/go.aspx?lxt={0}", 2).onClick(home.findViewById(R.id.view_pager));
		assertEquals("http://ads.other.example/go.aspx?lxt={0}", shadowOf(home.getApplication()).getNextStartedActivity().getDataString());
		new com.solrano.sqlt.util.URLSpan("http://club.forum.example/go.aspx?lxt={0}", 2).onClick(home.findViewById(R.id.view_pager));
		assertEquals("http://club.forum.example/go.aspx?lxt=" + lxt, shadowOf(home.getApplication()).getNextStartedActivity().getDataString());
	}

	/** A picture link in a topic takes the signed-in user's lxt to the forum's own site only, not to another site. */
	@Test
	public void aPictureLinkCarriesTheUsersLxtOnlyToTheForumsOwnSite() {
		MoreTestUtil.signIn(RuntimeEnvironment.getApplication(), "点图链");
		Activity home = Screens.start();
		android.text.SpannableStringBuilder sb = new android.text.SpannableStringBuilder();
		com.solrano.sqlt.util.TextStyleUtil.appendLinked(home, sb, "<img src=\"http://img.gallery.example/d22/act/phone.jpg\">",
				"http://ads.other.example/go.aspx?lxt={0}", 2, null);
		assertTrue(Screens.until(() -> sb.getSpans(0, sb.length(), android.text.style.ClickableSpan.class).length > 0));
		sb.getSpans(0, sb.length(), android.text.style.ClickableSpan.class)[0].onClick(home.findViewById(R.id.view_pager));
		assertEquals("http://ads.other.example/go.aspx?lxt={0}", shadowOf(home.getApplication()).getNextStartedActivity().getDataString());
	}

	/** From the start, the forum of this name with its filter menu open (the head's filter button tapped). */
	static Activity forumMenu(String forum) {
		Screens.tap(Screens.start(), forum);
		Activity page = Screens.next();
		page.findViewById(R.id.phone_act_head_imbtn_right_id).performClick();
		Screens.settle();
		return page;
	}

	/** The forum's menu opens its classes, its special topics, a search of its own topics and its web page. */
	@Test
	public void theForumMenuOpensClassesSpecialTopicsSearchAndWebPage() {
		long n = System.nanoTime();
		Screens.post(1201, "手机评测" + n, "续航").classid = 31;
		Screens.post(1201, "电脑评测" + n, "散热").classid = 32;
		Screens.post(1202, "手机评测" + n + "别处", "别的论坛");
		CoreRoutes.forums.get(1201).zts.put(33, "开箱" + n);
		Screens.post(1201, "开箱" + n + "新耳机", "专题帖");
		Activity forum = forumMenu("数码天地");

		Screens.tap(forum, "分类");
		Screens.tap(Screens.next(), "手机");
		List<String> phones = Screens.texts(Screens.next());
		assertTrue(phones.toString(), phones.contains("手机评测" + n) && !phones.contains("电脑评测" + n));

		Screens.tap(forum, "专题");
		Screens.tap(Screens.next(), "开箱" + n);
		List<String> zt = Screens.texts(Screens.next());
		assertTrue(zt.toString(), zt.contains("开箱" + n + "新耳机") && !zt.contains("手机评测" + n));

		Screens.tap(forum, "搜索帖子");
		Activity search = Screens.next();
		for (String[] w : new String[][] { { "手机评测" + n, "电脑评测" + n }, { "电脑评测" + n, "手机评测" + n } }) {
			((EditText) search.findViewById(R.id.search_head_results)).setText(w[0]);
			Screens.tap(search, "搜索");
			List<String> found = Screens.texts(search);
			assertTrue(found.toString(), found.contains(w[0]) && !found.contains(w[1]) && !found.contains("手机评测" + n + "别处"));
		}
		((EditText) search.findViewById(R.id.search_head_results)).setText("");
		Screens.tap(search, "搜索");
		assertEquals("请输入搜索关键词", ShadowToast.getTextOfLatestToast());

		Screens.tap(forum, "WAP页");
		Intent web = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals("http://f.forum.example/list.php?bid=1201", web.getDataString());
	}

	/** 趣味跟帖 from the home's more panel lists the good replies, each with its topic; other replies stay out; pulled down, it shows a new one. */
	@Test
	public void funRepliesListTheGoodRepliesWithTheirTopics() {
		long n = System.nanoTime();
		int topic = Screens.post(1201, "耳机推荐" + n, "求推荐").id;
		CoreRoutes.addReply(topic, 800002, "路人甲", "这款低音好" + n, 0).isgood = 1;
		CoreRoutes.addReply(topic, 800003, "机友", "随便买" + n, 0);
		Activity home = Screens.start();
		Screens.tap(home, "更多");
		Screens.tap(home, "趣味跟帖");
		Activity fun = Screens.next();
		List<String> seen = Screens.texts(fun);
		assertTrue(seen.toString(), seen.contains("这款低音好" + n) && seen.contains("耳机推荐" + n) && !seen.contains("随便买" + n));
		CoreRoutes.addReply(topic, 800004, "路人乙", "音场开阔" + n, 0).isgood = 1;
		Screens.pullDown(fun.findViewById(R.id.community_recommend_huati_quwei_listview_id));
		assertTrue(Screens.texts(fun).toString(), Screens.texts(fun).contains("音场开阔" + n));
	}

	/** The moderator tools list the forum's famous people, who is reading it, and its allied forums (one added). */
	@Test
	public void theModeratorToolsListFamousPeopleOnlineUsersAndAlliedForums() {
		Application app = RuntimeEnvironment.getApplication();
		LoginRoutes.User star = LoginRoutes.addUser("star" + System.nanoTime(), "数码名人", "pw");
		LoginRoutes.User mod = MoreTestUtil.signIn(app, "版主阿明");
		int bid = 1148;
		MoreRoutes.makeModerator(bid, mod.userid);
		MoreRoutes.addCelebrity(bid, star.userid, "十年老机友", "");
		MoreRoutes.addUnion(bid, 1202, "情感驿站", 1, mod.userid);
		Screens.tap(forumMenu("手机社区"), "版务");
		Activity tools = Screens.next();
		assertEquals("在线人数(1)", ((TextView) tools.findViewById(R.id.commnunity_banwu_item_online)).getText().toString());

		Screens.tap(tools, "论坛名人");
		List<String> famous = Screens.texts(Screens.next());
		assertTrue(famous.toString(), famous.contains("数码名人") && famous.contains("十年老机友"));
		Screens.tap(tools, "在线人数(1)");
		List<String> online = Screens.texts(Screens.next());
		assertTrue(online.toString(), online.contains("版主阿明") && online.contains("(" + mod.userid + ")"));
		Screens.tap(tools, "添加联盟");
		Activity union = Screens.next();
		assertTrue(Screens.texts(union).toString(), Screens.texts(union).contains("情感驿站"));
		Screens.tap(union, "添加");
		Dialog box = ShadowDialog.getLatestDialog();
		((EditText) box.findViewById(R.id.ace_edit_customer_dialog_content)).setText("1201");
		((EditText) box.findViewById(R.id.ace_edit_customer_dialog_content2)).setText("数码天地");
		MoreTestUtil.findText(box.getWindow().getDecorView(), "确定").performClick();
		Screens.settle();
		assertTrue(Screens.texts(union).toString(), Screens.texts(union).contains("数码天地"));
	}
}
