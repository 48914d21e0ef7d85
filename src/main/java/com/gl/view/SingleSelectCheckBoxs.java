/*
 * Lays out a set of labelled checkboxes in rows that fit the screen width, and makes them act as a
 * single choice. setData inflates one item per entry and measures each at its natural size. The
 * widest item decides how many fit in a row, and the items are then split into rows of equal-width
 * cells. A click on an unchecked box marks its index as selected, clears and re-enables the other
 * boxes, locks the chosen one and reports the index to the listener.
 */
package com.gl.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.LinearLayout;

import com.brivolix.shakemoment.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SingleSelectCheckBoxs extends LinearLayout{
	private int mSrcW;
	public  OnSelectListener mOnSelectListener;
	private Map<Integer,String> mData = new HashMap<Integer, String>();
	/**
	 * Holds -1 until an index is chosen by a click or by setSelectIndex.
	 */
	private int mSelectPosition = -1;
	private WindowManager wm;
	private Context mContext;
	private LayoutInflater mLayoutInflater;
	private List<View> mItemViews = new ArrayList<>();
	private int maxOneRowItemCount = -1;
	private LinearLayout mLlytRoot;
	private int maxItemW ;

	public SingleSelectCheckBoxs(Context context) {
		this(context, null);
	}
	
	public SingleSelectCheckBoxs(Context context,AttributeSet attrs){
		super(context,attrs);
		this.mContext = context;
		this.mLayoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		// This is the display width in pixels, read once at construction, and all row and cell
		// widths are derived from it.
		this.mSrcW = wm.getDefaultDisplay().getWidth();
	}
	
	private void initView(){
		removeAllViews();
		mItemViews.clear();
		maxItemW = 0;
		// Because the layout is inflated with this view as parent, it is attached straight away,
		// after the old children were removed above.
		View view = mLayoutInflater.inflate(R.layout.view_single_select_chk, this);
		mLlytRoot = (LinearLayout) view.findViewById(R.id.single_select_root);
		if(mData == null || mData.size() ==0){
			return;
		}
		for(int i=0;i<mData.size();i++){
			final View itemView = mLayoutInflater.inflate(R.layout.item_single_select, null);
			final CheckBox chk = (CheckBox) itemView.findViewById(R.id.single_select_chk);
			chk.setOnClickListener(new OnChkClickEvent()); 
			// Labels are looked up by the keys 0 to size-1, and each key is stored as the tag that
			// later identifies the box.
			chk.setText(mData.get(i));
			chk.setTag(i);
			mItemViews.add(itemView);
			measureView(itemView);
			int width = itemView.getMeasuredWidth();
			if(width > maxItemW){
				maxItemW = width;
			}
		}
		// Example: a width of 1080 px at density 3 leaves 1080-48=1032 px, and a widest item of
		// 300 px gives 3 items per row.
		maxOneRowItemCount = (mSrcW - dip2px(mContext, 16.0f))/maxItemW ;
		if(maxOneRowItemCount == 0){
			maxOneRowItemCount =1;
		}
		addItem();
	}
	
	private void addItem(){
		// Example: 7 items at 3 per row give 2 full rows and a last row of 1, and every cell keeps
		// the full-row width.
		int rowCount = mItemViews.size() /maxOneRowItemCount ;
		int lastRowItemCount = mItemViews.size() %maxOneRowItemCount ;
		int itemW = 0;
		LinearLayout llytRow ;
		itemW = (mSrcW - dip2px(mContext, 16.0f))/maxOneRowItemCount ;
		for(int i=0;i<rowCount ; i++){
			llytRow = getNewRow();
			for(int j=0;j<maxOneRowItemCount;j++){
				View itemView = mItemViews.get(maxOneRowItemCount*i + j);
				resetItemWidth(itemView,itemW);
				llytRow.addView(itemView);
			}
			mLlytRoot.addView(llytRow);
		}
		
		if(lastRowItemCount != 0 && rowCount > 0){
			llytRow = getNewRow();
			for(int i=0;i<lastRowItemCount;i++){
				View itemView = mItemViews.get(maxOneRowItemCount*rowCount + i);
				resetItemWidth(itemView,itemW);
				llytRow.addView(itemView);
			}
			mLlytRoot.addView(llytRow);
		}else if(rowCount == 0){
			LinearLayout llytRow1 = getNewRow();
			for(int i=0;i<mData.size();i++){
				View itemView = mItemViews.get(i);
				itemW = (mSrcW-dip2px(mContext, 16.0f))/mData.size();
				resetItemWidth(itemView,itemW);
				llytRow1.addView(itemView);
			}
			mLlytRoot.addView(llytRow1);
		}
	}
	
	private void resetItemWidth(View itemView , int itemW){
		LinearLayout itemViewRoot = (LinearLayout) itemView.findViewById(R.id.item_single_select_root);
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(itemW, LinearLayout.LayoutParams.MATCH_PARENT);
		itemViewRoot.setLayoutParams(lp);
	}
	
	private LinearLayout getNewRow(){
		LinearLayout llytRow = new LinearLayout(mContext);
		LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT);
		llytRow.setOrientation(HORIZONTAL);
		llytRow.setLayoutParams(lp);
		return llytRow;
	}
	
	public void setData(Map<Integer,String> data){
		this.mData = data;
		initView();
	}
	
	private void notifyAllItemView(int selectPosition){
		for(View view : mItemViews){
			CheckBox chk = (CheckBox) view.findViewById(R.id.single_select_chk);
			// The tag set in initView holds the index, so the comparison is by position.
			if((int)(chk.getTag()) != selectPosition){
				chk.setChecked(false);
				chk.setEnabled(true);
			}else{
				// The selected box is disabled so another click cannot uncheck it.
				chk.setEnabled(false);
			}
		}
	}
	
	/**
	 * Checks the box at the given index without calling the listener, and acts only on items that
	 * setData has already built.
	 */
	public void setSelectIndex(int Index){
		this.mSelectPosition = Index;
		for(View view : mItemViews){
			CheckBox chk = (CheckBox) view.findViewById(R.id.single_select_chk);
			if((int)chk.getTag() != Index){
				chk.setChecked(false);
				chk.setEnabled(true);
			}else{
				chk.setChecked(true);
				chk.setEnabled(false);
			}
		}
	}
	
	public interface OnSelectListener{
		public void onSelect(int i);
	}
	
	private class OnChkClickEvent implements OnClickListener{
		@Override
		public void onClick(View v) {
			CheckBox chk = (CheckBox) v;
			// Only a click that leaves the box checked changes the selection.
			if(chk.isChecked()){
				mSelectPosition = (int) (chk.getTag());
				notifyAllItemView(mSelectPosition);
				mOnSelectListener.onSelect(mSelectPosition);
			}
		}
	}
	
	public void setOnSelectListener(OnSelectListener l){
		this.mOnSelectListener = l;
	}
	
	/**
	 * Measures the view without size constraints.
	 */
	public void measureView(View v){
		if(v==null){
			return;
		}
		// UNSPECIFIED lets each item report its natural width, which sets the column count.
		int w = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        int h = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        v.measure(w,h);
	}

	public int dip2px(Context context, float dipValue){
		float scale = context.getResources().getDisplayMetrics().density;
		// Adding 0.5 before truncating rounds to the nearest pixel, so 10 dip at density 1.75
		// gives 17.5+0.5 and then 18.
		return (int)(dipValue * scale + 0.5f);
	}

}
