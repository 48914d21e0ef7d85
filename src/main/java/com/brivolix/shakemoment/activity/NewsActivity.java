/*
 * Shows a paged, searchable list of news items with pull-to-refresh and load-on-scroll, plus
 * navigation to login, posting, rules and user pages. Each server call goes through SendRequest
 * with the shared handler and a request code. The handler's handleMessage turns the reply into a
 * string and sends it to the matching handle method on the UI thread. pageNo and isLoadingNextPage
 * are shared between the list listeners and handleGetNewsListResult. pageNo only moves forward
 * when a page actually returns items.
 */
package com.brivolix.shakemoment.activity;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.base.utility.LogCat;
import com.gl.activity.LoginFragment;
import com.gl.activity.UserCenterAct;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.brivolix.shakemoment.R;
import com.brivolix.shakemoment.activity.base.BaseMenuActivity;
import com.brivolix.shakemoment.adapter.NewsAdapter;
import com.brivolix.shakemoment.bean.NewsBean;
import com.brivolix.shakemoment.bean.NewsTypeBean;
import com.brivolix.shakemoment.bean.RuleBean;
import com.brivolix.shakemoment.bean.UsercomnumBean;
import com.brivolix.shakemoment.config.Constants;
import com.brivolix.shakemoment.controller.UserController;
import com.brivolix.shakemoment.data.JsonResult;
import com.brivolix.shakemoment.data.SendRequest;
import com.brivolix.shakemoment.utils.ImageUtil;

import java.net.URLEncoder;
import java.util.List;

public class NewsActivity extends BaseMenuActivity implements View.OnClickListener {

	private static final String TAG = "NewsActivity";

	/**
	 * 获取报料列表（下拉刷新）
	 */
	private static final int GET_NEWS_LIST_ACTION_UP = 1010;
	/**
	 * 获取报料列表（上滑加载翻页）
	 */
	private static final int GET_NEWS_LIST_ACTION_DOWN = 1030;
	/**
	 * 获取用户整体数据
	 */
	private static final int GET_USER_COMNUM_ACTION = 1020;
	/**
	 * 获取抽奖规则
	 */
	private static final int GET_RULE_ACTION = 1112;
	/**
	 * 获取报料类型
	 */
	private static final int GET_NEWS_TYPE = 2221;

	/**
	 * Bundle key under which a clicked NewsBean is passed to NewsDetailActivity as a Serializable.
	 */
	public static final String NEWS_BEAN = "newsBean";

	private String user_id;

	private ImageView ivBack;

	private Button btnTucaoPost;

	private TextView tvInterActive;
	private TextView tvUserCenter;
	// 抽奖
	private LinearLayout presentMarketLayout;
	private TextView tvMyNews;
	private TextView tvRules;
	// 搜索
	private EditText etSearch;
	private ImageView ivSearch;
	/**
	 * Holds the search text from the launching intent; it may be null when the extra is absent.
	 */
	private String searchTxt = "";

	private LinearLayout contentLayout;
	private RelativeLayout screenLayout;

	private LinearLayout footerLayout;
	private TextView tvNoData;
	private PullToRefreshListView mPullRefreshListView;
	private NewsAdapter mAdapter;
	/**
	 * Next page to request; it starts at 1 and is reset to 1 on every refresh or search.
	 */
	private int pageNo = 1;
	/**
	 * Blocks a second next-page request while one is in flight; handleGetNewsListResult clears it
	 * on every reply.
	 */
	private boolean isLoadingNextPage = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_news);

		user_id = shakeMoment_spref.getString("SP_USER_ID", "");

		pageNo = 1;

		initControl();
		initData();
		// Read before initView so the search box can be prefilled, and before the first request so
		// that request uses it.
		searchTxt = getIntent().getStringExtra("SEARCH_ENTER_CONTENT");
		initView();
		// Must follow initView, because contentLayout is only looked up there.
		initMenu(contentLayout);

		// A null extra is replaced by "" so that URLEncoder.encode in sendGetNewsListRequest never
		// receives null, which would throw.
		if (!TextUtils.isEmpty(searchTxt)) {
			sendGetNewsListRequest(GET_NEWS_LIST_ACTION_UP, pageNo, searchTxt);
		} else {
			sendGetNewsListRequest(GET_NEWS_LIST_ACTION_UP, pageNo, "");
		}

		// The dialog is shown after the request is queued; the handler closes it when any reply
		// arrives.
		showProgressDialog(R.string.common_prompt,
				R.string.common_tips_data_loading, null);

		// User counts are only fetched when logged in, one second after creation.
		if (UserController.checkIsLogin()) {
			contentLayout.postDelayed(new Runnable() {
				@Override
				public void run() {
					sendGetUsercomnumRequest();
				}
			}, 1000);
		}
	}

	private void initControl() {
	}

	private void initData() {
	}

	private void initView() {
		footerLayout = (LinearLayout) LayoutInflater.from(this).inflate(
				R.layout.pull_to_refresh_footer, null);

		ivBack = (ImageView) findViewById(R.id.iv_back);
		ivBack.setOnClickListener(this);

		tvMyNews = (TextView) findViewById(R.id.tv_myNews);
		tvMyNews.setOnClickListener(this);

		tvNoData = (TextView) findViewById(R.id.tv_noData);

		btnTucaoPost = (Button) findViewById(R.id.btn_tucaoPost);
		btnTucaoPost.setOnClickListener(this);

		mPullRefreshListView = (PullToRefreshListView) findViewById(R.id.news_pull_refresh_list);

		mPullRefreshListView.setEmptyView(tvNoData);

		// The footer is added before setAdapter, which older ListView versions require, and hidden
		// until needed.
		mPullRefreshListView.getRefreshableView().addFooterView(footerLayout);
		footerLayout.setVisibility(View.GONE);

		mPullRefreshListView
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

					// --> 下拉刷新
					@Override
					public void onRefresh(PullToRefreshBase<ListView> refreshView) {
						String label = DateUtils.formatDateTime(
								getApplicationContext(),
								System.currentTimeMillis(),
								DateUtils.FORMAT_SHOW_TIME
										| DateUtils.FORMAT_SHOW_DATE
										| DateUtils.FORMAT_ABBREV_ALL);
						refreshView.getLoadingLayoutProxy()
								.setLastUpdatedLabel(label);

						// A refresh always restarts at page 1, and its reply clears the adapter
						// (isClear is true for the UP code).
						pageNo = 1;
						String searchTxt = etSearch.getText().toString().trim();
						sendGetNewsListRequest(GET_NEWS_LIST_ACTION_UP, pageNo,
								searchTxt);
					}
				});

		// --> 翻页
		mPullRefreshListView
				.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {

					@Override
					public void onLastItemVisible() {
						// Reaching the last item can fire repeatedly, so the flag ensures only one
						// next-page request is pending.
						if (!isLoadingNextPage) {
							isLoadingNextPage = true;
							String searchTxt = etSearch.getText().toString()
									.trim();
							// Uses the current pageNo. For example, after page 1 returns 10 items
							// pageNo is 2, so this asks for page 2.
							sendGetNewsListRequest(GET_NEWS_LIST_ACTION_DOWN,
									pageNo, searchTxt);
						}
					}
				});

		mPullRefreshListView
				.setOnItemClickListener(new MyListOnItemClickListener());

		mAdapter = new NewsAdapter(this);
		mPullRefreshListView.setAdapter(mAdapter);

		ImageView ivNav = (ImageView) findViewById(R.id.iv_nav);
		ivNav.setOnClickListener(this);
		tvInterActive = (TextView) findViewById(R.id.tv_interactive);
		tvInterActive.setOnClickListener(this);
		tvUserCenter = (TextView) findViewById(R.id.tv_user_center);
		tvUserCenter.setOnClickListener(this);
		presentMarketLayout = (LinearLayout) findViewById(R.id.layout_presentMarket);
		presentMarketLayout.setOnClickListener(this);
		tvRules = (TextView) findViewById(R.id.tv_rules);
		tvRules.setOnClickListener(this);

		etSearch = (EditText) findViewById(R.id.et_search);
		ivSearch = (ImageView) findViewById(R.id.iv_search);
		ivSearch.setOnClickListener(this);

		if (!TextUtils.isEmpty(searchTxt)) {
			etSearch.setText(searchTxt);
			etSearch.setSelection(searchTxt.length());
		}

		contentLayout = (LinearLayout) findViewById(R.id.content_layout);
		screenLayout = (RelativeLayout) findViewById(R.id.screen_layout);
		screenLayout.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_search:
			// A new search restarts at page 1, and its reply replaces the list contents.
			String searchTxt = etSearch.getText().toString();
			pageNo = 1;
			sendGetNewsListRequest(GET_NEWS_LIST_ACTION_UP, pageNo, searchTxt);
			hideKeyboard(etSearch);
			break;
		case R.id.iv_back:
			// Ignores repeated taps once the activity is already finishing.
			if (isFinishing()) {
				break;
			}
			animFinish();
			break;
		case R.id.iv_nav:
			if (menu != null) {
				menu.toggle();
			}
			break;
		case R.id.layout_presentMarket:
			openActivity(PresentMarketActivity.class);
			// Opening the present market also closes this screen.
			defaultFinish();
			break;
		case R.id.tv_interactive:
			if (!Constants.isLogin) {
				Bundle b = new Bundle();
				// Each entry point passes its own ENTER_TO_LOGIN code when the user is not logged
				// in.
				b.putInt("ENTER_TO_LOGIN", LoginFragment.ENTER_INTERACTIVE);
				openActivityClearTop(LoginFragment.class, b);
			} else {
				openActivity(InteractiveActivity.class);
			}
			break;
		case R.id.tv_user_center:
			if (!Constants.isLogin) {
				Bundle b = new Bundle();
				b.putInt("ENTER_TO_LOGIN", LoginFragment.ENTER_USER_CENTER);
				openActivityClearTop(LoginFragment.class, b);
			} else {
				openActivity(UserCenterAct.class);
			}
			break;
		case R.id.screen_layout:
			hideKeyboard(etSearch);
			break;
		case R.id.btn_tucaoPost:
			if (!Constants.isLogin) {
				// Logged-out users get a login popup over the content instead of a new screen.
				showLoginPopupWindow(contentLayout, LoginFragment.ENTER_DEFAULT);
				break;
			}
			Bundle b = new Bundle();
			b.putString("ENTER_NAME",
					res.getString(R.string.title_news_tucao));
			// Without a news type reply, this default handler posts with a fixed ENTER_ID of 3 and
			// the title from resources.
			b.putInt("ENTER_ID", 3);
			openActivity(NewsSubmitActivity.class, b);
			break;
		case R.id.tv_rules:
			sendGetRuleRequest();
			break;
		case R.id.tv_myNews:
			if (!Constants.isLogin) {
				showLoginPopupWindow(contentLayout, LoginFragment.ENTER_DEFAULT);
			} else {
				openActivity(MyNewsActivity.class);
			}
			break;
		default:
			break;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean value = true;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Back first closes an open side menu. Otherwise it finishes with animation.
			if (menu.isMenuShowing()) {
				menu.toggle();
			} else {

				if (this instanceof Activity) {
					if (isFinishing()) {
						// Returns false while already finishing so the key event is not consumed
						// again.
						value = false;
					} else {
						animFinish();
					}
				} else {
					animFinish();
				}
			}
		} else {
			value = super.onKeyDown(keyCode, event);
		}
		return value;
	}

	/**
	 * 处理接口结果：获取报料列表
	 * 
	 * @param isClear
	 */
	private void handleGetNewsListResult(String result, boolean isClear) {
		// The reset comes before any early return so that a failed or unparsable reply still
		// re-enables paging and stops the refresh spinner.
		isLoadingNextPage = false;
		mPullRefreshListView.onRefreshComplete();
		footerLayout.setVisibility(View.GONE);

		if (TextUtils.isEmpty(result)) {
			showShortToast(R.string.common_tips_cannot_connect_server);
		} else {
			List<NewsBean> newsList = JsonResult.parseGetNewsListResult(result);
			// An unparsable reply leaves the list and pageNo untouched.
			if (newsList == null) {
				LogCat.e(TAG, "#! newsList == null ");
				return;
			}

			// pageNo only advances on a non-empty page. If page 2 comes back empty, pageNo stays 2
			// and the next scroll asks for page 2 again.
			if (newsList.size() > 0) {
				pageNo++;
			}

			// Refresh and search replies replace the list; next-page replies are appended.
			if (isClear) {
				mAdapter.clear();
			}

			mAdapter.appendToList(newsList);

		}
	}

	/**
	 * 发送请求：获取报料列表
	 */
	private void sendGetNewsListRequest(final int get_type,
			final int page_index, final String searchTxt) {
		// Page size is fixed at 10 items per request, and the search text is URL-encoded with the
		// platform default charset.
		SendRequest.sendGetNewsListRequest(handler, get_type, page_index,
				10, true, URLEncoder.encode(searchTxt));
	}

	/**
	 * 发送请求：获取用户整体数据信息
	 */
	private void sendGetUsercomnumRequest() {
		SendRequest.sendGetUsercomnumRequest(handler, GET_USER_COMNUM_ACTION,
				user_id);
	}

	/**
	 * 处理：获取 用户整体数据信息的接口结果
	 * 
	 * @param result
	 */
	private void handleGetUserComNumResult(String result) {
		if (!TextUtils.isEmpty(result)) {
			UsercomnumBean ub = JsonResult.parseUserComnumResult(result);
			if (ub != null) {
				// The label shows the user's news count in parentheses. It is left unchanged if
				// parsing fails.
				tvMyNews.setText("我的报料（" + ub.getNews_count() + "）");
			}
		}
	}

	/**
	 * 发送请求：获取规则
	 */
	private void sendGetRuleRequest() {
		SendRequest.sendGetRuleRequest(handler, GET_RULE_ACTION, 1, 11);
	}

	/**
	 * 处理：获取抽奖规则的接口结果
	 * 
	 * @param result
	 */
	private void handleGetRuleResult(String result) {
		if (TextUtils.isEmpty(result)) {
			showShortToast(R.string.common_tips_cannot_connect_server);
		} else {
			// A missing reply shows a connection error, while an unparsable reply shows a separate
			// rule-failed message.
			RuleBean rb = JsonResult.parseGetRuleResult(result);
			if (rb == null) {
				showShortToast(R.string.get_rule_failed);
			} else {
				Bundle b = new Bundle();
				// The parsed rule text is handed to RuleDetailActivity under the "txt" key.
				b.putString("txt", rb.getRule_information());
				b.putInt("ENTER_TYPE", 5);
				b.putInt("ENTER_MODE", 2);

				openActivity(RuleDetailActivity.class, b);
			}
		}
	}

	/**
	 * 处理：获取报料类型的接口结果
	 * 
	 * @param result
	 */
	private void handleGetNewsTypeResult(String result) {
		if (TextUtils.isEmpty(result)) {
			showShortToast(R.string.common_tips_cannot_connect_server);
		} else {
			List<NewsTypeBean> mNewsTypeList = JsonResult
					.parseGetNewsTypeResult(result);
			if (mNewsTypeList == null) {
				LogCat.e(TAG, "#! mNewsTypeList==null ");
				return;
			}

			LogCat.i(TAG, "#! ------------------------");
			LogCat.i(TAG, "#!  mNewsTypeList.size()---> " + mNewsTypeList.size());
			// Null entries are skipped. Only the entry at index 2 is used; it relabels the post
			// button and replaces its click handler.
			for (int i = 0; i < mNewsTypeList.size(); i++) {
				NewsTypeBean ntb = mNewsTypeList.get(i);
				if (ntb == null) {
					continue;
				}

				switch (i) {
				case 2:
					btnTucaoPost.setText(ntb.getName());
					btnTucaoPost.setOnClickListener(new NewTypeBtnListener(ntb));
					break;
				default:
					break;
				}
			}

		}
	}

	/**
	 * Remembers one news type so the post button can open NewsSubmitActivity with that type's name
	 * and id.
	 */
	class NewTypeBtnListener implements View.OnClickListener {
		private NewsTypeBean ntb;

		public NewTypeBtnListener(NewsTypeBean ntb) {
			this.ntb = ntb;
		}

		@Override
		public void onClick(View v) {
			// Unlike the default post handler, a logged-out user is sent to LoginFragment as a
			// cleared-top activity rather than a popup.
			if (!Constants.isLogin) {
				Bundle b = new Bundle();
				b.putInt("ENTER_TO_LOGIN", LoginFragment.ENTER_DEFAULT);
				openActivityClearTop(LoginFragment.class, b);
			} else {
				Bundle b = new Bundle();
				b.putString("ENTER_NAME", ntb.getName());
				b.putInt("ENTER_ID", ntb.getId());
				openActivity(NewsSubmitActivity.class, b);
			}
		}
	}

	// 拉取图片回调接口
	ImageUtil.ImageCallback mImgCallback = new ImageUtil.ImageCallback() {
		@Override
		public void loadImage(Bitmap mBitmap, String mImageUrl) {
			try {
				ImageView img = (ImageView) mPullRefreshListView
						.findViewWithTag(mImageUrl);
				// If no visible row carries that tag, img is null and the resulting exception is
				// caught and only logged.
				img.setImageBitmap(mBitmap);
			} catch (NullPointerException e) {
				LogCat.e(TAG, "ImageView = null");
			}
		}
	};

	class MyListOnItemClickListener implements AdapterView.OnItemClickListener {
		@Override
		public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
				long arg3) {
			LogCat.i(TAG, "#!  Click List item ----> " + arg2);
			if (!Constants.isLogin) {
				showLoginPopupWindow(contentLayout, LoginFragment.ENTER_DEFAULT);
			} else {
				// The list position is shifted back by one before indexing the adapter, so the
				// first list position never maps to a news item.
				NewsBean nb = (NewsBean) mAdapter.getItem(arg2 - 1);
				if (nb != null) {
					Bundle b = new Bundle();
					b.putSerializable(NEWS_BEAN, nb);
					openActivity(NewsDetailActivity.class, b);
				}
			}
		}
	}

	/**
	 * Created as a field during construction on the main thread, so replies are handled on the UI
	 * thread.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Every reply, whatever its code, dismisses the loading dialog first.
			closeDialog();

			String result;
			switch (msg.what) {

			case GET_NEWS_LIST_ACTION_UP:
				// A null payload becomes "", which each handler treats as a failure to reach the
				// server.
				result = "";
				if (msg.obj != null) {
					result = msg.obj.toString();
				}
				handleGetNewsListResult(result, true);
				break;
			case GET_NEWS_LIST_ACTION_DOWN:
				result = "";
				if (msg.obj != null) {
					result = msg.obj.toString();
				}
				handleGetNewsListResult(result, false);
				break;
			case GET_USER_COMNUM_ACTION:
				result = "";
				if (msg.obj != null) {
					result = msg.obj.toString();
				}
				handleGetUserComNumResult(result);
				break;
			case GET_RULE_ACTION:
				result = "";
				if (msg.obj != null) {
					result = msg.obj.toString();
				}
				handleGetRuleResult(result);
				break;
			case GET_NEWS_TYPE:
				result = "";
				if (msg.obj != null) {
					result = msg.obj.toString();
				}
				handleGetNewsTypeResult(result);
				break;
			default:
				break;
			}
		}
	};
}
