/*
 * Shows a full-screen, swipeable gallery of still images whose URLs come from the launching
 * intent's "stills" list, opening at the "index" extra when one is given. onCreate copies the
 * list, then initView finds the pager and initData attaches an adapter sized to that list. The
 * adapter's getItem builds one FilmImageDetailFragment per URL as pages are needed.
 */
package com.gl.activity.film;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.WindowManager;

import com.brivolix.shakemoment.R;

import java.util.ArrayList;

public class FileImageDetailActivity extends FragmentActivity {

	private ArrayList<String> mStillUrls = new ArrayList<String>();
	private ViewPager mViewPager;
	private ImagePagerAdapter mAdapter;
	private int currentIndex;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.movie_image_detail_pager);
		// The launching intent must carry the "stills" extra; its URLs are added into this
		// activity's own list, which the adapter reads by position.
		mStillUrls.addAll(getIntent().getStringArrayListExtra("stills"));
		// -1 means no starting page was requested, and initData then leaves the pager on its first
		// page.
		currentIndex = getIntent().getIntExtra("index", -1);
		initView();
		initData();
	}

	private void initView() {
		mViewPager = (ViewPager) findViewById(R.id.image_pager);
	}

	private void initData() {
		mAdapter = new ImagePagerAdapter(getSupportFragmentManager(), mStillUrls.size());
		mViewPager.setAdapter(mAdapter);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
		if(currentIndex != -1){
			mViewPager.setCurrentItem(currentIndex);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	/**
	 * The page count is fixed when the adapter is built, so it must match mStillUrls at that
	 * moment for getItem's lookup to stay in range.
	 */
	private class ImagePagerAdapter extends FragmentStatePagerAdapter {

		private int mSize;

		public ImagePagerAdapter(FragmentManager fm, int count) {
			super(fm);
			mSize = count;
		}

		@Override
		public int getCount() {
			return mSize;
		}

		@Override
		public Fragment getItem(int position) {
			String url = mStillUrls.get(position);
			return FilmImageDetailFragment.newInstance(url);
		}

	}
}
