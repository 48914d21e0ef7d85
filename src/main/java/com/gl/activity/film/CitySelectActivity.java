/*
 * Lets the user pick a city for the film pages. The list comes from the local database when it has
 * one, and otherwise from the network, whose result is stored in the database and read back before
 * display. A letter strip jumps the list to a letter's section and shows that letter in an
 * overlay. Picking a city stores its number and name in the member session and returns to the film
 * home screen, and the back key also leads there.
 */
package com.gl.activity.film;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.TextView;

import com.gl.adapter.film.CityListAdapter;
import com.gl.common.MemberSession;
import com.gl.db.DatabaseHelper;
import com.gl.entry.MovieArea;
import com.gl.implement.MovieServiceImplement;
import com.gl.service.MovieService;
import com.gl.view.MyLetterListView;
import com.gl.view.MyLetterListView.OnTouchingLetterChangedListener;
import com.gl.webservice.InvokeListener;
import com.brivolix.shakemoment.R;
import com.brivolix.shakemoment.activity.base.GlCommonActivity;

import java.util.ArrayList;
import java.util.List;

public class CitySelectActivity extends GlCommonActivity implements OnItemClickListener, OnTouchingLetterChangedListener,
		InvokeListener<List<MovieArea>> {

	private DatabaseHelper databaseHelper;

	private PinnedHeaderListView mCityListView;

	private MyLetterListView mLetterView;

	private TextView overLay;

	private CityListAdapter mCityAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LayoutInflater.from(this).inflate(R.layout.movie_select_city_layout, mContentFrameLayout);

		mCityListView = (PinnedHeaderListView) findViewById(R.id.city_list);

		mLetterView = (MyLetterListView) findViewById(R.id.letter_list);

		overLay = (TextView) findViewById(R.id.currentChar);

		mCityAdapter = new CityListAdapter(this);

		mCityListView.setAdapter(mCityAdapter);

		mCityListView.setOnItemClickListener(this);
		mLetterView.setOnTouchingLetterChangedListener(this);
		topbar.setTitle("选择城市");
		// The session's database helper is used both to read and to store the area list.
		databaseHelper = MemberSession.getSession().getDatabaseHelper();
	}

	@Override
	protected void onStart() {
		super.onStart();

		// The database is checked on every start, and only a null result triggers a network
		// request, so a non-null empty list is shown as is without fetching.
		ArrayList<MovieArea> mAreaList = databaseHelper.queryAllSellAreaList();
		// 如果在本地加载到城市列表信息
		if (mAreaList != null) {
			mCityAdapter.updateData(mAreaList);
			mLetterView.setVisibility(View.VISIBLE);
		} else {
			// 如果在本地没加载到城市列表信息，则访问网络获取
			MovieService service = new MovieServiceImplement();
			service.getMovieAreaList(this);
		}

	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		final MovieArea area = (MovieArea) mCityAdapter.getItem(position);
		// The chosen area is saved in the session before the film home screen starts, so that
		// screen can read it.
		MemberSession.getSession().setAreaNo(area.getAreaNo());
		MemberSession.getSession().setAreaName(area.getAreaName());
		Intent intent = new Intent(this, FilmHomeActivity.class);
		startActivity(intent);
		finish();
	}

	@Override
	public void onBackPressed() {
		// Back also opens the film home screen and closes this one, rather than only returning.
		super.onBackPressed();
		Intent intent = new Intent(this, FilmHomeActivity.class);
		startActivity(intent);
		finish();
	}

	@Override
	public void beginInvoke() {
		showProgressDialog("正在加载中...");
	}

	@Override
	public void completeInvoke(List<MovieArea> result) {
		dismissProgressDialog();
		if (result != null) {
			// The fetched list is written to the database and the shown list is read back from it,
			// so the view reflects what queryAllSellAreaList returns rather than the raw response.
			// A null result leaves the list and letter strip as they were.
			databaseHelper.updateAreaList(result);
			ArrayList<MovieArea> mAreaList = databaseHelper.queryAllSellAreaList();
			mCityAdapter.updateData(mAreaList);
			mLetterView.setVisibility(View.VISIBLE);

		}
	}

	@Override
	public void failInvoke(Exception exception, String resultMessage) {
		dismissProgressDialog();
	}

	@Override
	public void cancelInvoke() {
		dismissProgressDialog();
	}

	@Override
	public void onTouchingLetterChanged(String s, boolean setTouchIndex) {
		if (setTouchIndex) {
			if (mCityAdapter.getmLetterIndex().get(s) != null) {
				int position = mCityAdapter.getmLetterIndex().get(s);
				mCityListView.setSelection(position);
				overLay.setVisibility(View.VISIBLE);
				overLay.setText(s);
			}
		} else {
			overLay.setVisibility(View.INVISIBLE);
		}
	}
}
