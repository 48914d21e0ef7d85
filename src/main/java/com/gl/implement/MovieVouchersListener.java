/*
 * Maps the "vouchers" array inside a reply's "body" object to MovieVoucherItem objects. Twenty
 * fields per voucher are copied straight from the JSON without decoding. handleResult overrides
 * the HttpServiceHandler hook and returns a list typed for the InvokeListener passed in.
 */
package com.gl.implement;

import com.gl.entry.MovieVoucherItem;
import com.gl.httpservice.HttpServiceHandler;
import com.gl.webservice.InvokeListener;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class MovieVouchersListener extends HttpServiceHandler<List<MovieVoucherItem>> {

	public MovieVouchersListener(
			InvokeListener<List<MovieVoucherItem>> listener) {
		super(listener);
	}

	@Override
	protected List<MovieVoucherItem> handleResult(JSONObject jsonResult) throws JSONException {
		JSONObject body = jsonResult.getJSONObject("body");

		JSONArray listItems = body.getJSONArray("vouchers");
		int itemCount = listItems.length();
		// When "vouchers" is empty the method returns null, not an empty list; a missing "body" or
		// "vouchers" key throws JSONException instead.
		List<MovieVoucherItem> list = null;
		if (itemCount > 0) {
			list = new ArrayList<MovieVoucherItem>(itemCount);
			for (int i = 0; i < itemCount; i++) {
				MovieVoucherItem entry = new MovieVoucherItem();
				JSONObject item = listItems.getJSONObject(i);
				// getString, getInt and getBoolean throw JSONException when a key is missing or
				// cannot be coerced, so one malformed voucher aborts the whole list.
				entry.setCinemaName(item.getString("cinemaName"));
				entry.setVoucherNo(item.getString("voucherNo"));
				entry.setVoucherName(item.getString("voucherName"));
				entry.setVoucherType(item.getInt("voucherType"));
				entry.setStatus(item.getInt("status"));
				entry.setValidDate(item.getString("validDate"));
				entry.setBarcodeUrl(item.getString("barcodeUrl"));
				entry.setRange(item.getString("range"));
				entry.setHasPwd(item.getBoolean("hasPwd"));
				entry.setVender(item.getString("vender"));
				entry.setVoucherContent(item.getString("voucherContent"));
				entry.setSmsContent(item.getString("smsContent"));
				entry.setFilmName(item.getString("filmName"));
				entry.setShowType(item.getString("showType"));
				entry.setHallName(item.getString("hallName"));
				entry.setSeatNo(item.getString("seatNo"));
				entry.setShowTime(item.getString("showTime"));
				entry.setCreateTime(item.getString("createTime"));
				// num and leftNum are read as ints, like voucherType and status; hasPwd is a
				// boolean and every other field stays text.
				entry.setNum(item.getInt("num"));
				entry.setLeftNum(item.getInt("leftNum"));
				list.add(entry);
			}
		}
		return list;
	}


}
