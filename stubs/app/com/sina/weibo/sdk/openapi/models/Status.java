/*
 * Stand-in for the Sina Weibo Android SDK's Open API models (com.sina.weibo.sdk.openapi.models, not served by
 * any Maven registry here): the element type of StatusList.statusList, with the fields of a status the
 * stand-in parses (creation time, id, text).
 */
package com.sina.weibo.sdk.openapi.models;

import org.json.JSONObject;

public class Status {

	public String created_at;
	public String id;
	public String text;

	public static Status parse(JSONObject jsonObject) {
		if (jsonObject == null) {
			return null;
		}
		Status status = new Status();
		status.created_at = jsonObject.optString("created_at", "");
		status.id = jsonObject.optString("id", "");
		status.text = jsonObject.optString("text", "");
		return status;
	}
}
