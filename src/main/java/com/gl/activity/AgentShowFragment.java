/*
 * Shows a merchant's photos (from the "agentsn" extra) in a Gallery3DView, with a title and an
 * "n/total" caption for the selected photo. The photos are fetched once through
 * StoreService.queryAgentPhoto with this activity as the listener. beginInvoke shows a spinner
 * dialog, and completeInvoke, failInvoke and cancelInvoke each close it and show either the
 * gallery with its text bar or the empty layout. total is set from the result size and shared with
 * the selection listener, which uses it to build the caption.
 */
package com.gl.activity;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.gl.adapter.Gallery3DAdapter;
import com.gl.entry.AgentShowItem;
import com.gl.implement.StoreServiceImplement;
import com.gl.service.StoreService;
import com.gl.view.Gallery3DView;
import com.gl.webservice.InvokeListener;
import com.brivolix.shakemoment.R;
import com.brivolix.shakemoment.activity.base.BaseAppActivity;
import com.brivolix.shakemoment.network.NetWorkHelper;

import java.util.ArrayList;
import java.util.List;

public class AgentShowFragment extends BaseAppActivity implements InvokeListener<List<AgentShowItem>> {
	private Gallery3DView mGalleryFlow = null;
	private TextView tv_photo_index = null;
	private TextView tv_photo_title = null;
	private LinearLayout ll_text_layout = null;
	private ProgressDialog waittingProgressDialog;
	private Gallery3DAdapter mAdapter = null;
	private String agentSn;
	private LinearLayout mEmptyLayout;
	/**
	 * Stays 0 until a non-empty photo list arrives.
	 */
	private int total = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_agent_show);
		agentSn = getIntent().getStringExtra("agentsn");
		initView();
		initData();
		loadList();
	}

	private void initView() {
		mGalleryFlow = (Gallery3DView) findViewById(R.id.gallery3D);
		tv_photo_index = (TextView) findViewById(R.id.photo_pager_index);
		tv_photo_title = (TextView) findViewById(R.id.photo_pager_title);
		ll_text_layout = (LinearLayout) findViewById(R.id.text_layout);
		mEmptyLayout = (LinearLayout) findViewById(R.id.empty_layout);
		// Created here, before loadList runs, so that beginInvoke has a dialog to show.
		waittingProgressDialog = new ProgressDialog(this);
		waittingProgressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		waittingProgressDialog.setMessage("正在加载中...");
		waittingProgressDialog.setIndeterminate(false);
	}

	private void initData() {
		mAdapter = new Gallery3DAdapter(this);
		mGalleryFlow.setFadingEdgeLength(0);
		// Negative spacing makes neighbouring photos overlap in the 3D strip.
		mGalleryFlow.setSpacing(-100);
		mGalleryFlow.setAdapter(mAdapter);
		mGalleryFlow.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				AgentShowItem photo = (AgentShowItem) mAdapter.getItem(position);
				if (photo != null) {
					tv_photo_title.setText(photo.getTitle());
					// position + 1 is added as integers before becoming text; for example,
					// position 0 with total 5 gives "1/5".
					tv_photo_index.setText(new StringBuilder(position + 1 + "").append("/").append(total) + "");
				}
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}

		});
	}

	private void loadList() {
		if (NetWorkHelper.isNetworkAvailable(this)) {
			StoreService storeService = new StoreServiceImplement();
			storeService.queryAgentPhoto(this, agentSn);
		} else {
			// Offline: only a toast is shown and the layouts keep their current visibility.
			Toast.makeText(this, getResources().getString(R.string.no_connection), Toast.LENGTH_LONG).show();
		}
	}

	@Override
	public void beginInvoke() {
		waittingProgressDialog.show();
	}

	@Override
	public void completeInvoke(List<AgentShowItem> photoList) {
		waittingProgressDialog.cancel();
		if (photoList != null && photoList.size() > 0) {
			ll_text_layout.setVisibility(View.VISIBLE);
			mGalleryFlow.setVisibility(View.VISIBLE);
			mEmptyLayout.setVisibility(View.GONE);
			total = photoList.size();
			// The cast needs the service to return an ArrayList; any other List type would throw
			// ClassCastException here.
			mAdapter.updateData((ArrayList<AgentShowItem>) photoList);
		} else {
			ll_text_layout.setVisibility(View.GONE);
			mGalleryFlow.setVisibility(View.GONE);
			mEmptyLayout.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void failInvoke(Exception exception, String message) {
		waittingProgressDialog.cancel();
		ll_text_layout.setVisibility(View.GONE);
		mGalleryFlow.setVisibility(View.GONE);
		mEmptyLayout.setVisibility(View.VISIBLE);
		// A "system_error" exception shows the message from the callback; any other failure shows
		// the generic connection error.
		if ("system_error".equals(exception.getMessage())) {
			Toast.makeText(AgentShowFragment.this, message, Toast.LENGTH_LONG).show();
		} else {
			Toast.makeText(AgentShowFragment.this, R.string.label_common_connect_error, Toast.LENGTH_LONG).show();
		}
	}

	@Override
	public void cancelInvoke() {
		waittingProgressDialog.cancel();
		ll_text_layout.setVisibility(View.GONE);
		mGalleryFlow.setVisibility(View.GONE);
		mEmptyLayout.setVisibility(View.VISIBLE);
	}
}
