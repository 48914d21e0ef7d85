/*
 * Lists the current member's bound bank cards in a pull-to-refresh list, and links to adding a
 * card and to the usage note. The activity is its own listener for queryBankCardList, so the
 * begin, complete, fail and cancel callbacks update the list rows and the empty-view text. Each
 * onStart and each pull clears the adapter and queries again, so a card added in
 * AddBankCardActivity appears on return. The right title button switches the adapter's show type
 * between "0" and "1".
 */
package com.gl.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.gl.adapter.BankCardItemAdapter;
import com.gl.common.MemberSession;
import com.gl.entry.BankCardItem;
import com.gl.implement.MemberServiceImplement;
import com.gl.service.MemberService;
import com.gl.webservice.InvokeListener;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.brivolix.shakemoment.R;
import com.brivolix.shakemoment.activity.base.BaseGlActivity;
import com.brivolix.shakemoment.network.NetWorkHelper;

import java.util.List;

public class BankcardActivity extends BaseGlActivity implements InvokeListener<List<BankCardItem>> {

	PullToRefreshListView mListView;
	private TextView mRightTitle;
	private BankCardItemAdapter listAdapter = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_bankcard);
        initView();
        initData();
    }
    
    @Override
    protected void initView() {
        super.initView();
        TextView title = (TextView) findViewById(R.id.top_bar_title);
        title.setText("绑定银行卡");
        
        mRightTitle = (TextView) findViewById(R.id.txt_right);
        mRightTitle.setText("编辑");
        mRightTitle.setOnClickListener(this);
        // 添加银行卡
        findViewById(R.id.add_bankcard).setOnClickListener(this);
        // 使用说明
        findViewById(R.id.bankcard_intro).setOnClickListener(this);
        mListView = (PullToRefreshListView) findViewById(R.id.pull_listview);
        mListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                reloadList();
            }
        });
    }

    private void initData() {
    	TextView tv = (TextView) findViewById(R.id.list_empty_item);
        mListView.setEmptyView(tv);
        // The adapter starts with show type "0", which matches the right button's initial edit
        // label.
        listAdapter = new BankCardItemAdapter(this, "0");
        mListView.setAdapter(listAdapter);
    }
    
    @Override
    protected void onStart() {
        super.onStart();
        // Loading in onStart rather than onCreate refreshes the list every time the screen becomes
        // visible again.
        reloadList();
    }
    
    private void loadList() {
        // When offline, no request is sent, so no callback will stop the pull spinner. It is
        // stopped here directly.
        if (NetWorkHelper.isNetworkAvailable(this)) {
            MemberService memberService = new MemberServiceImplement();
            memberService.queryBankCardList(this, MemberSession.getSession().getCurrentMemberEntry().getVipSn());
        } else {
            TextView emptyTxt = (TextView) findViewById(R.id.list_empty_item);
            emptyTxt.setText("网络未连接");
            mListView.onRefreshComplete();
            Toast.makeText(this, getResources().getString(R.string.no_connection), Toast.LENGTH_LONG).show();
        }
    }

    private void reloadList() {
        // Clearing first keeps appendDataCollection from adding the new results after stale rows.
        listAdapter.emptyDataCollection();
        listAdapter.notifyDataSetChanged();
        loadList();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
        case R.id.txt_right:
            // The button label doubles as the mode state: edit switches to done with type "1", and
            // done switches back to edit with type "0".
            String btnName = mRightTitle.getText().toString();
            if (btnName.equals("编辑")) {
                mRightTitle.setText("完成");
                listAdapter.setShowType("1");
            } else if (btnName.equals("完成")) {
                mRightTitle.setText("编辑");
                listAdapter.setShowType("0");
            }
            listAdapter.notifyDataSetChanged();
            break;
        case R.id.bankcard_intro:
            enterBankcardInfo();
            break;
        case R.id.add_bankcard:
            enterAddBankcard();
            break;
        default:
            break;
        }
    }

    private void enterAddBankcard() {
    	Intent intent = new Intent(BankcardActivity.this, AddBankCardActivity.class);
    	startActivity(intent);
	}

	private void enterBankcardInfo() {
    	Intent intent = new Intent(BankcardActivity.this, BankcarIntroActivity.class);
		startActivity(intent);
	}

	private void backTo() {
        finish();
    }

	@Override
	public void beginInvoke() {
		 TextView tv = (TextView) findViewById(R.id.list_empty_item);
	     tv.setText(getResources().getString(R.string.common_label_loading));
	     listAdapter.notifyDataSetChanged();
	}

	@Override
	public void completeInvoke(List<BankCardItem> list) {
		mListView.onRefreshComplete();
		// Null or empty results leave the adapter empty from reloadList and only change the
		// empty-view message.
		if(list == null || list.isEmpty()){
            ((TextView) findViewById(R.id.list_empty_item)).setText("暂未绑定银行卡");
            return;
		}
        listAdapter.appendDataCollection(list);
        listAdapter.notifyDataSetChanged();
        ((TextView) findViewById(R.id.list_empty_item)).setText("暂未绑定银行卡");
	}

	@Override
	public void failInvoke(Exception e, String reason) {
		// "system_error" shows the server's reason; any other failure shows the generic
		// connect-error string.
		if ("system_error".equals(e.getMessage())) {
            Toast.makeText(this, reason, Toast.LENGTH_LONG).show();
        } else {
            Toast.makeText(this, R.string.label_common_connect_error, Toast.LENGTH_LONG).show();
        }
        ((TextView) findViewById(R.id.list_empty_item)).setText(R.string.common_label_load_failure);
        mListView.onRefreshComplete();
	}

	@Override
	public void cancelInvoke() {
		 TextView tv = (TextView) findViewById(R.id.list_empty_item);
	     // A cancelled query reports no data and stops the pull spinner, so the list doesn't stay
	     // in its loading state.
	     tv.setText(getResources().getString(R.string.common_no_data));
	     mListView.onRefreshComplete();
	}
}
