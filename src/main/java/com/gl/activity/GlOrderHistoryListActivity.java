/*
 * Shows a paged list of the current member's orders and lets the user cancel one. onCreate picks a
 * layout from the NOT_HEAD extra, then initData attaches an OrderItemAdapter and calls loadList,
 * which asks OrderServiceImplement for the next page of ten with this activity as listener.
 * completeInvoke appends each page and advances nextPageNumber, while failInvoke and cancelInvoke
 * clear isLoading and end the refresh. Cancelling runs from the adapter callback submitCancel
 * through a confirm dialog to submitCancelOrder, which reloads the list on success. The paging
 * fields nextPageNumber, totelItemCount and isLoading come from the base class and are shared by
 * these callbacks.
 */
package com.gl.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.gl.adapter.OrderItemAdapter;
import com.gl.adapter.UniversalListAdapter;
import com.gl.common.GlProgressDialog;
import com.gl.common.MemberSession;
import com.gl.entry.OperationResult;
import com.gl.entry.OrderItem;
import com.gl.implement.OrderServiceImplement;
import com.gl.service.OrderService;
import com.gl.webservice.InvokeListener;
import com.gl.webservice.ListResultWrapper;
import com.brivolix.shakemoment.R;
import com.brivolix.shakemoment.activity.base.BaseGlListActivity;
import com.brivolix.shakemoment.network.NetWorkHelper;

import java.util.List;

public class GlOrderHistoryListActivity extends BaseGlListActivity implements OrderItemAdapter.CancelOrderListenter,
        InvokeListener<ListResultWrapper<OrderItem>> {

    /**
     * Set in initData before the first request; completeInvoke throws if a result arrives while it
     * is still null.
     */
    private UniversalListAdapter<OrderItem> listAdapter = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The same NOT_HEAD flag is checked again in initView, which only looks up top_bar_title
        // when the flag is false, so the headless layout need not contain that view.
        if (getIntent().getBooleanExtra("NOT_HEAD", false)) {
            setContentView(R.layout.layout_orderhistory_listview_view);
        } else {
            setContentView(R.layout.layout_orderhistory_listview);
        }
        initView();
        initData();
    }

    @Override
    protected void initView() {

        super.initView();
        if (!getIntent().getBooleanExtra("NOT_HEAD", false)) {
            ((TextView) findViewById(R.id.top_bar_title)).setText("给乐订单");
        }
    }

    private void initData() {

        // The activity is passed both as context and as the cancel listener, so a cancel action in
        // a row ends up in submitCancel.
        listAdapter = new OrderItemAdapter(this, this);
        mListView.setAdapter(listAdapter);
        showRequestLayout();
        loadList();

    }

    @Override
    protected void loadList() {
        // Requests page nextPageNumber with page size 10 for the current member's vipSn, and the
        // four trailing arguments are empty strings. The reply comes back through completeInvoke,
        // failInvoke or cancelInvoke below.
        if (NetWorkHelper.isNetworkAvailable(this)) {
            OrderService orderService = new OrderServiceImplement();
            orderService.queryOrderList(this, 10, nextPageNumber,
                    MemberSession.getSession().getCurrentMemberEntry().getVipSn(), "", "", "", "");
        } else {
            // Offline with nothing listed yet, only the failure layout is left visible. If rows
            // are already shown they stay, and only the toast appears.
            if (totelItemCount == 0) {
                mListView.setVisibility(View.GONE);
                mRequestLayout.setVisibility(View.GONE);
                mEmptyLayout.setVisibility(View.GONE);
                mLoadingFailureLayout.setVisibility(View.VISIBLE);
            }
            Toast.makeText(this, this.getResources().getString(R.string.no_connection),
                    Toast.LENGTH_LONG).show();
        }
    }

    @Override
    protected void reloadList() {

        super.reloadList();
        // After the base reload, the adapter is told its data changed so the rows are redrawn.
        listAdapter.notifyDataSetChanged();
    }

    @Override
    public void beginInvoke() {

    }

    @Override
    public void completeInvoke(ListResultWrapper<OrderItem> listResultWrapper) {
        // isLoading is cleared on the complete, fail and cancel paths alike.
        isLoading = false;
        if (listAdapter == null) {
            throw new RuntimeException("ListAdapter has not set.");
        }
        // The count is the server's total, not the size of this page, so a total of 0 shows the
        // empty layout whatever items came back.
        totelItemCount = listResultWrapper.getItemTotalCount();
        if (totelItemCount == 0) {
            showEmptyLayout();
        } else {
            List<OrderItem> list = listResultWrapper.getItems();
            if (list != null && !list.isEmpty()) {
                // Page 1 clears the adapter before appending, so a reload replaces rows instead of
                // duplicating them. Example: two pages of 10 give 20 rows and move nextPageNumber
                // from 1 to 3. A null or empty page leaves nextPageNumber unchanged, so the same
                // page is asked for next time.
                if (nextPageNumber == 1) {
                    showListView();
                    listAdapter.emptyDataCollection();
                }
                listAdapter.appendDataCollection(list);
                listAdapter.notifyDataSetChanged();
                nextPageNumber++;
            }
        }
        // The refresh indicator is ended whether or not any rows were added.
        mListView.onRefreshComplete();
    }

    @Override
    public void failInvoke(Exception e, String serverErrorMessage) {
        isLoading = false;
        mListView.onRefreshComplete();
        // Offline with rows shown, the overlay layouts are hidden and no_connection is toasted.
        // Offline with none, only the failure layout shows and there is no toast. Online, the
        // failure layout appears only when nothing is listed, and error_connection is always
        // toasted.
        if (!NetWorkHelper.isNetworkAvailable(this)) {
            if (totelItemCount > 0) {
                mRequestLayout.setVisibility(View.GONE);
                mLoadingFailureLayout.setVisibility(View.GONE);
                mEmptyLayout.setVisibility(View.GONE);
                Toast.makeText(this, this.getResources().getString(R.string.no_connection),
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
            Toast.makeText(this, this.getResources().getString(R.string.error_connection),
                    Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void cancelInvoke() {
        isLoading = false;
        mListView.onRefreshComplete();
    }

    @Override
    public void submitCancel(final String orderSN) {

        // Only the positive button goes on to submitCancelOrder. The negative button has a null
        // listener, so it just closes the dialog.
        new AlertDialog.Builder(this)
                .setTitle(getResources().getString(R.string.label_common_confirm))
                .setIcon(android.R.drawable.ic_dialog_info)
                .setMessage(R.string.account_confirm_cancel_order)
                .setPositiveButton(getResources().getString(R.string.label_common_ok),
                        new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                submitCancelOrder(orderSN);
                            }

                        })
                .setNegativeButton(getResources().getString(R.string.label_common_cancel), null)
                .show();

    }

    private void submitCancelOrder(String orderSN) {
        OrderService service = new OrderServiceImplement();
        // The progress dialog opened in beginInvoke is closed in each of the other three
        // callbacks.
        service.cancelOrder(new InvokeListener<OperationResult>() {

            @Override
            public void beginInvoke() {
                GlProgressDialog.showProgressDialog(GlOrderHistoryListActivity.this);
            }

            @Override
            public void completeInvoke(OperationResult result) {
                GlProgressDialog.cancelProgressDialog();
                // A result of "0" gives a success toast and a reload, so the list shows the
                // order's new state. Any other result shows the server's description instead.
                if ("0".equals(result.getResult())) {
                    Toast.makeText(
                            GlOrderHistoryListActivity.this,
                            GlOrderHistoryListActivity.this.getResources().getString(
                                    R.string.label_common_operation_success), Toast.LENGTH_LONG)
                            .show();
                    reloadList();
                } else {
                    Toast.makeText(GlOrderHistoryListActivity.this, result.getDescription(),
                            Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void failInvoke(Exception e, String serverErrorMessage) {
                GlProgressDialog.cancelProgressDialog();
                // Only an exception whose message is "system_error" shows the server's own
                // message. Any other exception shows the generic connect error.
                if (!"system_error".equals(e.getMessage())) {
                    Toast.makeText(
                            GlOrderHistoryListActivity.this,
                            GlOrderHistoryListActivity.this.getResources().getString(
                                    R.string.label_common_connect_error), Toast.LENGTH_LONG).show();
                } else {
                    Toast.makeText(GlOrderHistoryListActivity.this, serverErrorMessage,
                            Toast.LENGTH_LONG).show();
                }

            }

            @Override
            public void cancelInvoke() {
                GlProgressDialog.cancelProgressDialog();
            }

        }, orderSN);
    }
}
