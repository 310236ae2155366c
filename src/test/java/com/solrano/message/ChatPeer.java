/*
 * Connects a second client to the stub chat server over a socket, so tests can exchange chat
 * messages as another user. Each outgoing message is one JSON line ending in CRLF, carrying cmd,
 * userid, a jsonmessage string and a random pkid. A daemon thread parses every incoming line that
 * starts with "{" into a queue, and next() drains that queue looking for a given cmd. The
 * constructor announces the peer with PLUS before anything else is sent.
 */
package com.solrano.message;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.Socket;
import java.nio.charset.Charset;
import java.util.UUID;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import stubs.server.ChatServer;

/** The other side of a chat: a second client on the chat server, speaking the service's line protocol. */
public final class ChatPeer implements AutoCloseable {
	private final Socket socket;
	/**
	 * The reader thread fills this queue and next() drains it; lines of other cmds that next()
	 * takes are dropped, not put back.
	 */
	private final BlockingQueue<JsonObject> in = new LinkedBlockingQueue<JsonObject>();
	public final int userid;

	public ChatPeer(int userid) throws Exception {
		this.userid = userid;
		ChatServer chat = ChatServer.start();
		socket = new Socket(chat.host(), chat.port());
		// The reader stops when the stream ends or any error occurs, including the one raised by
		// close(), without reporting it.
		Thread t = new Thread(() -> {
			try {
				BufferedReader r = new BufferedReader(new InputStreamReader(socket.getInputStream(), Charset.defaultCharset()));
				for (String line; (line = r.readLine()) != null;) {
					if (line.startsWith("{")) {
						in.add(new Gson().fromJson(line, JsonObject.class));
					}
				}
			} catch (Exception e) {
			}
		});
		t.setDaemon(true);
		t.start();
		send("PLUS", "{\"message\":\"plus\"}");
	}

	public void send(String cmd, String jsonmessage) throws Exception {
		JsonObject sm = new JsonObject();
		sm.addProperty("cmd", cmd);
		sm.addProperty("userid", userid);
		sm.addProperty("jsonmessage", jsonmessage);
		// Each message gets a fresh UUID, so no two lines share a pkid.
		sm.addProperty("pkid", UUID.randomUUID().toString());
		OutputStream out = socket.getOutputStream();
		out.write((sm + "\r\n").getBytes(Charset.defaultCharset()));
		out.flush();
	}

	/** Sends a one-to-one text message to receiver. */
	public void say(int receiver, String text) throws Exception {
		// The text goes into the JSON unescaped, so it must not contain quotes or backslashes.
		send("MESSAGE", "{\"senderid\":" + userid + ",\"receiverid\":" + receiver + ",\"message\":\"" + text
				+ "\",\"rnd\":\"1\",\"msgrid\":1,\"groupid\":0}");
	}

	/** The body (jsonmessage) of the next line with this cmd. */
	public JsonObject next(String cmd) throws Exception {
		long end = System.currentTimeMillis() + 30000;
		while (System.currentTimeMillis() < end) {
			JsonObject o = in.poll(200, TimeUnit.MILLISECONDS);
			if (o != null && cmd.equalsIgnoreCase(o.get("cmd").getAsString())) {
				// The body travels as a JSON string inside the line, so it has to be parsed a
				// second time.
				return new Gson().fromJson(o.get("jsonmessage").getAsString(), JsonObject.class);
			}
		}
		throw new AssertionError("no " + cmd + " for " + userid);
	}

	@Override
	public void close() throws Exception {
		socket.close();
	}
}
