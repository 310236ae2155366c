/*
 * Stand-in for the forum's socket upload server (files.example, command port 6377, data port 6388), which
 * can't be had here. It speaks what com.solrano.socketuploadfile.CSolranoUpLoad writes and reads: on the
 * command port, CRLF-terminated JSON SocketMessage lines ("allmessage", "checkpart", "onefilefinish",
 * "allfinish", "stop") answered with the same cmd and pkid, and the heartbeat line "a" answered with "b"; on
 * the data port, one JSON part header line (partid, startpos, endpos, pos) followed by the raw bytes from pos.
 * The host name reaches this machine through the hosts file stubs/hosts. Files are kept in memory, cut into
 * parts; a part's pos is the next byte the server lacks, so an interrupted part is resumed from there. A
 * finished file is served by the stand-in HTTP server at the address it was given (http://files.example/upfile/...).
 */
package stubs.server;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class UploadServer {

	public static final int COMMAND_PORT = 6377;
	public static final int DATA_PORT = 6388;
	/** Size of the parts a file is cut into. */
	public static final int PART_SIZE = 64 * 1024;

	/** One uploaded (or uploading) file. */
	public static final class UploadFile {
		public final String sourceid;
		public final String filename;
		public final String title;
		public final int sid;
		public final int userid;
		public final String md5;
		public final byte[] data;
		public final List<Part> parts = new ArrayList<>();
		public final int exrid;
		public String actpath = "";
		public String prevpath = "";
		public boolean finished;

		UploadFile(JsonObject pack, int exrid) {
			sourceid = pack.get("sourceid").getAsString();
			filename = str(pack, "filename");
			title = str(pack, "title");
			sid = pack.has("sid") ? pack.get("sid").getAsInt() : 0;
			userid = pack.has("userid") ? pack.get("userid").getAsInt() : 0;
			md5 = str(pack, "md5");
			data = new byte[(int) pack.get("content_length").getAsLong()];
			this.exrid = exrid;
		}

		public synchronized boolean complete() {
			for (Part p : parts) {
				if (p.pos <= p.endpos) {
					return false;
				}
			}
			return true;
		}

		synchronized long received() {
			long n = 0;
			for (Part p : parts) {
				n += p.pos - p.startpos;
			}
			return n;
		}
	}

	/** A byte range [startpos, endpos] of a file; pos is the next byte not yet received. */
	public static final class Part {
		public final int partid;
		public final long startpos;
		public final long endpos;
		public long pos;
		final UploadFile file;

		Part(int partid, long startpos, long endpos, UploadFile file) {
			this.partid = partid;
			this.startpos = startpos;
			this.endpos = endpos;
			this.pos = startpos;
			this.file = file;
		}
	}

	/** What one data connection sent: the part, the pos its header named, the bytes that followed. */
	public static final class DataSend {
		public final int partid;
		public final long pos;
		public long bytes;

		DataSend(int partid, long pos) {
			this.partid = partid;
			this.pos = pos;
		}
	}

	private static UploadServer instance;

	private final Gson gson = new Gson();
	private final Map<String, UploadFile> files = new LinkedHashMap<>();
	private final Map<Integer, Part> parts = new LinkedHashMap<>();
	private final List<DataSend> sends = Collections.synchronizedList(new ArrayList<>());
	private int nextPartId = 1;
	private int nextFileId = 1;
	/** When above 0, the next data connection is closed after this many bytes (a dropped link). */
	private volatile long cutNextAfter = -1;

	private UploadServer() {
	}

	/** Starts both ports once per JVM. */
	public static synchronized UploadServer start() {
		if (instance == null) {
			UploadServer server = new UploadServer();
			server.listen(COMMAND_PORT, server::serveCommands);
			server.listen(DATA_PORT, server::serveData);
			instance = server;
		}
		return instance;
	}

	/** The file uploaded under the client's source id, or null. */
	public synchronized UploadFile file(String sourceid) {
		return files.get(sourceid);
	}

	/** Every file received so far, oldest first. */
	public synchronized List<UploadFile> files() {
		return new ArrayList<>(files.values());
	}

	/** Every data connection so far, oldest first. */
	public List<DataSend> sends() {
		synchronized (sends) {
			return new ArrayList<>(sends);
		}
	}

	/** The next data connection is dropped after the given number of bytes. */
	public void dropNextDataAfter(long bytes) {
		cutNextAfter = bytes;
	}

	private interface Handler {
		void serve(Socket socket) throws IOException;
	}

	private void listen(int port, Handler handler) {
		try {
			ServerSocket ss = new ServerSocket();
			ss.setReuseAddress(true);
			ss.bind(new InetSocketAddress(InetAddress.getLoopbackAddress(), port));
			Thread t = new Thread(() -> {
				while (true) {
					try {
						Socket s = ss.accept();
						Thread c = new Thread(() -> {
							try (Socket socket = s) {
								handler.serve(socket);
							} catch (IOException e) {
								// the client went away
							}
						}, "upload-stub-conn");
						c.setDaemon(true);
						c.start();
					} catch (IOException e) {
						return;
					}
				}
			}, "upload-stub-" + port);
			t.setDaemon(true);
			t.start();
		} catch (IOException e) {
			throw new IllegalStateException("port " + port + " is taken", e);
		}
	}

	private void serveCommands(Socket socket) throws IOException {
		BufferedReader in = new BufferedReader(new InputStreamReader(socket.getInputStream(), StandardCharsets.UTF_8));
		OutputStream out = socket.getOutputStream();
		String line;
		while ((line = in.readLine()) != null) {
			line = line.trim();
			if (line.isEmpty()) {
				continue;
			}
			if (line.equals("a")) {
				write(out, "b");
				continue;
			}
			JsonObject msg = gson.fromJson(line, JsonObject.class);
			String cmd = str(msg, "cmd");
			String pkid = str(msg, "pkid");
			String body = str(msg, "jsonmessage");
			String answer;
			switch (cmd) {
			case "allmessage":
				answer = allMessage(gson.fromJson(body, JsonObject.class));
				break;
			case "checkpart":
				answer = checkPart(Integer.parseInt(body.trim()));
				break;
			case "onefilefinish":
				answer = oneFileFinish(body.trim());
				break;
			case "allfinish":
				answer = "";
				break;
			case "stop":
				return;
			default:
				continue;
			}
			JsonObject reply = new JsonObject();
			reply.addProperty("cmd", cmd);
			reply.addProperty("jsonmessage", answer);
			reply.addProperty("pkid", pkid);
			write(out, gson.toJson(reply));
		}
	}

	/** A new file is cut into parts; a known source id is answered with what is still missing. */
	private synchronized String allMessage(JsonObject pack) {
		String sourceid = pack.get("sourceid").getAsString();
		UploadFile f = files.get(sourceid);
		if (f == null) {
			f = new UploadFile(pack, nextFileId++);
			for (long start = 0; start < f.data.length; start += PART_SIZE) {
				Part p = new Part(nextPartId++, start, Math.min(start + PART_SIZE, f.data.length) - 1, f);
				f.parts.add(p);
				parts.put(p.partid, p);
			}
			files.put(sourceid, f);
		}
		JsonObject m = new JsonObject();
		m.addProperty("sourceid", sourceid);
		m.addProperty("uploadsize", f.received());
		if (f.finished) {
			m.addProperty("isallok", 1);
			m.addProperty("actpath", f.actpath);
			m.addProperty("prevpath", f.prevpath);
			m.addProperty("exrid", f.exrid);
		} else {
			m.add("part", gson.toJsonTree(partList(f)));
			m.addProperty("isallok", 0);
		}
		return gson.toJson(m);
	}

	private List<JsonObject> partList(UploadFile f) {
		List<JsonObject> list = new ArrayList<>();
		for (Part p : f.parts) {
			list.add(partJson(p));
		}
		return list;
	}

	private JsonObject partJson(Part p) {
		JsonObject o = new JsonObject();
		synchronized (p.file) {
			o.addProperty("partid", p.partid);
			o.addProperty("startpos", p.startpos);
			o.addProperty("endpos", p.endpos);
			o.addProperty("pos", p.pos);
			o.addProperty("isok", p.pos > p.endpos ? 1 : 0);
			o.addProperty("sourceid", p.file.sourceid);
			o.addProperty("isallok", p.file.complete() ? 1 : 0);
		}
		return o;
	}

	private synchronized String checkPart(int partid) {
		Part p = parts.get(partid);
		return p == null ? "" : gson.toJson(partJson(p));
	}

	/** The whole file is there and matches the client's MD5: it gets its addresses. */
	private synchronized String oneFileFinish(String sourceid) {
		UploadFile f = files.get(sourceid);
		JsonObject m = new JsonObject();
		m.addProperty("sourceid", sourceid);
		if (f != null && f.complete() && md5(f.data).equalsIgnoreCase(f.md5)) {
			f.finished = true;
			f.actpath = "http://files.example/upfile/" + f.exrid + "/" + f.filename;
			String name = f.filename.toLowerCase();
			if (name.endsWith(".jpg") || name.endsWith(".jpeg") || name.endsWith(".png") || name.endsWith(".gif")) {
				f.prevpath = f.actpath;
			}
			StubServer.start().route(f.actpath.substring("http://".length()), r -> f.data); // served at its address
			m.addProperty("isallok", 1);
			m.addProperty("actpath", f.actpath);
			m.addProperty("prevpath", f.prevpath);
			m.addProperty("exrid", f.exrid);
		} else {
			m.addProperty("isallok", 0);
		}
		return gson.toJson(m);
	}

	private void serveData(Socket socket) throws IOException {
		InputStream in = socket.getInputStream();
		ByteArrayOutputStream head = new ByteArrayOutputStream();
		int b;
		while ((b = in.read()) != -1 && b != '\n') {
			head.write(b);
		}
		JsonObject h = gson.fromJson(head.toString("UTF-8").trim(), JsonObject.class);
		Part p;
		synchronized (this) {
			p = parts.get(h.get("partid").getAsInt());
		}
		long pos = h.get("pos").getAsLong();
		if (p == null) {
			return;
		}
		synchronized (p.file) {
			// a part is only resumed from a byte the server already has, never past a gap
			if (pos < p.startpos || pos > p.pos) {
				return;
			}
		}
		DataSend send = new DataSend(p.partid, pos);
		sends.add(send);
		long cut = cutNextAfter;
		cutNextAfter = -1;
		byte[] buf = new byte[8192];
		int n;
		while (pos <= p.endpos && (n = in.read(buf, 0, (int) Math.min(buf.length, p.endpos + 1 - pos))) > 0) {
			if (cut > 0 && send.bytes + n > cut) {
				n = (int) (cut - send.bytes);
			}
			synchronized (p.file) {
				System.arraycopy(buf, 0, p.file.data, (int) pos, n);
				pos += n;
				send.bytes += n;
				p.pos = Math.max(p.pos, pos);
			}
			if (cut > 0 && send.bytes >= cut) {
				return;
			}
		}
	}

	private static void write(OutputStream out, String line) throws IOException {
		synchronized (out) {
			out.write((line + "\r\n").getBytes(StandardCharsets.UTF_8));
			out.flush();
		}
	}

	private static String str(JsonObject o, String name) {
		return o.has(name) && !o.get(name).isJsonNull() ? o.get(name).getAsString() : "";
	}

	static String md5(byte[] data) {
		try {
			StringBuilder sb = new StringBuilder();
			for (byte x : MessageDigest.getInstance("MD5").digest(data)) {
				sb.append(String.format("%02X", x));
			}
			return sb.toString();
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}
}
