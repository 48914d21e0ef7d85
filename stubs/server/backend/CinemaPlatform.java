// Backend stand-in for the servers the app talks to, which can't be had here: the cinema platform
// (POST http://cinema-service.example:7030/External/Mobile/CinemaPlatWsThri.ashx, and its twin movie.example:7030).
package backend;

import backend.BackendServer.Request;
import backend.BackendServer.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

/**
 * <p>Desc: the cinema platform. The form field param is {head:{tradeId, timestamp, validCode, appKey}, body}
 * (RequestDataHepler), validCode = md5(timestamp + KEY); the reply is {head:{errCode, errMsg}, body} as the
 * parsers of MovieServiceImplement read it. Data: the "cinema" section of the seed (areas, films, cinemas with
 * halls and seat maps, shows, exchange tickets, activities, reviews) plus the orders and vouchers it makes.</p>
 * A seat is taken when the seed sold it or an order that is not cancelled holds it (an unpaid one for 15 minutes);
 * show dates are today plus the show's day offset.
 */
final class CinemaPlatform {

	static final String KEY = "YOUR_SECRET_KEY", APP_KEY = "YOUR_APP_KEY";
	static final String SEAT_SALT = "YOUR_SIGN_SALT", TICKET_SALT = "SIGN_SALT_PLACEHOLDER";
	static final String HOST = "http://cinema-service.example:7030";

	/** orderStatus: 1 成功 3 取消 4 未处理; status (pay): 1 未支付 3 已支付 (MyOrderListAdapter). */
	static final int ORDER_DONE = 1, ORDER_CANCELLED = 3, ORDER_NEW = 4, UNPAID = 1, PAID = 3;
	/** voucherType 51: seat ticket (MyTicketsListAdapter); other: exchange ticket. */
	static final int SEAT_VOUCHER = 51, TICKET_VOUCHER = 52;

	private CinemaPlatform() {
	}

	/** A refusal: errCode and errMsg of the reply head. */
	static final class Refused extends Exception {
		final String code;

		Refused(String code, String msg) {
			super(msg);
			this.code = code;
		}
	}

	static Response handle(Request req) throws JSONException {
		JSONObject reply;
		try {
			reply = answer(req.form().get("param"));
		} catch (Refused e) {
			reply = new JSONObject().put("head", new JSONObject().put("errCode", e.code).put("errMsg", e.getMessage()));
		}
		return Response.json(reply);
	}

	private static JSONObject answer(String param) throws JSONException, Refused {
		JSONObject p, head;
		try {
			p = new JSONObject(param);
			head = p.getJSONObject("head");
		} catch (JSONException | NullPointerException e) {
			throw new Refused("1004", "请求参数错误");
		}
		String timestamp = head.optString("timestamp");
		if (timestamp.isEmpty() || !md5(timestamp + KEY).equals(head.optString("validCode"))) {
			throw new Refused("1001", "校验码错误");
		}
		if (!APP_KEY.equals(head.optString("appKey"))) {
			throw new Refused("1002", "应用未授权");
		}
		JSONObject b = p.optJSONObject("body");
		if (b == null) {
			b = new JSONObject();
		}
		JSONObject body;
		switch (head.optString("tradeId")) {
		case "getAreaList": body = areas(); break;
		case "getHotFilms": body = hotFilms(b); break;
		case "getFilmDetails": body = filmDetails(b); break;
		case "getFilmReviews": body = reviews(b); break;
		case "submitReview": body = submitReview(b); break;
		case "getCinemas": body = cinemas(b); break;
		case "getCinemaInfo": body = cinemaInfo(b); break;
		case "getCommTickets": body = commTickets(b); break;
		case "getShowTime": body = showTime(b); break;
		case "getSeat": body = seats(b); break;
		case "createSeatTicketOrder": body = createSeatOrder(b); break;
		case "createCommTicketOrder": body = createTicketOrder(b); break;
		case "syncVouchers": body = syncVouchers(b); break;
		case "qryOrders": body = orders(b); break;
		case "qryOrderDetail": body = orderDetail(b); break;
		case "cancelOfOrder": body = cancelOrder(b); break;
		case "getActivityList": body = activities(b); break;
		case "confirmOrder": body = confirmOrder(b); break;
		default: throw new Refused("1003", "不支持的交易: " + head.optString("tradeId"));
		}
		return new JSONObject().put("head", new JSONObject().put("errCode", "0").put("errMsg", "成功")).put("body", body);
	}

	// ---- areas, films, reviews ----

	private static JSONObject areas() throws JSONException {
		JSONArray a = new JSONArray();
		for (Map<String, Object> r : list("areas")) {
			a.put(new JSONObject().put("areaNo", Store.s(r, "areaNo")).put("areaName", Store.s(r, "areaName"))
					.put("areaLevel", Store.i(r, "areaLevel")).put("pAreaNo", Store.s(r, "pAreaNo"))
					.put("isSellTicket", Store.b(r, "isSellTicket")));
		}
		return new JSONObject().put("areas", a);
	}

	/** Films with shows in the area (all areas when empty), or in the one cinema when cinemaNo is given. */
	private static JSONObject hotFilms(JSONObject b) throws JSONException {
		String areaNo = b.optString("areaNo"), cinemaNo = b.optString("cinemaNo");
		JSONArray a = new JSONArray();
		for (Map<String, Object> f : list("films")) {
			Set<String> cinemas = new LinkedHashSet<>();
			int shows = 0;
			for (Map<String, Object> s : where("shows", "filmNo", f.get("filmNo"))) {
				Map<String, Object> c = find("cinemas", "cinemaNo", s.get("cinemaNo"));
				if (c != null && (cinemaNo.isEmpty() ? inArea(c, areaNo) : cinemaNo.equals(Store.s(c, "cinemaNo")))) {
					cinemas.add(Store.s(c, "cinemaNo"));
					shows++;
				}
			}
			if (shows == 0) {
				continue;
			}
			String no = Store.s(f, "filmNo");
			a.put(new JSONObject().put("filmNo", no).put("cName", Store.s(f, "cName")).put("lang", Store.s(f, "lang"))
					.put("duration", Store.l(f, "duration")).put("filmType", Store.s(f, "filmType"))
					.put("byCompany", Store.s(f, "byCompany")).put("director", Store.s(f, "director"))
					.put("actors", Store.s(f, "actors")).put("memo", Store.s(f, "memo")).put("firstDate", Store.s(f, "firstDate"))
					.put("poster", image(no + "_poster")).put("thumbnail", image(no + "_thumb"))
					.put("score", num(f, "score")).put("imdbScore", num(f, "imdbScore"))
					.put("numOfPerson", Store.i(f, "numOfPerson") + where("reviews", "filmNo", no).size())
					.put("numOfCinemas", cinemas.size()).put("numOfShows", shows)
					.put("clientUrl", HOST + "/film/" + no + ".html").put("originArea", Store.s(f, "originArea"))
					.put("showType", Store.s(f, "showType")));
		}
		return new JSONObject().put("films", a);
	}

	@SuppressWarnings("unchecked")
	private static JSONObject filmDetails(JSONObject b) throws JSONException, Refused {
		Map<String, Object> f = film(b.optString("filmNo"));
		JSONArray stills = new JSONArray(), videos = new JSONArray();
		int i = 0;
		for (Object t : (List<Object>) f.getOrDefault("stills", Collections.emptyList())) {
			i++;
			stills.put(new JSONObject().put("pictureID", i).put("pictureTitle", String.valueOf(t))
					.put("pictureUrl", image(f.get("filmNo") + "_still" + i)).put("pictureMemo", String.valueOf(t)));
		}
		i = 0;
		for (Object t : (List<Object>) f.getOrDefault("videos", Collections.emptyList())) {
			i++;
			videos.put(new JSONObject().put("videoID", i).put("videoTitle", String.valueOf(t))
					.put("videoUrl", HOST + "/video/" + f.get("filmNo") + "_" + i + ".mp4").put("videoMemo", String.valueOf(t)));
		}
		return new JSONObject().put("filmNo", Store.s(f, "filmNo")).put("still", stills).put("video", videos);
	}

	private static JSONObject reviews(JSONObject b) throws JSONException, Refused {
		film(b.optString("filmNo"));
		List<Map<String, Object>> l = new ArrayList<>(where("reviews", "filmNo", b.optString("filmNo")));
		Collections.reverse(l); // newest first
		JSONArray a = new JSONArray();
		JSONObject page = page(l, b, "reviews", a);
		for (Map<String, Object> r : paged(l, b)) {
			a.put(new JSONObject().put("reviewNo", Store.s(r, "reviewNo")).put("username", Store.s(r, "username"))
					.put("title", Store.s(r, "title")).put("datetime", Store.s(r, "datetime")).put("mobile", Store.s(r, "mobile"))
					.put("imageNo", Store.i(r, "imageNo")).put("image", Store.s(r, "image")).put("content", Store.s(r, "content"))
					.put("score", num(r, "score")));
		}
		return page;
	}

	/** reviewType 1: a film review (FilmCommentsFragment); userId is the member's mobile. */
	private static JSONObject submitReview(JSONObject b) throws JSONException, Refused {
		String userId = b.optString("userId"), content = b.optString("content").trim();
		if (userId.isEmpty()) {
			throw new Refused("2005", "请先登录");
		}
		if (content.length() < 5) {
			throw new Refused("2006", "评论不能少于5个字");
		}
		Map<String, Object> f = film(b.optString("itemNo"));
		Map<String, Object> u = Store.userByMobile(userId);
		Map<String, Object> r = new LinkedHashMap<>();
		r.put("reviewNo", "R" + String.format("%04d", list("reviews").size() + 1));
		r.put("filmNo", f.get("filmNo"));
		r.put("reviewType", b.optInt("reviewType", 1));
		r.put("username", u != null && !Store.s(u, "nickname").isEmpty() ? Store.s(u, "nickname") : userId);
		r.put("mobile", userId);
		r.put("title", b.optString("title"));
		r.put("datetime", now("yyyy/MM/dd HH:mm:ss"));
		r.put("imageNo", 0);
		r.put("image", u != null ? Store.s(u, "avatar") : "");
		r.put("content", content);
		r.put("score", Double.parseDouble(b.optString("score", "0")));
		list("reviews").add(r);
		return new JSONObject().put("reviewNo", r.get("reviewNo"));
	}

	// ---- cinemas, tickets, shows, seats ----

	@SuppressWarnings("unchecked")
	private static JSONObject cinemas(JSONObject b) throws JSONException {
		String areaNo = b.optString("areaNo"), filmNo = b.optString("filmNo");
		JSONArray a = new JSONArray();
		for (Map<String, Object> c : list("cinemas")) {
			if (!inArea(c, areaNo)) {
				continue;
			}
			double lowest = 0;
			int remain = 0;
			String date = null;
			for (Map<String, Object> s : where("shows", "cinemaNo", c.get("cinemaNo"))) {
				if (filmNo.isEmpty() || filmNo.equals(Store.s(s, "filmNo"))) {
					lowest = lowest == 0 ? num(s, "price") : Math.min(lowest, num(s, "price"));
					remain += LocalDateTime.of(LocalDate.parse(showDate(s)), LocalTime.parse(Store.s(s, "time"))).isAfter(LocalDateTime.now()) ? 1 : 0;
					date = date == null || date.compareTo(showDate(s)) > 0 ? showDate(s) : date;
				}
			}
			if (date == null && !filmNo.isEmpty()) {
				continue; // the film is not on here
			}
			Map<String, Object> district = find("areas", "areaNo", c.get("areaNo"));
			JSONArray services = new JSONArray();
			for (Map.Entry<String, Object> e : ((Map<String, Object>) c.getOrDefault("services", Collections.emptyMap())).entrySet()) {
				services.put(new JSONObject().put("serviceName", e.getKey()).put("remark", "")
						.put("isSupport", Integer.parseInt(String.valueOf(e.getValue()))));
			}
			a.put(new JSONObject().put("cinemaNo", Store.s(c, "cinemaNo")).put("cinemaName", Store.s(c, "cinemaName"))
					.put("sellFlag", Store.i(c, "sellFlag")).put("lowestPrice", lowest).put("remainCount", remain)
					.put("screenDate", date == null ? "" : date).put("areaNo", Store.s(c, "areaNo"))
					.put("areaName", district == null ? "" : Store.s(district, "areaName")).put("latlng", Store.s(c, "latlng"))
					.put("score", num(c, "score")).put("address", Store.s(c, "address")).put("specialService", services));
		}
		return new JSONObject().put("cinemas", a);
	}

	private static JSONObject cinemaInfo(JSONObject b) throws JSONException, Refused {
		Map<String, Object> c = cinema(b.optString("cinemaNo"));
		return new JSONObject().put("cinemaName", Store.s(c, "cinemaName")).put("description", Store.s(c, "description"))
				.put("hallCount", halls(c).size()).put("address", Store.s(c, "address")).put("route", Store.s(c, "route"))
				.put("linkMethod", Store.s(c, "linkMethod")).put("latlng", Store.s(c, "latlng"));
	}

	/** The exchange tickets (通兑票) a cinema takes; range is the names of all cinemas that take it. */
	@SuppressWarnings("unchecked")
	private static JSONObject commTickets(JSONObject b) throws JSONException, Refused {
		String cinemaNo = cinema(b.optString("cinemaNo")).get("cinemaNo").toString();
		JSONArray a = new JSONArray();
		for (Map<String, Object> t : list("tickets")) {
			if (((List<Object>) t.get("cinemas")).contains(cinemaNo)) {
				a.put(new JSONObject().put("ticketNo", Store.s(t, "ticketNo")).put("ticketName", Store.s(t, "ticketName"))
						.put("ticketType", Store.i(t, "ticketType")).put("price", num(t, "price"))
						.put("validType", Store.i(t, "validType")).put("validDate", Store.s(t, "validDate"))
						.put("range", range(t)).put("memo", Store.s(t, "memo")));
			}
		}
		return new JSONObject().put("tickets", a);
	}

	private static JSONObject showTime(JSONObject b) throws JSONException, Refused {
		Map<String, Object> c = cinema(b.optString("cinemaNo"));
		List<Map<String, Object>> l = new ArrayList<>();
		for (Map<String, Object> s : where("shows", "cinemaNo", c.get("cinemaNo"))) {
			if (b.optString("filmNo").isEmpty() || b.optString("filmNo").equals(Store.s(s, "filmNo"))) {
				l.add(s);
			}
		}
		l.sort((x, y) -> (showDate(x) + Store.s(x, "time")).compareTo(showDate(y) + Store.s(y, "time")));
		JSONArray a = new JSONArray();
		for (Map<String, Object> s : l) {
			Map<String, Object> f = find("films", "filmNo", s.get("filmNo"));
			Map<String, Object> h = hall(c, Store.s(s, "hallNo"));
			a.put(new JSONObject().put("showNo", Store.s(s, "showNo")).put("date", showDate(s)).put("time", Store.s(s, "time"))
					.put("showType", Store.s(s, "showType")).put("hallNo", Store.s(s, "hallNo"))
					.put("hallName", h == null ? "" : Store.s(h, "hallName")).put("isCanSell", free(c, s) > 0)
					.put("isExtra", Store.b(s, "isExtra")).put("webUrl", HOST + "/show/" + Store.s(s, "showNo") + ".html")
					.put("price", num(s, "price")).put("standard", num(s, "standard")).put("lang", Store.s(s, "lang"))
					.put("duration", f == null ? 0 : Store.i(f, "duration")));
		}
		return new JSONObject().put("shows", a);
	}

	/** The seat map of a show: type 1 a seat, 0 an aisle; status 0 free, 1 taken (CinemaChooseSeatFragment). */
	@SuppressWarnings("unchecked")
	private static JSONObject seats(JSONObject b) throws JSONException, Refused {
		Map<String, Object> c = cinema(b.optString("cinemaNo"));
		Map<String, Object> s = show(c, b.optString("showNo"), b.optString("hallNo"));
		Map<String, Object> h = hall(c, Store.s(s, "hallNo"));
		Set<String> taken = taken(s);
		JSONArray sections = new JSONArray();
		for (Map<String, Object> sec : (List<Map<String, Object>>) h.get("sections")) {
			JSONArray rows = new JSONArray();
			List<Object> layout = (List<Object>) sec.get("rows");
			for (int i = 0; i < layout.size(); i++) {
				String line = String.valueOf(layout.get(i));
				JSONArray cols = new JSONArray();
				int seatName = 0;
				for (int j = 0; j < line.length(); j++) {
					boolean seat = line.charAt(j) == '1';
					String code = Store.s(sec, "sectionNo") + "|" + (i + 1) + "|" + (j + 1);
					cols.put(new JSONObject().put("colNo", String.valueOf(j + 1)).put("colName", seat ? String.valueOf(++seatName) : "")
							.put("type", seat ? 1 : 0).put("status", seat && taken.contains(code) ? 1 : 0));
				}
				rows.put(new JSONObject().put("rowNo", String.valueOf(i + 1)).put("rowName", String.valueOf(i + 1)).put("columns", cols));
			}
			sections.put(new JSONObject().put("sectionNo", Store.s(sec, "sectionNo")).put("sectionName", Store.s(sec, "sectionName"))
					.put("rows", rows));
		}
		return new JSONObject().put("hallName", Store.s(h, "hallName")).put("sections", sections);
	}

	// ---- orders ----

	/** seats: ["sectionNo|rowNo|colNo", ...]; sign = md5(userId+mobile+sendType+orderType+cinemaNo+filmNo+showNo+hallNo+price+areaNo+salt). */
	private static JSONObject createSeatOrder(JSONObject b) throws JSONException, Refused {
		checkSign(b, SEAT_SALT, "userId", "mobile", "sendType", "orderType", "cinemaNo", "filmNo", "showNo", "hallNo", "price", "areaNo");
		Map<String, Object> c = cinema(b.optString("cinemaNo"));
		Map<String, Object> s = show(c, b.optString("showNo"), b.optString("hallNo"));
		if (!Store.s(s, "filmNo").equals(b.optString("filmNo"))) {
			throw new Refused("2001", "场次不存在");
		}
		activity(b);
		JSONArray seats = b.optJSONArray("seats");
		if (seats == null || seats.length() == 0) {
			throw new Refused("2007", "请您先选择座位");
		}
		if (seats.length() > 4) {
			throw new Refused("2007", "最多只能选择四个座位");
		}
		Set<String> taken = taken(s);
		List<Object> codes = new ArrayList<>();
		List<String> names = new ArrayList<>();
		for (int i = 0; i < seats.length(); i++) {
			String code = seats.getString(i);
			String name = seatName(hall(c, Store.s(s, "hallNo")), code);
			if (name == null || codes.contains(code)) {
				throw new Refused("2002", "座位不存在: " + code);
			}
			if (taken.contains(code)) {
				throw new Refused("2002", "座位已被占用: " + name);
			}
			codes.add(code);
			names.add(name);
		}
		Map<String, Object> f = find("films", "filmNo", s.get("filmNo"));
		Map<String, Object> o = newOrder(b, "seat", num(s, "price"), codes.size());
		o.put("cinemaNo", c.get("cinemaNo"));
		o.put("filmNo", s.get("filmNo"));
		o.put("showNo", s.get("showNo"));
		o.put("hallNo", s.get("hallNo"));
		o.put("seats", codes);
		o.put("seatNames", String.join(",", names));
		o.put("goodsName", Store.s(f, "cName") + " " + showDate(s) + " " + Store.s(s, "time"));
		return orderCreated(o);
	}

	/** sign = md5(userId+mobile+sendType+orderType+cinemaNo+ticketNo+ticketType+price+count+areaNo+salt). */
	@SuppressWarnings("unchecked")
	private static JSONObject createTicketOrder(JSONObject b) throws JSONException, Refused {
		checkSign(b, TICKET_SALT, "userId", "mobile", "sendType", "orderType", "cinemaNo", "ticketNo", "ticketType", "price", "count", "areaNo");
		Map<String, Object> t = find("tickets", "ticketNo", b.optString("ticketNo"));
		if (t == null || !b.optString("cinemaNo").isEmpty() && !((List<Object>) t.get("cinemas")).contains(b.optString("cinemaNo"))) {
			throw new Refused("2001", "通兑票不存在");
		}
		activity(b);
		int count = b.optInt("count");
		if (count < 1 || count > 10) {
			throw new Refused("2007", "购买数量应为1到10张");
		}
		Map<String, Object> o = newOrder(b, "ticket", num(t, "price"), count);
		o.put("cinemaNo", b.optString("cinemaNo"));
		o.put("ticketNo", t.get("ticketNo"));
		o.put("goodsName", Store.s(t, "ticketName"));
		return orderCreated(o);
	}

	private static Map<String, Object> newOrder(JSONObject b, String kind, double price, int count) throws Refused {
		if (b.optString("userId").isEmpty()) {
			throw new Refused("2005", "请先登录");
		}
		Map<String, Object> o = new LinkedHashMap<>();
		o.put("orderNo", now("yyyyMMddHHmmss") + String.format("%04d", list("orders").size() + 1));
		o.put("kind", kind);
		o.put("userId", b.optString("userId"));
		o.put("mobile", b.optString("mobile"));
		o.put("actNo", b.optString("actNo"));
		o.put("areaNo", b.optString("areaNo"));
		o.put("goodsPrice", price);
		o.put("count", count);
		o.put("orderPrice", Math.round(price * count * 100) / 100.0);
		o.put("orderTime", now("yyyyMMddHHmmss"));
		o.put("orderStatus", ORDER_NEW);
		o.put("status", UNPAID);
		return o;
	}

	private static JSONObject orderCreated(Map<String, Object> o) throws JSONException {
		list("orders").add(o);
		return new JSONObject().put("orderNo", o.get("orderNo")).put("orderPrice", num(o, "orderPrice")).put("orderTime", o.get("orderTime"));
	}

	private static JSONObject orders(JSONObject b) throws JSONException {
		List<Map<String, Object>> l = new ArrayList<>(where("orders", "userId", b.optString("userId")));
		Collections.reverse(l); // newest first
		JSONArray a = new JSONArray();
		JSONObject page = page(l, b, "orders", a);
		for (Map<String, Object> o : paged(l, b)) {
			a.put(orderJson(o).put("detail", new JSONArray().put(new JSONObject().put("goodsName", Store.s(o, "goodsName"))
					.put("total", num(o, "orderPrice")).put("goodsPrice", num(o, "goodsPrice")).put("count", Store.i(o, "count")))));
		}
		return page;
	}

	private static JSONObject orderDetail(JSONObject b) throws JSONException, Refused {
		return orderJson(order(b));
	}

	private static JSONObject orderJson(Map<String, Object> o) throws JSONException {
		return new JSONObject().put("orderNo", Store.s(o, "orderNo")).put("orderPrice", num(o, "orderPrice"))
				.put("orderTime", Store.s(o, "orderTime")).put("status", Store.i(o, "status"))
				.put("orderStatus", lapsed(o) ? ORDER_CANCELLED : Store.i(o, "orderStatus"));
	}

	/** An unpaid order is cancelled (its seats are free again, a GL-coin part already paid goes back); result 1. */
	private static JSONObject cancelOrder(JSONObject b) throws JSONException, Refused {
		Map<String, Object> o = order(b);
		if (Store.i(o, "status") == PAID) {
			throw new Refused("2004", "订单已支付，不能取消");
		}
		if (Store.i(o, "orderStatus") == ORDER_CANCELLED) {
			throw new Refused("2004", "订单已取消");
		}
		o.put("orderStatus", ORDER_CANCELLED);
		PayGateway.refund(Store.s(o, "orderNo"));
		return new JSONObject().put("orderNo", o.get("orderNo")).put("result", 1);
	}

	/**
	 * After the pay gateway settled the order: answers its vouchers (bankSerialNum is the gateway's payNo). The sign
	 * is not checked: MoviePayFragment signs other values than it sends.
	 */
	private static JSONObject confirmOrder(JSONObject b) throws JSONException, Refused {
		Map<String, Object> o = order(b);
		if (Store.i(o, "orderStatus") == ORDER_CANCELLED) {
			throw new Refused("2004", "订单已取消");
		}
		if (Store.i(o, "status") != PAID) {
			throw new Refused("2008", "订单未支付");
		}
		if (!PayGateway.settled(Store.s(o, "orderNo"), b.optString("bankSerialNum"))) {
			throw new Refused("2008", "支付流水不符");
		}
		JSONArray a = new JSONArray();
		for (Map<String, Object> v : where("vouchers", "orderNo", o.get("orderNo"))) {
			a.put(new JSONObject().put("voucherNo", Store.s(v, "voucherNo")).put("barcodeImg", Store.s(v, "barcodeUrl"))
					.put("isHasPwd", Store.b(v, "hasPwd")).put("password", Store.s(v, "password"))
					.put("voucherType", Store.s(v, "voucherType")).put("status", Store.s(v, "status"))
					.put("startTime", Store.s(v, "startTime")).put("endTime", Store.s(v, "endTime"))
					.put("content", Store.s(v, "voucherContent")));
		}
		return new JSONObject().put("orderNo", o.get("orderNo")).put("vouchers", a);
	}

	/** The cinema order with this number, or null (for the pay gateway). */
	static Map<String, Object> order(String orderNo) {
		return find("orders", "orderNo", orderNo);
	}

	/** The pay gateway settled the order: it is paid and its vouchers are issued (once). */
	@SuppressWarnings("unchecked")
	static void paid(String orderNo) {
		Map<String, Object> o = order(orderNo);
		if (o == null || Store.i(o, "status") == PAID) {
			return;
		}
		o.put("status", PAID);
		o.put("orderStatus", ORDER_DONE);
		Map<String, Object> v = new LinkedHashMap<>();
		v.put("voucherNo", "V" + orderNo);
		v.put("orderNo", orderNo);
		v.put("userId", o.get("userId"));
		v.put("status", 1);
		v.put("hasPwd", true);
		v.put("password", String.format("%06d", BackendServer.random().nextInt(1000000)));
		v.put("barcodeUrl", HOST + "/barcode/V" + orderNo + ".png");
		v.put("num", o.get("count"));
		v.put("leftNum", o.get("count"));
		v.put("vender", "给乐影院通");
		v.put("createTime", now("yyyy-MM-dd HH:mm:ss"));
		v.put("syncTime", now("yyyyMMddHHmmss"));
		String from = now("yyMMddHHmmss");
		if ("seat".equals(o.get("kind"))) {
			Map<String, Object> c = find("cinemas", "cinemaNo", o.get("cinemaNo"));
			Map<String, Object> s = find("shows", "showNo", o.get("showNo"));
			Map<String, Object> f = find("films", "filmNo", o.get("filmNo"));
			Map<String, Object> h = hall(c, Store.s(s, "hallNo"));
			String showTime = showDate(s) + " " + Store.s(s, "time");
			String until = showDate(s).substring(2).replace("-", "") + Store.s(s, "time").replace(":", "") + "00";
			v.put("voucherType", SEAT_VOUCHER);
			v.put("voucherName", "选座票");
			v.put("cinemaName", Store.s(c, "cinemaName"));
			v.put("range", Store.s(c, "cinemaName"));
			v.put("filmName", Store.s(f, "cName"));
			v.put("showType", Store.s(s, "showType"));
			v.put("hallName", Store.s(h, "hallName"));
			v.put("seatNo", Store.s(o, "seatNames"));
			v.put("showTime", showTime);
			v.put("validDate", from + "-" + until);
			v.put("startTime", now("yyyy-MM-dd HH:mm:ss"));
			v.put("endTime", showTime + ":00");
		} else {
			Map<String, Object> t = find("tickets", "ticketNo", o.get("ticketNo"));
			LocalDate end = Store.i(t, "validType") == 1 ? LocalDate.now().plusDays(Store.i(t, "validDate"))
					: LocalDate.parse(Store.s(t, "validDate").split("-")[1], java.time.format.DateTimeFormatter.BASIC_ISO_DATE);
			Map<String, Object> c = find("cinemas", "cinemaNo", o.get("cinemaNo"));
			v.put("voucherType", TICKET_VOUCHER);
			v.put("voucherName", Store.s(t, "ticketName"));
			v.put("cinemaName", c == null ? "" : Store.s(c, "cinemaName"));
			v.put("range", range(t));
			v.put("filmName", "");
			v.put("showType", "");
			v.put("hallName", "");
			v.put("seatNo", "");
			v.put("showTime", "");
			v.put("validDate", from + "-" + end.toString().substring(2).replace("-", "") + "235959");
			v.put("startTime", now("yyyy-MM-dd HH:mm:ss"));
			v.put("endTime", end + " 23:59:59");
		}
		v.put("voucherContent", v.get("voucherName") + " " + v.get("filmName") + " " + v.get("showTime") + " " + v.get("seatNo"));
		v.put("smsContent", "【给乐影院通】您的取票码" + v.get("voucherNo") + "，密码" + v.get("password") + "，" + v.get("cinemaName") + " " + v.get("voucherContent"));
		list("vouchers").add(v);
	}

	/** The member's vouchers; with a syncTime (yyyyMMddHHmmss) only those issued after it. */
	private static JSONObject syncVouchers(JSONObject b) throws JSONException {
		String since = b.optString("syncTime");
		JSONArray a = new JSONArray();
		for (Map<String, Object> v : where("vouchers", "userId", b.optString("userId"))) {
			if (!since.isEmpty() && Store.s(v, "syncTime").compareTo(since) <= 0) {
				continue;
			}
			JSONObject j = new JSONObject();
			for (String k : new String[] {"cinemaName", "voucherNo", "voucherName", "validDate", "barcodeUrl", "range", "vender",
					"voucherContent", "smsContent", "filmName", "showType", "hallName", "seatNo", "showTime", "createTime"}) {
				j.put(k, Store.s(v, k));
			}
			a.put(j.put("voucherType", Store.i(v, "voucherType")).put("status", Store.i(v, "status")).put("hasPwd", Store.b(v, "hasPwd"))
					.put("num", Store.i(v, "num")).put("leftNum", Store.i(v, "leftNum")));
		}
		return new JSONObject().put("vouchers", a).put("syncTime", now("yyyyMMddHHmmss"));
	}

	// ---- activities ----

	private static JSONObject activities(JSONObject b) throws JSONException {
		String areaNo = b.optString("areaNo");
		List<Map<String, Object>> l = new ArrayList<>();
		for (Map<String, Object> r : list("activities")) {
			if (areaNo.isEmpty() || Store.s(r, "areaNo").isEmpty() || areaNo.equals(Store.s(r, "areaNo"))) {
				l.add(r);
			}
		}
		JSONArray a = new JSONArray();
		JSONObject page = page(l, b, "activities", a);
		for (Map<String, Object> r : paged(l, b)) {
			a.put(new JSONObject().put("actNo", Store.s(r, "actNo")).put("title", Store.s(r, "title")).put("type", Store.i(r, "type"))
					.put("status", Store.i(r, "status")).put("startDate", Store.s(r, "startDate")).put("endDate", Store.s(r, "endDate"))
					.put("readCount", Store.i(r, "readCount")).put("goodsType", Store.i(r, "goodsType"))
					.put("imageUrl", image(Store.s(r, "actNo"))).put("dateRange", Store.s(r, "startDate") + "至" + Store.s(r, "endDate")));
		}
		return page;
	}

	/** orderType 2 names an activity (actNo) that must exist and be running. */
	private static void activity(JSONObject b) throws Refused {
		if (b.optInt("orderType") == 2) {
			Map<String, Object> a = find("activities", "actNo", b.optString("actNo"));
			if (a == null || Store.i(a, "status") != 1) {
				throw new Refused("2001", "活动不存在或已结束");
			}
		}
	}

	// ---- helpers ----

	@SuppressWarnings("unchecked")
	static List<Map<String, Object>> list(String name) {
		return (List<Map<String, Object>>) Store.map("cinema").computeIfAbsent(name, k -> new ArrayList<Map<String, Object>>());
	}

	static Map<String, Object> find(String name, String field, Object value) {
		for (Map<String, Object> r : list(name)) {
			if (Store.same(r.get(field), value)) {
				return r;
			}
		}
		return null;
	}

	static List<Map<String, Object>> where(String name, String field, Object value) {
		List<Map<String, Object>> l = new ArrayList<>();
		for (Map<String, Object> r : list(name)) {
			if (Store.same(r.get(field), value)) {
				l.add(r);
			}
		}
		return l;
	}

	private static Map<String, Object> film(String filmNo) throws Refused {
		Map<String, Object> f = find("films", "filmNo", filmNo);
		if (f == null) {
			throw new Refused("2001", "影片不存在");
		}
		return f;
	}

	private static Map<String, Object> cinema(String cinemaNo) throws Refused {
		Map<String, Object> c = find("cinemas", "cinemaNo", cinemaNo);
		if (c == null) {
			throw new Refused("2001", "影院不存在");
		}
		return c;
	}

	private static Map<String, Object> show(Map<String, Object> c, String showNo, String hallNo) throws Refused {
		Map<String, Object> s = find("shows", "showNo", showNo);
		if (s == null || !Store.same(s.get("cinemaNo"), c.get("cinemaNo")) || !hallNo.isEmpty() && !hallNo.equals(Store.s(s, "hallNo"))) {
			throw new Refused("2001", "场次不存在");
		}
		return s;
	}

	/** The member's own order (userId is the member's mobile). */
	private static Map<String, Object> order(JSONObject b) throws Refused {
		Map<String, Object> o = order(b.optString("orderNo"));
		if (o == null || !Store.s(o, "userId").equals(b.optString("userId"))) {
			throw new Refused("2001", "订单不存在");
		}
		return o;
	}

	@SuppressWarnings("unchecked")
	private static List<Map<String, Object>> halls(Map<String, Object> c) {
		return (List<Map<String, Object>>) c.getOrDefault("halls", Collections.emptyList());
	}

	private static Map<String, Object> hall(Map<String, Object> c, String hallNo) {
		for (Map<String, Object> h : halls(c)) {
			if (hallNo.equals(Store.s(h, "hallNo"))) {
				return h;
			}
		}
		return null;
	}

	/** "5排6座" for a seat code of the hall, or null when the hall has no such seat. */
	@SuppressWarnings("unchecked")
	private static String seatName(Map<String, Object> h, String code) {
		String[] p = code.split("\\|");
		if (h == null || p.length != 3) {
			return null;
		}
		for (Map<String, Object> sec : (List<Map<String, Object>>) h.get("sections")) {
			List<Object> rows = (List<Object>) sec.get("rows");
			if (!p[0].equals(Store.s(sec, "sectionNo"))) {
				continue;
			}
			try {
				String line = String.valueOf(rows.get(Integer.parseInt(p[1]) - 1));
				int col = Integer.parseInt(p[2]) - 1;
				if (line.charAt(col) != '1') {
					return null;
				}
				return p[1] + "排" + line.substring(0, col + 1).replace("0", "").length() + "座";
			} catch (RuntimeException e) {
				return null;
			}
		}
		return null;
	}

	/** Seat codes of a show sold in the seed or held by an order that is not cancelled: paid, or unpaid for 15 minutes. */
	@SuppressWarnings("unchecked")
	private static Set<String> taken(Map<String, Object> s) {
		Set<String> t = new LinkedHashSet<>();
		for (Object code : (List<Object>) s.getOrDefault("sold", Collections.emptyList())) {
			t.add(String.valueOf(code));
		}
		for (Map<String, Object> o : where("orders", "showNo", s.get("showNo"))) {
			if (Store.i(o, "orderStatus") != ORDER_CANCELLED && held(o)) {
				for (Object code : (List<Object>) o.get("seats")) {
					t.add(String.valueOf(code));
				}
			}
		}
		return t;
	}

	/** The order is paid, or made less than 15 minutes ago (the pay screen's countdown). */
	private static boolean held(Map<String, Object> o) {
		return Store.i(o, "status") == PAID || Store.s(o, "orderTime").compareTo(
				new SimpleDateFormat("yyyyMMddHHmmss", Locale.CHINA).format(new Date(System.currentTimeMillis() - 15 * 60000))) > 0;
	}

	/** A seat order unpaid past its 15 minutes: its seats are free, it can't be paid and reads as cancelled. */
	static boolean lapsed(Map<String, Object> o) {
		return "seat".equals(o.get("kind")) && !held(o);
	}

	/** Free seats of a show. */
	@SuppressWarnings("unchecked")
	private static int free(Map<String, Object> c, Map<String, Object> s) {
		Map<String, Object> h = hall(c, Store.s(s, "hallNo"));
		int seats = 0;
		if (h != null) {
			for (Map<String, Object> sec : (List<Map<String, Object>>) h.get("sections")) {
				for (Object row : (List<Object>) sec.get("rows")) {
					seats += String.valueOf(row).replace("0", "").length();
				}
			}
		}
		return seats - taken(s).size();
	}

	/** The cinema is in the area: its district, the district's city, or the city's province; any when empty. */
	private static boolean inArea(Map<String, Object> c, String areaNo) {
		if (areaNo.isEmpty()) {
			return true;
		}
		Object no = c.get("areaNo");
		for (int i = 0; i < 3 && no != null; i++) {
			if (areaNo.equals(String.valueOf(no))) {
				return true;
			}
			Map<String, Object> a = find("areas", "areaNo", no);
			no = a == null ? null : a.get("pAreaNo");
		}
		return false;
	}

	@SuppressWarnings("unchecked")
	private static String range(Map<String, Object> t) {
		List<String> names = new ArrayList<>();
		for (Object no : (List<Object>) t.get("cinemas")) {
			Map<String, Object> c = find("cinemas", "cinemaNo", no);
			if (c != null) {
				names.add(Store.s(c, "cinemaName"));
			}
		}
		return String.join(",", names);
	}

	private static String showDate(Map<String, Object> s) {
		return LocalDate.now().plusDays(Store.i(s, "day")).toString();
	}

	/** Adds pageCount and pageIdx (numPerPage, pageIdx from 1) and the list under its name. */
	private static JSONObject page(List<?> l, JSONObject b, String name, JSONArray a) throws JSONException {
		int size = Math.max(1, b.optInt("numPerPage", 10));
		return new JSONObject().put("pageCount", (l.size() + size - 1) / size).put("pageIdx", Math.max(1, b.optInt("pageIdx", 1))).put(name, a);
	}

	private static <T> List<T> paged(List<T> l, JSONObject b) {
		int size = Math.max(1, b.optInt("numPerPage", 10)), from = (Math.max(1, b.optInt("pageIdx", 1)) - 1) * size;
		return from >= l.size() ? Collections.<T>emptyList() : l.subList(from, Math.min(l.size(), from + size));
	}

	private static void checkSign(JSONObject b, String salt, String... fields) throws Refused {
		StringBuilder sb = new StringBuilder();
		for (String f : fields) {
			sb.append(b.optString(f));
		}
		if (!md5(sb.append(salt).toString()).equals(b.optString("sign"))) {
			throw new Refused("2003", "签名错误");
		}
	}

	private static double num(Map<String, Object> r, String field) {
		Object v = r.get(field);
		return v instanceof Number ? ((Number) v).doubleValue() : v == null || v.toString().isEmpty() ? 0 : Double.parseDouble(v.toString());
	}

	private static String image(String name) {
		return HOST + "/images/" + name + ".jpg";
	}

	private static String now(String pattern) {
		return new SimpleDateFormat(pattern, Locale.CHINA).format(new Date());
	}

	static String md5(String s) {
		try {
			StringBuilder sb = new StringBuilder();
			for (byte x : MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8))) {
				sb.append(String.format("%02x", x & 0xff));
			}
			return sb.toString();
		} catch (NoSuchAlgorithmException e) {
			throw new IllegalStateException(e);
		}
	}
}
