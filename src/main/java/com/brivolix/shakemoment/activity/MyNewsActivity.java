/*
 * Lists the current user's news posts page by page, ten per request, with optional keyword search.
 * Every request goes through sendGetMyNewsListRequest, and its reply comes back to the handler,
 * which closes the progress dialog and passes the raw text to handleGetMyNewsListResult. The
 * shared fields pageNo, searchKeyword and isLoadingNextPage link the flows. Pull-to-refresh and
 * search restart at page 1 and replace the list, while reaching the last row appends the next page
 * for the current keyword. Title-bar entries open other sections, and tapping a row opens
 * NewsDetailActivity with that row's NewsBean.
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
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.base.utility.LogCat;
import com.gl.activity.UserCenterAct;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.brivolix.shakemoment.R;
import com.brivolix.shakemoment.activity.base.BaseActivity;
import com.brivolix.shakemoment.adapter.MyNewsAdapter;
import com.brivolix.shakemoment.bean.NewsBean;
import com.brivolix.shakemoment.data.JsonResult;
import com.brivolix.shakemoment.data.SendRequest;
import com.brivolix.shakemoment.utils.ImageUtil;

import java.net.URLEncoder;
import java.util.List;

/**
 * 我的新鲜事页面
 */
public class MyNewsActivity extends BaseActivity implements View.OnClickListener{
	private static final String TAG = "MyNewsActivity";

	/**
	 * Bundle key under which the tapped NewsBean is handed to NewsDetailActivity.
	 */
	public static final String 	NEWS_BEAN = "newsBean";
	
	/**
	 * These codes are both the request type and the reply's message.what: an up reply replaces the
	 * list and a down reply appends to it.
	 */
	private static final int GET_MYNEWS_LIST_UP_ACTION = 1010;	// 向上以获得新鲜事列表
	private static final int GET_MYNEWS_LIST_DOWN_ACTION = 1020;	// 向下以获得新鲜事列表

	private ImageView ivBack;
	private EditText etSearch;
	private ImageView ivSearch;
	private Button btnContinueNews;		// 继续投稿
	private PullToRefreshListView mPullRefreshListView;
	private MyNewsAdapter mAdapter;
	
	private ImageView ivCenter;
	private LinearLayout bgLayout;
	
	/**
	 * Read from shared preferences in onCreate, before the first request; empty when no
	 * "SP_USER_ID" is stored. Sent with every list request.
	 */
	private String user_id;

	/**
	 * Next page to request: reset to 1 on refresh and search, and advanced only when a reply holds
	 * at least one item. For example, page 1 returns 10 items so pageNo becomes 2, and the next
	 * scroll to the end asks for page 2. If page 2 returns nothing, pageNo stays 2 and the same
	 * page is asked for again next time.
	 */
	private int pageNo = 1;	
	
	/**
	 * Set when a next-page request goes out and cleared when any list reply is handled, so
	 * repeated last-row events in between send no duplicate requests.
	 */
	private boolean isLoadingNextPage = false;

	/**
	 * Keyword reused for next-page requests so paging stays within the current search;
	 * pull-to-refresh clears it.
	 */
	private String searchKeyword = "";

	/*****************标题栏控件以及中间控件集***********************/
	private TextView tvInterActive;
	private TextView tvUserCenter;
	private LinearLayout presentMarketLayout;
	/*****************标题栏控件以及中间控件集***********************/

	private Handler handler = new Handler() {
		
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Called before dispatch, so every reply dismisses whichever progress dialog is
			// showing.
			closeDialog();
			switch( msg.what ){

		        case GET_MYNEWS_LIST_UP_ACTION: {
		        
					String result = "";
					
					// A null payload becomes an empty string, which handleGetMyNewsListResult
					// treats as a failure to reach the server.
					if(msg.obj != null) {					
						result = msg.obj.toString();						
					}
					
		        	handleGetMyNewsListResult(result, true);		        
		        }
		        break ;		        
		        case GET_MYNEWS_LIST_DOWN_ACTION: {
		        
					String result = "";
					
					if(msg.obj != null) {					
						result = msg.obj.toString();						
					}
					
		        	handleGetMyNewsListResult(result, false);		        	
		        }
		        break ;		        
			}
		}
	};
	
	// 图片回调函数
	ImageUtil.ImageCallback mImgCallback = new ImageUtil.ImageCallback() {
		public void loadImage(Bitmap bitmap, String imagePath) {
			try {
				// Image views are found by a tag equal to the image path. When no view carries
				// that tag, findViewWithTag returns null, and the resulting exception is caught
				// and logged.
				ImageView img = (ImageView) mPullRefreshListView
						.findViewWithTag(imagePath);
				img.setImageBitmap(bitmap);
			} catch (NullPointerException e) {
				LogCat.e("FriendNewsDetailActivity", "ImageView = null");
			}
		}
	};
		
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);	
		
		setContentView(R.layout.activity_mynews);	
		
		user_id = shakeMoment_spref.getString("SP_USER_ID", "");
		
		initControl();	// 初始化控制器
		initData();		// 初始化数据
		initView();		// 初始化视图
		
		//初始化其它
		pageNo = 1;
		sendGetMyNewsListRequest(GET_MYNEWS_LIST_UP_ACTION, pageNo, "");
		showProgressDialog(R.string.common_prompt, R.string.common_tips_data_loading, null);
	}
	
	// 初始化控制器
	private void initControl() {
		
	}
	
	// 初始化数据
	private void initData() {
		
	}
	
	// 初始化视图
	private void initView() {
		ivBack = (ImageView) findViewById(R.id.iv_back);
		ivBack.setOnClickListener(this);
		
		etSearch = (EditText) findViewById(R.id.et_search);
		ivSearch = (ImageView) findViewById(R.id.iv_search);
		ivSearch.setOnClickListener(this);
		
		btnContinueNews = (Button) findViewById(R.id.btn_continueNews);
		btnContinueNews.setOnClickListener(this);
		
		
		
        mPullRefreshListView = (PullToRefreshListView) findViewById(R.id.mynews_pull_refresh_list); 
        mPullRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
        	
			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				String label = DateUtils.formatDateTime(
						getApplicationContext(),
						System.currentTimeMillis(),
						DateUtils.FORMAT_SHOW_TIME
								| DateUtils.FORMAT_SHOW_DATE
								| DateUtils.FORMAT_ABBREV_ALL);
	
				// Update the LastUpdatedLabel
				refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
				// Refresh drops any active search, so the list returns to the unfiltered first
				// page.
				searchKeyword = "";
				
				pageNo = 1;
				sendGetMyNewsListRequest(GET_MYNEWS_LIST_UP_ACTION, pageNo, "");
			}
		});
        
        mPullRefreshListView.setOnLastItemVisibleListener(
        		new PullToRefreshBase.OnLastItemVisibleListener() {

            @Override
            public void onLastItemVisible() {
            	if( !isLoadingNextPage ){
            		isLoadingNextPage = true;
            		sendGetMyNewsListRequest(GET_MYNEWS_LIST_DOWN_ACTION, pageNo, searchKeyword);
            	}
            }
        });
        mAdapter = new MyNewsAdapter(this);
        
        mPullRefreshListView.setAdapter(mAdapter);
        mPullRefreshListView.requestFocus();
        
        /*****************标题栏控件以及中间控件集***********************/
		ImageView ivNav = (ImageView) findViewById(R.id.iv_nav);
		ivNav.setOnClickListener(this);
		tvInterActive = (TextView) findViewById(R.id.tv_interactive);
		tvInterActive.setOnClickListener(this);
		tvUserCenter = (TextView) findViewById(R.id.tv_user_center);
		tvUserCenter.setOnClickListener(this);
		
		presentMarketLayout = (LinearLayout) findViewById(R.id.layout_presentMarket);
		presentMarketLayout.setOnClickListener(this);
		/*****************标题栏控件以及中间控件集***********************/
        
		bgLayout = (LinearLayout) findViewById(R.id.bg_layout);
	}


	@Override
	public void onClick(View v) {
		switch(v.getId()) {
			case R.id.iv_search: {
				String searchText = etSearch.getText().toString();
				
				// An empty search box only shows a toast and sends nothing; a non-empty one
				// restarts at page 1 and its reply replaces the list.
				if(TextUtils.isEmpty(searchText)) {
					showShortToast(R.string.common_et_search_null_tips);
				}else {
					showProgressDialog(R.string.common_prompt, R.string.common_tips_get_mynews_list, null);
					pageNo = 1;
					searchKeyword = searchText;
					sendGetMyNewsListRequest(GET_MYNEWS_LIST_UP_ACTION, pageNo, searchText);
				}
			}	
				break;
			case R.id.iv_back:
				if((this instanceof Activity) && isFinishing()) {
					return;
				}
				animFinish();
				break;
			/*****************标题栏控件以及中间控件集***********************/
			case R.id.layout_presentMarket:
				openActivity(PresentMarketActivity.class);
				// Unlike the other title-bar entries, this one also finishes this screen instead
				// of leaving it underneath the new one.
				defaultFinish();
				break;
			case R.id.tv_interactive: {
				openActivity(InteractiveActivity.class);
			}
			break;
			case R.id.tv_user_center: {
				openActivity(UserCenterAct.class);
			}
			break;
			/*****************标题栏控件以及中间控件集***********************/
			case R.id.btn_continueNews:
				Bundle b = new Bundle();
				b.putString("ENTER_NAME", getString(R.string.title_news_tucao));
				b.putInt("ENTER_ID", 3);
				openActivity(NewsSubmitActivity.class, b);
				break;
			default:
				break;
		}
	}
	

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result_flag = true;
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			if((this instanceof Activity) && isFinishing()) {
				return false;
			}
			animFinish();
			break;
		default:
			result_flag = super.onKeyDown(keyCode, event);
			break;
		}

		return result_flag;
	}
	
	/********************************发送请求************************************/
	// 发送获取"我的新鲜事"列表请求
	private void sendGetMyNewsListRequest(int get_type, int page_index, String search_keyword) {
		// Each request asks for a page of 10 and URL-encodes the keyword before it is sent.
		SendRequest.sendGetMyNewsListRequest(handler, get_type, user_id, page_index, 10, URLEncoder.encode(search_keyword));
	}

	/********************************接收请求返回信息************************************/
	// 处理"获取"我的新鲜事"列表结果"
	private void handleGetMyNewsListResult(String result, boolean isClear) {
		// Cleared before any outcome check, so even a failed or empty reply lets the next scroll
		// request a page again.
		isLoadingNextPage = false;

		// No reply text: a toast is shown, the refresh indicator is stopped and the current rows
		// are kept.
		if(TextUtils.isEmpty(result)) {
			showShortToast(R.string.common_tips_cannot_connect_server);
			mPullRefreshListView.onRefreshComplete();
		}else {
			List<NewsBean> newsList = JsonResult.parseGetMyNewsListResult(result);
			
	        // Stopped before the parse result is checked, so a null parse still ends the refresh
	        // indicator.
	        mPullRefreshListView.onRefreshComplete();
	        
	        if(newsList == null) {
	        	LogCat.e(TAG, "#! newsList == null ");	        	
	        }else {
	        	if(newsList.size() > 0) {
	        		pageNo++;
	        	}
	        		
	       		// Refresh and search replies replace the rows; next-page replies add to them.
	       		if(isClear) {
	       			mAdapter.clear();
	       		}
	  		  	mAdapter.appendToList(newsList);	 		  	
	  		  	// Attached or replaced after each parsed reply, so rows respond to taps only once
	  		  	// a reply has been handled.
	  		  	mPullRefreshListView.setOnItemClickListener(new MyListOnItemClickListener());
	        }
		}
	}
	
	class MyListOnItemClickListener implements AdapterView.OnItemClickListener {
	
		public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
		    // arg2是item的位置
		    LogCat.i(TAG, "#!  Click List item ----> " +arg2);
		    
		   	// The click position is shifted down by one before the lookup, so position 1 reads
		   	// adapter item 0.
		   	NewsBean nb = (NewsBean) mAdapter.getItem(arg2 - 1);
			if(nb != null) {
				Bundle b = new Bundle();
				b.putSerializable(NEWS_BEAN, nb);
				b.putInt("ENTER_MODE", 1);
				openActivity(NewsDetailActivity.class, b);
			}
		}
	}
}
