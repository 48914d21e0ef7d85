/*
 * Abstract list adapter base that leaves the four BaseAdapter data and view methods abstract and
 * adds one more abstract hook, doPosition, which takes a row position.
 */
package com.brivolix.shakemoment.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

public abstract class AbsAdapter extends BaseAdapter {

	@Override
	public abstract int getCount();

	@Override
	public abstract Object getItem(int position);

	@Override
	public abstract long getItemId(int position);

	@Override
	public abstract View getView(int position, View convertView, ViewGroup parent);

	public abstract void doPosition(int position);

}
