package com.gl.common;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.MarginLayoutParams;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.OvershootInterpolator;
import android.view.animation.RotateAnimation;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;

/**
 * 仿 Path 的弹出菜单动画
 * <p>
 * 菜单按钮放在一个 RelativeLayout 中，以左下角为原点，按 leftMargin/bottomMargin 排成扇形；
 * 展开时各按钮从原点（主按钮处）飞出到自己的位置，收起时飞回原点并隐藏。
 */
public class MenuAnimations {

	/** 主按钮中心与小按钮原点之间的横向偏移 */
	private static int xOffset = 15;
	/** 主按钮中心与小按钮原点之间的纵向偏移 */
	private static int yOffset = -13;

	private MenuAnimations() {
	}

	/**
	 * 按屏幕密度初始化偏移，使用动画前调用
	 */
	public static void initOffset(Context context) {
		float density = context.getResources().getDisplayMetrics().density;
		xOffset = (int) (10.667 * density);
		yOffset = -(int) (8.667 * density);
	}

	/**
	 * 以自身中心旋转（主按钮的“+”图标）
	 */
	public static Animation getRotateAnimation(float fromDegrees, float toDegrees, int durationMillis) {
		RotateAnimation rotate = new RotateAnimation(fromDegrees, toDegrees,
				Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
		rotate.setDuration(durationMillis);
		rotate.setFillAfter(true);
		return rotate;
	}

	/**
	 * 展开：各按钮从原点飞到自己的位置
	 */
	public static void startAnimationsIn(ViewGroup viewgroup, int durationMillis) {
		int count = viewgroup.getChildCount();
		for (int i = 0; i < count; i++) {
			View button = viewgroup.getChildAt(i);
			button.setVisibility(View.VISIBLE);
			MarginLayoutParams mlp = (MarginLayoutParams) button.getLayoutParams();
			Animation animation = new TranslateAnimation(-mlp.leftMargin + xOffset, 0f,
					mlp.bottomMargin + yOffset, 0f);
			animation.setFillAfter(true);
			animation.setDuration(durationMillis);
			animation.setStartOffset(count > 1 ? (i * 100) / (count - 1) : 0);
			animation.setInterpolator(new OvershootInterpolator(2f));
			button.startAnimation(animation);
		}
	}

	/**
	 * 收起：各按钮飞回原点后隐藏
	 */
	public static void startAnimationsOut(ViewGroup viewgroup, int durationMillis) {
		int count = viewgroup.getChildCount();
		for (int i = 0; i < count; i++) {
			final View button = viewgroup.getChildAt(i);
			MarginLayoutParams mlp = (MarginLayoutParams) button.getLayoutParams();
			Animation animation = new TranslateAnimation(0f, -mlp.leftMargin + xOffset,
					0f, mlp.bottomMargin + yOffset);
			animation.setFillAfter(true);
			animation.setDuration(durationMillis);
			animation.setStartOffset(count > 1 ? ((count - i) * 100) / (count - 1) : 0);
			animation.setAnimationListener(new Animation.AnimationListener() {
				@Override
				public void onAnimationStart(Animation animation) {
				}

				@Override
				public void onAnimationRepeat(Animation animation) {
				}

				@Override
				public void onAnimationEnd(Animation animation) {
					button.setVisibility(View.GONE);
				}
			});
			button.startAnimation(animation);
		}
	}

	/**
	 * 被点中的按钮：放大并淡出
	 */
	public static Animation getMaxAnimation(int durationMillis) {
		AnimationSet animationSet = new AnimationSet(true);
		Animation scale = new ScaleAnimation(1.0f, 4.0f, 1.0f, 4.0f,
				Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
		Animation alpha = new AlphaAnimation(1.0f, 0.0f);
		animationSet.addAnimation(scale);
		animationSet.addAnimation(alpha);
		animationSet.setDuration(durationMillis);
		animationSet.setFillAfter(true);
		return animationSet;
	}

	/**
	 * 其他按钮：缩小消失
	 */
	public static Animation getMiniAnimation(int durationMillis) {
		Animation mini = new ScaleAnimation(1.0f, 0f, 1.0f, 0f,
				Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
		mini.setDuration(durationMillis);
		mini.setFillAfter(true);
		return mini;
	}
}
