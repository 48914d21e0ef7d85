// Backend stand-in for the servers the app talks to, which can't be had here: the GL pay gateway
// (POST http://pay.example/dfspay/app_appPay.action and app_payBack.action, and their twins on pay-service.example).
package backend;

import backend.BackendServer.Request;
import backend.BackendServer.Response;

import org.json.JSONException;
import org.json.JSONObject;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Base64;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

/**
 * <p>Desc: the pay gateway. The form field param is DES(json) as com.gl.common.DES makes it (DES/ECB/PKCS5, key
 * "YOUR_KEY", Base64); the reply is {"result": urlencode(DES(json))} with errorCode, reMsg, transNo?, payNo?,
 * payMoney (still to pay), payYMoney (GL coins paid), payLMoney (GL points paid).</p>
 * payType 1 乐币 (users.glcoin), 2 or 6 乐豆 (users.ldmoney), 3 both; payType2 4 puts what is left on UnionPay:
 * that part gets a transNo and stays unpaid until app_payBack confirms it. Without UnionPay a payment past the
 * balance is refused (errorCode 22) and nothing moves; so is one in 乐币 when the member switched them off (23).
 * 1 乐币 = 1 乐豆 = 1 元; the balances move with a flow record of the GL member service. The payments are kept in the
 * "pay" section (records); a settled cinema order is marked paid on the cinema platform.
 */
final class PayGateway {

	static final String KEY = "YOUR_KEY";

	private PayGateway() {
	}

	/** app_appPay.action: orderNo, userId (the member's vipsn), orderInfo, agentsn, orderMoney, payMoney, payType, payType2. */
	static Response pay(Request req) throws Exception {
		JSONObject q = request(req);
		if (q == null || q.optString("orderNo").isEmpty()) {
			return reply("1", "参数错误", null, null);
		}
		String orderNo = q.optString("orderNo"), payType = q.optString("payType");
		GlService.members(); // the GL fields (ldmoney) on the users records
		Map<String, Object> u = Store.userBySn(q.optString("userId"));
		if (u == null) {
			return reply("11", "会员不存在", null, null);
		}
		BigDecimal total = money(q.optString("orderMoney")), due = q.optString("payMoney").isEmpty() ? total : money(q.optString("payMoney"));
		Map<String, Object> o = CinemaPlatform.order(orderNo);
		if (o != null) {
			if (Store.i(o, "orderStatus") == CinemaPlatform.ORDER_CANCELLED) {
				return reply("13", "订单已取消", null, null);
			}
			if (CinemaPlatform.lapsed(o)) {
				return reply("13", "订单已超时，所选座位已释放", null, null);
			}
			if (total.compareTo(money(Store.s(o, "orderPrice"))) != 0) {
				return reply("14", "订单金额不符", null, null);
			}
		}
		Map<String, Object> rec = record(orderNo);
		if (rec != null) {
			if ("paid".equals(rec.get("state"))) {
				return reply("12", "订单已支付", rec, null);
			}
			if (!Store.same(rec.get("vipsn"), u.get("vipsn"))) {
				return reply("15", "订单不属于该会员", null, null);
			}
			due = money(Store.s(rec, "payMoney"));
		} else if (o != null && Store.i(o, "status") == CinemaPlatform.PAID) {
			return reply("12", "订单已支付", null, null);
		}
		if (due.compareTo(total) > 0 || due.signum() <= 0) {
			return reply("14", "订单金额不符", null, null);
		}
		boolean coins = "1".equals(payType) || "3".equals(payType);
		boolean points = "2".equals(payType) || "3".equals(payType) || "6".equals(payType);
		boolean online = "4".equals(q.optString("payType2"));
		if (coins && "1".equals(Store.s(u, "YHDChangeIntegral"))) {
			return reply("23", "乐币支付已关闭", rec, due); // the member's switch (HY097)
		}
		if (!coins && !points && !online) {
			return reply("16", "请选择支付方式", rec, due);
		}
		if (rec != null && !online) {
			// the UnionPay part of the last request was never confirmed
			return reply("31", "银联支付处理失败,支付未完成", rec, null);
		}
		BigDecimal y = coins ? due.min(money(Store.s(u, "glcoin"))).max(BigDecimal.ZERO) : BigDecimal.ZERO;
		BigDecimal l = points ? due.subtract(y).min(money(Store.s(u, "ldmoney"))).max(BigDecimal.ZERO) : BigDecimal.ZERO;
		BigDecimal rest = due.subtract(y).subtract(l);
		if (rest.signum() > 0 && !online) {
			return reply("22", coins && points ? "乐币和乐豆余额不足" : coins ? "乐币余额不足" : "乐豆余额不足", rec, due);
		}
		if (rec == null) {
			rec = new LinkedHashMap<>();
			rec.put("orderNo", orderNo);
			rec.put("vipsn", u.get("vipsn"));
			rec.put("agentsn", q.optString("agentsn"));
			rec.put("orderInfo", q.optString("orderInfo"));
			rec.put("orderMoney", text(total));
			rec.put("payYMoney", "0.00");
			rec.put("payLMoney", "0.00");
			records().add(rec);
		}
		move(u, "lb", y.negate(), "在线支付", q.optString("agentsn"), orderNo);
		move(u, "ld", l.negate(), "在线支付", q.optString("agentsn"), orderNo);
		rec.put("payYMoney", text(money(Store.s(rec, "payYMoney")).add(y)));
		rec.put("payLMoney", text(money(Store.s(rec, "payLMoney")).add(l)));
		rec.put("payMoney", text(rest));
		rec.put("payNo", "P" + serial());
		if (rest.signum() > 0) {
			rec.put("transNo", serial() + String.format("%07d", BackendServer.random().nextInt(10000000)));
			rec.put("state", "unionpay");
			return reply("0", "请通过银联支付余下的" + text(rest) + "元", rec, null);
		}
		settle(rec);
		return reply("0", "支付成功", rec, null);
	}

	/** app_payBack.action: orderNo, payNo; UnionPay paid what was left of the order. */
	static Response payBack(Request req) throws Exception {
		JSONObject q = request(req);
		Map<String, Object> rec = q == null ? null : record(q.optString("orderNo"));
		if (rec == null || !Store.s(rec, "payNo").equals(q.optString("payNo"))) {
			return reply("1", "支付流水不存在", null, null);
		}
		if ("paid".equals(rec.get("state"))) {
			return reply("0", "订单已支付", rec, null);
		}
		rec.put("payCashMoney", rec.get("payMoney"));
		rec.put("payMoney", "0.00");
		settle(rec);
		return reply("0", "支付成功", rec, null);
	}

	/** The order was paid in full with this payNo (the cinema platform's confirmOrder). */
	static boolean settled(String orderNo, String payNo) {
		Map<String, Object> rec = record(orderNo);
		return rec != null && "paid".equals(rec.get("state")) && Store.s(rec, "payNo").equals(payNo);
	}

	/** What has been paid of the order so far: GL coins, GL points and, once settled, UnionPay's cash. */
	static BigDecimal paidSoFar(String orderNo) {
		Map<String, Object> rec = record(orderNo);
		return rec == null ? BigDecimal.ZERO : money(Store.s(rec, "payYMoney")).add(money(Store.s(rec, "payLMoney")))
				.add(money(Store.s(rec, "payCashMoney")));
	}

	/** The order is given up before UnionPay paid its part: the GL coins and points paid go back. */
	static void refund(String orderNo) {
		Map<String, Object> rec = record(orderNo);
		if (rec == null || "paid".equals(rec.get("state"))) {
			return;
		}
		GlService.members();
		Map<String, Object> u = Store.userBySn(rec.get("vipsn"));
		if (u != null) {
			move(u, "lb", money(Store.s(rec, "payYMoney")), "支付退款", Store.s(rec, "agentsn"), orderNo);
			move(u, "ld", money(Store.s(rec, "payLMoney")), "支付退款", Store.s(rec, "agentsn"), orderNo);
		}
		records().remove(rec);
	}

	private static void settle(Map<String, Object> rec) {
		rec.put("state", "paid");
		rec.put("paidTime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date()));
		CinemaPlatform.paid(Store.s(rec, "orderNo"));
	}

	// ---- helpers ----

	@SuppressWarnings("unchecked")
	private static List<Map<String, Object>> records() {
		return (List<Map<String, Object>>) Store.map("pay").computeIfAbsent("records", k -> new java.util.ArrayList<Map<String, Object>>());
	}

	private static Map<String, Object> record(String orderNo) {
		for (Map<String, Object> r : records()) {
			if (Store.same(r.get("orderNo"), orderNo)) {
				return r;
			}
		}
		return null;
	}

	/** The decoded JSON of the param field, or null. */
	private static JSONObject request(Request req) {
		try {
			return new JSONObject(decode(req.form().get("param")));
		} catch (Exception e) {
			return null;
		}
	}

	/** The reply; amounts from the record (payMoney: the due when given), zero without one. */
	private static Response reply(String code, String msg, Map<String, Object> rec, BigDecimal due) throws Exception {
		JSONObject r = new JSONObject().put("errorCode", code).put("reMsg", msg);
		if (rec != null && "0".equals(code)) {
			if ("unionpay".equals(rec.get("state"))) {
				r.put("transNo", rec.get("transNo"));
			}
			r.put("payNo", rec.get("payNo"));
		}
		r.put("payMoney", due != null ? text(due) : rec != null ? Store.s(rec, "payMoney") : "0.00");
		r.put("payYMoney", rec != null ? Store.s(rec, "payYMoney") : "0.00");
		r.put("payLMoney", rec != null ? Store.s(rec, "payLMoney") : "0.00");
		return Response.json(new JSONObject().put("result", URLEncoder.encode(encode(r.toString()), "utf-8")));
	}

	/** Moves a balance (lb 乐币 glcoin, ld 乐豆 ldmoney) with a flow record, as the GL member service keeps them (HY069, HY006). */
	private static void move(Map<String, Object> u, String kind, BigDecimal delta, String optype, String agentsn, String orderNo) {
		if (delta.signum() != 0) {
			GlMember.flow(u, kind, delta, optype, agentsn, GlShop.agentName(agentsn), "订单" + orderNo);
		}
	}

	private static BigDecimal money(String s) {
		try {
			return new BigDecimal(s.trim()).setScale(2, RoundingMode.HALF_UP);
		} catch (RuntimeException e) {
			return BigDecimal.ZERO.setScale(2);
		}
	}

	private static String text(BigDecimal v) {
		return v.setScale(2, RoundingMode.HALF_UP).toPlainString();
	}

	private static int serials;

	/** yyyyMMddHHmmss and a running number. */
	private static String serial() {
		return new SimpleDateFormat("yyyyMMddHHmmss", Locale.CHINA).format(new Date()) + String.format("%04d", ++serials % 10000);
	}

	// ---- DES as com.gl.common.DES ----

	static String encode(String plain) throws Exception {
		return Base64.getEncoder().encodeToString(cipher(Cipher.ENCRYPT_MODE).doFinal(plain.getBytes(StandardCharsets.UTF_8)));
	}

	static String decode(String text) throws Exception {
		return new String(cipher(Cipher.DECRYPT_MODE).doFinal(Base64.getMimeDecoder().decode(text)), StandardCharsets.UTF_8);
	}

	private static Cipher cipher(int mode) throws Exception {
		Cipher c = Cipher.getInstance("DES/ECB/PKCS5Padding");
		c.init(mode, SecretKeyFactory.getInstance("DES").generateSecret(new DESKeySpec(KEY.getBytes(StandardCharsets.UTF_8))));
		return c;
	}
}
