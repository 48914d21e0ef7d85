/*
 * Shows a list of awards from an AwardResultBean passed serialized in the intent. initData must
 * run before initView, because initView fills the adapter from arb and mAdapter. An empty list
 * shows tv_noData through the ListView's empty view. The back button and the back key both finish
 * with the slide animation unless the activity is already finishing.
 */
package com.brivolix.shakemoment.activity;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.base.utility.LogCat;
import com.brivolix.shakemoment.R;
import com.brivolix.shakemoment.activity.base.BaseActivity;
import com.brivolix.shakemoment.adapter.AwardAdapter;
import com.brivolix.shakemoment.bean.AwardResultBean;

/**
 * 活动页:奖品列表
 */

public class AwardListActivity extends BaseActivity implements View.OnClickListener {
    private static final String TAG = "AwardListActivity";
    /**
     * Intent extra key; the caller must supply an AwardResultBean, because initData dereferences
     * it and its list without null checks.
     */
    public static final String AWARD_RESULT_BEAN = "AWARD_RESULT_BEAN";
    private ImageView ivBack;
    private FrameLayout bgLayout;
    private TextView tvNoData;
    private AwardResultBean arb;
    private AwardAdapter mAdapter;
    private ListView mListView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_award_list);
        initControl();
        initData();
        initView();
    }

    private void initControl() {
    }

    private void initData() {
        arb = (AwardResultBean) getIntent().getSerializableExtra(AWARD_RESULT_BEAN);
        LogCat.i(TAG, "#! arb.getList().size() ---> " + arb.getList().size());
        mAdapter = new AwardAdapter(this);
    }

    private void initView() {
        ivBack = (ImageView) findViewById(R.id.iv_back);
        ivBack.setOnClickListener(this);
        tvNoData = (TextView) findViewById(R.id.tv_noData);
        mListView = (ListView) findViewById(R.id.award_list);
        mListView.setEmptyView(tvNoData);
        mListView.setAdapter(mAdapter);
        // Clearing before appending leaves only this bean's items in the adapter.
        mAdapter.clear();
        mAdapter.appendToList(arb.getList());
        ImageView ivNav = (ImageView) findViewById(R.id.iv_nav);
        ivNav.setOnClickListener(this);

        bgLayout = (FrameLayout) findViewById(R.id.bg_layout);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                if (!(this instanceof Activity && isFinishing())) {
                    animFinish();
                }
                break;

            default:
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Returns true to consume back once the finish animation starts, and false if the
            // activity is already finishing.
            if (!(this instanceof Activity && isFinishing())) {
                animFinish();
                return true;
            }

            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Every message only closes any open dialog; no message code is matched.
            closeDialog();
            switch (msg.what) {

                default:
                    break;
            }
        }
    };

}
