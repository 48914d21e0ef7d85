/*
 * Lists the ticket items for one cinema, given by the "cinemaNo" argument, fetched through
 * getCommTickets once the activity is created. The callbacks switch between a progress bar, the
 * list and a no-data layout. Tapping a row stamps this fragment's areaNo onto the item and opens
 * AutoTicketOrderConfirmActivity with the item under "automatic".
 */
package com.gl.activity.film;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.gl.adapter.film.AutomaticTicketsListAdapter;
import com.gl.entry.AutoTicketItem;
import com.gl.implement.MovieServiceImplement;
import com.gl.service.MovieService;
import com.gl.webservice.InvokeListener;
import com.brivolix.shakemoment.R;
import com.brivolix.shakemoment.activity.base.GlBaseFragment;

import java.util.ArrayList;
import java.util.List;

public class AutoTicketSchedulingFragment extends GlBaseFragment implements 
		AdapterView.OnItemClickListener,InvokeListener<List<AutoTicketItem>> {

	/**
	 * Footer view, attached to the list only after data arrives.
	 */
	private View footer;
	private RelativeLayout no_data_layout;
	private AutomaticTicketsListAdapter mAdapter;
	private InnerListView ll_schedule_list;
	private Bundle mArgs;
	private String areaNo;
	private MovieService service;
	private ProgressBar mProgressBar;


	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mArgs = getArguments();
		// Arguments are required to supply areaNo and cinemaNo.
		if (mArgs == null) {
			throw new IllegalArgumentException("无效的参数!");
		}
		service = new MovieServiceImplement();
		mAdapter = new AutomaticTicketsListAdapter(getActivity());
		areaNo = mArgs.getString("areaNo");
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.movie_scheduling_automatic_fragment_layout, container, false);
		// Inflated with no parent so the footer stays detached until addFooterView.
		footer = inflater.inflate(R.layout.movie_scheduling_automatic_listview_head, null);
		ll_schedule_list = (InnerListView) view.findViewById(R.id.schedule_list);
		mProgressBar=(ProgressBar) view.findViewById(R.id.empty);
		no_data_layout = (RelativeLayout) view.findViewById(R.id.no_data_layout);
		ll_schedule_list.setAdapter(mAdapter);
		ll_schedule_list.setOnItemClickListener(this);
		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		service.getCommTickets(this, mArgs.getString("cinemaNo"));
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		AutoTicketItem item = (AutoTicketItem) mAdapter.getItem(position);
		Intent intent = new Intent(getActivity(),AutoTicketOrderConfirmActivity.class);
		Bundle bundle = new Bundle();
		// AutoTicketOrderConfirmFragment reads the area number back through getAreaNo, so it is
		// set here.
		item.setAreaNo(areaNo);
		bundle.putSerializable("automatic", item);
		intent.putExtras(bundle);
		getActivity().startActivity(intent);
	}

	@Override
	public void beginInvoke() 
	{
		no_data_layout.setVisibility(View.GONE);
		ll_schedule_list.setVisibility(View.GONE);
		mProgressBar.setVisibility(View.VISIBLE);
	}

	@Override
	public void completeInvoke(List<AutoTicketItem> result) 
	{
		mProgressBar.setVisibility(View.GONE);
		if (result != null && result.size() > 0) 
		{
			no_data_layout.setVisibility(View.GONE);
			ll_schedule_list.setVisibility(View.VISIBLE);
			// Removing the footer before adding it keeps repeated responses from stacking footers;
			// passing false makes the footer non-selectable.
			ll_schedule_list.removeFooterView(footer);
			ll_schedule_list.addFooterView(footer, null, false);
			// Setting the adapter again after adding the footer lets the list wrap the adapter
			// with it, which some platform versions require.
			ll_schedule_list.setAdapter(mAdapter);
			// The cast assumes the service delivers an ArrayList.
			mAdapter.updateData((ArrayList<AutoTicketItem>) result);
		} else {
			no_data_layout.setVisibility(View.VISIBLE);
			ll_schedule_list.setVisibility(View.GONE);
		}
	}

	@Override
	public void failInvoke(Exception e, String reason) {
		// After a failure the list stays hidden, as beginInvoke left it.
		no_data_layout.setVisibility(View.VISIBLE);
		mProgressBar.setVisibility(View.GONE);
	}

	@Override
	public void cancelInvoke() {
		// A cancel only hides the progress bar; neither the list nor the no-data layout is shown.
		mProgressBar.setVisibility(View.GONE);
	}
	
	 /**
     * 根据listview子项的多少来计算所占位置的高度
     * @param listView
     */
    private void setListViewHeightBasedOnChildren(ListView listView) {
        // Sums the measured heights of all rows plus one divider between each pair; for example, 3
        // rows of 100px with 2px dividers give 300 + 2*2 = 304.
        if(listView == null) return;
 
        ListAdapter listAdapter = listView.getAdapter();
        if (listAdapter == null)
            return;
 
        int totalHeight = 0;
        for (int i = 0, len = listAdapter.getCount(); i < len; i++) { //listAdapter.getCount()返回数据项的数目
            View listItem = listAdapter.getView(i, null, listView);
            // Measure specs of 0 are UNSPECIFIED, so each row reports its natural height.
            listItem.measure(0, 0);  //计算子项View 的宽高
            totalHeight += listItem.getMeasuredHeight(); //统计所有子项的总高度
        }
 
        ViewGroup.LayoutParams params = listView.getLayoutParams();
        params.height = totalHeight + (listView.getDividerHeight() * (listAdapter.getCount() - 1));
        listView.setLayoutParams(params);
    }
}
