/*
 * Reads the "areas" array from a reply's "body" object and maps each item to a MovieArea. The area
 * name also gets a pinyin form from Util.getPingYin. Unlike the handlers that use Encryptor, these
 * fields are stored exactly as received, with no decoding.
 */
package com.gl.implement;

import com.gl.entry.MovieArea;
import com.gl.httpservice.HttpServiceHandler;
import com.gl.webservice.InvokeListener;
import com.brivolix.shakemoment.utils.Util;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class MovieAreaListListener extends HttpServiceHandler<List<MovieArea>> {

	public MovieAreaListListener(InvokeListener<List<MovieArea>> listener) {
		super(listener);
	}

	@Override
	protected List<MovieArea> handleResult(JSONObject jsonResult)
			throws JSONException {
		JSONObject body = jsonResult.getJSONObject("body");

		JSONArray listItems = body.getJSONArray("areas");
		int itemCount = listItems.length();
		// list stays null when "areas" is empty, so callers receive null rather than an empty
		// list.
		List<MovieArea> list = null;
		if (itemCount > 0) {
			list = new ArrayList<MovieArea>(itemCount);
			for (int i = 0; i < itemCount; i++) {
				MovieArea entry = new MovieArea();
				JSONObject item = listItems.getJSONObject(i);
				entry.setAreaNo(item.getString("areaNo"));
				entry.setAreaName(item.getString("areaName"));
				entry.setAreaLevel(item.getInt("areaLevel"));
				entry.setpAreaNo(item.getString("pAreaNo"));
				entry.setSellTicket(item.getBoolean("isSellTicket"));
				// The name is trimmed only for the pinyin conversion; setAreaName above stores the
				// untrimmed text.
				String pingYin = Util.getPingYin(item.getString("areaName")
						.trim());
				entry.setPingYing(pingYin);
				list.add(entry);
			}
		}
		return list;
	}

}
