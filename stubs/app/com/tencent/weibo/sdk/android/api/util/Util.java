/*
 * Stand-in for the Tencent Weibo Android SDK (com.tencent.weibo.sdk.android, not served by any Maven
 * registry here): only the members the app calls. As in the SDK: the token store is the
 * SharedPreferences "ANDROID_SDK"; the configuration is read from the class-path resource
 * /config/config.properties (the app's registered APP_KEY, APP_KEY_SEC), which is not part of this build,
 * so APP_KEY defaults to "0" (no registered app) and APP_KEY_SEC to ""; the location is the last one
 * LocationManager knows, or null.
 */
package com.tencent.weibo.sdk.android.api.util;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

import android.content.Context;
import android.content.SharedPreferences;
import android.location.Location;
import android.location.LocationManager;

public class Util {

	private static final String SHARE_PREFERENCES = "ANDROID_SDK";
	private static final String CONFIG = "/config/config.properties";

	public static String getSharePersistent(Context context, String key) {
		SharedPreferences settings = context.getSharedPreferences(SHARE_PREFERENCES, Context.MODE_PRIVATE);
		return settings.getString(key, "");
	}

	public static void saveSharePersistent(Context context, String key, String value) {
		SharedPreferences settings = context.getSharedPreferences(SHARE_PREFERENCES, Context.MODE_PRIVATE);
		settings.edit().putString(key, value).commit();
	}

	public static Properties getConfig() {
		Properties props = new Properties();
		props.setProperty("APP_KEY", "0");
		props.setProperty("APP_KEY_SEC", "");
		InputStream in = Util.class.getResourceAsStream(CONFIG);
		if (in != null) {
			try {
				props.load(in);
			} catch (IOException e) {
				e.printStackTrace();
			} finally {
				try {
					in.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return props;
	}

	/** 最近一次网络或 GPS 定位，没有(或无权限)时为 null */
	public static Location getLocation(Context context) {
		LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
		if (lm == null) {
			return null;
		}
		try {
			Location location = lm.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
			if (location == null) {
				location = lm.getLastKnownLocation(LocationManager.GPS_PROVIDER);
			}
			return location;
		} catch (SecurityException e) {
			return null;
		} catch (IllegalArgumentException e) {
			return null;
		}
	}
}
