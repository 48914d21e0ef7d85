/*
 * Shows the films currently showing in the session's area, with a pull-to-refresh list and
 * separate loading, empty and failure panels. onCreate fixes the area number, falling back to a
 * default that is also written into the session. The first load in onActivityCreated, a pull on
 * the list, and a tap on the failure panel all call getHotFilms with this fragment as the
 * listener. Each InvokeListener callback leaves exactly one of the four panels visible. Tapping a
 * film opens its detail screen with the FilmItem passed in the "film" extra.
 */
package com.gl.activity.film;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.base.utility.LogCat;
import com.gl.adapter.film.FilmListAdapter;
import com.gl.common.MemberSession;
import com.gl.entry.FilmItem;
import com.gl.implement.MovieServiceImplement;
import com.gl.service.MovieService;
import com.gl.webservice.InvokeListener;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.brivolix.shakemoment.R;
import com.brivolix.shakemoment.activity.HomeAct;
import com.brivolix.shakemoment.activity.base.GlBaseFragment;

import java.util.ArrayList;
import java.util.List;

public class FilmFragment extends GlBaseFragment implements View.OnClickListener, AdapterView.OnItemClickListener, InvokeListener<List<FilmItem>> {

	private TextView tv_city_btn;

	private MovieService movieService = null;

	private LinearLayout mRequestLayout;
	private LinearLayout mLoadingFailureLayout;
	private LinearLayout mEmptyLayout;

	private PullToRefreshListView mFilmListView;
	
	private FilmListAdapter filmListAdapter = null;
	
	/**
	 * Read once in onCreate and reused for every request this fragment makes.
	 */
	private String areaNo;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		movieService = new MovieServiceImplement();
		areaNo = MemberSession.getSession().getAreaNo();
		// A null or empty area falls back to a fixed default code and name. Both are written to
		// the session, so the city button and later reads see the same values.
		if(TextUtils.isEmpty(areaNo)){   //默认深圳
			areaNo = "440300";
			MemberSession.getSession().setAreaName("深圳市");
			MemberSession.getSession().setAreaNo(areaNo);
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.movie_film_layout, container, false);
		tv_city_btn = (TextView)view.findViewById(R.id.film_top_bar_city_btn);
        mFilmListView = (PullToRefreshListView) view.findViewById(R.id.pull_listview);
        
        mLoadingFailureLayout = (LinearLayout) view.findViewById(R.id.loading_failure_layout);
        mLoadingFailureLayout.setOnClickListener(this);
        mRequestLayout = (LinearLayout) view.findViewById(R.id.request_layout);
        mEmptyLayout = (LinearLayout) view.findViewById(R.id.empty_layout);
        
        tv_city_btn.setSelected(true);
        tv_city_btn.setOnClickListener(this);
        LinearLayout head_layout_showRight = (LinearLayout) view.findViewById(R.id.head_layout_showRight);
        head_layout_showRight.setOnClickListener(this);
        
        filmListAdapter = new FilmListAdapter(getActivity());
        mFilmListView.setAdapter(filmListAdapter);
        mFilmListView.setOnItemClickListener(this);
        // Pull-to-refresh reuses the same request and listener. completeInvoke, failInvoke and
        // cancelInvoke each end the refresh animation through onRefreshComplete.
        mFilmListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				movieService.getHotFilms(FilmFragment.this, areaNo, "");
			}
		});
        String currentCity = MemberSession.getSession().getAreaName();
        tv_city_btn.setText(currentCity);
        LogCat.s("onCreateView-----" + this.getClass().getName());
		return view;
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Runs after onCreateView has bound the panels, which the listener callbacks show and
		// hide.
		movieService.getHotFilms(this, areaNo, "");
		LogCat.s("onActivityCreated-----" + this.getClass().getName());
	}

	@Override
	public void onStart() {
		super.onStart();
	}
	
	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
	}
	
	@Override
	public void onViewStateRestored(Bundle savedInstanceState) {
		super.onViewStateRestored(savedInstanceState);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.loading_failure_layout:
			movieService.getHotFilms(this, areaNo, "");
			break;
		case R.id.head_layout_showRight:
			goHome();
			break;
		case R.id.film_top_bar_city_btn:
			enterMovieCiteSelect();
			break;
		default:
			break;
		}
	}

	private void goHome(){
		Intent intent = new Intent(getActivity(), HomeAct.class);
        // With FLAG_ACTIVITY_CLEAR_TOP, if HomeAct is already in the task, the activities above it
        // are closed and it is brought forward instead of a new copy being stacked on top.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        getActivity().startActivity(intent);
	}
	
	private void enterMovieCiteSelect() {
		Intent intent = new Intent(getActivity(), CitySelectActivity.class);
		getActivity().startActivity(intent);
		// The host activity finishes after launching the city picker, so backing out of the picker
		// does not return to this screen.
		getActivity().finish();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The whole FilmItem is passed as a Serializable under "film", the same key the film
		// fragments here read from their arguments.
		FilmItem filmItem = (FilmItem) parent.getItemAtPosition(position);
		Intent intent = new Intent(getActivity(), FilmDetailsActivity.class);
		Bundle bundle = new Bundle();
		bundle.putSerializable("film", filmItem);
		intent.putExtras(bundle);
		getActivity().startActivity(intent);
	}

	@Override
	public void beginInvoke() {
		mFilmListView.setVisibility(View.GONE);
		mEmptyLayout.setVisibility(View.GONE);
		mLoadingFailureLayout.setVisibility(View.GONE);
		mRequestLayout.setVisibility(View.VISIBLE);
	}

	@Override
	public void completeInvoke(List<FilmItem> result) {
		mFilmListView.onRefreshComplete();
		// A null or empty result shows the empty panel and leaves the adapter's earlier data
		// untouched. The cast below expects the service to return an ArrayList.
		if(result != null && result.size() > 0){
			mRequestLayout.setVisibility(View.GONE);
			mLoadingFailureLayout.setVisibility(View.GONE);
			mEmptyLayout.setVisibility(View.GONE);
			mFilmListView.setVisibility(View.VISIBLE);
			filmListAdapter.setData((ArrayList<FilmItem>) result);
			filmListAdapter.notifyDataSetChanged();
		}else{
			mRequestLayout.setVisibility(View.GONE);
			mLoadingFailureLayout.setVisibility(View.GONE);
			mFilmListView.setVisibility(View.GONE);
			mEmptyLayout.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void failInvoke(Exception e, String reason) {
		// Failure and cancel are handled the same way: the refresh animation stops and the failure
		// panel is shown, and tapping that panel retries the request.
		mFilmListView.onRefreshComplete();
		mRequestLayout.setVisibility(View.GONE);
		mLoadingFailureLayout.setVisibility(View.VISIBLE);
		mFilmListView.setVisibility(View.GONE);
		mEmptyLayout.setVisibility(View.GONE);
	}

	@Override
	public void cancelInvoke() {
		mFilmListView.onRefreshComplete();
		mRequestLayout.setVisibility(View.GONE);
		mLoadingFailureLayout.setVisibility(View.VISIBLE);
		mFilmListView.setVisibility(View.GONE);
		mEmptyLayout.setVisibility(View.GONE);
	}
}
