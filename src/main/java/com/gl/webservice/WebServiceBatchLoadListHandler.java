/*
 * Turns a successful reply into a ListResultWrapper. The "totalCount" field is decoded and parsed
 * to a Long. Each object in the "list" array is parsed by the subclass's parseItem, and the items
 * keep the server's order.
 */
package com.gl.webservice;

import com.gl.common.Encryptor;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public abstract class WebServiceBatchLoadListHandler<T> extends WebServiceHandler<ListResultWrapper<T>> {

	protected static final String LIST = "list";
	
	protected static final String TOTAL_COUNT = "totalCount";

	public WebServiceBatchLoadListHandler(InvokeListener<ListResultWrapper<T>> invokeListener) {
		super(invokeListener);
	}

	@Override
	protected ListResultWrapper<T> handleResult(JSONObject jsonObj) throws JSONException {
		// Long.valueOf throws NumberFormatException on text that is not a number. That is not a
		// JSONException, so the JSON handler in callWebServiceDidDone does not catch it.
		Long totalCount = Long.valueOf(Encryptor.decode(jsonObj.getString(TOTAL_COUNT)));

		JSONArray jsonArray = jsonObj.getJSONArray(LIST);
		int length = jsonArray.length();

		// The list is sized to the array length, so it holds exactly one parsed item per array
		// element.
		List<T> resultItems = new ArrayList<T>(length);
		for (int i = 0; i < length; i++) {
			JSONObject item = jsonArray.getJSONObject(i);
			T t = parseItem(item);
			resultItems.add(t);
		}

		return new ListResultWrapper<T>(totalCount, resultItems);
	}

	protected abstract T parseItem(JSONObject item) throws JSONException;

}
