/*
 * Shows the current member's orders as a paged list, fetched ten at a time from the order service
 * using the member's vip serial number. The activity itself receives each page through its invoke
 * callbacks. onCreate picks a layout from the NOT_HEAD extra, builds the adapter and starts the
 * first load. completeInvoke appends each non-empty page and advances nextPageNumber, while
 * failInvoke and cancelInvoke clear isLoading and end the refresh. Tapping a row opens order
 * details, and row actions either start payment or cancel the order, with a successful cancel
 * reloading the list.
 */
package com.gl.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;
import android.widget.Toast;

import com.base.utility.StringUtil;
import com.gl.adapter.AgentOrderItemAdapter;
import com.gl.common.GL2Act;
import com.gl.common.GlProgressDialog;
import com.gl.common.MemberSession;
import com.gl.entry.OperationResult;
import com.gl.entry.ReserveItem;
import com.gl.implement.OrderServiceImplement;
import com.gl.service.OrderService;
import com.gl.webservice.InvokeListener;
import com.gl.webservice.ListResultWrapper;
import com.brivolix.shakemoment.R;
import com.brivolix.shakemoment.activity.base.BaseGlListActivity;
import com.brivolix.shakemoment.network.NetWorkHelper;

import java.util.List;

public class OrderHistoryListActivity extends BaseGlListActivity implements
		InvokeListener<ListResultWrapper<ReserveItem>> {
	/**
	 * Created in initData before the first load; completeInvoke throws if a response arrives while
	 * this is still null.
	 */
	private AgentOrderItemAdapter listAdapter = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// initView reads the same extra and skips setting the top bar title when it is true.
		boolean is_not_head = getIntent().getBooleanExtra("NOT_HEAD", false);
		if (is_not_head) {
			setContentView(R.layout.layout_orderhistory_listview_view);
		} else {
			setContentView(R.layout.layout_orderhistory_listview);
		}
		// The layout is set first so the lookups in initView resolve, and initView runs before
		// initData, which hands the adapter to mListView and starts loading.
		initView();
		initData();
		// A non-empty RESULT text is shown once in a payment-result dialog whose single button
		// only dismisses it; a null or empty extra shows nothing.
		String result = getIntent().getStringExtra("RESULT");
		if (!TextUtils.isEmpty(result)) {
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setTitle("支付结果提示");
			builder.setMessage(result);
			builder.setPositiveButton("确定",
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog,
								int whichButton) {
							dialog.dismiss();
						}
					});
			AlertDialog alertDialog = builder.create();
			alertDialog.show();
		}
	}

	@Override
	protected void initView() {
		super.initView();
		boolean is_not_head = getIntent().getBooleanExtra("NOT_HEAD", false);
		if (!is_not_head) {
			((TextView) findViewById(R.id.top_bar_title)).setText("商户订单");
		}
		((TextView) findViewById(R.id.empty_info)).setText("暂无订单,请先看看其他的吧");
	}

	private void initData() {

		listAdapter = new AgentOrderItemAdapter(this);
		// The listener lets the adapter's row buttons call back into payment or cancellation.
		listAdapter.setOrderOperationListener(new OperationListener());

		mListView.setAdapter(listAdapter);
		// The request layout stays up until completeInvoke swaps in the list or the empty view, or
		// failInvoke shows the failure layout.
		showRequestLayout();
		loadList();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Any screen started from here that returns RESULT_OK triggers a reload; other result
		// codes leave the list as it is.
		if (resultCode == Activity.RESULT_OK) {
			reloadList();
		}
	}

	@Override
	protected void loadList() {

		// Asks for page nextPageNumber with 10 items, passing the member's vip serial number and
		// four empty strings as the remaining query arguments; the reply arrives in this
		// activity's InvokeListener methods.
		if (NetWorkHelper.isNetworkAvailable(this)) {
			OrderService orderService = new OrderServiceImplement();
			orderService.queryReserveList(
					this,
					10,
					nextPageNumber,
					MemberSession.getSession().getCurrentMemberEntry()
							.getVipSn(), "", "", "", "");
		} else {
			// Offline with nothing loaded, the failure layout is shown; offline with rows already
			// shown, only the toast appears and the rows stay visible.
			if (totelItemCount == 0) {
				showLoadFailLayout();
			}
			Toast.makeText(this,
					getResources().getString(R.string.no_connection),
					Toast.LENGTH_LONG).show();
		}

	}

	@Override
	protected void reloadList() {
		super.reloadList();
		listAdapter.notifyDataSetChanged();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// getItemAtPosition can return null for a position outside the data, such as a header row,
		// hence the null check.
		ReserveItem item = (ReserveItem) parent.getItemAtPosition(position);
		if (null != item) {
			enterOrderDetails(item);
		}
	}

	private void enterOrderDetails(ReserveItem item) {
		Intent intent = new Intent(this, OrderDetailsFragment.class);
		intent.putExtra("orderSn", item.getOrderSn());
		intent.putExtra("agentName", item.getAgentName());
		intent.putExtra("orderState", item.getOrderState());
		intent.putExtra("orderType", item.getOrderType());
		intent.putExtra("orderMan", item.getVipOrderMan());
		String address = item.getVipOrderAddress();
		// With no member address the order is handled as self-pickup. The second orderType put
		// overrides the first with an empty string, and the agent's address and office phone
		// replace the member's.
		if (StringUtil.isEmpty(address)) {// 自取邮寄
			intent.putExtra("orderType", "");
			address = item.getAgentaddress();
			intent.putExtra("orderTel", item.getOfficetel());
		} else {
			intent.putExtra("orderTel", item.getVipOrderManTel());
		}
		intent.putExtra("orderAddress", address);
		startActivity(intent);
	}

	@Override
	public void beginInvoke() {
	}

	@Override
	public void completeInvoke(ListResultWrapper<ReserveItem> listResultWrapper) {
		// Cleared first so it is reset even when the response holds no items.
		isLoading = false;
		if (listAdapter == null) {
			throw new RuntimeException("ListAdapter has not set.");
		}
		totelItemCount = listResultWrapper.getItemTotalCount();
		// A total of zero shows the empty layout and leaves nextPageNumber unchanged.
		if (totelItemCount == 0) {
			showEmptyLayout();
		} else {
			List<ReserveItem> list = listResultWrapper.getItems();
			// A non-zero total with a null or empty item list changes nothing and does not advance
			// the page, so the same page is requested next time.
			if (list != null && !list.isEmpty()) {
				// Page 1 means a fresh load, so old rows are dropped before appending. After pages
				// 1 and 2 have loaded, nextPageNumber is 3 and the next reply is added after the
				// existing rows.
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
		// Reached on every success path, including an empty result, so the pull-to-refresh
		// indicator always ends.
		mListView.onRefreshComplete();// 刷新
	}

	@Override
	public void failInvoke(Exception e, String reason) {
		isLoading = false;
		mListView.onRefreshComplete();
		// Network state is checked again to choose between the no-connection and error-connection
		// handling.
		if (!NetWorkHelper.isNetworkAvailable(this)) {
			if (totelItemCount > 0) {
				mRequestLayout.setVisibility(View.GONE);
				mLoadingFailureLayout.setVisibility(View.GONE);
				mEmptyLayout.setVisibility(View.GONE);
				Toast.makeText(this,
						getResources().getString(R.string.no_connection),
						Toast.LENGTH_LONG).show();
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
			Toast.makeText(this,
					getResources().getString(R.string.error_connection),
					Toast.LENGTH_LONG).show();
		}

	}

	@Override
	public void cancelInvoke() {
		isLoading = false;
		mListView.onRefreshComplete();
	}

	private class OperationListener implements AgentOrderItemAdapter.IOrderOperationListener {

		@Override
		public void onOperation(int type, ReserveItem item) {
			if (null != item) {
				// Types 1 and 2 both open payment with the order serial number, date, agent serial
				// number and three money amounts. Type 0 cancels only when the order serial number
				// is non-empty, and any other type does nothing.
				if (type == 1) {
					GL2Act.enterGlPay(OrderHistoryListActivity.this,
							item.getOrderSn(), item.getOrderDate(),
							item.getAgentSn(), item.getTotalMoney(),
							item.getOrderLbMoney(), item.getOrderLdMoney());
				} else if (type == 2) {
					GL2Act.enterGlPay(OrderHistoryListActivity.this,
							item.getOrderSn(), item.getOrderDate(),
							item.getAgentSn(), item.getTotalMoney(),
							item.getOrderLbMoney(), item.getOrderLdMoney());
				} else if (type == 0) {
					if (!TextUtils.isEmpty(item.getOrderSn())) {
						submitCancelOrder(item.getOrderSn());
					}
				}
			}
		}
	}

	/**
	 * Sends a cancel for orderSn for the current member. A progress dialog covers the call and is
	 * closed in the completion, cancel and failure callbacks.
	 */
	private void submitCancelOrder(String orderSn) {
		OrderService service = new OrderServiceImplement();
		service.submitCancelOrder(new InvokeListener<OperationResult>() {
			@Override
			public void beginInvoke() {
				GlProgressDialog.showProgressDialog(OrderHistoryListActivity.this);
			}

			@Override
			public void completeInvoke(OperationResult result) {
				GlProgressDialog.cancelProgressDialog();
				// A result of "0" counts as success and reloads the list so the order's new state
				// shows; any other result shows the service's description text.
				if ("0".equals(result.getResult())) {
					Toast.makeText(
							OrderHistoryListActivity.this,
							getResources().getString(
									R.string.label_common_operation_success),
							Toast.LENGTH_LONG).show();
					reloadList();
				} else {
					Toast.makeText(OrderHistoryListActivity.this,
							result.getDescription(), Toast.LENGTH_LONG).show();
				}
			}

			@Override
			public void cancelInvoke() {
				GlProgressDialog.cancelProgressDialog();
			}

			@Override
			public void failInvoke(Exception e, String reason) {
				GlProgressDialog.cancelProgressDialog();
				// Only a "system_error" message shows the service's reason; every other failure
				// gets the generic connection-error text.
				if (!"system_error".equals(e.getMessage())) {
					Toast.makeText(
							OrderHistoryListActivity.this,
							getResources().getString(
									R.string.label_common_connect_error),
							Toast.LENGTH_LONG).show();
				} else {
					Toast.makeText(OrderHistoryListActivity.this, reason,
							Toast.LENGTH_LONG).show();
				}
			}
		}, MemberSession.getSession().getCurrentMemberEntry().getVipSn(),
				orderSn);
	}
}
