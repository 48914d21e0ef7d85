/*
 * Shows the signed-in member's movie vouchers in a pull-to-refresh list, fetched whole from the
 * movie service with no paging. There are three triggers: the first load in onActivityCreated, a
 * pull-down and a tap on the failure view. Each calls syncVouchers with the member's mobile number
 * and an empty string. The fragment is its own InvokeListener: every request first shows the
 * loading view, then the list, the empty view or the failure view. Each successful response
 * replaces the whole list.
 */
package com.gl.activity.film;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.gl.adapter.film.MyTicketsListAdapter;
import com.gl.common.MemberSession;
import com.gl.entry.MovieVoucherItem;
import com.gl.implement.MovieServiceImplement;
import com.gl.service.MovieService;
import com.gl.webservice.InvokeListener;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.brivolix.shakemoment.R;
import com.brivolix.shakemoment.activity.base.GlBaseFragment;

import java.util.List;

public class MyTicketsFragment extends GlBaseFragment implements View.OnClickListener, AdapterView.OnItemClickListener, InvokeListener<List<MovieVoucherItem>> {

    private PullToRefreshListView mMyTicketsListView;
    private MyTicketsListAdapter mTicketListAdapter;
    private LinearLayout mRequestLayout;
    private LinearLayout mLoadingFailureLayout;
    private LinearLayout mEmptyLayout;

    private MovieService service;
    /**
     * Set in onActivityCreated before the first request, and reused by refresh and retry.
     */
    private String userId;

    public MyTicketsFragment() {
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    /**
     * 新建MyTicketsFragment 实例
     */
    public static MyTicketsFragment newInstance(Bundle bundle) {
        // The bundle is stored as fragment arguments, which Android keeps when it recreates the
        // fragment.
        MyTicketsFragment fragment = new MyTicketsFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The service is created here, before onActivityCreated issues the first sync.
        service = new MovieServiceImplement();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.movie_mytickets_fragment, container, false);
        mMyTicketsListView = (PullToRefreshListView) view.findViewById(R.id.pull_listview);
        mLoadingFailureLayout = (LinearLayout) view.findViewById(R.id.loading_failure_layout);
        // A tap on the failure view retries the sync through onClick.
        mLoadingFailureLayout.setOnClickListener(this);
        mRequestLayout = (LinearLayout) view.findViewById(R.id.request_layout);
        mEmptyLayout = (LinearLayout) view.findViewById(R.id.empty_layout);
        mMyTicketsListView.setOnItemClickListener(this);
        mMyTicketsListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                // A pull-down re-syncs every voucher and does not page.
                service.syncVouchers(MyTicketsFragment.this, userId, "");
            }
        });
        // A new adapter is made each time the view is created, so a recreated view starts empty
        // until the next sync completes.
        mTicketListAdapter = new MyTicketsListAdapter(getActivity());
        mMyTicketsListView.setAdapter(mTicketListAdapter);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Read each time the activity is created, which requires a current member entry.
        userId = MemberSession.getSession().getCurrentMemberEntry().getMobilephone();
        service.syncVouchers(MyTicketsFragment.this, userId, "");
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View v, int position, long id) {

    }

    @Override
    public void beginInvoke() {
        // The list is hidden even when the request came from a pull-down.
        mMyTicketsListView.setVisibility(View.GONE);
        mEmptyLayout.setVisibility(View.GONE);
        mLoadingFailureLayout.setVisibility(View.GONE);
        mRequestLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void completeInvoke(List<MovieVoucherItem> result) {
        mMyTicketsListView.onRefreshComplete();
        // A null or empty result shows the empty view. Otherwise updateData is given the new list
        // to display.
        if (result != null && result.size() > 0) {
            mRequestLayout.setVisibility(View.GONE);
            mLoadingFailureLayout.setVisibility(View.GONE);
            mEmptyLayout.setVisibility(View.GONE);
            mMyTicketsListView.setVisibility(View.VISIBLE);
            mTicketListAdapter.updateData(result);
        } else {
            mRequestLayout.setVisibility(View.GONE);
            mLoadingFailureLayout.setVisibility(View.GONE);
            mMyTicketsListView.setVisibility(View.GONE);
            mEmptyLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void failInvoke(Exception e, String reason) {
        // Failure and cancel leave the same screen, the failure view, which can be tapped to
        // retry.
        mMyTicketsListView.onRefreshComplete();
        mMyTicketsListView.setVisibility(View.GONE);
        mEmptyLayout.setVisibility(View.GONE);
        mLoadingFailureLayout.setVisibility(View.VISIBLE);
        mRequestLayout.setVisibility(View.GONE);
    }

    @Override
    public void cancelInvoke() {
        mMyTicketsListView.onRefreshComplete();
        mMyTicketsListView.setVisibility(View.GONE);
        mEmptyLayout.setVisibility(View.GONE);
        mLoadingFailureLayout.setVisibility(View.VISIBLE);
        mRequestLayout.setVisibility(View.GONE);
    }

    @Override
    public void onClick(View v) {
        // The failure layout is the only view registered with this listener.
        switch (v.getId()) {
            case R.id.loading_failure_layout:
                service.syncVouchers(MyTicketsFragment.this, userId, "");
                break;

            default:
                break;
        }

    }
}
