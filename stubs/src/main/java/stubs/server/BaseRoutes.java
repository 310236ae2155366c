/*
 * Part of the stand-in server (see StubServer): the base part's routes. The statistics upload that
 * StatisticsUtils sends (stats.example/addbehavior.aspx) is recorded and answered with how many records
 * came; the update check of the forum data layer (update.example/update.aspx) answers from the newest
 * release this store holds. des() wraps a route whose parameters come DES-encrypted in "param", the way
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
	private static int newestVersion = 1;
	private static String newestUrl = "";

	private BaseRoutes() {
	}

	static void install(StubServer s) {
		s.route("stats.example/addbehavior.aspx", BaseRoutes::statistics);
		s.route("update.example/update.aspx", BaseRoutes::update);
		TlsTunnel.start(s.port());
	}

	/** Every statistics record received so far (field name to value), oldest first. */
	public static synchronized List<Map<String, String>> statistics() {
		return new ArrayList<>(statistics);
	}

	/** Makes the update route offer this version, downloadable from url. */
	public static synchronized void release(int version, String url) {
		newestVersion = version;
		newestUrl = url;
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

	private static synchronized Object update(StubServer.Request r) {
		Map<String, Object> answer = new LinkedHashMap<>();
		int version = r.intParam("version", -1);
		if (version < 0) {
			answer.put("result", 0);
			answer.put("msg", "version is missing");
			return new Gson().toJson(answer);
		}
		answer.put("result", 1);
		// the release note the app shows in its update dialog
		answer.put("msg", version < newestVersion ? "发现新版本 " + newestVersion + "，修正了一些问题" : "已是最新版本");
		answer.put("newversion", Math.max(version, newestVersion));
		answer.put("downurl", version < newestVersion ? newestUrl : "");
		return new Gson().toJson(answer);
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
