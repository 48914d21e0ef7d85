/*
 * Shows a paged, staggered product list for one merchant, using the "agentSn", "agentname" and
 * "spaceType" intent extras and fetching through ProductService.queryProductList with this
 * activity as the InvokeListener. Pulling down (onRefresh) and tapping the failure layout both
 * call reloadList, which resets paging, while pulling up (onLoadMore) asks for the next page.
 * completeInvoke puts page 1 in with addItemTop and later pages with addItemLast, then advances
 * nextPageNumber. Every callback stops the XListView's refresh and load-more indicators. Four
 * views (list, request, failure, empty) are switched on and off to show the current state, and
 * tapping a product passes it with the merchant fields to GL2Act.enterAgentProduct.
 */
package com.gl.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.base.utility.LogCat;
import com.gl.adapter.StaggeredAdapter;
import com.gl.common.GL2Act;
import com.gl.entry.ProductItem;
import com.gl.implement.ProductServiceImplement;
import com.gl.service.ProductService;
import com.gl.view.xlv.PLA_AdapterView;
import com.gl.view.xlv.XListView;
import com.gl.webservice.InvokeListener;
import com.gl.webservice.ListResultWrapper;
import com.brivolix.shakemoment.R;
import com.brivolix.shakemoment.network.NetWorkHelper;

import java.util.List;

public class AgentProductFragment extends Activity implements XListView.IXListViewListener, InvokeListener<ListResultWrapper<ProductItem>> {
	/**
	 * 商品列表
	 */
	private XListView mAdapterView = null;
	/**
	 * Built from both the activity and the list view it is attached to.
	 */
	private StaggeredAdapter mAdapter = null;
	private LinearLayout mEmptyLayout;
	private LinearLayout mLoadingFailureLayout;
	private LinearLayout mRequestLayout;
	/**
	 * 每页加载
	 * */
	private int pageSize = 10;
	/**
	 * 下一页面
	 */
	private int nextPageNumber = 1;
	/**
	 * 总条目数
	 */
	private long totelItemCount = 0;
	private String agentSn = null;
	private String agentName = null;
	/**
	 * Passed unchanged both to the product query and to the product page opened on a tap.
	 */
	private String spaceType = null;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_agent_goods);
		Intent intent = getIntent();
		agentSn = intent.getStringExtra("agentSn");
		agentName = intent.getStringExtra("agentname");
		spaceType = intent.getStringExtra("spaceType");

		// initView must run first, because initData needs mAdapterView to attach the adapter.
		initView();
		initData();
	}

	private void initView() {
		mAdapterView = (XListView) findViewById(R.id.list);
		// Enables the pull-up footer, so onLoadMore fires when the user scrolls past the end.
		mAdapterView.setPullLoadEnable(true);
		mAdapterView.setXListViewListener(this);
		mAdapterView.setOnItemClickListener(new PLA_AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(PLA_AdapterView<?> parent, View view, int position, long id) {
				ProductItem productItem = (ProductItem) parent.getItemAtPosition(position);
				GL2Act.enterAgentProduct(AgentProductFragment.this, productItem, agentSn, agentName, spaceType);
			}

		});

		mRequestLayout = (LinearLayout) findViewById(R.id.request_layout);
		mLoadingFailureLayout = (LinearLayout) findViewById(R.id.loading_failure_layout);
		mLoadingFailureLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Retry: swaps the failure layout for the request layout and starts again from
				// page 1.
				mLoadingFailureLayout.setVisibility(View.GONE);
				mRequestLayout.setVisibility(View.VISIBLE);
				reloadList();
			}
		});
		mEmptyLayout = (LinearLayout) findViewById(R.id.empty_layout);
	}

	private void initData() {
		mAdapter = new StaggeredAdapter(this, mAdapterView);
		mAdapterView.setAdapter(mAdapter);
		loadList();
	}

	/***
	 * 加载列表
	 */
	private void loadList() {
		// Without a merchant id there is nothing to query, so the screen closes.
		if (agentSn == null) {
			finish();
		} else {
			if (NetWorkHelper.isNetworkAvailable(this)) {
				ProductService productService = new ProductServiceImplement();
				// Sends pageSize, the current page, the merchant id, "1" and spaceType; the
				// remaining filter arguments are empty strings and two nulls.
				productService.queryProductList(this, pageSize, nextPageNumber, agentSn, "1", spaceType, "", "", "", "", "", "", "", "", null, null);
			} else {
				// Offline: stops both indicators so the list is not left spinning, and shows only
				// the failure layout.
				mAdapterView.stopLoadMore();
				mAdapterView.stopRefresh();
				mAdapterView.setVisibility(View.GONE);
				mEmptyLayout.setVisibility(View.GONE);
				mRequestLayout.setVisibility(View.GONE);
				mLoadingFailureLayout.setVisibility(View.VISIBLE);
				Toast.makeText(this, R.string.no_connection, Toast.LENGTH_LONG).show();
			}
		}

	}

	/***
	 * 重新加载
	 * */
	private void reloadList() {
		// Resetting to page 1 makes the next completeInvoke take the first-page branch, which
		// shows the list and uses addItemTop.
		nextPageNumber = 1;
		totelItemCount = 0;
		loadList();
	}

	@Override
	public void onRefresh() {
		reloadList();
	}

	@Override
	public void onLoadMore() {
		loadList();
	}

	@Override
	public void beginInvoke() {
	}

	@Override
	public void completeInvoke(ListResultWrapper<ProductItem> result) {
		mAdapterView.stopLoadMore();
		mAdapterView.stopRefresh();
		totelItemCount = result.getItemTotalCount();
		LogCat.s("totelItemCount:" + totelItemCount);
		// A total of zero from the server means the merchant has no products, so only the empty
		// layout remains visible.
		if (totelItemCount == 0) {
			mAdapterView.setVisibility(View.GONE);
			mRequestLayout.setVisibility(View.GONE);
			mLoadingFailureLayout.setVisibility(View.GONE);
			mEmptyLayout.setVisibility(View.VISIBLE);
		} else {

			List<ProductItem> productList = result.getItems();
			if (productList != null && !productList.isEmpty()) {

				// First page: hides the overlay layouts and shows the list before the items are
				// added.
				if (nextPageNumber == 1) {
					mRequestLayout.setVisibility(View.GONE);
					mLoadingFailureLayout.setVisibility(View.GONE);
					mEmptyLayout.setVisibility(View.GONE);
					mAdapterView.setVisibility(View.VISIBLE);
					mAdapter.addItemTop(productList);

				} else {
					mAdapter.addItemLast(productList);
				}
				mAdapter.notifyDataSetChanged();
				// Advances only when items arrived; for example, after page 1 returns 10 items the
				// next onLoadMore asks for page 2.
				nextPageNumber++;
			}
		}
	}

	@Override
	public void failInvoke(Exception exception, String message) {
		mAdapterView.stopLoadMore();
		mAdapterView.stopRefresh();
		if (!NetWorkHelper.isNetworkAvailable(this)) {
			// Items are already shown, so the overlays are hidden and the list stays in place with
			// a toast.
			if (totelItemCount > 0) {
				mRequestLayout.setVisibility(View.GONE);
				mLoadingFailureLayout.setVisibility(View.GONE);
				mEmptyLayout.setVisibility(View.GONE);
				Toast.makeText(this, R.string.no_connection, Toast.LENGTH_LONG).show();
			} else {
				mRequestLayout.setVisibility(View.GONE);
				mEmptyLayout.setVisibility(View.GONE);
				mLoadingFailureLayout.setVisibility(View.VISIBLE);
			}
		} else {
			// Online failure: the failure layout replaces the content only when nothing has loaded
			// yet, and the error toast is always shown.
			if (totelItemCount == 0) {
				mRequestLayout.setVisibility(View.GONE);
				mEmptyLayout.setVisibility(View.GONE);
				mLoadingFailureLayout.setVisibility(View.VISIBLE);
			}
			Toast.makeText(this, R.string.error_connection, Toast.LENGTH_LONG).show();
		}
	}

	@Override
	public void cancelInvoke() {
		mAdapterView.stopLoadMore();
		mAdapterView.stopRefresh();
	}

}
