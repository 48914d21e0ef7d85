/*
 * Shows the logged-in member's saved addresses in a list and opens the edit screen for one of them
 * or for a new one. loadList asks MemberService for the addresses and passes this activity as the
 * InvokeListener that gets the result. completeInvoke, failInvoke and cancelInvoke then clear the
 * loading flag, end the pull-to-refresh and switch between the list, empty, request and failure
 * layouts from the base class. onResume loads the list on first show and reloads it on each later
 * resume.
 */
package com.gl.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;
import android.widget.Toast;

import com.gl.adapter.AddressItemAdapter;
import com.gl.adapter.UniversalListAdapter;
import com.gl.common.MemberSession;
import com.gl.entry.AddressItem;
import com.gl.implement.MemberServiceImplement;
import com.gl.service.MemberService;
import com.gl.webservice.InvokeListener;
import com.brivolix.shakemoment.R;
import com.brivolix.shakemoment.activity.base.BaseGlListActivity;
import com.brivolix.shakemoment.network.NetWorkHelper;

import java.util.List;

/**
 * 会员地址列表
 */
public class AddressListActivity extends BaseGlListActivity implements
		InvokeListener<List<AddressItem>> {

	/**
	 * Created in the first onResume; completeInvoke throws if a result arrives while it is still
	 * null.
	 */
	private UniversalListAdapter<AddressItem> listAdapter = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must be set before initView looks up the title and list views in it.
		setContentView(R.layout.layout_address_listview);

		initView();
	}

	@Override
	protected void initView() {

		super.initView();
		
		((TextView) findViewById(R.id.top_bar_title)).setText("地址管理");
		
		TextView rightTitle = (TextView)findViewById(R.id.txt_right);
		rightTitle.setText("新增");
		rightTitle.setOnClickListener(this);

		mListView
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						AddressItem item = (AddressItem) parent
								.getItemAtPosition(position);
						Intent intent = new Intent();
						intent.setClass(AddressListActivity.this,
								AddressEditActivity.class);
						// Passing an AddressItem as an extra needs it to be Serializable or
						// Parcelable.
						intent.putExtra("addressinfo", item);
						startActivity(intent);
					}
				});
	}

	@Override
	protected void onResume() {
		super.onResume();

		showRequestLayout();
		if (listAdapter == null) {
			listAdapter = new AddressItemAdapter(this);

			mListView.setAdapter(listAdapter);

			loadList();
		} else {
			// On later resumes, such as returning from the edit screen, the list is fetched again
			// so edits show up.
			reloadList();
		}
	}

	@Override
	protected void loadList() {
		if (NetWorkHelper.isNetworkAvailable(this)) {
			MemberService memberService = new MemberServiceImplement();

			memberService.queryAddressList(
					AddressListActivity.this,
					MemberSession
							.getSession()
							.getCurrentMemberEntry()
							.getUserId());

		} else {
			// When offline no request is sent, so no callback will come to reset the layouts.
			showLoadFailLayout();

			Toast.makeText(this, getResources().getString(R.string.no_connection),
					Toast.LENGTH_LONG).show();
		}
	}

	@Override
	protected void reloadList() {
		// Cleared first because completeInvoke appends rather than replaces, so a reload would
		// otherwise duplicate rows.
		listAdapter.emptyDataCollection();
		listAdapter.notifyDataSetChanged();
		loadList();
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {

		case R.id.txt_right:
			// When no one is logged in, the tap does nothing.
			if(MemberSession.getSession().isLogin()){
				enterEditAddress();
			}
			
			break;
		default:
			break;
		}

	}

	private void enterEditAddress() {
		Intent intent = new Intent();
		intent.setClass(this, AddressEditActivity.class);
		startActivity(intent);

	}

	public void beginInvoke() {
	}

	public void completeInvoke(List<AddressItem> t) {

		isLoading = false;
		if (listAdapter == null) {
			throw new RuntimeException("ListAdapter has not set.");
		}

		// A null result and an empty result both show the empty layout.
		if (t != null && !t.isEmpty()) {

			showListView();

			listAdapter.appendDataCollection(t);
			listAdapter.notifyDataSetChanged();

		} else {
			showEmptyLayout();
		}

		mListView.onRefreshComplete();
	}

	public void failInvoke(Exception e, String reason) {
		isLoading = false;
		mListView.onRefreshComplete();

		// Both branches show only the failure layout. They differ in the toast: no connection
		// versus a connection error.
		if (!NetWorkHelper.isNetworkAvailable(this)) {
			mListView.setVisibility(View.GONE);
			mRequestLayout.setVisibility(View.GONE);
			mEmptyLayout.setVisibility(View.GONE);
			mLoadingFailureLayout.setVisibility(View.VISIBLE);

			Toast.makeText(this, getResources().getString(R.string.no_connection),
					Toast.LENGTH_LONG).show();
		} else {
			mListView.setVisibility(View.GONE);
			mRequestLayout.setVisibility(View.GONE);
			mEmptyLayout.setVisibility(View.GONE);
			mLoadingFailureLayout.setVisibility(View.VISIBLE);

			Toast.makeText(this, getResources().getString(R.string.error_connection),
					Toast.LENGTH_LONG).show();
		}
	}

	/**
	 * A cancel ends the loading state but leaves the visible layout unchanged.
	 */
	public void cancelInvoke() {
		isLoading = false;
		mListView.onRefreshComplete();
	}

}
