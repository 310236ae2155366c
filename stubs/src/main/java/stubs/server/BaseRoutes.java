/*
 * Part of the stand-in server (see StubServer): the base libraries' routes. The statistics upload that
 * StatisticsUtils sends (stats.example/addbehavior.aspx) is recorded and answered with how many records
 * came. The share server (clienterror.share.example) gives a user his share code or share address
 * (share.aspx) and records the share code an install came with (sharerecord.aspx). des() wraps a route
 * whose parameters come DES-encrypted in "param", the way
 * HttpUtil.get(context, url, params, DESKey) sends them.
 */
package stubs.server;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;
import javax.crypto.spec.IvParameterSpec;

public final class BaseRoutes {

	/** The DES key the app's ado classes pass (Common.EncryString). */
	public static final String DES_KEY = "YOUR_DES_KEY";

	private static final List<Map<String, String>> statistics = new ArrayList<>();
	/** The share code each user was given: userid → code. */
	private static final Map<Integer, String> shareCodes = new LinkedHashMap<>();
	/** The share codes installs came with, oldest first: scode, userid, check. */
	private static final List<Map<String, String>> shareRecords = new ArrayList<>();

	private BaseRoutes() {
	}

	static void install(StubServer s) {
		s.route("stats.example/addbehavior.aspx", BaseRoutes::statistics);
		s.route("clienterror.share.example/share.aspx", BaseRoutes::share);
		s.route("clienterror.share.example/sharerecord.aspx", BaseRoutes::shareRecord);
		TlsTunnel.start(s.port());
	}

	/** Every statistics record received so far (field name to value), oldest first. */
	public static synchronized List<Map<String, String>> statistics() {
		return new ArrayList<>(statistics);
	}

	private static synchronized Object statistics(StubServer.Request r) {
		JsonElement body;
		try {
			body = JsonParser.parseString(r.param("databody"));
		} catch (RuntimeException e) {
			body = null;
		}
		JsonObject answer = new JsonObject();
		if (body == null || !body.isJsonArray() || body.getAsJsonArray().size() == 0) {
			answer.addProperty("errortype", 1);
			answer.addProperty("msg", "databody is missing or not a list");
			return answer.toString();
		}
		JsonArray records = body.getAsJsonArray();
		for (JsonElement e : records) {
			Map<String, String> record = new LinkedHashMap<>();
			for (Map.Entry<String, JsonElement> field : e.getAsJsonObject().entrySet()) {
				record.put(field.getKey(), field.getValue().isJsonNull() ? null : field.getValue().getAsString());
			}
			statistics.add(record);
		}
		answer.addProperty("errortype", 0);
		answer.addProperty("msg", "saved " + records.size() + " records");
		return answer.toString();
	}

	private static String answer(int errortype, String msg) {
		JsonObject answer = new JsonObject();
		answer.addProperty("result", errortype == 0 ? 1 : 0);
		answer.addProperty("errortype", errortype);
		answer.addProperty("msg", msg);
		return answer.toString();
	}

	/**
	 * share.aspx (ShareJsonBean): type 1 the signed-in user's share code (a shared topic's link carries it as
	 * sharecode), type 2 the address that shares the app, with his code when he is signed in.
	 */
	private static synchronized Object share(StubServer.Request r) {
		int user = MoreRoutes.me(r);
		String code = user <= 0 ? null : shareCodes.computeIfAbsent(user, u -> r.param("sid") + "u" + u);
		int type = r.intParam("type", 0);
		if (type != 1 && type != 2) {
			return answer(1, "不支持的分享类型");
		}
		if (type == 1 && code == null) {
			return answer(1, "请先登录");
		}
		JsonObject answer = new JsonObject();
		answer.addProperty("result", 1);
		answer.addProperty("errortype", 0);
		answer.addProperty("shareurl", type == 1 ? code
				: "http://update.example/download/sqlt.apk" + (code == null ? "" : "?sharecode=" + code));
		return answer.toString();
	}

	/** sharerecord.aspx: the share code this install came with (scode), kept with who sent it. */
	private static synchronized Object shareRecord(StubServer.Request r) {
		String scode = r.param("scode").trim();
		if (scode.isEmpty()) {
			return answer(1, "分享码为空");
		}
		Map<String, String> record = new LinkedHashMap<>();
		record.put("scode", scode);
		record.put("userid", String.valueOf(MoreRoutes.me(r)));
		record.put("check", r.param("check"));
		shareRecords.add(record);
		int sharer = 0, installs = 0;
		for (Map.Entry<Integer, String> e : shareCodes.entrySet()) {
			sharer = e.getValue().equals(scode) ? e.getKey() : sharer;
		}
		for (Map<String, String> e : shareRecords) {
			installs += scode.equals(e.get("scode")) ? 1 : 0;
		}
		return answer(0, (sharer > 0 ? "分享者 " + MoreRoutes.nick(sharer) + "，" : "") + "该分享码已记录 " + installs + " 次");
	}

	/** Decrypts the "param" parameter with key and adds what it holds to the request's parameters. */
	public static StubServer.Route des(String key, StubServer.Route route) {
		return r -> {
			String param = r.param("param", null);
			if (param != null) {
				byte[] k = key.getBytes(StandardCharsets.UTF_8);
				Cipher cipher = Cipher.getInstance("DES/CBC/PKCS5Padding");
				cipher.init(Cipher.DECRYPT_MODE,
						SecretKeyFactory.getInstance("DES").generateSecret(new DESKeySpec(k)),
						new IvParameterSpec(k, 0, 8));
				String plain = new String(cipher.doFinal(Base64.getDecoder().decode(param)), StandardCharsets.UTF_8);
				StubServer.parseQuery(plain, r.params);
			}
			return route.handle(r);
		};
	}
}
