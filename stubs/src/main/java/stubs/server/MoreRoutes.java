/*
 * Stand-in routes for the "more" part, replacing the forum's servers for the moderator tools (bwlist, bwedit,
 * bzedit), forum data, the personal centre (my topics and replies, 我的动态, the spaces visited), the more
 * menu and app centre, the version check, events, the lottery (fbbs.appvendor.example/lottery) and the special
 * forum pages (act.example/ztapp). They answer in the shape of the app's json beans from the small in-memory
 * store below: a moderator action is logged and shows in the lists afterwards (a topic keeps the flags set
 * on it), a lottery draw shows in the award records, a comment shows in the comment list.
 */
package stubs.server;

import com.google.gson.Gson;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;
import javax.crypto.spec.IvParameterSpec;
import javax.imageio.ImageIO;

public final class MoreRoutes {

	private static final Gson gson = new Gson();

	/** The keys the app encrypts its "param" with (the server knows them). */
	private static final String[] KEYS = { "YOUR_DES_KEY", "YOUR_REQUEST_KEY", "YOUR_PRIVATE_KEY", "YOUR_VALIDATE_KEY",
			"YOUR_HTTP_KEY" };

	private MoreRoutes() {
	}

	static void install(StubServer s) {
		installModeration(s);
		installPersonal(s);
		installMore(s);
		installEvents(s);
		installLottery(s);
		installSpecial(s);
	}

	// ------------------------------------------------------------------ helpers

	/** Decrypts a DES "param" into the request's parameters; the key is the one that decrypts it. */
	static StubServer.Request plain(StubServer.Request r) {
		String enc = r.params.get("param");
		if (enc == null || enc.isEmpty()) {
			return r;
		}
		for (String key : KEYS) {
			try {
				byte[] k = key.getBytes(StandardCharsets.UTF_8);
				Cipher c = Cipher.getInstance("DES/CBC/PKCS5Padding");
				c.init(Cipher.DECRYPT_MODE, SecretKeyFactory.getInstance("DES").generateSecret(new DESKeySpec(k)),
						new IvParameterSpec(k, 0, 8));
				String text = new String(c.doFinal(Base64.getDecoder().decode(enc)), StandardCharsets.UTF_8);
				if (text.matches("[\\x20-\\x7e]*")) {
					StubServer.parseQuery(text, r.params);
					return r;
				}
			} catch (Exception e) {
				// not this key
			}
		}
		return r;
	}

	/** The signed-in user the request comes from (its lxt), or 0. */
	static int me(StubServer.Request r) {
		String lxt = r.param("lxt");
		if (!lxt.isEmpty()) {
			synchronized (LoginRoutes.users) {
				for (LoginRoutes.User u : LoginRoutes.users.values()) {
					if (lxt.equals(u.lxt)) {
						return u.userid;
					}
				}
			}
		}
		return SocialRoutes.me(r);
	}

	static String nick(int userid) {
		LoginRoutes.User u = LoginRoutes.users.get(userid);
		if (u != null && !u.nick.isEmpty()) {
			return u.nick;
		}
		SocialRoutes.Person p = SocialRoutes.people.get(userid);
		return p == null || p.nick.isEmpty() ? "用户" + userid : p.nick;
	}

	static Map<String, Object> ok(String msg) {
		Map<String, Object> m = new LinkedHashMap<String, Object>();
		m.put("result", 1);
		m.put("errortype", 0);
		m.put("msg", msg);
		return m;
	}

	static String fail(String msg) {
		Map<String, Object> m = new LinkedHashMap<String, Object>();
		m.put("result", 0);
		m.put("errortype", 1);
		m.put("msg", msg);
		return gson.toJson(m);
	}

	static String json(Object o) {
		return gson.toJson(o);
	}

	static String now(String pattern) {
		return new SimpleDateFormat(pattern).format(new Date());
	}

	/** One page of a list (p from 1) with paging fields, as the list beans carry them. */
	static <T> Map<String, Object> page(List<T> all, int p, int pagesize) {
		if (p < 1) {
			p = 1;
		}
		if (pagesize < 1) {
			pagesize = 10;
		}
		int from = Math.min((p - 1) * pagesize, all.size());
		int to = Math.min(from + pagesize, all.size());
		Map<String, Object> m = ok("");
		m.put("page", p);
		m.put("pagesize", pagesize);
		m.put("total", all.size());
		m.put("list", new ArrayList<T>(all.subList(from, to)));
		return m;
	}

	/** A solid disc, as a PNG, for the pictures the pages name. */
	static byte[] png(int size, Color color) throws Exception {
		BufferedImage img = new BufferedImage(size, size, BufferedImage.TYPE_INT_ARGB);
		Graphics2D g = img.createGraphics();
		g.setColor(color);
		g.fillOval(0, 0, size, size);
		g.dispose();
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		ImageIO.write(img, "png", out);
		return out.toByteArray();
	}

	// ------------------------------------------------------------------ moderation and forum data

	private static final String FORUM = "forum.example/v2/forjson/";

	/** One forum's moderation state; list rows are kept in the shape of the app's beans. */
	static final class Forum {
		int bid;
		/** TbidManagerBean rows; type 1 moderator, 3 acting moderator, 5 guest. */
		final List<Map<String, Object>> managers = new ArrayList<Map<String, Object>>();
		/** TbidBlackUserIdBean rows. */
		final List<Map<String, Object>> blacks = new ArrayList<Map<String, Object>>();
		/** The forum's famous people (本圈名人), TbidOnlineBean rows; rid names each. */
		final List<Map<String, Object>> celebrities = new ArrayList<Map<String, Object>>();
		/** The allied forums (论坛联盟), TbidAlignBean rows in seqno order. */
		final List<Map<String, Object>> unions = new ArrayList<Map<String, Object>>();
		/** TbLogBean rows, newest first. */
		final List<Map<String, Object>> logs = new ArrayList<Map<String, Object>>();
		/** Topics deleted by a moderator or their author, newest first (the recycle bin). */
		final List<ForumStore.Topic> deleted = new ArrayList<ForumStore.Topic>();
		final Map<Integer, String> deletedAt = new LinkedHashMap<Integer, String>();
		final Map<Integer, Integer> deletedBy = new LinkedHashMap<Integer, Integer>();
		/** The settings (TbidInfoBean fields) and the moderators' signature. */
		final Map<String, Object> info = new LinkedHashMap<String, Object>();
		String bzsign = "";
		int entered;
	}

	static final Map<Integer, Forum> forums = new LinkedHashMap<Integer, Forum>();
	private static int nextItemno = 1;

	static Forum forum(int bid) {
		synchronized (forums) {
			Forum f = forums.get(bid);
			if (f == null) {
				f = new Forum();
				f.bid = bid;
				f.info.put("bid", bid);
				f.info.put("bname", "论坛" + bid);
				f.info.put("say", "");
				f.info.put("logofile", "");
				f.info.put("textnum", 0);
				for (String k : new String[] { "showlogofile", "showsay", "showonline", "showrly", "islink", "allownm",
						"allowhand", "allowwrite", "allowrly", "btype" }) {
					f.info.put(k, 1);
				}
				forums.put(bid, f);
			}
			return f;
		}
	}

	/** Makes userid a moderator (type 1) of bid, as the forum's founder would. */
	public static void makeModerator(int bid, int userid) {
		Forum f = forum(bid);
		synchronized (forums) {
			f.managers.add(manager(userid, 1));
		}
	}

	/** Adds userid to bid's famous people, with his description and head picture. */
	public static void addCelebrity(int bid, int userid, String descr, String headimg) {
		Forum f = forum(bid);
		synchronized (forums) {
			Map<String, Object> m = new LinkedHashMap<String, Object>();
			m.put("rid", nextItemno++);
			m.put("bid", bid);
			m.put("userid", userid);
			m.put("nick", nick(userid));
			m.put("descr", descr);
			m.put("userheadimg", headimg);
			m.put("credate", now("yyyy-MM-dd HH:mm"));
			f.celebrities.add(0, m);
		}
	}

	/** Adds forum abid, named abname, to bid's allied forums, placed by seqno. */
	public static void addUnion(int bid, int abid, String abname, int seqno, int opuserid) {
		Forum f = forum(bid);
		synchronized (forums) {
			Map<String, Object> m = new LinkedHashMap<String, Object>();
			m.put("itemno", nextItemno++);
			m.put("bid", bid);
			m.put("abid", abid);
			m.put("abname", abname);
			m.put("seqno", seqno);
			m.put("opuserid", opuserid);
			m.put("credate", now("yyyy-MM-dd HH:mm"));
			int i = 0;
			while (i < f.unions.size() && (Integer) f.unions.get(i).get("seqno") <= seqno) {
				i++;
			}
			f.unions.add(i, m);
		}
	}

	private static Map<String, Object> manager(int userid, int type) {
		Map<String, Object> m = new LinkedHashMap<String, Object>();
		m.put("itemno", nextItemno++);
		m.put("userid", userid);
		m.put("nick", nick(userid));
		m.put("type", type);
		m.put("rank", 1);
		m.put("credate", now("yyyy-MM-dd HH:mm"));
		m.put("say", "");
		m.put("memo", "");
		m.put("userheadimg", "");
		return m;
	}

	private static Map<String, Object> find(List<Map<String, Object>> rows, int userid, int... types) {
		for (Map<String, Object> m : rows) {
			if ((Integer) m.get("userid") == userid) {
				if (types.length == 0) {
					return m;
				}
				for (int t : types) {
					if ((Integer) m.get("type") == t) {
						return m;
					}
				}
			}
		}
		return null;
	}

	/** Whether the request's user may manage bid: a moderator or acting moderator of it. */
	static boolean canManage(Forum f, int user) {
		return user > 0 && find(f.managers, user, 1, 3) != null;
	}

	static void log(Forum f, int user, int target, int topicid, String text) {
		Map<String, Object> l = new LinkedHashMap<String, Object>();
		l.put("itemno", nextItemno++);
		l.put("bid", f.bid);
		l.put("userid", user);
		l.put("duserid", target);
		l.put("id", topicid);
		l.put("logs", nick(user) + text);
		l.put("credate", now("yyyy-MM-dd HH:mm"));
		f.logs.add(0, l);
	}

	private static Map<String, Object> perm(Forum f, int user) {
		Map<String, Object> p = new LinkedHashMap<String, Object>();
		p.put("canmanagerbbs", canManage(f, user) ? 1 : 0);
		p.put("issysman", 0);
		p.put("iscircle", 0);
		return p;
	}

	/** Removes a topic from the forum's list into its recycle bin, noting who deleted it and when. */
	private static boolean delete(Forum f, int id, int by) {
		ForumStore.Topic t = ForumStore.remove(id);
		if (t == null) {
			return false;
		}
		f.deleted.add(0, t);
		f.deletedAt.put(t.id, now("yyyy-MM-dd HH:mm"));
		f.deletedBy.put(t.id, by);
		return true;
	}

	private static void installModeration(StubServer s) {
		s.route(FORUM + "bwlist.aspx", MoreRoutes::bwlist);
		s.route(FORUM + "bwedit.aspx", MoreRoutes::bwedit);
		s.route(FORUM + "bzedit.aspx", MoreRoutes::bzedit);
		s.route(FORUM + "deltopic.aspx", r -> {
			plain(r);
			Forum f = forum(r.intParam("bid", 0));
			int user = me(r);
			synchronized (forums) {
				if (!canManage(f, user)) {
					return fail("您没有管理权限");
				}
				ForumStore.Topic t = ForumStore.get(r.intParam("id", 0));
				if (t == null || !delete(f, t.id, user)) {
					return fail("帖子不存在");
				}
				log(f, user, t.userid, t.id, "删除了帖子《" + t.title + "》");
			}
			return json(ok("删除成功"));
		});
		// the author deletes his own topic
		s.route("bbs.forum.example/v2/forjson/deltopic.aspx", r -> {
			plain(r);
			Forum f = forum(r.intParam("bid", 0));
			synchronized (forums) {
				ForumStore.Topic t = ForumStore.get(r.intParam("id", 0));
				if (t == null || t.userid != me(r)) {
					return fail("只能删除自己的帖子");
				}
				delete(f, t.id, t.userid);
			}
			return json(ok("删除成功"));
		});
	}

	private static Object bwlist(StubServer.Request r) {
		Forum f = forum(r.intParam("bid", 0));
		int user = me(r);
		CoreRoutes.visit(f.bid, user);
		int p = r.intParam("p", 1), size = r.intParam("pagesize", 20);
		synchronized (forums) {
			switch (r.intParam("ac", 0)) {
			case 1: {// 论坛记录: all, or one manager's (userid)
				int who = r.intParam("userid", 0);
				List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
				for (Map<String, Object> l : f.logs) {
					if (who == 0 || (Integer) l.get("userid") == who) {
						rows.add(l);
					}
				}
				return json(page(rows, p, size));
			}
			case 3: {// 积分明细: today's figures from the forum's topics and log
				Map<String, Object> day = new LinkedHashMap<String, Object>();
				int topics = ForumStore.list(f.bid).size();
				day.put("bid", f.bid);
				day.put("writetime", now("yyyy-MM-dd"));
				day.put("topic", topics);
				day.put("topicusers", topicUsers(f.bid));
				day.put("enter", f.entered);
				day.put("dayscore", topics * 2 + f.logs.size());
				day.put("activeindex", topics + topicUsers(f.bid) + f.entered);
				List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
				rows.add(day);
				return json(page(rows, p, size));
			}
			case 4: {// 本圈名人
				Map<String, Object> m = page(f.celebrities, p, size);
				m.put("info", perm(f, user));
				return json(m);
			}
			case 5:// 版主
			case 7: {// 嘉宾
				boolean guests = r.intParam("ac", 0) == 7;
				List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
				for (Map<String, Object> m : f.managers) {
					if (((Integer) m.get("type") == 5) == guests) {
						rows.add(m);
					}
				}
				Map<String, Object> m = page(rows, p, size);
				m.put("info", perm(f, user));
				return json(m);
			}
			case 6: {// 论坛统计: topics written today, in the last 7 and 30 days, and all
				Map<String, Object> info = new LinkedHashMap<String, Object>();
				info.put("bid", f.bid);
				String[] spans = { "today", "week", "month", "all" };
				int[] days = { 0, 6, 29, -1 };
				for (int i = 0; i < spans.length; i++) {
					int topics = 0;
					for (ForumStore.Topic t : ForumStore.list(f.bid)) {
						topics += days[i] < 0 || daysAgo(t.writetime) <= days[i] ? 1 : 0;
					}
					info.put(spans[i] + "topiccount", topics);
					info.put(spans[i] + "entercount", f.entered);
					info.put(spans[i] + "readcount", 0);
					info.put(spans[i] + "rlycount", 0);
				}
				Map<String, Object> m = ok("");
				m.put("info", info);
				return json(m);
			}
			case 8: {// 在线用户: who read the forum in the last minutes
				List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
				for (Map.Entry<Integer, Long> e : CoreRoutes.online(f.bid).entrySet()) {
					LoginRoutes.User u = LoginRoutes.users.get(e.getKey());
					Map<String, Object> o = new LinkedHashMap<String, Object>();
					o.put("itemno", rows.size() + 1);
					o.put("bid", f.bid);
					o.put("userid", e.getKey());
					o.put("nick", nick(e.getKey()));
					o.put("userheadimg", u == null ? "" : u.userface);
					o.put("isman", find(f.managers, e.getKey(), 1, 3) != null ? 1 : 0);
					o.put("credate", new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(e.getValue())));
					rows.add(o);
				}
				Map<String, Object> m = page(rows, p, size);
				m.put("info", perm(f, user));
				return json(m);
			}
			case 9: {// 论坛联盟
				Map<String, Object> m = ok("");
				m.put("list", f.unions);
				return json(m);
			}
			case 10: {// 论坛监狱
				Map<String, Object> m = page(f.blacks, p, size);
				m.put("info", perm(f, user));
				return json(m);
			}
			case 11: {// 有记录的管理员
				List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
				List<Integer> seen = new ArrayList<Integer>();
				for (Map<String, Object> l : f.logs) {
					int who = (Integer) l.get("userid");
					if (!seen.contains(who)) {
						seen.add(who);
						Map<String, Object> m = find(f.managers, who);
						rows.add(m != null ? m : manager(who, 1));
					}
				}
				Map<String, Object> m = ok("");
				m.put("list", rows);
				return json(m);
			}
			case 12: {// 群发: the message goes to everyone online but the sender
				String content = r.param("content").trim();
				if (!canManage(f, user)) {
					return fail("您没有管理权限");
				}
				if (content.isEmpty()) {
					return fail("内容不能为空");
				}
				int sent = 0;
				for (int who : CoreRoutes.online(f.bid).keySet()) {
					sent += who != user && CoreRoutes.send(user, who, content) ? 1 : 0;
				}
				return json(ok("已发送给" + sent + "位在线用户"));
			}
			case 13: {// 版务首页
				f.entered++;
				Map<String, Object> info = new LinkedHashMap<String, Object>();
				info.put("bid", f.bid);
				info.put("onlinecount", CoreRoutes.online(f.bid).size());
				info.put("score", ForumStore.list(f.bid).size() * 2 + f.logs.size());
				info.put("starname", "四星");
				info.put("canmanagerbbs", canManage(f, user) ? 1 : 0);
				Map<String, Object> m = ok("");
				m.put("info", info);
				return json(m);
			}
			default:
				return fail("不支持的操作");
			}
		}
	}

	/** Whole days between a "yyyy-MM-dd HH:mm" time and now (0 for today). */
	private static long daysAgo(String time) {
		try {
			java.time.LocalDate d = java.time.LocalDate.parse(time.substring(0, 10));
			return java.time.temporal.ChronoUnit.DAYS.between(d, java.time.LocalDate.now());
		} catch (Exception e) {
			return Long.MAX_VALUE;
		}
	}

	private static int topicUsers(int bid) {
		List<Integer> users = new ArrayList<Integer>();
		for (ForumStore.Topic t : ForumStore.list(bid)) {
			if (!users.contains(t.userid)) {
				users.add(t.userid);
			}
		}
		return users.size();
	}

	private static final String[] SWITCHES = { null, null, null, null, "showlogofile", "showsay", "showonline", "showrly",
			"islink", "allownm", "allowhand", "allowwrite", "allowrly", "btype" };

	private static Object bwedit(StubServer.Request r) {
		plain(r);
		Forum f = forum(r.intParam("bid", 0));
		int user = me(r);
		int ac = r.intParam("ac", 0);
		synchronized (forums) {
			if (ac == 16) {// 论坛设置
				Map<String, Object> m = ok("");
				m.put("info", f.info);
				return json(m);
			}
			if (!canManage(f, user)) {
				return fail("您没有管理权限");
			}
			int target = r.intParam("setuserid", 0);
			switch (ac) {
			case 1:// 任命版主
			case 4:// 任命临时版主
			case 6: {// 添加嘉宾
				int type = ac == 1 ? 1 : ac == 4 ? 3 : 5;
				if (target <= 0) {
					return fail("用户不存在");
				}
				if (find(f.managers, target, type) != null) {
					return fail("该用户已在名单中");
				}
				Map<String, Object> m = manager(target, type);
				m.put("memo", r.param("memo"));
				f.managers.add(m);
				log(f, user, target, 0, (ac == 6 ? "添加嘉宾 " : ac == 1 ? "任命版主 " : "任命临时版主 ") + nick(target));
				return json(ok("设置成功"));
			}
			case 3: {// 添加本圈名人
				if (target <= 0 || !LoginRoutes.users.containsKey(target) && !SocialRoutes.people.containsKey(target)) {
					return fail("用户不存在");
				}
				addCelebrity(f.bid, target, r.param("descr"), r.param("actpath"));
				log(f, user, target, 0, "添加本圈名人 " + nick(target));
				return json(ok("添加成功"));
			}
			case 14: {// 删除本圈名人 (by its rid)
				for (Map<String, Object> m : f.celebrities) {
					if ((Integer) m.get("rid") == r.intParam("rid", 0)) {
						f.celebrities.remove(m);
						log(f, user, (Integer) m.get("userid"), 0, "删除本圈名人 " + m.get("nick"));
						return json(ok("删除成功"));
					}
				}
				return fail("该名人不存在");
			}
			case 8: {// 添加联盟
				int abid = r.intParam("abid", 0);
				String abname = r.param("abname").trim();
				if (abid <= 0 || abid == f.bid) {
					return fail("请输入正确的论坛ID");
				}
				if (abname.isEmpty()) {
					return fail("联盟名称不能为空");
				}
				addUnion(f.bid, abid, abname, r.intParam("seqno", 0), user);
				log(f, user, 0, 0, "添加联盟论坛 " + abname);
				return json(ok("添加成功"));
			}
			case 15: {// 删除联盟
				for (Map<String, Object> m : f.unions) {
					if ((Integer) m.get("itemno") == r.intParam("itemno", 0)) {
						f.unions.remove(m);
						log(f, user, 0, 0, "删除联盟论坛 " + m.get("abname"));
						return json(ok("删除成功"));
					}
				}
				return fail("该联盟不存在");
			}
			case 2:// 罢免版主
			case 5:// 罢免临时版主
			case 7: {// 删除嘉宾
				Map<String, Object> m = find(f.managers, target, ac == 2 ? 1 : ac == 5 ? 3 : 5);
				if (m == null) {
					return fail("该用户不在名单中");
				}
				f.managers.remove(m);
				log(f, user, target, 0, (ac == 7 ? "删除嘉宾 " : "罢免 ") + nick(target) + (r.param("memo").isEmpty() ? "" : "：" + r.param("memo")));
				return json(ok("操作成功"));
			}
			case 9: {// 论坛设置
				int sub = r.intParam("suboptype", 0);
				if (sub == 1) {
					f.info.put("logofile", r.param("logofile"));
				} else if (sub == 2) {
					f.info.put("say", r.param("say"));
				} else if (sub == 3) {
					f.info.put("textnum", r.intParam("textnum", 0));
				} else if (sub < SWITCHES.length && SWITCHES[sub] != null) {
					f.info.put(SWITCHES[sub], r.intParam(sub == 13 ? "btype" : "isshow", 0));
				} else {
					return fail("不支持的设置");
				}
				log(f, user, 0, 0, "修改了论坛设置");
				return json(ok("设置成功"));
			}
			case 10: {// 回收站
				String word = r.param("searchstr").trim();
				List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
				for (ForumStore.Topic t : f.deleted) {
					// seatchtype 1 a topic id, 2 its author's id, 3 the deleter's id
					int type = r.intParam("seatchtype", 0);
					int[] ids = { t.id, t.userid, f.deletedBy.getOrDefault(t.id, 0) };
					if (word.isEmpty() || (type >= 1 && type <= 3 ? String.valueOf(ids[type - 1]).equals(word)
							: t.title.contains(word) || t.nick.contains(word))) {
						Map<String, Object> row = castMap(gson.fromJson(gson.toJson(t), Map.class));
						row.put("id", t.id);
						row.put("bid", t.bid);
						row.put("userid", t.userid);
						// the bin's rows read the deleter from classid and the time from classname
						row.put("classid", f.deletedBy.getOrDefault(t.id, 0));
						row.put("classname", f.deletedAt.get(t.id));
						rows.add(row);
					}
				}
				return json(page(rows, r.intParam("p", 1), r.intParam("pagesize", 20)));
			}
			case 11: {// 恢复帖子
				for (ForumStore.Topic t : f.deleted) {
					if (t.id == r.intParam("delid", 0)) {
						f.deleted.remove(t);
						ForumStore.restore(t);
						log(f, user, t.userid, t.id, "恢复了帖子《" + t.title + "》");
						return json(ok("恢复成功"));
					}
				}
				return fail("回收站里没有这个帖子");
			}
			case 12: {// 恢复回复
				ForumStore.Topic t = ForumStore.get(r.intParam("delid", 0));
				if (t == null) {
					return fail("帖子不存在");
				}
				log(f, user, t.userid, t.id, "恢复了帖子《" + t.title + "》的所有回复");
				return json(ok("恢复成功"));
			}
			case 13:// 版主签名
				f.bzsign = r.param("say");
				Map<String, Object> me = find(f.managers, user);
				if (me != null) {
					me.put("say", f.bzsign);
				}
				return json(ok("修改成功"));
			default:
				return fail("不支持的操作");
			}
		}
	}

	private static final String[] TOPIC_FLAGS = { null, null, "istop", "isgood", null, "ztid", "isbottom", "islock", null,
			null, null, "isfreezing", "isroll" };
	private static final String[] FLAG_NAMES = { null, null, "置顶", "加精", null, "入专", "归底", "加锁", null, null, null,
			"冻结", "滚动" };

	private static Object bzedit(StubServer.Request r) {
		plain(r);
		Forum f = forum(r.intParam("bid", 0));
		int user = me(r);
		int ac = r.intParam("ac", 0);
		synchronized (forums) {
			if (!canManage(f, user)) {
				return fail("您没有管理权限");
			}
			if (ac == 8 || ac == 9 || ac == 10) {
				int black = r.intParam("blackuserid", 0);
				Map<String, Object> row = find(f.blacks, black);
				if (ac == 8) {// 关进论坛监狱
					if (black <= 0) {
						return fail("用户不存在");
					}
					if (row != null) {
						return fail("该用户已在论坛监狱");
					}
					row = new LinkedHashMap<String, Object>();
					row.put("itemno", nextItemno++);
					row.put("bid", f.bid);
					row.put("userid", black);
					row.put("nick", nick(black));
					row.put("days", r.intParam("days", 0));
					row.put("stone", r.intParam("blackstone", 0));
					row.put("opid", user);
					row.put("memo", r.param("memo"));
					row.put("credate", now("yyyy-MM-dd HH:mm"));
					f.blacks.add(0, row);
					log(f, user, black, r.intParam("id", 0), "将 " + nick(black) + " 关进论坛监狱 " + r.intParam("days", 0) + " 天");
					return json(ok("加黑成功"));
				}
				if (row == null) {
					return fail("该用户不在论坛监狱");
				}
				f.blacks.remove(row);
				log(f, user, black, 0, "释放了 " + nick(black));
				return json(ok("释放成功"));
			}
			String flag = ac < TOPIC_FLAGS.length ? TOPIC_FLAGS[ac] : null;
			ForumStore.Topic t = ForumStore.get(r.intParam("id", 0));
			if (flag == null) {
				return fail("不支持的操作");
			}
			if (t == null) {
				return fail("帖子不存在");
			}
			String value = ac == 5 ? (r.intParam("isdel", 0) == 1 ? "0" : r.param("ztid"))
					: ac == 12 ? r.param("optype") : ac == 11 ? r.param("isfreeze") : r.param(flag);
			int v = value.isEmpty() ? 0 : Integer.parseInt(value);
			t.flags.put(flag, v);
			log(f, user, t.userid, t.id, (v == 0 ? "取消" : "") + FLAG_NAMES[ac] + "了帖子《" + t.title + "》");
			return json(ok("操作成功"));
		}
	}

	// ------------------------------------------------------------------ personal centre

	private static final String API = "bbs-api.example/v2/forjson/";

	/** The day each user last signed in (一键签到). */
	static final Map<Integer, String> signed = new LinkedHashMap<Integer, String>();
	/** Who opened whose space and when, the latest last: {visitor, host} → time. */
	static final Map<List<Integer>, String> visits = new LinkedHashMap<List<Integer>, String>();

	/** MyVisitorBean rows, the latest first: the visits of visitor (or to host, when visitor is 0). */
	private static List<Map<String, Object>> visits(int visitor, int host) {
		List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
		synchronized (visits) {
			for (Map.Entry<List<Integer>, String> v : visits.entrySet()) {
				int who = v.getKey().get(0), whom = v.getKey().get(1);
				if (visitor > 0 ? who == visitor : whom == host) {
					Map<String, Object> m = new LinkedHashMap<String, Object>();
					m.put("userid", whom);
					m.put("nick", nick(whom));
					m.put("visitid", who);
					m.put("visitnick", nick(who));
					m.put("ontime", v.getValue());
					rows.add(0, m);
				}
			}
		}
		return rows;
	}

	/** One page (p) of a user's dynamics; a page with none carries no list, as the app reads an empty one. */
	private static String dynamics(StubServer.Request r, java.util.function.BiPredicate<Integer, Integer> whose) {
		int p = Math.max(1, r.intParam("p", 1));
		Map<String, Object> m = page(CoreRoutes.dynamics(whose), p, 10);
		m.put("p", p);
		if (((List<?>) m.get("list")).isEmpty()) {
			m.remove("list");
		}
		return json(m);
	}

	private static void installPersonal(StubServer s) {
		s.route(API + "usercenter.aspx", r -> {
			int uid = r.intParam("uid", 0);
			if (uid <= 0) {
				uid = me(r);
			}
			if (uid <= 0) {
				return fail("用户不存在");
			}
			if (me(r) > 0 && me(r) != uid) {// someone opens another user's space
				synchronized (visits) {
					visits.remove(List.of(me(r), uid));
					visits.put(List.of(me(r), uid), now("yyyy-MM-dd HH:mm"));
				}
			}
			LoginRoutes.User u = LoginRoutes.users.get(uid);
			Map<String, Object> user = new LinkedHashMap<String, Object>();
			user.put("userid", uid);
			user.put("nick", nick(uid));
			user.put("userface", u == null ? "" : u.userface);
			user.put("stone", u == null ? 0 : u.stone);
			int topics = ForumStore.byUser(uid).size();
			user.put("lxlevel", 1 + topics / 5);
			user.put("rankstr", topics >= 5 ? "版聊达人" : "新手上路");
			StringBuilder manager = new StringBuilder();
			synchronized (forums) {
				for (Forum f : forums.values()) {
					if (find(f.managers, uid, 1, 3) != null) {
						manager.append(manager.length() > 0 ? "," : "").append(f.info.get("bname")).append("版主");
					}
				}
			}
			user.put("manager", manager.toString());
			user.put("sign", u == null ? "" : u.memo);
			Map<String, Object> m = ok("");
			m.put("user", user);
			return json(m);
		});
		// 一键签到 (https): the user comes by lxt and key, the MD5 of his id and the app's salt; once a day
		s.route("sign.example/akeysign/index.aspx", r -> {
			plain(r);
			int uid = me(r);
			if (uid <= 0 || !LoginRoutes.md5(uid + "YOUR_KEY_SALT").equalsIgnoreCase(r.param("key"))) {
				return fail("请先登录");
			}
			String today = now("yyyy-MM-dd");
			boolean first;
			synchronized (signed) {
				first = !today.equals(signed.put(uid, today));
			}
			LoginRoutes.User u = LoginRoutes.users.get(uid);
			if (first && u != null) {
				u.stone += 5;
			}
			List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
			Map<String, Object> item = new LinkedHashMap<String, Object>();
			item.put("flag", first);
			item.put("title", "论坛签到");
			item.put("outmsg", first ? "签到成功，获得5乐币" : "今天已经签过了");
			list.add(item);
			Map<String, Object> m = ok(first ? "签到成功" : "今天已经签到");
			m.put("list", list);
			return json(m);
		});
		// typeid 1: the user's topics, 2: the topics he replied to, 3: the topics he stored (CoreRoutes' favorite.aspx)
		s.route(API + "mytopic.aspx", r -> {
			int uid = r.intParam("auserid", 0);
			int typeid = r.intParam("typeid", 1);
			List<Object> list = new ArrayList<Object>();
			for (ForumStore.Topic t : typeid == 1 ? ForumStore.byUser(uid)
					: typeid == 2 ? CoreRoutes.repliedBy(uid) : new ArrayList<ForumStore.Topic>()) {
				list.add(CoreRoutes.topicJson(t));
			}
			if (typeid == 3) {
				list.addAll(CoreRoutes.storedTopics(uid));
			}
			return json(page(list, r.intParam("p", 1), r.intParam("pagesize", 20)));
		});
		// 我的动态: 好友动态 (actattlist) the friends' topics and replies, 关注动态 (actlist) those in the forums the
		// user stores (the app's 关注的圈子); 我拜访的 (myvisitlist) and 访客 (visitmylist) from the spaces opened
		s.route(API + "actattlist.aspx", r -> {
			int uid = r.intParam("userid", me(r));
			java.util.Set<Integer> friends = CoreRoutes.friendsOf(uid).keySet();
			return dynamics(r, (who, bid) -> friends.contains(who));
		});
		s.route(API + "actlist.aspx", r -> {
			int uid = r.intParam("userid", me(r));
			List<Integer> stored = CoreRoutes.favForums.getOrDefault(uid, new ArrayList<Integer>());
			return dynamics(r, (who, bid) -> who != uid && stored.contains(bid));
		});
		s.route(API + "myvisitlist.aspx", r -> {
			Map<String, Object> m = ok("");
			List<Map<String, Object>> rows = visits(r.intParam("userid", me(r)), 0);
			m.put("total", rows.size());
			if (!rows.isEmpty()) {// an empty list is read as none
				m.put("myvisit", rows);
			}
			return json(m);
		});
		s.route(API + "visitmylist.aspx", r -> {
			Map<String, Object> m = ok("");
			List<Map<String, Object>> rows = visits(0, r.intParam("userid", me(r)));
			m.put("total", rows.size());
			if (!rows.isEmpty()) {// an empty list is read as none
				m.put("visitmy", rows);
			}
			return json(m);
		});
	}

	// ------------------------------------------------------------------ more menu, app centre, version check

	/** The newest version of the app the update server offers. */
	public static int latestVersion = 2;

	private static final String DOWNLOAD = "update.example/download/";

	static Map<String, Object> menu(int id, String title, int type, String data) {
		Map<String, Object> m = new LinkedHashMap<String, Object>();
		m.put("id", id);
		m.put("title", title);
		m.put("type", type);
		m.put("data", data);
		m.put("isopen", 1);
		m.put("orderid", id);
		m.put("ico", "");
		return m;
	}

	static Map<String, Object> app(int rid, String name, String pkg, String desc) {
		Map<String, Object> m = new LinkedHashMap<String, Object>();
		m.put("rid", rid);
		m.put("clientname", name);
		m.put("pkgname", pkg);
		m.put("desc", desc);
		m.put("logo", "");
		m.put("downurl", "http://" + DOWNLOAD + pkg + ".apk");
		return m;
	}

	private static void installMore(StubServer s) {
		s.route(FORUM + "moremenulist.aspx", r -> {
			List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
			list.add(menu(1, "手机社区", 1, "http://forum.example/"));
			list.add(menu(2, "手机应用", 2, ""));
			list.add(menu(3, "玩游戏", 3, ""));
			list.add(menu(4, "抽奖", 1, "http://" + LOTTERY + "index.aspx?softid=9"));
			list.add(menu(5, "设置", -1, ""));
			Map<String, Object> m = ok("");
			m.put("menulist", list);
			return json(m);
		});
		s.route(FORUM + "clientlist.aspx", r -> {
			List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
			list.add(app(1, "手机论坛", "com.solrano.sqlt", "论坛客户端"));
			list.add(app(2, "手机聊天", "com.solrano.pmsg", "好友聊天"));
			list.add(app(3, "手机抽奖", "com.solrano.lexunlottery", "天天抽好礼"));
			Map<String, Object> m = ok("");
			m.put("clientlist", list);
			return json(m);
		});
		s.route("update.example/update.aspx", r -> {
			int version = r.intParam("version", 0);
			Map<String, Object> m = ok("");
			if (version < latestVersion) {
				m.put("newversion", latestVersion);
				m.put("msg", "发现新版本 " + latestVersion + "，修正了一些问题");
				m.put("downurl", "http://" + DOWNLOAD + "sqlt.apk");
			} else {
				m.put("newversion", version);
				m.put("msg", "已是最新版本");
			}
			return json(m);
		});
	}

	// ------------------------------------------------------------------ events

	/** An event (subject): its rules as numbered paragraphs; subtypeid 1 a picture event, 2 a voice event. */
	static final class Subject {
		int subjectid, userid, subtypeid = 1;
		String title, content, logo;
		final List<String> rules = new ArrayList<String>();
	}

	static final Map<Integer, Subject> subjects = new LinkedHashMap<Integer, Subject>();

	static {
		Subject e = new Subject();
		e.subjectid = 88;
		e.title = "晒出你的爱车";
		e.content = "发帖晒出你的摩托车，人气最高的送头盔一顶。";
		e.logo = "";
		e.rules.add("活动时间：一个月");
		e.rules.add("参与方式：在活动页点“我要参加”发帖");
		subjects.put(e.subjectid, e);
	}

	/** The event of an id; one the store has not seen yet (the home page names events by id) is made on first request. */
	static Subject subject(int subjectid) {
		if (subjectid <= 0) {
			return null;
		}
		synchronized (subjects) {
			Subject e = subjects.get(subjectid);
			if (e == null) {
				e = new Subject();
				e.subjectid = subjectid;
				e.title = "活动" + subjectid;
				e.content = "参加活动，发帖赢好礼。";
				e.logo = "";
				e.rules.add("在活动页点“我要参加”发帖即可参与");
				subjects.put(subjectid, e);
			}
			return e;
		}
	}

	/** Adds (or changes) the event of an id: subtypeid 1 a picture event, 2 a voice event; the home lists it. */
	public static void addEvent(int subjectid, int subtypeid, String title) {
		Subject e = subject(subjectid);
		e.subtypeid = subtypeid;
		e.title = title;
	}

	private static void installEvents(StubServer s) {
		s.route(FORUM + "activitydetail.aspx", r -> {
			Subject e = subject(r.intParam("subjectid", 0));
			if (e == null) {
				return fail("活动不存在");
			}
			Map<String, Object> info = new LinkedHashMap<String, Object>();
			info.put("subjectid", e.subjectid);
			info.put("title", e.title);
			info.put("content", e.content);
			info.put("logo", e.logo);
			info.put("userid", e.userid);
			List<Map<String, Object>> rules = new ArrayList<Map<String, Object>>();
			for (int i = 0; i < e.rules.size(); i++) {
				Map<String, Object> rule = new LinkedHashMap<String, Object>();
				rule.put("rid", i + 1);
				rule.put("seqno", i + 1);
				rule.put("subjectid", e.subjectid);
				rule.put("content", e.rules.get(i));
				rules.add(rule);
			}
			info.put("activitysubjectcontentinfo", rules);
			Map<String, Object> m = ok("");
			m.put("subjectinfo", info);
			return json(m);
		});
		// the topics posted to the event (written with its subjectid), newest first; type 2 (我的作品) the asking user's only
		s.route("bbs.forum.example/v2/forjson/activitytopiclist.aspx", r -> {
			String subject = r.param("subjectid");
			List<Object> list = new ArrayList<Object>();
			for (ForumStore.Topic t : ForumStore.all()) {
				if (subject.equals(t.posted.get("subjectid")) && (r.intParam("type", 0) != 2 || t.userid == me(r))) {
					list.add(CoreRoutes.topicJson(t));
				}
			}
			return json(page(list, r.intParam("p", 1), r.intParam("pagesize", 20)));
		});
	}

	// ------------------------------------------------------------------ lottery

	private static final String LOTTERY = "fbbs.appvendor.example/lottery/";

	/** A lottery activity: its prizes in wheel order (seqno 0..n-1) and each user's chances. */
	static final class Activity {
		int softid;
		String acname, remark;
		List<String> gifts = new ArrayList<String>();
		/** gifttype per prize: below 8 can be claimed. */
		List<Integer> types = new ArrayList<Integer>();
		int startChances = 3;
		final Map<Integer, Integer> chances = new LinkedHashMap<Integer, Integer>();
		int draws;
	}

	/** One draw, in the shape of AwardLogBean (plus what the server keeps). */
	static final class AwardLog {
		String nick, giftname, writetime;
		transient int logrid, userid, softid, gifttype;
		transient boolean received;
	}

	static final Map<Integer, Activity> activities = new LinkedHashMap<Integer, Activity>();
	static final List<AwardLog> awardLogs = new ArrayList<AwardLog>();
	private static int nextLogrid = 1;

	static {
		Activity a = new Activity();
		a.softid = 9;
		a.acname = "幸运大转盘";
		a.remark = "每次登录、发帖、回帖可获得抽奖机会";
		String[] gifts = { "乐币10个", "谢谢参与", "VIP体验一天", "乐币50个", "谢谢参与", "精美手机壳", "乐币5个", "再来一次" };
		int[] types = { 1, 8, 2, 1, 8, 3, 1, 9 };
		for (int i = 0; i < gifts.length; i++) {
			a.gifts.add(gifts[i]);
			a.types.add(types[i]);
		}
		activities.put(a.softid, a);
	}

	/** The activity a softid names; a missing or non-positive id means the current one (9). */
	static Activity activity(int softid) {
		synchronized (activities) {
			Activity a = activities.get(softid);
			return a != null ? a : softid <= 0 ? activities.get(9) : null;
		}
	}

	private static void installLottery(StubServer s) {
		s.route(LOTTERY + "index.aspx", r -> {
			plain(r);
			Activity a = activity(r.intParam("softid", 0));
			if (a == null) {
				return fail("活动不存在");
			}
			Map<String, Object> act = new LinkedHashMap<String, Object>();
			synchronized (activities) {
				act.put("acname", a.acname);
				act.put("remark", a.remark);
				act.put("imgpath", "http://" + LOTTERY + "wheel.png?softid=" + a.softid);
				act.put("count", a.chances.getOrDefault(me(r), a.startChances));
				act.put("giftcount", a.gifts.size());
			}
			Map<String, Object> m = ok("");
			m.put("activity", act);
			return json(m);
		});
		s.route(LOTTERY + "wheel.png", r -> png(200, new Color(0xD8, 0x43, 0x15)));
		s.route(LOTTERY + "reward.aspx", r -> {
			plain(r);
			Activity a = activity(r.intParam("softid", 0));
			if (a == null) {
				return fail("活动不存在");
			}
			int user = me(r);
			AwardLog log = new AwardLog();
			int seqno;
			synchronized (activities) {
				int left = a.chances.getOrDefault(user, a.startChances);
				if (left <= 0) {
					return fail("您的抽奖机会已用完");
				}
				a.chances.put(user, left - 1);
				seqno = (a.draws * 3) % a.gifts.size();
				a.draws++;
				log.logrid = nextLogrid++;
				log.userid = user;
				log.softid = a.softid;
				log.nick = nick(user);
				log.giftname = a.gifts.get(seqno);
				log.gifttype = a.types.get(seqno);
				log.writetime = now("MM/dd/yyyy HH:mm:ss");
				awardLogs.add(0, log);
			}
			Map<String, Object> award = new LinkedHashMap<String, Object>();
			award.put("seqno", seqno);
			award.put("gifttype", log.gifttype);
			award.put("logrid", log.logrid);
			award.put("giftname", log.giftname);
			award.put("remark", a.remark);
			Map<String, Object> m = ok("");
			m.put("award", award);
			return json(m);
		});
		s.route(LOTTERY + "getaward.aspx", r -> {
			plain(r);
			int rid = r.intParam("rid", 0);
			synchronized (activities) {
				for (AwardLog log : awardLogs) {
					if (log.logrid == rid && log.userid == me(r)) {
						if (log.received) {
							return fail("奖品已领取");
						}
						log.received = true;
						return json(ok("领取成功：" + log.giftname));
					}
				}
			}
			return fail("没有这条抽奖记录");
		});
		// isall=1: everyone's prizes (the prize list), 0: the user's own draws
		s.route(LOTTERY + "awardlog.aspx", r -> {
			plain(r);
			Activity a = activity(r.intParam("softid", 0));
			if (a == null) {
				return fail("活动不存在");
			}
			boolean all = r.intParam("isall", 0) == 1;
			List<AwardLog> list = new ArrayList<AwardLog>();
			synchronized (activities) {
				for (AwardLog log : awardLogs) {
					if (log.softid == a.softid && (all ? log.gifttype < 8 : log.userid == me(r))) {
						list.add(log);
					}
				}
			}
			Map<String, Object> m = page(list, r.intParam("p", 1), r.intParam("pagesize", 15));
			if (all) {
				m.put("mlist", new ArrayList<Object>());
			}
			return json(m);
		});
	}

	// ------------------------------------------------------------------ special forum pages

	private static final String SPECIAL = "act.example/ztapp/clientinterface/";

	/** One comment on a special page topic, in the shape of TTopicRlyInfo. */
	static final class Reply {
		long rid;
		int id, floorid, userid;
		String nick, content, credate;
	}

	/** A special page: its widgets (as WidgetsEntity maps) and version. */
	static final class Page {
		int pageid, versionnum = 1;
		String name;
		final List<Map<String, Object>> widgets = new ArrayList<Map<String, Object>>();
	}

	static final Map<Integer, Page> pages = new LinkedHashMap<Integer, Page>();
	/** Comments by topic id, oldest first. */
	static final Map<Integer, List<Reply>> replies = new LinkedHashMap<Integer, List<Reply>>();
	/** Votes by vote id. */
	static final Map<Integer, Integer> votes = new LinkedHashMap<Integer, Integer>();
	private static long nextRid = 1;

	/** A widget (WidgetsEntity) of one type; the server sends every text field, empty when unused. */
	static Map<String, Object> widget(int type, String title, String content) {
		Map<String, Object> w = new LinkedHashMap<String, Object>();
		for (String k : new String[] { "widgetid", "widgetname", "widgettypename", "textlink", "textpicpath", "pictitle",
				"picpath", "piclink", "color", "updatetime" }) {
			w.put(k, "");
		}
		w.put("widgettype", type);
		w.put("texttitle", title);
		w.put("textcontent", content);
		return w;
	}

	static {
		Page p = new Page();
		p.pageid = 775;
		p.name = "摩托发烧友专题";
		p.widgets.add(widget(1, "", p.name));
		p.widgets.add(widget(2, "", "骑行装备、改装心得、路书分享，一个专题全看完。"));
		Map<String, Object> vote = widget(48, "支持一下", "这个专题对你有帮助吗？");
		vote.put("themeid", 31);
		vote.put("voteid", 301);
		votes.put(301, 0);
		p.widgets.add(vote);
		Map<String, Object> comment = widget(41, "说说你的骑行故事", "欢迎留言");
		comment.put("topicid", 7001);
		p.widgets.add(comment);
		Map<String, Object> more = widget(43, "", "查看全部评论");
		more.put("topicid", 7001);
		p.widgets.add(more);
		pages.put(p.pageid, p);
		Reply first = new Reply();
		first.rid = nextRid++;
		first.id = 7001;
		first.floorid = 1;
		first.userid = 1;
		first.nick = "版主";
		first.content = "欢迎大家来分享！";
		first.credate = "2024-05-01 10:00";
		replies.put(7001, new ArrayList<Reply>(List.of(first)));
	}

	/**
	 * The page of an id; a page the store has not seen yet (the home page lists the forums' pages by id) is
	 * made on first request: its title, a lead, a comment board and its 查看全部评论 link, kept from then on.
	 */
	static Page page(int pageid) {
		if (pageid <= 0) {
			return null;
		}
		Page p = pages.get(pageid);
		if (p == null) {
			p = new Page();
			p.pageid = pageid;
			p.name = CoreRoutes.ztName(pageid, "专题" + pageid);
			p.widgets.add(widget(1, "", p.name));
			p.widgets.add(widget(2, "", p.name + "的精彩内容都在这里。"));
			Map<String, Object> comment = widget(41, "留言板", "欢迎留言");
			comment.put("topicid", pageid * 10);
			p.widgets.add(comment);
			Map<String, Object> more = widget(43, "", "查看全部评论");
			more.put("topicid", pageid * 10);
			p.widgets.add(more);
			pages.put(pageid, p);
		}
		return p;
	}

	/** The newest comments of a topic first, one page of them. */
	private static Map<String, Object> comments(int topicid, int p, int pagesize) {
		List<Reply> list;
		synchronized (pages) {
			list = new ArrayList<Reply>(replies.getOrDefault(topicid, new ArrayList<Reply>()));
		}
		java.util.Collections.reverse(list);
		Map<String, Object> m = page(list, p, pagesize);
		m.put("errortype", 0);
		m.put("topicrlytotal", list.size());
		return m;
	}

	private static void installSpecial(StubServer s) {
		s.route(SPECIAL + "getwidgetlist.aspx", r -> {
			Page p;
			List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
			synchronized (pages) {
				p = page(r.intParam("pageid", 0));
				if (p == null) {
					return fail("专题不存在");
				}
				for (Map<String, Object> w : p.widgets) {
					Map<String, Object> copy = new LinkedHashMap<String, Object>(w);
					copy.put("pageid", p.pageid);
					copy.put("pagename", p.name);
					if (copy.containsKey("topicid")) {
						int topicid = (Integer) copy.get("topicid");
						Map<String, Object> c = comments(topicid, 1, 5);
						copy.put("topiclist", c.get("list"));
						copy.put("topicrlytotal", c.get("topicrlytotal"));
					}
					if (copy.containsKey("voteid")) {
						copy.put("votetotal", votes.getOrDefault((Integer) copy.get("voteid"), 0));
					}
					list.add(copy);
				}
			}
			Map<String, Object> m = new LinkedHashMap<String, Object>();
			m.put("errortype", 0);
			m.put("msg", "");
			m.put("versionnum", p.versionnum);
			m.put("list", list);
			return json(m);
		});
		s.route(SPECIAL + "writerlyapp.aspx", r -> {
			int topicid = r.intParam("topicid", 0);
			String content = r.param("content").trim();
			Map<String, Object> m;
			if (me(r) == 0) {
				m = new LinkedHashMap<String, Object>();
				m.put("errortype", 1);
				m.put("msg", "请先登录");
				return json(m);
			}
			if (content.isEmpty()) {
				m = new LinkedHashMap<String, Object>();
				m.put("errortype", 1);
				m.put("msg", "回复内容不能为空");
				return json(m);
			}
			synchronized (pages) {
				List<Reply> list = replies.computeIfAbsent(topicid, k -> new ArrayList<Reply>());
				Reply reply = new Reply();
				reply.rid = nextRid++;
				reply.id = topicid;
				reply.floorid = list.size() + 1;
				reply.userid = me(r);
				reply.nick = nick(reply.userid);
				reply.content = content;
				reply.credate = now("yyyy-MM-dd HH:mm");
				list.add(reply);
			}
			m = comments(topicid, 1, r.intParam("pagesize", 5));
			m.put("msg", "评论成功");
			return json(m);
		});
		s.route(SPECIAL + "topicrlylist.aspx",
				r -> json(comments(r.intParam("topicid", 0), r.intParam("pageindex", 1), r.intParam("pagesize", 20))));
		// the chosen vote ids come in curvoteid (comma separated); every vote of the theme comes in voteid
		s.route(SPECIAL + "vote.aspx", r -> {
			List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
			int total = 0;
			synchronized (pages) {
				for (String id : r.param("curvoteid").split(",")) {
					if (!id.trim().isEmpty()) {
						votes.merge(Integer.parseInt(id.trim()), 1, Integer::sum);
					}
				}
				String[] themes = r.param("themeid").split(",");
				String[] ids = r.param("voteid").split(",");
				for (int i = 0; i < ids.length; i++) {
					if (ids[i].trim().isEmpty()) {
						continue;
					}
					int id = Integer.parseInt(ids[i].trim());
					Map<String, Object> v = new LinkedHashMap<String, Object>();
					v.put("voteid", id);
					v.put("votetotal", votes.getOrDefault(id, 0));
					v.put("themeid", i < themes.length && !themes[i].trim().isEmpty() ? Integer.parseInt(themes[i].trim()) : 0);
					total += votes.getOrDefault(id, 0);
					list.add(v);
				}
			}
			Map<String, Object> m = new LinkedHashMap<String, Object>();
			m.put("errortype", 0);
			m.put("msg", "投票成功");
			m.put("votetotal", total);
			m.put("list", list);
			return json(m);
		});
	}

	@SuppressWarnings("unchecked")
	private static Map<String, Object> castMap(Object o) {
		return (Map<String, Object>) o;
	}
}
