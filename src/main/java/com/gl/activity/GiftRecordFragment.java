/*
 * Shows gift activities as a paged pull-to-refresh list fetched from StoreService. onCreate sets
 * the title, attaches a GiftInfoAdapter, shows the request layout and calls loadList. loadList
 * asks for 10 items of page nextPageNumber with fixed filter arguments, and this activity receives
 * the result. completeInvoke replaces the list on page 1 and appends later pages, using the base
 * class's totelItemCount and nextPageNumber. On failure, this screen hides mListView itself before
 * showing the failure layout.
 */
package com.gl.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.gl.adapter.GiftInfoAdapter;
import com.gl.adapter.UniversalListAdapter;
import com.gl.entry.ActivityItem;
import com.gl.implement.StoreServiceImplement;
import com.gl.service.StoreService;
import com.gl.webservice.InvokeListener;
import com.gl.webservice.ListResultWrapper;
import com.brivolix.shakemoment.R;
import com.brivolix.shakemoment.activity.base.BaseGlListActivity;
import com.brivolix.shakemoment.network.NetWorkHelper;

import java.util.List;

/**
 * 
 * 赠送记录
 * 
 */
public class GiftRecordFragment extends BaseGlListActivity implements InvokeListener<ListResultWrapper<ActivityItem>>{
	/**
	 * Created in onCreate before the first request; completeInvoke throws if it is null.
	 */
	private UniversalListAdapter<ActivityItem> listAdapter = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_glcoindetails_listview);
		initView();
		listAdapter = new GiftInfoAdapter(this);
		mListView.setAdapter(listAdapter);
		showRequestLayout();
		loadList();
	}
	
	@Override
	protected void initView() {
		super.initView();
		((TextView) findViewById(R.id.top_bar_title)).setText("赠送活动");
	}
	

	@Override
	protected void loadList() {
		if(NetWorkHelper.isNetworkAvailable(this))
	      {	
	      StoreService storeService= new StoreServiceImplement();
	      // Ten items of page nextPageNumber, with the literal arguments null, "6", "2" and null
	      // passed unchanged.
	      storeService.queryAgentGiftInfo(this, 10, nextPageNumber, null, "6", "2", null);
	      }else {
				// Offline before anything loaded, the list and other overlays are hidden and only
				// the failure layout shows; the toast appears either way.
				if (0 == totelItemCount) {
					mListView.setVisibility(View.GONE);
					mRequestLayout.setVisibility(View.GONE);
					mEmptyLayout.setVisibility(View.GONE);
					mLoadingFailureLayout.setVisibility(View.VISIBLE);
				}
				Toast.makeText(this, R.string.no_connection,Toast.LENGTH_LONG).show();
			}
	}

	@Override
	protected void reloadList() {
		super.reloadList();
		// Runs the base reload, then tells the adapter to redraw its current rows.
		listAdapter.notifyDataSetChanged();
	}

	@Override
	
	public void beginInvoke() {
		
	}

	@Override
	public void completeInvoke(ListResultWrapper<ActivityItem> resultWrapper) {
		if (null == listAdapter) {
			throw new RuntimeException("ListAdapter has not set.");
		}

		totelItemCount = resultWrapper.getItemTotalCount();// 获取总条数
		// A total of 0 shows the empty layout. Otherwise a non-empty page is added, clearing first
		// on page 1, and nextPageNumber moves on only then.
		if (0 == totelItemCount) {
			showEmptyLayout();
		}else{
		 List<ActivityItem> newItems = resultWrapper.getItems();
			
			if ((null != newItems) && (!newItems.isEmpty())) {
				
				if(1==nextPageNumber){
					showListView();
					
					listAdapter.emptyDataCollection();
				}
				listAdapter.appendDataCollection(newItems);

				listAdapter.notifyDataSetChanged();
				nextPageNumber++;
		}
		}
		mListView.onRefreshComplete();
	}

	@Override
	public void failInvoke(Exception e, String reason) {
		mListView.onRefreshComplete();
		// Offline with rows loaded keeps the list and toasts. Offline with none hides the list and
		// shows the failure layout. Online, it shows the failure layout when nothing is loaded and
		// always toasts.
		if(!NetWorkHelper.isNetworkAvailable(this)){
			if(totelItemCount>0){
				mRequestLayout.setVisibility(View.GONE);
				mLoadingFailureLayout.setVisibility(View.GONE);
				mEmptyLayout.setVisibility(View.GONE);
				Toast.makeText(this, getResources().getString(R.string.no_connection), Toast.LENGTH_LONG).show();
					}
			else{
				mListView.setVisibility(View.GONE);
				mRequestLayout.setVisibility(View.GONE);
				mEmptyLayout.setVisibility(View.GONE);
				mLoadingFailureLayout.setVisibility(View.VISIBLE);
			}
		}else{
            if (0 == totelItemCount){
		           mListView.setVisibility(View.GONE);
		           mRequestLayout.setVisibility(View.GONE);
		           mEmptyLayout.setVisibility(View.GONE);
		           mLoadingFailureLayout.setVisibility(View.VISIBLE);  
           }
		Toast.makeText(this, getResources().getString(R.string.error_connection), Toast.LENGTH_LONG).show();
		}
	}

	@Override
	public void cancelInvoke() {
		// Ends the refresh animation only; no layout changes.
		mListView.onRefreshComplete();
		
	}

}
