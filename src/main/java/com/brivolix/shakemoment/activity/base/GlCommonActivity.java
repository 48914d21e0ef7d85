/*
 * Activity with a fixed layout of a top-bar fragment and a content frame; subclasses swap
 * fragments into the frame and set the bar's title and click handling through this class.
 */
package com.brivolix.shakemoment.activity.base;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.FrameLayout;

import com.brivolix.shakemoment.R;

/**
 * <b>使用时，android:theme="@android:style/Theme.NoTitleBar"</b>
 */
public class GlCommonActivity extends GlBaseActivity {
	protected GlBaseTopBarFragment topbar;
	protected FrameLayout mContentFrameLayout;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.movie_common_activity);
		// topbar is assigned here, so setClickListener and setTitle only work after onCreate.
		topbar = (GlBaseTopBarFragment) getSupportFragmentManager().findFragmentById(R.id.movie_topbar);
		mContentFrameLayout = (FrameLayout) findViewById(R.id.movie_content);
	}
	
	/**
	 * 替换内容区的Fragment，并加入回退栈
	 * @param fragment
	 */
	protected void replaceFragment(Fragment fragment) {
		FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
		ft.replace(R.id.movie_content, fragment);
		// The back-stack entry lets the back key bring back the previous content fragment.
		ft.addToBackStack(null);
		ft.commit();
	}
	
	/**
	 * 设置标题栏的点击事件
	 * @param listener
	 */
	public void setClickListener( View.OnClickListener listener ){
		topbar.setOnclickListener(listener);
	}
	
	/**
	 * 页面title
	 * @param title
	 */
	public void setTitle(String title) {
		// Overloads Activity.setTitle for String arguments, so the text goes to the top bar
		// instead of the window title.
		topbar.setTitle(title);
	}

}
