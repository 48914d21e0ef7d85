// Backend stand-in for the servers the app talks to, which can't be had here: the GL member service, the
// member calls (login, register, password, info, addresses, bank cards, switches, histories, transfers, pay bills).
package backend;

import backend.BackendServer.Part;
import backend.GlService.Cmd;
import backend.GlService.Q;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static backend.GlService.amount;
import static backend.GlService.fail;
import static backend.GlService.find;
import static backend.GlService.gl;
import static backend.GlService.member;
import static backend.GlService.memberById;
import static backend.GlService.money;
import static backend.GlService.move;
import static backend.GlService.newest;
import static backend.GlService.now;
import static backend.GlService.ok;
import static backend.GlService.page;
import static backend.GlService.pick;
import static backend.GlService.serial;
import static backend.GlService.show;
import static backend.GlService.text;
import static backend.GlService.where;
import static backend.GlService.within;

/**
 * <p>Desc: the member calls of gdVipAppService (MemberServiceImplement, MemberLoginServiceImplement).</p>
 * Balances: glcoin 乐币 (YHDMoney), ldmoney 乐豆 (commldmoney), integral 积分, coin_num 摇币 (agnetVipMoney,
 * YBMoney). Every move of a balance is written to gl.flows (kind lb / ld / jf / yb), which the history calls list.
 */
final class GlMember {

	/** Balance field of each flow kind. */
	static final Map<String, String> FIELD = new LinkedHashMap<>();

	static {
		FIELD.put("lb", "glcoin");
		FIELD.put("ld", "ldmoney");
		FIELD.put("jf", "integral");
		FIELD.put("yb", "coin_num");
	}

	private GlMember() {
	}

	static void register(Map<String, Cmd> c) {
		c.put("HY001", GlMember::login);
		c.put("GD002", GlMember::deviceLogin);
		c.put("GD003", GlMember::deviceLogout);
		c.put("GD095", GlMember::otherVipId);
		c.put("HY003", GlMember::info);
		c.put("HY002", GlMember::modify);
		c.put("HY004", GlMember::changePassword);
		c.put("HY037", q -> sendCode(q.s("mobilephone"), true));
		c.put("HY070", q -> sendCode(q.s("mobilePhone"), false));
		c.put("HY038", GlMember::resetPassword);
		c.put("vipRegist41", GlMember::register);
		c.put("checkAppSoft42", GlMember::appVersion);
		c.put("HY005", q -> flows(q, "jf", q.s("vipSN"), "flowid", "voucherid", "vipsn", "vipname", "optype",
				"oriintegral=orimoney", "addintegral=addmoney", "endintegral=endmoney", "addmoney=money", "fillrate",
				"opername", "remark", "opdate", "agentname", "integralFrom=source"));
		c.put("HY006", q -> flows(q, "ld", q.s("vipSN"), "flowid", "voucherid", "vipsn", "vipname", "optype", "orimoney",
				"addmoney", "endmoney", "fillrate", "opername", "remark", "opdate", "agentname"));
		c.put("HY069", q -> flows(q, "lb", q.s("vipsn"), "voucherid", "opdate", "agentanme=agentname", "optype",
				"orimoney", "addmoney", "endmoney", "kind"));
		c.put("HY063", q -> flows(q, "jf", q.s("vipcardid"), "voucherid", "opdate", "optype", "addintegral=addmoney",
				"endintegral=endmoney"));
		c.put("HY079", q -> flows(q, "lb", q.s("vipsn"), "voucherid", "agentsn", "agentname", "addmoney", "opdate"));
		c.put("HY007", GlMember::convertPea);
		c.put("HY012", GlMember::addresses);
		c.put("HY013", GlMember::saveAddress);
		c.put("HY031", GlMember::deleteAddress);
		c.put("HY052", GlMember::bindCard);
		c.put("HY053", GlMember::unbindCard);
		c.put("HY054", q -> GlService.all(where("bankcards", "vipsn", sn(q.s("vipsn"))), r -> pick(r, "bankacid", "bankname")));
		c.put("HY058", q -> toggle(q.s("vipcardid"), "canallcomm", q.s("cancommstate"), "刷卡优先支付已设置"));
		c.put("HY097", q -> toggle(q.s("vipsn"), "YHDChangeIntegral", q.s("state"), "乐币支付开关已设置"));
		c.put("HY062", GlMember::messages);
		c.put("HY065", GlMember::bills);
		c.put("HY066", GlMember::payBill);
		c.put("HY067", GlMember::cancelBill);
		c.put("HY068", GlMember::confirmBill);
		c.put("HY072", GlMember::scanGift);
		c.put("HY083", GlMember::payDetail);
		c.put("HY076", GlMember::feedback);
		c.put("HY086", GlMember::transfer);
		c.put("HY088", GlMember::eventGift);
		c.put("HY096", GlMember::avatar);
		c.put("GD090", GlMember::goldTransfer);
	}

	// ---- members ----

	/** The GL fields a member record lacks, with their defaults. */
	static void defaults(Map<String, Object> u) {
		if (u.containsKey("ldmoney") && u.containsKey("cardid")) {
			return;
		}
		u.putIfAbsent("vipname", Store.s(u, "nickname"));
		u.putIfAbsent("cardid", "66" + Store.s(u, "vipsn"));
		u.putIfAbsent("birthday", "");
		u.putIfAbsent("vipmoney", "0.00");
		u.putIfAbsent("ldmoney", "0.00");
		u.putIfAbsent("integral", 0);
		u.putIfAbsent("glcoin", 0);
		u.putIfAbsent("coin_num", 0);
		u.putIfAbsent("agentsn", "80001");
		u.putIfAbsent("rate", "0.1");
		u.putIfAbsent("canallcomm", "0");
		u.putIfAbsent("YHDChangeIntegral", "0");
		u.putIfAbsent("regdate", now());
		u.putIfAbsent("visitcount", 0);
	}

	/** A new member of both services, with the GL defaults. */
	static Map<String, Object> newMember(String mobile, String password, String nickname, int coins) {
		Map<String, Object> u = ShakeApi.newUser(Store.nextId("users", "user_id"), mobile, nickname, password, coins);
		defaults(u);
		return u;
	}

	/** The member as every member call reads it (the union of the login, HY003 and register fields). */
	static Map<String, Object> reply(Map<String, Object> r, Map<String, Object> u) {
		r.putAll(pick(u, "userid", "vipsn", "vipname", "cardid", "vipalias=nickname", "email", "sex=gender", "birthday",
				"mobilephone=mobile", "vipico=avatar", "vipicoSub=avatar", "agentsn", "rate", "canallcomm",
				"YHDChangeIntegral", "shortid=user_id", "othervipid=user_id", "agnetVipMoney=coin_num",
				"YBMoney=coin_num", "regdate", "lastlogindate", "lastloginip", "lastupdate", "lastupdatepasswd",
				"visitcount", "msn", "qq", "officephone", "homephone", "vipcertid", "passwdquestion", "passwdanswer",
				"lastsalegiftdate", "lastnetsaledate", "lastsalepaydate"));
		String ld = text(money(u.get("ldmoney")));
		r.put("vipmoney", text(money(u.get("vipmoney"))));
		r.put("ldmoney", ld);
		r.put("commldmoney", ld);
		r.put("commLDMoney", ld);
		r.put("integral", show(u.get("integral")));
		r.put("YHDMoney", show(u.get("glcoin")));
		r.put("agentvipsn", "");
		r.put("emailverifi", Store.s(u, "email").isEmpty() ? "0" : "1");
		r.put("mobileverifi", Store.s(u, "mobile").isEmpty() ? "0" : "1");
		r.put("canrecmessages", String.valueOf(Store.i(u, "push")));
		BigDecimal[] in = new BigDecimal[] {BigDecimal.ZERO, BigDecimal.ZERO}, out = new BigDecimal[] {BigDecimal.ZERO, BigDecimal.ZERO};
		for (Map<String, Object> f : where("flows", "vipsn", u.get("vipsn"))) {
			int k = "ld".equals(f.get("kind")) ? 0 : "jf".equals(f.get("kind")) ? 1 : -1;
			BigDecimal a = money(f.get("addmoney"));
			if (k >= 0 && a.signum() > 0) {
				in[k] = in[k].add(a);
			} else if (k >= 0) {
				out[k] = out[k].subtract(a);
			}
		}
		BigDecimal bought = BigDecimal.ZERO;
		for (Map<String, Object> o : where("mall_orders", "usersn", u.get("vipsn"))) {
			if (!"2".equals(Store.s(o, "orderstatus"))) {
				bought = bought.add(money(o.get("integral")));
			}
		}
		r.put("suminldmoney", text(in[0]));
		r.put("sumoutldmoney", text(out[0]));
		r.put("suminintegral", show(in[1]));
		r.put("sumoutintegral", show(out[1]));
		r.put("sumbuymoney", text(bought));
		return r;
	}

	/** The member of a request key, or the member by vipsn. */
	private static String sn(String key) {
		Map<String, Object> u = member(key);
		return u == null ? "" : Store.s(u, "vipsn");
	}

	/** Writes a move of a balance to gl.flows and makes it. */
	static Map<String, Object> flow(Map<String, Object> u, String kind, BigDecimal delta, String optype, String agentsn,
			String agentname, String remark) {
		String field = FIELD.get(kind);
		BigDecimal before = money(u.get(field));
		move(u, field, delta);
		Map<String, Object> f = new LinkedHashMap<>();
		f.put("flowid", GlService.nextId(gl("flows"), "flowid"));
		f.put("voucherid", serial("V"));
		f.put("vipsn", u.get("vipsn"));
		f.put("vipname", u.get("vipname"));
		f.put("kind", kind);
		f.put("optype", optype);
		f.put("orimoney", show(before));
		f.put("addmoney", show(delta));
		f.put("endmoney", show(money(u.get(field))));
		f.put("opdate", now());
		f.put("agentsn", agentsn);
		f.put("agentname", agentname);
		f.put("remark", remark);
		f.put("opername", "系统");
		gl("flows").add(f);
		return f;
	}

	private static Map<String, Object> login(Q q) {
		Map<String, Object> u = member(q.s("vipSN"));
		if (u == null) {
			return fail("会员账号不存在");
		}
		if (!Store.s(u, "password").equals(q.s("vipPassword"))) {
			return fail("密码错误");
		}
		signIn(u, q);
		return reply(ok("登录成功"), u);
	}

	/** Last login, visits; binds the device (machinecode) to the member. */
	private static void signIn(Map<String, Object> u, Q q) {
		u.put("lastlogindate", now());
		u.put("lastloginip", q.s("vipLoginIP"));
		u.put("visitcount", Store.i(u, "visitcount") + 1);
		bindDevice(u, q.s("machinecode"));
	}

	/** Binds the device (machinecode) to the member, signed in: the next GD002 of that device signs them in. */
	static void bindDevice(Map<String, Object> u, String code) {
		if (!code.isEmpty()) {
			Map<String, Object> d = find("devices", "machinecode", code);
			if (d == null) {
				d = new LinkedHashMap<>();
				d.put("machinecode", code);
				gl("devices").add(d);
			}
			d.put("vipsn", u.get("vipsn"));
			d.put("login", true);
		}
	}

	/** GD002: the member of the device; an unknown device gets a new member; a signed-out one is refused. */
	private static Map<String, Object> deviceLogin(Q q) {
		String code = q.s("machinecode");
		if (code.isEmpty()) {
			return fail("无法识别设备");
		}
		Map<String, Object> d = find("devices", "machinecode", code);
		if (d != null && !Store.b(d, "login")) {
			return fail("该设备未登录");
		}
		Map<String, Object> u = d == null ? null : member(Store.s(d, "vipsn"));
		if (u != null) {
			defaults(u);
		} else {
			u = newMember("", "", "", 0);
			u.put("nickname", "游客" + u.get("user_id"));
			u.put("vipname", u.get("nickname"));
		}
		signIn(u, q);
		return reply(ok("登录成功"), u);
	}

	private static Map<String, Object> deviceLogout(Q q) {
		Map<String, Object> u = member(q.s("vipSN"));
		if (u == null) {
			return fail("会员账号不存在");
		}
		for (Map<String, Object> d : where("devices", "vipsn", u.get("vipsn"))) {
			d.put("login", false);
		}
		return ok("已退出登录");
	}

	private static Map<String, Object> otherVipId(Q q) {
		Map<String, Object> u = member(q.s("vipsn"));
		if (u == null) {
			u = member(q.s("mobilephone"));
		}
		if (u == null) {
			return fail("会员账号不存在");
		}
		Map<String, Object> r = ok("查询成功");
		r.put("reothervipid", u.get("user_id"));
		return r;
	}

	private static Map<String, Object> info(Q q) {
		Map<String, Object> u = member(q.s("queryValue"));
		return u == null ? fail("会员账号不存在") : reply(ok("查询成功"), u);
	}

	private static Map<String, Object> modify(Q q) {
		Map<String, Object> u = member(q.s("vipSN"));
		if (u == null) {
			return fail("会员账号不存在");
		}
		String mobile = q.s("mobilePhone");
		if (!mobile.isEmpty() && !mobile.equals(Store.s(u, "mobile"))) {
			if (Store.userByMobile(mobile) != null) {
				return fail("该手机号已被使用");
			}
			u.put("mobile", mobile);
			u.put("username", mobile);
		}
		if (q.p.has("vipAlias")) {
			u.put("nickname", q.s("vipAlias"));
		}
		if (q.p.has("email")) {
			u.put("email", q.s("email"));
		}
		if (q.p.has("birthday")) {
			u.put("birthday", q.s("birthday"));
		}
		if (q.s("sex").matches("\\d")) {
			u.put("gender", Integer.valueOf(q.s("sex")));
		}
		if (q.has("vipIco")) {
			u.put("avatar", q.s("vipIco"));
		}
		u.put("lastupdate", now());
		return ok("资料修改成功");
	}

	private static Map<String, Object> changePassword(Q q) {
		Map<String, Object> u = member(q.s("vipSN"));
		if (u == null) {
			return fail("会员账号不存在");
		}
		if (!Store.s(u, "password").equals(q.s("oldPassword"))) {
			return fail("原密码错误");
		}
		if (q.s("newPassword").length() < 6) {
			return fail("新密码不能少于6位");
		}
		u.put("password", q.s("newPassword"));
		u.put("lastupdatepasswd", now());
		return ok("密码修改成功");
	}

	/** HY037 (password reset: a member's mobile) and HY070 (register: a new mobile): a code for the mobile. */
	private static Map<String, Object> sendCode(String mobile, boolean member) {
		if (!mobile.matches("1\\d{10}")) {
			return fail("手机号码格式不正确");
		}
		if (member && Store.userByMobile(mobile) == null) {
			return fail("该手机号未注册");
		}
		if (!member && Store.userByMobile(mobile) != null) {
			return fail("该手机号已注册");
		}
		Store.issueCode(mobile);
		return ok("验证码已发送至" + mobile);
	}

	/** The code sent to the mobile is right (it is used up). */
	private static String useCode(String mobile, String code) {
		Object issued = Store.map("codes").get(mobile);
		if (issued == null) {
			return "请先获取验证码";
		}
		if (!issued.toString().equals(code)) {
			return "验证码错误";
		}
		Store.map("codes").remove(mobile);
		return null;
	}

	private static Map<String, Object> resetPassword(Q q) {
		String mobile = q.s("mobilephone");
		Map<String, Object> u = Store.userByMobile(mobile);
		if (u == null) {
			return fail("该手机号未注册");
		}
		if (q.s("password").length() < 6) {
			return fail("密码不能少于6位");
		}
		String wrong = useCode(mobile, q.s("recode"));
		if (wrong != null) {
			return fail(wrong);
		}
		u.put("password", q.s("password"));
		u.put("lastupdatepasswd", now());
		return ok("密码重置成功");
	}

	private static Map<String, Object> register(Q q) {
		String mobile = q.s("mobilePhone");
		if (!mobile.matches("1\\d{10}")) {
			return fail("手机号码格式不正确");
		}
		if (Store.userByMobile(mobile) != null) {
			return fail("该手机号已注册");
		}
		if (q.s("passWord").length() < 6) {
			return fail("密码不能少于6位");
		}
		Map<String, Object> inviter = null;
		if (q.has("vipshortid")) {
			inviter = Store.user(q.s("vipshortid"));
			if (inviter == null) {
				inviter = Store.find("users", "invite_code", q.s("vipshortid"));
			}
			if (inviter == null) {
				return fail("邀请码不存在");
			}
		}
		String wrong = useCode(mobile, q.s("randomCode"));
		if (wrong != null) {
			return fail(wrong);
		}
		int award = Store.i(Store.map("config"), "register_award");
		Map<String, Object> u = newMember(mobile, q.s("passWord"), mobile.substring(7), award);
		u.put("email", q.s("email"));
		if (inviter != null) {
			u.put("invited_by", inviter.get("user_id"));
			move(inviter, "coin_num", BigDecimal.valueOf(Store.i(Store.map("config"), "invite_award")));
		}
		return reply(ok(award > 0 ? "注册成功，赠送" + award + "个摇币" : "注册成功"), u);
	}

	private static Map<String, Object> appVersion(Q q) {
		Map<String, Object> app = GlService.glMap("app");
		boolean newer = compareVersions(Store.s(app, "softver"), q.s("softvar")) > 0;
		Map<String, Object> r = ok(newer ? "有新版本" : "当前已是最新版本");
		r.putAll(pick(app, "softdesc", "shortmsgid", "softdownhttp", "softver", "YHDZSInfo"));
		r.put("softsjtype", newer ? "1" : "0");
		return r;
	}

	private static int compareVersions(String a, String b) {
		String[] x = a.split("\\."), y = b.split("\\.");
		for (int i = 0; i < Math.max(x.length, y.length); i++) {
			int d = Integer.compare(i < x.length ? number(x[i]) : 0, i < y.length ? number(y[i]) : 0);
			if (d != 0) {
				return d;
			}
		}
		return 0;
	}

	private static int number(String s) {
		try {
			return Integer.parseInt(s.trim());
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	/** A history of one balance (kind) of the member: optype, date range, agent and gift type filter as sent. */
	private static Map<String, Object> flows(Q q, String kind, String key, String... keys) {
		Map<String, Object> u = member(key);
		if (u == null) {
			return fail("会员账号不存在");
		}
		String optype = q.has("optype") ? q.s("optype") : q.s("opType");
		List<Map<String, Object>> l = new ArrayList<>();
		for (Map<String, Object> f : newest(where("flows", "vipsn", u.get("vipsn")))) {
			if (kind.equals(f.get("kind")) && within(Store.s(f, "opdate"), q.s("beginDate"), q.s("endDate"))
					&& (optype.isEmpty() || "0".equals(optype) || optype.equals(Store.s(f, "optype")))
					&& (!q.has("agentsn") || q.s("agentsn").equals(Store.s(f, "agentsn")))
					&& (!q.p.has("gifttype") || !Store.s(f, "gifttype").isEmpty()
							&& (!q.has("gifttype") || q.s("gifttype").equals(Store.s(f, "gifttype"))))) {
				l.add(f);
			}
		}
		return page(q, l, f -> {
			Map<String, Object> o = pick(f, keys);
			if (o.containsKey("kind")) {
				o.put("kind", "lb".equals(kind) ? "乐币" : "ld".equals(kind) ? "乐豆" : "积分");
			}
			return o;
		});
	}

	/** HY007: points to 乐豆 at the member's rate. */
	private static Map<String, Object> convertPea(Q q) {
		Map<String, Object> u = member(q.s("vipSN"));
		if (u == null) {
			return fail("会员账号不存在");
		}
		BigDecimal credit = amount(q.s("opIntagral"));
		if (credit == null || credit.stripTrailingZeros().scale() > 0) {
			return fail("兑换积分须为正整数");
		}
		if (money(u.get("integral")).compareTo(credit) < 0) {
			return fail("积分不足");
		}
		BigDecimal pea = credit.multiply(money(u.get("rate")));
		String agent = GlShop.agentName(q.s("agentSN"));
		Map<String, Object> f = flow(u, "jf", credit.negate(), "兑换乐豆", q.s("agentSN"), agent, q.s("opDesc"));
		flow(u, "ld", pea, "积分兑换", q.s("agentSN"), agent, q.s("opDesc"));
		Map<String, Object> r = ok("兑换成功");
		r.put("revoucherid", f.get("voucherid"));
		r.put("vipendintegral", show(u.get("integral")));
		r.put("vipendmoney", text(money(u.get("ldmoney"))));
		return r;
	}

	// ---- addresses (by the GL userid) ----

	private static Map<String, Object> addresses(Q q) {
		return GlService.all(where("addresses", "userid", q.s("userId")), a -> pick(a, "addid", "addname", "userid",
				"consignee", "email", "country", "province", "city", "district", "address", "zipcode", "tel", "mobile",
				"signbuilding", "besttime", "isdefault"));
	}

	private static Map<String, Object> saveAddress(Q q) {
		String userId = q.s("userId");
		if (memberById(userId) == null) {
			return fail("会员账号不存在");
		}
		if (!q.has("consignee")) {
			return fail("收货人不能为空");
		}
		if (!q.has("address")) {
			return fail("详细地址不能为空");
		}
		if (!q.has("mobile") && !q.has("tel")) {
			return fail("联系电话不能为空");
		}
		List<Map<String, Object>> mine = where("addresses", "userid", userId);
		Map<String, Object> a;
		if (q.has("addId")) {
			a = null;
			for (Map<String, Object> x : mine) {
				if (Store.same(x.get("addid"), q.s("addId"))) {
					a = x;
				}
			}
			if (a == null) {
				return fail("收货地址不存在");
			}
		} else {
			a = new LinkedHashMap<>();
			a.put("addid", String.valueOf(GlService.nextId(gl("addresses"), "addid")));
			a.put("userid", userId);
			gl("addresses").add(a);
		}
		boolean isDefault = "1".equals(q.s("isDefault")) || mine.isEmpty() || mine.size() == 1 && mine.get(0) == a;
		a.put("addname", q.s("consignee"));
		for (String[] k : new String[][] {{"consignee", "consignee"}, {"email", "email"}, {"country", "country"},
				{"province", "province"}, {"city", "city"}, {"district", "district"}, {"address", "address"},
				{"zipcode", "zipCode"}, {"tel", "tel"}, {"mobile", "mobile"}, {"signbuilding", "signBuilding"}}) {
			a.put(k[0], q.s(k[1]));
		}
		a.putIfAbsent("besttime", "");
		if (isDefault) {
			for (Map<String, Object> x : mine) {
				x.put("isdefault", "0");
			}
		}
		a.put("isdefault", isDefault ? "1" : "0");
		return ok("收货地址已保存");
	}

	private static Map<String, Object> deleteAddress(Q q) {
		for (Iterator<Map<String, Object>> it = gl("addresses").iterator(); it.hasNext();) {
			Map<String, Object> a = it.next();
			if (Store.same(a.get("userid"), q.s("userId")) && Store.same(a.get("addid"), q.s("addId"))) {
				it.remove();
				List<Map<String, Object>> rest = where("addresses", "userid", q.s("userId"));
				if ("1".equals(a.get("isdefault")) && !rest.isEmpty()) {
					rest.get(0).put("isdefault", "1");
				}
				return ok("收货地址已删除");
			}
		}
		return fail("收货地址不存在");
	}

	// ---- bank cards ----

	private static Map<String, Object> bindCard(Q q) {
		Map<String, Object> u = member(q.s("mobilephone"));
		if (u == null) {
			return fail("该手机号不是会员");
		}
		String card = q.s("cardID").replace(" ", "");
		if (!card.matches("\\d{12,19}")) {
			return fail("银行卡号格式不正确");
		}
		if (find("bankcards", "bankacid", card) != null) {
			return fail("该银行卡已绑定");
		}
		Map<String, Object> b = new LinkedHashMap<>();
		b.put("vipsn", u.get("vipsn"));
		b.put("bankacid", card);
		b.put("bankname", card.startsWith("6222") ? "中国工商银行" : card.startsWith("6228") ? "中国农业银行"
				: card.startsWith("6227") ? "中国建设银行" : card.startsWith("6225") ? "招商银行" : "银联卡");
		b.put("channeID", q.s("channeID"));
		b.put("bindtime", now());
		gl("bankcards").add(b);
		return ok("银行卡绑定成功");
	}

	private static Map<String, Object> unbindCard(Q q) {
		String sn = sn(q.s("vipsn"));
		for (Iterator<Map<String, Object>> it = gl("bankcards").iterator(); it.hasNext();) {
			Map<String, Object> b = it.next();
			if (Store.same(b.get("vipsn"), sn) && Store.same(b.get("bankacid"), q.s("cardID"))) {
				it.remove();
				return ok("银行卡已解除绑定");
			}
		}
		return fail("未找到该银行卡");
	}

	private static Map<String, Object> toggle(String key, String field, String state, String done) {
		Map<String, Object> u = member(key);
		if (u == null) {
			return fail("会员账号不存在");
		}
		if (!"0".equals(state) && !"1".equals(state)) {
			return fail("开关状态错误");
		}
		u.put(field, state);
		return ok(done);
	}

	private static Map<String, Object> messages(Q q) {
		List<Map<String, Object>> l = new ArrayList<>();
		for (Map<String, Object> m : newest(where("messages", "vipsn", sn(q.s("vipsn"))))) {
			if (!q.has("agentsn") || q.s("agentsn").equals(Store.s(m, "agentsn"))) {
				l.add(m);
			}
		}
		return page(q, l, m -> pick(m, "flowid", "VCtypename", "voucherid", "date", "desc"));
	}

	// ---- bills a merchant sends to the member (HY065-HY068), pay detail (HY083) ----

	private static Map<String, Object> bills(Q q) {
		Map<String, Object> u = member(q.s("glvipsn"));
		List<Map<String, Object>> l = new ArrayList<>();
		for (Map<String, Object> b : newest(where("pay_bills", "glvipsn", u == null ? "" : u.get("vipsn")))) {
			if ("0".equals(Store.s(b, "state")) && (!q.has("agentsn") || q.s("agentsn").equals(Store.s(b, "agentsn")))) {
				l.add(b);
			}
		}
		String coins = u == null ? "0" : show(u.get("glcoin"));
		return page(q, l, b -> {
			Map<String, Object> o = pick(b, "voucherid", "agentsn", "agentName", "bipDis", "billMoney", "payYHDMoney",
					"payCommSaleMoney", "payCashMoney");
			o.put("yHDMoney", coins);
			return o;
		});
	}

	/** The member's pending bill of this voucher, or null. */
	private static Map<String, Object> bill(Map<String, Object> u, String voucherId) {
		Map<String, Object> b = find("pay_bills", "voucherid", voucherId);
		return b != null && u != null && Store.same(b.get("glvipsn"), u.get("vipsn")) ? b : null;
	}

	private static Map<String, Object> payBill(Q q) {
		Map<String, Object> u = member(q.s("glvipsn"));
		Map<String, Object> b = bill(u, q.s("voucherid"));
		if (b == null) {
			return fail("支付单不存在");
		}
		if (!"0".equals(Store.s(b, "state"))) {
			return fail("该支付单已处理");
		}
		if (!Store.s(u, "password").equals(q.s("vipPwd"))) {
			return fail("支付密码错误");
		}
		String type = q.s("object");
		BigDecimal lb = "1".equals(type) || "3".equals(type) ? money(b.get("payYHDMoney")) : BigDecimal.ZERO;
		BigDecimal ld = "2".equals(type) || "3".equals(type) ? money(b.get("payCommSaleMoney")) : BigDecimal.ZERO;
		if (lb.signum() == 0 && ld.signum() == 0) {
			return fail("请选择支付方式");
		}
		if (money(u.get("glcoin")).compareTo(lb) < 0) {
			return fail("乐币余额不足");
		}
		if (money(u.get("ldmoney")).compareTo(ld) < 0) {
			return fail("乐豆余额不足");
		}
		String agent = Store.s(b, "agentName");
		if (lb.signum() > 0) {
			flow(u, "lb", lb.negate(), "消费", Store.s(b, "agentsn"), agent, "支付单" + b.get("voucherid"));
		}
		if (ld.signum() > 0) {
			flow(u, "ld", ld.negate(), "消费", Store.s(b, "agentsn"), agent, "支付单" + b.get("voucherid"));
		}
		b.put("state", "1");
		b.put("paytime", now());
		b.put("operID", q.s("operID"));
		Map<String, Object> r = ok("支付成功");
		r.put("endYHLDMoney", show(u.get("glcoin")));
		r.put("endPayCommMoney", text(money(u.get("ldmoney"))));
		return r;
	}

	private static Map<String, Object> cancelBill(Q q) {
		Map<String, Object> b = bill(member(q.s("vipsn")), q.s("voucherid"));
		if (b == null) {
			return fail("支付单不存在");
		}
		if (!"0".equals(Store.s(b, "state"))) {
			return fail("该支付单已处理");
		}
		b.put("state", "2");
		return ok("已拒绝该笔支付");
	}

	private static Map<String, Object> confirmBill(Q q) {
		Map<String, Object> b = find("pay_bills", "voucherid", q.s("voucherid"));
		if (b == null) {
			return fail("支付单不存在");
		}
		b.put("confirmed", "1");
		return ok("支付信息已确认");
	}

	/**
	 * HY083: how what is still due of a bill (less what the pay gateway has already been paid for the voucher,
	 * reoldPayMoney) splits between 乐币 (saletype 1), 乐豆 (2), both (3), and the cash left to pay (rePayMoney).
	 */
	private static Map<String, Object> payDetail(Q q) {
		Map<String, Object> u = member(q.s("vipsn"));
		if (u == null) {
			return fail("会员账号不存在");
		}
		BigDecimal old = PayGateway.paidSoFar(q.s("voucherID"));
		BigDecimal bill = money(q.s("billMoney")).subtract(old).max(BigDecimal.ZERO), lb = BigDecimal.ZERO, ld = BigDecimal.ZERO;
		String type = q.s("saletype");
		if ("1".equals(type) || "3".equals(type)) {
			if ("1".equals(Store.s(u, "YHDChangeIntegral"))) {
				return fail("乐币支付已关闭");
			}
			lb = bill.min(money(u.get("glcoin")));
			if (lb.signum() <= 0) {
				return fail("乐币余额不足");
			}
		}
		if ("2".equals(type) || "3".equals(type)) {
			ld = bill.subtract(lb).min(money(u.get("ldmoney")));
			if (ld.signum() <= 0 && bill.subtract(lb).signum() > 0) {
				return fail("乐豆余额不足");
			}
		}
		Map<String, Object> r = ok("查询成功");
		r.put("rePayMoney", text(bill.subtract(lb).subtract(ld.max(BigDecimal.ZERO))));
		r.put("rePayYHLDMoney", text(lb));
		r.put("rePayLDMoney", text(ld.max(BigDecimal.ZERO)));
		r.put("reoldPayMoney", text(old));
		return r;
	}

	// ---- gifts, feedback, transfers, avatar ----

	private static Map<String, Object> scanGift(Q q) {
		Map<String, Object> u = member(q.s("vipsn"));
		BigDecimal n = amount(q.s("addLDMony"));
		if (u == null) {
			return fail("会员账号不存在");
		}
		if (n == null) {
			return fail("赠送数量错误");
		}
		flow(u, "lb", n, "扫码赠送", "", "", q.s("opType")).put("gifttype", "1");
		return ok("领取成功，获得" + show(n) + "个乐币");
	}

	private static Map<String, Object> feedback(Q q) {
		if (!q.has("text")) {
			return fail("反馈内容不能为空");
		}
		Map<String, Object> f = new LinkedHashMap<>();
		f.put("vipsn", q.s("vipsn"));
		f.put("text", q.s("text"));
		f.put("appusername", q.s("appusername"));
		f.put("date", now());
		gl("feedback").add(f);
		return ok("感谢您的反馈");
	}

	/** HY086: 乐豆 (opType 2) or 乐币 (3) to the member of a mobile, with the login password. */
	private static Map<String, Object> transfer(Q q) {
		Map<String, Object> from = member(q.s("moveOutVipSN"));
		if (from == null) {
			return fail("会员账号不存在");
		}
		if (!Store.s(from, "password").equals(q.s("passWord"))) {
			return fail("密码错误");
		}
		Map<String, Object> to = member(q.s("moveInvipSN"));
		if (to == null) {
			return fail("转入账户不存在");
		}
		if (to == from) {
			return fail("不能转账给自己");
		}
		String kind = "2".equals(q.s("opType")) ? "ld" : "3".equals(q.s("opType")) ? "lb" : null;
		if (kind == null) {
			return fail("转账类型错误");
		}
		BigDecimal n = amount(q.s("opMoney"));
		if (n == null) {
			return fail("转账数量须大于0");
		}
		if (money(from.get(FIELD.get(kind))).compareTo(n) < 0) {
			return fail("ld".equals(kind) ? "乐豆余额不足" : "乐币余额不足");
		}
		flow(from, kind, n.negate(), "转出", "", "", "转给" + Store.s(to, "mobile") + " " + q.s("opDesc"));
		flow(to, kind, n, "转入", "", "", "来自" + Store.s(from, "mobile") + " " + q.s("opDesc"));
		return ok("转账成功");
	}

	/** HY088: the 乐币 of an event's check code or a gift QR code, once per member, while any are left. */
	private static Map<String, Object> eventGift(Q q) {
		Map<String, Object> u = member(q.s("vipsn"));
		if (u == null) {
			return fail("会员账号不存在");
		}
		Map<String, Object> e = find("events", "checkcode", q.s("activeCode"));
		if (e == null) {
			return fail("无效的活动码");
		}
		if (Store.i(e, "left") <= 0) {
			return fail("活动奖品已领完");
		}
		for (Map<String, Object> r : where("event_records", "vipsn", u.get("vipsn"))) {
			if (Store.same(r.get("checkcode"), e.get("checkcode"))) {
				return fail("您已参加过该活动");
			}
		}
		e.put("left", Store.i(e, "left") - 1);
		BigDecimal coins = money(e.get("glcoin"));
		if (coins.signum() > 0) {
			flow(u, "lb", coins, "活动赠送", Store.s(e, "agentsn"), Store.s(e, "agentname"), Store.s(e, "activename"))
					.put("gifttype", "2");
		}
		Map<String, Object> r = pick(e, "checkcode", "activename", "agentname", "agentaddress", "iteminfo");
		r.put("vipsn", u.get("vipsn"));
		r.put("date", now());
		gl("event_records").add(r);
		return ok("恭喜您获得" + Store.s(e, "iteminfo"));
	}

	private static Map<String, Object> avatar(Q q) {
		Map<String, Object> u = member(q.s("vipsn"));
		if (u == null) {
			return fail("会员账号不存在");
		}
		byte[] image;
		try {
			image = Base64.getMimeDecoder().decode(q.p.optString("vipicoBinary"));
		} catch (IllegalArgumentException e) {
			image = new byte[0];
		}
		if (image.length == 0) {
			return fail("头像图片为空");
		}
		boolean png = image.length > 3 && image[1] == 'P' && image[2] == 'N' && image[3] == 'G';
		String url = BackendServer.keepUpload(new Part("vipico", "vipico" + (png ? ".png" : ".jpg"),
				png ? "image/png" : "image/jpeg", image));
		u.put("avatar", url);
		Map<String, Object> r = ok("头像已更换");
		r.put("vipico", url);
		return r;
	}

	/** GD090: 摇币 (saletype 8) to 乐币, one for one. */
	private static Map<String, Object> goldTransfer(Q q) {
		Map<String, Object> u = member(q.s("vipsn"));
		if (u == null) {
			return fail("会员账号不存在");
		}
		if (!"8".equals(q.s("saletype"))) {
			return fail("兑换类型错误");
		}
		BigDecimal n = amount(q.s("salemoney"));
		if (n == null || n.stripTrailingZeros().scale() > 0) {
			return fail("兑换数量须为正整数");
		}
		if (money(u.get("coin_num")).compareTo(n) < 0) {
			return fail("摇币余额不足");
		}
		flow(u, "yb", n.negate(), "兑换乐币", "", "", "摇币转乐币");
		flow(u, "lb", n, "摇币兑换", "", "", "摇币转乐币");
		ShakeApi.addAction(u, "兑换" + n.intValue() + "个乐币，使用" + n.intValue() + "个摇币");
		Map<String, Object> r = ok("兑换成功");
		r.put("endmoney", show(u.get("coin_num")));
		r.put("endlbmoney", show(u.get("glcoin")));
		return r;
	}
}
