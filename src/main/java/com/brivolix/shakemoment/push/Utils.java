package com.brivolix.shakemoment.push;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import com.base.utility.LogCat;

/**
 * 百度推送辅助：读取AndroidManifest中application的meta-data(如 api_key)
 */
public class Utils {

	private static final String TAG = "push.Utils";

	/**
	 * @return meta-data 的值，没有时为 null
	 */
	public static String getMetaValue(Context context, String metaKey) {
		try {
			ApplicationInfo ai = context.getPackageManager().getApplicationInfo(context.getPackageName(),
					PackageManager.GET_META_DATA);
			if (ai.metaData != null) {
				return ai.metaData.getString(metaKey);
			}
		} catch (PackageManager.NameNotFoundException e) {
			LogCat.e(TAG, "getMetaValue: " + e.getMessage());
		}
		return null;
	}
}
