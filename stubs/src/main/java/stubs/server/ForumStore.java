/*
 * Part of the stand-in server (see StubServer): the forum's topics, shared by the parts' routes. Posting
 * (PostingRoutes) adds and edits topics here; the topic list routes list them. Each Topic carries the field
 * names of the app's TopicBean, so a route can hand it to Gson as it is.
 */
package stubs.server;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Keeps every topic in one static list, newest at index 0, behind the class lock that each public
 * method takes. Since add hands out ids rising from 1001 and always inserts at the front, the list
 * stays in falling id order, which restore relies on to find a topic's slot. The lists returned
 * are new, but the Topic objects in them are the stored ones, so a caller's changes show in later
 * reads.
 */
public final class ForumStore {

	/** One topic, in the shape of com.solrano.lexunbbs.bean.TopicBean. */
	public static final class Topic {
		public int id;
		public int bid;
		public int userid;
		/** The type the topic was posted with (1 text, 2 pictures, 7 question, 8 coins, 9 hidden, 11 vote ...). */
		public int typeflag;
		public int classid;
		public int topictype;
		public String title = "";
		public String content = "";
		public String nick = "";
		public String writetime = "";
		public String replytime = "";
		public String imgurl = "";
		public List<TopicFile> filelist = new ArrayList<>();
		/** The 乐币 users gave the author (打赏), how many users gave them, and who. */
		public long awardstone;
		public int awardusercount;
		public transient Set<Integer> awarders = new HashSet<>();
		/** How many times detail.aspx sent the topic (its reads), sent with the topic. */
		public int readcount;
		/** The flags a moderator set (TopicBean fields: istop, isgood, isbottom, islock, ...), sent with the topic. */
		public transient Map<String, Integer> flags = new LinkedHashMap<>();
		/** The 乐币 a 提问帖 or 派币帖 has left to give (not sent with the topic). */
		public transient long remainstone;
		/** Every parameter the topic was posted or last edited with (not sent to the app). */
		public transient Map<String, String> posted = new LinkedHashMap<>();
	}

	/** One attachment, in the shape of com.solrano.lexunbbs.bean.TopicFileBean. */
	public static final class TopicFile {
		public int fid;
		public int id;
		public String prevpath = "";
		public String actpath = "";
		public String fileext = "";
		public int filesize;
		public String filememo = "";
		public int duration;
	}

	private static final List<Topic> topics = new ArrayList<>();
	private static int nextId = 1001;

	private ForumStore() {
	}

	/** Stores a new topic, gives it the next id and the current time, and returns it. */
	public static synchronized Topic add(Topic t) {
		t.id = nextId++;
		t.writetime = new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date());
		t.replytime = t.writetime;
		topics.add(0, t);
		return t;
	}

	public static synchronized Topic get(int id) {
		for (Topic t : topics) {
			if (t.id == id) {
				return t;
			}
		}
		return null;
	}

	/** The topics of one forum, newest first. */
	public static synchronized List<Topic> list(int bid) {
		List<Topic> list = new ArrayList<>();
		for (Topic t : topics) {
			if (t.bid == bid) {
				list.add(t);
			}
		}
		return list;
	}

	/** The topics one user wrote, newest first. */
	public static synchronized List<Topic> byUser(int userid) {
		List<Topic> list = new ArrayList<>();
		for (Topic t : topics) {
			if (t.userid == userid) {
				list.add(t);
			}
		}
		return list;
	}

	/** Every topic, newest first. */
	public static synchronized List<Topic> all() {
		return new ArrayList<>(topics);
	}

	/** Takes a deleted topic out of the lists; null when there is none with that id. */
	public static synchronized Topic remove(int id) {
		Topic t = get(id);
		if (t != null) {
			topics.remove(t);
		}
		return t;
	}

	/** Puts a deleted topic back in its place (by id, newest first). */
	public static synchronized void restore(Topic t) {
		int i = 0;
		while (i < topics.size() && topics.get(i).id > t.id) {
			i++;
		}
		topics.add(i, t);
	}
}
