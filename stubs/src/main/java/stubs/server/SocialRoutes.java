/*
 * Stand-in routes for the social part: the friend server (c.social.example and c.messenger.example /cfriend:
 * friend list, add with a check question, accept, remove, note name, black list, search, signature, and
 * /clogin/lxnote.aspx feedback), the group and chat-room service (comservice.app.example), the festival
 * greetings catalogue (config-host.example/chosen.aspx) and the nearby-people service the code names by a
 * fixed IP (203.0.113.10/location; it is reached through the proxy setting, never at that address).
 * They answer from a small in-memory store: a friend added is listed afterwards, a group created is found
 * by search, a user put on a black list is listed there, a position uploaded is found by a nearby query.
 */
package stubs.server;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class SocialRoutes {

	/** One user the social server knows. */
	public static final class Person {
		public int userid;
		public String nick = "";
		public String face = "";
		public String sign = "";
		/** 1 male, 0 female */
		public int sex;
		/** The question others must answer to add this user, empty for none. */
		public String question = "";
		public String answer = "";
		/** Last position uploaded, in degrees; null before any upload. */
		public Double lng, lat;
	}

	/** A friend row of one user's list (the JSON shape of FriendBean). */
	static final class Friend {
		int itemno, userid, typeid, friuserid, sex;
		String frinick, memonick, img, signname;
		long dateandtime;
	}

	/** A black-list row (the JSON shape of FriendBlackBean). */
	static final class Black {
		int itemno, userid, friuserid;
		String frinick, img;
		long dateandtime;
	}

	/** A group with its members and notices. */
	public static final class Group {
		public int groupid, userid, entertype;
		public String groupname = "", groupicon = "", notice = "", nick = "";
		public long writetime = System.currentTimeMillis();
		final Map<Integer, Member> members = new LinkedHashMap<Integer, Member>();
		final List<Notice> notices = new ArrayList<Notice>();
		/** Users invited to the group, with the invitation's text. */
		public final Map<Integer, String> invited = new LinkedHashMap<Integer, String>();

		/** The members' user ids. */
		public synchronized List<Integer> userlist() {
			return new ArrayList<Integer>(members.keySet());
		}
	}

	static final class Member {
		int rid, groupid, userid, isadmin, rec_setting;
		String nick = "", gnick = "", userface = "";
		long writetime = System.currentTimeMillis();
	}

	static final class Notice {
		int rid, groupid, noticetype, userid, dealflag;
		String nick = "", userface = "", msg = "", writetime = "";
		long writetimelong = System.currentTimeMillis();
	}

	/** A chat room with who is in it, its managers, its black list and its messages. */
	public static final class Room {
		public int roomid, maxusercount = 500;
		public String roomname = "", remark = "", icon = "";
		public final List<Integer> online = new ArrayList<Integer>();
		public final List<Integer> managers = new ArrayList<Integer>();
		public final Map<Integer, Integer> black = new LinkedHashMap<Integer, Integer>();
		public final List<Map<String, Object>> messages = new ArrayList<Map<String, Object>>();
	}

	public static final Map<Integer, Person> people = Collections.synchronizedMap(new LinkedHashMap<Integer, Person>());
	/** lxt → userid for users signed in to the social server. */
	public static final Map<String, Integer> sessions = Collections.synchronizedMap(new LinkedHashMap<String, Integer>());
	static final Map<Integer, Map<Integer, Friend>> friends = new LinkedHashMap<Integer, Map<Integer, Friend>>();
	static final Map<Integer, Map<Integer, Black>> blacks = new LinkedHashMap<Integer, Map<Integer, Black>>();
	public static final Map<Integer, Group> groups = Collections.synchronizedMap(new LinkedHashMap<Integer, Group>());
	public static final Map<Integer, Room> rooms = Collections.synchronizedMap(new LinkedHashMap<Integer, Room>());
	/** Festival categories: name → greetings. */
	public static final Map<String, List<String>> greetings = Collections.synchronizedMap(new LinkedHashMap<String, List<String>>());
	/** Feedback received, oldest first. */
	public static final List<String> feedback = Collections.synchronizedList(new ArrayList<String>());

	private static final Gson gson = new Gson();
	private static int nextItem = 1;
	/** Group ids, like user ids, are 10000 and more: the chat screen sends nothing to a smaller id. */
	private static int nextGroup = 20001;

	static {
		room(1, "同城交友", "附近的人在这里聊");
		room(2, "手机发烧友", "聊聊新机");
		greetings.put("春节", new ArrayList<String>(List.of("新春快乐，万事如意！", "恭喜发财，红包拿来！")));
		greetings.put("中秋节", new ArrayList<String>(List.of("月圆人团圆，中秋快乐！")));
	}

	private SocialRoutes() {
	}

	static void install(StubServer s) {
		for (String host : new String[] { "c.social.example", "c.messenger.example" }) {
			s.route(host + "/cfriend/friendlist.aspx", SocialRoutes::friendList);
			s.route(host + "/cfriend/frienddetail.aspx", SocialRoutes::friendDetail);
			s.route(host + "/cfriend/addfriend.aspx", SocialRoutes::addFriend);
			s.route(host + "/cfriend/addfriend_withanswer.aspx", SocialRoutes::addFriendWithAnswer);
			s.route(host + "/cfriend/accept.aspx", SocialRoutes::accept);
			s.route(host + "/cfriend/deletefriend.aspx", SocialRoutes::deleteFriend);
			s.route(host + "/cfriend/editfriend.aspx", SocialRoutes::editFriend);
			s.route(host + "/cfriend/black.aspx", SocialRoutes::black);
			s.route(host + "/cfriend/blacklist.aspx", SocialRoutes::blackList);
			s.route(host + "/cfriend/search.aspx", SocialRoutes::search);
			s.route(host + "/cfriend/editsignname.aspx", SocialRoutes::editSign);
			s.route(host + "/clogin/lxnote.aspx", SocialRoutes::note);
		}
		String g = "comservice.app.example/";
		s.route(g + "groupcreate.aspx", SocialRoutes::groupCreate);
		s.route(g + "group.aspx", SocialRoutes::group);
		s.route(g + "groupedit.aspx", SocialRoutes::groupEdit);
		s.route(g + "groupsearch.aspx", r -> groupList(r, r.param("word")));
		s.route(g + "hotgroups.aspx", r -> groupList(r, ""));
		s.route(g + "groupset.aspx", SocialRoutes::groupSet);
		s.route(g + "groupjoin.aspx", SocialRoutes::groupJoin);
		s.route(g + "groupnotice.aspx", SocialRoutes::groupNotice);
		s.route(g + "groupuser.aspx", SocialRoutes::groupUser);
		s.route(g + "groupinvite.aspx", SocialRoutes::groupInvite);
		s.route(g + "groupexit.aspx", r -> groupLeave(r, false));
		s.route(g + "groupdismiss.aspx", r -> groupLeave(r, true));
		s.route(g + "chatroom/list.aspx", SocialRoutes::roomList);
		s.route(g + "chatroom/enter.aspx", SocialRoutes::roomEnter);
		s.route(g + "chatroom/black.aspx", SocialRoutes::roomBlack);
		s.route(g + "chatroom/manager.aspx", SocialRoutes::roomManager);
		s.route(g + "chatroom/delmsg.aspx", SocialRoutes::roomDelMsg);
		s.route("config-host.example/chosen.aspx", SocialRoutes::chosen);
		s.route("203.0.113.10/location/add.aspx", SocialRoutes::locationAdd);
		s.route("203.0.113.10/location/userlist.aspx", SocialRoutes::locationList);
	}

	// ---- people --------------------------------------------------------------------------------

	/** Adds (or returns) a user the server knows. */
	public static Person person(int userid, String nick) {
		synchronized (people) {
			Person p = people.get(userid);
			if (p == null) {
				p = new Person();
				p.userid = userid;
				people.put(userid, p);
			}
			p.nick = nick;
			return p;
		}
	}

	/** Signs userid in under the token lxt, as the app sends it with every request. */
	public static void signIn(int userid, String lxt) {
		sessions.put(lxt, userid);
	}

	/** The user a request comes from (by its lxt, signed in here or at the login server), or 0. */
	static int me(StubServer.Request r) {
		String lxt = r.param("lxt");
		Integer id = sessions.get(lxt);
		if (id == null && !lxt.isEmpty()) {
			synchronized (LoginRoutes.users) {
				for (LoginRoutes.User u : LoginRoutes.users.values()) {
					if (lxt.equals(u.lxt)) {
						id = u.userid;
					}
				}
			}
		}
		return id == null || !known(id) ? 0 : id;
	}

	/** Whether the user exists, here or at the login server (whose users become known here). */
	static boolean known(int userid) {
		synchronized (people) {
			if (people.containsKey(userid)) {
				return true;
			}
			LoginRoutes.User u = LoginRoutes.users.get(userid);
			if (u != null) {
				person(userid, u.nick).face = u.userface;
			}
			return u != null;
		}
	}

	private static Person who(int userid) {
		Person p = people.get(userid);
		if (p == null) {
			p = new Person();
			p.userid = userid;
			p.nick = String.valueOf(userid);
		}
		return p;
	}

	private static Map<String, Object> ok(String msg) {
		Map<String, Object> m = new LinkedHashMap<String, Object>();
		m.put("errortype", 0);
		m.put("result", 1);
		m.put("msg", msg);
		return m;
	}

	private static String fail(String msg) {
		Map<String, Object> m = new LinkedHashMap<String, Object>();
		m.put("errortype", 101);
		m.put("result", 0);
		m.put("msg", msg);
		return gson.toJson(m);
	}

	private static synchronized int item() {
		return nextItem++;
	}

	// ---- friends -------------------------------------------------------------------------------

	private static Map<Integer, Friend> friendsOf(int userid) {
		synchronized (friends) {
			Map<Integer, Friend> m = friends.get(userid);
			if (m == null) {
				m = Collections.synchronizedMap(new LinkedHashMap<Integer, Friend>());
				friends.put(userid, m);
			}
			return m;
		}
	}

	private static Map<Integer, Black> blacksOf(int userid) {
		synchronized (blacks) {
			Map<Integer, Black> m = blacks.get(userid);
			if (m == null) {
				m = Collections.synchronizedMap(new LinkedHashMap<Integer, Black>());
				blacks.put(userid, m);
			}
			return m;
		}
	}

	/** The user ids on userid's black list. */
	public static List<Integer> blackList(int userid) {
		synchronized (blacks) {
			return new ArrayList<Integer>(blacksOf(userid).keySet());
		}
	}

	/** Makes a and b friends of each other; returns a's row. */
	public static synchronized Object befriend(int a, int b) {
		link(b, a);
		return link(a, b);
	}

	private static Friend link(int owner, int other) {
		Map<Integer, Friend> mine = friendsOf(owner);
		Friend f = mine.get(other);
		if (f == null) {
			Person p = who(other);
			f = new Friend();
			f.itemno = item();
			f.userid = owner;
			f.friuserid = other;
			f.frinick = p.nick;
			f.memonick = p.nick;
			f.img = p.face;
			f.signname = p.sign;
			f.sex = p.sex;
			f.dateandtime = System.currentTimeMillis();
			mine.put(other, f);
		}
		blacksOf(owner).remove(other);
		return f;
	}

	private static <T> List<T> page(List<T> all, StubServer.Request r) {
		int p = Math.max(1, r.intParam("p", 1));
		int size = Math.max(1, r.intParam("pagesize", 20));
		int from = Math.min(all.size(), (p - 1) * size);
		return new ArrayList<T>(all.subList(from, Math.min(all.size(), from + size)));
	}

	static Object friendList(StubServer.Request r) {
		int me = me(r);
		if (me == 0) {
			return fail("请先登录");
		}
		List<Friend> all = new ArrayList<Friend>(friendsOf(me).values());
		Person p = who(me);
		Map<String, Object> info = new LinkedHashMap<String, Object>();
		info.put("userid", me);
		info.put("nick", p.nick);
		info.put("signname", p.sign);
		info.put("img", p.face);
		info.put("sex", p.sex);
		info.put("fricount", all.size());
		Map<String, Object> m = ok("");
		m.put("total", all.size());
		m.put("myInfo", info);
		m.put("alist", page(all, r));
		return gson.toJson(m);
	}

	static Object friendDetail(StubServer.Request r) {
		Friend f = friendsOf(me(r)).get(r.intParam("friendid", 0));
		if (f == null) {
			return fail("不是你的好友");
		}
		Map<String, Object> m = ok("");
		m.put("info", f);
		return gson.toJson(m);
	}

	static Object addFriend(StubServer.Request r) {
		int me = me(r);
		int other = r.intParam("friuserid", 0);
		if (me == 0 || other == 0 || !known(other)) {
			return fail("该用户不存在");
		}
		if (other == me) {
			return fail("不能加自己为好友");
		}
		if (blacksOf(other).containsKey(me)) {
			return fail("对方拒绝加你为好友");
		}
		if (friendsOf(me).containsKey(other)) {
			return fail("对方已经是你的好友");
		}
		Person p = who(other);
		Map<String, Object> m = ok("");
		if (!p.question.isEmpty()) {
			// 需要回答对方设置的问题
			m.put("itemno", -6);
			m.put("msg", p.question);
			return gson.toJson(m);
		}
		Friend f = (Friend) befriend(me, other);
		m.put("itemno", f.itemno);
		m.put("info", f);
		return gson.toJson(m);
	}

	static Object addFriendWithAnswer(StubServer.Request r) {
		int me = me(r);
		Person p = known(r.intParam("friendid", 0)) ? people.get(r.intParam("friendid", 0)) : null;
		if (me == 0 || p == null) {
			return fail("该用户不存在");
		}
		if (!p.answer.trim().equalsIgnoreCase(r.param("answer").trim())) {
			return fail("答案不正确");
		}
		Map<String, Object> m = ok("添加好友成功");
		m.put("info", befriend(me, p.userid));
		return gson.toJson(m);
	}

	static Object accept(StubServer.Request r) {
		// itemno is the request's number, which is the requester's user id here
		int me = me(r);
		int from = r.intParam("itemno", 0);
		if (me == 0 || !known(from)) {
			return fail("请求不存在");
		}
		if (r.intParam("flag", 0) != 1) {
			return gson.toJson(ok("已拒绝"));
		}
		Map<String, Object> m = ok("已同意");
		m.put("info", befriend(me, from));
		return gson.toJson(m);
	}

	static Object deleteFriend(StubServer.Request r) {
		int me = me(r);
		int n = 0;
		for (String id : r.param("friuserid").split(",")) {
			try {
				int other = Integer.parseInt(id.trim());
				if (friendsOf(me).remove(other) != null) {
					friendsOf(other).remove(me);
					n++;
				}
			} catch (NumberFormatException e) {
			}
		}
		return n > 0 ? gson.toJson(ok("删除好友成功")) : fail("没有要删除的好友");
	}

	static Object editFriend(StubServer.Request r) {
		Friend f = friendsOf(me(r)).get(r.intParam("friuid", 0));
		String nick = r.param("frinick").trim();
		if (f == null || f.itemno != r.intParam("itemno", 0)) {
			return fail("不是你的好友");
		}
		if (nick.isEmpty()) {
			return fail("备注名称不能为空");
		}
		f.memonick = nick;
		Map<String, Object> m = ok("修改备注名称成功");
		m.put("memonick", nick);
		return gson.toJson(m);
	}

	static Object black(StubServer.Request r) {
		int me = me(r);
		if (me == 0) {
			return fail("请先登录");
		}
		if (r.intParam("type", 0) == 1) {
			int itemno = r.intParam("itemno", 0);
			synchronized (blacksOf(me)) {
				for (Black b : blacksOf(me).values()) {
					if (b.itemno == itemno) {
						blacksOf(me).remove(b.friuserid);
						return gson.toJson(ok("已移出黑名单"));
					}
				}
			}
			return fail("黑名单中没有该用户");
		}
		List<Black> added = new ArrayList<Black>();
		for (String id : r.param("friuserid").split(",")) {
			try {
				int other = Integer.parseInt(id.trim());
				if (other == me || !known(other)) {
					continue;
				}
				friendsOf(me).remove(other);
				friendsOf(other).remove(me);
				Black b = blacksOf(me).get(other);
				if (b == null) {
					Person p = who(other);
					b = new Black();
					b.itemno = item();
					b.userid = me;
					b.friuserid = other;
					b.frinick = p.nick;
					b.img = p.face;
					b.dateandtime = System.currentTimeMillis();
					blacksOf(me).put(other, b);
				}
				added.add(b);
			} catch (NumberFormatException e) {
			}
		}
		if (added.isEmpty()) {
			return fail("加入黑名单失败");
		}
		Map<String, Object> m = ok("已加入黑名单");
		m.put("friblack", added);
		return gson.toJson(m);
	}

	static Object blackList(StubServer.Request r) {
		List<Black> all = new ArrayList<Black>(blacksOf(me(r)).values());
		Map<String, Object> m = ok("");
		m.put("total", all.size());
		m.put("alist", page(all, r));
		return gson.toJson(m);
	}

	static Object search(StubServer.Request r) {
		String word = r.param("searchword").trim();
		List<Map<String, Object>> found = new ArrayList<Map<String, Object>>();
		for (int id : new ArrayList<Integer>(LoginRoutes.users.keySet())) {
			known(id);
		}
		if (!word.isEmpty()) {
			synchronized (people) {
				for (Person p : people.values()) {
					if (p.nick.contains(word) || String.valueOf(p.userid).equals(word)) {
						Map<String, Object> u = new LinkedHashMap<String, Object>();
						u.put("friuserid", p.userid);
						u.put("frinick", p.nick);
						u.put("img", p.face);
						u.put("sex", p.sex);
						u.put("signname", p.sign);
						found.add(u);
					}
				}
			}
		}
		Map<String, Object> m = ok(found.isEmpty() ? "没有找到相关的用户" : "");
		m.put("total", found.size());
		m.put("alist", page(found, r));
		return gson.toJson(m);
	}

	static Object editSign(StubServer.Request r) {
		int me = me(r);
		if (me == 0) {
			return fail("请先登录");
		}
		String sign = r.param("content").trim();
		person(me, who(me).nick).sign = sign;
		Map<String, Object> m = ok("修改个性签名成功");
		m.put("signname", sign);
		return gson.toJson(m);
	}

	static Object note(StubServer.Request r) {
		String cont = r.param("cont").trim();
		if (cont.isEmpty()) {
			return fail("内容不能为空");
		}
		feedback.add(cont);
		return gson.toJson(ok("感谢您的宝贵意见！"));
	}

	// ---- groups --------------------------------------------------------------------------------

	private static Member member(Group g, int userid, int isadmin) {
		Person p = who(userid);
		Member m = new Member();
		m.rid = item();
		m.groupid = g.groupid;
		m.userid = userid;
		m.nick = p.nick;
		m.userface = p.face;
		m.isadmin = isadmin;
		g.members.put(userid, m);
		return m;
	}

	private static Map<String, Object> view(Group g) {
		Map<String, Object> m = new LinkedHashMap<String, Object>();
		m.put("groupid", g.groupid);
		m.put("groupname", g.groupname);
		m.put("userid", g.userid);
		m.put("nick", g.nick);
		m.put("groupicon", g.groupicon);
		m.put("usercount", g.members.size());
		m.put("entertype", g.entertype);
		m.put("notice", g.notice);
		m.put("writetime", g.writetime);
		return m;
	}

	static synchronized Object groupCreate(StubServer.Request r) {
		int me = me(r);
		String name = r.param("groupname").trim();
		if (me == 0) {
			return fail("请先登录");
		}
		if (name.isEmpty()) {
			return fail("群名称不能为空");
		}
		Group g = new Group();
		g.groupid = nextGroup++;
		g.groupname = name;
		g.userid = me;
		g.nick = who(me).nick;
		member(g, me, 1);
		for (String id : r.param("users").split(",")) {
			try {
				int u = Integer.parseInt(id.trim());
				if (u != me && known(u)) {
					member(g, u, 0);
				}
			} catch (NumberFormatException e) {
			}
		}
		groups.put(g.groupid, g);
		Map<String, Object> m = ok("创建群成功");
		m.put("groupid", g.groupid);
		m.put("groupname", g.groupname);
		m.put("groupicon", g.groupicon);
		return gson.toJson(m);
	}

	static Object group(StubServer.Request r) {
		int groupid = r.intParam("groupid", 0);
		if (groupid > 0) {
			Group g = groups.get(groupid);
			if (g == null) {
				return fail("该群不存在");
			}
			Map<String, Object> m = ok("");
			m.put("group", view(g));
			m.put("userlist", new ArrayList<Member>(g.members.values()));
			return gson.toJson(m);
		}
		int uid = r.intParam("uid", 0);
		List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
		synchronized (groups) {
			for (Group g : groups.values()) {
				if (g.members.containsKey(uid)) {
					list.add(view(g));
				}
			}
		}
		Map<String, Object> m = ok("");
		m.put("grouplist", list);
		m.put("total", list.size());
		return gson.toJson(m);
	}

	private static Group owned(StubServer.Request r) {
		Group g = groups.get(r.intParam("groupid", 0));
		return g != null && g.userid == me(r) ? g : null;
	}

	static Object groupEdit(StubServer.Request r) {
		Group g = owned(r);
		if (g == null) {
			return fail("只有群主才能修改群资料");
		}
		switch (r.intParam("type", 0)) {
		case 1:
			if (r.param("groupname").trim().isEmpty()) {
				return fail("群名称不能为空");
			}
			g.groupname = r.param("groupname").trim();
			return gson.toJson(ok("修改群名称成功"));
		case 2:
			g.notice = r.param("groupnotice");
			return gson.toJson(ok("修改群公告成功"));
		case 3:
			int t = r.intParam("entertype", -1);
			if (t < 0 || t > 2) {
				return fail("加群方式不正确");
			}
			g.entertype = t;
			return gson.toJson(ok("修改加群方式成功"));
		case 4:
			g.groupicon = r.param("groupicon");
			return gson.toJson(ok("修改群头像成功"));
		default:
			return fail("参数错误");
		}
	}

	static Object groupList(StubServer.Request r, String word) {
		List<Map<String, Object>> all = new ArrayList<Map<String, Object>>();
		synchronized (groups) {
			for (Group g : groups.values()) {
				if (word.isEmpty() || g.groupname.contains(word) || String.valueOf(g.groupid).equals(word)) {
					all.add(view(g));
				}
			}
		}
		if (word.isEmpty()) {
			all.sort((a, b) -> (Integer) b.get("usercount") - (Integer) a.get("usercount"));
		}
		Map<String, Object> m = ok("");
		m.put("total", all.size());
		m.put("grouplist", page(all, r));
		return gson.toJson(m);
	}

	static Object groupSet(StubServer.Request r) {
		Group g = groups.get(r.intParam("groupid", 0));
		Member m = g == null ? null : g.members.get(me(r));
		if (m == null) {
			return fail("你不是该群的成员");
		}
		m.rec_setting = r.intParam("rec_setting", 0) == 1 ? 1 : 0;
		return gson.toJson(ok(m.rec_setting == 1 ? "已设为不接收该群消息" : "已设为接收该群消息"));
	}

	private static Notice notice(Group g, int type, int userid, String msg) {
		Person p = who(userid);
		Notice n = new Notice();
		n.rid = item();
		n.groupid = g.groupid;
		n.noticetype = type;
		n.userid = userid;
		n.nick = p.nick;
		n.userface = p.face;
		n.msg = msg;
		g.notices.add(n);
		return n;
	}

	static synchronized Object groupJoin(StubServer.Request r) {
		Group g = groups.get(r.intParam("groupid", 0));
		int me = me(r);
		if (g == null) {
			return fail("该群不存在");
		}
		if (g.members.containsKey(me)) {
			return fail("你已经是该群成员");
		}
		if (g.entertype == 2) {
			return fail("该群不允许任何人加入");
		}
		if (g.entertype == 0) {
			member(g, me, 0);
			return gson.toJson(ok("已加入该群"));
		}
		notice(g, 1, me, r.param("remark"));
		return gson.toJson(ok("申请已发送，请等待群主验证"));
	}

	static synchronized Object groupNotice(StubServer.Request r) {
		Group g = owned(r);
		if (g == null) {
			return fail("只有群主才能查看群通知");
		}
		int rid = r.intParam("rid", 0);
		if (rid > 0) {
			for (Notice n : g.notices) {
				if (n.rid == rid && n.dealflag == 0) {
					int deal = r.intParam("dealresult", 0);
					n.dealflag = deal;
					if (deal == 1 && n.noticetype == 1) {
						member(g, n.userid, 0);
						return gson.toJson(ok("已同意" + n.nick + "加入"));
					}
					return gson.toJson(ok("已拒绝" + n.nick + "的申请"));
				}
			}
			return fail("该通知已处理");
		}
		if (r.intParam("clear", 0) == 1) {
			g.notices.removeIf(n -> n.dealflag != 0 || n.noticetype == 2);
			return gson.toJson(ok(""));
		}
		List<Notice> open = new ArrayList<Notice>();
		for (Notice n : g.notices) {
			if (n.dealflag == 0) {
				open.add(n);
			}
		}
		Map<String, Object> m = ok("");
		m.put("total", open.size());
		m.put("list", page(open, r));
		return gson.toJson(m);
	}

	static synchronized Object groupUser(StubServer.Request r) {
		Group g = owned(r);
		if (g == null) {
			return fail("只有群主才能管理成员");
		}
		int n = 0;
		boolean add = r.intParam("addflag", 0) == 1;
		for (String id : r.param("users").split(",")) {
			try {
				int u = Integer.parseInt(id.trim());
				if (add && known(u) && !g.members.containsKey(u)) {
					member(g, u, 0);
					n++;
				} else if (!add && u != g.userid && g.members.remove(u) != null) {
					n++;
				}
			} catch (NumberFormatException e) {
			}
		}
		return n > 0 ? gson.toJson(ok(add ? "已添加成员" : "已删除成员")) : fail("没有可操作的成员");
	}

	static synchronized Object groupInvite(StubServer.Request r) {
		Group g = groups.get(r.intParam("groupid", 0));
		if (g == null || !g.members.containsKey(me(r))) {
			return fail("你不是该群的成员");
		}
		int n = 0;
		for (String id : r.param("users").split(",")) {
			try {
				int u = Integer.parseInt(id.trim());
				if (known(u) && !g.members.containsKey(u)) {
					g.invited.put(u, r.param("msg"));
					n++;
				}
			} catch (NumberFormatException e) {
			}
		}
		return n > 0 ? gson.toJson(ok("邀请已发送")) : fail("对方已是群成员");
	}

	static synchronized Object groupLeave(StubServer.Request r, boolean dismiss) {
		Group g = groups.get(r.intParam("groupid", 0));
		int me = me(r);
		if (g == null || !g.members.containsKey(me)) {
			return fail("你不是该群的成员");
		}
		if (dismiss) {
			if (g.userid != me) {
				return fail("只有群主才能解散群");
			}
			groups.remove(g.groupid);
			return gson.toJson(ok("群已解散"));
		}
		if (g.userid == me) {
			return fail("群主不能退出群，可以解散群");
		}
		g.members.remove(me);
		notice(g, 2, me, "");
		return gson.toJson(ok("已退出该群"));
	}

	// ---- chat rooms ----------------------------------------------------------------------------

	/** Adds (or returns) a chat room. */
	public static Room room(int roomid, String name, String remark) {
		synchronized (rooms) {
			Room room = rooms.get(roomid);
			if (room == null) {
				room = new Room();
				room.roomid = roomid;
				rooms.put(roomid, room);
			}
			room.roomname = name;
			room.remark = remark;
			return room;
		}
	}

	/** Adds a message to a room as the chat service would after it was sent; returns its rid. */
	public static int roomMessage(int roomid, int userid, String content) {
		Room room = rooms.get(roomid);
		Person p = who(userid);
		Map<String, Object> msg = new LinkedHashMap<String, Object>();
		int rid = item();
		msg.put("rid", rid);
		msg.put("roomid", roomid);
		msg.put("userid", userid);
		msg.put("nick", p.nick);
		msg.put("userface", p.face);
		msg.put("content", content);
		msg.put("mtype", 1);
		msg.put("writetime", System.currentTimeMillis());
		synchronized (room) {
			room.messages.add(msg);
		}
		return rid;
	}

	private static Map<String, Object> roomUser(Room room, int userid) {
		Person p = who(userid);
		Map<String, Object> u = new LinkedHashMap<String, Object>();
		u.put("roomid", room.roomid);
		u.put("userid", userid);
		u.put("nick", p.nick);
		u.put("userface", p.face);
		u.put("isadmin", room.managers.contains(userid) ? 1 : 0);
		u.put("isblack", room.black.containsKey(userid) ? 1 : 0);
		return u;
	}

	static Object roomList(StubServer.Request r) {
		Map<String, Object> m = ok("");
		List<Object> list = new ArrayList<Object>();
		Room room = rooms.get(r.intParam("roomid", 0));
		switch (r.intParam("type", 0)) {
		case 1:
			synchronized (rooms) {
				for (Room x : rooms.values()) {
					Map<String, Object> v = new LinkedHashMap<String, Object>();
					v.put("roomid", x.roomid);
					v.put("roomname", x.roomname);
					v.put("remark", x.remark);
					v.put("icon", x.icon);
					v.put("usercount", x.online.size());
					v.put("maxusercount", x.maxusercount);
					list.add(v);
				}
			}
			break;
		case 2:
			if (room == null) {
				return fail("聊天室不存在");
			}
			int uid = r.intParam("uid", 0);
			synchronized (room) {
				for (int u : room.online) {
					if (uid == 0 || u == uid) {
						list.add(roomUser(room, u));
					}
				}
				if (uid != 0 && list.isEmpty()) {
					list.add(roomUser(room, uid));
				}
			}
			break;
		case 3:
			if (room == null) {
				return fail("聊天室不存在");
			}
			synchronized (room) {
				for (Map.Entry<Integer, Integer> e : room.black.entrySet()) {
					Map<String, Object> u = roomUser(room, e.getKey());
					u.put("opuser", e.getValue());
					list.add(u);
				}
			}
			break;
		case 4:
			if (room == null) {
				return fail("聊天室不存在");
			}
			synchronized (room) {
				for (int u : room.managers) {
					list.add(roomUser(room, u));
				}
			}
			break;
		case 5:
			if (room == null) {
				return fail("聊天室不存在");
			}
			int minrid = r.intParam("minrid", 0);
			int size = Math.max(1, r.intParam("pagesize", 10));
			synchronized (room) {
				// the newest messages older than minrid (all when minrid is 0), oldest first
				List<Map<String, Object>> older = new ArrayList<Map<String, Object>>();
				for (Map<String, Object> msg : room.messages) {
					if (minrid == 0 || (Integer) msg.get("rid") < minrid) {
						older.add(msg);
					}
				}
				list.addAll(older.subList(Math.max(0, older.size() - size), older.size()));
			}
			break;
		default:
			return fail("参数错误");
		}
		m.put("list", list);
		m.put("total", list.size());
		return gson.toJson(m);
	}

	static Object roomEnter(StubServer.Request r) {
		Room room = rooms.get(r.intParam("roomid", 0));
		int me = me(r);
		if (room == null || me == 0) {
			return fail("聊天室不存在");
		}
		synchronized (room) {
			if (r.intParam("type", 1) == 2) {
				room.online.remove(Integer.valueOf(me));
				return gson.toJson(ok("已退出聊天室"));
			}
			if (!room.online.contains(me)) {
				if (room.online.size() >= room.maxusercount) {
					return fail("聊天室人数已满");
				}
				room.online.add(me);
			}
		}
		return gson.toJson(ok("欢迎进入" + room.roomname));
	}

	static Object roomBlack(StubServer.Request r) {
		Room room = rooms.get(r.intParam("roomid", 0));
		int me = me(r);
		int userid = r.intParam("userid", 0);
		if (room == null || !room.managers.contains(me)) {
			return fail("只有管理员才能禁言");
		}
		synchronized (room) {
			if (r.intParam("type", 1) == 2) {
				return room.black.remove(userid) != null ? gson.toJson(ok("已允许该用户发言")) : fail("该用户未被禁言");
			}
			if (room.managers.contains(userid)) {
				return fail("不能禁言管理员");
			}
			room.black.put(userid, me);
		}
		return gson.toJson(ok("已禁止该用户发言"));
	}

	static Object roomManager(StubServer.Request r) {
		Room room = rooms.get(r.intParam("roomid", 0));
		return room != null && room.managers.contains(me(r)) ? gson.toJson(ok("")) : fail("你不是管理员");
	}

	static Object roomDelMsg(StubServer.Request r) {
		Room room = rooms.get(r.intParam("roomid", 0));
		if (room == null || !room.managers.contains(me(r))) {
			return fail("只有管理员才能删除聊天记录");
		}
		int rid = r.intParam("rid", 0);
		int uid = r.intParam("uid", 0);
		int type = r.intParam("type", 1);
		synchronized (room) {
			room.messages.removeIf(msg -> type == 1 ? (Integer) msg.get("rid") == rid : (Integer) msg.get("userid") == uid);
		}
		return gson.toJson(ok("已删除聊天记录"));
	}

	// ---- festival greetings --------------------------------------------------------------------

	static Object chosen(StubServer.Request r) {
		List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
		int cid = 0;
		synchronized (greetings) {
			for (Map.Entry<String, List<String>> e : greetings.entrySet()) {
				cid++;
				if (r.intParam("step", 1) == 1) {
					Map<String, Object> c = new LinkedHashMap<String, Object>();
					c.put("cid", cid);
					c.put("cname", e.getKey());
					c.put("num", e.getValue().size());
					list.add(c);
				} else if (cid == r.intParam("cid", 0)) {
					int nid = cid * 1000;
					for (String text : e.getValue()) {
						Map<String, Object> n = new LinkedHashMap<String, Object>();
						n.put("nid", ++nid);
						n.put("cid", cid);
						n.put("cname", e.getKey());
						n.put("msg", text);
						list.add(n);
					}
				}
			}
		}
		Map<String, Object> m = ok("");
		m.put("list", list);
		return gson.toJson(m);
	}

	// ---- nearby people -------------------------------------------------------------------------

	static Object locationAdd(StubServer.Request r) {
		int me = me(r);
		try {
			Person p = person(me, who(me).nick);
			p.lng = Double.parseDouble(r.param("lng"));
			p.lat = Double.parseDouble(r.param("lat"));
		} catch (NumberFormatException e) {
			return fail("位置不正确");
		}
		return gson.toJson(ok("位置已更新"));
	}

	/** Distance in metres between two points given in degrees. */
	static double distance(double lat1, double lng1, double lat2, double lng2) {
		double dLat = Math.toRadians(lat2 - lat1);
		double dLng = Math.toRadians(lng2 - lng1);
		double a = Math.sin(dLat / 2) * Math.sin(dLat / 2) + Math.cos(Math.toRadians(lat1))
				* Math.cos(Math.toRadians(lat2)) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
		return 6371000 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
	}

	static Object locationList(StubServer.Request r) {
		double lng, lat;
		try {
			lng = Double.parseDouble(r.param("lng"));
			lat = Double.parseDouble(r.param("lat"));
		} catch (NumberFormatException e) {
			return fail("位置不正确");
		}
		String sex = r.param("sex");
		int me = me(r);
		List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
		synchronized (people) {
			for (Person p : people.values()) {
				if (p.userid == me || p.lng == null || (!sex.isEmpty() && !sex.equals("-1") && !sex.equals(String.valueOf(p.sex)))) {
					continue;
				}
				Map<String, Object> u = new LinkedHashMap<String, Object>();
				u.put("userid", p.userid);
				u.put("dis", Math.round(distance(lat, lng, p.lat, p.lng)));
				u.put("usign", p.sign);
				u.put("unick", p.nick);
				u.put("headimg", p.face);
				u.put("sex", p.sex == 1 ? "男" : "女");
				list.add(u);
			}
		}
		list.sort((a, b) -> Long.compare((Long) a.get("dis"), (Long) b.get("dis")));
		int size = Math.max(1, r.intParam("pagesize", 200));
		Map<String, Object> m = new LinkedHashMap<String, Object>();
		m.put("list", list.subList(0, Math.min(size, list.size())));
		return gson.toJson(m);
	}
}
