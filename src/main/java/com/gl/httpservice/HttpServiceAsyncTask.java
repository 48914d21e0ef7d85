package com.gl.httpservice;

import android.os.AsyncTask;

import com.base.utility.LogCat;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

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

public class HttpServiceAsyncTask extends AsyncTask<Object, Integer, Object> {

	private static int TIMEOUT = 50000;

	private HttpServiceListener listener;

	private String url;

	private Exception currentException;

	private HttpServiceAsyncTaskCallBack callback;

	public HttpServiceAsyncTask(HttpServiceListener listener, String url, HttpServiceAsyncTaskCallBack callback) {
		this.listener = listener;
		this.url = url;
		this.callback = callback;
	}

	@Override
	protected Object doInBackground(Object... params) {
		HttpClient client = new DefaultHttpClient();
		client.getParams().setParameter(CoreConnectionPNames.CONNECTION_TIMEOUT, TIMEOUT);
		client.getParams().setParameter(CoreConnectionPNames.SO_TIMEOUT, TIMEOUT);
		HttpPost post = new HttpPost(url);

		String result = null;
		try {
			List<NameValuePair> pairList = new ArrayList<NameValuePair>();
			for (Map.Entry<?, ?> entry : ((Map<?, ?>) params[0]).entrySet()) {
				pairList.add(new BasicNameValuePair(String.valueOf(entry.getKey()), String.valueOf(entry.getValue())));
			}
			post.setEntity(new UrlEncodedFormEntity(pairList, HTTP.UTF_8));
			LogCat.v("HttpServiceAsyncTask", "发送的数据---Data:" + pairList);
			HttpResponse response = client.execute(post);
			int status = response.getStatusLine().getStatusCode();
			if (status == 200) {
				result = EntityUtils.toString(response.getEntity(), HTTP.UTF_8);
			} else {
				currentException = new IOException("HTTP " + status + " from " + url);
			}
		} catch (IOException e) {
			currentException = e;
			e.printStackTrace();
		}
		return result;
	}

	@Override
	protected void onCancelled() {
		super.onCancelled();
		listener.callHttpServiceDidCancel();
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		listener.callHttpServiceDidStart();
	}

	@Override
	protected void onPostExecute(Object result) {
		super.onPostExecute(result);
		LogCat.v("数据返回：", String.valueOf(result));
		if (result == null) {
			listener.callHttpServiceDidFailed(currentException);
		} else {
			callback.onComplete(result);
		}
	}

}
