package com.brivolix.shakemoment.activity;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.base.utility.LogCat;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.brivolix.shakemoment.R;
import com.brivolix.shakemoment.activity.base.BaseMenuActivity;
import com.brivolix.shakemoment.adapter.FriendsNewsAdapter;
import com.brivolix.shakemoment.bean.FriendNewsBean;
import com.brivolix.shakemoment.bean.FriendNewsResultBean;
import com.brivolix.shakemoment.data.JsonResult;
import com.brivolix.shakemoment.data.SendRequest;

/**
 * 摇友速递：好友的摇币动态列表(interact/buddyaction)。
 * 可以恭喜好友(interact/crongrafriend)；点评论或列表项进入该条动态的详情(评论列表、发表评论)。
 */
public class FriendNewsActivity extends BaseMenuActivity implements View.OnClickListener {

	private static final String TAG = "FriendNewsActivity";

	/** 获取摇友动态列表 */
	private static final int GET_BUDDY_ACTION = 1010;
	/** 恭喜好友 */
	private static final int CONGRATULATE_ACTION = 1020;

	private ImageView ivBack;
	private LinearLayout contentLayout;
	private TextView tvCoin;
	private TextView tvNoData;
	private PullToRefreshListView mPullRefreshListView;
	private FriendsNewsAdapter mAdapter;

	private String user_id;
	private boolean isCongratulating = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_friend_news);
		user_id = shakeMoment_spref.getString("SP_USER_ID", "");
		mAdapter = new FriendsNewsAdapter(this, handler);
		initView();
		initMenu(contentLayout);
		showProgressDialog(R.string.common_prompt, R.string.common_tips_data_loading, null);
	}

	private void initView() {
		contentLayout = (LinearLayout) findViewById(R.id.content_layout);
		ivBack = (ImageView) findViewById(R.id.iv_back);
		ivBack.setOnClickListener(this);
		ImageView ivNav = (ImageView) findViewById(R.id.iv_nav);
		ivNav.setOnClickListener(this);
		tvCoin = (TextView) findViewById(R.id.tv_coin);
		tvNoData = (TextView) findViewById(R.id.tv_noData);

		mPullRefreshListView = (PullToRefreshListView) findViewById(R.id.friend_news_list);
		mPullRefreshListView.setEmptyView(tvNoData);
		mPullRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				String label = DateUtils.formatDateTime(getApplicationContext(), System.currentTimeMillis(),
						DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
				refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
				sendGetBuddyActionRequest();
			}
		});
		mPullRefreshListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// 列表有下拉刷新的头部，位置减1
				openDetail(position - 1);
			}
		});
		mPullRefreshListView.setAdapter(mAdapter);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// 从详情页返回时评论数可能已变化
		sendGetBuddyActionRequest();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_back:
			if (!(this instanceof Activity && isFinishing())) {
				animFinish();
			}
			break;
		case R.id.iv_nav:
			if (menu != null) {
				menu.toggle();
			}
			break;
		default:
			break;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (menu != null && menu.isMenuShowing()) {
				menu.toggle();
				return true;
			}
			if (!(this instanceof Activity && isFinishing())) {
				animFinish();
				return true;
			}
			return false;
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * 打开某条动态的详情(评论)
	 */
	private void openDetail(int position) {
		if (position < 0 || position >= mAdapter.getCount()) {
			return;
		}
		FriendNewsBean fnb = (FriendNewsBean) mAdapter.getItem(position);
		if (fnb != null) {
			Bundle b = new Bundle();
			b.putSerializable(InteractiveActivity.FRIEND_NEWS_BEAN, fnb);
			openActivity(FriendNewsDetailActivity.class, b);
		}
	}

	/**
	 * 恭喜好友(每条动态只能恭喜一次)
	 */
	private void congratulate(int position) {
		if (position < 0 || position >= mAdapter.getCount() || isCongratulating) {
			return;
		}
		FriendNewsBean fnb = (FriendNewsBean) mAdapter.getItem(position);
		if (fnb == null) {
			return;
		}
		if (fnb.getCongratulations_status() == 1) {
			showShortToast(R.string.friend_news_congratulated);
			return;
		}
		isCongratulating = true;
		showProgressDialog(R.string.common_prompt, R.string.friend_news_congratulating, null);
		SendRequest.sendCongratulateRequest(handler, CONGRATULATE_ACTION, user_id,
				fnb.getFriend_user_id(), fnb.getMessage_id());
	}

	private void sendGetBuddyActionRequest() {
		SendRequest.sendBuddyActionRequest(handler, GET_BUDDY_ACTION, user_id);
	}

	private void handleGetBuddyActionResult(String result) {
		mPullRefreshListView.onRefreshComplete();
		if (TextUtils.isEmpty(result)) {
			showShortToast(R.string.common_tips_cannot_connect_server);
			return;
		}
		FriendNewsResultBean fnrb = JsonResult.parseGetBuddyActionListResult(result);
		if (fnrb == null || fnrb.getResult() != 0) {
			LogCat.e(TAG, "#! fnrb == null or result != 0");
			showShortToast(R.string.friend_news_get_failed);
			return;
		}
		tvCoin.setText(getString(R.string.friend_news_my_coin, fnrb.getCoin_num()));
		mAdapter.clear();
		mAdapter.appendToList(fnrb.getList());
	}

	private void handleCongratulateResult(String result) {
		isCongratulating = false;
		if (TextUtils.isEmpty(result)) {
			showShortToast(R.string.common_tips_cannot_connect_server);
			return;
		}
		if (JsonResult.parseGeneralResult(result) == 0) {
			showShortToast(R.string.friend_news_congratulate_success);
			sendGetBuddyActionRequest();
		} else {
			showShortToast(R.string.friend_news_congratulate_failed);
		}
	}

	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			String result = msg.obj != null ? msg.obj.toString() : "";
			switch (msg.what) {
			case GET_BUDDY_ACTION:
				closeDialog();
				handleGetBuddyActionResult(result);
				break;
			case CONGRATULATE_ACTION:
				closeDialog();
				handleCongratulateResult(result);
				break;
			case InteractiveActivity.CONGRATULATE_BTN_CLICK:
				congratulate((Integer) msg.obj);
				break;
			case InteractiveActivity.COMMENT_BTN_CLICK:
				openDetail((Integer) msg.obj);
				break;
			default:
				break;
			}
		}
	};
}
