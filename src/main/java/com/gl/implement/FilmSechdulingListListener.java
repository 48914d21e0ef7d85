/*
 * Parses an HTTP service reply into film show times. handleResult reads the "shows" array under
 * "body" and builds one FilmScheduleItem per element. It stamps each entry with the film number
 * given at construction, because the parser reads no film number from the entries themselves.
 */
package com.gl.implement;

import com.gl.entry.FilmScheduleItem;
import com.gl.httpservice.HttpServiceHandler;
import com.gl.webservice.InvokeListener;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class FilmSechdulingListListener extends HttpServiceHandler<List<FilmScheduleItem>> {
	
	private String filmNo; 

	public FilmSechdulingListListener(InvokeListener<List<FilmScheduleItem>> listener,String filmNo) {
		super(listener);
		this.filmNo=filmNo;
	}

	@Override
	protected List<FilmScheduleItem> handleResult(JSONObject jsonResult) throws JSONException {
		JSONArray listItems = jsonResult.getJSONObject("body").getJSONArray("shows");
		int itemCount = listItems.length();
		// An empty "shows" array returns null, not an empty list, so callers must check for null.
		List<FilmScheduleItem> list = null;
		if (itemCount > 0) {
			list = new ArrayList<FilmScheduleItem>(itemCount);
			for (int i = 0; i < itemCount; i++) {
				FilmScheduleItem entry = new FilmScheduleItem();
				JSONObject item = listItems.getJSONObject(i);
				entry.setShowNo(item.getString("showNo"));
				entry.setDate(item.getString("date"));
				entry.setTime(item.getString("time"));
				entry.setShowType(item.getString("showType"));
				entry.setHallNo(item.getString("hallNo"));
				entry.setHallName(item.getString("hallName"));
				entry.setCanSell(item.getBoolean("isCanSell"));
				entry.setExtra(item.getBoolean("isExtra"));
				entry.setWebUrl(item.getString("webUrl"));
				// price and standard are read as doubles and narrowed to float.
				entry.setPrice((float)item.getDouble("price"));
				entry.setStandard((float)item.getDouble("standard"));
				entry.setLang(item.getString("lang"));
				entry.setDuration(item.getInt("duration"));
				entry.setFilmNo(filmNo);
				list.add(entry);
			}
			return list;
		}
		return list;
	}
}
