/*
 * Part of the stand-in server (see StubServer): the routes of the app core (splash page, home page contents,
 * 找乐's 顶 and 踩, forum classes and lists, a forum's topics, topic detail, a topic's pictures for the gallery,
 * replies and quote replies, searches, recommended
 * lists, interest tags, hot circles, the user's circles, reply messages, pushing a topic to the main forum,
 * recommending a topic by message), replacing the forum's servers. They answer in the shape of the app's json
 * beans (com.solrano.lexunbbs.jsonbean) from a small in-memory store: a few forums (找乐, the home page's
 * joke tab, among them), topics seeded into the shared ForumStore, and the replies (the home lists MoreRoutes'
 * events above its topics); a reply posted is listed under its topic afterwards (and in the reply
 * messages of the one it answers), a forum stored is listed among the stored forums, a message sent is listed
 * among the recent contacts.
 */
package stubs.server;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public final class CoreRoutes {

	private static final String FBBS = "forum.example/v2/forjson/";
	private static final String BBS = "bbs.forum.example/v2/forjson/";
	private static final String API = "bbs-api.example/v2/forjson/";
	private static final Gson gson = new Gson();

	/** A forum class (bbsclass). */
	public static final class ForumClass {
		public final int cid;
		public final String cname;

		ForumClass(int cid, String cname) {
			this.cid = cid;
			this.cname = cname;
		}
	}

	/** A forum, with the fields of com.solrano.lexunbbs.bean.ForumBean the app shows. */
	public static final class Forum {
		public int bid;
		public String bname = "";
		public int cid;
		public String cname = "";
		public String say = "";
		public String logo = "";
		/** Topic classes of the forum: classid → name. */
		public final Map<Integer, String> classes = new LinkedHashMap<>();
		/** Special topics (专题): ztid → name. */
		public final Map<Integer, String> zts = new LinkedHashMap<>();
	}

	/** One reply: a floor of a topic; quoterid names the reply it quotes (0 for none). */
	public static final class Reply {
		public long rid;
		public int topicid;
		public int userid;
		public String nick = "";
		public String content = "";
		public long quoterid;
		public int floornum;
		public long time;
		public int isgood;
		/** A voice reply: its seconds (0 for none) and the uploaded file's address. */
		public int bflag;
		public String actpath = "";
		/** The 乐币 the reply earned (a 派币帖's share or a question's best answer). */
		public long stone;
	}

	public static final List<ForumClass> classes = Collections.synchronizedList(new ArrayList<ForumClass>());
	public static final Map<Integer, Forum> forums = Collections.synchronizedMap(new LinkedHashMap<Integer, Forum>());
	public static final List<Reply> replies = Collections.synchronizedList(new ArrayList<Reply>());
	/** Stored topics per user, oldest first: userid → (favid → topic id). */
	public static final Map<Integer, Map<Integer, Integer>> favTopics = Collections.synchronizedMap(new LinkedHashMap<Integer, Map<Integer, Integer>>());
	/** Stored forums per user: userid → bids. */
	public static final Map<Integer, List<Integer>> favForums = Collections.synchronizedMap(new LinkedHashMap<Integer, List<Integer>>());
	/** Topic subjects (话题) and the words their topics carry: subjectid → {title, word}. */
	public static final Map<Integer, String[]> subjects = Collections.synchronizedMap(new LinkedHashMap<Integer, String[]>());
	/** The splash page the server offers; null for none (the app then shows its own image). */
	public static volatile Map<String, Object> splash;
	/** The price package (礼包) the server offers, ClientConfigBean fields; null for none. */
	public static volatile Map<String, Object> pricePackage;
	/** The forum whose special pages (专题) alone getpagelist.aspx lists, as if the others had none; 0: all forums'. */
	public static volatile int ztPagesOf;
	/** Who read each forum and when: bid → (userid → ms). */
	public static final Map<Integer, Map<Integer, Long>> visits = Collections.synchronizedMap(new LinkedHashMap<Integer, Map<Integer, Long>>());
	/** The newest reply each user has seen among his reply messages: userid → rid. */
	public static final Map<Integer, Long> seenReplies = Collections.synchronizedMap(new LinkedHashMap<Integer, Long>());
	/** Topics pushed to the main forum (推入总坛): topic id → main forum class. */
	public static final Map<Integer, Integer> pushed = Collections.synchronizedMap(new LinkedHashMap<Integer, Integer>());
	/** 找乐's 顶 (action 2) and 踩 (3), one per user on a topic: topic id → (userid → action). */
	public static final Map<Integer, Map<Integer, Integer>> jokeVotes = Collections.synchronizedMap(new LinkedHashMap<Integer, Map<Integer, Integer>>());
	/** Messages sent (a topic recommended to a friend), newest first, in the shape of OutboxInfoBean. */
	public static final List<Map<String, Object>> outbox = Collections.synchronizedList(new ArrayList<Map<String, Object>>());

	private static long nextRid = 5001;
	private static int nextFavid = 1;
	/** The 找乐 forum (FristPageLeziFragment posts to it). */
	static final int JOKES = 9953;

	private CoreRoutes() {
	}

	static void install(StubServer s) {
		seed();
		servePicture(s, "img.gallery.example/d22/act/phone.jpg", 0x1E88E5);
		servePicture(s, "forum.example/images/face/default.png", 0x9E9E9E);
		s.route(FBBS + "circlehot.aspx", CoreRoutes::hotCircles);
		s.route(FBBS + "clientconfig.aspx", CoreRoutes::clientConfig);
		s.route(API + "usercircle.aspx", CoreRoutes::userCircles);
		s.route(API + "viewpush.aspx", CoreRoutes::replyMessages);
		s.route(API + "rlyflag.aspx", CoreRoutes::newReplyFlag);
		s.route(BBS + "qtclass.aspx", CoreRoutes::mainForumClasses);
		s.route(FBBS + "recommend.aspx", CoreRoutes::pushToMainForum);
		s.route(BBS + "sendmessage.aspx", CoreRoutes::sendMessage);
		s.route(BBS + "groupsend.aspx", CoreRoutes::groupSend);
		s.route(FBBS + "startconfig.aspx", CoreRoutes::startConfig);
		s.route(FBBS + "IndexTopcontent.aspx", CoreRoutes::indexTop);
		s.route(FBBS + "indexcontent.aspx", CoreRoutes::indexContent);
		s.route(FBBS + "jokelist.aspx", CoreRoutes::jokeList);
		s.route(FBBS + "joke.aspx", CoreRoutes::joke);
		s.route(FBBS + "recommendforum.aspx", CoreRoutes::recommendForum);
		s.route("events.example/ztapp/ClientInterface/getpagelist.aspx", CoreRoutes::ztPages);
		s.route(FBBS + "bbsclass.aspx", CoreRoutes::bbsClass);
		s.route(FBBS + "bbslist.aspx", CoreRoutes::bbsList);
		s.route(FBBS + "search.aspx", CoreRoutes::searchForums);
		s.route(FBBS + "list.aspx", CoreRoutes::topicList);
		s.route(FBBS + "bbslistclass.aspx", CoreRoutes::topicClasses);
		s.route(FBBS + "listzt.aspx", CoreRoutes::zts);
		s.route(FBBS + "favforum.aspx", CoreRoutes::favForum);
		s.route(FBBS + "isfavforum.aspx", CoreRoutes::isFavForum);
		s.route(FBBS + "hotsubjectlist.aspx", CoreRoutes::hotSubjects);
		s.route(FBBS + "hottopiclist.aspx", r -> topics(r, subjectTopics(r.intParam("subjectid", 0))));
		s.route(FBBS + "linkcontent.aspx", r -> topics(r, ForumStore.all()));
		s.route(FBBS + "hotimglist.aspx", r -> topics(r, withImages()));
		s.route(FBBS + "interesttags.aspx", CoreRoutes::interestTags);
		s.route(FBBS + "interesttopiclist.aspx", r -> topics(r, matching(r.param("tag"))));
		s.route(BBS + "detail.aspx", CoreRoutes::detail);
		s.route(BBS + "topicfilelist.aspx", CoreRoutes::topicFiles);
		s.route(BBS + "rlylist.aspx", CoreRoutes::replyList);
		s.route(BBS + "writerly.aspx", CoreRoutes::writeReply);
		s.route(BBS + "rlylistmore.aspx", CoreRoutes::moreFloors);
		s.route(BBS + "search.aspx", r -> topics(r, inForum(matching(r.param("searchstr")), r.intParam("bid", 0))));
		s.route(FBBS + "goodrly.aspx", CoreRoutes::goodReplies);
		s.route(BBS + "favorite.aspx", CoreRoutes::favorite);
		s.route(BBS + "awardtolz.aspx", BaseRoutes.des("YOUR_PRIVATE_KEY", CoreRoutes::award));
		s.route(BBS + "replypost.aspx", BaseRoutes.des("YOUR_PRIVATE_KEY", CoreRoutes::replyPost));
	}

	// ------------------------------------------------------------------ pictures and videos

	/** The image host answers this path with a small picture of the given colour; returns its URL. */
	public static String servePicture(StubServer s, String hostAndPath, int rgb) {
		java.awt.image.BufferedImage img = new java.awt.image.BufferedImage(64, 48, java.awt.image.BufferedImage.TYPE_INT_RGB);
		java.awt.Graphics2D g = img.createGraphics();
		g.setColor(new java.awt.Color(rgb));
		g.fillRect(0, 0, 64, 48);
		g.dispose();
		java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
		try {
			javax.imageio.ImageIO.write(img, "png", out);
		} catch (java.io.IOException e) {
			throw new IllegalStateException(e);
		}
		final byte[] png = out.toByteArray();
		s.route(hostAndPath, r -> png);
		return "http://" + hostAndPath;
	}

	/** The video host answers this path with the given clip; returns its URL. */
	public static String serveVideo(StubServer s, String hostAndPath, byte[] clip) {
		s.route(hostAndPath, r -> clip);
		return "http://" + hostAndPath;
	}

	// ------------------------------------------------------------------ store

	private static synchronized void seed() {
		if (!forums.isEmpty()) {
			return;
		}
		classes.add(new ForumClass(1, "综合"));
		classes.add(new ForumClass(2, "数码"));
		classes.add(new ForumClass(3, "情感"));
		Forum main = forum(1148, "手机社区", 1, "社区的家");
		main.classes.put(11, "公告");
		main.classes.put(12, "闲聊");
		main.zts.put(21, "新手指南");
		main.zts.put(122, "社区公约");
		Forum digital = forum(1201, "数码天地", 2, "手机、电脑、相机");
		digital.classes.put(31, "手机");
		digital.classes.put(32, "电脑");
		digital.zts.put(141, "新机评测");
		// the home's 专题 tab shows its first three pages on top and lists the others below (ids from
		// 100 open in the app, lower ones as web pages)
		forum(1202, "情感驿站", 3, "说说心里话").zts.put(151, "情感树洞");
		// 找乐: the home page's 找乐 tab posts to this forum and lists its topics
		forum(JOKES, "找乐", 1, "每天乐一乐");
		topic(JOKES, 800006, "开心果", "今天的冷笑话", "为什么海是咸的？因为鱼会出汗。", 0);
		subjects.put(1, new String[] { "我的第一部手机", "手机" });
		subjects.put(2, new String[] { "周末去哪儿", "周末" });

		ForumStore.Topic t1 = topic(1148, 800001, "版主小乐", "欢迎来到手机社区", "新人请先看看社区公约，有问题在这里回帖。", 11);
		topic(1148, 800002, "路人甲", "周末去哪儿玩？", "天气不错，大家周末都去哪里？", 12);
		ForumStore.Topic t3 = topic(1201, 800003, "机友", "我的第一部手机是什么", "还记得你的第一部手机吗？我的是一部翻盖机。", 31);
		t3.imgurl = "http://img.gallery.example/d22/act/phone.jpg";
		topic(1201, 800004, "装机达人", "新电脑装机清单", "CPU、主板、内存、硬盘、电源，一个都不能少。", 32);
		topic(1202, 800005, "小雨", "说说你最难忘的一句话", "有一句话，我一直记得。", 0);

		addReply(t1.id, 800002, "路人甲", "签到，新人报到！", 0);
		Reply quoted = addReply(t1.id, 800003, "机友", "欢迎欢迎", 0);
		addReply(t1.id, 800001, "版主小乐", "谢谢支持", quoted.rid);
	}

	private static Forum forum(int bid, String bname, int cid, String say) {
		Forum f = new Forum();
		f.bid = bid;
		f.bname = bname;
		f.cid = cid;
		f.say = say;
		for (ForumClass c : classes) {
			if (c.cid == cid) {
				f.cname = c.cname;
			}
		}
		forums.put(bid, f);
		return f;
	}

	private static ForumStore.Topic topic(int bid, int userid, String nick, String title, String content, int classid) {
		ForumStore.Topic t = new ForumStore.Topic();
		t.bid = bid;
		t.userid = userid;
		t.nick = nick;
		t.title = title;
		t.content = content;
		t.classid = classid;
		t.typeflag = 1;
		return ForumStore.add(t);
	}

	/** Stores a reply as the next floor of its topic and returns it. */
	public static synchronized Reply addReply(int topicid, int userid, String nick, String content, long quoterid) {
		Reply r = new Reply();
		r.rid = nextRid++;
		r.topicid = topicid;
		r.userid = userid;
		r.nick = nick;
		r.content = content;
		r.quoterid = quoterid;
		r.time = System.currentTimeMillis();
		List<Reply> before = repliesOf(topicid);// a deleted floor leaves its number unused
		r.floornum = before.isEmpty() ? 1 : before.get(before.size() - 1).floornum + 1;
		replies.add(r);
		return r;
	}

	/** The replies of a topic, oldest first. */
	public static List<Reply> repliesOf(int topicid) {
		List<Reply> list = new ArrayList<>();
		synchronized (replies) {
			for (Reply r : replies) {
				if (r.topicid == topicid) {
					list.add(r);
				}
			}
		}
		return list;
	}

	/** The topics userid replied to, the one he replied to last first. */
	static List<ForumStore.Topic> repliedBy(int userid) {
		List<ForumStore.Topic> list = new ArrayList<>();
		synchronized (replies) {
			for (int i = replies.size() - 1; i >= 0; i--) {
				ForumStore.Topic t = ForumStore.get(replies.get(i).topicid);
				if (replies.get(i).userid == userid && t != null && !list.contains(t)) {
					list.add(t);
				}
			}
		}
		return list;
	}

	private static Reply reply(long rid) {
		synchronized (replies) {
			for (Reply r : replies) {
				if (r.rid == rid) {
					return r;
				}
			}
		}
		return null;
	}

	/** The signed-in user the request comes from (by its lxt), or null. */
	private static LoginRoutes.User user(StubServer.Request r) {
		return LoginRoutes.signedIn(r.param("lxt"));
	}

	private static List<ForumStore.Topic> matching(String word) {
		List<ForumStore.Topic> list = new ArrayList<>();
		String w = word == null ? "" : word.trim().toLowerCase(Locale.ROOT);
		if (w.isEmpty()) {
			return list;
		}
		for (ForumStore.Topic t : ForumStore.all()) {
			if (t.title.toLowerCase(Locale.ROOT).contains(w) || t.content.toLowerCase(Locale.ROOT).contains(w)) {
				list.add(t);
			}
		}
		return list;
	}

	/** The topics of forum bid among these (all of them when bid is 0). */
	private static List<ForumStore.Topic> inForum(List<ForumStore.Topic> topics, int bid) {
		topics.removeIf(t -> bid > 0 && t.bid != bid);
		return topics;
	}

	private static List<ForumStore.Topic> subjectTopics(int subjectid) {
		String[] s = subjects.get(subjectid);
		return s == null ? new ArrayList<ForumStore.Topic>() : matching(s[1]);
	}

	private static List<ForumStore.Topic> withImages() {
		List<ForumStore.Topic> list = new ArrayList<>();
		for (ForumStore.Topic t : ForumStore.all()) {
			if (!t.imgurl.isEmpty()) {
				list.add(t);
			}
		}
		return list;
	}

	// ------------------------------------------------------------------ json

	private static JsonObject ok() {
		JsonObject o = new JsonObject();
		o.addProperty("result", 1);
		o.addProperty("errortype", 0);
		o.addProperty("msg", "");
		return o;
	}

	private static String fail(String msg) {
		JsonObject o = new JsonObject();
		o.addProperty("result", 0);
		o.addProperty("errortype", 1);
		o.addProperty("msg", msg);
		return o.toString();
	}

	private static JsonObject closedSplash() {
		JsonObject o = new JsonObject();
		o.addProperty("isopen", 0);
		return o;
	}

	private static String time(long ms) {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.ROOT).format(new Date(ms));
	}

	private static long millis(String writetime) {
		try {
			return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.ROOT).parse(writetime).getTime();
		} catch (Exception e) {
			return System.currentTimeMillis();
		}
	}

	/** A topic in the shape of TopicBean, with its forum's name and its reply count. */
	static JsonObject topicJson(ForumStore.Topic t) {
		JsonObject o = gson.toJsonTree(t).getAsJsonObject();
		Forum f = forums.get(t.bid);
		o.addProperty("bname", f == null ? "" : f.bname);
		List<Reply> rs = repliesOf(t.id);
		o.addProperty("rlycount", rs.size());
		if (t.typeflag == 35 && !t.filelist.isEmpty()) {
			// a video topic: the clip and its preview picture
			ForumStore.TopicFile clip = t.filelist.get(0);
			o.addProperty("filepath", clip.actpath);
			if (t.imgurl.isEmpty()) {
				o.addProperty("imgurl", clip.prevpath);
			}
		} else {
			// a voice topic: its recording and the seconds the app sent as its fileduration
			for (ForumStore.TopicFile voice : t.filelist) {
				if (voice.fileext.equals("amr")) {
					o.addProperty("filepath", voice.actpath);
					o.addProperty("duration", voice.duration);
					break;
				}
			}
		}
		long post = millis(t.writetime);
		long last = rs.isEmpty() ? post : rs.get(rs.size() - 1).time;
		o.addProperty("post_timestamp", post);
		o.addProperty("rly_timestamp", last);
		if (!rs.isEmpty()) {
			o.addProperty("replytime", time(last));
		}
		for (Map.Entry<String, Integer> flag : t.flags.entrySet()) {
			o.addProperty(flag.getKey(), flag.getValue());
		}
		// TopicAdapter draws 顶 for toptype 2 and shows a toptype 0 row as 乐讯头条 without its 精 mark: a topic
		// a moderator topped goes as toptype 2, one he only marked 精 as toptype 1 (本版; no headline is named)
		int top = t.flags.getOrDefault("istop", 0), good = t.flags.getOrDefault("isgood", 0);
		if (top > 0 || good > 0) {
			o.addProperty("toptype", top > 0 ? 2 : 1);
		}
		return o;
	}

	private static JsonObject forumJson(Forum f) {
		JsonObject o = new JsonObject();
		o.addProperty("bid", f.bid);
		o.addProperty("bname", f.bname);
		o.addProperty("cid", f.cid);
		o.addProperty("cname", f.cname);
		o.addProperty("say", f.say);
		o.addProperty("logo", f.logo);
		o.addProperty("isopen", 1);
		o.addProperty("allowwrite", 1);
		o.addProperty("allowrly", 1);
		o.addProperty("topicnum", ForumStore.list(f.bid).size());
		return o;
	}

	/** One page of a list: p (1-based) and pagesize from the request. */
	private static <T> List<T> page(StubServer.Request r, List<T> all, JsonObject into) {
		int p = Math.max(1, r.intParam("p", 1));
		int size = r.intParam("pagesize", 10);
		if (size <= 0) {
			size = 10;
		}
		into.addProperty("page", p);
		into.addProperty("pagesize", size);
		into.addProperty("total", all.size());
		int from = Math.min(all.size(), (p - 1) * size);
		return all.subList(from, Math.min(all.size(), from + size));
	}

	/** TopicListJsonBean: one page of the given topics. */
	private static String topics(StubServer.Request r, List<ForumStore.Topic> all) {
		JsonObject o = ok();
		JsonArray list = new JsonArray();
		for (ForumStore.Topic t : page(r, all, o)) {
			list.add(topicJson(t));
		}
		o.add("list", list);
		return o.toString();
	}

	// ------------------------------------------------------------------ home page

	/** LoadingPageJsonBean: the splash page the server offers (isopen 0 when none). */
	private static String startConfig(StubServer.Request r) {
		JsonObject o = ok();
		o.add("startconfiginfo", splash == null ? closedSplash() : gson.toJsonTree(splash));
		return o.toString();
	}

	/** The events the stand-in holds (MoreRoutes' subjects), oldest first. */
	private static List<MoreRoutes.Subject> events() {
		synchronized (MoreRoutes.subjects) {
			return new ArrayList<>(MoreRoutes.subjects.values());
		}
	}

	/** The row type the home opens an event from: 6 a picture event, 7 a voice event. */
	private static int eventType(MoreRoutes.Subject e) {
		return e.subtypeid == 2 ? 7 : 6;
	}

	/** IndexTopcontentJsonBean: the events, then the newest topics, as the head carousel. */
	private static String indexTop(StubServer.Request r) {
		JsonObject o = ok();
		JsonArray list = new JsonArray();
		for (MoreRoutes.Subject e : events()) {
			list.add(carouselRow(e.subjectid, e.title, e.logo, eventType(e)));
		}
		List<ForumStore.Topic> all = ForumStore.all();
		for (ForumStore.Topic t : all.subList(0, Math.min(3, all.size()))) {
			JsonObject i = carouselRow(t.id, t.title, t.imgurl, 0);
			i.addProperty("writetime", t.writetime);
			list.add(i);
		}
		o.add("list", list);
		return o.toString();
	}

	/** One picture of the head carousel, opening the topic (or event) id as the row type says. */
	private static JsonObject carouselRow(int id, String title, String imgurl, int typeid) {
		JsonObject i = new JsonObject();
		i.addProperty("rid", id);
		i.addProperty("title", title);
		i.addProperty("imgurl", imgurl);
		i.addProperty("isopen", 1);
		i.addProperty("topicid", id);
		i.addProperty("typeid", typeid);
		return i;
	}

	/** IndexContentJsonBean: the home page's rows, the events first, then the topics newest first; "page" carries the page size. */
	private static String indexContent(StubServer.Request r) {
		JsonObject o = ok();
		int p = Math.max(1, r.intParam("p", 1));
		int size = r.intParam("page", 20);
		List<JsonObject> all = new ArrayList<>();
		for (MoreRoutes.Subject e : events()) {
			JsonObject i = new JsonObject();
			i.addProperty("rid", e.subjectid);
			i.addProperty("typeid", eventType(e));
			i.addProperty("datatype", 0);
			i.addProperty("title", e.title);
			i.addProperty("description", e.content);
			i.addProperty("relationid", e.subjectid);
			i.addProperty("isopen", 1);
			i.addProperty("ico", e.logo);
			all.add(i);
		}
		for (ForumStore.Topic t : ForumStore.all()) {
			JsonObject i = new JsonObject();
			i.addProperty("rid", t.id);
			i.addProperty("typeid", 0);
			i.addProperty("datatype", 0);
			i.addProperty("title", t.title);
			i.addProperty("description", t.content);
			i.addProperty("relationid", t.id);
			i.addProperty("isopen", 1);
			i.addProperty("writetime", t.writetime);
			i.addProperty("readcount", t.readcount);
			i.addProperty("rlycount", repliesOf(t.id).size());
			i.addProperty("nick", t.nick);
			i.addProperty("imgurl", t.imgurl);
			all.add(i);
		}
		int from = Math.min(all.size(), (p - 1) * size);
		JsonArray list = new JsonArray();
		for (JsonObject i : all.subList(from, Math.min(all.size(), from + size))) {
			list.add(i);
		}
		o.addProperty("total", all.size());
		o.add("list", list);
		return o.toString();
	}

	/** IndexLeziJsonBean: one page of the topics of the 找乐 forum; "page" carries the page size. */
	private static String jokeList(StubServer.Request r) {
		JsonObject o = ok();
		int p = Math.max(1, r.intParam("p", 1));
		int size = r.intParam("page", 20);
		List<ForumStore.Topic> all = ForumStore.list(JOKES);
		int from = Math.min(all.size(), (p - 1) * size);
		JsonArray list = new JsonArray();
		for (ForumStore.Topic t : all.subList(from, Math.min(all.size(), from + size))) {
			JsonObject i = new JsonObject();
			i.addProperty("topicid", t.id);
			i.addProperty("title", t.title);
			i.addProperty("bid", t.bid);
			Forum f = forums.get(t.bid);
			i.addProperty("bname", f == null ? "" : f.bname);
			i.addProperty("content", t.content);
			i.addProperty("nick", t.nick);
			i.addProperty("userid", t.userid);
			i.addProperty("writetime", t.writetime);
			i.addProperty("rlycount", repliesOf(t.id).size());
			i.addProperty("digg", votes(t.id, 2));
			i.addProperty("down", votes(t.id, 3));
			i.addProperty("imageurl", t.imgurl);
			list.add(i);
		}
		o.addProperty("page", p);
		o.addProperty("pagesize", size);
		o.addProperty("total", all.size());
		o.addProperty("ismanage", 0);
		o.add("list", list);
		return o.toString();
	}

	/** How many users gave topic id this action (2 顶, 3 踩). */
	private static int votes(int id, int action) {
		synchronized (jokeVotes) {
			return Collections.frequency(jokeVotes.getOrDefault(id, new LinkedHashMap<Integer, Integer>()).values(), action);
		}
	}

	/** joke.aspx: the signed-in user's 顶 (action 2) or 踩 (3) on topic id, counted once per user on the topic. */
	private static String joke(StubServer.Request r) {
		LoginRoutes.User u = user(r);
		if (u == null) {
			return fail("请先登录");
		}
		ForumStore.Topic t = ForumStore.get(r.intParam("id", 0));
		int action = r.intParam("action", 0);
		if (t == null) {
			return fail("帖子不存在或已被删除");
		}
		if (action != 2 && action != 3) {
			return fail("不支持的操作");
		}
		Integer done;
		synchronized (jokeVotes) {
			done = jokeVotes.computeIfAbsent(t.id, k -> new LinkedHashMap<Integer, Integer>()).putIfAbsent(u.userid, action);
		}
		if (done != null) {
			return fail(done == 2 ? "您已经顶过了" : "您已经踩过了");
		}
		JsonObject o = ok();
		o.addProperty("msg", action == 2 ? "顶成功" : "踩成功");
		return o.toString();
	}

	/** IndexFroumMidlleJsonBean: the recommended forums. */
	private static String recommendForum(StubServer.Request r) {
		JsonObject o = ok();
		JsonArray list = new JsonArray();
		synchronized (forums) {
			for (Forum f : forums.values()) {
				JsonObject i = new JsonObject();
				i.addProperty("bid", f.bid);
				i.addProperty("bname", f.bname);
				i.addProperty("logo", f.logo);
				i.addProperty("description", f.say);
				list.add(i);
			}
		}
		o.add("list", list);
		return o.toString();
	}

	/** IndexZtJsonBean: the special topic pages (专题), one per forum special topic. */
	private static String ztPages(StubServer.Request r) {
		JsonObject o = ok();
		JsonArray list = new JsonArray();
		synchronized (forums) {
			for (Forum f : forums.values()) {
				if (ztPagesOf != 0 && f.bid != ztPagesOf) {
					continue;
				}
				for (Map.Entry<Integer, String> zt : f.zts.entrySet()) {
					JsonObject i = new JsonObject();
					i.addProperty("rid", zt.getKey());
					i.addProperty("pageid", zt.getKey());
					i.addProperty("pagename", zt.getValue());
					i.addProperty("pagetitle", zt.getValue());
					i.addProperty("pageabout", f.bname);
					i.addProperty("pagepath", "http://events.example/ztapp/page.aspx?pageid=" + zt.getKey());
					list.add(i);
				}
			}
		}
		o.add("list", list);
		return o.toString();
	}

	/** The name of the special topic (专题) ztid, as the home page lists its page; fallback when none. */
	static String ztName(int ztid, String fallback) {
		synchronized (forums) {
			for (Forum f : forums.values()) {
				fallback = f.zts.getOrDefault(ztid, fallback);
			}
		}
		return fallback;
	}

	/** HotSubjectJsonBean: the topic subjects (话题). */
	private static String hotSubjects(StubServer.Request r) {
		JsonObject o = ok();
		JsonArray list = new JsonArray();
		synchronized (subjects) {
			for (Map.Entry<Integer, String[]> e : subjects.entrySet()) {
				JsonObject i = new JsonObject();
				i.addProperty("subjectid", e.getKey());
				i.addProperty("title", e.getValue()[0]);
				i.addProperty("description", e.getValue()[0]);
				i.addProperty("topicnums", subjectTopics(e.getKey()).size());
				list.add(i);
			}
		}
		o.add("list", list);
		return o.toString();
	}

	/** InterestTagJsonBean: the forums' topic class names as tags, with their topic counts. */
	private static String interestTags(StubServer.Request r) {
		JsonObject o = ok();
		JsonArray list = new JsonArray();
		synchronized (forums) {
			for (Forum f : forums.values()) {
				for (String name : f.classes.values()) {
					JsonObject i = new JsonObject();
					i.addProperty("tag", name);
					i.addProperty("topictotal", matching(name).size());
					list.add(i);
				}
			}
		}
		o.add("list", list);
		return o.toString();
	}

	// ------------------------------------------------------------------ forums

	/** ForumClassTypeListJsonBean: one row per forum class, its forums in bbsclasschildlist. */
	private static String bbsClass(StubServer.Request r) {
		JsonObject o = ok();
		JsonArray list = new JsonArray();
		for (ForumClass c : new ArrayList<>(classes)) {
			JsonArray childs = new JsonArray();
			for (Forum f : forumList()) {
				if (f.cid == c.cid) {
					JsonObject child = new JsonObject();
					child.addProperty("cid", f.cid);
					child.addProperty("bid", f.bid);
					child.addProperty("bname", f.bname);
					childs.add(child);
				}
			}
			JsonObject i = new JsonObject();
			i.addProperty("cid", c.cid);
			i.addProperty("cname", c.cname);
			i.addProperty("imgname", "");
			i.addProperty("circlecount", childs.size());
			i.add("bbsclasschildlist", childs);
			list.add(i);
		}
		o.add("bbsclasslist", list);
		return o.toString();
	}

	private static List<Forum> forumList() {
		synchronized (forums) {
			return new ArrayList<>(forums.values());
		}
	}

	/** ForumJsonBean: the forums of a class (cid), or the forums with the most topics (typeid). */
	private static String bbsList(StubServer.Request r) {
		List<Forum> all = new ArrayList<>();
		int cid = r.intParam("cid", 0);
		for (Forum f : forumList()) {
			if (cid <= 0 || f.cid == cid) {
				all.add(f);
			}
		}
		if (cid <= 0) {
			all.sort((a, b) -> ForumStore.list(b.bid).size() - ForumStore.list(a.bid).size());
		}
		return forums(r, all);
	}

	private static String forums(StubServer.Request r, List<Forum> all) {
		JsonObject o = ok();
		JsonArray list = new JsonArray();
		for (Forum f : page(r, all, o)) {
			list.add(forumJson(f));
		}
		o.add("list", list);
		return o.toString();
	}

	/** search.aspx on the forum host: forums whose name holds searchstr (typeid 1). */
	private static String searchForums(StubServer.Request r) {
		String w = r.param("searchstr").trim();
		List<Forum> all = new ArrayList<>();
		if (!w.isEmpty()) {
			for (Forum f : forumList()) {
				if (f.bname.contains(w)) {
					all.add(f);
				}
			}
		}
		return forums(r, all);
	}

	/** ForumTopicJsonBean: a forum's topics, of one special topic (ztid) or topic class (parentid) when given. */
	private static String topicList(StubServer.Request r) {
		int bid = r.intParam("bid", 0);
		Forum f = forums.get(bid);
		if (f == null) {
			return fail("论坛不存在");
		}
		visit(bid, MoreRoutes.me(r));
		int ztid = r.intParam("ztid", 0);
		int parentid = r.intParam("parentid", 0);
		List<ForumStore.Topic> all = new ArrayList<>();
		for (ForumStore.Topic t : ForumStore.list(bid)) {
			if (ztid > 0 && !t.title.contains(f.zts.getOrDefault(ztid, "\u0000")) && t.classid != ztid) {
				continue;
			}
			if (parentid > 0 && t.classid != parentid) {
				continue;
			}
			all.add(t);
		}
		// topics set 置顶 come first, those set 归底 last (the sort keeps newest first within each)
		all.sort((a, b) -> rank(a) - rank(b));
		JsonObject o = ok();
		JsonArray list = new JsonArray();
		for (ForumStore.Topic t : page(r, all, o)) {
			list.add(topicJson(t));
		}
		o.add("topiclist", list);
		o.add("bidinfo", forumJson(f));
		o.add("classes", classes(f));
		return o.toString();
	}

	private static int rank(ForumStore.Topic t) {
		return t.flags.getOrDefault("isbottom", 0) - t.flags.getOrDefault("istop", 0);
	}

	/** TopicClassJsonBean: a forum's topic classes. */
	private static String topicClasses(StubServer.Request r) {
		Forum f = forums.get(r.intParam("bid", 0));
		if (f == null) {
			return fail("论坛不存在");
		}
		JsonObject o = ok();
		o.add("classlist", classes(f));
		return o.toString();
	}

	private static JsonArray classes(Forum f) {
		JsonArray list = new JsonArray();
		for (Map.Entry<Integer, String> c : f.classes.entrySet()) {
			JsonObject i = new JsonObject();
			i.addProperty("classid", c.getKey());
			i.addProperty("classname", c.getValue());
			list.add(i);
		}
		return list;
	}

	/** ZtJsonBean: a forum's special topics. */
	private static String zts(StubServer.Request r) {
		Forum f = forums.get(r.intParam("bid", 0));
		if (f == null) {
			return fail("论坛不存在");
		}
		JsonObject o = ok();
		JsonArray list = new JsonArray();
		for (Map.Entry<Integer, String> zt : f.zts.entrySet()) {
			JsonObject i = new JsonObject();
			i.addProperty("ztid", zt.getKey());
			i.addProperty("bid", f.bid);
			i.addProperty("ztname", zt.getValue());
			i.addProperty("isopen", 1);
			list.add(i);
		}
		o.add("list", list);
		return o.toString();
	}

	/** favforum.aspx: actype 1 stores a forum, 2 removes it, 3 lists the user's stored forums (FavforumJsonBean). */
	private static String favForum(StubServer.Request r) {
		LoginRoutes.User u = user(r);
		if (u == null) {
			return fail("请先登录");
		}
		List<Integer> mine;
		synchronized (favForums) {
			mine = favForums.computeIfAbsent(u.userid, k -> Collections.synchronizedList(new ArrayList<Integer>()));
		}
		int bid = r.intParam("bid", 0);
		switch (r.intParam("actype", 3)) {
		case 1:
			if (!forums.containsKey(bid)) {
				return fail("论坛不存在");
			}
			if (!mine.contains(bid)) {
				mine.add(0, bid);
			}
			return ok().toString();
		case 2:
			mine.remove(Integer.valueOf(bid));
			return ok().toString();
		default:
			JsonObject o = ok();
			JsonArray list = new JsonArray();
			synchronized (mine) {
				for (int b : mine) {
					Forum f = forums.get(b);
					JsonObject i = new JsonObject();
					i.addProperty("rid", b);
					i.addProperty("userid", u.userid);
					i.addProperty("bid", b);
					i.addProperty("bname", f == null ? "" : f.bname);
					list.add(i);
				}
			}
			o.addProperty("total", list.size());
			o.add("list", list);
			return o.toString();
		}
	}

	/** isfavforum.aspx: result 1 when the user has stored the forum, 0 when not. */
	private static String isFavForum(StubServer.Request r) {
		LoginRoutes.User u = user(r);
		List<Integer> mine = u == null ? null : favForums.get(u.userid);
		boolean stored = mine != null && mine.contains(r.intParam("bid", 0));
		JsonObject o = ok();
		o.addProperty("result", stored ? 1 : 0);
		o.addProperty("msg", stored ? "已收藏" : "未收藏");
		return o.toString();
	}

	// ------------------------------------------------------------------ topic detail and replies

	/** TopicJsonBean: the topic, its text as content parts (partType 1 text, 3 picture) and its files. */
	private static String detail(StubServer.Request r) {
		ForumStore.Topic t = ForumStore.get(r.intParam("id", 0));
		if (t == null) {
			return fail("帖子不存在或已被删除");
		}
		synchronized (t) {
			t.readcount++;
		}
		JsonObject o = ok();
		JsonObject info = topicJson(t);
		synchronized (MoreRoutes.forums) {
			info.addProperty("canmanage", MoreRoutes.canManage(MoreRoutes.forum(t.bid), MoreRoutes.me(r)) ? 1 : 0);
		}
		o.add("topicinfo", info);
		JsonArray parts = new JsonArray();
		JsonObject text = new JsonObject();
		text.addProperty("partType", 1);
		text.addProperty("msg", t.content);
		parts.add(text);
		List<String> pictures = new ArrayList<>();// one picture part per picture file; else the topic's one picture
		for (ForumStore.TopicFile f : t.filelist) {
			if (f.fileext.toLowerCase(Locale.ROOT).matches("jpe?g|png|gif|bmp|webp")) {
				pictures.add(f.prevpath);
			}
		}
		if (pictures.isEmpty() && !t.imgurl.isEmpty()) {
			pictures.add(t.imgurl);
		}
		for (String picture : pictures) {
			JsonObject img = new JsonObject();
			img.addProperty("partType", 3);
			img.addProperty("img", picture);
			img.addProperty("width", 400);
			img.addProperty("height", 300);
			parts.add(img);
		}
		o.add("contentlist", parts);
		o.add("filelist", gson.toJsonTree(t.filelist));
		PostingRoutes.kindParts(o, t, user(r));
		return o.toString();
	}

	/**
	 * FileListAllJsonBean: the pictures of topic id for the gallery, each prevpath the address its row shows (the
	 * topic's picture files, else the pictures of its imgurl), so the app opens the gallery at the one tapped.
	 */
	private static String topicFiles(StubServer.Request r) {
		ForumStore.Topic t = ForumStore.get(r.intParam("id", 0));
		if (t == null || t.bid != r.intParam("bid", t.bid)) {
			return fail("帖子不存在或已被删除");
		}
		List<ForumStore.TopicFile> files = new ArrayList<>();
		for (ForumStore.TopicFile f : t.filelist) {
			if (f.fileext.toLowerCase(Locale.ROOT).matches("jpe?g|png|gif|bmp|webp")) {
				files.add(f);
			}
		}
		for (String url : files.isEmpty() && !t.imgurl.isEmpty() ? t.imgurl.split(",") : new String[0]) {
			ForumStore.TopicFile f = new ForumStore.TopicFile();
			f.id = t.id;
			f.prevpath = url;
			f.actpath = url;
			files.add(f);
		}
		JsonObject o = ok();
		o.add("filelist", gson.toJsonTree(files));
		return o.toString();
	}

	/** A floor in the shape of FloorBean. */
	private static JsonObject floorJson(Reply rep) {
		JsonObject f = new JsonObject();
		f.addProperty("floornum", rep.floornum);
		f.addProperty("rid", rep.rid);
		f.addProperty("userid", rep.userid);
		f.addProperty("nick", rep.nick);
		f.addProperty("isgood", rep.isgood);
		f.addProperty("quoterid", rep.quoterid);
		f.addProperty("writetime", time(rep.time));
		f.addProperty("rly_timestamp", rep.time);
		f.addProperty("bflag", rep.bflag);
		f.addProperty("filepath", rep.actpath);
		f.addProperty("stone", rep.stone);
		JsonArray content = new JsonArray();
		JsonObject text = new JsonObject();
		text.addProperty("partType", 1);
		text.addProperty("msg", rep.content);
		content.add(text);
		f.add("contentList", content);
		return f;
	}

	/** The floors a reply shows: the chain of replies it quotes, oldest first, then itself. */
	private static JsonArray floors(Reply rep) {
		List<Reply> chain = new ArrayList<>();
		for (Reply cur = rep; cur != null && chain.size() < 50; cur = cur.quoterid > 0 ? reply(cur.quoterid) : null) {
			chain.add(0, cur);
		}
		JsonArray list = new JsonArray();
		for (Reply c : chain) {
			list.add(floorJson(c));
		}
		return list;
	}

	/**
	 * TopicRlyJsonBean: one page of a topic's replies; ordertype 0 lists the newest first (the app numbers the
	 * floors down from the count), 1 the oldest first; islouzhu 1 only the topic author's replies.
	 */
	private static String replyList(StubServer.Request r) {
		ForumStore.Topic t = ForumStore.get(r.intParam("id", 0));
		if (t == null) {
			return fail("帖子不存在或已被删除");
		}
		List<Reply> all = new ArrayList<>();
		for (Reply rep : repliesOf(t.id)) {
			if (r.intParam("islouzhu", 0) == 1 && rep.userid != t.userid) {
				continue;
			}
			all.add(rep);
		}
		if (r.intParam("ordertype", 0) == 0) {
			Collections.reverse(all);
		}
		LoginRoutes.User u = user(r);
		int manage = u != null && u.userid == t.userid ? 1 : 0;
		JsonObject o = ok();
		JsonArray list = new JsonArray();
		for (Reply rep : page(r, all, o)) {
			JsonObject i = new JsonObject();
			i.addProperty("deletemanage", manage);
			i.addProperty("digestmanage", manage);
			i.add("floor", floors(rep));
			list.add(i);
		}
		o.addProperty("canmanage", manage);
		o.add("list", list);
		return o.toString();
	}

	/** GoodRlyJsonBean: the good replies (isgood, 趣味跟帖) of the stored topics, newest first, each with its topic. */
	private static String goodReplies(StubServer.Request r) {
		List<Reply> good = new ArrayList<>();
		synchronized (replies) {
			for (Reply rep : replies) {
				if (rep.isgood == 1 && ForumStore.get(rep.topicid) != null) {
					good.add(0, rep);
				}
			}
		}
		JsonObject o = ok();
		JsonArray list = new JsonArray();
		for (Reply rep : page(r, good, o)) {
			ForumStore.Topic t = ForumStore.get(rep.topicid);
			JsonObject i = new JsonObject();
			i.addProperty("id", t.id);
			i.addProperty("rlyrid", rep.rid);
			i.addProperty("bid", t.bid);
			i.addProperty("title", t.title);
			i.addProperty("userid", rep.userid);
			i.addProperty("rlynick", rep.nick);
			i.addProperty("content", rep.content);
			i.addProperty("writetime", time(rep.time));
			list.add(i);
		}
		o.add("list", list);
		return o.toString();
	}

	/**
	 * writerly.aspx: a reply to topic id, quoting quoterid when given (TopicRlyResultJsonBean); on a 派币帖 a reply
	 * holding its rlytips earns perstone. fid 4: a question's best answer rid gets stone out of what is left.
	 */
	private static String writeReply(StubServer.Request r) {
		LoginRoutes.User u = user(r);
		if (u == null) {
			return fail("请先登录");
		}
		ForumStore.Topic t = ForumStore.get(r.intParam("id", 0));
		if (t == null) {
			return fail("帖子不存在或已被删除");
		}
		if (r.intParam("fid", 0) == 4) {
			Reply best = reply(Long.parseLong(r.param("rid", "0").trim()));
			if (best == null || best.topicid != t.id) {
				return fail("回复不存在");
			}
			long stone = PostingRoutes.amount(r.param("stone"));
			if (stone > t.remainstone) {
				return fail("此贴剩余乐币不足");
			}
			give(t, best, stone);
			JsonObject o = ok();
			o.addProperty("msg", "设置成功");
			o.addProperty("rlyrid", best.rid);
			o.addProperty("stone", stone);
			return o.toString();
		}
		String content = r.param("content").trim();
		if (content.isEmpty() && r.intParam("bflag", 0) <= 0) {
			JsonObject o = ok();
			o.addProperty("result", 0);
			o.addProperty("errortype", -1);
			o.addProperty("msg", "回复内容不能为空");
			return o.toString();
		}
		long quoterid = 0;
		try {
			quoterid = Long.parseLong(r.param("quoterid", "0").trim());
		} catch (NumberFormatException e) {
			quoterid = 0;
		}
		if (quoterid > 0 && reply(quoterid) == null) {
			return fail("引用的回复不存在");
		}
		Reply rep = addReply(t.id, u.userid, u.nick.isEmpty() ? u.username : u.nick, content, quoterid);
		rep.bflag = r.intParam("bflag", 0);
		rep.actpath = r.param("actpath", "").trim();
		long per = PostingRoutes.amount(t.posted.getOrDefault("perstone", "0"));
		if (t.typeflag == 8 && content.contains(t.posted.getOrDefault("rlytips", "")) && per <= t.remainstone) {
			give(t, rep, per);
		}
		JsonObject o = ok();
		o.addProperty("msg", "回复成功");
		o.addProperty("typeflag", t.typeflag);
		o.addProperty("rlyrid", rep.rid);
		return o.toString();
	}

	/** Moves stone 乐币 from what the topic has left to the reply's floor and its writer. */
	private static void give(ForumStore.Topic t, Reply rep, long stone) {
		t.remainstone -= stone;
		rep.stone += stone;
		LoginRoutes.User writer = LoginRoutes.users.get(rep.userid);
		if (writer != null) {
			writer.stone += stone;
		}
	}

	/** TopicRlyMoreJsonBean: every floor the reply rid quotes. */
	private static String moreFloors(StubServer.Request r) {
		Reply rep = reply(Long.parseLong(r.param("rid", "0").trim()));
		if (rep == null) {
			return fail("回复不存在");
		}
		JsonObject o = ok();
		o.add("morelist", floors(rep));
		return o.toString();
	}

	/** replypost.aspx: the topic's author (rlylist's deletemanage / digestmanage) deletes reply rid (ac 1) or sets its isgood (ac 2). */
	private static String replyPost(StubServer.Request r) {
		LoginRoutes.User u = user(r);
		ForumStore.Topic t = ForumStore.get(r.intParam("id", 0));
		if (t == null) {
			return fail("帖子不存在或已被删除");
		}
		if (u == null || u.userid != t.userid) {
			return fail("您没有管理权限");
		}
		Reply rep = reply(Long.parseLong(r.param("rid", "0").trim()));
		if (rep == null || rep.topicid != t.id) {
			return fail("回复不存在");
		}
		JsonObject o = ok();
		switch (r.intParam("ac", 0)) {
		case 1:
			replies.remove(rep);
			o.addProperty("msg", "删除成功");
			return o.toString();
		case 2:
			rep.isgood = r.intParam("isgood", 0) == 1 ? 1 : 0;
			o.addProperty("msg", rep.isgood == 1 ? "加精成功" : "已取消加精");
			return o.toString();
		default:
			return fail("不支持的操作");
		}
	}

	/** awardtolz.aspx (打赏): stone 乐币 go from the signed-in user's balance to topic id's author, counted on the topic. */
	private static String award(StubServer.Request r) {
		LoginRoutes.User u = user(r);
		if (u == null) {
			return fail("请先登录");
		}
		ForumStore.Topic t = ForumStore.get(r.intParam("id", 0));
		if (t == null) {
			return fail("帖子不存在或已被删除");
		}
		long stone = Long.parseLong(r.param("stone", "0").trim());
		if (stone <= 0) {
			return fail("请输入打赏的数额");
		}
		synchronized (u) {
			if (stone > u.stone) {
				return fail("您的乐币不足，当前余额" + u.stone);
			}
			u.stone -= stone;
		}
		LoginRoutes.User author = LoginRoutes.users.get(t.userid);
		if (author != null) {
			synchronized (author) {
				author.stone += stone;
			}
		}
		synchronized (t) {
			t.awardstone += stone;
			t.awarders.add(u.userid);
			t.awardusercount = t.awarders.size();
		}
		JsonObject o = ok();
		o.addProperty("msg", "打赏成功");
		return o.toString();
	}

	// ------------------------------------------------------------------ stored topics (收藏)

	/** favorite.aspx: ac 1 stores topic id for the signed-in user (once), ac 2 takes his stored favid out. */
	private static String favorite(StubServer.Request r) {
		LoginRoutes.User u = user(r);
		if (u == null) {
			return fail("请先登录");
		}
		Map<Integer, Integer> mine;
		synchronized (favTopics) {
			mine = favTopics.computeIfAbsent(u.userid, k -> Collections.synchronizedMap(new LinkedHashMap<Integer, Integer>()));
		}
		JsonObject o = ok();
		switch (r.intParam("ac", 0)) {
		case 1:
			ForumStore.Topic t = ForumStore.get(r.intParam("id", 0));
			if (t == null) {
				return fail("帖子不存在或已被删除");
			}
			synchronized (favTopics) {
				if (mine.containsValue(t.id)) {
					return fail("您已经收藏过该帖子");
				}
				mine.put(nextFavid++, t.id);
			}
			o.addProperty("msg", "收藏成功");
			return o.toString();
		case 2:
			if (mine.remove(r.intParam("favid", 0)) == null) {
				return fail("收藏不存在");
			}
			o.addProperty("msg", "取消收藏成功");
			return o.toString();
		default:
			return fail("不支持的操作");
		}
	}

	/** The topics userid stored, the last stored first, as TopicBeans with their favid. */
	static List<JsonObject> storedTopics(int userid) {
		List<JsonObject> list = new ArrayList<>();
		Map<Integer, Integer> mine = favTopics.getOrDefault(userid, new LinkedHashMap<Integer, Integer>());
		synchronized (mine) {
			for (Map.Entry<Integer, Integer> e : mine.entrySet()) {
				ForumStore.Topic t = ForumStore.get(e.getValue());
				if (t != null) {
					JsonObject o = topicJson(t);
					o.addProperty("favid", e.getKey());
					list.add(0, o);
				}
			}
		}
		return list;
	}

	// ------------------------------------------------------------------ circles, who is online, the price package

	/** Notes that userid (a guest, 0, is not noted) reads forum bid now. */
	static void visit(int bid, int userid) {
		if (userid <= 0) {
			return;
		}
		synchronized (visits) {
			Map<Integer, Long> m = visits.computeIfAbsent(bid, k -> new LinkedHashMap<Integer, Long>());
			m.remove(userid);
			m.put(userid, System.currentTimeMillis());
		}
	}

	/** The users who read forum bid in the last 15 minutes, the latest first, with when. */
	static Map<Integer, Long> online(int bid) {
		Map<Integer, Long> out = new LinkedHashMap<>();
		long since = System.currentTimeMillis() - 15 * 60 * 1000L;
		synchronized (visits) {
			List<Map.Entry<Integer, Long>> all = new ArrayList<>(visits.getOrDefault(bid, new LinkedHashMap<Integer, Long>()).entrySet());
			Collections.reverse(all);
			for (Map.Entry<Integer, Long> e : all) {
				if (e.getValue() >= since) {
					out.put(e.getKey(), e.getValue());
				}
			}
		}
		return out;
	}

	/** How many users store forum bid. */
	private static int members(int bid) {
		int n = 0;
		synchronized (favForums) {
			for (List<Integer> mine : favForums.values()) {
				n += mine.contains(bid) ? 1 : 0;
			}
		}
		return n;
	}

	/** XinqquCircleJsonBean: every forum as a circle, the most stored first. */
	private static String hotCircles(StubServer.Request r) {
		List<Forum> all = forumList();
		all.sort((a, b) -> members(b.bid) - members(a.bid));
		JsonObject o = ok();
		JsonArray list = new JsonArray();
		for (Forum f : all) {
			JsonObject i = new JsonObject();
			i.addProperty("bid", f.bid);
			i.addProperty("bname", f.bname);
			i.addProperty("ico", f.logo);
			i.addProperty("usercount", members(f.bid));
			i.addProperty("circleid", f.bid);
			i.addProperty("channelid", f.cid);
			list.add(i);
		}
		o.add("circlehotlist", list);
		return o.toString();
	}

	/** UserCircleJsonBean: the forums a user stores (type names him, else the signed-in user). */
	private static String userCircles(StubServer.Request r) {
		int uid = r.intParam("type", 0);
		if (!LoginRoutes.users.containsKey(uid)) {
			uid = MoreRoutes.me(r);
		}
		if (uid <= 0) {
			return fail("请先登录");
		}
		List<Integer> bids = new ArrayList<>();
		List<Integer> mine = favForums.get(uid);
		if (mine != null) {
			synchronized (mine) {
				bids.addAll(mine);
			}
		}
		JsonObject o = ok();
		JsonArray list = new JsonArray();
		for (int b : bids) {
			Forum f = forums.get(b);
			if (f != null) {
				JsonObject i = new JsonObject();
				i.addProperty("circleid", f.bid);
				i.addProperty("forumid", f.bid);
				i.addProperty("circlename", f.bname);
				i.addProperty("userid", uid);
				i.addProperty("classid", f.cid);
				i.addProperty("logo", f.logo);
				i.addProperty("usercount", members(f.bid));
				list.add(i);
			}
		}
		o.addProperty("msg", list.size() == 0 ? "您还没有收藏论坛" : "");
		o.add("list", list);
		return o.toString();
	}

	/** ClientConfigJsonBean: the price package the server offers (state 0 when none). */
	private static String clientConfig(StubServer.Request r) {
		JsonObject o = ok();
		Map<String, Object> p = pricePackage;
		JsonObject none = new JsonObject();
		none.addProperty("state", 0);
		o.add("info", p == null ? none : gson.toJsonTree(p));
		return o.toString();
	}

	// ------------------------------------------------------------------ reply messages

	/** The replies by others that answer userid, to his topics or quoting his replies, newest first. */
	private static List<Reply> answersTo(int userid) {
		List<Reply> list = new ArrayList<>();
		synchronized (replies) {
			for (Reply rep : replies) {
				Reply quoted = rep.quoterid > 0 ? reply(rep.quoterid) : null;
				ForumStore.Topic t = ForumStore.get(rep.topicid);
				if (rep.userid != userid && (quoted != null ? quoted.userid == userid : t != null && t.userid == userid)) {
					list.add(0, rep);
				}
			}
		}
		return list;
	}

	/** ReplyMsgJsonBean: the replies that answer the signed-in user; he has seen them afterwards. */
	private static String replyMessages(StubServer.Request r) {
		int uid = MoreRoutes.me(r);
		if (uid <= 0) {
			return fail("请先登录");
		}
		JsonObject o = ok();
		JsonArray list = new JsonArray();
		long newest = 0;
		for (Reply rep : answersTo(uid)) {
			ForumStore.Topic t = ForumStore.get(rep.topicid);
			LoginRoutes.User who = LoginRoutes.users.get(rep.userid);
			JsonObject i = new JsonObject();
			i.addProperty("userid", uid);
			i.addProperty("actuserid", rep.userid);
			i.addProperty("actnick", rep.nick);
			i.addProperty("actheadimg", who == null ? "" : who.userface);
			i.addProperty("topicid", rep.topicid);
			i.addProperty("title", t == null ? "" : t.title);
			i.addProperty("bid", t == null ? 0 : t.bid);
			i.addProperty("actcontent", rep.content);
			i.addProperty("rid", rep.rid);
			i.addProperty("replyid", rep.rid);
			i.addProperty("writetime", time(rep.time));
			i.addProperty("flag", 1);
			JsonArray parts = new JsonArray();
			JsonObject text = new JsonObject();
			text.addProperty("parttype", 1);
			text.addProperty("msg", rep.content);
			parts.add(text);
			i.add("contentlist", parts);
			list.add(i);
			newest = Math.max(newest, rep.rid);
		}
		seenReplies.merge(uid, newest, Math::max);
		o.add("list", list);
		return o.toString();
	}

	/** How many replies have answered userid since he last read his reply messages. */
	static int unreadReplies(int userid) {
		long seen = seenReplies.getOrDefault(userid, 0L);
		int n = 0;
		for (Reply rep : answersTo(userid)) {
			n += rep.rid > seen ? 1 : 0;
		}
		return n;
	}

	/** rlyflag.aspx: result 1 when a reply has answered the user since he last read his reply messages. */
	private static String newReplyFlag(StubServer.Request r) {
		int uid = MoreRoutes.me(r);
		if (uid > 0 && unreadReplies(uid) > 0) {
			JsonObject o = ok();
			o.addProperty("msg", "有新回复");
			return o.toString();
		}
		JsonObject o = ok();
		o.addProperty("result", 0);
		o.addProperty("msg", "暂无新回复");
		return o.toString();
	}

	// ------------------------------------------------------------------ dynamics (动态)

	private static JsonObject part(int parttype, String msg, Object url) {
		JsonObject p = new JsonObject();
		p.addProperty("parttype", parttype);
		p.addProperty("msg", msg);
		p.addProperty("url", String.valueOf(url));
		return p;
	}

	private static JsonObject dynamic(long rid, int userid, String nick, long ms, JsonObject... parts) {
		JsonObject d = new JsonObject();
		d.addProperty("rid", rid);
		d.addProperty("userid", userid);
		d.addProperty("nick", nick);
		d.addProperty("writetime", time(ms));
		d.addProperty("ms", ms);
		JsonArray list = new JsonArray();
		for (JsonObject p : parts) {
			list.add(p);
		}
		d.add("contentlist", list);
		return d;
	}

	/**
	 * FocusFriendDynamicBean rows, newest first: the topics and replies whose author and forum (userid, bid)
	 * the filter takes; a row reads nick, then its parts (1 text, 10 a topic, 11 a forum).
	 */
	static List<JsonObject> dynamics(java.util.function.BiPredicate<Integer, Integer> whose) {
		List<JsonObject> list = new ArrayList<>();
		for (ForumStore.Topic t : ForumStore.all()) {
			if (whose.test(t.userid, t.bid)) {
				Forum f = forums.get(t.bid);
				list.add(dynamic(t.id, t.userid, t.nick, millis(t.writetime), part(1, "在", ""),
						part(11, f == null ? "论坛" + t.bid : f.bname, t.bid), part(1, "发表了帖子", ""), part(10, t.title, t.id)));
			}
		}
		synchronized (replies) {
			for (Reply rep : replies) {
				ForumStore.Topic t = ForumStore.get(rep.topicid);
				if (t != null && whose.test(rep.userid, t.bid)) {
					list.add(dynamic(rep.rid, rep.userid, rep.nick, rep.time, part(1, "回复了帖子", ""), part(10, t.title, t.id),
							part(1, "：" + rep.content, "")));
				}
			}
		}
		list.sort((a, b) -> Long.compare(b.get("ms").getAsLong(), a.get("ms").getAsLong()));
		for (JsonObject d : list) {
			d.remove("ms");
		}
		return list;
	}

	// ------------------------------------------------------------------ push to the main forum

	/** QtClassJsonBean: the main forum's classes a topic can be pushed to (the forum classes). */
	private static String mainForumClasses(StubServer.Request r) {
		JsonObject o = ok();
		JsonArray list = new JsonArray();
		synchronized (classes) {
			for (ForumClass c : classes) {
				JsonObject i = new JsonObject();
				i.addProperty("qtcid", c.cid);
				i.addProperty("qtcname", c.cname);
				i.addProperty("cid", c.cid);
				i.addProperty("cname", c.cname);
				list.add(i);
			}
		}
		o.add("list", list);
		return o.toString();
	}

	/** recommend.aspx: a moderator of bid pushes its topic id to the main forum's class qtcid (logged). */
	private static String pushToMainForum(StubServer.Request r) {
		MoreRoutes.plain(r);
		int user = MoreRoutes.me(r);
		int bid = r.intParam("bid", 0);
		MoreRoutes.Forum f = MoreRoutes.forum(bid);
		ForumClass target = null;
		synchronized (classes) {
			for (ForumClass c : classes) {
				target = c.cid == r.intParam("qtcid", 0) ? c : target;
			}
		}
		synchronized (MoreRoutes.forums) {
			if (!MoreRoutes.canManage(f, user)) {
				return fail("您没有管理权限");
			}
			ForumStore.Topic t = ForumStore.get(r.intParam("id", 0));
			if (t == null || t.bid != bid) {
				return fail("帖子不存在");
			}
			if (target == null) {
				return fail("请选择总坛分类");
			}
			MoreRoutes.log(f, user, t.userid, t.id, "将帖子《" + t.title + "》推入总坛 " + target.cname);
		}
		JsonObject o = ok();
		o.addProperty("msg", "推入总坛成功");
		return o.toString();
	}

	// ------------------------------------------------------------------ recommending a topic by message

	private static int nextMsgid = 1;

	/** The friends of userid: friend id → his friend group (typeid). */
	static Map<Integer, Integer> friendsOf(int userid) {
		Map<Integer, Integer> out = new LinkedHashMap<>();
		synchronized (SocialRoutes.friends) {
			Map<Integer, SocialRoutes.Friend> mine = SocialRoutes.friends.get(userid);
			if (mine != null) {
				synchronized (mine) {
					for (SocialRoutes.Friend f : mine.values()) {
						out.put(f.friuserid, f.typeid);
					}
				}
			}
		}
		return out;
	}

	/** Sends a message (OutboxInfoBean) from one user to another; false when there is no such receiver. */
	static boolean send(int from, int to, String content) {
		if (!LoginRoutes.users.containsKey(to) && !SocialRoutes.people.containsKey(to)) {
			return false;
		}
		Map<String, Object> m = new LinkedHashMap<>();
		synchronized (outbox) {
			m.put("msgid", nextMsgid++);
			m.put("senderid", from);
			m.put("receiverid", to);
			m.put("receivername", MoreRoutes.nick(to));
			m.put("content", content);
			m.put("writetime", time(System.currentTimeMillis()));
			m.put("isread", 0);
			outbox.add(0, m);
		}
		return true;
	}

	/**
	 * sendmessage.aspx: ac 1 lists the users the signed-in user last sent to (OutboxInfoJsonBean), 2 his
	 * friend groups (FriTypeInfoJsonBean), 3 sends postcontent to receiverid.
	 */
	private static String sendMessage(StubServer.Request r) {
		MoreRoutes.plain(r);
		int me = MoreRoutes.me(r);
		if (me <= 0) {
			return fail("请先登录");
		}
		JsonObject o = ok();
		JsonArray list = new JsonArray();
		switch (r.intParam("ac", 0)) {
		case 1:
			List<Object> seen = new ArrayList<>();
			synchronized (outbox) {
				for (Map<String, Object> m : outbox) {
					if ((Integer) m.get("senderid") == me && !seen.contains(m.get("receiverid"))) {
						seen.add(m.get("receiverid"));
						list.add(gson.toJsonTree(m));
					}
				}
			}
			break;
		case 2:
			Map<Integer, Integer> groups = new LinkedHashMap<>();
			for (int typeid : friendsOf(me).values()) {
				groups.merge(typeid, 1, Integer::sum);
			}
			for (Map.Entry<Integer, Integer> g : groups.entrySet()) {
				JsonObject i = new JsonObject();
				i.addProperty("typeid", g.getKey());
				i.addProperty("userid", me);
				i.addProperty("typename", g.getKey() == 0 ? "我的好友" : "分组" + g.getKey());
				i.addProperty("nums", g.getValue());
				list.add(i);
			}
			break;
		case 3:
			if (!send(me, r.intParam("receiverid", 0), r.param("postcontent"))) {
				return fail("用户不存在");
			}
			o.addProperty("msg", "发送成功");
			return o.toString();
		default:
			return fail("不支持的操作");
		}
		o.add("list", list);
		return o.toString();
	}

	/** groupsend.aspx: sends postcontent to every friend in the signed-in user's friend group groupid. */
	private static String groupSend(StubServer.Request r) {
		MoreRoutes.plain(r);
		int me = MoreRoutes.me(r);
		if (me <= 0) {
			return fail("请先登录");
		}
		int sent = 0;
		for (Map.Entry<Integer, Integer> f : friendsOf(me).entrySet()) {
			if (f.getValue() == r.intParam("groupid", -1) && send(me, f.getKey(), r.param("postcontent"))) {
				sent++;
			}
		}
		if (sent == 0) {
			return fail("该分组没有好友");
		}
		JsonObject o = ok();
		o.addProperty("msg", "已发送给" + sent + "位好友");
		return o.toString();
	}
}
