/*
 * Lays out a GridView inside a HorizontalScrollView as a single sideways-scrolling row of columns.
 * On the first pre-draw pass it records a column width of one third of its measured width, plus
 * its height. notifyDataSetChanged then sizes the grid so every adapter item fits in one row at
 * that width. Item clicks on the grid are passed to the listener given to setOnItemClickListener.
 */
package com.brivolix.shakemoment.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import com.brivolix.shakemoment.R;
import com.brivolix.shakemoment.adapter.VideoGridViewAdapter;

public class HoriGridView extends LinearLayout {
	
	private GridView gridView;
	private HorizontalScrollView scrollView;
	/** 整个view */
	private View curView;
	/** adapter */
	private VideoGridViewAdapter adapter;
	
	/**
	 * Stay 0 until the first pre-draw pass. No shown code changes itemSpac, so the spacing terms
	 * add nothing.
	 */
	private int itemW = 0;
	private int itemSpac = 0;
	private int itemH = 0;

	/**
	 * Ensures the measurement runs only on the first pre-draw pass and later passes keep those
	 * values.
	 */
	private boolean isFirstMeasurement =true;
	
	
	public HoriGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater li = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);  
		curView = li.inflate(R.layout.sys_hgridview, this);
		findViewByid();
		setListener();
		
	}
	
	public void findViewByid() {
		gridView = (GridView) curView.findViewById(R.id.mGridView);
		scrollView = (HorizontalScrollView) curView.findViewById(R.id.mScrollView);
		ViewTreeObserver vto = curView.getViewTreeObserver();
		vto.addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener()  {
			@Override
			public boolean onPreDraw() {
				if(isFirstMeasurement){
					isFirstMeasurement=false;
					// A measured width of 900 gives itemW 300, so three columns fit across the
					// visible width.
					itemW =curView.getMeasuredWidth() / 3;
					itemH = curView.getMeasuredHeight();
				}
				// Returning true lets the current draw pass go ahead.
				return true; 
			}  
		});
	}
	
	public GridView getGridView(){
		return gridView;
	}

	/**
	 * A null adapter is stored, but the grid keeps whatever adapter it already had.
	 */
	public void setAdapter(VideoGridViewAdapter adapter){
		this.adapter = adapter;
		if(null != adapter) {
			gridView.setAdapter(adapter);
		}
	}
	
	public void setListener() {
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// There is no null check here, so a listener must be set before the first click.
				onItemClickListener.onItemClick(parent, view, position, id);
			}
		});
	}
	
	/**
	 * Needs a non-null adapter and a finished first pre-draw pass, or itemW is still 0 and the
	 * grid gets zero width.
	 */
	public void notifyDataSetChanged() {
		adapter.notifyDataSetChanged();
		// With 5 items, itemW 300 and itemSpac 0, the grid is 5 * (300 + 0) = 1500 px wide and
		// fills the parent's height.
		LayoutParams params = new LayoutParams(adapter.getCount() * (itemW + itemSpac * 4), LayoutParams.FILL_PARENT);
		gridView.setLayoutParams(params);
		gridView.setColumnWidth(itemW);
		gridView.setHorizontalSpacing(itemSpac);
		gridView.setVerticalSpacing(itemSpac);
		gridView.setStretchMode(GridView.NO_STRETCH);
		// Making one column per item keeps all items in a single row.
		gridView.setNumColumns(adapter.getCount());
	}
	
	public AdapterView.OnItemClickListener onItemClickListener;

	public interface OnItemClickListener {
		void onItemClick(AdapterView<?> parent, View view,
				int position, long id);
	}
	public void setOnItemClickListener(AdapterView.OnItemClickListener onItemClickListener) {
		this.onItemClickListener = onItemClickListener;
	}


}
