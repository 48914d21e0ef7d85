// Backend stand-in for the servers the app talks to, which can't be had here: the shake JSON API
// (POST http://api.example/api/...): news, user centre, friends (interact), videos.
package backend;

import static backend.ShakeApi.addAction;
import static backend.ShakeApi.addCoins;
import static backend.ShakeApi.array;
import static backend.ShakeApi.fail;
import static backend.ShakeApi.newestFirst;
import static backend.ShakeApi.noUser;
import static backend.ShakeApi.now;
import static backend.ShakeApi.ok;
import static backend.ShakeApi.page;
import static backend.ShakeApi.pick;
import static backend.ShakeApi.text;
import static backend.ShakeApi.user;

import backend.BackendServer.Part;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** <p>Desc: the shake API's news, usercenter, interact and video endpoints.</p> */
final class ShakeSocial {

	/** Kinds of interact records: a friend request, a coin request, coins given, a request accepted, a congratulation. */
	private static final int FRIEND_REQUEST = 1, ASK_COINS = 2, GIVE_COINS = 3, ACCEPTED = 4, CONGRATULATE = 5;

	private ShakeSocial() {
	}

	static JSONObject dispatch(String path, JSONObject q, Map<String, Part> files) throws JSONException {
		switch (path) {
			case "news/latest": return newsList(q, false);
			case "news/mylist": return newsList(q, true);
			case "news/comlist": return commentList("news_comments", "news_id", q.optInt("news_id"));
			case "news/comment": return comment(q, "news_comments", "news_id", "news", q.optInt("news_id"));
			case "news/usercomnum": return newsCount(q);
			case "news/type": return newsTypes();
			case "news/post": return post(q, files);
			case "usercenter/list": return activeList(q);
			case "usercenter/setting": return setting(q);
			case "usercenter/userprofile": return profile(user(q));
			case "usercenter/profile": return updateProfile(q, files);
			case "usercenter/getsysmsg": return sysMessages(q);
			case "usercenter/knewmsg": return knewMessage(q);
			case "usercenter/getmycomment": return myComments(q);
			case "usercenter/updatepass": return updatePass(q);
			case "interact/find": return find(q);
			case "interact/seekf": return seekFriend(q);
			case "interact/addfriend": return addFriend(q);
			case "interact/getfriendrequest": return interacts(q, true);
			case "interact/buddyinteract": return interacts(q, false);
			case "interact/acceptinteract": return accept(q);
			case "interact/getbuddies": return buddies(q);
			case "interact/coindonate": return coinDonate(q);
			case "interact/invite": return invite(q);
			case "interact/invitefriend": return inviteRecord(q, "mobile", q.optString("mobile"));
			case "interact/inviteshare": return inviteRecord(q, "type", q.optInt("type"));
			case "interact/buddyaction": return buddyActions(q);
			case "interact/buddyactioncomlist": return commentList("action_comments", "message_id", q.optInt("message_id"));
			case "interact/buddyactioncomment": return comment(q, "action_comments", "message_id", "actions", q.optInt("message_id"));
			case "interact/crongrafriend": return congratulate(q);
			case "video/type": return ok(array(Store.list("video_types"), "id", "name"));
			case "video/list": return videoList(q);
			case "video/favorite": return favoriteVideo(q);
			case "video/favoritelist": return videoFavorites(q);
			default: return fail(ShakeApi.NOT_FOUND, "没有该接口：" + path);
		}
	}

	private static Map<String, Object> record(String section, String idField, Object id) {
		return Store.find(section, idField, id);
	}

	// ---- news ----

	private static JSONObject newsItem(Map<String, Object> n) throws JSONException {
		Map<String, Object> author = Store.user(n.get("user_id"));
		return pick(n, "news_time", "news_content", "news_id", "news_states", "sublist")
				.put("news_comment_count", Store.where("news_comments", "news_id", n.get("news_id")).size())
				.put("news_promulgator", author == null ? Store.s(n, "news_promulgator") : Store.s(author, "nickname"))
				.put("news_user_avatar", author == null ? "" : Store.s(author, "avatar"))
				.put("news_user_id", Store.i(n, "user_id"));
	}

	/** news/latest: approved news, newest first (is_new) or most commented first; news/mylist: the member's own. */
	private static JSONObject newsList(JSONObject q, boolean mine) throws JSONException {
		Map<String, Object> u = user(q);
		if (mine && u == null) {
			return noUser();
		}
		String kw = text(q, "search_keyword");
		List<Map<String, Object>> l = new ArrayList<>();
		for (Map<String, Object> n : Store.list("news")) {
			boolean shown = mine ? Store.same(n.get("user_id"), u.get("user_id")) : Store.i(n, "news_states") == 1;
			if (shown && Store.s(n, "news_content").contains(kw)) {
				l.add(n);
			}
		}
		l.sort(Comparator.comparingLong((Map<String, Object> n) -> Store.l(n, "news_time")).reversed());
		if (!mine && !q.optBoolean("is_new", true)) {
			l.sort(Comparator.comparingInt((Map<String, Object> n) -> Store.where("news_comments", "news_id", n.get("news_id")).size()).reversed());
		}
		JSONArray list = new JSONArray();
		for (Map<String, Object> n : page(l, q)) {
			list.put(newsItem(n));
		}
		return ok(new JSONObject().put("list", list).put("total", l.size()));
	}

	private static JSONObject newsCount(JSONObject q) throws JSONException {
		Map<String, Object> u = user(q);
		return u == null ? noUser() : ok(new JSONObject().put("news_count", Store.where("news", "user_id", u.get("user_id")).size()));
	}

	private static JSONObject newsTypes() throws JSONException {
		JSONArray a = new JSONArray();
		for (Map<String, Object> t : Store.list("news_types")) {
			a.put(pick(t, "id", "name", "sub_cates"));
		}
		return ok(a);
	}

	/** news/post (UploadTask, UploadMediaTask): a news item of the member, with its files, awaiting review. */
	private static JSONObject post(JSONObject q, Map<String, Part> files) {
		Map<String, Object> u = user(q);
		if (u == null) {
			return noUser();
		}
		String content = text(q, "news_content");
		if (content.trim().isEmpty() && files.isEmpty()) {
			return fail(70002, "内容不能为空");
		}
		List<Object> sublist = new ArrayList<>();
		for (Part f : files.values()) {
			String url = BackendServer.keepUpload(f);
			String type = f.contentType == null ? "" : f.contentType;
			Map<String, Object> d = new LinkedHashMap<>();
			d.put("id", sublist.size() + 1);
			d.put("fileurl", url);
			d.put("thumburl", url);
			d.put("type", type.startsWith("audio") ? "2" : type.startsWith("video") ? "3" : "1");
			sublist.add(d);
		}
		Map<String, Object> n = new LinkedHashMap<>();
		n.put("news_id", Store.nextId("news", "news_id"));
		n.put("user_id", u.get("user_id"));
		n.put("type", q.optInt("type"));
		n.put("news_content", content);
		n.put("news_time", String.valueOf(now()));
		n.put("news_states", 0);
		n.put("sublist", sublist);
		Store.add("news", n);
		return ok(new JSONObject());
	}

	/** Comments on a news item or on a friend's action, newest first. */
	private static JSONObject commentList(String section, String field, int id) throws JSONException {
		JSONArray list = new JSONArray();
		for (Map<String, Object> c : newestFirst(Store.where(section, field, id))) {
			list.put(commentItem(c));
		}
		return ok(new JSONObject().put("list", list));
	}

	private static JSONObject commentItem(Map<String, Object> c) throws JSONException {
		Map<String, Object> author = Store.user(c.get("user_id"));
		return pick(c, "mark_message", "reply_status").put("mark_user_id", Store.i(c, "user_id"))
				.put("mark_icon", author == null ? "" : Store.s(author, "avatar"))
				.put("mark_name", author == null ? "" : Store.s(author, "nickname"));
	}

	private static JSONObject comment(JSONObject q, String section, String field, String target, int id) {
		Map<String, Object> u = user(q);
		String message = text(q, "mark_message");
		if (u == null) {
			return noUser();
		}
		if (record(target, field, id) == null) {
			return fail(70001, "评论的内容不存在");
		}
		if (message.trim().isEmpty()) {
			return fail(70002, "评论内容不能为空");
		}
		Map<String, Object> c = new LinkedHashMap<>();
		c.put("id", Store.nextId(section, "id"));
		c.put(field, id);
		c.put("user_id", u.get("user_id"));
		c.put("mark_message", message);
		c.put("reply_status", 0);
		c.put("time", String.valueOf(now()));
		Store.add(section, c);
		return ok(new JSONObject());
	}

	// ---- usercenter ----

	/** usercenter/list: the member's coin events, newest first. */
	private static JSONObject activeList(JSONObject q) throws JSONException {
		Map<String, Object> u = user(q);
		if (u == null) {
			return noUser();
		}
		List<Map<String, Object>> mine = newestFirst(Store.where("actions", "user_id", u.get("user_id")));
		JSONArray list = new JSONArray();
		for (Map<String, Object> a : page(mine, q)) {
			list.put(pick(a, "message_id", "message", "message_datetime")
					.put("congratulations_count", ((List<?>) a.get("congratulations")).size())
					.put("mark_count", Store.where("action_comments", "message_id", a.get("message_id")).size()));
		}
		int unread = 0;
		for (Map<String, Object> m : Store.where("sysmsgs", "user_id", u.get("user_id"))) {
			unread += Store.i(m, "receive_status") == 0 ? 1 : 0;
		}
		return ok(new JSONObject().put("coin_num", Store.i(u, "coin_num")).put("total", mine.size())
				.put("sys_total", unread).put("list", list));
	}

	/** usercenter/setting: type 0 is the push switch. */
	private static JSONObject setting(JSONObject q) throws JSONException {
		Map<String, Object> u = user(q);
		if (u == null) {
			return noUser();
		}
		u.put(q.optInt("type") == 0 ? "push" : "setting_" + q.optInt("type"), q.optInt("set"));
		return ok(new JSONObject().put("push", Store.i(u, "push")));
	}

	private static JSONObject profile(Map<String, Object> u) {
		return u == null ? noUser() : ok(pick(u, "avatar", "email", "nickname", "mobile", "gender"));
	}

	/** usercenter/profile (ModifyUserProfileTask): nickname, email, mobile, gender and the avatar file. */
	private static JSONObject updateProfile(JSONObject q, Map<String, Part> files) {
		Map<String, Object> u = user(q);
		if (u == null) {
			return noUser();
		}
		String nick = q.optString("nickname").trim();
		if (!nick.isEmpty() && !nick.equals(u.get("nickname"))) {
			if (!nick.matches("[\\p{L}\\p{N}_]{1,16}")) {
				return fail(10011, "昵称格式错误");
			}
			if (Store.find("users", "nickname", nick) != null) {
				return fail(10007, "昵称已存在");
			}
			u.put("nickname", nick);
		}
		String mobile = q.optString("mobile").trim();
		if (!mobile.isEmpty() && !mobile.equals(u.get("mobile"))) {
			if (Store.userByMobile(mobile) != null) {
				return fail(10001, "该手机号已经注册");
			}
			u.put("mobile", mobile);
		}
		if (!q.optString("email").trim().isEmpty()) {
			u.put("email", q.optString("email").trim());
		}
		if (q.optString("gender").matches("\\d+")) {
			u.put("gender", Integer.parseInt(q.optString("gender")));
		}
		Part avatar = files.get("file");
		if (avatar != null && avatar.bytes.length > 0) {
			u.put("avatar", BackendServer.keepUpload(avatar));
		}
		return profile(u);
	}

	private static JSONObject sysMessages(JSONObject q) throws JSONException {
		Map<String, Object> u = user(q);
		if (u == null) {
			return noUser();
		}
		List<Map<String, Object>> mine = newestFirst(Store.where("sysmsgs", "user_id", u.get("user_id")));
		return ok(new JSONObject().put("total", mine.size())
				.put("list", array(page(mine, q), "message", "message_datetime", "message_id", "receive_status")));
	}

	/** usercenter/knewmsg: operate_type 2 deletes the system message, otherwise marks it read. */
	private static JSONObject knewMessage(JSONObject q) {
		Map<String, Object> m = record("sysmsgs", "message_id", q.optInt("message_id"));
		if (m == null || !Store.same(m.get("user_id"), q.opt("user_id"))) {
			return fail(70001, "消息不存在");
		}
		if (q.optInt("operate_type") == 2) {
			Store.list("sysmsgs").remove(m);
		} else {
			m.put("receive_status", 1);
		}
		return ok(new JSONObject());
	}

	private static JSONObject myComments(JSONObject q) throws JSONException {
		JSONArray list = new JSONArray();
		for (Map<String, Object> c : page(newestFirst(Store.where("action_comments", "message_id", q.optInt("message_id"))), q)) {
			list.put(commentItem(c));
		}
		return ok(new JSONObject().put("list", list));
	}

	private static JSONObject updatePass(JSONObject q) {
		Map<String, Object> u = user(q);
		String pass = q.optString("newPassword");
		if (u == null) {
			return noUser();
		}
		if (!q.optString("password").equals(u.get("password"))) {
			return fail(10005, "原密码错误");
		}
		if (!pass.equals(q.optString("rePassword")) || pass.length() < 6) {
			return fail(10006, "新密码不一致或少于6位");
		}
		u.put("password", pass);
		return ok(new JSONObject());
	}

	// ---- interact ----

	private static boolean buddies(Object a, Object b) {
		for (Map<String, Object> f : Store.where("friends", "user_id", a)) {
			if (Store.same(f.get("friend_user_id"), b)) {
				return true;
			}
		}
		return false;
	}

	private static List<Map<String, Object>> buddyList(Map<String, Object> u) {
		List<Map<String, Object>> l = new ArrayList<>();
		for (Map<String, Object> f : Store.where("friends", "user_id", u.get("user_id"))) {
			Map<String, Object> b = Store.user(f.get("friend_user_id"));
			if (b != null) {
				l.add(b);
			}
		}
		return l;
	}

	/** A message to a member: a friend request, a coin request or gift, an acceptance, a congratulation. */
	private static void addInteract(int type, Map<String, Object> from, Map<String, Object> to, String message) {
		Map<String, Object> r = new LinkedHashMap<>();
		r.put("message_id", Store.nextId("interacts", "message_id"));
		r.put("type", type);
		r.put("from_user_id", from.get("user_id"));
		r.put("to_user_id", to.get("user_id"));
		r.put("message", message);
		r.put("accept_status", 0);
		r.put("isReceived", false);
		r.put("inter_time", now());
		Store.add("interacts", r);
	}

	/** interact/find: a member by mobile or nickname; an unknown mobile is found with status 1 (to invite). */
	private static JSONObject find(JSONObject q) throws JSONException {
		Map<String, Object> me = user(q);
		String name = text(q, "friend_user_name").trim();
		Map<String, Object> f = Store.userByMobile(name);
		f = f != null ? f : Store.find("users", "nickname", name);
		if (f == null && !name.matches("1\\d{10}")) {
			return fail(10002, "用户不存在");
		}
		if (f == null) {
			String contact = name;
			for (Map<String, Object> c : Store.where("contacts", "mobile", name)) {
				contact = me != null && Store.same(c.get("owner"), me.get("user_id")) ? Store.s(c, "name") : contact;
			}
			return ok(new JSONObject().put("id", 0).put("username", name).put("avatar", "").put("isBuddy", false)
					.put("coin_num", 0).put("email", "").put("gender", 0).put("nickname", contact).put("status", 1));
		}
		return ok(pick(f, "username", "avatar", "email", "nickname").put("id", Store.i(f, "user_id"))
				.put("isBuddy", me != null && buddies(me.get("user_id"), f.get("user_id")))
				.put("coin_num", Store.i(f, "coin_num")).put("gender", Store.i(f, "gender")).put("status", 0));
	}

	/** interact/seekf: the member's friends whose nickname or mobile holds the text. */
	private static JSONObject seekFriend(JSONObject q) throws JSONException {
		Map<String, Object> u = user(q);
		if (u == null) {
			return noUser();
		}
		String kw = text(q, "friend_user_name").trim();
		JSONArray list = new JSONArray();
		for (Map<String, Object> b : buddyList(u)) {
			if (Store.s(b, "nickname").contains(kw) || Store.s(b, "username").contains(kw)) {
				list.put(new JSONObject().put("friend_nick_name", Store.s(b, "nickname")).put("friend_user_icon", Store.s(b, "avatar"))
						.put("friend_user_name", Store.s(b, "username")).put("friend_user_id", Store.i(b, "user_id")));
			}
		}
		return ok(new JSONObject().put("list", list));
	}

	/** interact/addfriend: a friend request; 40001 when one is waiting already (or they are friends). */
	private static JSONObject addFriend(JSONObject q) {
		Map<String, Object> u = user(q), f = Store.user(q.optInt("friend_user_id"));
		if (u == null || f == null) {
			return noUser();
		}
		if (u == f) {
			return fail(40002, "不能添加自己为好友");
		}
		boolean waiting = buddies(u.get("user_id"), f.get("user_id"));
		for (Map<String, Object> r : Store.where("interacts", "to_user_id", f.get("user_id"))) {
			waiting |= Store.i(r, "type") == FRIEND_REQUEST && Store.i(r, "accept_status") == 0
					&& Store.same(r.get("from_user_id"), u.get("user_id"));
		}
		if (waiting) {
			return fail(40001, "您已经发送过请求了");
		}
		addInteract(FRIEND_REQUEST, u, f, Store.s(u, "nickname") + " 请求加您为好友");
		return ok(new JSONObject());
	}

	/** interact/getfriendrequest: friend requests to the member; interact/buddyinteract: all their messages. */
	private static JSONObject interacts(JSONObject q, boolean requestsOnly) throws JSONException {
		Map<String, Object> u = user(q);
		if (u == null) {
			return noUser();
		}
		JSONArray list = new JSONArray();
		for (Map<String, Object> r : newestFirst(Store.where("interacts", "to_user_id", u.get("user_id")))) {
			if (requestsOnly && Store.i(r, "type") != FRIEND_REQUEST) {
				continue;
			}
			Map<String, Object> from = Store.user(r.get("from_user_id"));
			list.put(pick(r, "message", "message_id", "accept_status", "isReceived", "inter_time")
					// only a friend request waits to be accepted: the app offers "accept" where accept_status is 0
					.put("accept_status", Store.i(r, "type") == FRIEND_REQUEST ? Store.i(r, "accept_status") : 1)
					.put("friend_user_icon", from == null ? "" : Store.s(from, "avatar"))
					.put("friend_user_id", from == null ? 0 : Store.i(from, "user_id"))
					.put("friend_user_name", from == null ? "" : Store.s(from, "nickname"))
					.put("isClicked", from != null));
			if (!requestsOnly && Store.i(r, "type") != FRIEND_REQUEST) {
				r.put("isReceived", true); // read now
			}
		}
		return ok(new JSONObject().put("list", list));
	}

	/** interact/acceptinteract: accepts a friend request; both become friends. */
	private static JSONObject accept(JSONObject q) {
		Map<String, Object> r = record("interacts", "message_id", q.optInt("message_id"));
		if (r == null || Store.i(r, "type") != FRIEND_REQUEST) {
			return fail(40003, "好友请求不存在");
		}
		Map<String, Object> from = Store.user(r.get("from_user_id")), to = Store.user(r.get("to_user_id"));
		if (Store.i(r, "accept_status") == 1 || from == null || to == null) {
			return fail(40004, "好友请求已处理");
		}
		r.put("accept_status", 1);
		r.put("isReceived", true);
		for (Map<String, Object>[] pair : pairs(from, to)) {
			if (!buddies(pair[0].get("user_id"), pair[1].get("user_id"))) {
				Map<String, Object> f = new LinkedHashMap<>();
				f.put("user_id", pair[0].get("user_id"));
				f.put("friend_user_id", pair[1].get("user_id"));
				Store.add("friends", f);
			}
		}
		addInteract(ACCEPTED, to, from, Store.s(to, "nickname") + " 接受了您的好友请求");
		return ok(new JSONObject());
	}

	@SuppressWarnings("unchecked")
	private static Map<String, Object>[][] pairs(Map<String, Object> a, Map<String, Object> b) {
		return new Map[][] {{a, b}, {b, a}};
	}

	private static JSONObject buddies(JSONObject q) throws JSONException {
		Map<String, Object> u = user(q);
		if (u == null) {
			return noUser();
		}
		JSONArray list = new JSONArray();
		for (Map<String, Object> b : buddyList(u)) {
			list.put(new JSONObject().put("friend_user_coin", Store.i(b, "coin_num")).put("friend_user_icon", Store.s(b, "avatar"))
					.put("friend_user_name", Store.s(b, "username")).put("friend_user_id", Store.i(b, "user_id"))
					.put("friend_user_email", Store.s(b, "email")).put("friend_nick_name", Store.s(b, "nickname"))
					.put("friend_user_gender", Store.i(b, "gender")));
		}
		int requests = 0, others = 0;
		for (Map<String, Object> r : Store.where("interacts", "to_user_id", u.get("user_id"))) {
			if (Store.i(r, "type") == FRIEND_REQUEST) {
				requests += Store.i(r, "accept_status") == 0 ? 1 : 0;
			} else {
				others += Store.b(r, "isReceived") ? 0 : 1;
			}
		}
		JSONObject data = new JSONObject().put("list", list).put("new_requests", requests).put("new_inter_requests", others)
				.put("new_invite_requests", Store.where("users", "invited_by", u.get("user_id")).size());
		return ok(data).put("coin_num", Store.s(u, "coin_num"));
	}

	/** interact/coindonate: operate_type 1 gives the friend shake coins, 2 asks them for some. */
	private static JSONObject coinDonate(JSONObject q) throws JSONException {
		Map<String, Object> u = user(q), f = Store.user(q.optInt("friend_user_id"));
		int amount = q.optInt("operate_gold_count");
		if (u == null || f == null) {
			return noUser();
		}
		if (q.optInt("operate_type") == 1) {
			if (amount <= 0 || u == f) {
				return fail(60002, "赠送数量错误");
			}
			if (Store.i(u, "coin_num") < amount) {
				return fail(60003, "摇币不足").put("coin_num", Store.s(u, "coin_num"));
			}
			addCoins(u, "coin_num", -amount);
			f.put("coin_num", Store.i(f, "coin_num") + amount);
			addInteract(GIVE_COINS, u, f, Store.s(u, "nickname") + " 赠送给您" + amount + "个摇币");
			addAction(u, "赠送给" + Store.s(f, "nickname") + amount + "个摇币");
			addAction(f, "收到" + Store.s(u, "nickname") + "赠送的" + amount + "个摇币");
		} else {
			addInteract(ASK_COINS, u, f, Store.s(u, "nickname") + " 向您索要" + (amount > 0 ? amount + "个" : "") + "摇币");
		}
		return ok(new JSONObject()).put("coin_num", Store.s(u, "coin_num"));
	}

	private static JSONObject invite(JSONObject q) throws JSONException {
		Map<String, Object> u = user(q);
		if (u == null) {
			return noUser();
		}
		if (Store.s(u, "invite_code").isEmpty()) {
			u.put("invite_code", "SM" + Store.s(u, "user_id"));
		}
		return ok(new JSONObject().put("code", Store.s(u, "invite_code")));
	}

	/** interact/invitefriend (by SMS to a mobile) and interact/inviteshare (by a share type): kept as invites. */
	private static JSONObject inviteRecord(JSONObject q, String field, Object value) {
		Map<String, Object> u = user(q);
		if (u == null) {
			return noUser();
		}
		if ("mobile".equals(field) && Store.userByMobile(String.valueOf(value)) != null) {
			return fail(10001, "该手机号已经注册");
		}
		Map<String, Object> r = new LinkedHashMap<>();
		r.put("user_id", u.get("user_id"));
		r.put(field, value);
		r.put("time", now());
		Store.add("invites", r);
		return ok(new JSONObject());
	}

	/** interact/buddyaction: the coin events of the member's friends, newest first. */
	private static JSONObject buddyActions(JSONObject q) throws JSONException {
		Map<String, Object> u = user(q);
		if (u == null) {
			return noUser();
		}
		JSONArray list = new JSONArray();
		for (Map<String, Object> a : newestFirst(Store.list("actions"))) {
			Map<String, Object> f = Store.user(a.get("user_id"));
			if (f == null || !buddies(u.get("user_id"), f.get("user_id"))) {
				continue;
			}
			List<?> congrats = (List<?>) a.get("congratulations");
			boolean marked = false;
			for (Map<String, Object> c : Store.where("action_comments", "message_id", a.get("message_id"))) {
				marked |= Store.same(c.get("user_id"), u.get("user_id"));
			}
			list.put(pick(a, "message", "message_id").put("friend_user_icon", Store.s(f, "avatar"))
					.put("friend_user_id", Store.i(f, "user_id")).put("friend_user_name", Store.s(f, "nickname"))
					.put("congratulations_status", congratulated(congrats, u) ? 1 : 0).put("mark_status", marked ? 1 : 0)
					.put("good_num", congrats.size())
					.put("comment_num", Store.where("action_comments", "message_id", a.get("message_id")).size()));
		}
		return ok(new JSONObject().put("coin_num", Store.i(u, "coin_num")).put("list", list));
	}

	private static boolean congratulated(List<?> congrats, Map<String, Object> u) {
		for (Object id : congrats) {
			if (Store.same(id, u.get("user_id"))) {
				return true;
			}
		}
		return false;
	}

	@SuppressWarnings("unchecked")
	private static JSONObject congratulate(JSONObject q) {
		Map<String, Object> u = user(q);
		Map<String, Object> a = record("actions", "message_id", q.optInt("message_id"));
		if (u == null) {
			return noUser();
		}
		if (a == null) {
			return fail(70001, "动态不存在");
		}
		List<Object> congrats = (List<Object>) a.get("congratulations");
		if (congratulated(congrats, u)) {
			return fail(40005, "已经祝贺过了");
		}
		congrats.add(u.get("user_id"));
		Map<String, Object> owner = Store.user(a.get("user_id"));
		if (owner != null) {
			addInteract(CONGRATULATE, u, owner, Store.s(u, "nickname") + " 祝贺了您：" + Store.s(a, "message"));
		}
		return ok(new JSONObject());
	}

	// ---- video ----

	private static JSONObject videoPage(List<Map<String, Object>> videos, JSONObject q, int type) throws JSONException {
		String kw = text(q, "search_keyword");
		List<Map<String, Object>> l = new ArrayList<>();
		for (Map<String, Object> v : videos) {
			if (Store.s(v, "video_name").contains(kw)) {
				l.add(v);
			}
		}
		JSONObject group = new JSONObject().put("get_type", type)
				.put("sublist", array(page(l, q), "video_id", "video_image", "video_path", "video_name"));
		return ok(new JSONObject().put("list", new JSONArray().put(group)));
	}

	/** video/list: the videos of a type; type 0 is the hot ones. */
	private static JSONObject videoList(JSONObject q) throws JSONException {
		int type = q.optInt("video_type");
		return videoPage(type == 0 ? Store.where("videos", "hot", true) : Store.where("videos", "video_type", type), q, type);
	}

	/** video/favorite: operate_type 1 adds the video to the member's favourites, 2 removes it. */
	private static JSONObject favoriteVideo(JSONObject q) {
		Map<String, Object> u = user(q);
		if (u == null) {
			return noUser();
		}
		if (record("videos", "video_id", q.optInt("video_id")) == null) {
			return fail(50001, "视频不存在");
		}
		Map<String, Object> fav = null;
		for (Map<String, Object> f : Store.where("video_favorites", "user_id", u.get("user_id"))) {
			fav = Store.same(f.get("video_id"), q.optInt("video_id")) ? f : fav;
		}
		if (q.optInt("operate_type") == 2 && fav != null) {
			Store.list("video_favorites").remove(fav);
		} else if (q.optInt("operate_type") == 1 && fav == null) {
			Map<String, Object> f = new LinkedHashMap<>();
			f.put("user_id", u.get("user_id"));
			f.put("video_id", q.optInt("video_id"));
			Store.add("video_favorites", f);
		}
		return ok(new JSONObject());
	}

	private static JSONObject videoFavorites(JSONObject q) throws JSONException {
		Map<String, Object> u = user(q);
		if (u == null) {
			return noUser();
		}
		List<Map<String, Object>> videos = new ArrayList<>();
		for (Map<String, Object> f : newestFirst(Store.where("video_favorites", "user_id", u.get("user_id")))) {
			Map<String, Object> v = record("videos", "video_id", f.get("video_id"));
			if (v != null) {
				videos.add(v);
			}
		}
		return videoPage(videos, q, 0);
	}
}
