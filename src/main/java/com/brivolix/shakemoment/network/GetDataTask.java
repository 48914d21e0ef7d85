package com.brivolix.shakemoment.network;

import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;

import com.base.utility.LogCat;

import java.io.IOException;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.CoreConnectionPNames;
import org.apache.http.protocol.HTTP;
import org.apache.http.util.EntityUtils;

/**
 * <p>Desc: 以 JSON 字符串为请求体 POST 到接口，结果(String，失败为 null)通过 Handler 返回</p>
 */
public class GetDataTask extends AsyncTask<Object, Integer, Object> {
	private static int TIMEOUT = 50000;
	private Handler handler;
	private String httpUrl;
	private String mParams;
	private int what;

	public GetDataTask(Handler h, String strUrl, String params, int what) {
		this.handler = h;
		this.httpUrl = strUrl;
		this.mParams = params;
		this.what = what;
	}

	@Override
	protected Object doInBackground(Object... params) {
		HttpClient client = new DefaultHttpClient();
		client.getParams().setParameter(
				CoreConnectionPNames.CONNECTION_TIMEOUT, TIMEOUT);
		client.getParams().setParameter(CoreConnectionPNames.SO_TIMEOUT,
				TIMEOUT);
		HttpPost post = new HttpPost(httpUrl);

		String result = null;
		try {
			StringEntity se = new StringEntity(mParams, HTTP.UTF_8);
			se.setContentType("application/json; charset=UTF-8");
			post.setEntity(se);
			LogCat.v("GetDataTask", "发送的数据---Data:" + mParams);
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
		Message message = Message.obtain();
		message.what = what;
		message.obj = result;
		handler.sendMessage(message);
	}
}
