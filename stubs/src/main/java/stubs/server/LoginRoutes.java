/*
 * Stand-in routes for the login server (login.example/clogin: register, log in, auto-register by phone id,
 * find and change the password, bind a phone, user info), the portal's shared-account sign-in page
 * (wap.portal.example/waplogin/client.aspx), the share counter (api.example/AKeySign/shareadd.aspx) and the
 * user's 乐币 (bbs-api.example/v2/forjson/stone.aspx).
 * They answer from a small in-memory user store: a registered user can log in, a wrong password is refused,
 * a verification code "sent" to a phone is kept in sms for the run to read.
 */
package stubs.server;

import com.google.gson.Gson;

import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.UUID;

public final class LoginRoutes {

	/** One account of the store; pwd is the MD5 the client sends, empty for an auto-registered account. */
	public static final class User {
		public int userid;
		public String username = "";
		public String nick = "";
		public String pwd = "";
		public String lxt = UUID.randomUUID().toString().replace("-", "");
		public String phone = "";
		public String memo = "";
		public String imei = "";
		public String userface = "";
		public long stone = 100000000;
	}

	/** The accounts, by id. */
	public static final Map<Integer, User> users = Collections.synchronizedMap(new LinkedHashMap<Integer, User>());
	/** Every verification code sent: {phone, code}, oldest first. */
	public static final List<String[]> sms = Collections.synchronizedList(new ArrayList<String[]>());
	/** Every share counted: typeid, title, url. */
	public static final List<Map<String, String>> shares = Collections
			.synchronizedList(new ArrayList<Map<String, String>>());

	private static final Map<String, String> findCodes = Collections.synchronizedMap(new LinkedHashMap<String, String>());
	private static final Map<String, String> bindCodes = Collections.synchronizedMap(new LinkedHashMap<String, String>());
	private static final Random random = new Random();
	private static final Gson gson = new Gson();
	private static int nextId = 10001;

	private LoginRoutes() {
	}

	static void install(StubServer s) {
		s.route("login.example/clogin/reglogin.aspx", LoginRoutes::reglogin);
		s.route("login.example/clogin/findpwd.aspx", LoginRoutes::findpwd);
		s.route("login.example/clogin/bindmobile.aspx", LoginRoutes::bindmobile);
		s.route("login.example/clogin/userinfo.aspx", LoginRoutes::userinfo);
		s.route("wap.portal.example/waplogin/client.aspx", LoginRoutes::portalClient);
		s.route("api.example/AKeySign/shareadd.aspx", LoginRoutes::shareAdd);
		s.route("bbs-api.example/v2/forjson/stone.aspx", LoginRoutes::stone);
	}

	/** Adds an account as registering would, with the MD5 of password. */
	public static synchronized User addUser(String username, String nick, String password) {
		User u = new User();
		u.userid = nextId++;
		u.username = username;
		u.nick = nick;
		u.pwd = password.isEmpty() ? "" : md5(password);
		users.put(u.userid, u);
		return u;
	}

	/** The last code sent to phone, or null. */
	public static String lastCode(String phone) {
		synchronized (sms) {
			for (int i = sms.size() - 1; i >= 0; i--) {
				if (sms.get(i)[0].equals(phone)) {
					return sms.get(i)[1];
				}
			}
		}
		return null;
	}

	private static Object reglogin(StubServer.Request r) {
		switch (r.param("method")) {
		case "reg":
			return register(r);
		case "autologin":
			return autologin(r);
		case "login":
			return login(r);
		default:
			return fail(1, "unknown method");
		}
	}

	private static synchronized Object register(StubServer.Request r) {
		String username = r.param("username").trim();
		String pwd = r.param("pwd");
		if (username.isEmpty() || pwd.isEmpty()) {
			return fail(1, "用户名和密码不能为空");
		}
		for (User u : snapshot()) {
			if (u.username.equalsIgnoreCase(username)) {
				return fail(202, "用户名已被注册");
			}
		}
		User u = addUser(username, r.param("nick").isEmpty() ? username : r.param("nick"), "");
		u.pwd = pwd;
		return ok("注册成功，你的ID是" + u.userid);
	}

	private static synchronized Object autologin(StubServer.Request r) {
		String imei = r.param("imei");
		if (imei.isEmpty()) {
			return fail(1, "无法识别本机");
		}
		for (User u : snapshot()) {
			if (u.username.isEmpty() && u.imei.equals(imei)) {
				return userlist(Collections.singletonList(u));
			}
		}
		User u = addUser("", "", "");
		u.nick = "手机用户" + u.userid;
		u.imei = imei;
		return userlist(Collections.singletonList(u));
	}

	private static Object login(StubServer.Request r) {
		String id = r.param("userid").trim();
		String pwd = r.param("pwd");
		String lxt = r.param("lxt");
		String imei = r.param("imei");
		if (pwd.isEmpty() && !lxt.isEmpty()) {
			User u = users.get(toInt(id));
			if (u == null || !lxt.equals(u.lxt)) {
				return fail(203, "登录已过期，请重新登录");
			}
			return userlist(Collections.singletonList(u));
		}
		if (id.isEmpty() || pwd.isEmpty()) {
			return fail(201, "请输入账号和密码");
		}
		List<User> found = new ArrayList<User>();
		for (User u : snapshot()) {
			boolean named = String.valueOf(u.userid).equals(id) || (!u.username.isEmpty() && u.username.equalsIgnoreCase(id))
					|| (!u.phone.isEmpty() && u.phone.equals(id));
			if (named && !u.pwd.isEmpty() && u.pwd.equalsIgnoreCase(pwd)) {
				found.add(u);
			}
		}
		if (found.isEmpty()) {
			return fail(201, "账号或密码错误");
		}
		if (!"1".equals(r.param("force")) && found.size() == 1) {
			User u = found.get(0);
			if (!u.imei.isEmpty() && !imei.isEmpty() && !u.imei.equals(imei)) {
				return fail(208, "该账号已在其他手机上登录");
			}
		}
		if (!imei.isEmpty()) {
			for (User u : found) {
				u.imei = imei;
			}
		}
		return userlist(found);
	}

	private static synchronized Object findpwd(StubServer.Request r) {
		switch (r.param("method")) {
		case "sendcode": {
			String key = r.param("phone").trim();
			String phone = null;
			for (User u : snapshot()) {
				if (!u.phone.isEmpty() && (u.phone.equals(key) || String.valueOf(u.userid).equals(key))) {
					phone = u.phone;
				}
			}
			if (phone == null) {
				return fail(1, "该手机号或ID没有绑定手机");
			}
			findCodes.put(sendCode(phone), phone);
			return ok(mask(phone));
		}
		case "checkcode": {
			String phone = findCodes.get(r.param("code").trim());
			if (phone == null) {
				return fail(1, "验证码错误或已过期");
			}
			List<Map<String, Object>> ulist = new ArrayList<Map<String, Object>>();
			for (User u : snapshot()) {
				if (phone.equals(u.phone)) {
					ulist.add(view(u));
				}
			}
			Map<String, Object> m = answer(0, "");
			m.put("ulist", ulist);
			return gson.toJson(m);
		}
		case "modifypwd": {
			String code = r.param("code").trim();
			String phone = findCodes.get(code);
			User u = users.get(r.intParam("userid", 0));
			if (phone == null || u == null || !phone.equals(u.phone)) {
				return fail(1, "验证码错误或已过期");
			}
			if (r.param("pwd").isEmpty()) {
				return fail(1, "请输入新密码");
			}
			u.pwd = r.param("pwd");
			u.lxt = newLxt();
			findCodes.remove(code);
			return ok("新密码已设置");
		}
		default:
			return fail(1, "unknown method");
		}
	}

	private static synchronized Object bindmobile(StubServer.Request r) {
		User u = auth(r);
		if (u == null) {
			return fail(203, "登录已过期，请重新登录");
		}
		switch (r.param("method")) {
		case "sendcode": {
			String phone = r.param("phone").trim();
			if (!phone.matches("1\\d{10}")) {
				return fail(1, "请输入正确的手机号");
			}
			bindCodes.put(sendCode(phone), u.userid + ":" + phone);
			return ok(mask(phone));
		}
		case "bind": {
			String code = r.param("code").trim();
			String pending = bindCodes.get(code);
			if (pending == null || !pending.startsWith(u.userid + ":")) {
				return fail(1, "验证码错误或已过期");
			}
			u.phone = pending.substring(pending.indexOf(':') + 1);
			bindCodes.remove(code);
			return ok("手机号绑定成功");
		}
		default:
			return fail(1, "unknown method");
		}
	}

	private static synchronized Object userinfo(StubServer.Request r) {
		User u = auth(r);
		if (u == null) {
			return fail(203, "登录已过期，请重新登录");
		}
		switch (r.param("method")) {
		case "get": {
			Map<String, Object> info = new LinkedHashMap<String, Object>();
			info.put("nick", u.nick);
			info.put("memo", u.memo);
			info.put("phone", u.phone.isEmpty() ? "未绑定" : mask(u.phone));
			info.put("password", u.pwd.isEmpty() ? "未设置" : "已设置");
			info.put("setpwd", u.pwd.isEmpty() ? 1 : 0);
			Map<String, Object> m = answer(0, "");
			m.put("info", info);
			return gson.toJson(m);
		}
		case "editnick": {
			String nick = r.param("nick").trim();
			if (nick.isEmpty() || nick.length() > 16) {
				return fail(1, "昵称长度为1-16个字");
			}
			u.nick = nick;
			return ok("昵称修改成功");
		}
		case "editsign": {
			String memo = r.param("memo");
			if (memo.length() > 60) {
				return fail(1, "签名不能超过60个字");
			}
			u.memo = memo;
			return ok("签名修改成功");
		}
		case "modifypwd": {
			if (!u.pwd.isEmpty() && !u.pwd.equalsIgnoreCase(r.param("oldpwd"))) {
				return fail(1, "原密码错误");
			}
			if (r.param("pwd").isEmpty()) {
				return fail(1, "请输入新密码");
			}
			if (!r.param("pwd").equals(r.param("pwd2"))) {
				return fail(1, "两次输入的新密码不一致");
			}
			u.pwd = r.param("pwd");
			u.lxt = newLxt();
			Map<String, Object> m = answer(0, "密码修改成功");
			m.put("lxt", u.lxt);
			return gson.toJson(m);
		}
		default:
			return fail(1, "unknown method");
		}
	}

	/** The portal page a third-party sign-in ends on: makes the local account on first use, answers XML. */
	private static synchronized Object portalClient(StubServer.Request r) {
		String account = r.param("account").trim();
		String pwd = r.param("pwd");
		if (account.isEmpty() || pwd.isEmpty()) {
			return "<?xml version=\"1.0\" encoding=\"utf-8\"?><error>账号或密码为空</error>";
		}
		User found = null;
		for (User u : snapshot()) {
			if (u.username.equalsIgnoreCase(account)) {
				found = u;
			}
		}
		if (found == null) {
			found = addUser(account, account, pwd);
		}
		if (!found.pwd.equalsIgnoreCase(md5(pwd))) {
			return "<?xml version=\"1.0\" encoding=\"utf-8\"?><error>账号或密码错误</error>";
		}
		return "<?xml version=\"1.0\" encoding=\"utf-8\"?><solrano><userid>" + found.userid + "</userid><pwd>"
				+ xml(pwd) + "</pwd><nick>" + xml(found.nick) + "</nick><lxt>" + found.lxt + "</lxt><vipimgurl>"
				+ xml(found.userface) + "</vipimgurl></solrano>";
	}

	private static Object shareAdd(StubServer.Request r) {
		int typeid = r.intParam("typeid", 0);
		if (typeid < 1 || typeid > 6 || r.param("url").isEmpty()) {
			return fail(1, "分享参数错误");
		}
		Map<String, String> share = new LinkedHashMap<String, String>();
		share.put("typeid", String.valueOf(typeid));
		share.put("title", r.param("title"));
		share.put("url", r.param("url"));
		shares.add(share);
		Map<String, Object> m = new LinkedHashMap<String, Object>();
		m.put("result", 1);
		m.put("msg", "分享成功");
		return gson.toJson(m);
	}

	/** The user signed in with lxt, or null. */
	static User signedIn(String lxt) {
		for (User u : snapshot()) {
			if (!lxt.isEmpty() && lxt.equals(u.lxt)) {
				return u;
			}
		}
		return null;
	}

	/** stone.aspx: the signed-in user's 乐币 (StoneJsonBean). */
	private static Object stone(StubServer.Request r) {
		User u = signedIn(r.param("lxt"));
		if (u == null) {
			return fail(1, "请先登录");
		}
		Map<String, Object> m = answer(0, "");
		m.put("stone", u.stone);
		return gson.toJson(m);
	}

	private static User auth(StubServer.Request r) {
		User u = users.get(r.intParam("userid", 0));
		return u != null && u.lxt.equals(r.param("lxt")) ? u : null;
	}

	private static String sendCode(String phone) {
		String code = String.valueOf(100000 + random.nextInt(900000));
		sms.add(new String[] { phone, code });
		return code;
	}

	private static List<User> snapshot() {
		synchronized (users) {
			return new ArrayList<User>(users.values());
		}
	}

	private static Map<String, Object> view(User u) {
		Map<String, Object> m = new LinkedHashMap<String, Object>();
		m.put("userid", u.userid);
		m.put("nick", u.nick);
		m.put("lxt", u.lxt);
		m.put("userface", u.userface);
		m.put("stone", u.stone);
		return m;
	}

	private static String userlist(List<User> list) {
		List<Map<String, Object>> l = new ArrayList<Map<String, Object>>();
		for (User u : list) {
			l.add(view(u));
		}
		Map<String, Object> m = answer(0, "");
		m.put("userlist", l);
		return gson.toJson(m);
	}

	private static Map<String, Object> answer(int errortype, String msg) {
		Map<String, Object> m = new LinkedHashMap<String, Object>();
		m.put("result", errortype == 0 ? 1 : 0);
		m.put("errortype", errortype);
		m.put("msg", msg);
		return m;
	}

	private static String ok(String msg) {
		return gson.toJson(answer(0, msg));
	}

	private static String fail(int errortype, String msg) {
		return gson.toJson(answer(errortype, msg));
	}

	private static String mask(String phone) {
		return phone.length() == 11 ? phone.substring(0, 3) + "****" + phone.substring(7) : phone;
	}

	private static String newLxt() {
		return UUID.randomUUID().toString().replace("-", "");
	}

	private static int toInt(String s) {
		try {
			return Integer.parseInt(s);
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	private static String xml(String s) {
		return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
	}

	public static String md5(String s) {
		try {
			StringBuilder sb = new StringBuilder();
			for (byte b : MessageDigest.getInstance("MD5").digest(s.getBytes("UTF-8"))) {
				sb.append(String.format("%02x", b & 0xff));
			}
			return sb.toString();
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}
}
