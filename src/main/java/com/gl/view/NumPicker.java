/*
 * A minus/plus control that shows a non-negative integer. Each button click changes mValue through
 * setValue, which updates the text, and then reports the direction and resulting value to the
 * single change listener. setValue called directly updates the display without notifying. The
 * maximum is stored and validated by its setter, and getMaxValue reads it back.
 */
package com.gl.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brivolix.shakemoment.R;

public class NumPicker extends LinearLayout {

	private final ImageButton mDecrement;
	private final ImageButton mIncrement;
	private final TextView mPickerNum;

	/**
	 * Bounds and current value. The value starts at 1 and is shown as text by setValue.
	 */
	private int mMaxValue = 1;
	private int mMinValue = 0;
	private int mValue = 1;
	
	private OnPickerNumberChangeListener mNumberChangeListener;

	public NumPicker(Context context) {
		this(context, null);
	}

	public NumPicker(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	@SuppressWarnings("deprecation")
	public NumPicker(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs);
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.num_picker_layout, this, true);

		mDecrement = (ImageButton) findViewById(R.id.picker_decrement);
		mPickerNum = (TextView) findViewById(R.id.picker_input);
		mIncrement = (ImageButton) findViewById(R.id.picker_increment);
		OnClickListener listener = new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Clicks are ignored when no context or resources are available.
				if (getContext() == null || getContext().getResources() == null) {
					return;
				}
				if (v.getId() == R.id.picker_decrement) {
					onDecrement();
				} else if (v.getId() == R.id.picker_increment) {
					onIncrement();
				}
			}
		};
		mDecrement.setOnClickListener(listener);
		mIncrement.setOnClickListener(listener);
	}

	/**
	 * Examples: from 3 it sets 2 and reports (false, 2). From 1 the value stays 1 but (false, 1)
	 * is still reported. From 0 it returns without any report.
	 */
	private void onDecrement() {
		int curNum = mValue - 1;
		if (curNum < 0) {
			return;
		}
		if (curNum > 0) {
			setValue(curNum);
		}
		if(mNumberChangeListener != null){
			mNumberChangeListener.onNumberChanged(false, mValue);
		}
	}

	/**
	 * Always sets value + 1 and reports it; for example, 4 becomes 5 and (true, 5) is reported.
	 */
	private void onIncrement() {
		int curNum = mValue + 1;
		setValue(curNum);
		if(mNumberChangeListener != null){
			mNumberChangeListener.onNumberChanged(true, mValue);
		}
	}
	
	public int getMaxValue() {
	        return mMaxValue;
	}

	public void setMaxValue(int maxValue) {
	       // The equality check runs before the range check, so setting the current maximum again
	       // never throws.
	       if (mMaxValue == maxValue) {
	           return;
	       }
	       if (maxValue < 0) {
	           throw new IllegalArgumentException("maxValue must be >= 0");
	       }
	       mMaxValue = maxValue;
	   }
	
	public int getValue() {
        return mValue;
	}
	
	/**
	 * Only the plus button is affected, and nothing in this class turns it back on.
	 */
	public void disableNumberIncrement(){
		mIncrement.setEnabled(false);
	}

	public void setValue(int value) {
       // Negative values throw before any state changes. Zero is allowed and shows as "0". No
       // listener is called from here.
       if (value < 0) {
           throw new IllegalArgumentException("value must be >= 0");
       }
       mValue = value;
       mPickerNum.setText(String.valueOf(value));
       invalidate();
   }
	
	public interface OnPickerNumberChangeListener{
		public void onNumberChanged(boolean isIncrement, int newNum);
	}
	
	public void setOnNumberChangeListener(OnPickerNumberChangeListener v){
		mNumberChangeListener = v;
	}
}
