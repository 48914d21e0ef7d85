package com.gl.activity.film;

import android.os.Bundle;

import com.brivolix.shakemoment.R;
import com.brivolix.shakemoment.activity.base.GlCommonActivity;

/**
 * 我的电影票(个人中心进入，需已登录)：标题栏 + MyTicketsFragment(电子票和通兑券)
 */
public class MyTicketsActivity extends GlCommonActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitle(getString(R.string.film2_my_tickets));
		// 重建时Fragment由FragmentManager恢复
		if (savedInstanceState == null) {
			MyTicketsFragment fragment = MyTicketsFragment.newInstance(new Bundle());
			getSupportFragmentManager().beginTransaction().add(R.id.movie_content, fragment).commitAllowingStateLoss();
		}
	}
}
