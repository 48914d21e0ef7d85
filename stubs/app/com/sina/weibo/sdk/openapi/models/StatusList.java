/*
 * Stand-in for the Sina Weibo Android SDK's Open API models (com.sina.weibo.sdk.openapi.models, not served by
 * any Maven registry here): only the members the app calls. A timeline reply: {"statuses": [...],
 * "total_number": n}.
 */
package com.sina.weibo.sdk.openapi.models;

import java.util.ArrayList;

import android.text.TextUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class StatusList {

	public ArrayList<Status> statusList;
	public int total_number;

	/** 解析微博列表 JSON；空串或不是 JSON 时返回 null */
	public static StatusList parse(String jsonString) {
		if (TextUtils.isEmpty(jsonString)) {
			return null;
		}
		StatusList statuses = new StatusList();
		try {
			JSONObject jsonObject = new JSONObject(jsonString);
			statuses.total_number = jsonObject.optInt("total_number");
			JSONArray jsonArray = jsonObject.optJSONArray("statuses");
			statuses.statusList = new ArrayList<Status>();
			if (jsonArray != null) {
				for (int i = 0; i < jsonArray.length(); i++) {
					Status status = Status.parse(jsonArray.optJSONObject(i));
					if (status != null) {
						statuses.statusList.add(status);
					}
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
			return null;
		}
		return statuses;
	}
}
