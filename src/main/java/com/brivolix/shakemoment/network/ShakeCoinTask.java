package com.brivolix.shakemoment.network;

import android.os.Handler;

public class ShakeCoinTask extends GetDataTask {

	public ShakeCoinTask(Handler h, String strUrl, String params, int what) {
		super(h, strUrl, params, what);
	}
}
