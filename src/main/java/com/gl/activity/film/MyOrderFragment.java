/*
 * Lists the signed-in member's movie orders in a pull-to-refresh list, loaded page by page from
 * the movie service. Four triggers request page 1 with isNeedClear set: first creation, pull-down,
 * a tap on the failure view and an OK result from a started activity. Scrolling to the last row
 * requests the next page with the flag cleared, so the rows are appended. The fragment is its own
 * InvokeListener, and its callbacks choose which of the loading, list, empty and failure views is
 * shown. isNeedClear and tempPage are shared by the triggers and the callbacks, so the flag must
 * be set before each qryOrders call.
 */
package com.gl.activity.film;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.gl.adapter.film.MyOrderListAdapter;
import com.gl.common.MemberSession;
import com.gl.entry.MovieOrderItem;
import com.gl.entry.MovieOrderList;
import com.gl.implement.MovieServiceImplement;
import com.gl.service.MovieService;
import com.gl.webservice.InvokeListener;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.brivolix.shakemoment.R;
import com.brivolix.shakemoment.activity.base.GlBaseFragment;
import com.brivolix.shakemoment.utils.Util;

public class MyOrderFragment extends GlBaseFragment implements View.OnClickListener, AdapterView.OnItemClickListener, InvokeListener<MovieOrderList> {

    private PullToRefreshListView mMyOrderListView;
    private MyOrderListAdapter mOrderListAdapter;
    /**
     * The request, failure, empty and list views take turns on screen, and each callback that
     * changes state sets all four visibilities.
     */
    private LinearLayout mRequestLayout;
    private LinearLayout mLoadingFailureLayout;
    private LinearLayout mEmptyLayout;

    /**
     * Passed when opening the payment screen, but onActivityResult reloads on any RESULT_OK
     * without comparing against this code.
     */
    private static final int MOVIE_PAY_REQUEST_CODE = 4352;

    private MovieService service;
    private String useId;
    private String mobile;

    /**
     * completeInvoke overwrites this with the page index from the response, so the next-page
     * request counts from the last page returned. For example, after page 2 arrives, reaching the
     * last row asks for page 3.
     */
    private int tempPage;// 临时当前页
    private int pageCount;
    /**
     * Sent as the page size on every qryOrders call.
     */
    private int pageSize = 10;
    /**
     * When true, the next response replaces the list and beginInvoke shows the full-screen loading
     * view. When false, rows are appended and the list stays visible while loading.
     */
    private boolean isNeedClear;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Both fields take the current member's mobile phone number once, at creation, which
        // assumes a current member entry exists.
        useId = MemberSession.getSession().getCurrentMemberEntry().getMobilephone();
        mobile = MemberSession.getSession().getCurrentMemberEntry().getMobilephone();
        service = new MovieServiceImplement();
        mOrderListAdapter = new MyOrderListAdapter(getActivity());
        // The adapter is kept in a field made in onCreate, so a recreated view attaches the same
        // adapter again.
        mOrderListAdapter.setMovieOrderOperationListener(new MovieOperationListener());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.movie_myorder_fragment, container, false);
        mMyOrderListView = (PullToRefreshListView) view.findViewById(R.id.pull_listview);
        mLoadingFailureLayout = (LinearLayout) view.findViewById(R.id.loading_failure_layout);
        mLoadingFailureLayout.setOnClickListener(this);
        mRequestLayout = (LinearLayout) view.findViewById(R.id.request_layout);
        mEmptyLayout = (LinearLayout) view.findViewById(R.id.empty_layout);
        mMyOrderListView.setAdapter(mOrderListAdapter);
        mMyOrderListView.setOnItemClickListener(this);
        mMyOrderListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                // A pull-down always reloads from page 1 and replaces the rows.
                isNeedClear = true;
                service.qryOrders(MyOrderFragment.this, useId, mobile, pageSize, 1);
            }
        });
        mMyOrderListView.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {
            @Override
            public void onLastItemVisible() {
                isNeedClear = false;
                // This increments before the request, and completeInvoke then resets it from the
                // server's page index.
                tempPage = tempPage + 1;
                service.qryOrders(MyOrderFragment.this, useId, mobile, pageSize, tempPage);
            }
        });
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        isNeedClear = true;
        // Initial full load, issued once the host activity exists.
        service.qryOrders(MyOrderFragment.this, useId, mobile, pageSize, 1);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Activity activity = getActivity();
        if (resultCode == Activity.RESULT_OK) {
            isNeedClear = true;
            // Any RESULT_OK, such as a return from the payment screen, reloads page 1 so order
            // states are fresh.
            service.qryOrders(MyOrderFragment.this, useId, mobile, pageSize, 1);
        }
    }

    /**
     * Receives row actions from the adapter, and only type 1 (pay) is acted on.
     */
    private class MovieOperationListener implements MyOrderListAdapter.IMovieOrderOperationListener {

        @Override
        public void onOrderOperation(int type, MovieOrderItem item) {
            if (item != null) {
                // type 1: pay for the order
                if (type == 1) {
                    String orderSn = item.getOrderNo();
                    // This reformats the order time from compact digits into a dashed date with a
                    // colon-separated time, and Util.formatFloat formats the price for display.
                    String orderTime = Util.formatTime(item.getOrderTime(), "yyyyMMddHHmmss", "yyyy-MM-dd HH:mm:ss");
                    String orderPrice = Util.formatFloat(item.getOrderPrice());
                    Intent intent = new Intent(getActivity(), MoviePayFragment.class);
                    intent.putExtra("ordersn", orderSn);
                    intent.putExtra("orderdate", orderTime);
                    intent.putExtra("ordermoney", orderPrice);
                    // The order number, time and price travel as the extras ordersn, orderdate and
                    // ordermoney, and the result comes back through onActivityResult.
                    startActivityForResult(intent, MOVIE_PAY_REQUEST_CODE);
                }
            }
        }
    }

    @Override
    public void beginInvoke() {
        // Only full reloads blank the screen, and page loads leave the current rows showing.
        if (isNeedClear) {
            mMyOrderListView.setVisibility(View.GONE);
            mEmptyLayout.setVisibility(View.GONE);
            mLoadingFailureLayout.setVisibility(View.GONE);
            mRequestLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void completeInvoke(MovieOrderList result) {
        pageCount = result.getPageCount();
        tempPage = result.getPageIdx();
        int resultSize = result.getOrders().size();
        // A non-empty page is shown and passed to updateData, replacing the rows when isNeedClear
        // is true and appending them otherwise. An empty page on a full reload shows the empty
        // view, and on a page load it leaves the list unchanged.
        if (result != null && resultSize > 0) {
            mRequestLayout.setVisibility(View.GONE);
            mLoadingFailureLayout.setVisibility(View.GONE);
            mEmptyLayout.setVisibility(View.GONE);
            mMyOrderListView.setVisibility(View.VISIBLE);
            mOrderListAdapter.updateData(result.getOrders(), isNeedClear);
        } else if (isNeedClear) {
            mRequestLayout.setVisibility(View.GONE);
            mLoadingFailureLayout.setVisibility(View.GONE);
            mMyOrderListView.setVisibility(View.GONE);
            mEmptyLayout.setVisibility(View.VISIBLE);
        }
        // Stops the pull-to-refresh indicator whichever branch ran.
        mMyOrderListView.onRefreshComplete();
    }

    @Override
    public void failInvoke(Exception e, String reason) {
        // Even a failed page load hides the whole list and shows the failure view, and tapping it
        // reloads from page 1.
        mMyOrderListView.onRefreshComplete();
        mRequestLayout.setVisibility(View.GONE);
        mLoadingFailureLayout.setVisibility(View.VISIBLE);
        mMyOrderListView.setVisibility(View.GONE);
        mEmptyLayout.setVisibility(View.GONE);
    }

    @Override
    public void cancelInvoke() {
        // A cancelled request is shown exactly like a failure.
        mMyOrderListView.onRefreshComplete();
        mRequestLayout.setVisibility(View.GONE);
        mLoadingFailureLayout.setVisibility(View.VISIBLE);
        mMyOrderListView.setVisibility(View.GONE);
        mEmptyLayout.setVisibility(View.GONE);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
    }

    @Override
    public void onClick(View v) {
        // The failure layout is the only view registered with this listener.
        switch (v.getId()) {
            case R.id.loading_failure_layout:
                isNeedClear = true;
                service.qryOrders(MyOrderFragment.this, useId, mobile, pageSize, 1);
                break;

            default:
                break;
        }
    }
}
