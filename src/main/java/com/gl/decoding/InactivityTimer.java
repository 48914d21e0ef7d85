package com.gl.decoding;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.base.utility.LogCat;

/**
 * 扫码页长时间无操作（5分钟内没有扫到码）时关闭页面，以免相机一直开着耗电
 */
public final class InactivityTimer {

	private static final String TAG = InactivityTimer.class.getSimpleName();

	private static final long INACTIVITY_DELAY_MS = 5 * 60 * 1000L;

	private final Activity activity;
	private final Handler handler = new Handler(Looper.getMainLooper());
	private boolean isShutdown = false;

	private final Runnable finishTask = new Runnable() {
		@Override
		public void run() {
			LogCat.i(TAG, "Finishing activity due to inactivity");
			activity.finish();
		}
	};

	public InactivityTimer(Activity activity) {
		this.activity = activity;
		onActivity();
	}

	/**
	 * 有一次操作（扫到码），重新计时
	 */
	public void onActivity() {
		handler.removeCallbacks(finishTask);
		if (!isShutdown) {
			handler.postDelayed(finishTask, INACTIVITY_DELAY_MS);
		}
	}

	/**
	 * 停止计时，页面销毁时调用
	 */
	public void shutdown() {
		isShutdown = true;
		handler.removeCallbacks(finishTask);
	}

}
