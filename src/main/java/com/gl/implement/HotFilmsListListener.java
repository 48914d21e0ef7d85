/*
 * Parses an HTTP service reply into a list of films. handleResult reads the "films" array under
 * "body" and copies each element's fields into a FilmItem, with no decoding step, unlike the
 * web-service parsers.
 */
package com.gl.implement;

import com.gl.entry.FilmItem;
import com.gl.httpservice.HttpServiceHandler;
import com.gl.webservice.InvokeListener;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class HotFilmsListListener extends HttpServiceHandler<List<FilmItem>> {
	
	public HotFilmsListListener(InvokeListener<List<FilmItem>> listener) {
		super(listener);
	}

	@Override
	protected List<FilmItem> handleResult(JSONObject jsonResult) throws JSONException {
		JSONArray listItems = jsonResult.getJSONObject("body").getJSONArray("films");
		int itemCount = listItems.length();
		// As with the schedule parser, an empty array gives null rather than an empty list.
		List<FilmItem> list = null;
		if (itemCount > 0) {
			list = new ArrayList<FilmItem>(itemCount);
			for (int i = 0; i < itemCount; i++) {
				FilmItem entry = new FilmItem();
				JSONObject item = listItems.getJSONObject(i);
				entry.setFilmNo(item.getString("filmNo"));
				entry.setcName(item.getString("cName"));
				entry.setLang(item.getString("lang"));
				entry.setDuration(item.getLong("duration"));
				entry.setFilmType(item.getString("filmType"));
				entry.setByCompany(item.getString("byCompany"));
				entry.setDirector(item.getString("director"));
				entry.setActors(item.getString("actors"));
				entry.setMemo(item.getString("memo"));
				entry.setFirstDate(item.getString("firstDate"));
				entry.setPoster(item.getString("poster"));
				entry.setThumbnail(item.getString("thumbnail"));
				// Scores are read as doubles and narrowed to float; the counts use getInt and
				// duration uses getLong.
				entry.setScore((float)item.getDouble("score"));
				entry.setImdbScore((float)item.getDouble("imdbScore"));
				entry.setNumOfPerson(item.getInt("numOfPerson"));
				entry.setNumOfCinemas(item.getInt("numOfCinemas"));
				entry.setNumOfShows(item.getInt("numOfShows"));
				entry.setClientUrl(item.getString("clientUrl"));
				entry.setOriginArea(item.getString("originArea"));
				// showType arrives as a string and is parsed with Integer.parseInt, so a
				// non-numeric value throws NumberFormatException, which is not a JSONException.
				entry.setShowType(Integer.parseInt(item.getString("showType")));
				list.add(entry);
			}
			return list;
		}
		return list;
	}

}
