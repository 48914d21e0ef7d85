/*
 * Stand-in for the Baidu Push SDK (com.baidu.android.pushservice, not served by any Maven registry
 * here): only the members the app calls. It binds to no push service; it remembers what it was given.
 */
package com.baidu.android.pushservice;

import java.util.HashMap;
import java.util.Map;

import android.app.Activity;
import android.content.Context;

public class PushManager {

	/** values given to startWork(), null/0 before */
	public static String apiKey;
	public static int loginType;
	public static boolean started;
	/** notification builders by id, as given to setNotificationBuilder() */
	public static final Map<Integer, CustomPushNotificationBuilder> builders = new HashMap<Integer, CustomPushNotificationBuilder>();
	/** class name of the activity last reported started and not yet stopped, null when none */
	public static String activeActivity;

	public static void startWork(Context context, int loginType, String apiKey) {
		PushManager.loginType = loginType;
		PushManager.apiKey = apiKey;
		started = true;
	}

	public static void setNotificationBuilder(Context context, int id, CustomPushNotificationBuilder builder) {
		builders.put(id, builder);
	}

	public static void activityStarted(Activity activity) {
		activeActivity = activity.getClass().getName();
	}

	public static void activityStoped(Activity activity) {
		if (activity.getClass().getName().equals(activeActivity)) {
			activeActivity = null;
		}
	}
}
