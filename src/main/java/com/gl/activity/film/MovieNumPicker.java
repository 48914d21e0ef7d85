/*
 * Compound control with minus and plus buttons around a number, inflated from num_picker_layout.
 * Each click moves mValue by one through setValue, which updates the text, and then reports the
 * direction and the new value to the listener. onIncrement refuses to pass mMaxValue and disables
 * the plus button instead, while onDecrement re-enables it. setMaxValue and setValue can be called
 * from outside, but neither changes the other's value or the buttons' enabled state.
 */
package com.gl.activity.film;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brivolix.shakemoment.R;

public class MovieNumPicker extends LinearLayout{

	private final TextView mPickerNum;
	private final ImageButton mDecrement;
	private final ImageButton mIncrement;
	private OnPickerNumberChangeListener mNumberChangeListener;
	
    /**
     * The picker starts at value 1 with a maximum of 1.
     */
    private int mMaxValue = 1;
    private int mMinValue = 0;
    private int mValue = 1;
	
	public MovieNumPicker(Context context) {
		this(context, null);
	}

	public MovieNumPicker(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public MovieNumPicker(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs);
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.num_picker_layout, this, true);
		
		mDecrement = (ImageButton)findViewById(R.id.picker_decrement);
		mPickerNum = (TextView)findViewById(R.id.picker_input);
		mIncrement = (ImageButton)findViewById(R.id.picker_increment);
		
		
		View.OnClickListener onClickListener = new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clicks are ignored when the view has no context or no resources.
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
        mDecrement.setOnClickListener(onClickListener);
        mIncrement.setOnClickListener(onClickListener);
        
	}

	private void onDecrement(){
		// Starting from 1, num is 0, so the plus button is re-enabled and setValue is skipped
		// because num is not above 0. The listener still receives (false, 1), so the buttons never
		// take the value below 1.
		int num = mValue - 1;
		if(num>=0){
			if(num < mMaxValue){
				enableNumberIncrement();
			}
			if(num > 0){
				setValue(num);
			}
			if(null != mNumberChangeListener){
				mNumberChangeListener.onNumberChanged(false, mValue);
			}
		}
	}
	
	private void onIncrement(){
		// With a maximum of 3 and a value of 3, num is 4, so the plus button is disabled and there
		// is no value change or callback. Reaching the maximum by a click leaves the button
		// enabled until this extra click.
		int num = mValue + 1;
		if(num > mMaxValue){
			disableNumberIncrement();
		}else{
			setValue(num);
			if(null != mNumberChangeListener){
				mNumberChangeListener.onNumberChanged(true, mValue);
			}
		}
	}
	
	public int getMaxValue() {
        return mMaxValue;
    }
	
	 /**
     * Set the maximum value of the picker.
     *
     * @param maxValue
     *            The maximum value for this widget.
     */
    public void setMaxValue(int maxValue) {
        // Negative maximums are rejected, and the current value is not clamped to the new maximum.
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
    
    public void disableNumberIncrement(){
    	mIncrement.setEnabled(false);
    }
    
    public void enableNumberIncrement(){
    	mIncrement.setEnabled(true);
    }
    
    /**
     * Sets the current value of the picker.
     *
     * @param value
     *            The current value.
     */
    public void setValue(int value) {
        // Only negatives are rejected, so outside callers may set a value above mMaxValue.
        if (value < 0) {
            throw new IllegalArgumentException("value must be >= 0");
        }
        mValue = value;
        mPickerNum.setText(String.valueOf(value));
        invalidate();
    }
    
    public void setOnNumberChangeListener(OnPickerNumberChangeListener listener){
    	this.mNumberChangeListener = listener;
    }
    
	public interface OnPickerNumberChangeListener{
		/**
		 * increment is true for the plus button and false for the minus button; newValue is mValue
		 * after the step.
		 */
		void onNumberChanged(boolean increment,int newValue);
	}

}
