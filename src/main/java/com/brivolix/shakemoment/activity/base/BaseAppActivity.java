package com.brivolix.shakemoment.activity.base;

import android.app.Activity;
import android.os.Bundle;

import com.brivolix.shakemoment.AppManager;

/**
 * 给乐页面基类，创建时加入AppManager的页面栈
 */
public class BaseAppActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		AppManager.getAppManager().addActivity(this);
	}
}
