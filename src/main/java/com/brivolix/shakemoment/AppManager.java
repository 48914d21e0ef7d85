package com.brivolix.shakemoment;

import java.util.Iterator;
import java.util.Stack;

import android.app.Activity;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.widget.Toast;

import com.base.utility.LogCat;

/**
 * <p>Desc:Activity栈管理(单例)：按页面回退、双击返回键退出程序</p>
 */
public class AppManager {

	private static final String TAG = "AppManager";
	/** 两次按返回键退出的间隔(ms) */
	private static final long EXIT_INTERVAL = 2000;

	private static AppManager instance;
	private static final Stack<Activity> activityStack = new Stack<Activity>();
	private static long lastBackTime;

	private AppManager() {
	}

	public static synchronized AppManager getAppManager() {
		if (instance == null) {
			instance = new AppManager();
		}
		return instance;
	}

	/** 页面入栈(基类和部分页面自身都会调用，已在栈中的不重复入栈) */
	public void addActivity(Activity activity) {
		removeFinished();
		if (!activityStack.contains(activity)) {
			activityStack.add(activity);
		}
	}

	/** 栈中是否有该类的页面(未结束的) */
	public static boolean isActInStack(Class<?> cls) {
		removeFinished();
		for (Activity activity : activityStack) {
			if (activity.getClass().equals(cls)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * 结束栈中位于该类页面之上的所有页面(保留该页面)；该类不在栈中时结束栈中全部页面
	 */
	public static void finishBeginThisActivity(Class<?> cls) {
		removeFinished();
		int index = -1;
		for (int i = activityStack.size() - 1; i >= 0; i--) {
			if (activityStack.get(i).getClass().equals(cls)) {
				index = i;
				break;
			}
		}
		while (activityStack.size() > index + 1) {
			Activity activity = activityStack.pop();
			LogCat.i(TAG, "#! finish " + activity.getClass().getSimpleName());
			activity.finish();
		}
	}

	/**
	 * 双击返回键退出：第一次按下提示"再按一次退出程序"并返回 false，2秒内再按结束所有页面并返回 true
	 */
	public static boolean isExit(Activity activity, int keyCode) {
		if (keyCode != KeyEvent.KEYCODE_BACK) {
			return false;
		}
		long now = SystemClock.elapsedRealtime();
		if (lastBackTime == 0 || now - lastBackTime > EXIT_INTERVAL) {
			lastBackTime = now;
			Toast.makeText(activity, R.string.app_exit_press_again, Toast.LENGTH_SHORT).show();
			return false;
		}
		lastBackTime = 0;
		while (!activityStack.isEmpty()) {
			activityStack.pop().finish();
		}
		activity.finish();
		return true;
	}

	/** 移除已结束的页面 */
	private static void removeFinished() {
		Iterator<Activity> it = activityStack.iterator();
		while (it.hasNext()) {
			Activity activity = it.next();
			if (activity.isFinishing()) {
				it.remove();
			}
		}
	}
}
