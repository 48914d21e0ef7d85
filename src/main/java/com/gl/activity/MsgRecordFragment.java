/*
 * Shows a paged list of pushed history messages for the current member, and opens the detail
 * screen for a tapped row. onCreate attaches a HistoryMsgItemAdapter, shows the request layout and
 * calls loadList, which asks MemberService for a page of 10 items. The activity itself receives
 * the result through the InvokeListener callbacks. completeInvoke replaces or appends rows and
 * advances the page. failInvoke and cancelInvoke end the refresh, and failInvoke chooses between
 * the failure layout and a toast. The paging state (nextPageNumber, totelItemCount, isLoading) and
 * the layouts are inherited from BaseGlListActivity.
 */
package com.gl.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;
import android.widget.Toast;

import com.gl.adapter.HistoryMsgItemAdapter;
import com.gl.adapter.UniversalListAdapter;
import com.gl.common.MemberSession;
import com.gl.entry.HistoryMessage;
import com.gl.implement.MemberServiceImplement;
import com.gl.service.MemberService;
import com.gl.webservice.InvokeListener;
import com.gl.webservice.ListResultWrapper;
import com.sina.weibo.sdk.utils.NetworkHelper;
import com.brivolix.shakemoment.R;
import com.brivolix.shakemoment.activity.base.BaseGlListActivity;
import com.brivolix.shakemoment.network.NetWorkHelper;

import java.util.List;

/**
 * @Description : 消息中心列表页面
 */
public class MsgRecordFragment extends BaseGlListActivity implements InvokeListener<ListResultWrapper<HistoryMessage>> {
	private UniversalListAdapter<HistoryMessage> listAdapter = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_msg_listview);
		initView();
		// The adapter must be set before loadList starts a query, because completeInvoke throws
		// when listAdapter is still null.
		listAdapter = new HistoryMsgItemAdapter(this);
		mListView.setAdapter(listAdapter);
		showRequestLayout();
		loadList();
	}

	protected void initView() {
		super.initView();
		((TextView) findViewById(R.id.top_bar_title)).setText("消息中心");
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Maps the row onto the extras that MsgDetailFragment reads: getVcType becomes
				// "title", getMsgTime becomes "time" and getMsgDes becomes "content". A null item
				// opens nothing.
				HistoryMessage hmessage = (HistoryMessage) parent.getItemAtPosition(position);
				if (hmessage != null) {
					Intent intent = new Intent(MsgRecordFragment.this, MsgDetailFragment.class);
					intent.putExtra("title", hmessage.getVcType());
					intent.putExtra("time", hmessage.getMsgTime());
					intent.putExtra("content", hmessage.getMsgDes());
					MsgRecordFragment.this.startActivity(intent);
				}
			}
		});
	}

	protected void loadList() {
		if (NetWorkHelper.isNetworkAvailable(this)) {
			MemberService service = new MemberServiceImplement();
			// Asks for page nextPageNumber with 10 items per page, keyed by the current member's
			// getVipSn. The answer arrives in completeInvoke, failInvoke or cancelInvoke.
			service.queryPushMessage(this, 10, nextPageNumber, MemberSession.getSession().getCurrentMemberEntry()
					.getVipSn(), null);
		} else {
			// Offline with nothing loaded yet leaves only the failure layout visible. If rows are
			// already shown, they stay and only the toast appears.
			if (totelItemCount == 0) {
				mListView.setVisibility(View.GONE);
				mRequestLayout.setVisibility(View.GONE);
				mEmptyLayout.setVisibility(View.GONE);
				mLoadingFailureLayout.setVisibility(View.VISIBLE);
			}
			Toast.makeText(MsgRecordFragment.this,
					MsgRecordFragment.this.getResources().getString(R.string.no_connection), Toast.LENGTH_LONG).show();
		}
	}

	@Override
	public void beginInvoke() {
	}

	@Override
	public void completeInvoke(ListResultWrapper<HistoryMessage> wrapper) {
		// isLoading is cleared first, so the next load can start whatever this result holds.
		isLoading = false;
		if (listAdapter == null) {
			throw new RuntimeException("ListAdapter has not set.");
		}
		totelItemCount = wrapper.getItemTotalCount();

		// A reported total of zero shows the empty layout instead of the list. The page counter
		// does not move.
		if (totelItemCount == 0) {
			mRequestLayout.setVisibility(View.GONE);
			mLoadingFailureLayout.setVisibility(View.GONE);
			mEmptyLayout.setVisibility(View.VISIBLE);
		} else {
			mRequestLayout.setVisibility(View.GONE);
			mLoadingFailureLayout.setVisibility(View.GONE);
			mEmptyLayout.setVisibility(View.GONE);
			mListView.setVisibility(View.VISIBLE);
			List<HistoryMessage> shopLists = wrapper.getItems();
			if (shopLists != null && !shopLists.isEmpty()) {
				// Page 1 means a first load or a refresh, so the old rows are dropped before the
				// new ones are appended. Later pages only append.
				if (nextPageNumber == 1) {
					listAdapter.emptyDataCollection();
				}
				listAdapter.appendDataCollection(shopLists);
				listAdapter.notifyDataSetChanged();
				// The page advances only when rows arrived. After pages 1 and 2 have loaded, the
				// next request asks for page 3, while an empty page is asked for again.
				nextPageNumber++;
			}
		}
		// Stops the refresh indicator of the list in every branch.
		mListView.onRefreshComplete();
	}

	@Override
	public void failInvoke(Exception ex, String errorMessage) {
		isLoading = false;
		mListView.onRefreshComplete();
		// Offline failures and server failures differ only in the toast text, no_connection
		// against error_connection, and in whether rows already shown hide the failure layout.
		if (!NetworkHelper.isNetworkAvailable(this)) {
			if (totelItemCount > 0) {
				mRequestLayout.setVisibility(View.GONE);
				mLoadingFailureLayout.setVisibility(View.GONE);
				mEmptyLayout.setVisibility(View.GONE);
				Toast.makeText(MsgRecordFragment.this,
						MsgRecordFragment.this.getResources().getString(R.string.no_connection), Toast.LENGTH_LONG)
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
			Toast.makeText(MsgRecordFragment.this,
					MsgRecordFragment.this.getResources().getString(R.string.error_connection), Toast.LENGTH_LONG)
					.show();
		}
	}

	@Override
	public void cancelInvoke() {
		// A cancelled query changes no layout. It only ends the loading state and the refresh
		// indicator.
		isLoading = false;
		mListView.onRefreshComplete();
	}

}
