package com.brivolix.shakemoment.network;

import android.content.Context;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;

import org.apache.http.Header;
import org.apache.http.HttpEntity;

public class SMApiClient {
	private static final String BASE_URL = "http://api.example";

	private static AsyncHttpClient client = new AsyncHttpClient();

	public static void post(Context context, String url, HttpEntity entity, String contentType,
			Header[] headers, AsyncHttpResponseHandler responseHandler) {
		client.post(context, BASE_URL + url, headers, entity, contentType, responseHandler);
	}
}
