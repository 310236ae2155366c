/*
 * Part of the stand-in server (see StubServer): the message part's routes. The chat server's address
 * (config-host.example/get.aspx, read by SocketConnect: "domain:<host>;port:<port>", gzip and base64) names
 * this machine and the ChatServer stand-in's port; the push settings (comservice.app.example/pushsetting.aspx
 * and pushsettinglist.aspx) are kept per user; the topic pushes (fbbs.app.example/pushmsg/pushcontent.aspx)
 * are those added with push(), listed per app sid; the reply counter (pushcounter.aspx) counts the user's unread
 * reply messages (CoreRoutes).
 */
package stubs.server;

import com.google.gson.Gson;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.GZIPOutputStream;

public final class MessageRoutes {
	private static final Gson gson = new Gson();
	/** userid -> (pushsender -> flag): 0 receive, 1 receive without tip, 2 do not receive. */
	private static final Map<Integer, Map<Integer, Integer>> pushSettings = new LinkedHashMap<Integer, Map<Integer, Integer>>();
	/** Topic pushes, newest first. */
	private static final List<Map<String, Object>> pushes = new ArrayList<Map<String, Object>>();

	private MessageRoutes() {
	}

	static void install(StubServer s) {
		final ChatServer chat = ChatServer.start();
		s.route("config-host.example/get.aspx", r -> gzipBase64("domain:" + chat.host() + ";port:" + chat.port()));
		s.route("comservice.app.example/pushsetting.aspx", MessageRoutes::pushSetting);
		s.route("comservice.app.example/pushsettinglist.aspx", MessageRoutes::pushSettingList);
		s.route("fbbs.app.example/pushmsg/pushcontent.aspx", MessageRoutes::pushContent);
		s.route("fbbs.app.example/pushmsg/pushcounter.aspx", MessageRoutes::pushCounter);
	}

	/** The flag userid set for messages from pushsender, 0 when none. */
	static synchronized int pushFlag(int userid, int pushsender) {
		Map<Integer, Integer> m = pushSettings.get(userid);
		Integer f = m == null ? null : m.get(pushsender);
		return f == null ? 0 : f;
	}

	private static Object pushSetting(StubServer.Request r) {
		int me = SocialRoutes.me(r);
		int sender = r.intParam("pushsender", 0);
		if (me == 0 || sender == 0) {
			return "{\"result\":0,\"msg\":\"请先登录\"}";
		}
		synchronized (MessageRoutes.class) {
			Map<Integer, Integer> m = pushSettings.get(me);
			if (m == null) {
				pushSettings.put(me, m = new LinkedHashMap<Integer, Integer>());
			}
			m.put(sender, r.intParam("flag", 0));
		}
		return "{\"result\":1,\"msg\":\"设置成功\"}";
	}

	private static Object pushSettingList(StubServer.Request r) {
		int uid = r.intParam("uid", 0);
		List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
		synchronized (MessageRoutes.class) {
			Map<Integer, Integer> m = pushSettings.get(uid);
			if (m != null) {
				for (Map.Entry<Integer, Integer> e : m.entrySet()) {
					SocialRoutes.Person p = SocialRoutes.people.get(e.getKey());
					Map<String, Object> b = new LinkedHashMap<String, Object>();
					b.put("rid", list.size() + 1);
					b.put("userid", uid);
					b.put("pushsender", e.getKey());
					b.put("flag", e.getValue());
					b.put("nick", p != null ? p.nick : String.valueOf(e.getKey()));
					list.add(b);
				}
			}
		}
		Map<String, Object> json = new LinkedHashMap<String, Object>();
		json.put("result", 1);
		json.put("list", list);
		return gson.toJson(json);
	}

	/** Adds a topic push (TopicPushBean) for the app sid, as the forum's editors do. */
	public static synchronized void push(int sid, int id, int typeid, String title, String des, String content) {
		Map<String, Object> b = new LinkedHashMap<String, Object>();
		b.put("id", id);
		b.put("typeid", typeid);
		b.put("sid", sid);
		b.put("topictitle", title);
		b.put("topicdes", des);
		b.put("content", content);
		b.put("ico", "");
		pushes.add(0, b);
	}

	/** The pushes for the sids asked for (comma separated), newest first. */
	private static synchronized Object pushContent(StubServer.Request r) {
		List<String> sids = new ArrayList<String>();
		for (String s : r.param("sid").split(",")) {
			sids.add(s.trim());
		}
		List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
		for (Map<String, Object> b : pushes) {
			if (sids.contains(String.valueOf(b.get("sid")))) {
				list.add(b);
			}
		}
		Map<String, Object> json = new LinkedHashMap<String, Object>();
		json.put("result", 1);
		json.put("topicnoticlist", list);
		return gson.toJson(json);
	}

	/** TopicReplyMsgJsonBean: for the user of userlxt, his unread reply messages' count (none listed when there are none). */
	private static Object pushCounter(StubServer.Request r) {
		LoginRoutes.User me = LoginRoutes.signedIn(r.param("userlxt"));
		if (me == null) {
			return "{\"result\":0,\"msg\":\"请先登录\"}";
		}
		List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
		int unread = CoreRoutes.unreadReplies(me.userid);
		if (unread > 0) {
			Map<String, Object> b = new LinkedHashMap<String, Object>();
			b.put("sid", r.intParam("sid", 0));
			b.put("noticecount", unread);
			list.add(b);
		}
		Map<String, Object> json = new LinkedHashMap<String, Object>();
		json.put("result", 1);
		json.put("replynoticelist", list);
		return gson.toJson(json);
	}

	private static String gzipBase64(String text) throws Exception {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		try (GZIPOutputStream gz = new GZIPOutputStream(out)) {
			gz.write(text.getBytes(StandardCharsets.UTF_8));
		}
		return Base64.getEncoder().encodeToString(out.toByteArray());
	}
}
