/*
 * Stand-in for the chat socket server that com.solrano.message.frame.service.CSolranoCommService talks to
 * (the address comes from the server config, see MessageRoutes), which can't be had here. It speaks what the
 * service writes and reads: lines ending in CRLF; the heartbeat "a" is answered with "b"; every other line is
 * a JSON SocketMessage (cmd, userid, jsonmessage, pkid), first answered with {"cmd":"feedback","pkid":...}.
 * PLUS signs the connection in as userid and hands it what was kept while it was away; MESSAGE
 * (MessageSend) goes to the receiver, or to every other member of a group (SocialRoutes' groups) who has not
 * set 不接收群消息 (rec_setting 1), as "message" (MessageReceive), and the sender gets "msgconfirm" with the
 * keyid (rnd) it sent, state 1, or -2
 * when the receiver has the sender on its black list or does not receive from it (MessageRoutes' push
 * settings); USERINFO is answered with the nick and face SocialRoutes knows; "roomchat" is passed to everyone
 * in the room. Lines use this JVM's default charset, as the service's reader and writer do.
 */
package stubs.server;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicLong;

public final class ChatServer {
	private static ChatServer instance;
	private static final Gson gson = new Gson();

	private final ServerSocket server;
	/** Signed-in connections by userid. */
	private final Map<Integer, Conn> online = Collections.synchronizedMap(new LinkedHashMap<Integer, Conn>());
	/** Lines kept for users who were not connected. */
	private final Map<Integer, List<String>> kept = new LinkedHashMap<Integer, List<String>>();
	/** Every JSON line the clients sent, oldest first. */
	private final List<String> received = Collections.synchronizedList(new ArrayList<String>());
	private final AtomicLong nextMsgId = new AtomicLong(System.currentTimeMillis() / 1000 * 1000);

	private ChatServer() throws IOException {
		server = new ServerSocket();
		server.bind(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0));
		Thread t = new Thread(this::acceptLoop, "stub-chat");
		t.setDaemon(true);
		t.start();
	}

	/** Starts the server once per JVM on a free loopback port. */
	public static synchronized ChatServer start() {
		if (instance == null) {
			try {
				instance = new ChatServer();
			} catch (IOException e) {
				throw new IllegalStateException(e);
			}
		}
		return instance;
	}

	public String host() {
		return server.getInetAddress().getHostAddress();
	}

	public int port() {
		return server.getLocalPort();
	}

	public List<String> received() {
		synchronized (received) {
			return new ArrayList<String>(received);
		}
	}

	public boolean isOnline(int userid) {
		return online.containsKey(userid);
	}

	private void acceptLoop() {
		while (true) {
			try {
				final Socket s = server.accept();
				Thread t = new Thread(() -> serve(new Conn(s)), "stub-chat-conn");
				t.setDaemon(true);
				t.start();
			} catch (IOException e) {
				return;
			}
		}
	}

	private final class Conn {
		final Socket socket;
		int userid;

		Conn(Socket socket) {
			this.socket = socket;
		}

		synchronized void send(String line) {
			try {
				OutputStream out = socket.getOutputStream();
				out.write((line + "\r\n").getBytes(Charset.defaultCharset()));
				out.flush();
			} catch (IOException e) {
				close();
			}
		}

		void close() {
			if (userid > 0) {
				online.remove(userid, this);
			}
			try {
				socket.close();
			} catch (IOException e) {
			}
		}
	}

	private void serve(Conn c) {
		try {
			BufferedReader in = new BufferedReader(new InputStreamReader(c.socket.getInputStream(), Charset.defaultCharset()));
			for (String line; (line = in.readLine()) != null;) {
				line = line.trim();
				if (!line.startsWith("{")) {
					c.send("b");
					continue;
				}
				received.add(line);
				JsonObject sm = gson.fromJson(line, JsonObject.class);
				String cmd = str(sm, "cmd").toLowerCase();
				if ("feedback".equals(cmd)) {
					continue;
				}
				c.send("{\"cmd\":\"feedback\",\"pkid\":\"" + str(sm, "pkid") + "\"}");
				JsonObject body = sm.has("jsonmessage") && str(sm, "jsonmessage").startsWith("{")
						? gson.fromJson(str(sm, "jsonmessage"), JsonObject.class) : new JsonObject();
				if ("plus".equals(cmd)) {
					signIn(c, num(sm, "userid"));
				} else if ("message".equals(cmd)) {
					message(c, body);
				} else if ("userinfo".equals(cmd)) {
					userInfo(c, body);
				} else if ("roomchat".equals(cmd)) {
					roomChat(body);
				}
			}
		} catch (Exception e) {
			// the connection is gone
		}
		c.close();
	}

	private void signIn(Conn c, int userid) {
		c.userid = userid;
		Conn old = online.put(userid, c);
		if (old != null && old != c) {
			old.close();
		}
		List<String> lines;
		synchronized (kept) {
			lines = kept.remove(userid);
		}
		if (lines != null) {
			for (String l : lines) {
				c.send(l);
			}
		}
	}

	/** Sends one SocketMessage to userid, or keeps it until userid signs in. */
	private void deliver(int userid, String cmd, Object jsonmessage) {
		Map<String, Object> sm = new LinkedHashMap<String, Object>();
		sm.put("cmd", cmd);
		sm.put("userid", userid);
		sm.put("jsonmessage", gson.toJson(jsonmessage));
		sm.put("pkid", UUID.randomUUID().toString());
		String line = gson.toJson(sm);
		Conn c = online.get(userid);
		if (c != null) {
			c.send(line);
		} else {
			synchronized (kept) {
				List<String> l = kept.get(userid);
				if (l == null) {
					kept.put(userid, l = new ArrayList<String>());
				}
				l.add(line);
			}
		}
	}

	private void message(Conn c, JsonObject send) {
		int sender = num(send, "senderid");
		int receiver = num(send, "receiverid");
		int groupid = num(send, "groupid");
		String refuse = null;
		List<Integer> to = new ArrayList<Integer>();
		if (groupid > 0) {
			SocialRoutes.Group g = SocialRoutes.groups.get(groupid);
			if (g != null) {
				synchronized (g.members) {
					for (Map.Entry<Integer, SocialRoutes.Member> m : g.members.entrySet()) {
						if (m.getValue().rec_setting != 1) { // 不接收群消息
							to.add(m.getKey());
						}
					}
				}
			}
			to.remove(Integer.valueOf(sender));
		} else if (refuses(receiver, sender)) {
			refuse = "对方拒绝接收你的消息";
		} else {
			to.add(receiver);
		}
		SocialRoutes.Person p = SocialRoutes.people.get(sender);
		for (int u : to) {
			Map<String, Object> m = new LinkedHashMap<String, Object>();
			m.put("senderid", sender);
			m.put("sendernick", p != null ? p.nick : String.valueOf(sender));
			m.put("receiverid", u);
			m.put("msgid", nextMsgId.incrementAndGet());
			m.put("content", str(send, "message"));
			m.put("writetime", System.currentTimeMillis());
			m.put("userface", p != null ? p.face : "");
			m.put("groupid", groupid);
			deliver(u, "message", m);
		}
		Map<String, Object> confirm = new LinkedHashMap<String, Object>();
		confirm.put("state", refuse == null ? 1 : -2);
		confirm.put("message", refuse == null ? "" : refuse);
		confirm.put("keyid", str(send, "rnd"));
		deliver(sender, "msgconfirm", confirm);
	}

	/** The receiver has the sender on its black list, or set not to receive from it (flag 2). */
	private static boolean refuses(int receiver, int sender) {
		Map<Integer, SocialRoutes.Black> black = SocialRoutes.blacks.get(receiver);
		return (black != null && black.containsKey(sender)) || MessageRoutes.pushFlag(receiver, sender) == 2;
	}

	private void userInfo(Conn c, JsonObject req) {
		int auserid = num(req, "auserid");
		Map<String, Object> m = new LinkedHashMap<String, Object>();
		m.put("uid", num(req, "uid"));
		m.put("auserid", auserid);
		m.put("isgroup", num(req, "isgroup"));
		if (num(req, "isgroup") > 0) {
			SocialRoutes.Group g = SocialRoutes.groups.get(auserid);
			m.put("anick", g != null ? g.groupname : "");
			m.put("auserface", g != null ? g.groupicon : "");
		} else {
			SocialRoutes.Person p = SocialRoutes.people.get(auserid);
			m.put("anick", p != null ? p.nick : "");
			m.put("auserface", p != null ? p.face : "");
		}
		deliver(c.userid, "userinfo", m);
	}

	private void roomChat(JsonObject cm) {
		SocialRoutes.Room room = SocialRoutes.rooms.get(num(cm, "roomid"));
		if (room == null) {
			return;
		}
		int userid = num(cm, "userid");
		SocialRoutes.Person p = SocialRoutes.people.get(userid);
		cm.addProperty("rid", SocialRoutes.roomMessage(room.roomid, userid, str(cm, "content")));
		cm.addProperty("nick", p != null ? p.nick : String.valueOf(userid));
		cm.addProperty("userface", p != null ? p.face : "");
		cm.addProperty("writetime", System.currentTimeMillis());
		List<Integer> to;
		synchronized (room.online) {
			to = new ArrayList<Integer>(room.online);
		}
		for (int u : to) {
			deliver(u, "roomchat", cm);
		}
	}

	private static String str(JsonObject o, String k) {
		return o.has(k) && !o.get(k).isJsonNull() ? o.get(k).getAsString() : "";
	}

	private static int num(JsonObject o, String k) {
		try {
			return o.has(k) ? o.get(k).getAsInt() : 0;
		} catch (Exception e) {
			return 0;
		}
	}
}
