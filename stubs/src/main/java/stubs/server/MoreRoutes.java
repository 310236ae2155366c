/*
 * Stand-in routes for the "more" part, replacing the forum's servers for the moderator tools (bwlist, bwedit,
 * bzedit), forum data, the personal centre, the more menu and app centre, the version check, events, the
 * lottery (fbbs.appvendor.example/lottery) and the special forum pages (act.example/ztapp). They answer in the
 * shape of the app's json beans from the small in-memory store below: a moderator action is logged and shows
 * in the lists afterwards, a lottery draw shows in the award records, a comment shows in the comment list.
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
	private static final String[] KEYS = { "YOUR_DES_KEY", "YOUR_REQUEST_KEY", "YOUR_PRIVATE_KEY", "YOUR_VALIDATE_KEY" };

	private MoreRoutes() {
	}

	static void install(StubServer s) {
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
				StubServer.parseQuery(text, r.params);
				return r;
			} catch (Exception e) {
				// not this key
			}
		}
		return r;
	}

	/** The signed-in user the request comes from (its lxt), or 0. */
	static int me(StubServer.Request r) {
		return SocialRoutes.me(r);
	}

	static String nick(int userid) {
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

	static Map<String, Object> widget(int type, String title, String content) {
		Map<String, Object> w = new LinkedHashMap<String, Object>();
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
				p = pages.get(r.intParam("pageid", 0));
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
}
