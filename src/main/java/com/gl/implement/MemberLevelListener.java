/*
 * Turns a reply's "list" array into MemberLevelEntry objects, decoding every string field with
 * Encryptor.decode before storing it. handleResult overrides the WebServiceHandler hook and
 * returns the filled list, whose element type matches the InvokeListener passed to the
 * constructor.
 */
package com.gl.implement;

import com.gl.common.Encryptor;
import com.gl.entry.MemberLevelEntry;
import com.gl.webservice.InvokeListener;
import com.gl.webservice.WebServiceHandler;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class MemberLevelListener extends WebServiceHandler<List<MemberLevelEntry>> {
	public MemberLevelListener(InvokeListener<List<MemberLevelEntry>> listener) {
		super(listener);
	}

	@Override
	protected List<MemberLevelEntry> handleResult(JSONObject jsonResult)
			throws JSONException {
		// getJSONArray throws JSONException if "list" is absent, so such a reply fails instead of
		// producing a result; an empty array produces an empty list, not null.
		JSONArray listItems = jsonResult.getJSONArray("list");
		int itemCount = listItems.length();
		List<MemberLevelEntry> list = new ArrayList<MemberLevelEntry>();

		for (int i = 0; i < itemCount; i++) {
			JSONObject item = listItems.getJSONObject(i);
			MemberLevelEntry entryItem = new MemberLevelEntry();
			entryItem.setClassLevel(Encryptor.decode(item
					.getString("classname")));
			entryItem.setLevelDesc(Encryptor.decode(item.getString("desc")));
			entryItem.setDisRate(Encryptor.decode(item.getString("disrate")));
			entryItem.setIntegralRate(Encryptor.decode(item
					.getString("integralrate")));
			entryItem.setIntegralRange(Encryptor.decode(item
					.getString("integralrange")));
			entryItem.setMoneyRange(Encryptor.decode(item
					.getString("moneyrange")));

			list.add(entryItem);
		}
		return list;
	}

}
