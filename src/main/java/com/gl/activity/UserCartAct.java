/*
 * Hosts two activities, AgentCartFragment and CartListActivity, as pages of a ViewPager inside
 * this ActivityGroup, with a sliding tab strip naming each page. Opening and closing play paired
 * slide animations, and the group registers itself with AppManager.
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
 * 
 * 购物车
 */
public class UserCartAct extends ActivityGroup implements View.OnClickListener{
	
	private PageSlidingTabStrip tabStrip;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Android requires this call before setContentView; the enter animation is also set before
		// super.onCreate.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		overridePendingTransition(R.anim.push_left_in,R.anim.push_left_out);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_group_viewpage);
		AppManager.getAppManager().addActivity(this);
		initView();
	}
	
	private void initView(){
		ImageView ivBack = (ImageView)findViewById(R.id.iv_back);
		ivBack.setOnClickListener(this);
		((TextView)findViewById(R.id.top_bar_title)).setText("购物车");
		View view1 = PagerTabSetting.intentActView(this, AgentCartFragment.class);
		View view2 = PagerTabSetting.intentActView(this, CartListActivity.class);
		List<View> actViews=new ArrayList<View>();
		actViews.add(view1);
        actViews.add(view2);
        tabStrip = (PageSlidingTabStrip)findViewById(R.id.tab);
		ViewPager pager = (ViewPager)findViewById(R.id.space_container);
		// The titles pair with actViews by index, so the page order and the title order must
		// change together.
		String[] titles = {"给乐商户","积分商城"};
        PagerSlidingTabStripAdapter actsAdapter = new PagerSlidingTabStripAdapter(actViews,titles);
        pager.setAdapter(actsAdapter);
        // The strip is bound after the adapter is set, so it can read the page count and titles.
        tabStrip.setViewPager(pager);
        PagerTabSetting.setTabsValue(this,tabStrip);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_back:
			finish();
			break;
		}
		
	}
	
	@Override
	public void finish() {
		super.finish();
		overridePendingTransition(R.anim.push_right_in,R.anim.push_right_out);
	}

}
