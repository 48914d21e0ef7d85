/*
 * Shows the member's favourite products as a paged pull-to-refresh list and opens product details
 * when a row is tapped. The paging flow matches the store favourites screen: loadList requests 10
 * items for nextPageNumber through FavouriteService, completeInvoke clears the adapter on page 1
 * and appends after that, and failInvoke and cancelInvoke reset loading and choose a layout. The
 * base list activity's isLoading, totelItemCount and nextPageNumber carry the paging state between
 * calls.
 */
package com.gl.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import com.base.utility.MyBdLoaction;
import com.gl.adapter.GoodsFacAdapter;
import com.gl.adapter.UniversalListAdapter;
import com.gl.common.GL2Act;
import com.gl.common.MemberSession;
import com.gl.entry.FavoriteItem;
import com.gl.implement.FavouriteServiceImplement;
import com.gl.service.FavouriteService;
import com.gl.webservice.InvokeListener;
import com.gl.webservice.ListResultWrapper;
import com.brivolix.shakemoment.R;
import com.brivolix.shakemoment.activity.base.BaseGlListActivity;
import com.brivolix.shakemoment.network.NetWorkHelper;

import java.util.List;

/**
 * 
 * 商城-收藏
 * @ClassName: FavoriteMallAct
 *
 */
public class FavoriteMallAct  extends BaseGlListActivity implements InvokeListener<ListResultWrapper<FavoriteItem>>{
	/**
	 * Assigned in onCreate before loadList; completeInvoke throws if a response arrives while it
	 * is null.
	 */
	private UniversalListAdapter<FavoriteItem> listAdapter=null;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_favorite_agent);
		initView();
		// GoodsFacAdapter renders the rows; it shares the layout used by the store favourites
		// list.
		listAdapter = new GoodsFacAdapter(this);
		mListView.setAdapter(listAdapter);
		showRequestLayout();
		loadList();
	}
	
	@Override
	protected void initView() {
		super.initView();
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				FavoriteItem entry=(FavoriteItem) parent.getItemAtPosition(position);
				if(entry!=null){
					// Opens product details for the tapped item's goods id, passing the activity
					// returned by getParent() as the context.
					GL2Act.enterGlProductInfo(getParent(), entry.getGoodsId());
				}
			}
		});
	}
	
	@Override
	protected void loadList() {
		
		MyBdLoaction.getLongitude();
		MyBdLoaction.getLatitude();
		if(NetWorkHelper.isNetworkAvailable(this)){
			FavouriteService service=new FavouriteServiceImplement();
			// Products are queried by the member's user id, 10 per page. A member must be in the
			// session.
			service.queryFavouriteProductList(this, 10, nextPageNumber,  MemberSession.getSession().getCurrentMemberEntry().getUserId());
		}else{
			// With no items loaded the failure layout replaces the request layout; otherwise the
			// list stays and only the toast shows.
			if (0 == totelItemCount){
				showLoadFailLayout();
			}
			Toast.makeText(this, getResources().getString(R.string.no_connection), Toast.LENGTH_LONG).show();
		}
			
		
	}

	@Override
	public void beginInvoke() {
		
	}

	@Override
	public void completeInvoke(ListResultWrapper<FavoriteItem> resultWrapper) {
		// Reset first so pull-to-load can start another request.
		isLoading = false;

		if (null == listAdapter) {
			throw new RuntimeException("ListAdapter has not set.");
		}
		totelItemCount = resultWrapper.getItemTotalCount();// 获取总条数

		// A total of 0 shows the empty layout even when nextPageNumber is past 1.
		if (0 == totelItemCount) {
			showEmptyLayout();
		}else{
           List<FavoriteItem> newItems = resultWrapper.getItems();
			
			if ((null != newItems) && (!newItems.isEmpty())) {
				
				// On the first page, stale rows are removed before the new ones are added. Later
				// pages append, and nextPageNumber advances only when items arrived.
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
		isLoading=false;
		mListView.onRefreshComplete();
		// Offline with rows loaded keeps the list and toasts; offline with none shows the failure
		// layout. Online, it shows the failure layout if nothing is loaded and always toasts a
		// connection error.
		if(!NetWorkHelper.isNetworkAvailable(this)){
			if(totelItemCount>0){
			mRequestLayout.setVisibility(View.GONE);
			mLoadingFailureLayout.setVisibility(View.GONE);
			mEmptyLayout.setVisibility(View.GONE);
			Toast.makeText(this, getResources().getString(R.string.no_connection), Toast.LENGTH_LONG).show();
				}else{
					mRequestLayout.setVisibility(View.GONE);
					mEmptyLayout.setVisibility(View.GONE);
					mLoadingFailureLayout.setVisibility(View.VISIBLE);
			}
		}else{
            if (0 == totelItemCount){
	            showLoadFailLayout();
           }
		Toast.makeText(this, getResources().getString(R.string.error_connection), Toast.LENGTH_LONG).show();
		}
		
	}

	@Override
	public void cancelInvoke() {
		// Cancelling does not change which layout is visible.
		isLoading=false;
		mListView.onRefreshComplete();
		
	}

}
