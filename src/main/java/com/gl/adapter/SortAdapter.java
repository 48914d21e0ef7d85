/*
 * Shows SortEntry names in a picker list through UniversalListAdapter, which inflates
 * picker_list_view_item and calls render for each row. The row at the inherited selectedPosition
 * gets the pressed background; every other row gets the resting one.
 */
package com.gl.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.gl.entry.SortEntry;
import com.brivolix.shakemoment.R;

public class SortAdapter extends UniversalListAdapter<SortEntry> {
    
    public SortAdapter(Context context){
        super(context, R.layout.picker_list_view_item);
    }

    @Override
    protected void render(SortEntry item, View view, int position) {
        TextView titleView = (TextView)view.findViewById(R.id.picker_item_name);
        titleView.setText(item.getSortName());
        // Setting a background in both branches means a row never keeps the background from an
        // earlier render.
        if (position == selectedPosition) {
            view.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.picker_list_pressed));
        } else {
            view.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.picker_list_rest_no_arrow));
        }
    }
}
