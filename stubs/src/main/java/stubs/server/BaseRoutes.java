/*
 * Part of the stand-in server (see StubServer): the base part's routes. The statistics upload that
 * StatisticsUtils sends (stats.example/addbehavior.aspx) is recorded and answered with how many records
 * came. des() wraps a route whose parameters come DES-encrypted in "param", the way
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

	private BaseRoutes() {
	}

	static void install(StubServer s) {
		s.route("stats.example/addbehavior.aspx", BaseRoutes::statistics);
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
