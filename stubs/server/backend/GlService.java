// Backend stand-in for the servers the app talks to, which can't be had here: the GL SOAP member service
// gdVipAppService (POST http://vip*.example/gdVipAppService/gdVipAppService), transport and helpers.
package backend;

import backend.BackendServer.Request;
import backend.BackendServer.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * <p>Desc: the GL member service. The request is a SOAP 1.1 envelope whose vipMethod element holds one string
 * argument vipMethod: a JSON object with the plain cmdId and every other value encrypted as com.gl.common.Encryptor
 * does it (Base64, AES/ECB/PKCS5 with the key of com.gl.common.AES, Base64 again; vipicoBinary is sent raw).
 * The reply is the XFire-style vipMethodResponse whose out element holds a JSON array of one object: result
 * ("0" on success) and descript, plus the fields of the call, every value encrypted the same way.</p>
 * Members are the records of the users section (shared with the shake API: coin_num 摇币, glcoin 乐币); the GL
 * fields (ldmoney 乐豆, integral 积分, vipmoney, switches...) are put on them from gl.members. Everything else
 * lives in the gl section of the seed.
 */
final class GlService {

	/** One call: takes the decoded request, gives the reply object (plain values, encrypted on the way out). */
	interface Cmd {
		Map<String, Object> run(Q q) throws Exception;
	}

	/** The checkCode literals the app sends (MemberService, Login/Product/Store/Order, Favourite). */
	static final List<String> CHECK_CODES = Arrays.asList("CHECK_CODE", "YOUR_CHECK_CODE", "CHECK_CODE_PLACEHOLDER");

	static final String AES_KEY = "YOUR_AES_KEY_16B";

	private static final Map<String, Cmd> CMDS = new HashMap<>();

	static {
		GlMember.register(CMDS);
		GlShop.register(CMDS);
		GlOrder.register(CMDS);
	}

	private GlService() {
	}

	private static final Pattern PARAM = Pattern.compile(
			"<(?:[\\w.-]+:)?vipMethod\\b[^>]*>([^<]*)</(?:[\\w.-]+:)?vipMethod\\s*>");

	private static final Pattern NS = Pattern.compile("<(?:[\\w.-]+:)?vipMethod\\s[^>]*xmlns(?::[\\w.-]+)?=\"([^\"]*)\"");

	static Response handle(Request req) {
		String xml = req.text();
		Matcher m = PARAM.matcher(xml);
		if (!"POST".equals(req.method) || !m.find()) {
			return fault("Client", "no vipMethod argument in the SOAP request");
		}
		Matcher ns = NS.matcher(xml);
		String namespace = ns.find() ? ns.group(1) : "http://" + host(req) + "/gdVipAppService";
		Map<String, Object> reply;
		try {
			Q q = new Q(new JSONObject(unescape(m.group(1))));
			Cmd cmd = CMDS.get(q.cmd);
			if (cmd == null) {
				reply = fail("未知的接口:" + q.cmd);
			} else if (!CHECK_CODES.contains(q.s("checkCode"))) {
				reply = fail("校验码错误");
			} else {
				members();
				reply = cmd.run(q);
			}
		} catch (JSONException e) {
			reply = fail("参数格式错误");
		} catch (Exception e) {
			e.printStackTrace();
			return fault("Server", String.valueOf(e));
		}
		String out = new JSONArray().put(encode(reply)).toString();
		return Response.text(200, "text/xml; charset=UTF-8", "<?xml version=\"1.0\" encoding=\"UTF-8\"?>"
				+ "<soap:Envelope xmlns:soap=\"http://schemas.xmlsoap.org/soap/envelope/\""
				+ " xmlns:xsd=\"http://www.w3.org/2001/XMLSchema\" xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\">"
				+ "<soap:Body><ns1:vipMethodResponse xmlns:ns1=\"" + escape(namespace) + "\">"
				+ "<ns1:out>" + escape(out) + "</ns1:out></ns1:vipMethodResponse></soap:Body></soap:Envelope>");
	}

	private static String host(Request req) {
		String h = req.headers.getFirst("Host");
		return h == null ? "vip.example" : h;
	}

	private static Response fault(String code, String text) {
		return Response.text(500, "text/xml; charset=UTF-8", "<?xml version=\"1.0\" encoding=\"UTF-8\"?>"
				+ "<soap:Envelope xmlns:soap=\"http://schemas.xmlsoap.org/soap/envelope/\"><soap:Body><soap:Fault>"
				+ "<faultcode>soap:" + code + "</faultcode><faultstring>" + escape(text) + "</faultstring>"
				+ "</soap:Fault></soap:Body></soap:Envelope>");
	}

	private static String escape(String s) {
		return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
	}

	private static String unescape(String s) {
		Matcher m = Pattern.compile("&(#x?[0-9a-fA-F]+|amp|lt|gt|quot|apos);").matcher(s);
		StringBuffer sb = new StringBuffer();
		while (m.find()) {
			String e = m.group(1);
			String r = e.equals("amp") ? "&" : e.equals("lt") ? "<" : e.equals("gt") ? ">" : e.equals("quot") ? "\""
					: e.equals("apos") ? "'" : new String(Character.toChars(e.startsWith("#x")
							? Integer.parseInt(e.substring(2), 16) : Integer.parseInt(e.substring(1))));
			m.appendReplacement(sb, Matcher.quoteReplacement(r));
		}
		return m.appendTail(sb).toString();
	}

	// ---- Encryptor ----

	/** Encryptor.encode: null and "" as they are, else Base64(AES(Base64(utf-8))), Base64 as android.util.Base64.DEFAULT writes it. */
	static String enc(String clear) {
		if (clear == null || clear.isEmpty()) {
			return clear;
		}
		try {
			byte[] inner = androidBase64(clear.getBytes(StandardCharsets.UTF_8)).getBytes(StandardCharsets.US_ASCII);
			return androidBase64(aes(Cipher.ENCRYPT_MODE).doFinal(inner));
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	/** Encryptor.decode: null and "" as they are, "null" as null, "" when it cannot be decrypted. */
	static String dec(String cipher) {
		if (cipher == null || cipher.isEmpty()) {
			return cipher;
		}
		if ("null".equals(cipher)) {
			return null;
		}
		try {
			byte[] inner = aes(Cipher.DECRYPT_MODE).doFinal(Base64.getMimeDecoder().decode(cipher));
			return new String(Base64.getMimeDecoder().decode(inner), StandardCharsets.UTF_8);
		} catch (Exception e) {
			return "";
		}
	}

	private static Cipher aes(int mode) throws Exception {
		Cipher c = Cipher.getInstance("AES/ECB/PKCS5Padding");
		c.init(mode, new SecretKeySpec(AES_KEY.getBytes(StandardCharsets.UTF_8), "AES"));
		return c;
	}

	/** Lines of 76 characters, each ended by \n. */
	private static String androidBase64(byte[] data) {
		String s = Base64.getMimeEncoder(76, new byte[] {'\n'}).encodeToString(data);
		return s.isEmpty() ? s : s + "\n";
	}

	/** The reply as the app reads it: every leaf value encrypted as text. */
	@SuppressWarnings("unchecked")
	private static Object encode(Object v) {
		if (v instanceof Map) {
			JSONObject o = new JSONObject();
			for (Map.Entry<String, Object> e : ((Map<String, Object>) v).entrySet()) {
				try {
					o.put(e.getKey(), encode(e.getValue()));
				} catch (JSONException ex) {
					throw new IllegalStateException(ex);
				}
			}
			return o;
		}
		if (v instanceof List) {
			JSONArray a = new JSONArray();
			for (Object x : (List<Object>) v) {
				a.put(encode(x));
			}
			return a;
		}
		return enc(v == null ? "" : v instanceof BigDecimal ? ((BigDecimal) v).toPlainString() : String.valueOf(v));
	}

	// ---- the request ----

	/** The vipMethod JSON, decoded. */
	static final class Q {
		final String cmd;
		final JSONObject p;

		Q(JSONObject raw) throws JSONException {
			cmd = raw.optString("cmdId");
			p = decodeAll(raw);
		}

		private static JSONObject decodeAll(JSONObject raw) throws JSONException {
			JSONObject o = new JSONObject();
			for (Iterator<String> it = raw.keys(); it.hasNext();) {
				String k = it.next();
				Object v = raw.get(k);
				if (v instanceof JSONArray) {
					JSONArray a = (JSONArray) v, d = new JSONArray();
					for (int i = 0; i < a.length(); i++) {
						d.put(a.get(i) instanceof JSONObject ? decodeAll(a.getJSONObject(i)) : dec(String.valueOf(a.get(i))));
					}
					o.put(k, d);
				} else if ("cmdId".equals(k) || "vipicoBinary".equals(k)) {
					o.put(k, v);
				} else {
					String s = dec(String.valueOf(v));
					o.put(k, s == null ? JSONObject.NULL : s);
				}
			}
			return o;
		}

		/** The decoded value, "" when absent. */
		String s(String key) {
			return p.isNull(key) ? "" : p.optString(key).trim();
		}

		boolean has(String key) {
			return !s(key).isEmpty();
		}

		int i(String key, int def) {
			try {
				return Integer.parseInt(s(key));
			} catch (NumberFormatException e) {
				return def;
			}
		}

		/** The nested list (HY014, HY080): each element decoded. */
		List<Q> list(String key) throws JSONException {
			List<Q> l = new ArrayList<>();
			JSONArray a = p.optJSONArray(key);
			for (int i = 0; a != null && i < a.length(); i++) {
				if (a.get(i) instanceof JSONObject) {
					l.add(new Q(a.getJSONObject(i), true));
				}
			}
			return l;
		}

		private Q(JSONObject decoded, boolean already) {
			cmd = "";
			p = decoded;
		}

		/** curPage / pageSize (HY079: curpage / pagesize). */
		int page() {
			return Math.max(1, has("curPage") ? i("curPage", 1) : i("curpage", 1));
		}

		int size() {
			return Math.max(1, has("pageSize") ? i("pageSize", 10) : i("pagesize", 10));
		}
	}

	// ---- replies ----

	static Map<String, Object> ok(String descript) {
		Map<String, Object> r = new LinkedHashMap<>();
		r.put("result", "0");
		r.put("descript", descript);
		return r;
	}

	static Map<String, Object> fail(String descript) {
		Map<String, Object> r = new LinkedHashMap<>();
		r.put("result", "1");
		r.put("descript", descript);
		return r;
	}

	/** A batch reply: the page the request asks for of all, each record made into an item. */
	static Map<String, Object> page(Q q, List<Map<String, Object>> all, Item item) {
		Map<String, Object> r = ok("查询成功");
		r.put("totalCount", all.size());
		r.put("list", items(all.subList(Math.min(all.size(), (q.page() - 1) * q.size()),
				Math.min(all.size(), q.page() * q.size())), item));
		return r;
	}

	/** A plain list reply of every record. */
	static Map<String, Object> all(List<Map<String, Object>> all, Item item) {
		Map<String, Object> r = ok("查询成功");
		r.put("list", items(all, item));
		return r;
	}

	interface Item {
		Map<String, Object> of(Map<String, Object> record);
	}

	private static List<Object> items(List<Map<String, Object>> records, Item item) {
		List<Object> l = new ArrayList<>();
		for (Map<String, Object> r : records) {
			l.add(item.of(r));
		}
		return l;
	}

	/** The fields of a record, as "key" or "replyKey=recordKey"; absent ones as "". */
	static Map<String, Object> pick(Map<String, Object> r, String... keys) {
		Map<String, Object> o = new LinkedHashMap<>();
		for (String k : keys) {
			int eq = k.indexOf('=');
			String from = eq < 0 ? k : k.substring(eq + 1);
			Object v = r.get(from);
			o.put(eq < 0 ? k : k.substring(0, eq), v instanceof List || v instanceof Map ? v : v == null ? "" : String.valueOf(v));
		}
		return o;
	}

	// ---- the store ----

	/** A list of the gl section. */
	@SuppressWarnings("unchecked")
	static List<Map<String, Object>> gl(String name) {
		return (List<Map<String, Object>>) Store.map("gl").computeIfAbsent(name, k -> new ArrayList<Map<String, Object>>());
	}

	/** An object of the gl section. */
	@SuppressWarnings("unchecked")
	static Map<String, Object> glMap(String name) {
		return (Map<String, Object>) Store.map("gl").computeIfAbsent(name, k -> new LinkedHashMap<String, Object>());
	}

	static Map<String, Object> find(String list, String field, Object value) {
		for (Map<String, Object> r : gl(list)) {
			if (Store.same(r.get(field), value)) {
				return r;
			}
		}
		return null;
	}

	static List<Map<String, Object>> where(String list, String field, Object value) {
		List<Map<String, Object>> l = new ArrayList<>();
		for (Map<String, Object> r : gl(list)) {
			if (Store.same(r.get(field), value)) {
				l.add(r);
			}
		}
		return l;
	}

	/** One more than the largest number in the field. */
	static int nextId(List<Map<String, Object>> l, String field) {
		int max = 0;
		for (Map<String, Object> r : l) {
			max = Math.max(max, Store.i(r, field));
		}
		return max + 1;
	}

	/** Newest first (the seed and the adds keep records oldest first). */
	static List<Map<String, Object>> newest(List<Map<String, Object>> l) {
		List<Map<String, Object>> r = new ArrayList<>(l);
		java.util.Collections.reverse(r);
		return r;
	}

	/** The GL defaults of a member and the fields gl.members gives it, put once on the users records. */
	static void members() {
		Map<String, Object> gl = Store.map("gl");
		if (gl.get("_merged") != null) {
			return;
		}
		for (Map<String, Object> u : Store.list("users")) {
			GlMember.defaults(u);
		}
		for (Map<String, Object> m : gl("members")) {
			Map<String, Object> u = Store.userBySn(m.get("vipsn"));
			if (u != null) {
				u.putAll(m);
			}
		}
		gl.put("_merged", Boolean.TRUE);
	}

	/** The member by vipsn (also by mobile or card number), or null. */
	static Map<String, Object> member(String key) {
		if (key == null || key.isEmpty()) {
			return null;
		}
		Map<String, Object> u = Store.userBySn(key);
		if (u == null) {
			u = Store.userByMobile(key);
		}
		if (u == null) {
			u = Store.find("users", "cardid", key);
		}
		if (u != null) {
			GlMember.defaults(u);
		}
		return u;
	}

	/** The member by the GL userid ("U" + user_id). */
	static Map<String, Object> memberById(String userid) {
		Map<String, Object> u = userid.isEmpty() ? null : Store.find("users", "userid", userid);
		if (u != null) {
			GlMember.defaults(u);
		}
		return u;
	}

	// ---- money ----

	static BigDecimal money(Object v) {
		try {
			return new BigDecimal(String.valueOf(v).trim()).setScale(2, RoundingMode.HALF_UP);
		} catch (RuntimeException e) {
			return BigDecimal.ZERO.setScale(2);
		}
	}

	/** A positive amount of the request, or null. */
	static BigDecimal amount(String s) {
		BigDecimal v = money(s);
		return v.signum() > 0 ? v : null;
	}

	static String text(BigDecimal v) {
		return v.setScale(2, RoundingMode.HALF_UP).toPlainString();
	}

	/** A balance as the app shows it: whole numbers plain, else two decimals. */
	static String show(Object v) {
		BigDecimal b = money(v);
		return b.stripTrailingZeros().scale() <= 0 ? b.setScale(0, RoundingMode.UNNECESSARY).toPlainString() : text(b);
	}

	/** Adds delta to a field, kept as the record keeps it (as PayGateway does). */
	static void move(Map<String, Object> r, String field, BigDecimal delta) {
		BigDecimal v = money(r.get(field)).add(delta);
		if (r.get(field) instanceof String) {
			r.put(field, text(v));
		} else if (v.stripTrailingZeros().scale() <= 0) {
			r.put(field, v.setScale(0, RoundingMode.UNNECESSARY).intValueExact());
		} else {
			r.put(field, v.doubleValue());
		}
	}

	// ---- time and numbers ----

	static String now() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date());
	}

	static String today() {
		return now().substring(0, 10);
	}

	private static int serials;

	/** A voucher / order number: yyyyMMddHHmmss and a running number. */
	static String serial(String prefix) {
		return prefix + new SimpleDateFormat("yyyyMMddHHmmss", Locale.CHINA).format(new Date())
				+ String.format("%04d", ++serials % 10000);
	}

	/** The date part of a record's time lies in [begin, end] (either may be ""). */
	static boolean within(String time, String begin, String end) {
		String d = time.length() >= 10 ? time.substring(0, 10) : time;
		return (begin.isEmpty() || d.compareTo(begin.length() > 10 ? begin.substring(0, 10) : begin) >= 0)
				&& (end.isEmpty() || d.compareTo(end.length() > 10 ? end.substring(0, 10) : end) <= 0);
	}
}
