/*
 * Shows the current member's pea transaction history as a paged list of ten items per page, with
 * the activity receiving each page through its invoke callbacks. The agenttype extra, read in
 * onCreate before initView and initData, sets the title and is passed to the adapter. Only type
 * "2" makes loadList issue a request. completeInvoke clears the adapter on page 1, appends each
 * non-empty page and advances nextPageNumber, while failInvoke and cancelInvoke clear isLoading
 * and end the refresh.
 */
package com.gl.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.gl.adapter.PeaHistoryItemAdapter;
import com.gl.adapter.UniversalListAdapter;
import com.gl.common.MemberSession;
import com.gl.entry.PeaTransactionItem;
import com.gl.implement.MemberServiceImplement;
import com.gl.service.MemberService;
import com.gl.webservice.InvokeListener;
import com.gl.webservice.ListResultWrapper;
import com.brivolix.shakemoment.R;
import com.brivolix.shakemoment.activity.base.BaseGlListActivity;
import com.brivolix.shakemoment.network.NetWorkHelper;

import java.util.List;

public class PeaHistoryListActivity extends BaseGlListActivity implements
		InvokeListener<ListResultWrapper<PeaTransactionItem>> {
	private String agentType;
	private UniversalListAdapter<PeaTransactionItem> listAdapter = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_peahistory_listview);
		// This must be read before initView, which compares it with "1" and "2" to choose the
		// title; any other value leaves the layout's own title.
		agentType = getIntent().getStringExtra("agenttype");
		initView();
		initData();
	}

	@Override
	protected void initView() {
		super.initView();
		if (agentType.equals("1")) {
			((TextView) findViewById(R.id.top_bar_title)).setText("商户积分");
		} else if (agentType.equals("2")) {
			((TextView) findViewById(R.id.top_bar_title)).setText("乐豆明细");
		}
	}

	private void initData() {
		// The adapter also receives agentType.
		listAdapter = new PeaHistoryItemAdapter(this, agentType);
		mListView.setAdapter(listAdapter);
		showRequestLayout();
		loadList();
	}

	@Override
	protected void loadList() {

		if (NetWorkHelper.isNetworkAvailable(this)) {
			MemberService memberService = new MemberServiceImplement();
			// The member serial number, two nulls and "0" follow the page size and page number;
			// for any other type no request is made here.
			if (agentType.equals("2")) {
				memberService.queryMemberPeaList(
						this,
						10,
						nextPageNumber,
						MemberSession.getSession().getCurrentMemberEntry()
								.getVipSn(), null, null, "0");
			}
		} else {
			// Offline with nothing loaded, only the failure layout stays visible; with rows
			// already loaded, only the toast appears.
			if (totelItemCount == 0) {
				mListView.setVisibility(View.GONE);
				mRequestLayout.setVisibility(View.GONE);
				mEmptyLayout.setVisibility(View.GONE);
				mLoadingFailureLayout.setVisibility(View.VISIBLE);
			}
			Toast.makeText(this, R.string.no_connection, Toast.LENGTH_LONG)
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
	public void completeInvoke(
			ListResultWrapper<PeaTransactionItem> listResultWrapper) {
		isLoading = false;
		if (listAdapter == null) {
			throw new RuntimeException("ListAdapter has not set.");
		}
		// A total of zero shows the empty layout; a non-zero total with null or empty items
		// changes nothing and keeps the page number.
		totelItemCount = listResultWrapper.getItemTotalCount();
		if (totelItemCount == 0) {
			showEmptyLayout();
		} else {
			List<PeaTransactionItem> list = listResultWrapper.getItems();
			if (list != null && !list.isEmpty()) {
				// Page 1 replaces earlier rows and later pages are appended. nextPageNumber rises
				// by one per non-empty page, for example from 1 to 2 after the first page.
				if (nextPageNumber == 1) {
					showListView();
					listAdapter.emptyDataCollection();
				}
				listAdapter.appendDataCollection(list);
				listAdapter.notifyDataSetChanged();

				// finish loaing list.
				nextPageNumber++;
			}
		}
		// Ends the refresh indicator on each success path.
		mListView.onRefreshComplete();// 刷新
	}

	@Override
	public void failInvoke(Exception e, String reason) {
		isLoading = false;
		mListView.onRefreshComplete();
		// Offline with rows present, every overlay is hidden so the loaded list stays visible;
		// offline with none, the failure layout alone is shown. Online errors show the failure
		// layout only when nothing is loaded, and always show a toast.
		if (!NetWorkHelper.isNetworkAvailable(this)) {
			if (totelItemCount > 0) {
				mRequestLayout.setVisibility(View.GONE);
				mLoadingFailureLayout.setVisibility(View.GONE);
				mEmptyLayout.setVisibility(View.GONE);
				Toast.makeText(this, R.string.no_connection, Toast.LENGTH_LONG)
						.show();
			} else {
				mListView.setVisibility(View.GONE);
				mRequestLayout.setVisibility(View.GONE);
				mEmptyLayout.setVisibility(View.GONE);
				mLoadingFailureLayout.setVisibility(View.VISIBLE);
			}
		} else {
			if (totelItemCount == 0) {
				mListView.setVisibility(View.GONE);
				mRequestLayout.setVisibility(View.GONE);
				mEmptyLayout.setVisibility(View.GONE);
				mLoadingFailureLayout.setVisibility(View.VISIBLE);
			}
			Toast.makeText(this, R.string.error_connection, Toast.LENGTH_LONG)
					.show();
		}

	}

	@Override
	public void cancelInvoke() {
		isLoading = false;
		mListView.onRefreshComplete();
	}

}
