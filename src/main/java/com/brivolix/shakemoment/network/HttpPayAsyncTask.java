/*
 * Posts one string to a URL as the single form field named param and passes the response text to a
 * Handler. The constructor fixes the handler, URL, payload and message code. doInBackground runs
 * the request off the UI thread with 50-second timeouts. onPostExecute runs on the UI thread and
 * wraps the result in a Message whose what is that code, so one handler can tell several requests
 * apart.
 */
package com.brivolix.shakemoment.network;

import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;

import com.base.utility.LogCat;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.CoreConnectionPNames;
import org.apache.http.protocol.HTTP;
import org.apache.http.util.EntityUtils;

public class HttpPayAsyncTask extends AsyncTask<Object, Integer, Object> {
	private String httpUrl;
	private String mParams;
	/**
	 * Copied into Message.what so the receiving handler knows which request finished.
	 */
	private int what;
	private Handler handler;
	protected void onPreExecute() {
		super.onPreExecute();
	}

	private static int TIMEOUT = 50000;

	public HttpPayAsyncTask(Handler h,String strUrl, String param,int what) {
		this.handler=h;
		this.httpUrl = strUrl;
		this.mParams = param;
		this.what=what;
	}

	@Override
	protected Object doInBackground(Object... params) {
		HttpClient client = new DefaultHttpClient();
		client.getParams().setParameter(
				CoreConnectionPNames.CONNECTION_TIMEOUT, TIMEOUT);
		client.getParams().setParameter(CoreConnectionPNames.SO_TIMEOUT,
				TIMEOUT);
		HttpPost post = new HttpPost(httpUrl);

		// Null unless the status is exactly 200 and no IOException occurs; the handler then
		// receives null in message.obj.
		String result = null;
		try {
			List<NameValuePair> pairList=new ArrayList<NameValuePair>();
			pairList.add(new BasicNameValuePair("param", mParams));
			// URL-encodes the pair as UTF-8, so a payload of a=b&c travels as param=a%3Db%26c.
			HttpEntity enti=new UrlEncodedFormEntity(pairList, HTTP.UTF_8);
			post.setEntity(enti);
			LogCat.v("HttpPayAsyncTask", "发送的数据---Data:" + pairList);
			HttpResponse response = client.execute(post);
			if (response.getStatusLine().getStatusCode() == 200) {
				result = EntityUtils.toString(response.getEntity(), HTTP.UTF_8);
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		return result;
	}

	@Override
	protected void onPostExecute(Object result) {
		super.onPostExecute(result);
		LogCat.i(httpUrl, String.valueOf(result));
		Message message=Message.obtain();
		message.what=what;
		message.obj=result;
		handler.sendMessage(message);
		Thread.currentThread().interrupt();
	}
}
