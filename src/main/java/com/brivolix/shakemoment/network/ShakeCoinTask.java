package com.brivolix.shakemoment.network;

import android.os.Handler;

/**
 * <p>Desc: 消耗金币的游戏接口(摇一摇、骰子、老虎机、刮刮卡)请求，与 GetDataTask 相同</p>
 */
public class ShakeCoinTask extends GetDataTask {

	public ShakeCoinTask(Handler h, String strUrl, String params, int what) {
		super(h, strUrl, params, what);
	}
}
