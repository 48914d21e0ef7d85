// Backend stand-in for the servers the app talks to, which can't be had here: the GL member service, the
// shop calls (merchants and their news, photos, reviews, activities, specials, discounts, products, mall goods,
// stock, favourites, events).
package backend;

import backend.GlService.Cmd;
import backend.GlService.Q;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static backend.GlService.all;
import static backend.GlService.amount;
import static backend.GlService.fail;
import static backend.GlService.find;
import static backend.GlService.gl;
import static backend.GlService.member;
import static backend.GlService.memberById;
import static backend.GlService.money;
import static backend.GlService.newest;
import static backend.GlService.now;
import static backend.GlService.ok;
import static backend.GlService.page;
import static backend.GlService.pick;
import static backend.GlService.show;
import static backend.GlService.text;
import static backend.GlService.where;

/**
 * <p>Desc: the shop calls of gdVipAppService (StoreServiceImplement, ProductServiceImplement,
 * FavouriteServiceImplement).</p>
 * Merchants (gl.agents) have an industry (a level-2 id of the asset database, 10101...), a city (76 广州, 77 深圳)
 * and a district (692...703); filters by a level-1 industry take its level-2 ones; flag 0 is a settled merchant
 * (its space opens when canusespace is 1). Images are paths under itemImagePrefix, or full URLs in the lists
 * that give no prefix (the store stand-in answers every image GET).
 */
final class GlShop {

	static final String IMAGE_PREFIX = "http://vipapp.example/upload/";

	private GlShop() {
	}

	static void register(Map<String, Cmd> c) {
		c.put("HY019", q -> stores(q, true));
		c.put("HY019new", q -> stores(q, false));
		c.put("HY020", q -> page(q, actives(q.s("agentSN"), null, "", "", "news"), a -> url(pick(a, "activeid",
				"activetitle=title", "activetext=text", "activestate=state", "activebegdate=begdate",
				"activeenddate=enddate", "activepic=pic"), "activepic")));
		c.put("HY043", q -> page(q, actives("", q.s("activetype"), q.s("cityid"), q.s("district"), "active"),
				GlShop::activity));
		c.put("HY089", q -> page(q, actives(q.s("agentSN"), q.s("activetype"), q.s("city"), "", q.s("appflag")),
				a -> pick(a, "activeid", "activename=title", "agentsn", "agentname", "begdate", "enddate", "giftmoney",
						"gifttype", "appflagcode=appflag")));
		c.put("HY041", GlShop::discounts);
		c.put("HY045", GlShop::takeDiscount);
		c.put("HY046", GlShop::myDiscounts);
		c.put("HY022", GlShop::comments);
		c.put("HY042", GlShop::comment);
		c.put("HY047", GlShop::peaInfo);
		c.put("HY050", GlShop::payPea);
		c.put("HY051", q -> all(levels(q.s("agentSN")), l -> pick(l, "classname", "desc", "disrate", "integralrate",
				"integralrange", "moneyrange")));
		c.put("HY090", GlShop::specials);
		c.put("HY091", GlShop::specials);
		c.put("HY092", GlShop::guide);
		c.put("HY095", q -> all(photos(q.s("agentsn")), p -> url(pick(p, "agentsn", "pic", "title", "text"), "pic")));
		c.put("GD004", q -> page(q, newest(where("event_records", "vipsn", sn(q.s("vipSN")))), r -> pick(r,
				"activename", "date", "agentname", "agentaddress", "iteminfo")));
		c.put("GD005", GlShop::events);
		c.put("HY021", GlShop::products);
		c.put("HY036", GlShop::productStock);
		c.put("HY034", q -> page(q, filter("markets", "agentsn", q.s("agentSN")), m -> pick(m, "agentsn", "marketid",
				"marketname", "begintime", "endtime")));
		c.put("HY035", q -> page(q, filter("mall_categories", "agentsn", q.s("agentSN")), m -> pick(m, "classid",
				"classpid", "classlevel", "classname")));
		c.put("HY009", GlShop::goodsList);
		c.put("HY010", GlShop::goodsDetail);
		c.put("HY060", GlShop::goodsStock);
		c.put("HY011", GlShop::favouriteGoods);
		c.put("HY029", GlShop::addFavouriteGoods);
		c.put("HY027", GlShop::deleteFavouriteGoods);
		c.put("HY024", GlShop::favouriteStores);
		c.put("HY030", GlShop::addFavouriteStore);
		c.put("HY028", GlShop::deleteFavouriteStore);
	}

	/**
	 * The record with these picture fields as full URLs: the lists that come without itemImagePrefix (HY020,
	 * HY024, HY043, HY090/HY091, HY095) are shown from the path as given.
	 */
	static Map<String, Object> url(Map<String, Object> o, String... fields) {
		for (String f : fields) {
			String path = o.get(f) == null ? "" : String.valueOf(o.get(f));
			if (!path.isEmpty() && !path.startsWith("http")) {
				o.put(f, IMAGE_PREFIX + path);
			}
		}
		return o;
	}

	private static String sn(String key) {
		Map<String, Object> u = member(key);
		return u == null ? "" : Store.s(u, "vipsn");
	}

	/** The records of a gl list whose field is value; every record when value is "". */
	private static List<Map<String, Object>> filter(String list, String field, String value) {
		return value.isEmpty() ? new ArrayList<>(gl(list)) : where(list, field, value);
	}

	// ---- merchants ----

	static Map<String, Object> agent(String agentSn) {
		return find("agents", "agentsn", agentSn);
	}

	static String agentName(String agentSn) {
		Map<String, Object> a = agent(agentSn);
		return a == null ? "" : Store.s(a, "agentname");
	}

	/** The merchant is in the city / district / industry asked for ("" and "-1": any). */
	private static boolean in(Map<String, Object> a, String city, String district, String industry) {
		return (city.isEmpty() || "-1".equals(city) || city.equals(Store.s(a, "city")))
				&& (district.isEmpty() || district.equals(Store.s(a, "district")))
				&& (industry.isEmpty() || industry.equals(Store.s(a, "industry"))
						|| Store.s(a, "industry").length() == 5 && Store.s(a, "industry").startsWith(industry)
								&& industry.length() == 3);
	}

	/** Meters from the request's coordinates_x (longitude) / coordinates_y (latitude), or -1. */
	private static long distance(Q q, Map<String, Object> a) {
		if (!q.has("coordinates_x") || !q.has("coordinates_y")) {
			return -1;
		}
		try {
			double lng1 = Math.toRadians(Double.parseDouble(q.s("coordinates_x")));
			double lat1 = Math.toRadians(Double.parseDouble(q.s("coordinates_y")));
			double lng2 = Math.toRadians(Double.parseDouble(Store.s(a, "lng")));
			double lat2 = Math.toRadians(Double.parseDouble(Store.s(a, "lat")));
			double h = Math.pow(Math.sin((lat2 - lat1) / 2), 2)
					+ Math.cos(lat1) * Math.cos(lat2) * Math.pow(Math.sin((lng2 - lng1) / 2), 2);
			return Math.round(2 * 6371000 * Math.asin(Math.sqrt(h)));
		} catch (NumberFormatException e) {
			return -1;
		}
	}

	private static int favourites(Map<String, Object> a) {
		return where("fav_agents", "agentsn", a.get("agentsn")).size() + Store.i(a, "collect");
	}

	/** The member (vipsn) keeps the merchant among the favourites. */
	private static boolean kept(String vipsn, Object agentSn) {
		for (Map<String, Object> f : where("fav_agents", "vipsn", vipsn)) {
			if (Store.same(f.get("agentsn"), agentSn)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * HY019 (full items, StoreListListener) and HY019new (AgentListListener): filtered by agentSN, city,
	 * district, catId, agentName, meter, flag, canldsale; sorted by orderbyfiled 1 distance, 2 favourites,
	 * 6 discount. collectcount: for a member (vipSN), 1 when the member keeps it, else 0; otherwise the count.
	 */
	private static Map<String, Object> stores(Q q, boolean full) {
		String vipsn = sn(q.s("vipSN"));
		List<Map<String, Object>> l = new ArrayList<>();
		for (Map<String, Object> a : gl("agents")) {
			long d = distance(q, a);
			if ((!q.has("agentSN") || q.s("agentSN").equals(Store.s(a, "agentsn")))
					&& in(a, q.s("city"), q.s("district"), q.s("catId"))
					&& (!q.has("agentName") || Store.s(a, "agentname").contains(q.s("agentName"))
							|| Store.s(a, "agentshortname").contains(q.s("agentName")))
					&& (!q.has("meter") || d < 0 || d <= q.i("meter", Integer.MAX_VALUE))
					&& (!q.has("flag") || q.s("flag").equals(Store.s(a, "flag")))
					&& (!q.has("canldsale") || q.s("canldsale").equals(Store.s(a, "canldsale")))) {
				l.add(a);
			}
		}
		String order = q.s("orderbyfiled");
		if ("1".equals(order)) {
			l.sort(Comparator.comparingLong(a -> distance(q, a) < 0 ? Long.MAX_VALUE : distance(q, a)));
		} else if ("2".equals(order)) {
			l.sort(Comparator.comparingInt(a -> -favourites(a)));
		} else if ("6".equals(order)) {
			l.sort(Comparator.comparing(a -> money(a.get("salerate"))));
		}
		Map<String, Object> r = page(q, l, a -> {
			Map<String, Object> o = pick(a, "agentsn", "agentname", "agentshortname", "agentpic", "spacestyle",
					"areaname", "avgprice");
			o.put("collectcount", vipsn.isEmpty() ? String.valueOf(favourites(a)) : kept(vipsn, a.get("agentsn")) ? "1" : "0");
			long d = distance(q, a);
			o.put("distance", d < 0 ? "" : String.valueOf(d));
			if (full) {
				o.putAll(pick(a, "address", "agentdesc", "agentrate", "salerate", "coordinates_x=lng", "coordinates_y=lat",
						"officetel", "flag", "canusespace"));
			}
			return o;
		});
		r.put("itemImagePrefix", IMAGE_PREFIX);
		return r;
	}

	/**
	 * The actives of a merchant (agentSn), of a type (null: all but the gift ones, 6), in a city and district;
	 * appflag: "news" and "active" leave it out, else it must match when given.
	 */
	private static List<Map<String, Object>> actives(String agentSn, String type, String city, String district, String appflag) {
		List<Map<String, Object>> l = new ArrayList<>();
		for (Map<String, Object> e : newest(gl("actives"))) {
			Map<String, Object> a = agent(Store.s(e, "agentsn"));
			String t = Store.s(e, "activetype");
			boolean typeOk = type == null || type.isEmpty() ? !"6".equals(t) : type.equals(t);
			boolean flagOk = "news".equals(appflag) || "active".equals(appflag) || appflag.isEmpty()
					|| appflag.equals(Store.s(e, "appflag"));
			if (a != null && typeOk && flagOk && (agentSn.isEmpty() || agentSn.equals(Store.s(e, "agentsn")))
					&& in(a, city, district, "")) {
				Map<String, Object> x = new LinkedHashMap<>(e);
				x.put("agentname", a.get("agentname"));
				l.add(x);
			}
		}
		return l;
	}

	private static Map<String, Object> activity(Map<String, Object> e) {
		Map<String, Object> a = agent(Store.s(e, "agentsn"));
		Map<String, Object> o = pick(a, "agent_sn=agentsn", "spacestyle", "agent_name=agentname",
				"agent_short_name=agentshortname", "agentpic");
		o.putAll(pick(e, "activetype", "active_title=title", "active_pic=pic", "active_text=text", "active_statedate=statedate",
				"active_begdate=begdate", "active_enddate=enddate"));
		return url(o, "agentpic", "active_pic");
	}

	private static List<Map<String, Object>> photos(String agentSn) {
		List<Map<String, Object>> l = new ArrayList<>();
		Map<String, Object> a = agent(agentSn);
		Object photos = a == null ? null : a.get("photos");
		if (photos instanceof List) {
			for (Object p : (List<?>) photos) {
				@SuppressWarnings("unchecked")
				Map<String, Object> x = new LinkedHashMap<>((Map<String, Object>) p);
				x.put("agentsn", agentSn);
				l.add(x);
			}
		}
		return l;
	}

	private static Map<String, Object> guide(Q q) {
		Map<String, Object> a = agent(q.s("agentsn"));
		if (a == null) {
			return fail("商户不存在");
		}
		Map<String, Object> r = ok("查询成功");
		r.putAll(pick(a, "ruletitle", "rulecontent"));
		return r;
	}

	private static List<Map<String, Object>> levels(String agentSn) {
		List<Map<String, Object>> l = where("levels", "agentsn", agentSn);
		return l.isEmpty() ? where("levels", "agentsn", "*") : l;
	}

	// ---- reviews ----

	private static Map<String, Object> comments(Q q) {
		List<Map<String, Object>> l = new ArrayList<>();
		for (Map<String, Object> c : newest(gl("comments"))) {
			Map<String, Object> a = agent(Store.s(c, "agentsn"));
			if (a != null && (q.has("agentSN") ? q.s("agentSN").equals(Store.s(a, "agentsn")) : in(a, q.s("cityid"), "", ""))) {
				l.add(c);
			}
		}
		return page(q, l, c -> {
			Map<String, Object> o = pick(c, "haopingid", "vipsn", "vipsnname", "haopingtext", "itemid", "itemname",
					"state", "statename", "sort1", "sort2", "sort3", "haopingdate", "vipico", "agent_sn=agentsn");
			o.putAll(pick(agent(Store.s(c, "agentsn")), "agent_name=agentname", "shortname=agentshortname", "spacestyle"));
			return o;
		});
	}

	private static Map<String, Object> comment(Q q) {
		Map<String, Object> u = member(q.s("vipsn"));
		if (u == null) {
			return fail("会员账号不存在");
		}
		if (agent(q.s("agent_sn")) == null) {
			return fail("商户不存在");
		}
		if (!q.has("haoping_text")) {
			return fail("评论内容不能为空");
		}
		Map<String, Object> c = new LinkedHashMap<>();
		c.put("haopingid", String.valueOf(GlService.nextId(gl("comments"), "haopingid")));
		c.put("agentsn", q.s("agent_sn"));
		c.put("vipsn", u.get("vipsn"));
		c.put("vipsnname", q.has("vipsnname") ? q.s("vipsnname") : Store.s(u, "nickname"));
		c.put("vipico", q.has("vipsnpic") ? q.s("vipsnpic") : Store.s(u, "avatar"));
		c.put("haopingtext", q.s("haoping_text"));
		c.put("itemid", q.s("item_id"));
		c.put("itemname", q.s("item_name"));
		for (String k : new String[] {"sort1", "sort2", "sort3"}) {
			c.put(k, q.s(k));
		}
		c.put("state", "1");
		c.put("statename", "已发布");
		c.put("haopingdate", now());
		gl("comments").add(c);
		return ok("评论成功");
	}

	// ---- discount cards ----

	private static Map<String, Object> discounts(Q q) {
		List<Map<String, Object>> l = new ArrayList<>();
		for (Map<String, Object> d : gl("discounts")) {
			if ((!q.has("agentsn") || q.s("agentsn").equals(Store.s(d, "agentsn")))
					&& (!q.has("shopid") || q.s("shopid").equals(Store.s(d, "shopid")))
					&& (!q.has("bookType") || q.s("bookType").equals(Store.s(d, "booktype")))) {
				l.add(d);
			}
		}
		return page(q, l, d -> pick(d, "shopid", "activeid", "activename", "begdate", "enddate", "activedesc", "bookid",
				"booktypename", "booktype", "booKMoney", "buyflagName", "buymoney", "minSaleMoney", "bookbegdate",
				"bookenddate", "buyflag"));
	}

	/** HY045: the member (vipsaleid, a mobile) takes a card of the activity; a card for sale is paid in 乐豆. */
	private static Map<String, Object> takeDiscount(Q q) {
		Map<String, Object> d = find("discounts", "activeid", q.s("aciveid"));
		if (d == null) {
			return fail("优惠活动不存在");
		}
		Map<String, Object> u = member(q.s("vipsaleid"));
		if (u == null) {
			return fail("会员账号不存在");
		}
		if (q.has("vippassord") && !Store.s(u, "password").equals(q.s("vippassord"))) {
			return fail("密码错误");
		}
		for (Map<String, Object> m : where("my_discounts", "vipsn", u.get("vipsn"))) {
			if (Store.same(m.get("activeid"), d.get("activeid")) && "0".equals(Store.s(m, "state"))) {
				return fail("您已领取过该优惠券");
			}
		}
		BigDecimal price = "1".equals(Store.s(d, "buyflag")) ? money(d.get("buymoney")) : BigDecimal.ZERO;
		if (money(u.get("ldmoney")).compareTo(price) < 0) {
			return fail("乐豆余额不足");
		}
		Map<String, Object> a = agent(Store.s(d, "agentsn"));
		Map<String, Object> m = new LinkedHashMap<>();
		if (price.signum() > 0) {
			m.put("drawvoucherid", GlMember.flow(u, "ld", price.negate(), "购买优惠券", Store.s(d, "agentsn"),
					agentName(Store.s(d, "agentsn")), Store.s(d, "activename")).get("voucherid"));
		} else {
			m.put("drawvoucherid", GlService.serial("D"));
		}
		m.put("bookID", String.valueOf(GlService.nextId(gl("my_discounts"), "bookID")));
		m.put("vipsn", u.get("vipsn"));
		m.put("activeid", d.get("activeid"));
		m.put("agentsn", d.get("agentsn"));
		m.put("agentname", a == null ? "" : a.get("agentname"));
		m.put("bookmoney", d.get("booKMoney"));
		m.put("booktype", d.get("booktypename"));
		m.put("drawdate", now());
		m.put("drawshopidname", a == null ? "" : a.get("agentname"));
		m.put("enddate", d.get("bookenddate"));
		m.put("activedesc", d.get("activedesc"));
		m.put("minsalemoney", d.get("minSaleMoney"));
		m.put("state", "0");
		m.put("statename", "未使用");
		gl("my_discounts").add(m);
		return ok("领取成功");
	}

	private static Map<String, Object> myDiscounts(Q q) {
		List<Map<String, Object>> l = new ArrayList<>();
		for (Map<String, Object> m : newest(where("my_discounts", "vipsn", sn(q.s("vipsaleid"))))) {
			if ((!q.has("agentsn") || q.s("agentsn").equals(Store.s(m, "agentsn")))
					&& (!q.has("state") || q.s("state").equals(Store.s(m, "state")))) {
				l.add(m);
			}
		}
		return page(q, l, m -> pick(m, "bookID", "bookmoney", "drawvoucherid", "usevoucherid", "booktype", "agentname",
				"drawdate", "drawshopidname", "useshopname", "usedate", "enddate", "activedesc", "minsalemoney", "state",
				"statename"));
	}

	// ---- member values at a merchant ----

	private static Map<String, Object> peaInfo(Q q) {
		Map<String, Object> u = member(q.s("glvipsn"));
		if (u == null) {
			return fail("会员账号不存在");
		}
		Map<String, Object> r = ok("查询成功");
		r.put("integral", show(u.get("integral")));
		r.put("commMoney", text(money(u.get("ldmoney"))));
		r.put("YHDMoney", show(u.get("glcoin")));
		return r;
	}

	/** HY050: the member pays a merchant salemoney in 乐币 (object 1) or 乐豆 (2). */
	private static Map<String, Object> payPea(Q q) {
		Map<String, Object> u = member(q.s("vipsn"));
		if (u == null) {
			return fail("会员账号不存在");
		}
		String kind = "1".equals(q.s("object")) ? "lb" : "2".equals(q.s("object")) ? "ld" : null;
		BigDecimal n = amount(q.s("salemoney"));
		if (kind == null || n == null) {
			return fail("支付参数错误");
		}
		if (money(u.get(GlMember.FIELD.get(kind))).compareTo(n) < 0) {
			return fail("lb".equals(kind) ? "乐币余额不足" : "乐豆余额不足");
		}
		GlMember.flow(u, kind, n.negate(), "消费", q.s("agentsn"), agentName(q.s("agentsn")), q.s("orivoucherID"));
		return ok("支付成功");
	}

	// ---- products of merchants ----

	/** A product as HY021 gives it, with the defaults of the fields the seed leaves out. */
	private static Map<String, Object> product(Map<String, Object> p) {
		Map<String, Object> o = pick(p, "itemid", "itemsn", "itemstate", "itemstateName", "itemname", "itemtype",
				"itemtypeName", "itemprice", "itemldprice", "itemdesc", "itemmainimage", "item_qz", "itemimage1",
				"itemimage2", "itemimage3", "itemimage4", "itemnum", "itemordertype", "itemordertypeName", "itemsalenum",
				"itemsynum", "itemservermannum", "itemmarketid", "specialtype", "canoutbuy", "unitname");
		String[][] defaults = {{"itemstate", "1"}, {"itemstateName", "上架"}, {"itemtype", "1"}, {"itemtypeName", "商品"},
				{"itemordertype", "1"}, {"itemordertypeName", "购买"}, {"itemservermannum", "-1"}, {"specialtype", "10"},
				{"canoutbuy", "0"}, {"unitname", "份"}, {"itemsalenum", "0"}, {"itemldprice", "0"}};
		for (String[] d : defaults) {
			if ("".equals(o.get(d[0]))) {
				o.put(d[0], d[1]);
			}
		}
		if (p.containsKey("itemmode")) {
			o.put("itemmode", Store.s(p, "itemmode"));
		}
		if (!"10".equals(o.get("specialtype"))) {
			o.put("specialprice", Store.s(p, "specialprice"));
			if ("0".equals(o.get("specialtype"))) {
				o.put("specialenddate", Store.s(p, "specialenddate"));
			} else {
				o.put("specialnum", Store.s(p, "specialnum"));
			}
		}
		for (String k : new String[] {"itemcolorlist", "itemsizelist"}) {
			if (p.get(k) instanceof List) {
				o.put(k, p.get(k));
			}
		}
		return o;
	}

	private static Map<String, Object> products(Q q) {
		List<Map<String, Object>> l = new ArrayList<>();
		for (Map<String, Object> p : gl("products")) {
			if ((!q.has("agentSN") || q.s("agentSN").equals(Store.s(p, "agentsn")))
					&& (!q.has("itemSN") || q.s("itemSN").equals(Store.s(p, "itemsn")))
					&& (!q.has("itemId") || q.s("itemId").equals(Store.s(p, "itemid")))
					&& (!q.has("itemType") || q.s("itemType").equals(product(p).get("itemtype")))
					&& (!q.has("itemordertype") || q.s("itemordertype").equals(product(p).get("itemordertype")))
					&& (!q.has("marketId") || q.s("marketId").equals(Store.s(p, "itemmarketid")))
					&& (!q.has("itemName") || Store.s(p, "itemname").contains(q.s("itemName")))) {
				l.add(p);
			}
		}
		Map<String, Object> r = page(q, l, GlShop::product);
		r.put("itemImagePrefix", IMAGE_PREFIX);
		return r;
	}

	private static Map<String, Object> productStock(Q q) {
		Map<String, Object> p = find("products", "itemid", q.s("itemId"));
		if (p == null || q.has("agentSN") && !q.s("agentSN").equals(Store.s(p, "agentsn"))) {
			return fail("商品不存在");
		}
		Map<String, Object> r = ok("查询成功");
		List<Object> l = new ArrayList<>();
		l.add(pick(p, "stocknum=itemsynum"));
		r.put("list", l);
		return r;
	}

	/** HY090 / HY091: products of a special type (type), name, place, industry; sort 0 cheapest first, 1 dearest. */
	private static Map<String, Object> specials(Q q) {
		List<Map<String, Object>> l = new ArrayList<>();
		for (Map<String, Object> p : gl("products")) {
			Map<String, Object> a = agent(Store.s(p, "agentsn"));
			if (a != null && !"10".equals(product(p).get("specialtype"))
					&& (!q.has("type") || q.s("type").equals(Store.s(p, "specialtype")))
					&& (!q.has("itemname") || Store.s(p, "itemname").contains(q.s("itemname")))
					&& in(a, q.s("city"), q.s("district"), q.s("catinfo"))) {
				l.add(p);
			}
		}
		l.sort(Comparator.comparing(p -> money(p.get("specialprice"))));
		if ("1".equals(q.s("sort"))) {
			java.util.Collections.reverse(l);
		}
		return page(q, l, p -> {
			Map<String, Object> o = pick(p, "itemsn", "itemId=itemid", "itemname", "itemprice", "agentsn",
					"itemmainimage", "specialtype", "itemspecialprice=specialprice");
			o.putAll(pick(agent(Store.s(p, "agentsn")), "agentname", "spacestyle"));
			if ("0".equals(o.get("specialtype"))) {
				o.put("activeendtime", Store.s(p, "specialenddate"));
			} else {
				o.put("itemnum", Store.s(p, "specialnum"));
			}
			return url(o, "itemmainimage");
		});
	}

	// ---- mall goods ----

	private static Map<String, Object> goodsList(Q q) {
		List<Map<String, Object>> l = new ArrayList<>();
		BigDecimal min = q.has("integralBegin") ? money(q.s("integralBegin")) : null;
		BigDecimal max = q.has("integralEnd") ? money(q.s("integralEnd")) : null;
		for (Map<String, Object> g : gl("goods")) {
			String cat = Store.s(g, "catid");
			BigDecimal price = money(g.get("integral"));
			if ((!q.has("catId") || q.s("catId").equals(cat) || cat.length() == 2 && cat.startsWith(q.s("catId"))
					&& q.s("catId").length() == 1)
					&& (!q.has("brandId") || q.s("brandId").equals(Store.s(g, "brandid")))
					&& (min == null || price.compareTo(min) >= 0) && (max == null || price.compareTo(max) <= 0)
					&& (!q.has("goodsName") || Store.s(g, "goodsname").contains(q.s("goodsName")))) {
				l.add(g);
			}
		}
		l.sort(Comparator.comparing(g -> money(g.get("integral"))));
		if ("2".equals(q.s("orderbyfiled"))) {
			java.util.Collections.reverse(l);
		}
		Map<String, Object> r = page(q, l, g -> pick(g, "goodsid", "goodssn", "goodsname", "integral", "marketprice",
				"goodsthumb"));
		r.put("itemImagePrefix", IMAGE_PREFIX);
		return r;
	}

	private static boolean keptGoods(String userId, Object goodsId) {
		for (Map<String, Object> f : where("fav_goods", "userid", userId)) {
			if (Store.same(f.get("goodsid"), goodsId)) {
				return true;
			}
		}
		return false;
	}

	private static Map<String, Object> goodsDetail(Q q) {
		Map<String, Object> g = find("goods", "goodsid", q.s("goodsId"));
		if (g == null) {
			return fail("商品不存在");
		}
		Map<String, Object> r = ok("查询成功");
		r.putAll(pick(g, "goodsid", "goodssn", "goodsname", "integral", "marketprice", "goodsthumb", "goodsimg",
				"goodstype", "goodsdesc"));
		r.put("itemImagePrefix", IMAGE_PREFIX);
		r.put("collectcount", keptGoods(q.s("userId"), g.get("goodsid")) ? "1" : "0");
		for (String k : new String[] {"goodsgallery", "colorinfo", "sizeinfo"}) {
			if (g.get(k) instanceof List) {
				r.put(k, g.get(k));
			}
		}
		return r;
	}

	private static Map<String, Object> goodsStock(Q q) {
		Map<String, Object> g = find("goods", "goodssn", q.s("goods_sn"));
		if (g == null) {
			return fail("商品不存在");
		}
		Map<String, Object> r = ok("查询成功");
		r.put("amount", Store.s(g, "amount"));
		return r;
	}

	// ---- favourites ----

	private static Map<String, Object> favouriteGoods(Q q) {
		List<Map<String, Object>> l = new ArrayList<>();
		for (Map<String, Object> f : newest(where("fav_goods", "userid", q.s("userId")))) {
			Map<String, Object> g = find("goods", "goodsid", f.get("goodsid"));
			if (g != null) {
				l.add(g);
			}
		}
		// HY011 has no itemImagePrefix: the app shows goodsminthumb as it comes, a whole address
		return page(q, l, g -> {
			Map<String, Object> o = pick(g, "goodsid", "goodsname", "marketprice", "integral");
			o.put("goodsminthumb", IMAGE_PREFIX + Store.s(g, "goodsthumb"));
			return o;
		});
	}

	/** HY029 / HY027: goods are kept once; keeping them again or dropping goods not kept is refused. */
	private static Map<String, Object> addFavouriteGoods(Q q) {
		if (memberById(q.s("userId")) == null) {
			return fail("会员账号不存在");
		}
		if (find("goods", "goodsid", q.s("goodsId")) == null) {
			return fail("商品不存在");
		}
		if (keptGoods(q.s("userId"), q.s("goodsId"))) {
			return fail("该商品已收藏");
		}
		Map<String, Object> f = new LinkedHashMap<>();
		f.put("recid", String.valueOf(GlService.nextId(gl("fav_goods"), "recid")));
		f.put("userid", q.s("userId"));
		f.put("goodsid", q.s("goodsId"));
		f.put("addtime", now());
		gl("fav_goods").add(f);
		return ok("收藏成功");
	}

	private static Map<String, Object> deleteFavouriteGoods(Q q) {
		for (Iterator<Map<String, Object>> it = gl("fav_goods").iterator(); it.hasNext();) {
			Map<String, Object> f = it.next();
			if (Store.same(f.get("userid"), q.s("userId")) && (q.has("recId") ? Store.same(f.get("recid"), q.s("recId"))
					: Store.same(f.get("goodsid"), q.s("goodsid")))) {
				it.remove();
				return ok("已取消收藏");
			}
		}
		return fail("该商品未收藏");
	}

	private static Map<String, Object> favouriteStores(Q q) {
		Map<String, Object> u = member(q.s("vipSN"));
		List<Map<String, Object>> l = new ArrayList<>();
		for (Map<String, Object> f : newest(where("fav_agents", "vipsn", u == null ? "" : u.get("vipsn")))) {
			Map<String, Object> a = agent(Store.s(f, "agentsn"));
			if (a != null) {
				l.add(a);
			}
		}
		String points = u == null ? "0" : show(u.get("integral"));
		return page(q, l, a -> {
			Map<String, Object> o = pick(a, "agentsn", "agentname", "agent_pic=agentpic", "agent_short_name=agentshortname",
					"spacestyle", "areaname", "flag", "canusespace");
			long d = distance(q, a);
			o.put("distance", d < 0 ? "" : String.valueOf(d));
			o.put("integral", points);
			return url(o, "agent_pic");
		});
	}

	private static Map<String, Object> addFavouriteStore(Q q) {
		Map<String, Object> u = member(q.s("vipSN"));
		if (u == null) {
			return fail("会员账号不存在");
		}
		if (agent(q.s("agentSN")) == null) {
			return fail("商户不存在");
		}
		if (kept(Store.s(u, "vipsn"), q.s("agentSN"))) {
			return fail("该商户已收藏");
		}
		Map<String, Object> f = new LinkedHashMap<>();
		f.put("collectid", String.valueOf(GlService.nextId(gl("fav_agents"), "collectid")));
		f.put("vipsn", u.get("vipsn"));
		f.put("agentsn", q.s("agentSN"));
		f.put("addtime", now());
		gl("fav_agents").add(f);
		Map<String, Object> r = ok("收藏成功");
		List<Map<String, Object>> levels = levels(q.s("agentSN"));
		r.put("className", levels.isEmpty() ? "" : levels.get(0).get("classname"));
		r.put("integral", show(u.get("integral")));
		r.put("otherVIP", "0");
		return r;
	}

	private static Map<String, Object> deleteFavouriteStore(Q q) {
		String vipsn = sn(q.s("vipSN"));
		for (Iterator<Map<String, Object>> it = gl("fav_agents").iterator(); it.hasNext();) {
			Map<String, Object> f = it.next();
			if (Store.same(f.get("vipsn"), vipsn) && (q.has("collectId") ? Store.same(f.get("collectid"), q.s("collectId"))
					: Store.same(f.get("agentsn"), q.s("agentSN")))) {
				it.remove();
				return ok("已取消收藏");
			}
		}
		return fail("该商户未收藏");
	}

	// ---- events (EventAct) ----

	/** GD005: the shake events (those with a keycode), or the one of a check code; canPlay 0 once all are given. */
	private static Map<String, Object> events(Q q) {
		List<Map<String, Object>> l = new ArrayList<>();
		for (Map<String, Object> e : gl("events")) {
			if (q.has("activecheckcode") ? q.s("activecheckcode").equals(Store.s(e, "checkcode")) : !Store.s(e, "keycode").isEmpty()) {
				l.add(e);
			}
		}
		if (l.isEmpty() && q.has("activecheckcode")) {
			return fail("活动不存在");
		}
		return all(l, e -> {
			Map<String, Object> o = pick(e, "activetypename", "keycode", "checkcode", "agentname", "iteminfo");
			o.put("canPlay", Store.i(e, "left") > 0 ? "1" : "0");
			return o;
		});
	}
}
