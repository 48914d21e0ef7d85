/*
 * Shows a paged list of news items for one merchant, whose id comes from the "agentsn" intent
 * extra, and loads them through StoreService.queryActionList with this activity as the callback.
 * onCreate builds the view, shows the request layout and asks for a page. completeInvoke adds each
 * returned page and advances nextPageNumber, while failInvoke and cancelInvoke end the
 * pull-to-refresh state. The load path and the callbacks share nextPageNumber, totelItemCount and
 * isLoading, which are inherited from BaseGlListActivity. Tapping a row opens
 * AgentNewsDetailFragment with that item.
 */
package com.gl.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;
import android.widget.Toast;

import com.gl.adapter.AgentNewsItemAdapter;
import com.gl.adapter.UniversalListAdapter;
import com.gl.entry.ActionItem;
import com.gl.implement.StoreServiceImplement;
import com.gl.service.StoreService;
import com.gl.webservice.InvokeListener;
import com.gl.webservice.ListResultWrapper;
import com.brivolix.shakemoment.R;
import com.brivolix.shakemoment.activity.base.BaseGlListActivity;
import com.brivolix.shakemoment.network.NetWorkHelper;

import java.util.List;

public class AgentNewsFragment extends BaseGlListActivity implements InvokeListener<ListResultWrapper<ActionItem>> {
	private UniversalListAdapter<ActionItem> listAdapter = null;
	private String agentSn = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_discount_listview);
		agentSn = getIntent().getStringExtra("agentsn");
		initView();
		showRequestLayout();
		loadList();
	}

	@Override
	protected void initView() {
		super.initView();
		((TextView) findViewById(R.id.top_bar_title)).setText("商户资讯");
		((TextView) findViewById(R.id.empty_info)).setText("暂无商户资讯,请先看看其他的吧");
		// The adapter must exist before any result arrives, because completeInvoke throws if
		// listAdapter is still null.
		listAdapter = new AgentNewsItemAdapter(this);
		mListView.setAdapter(listAdapter);
	}

	@Override
	protected void loadList() {
		// With no merchant id, no request is sent and the fail layout is shown at once.
		if (agentSn == null || agentSn.equals("")) {
			showLoadFailLayout();
			return;
		}
		if (NetWorkHelper.isNetworkAvailable(this)) {
			StoreService storeService = new StoreServiceImplement();
			// Asks for 10 items of page nextPageNumber, and the answer comes back through
			// completeInvoke or failInvoke.
			storeService.queryActionList(this, 10, nextPageNumber, agentSn);
		} else {
			// The fail layout replaces the content only when nothing has been loaded yet;
			// otherwise the items already shown stay visible and only the toast appears.
			if (totelItemCount == 0) {
				showLoadFailLayout();
			}
			Toast.makeText(this, getResources().getString(R.string.no_connection), Toast.LENGTH_LONG).show();
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		ActionItem action = (ActionItem) parent.getItemAtPosition(position);
		enterNewsDetail(action);
	}

	private void enterNewsDetail(ActionItem action) {
		Intent intent = new Intent(AgentNewsFragment.this, AgentNewsDetailFragment.class);
		intent.putExtra("news", action);
		startActivity(intent);
	}

	@Override
	public void beginInvoke() {
	}

	@Override
	public void completeInvoke(ListResultWrapper<ActionItem> result) {
		isLoading = false;

		if (listAdapter == null) {
			throw new RuntimeException("ListAdapter has not set.");
		}

		totelItemCount = result.getItemTotalCount();

		if (totelItemCount == 0) {
			showEmptyLayout();
		} else {
			List<ActionItem> items = result.getItems();
			if (items != null && !items.isEmpty()) {
				// Page 1 means a fresh load, so old rows are cleared first and a reload replaces
				// the list instead of adding to it.
				if (nextPageNumber == 1) {
					showListView();
					listAdapter.emptyDataCollection();
				}
				listAdapter.appendDataCollection(items);
				listAdapter.notifyDataSetChanged();
				// The page number moves on only when items came back, so a page that returns
				// nothing is asked for again on the next load.
				nextPageNumber++;
			}
			mListView.onRefreshComplete();
		}
	}

	@Override
	public void failInvoke(Exception exception, String message) {
		isLoading = false;
		mListView.onRefreshComplete();

		// An offline failure with rows already shown hides the overlay layouts and keeps the list;
		// an online failure shows the fail layout only when the list is empty.
		if (!NetWorkHelper.isNetworkAvailable(this)) {
			if (totelItemCount > 0) {
				mRequestLayout.setVisibility(View.GONE);
				mLoadingFailureLayout.setVisibility(View.GONE);
				mEmptyLayout.setVisibility(View.GONE);
				Toast.makeText(this, R.string.no_connection, Toast.LENGTH_LONG).show();
			} else {
				showLoadFailLayout();
			}
		} else {
			if (totelItemCount == 0) {
				showLoadFailLayout();
			}
			Toast.makeText(this, R.string.error_connection, Toast.LENGTH_LONG).show();
		}
	}

	@Override
	public void cancelInvoke() {
		mListView.onRefreshComplete();
	}
}
