package com.gl.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.gl.entry.CategoryEntry;
import com.brivolix.shakemoment.R;

/**
 * 积分商城分类选择框右侧的小类列表
 */
public class SubCategoryAdapter extends UniversalListAdapter<CategoryEntry> {

	public SubCategoryAdapter(Context context) {
		super(context, R.layout.picker_list_view_item);
	}

	@Override
	protected void render(CategoryEntry item, View view, int position) {
		TextView nameTextView = (TextView) view.findViewById(R.id.picker_item_name);
		nameTextView.setText(item.getCategoryName());

		// 设置点击效果（小类没有下一级，不带箭头）
		if (position == selectedPosition) {
			view.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.picker_list_pressed));
		} else {
			view.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.picker_list_rest_no_arrow));
		}
	}

}
