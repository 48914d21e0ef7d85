package com.brivolix.shakemoment.activity.base;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.brivolix.shakemoment.R;

/**
 * 电影模块的标题栏：返回按钮 + 标题
 */
public class GlBaseTopBarFragment extends Fragment {
	private TextView mTitleTxt;
	private View mBackView;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.movie_topbar_fragment, container, false);
		mTitleTxt = (TextView) view.findViewById(R.id.top_bar_title);
		mBackView = view.findViewById(R.id.iv_back);
		// 默认返回关闭当前页面
		mBackView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				getActivity().finish();
			}
		});
		return view;
	}

	/**
	 * 设置标题
	 */
	public void setTitle(String title) {
		mTitleTxt.setText(title);
	}

	/**
	 * 设置返回按钮的点击事件
	 */
	public void setOnclickListener(View.OnClickListener listener) {
		mBackView.setOnClickListener(listener);
	}
}
