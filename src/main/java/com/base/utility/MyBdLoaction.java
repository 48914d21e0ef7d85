package com.base.utility;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Looper;

import com.gl.common.MemberSession;

/**
 * 定位，取系统LocationManager最近一次的位置，并接收此后的定位结果；位置也记入MemberSession(影院距离由此计算)
 */
public class MyBdLoaction {

	private static final String TAG = "MyBdLoaction";
	private static Context mContext;
	private static String latitude;
	private static String longitude;

	public static void InitLocation(Context context) {
		mContext = context.getApplicationContext();
		updateLocation();
		LocationManager lm = (LocationManager) mContext.getSystemService(Context.LOCATION_SERVICE);
		try {
			for (String provider : lm.getAllProviders()) {
				lm.requestLocationUpdates(provider, 60000, 0, LISTENER, Looper.getMainLooper());
			}
		} catch (RuntimeException e) {
			LogCat.e(TAG, "no location updates: " + e.getMessage());
		}
	}

	private static final LocationListener LISTENER = new LocationListener() {
		@Override
		public void onLocationChanged(Location location) {
			save(location);
		}
	};

	private static void save(Location location) {
		latitude = String.valueOf(location.getLatitude());
		longitude = String.valueOf(location.getLongitude());
		MemberSession.getSession().setLatitude(latitude);
		MemberSession.getSession().setLongitude(longitude);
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
			save(best);
		}
	}
}
