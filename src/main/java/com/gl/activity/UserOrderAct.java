/*
 * Hosts two order-history activities as swipeable tabs beneath a titled bar. onCreate removes the
 * title bar, sets the slide-in animation, registers the screen with AppManager and builds the
 * tabs. initView turns each list activity into a view through PagerTabSetting, gives those views
 * and their titles to a pager adapter, and binds the tab strip to the pager. The back icon
 * finishes the page, and finish plays the reverse slide animation.
 */
package com.gl.activity;

import android.app.ActivityGroup;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.gl.adapter.PagerSlidingTabStripAdapter;
import com.gl.common.PagerTabSetting;
import com.gl.view.PageSlidingTabStrip;
import com.brivolix.shakemoment.AppManager;
import com.brivolix.shakemoment.R;

import java.util.ArrayList;
import java.util.List;

/**
 * manager 订单中心Activity 管理类,订单选项卡分组
 */
public class UserOrderAct extends ActivityGroup implements View.OnClickListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The window feature must be requested before any content is set, so this comes before
		// setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_group_viewpage);
		AppManager.getAppManager().addActivity(this);
		initView();
	}

	private PageSlidingTabStrip tabStrip;

	private void initView() {
		/* 左上角的返回按钮事件 */
		ImageView ivBack = (ImageView) findViewById(R.id.iv_back);
		ivBack.setOnClickListener(this);

		TextView title = (TextView) findViewById(R.id.top_bar_title);
		title.setText("订单中心");

		View view1 = PagerTabSetting.intentActView(this,
				OrderHistoryListActivity.class);
		View view2 = PagerTabSetting.intentActView(this,
				GlOrderHistoryListActivity.class);

		List<View> actViews = new ArrayList<View>();
		actViews.add(view1);
		actViews.add(view2);

		/* 滑动按钮栏 */
		tabStrip = (PageSlidingTabStrip) findViewById(R.id.tab);
		/* 页面容器 */
		ViewPager pager = (ViewPager) findViewById(R.id.space_container);
		// Titles pair with actViews by index, so the first title labels OrderHistoryListActivity's
		// view and the second labels GlOrderHistoryListActivity's.
		String[] titles = new String[] { "给乐商户" ,"积分商城"};
		PagerSlidingTabStripAdapter actsAdapter = new PagerSlidingTabStripAdapter(
				actViews, titles);
		pager.setAdapter(actsAdapter);
		// Bind the tabs to the ViewPager
		tabStrip.setViewPager(pager);

		// Tab styling is applied after the strip is bound to the pager.
		PagerTabSetting.setTabsValue(this, tabStrip);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_back:
			finish();
			break;

		default:
			break;
		}
	}

	@Override
	public void finish() {
		super.finish();
		// The exit animation is set here, so every finish call on this screen, including the back
		// icon, slides right.
		overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
	}

}
