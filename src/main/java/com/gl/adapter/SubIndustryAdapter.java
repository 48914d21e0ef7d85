package com.gl.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.gl.entry.IndustryEntry;
import com.brivolix.shakemoment.R;

/**
 * 行业选择框右侧的小类列表：第一项为所选大类的全部
 */
public class SubIndustryAdapter extends UniversalListAdapter<IndustryEntry> {

	public SubIndustryAdapter(Context context) {
		super(context, R.layout.picker_list_view_item);
	}

	@Override
	protected void render(IndustryEntry item, View view, int position) {
		TextView nameTextView = (TextView) view.findViewById(R.id.picker_item_name);
		nameTextView.setText(item.getIndustryName());

		//设置点击效果
		if (position == selectedPosition) {
			view.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.picker_list_pressed));
		} else {
			view.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.picker_list_rest_no_arrow));
		}
	}
}
