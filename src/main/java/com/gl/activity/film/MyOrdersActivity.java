package com.gl.activity.film;

import android.os.Bundle;

import com.brivolix.shakemoment.R;
import com.brivolix.shakemoment.activity.base.GlCommonActivity;

/**
 * 我的电影订单(个人中心进入，需已登录)：标题栏 + MyOrderFragment(分页的订单列表，待支付订单可去支付)
 */
public class MyOrdersActivity extends GlCommonActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitle(getString(R.string.film2_my_orders));
		// 重建时Fragment由FragmentManager恢复
		if (savedInstanceState == null) {
			MyOrderFragment fragment = new MyOrderFragment();
			getSupportFragmentManager().beginTransaction().add(R.id.movie_content, fragment).commitAllowingStateLoss();
		}
	}
}
