/*
 * Lists the current member's delivery addresses and returns the tapped one to the calling screen.
 * onResume builds the adapter and loads on first entry, then clears and reloads on each later
 * resume, so changes made in the address manager show up on return. The member service reports
 * back through the InvokeListener callbacks, which switch between the request, empty, failure and
 * list layouts from the base list activity and end the list's refresh state. The caller reads the
 * chosen item from the "address" extra under result code 10.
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

public class AddressPickerActivity extends BaseGlListActivity implements
        InvokeListener<List<AddressItem>> {

    /**
     * Null until the first onResume; that null check picks the first load over a reload, and
     * completeInvoke throws if a result arrives while it is still null.
     */
    private UniversalListAdapter<AddressItem> listAdapter = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_address_listview);
        initView();
    }

    @Override
    protected void initView() {
        super.initView();
        TextView tvTitle = (TextView) findViewById(R.id.top_bar_title);
        tvTitle.setText("收货地址");
        TextView tvRight = (TextView) findViewById(R.id.txt_right);
        tvRight.setText("地址管理");
        // The activity itself is the listener; onClick sends taps on this view to the address
        // manager.
        tvRight.setOnClickListener(this);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                AddressItem address = (AddressItem) parent.getItemAtPosition(position);
                changeAddress(address);
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        showRequestLayout();
        // The request layout is shown first in both branches, so the user sees a loading state
        // until a callback swaps layouts.
        if (listAdapter == null) {
            listAdapter = new AddressItemAdapter(this);
            mListView.setAdapter(listAdapter);
            loadList();
        } else {
            reloadList();
        }
    }

    @Override
    protected void loadList() {
        if (NetWorkHelper.isNetworkAvailable(this)) {
            MemberService memberService = new MemberServiceImplement();
            // The activity is passed as the listener, so the outcome arrives in completeInvoke,
            // failInvoke or cancelInvoke. A current member entry must exist in the session, since
            // its user id is read directly.
            memberService.queryAddressList(this, MemberSession.getSession().getCurrentMemberEntry()
                    .getUserId());
        } else {
            showLoadFailLayout();
            Toast.makeText(this, R.string.no_connection, Toast.LENGTH_LONG).show();
        }
    }

    @Override
    protected void reloadList() {
        // Clearing is needed because completeInvoke appends rather than replaces; without it every
        // resume would add the same addresses again.
        listAdapter.emptyDataCollection();
        listAdapter.notifyDataSetChanged();
        loadList();
    }

    private void changeAddress(AddressItem address) {
        Intent intent = new Intent();
        intent.putExtra("address", address);
        // The caller must check for result code 10 and read the item under the "address" key.
        setResult(10, intent);
        finish();
    }

    @Override
    public void beginInvoke() {
    }

    @Override
    public void completeInvoke(List<AddressItem> list) {
        isLoading = false;
        if (listAdapter == null) {
            throw new RuntimeException("ListAdapter has not set.");
        }

        // A null or empty result shows only the empty layout and leaves the adapter alone, so
        // after reloadList it stays empty.
        if (list == null || list.isEmpty()) {
            mListView.setVisibility(View.GONE);
            mRequestLayout.setVisibility(View.GONE);
            mLoadingFailureLayout.setVisibility(View.GONE);
            mEmptyLayout.setVisibility(View.VISIBLE);
        } else {
            mRequestLayout.setVisibility(View.GONE);
            mLoadingFailureLayout.setVisibility(View.GONE);
            mEmptyLayout.setVisibility(View.GONE);
            mListView.setVisibility(View.VISIBLE);
            listAdapter.appendDataCollection(list);
            listAdapter.notifyDataSetChanged();
        }
        mListView.onRefreshComplete();
    }

    @Override
    public void failInvoke(Exception exception, String cause) {
        isLoading = false;
        mListView.onRefreshComplete();
        // Both branches show the failure layout; connectivity is checked again at failure time
        // only to pick the toast text.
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

    @Override
    public void cancelInvoke() {
        // Only the loading flag and refresh state are reset; whatever layout was visible, such as
        // the request layout from onResume, stays as it was.
        isLoading = false;
        mListView.onRefreshComplete();
    }

    @Override
    public void onClick(View v) {
        // The base class handles its own clicks first; only txt_right is handled here.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.txt_right:
                enterAddressManager();
                break;
        }
    }

    private void enterAddressManager() {
        Intent intent = new Intent(this, AddressListActivity.class);
        startActivity(intent);
    }
}
