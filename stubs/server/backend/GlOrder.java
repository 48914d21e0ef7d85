// Backend stand-in for the servers the app talks to, which can't be had here: the GL member service, the
// order calls (mall orders paid in 乐豆, merchant orders and reservations).
package backend;

import backend.GlService.Cmd;
import backend.GlService.Q;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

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
import static backend.GlService.text;
import static backend.GlService.where;
import static backend.GlService.within;

/**
 * <p>Desc: the order calls of gdVipAppService (OrderServiceImplement).</p>
 * Mall orders (gl.mall_orders, HY014/HY015/HY033/HY032): goods cost their integral in 乐豆 (ldmoney), taken when
 * the order is made and given back when it is cancelled; orderstatus 0 未确认, 1 已确认, 2 已取消.
 * Merchant orders (gl.agent_orders, HY080/HY026/HY023/HY082/HY084): ordertype 1 网购, 0 预订; orderstate is the
 * name the app shows (待确认, 已确认, 已取消); orderpaystate 0 待支付, 1 已支付, 3 待银行处理, 4 线下支付 — the
 * pay gateway's record of the order (PayGateway, section pay) tells what was paid.
 */
final class GlOrder {

	private GlOrder() {
	}

	static void register(Map<String, Cmd> c) {
		c.put("HY014", GlOrder::submitGoodsOrder);
		c.put("HY015", GlOrder::mallOrders);
		c.put("HY033", GlOrder::mallOrder);
		c.put("HY032", GlOrder::cancelMallOrder);
		c.put("HY080", GlOrder::submitAgentOrder);
		c.put("HY026", GlOrder::submitReserveOrder);
		c.put("HY023", GlOrder::agentOrders);
		c.put("HY082", GlOrder::cancelAgentOrder);
		c.put("HY084", GlOrder::agentOrderItems);
	}

	// ---- mall ----

	/** HY014: the goods of the list at their integral, paid from the member's 乐豆; refused past the balance or stock. */
	private static Map<String, Object> submitGoodsOrder(Q q) throws Exception {
		Map<String, Object> u = member(q.s("userSN"));
		if (u == null || q.has("userId") && memberById(q.s("userId")) != u) {
			return fail("会员账号不存在");
		}
		if (!q.has("consignee") || !q.has("address")) {
			return fail("请填写收货地址");
		}
		List<Q> lines = q.list("list");
		if (lines.isEmpty()) {
			return fail("购物车为空");
		}
		BigDecimal total = BigDecimal.ZERO, market = BigDecimal.ZERO;
		List<Object> goods = new ArrayList<>();
		for (Q line : lines) {
			Map<String, Object> g = find("goods", "goodsid", line.s("goodsId"));
			int n = line.i("goodsNumber", 0);
			if (g == null) {
				return fail("商品不存在:" + line.s("goodsName"));
			}
			if (n <= 0) {
				return fail("商品数量错误");
			}
			if (Store.i(g, "amount") < n) {
				return fail(Store.s(g, "goodsname") + " 库存不足");
			}
			BigDecimal price = money(g.get("integral"));
			total = total.add(price.multiply(BigDecimal.valueOf(n)));
			market = market.add(money(g.get("marketprice")).multiply(BigDecimal.valueOf(n)));
			Map<String, Object> x = pick(g, "goodsid", "goodsname", "goodssn");
			x.put("goodsnumber", String.valueOf(n));
			x.put("integral", text(price));
			x.put("colorid", line.s("colorId"));
			x.put("sizeid", line.s("sizeId"));
			x.put("goodsattr", line.s("goodsAttr"));
			goods.add(x);
		}
		if (money(u.get("ldmoney")).compareTo(total) < 0) {
			return fail("乐豆余额不足，需要" + text(total) + "乐豆");
		}
		for (Object x : goods) {
			@SuppressWarnings("unchecked")
			Map<String, Object> line = (Map<String, Object>) x;
			move(find("goods", "goodsid", line.get("goodsid")), "amount", money(line.get("goodsnumber")).negate());
		}
		Map<String, Object> o = new LinkedHashMap<>();
		o.put("ordersn", serial("M"));
		o.put("usersn", u.get("vipsn"));
		o.put("userid", u.get("userid"));
		o.put("username", q.s("userName"));
		o.put("postscript", q.s("postScript"));
		for (String k : new String[] {"consignee", "country", "province", "city", "district", "address", "tel", "mobile"}) {
			o.put(k, q.s(k));
		}
		o.put("integral", text(total));
		o.put("goodsamount", text(market));
		o.put("orderstatus", "0");
		o.put("paystatus", "2");
		o.put("shippingstatus", "0");
		o.put("addtime", now());
		o.put("goods", goods);
		GlMember.flow(u, "ld", total.negate(), "商城兑换", "", "给乐商城", "订单" + o.get("ordersn"));
		gl("mall_orders").add(o);
		return ok("下单成功，订单号" + o.get("ordersn"));
	}

	private static String stateName(Map<String, Object> o) {
		String s = Store.s(o, "orderstatus");
		return "1".equals(s) ? "已确认" : "2".equals(s) ? "已取消" : "未确认";
	}

	private static String shippingName(Map<String, Object> o) {
		String s = Store.s(o, "shippingstatus");
		return "1".equals(s) ? "已发货" : "2".equals(s) ? "已收货" : "未发货";
	}

	private static String payName(Map<String, Object> o) {
		String s = Store.s(o, "paystatus");
		return "2".equals(s) ? "已付款" : "未付款";
	}

	private static Map<String, Object> mallOrders(Q q) {
		List<Map<String, Object>> l = new ArrayList<>();
		for (Map<String, Object> o : newest(where("mall_orders", "usersn", sn(q.s("userSN"))))) {
			if ((!q.has("orderSN") || q.s("orderSN").equals(Store.s(o, "ordersn")))
					&& (!q.has("orderStatus") || q.s("orderStatus").equals(Store.s(o, "orderstatus")))
					&& within(Store.s(o, "addtime"), q.s("beginDate"), q.s("endDate"))) {
				l.add(o);
			}
		}
		return page(q, l, o -> {
			Map<String, Object> x = pick(o, "ordersn", "consignee", "integral", "goodsamount", "addtime", "orderstatus");
			x.put("stateName", stateName(o));
			x.put("shippingstatus", shippingName(o));
			x.put("paystatus", payName(o));
			List<Object> goods = new ArrayList<>();
			for (Object g : list(o.get("goods"))) {
				goods.add(pick(map(g), "goodsid", "goodsname", "goodsnumber"));
			}
			x.put("goodslist", goods);
			return x;
		});
	}

	private static Map<String, Object> mallOrder(Q q) {
		Map<String, Object> o = find("mall_orders", "ordersn", q.s("orderSN"));
		if (o == null || q.has("userSN") && !Store.same(o.get("usersn"), sn(q.s("userSN")))) {
			return fail("订单不存在");
		}
		Map<String, Object> r = ok("查询成功");
		r.putAll(pick(o, "ordersn", "consignee", "integral", "goodsamount", "orderstatus", "addtime"));
		r.put("stateName", stateName(o));
		r.put("shippingstatusname", shippingName(o));
		r.put("paystatusname", payName(o));
		List<Object> goods = new ArrayList<>();
		for (Object g : list(o.get("goods"))) {
			Map<String, Object> x = pick(map(g), "goodsname", "goodssn", "goodsnumber", "integral");
			x.put("orderid", o.get("ordersn"));
			x.put("opdate", o.get("addtime"));
			goods.add(x);
		}
		r.put("ordergoods", goods);
		return r;
	}

	/** HY032: an order not yet confirmed nor shipped is cancelled; its 乐豆 and stock go back. */
	private static Map<String, Object> cancelMallOrder(Q q) {
		Map<String, Object> o = find("mall_orders", "ordersn", q.s("orderSN"));
		if (o == null) {
			return fail("订单不存在");
		}
		if (!"0".equals(Store.s(o, "orderstatus")) || !"0".equals(Store.s(o, "shippingstatus"))) {
			return fail("订单" + stateName(o) + "，不能取消");
		}
		Map<String, Object> u = member(Store.s(o, "usersn"));
		o.put("orderstatus", "2");
		for (Object g : list(o.get("goods"))) {
			Map<String, Object> goods = find("goods", "goodsid", map(g).get("goodsid"));
			if (goods != null) {
				move(goods, "amount", money(map(g).get("goodsnumber")));
			}
		}
		if ("2".equals(Store.s(o, "paystatus")) && u != null) {
			GlMember.flow(u, "ld", money(o.get("integral")), "订单退款", "", "给乐商城", "订单" + o.get("ordersn"));
			o.put("paystatus", "3");
		}
		Map<String, Object> r = ok("订单已取消");
		r.put("remainLDmoney", u == null ? "" : text(money(u.get("ldmoney"))));
		return r;
	}

	// ---- merchants ----

	/** HY080: the merchant's products of the list, at their price (the special price when there is one). */
	private static Map<String, Object> submitAgentOrder(Q q) throws Exception {
		Map<String, Object> u = member(q.s("vipsn"));
		if (u == null) {
			return fail("会员账号不存在");
		}
		Map<String, Object> a = GlShop.agent(q.s("agentsn"));
		if (a == null) {
			return fail("商户不存在");
		}
		List<Q> lines = q.list("list");
		if (lines.isEmpty()) {
			return fail("购物车为空");
		}
		BigDecimal total = BigDecimal.ZERO;
		List<Object> items = new ArrayList<>();
		for (Q line : lines) {
			Map<String, Object> p = find("products", "itemid", line.s("itemid"));
			int n = line.i("itemnum", 0);
			if (p == null || !Store.same(p.get("agentsn"), a.get("agentsn"))) {
				return fail("商品不存在:" + line.s("itemname"));
			}
			if (n <= 0) {
				return fail("商品数量错误");
			}
			if (Store.i(p, "itemsynum") < n) {
				return fail(Store.s(p, "itemname") + " 库存不足");
			}
			String special = Store.s(p, "specialtype");
			BigDecimal price = money(special.isEmpty() || "10".equals(special) ? p.get("itemprice") : p.get("specialprice"));
			total = total.add(price.multiply(BigDecimal.valueOf(n)));
			items.add(item(p, price, n, line.s("colorId"), line.s("sizeId")));
		}
		for (Object x : items) {
			take(find("products", "itemid", map(x).get("itemid")), Store.i(map(x), "ordernum"));
		}
		Map<String, Object> o = order(u, a, "1", "1".equals(q.s("paystate")) ? "4" : "0", total, items);
		o.put("viporderman", q.s("viporderman"));
		o.put("vipordermantel", q.s("vipordermanTel"));
		o.put("viporderaddress", q.s("address"));
		o.put("ordertext", q.s("ordertext"));
		Map<String, Object> r = ok("下单成功");
		r.put("orderSN", o.get("ordersn"));
		r.put("dateTimeStr", o.get("orderdate"));
		return r;
	}

	/**
	 * HY026: a reservation of one product at its price (the special price when there is one), paid at the shop
	 * (paystate 1, as HY080) or online; a 乐豆 deposit (orderSaleLdMoney) is taken from the member.
	 */
	private static Map<String, Object> submitReserveOrder(Q q) {
		Map<String, Object> u = member(q.s("vipSN"));
		if (u == null) {
			return fail("会员账号不存在");
		}
		Map<String, Object> a = GlShop.agent(q.s("agentSN"));
		Map<String, Object> p = find("products", "itemid", q.s("itemId"));
		if (a == null || p == null || !Store.same(p.get("agentsn"), a.get("agentsn"))) {
			return fail("商品不存在");
		}
		if (!q.has("vipOrderMan") || !q.has("vipOrderManTel")) {
			return fail("请填写预订人及联系电话");
		}
		int n = Math.max(1, q.i("orderNum", 1));
		if (Store.i(p, "itemsynum") < n) {
			return fail(Store.s(p, "itemname") + " 库存不足");
		}
		BigDecimal deposit = money(q.s("orderSaleLdMoney"));
		if (money(u.get("ldmoney")).compareTo(deposit) < 0) {
			return fail("乐豆余额不足");
		}
		String special = Store.s(p, "specialtype");
		BigDecimal price = money(special.isEmpty() || "10".equals(special) ? p.get("itemprice") : p.get("specialprice"));
		List<Object> items = new ArrayList<>();
		items.add(item(p, price, n, q.s("colorId"), q.s("sizeId")));
		map(items.get(0)).put("colorname", q.s("colorName"));
		map(items.get(0)).put("sizename", q.s("sizeName"));
		take(p, n);
		Map<String, Object> o = order(u, a, "0", "1".equals(q.s("paystate")) ? "4" : "0",
				price.multiply(BigDecimal.valueOf(n)), items);
		o.put("viporderman", q.s("vipOrderMan"));
		o.put("vipordermantel", q.s("vipOrderManTel"));
		o.put("viporderaddress", q.s("recAddress"));
		o.put("ordertext", q.s("orderText"));
		o.put("reservedate", q.s("orderDate"));
		o.put("reservemarketid", q.s("orderMarketId"));
		o.put("reserveenddate", q.s("orderEndDate"));
		if (deposit.signum() > 0) {
			GlMember.flow(u, "ld", deposit.negate(), "预订定金", Store.s(a, "agentsn"), Store.s(a, "agentname"),
					"订单" + o.get("ordersn"));
			o.put("orderldmoney", text(deposit));
			o.put("ordermoney", text(money(o.get("totalmoney")).subtract(deposit).max(BigDecimal.ZERO)));
		}
		Map<String, Object> r = ok("预订成功");
		r.put("orderSn", o.get("ordersn"));
		r.put("orderTime", o.get("orderdate"));
		return r;
	}

	private static Map<String, Object> item(Map<String, Object> p, BigDecimal price, int n, String colorId, String sizeId) {
		Map<String, Object> x = pick(p, "itemid", "itemsn", "itemname", "itemmainimage");
		x.put("itemprice", text(price));
		x.put("ordernum", String.valueOf(n));
		x.put("colorname", name(p.get("itemcolorlist"), "colorid", colorId, "colorname"));
		x.put("sizename", name(p.get("itemsizelist"), "sizeid", sizeId, "sizename"));
		return x;
	}

	private static String name(Object options, String idKey, String id, String nameKey) {
		for (Object o : list(options)) {
			if (Store.same(map(o).get(idKey), id)) {
				return Store.s(map(o), nameKey);
			}
		}
		return "";
	}

	private static void take(Map<String, Object> p, int n) {
		move(p, "itemsynum", BigDecimal.valueOf(-n));
		move(p, "itemsalenum", BigDecimal.valueOf(n));
	}

	private static Map<String, Object> order(Map<String, Object> u, Map<String, Object> a, String type, String payState,
			BigDecimal total, List<Object> items) {
		Map<String, Object> o = new LinkedHashMap<>();
		o.put("ordersn", serial("A"));
		o.put("vipsn", u.get("vipsn"));
		o.put("agentsn", a.get("agentsn"));
		o.put("ordertype", type);
		o.put("orderstate", "待确认");
		o.put("orderpaystate", payState);
		o.put("orderdate", now());
		o.put("totalmoney", text(total));
		o.put("ordermoney", text(total));
		o.put("orderlbmoney", "0.00");
		o.put("orderldmoney", "0.00");
		o.put("items", items);
		gl("agent_orders").add(o);
		return o;
	}

	/** The order with what the pay gateway's record of it says was paid. */
	private static Map<String, Object> paid(Map<String, Object> o) {
		Map<String, Object> x = new LinkedHashMap<>(o);
		Object records = Store.map("pay").get("records");
		for (Object r : list(records)) {
			Map<String, Object> rec = map(r);
			if (Store.same(rec.get("orderNo"), o.get("ordersn"))) {
				x.put("orderpaystate", "paid".equals(rec.get("state")) ? "1" : "3");
				x.put("orderlbmoney", text(money(o.get("orderlbmoney")).add(money(rec.get("payYMoney")))));
				x.put("orderldmoney", text(money(o.get("orderldmoney")).add(money(rec.get("payLMoney")))));
				x.put("ordermoney", Store.s(rec, "payMoney"));
			}
		}
		return x;
	}

	private static Map<String, Object> agentOrders(Q q) {
		List<Map<String, Object>> l = new ArrayList<>();
		for (Map<String, Object> o : newest(where("agent_orders", "vipsn", sn(q.s("vipSN"))))) {
			if ((!q.has("orderSN") || q.s("orderSN").equals(Store.s(o, "ordersn")))
					&& (!q.has("orderState") || q.s("orderState").equals(Store.s(o, "orderstate")))
					&& within(Store.s(o, "orderdate"), q.s("beginDate"), q.s("endDate"))) {
				l.add(paid(o));
			}
		}
		return page(q, l, o -> {
			Map<String, Object> x = pick(o, "ordersn", "orderstate", "orderpaystate", "ordertype", "orderdate",
					"ordermoney", "orderlbmoney", "orderldmoney", "totalmoney", "agentsn", "viporderman",
					"vipordermantel", "viporderaddress");
			x.putAll(pick(GlShop.agent(Store.s(o, "agentsn")), "agentname", "agentaddress=address", "officetel"));
			return x;
		});
	}

	/** HY082: an order still 待确认 and not paid is cancelled; stock and a 乐豆 deposit go back. */
	private static Map<String, Object> cancelAgentOrder(Q q) {
		Map<String, Object> o = find("agent_orders", "ordersn", q.s("orderSN"));
		if (o == null || !Store.same(o.get("vipsn"), sn(q.s("vipSN")))) {
			return fail("订单不存在");
		}
		if (!"待确认".equals(o.get("orderstate"))) {
			return fail("订单" + o.get("orderstate") + "，不能取消");
		}
		if ("1".equals(paid(o).get("orderpaystate"))) {
			return fail("订单已支付，不能取消");
		}
		o.put("orderstate", "已取消");
		for (Object x : list(o.get("items"))) {
			Map<String, Object> p = find("products", "itemid", map(x).get("itemid"));
			if (p != null) {
				take(p, -Store.i(map(x), "ordernum"));
			}
		}
		BigDecimal deposit = money(o.get("orderldmoney"));
		Map<String, Object> u = member(Store.s(o, "vipsn"));
		if (deposit.signum() > 0 && u != null) {
			GlMember.flow(u, "ld", deposit, "订单退款", Store.s(o, "agentsn"), GlShop.agentName(Store.s(o, "agentsn")),
					"订单" + o.get("ordersn"));
			o.put("orderldmoney", "0.00");
		}
		PayGateway.refund(Store.s(o, "ordersn"));
		return ok("订单已取消");
	}

	private static Map<String, Object> agentOrderItems(Q q) {
		Map<String, Object> o = find("agent_orders", "ordersn", q.s("orderSN"));
		if (o == null) {
			return fail("订单不存在");
		}
		List<Map<String, Object>> items = new ArrayList<>();
		for (Object x : list(o.get("items"))) {
			items.add(map(x));
		}
		return GlService.all(items, x -> GlShop.url(pick(x, "itemid", "itemsn", "itemname", "itemprice", "ordernum", "colorname",
				"sizename", "itemmainimage"), "itemmainimage"));
	}

	// ---- helpers ----

	private static String sn(String key) {
		Map<String, Object> u = member(key);
		return u == null ? "" : Store.s(u, "vipsn");
	}

	private static List<?> list(Object v) {
		return v instanceof List ? (List<?>) v : new ArrayList<>();
	}

	@SuppressWarnings("unchecked")
	private static Map<String, Object> map(Object v) {
		return (Map<String, Object>) v;
	}
}
