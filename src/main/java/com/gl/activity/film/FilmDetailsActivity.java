package com.gl.activity.film;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.base.utility.LogCat;
import com.gl.entry.FilmDetailItem;
import com.gl.entry.FilmItem;
import com.gl.implement.MovieServiceImplement;
import com.gl.webservice.InvokeListener;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;
import com.brivolix.shakemoment.R;
import com.brivolix.shakemoment.activity.base.GlCommonActivity;
import com.brivolix.shakemoment.utils.Util;

import java.util.ArrayList;

/**
 * 影片详情：影片信息、购票，标签 剧情 / 剧照 / 影评
 * 启动参数：Bundle "film"(FilmItem)；剧照由getFilmDetails获取
 */
public class FilmDetailsActivity extends GlCommonActivity implements View.OnClickListener,
		RadioGroup.OnCheckedChangeListener, InvokeListener<FilmDetailItem> {

	private static final String TAG = "FilmDetailsActivity";

	private static final String TAG_BRIEF = "brief";
	private static final String TAG_STILLS = "stills";
	private static final String TAG_COMMENTS = "comments";
	private static final String[] FRAGMENT_TAGS = { TAG_BRIEF, TAG_STILLS, TAG_COMMENTS };
	private static final int[] TAB_IDS = { R.id.film_detail_tab_brief, R.id.film_detail_tab_stills,
			R.id.film_detail_tab_comments };

	private static final String KEY_CUR_TAB = "curTab";

	private FilmItem mFilm;

	private RadioGroup mTabGroup;

	private int mCurTab = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle extras = getIntent().getExtras();
		mFilm = extras != null ? (FilmItem) extras.getSerializable("film") : null;
		if (mFilm == null) {
			LogCat.e(TAG, "no film given");
			finish();
			return;
		}
		LayoutInflater.from(this).inflate(R.layout.movie_film_details_layout, mContentFrameLayout);
		setTitle(mFilm.getcName());
		showFilmInfo();

		findViewById(R.id.film_detail_buy).setOnClickListener(this);
		Button btn_website = (Button) findViewById(R.id.film_detail_website);
		if (TextUtils.isEmpty(mFilm.getClientUrl())) {
			btn_website.setVisibility(View.GONE);
		} else {
			btn_website.setVisibility(View.VISIBLE);
			btn_website.setOnClickListener(this);
		}

		if (savedInstanceState != null) {
			mCurTab = savedInstanceState.getInt(KEY_CUR_TAB, 0);
		}
		mTabGroup = (RadioGroup) findViewById(R.id.film_detail_tabs);
		mTabGroup.check(TAB_IDS[mCurTab]);
		mTabGroup.setOnCheckedChangeListener(this);
		showTab(mCurTab);

		// 剧照
		new MovieServiceImplement().getFilmDetails(this, mFilm.getFilmNo());
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putInt(KEY_CUR_TAB, mCurTab);
	}

	/**
	 * 影片信息
	 */
	private void showFilmInfo() {
		ImageView img_poster = (ImageView) findViewById(R.id.film_detail_poster);
		DisplayImageOptions options = new DisplayImageOptions.Builder().showStubImage(R.drawable.default_100_empty_image)
				.showImageForEmptyUri(R.drawable.default_100_empty_image)
				.showImageOnFail(R.drawable.default_100_empty_image).cacheInMemory().cacheOnDisc()
				.displayer(new SimpleBitmapDisplayer()).build();
		String poster = TextUtils.isEmpty(mFilm.getPoster()) ? mFilm.getThumbnail() : mFilm.getPoster();
		ImageLoader.getInstance().displayImage(poster, img_poster, options);

		((TextView) findViewById(R.id.film_detail_name)).setText(mFilm.getcName());
		((TextView) findViewById(R.id.film_detail_score)).setText(getString(R.string.film_detail_score,
				Util.formatFloat_1(mFilm.getScore())));
		setInfoText(R.id.film_detail_type, R.string.film_detail_type, mFilm.getFilmType());
		setInfoText(R.id.film_detail_lang, R.string.film_detail_lang, mFilm.getLang());
		TextView tv_duration = (TextView) findViewById(R.id.film_detail_duration);
		if (mFilm.getDuration() > 0) {
			tv_duration.setText(getString(R.string.film_detail_duration, (int) mFilm.getDuration()));
		} else {
			tv_duration.setVisibility(View.GONE);
		}
		setInfoText(R.id.film_detail_director, R.string.film_detail_director, mFilm.getDirector());
		setInfoText(R.id.film_detail_actors, R.string.film_detail_actors, mFilm.getActors());
		setInfoText(R.id.film_detail_area, R.string.film_detail_area, mFilm.getOriginArea());
		setInfoText(R.id.film_detail_date, R.string.film_detail_date, mFilm.getFirstDate());
	}

	/** 有内容时按格式显示，否则隐藏 */
	private void setInfoText(int viewId, int formatId, String value) {
		TextView tv = (TextView) findViewById(viewId);
		if (TextUtils.isEmpty(value)) {
			tv.setVisibility(View.GONE);
		} else {
			tv.setVisibility(View.VISIBLE);
			tv.setText(getString(formatId, value));
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.film_detail_buy:
			// 选择影院
			Intent intent = new Intent(this, ChooseCinemaActivity.class);
			Bundle bundle = new Bundle();
			bundle.putString("filmNo", mFilm.getFilmNo());
			bundle.putString("cName", mFilm.getcName());
			intent.putExtra("args", bundle);
			startActivity(intent);
			break;
		case R.id.film_detail_website:
			// 访问官网
			Intent web = new Intent(Intent.ACTION_VIEW, Uri.parse(mFilm.getClientUrl()));
			startActivity(web);
			break;
		default:
			break;
		}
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
		FragmentManager fm = getSupportFragmentManager();
		FragmentTransaction ft = fm.beginTransaction();
		for (int i = 0; i < FRAGMENT_TAGS.length; i++) {
			Fragment fragment = fm.findFragmentByTag(FRAGMENT_TAGS[i]);
			if (i == index) {
				if (fragment == null) {
					ft.add(R.id.film_detail_content, createFragment(i), FRAGMENT_TAGS[i]);
				} else {
					ft.show(fragment);
				}
			} else if (fragment != null) {
				ft.hide(fragment);
			}
		}
		ft.commitAllowingStateLoss();
		mCurTab = index;
	}

	private Fragment createFragment(int index) {
		Fragment fragment;
		switch (index) {
		case 1:
			fragment = new FilmStillsFragment();
			break;
		case 2:
			fragment = new FilmCommentsFragment();
			break;
		case 0:
		default:
			fragment = new FilmBriefFragment();
			break;
		}
		Bundle args = new Bundle();
		args.putSerializable("film", mFilm);
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public void beginInvoke() {
	}

	@Override
	public void completeInvoke(FilmDetailItem result) {
		if (result == null || result.getStill() == null || isFinishing()) {
			return;
		}
		ArrayList<String> stills = new ArrayList<String>();
		for (FilmDetailItem.FilmStill still : result.getStill()) {
			if (!TextUtils.isEmpty(still.getPictureUrl())) {
				stills.add(still.getPictureUrl());
			}
		}
		mFilm.setStill(stills);
		// 剧照页已创建时用新的剧照重建
		FragmentManager fm = getSupportFragmentManager();
		Fragment stillsFragment = fm.findFragmentByTag(TAG_STILLS);
		if (stillsFragment != null) {
			FragmentTransaction ft = fm.beginTransaction();
			ft.remove(stillsFragment);
			Fragment fragment = createFragment(1);
			ft.add(R.id.film_detail_content, fragment, TAG_STILLS);
			if (mCurTab != 1) {
				ft.hide(fragment);
			}
			ft.commitAllowingStateLoss();
		}
	}

	@Override
	public void failInvoke(Exception e, String reason) {
		LogCat.e(TAG, "getFilmDetails failed: " + reason);
	}

	@Override
	public void cancelInvoke() {
	}
}
