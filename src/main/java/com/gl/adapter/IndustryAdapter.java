package com.gl.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.gl.entry.IndustryEntry;
import com.brivolix.shakemoment.R;

/**
 * 行业选择框左侧的大类列表：第一项为全部分类，其余大类带有展开小类的箭头
 */
public class IndustryAdapter extends UniversalListAdapter<IndustryEntry> {

	public IndustryAdapter(Context context) {
		super(context, R.layout.picker_list_view_item);
	}

	@Override
	protected void render(IndustryEntry item, View view, int position) {
		TextView nameTextView = (TextView) view.findViewById(R.id.picker_item_name);
		nameTextView.setText(item.getIndustryName());

		//设置点击效果
		if (position == selectedPosition) {
			view.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.picker_list_pressed));
		} else if (position == 0) {
			view.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.picker_list_rest_no_arrow));
		} else {
			view.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.picker_list_rest));
		}
	}
}
