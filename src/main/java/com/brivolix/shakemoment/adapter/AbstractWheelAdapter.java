package com.brivolix.shakemoment.adapter;

import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;

import java.util.LinkedList;
import java.util.List;

/**
 * 滚轮适配器的抽象基类（android-wheel）
 * <p>
 * 维护数据观察者列表，子类只需实现 getItemsCount() 与 getItem()；
 * 数据变化时调用 notifyDataChangedEvent()/notifyDataInvalidatedEvent() 通知滚轮重绘。
 */
public abstract class AbstractWheelAdapter implements WheelViewAdapter {
	/** 数据观察者 */
	private List<DataSetObserver> datasetObservers;

	@Override
	public View getEmptyItem(View convertView, ViewGroup parent) {
		return null;
	}

	@Override
	public void registerDataSetObserver(DataSetObserver observer) {
		if (datasetObservers == null) {
			datasetObservers = new LinkedList<DataSetObserver>();
		}
		datasetObservers.add(observer);
	}

	@Override
	public void unregisterDataSetObserver(DataSetObserver observer) {
		if (datasetObservers != null) {
			datasetObservers.remove(observer);
		}
	}

	/**
	 * 通知观察者：数据已改变（滚轮保留缓存的项重新绘制）
	 */
	protected void notifyDataChangedEvent() {
		if (datasetObservers != null) {
			for (DataSetObserver observer : datasetObservers) {
				observer.onChanged();
			}
		}
	}

	/**
	 * 通知观察者：数据已失效（滚轮清除缓存的项重新创建）
	 */
	protected void notifyDataInvalidatedEvent() {
		if (datasetObservers != null) {
			for (DataSetObserver observer : datasetObservers) {
				observer.onInvalidated();
			}
		}
	}
}
