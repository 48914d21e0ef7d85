/*
 * Shows a paged, pull-to-refresh list of activities for the member's area, loaded through
 * MovieService with this fragment as the InvokeListener that receives the results. The first load
 * and every pull-down ask for page 1 with isNeedClear set, so the loading panel covers the list
 * and the adapter replaces its rows. Reaching the last visible item asks for the page after
 * tempPage with isNeedClear cleared, so the new rows are appended. The four callbacks switch
 * between the list, loading, empty and failure layouts, and each response resets tempPage to the
 * page index the server reports.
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

import com.gl.adapter.film.ActivityListAdapter;
import com.gl.common.MemberSession;
import com.gl.entry.MovieActList;
import com.gl.implement.MovieServiceImplement;
import com.gl.service.MovieService;
import com.gl.webservice.InvokeListener;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.brivolix.shakemoment.R;
import com.brivolix.shakemoment.activity.HomeAct;
import com.brivolix.shakemoment.activity.base.GlBaseFragment;

public class ActListFragment extends GlBaseFragment implements View.OnClickListener,
AdapterView.OnItemClickListener,
InvokeListener<MovieActList>{
	
	private PullToRefreshListView mActListView;
	private ActivityListAdapter mActivityListAdapter;
	private MovieService service;
	private String areaNo ;
	/**
	 * Number of items asked for in every request.
	 */
	private int pageSize = 10;
	/**
	 * Total page count copied from the most recent response.
	 */
	private int pageCount;
	/**
	 * Page index from the last response; the scroll-to-end listener asks for the page after it.
	 */
	private int tempPage;
	/**
	 * True for a fresh load (first load or pull-down), false for an append; beginInvoke and
	 * completeInvoke both read it.
	 */
	private boolean isNeedClear;
	private LinearLayout mLoadingFailureLayout,mRequestLayout,mEmptyLayout;
	
	

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		service = new MovieServiceImplement();
		mActivityListAdapter = new ActivityListAdapter(getActivity());
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) 
	{
		View view = inflater.inflate(R.layout.movie_activity_layout, container, false);
		mActListView = (PullToRefreshListView) view.findViewById(R.id.pull_listview);
		mLoadingFailureLayout = (LinearLayout) view.findViewById(R.id.loading_failure_layout);
		mRequestLayout=(LinearLayout)view.findViewById(R.id.request_layout);
		mEmptyLayout=(LinearLayout)view.findViewById(R.id.empty_layout);
		LinearLayout ll_head_layout = (LinearLayout) view.findViewById(R.id.head_layout_showRight);
		ll_head_layout.setOnClickListener(this);
		mActListView.setAdapter(mActivityListAdapter);
		mActListView.setOnItemClickListener(this);
		mActListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				// A pull-down starts again from page 1 and marks the result as a replacement for
				// the current rows.
				isNeedClear = true;
				service.getActivityList(ActListFragment.this, areaNo, pageSize, 1);
			}
			
		});
		mActListView.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {
			
			@Override
			public void onLastItemVisible() {
				isNeedClear = false;
				// Example: after a response with page index 2, tempPage becomes 3, and page 3 is
				// fetched and appended.
				tempPage = tempPage + 1 ;
				service.getActivityList(ActListFragment.this, areaNo, pageSize, tempPage);
			}
		});
		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// The listeners set in onCreateView read this field, so areaNo must be set here before the
		// first request is sent.
		areaNo = MemberSession.getSession().getAreaNo();
		isNeedClear = true;
		service.getActivityList(this, areaNo, pageSize, 1);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) 
	{
		
		
	}

	@Override
	public void beginInvoke() 
	{
		// Only fresh loads hide the list behind the request layout; an append keeps the current
		// rows visible while it loads.
		if(isNeedClear)
		{
			mActListView.setVisibility(View.GONE);
			mEmptyLayout.setVisibility(View.GONE);
			mLoadingFailureLayout.setVisibility(View.GONE);
			mRequestLayout.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void completeInvoke(MovieActList result) 
	{
		pageCount=result.getPageCount();
		// Resyncing with the server's page index keeps the next append one page past what was
		// actually received.
		tempPage=result.getPageIdx();
		int size=result.getActivities().size();
		if (result!=null&&size>0) {
			mRequestLayout.setVisibility(View.GONE);
			mLoadingFailureLayout.setVisibility(View.GONE);
			mEmptyLayout.setVisibility(View.GONE);
			mActListView.setVisibility(View.VISIBLE);
			// isNeedClear tells the adapter whether to replace its rows (fresh load) or append to
			// them (scroll).
			mActivityListAdapter.updateData(result.getActivities(), isNeedClear);
		} else if (isNeedClear) {
			mRequestLayout.setVisibility(View.GONE);
			mLoadingFailureLayout.setVisibility(View.GONE);
			mActListView.setVisibility(View.GONE);
			mEmptyLayout.setVisibility(View.VISIBLE);
		}
		// Stops the pull-to-refresh indicator whether or not rows arrived.
		mActListView.onRefreshComplete();
		
	}

	@Override
	public void failInvoke(Exception e, String reason) 
	{
		mActListView.onRefreshComplete();
		mRequestLayout.setVisibility(View.GONE);
		mLoadingFailureLayout.setVisibility(View.VISIBLE);
		mActListView.setVisibility(View.GONE);
		mEmptyLayout.setVisibility(View.GONE);
	}

	@Override
	public void cancelInvoke() 
	{
		mActListView.onRefreshComplete();
		mRequestLayout.setVisibility(View.GONE);
		mLoadingFailureLayout.setVisibility(View.VISIBLE);
		mActListView.setVisibility(View.GONE);
		mEmptyLayout.setVisibility(View.GONE);
		
	}
	
	private void goHome()
	{
		Intent intent = new Intent(getActivity(), HomeAct.class);
		// CLEAR_TOP brings an existing HomeAct to the front and finishes the activities above it
		// in the task.
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		getActivity().startActivity(intent);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.head_layout_showRight:
			goHome();
			break;

		default:
			break;
		}
		
	}
	

	

}
