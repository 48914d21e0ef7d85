package com.brivolix.shakemoment.activity.base;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;

/**
 * 电影模块Fragment基类，持有所在的GlBaseActivity用于显示/关闭进度框
 */
public class GlBaseFragment extends Fragment {
	protected GlBaseActivity mBaseActivity;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		if (activity instanceof GlBaseActivity) {
			mBaseActivity = (GlBaseActivity) activity;
		}
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		onViewStateRestored(savedInstanceState);
	}

	/**
	 * 视图状态已恢复(support-v4 r7的Fragment没有此回调，在onActivityCreated之后调用)
	 */
	public void onViewStateRestored(Bundle savedInstanceState) {
	}
}
