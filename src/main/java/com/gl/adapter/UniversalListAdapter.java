package com.gl.adapter;

import java.util.ArrayList;
import java.util.List;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

/**
 * GL列表适配器基类：持有数据集合，按布局生成条目，由子类render()填充条目内容
 */
public abstract class UniversalListAdapter<T> extends BaseAdapter {
	protected Context context;
	/** 当前选中的位置，-1为未选中 */
	protected int selectedPosition = -1;
	private final int layoutRes;
	private final List<T> dataCollection = new ArrayList<T>();

	public UniversalListAdapter(Context context, int layoutRes) {
		this.context = context;
		this.layoutRes = layoutRes;
	}

	/**
	 * 填充一个条目
	 * @param item 条目数据
	 * @param view 条目布局
	 * @param position 位置
	 */
	protected abstract void render(T item, View view, int position);

	public void appendDataCollection(List<T> items) {
		dataCollection.addAll(items);
	}

	public void emptyDataCollection() {
		dataCollection.clear();
	}

	public List<T> getDataCollection() {
		return dataCollection;
	}

	public void setSelectedPosition(int position) {
		selectedPosition = position;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return dataCollection.size();
	}

	@Override
	public T getItem(int position) {
		return dataCollection.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(layoutRes, parent, false);
		}
		render(getItem(position), convertView, position);
		return convertView;
	}
}
