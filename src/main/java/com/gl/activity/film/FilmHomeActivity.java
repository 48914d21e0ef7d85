package com.gl.activity.film;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.widget.RadioGroup;

import com.base.utility.LogCat;
import com.brivolix.shakemoment.R;
import com.brivolix.shakemoment.activity.base.GlBaseActivity;

/**
 * 电影频道首页：底部标签 影片 / 影院 / 活动 / 我的
 * 城市保存在MemberSession(areaNo、areaName)中，由各标签页自行读取
 */
public class FilmHomeActivity extends GlBaseActivity implements RadioGroup.OnCheckedChangeListener {

	private static final String TAG = "FilmHomeActivity";

	/** 标签页：影片 */
	public static final int TAB_FILM = 0;
	/** 标签页：影院 */
	public static final int TAB_CINEMA = 1;
	/** 标签页：活动 */
	public static final int TAB_ACTIVITY = 2;
	/** 标签页：个人中心 */
	public static final int TAB_PERSONAL = 3;

	private static final String[] FRAGMENT_TAGS = { "film", "cinema", "activity", "personal" };
	private static final int[] TAB_IDS = { R.id.film_tab_film, R.id.film_tab_cinema, R.id.film_tab_activity,
			R.id.film_tab_personal };

	private static final String KEY_CUR_TAB = "curTab";

	private RadioGroup mTabGroup;

	private int mCurTab = TAB_FILM;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.movie_home_layout);

		if (savedInstanceState != null) {
			mCurTab = savedInstanceState.getInt(KEY_CUR_TAB, TAB_FILM);
		}
		mTabGroup = (RadioGroup) findViewById(R.id.film_home_tabs);
		mTabGroup.check(TAB_IDS[mCurTab]);
		mTabGroup.setOnCheckedChangeListener(this);
		showTab(mCurTab);
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putInt(KEY_CUR_TAB, mCurTab);
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		for (int i = 0; i < TAB_IDS.length; i++) {
			if (TAB_IDS[i] == checkedId) {
				showTab(i);
				break;
			}
		}
	}

	/**
	 * 显示某个标签页，其余隐藏；标签页首次显示时创建
	 */
	private void showTab(int index) {
		LogCat.d(TAG, "showTab " + FRAGMENT_TAGS[index]);
		FragmentManager fm = getSupportFragmentManager();
		FragmentTransaction ft = fm.beginTransaction();
		for (int i = 0; i < FRAGMENT_TAGS.length; i++) {
			Fragment fragment = fm.findFragmentByTag(FRAGMENT_TAGS[i]);
			if (i == index) {
				if (fragment == null) {
					ft.add(R.id.film_home_content, createFragment(i), FRAGMENT_TAGS[i]);
				} else {
					ft.show(fragment);
				}
			} else if (fragment != null) {
				ft.hide(fragment);
			}
		}
		ft.commit();
		mCurTab = index;
	}

	private Fragment createFragment(int index) {
		switch (index) {
		case TAB_CINEMA:
			return new CinemaListFragment();
		case TAB_ACTIVITY:
			return new ActListFragment();
		case TAB_PERSONAL:
			return new PersonalCenterFragment();
		case TAB_FILM:
		default:
			return new FilmFragment();
		}
	}
}
