/*
 * Part of the stand-in server (see StubServer): the routes the posting part calls (write a topic, fetch a
 * topic for editing, edit it, vote on a 投票帖), answered from ForumStore in the shape of the app's json beans.
 */
package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class PostingRoutes {

	private static final String BBS = "bbs.forum.example/v2/forjson/";
	/** The votes cast on each 投票帖: topic id → (userid → the option ids he chose). */
	private static final Map<Integer, Map<Integer, List<Integer>>> votes = new LinkedHashMap<>();

	private PostingRoutes() {
	}

	static void install(StubServer s) {
		s.route(BBS + "writeapp.aspx", PostingRoutes::write);
		s.route(BBS + "edittopic.aspx", PostingRoutes::forEdit);
		s.route(BBS + "edittopicapp.aspx", PostingRoutes::edit);
		s.route(BBS + "votetopic.aspx", PostingRoutes::vote);
		UploadServer.start();
	}

	private static String answer(int result, String msg, int errortype) {
		JsonObject o = new JsonObject();
		o.addProperty("result", result);
		o.addProperty("msg", msg);
		o.addProperty("errortype", errortype);
		return o.toString();
	}

	/** The signed-in user the request's lxt belongs to, or null. */
	private static LoginRoutes.User author(StubServer.Request r) {
		return LoginRoutes.signedIn(r.param("lxt"));
	}

	/** The title and content checks the forum makes; null when both are fine. */
	private static String refuse(StubServer.Request r) {
		if (r.param("title").trim().isEmpty()) {
			return answer(0, "标题不能为空", -2);
		}
		if (r.param("content").trim().isEmpty()) {
			return answer(0, "内容不能为空", -1);
		}
		return null;
	}

	/** writeapp.aspx: a new topic of any type; attachments come as comma-separated lists. */
	private static Object write(StubServer.Request r) {
		LoginRoutes.User u = author(r);
		if (u == null) {
			return answer(0, "请先登录", 1);
		}
		if (r.intParam("bid", 0) <= 0) {
			return answer(0, "版块不存在", 1);
		}
		String refused = refuse(r);
		if (refused != null) {
			return refused;
		}
		int typeflag = r.intParam("typeflag", 1);
		long stone = typeflag == 7 || typeflag == 8 ? amount(r.param("stone")) : 0;
		if (stone > u.stone) {
			return answer(0, "乐币不足", 1);
		}
		u.stone -= stone;
		ForumStore.Topic t = new ForumStore.Topic();
		t.bid = r.intParam("bid", 0);
		t.userid = u.userid;
		t.nick = u.nick;
		t.typeflag = typeflag;
		t.remainstone = stone;
		t.classid = r.intParam("classid", 0);
		t.topictype = r.intParam("topictype", 0);
		t.title = r.param("title");
		t.content = r.param("content");
		t.posted.putAll(r.params);
		addFiles(t, r);
		ForumStore.add(t);
		JsonObject o = new JsonObject();
		o.addProperty("result", 1);
		o.addProperty("msg", "发帖成功");
		o.addProperty("id", t.id);
		return o.toString();
	}

	private static void addFiles(ForumStore.Topic t, StubServer.Request r) {
		String[] act = r.param("actpath").split(",");
		String[] prev = r.param("prevpath").split(",", -1);
		String[] memo = r.param("filememo").split(",", -1);
		String[] size = r.param("filesize").split(",", -1);
		String[] ext = r.param("fileext").split(",", -1);
		String[] exid = r.param("exid").split(",", -1);
		String[] duration = r.param("fileduration").split(",", -1);
		for (int i = 0; i < act.length; i++) {
			if (act[i].isEmpty()) {
				continue;
			}
			ForumStore.TopicFile f = new ForumStore.TopicFile();
			f.id = t.id;
			f.fid = number(exid, i);
			f.actpath = act[i];
			f.prevpath = i < prev.length ? prev[i] : "";
			f.filememo = i < memo.length ? memo[i] : "";
			f.filesize = number(size, i);
			f.fileext = i < ext.length ? ext[i] : "";
			f.duration = number(duration, i);
			t.filelist.add(f);
			if (t.imgurl.isEmpty() && !f.prevpath.isEmpty()) {
				t.imgurl = f.prevpath;
			}
		}
	}

	private static int number(String[] values, int i) {
		try {
			return i < values.length ? Integer.parseInt(values[i].trim()) : 0;
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	/** A posted amount of 乐币 (0 when none). */
	static long amount(String posted) {
		try {
			return Long.parseLong(posted.trim());
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	private static boolean isAuthor(StubServer.Request r, ForumStore.Topic t) {
		LoginRoutes.User u = author(r);
		return u != null && u.userid == t.userid;
	}

	/** edittopic.aspx: a topic's text and type for the editor. */
	private static Object forEdit(StubServer.Request r) {
		ForumStore.Topic t = ForumStore.get(r.intParam("id", 0));
		if (t == null) {
			return answer(0, "帖子不存在", 1);
		}
		if (!isAuthor(r, t)) {
			return answer(0, "只能编辑自己的帖子", 1);
		}
		JsonObject o = new JsonObject();
		o.addProperty("result", 1);
		JsonObject content = new JsonObject();
		content.addProperty("partType", 1);
		content.addProperty("msg", t.content);
		o.add("content", content);
		JsonObject info = new JsonObject();
		info.addProperty("typeflag", t.typeflag);
		info.addProperty("rlytips", t.posted.getOrDefault("rlytips", ""));
		info.addProperty("flag", Integer.parseInt(t.posted.getOrDefault("rightflag", "0")));
		o.add("postinfo", info);
		return o.toString();
	}

	/** edittopicapp.aspx: ac 1 text, 2 question stone, 3 coins, 4 text and further attachments. */
	private static Object edit(StubServer.Request r) {
		ForumStore.Topic t = ForumStore.get(r.intParam("id", 0));
		if (t == null) {
			return answer(0, "帖子不存在", 1);
		}
		if (!isAuthor(r, t)) {
			return answer(0, "只能编辑自己的帖子", 1);
		}
		String refused = refuse(r);
		if (refused != null) {
			return refused;
		}
		synchronized (ForumStore.class) {
			t.title = r.param("title");
			t.content = r.param("content");
			t.posted.putAll(r.params);
			if (r.intParam("ac", 1) == 4) {
				addFiles(t, r);
			}
		}
		return answer(1, "编辑成功", 0);
	}

	/** What TopicQuestionBean and TopicHongbaoBean share: the topic, its author, the 乐币 posted and what is left. */
	private static JsonObject stoneInfo(ForumStore.Topic t) {
		JsonObject info = new JsonObject();
		info.addProperty("id", t.id);
		info.addProperty("bid", t.bid);
		info.addProperty("userid", t.userid);
		info.addProperty("nick", t.nick);
		info.addProperty("stone", amount(t.posted.getOrDefault("stone", "0")));
		info.addProperty("remainstone", t.remainstone);
		return info;
	}

	/** detail.aspx's parts of a topic's kind (7 question, 8 coins, 9 hidden, 11 vote) for the reader u (null: a guest). */
	static void kindParts(JsonObject o, ForumStore.Topic t, LoginRoutes.User u) {
		if (t.typeflag == 7) {
			o.add("questioninfo", stoneInfo(t));
		} else if (t.typeflag == 8) {
			JsonObject info = stoneInfo(t);
			info.addProperty("perstone", amount(t.posted.getOrDefault("perstone", "0")));
			info.addProperty("flag", Integer.parseInt(t.posted.getOrDefault("rightflag", "0")));
			info.addProperty("rlytips", t.posted.getOrDefault("rlytips", ""));
			o.add("hongbaoinfo", info);
		} else if (t.typeflag == 9) {
			JsonObject hide = new JsonObject();
			hide.addProperty("id", t.id);
			int flag = u != null && u.userid == t.userid ? 0 : 1;// 0 the author, 1 not replied yet, -1 replied
			for (CoreRoutes.Reply rep : CoreRoutes.repliesOf(t.id)) {
				if (flag == 1 && u != null && rep.userid == u.userid) {
					flag = -1;
				}
			}
			hide.addProperty("hideflag", flag);
			JsonArray parts = new JsonArray();// sent while locked too: the app shows it once the reader replies
			for (String line : t.posted.getOrDefault("hidecontent", "").split("\n")) {
				JsonObject text = new JsonObject();
				text.addProperty("partType", 1);
				text.addProperty("msg", line);
				parts.add(text);
			}
			hide.add("hidecontentlist", parts);
			o.add("hidecontentinfo", hide);
		} else if (t.typeflag == 11) {
			o.add("voteinfo", voteInfo(t, u));
		}
	}

	/** TopicVoteJsonBean of a 投票帖: its options (the posted toupiaoContent, "a,b,") with their counts, isvote for u. */
	private static JsonObject voteInfo(ForumStore.Topic t, LoginRoutes.User u) {
		String[] options = t.posted.getOrDefault("toupiaoContent", "").split(",");
		int[] counts = new int[options.length + 1];
		int total = 0;
		JsonObject o = new JsonObject();
		synchronized (votes) {
			Map<Integer, List<Integer>> cast = votes.getOrDefault(t.id, new LinkedHashMap<>());
			for (List<Integer> chosen : cast.values()) {
				for (int tpid : chosen) {
					counts[tpid]++;
					total++;
				}
			}
			o.addProperty("isvote", u != null && cast.containsKey(u.userid) ? 1 : 0);
		}
		JsonArray list = new JsonArray();
		for (int i = 0; i < options.length; i++) {
			JsonObject item = new JsonObject();
			item.addProperty("tpid", i + 1);
			item.addProperty("id", t.id);
			item.addProperty("content", options[i]);
			item.addProperty("tpcount", counts[i + 1]);
			item.addProperty("totalcount", total);
			list.add(item);
		}
		o.add("list", list);
		return o;
	}

	/** votetopic.aspx: the reader's vote on topic id for the options tpids (",1,2"), once per user; the new counts. */
	private static Object vote(StubServer.Request r) {
		LoginRoutes.User u = author(r);
		if (u == null) {
			return answer(0, "请先登录", 1);
		}
		ForumStore.Topic t = ForumStore.get(r.intParam("id", 0));
		if (t == null || t.typeflag != 11) {
			return answer(0, "投票不存在", 1);
		}
		int options = t.posted.getOrDefault("toupiaoContent", "").split(",").length;
		List<Integer> chosen = new ArrayList<>();
		for (String tpid : r.param("tpids").split(",")) {
			int n = (int) amount(tpid);
			if (n >= 1 && n <= options && !chosen.contains(n)) {
				chosen.add(n);
			}
		}
		if (chosen.isEmpty()) {
			return answer(0, "请选择投票项目", 1);
		}
		synchronized (votes) {
			Map<Integer, List<Integer>> cast = votes.computeIfAbsent(t.id, k -> new LinkedHashMap<>());
			if (cast.containsKey(u.userid)) {
				return answer(0, "您已经投过票了", 1);
			}
			cast.put(u.userid, chosen);
		}
		JsonObject o = voteInfo(t, u);
		o.addProperty("result", 1);
		o.addProperty("msg", "投票成功");
		return o.toString();
	}
}
