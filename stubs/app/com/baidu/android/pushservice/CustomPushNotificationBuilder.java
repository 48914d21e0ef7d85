/*
 * Stand-in for the Baidu Push SDK (com.baidu.android.pushservice, not served by any Maven registry
 * here): the custom notification layout builder, holding the ids and flags it is given.
 */
package com.baidu.android.pushservice;

public class CustomPushNotificationBuilder {

	public final int layoutId;
	public final int layoutIconId;
	public final int layoutTitleId;
	public final int layoutTextId;
	public int notificationFlags;
	public int notificationDefaults;
	public int statusbarIcon;
	public int layoutDrawable;

	public CustomPushNotificationBuilder(int layoutId, int layoutIconId, int layoutTitleId, int layoutTextId) {
		this.layoutId = layoutId;
		this.layoutIconId = layoutIconId;
		this.layoutTitleId = layoutTitleId;
		this.layoutTextId = layoutTextId;
	}

	public void setNotificationFlags(int flags) {
		notificationFlags = flags;
	}

	public void setNotificationDefaults(int defaults) {
		notificationDefaults = defaults;
	}

	public void setStatusbarIcon(int icon) {
		statusbarIcon = icon;
	}

	public void setLayoutDrawable(int drawable) {
		layoutDrawable = drawable;
	}
}
