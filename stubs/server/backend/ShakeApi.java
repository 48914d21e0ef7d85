// Backend stand-in for the servers the app talks to, which can't be had here: the shake JSON API
// (POST http://api.example/api/...): signing, dispatch, user, ad, game, gift, rules, push tags.
package backend;

import backend.BackendServer.Part;
import backend.BackendServer.Request;
import backend.BackendServer.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * <p>Desc: the shake API. Every request body is Utility.getApiSign(secret, data):
 * {"data": "&lt;JSON payload or empty&gt;", "sign": md5(secret + data)}; multipart uploads carry that string
 * as their "sign" field (data ""). Replies are {result, data, msg} as JsonResult parses them.</p>
 */
final class ShakeApi {

	static final String APP_SECRET = "YOUR_APP_SECRET";
	static final String[] UPLOAD_SECRETS = {"YOUR_API_KEY", "YOUR_API_SIGN_KEY"};
	static final int BAD_SIGN = 90001, BAD_PARAMS = 90002, NOT_FOUND = 90004;

	private ShakeApi() {
	}

	static Response handle(Request req) {
		String path = req.path.substring("/api/".length());
		JSONObject q = new JSONObject();
		Map<String, Part> files = new LinkedHashMap<>();
		if (req.isMultipart()) {
			Map<String, Part> parts = req.parts();
			Part sign = parts.get("sign");
			if (sign == null || signedData(sign.text(), UPLOAD_SECRETS[0]) == null
					&& signedData(sign.text(), UPLOAD_SECRETS[1]) == null) {
				return Response.json(fail(BAD_SIGN, "签名错误"));
			}
			for (Part p : parts.values()) {
				if (p.filename != null) {
					files.put(p.name, p);
				} else {
					put(q, p.name, p.text());
				}
			}
		} else {
			String data = signedData(req.text(), APP_SECRET);
			if (data == null) {
				return Response.json(fail(BAD_SIGN, "签名错误"));
			}
			q = parseData(data);
			if (q == null) {
				return Response.json(fail(BAD_PARAMS, "参数格式错误"));
			}
		}
		try {
			return Response.json(dispatch(path, q, files));
		} catch (JSONException e) {
			throw new IllegalStateException(e);
		}
	}

	/** The signed data of a getApiSign string, or null when the string or its sign is not right. */
	static String signedData(String signed, String secret) {
		try {
			JSONObject o = new JSONObject(signed);
			String data = o.optString("data", "");
			return md5(secret + data).equalsIgnoreCase(o.optString("sign")) ? data : null;
		} catch (JSONException e) {
			return null;
		}
	}

	static String md5(String s) {
		try {
			StringBuilder sb = new StringBuilder();
			for (byte b : MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8))) {
				sb.append(String.format("%02x", b));
			}
			return sb.toString();
		} catch (NoSuchAlgorithmException e) {
			throw new IllegalStateException(e);
		}
	}

	/** The payload, "" as {}; RequestParams appends empty raw values ({"user_id":,...}): read them as null. */
	private static JSONObject parseData(String data) {
		if (data.trim().isEmpty()) {
			return new JSONObject();
		}
		try {
			return new JSONObject(data);
		} catch (JSONException e) {
			try {
				return new JSONObject(data.replaceAll(":\\s*(?=[,}])", ":null"));
			} catch (JSONException e2) {
				return null;
			}
		}
	}

	private static JSONObject dispatch(String path, JSONObject q, Map<String, Part> files) throws JSONException {
		if (path.startsWith("rule/list/id/")) {
			Map<String, Object> rule = Store.find("rule_contents", "id", path.substring("rule/list/id/".length()));
			return rule == null ? fail(NOT_FOUND, "没有该内容") : ok(pick(rule, "content"));
		}
		if (path.startsWith("news/") || path.startsWith("usercenter/") || path.startsWith("interact/")
				|| path.startsWith("video/")) {
			return ShakeSocial.dispatch(path, q, files);
		}
		switch (path) {
			case "user/version": return ok(pick(Store.map("version"), "android", "android_info"));
			case "user/sliding": return sliding(q);
			case "user/register": return register(q);
			case "user/registerGlShike": return registerGlShike(q);
			case "user/checkShikeGlUser": return checkShikeGlUser(q);
			case "user/weekrank": return weekRank(q);
			case "user/awardlist": return ok(array(Store.list("awards"), "award_id", "award_name", "gift_name", "nick_name"));
			case "user/contacts": return uploadContacts(q);
			case "user/getcontacts": return getContacts(q);
			case "user/identifycode": return ok(new JSONObject().put("identifying_code", Store.issueCode(q.optString("username"))));
			case "ad/list": return adList(q);
			case "ad/agents": return ok(array(Store.list("agents"), "id", "name", "pic"));
			case "ad/pindao": return pinDao(q);
			case "game/getrollimages": return ok(array(Store.list("roll_images"), "id", "img", "power"));
			case "game/gethappyrolltotal": return ok(pick(Store.map("config"), "happy_roll_total"));
			case "game/rule": return gameRule(q);
			case "game/shake": return shake(q);
			case "game/coinbet": return coinBet(q, true);
			case "game/coinbetguest": return coinBet(q, false);
			case "game/happyroll": return happyRoll(q, true);
			case "game/happyrollguest": return happyRoll(q, false);
			case "game/scratchcard": return scratchCard(q, true);
			case "game/scratchcardguest": return scratchCard(q, false);
			case "gift/list": return giftList(q);
			case "gift/detail": return giftDetail(q);
			case "gift/cash": return cash(q);
			case "gift/getgift": return getGift(q);
			case "gift/myallgift": return myAllGift(q);
			case "gift/collectlist": return collectList(q);
			case "gift/cashlist": return cashList(q);
			case "gift/collect": return collect(q);
			case "timing_message/getoken":
				Store.map("push_tags").put(q.optString("token"), q.optString("tag"));
				return ok(new JSONObject());
			default: return fail(NOT_FOUND, "没有该接口：" + path);
		}
	}

	// ---- replies and helpers shared with ShakeSocial ----

	static JSONObject ok(Object data) {
		JSONObject o = put(new JSONObject(), "result", 0);
		return put(put(o, "data", data), "msg", "");
	}

	static JSONObject fail(int result, String msg) {
		return put(put(new JSONObject(), "result", result), "msg", msg);
	}

	static JSONObject noUser() {
		return fail(10002, "用户不存在");
	}

	/** The named fields of a record (absent ones as ""). */
	static JSONObject pick(Map<String, Object> r, String... fields) {
		JSONObject o = new JSONObject();
		for (String f : fields) {
			Object v = r.get(f);
			put(o, f, v == null ? "" : JSONObject.wrap(v));
		}
		return o;
	}

	static JSONArray array(List<Map<String, Object>> records, String... fields) {
		JSONArray a = new JSONArray();
		for (Map<String, Object> r : records) {
			a.put(pick(r, fields));
		}
		return a;
	}

	static JSONObject put(JSONObject o, String key, Object value) {
		try {
			return o.put(key, value);
		} catch (JSONException e) {
			throw new IllegalArgumentException(e);
		}
	}

	/** The requester: the member named by the request's user_id, or null. */
	static Map<String, Object> user(JSONObject q) {
		return q.isNull("user_id") ? null : Store.user(q.opt("user_id"));
	}

	/** Text as the app sends it: URL-encoded by some screens, \\uXXXX-escaped by others. */
	static String text(JSONObject q, String key) {
		String v = q.isNull(key) ? "" : q.optString(key, "");
		if (v.contains("\\u")) {
			Matcher m = Pattern.compile("\\\\u([0-9a-fA-F]{4})").matcher(v);
			StringBuffer sb = new StringBuffer();
			while (m.find()) {
				m.appendReplacement(sb, Matcher.quoteReplacement(String.valueOf((char) Integer.parseInt(m.group(1), 16))));
			}
			return m.appendTail(sb).toString();
		}
		try {
			return URLDecoder.decode(v, StandardCharsets.UTF_8);
		} catch (IllegalArgumentException e) {
			return v;
		}
	}

	/** The page asked by page_index (from 1) and record_count. */
	static <T> List<T> page(List<T> all, JSONObject q) {
		int size = q.optInt("record_count", 10);
		size = size > 0 ? size : 10;
		int from = Math.min(all.size(), (Math.max(1, q.optInt("page_index", 1)) - 1) * size);
		return all.subList(from, Math.min(all.size(), from + size));
	}

	static <T> List<T> newestFirst(List<T> l) {
		List<T> r = new ArrayList<>(l);
		Collections.reverse(r);
		return r;
	}

	static long now() {
		return System.currentTimeMillis() / 1000;
	}

	static String dateTime(long seconds) {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(seconds * 1000));
	}

	static Random random() {
		return BackendServer.random();
	}

	/** A coin event shown in the member's coin details (usercenter/list) and to their friends (buddyaction). */
	static void addAction(Map<String, Object> u, String message) {
		Map<String, Object> a = new LinkedHashMap<>();
		a.put("message_id", Store.nextId("actions", "message_id"));
		a.put("user_id", u.get("user_id"));
		a.put("message", message);
		a.put("message_datetime", String.valueOf(now()));
		a.put("congratulations", new ArrayList<Object>());
		Store.add("actions", a);
	}

	/** A line for the scrolling notices of every page. */
	static void addNotice(String text) {
		Map<String, Object> s = new LinkedHashMap<>();
		s.put("page_id", 0);
		s.put("text", text);
		Store.add("sliding", s);
	}

	static void addCoins(Map<String, Object> u, String field, int delta) {
		u.put(field, Store.i(u, field) + delta);
		if ("coin_num".equals(field) && delta > 0) {
			u.put("week_coin", Store.i(u, "week_coin") + delta);
		}
	}

	// ---- user ----

	private static JSONObject sliding(JSONObject q) throws JSONException {
		JSONArray texts = new JSONArray();
		int number = q.optInt("number", 20);
		for (Map<String, Object> s : newestFirst(Store.list("sliding"))) {
			if (texts.length() < number && (Store.i(s, "page_id") == 0 || Store.i(s, "page_id") == q.optInt("page_id"))) {
				texts.put(Store.s(s, "text"));
			}
		}
		Map<String, Object> u = user(q);
		return ok(texts).put("coin_num", u == null ? "0" : Store.s(u, "coin_num"));
	}

	/** A new member record with the defaults of every service (GlMember makes its members here too). */
	static Map<String, Object> newUser(Object userId, String mobile, String nickname, String password, int coins) {
		Map<String, Object> u = new LinkedHashMap<>();
		u.put("user_id", userId);
		u.put("userid", "U" + userId);
		u.put("vipsn", String.valueOf(Store.nextId("users", "vipsn")));
		u.put("mobile", mobile);
		u.put("username", mobile);
		u.put("password", password);
		u.put("nickname", nickname);
		u.put("avatar", "http://api.example/images/avatar_default.png");
		u.put("email", "");
		u.put("gender", 0);
		u.put("coin_num", coins);
		u.put("glcoin", 0);
		u.put("week_coin", 0);
		u.put("invite_code", "SM" + userId);
		u.put("push", 1);
		return Store.add("users", u);
	}

	private static int registerAward() {
		return Store.i(Store.map("config"), "register_award");
	}

	/** The member as parseRegisterResult/parseLoginResult read it. */
	private static JSONObject userInfo(Map<String, Object> u) throws JSONException {
		JSONObject o = pick(u, "user_id", "mobile", "coin_num", "username", "nickname");
		put(o, "user_icon", Store.s(u, "avatar"));
		put(o, "happyroll", array(Store.list("roll_images"), "id", "img", "power"));
		return o;
	}

	/** user/register (HttpAsyncTask): the GL member u_id gets a shake account. */
	private static JSONObject register(JSONObject q) throws JSONException {
		String uid = q.optString("u_id"), mobile = q.optString("username");
		if (uid.isEmpty()) {
			return fail(BAD_PARAMS, "缺少用户编号");
		}
		if (Store.user(uid) != null || (!mobile.isEmpty() && Store.userByMobile(mobile) != null)) {
			return fail(10001, "该用户已注册");
		}
		String nick = q.optString("nickname");
		Map<String, Object> u = newUser(uid.matches("\\d{1,9}") ? (Object) Integer.valueOf(uid) : uid, mobile,
				nick.isEmpty() && mobile.length() >= 4 ? mobile.substring(mobile.length() - 4) : nick, q.optString("password"), registerAward());
		u.put("device_token", q.optString("device_token"));
		return ok(userInfo(u));
	}

	/** user/registerGlShike (RegisterFragment): a new member of both services. */
	private static JSONObject registerGlShike(JSONObject q) throws JSONException {
		String mobile = q.optString("username"), nick = q.optString("nickname"), code = q.optString("identifying_code");
		String invitation = q.optString("invitation_code");
		if (Store.userByMobile(mobile) != null) {
			return fail(10001, "该手机号已经注册");
		}
		Object issued = Store.map("codes").get(mobile);
		if (issued == null) {
			return fail(10004, "验证码和手机号不匹配");
		}
		if (!issued.toString().equals(code)) {
			return fail(10003, "验证码错误");
		}
		Map<String, Object> inviter = null;
		if (!invitation.isEmpty() && !"null".equals(invitation)) {
			inviter = Store.find("users", "invite_code", invitation);
			if (inviter == null) {
				return fail(10008, "邀请码不存在");
			}
		}
		if (!nick.matches("[\\p{L}\\p{N}_]{1,16}")) {
			return fail(10011, "输入的昵称格式错误");
		}
		if (Store.find("users", "nickname", nick) != null) {
			return fail(10007, "昵称已存在");
		}
		if (q.optString("password").length() < 6) {
			return fail(10006, "密码不能少于6位");
		}
		Store.map("codes").remove(mobile);
		Map<String, Object> u = GlMember.newMember(mobile, q.optString("password"), nick, registerAward());
		u.put("device_token", q.optString("device_token"));
		GlMember.bindDevice(u, q.optString("device_id"));
		if (inviter != null) {
			u.put("invited_by", inviter.get("user_id"));
			addCoins(inviter, "coin_num", Store.i(Store.map("config"), "invite_award"));
		}
		return ok(new JSONObject(GlMember.reply(new LinkedHashMap<>(), u)));
	}

	private static JSONObject checkShikeGlUser(JSONObject q) throws JSONException {
		Map<String, Object> u = Store.user(q.optString("id"));
		if (u != null) {
			u.put("device_token", q.optString("device_token"));
		}
		return ok(new JSONObject().put("existed", u == null ? 0 : 1));
	}

	private static JSONObject weekRank(JSONObject q) throws JSONException {
		List<Map<String, Object>> users = new ArrayList<>(Store.list("users"));
		users.sort(Comparator.comparingInt((Map<String, Object> u) -> Store.i(u, "week_coin")).reversed());
		Map<String, Object> me = user(q);
		JSONArray rank = new JSONArray();
		for (Map<String, Object> u : users.subList(0, Math.min(10, users.size()))) {
			rank.put(new JSONObject().put("avatar", Store.s(u, "avatar")).put("nickname", Store.s(u, "nickname"))
					.put("id", Store.i(u, "user_id")).put("user_coin", Store.i(u, "coin_num"))
					.put("week_coin", Store.i(u, "week_coin")).put("username", Store.s(u, "username")));
		}
		JSONObject data = new JSONObject().put("position", me == null ? 0 : users.indexOf(me) + 1)
				.put("my_week_coin", me == null ? "0" : Store.s(me, "week_coin")).put("rank", rank)
				.put("gift", array(Store.where("gifts", "week_prize", true), "gift_id", "gift_image"));
		return ok(data);
	}

	private static JSONObject uploadContacts(JSONObject q) throws JSONException {
		Map<String, Object> u = user(q);
		if (u == null) {
			return noUser();
		}
		Store.list("contacts").removeAll(Store.where("contacts", "owner", u.get("user_id")));
		JSONArray contacts = q.optJSONArray("contacts");
		for (int i = 0; contacts != null && i < contacts.length(); i++) {
			JSONObject c = contacts.optJSONObject(i);
			Map<String, Object> r = new LinkedHashMap<>();
			r.put("id", Store.nextId("contacts", "id"));
			r.put("owner", u.get("user_id"));
			r.put("mobile", c.optString("phone_num"));
			r.put("name", text(c, "name"));
			Store.add("contacts", r);
		}
		return ok(new JSONObject());
	}

	private static JSONObject getContacts(JSONObject q) throws JSONException {
		Map<String, Object> u = user(q);
		if (u == null) {
			return noUser();
		}
		JSONArray list = new JSONArray();
		for (Map<String, Object> c : Store.where("contacts", "owner", u.get("user_id"))) {
			Map<String, Object> member = Store.userByMobile(Store.s(c, "mobile"));
			list.put(pick(c, "id", "mobile", "name").put("status", member == null ? 1 : 0)
					.put("user_id", member == null ? 0 : Store.i(member, "user_id")));
		}
		return ok(new JSONObject().put("list", list));
	}

	// ---- ad ----

	private static JSONObject adList(JSONObject q) throws JSONException {
		List<Map<String, Object>> ads = Store.where("ads", "ad_categories", q.optInt("ad_categories"));
		return ok(array(ads.isEmpty() ? Store.list("ads") : ads, "ad_id", "ad_type", "ad_file_name", "ad_url", "ad_content"));
	}

	private static JSONObject pinDao(JSONObject q) throws JSONException {
		List<Map<String, Object>> channels = Store.where("channels", "activity_id", q.optInt("gift_id"));
		JSONArray a = new JSONArray();
		for (Map<String, Object> c : channels.isEmpty() ? Store.list("channels") : channels) {
			a.put(new JSONObject().put("id", Store.s(c, "id")).put("name", Store.s(c, "name")));
		}
		return ok(a);
	}

	// ---- game ----

	private static JSONObject gameRule(JSONObject q) throws JSONException {
		JSONArray list = new JSONArray();
		for (Map<String, Object> r : Store.where("rules", "id", q.optInt("id"))) {
			if (Store.i(r, "rule_type") == q.optInt("rule_type")) {
				list.put(pick(r, "rule_information"));
			}
		}
		return ok(new JSONObject().put("rule_list", list));
	}

	/** The member who plays: by user_id, else by user_sn (the GL vipsn). */
	private static Map<String, Object> player(JSONObject q) {
		Map<String, Object> u = user(q);
		return u != null || q.isNull("user_sn") ? u : Store.userBySn(q.opt("user_sn"));
	}

	/** game/shake: free, a few times a day; wins shake coins or a gift of the channel. */
	private static JSONObject shake(JSONObject q) throws JSONException {
		Map<String, Object> u = user(q);
		if (u == null) {
			return noUser();
		}
		String today = LocalDate.now().toString();
		if (!today.equals(u.get("shake_day"))) {
			u.put("shake_day", today);
			u.put("shake_count", 0);
		}
		int limit = Store.i(Store.map("config"), "shake_limit");
		if (Store.i(u, "shake_count") >= limit) {
			return fail(80001, "今天的" + limit + "次摇一摇已经用完了，明天再来吧");
		}
		u.put("shake_count", Store.i(u, "shake_count") + 1);
		List<Map<String, Object>> prizes = new ArrayList<>();
		for (Map<String, Object> g : Store.where("gifts", "pd_id", q.optInt("pd_id"))) {
			if (Store.i(g, "stock") > 0) {
				prizes.add(g);
			}
		}
		int draw = random().nextInt(100);
		JSONObject data = new JSONObject().put("gift_id", 0).put("get_gold_count", 0).put("get_type", 0);
		if (draw < 10 && !prizes.isEmpty()) {
			Map<String, Object> g = prizes.get(random().nextInt(prizes.size()));
			Map<String, Object> mine = newUserGift(u, g, 1, "shake");
			data.put("get_type", 2).put("gift_id", Store.i(g, "gift_id")).put("gift_info", new JSONObject()
					.put("expired", Store.l(mine, "outdate")).put("gift_image", Store.s(g, "gift_image"))
					.put("custody", Store.s(g, "custody")).put("gift_name", Store.s(g, "gift_name")).put("id", Store.i(mine, "id")));
			addNotice("恭喜 " + Store.s(u, "nickname") + " 摇到了 " + Store.s(g, "gift_name"));
		} else if (draw < 70) {
			int coins = 1 + random().nextInt(20);
			addCoins(u, "coin_num", coins);
			addAction(u, "摇一摇获得" + coins + "个摇币");
			data.put("get_type", 1).put("get_gold_count", coins);
		}
		return ok(data.put("gold_count", Store.s(u, "coin_num")));
	}

	private static JSONObject dice(Random r) throws JSONException {
		int a = 1 + r.nextInt(6), b = 1 + r.nextInt(6), c = 1 + r.nextInt(6);
		return new JSONObject().put("1", a).put("2", b).put("3", c).put("total", a + b + c);
	}

	/** game/coinbet: the member's dice against the house's, for 1 to 100 glcoin. */
	private static JSONObject coinBet(JSONObject q, boolean member) throws JSONException {
		Map<String, Object> u = member ? player(q) : null;
		int bet = q.optInt("betting_count");
		if (member && u == null) {
			return noUser();
		}
		if (bet < 1 || bet > 100) {
			return fail(60002, "下注数量须在1到100之间");
		}
		if (member && Store.i(u, "glcoin") < bet) {
			return fail(60003, "乐币不足");
		}
		JSONObject mine = dice(random()), house = dice(random());
		int win = Integer.signum(mine.getInt("total") - house.getInt("total"));
		if (member) {
			addCoins(u, "glcoin", win * bet);
		}
		return ok(new JSONObject().put("betting_count", bet).put("gold_count", member ? Store.s(u, "glcoin") : "0")
				.put("is_win", win).put("use_dice", mine).put("pc_dice", house));
	}

	/** game/happyroll: three wheels for slot_bet glcoin; three alike pay bet x power from the pool. */
	private static JSONObject happyRoll(JSONObject q, boolean member) throws JSONException {
		Map<String, Object> u = member ? player(q) : null;
		Map<String, Object> config = Store.map("config");
		int bet = Store.i(config, "slot_bet");
		if (member && u == null) {
			return noUser();
		}
		if (member && Store.i(u, "glcoin") < bet) {
			return fail(60003, "乐币不足");
		}
		List<Map<String, Object>> images = Store.list("roll_images");
		JSONObject data = new JSONObject();
		Map<String, Object> first = null;
		boolean same = true;
		for (int i = 1; i <= 3; i++) {
			Map<String, Object> img = images.get(random().nextInt(images.size()));
			same &= first == null || first == img;
			first = first == null ? img : first;
			data.put("image" + i + "_type", pick(img, "id", "img"));
		}
		int power = same ? Store.i(first, "power") : 0;
		int got = same ? bet * power : -bet;
		if (member) {
			addCoins(u, "glcoin", got);
			config.put("happy_roll_total", Math.max(0, Store.i(config, "happy_roll_total") - got));
			if (same) {
				addNotice("恭喜 " + Store.s(u, "nickname") + " 在幸运转转乐中赢得" + got + "个乐币");
			}
		}
		return ok(data.put("get_gold_count", got).put("gold_count", member ? Store.s(u, "glcoin") : "0")
				.put("power", power).put("happy_roll_total", Store.i(config, "happy_roll_total")));
	}

	/** game/scratchcard: a card of the agent ad_id for scratch_bet glcoin; wins glcoin or the agent's gift. */
	private static JSONObject scratchCard(JSONObject q, boolean member) throws JSONException {
		Map<String, Object> u = member ? player(q) : null;
		int bet = Store.i(Store.map("config"), "scratch_bet");
		if (member && u == null) {
			return noUser();
		}
		if (member && Store.i(u, "glcoin") < bet) {
			return fail(60003, "乐币不足");
		}
		List<Map<String, Object>> prizes = new ArrayList<>();
		for (Map<String, Object> g : Store.where("gifts", "agent_id", q.optInt("ad_id"))) {
			if (Store.i(g, "stock") > 0) {
				prizes.add(g);
			}
		}
		int draw = random().nextInt(100);
		JSONObject data = new JSONObject().put("get_type", 0).put("get_gold_count", 0).put("gift_id", 0).put("gift_name", "");
		if (draw < 10 && member && !prizes.isEmpty()) {
			Map<String, Object> g = prizes.get(random().nextInt(prizes.size()));
			newUserGift(u, g, 1, "scratch");
			data.put("get_type", 2).put("gift_id", Store.i(g, "gift_id")).put("gift_name", Store.s(g, "gift_name"));
		} else if (draw < 60) {
			data.put("get_type", 1).put("get_gold_count", 1 + random().nextInt(10));
		}
		if (member) {
			addCoins(u, "glcoin", data.getInt("get_gold_count") - bet);
		}
		return ok(data.put("gold_count", member ? Store.s(u, "glcoin") : "0"));
	}

	// ---- gift ----

	private static final String[] GIFT_FIELDS = {"gift_desc", "gift_image", "gift_name", "info_short", "gift_id",
			"gift_integral", "gift_price", "exchange_num", "favorite_num", "gift_big_image"};

	private static Map<String, Object> gift(int giftId) {
		return Store.find("gifts", "gift_id", giftId);
	}

	/** Gifts whose name holds the keyword, in the order asked (1 default, 2 most exchanged, 3 most favoured). */
	private static List<Map<String, Object>> sorted(List<Map<String, Object>> gifts, JSONObject q) {
		String kw = text(q, "search_keyword");
		List<Map<String, Object>> l = new ArrayList<>();
		for (Map<String, Object> g : gifts) {
			if (Store.s(g, "gift_name").contains(kw)) {
				l.add(g);
			}
		}
		int order = q.optInt("order_by", 1);
		if (order == 2 || order == 3) {
			String f = order == 2 ? "exchange_num" : "favorite_num";
			l.sort(Comparator.comparingInt((Map<String, Object> g) -> Store.i(g, f)).reversed());
		}
		return l;
	}

	private static JSONObject giftList(JSONObject q) throws JSONException {
		List<Map<String, Object>> market = new ArrayList<>(), awards = new ArrayList<>();
		for (Map<String, Object> g : Store.list("gifts")) {
			(Store.b(g, "award") ? awards : market).add(g);
		}
		return ok(new JSONObject().put("list", array(page(sorted(market, q), q), GIFT_FIELDS))
				.put("award_list", array(awards, GIFT_FIELDS)));
	}

	private static JSONObject giftDetail(JSONObject q) throws JSONException {
		Map<String, Object> g = gift(q.optInt("gift_id"));
		if (g == null) {
			return fail(60001, "礼品不存在");
		}
		boolean fav = false;
		for (Map<String, Object> f : Store.where("gift_favorites", "gift_id", q.optInt("gift_id"))) {
			fav |= Store.same(f.get("user_id"), q.opt("user_id"));
		}
		return ok(pick(g, "gift_desc", "gift_name", "gift_id", "gift_integral", "gift_price", "exchange_num",
				"favorite_num", "exchange_method").put("gift_image_list", Store.s(g, "gift_big_image")).put("is_favorite", fav ? 1 : 0));
	}

	/** A gift won or exchanged, in the member's gift list: to be claimed (exchange_status 1) for 30 days. */
	static Map<String, Object> newUserGift(Map<String, Object> u, Map<String, Object> g, int count, String source) throws JSONException {
		Map<String, Object> r = new LinkedHashMap<>();
		r.put("id", Store.nextId("user_gifts", "id"));
		r.put("user_id", u.get("user_id"));
		for (String f : new String[] {"gift_id", "gift_name", "gift_image", "gift_desc", "gift_integral", "gift_price", "btype"}) {
			r.put(f, g.get(f));
		}
		r.put("exchange_status", 1);
		r.put("exchange_num", count);
		r.put("created", dateTime(now()));
		r.put("outdate", now() + 30L * 24 * 3600);
		r.put("coupon_code", String.format("%08d", random().nextInt(100000000)));
		r.put("gift_receive", "");
		r.put("source", source);
		g.put("stock", Store.i(g, "stock") - count);
		return Store.add("user_gifts", r);
	}

	/** gift/cash: the member pays gift_integral x gift_count shake coins. */
	private static JSONObject cash(JSONObject q) throws JSONException {
		Map<String, Object> u = user(q);
		Map<String, Object> g = gift(q.optInt("gift_id"));
		int count = q.optInt("gift_count");
		if (u == null) {
			return noUser();
		}
		if (g == null) {
			return fail(60001, "礼品不存在");
		}
		if (count < 1) {
			return fail(60002, "兑换数量错误");
		}
		int cost = Store.i(g, "gift_integral") * count;
		if (Store.i(u, "coin_num") < cost) {
			return fail(60003, "摇币不足").put("data", new JSONObject().put("coin_num", Store.s(u, "coin_num")));
		}
		if (Store.i(g, "stock") < count) {
			return fail(60004, "库存不足");
		}
		addCoins(u, "coin_num", -cost);
		g.put("exchange_num", Store.i(g, "exchange_num") + count);
		newUserGift(u, g, count, "cash").put("user_mobile", q.optString("user_mobile"));
		addAction(u, "兑换" + count + "个" + Store.s(g, "gift_name") + "，使用" + cost + "个摇币");
		return ok(new JSONObject().put("coin_num", Store.s(u, "coin_num")));
	}

	/** gift/getgift: claims a gift of the member's list, to be sent to the mobile given. */
	private static JSONObject getGift(JSONObject q) throws JSONException {
		Map<String, Object> r = Store.find("user_gifts", "id", q.optInt("id"));
		if (r == null) {
			return fail(60005, "礼包不存在");
		}
		expire(r);
		if (Store.i(r, "exchange_status") != 1) {
			return fail(60006, "礼包已领取或已过期");
		}
		r.put("exchange_status", 3);
		r.put("gift_receive", "已登记领取，联系手机：" + q.optString("mobile"));
		return ok(new JSONObject());
	}

	private static void expire(Map<String, Object> r) {
		if (Store.i(r, "exchange_status") == 1 && Store.l(r, "outdate") < now()) {
			r.put("exchange_status", 4);
		}
	}

	private static JSONObject myAllGift(JSONObject q) throws JSONException {
		Map<String, Object> u = user(q);
		if (u == null) {
			return noUser();
		}
		List<Map<String, Object>> mine = newestFirst(Store.where("user_gifts", "user_id", u.get("user_id")));
		mine.forEach(ShakeApi::expire);
		return ok(array(mine, "gift_image", "gift_name", "gift_id", "exchange_status", "exchange_num", "id", "created",
				"coupon_code", "gift_receive", "outdate", "btype"));
	}

	private static JSONObject collectList(JSONObject q) throws JSONException {
		Map<String, Object> u = user(q);
		if (u == null) {
			return noUser();
		}
		List<Map<String, Object>> gifts = new ArrayList<>();
		for (Map<String, Object> f : Store.where("gift_favorites", "user_id", u.get("user_id"))) {
			Map<String, Object> g = gift(Store.i(f, "gift_id"));
			if (g != null) {
				gifts.add(g);
			}
		}
		JSONArray list = new JSONArray();
		for (Map<String, Object> g : page(sorted(gifts, q), q)) {
			boolean exchanged = false;
			for (Map<String, Object> r : Store.where("user_gifts", "gift_id", g.get("gift_id"))) {
				exchanged |= Store.same(r.get("user_id"), u.get("user_id"));
			}
			list.put(pick(g, GIFT_FIELDS).put("exchange_status", exchanged ? 1 : 0));
		}
		return ok(new JSONObject().put("list", list));
	}

	private static JSONObject cashList(JSONObject q) throws JSONException {
		Map<String, Object> u = user(q);
		if (u == null) {
			return noUser();
		}
		String kw = text(q, "search_keyword");
		List<Map<String, Object>> l = new ArrayList<>();
		for (Map<String, Object> r : newestFirst(Store.where("user_gifts", "user_id", u.get("user_id")))) {
			if ("cash".equals(r.get("source")) && Store.s(r, "gift_name").contains(kw)) {
				expire(r);
				l.add(r);
			}
		}
		return ok(new JSONObject().put("list", array(page(l, q), "gift_desc", "gift_image", "gift_name", "gift_id",
				"gift_integral", "gift_price", "exchange_status", "exchange_num", "id", "created")));
	}

	/** gift/collect: operate_type 1 adds the gift to the member's favourites, 2 removes it. */
	private static JSONObject collect(JSONObject q) throws JSONException {
		Map<String, Object> u = user(q);
		Map<String, Object> g = gift(q.optInt("gift_id"));
		if (u == null) {
			return noUser();
		}
		if (g == null) {
			return fail(60001, "礼品不存在");
		}
		Map<String, Object> fav = null;
		for (Map<String, Object> f : Store.where("gift_favorites", "user_id", u.get("user_id"))) {
			fav = Store.same(f.get("gift_id"), g.get("gift_id")) ? f : fav;
		}
		if (q.optInt("operate_type") == 2 && fav != null) {
			Store.list("gift_favorites").remove(fav);
			g.put("favorite_num", Store.i(g, "favorite_num") - 1);
		} else if (q.optInt("operate_type") == 1 && fav == null) {
			Map<String, Object> f = new LinkedHashMap<>();
			f.put("user_id", u.get("user_id"));
			f.put("gift_id", g.get("gift_id"));
			Store.add("gift_favorites", f);
			g.put("favorite_num", Store.i(g, "favorite_num") + 1);
		}
		return ok(new JSONObject());
	}
}
