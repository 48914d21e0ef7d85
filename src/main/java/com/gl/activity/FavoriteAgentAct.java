/*
 * Shows the member's favourite stores as a paged pull-to-refresh list and opens a store screen
 * when a row is tapped. onCreate inflates the layout, attaches an AgentFavAdapter, shows the
 * request layout and calls loadList. loadList asks FavouriteService for one page of 10 items, with
 * this activity as the listener. completeInvoke, failInvoke and cancelInvoke receive the outcome.
 * They share the base list activity's isLoading, totelItemCount and nextPageNumber, so page 1
 * replaces the adapter contents and each later page is appended.
 */
package com.gl.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import com.base.utility.MyBdLoaction;
import com.gl.adapter.AgentFavAdapter;
import com.gl.adapter.UniversalListAdapter;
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
 * 收藏管理--收藏的商业
 * @ClassName: FavoriteAgentAct
 *
 */
public class FavoriteAgentAct  extends BaseGlListActivity implements InvokeListener<ListResultWrapper<FavoriteItem>>{
	/**
	 * Created in onCreate before the first loadList; completeInvoke throws if it is still null
	 * when a response arrives.
	 */
	private UniversalListAdapter<FavoriteItem> listAdapter=null;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_favorite_agent);
		// Runs after setContentView because the layout's views must exist before the click
		// listener is registered on mListView.
		initView();
		listAdapter = new AgentFavAdapter(this);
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
				// Rows whose item is null are ignored.
				FavoriteItem entry=(FavoriteItem) parent.getItemAtPosition(position);
				if(entry!=null){
				String flag=entry.getFlag();//入驻标示
				String canUseSpace=entry.getUserSpace();//是否展示空间
				// userSpace "0" always opens the unsigned screen. A non-empty userSpace other than
				// "0" opens the agent space only when flag is "0". Every other case opens the
				// unsigned screen, including a null or empty userSpace and a null, empty or other
				// flag. Example: userSpace "1", flag "0" opens AgentSpaceActiviy; userSpace "1",
				// flag "1" opens UnsingnAgentInfoFragment.
				if(canUseSpace!=null&&!canUseSpace.equals("")){
					if(canUseSpace.equals("0")){
						enterUnsignAgentSpace(entry);
					}else{
						if(flag!=null&&!flag.equals("")){
							if(flag.equals("0")){//入驻的
								enterAgentSpace(entry);
							}else{//未入驻的
								enterUnsignAgentSpace(entry);
							}
						}else{
							enterUnsignAgentSpace(entry);
						}
					}
				}else{
					enterUnsignAgentSpace(entry);
				}
				}
			}
		});
	}
	
	@Override
	protected void loadList() {
		
		// Coordinates are read before the network check and sent as strings with the query.
		String longitude=MyBdLoaction.getLongitude();
		String latitude=MyBdLoaction.getLatitude();
	if(NetWorkHelper.isNetworkAvailable(this)){
		FavouriteService service=new FavouriteServiceImplement();
		// Page size 10, page nextPageNumber. A member must be in the session, since
		// getCurrentMemberEntry() is dereferenced directly.
		service.queryFavouriteStoreList(this, 10, nextPageNumber,  MemberSession.getSession().getCurrentMemberEntry().getVipSn(), longitude, latitude);
	}else{
		// Offline with nothing loaded shows the failure layout. If items are already shown, only
		// the toast appears and the list stays visible.
		if (0 == totelItemCount){
			showLoadFailLayout();
		}
		Toast.makeText(this, getResources().getString(R.string.no_connection), Toast.LENGTH_LONG).show();
	}

	}
	
	/**
	 * The unsigned screen receives only the serial, name and short name.
	 */
	private void enterUnsignAgentSpace(FavoriteItem entry){
		Intent intent = new Intent(this, UnsingnAgentInfoFragment.class);
		intent.putExtra("agentSn", entry.getAgentsn());
		intent.putExtra("agentname", entry.getAgentname());
		intent.putExtra("shortname", entry.getAgentShortName());
		startActivity(intent);
	}

	private void enterAgentSpace(FavoriteItem entry) {
		// 商业空间入口
		Intent intent=new Intent(this, AgentSpaceActiviy.class);
		intent.putExtra("agentSn", entry.getAgentsn());
		intent.putExtra("agentname", entry.getAgentname());
		intent.putExtra("shortname", entry.getAgentShortName());
		// The constant "1" is sent for every item opened from this list; spacetype carries the
		// item's space style.
		intent.putExtra("collectstate", "1");
		intent.putExtra("spacetype", entry.getSpaceStyle());
		startActivity(intent);
	}
	@Override
	public void beginInvoke() {
		
	}

	@Override
	public void completeInvoke(ListResultWrapper<FavoriteItem> resultWrapper) {
		// Cleared first so that a further page can be requested.
		isLoading = false;

		if (null == listAdapter) {
			throw new RuntimeException("ListAdapter has not set.");
		}
		// The server total overwrites the stored count on every response; 0 shows the empty layout
		// whatever page was asked for.
		totelItemCount = resultWrapper.getItemTotalCount();// 获取总条数

		if (0 == totelItemCount) {
			showEmptyLayout();
		}else{
           List<FavoriteItem> newItems = resultWrapper.getItems();
			
			// A null or empty page leaves nextPageNumber unchanged, so the next load asks for the
			// same page again.
			if ((null != newItems) && (!newItems.isEmpty())) {
				
				// Page 1 clears old items before appending. Example: the first response brings 10
				// items, so the adapter is cleared, 10 are added and nextPageNumber becomes 2; the
				// next response is appended.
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
	public void failInvoke(Exception exception, String errorCode) {
		isLoading=false;
		mListView.onRefreshComplete();
		// Offline with items loaded hides the overlay layouts and toasts. Offline with none loaded
		// shows the failure layout without a toast. Online failures toast a connection error and
		// show the failure layout only when nothing is loaded.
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
		// Only resets loading and ends the refresh; the layouts are left as they were.
		isLoading=false;
		mListView.onRefreshComplete();
	}

}
