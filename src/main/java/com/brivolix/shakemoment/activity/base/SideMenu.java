package com.brivolix.shakemoment.activity.base;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;

import com.brivolix.shakemoment.R;

/**
 * 左侧滑出菜单，覆盖在页面内容之上(替代SlidingMenu)
 */
public class SideMenu {
	private static final int ANIM_DURATION = 250;

	private final FrameLayout mMenuLayout;	// 菜单层：遮罩 + 左侧菜单
	private final int mMenuWidth;
	private boolean isShowing = false;

	SideMenu(Activity activity, View menuView) {
		mMenuWidth = activity.getResources().getDimensionPixelSize(R.dimen.side_menu_width);
		mMenuLayout = new FrameLayout(activity);
		// 遮罩，点击关闭菜单
		View shadeView = new View(activity);
		shadeView.setBackgroundColor(activity.getResources().getColor(R.color.side_menu_shade));
		shadeView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				toggle();
			}
		});
		mMenuLayout.addView(shadeView, new FrameLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		mMenuLayout.addView(menuView, new FrameLayout.LayoutParams(
				mMenuWidth, ViewGroup.LayoutParams.MATCH_PARENT, Gravity.LEFT));
		mMenuLayout.setVisibility(View.GONE);
		ViewGroup content = (ViewGroup) activity.findViewById(android.R.id.content);
		content.addView(mMenuLayout, new FrameLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
	}

	public boolean isMenuShowing() {
		return isShowing;
	}

	/**
	 * 显示/隐藏菜单
	 */
	public void toggle() {
		isShowing = !isShowing;
		TranslateAnimation anim;
		if (isShowing) {
			anim = new TranslateAnimation(-mMenuWidth, 0, 0, 0);
		} else {
			anim = new TranslateAnimation(0, -mMenuWidth, 0, 0);
		}
		anim.setDuration(ANIM_DURATION);
		mMenuLayout.bringToFront();
		mMenuLayout.startAnimation(anim);
		mMenuLayout.setVisibility(isShowing ? View.VISIBLE : View.GONE);
	}
}
