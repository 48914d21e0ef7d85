/*
 * Shows a paged list of coin detail entries, page by page, for the member in the current session,
 * using the list views and paging fields of BaseGlListActivity. Each call to loadList asks
 * MemberService for ten items of page nextPageNumber and passes this activity as the listener. The
 * reply comes back through completeInvoke, failInvoke or cancelInvoke, and each of them clears
 * isLoading and ends the pull-to-refresh. completeInvoke fills the adapter: page 1 replaces its
 * contents and later pages append to them. failInvoke picks between a toast and the full failure
 * layout, based on network state and whether any items are known.
 */
package com.gl.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.gl.adapter.GlcoinDetailsItemAdapter;
import com.gl.adapter.UniversalListAdapter;
import com.gl.common.MemberSession;
import com.gl.entry.GlcoinDetailsItem;
import com.gl.implement.MemberServiceImplement;
import com.gl.service.MemberService;
import com.gl.webservice.InvokeListener;
import com.gl.webservice.ListResultWrapper;
import com.brivolix.shakemoment.R;
import com.brivolix.shakemoment.activity.base.BaseGlListActivity;
import com.brivolix.shakemoment.network.NetWorkHelper;

import java.util.List;

public class GlcoinDetailsListActivity extends BaseGlListActivity implements InvokeListener<ListResultWrapper<GlcoinDetailsItem>> {

	private UniversalListAdapter<GlcoinDetailsItem> listAdapter = null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// The layout must be set before initView, because initView looks up the title view with
		// findViewById.
		setContentView(R.layout.layout_glcoindetails_listview);
		
		initView();
		// initData creates the adapter before the first load; completeInvoke throws if the adapter
		// is still null when a reply arrives.
		initData();

	}
	@Override
	protected void initView() {
		super.initView();
		TextView pageTitle = (TextView) findViewById(R.id.top_bar_title);
		pageTitle.setText("乐币明细");
		
	}
	   
	private void initData() {

		listAdapter = new GlcoinDetailsItemAdapter(this);
		mListView.setAdapter(listAdapter);
		showRequestLayout();
		// The request layout is shown before the first load so something is on screen while the
		// reply is pending.
		loadList();
	}
	
	@Override
	protected void loadList() {
		super.loadList();

		if (NetWorkHelper.isNetworkAvailable(GlcoinDetailsListActivity.this)) {
			MemberService memberService = new MemberServiceImplement();
			// Asks for ten items per page at nextPageNumber, for the VIP number of the session
			// member; this activity receives the result as the InvokeListener.
			memberService.queryGlcoinDetailsList(this, 10, nextPageNumber, MemberSession
					.getSession().getCurrentMemberEntry().getVipSn());
			
		} else {
			// With no connection, the full failure layout replaces the list only when nothing has
			// been loaded yet; if items exist they stay visible and only the toast shows.
			if (totelItemCount == 0) {
				mListView.setVisibility(View.GONE);
				mRequestLayout.setVisibility(View.GONE);
				mEmptyLayout.setVisibility(View.GONE);
				mLoadingFailureLayout.setVisibility(View.VISIBLE);
			}
			Toast.makeText(GlcoinDetailsListActivity.this,
					getResources().getString(R.string.no_connection), Toast.LENGTH_LONG)
					.show();
			
		}
		
	}
	
	@Override
	protected void reloadList() {
		super.reloadList();
		listAdapter.notifyDataSetChanged();
	}
	
	@Override
	public void beginInvoke() {

	}

	
	@Override
	public void completeInvoke(ListResultWrapper<GlcoinDetailsItem> listResultWrapper) {
		isLoading = false;
		if (listAdapter == null) {
			throw new RuntimeException("ListAdapter has not set.");
		}
		
		// The total from the server, not the page size, decides between the empty layout and the
		// list.
		totelItemCount = listResultWrapper.getItemTotalCount();
		
		if (totelItemCount == 0) {
			showEmptyLayout();

		} else {
			List<GlcoinDetailsItem> list = listResultWrapper.getItems();
			
			if (list != null && (!list.isEmpty()) ) {
				// Page 1 clears the old items, so reloading from the first page replaces the list
				// instead of adding duplicates to it.
				if (nextPageNumber == 1) {
					showListView();
					listAdapter.emptyDataCollection();
				}
				listAdapter.appendDataCollection(list);
				listAdapter.notifyDataSetChanged();
				// The page number moves on only when items arrived; for example, after page 1
				// returns ten items the next loadList asks for page 2, while an empty page repeats
				// the same number.
				nextPageNumber++;
			}
		}
		mListView.onRefreshComplete();
		
	}

	@Override
	public void failInvoke(Exception exception,String failMessage) {
		isLoading = false;
		mListView.onRefreshComplete();
		// Offline with items shown, the overlays are hidden and the list is kept with a
		// no-connection toast; offline with nothing loaded, only the failure layout shows, with no
		// toast.
		if (!NetWorkHelper.isNetworkAvailable(GlcoinDetailsListActivity.this)) {
			if (totelItemCount > 0) {
				mRequestLayout.setVisibility(View.GONE);
				mLoadingFailureLayout.setVisibility(View.GONE);
				mEmptyLayout.setVisibility(View.GONE);
				Toast.makeText(GlcoinDetailsListActivity.this,
						getResources().getString(R.string.no_connection), Toast.LENGTH_LONG)
						.show();
			} else {
				mListView.setVisibility(View.GONE);
				mRequestLayout.setVisibility(View.GONE);
				mEmptyLayout.setVisibility(View.GONE);
				mLoadingFailureLayout.setVisibility(View.VISIBLE);
			}
		} else {
			
			// When the network is up, the call itself failed: the failure layout covers an empty
			// list and an error toast always follows.
			if (totelItemCount == 0) {
				mListView.setVisibility(View.GONE);
				mRequestLayout.setVisibility(View.GONE);
				mEmptyLayout.setVisibility(View.GONE);
				mLoadingFailureLayout.setVisibility(View.VISIBLE);
			} 
			Toast.makeText(GlcoinDetailsListActivity.this,
					getResources().getString(R.string.error_connection), Toast.LENGTH_LONG)
					.show();
			
		}
		
	}
	
	@Override
	public void cancelInvoke() {
		isLoading = false;
		mListView.onRefreshComplete();
	}

}
