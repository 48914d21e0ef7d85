package com.base.utility;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

/**
 * <p>Desc:定位，取系统LocationManager最近一次的位置</p>
 */
public class MyBdLoaction {

	private static final String TAG = "MyBdLoaction";
	private static Context mContext;
	private static String latitude;
	private static String longitude;

	public static void InitLocation(Context context) {
		mContext = context.getApplicationContext();
		updateLocation();
	}

	/** 纬度，未定位时为null */
	public static String getLatitude() {
		updateLocation();
		return latitude;
	}

	/** 经度，未定位时为null */
	public static String getLongitude() {
		updateLocation();
		return longitude;
	}

	private static void updateLocation() {
		if (mContext == null) {
			return;
		}
		LocationManager lm = (LocationManager) mContext.getSystemService(Context.LOCATION_SERVICE);
		if (lm == null) {
			return;
		}
		Location best = null;
		try {
			for (String provider : lm.getProviders(true)) {
				Location l = lm.getLastKnownLocation(provider);
				if (l != null && (best == null || l.getTime() > best.getTime())) {
					best = l;
				}
			}
		} catch (SecurityException e) {
			LogCat.e(TAG, "no location permission");
		}
		if (best != null) {
			latitude = String.valueOf(best.getLatitude());
			longitude = String.valueOf(best.getLongitude());
		}
	}
}
