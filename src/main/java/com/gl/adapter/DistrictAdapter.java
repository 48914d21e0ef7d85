/*
 * Shows area names in a picker list, with the selected row drawn pressed and every other row drawn
 * with the no-arrow resting background.
 */
package com.gl.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.gl.entry.AreaEntry;
import com.brivolix.shakemoment.R;

public class DistrictAdapter extends UniversalListAdapter<AreaEntry>  {
	
	public DistrictAdapter(Context context) {
		super(context, R.layout.picker_list_view_item);
	}
	
	 @Override
	 protected void render(AreaEntry item, View view,int position) {
		 TextView nameTextView = (TextView) view.findViewById(R.id.picker_item_name);
		 nameTextView.setText(item.getAreaName());
		 
		 //设置点击效果
		 if (position == selectedPosition) {
			 view.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.picker_list_pressed));
		 } else {
			 view.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.picker_list_rest_no_arrow));
		 }
	 }
}
