/*
 * Adds a full-screen search popup to the list base screen: createSearchPopMenu inflates it and
 * wires its input, search button and back image, and dismissSearchPop closes it and drops the
 * reference. A touch on the popup's root view or a released back key closes it. Clicks on the
 * search button and back image go to this activity's onClick, where the inherited handlers ignore
 * both ids.
 */
package com.brivolix.shakemoment.activity.base;

import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;

import com.brivolix.shakemoment.R;

/**
 * 列表 加 Header + SearchMenu
 */
public class BaseGlListAMActivity extends BaseGlListActivity{

	//search menu和popwindow
	protected final String cityId = "77";
	protected EditText inputSearchTxt;
	protected Button doSearchBtn;
	protected PopupWindow mSearchPop;
	protected ImageView goBackImg;
	
	//排序条件
	protected String orderBy = "1";
	
	public BaseGlListAMActivity() {
		super();
	}
	
	
	

	protected PopupWindow popup = null;

	/**
	 * 创建搜索栏
	 */
	protected void createSearchPopMenu() {
		View view = getLayoutInflater().inflate(
				R.layout.search_banner, null);
		
		// -1 is MATCH_PARENT for width and height; the final true makes the popup focusable so it
		// gets the key events handled below.
		mSearchPop = new PopupWindow(view,-1,-1,true);
		mSearchPop.setFocusable(true);
		mSearchPop.setAnimationStyle(R.style.LeftInOut);
		view.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				boolean result = false;
				if (mSearchPop != null && mSearchPop.isShowing()) {
					dismissSearchPop();
					result = true;
				}
				return result;
			}
		});
		// Lets the root view take focus so the back-key listener below receives events.
		view.setFocusableInTouchMode(true);
		view.setOnKeyListener(new View.OnKeyListener() {
			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				boolean result = false;
				// Only the key release counts, so one press closes the popup once.
				if (event.getAction() == KeyEvent.ACTION_UP && keyCode == KeyEvent.KEYCODE_BACK) {
					dismissSearchPop();
					result = true;
				}
				return result;
			}
		});
		inputSearchTxt = (EditText) view.findViewById(R.id.edtxt_search_input);
		inputSearchTxt.setHint("请输入商品名称");
		doSearchBtn = (Button) view.findViewById(R.id.btn_search_do);
		doSearchBtn.setOnClickListener(this);
		goBackImg = (ImageView) view.findViewById(R.id.img_search_back);
		goBackImg.setOnClickListener(this);
	}
	protected void dismissSearchPop() {
		// The field is nulled, so createSearchPopMenu must build a new popup before the next show,
		// and this method needs a non-null mSearchPop.
		mSearchPop.dismiss();
		mSearchPop = null;
	}
}
