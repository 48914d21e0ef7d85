package com.brivolix.shakemoment.network;

import android.os.Handler;
import android.os.Message;

import com.base.utility.LogCat;

public class GetDataTask extends HttpAsyncTask {
	private Handler handler;
	private String httpUrl;
	private int what;

	public GetDataTask(Handler h, String strUrl, String params, int what) {
		super(strUrl, params);
		this.handler = h;
		this.httpUrl = strUrl;
		this.what = what;
	}

	@Override
	protected void onPostExecute(Object result) {
		LogCat.i(httpUrl, String.valueOf(result));
		Message message = Message.obtain();
		message.what = what;
		message.obj = result;
		handler.sendMessage(message);
	}
}
