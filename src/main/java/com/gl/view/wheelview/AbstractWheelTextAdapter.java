package com.gl.view.wheelview;

import android.content.Context;
import android.graphics.Typeface;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.base.utility.LogCat;
import com.brivolix.shakemoment.adapter.AbstractWheelAdapter;

/**
 * 以文字显示每一项的滚轮适配器（android-wheel）
 * <p>
 * 每一项的视图由布局资源生成（或直接新建一个TextView），子类只需实现 getItemText() 与 getItemsCount()。
 * 与摇一刻的 com.brivolix.shakemoment.widget.WheelView 配合使用。
 */
public abstract class AbstractWheelTextAdapter extends AbstractWheelAdapter {

	/** 不使用布局资源，直接新建TextView作为项 */
	public static final int TEXT_VIEW_ITEM_RESOURCE = -1;

	/** 无资源 */
	protected static final int NO_RESOURCE = 0;

	/** 默认文字颜色 */
	public static final int DEFAULT_TEXT_COLOR = 0xFF101010;

	/** 默认文字大小 */
	public static final int DEFAULT_TEXT_SIZE = 24;

	private int textColor = DEFAULT_TEXT_COLOR;
	private int textSize = DEFAULT_TEXT_SIZE;

	protected Context context;
	protected LayoutInflater inflater;

	/** 项的布局资源 */
	protected int itemResourceId;
	/** 项布局中显示文字的TextView的id */
	protected int itemTextResourceId;

	/**
	 * 每一项为新建的TextView
	 * 
	 * @param context
	 */
	protected AbstractWheelTextAdapter(Context context) {
		this(context, TEXT_VIEW_ITEM_RESOURCE, NO_RESOURCE);
	}

	/**
	 * @param context
	 * @param itemResource 项的布局资源
	 * @param itemTextResource 项布局中TextView的id（为0时布局本身即TextView）
	 */
	protected AbstractWheelTextAdapter(Context context, int itemResource, int itemTextResource) {
		this.context = context;
		itemResourceId = itemResource;
		itemTextResourceId = itemTextResource;
		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	/**
	 * 设置文字大小（单位sp），只作用于新建的TextView项
	 * 
	 * @param textSize
	 */
	public void setTextSize(int textSize) {
		this.textSize = textSize;
	}

	/**
	 * 设置项布局中显示文字的TextView的id
	 * 
	 * @param itemTextResourceId
	 */
	public void setItemTextResource(int itemTextResourceId) {
		this.itemTextResourceId = itemTextResourceId;
	}

	/**
	 * 取得某一项显示的文字
	 * 
	 * @param index 项的位置
	 * @return 文字
	 */
	protected abstract CharSequence getItemText(int index);

	@Override
	public View getItem(int index, View convertView, ViewGroup parent) {
		if (index < 0 || index >= getItemsCount()) {
			return null;
		}
		if (convertView == null) {
			convertView = getView(itemResourceId, parent);
		}
		TextView textView = getTextView(convertView, itemTextResourceId);
		if (textView != null) {
			CharSequence text = getItemText(index);
			if (text == null) {
				text = "";
			}
			textView.setText(text);

			if (itemResourceId == TEXT_VIEW_ITEM_RESOURCE) {
				configureTextView(textView);
			}
		}
		return convertView;
	}

	/**
	 * 新建的TextView项的样式
	 * 
	 * @param view
	 */
	protected void configureTextView(TextView view) {
		view.setTextColor(textColor);
		view.setGravity(Gravity.CENTER);
		view.setTextSize(textSize);
		view.setLines(1);
		view.setTypeface(Typeface.SANS_SERIF, Typeface.BOLD);
	}

	/**
	 * 取得项中显示文字的TextView
	 */
	private TextView getTextView(View view, int textResource) {
		TextView text = null;
		try {
			if (textResource == NO_RESOURCE && view instanceof TextView) {
				text = (TextView) view;
			} else if (textResource != NO_RESOURCE) {
				text = (TextView) view.findViewById(textResource);
			}
		} catch (ClassCastException e) {
			LogCat.e("AbstractWheelTextAdapter", "项的文字资源id必须是TextView");
			throw new IllegalStateException("AbstractWheelTextAdapter requires the resource ID to be a TextView", e);
		}
		return text;
	}

	/**
	 * 按资源生成项的视图
	 */
	private View getView(int resource, ViewGroup parent) {
		switch (resource) {
		case NO_RESOURCE:
			return null;
		case TEXT_VIEW_ITEM_RESOURCE:
			return new TextView(context);
		default:
			return inflater.inflate(resource, parent, false);
		}
	}
}
