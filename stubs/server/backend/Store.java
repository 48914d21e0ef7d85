// Backend stand-in for the servers the app talks to, which can't be had here: its in-memory store.
package backend;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

/**
 * <p>Desc: the in-memory store, seeded from ONE data file (stubs/seed.json, or -Dbackend.seed=...).</p>
 * Each top-level key of the seed is a section: a list of records or an object. Records are plain
 * Maps/Lists/Strings/Numbers (JDK types, shared JVM-wide, see {@link BackendServer}); handlers read and
 * change them while holding the lock of {@link #data()}.
 */
public final class Store {

	private Store() {
	}

	/** All sections; lock this object while reading or writing records. */
	@SuppressWarnings("unchecked")
	public static Map<String, Object> data() {
		synchronized (System.getProperties()) {
			Object d = System.getProperties().get("backend.store");
			if (d == null) {
				d = load();
				System.getProperties().put("backend.store", d);
			}
			return (Map<String, Object>) d;
		}
	}

	/** Puts the store back as the seed has it (uploads are kept). */
	public static void reset() {
		Map<String, Object> d = data();
		synchronized (d) {
			Object uploads = d.get("_uploads");
			d.clear();
			d.putAll(load());
			if (uploads != null) {
				d.put("_uploads", uploads);
			}
		}
	}

	@SuppressWarnings("unchecked")
	private static Map<String, Object> load() {
		String file = System.getProperty("backend.seed", "stubs/seed.json");
		try {
			String text = new String(Files.readAllBytes(Paths.get(file)), StandardCharsets.UTF_8);
			return (Map<String, Object>) toJava(new JSONObject(text));
		} catch (IOException | org.json.JSONException e) {
			throw new IllegalStateException("backend stand-in: cannot read seed " + Paths.get(file).toAbsolutePath() + ": " + e, e);
		}
	}

	/** org.json values to Maps/Lists/Strings/Numbers/Booleans (null for JSONObject.NULL). */
	public static Object toJava(Object json) {
		if (json instanceof JSONObject) {
			JSONObject o = (JSONObject) json;
			Map<String, Object> m = new LinkedHashMap<>();
			for (Iterator<String> it = o.keys(); it.hasNext();) {
				String k = it.next();
				m.put(k, toJava(o.opt(k)));
			}
			return m;
		}
		if (json instanceof JSONArray) {
			JSONArray a = (JSONArray) json;
			List<Object> l = new ArrayList<>();
			for (int i = 0; i < a.length(); i++) {
				l.add(toJava(a.opt(i)));
			}
			return l;
		}
		return json == JSONObject.NULL ? null : json;
	}

	/** A list section (created empty when the seed has none). */
	@SuppressWarnings("unchecked")
	public static List<Map<String, Object>> list(String section) {
		return (List<Map<String, Object>>) data().computeIfAbsent(section, k -> new ArrayList<Map<String, Object>>());
	}

	/** An object section (created empty when the seed has none). */
	@SuppressWarnings("unchecked")
	public static Map<String, Object> map(String section) {
		return (Map<String, Object>) data().computeIfAbsent(section, k -> new LinkedHashMap<String, Object>());
	}

	/** The first record of the section whose field equals value (compared as text). */
	public static Map<String, Object> find(String section, String field, Object value) {
		for (Map<String, Object> r : list(section)) {
			if (same(r.get(field), value)) {
				return r;
			}
		}
		return null;
	}

	/** All records of the section whose field equals value (compared as text). */
	public static List<Map<String, Object>> where(String section, String field, Object value) {
		List<Map<String, Object>> l = new ArrayList<>();
		for (Map<String, Object> r : list(section)) {
			if (same(r.get(field), value)) {
				l.add(r);
			}
		}
		return l;
	}

	public static boolean same(Object a, Object b) {
		return a != null && b != null && Objects.equals(String.valueOf(a), String.valueOf(b));
	}

	/** One more than the largest numeric value of the field in the section. */
	public static int nextId(String section, String field) {
		int max = 0;
		for (Map<String, Object> r : list(section)) {
			max = Math.max(max, i(r, field));
		}
		return max + 1;
	}

	/** Adds a record to a section and returns it. */
	public static Map<String, Object> add(String section, Map<String, Object> record) {
		list(section).add(record);
		return record;
	}

	public static int i(Map<String, Object> r, String field) {
		Object v = r.get(field);
		if (v instanceof Number) {
			return ((Number) v).intValue();
		}
		try {
			return v == null ? 0 : (int) Double.parseDouble(v.toString());
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	public static long l(Map<String, Object> r, String field) {
		Object v = r.get(field);
		if (v instanceof Number) {
			return ((Number) v).longValue();
		}
		try {
			return v == null ? 0 : Long.parseLong(v.toString());
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	public static String s(Map<String, Object> r, String field) {
		Object v = r.get(field);
		return v == null ? "" : v.toString();
	}

	public static boolean b(Map<String, Object> r, String field) {
		Object v = r.get(field);
		return v instanceof Boolean ? (Boolean) v : "1".equals(String.valueOf(v)) || "true".equals(String.valueOf(v));
	}

	// ---- people, shared by every service ----

	/** The member with this shake user id (the GL othervipid), or null. */
	public static Map<String, Object> user(Object userId) {
		return find("users", "user_id", userId);
	}

	/** The member with this mobile (login name), or null. */
	public static Map<String, Object> userByMobile(String mobile) {
		return find("users", "mobile", mobile);
	}

	/** The member with this GL vipsn, or null. */
	public static Map<String, Object> userBySn(Object vipsn) {
		return find("users", "vipsn", vipsn);
	}

	/** Issues (and keeps) a 6-digit verification code for a mobile. */
	public static String issueCode(String mobile) {
		String code = String.format("%06d", BackendServer.random().nextInt(1000000));
		map("codes").put(mobile, code);
		return code;
	}
}
