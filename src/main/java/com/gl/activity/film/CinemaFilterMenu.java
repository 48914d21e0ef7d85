/*
 * Shows a full-screen popup listing string options, highlights one chosen row and passes row taps
 * to the listener given at construction. The data constructor inflates the layout, sets up the
 * window and hands the strings to an inner adapter. setData and setSelectItem later change that
 * adapter's list and highlight. A tap on the root view closes the popup.
 */
package com.gl.activity.film;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brivolix.shakemoment.R;

import java.util.ArrayList;

/**
 * 影院过滤菜单和电影排序菜单
 */
public class CinemaFilterMenu extends PopupWindow implements View.OnKeyListener {
	private Context mContext;
	private CinemaFilterAdapter mAdapter;
	private ListView menuListView;
	private RelativeLayout menuLayout;

	public CinemaFilterMenu(Context context, AttributeSet attributeSet) {
		super(context, attributeSet);
	}

	public CinemaFilterMenu(Context context, ArrayList<String> data,final AdapterView.OnItemClickListener listener) {
		super(context);
		mContext = context;
		mAdapter = new CinemaFilterAdapter(context);

		LayoutInflater inflator = (LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View mContentView = inflator.inflate(R.layout.sort_picker, null, false);
		// Row taps go to the list's listener; taps elsewhere on the root view reach this handler
		// and close the menu.
		mContentView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
		// Filling the screen in both directions makes the whole area around the list act as a
		// tap-to-close backdrop.
		this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		this.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
		this.setContentView(mContentView);
		this.setOutsideTouchable(true);
		this.setTouchable(true);
		this.setFocusable(true);
		this.setAnimationStyle(R.style.PopupWindowAnimation);
		
		// A background drawable lets the window react to touches outside it; being transparent, it
		// keeps the screen behind visible.
		this.setBackgroundDrawable(mContext.getResources().getDrawable(android.R.color.transparent));
		menuLayout = (RelativeLayout) mContentView.findViewById(R.id.popup_view);
		menuListView = (ListView) mContentView.findViewById(R.id.sort_list);
		// The adapter copies the strings into its own list, so later edits to the caller's list
		// show only after setData is called.
		mAdapter.updateData(data);
		menuListView.setAdapter(mAdapter);
		menuListView.setOnItemClickListener(listener);
	}

	public void setMenuLayoutBackGroud(int resourceId) {
		menuLayout.setBackgroundResource(resourceId);
	}

	public void setData(ArrayList<String> data) {
		mAdapter.updateData(data);
	}

	/**
	 * Only stores the position; rows show the new highlight the next time getView binds them.
	 */
	public void setSelectItem(int position) {
		mAdapter.setSelectedPosition(position);
	}

	@Override
	public boolean onKey(View v, int keyCode, KeyEvent event) {
		dismiss();
		// Returning false lets the key event continue to other handlers after the menu is
		// dismissed.
		return false;
	}

	/**
	 * 影院过滤菜单适配器
	 * 
	 */
	private class CinemaFilterAdapter extends BaseAdapter {
		private LayoutInflater mInflater;
		/**
		 * -1 matches no row, because list positions start at 0.
		 */
		protected int selectedPosition = -1;
		private ArrayList<String> data = new ArrayList<String>();
		private Context mContext;

		public CinemaFilterAdapter(Context context) {
			mContext = context;
			mInflater = LayoutInflater.from(context);
		}

		public void setSelectedPosition(int position) {
			this.selectedPosition = position;
		}

		public void cleanSelectedPosition() {
			this.selectedPosition = -1;
		}

		@Override
		public int getCount() {
			return data.size();
		}

		@Override
		public Object getItem(int position) {
			return data.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			Holder holder = null;
			if (convertView == null) {
				holder = new Holder();
				convertView = mInflater.inflate(
						R.layout.picker_list_view_item, null);
				holder.name = (TextView) convertView
						.findViewById(R.id.picker_item_name);
				convertView.setTag(holder);
			} else {
				holder = (Holder) convertView.getTag();
			}
			//当前位置为选中位置,则改变drawable
			if (position == selectedPosition) {
				convertView.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.picker_list_pressed));
			} else {
				// Both branches set a background because a recycled row may still carry the
				// pressed look from its previous position.
				convertView.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.picker_list_rest_no_arrow));
			}
			holder.name.setText(data.get(position));
			return convertView;
		}

		public void updateData(ArrayList<String> strings) {
			// Clearing first replaces the list rather than appending to it.
			data.clear();
			data.addAll(strings);
			notifyDataSetChanged();
		}

		private class Holder {
			public TextView name;
		}
	}
}
