/*
 * Shows a gift market screen with two switchable pull-to-refresh lists, one of paged gifts and one
 * of award gifts, plus sort buttons, a search box and entries to the user's gifts and the exchange
 * screen. Every list request goes out through SendRequest with the activity's handler, and the
 * reply comes back as a Message whose what is one of the request ids below. The handler routes
 * each reply to a parser, which fills the matching adapter. The fields pageNo, currentOrderBy and
 * isLoadingNextPage are shared by the click handlers, the list listeners and the reply handlers,
 * and together they decide which page and which order the next gift request asks for.
 */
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
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.base.utility.LogCat;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.brivolix.shakemoment.R;
import com.brivolix.shakemoment.activity.base.BaseMenuActivity;
import com.brivolix.shakemoment.adapter.PresentMarketAdapter;
import com.brivolix.shakemoment.adapter.PresentMarketAwardAdapter;
import com.brivolix.shakemoment.bean.GiftBean;
import com.brivolix.shakemoment.bean.GiftResultBean;
import com.brivolix.shakemoment.config.Constants;
import com.brivolix.shakemoment.data.JsonResult;
import com.brivolix.shakemoment.data.SendRequest;
import com.brivolix.shakemoment.network.NetWorkHelper;
import com.brivolix.shakemoment.widget.MarqueeTextView;

import java.net.URLEncoder;
import java.util.List;

/**
 * <p>礼品市场页面</p>
 * @ClassName PresentMarketActivity
 */
public class PresentMarketActivity extends BaseMenuActivity implements View.OnClickListener{

	private static final String TAG = "PresentMarketActivity";
	
	/**
	 * Request ids double as Message.what values, so each must stay distinct for the handler to
	 * route replies. UP replaces the gift list, DOWN appends the next page, SLIDING carries the
	 * marquee text and AWARD replaces the award list.
	 */
	private static final int GET_GIFT_LIST_ACTION_UP = 1030;	
	private static final int GET_GIFT_LIST_ACTION_DOWN = 1040;
	private static final int GET_SLIDING_ACTION = 888;
	private static final int GET_AWARD_LIST_ACTION = 1050;
	
	/**
	 * Sort codes are sent unchanged as the order_by request field.
	 */
	private static final int ORDER_BY_DEFAULT = 1;		// 默认排序
	private static final int ORDER_BY_NUMBER = 2;		// 件数
	private static final int ORDER_BY_POPLARITY = 3;	// 人气
	
	private int currentOrderBy = ORDER_BY_DEFAULT;		// 当前排序方式
	
	private ImageView ivBack;							// 返回
	private PullToRefreshListView mPullRefreshListView;	// 下拉刷新ListView
	private TextView tvNoData;							// 无数据显示
	private TextView tvNoDataAward;							// 无数据显示
	private PresentMarketAdapter mAdapter;			// 礼品列表Adapter
	private PresentMarketAwardAdapter mAwardAdapter;		// 大奖列表Adapter
	private PullToRefreshListView awardListView;
	private TextView tvOrdeyByDefault;
	private TextView tvNumber;
	private EditText etSearch;							// 搜索
	private TextView tvPoplarity;
	private ImageView ivSearch;

	/**
	 * Next gift page to request. It is reset to 1 for a fresh list and raised only when a reply
	 * holds at least one gift.
	 */
	private int pageNo;									// 页码
	/**
	 * Only used to prefill the search box from the launching intent. The listeners and onClick
	 * read the box into local variables of the same name instead.
	 */
	private String searchTxt = "";						// 搜索内容
	private LinearLayout bgLayout;
	private RelativeLayout screenLayout;
	private ImageView ivMyGift;
	private TextView tvGift;
	private TextView tvAward;
	private ImageView ivBottomLine1;
	private ImageView ivBottomLine2;
	
	private ImageView ivCart;
	private boolean isClickedGift = false;
	private TextView tvMyGift;
	private TextView tvCollect;
	/**
	 * Guards against sending repeated next-page requests while one is in flight. It is cleared by
	 * any gift-list reply, including failed ones.
	 */
	private boolean isLoadingNextPage = false;
	
	private MarqueeTextView tvMarquee;
	
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_present_market);

		pageNo = 1;

		// initData must run before initView, because initView attaches the adapters. The intent
		// extra is read before initView so the search box can be prefilled. initMenu needs
		// bgLayout, which initView assigns, and switchCurrentOrderBy needs the sort buttons found
		// there.
		initControl();
		initData();
		searchTxt = getIntent().getStringExtra("SEARCH_ENTER_CONTENT");
		initView();
		initMenu(bgLayout);

		switchCurrentOrderBy(ORDER_BY_DEFAULT);
		
		showProgressDialog(R.string.common_prompt, R.string.common_tips_data_loading, null);
		// The first load fetches only the award list, with an empty keyword. The progress dialog
		// opened above is closed by the handler when any reply arrives.
		sendGetGiftListRequest(GET_AWARD_LIST_ACTION, pageNo, 10, "", currentOrderBy, false);
	}

	@Override
	protected void onResume() {
		super.onResume();

		notifyMenuUserChange();
	}

	private void initControl(){

	}

	/**
	 * <p>初始化列表Adapter
	 * @return void
	 */
	private void initData(){
		mAdapter = new PresentMarketAdapter(this);
		mAwardAdapter = new PresentMarketAwardAdapter(this);
	}

	/**
	 * <p>初始化View
	 * @return void
	 */
	private void initView() {
		// 返回
		ivBack = (ImageView) findViewById(R.id.iv_back);
		ivBack.setOnClickListener(this);
		ivBack.requestFocus();
		
		tvNoData = (TextView) findViewById(R.id.tv_noData);
		tvNoData.setText("正在读取礼品信息");
		
		tvMyGift = (TextView) findViewById(R.id.tv_my_gift);
		tvMyGift.setOnClickListener(this);
		tvCollect = (TextView) findViewById(R.id.tv_collect);
		tvCollect.setOnClickListener(this);
		ivCart = (ImageView) findViewById(R.id.iv_cart);
		ivCart.setOnClickListener(this);
		
		tvOrdeyByDefault = (TextView) findViewById(R.id.tv_default);
		tvOrdeyByDefault.setOnClickListener(this);
		tvNumber = (TextView) findViewById(R.id.tv_number);
		tvNumber.setOnClickListener(this);
		
		ivSearch = (ImageView) findViewById(R.id.iv_search);
		ivSearch.setOnClickListener(this);
		etSearch = (EditText) findViewById(R.id.et_search);
		if (!TextUtils.isEmpty(searchTxt)) {
			etSearch.setText(searchTxt);
			etSearch.setSelection(searchTxt.length());
		} 
		tvPoplarity = (TextView) findViewById(R.id.tv_popularity);
		tvPoplarity.setOnClickListener(this);
		
		mPullRefreshListView = (PullToRefreshListView) findViewById(R.id.news_pull_refresh_list);
		// The list shows tvNoData while the adapter is empty. Its loading text is replaced with a
		// no-data message once a list has parsed.
		mPullRefreshListView.setAdapter(mAdapter);
		mPullRefreshListView.setEmptyView(tvNoData);
		mPullRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {

				String label = DateUtils.formatDateTime(getApplicationContext(), System.currentTimeMillis(),
						DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
				refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
				// Do work to refresh the list here.
				mPullRefreshListView.postDelayed(new Runnable() {
					@Override
					public void run() {
						String searchTxt = etSearch.getText().toString().trim();
						pageNo = 1;
						sendGetGiftListRequest(GET_GIFT_LIST_ACTION_UP, pageNo, 10, searchTxt, currentOrderBy, false);
					}
				}, 1000);
			}
		});
		mPullRefreshListView.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {
			@Override
			public void onLastItemVisible() {
				// Each time the last row becomes visible, the current pageNo is requested and
				// appended with the DOWN id. For example, after page 1 returns 10 gifts, pageNo is
				// 2 and this asks for page 2.
				if(!isLoadingNextPage) {
					String searchTxt = etSearch.getText().toString().trim();
					sendGetGiftListRequest(GET_GIFT_LIST_ACTION_DOWN, pageNo, 10, searchTxt, currentOrderBy, false);
					isLoadingNextPage = true;
				}
			}
		});
		tvNoDataAward = (TextView) findViewById(R.id.tv_noDataAward);
		tvNoDataAward.setText("加载大奖奖品中");
		awardListView = (PullToRefreshListView) findViewById(R.id.award_listview);
		awardListView.setAdapter(mAwardAdapter);
		awardListView.setEmptyView(tvNoDataAward);
		awardListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {

				String label = DateUtils.formatDateTime(getApplicationContext(), System.currentTimeMillis(),
						DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
				refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
				// Do work to refresh the list here.
				awardListView.postDelayed(new Runnable() {
					@Override
					public void run() {
						// The award list is always fetched from page 1 with no keyword, and it is
						// replaced as a whole.
						sendGetGiftListRequest(GET_AWARD_LIST_ACTION, 1, 10, "", currentOrderBy, false);
					}
				}, 1000);
			}
		});
		
		// 导航菜单
		ImageView ivNav = (ImageView) findViewById(R.id.iv_nav);
		ivNav.setOnClickListener(this);
		tvMarquee = (MarqueeTextView) findViewById(R.id.tv_marquee);
		
		bgLayout = (LinearLayout) findViewById(R.id.bg_layout);
		
		screenLayout = (RelativeLayout) findViewById(R.id.screen_layout);
		screenLayout.setOnClickListener(this);
		
		ivMyGift = (ImageView) findViewById(R.id.iv_mygift);
		ivMyGift.setOnClickListener(this);
		
		ivBottomLine1 = (ImageView) findViewById(R.id.iv_bottom_line);
		ivBottomLine2 = (ImageView) findViewById(R.id.iv_bottom_line_2);
		tvGift = (TextView) findViewById(R.id.tv_gift);
		tvGift.setOnClickListener(this);
		tvAward = (TextView) findViewById(R.id.tv_award);
		tvAward.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_search:
			// 获取搜索内容
			String searchTxt = etSearch.getText().toString().trim();
			pageNo = 1;
			// A new search starts from page 1 and clears the list. The keyword is trimmed here,
			// unlike the sort buttons below.
			sendGetGiftListRequest(GET_GIFT_LIST_ACTION_UP, pageNo, 10, searchTxt, currentOrderBy, false);
			hideKeyboard(ivSearch);
			break;
		case R.id.iv_back:
			// If the activity is already finishing, nothing happens, so the finish animation is
			// not started twice.
			if ((this instanceof Activity) && isFinishing()) {
				return;
			}
			animFinish();
			break;
		
		case R.id.iv_nav:
			if (menu != null) {
				menu.toggle();
			}
			break;
			
		case R.id.tv_gift:
			pageNo = 1;
			// Switching to the gift tab reloads page 1 with an empty keyword, whatever the search
			// box holds.
			sendGetGiftListRequest(GET_GIFT_LIST_ACTION_UP, pageNo, 10, "", currentOrderBy, false);
			switchViewVisibility(2);
			break;
		case R.id.screen_layout:
			hideKeyboard(etSearch);
			break;
		case R.id.tv_award:
			sendGetGiftListRequest(GET_AWARD_LIST_ACTION, 1, 10, "", currentOrderBy, false);
			switchViewVisibility(1);
			break;
		case R.id.tv_default:
			switchCurrentOrderBy(ORDER_BY_DEFAULT);
			// switchCurrentOrderBy has already reset pageNo to 1, so each sort button reloads the
			// first page in the new order and replaces the list.
			sendGetGiftListRequest(GET_GIFT_LIST_ACTION_UP, pageNo, 10, etSearch.getText().toString(), currentOrderBy, false);
			break;
		case R.id.tv_number:
			switchCurrentOrderBy(ORDER_BY_NUMBER);
			sendGetGiftListRequest(GET_GIFT_LIST_ACTION_UP, pageNo, 10, etSearch.getText().toString(), currentOrderBy, false);
			break;

		case R.id.tv_popularity:
			switchCurrentOrderBy(ORDER_BY_POPLARITY);
			sendGetGiftListRequest(GET_GIFT_LIST_ACTION_UP, pageNo, 10, etSearch.getText().toString(), currentOrderBy, false);
			break;
		
		case R.id.tv_my_gift:
		case R.id.iv_mygift:
			// Both entries need a login. Without one, a login popup is anchored on bgLayout and
			// nothing is opened.
			if (!Constants.isLogin) {
				showLoginPopupWindow(bgLayout, -1);
				return;
			}
			openActivity(MyGiftActivity.class);
			break;
			
		case R.id.iv_cart:
		case R.id.tv_collect:
			if (!Constants.isLogin) {
				showLoginPopupWindow(bgLayout, -1);
				return;
			}
			Bundle b = new Bundle();
			// ENTER_MODE 1 is passed to the exchange screen for both the cart icon and the collect
			// text.
			b.putInt("ENTER_MODE", 1);
			openActivity(PresentExchangeActivity.class, b);
			break;
			
		default:
			break;
		}
	}

	/**
	 * <p>重写Back键返回动画效果
	 * @param keyCode
	 * @param event
	 * @return
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean isWork = true;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Back first closes an open side menu. Otherwise it finishes with the animation, and
			// it returns false when the activity is already finishing so the key is not consumed.
			// Other keys go to the superclass.
			if (menu.isMenuShowing()) {
				menu.toggle();
			} else {
				if ((this instanceof Activity) && isFinishing()) {
					isWork = false;
				} else {
					animFinish();
				}
			}
		} else {
			isWork = super.onKeyDown(keyCode, event);
		}

		return isWork;
	}
	
	/**
	 * <p>控制各显示视图
	 * @param visiblity	1：大奖	2：礼品
	 * @return void
	 */
	private void switchViewVisibility(int visiblity) {
		// The value 1 shows the award list, and any other value shows the gift list. Each branch
		// also swaps which underline is visible and which tab label uses the theme colour.
		if (visiblity == 1) {
			isClickedGift = false;
			mPullRefreshListView.setVisibility(View.GONE);
			awardListView.setVisibility(View.VISIBLE);
			ivBottomLine1.setVisibility(View.VISIBLE);
			ivBottomLine2.setVisibility(View.GONE);
			tvGift.setTextColor(res.getColor(R.color.dark_text_color));
			tvAward.setTextColor(res.getColor(R.color.theme_interactive_color));
		} else {
			isClickedGift = true;
			mPullRefreshListView.setVisibility(View.VISIBLE);
			awardListView.setVisibility(View.GONE);
			ivBottomLine1.setVisibility(View.GONE);
			ivBottomLine2.setVisibility(View.VISIBLE);
			tvGift.setTextColor(res.getColor(R.color.theme_interactive_color));
			tvAward.setTextColor(res.getColor(R.color.dark_text_color));
		}
	}
	
	/**
	 * <p>根据各请求字段发送请求
	 * @param requestId					请求Id
	 * @param page_index				页码
	 * @param record_count				每次数量
	 * @param search_keyword			搜索关键字
	 * @param order_by					排序方式
	 * @param isRefreshing 				是否刷新
	 * @return void
	 */
	private void sendGetGiftListRequest(int requestId, int page_index, int record_count, String search_keyword, int order_by, boolean isRefreshing) { 
		// The keyword is URL-encoded before sending, so it must not be null. Every caller here
		// passes either a trimmed string from the search box or an empty string.
		SendRequest.sendGetGiftListRequest(handler, requestId, page_index, record_count, URLEncoder.encode(search_keyword), order_by);
		if (isRefreshing) {
			mPullRefreshListView.setRefreshing();
			mPullRefreshListView.demo();
		}
	}

	/**
	 * 
	 * <p>解析礼品列表并显示到相应view中</p>
	 * @return void
	 */
	private void handleGetGiftListResult(String result, boolean isClear) {
		// The refresh indicator and the loading flag are reset before the reply is checked, so a
		// failed or empty reply does not block later pulls or page loads.
		mPullRefreshListView.onRefreshComplete();
		isLoadingNextPage = false;
		
		// The handler turns a null message object into an empty string, so this branch covers both
		// a missing reply and an empty one.
		if (TextUtils.isEmpty(result)) {
			Toast.makeText(mContext, R.string.common_tips_cannot_connect_server, Toast.LENGTH_SHORT).show();
		} else {
			GiftResultBean grb = JsonResult.parseGetGiftListResult(result);
			if (grb == null) {
				LogCat.e(TAG, "#!grb==null ");
			} else {
				List<GiftBean> mGiftList = grb.getList();
				if (mGiftList == null) {
					LogCat.e(TAG, "#!  mGiftList == null ");
				} else {
					tvNoData.setText(R.string.common_tips_present_null);
					// pageNo moves on only when gifts arrived, so an empty page makes the next
					// scroll ask for the same page again.
					if (mGiftList.size() > 0) {
						pageNo++;
					}
					// UP replies arrive with isClear true and replace the list. DOWN replies
					// append to it.
					if (isClear) {
						mAdapter.clear();
					}
					mAdapter.appendToList(mGiftList);
					
					// A fresh click listener is attached after each successful parse, replacing
					// the previous one.
					mPullRefreshListView.setOnItemClickListener(new MyItemClickListener());
					
				}
			}
		}
	}
	
	/**
	 * 
	 * <p>解析大奖列表并显示到相应view中</p>
	 * @return void
	 */
	private void handleGetAwardListResult(String result, boolean isClear) {
		awardListView.onRefreshComplete();
		// The empty-view text is switched from loading to no-awards before parsing, so it shows
		// even when the reply fails.
		tvNoDataAward.setText("暂无大奖奖品");
		if (TextUtils.isEmpty(result)) {
			Toast.makeText(mContext, res.getString(R.string.common_tips_cannot_connect_server), Toast.LENGTH_SHORT).show();
		} else {
			GiftResultBean grb = JsonResult.parseGetGiftListResult(result);
			if (grb == null) {
				LogCat.e(TAG, "#!grb==null ");
			} else {
				List<GiftBean> mGiftList = grb.getAwardList();
				if (mGiftList != null) {
					// The award list is always cleared before appending, so each reply fully
					// replaces what is shown.
					mAwardAdapter.clear();
					mAwardAdapter.appendToList(mGiftList);
					awardListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
						@Override
						public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
							// List positions are offset by one. Position 0 is ignored, and
							// position n maps to adapter item n-1; for example, tapping position 3
							// opens item 2.
							if (position - 1 >= 0) {
								GiftBean gb = (GiftBean) mAwardAdapter.getItem(position - 1);
								if(gb != null){
									Bundle b = new Bundle();
									b.putInt("gift_id", gb.getGift_id());
									openActivity(GiftDetailActivity.class, b);
								}
							}
						}
					});
					
				}
			}
		}
	}
	
	private void switchCurrentOrderBy(int orderBy) {
		// The new order is stored, and pageNo is reset so the next request starts from the first
		// page. The buttons are restyled so only the chosen one has its highlighted background,
		// and an unknown code leaves the backgrounds unchanged.
		currentOrderBy = orderBy;
		pageNo = 1;
		switch (orderBy) {
		case ORDER_BY_DEFAULT:
			tvOrdeyByDefault.setBackgroundResource(R.drawable.btn_order_by_default);
			tvNumber.setBackgroundResource(R.drawable.btn_pm_default);
			tvPoplarity.setBackgroundResource(R.drawable.btn_pm_default);
			break;
		case ORDER_BY_NUMBER:
			tvOrdeyByDefault.setBackgroundResource(R.drawable.btn_pm_default);
			tvNumber.setBackgroundResource(R.drawable.btn_number);
			tvPoplarity.setBackgroundResource(R.drawable.btn_pm_default);
			break;
		case ORDER_BY_POPLARITY:
			tvOrdeyByDefault.setBackgroundResource(R.drawable.btn_pm_default);
			tvNumber.setBackgroundResource(R.drawable.btn_pm_default);
			tvPoplarity.setBackgroundResource(R.drawable.btn_popularity);
			break;
		default:
			break;
		}
	}
	
	/**
	 * 
	 * <p>解析滚动字幕并在textview中显示</p>
	 * @return void
	 */
	private void handleGetSlidingResult(String result) {
		// An empty reply is ignored without a message. A reply that parses to empty text is
		// logged, and the marquee keeps its previous text.
		if (!TextUtils.isEmpty(result)) {
			String slidingTxt = JsonResult.parseGetSlidingResult(result);
			if (TextUtils.isEmpty(slidingTxt)) {
				LogCat.e(TAG, "#! TextUtils.isEmpty(slidingTxt)");
			} else {
				tvMarquee.setText(slidingTxt);
			}
		}
	}

	/**
	 * The Handler is created while the activity is constructed on the main thread, so replies are
	 * handled there and can touch views directly. Every message closes the progress dialog first,
	 * whatever its id.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			closeDialog();
			switch (msg.what) {
			case GET_GIFT_LIST_ACTION_UP:
				String getGiftResultUp = msg.obj != null?msg.obj.toString() : "";
				handleGetGiftListResult(getGiftResultUp, true);		
				break;
				
			case GET_GIFT_LIST_ACTION_DOWN:
				String getGiftResultDown = msg.obj != null?msg.obj.toString() : "";
				handleGetGiftListResult(getGiftResultDown, false);		
				break;
				
			case GET_SLIDING_ACTION:
				String getSlidingResult = msg.obj != null?msg.obj.toString() : "";
				handleGetSlidingResult(getSlidingResult);
				break;
				
			case GET_AWARD_LIST_ACTION:
				String getAwardResult = msg.obj != null?msg.obj.toString() : "";
				handleGetAwardListResult(getAwardResult, true);
				break;
				
			default:
				break;
			}
		}
	};
	
	/**
	 * Opens the detail screen for a tapped gift, using the same one-row offset as the award list.
	 */
	class MyItemClickListener implements AdapterView.OnItemClickListener {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			if (position - 1 >= 0) {
				// With no network, a prompt popup is shown on bgLayout and no screen is opened.
				if (!NetWorkHelper.isNetworkAvailable(mContext)) {
					showPromptPopupWindow(bgLayout, res.getString(R.string.common_network_disconnected));
					return;
				}
				GiftBean gb = (GiftBean) mAdapter.getItem(position - 1);
				Bundle b = new Bundle();
				// The gift id is passed under the key "gith_id" as written, which differs from the
				// "gift_id" key used for award items.
				b.putInt("gith_id", gb.getGift_id());
				openActivity(PresentDetailActivity.class, b);
			}
		}
	}
}
