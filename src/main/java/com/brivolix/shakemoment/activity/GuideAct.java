package com.brivolix.shakemoment.activity;

import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brivolix.shakemoment.R;
import com.brivolix.shakemoment.activity.base.BaseActivity;

/**
 * 引导页：首次启动时由首页打开，左右滑动浏览介绍，最后一页点"开始体验"回到首页
 */
public class GuideAct extends BaseActivity implements View.OnClickListener {
	private static final int[] GUIDE_PAGES = { R.string.guide_page_1, R.string.guide_page_2, R.string.guide_page_3 };

	private LinearLayout pointsLayout;
	private View btnStart;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_guide);
		btnStart = findViewById(R.id.btn_guide_start);
		btnStart.setOnClickListener(this);
		pointsLayout = (LinearLayout) findViewById(R.id.layout_guide_points);
		for (int i = 0; i < GUIDE_PAGES.length; i++) {
			pointsLayout.addView(new ImageView(this));
		}
		ViewPager viewPager = (ViewPager) findViewById(R.id.vp_guide);
		viewPager.setAdapter(new GuidePagerAdapter());
		viewPager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				showPage(position);
			}
		});
		showPage(0);
	}

	/**
	 * 更新页码点，最后一页显示开始按钮
	 */
	private void showPage(int position) {
		for (int i = 0; i < pointsLayout.getChildCount(); i++) {
			((ImageView) pointsLayout.getChildAt(i)).setImageResource(i == position ? R.drawable.point_cur
					: R.drawable.point_def);
		}
		btnStart.setVisibility(position == GUIDE_PAGES.length - 1 ? View.VISIBLE : View.GONE);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.btn_guide_start) {
			// 引导结束，回到首页(toGuide已置为false，首页正常启动)
			openActivity(HomeAct.class);
			finish();
		}
	}

	private class GuidePagerAdapter extends PagerAdapter {
		@Override
		public int getCount() {
			return GUIDE_PAGES.length;
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			TextView page = new TextView(GuideAct.this);
			page.setGravity(Gravity.CENTER);
			page.setTextSize(20);
			page.setText(GUIDE_PAGES[position]);
			container.addView(page);
			return page;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
		}
	}
}
