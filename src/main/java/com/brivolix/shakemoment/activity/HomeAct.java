/*
 * Runs the app's home screen. On the very first launch it only records that the guide was seen,
 * opens the guide and closes itself. On later launches it builds a pull-to-refresh page with an
 * auto-advancing ad gallery, a marquee line and a gift list, then starts push and a device-ID
 * login after a three-second welcome. Network replies reach the single `handler` as Message
 * objects, and each reply's `what` code sends its string payload to a matching handle method. Ad
 * and gift lists are mirrored into local tables so an offline start can still show the last saved
 * lists, and a connectivity receiver re-requests only the sections that are still empty.
 */
package com.brivolix.shakemoment.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.Notification;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.android.pushservice.CustomPushNotificationBuilder;
import com.baidu.android.pushservice.PushManager;
import com.base.utility.LogCat;
import com.base.utility.StringUtil;
import com.base.widget.pull.PullToRefreshBase;
import com.base.widget.pull.PullToRefreshScrollView;
import com.gl.activity.AgentSalesFragment;
import com.gl.activity.EventAct;
import com.gl.activity.GlMallFragment;
import com.gl.activity.LoginFragment;
import com.gl.activity.MipcaActivityCapture;
import com.gl.activity.RegisterFragment;
import com.gl.activity.ServiceCenterActivity;
import com.gl.activity.UserCenterAct;
import com.gl.common.GL2Act;
import com.gl.common.MemberSession;
import com.gl.common.Tools;
import com.gl.db.DatabaseHelper;
import com.gl.entry.MemberEntry;
import com.gl.entry.MemberPreference;
import com.gl.implement.MemberLoginServiceImplement;
import com.gl.service.MemberLoginService;
import com.gl.webservice.InvokeListener;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.brivolix.db.TbAdManager;
import com.brivolix.db.TbHmManager;
import com.brivolix.shakemoment.AppManager;
import com.brivolix.shakemoment.MyApplication;
import com.brivolix.shakemoment.R;
import com.brivolix.shakemoment.activity.base.BaseHomeActivity;
import com.brivolix.shakemoment.adapter.HomeGalleryAdapter;
import com.brivolix.shakemoment.adapter.HomeMarketAdapter;
import com.brivolix.shakemoment.bean.AdBean;
import com.brivolix.shakemoment.bean.GiftBean;
import com.brivolix.shakemoment.bean.GiftResultBean;
import com.brivolix.shakemoment.bean.UserInfoBean;
import com.brivolix.shakemoment.config.Constants;
import com.brivolix.shakemoment.data.JsonResult;
import com.brivolix.shakemoment.data.RequestParams;
import com.brivolix.shakemoment.data.SendRequest;
import com.brivolix.shakemoment.network.NetWorkHelper;
import com.brivolix.shakemoment.network.SMApiClient;
import com.brivolix.shakemoment.push.Utils;
import com.brivolix.shakemoment.utils.AlertUtil;
import com.brivolix.shakemoment.utils.CommonUtil;
import com.brivolix.shakemoment.utils.ScreenUtil;
import com.brivolix.shakemoment.widget.MarqueeTextView;
import com.brivolix.shakemoment.widget.MyGallery;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.apache.http.entity.StringEntity;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressWarnings("deprecation")
public class HomeAct extends BaseHomeActivity implements View.OnClickListener,PullToRefreshBase.OnRefreshListener{
	private static final String TAG=HomeAct.class.getSimpleName();
	/**
	 * With the 10000 ms period below, the first automatic step comes 5 s after startToPlayGallery
	 * and later steps every 10 s, so steps land at 5 s, 15 s, 25 s and so on.
	 */
	private static final int FIRST_SELECTED_GALLERY_DELAY_TIME=5000;			//!< 第一次画廊自动播放的延迟时间
	private static final int GALLERY_SELECTED_PERIOD=10000;					//!< 十秒自动切换图片
	/**
	 * The message codes used as `what` values here (1010, 1020, 1030, 1210, 2056, 888, 778, 119,
	 * 462) are all distinct, which the handler's switch relies on to route each payload.
	 */
	private static final int GALLERY_SELECTED_ACTION=1010;					//!< 画廊自动播放的动作
	
	private static final int GET_AD_REQUEST_ACTION=1020;						//!< 获取广告 
	private static final int GET_GIFT_LIST_ACTION_UP=1030;					//!< 获取热门礼物
	
	private static final int LOGIN_ACTION=1210;	
	/**
	 * Written as 000, an octal literal whose value is 0; it is compared with the result code
	 * parsed from a login reply, not used as a message code.
	 */
	private static final int LOGIN_SUCCESS=000;								//!< 登录成功
	/**
	 * Login result code that makes handleLoginResult clear the stored user info and show the
	 * login-exception popup.
	 */
	private static final int LOGIN_EXCEPTION=10012;
	private static final int CHECK_SHIKE_GL_USER=2056;
	
	private static final int GET_SLIDING_ACTION=888;							//!< 获取滑动
	
	private static final int GET_VERSION_ACTION=778;							//!< 获取最新版本号
	/**
	 * Public message code; the handler hands its payload string to handleLoginResult.
	 */
	public static final int TO_DOWNLOAD_IMG=119;					         
	
	/**
	 * Message code for the reply to the push-tag request; a parsed result of 0 sets SP_SET_TAG so
	 * handleIntent does not send the tag request again.
	 */
	private static final int SET_TAG_ACTION=462;								//!< 设置推送tags为on
	
	private PullToRefreshScrollView mRefreshScrollView;
	private MyGallery mGallery;
	private HomeGalleryAdapter mAdapter;
	private HomeMarketAdapter mLvAdapter;
	private LinearLayout layoutContent;
	private LinearLayout pointsLayout;

	private MarqueeTextView tvMarquee;
	
	// State
	private PopupWindow mEndPopupWindow;
	private ListView mListView;

	/**
	 * Timer and task that drive gallery auto-play; both are null while auto-play is stopped, and
	 * onResume checks gTimerTask for null before restarting.
	 */
	private Timer gTimer;
	private TimerTask gTimerTask;
	
	/**
	 * Last parsed lists; null or empty tells refreshSendRequest to fetch that section again.
	 */
	private List<AdBean> mAdList=null;
	private List<GiftBean> mGiftList=null;
	/**
	 * Set in onPause and cleared in onResume; the timer task reads it so no gallery step is posted
	 * while paused.
	 */
	private boolean isPause=false;
	
	/**
	 * The current update prompt; showAlertDialog closes a showing one before building another.
	 */
	private AlertDialog aDiaglog;//显示更新
	
	
	/**
	 * Makes refreshSendRequest call notifyMenuUserChange only on its first run.
	 */
	private boolean is_notify_menu_change=false;
	/**
	 * Registered in initControl and unregistered in onDestroy only when non-null.
	 */
	private NetState mNetState;		//!< 网络状况监控:2G/3G 

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_home);
		ScreenUtil.initScreen(this);
		// The "toGuide" flag defaults to true, so on the first launch it is cleared, GuideAct
		// opens and this activity finishes without building views; every later launch takes the
		// else branch.
		boolean flag=shakeMoment_spref.getBoolean("toGuide", true);
		if(flag){
			SharedPreferences.Editor editor=shakeMoment_spref.edit();
			editor.putBoolean("toGuide", false);
			editor.commit();
			openActivity(GuideAct.class);
			finish();
		}else{
			// Queued first so that the device-ID login in the delayed runnable starts 3 s after
			// the views are built.
			hideWelcome();
			initView();
			initData();
			initMenu(layoutContent);
			// 初始化推送服务
			initPushService();
			// Online, only the version check is sent here; ads, marquee and gifts come through
			// refreshSendRequest, which pull-to-refresh and the connectivity receiver call.
			if (NetWorkHelper.isNetworkAvailable(this)) {
				SendRequest.sendGetVersionRequest(handler, GET_VERSION_ACTION);
			}else {
				showLongToast(R.string.common_network_disconnected);
				
				//设置广告
				List<AdBean> adlist=getListFromTbAd();
				setAdListAdapter(adlist);
				
				//设置热门商品
				List<GiftBean> giftList=getListFromTbHomeMarket();
				// Same steps as the success path of handleGetListResult, using the saved rows
				// instead of a reply.
				mLvAdapter.clear();
				mLvAdapter.appendToList(giftList);
				mListView.setOnItemClickListener(new listViewItemClickListener());
				// Must run after the adapter is filled, since it measures every row the adapter
				// holds.
				setListViewHeightBasedOnChildren(mListView);
				mListView.setFocusable(false);
				mGallery.requestFocus();
			}
			// Registered last, after the views and adapters that refreshSendRequest touches exist.
			initControl();
		}
	}
	
	@Override
	protected void onStart() {
		super.onStart();
		// Paired with activityStoped in onStop.
		PushManager.activityStarted(this);
	}
	
	protected void onResume() {
		super.onResume();
		isPause=false;		
		notifyMenuUserChange();
		try {
			// Stopping first leaves gTimerTask null, so a new timer is started on each resume
			// whenever the gallery already holds ads; any exception here is only printed.
			stopToPlayGallery();
			if (mAdapter.getListSize()>0 && gTimerTask==null) {
				startToPlayGallery();
			}
		} catch (Exception e) {e.printStackTrace();}
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		// Set together with stopping the timer so no queued step is posted while paused.
		isPause=true;
		stopToPlayGallery();
	};
	
	@Override
	protected void onStop() {
		super.onStop();
		PushManager.activityStoped(this);
		// Stopping again is harmless because stopToPlayGallery nulls both fields and skips null
		// ones.
		stopToPlayGallery();
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		// Clears the user info kept in Constants, then unregisters the receiver and asks the
		// application's service manager to stop.
		Constants.clearUserInfo();
		
		if (mNetState!=null) {
			unregisterReceiver(mNetState);
		}
		//停止服务
		((MyApplication) getApplicationContext()).getServiceManager().stopSevice();
	};
	
	private void hideWelcome(){
		//进行下面延迟操作ms欢迎框消失
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				findViewById(R.id.fl_welcome).setVisibility(View.GONE);
				
				// 在首页启动的时候，通过设备Id登录
				// 登录结果在completeInvoke()中处理
				deviceIdLogin();
				
				checkIn();  // 首次进入时的提示
			}
		}, 3000);
	}
	
	private void checkIn(){
		// "isFirstIn" defaults to true; on the first pass it is cleared and a dialog is shown
		// whose button 0 opens RegisterFragment, while other buttons do nothing.
		boolean flag=shakeMoment_spref.getBoolean("isFirstIn",true);
		if(flag){
			// if its first in show dialog
			SharedPreferences.Editor editor=shakeMoment_spref.edit();
			editor.putBoolean("isFirstIn", false);
			editor.commit();
			AlertUtil.showReCustomDialog(this,new AlertUtil.OnAlertSelectId() {					
				@Override
				public void onClick(int whichButton) {
					switch (whichButton) {
					case 0:
						openActivity(RegisterFragment.class);
						break;
					default:
						break;
					}
				}
			});
		}
		 // "ClearCache" also defaults to true and is cleared on its first pass; that pass also
		 // writes isFirstIn false again. The update dialog sets isFirstIn back to true.
		 boolean cache=shakeMoment_spref.getBoolean("ClearCache",true);
		 if(cache){
			 LogCat.i(TAG, "#! isFirstIn ----------->  start clear cache");
			 shakeMoment_spref.edit().putBoolean("ClearCache", false).commit();
			shakeMoment_spref.edit().putBoolean("isFirstIn", false).commit();
		 }else{
			 LogCat.i(TAG, "#! isFirstIn ----------->  don't clear cache");
		 }
	}
	
	private void initControl() {
		//!< 检测网络状态改变
		mNetState = new NetState();
		IntentFilter mFilter = new IntentFilter();
		mFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
		registerReceiver(mNetState, mFilter);
	}
	
	private void initData() {
		CommonUtil.createRootPath(this);
		initializeDatabase();
	}
	
	private void initializeDatabase() {
		// Copies the bundled member database from assets into the app's files folder on an
		// AsyncTask, then gives MemberSession a DatabaseHelper for that folder and loads user
		// preferences. The copy is skipped when "database_initialized" is "true"; ClearCacheTask
		// resets that flag and deletes the file, so the next start copies again.
		final SharedPreferences preferences = getSharedPreferences("GivePleasureMemberV2",
				Context.MODE_PRIVATE);
			// 从assets拷贝数据库文件
			new AsyncTask<Object, Integer, Boolean>() {
				@Override
				protected void onPreExecute() {
					super.onPreExecute();
					// Runs on the main thread and only opens the asset to check that it exists; on
					// IOException a dialog is shown whose OK finishes the activity and exits the
					// process.
					AssetManager am = getAssets();
					try {
						is = am.open("GivePleasureMemberV2.db");
						is.available();
					} catch (IOException e) {
						new android.app.AlertDialog.Builder(HomeAct.this)
								.setTitle(
										getResources().getString(
												R.string.label_common_alert))
								.setIcon(android.R.drawable.ic_dialog_info)
								.setMessage(e.getMessage())
								.setPositiveButton(
										getResources().getString(
												R.string.label_common_ok),
										new android.content.DialogInterface.OnClickListener() {
											@Override
											public void onClick(
													DialogInterface dialog,
													int which) {
												finish();
												System.exit(0);
											}
										}).show();
					}
				}
				// 输入流
				InputStream is = null;
				
				@Override
				protected Boolean doInBackground(Object... params) {
					// Returns early once a previous run has stored "true".
					if ("true".equals(preferences.getString("database_initialized", "false"))) {
						return true;
					}
					try {
						int count;
						InputStream is = getAssets().open("GivePleasureMemberV2.db");
						FileOutputStream fos = openFileOutput(
								"GivePleasureMemberV2.db",
								Context.MODE_PRIVATE);
						// Copies in 1024-byte chunks until read returns 0 or -1; a 2500-byte asset
						// is written as 1024, 1024 and 452 bytes.
						byte[] buffer = new byte[1024];
						while ((count = is.read(buffer)) > 0) {
							fos.write(buffer, 0, count);
						}
						fos.close();
						is.close();
						Log.d("GivePleasureMemberV2", "Copy database fils to:"
								+ getFilesDir().getAbsolutePath() + "/"
								+ "GivePleasureMemberV2.db");
					} catch (IOException e) {
						new android.app.AlertDialog.Builder(HomeAct.this)
								.setTitle(
										getResources().getString(
												R.string.label_common_alert))
								.setIcon(android.R.drawable.ic_dialog_info)
								.setMessage(e.getMessage())
								.setPositiveButton(
										getResources().getString(
												R.string.label_common_ok),
										new android.content.DialogInterface.OnClickListener() {
											@Override
											public void onClick(
													DialogInterface dialog,
													int which) {
												finish();
												System.exit(0);
											}
										}).show();
					}
					// Returns true in every case; onPostExecute does not read the result.
					return true;
				}

				@Override
				protected void onProgressUpdate(Integer... values) {
					super.onProgressUpdate(values);
				}

				@Override
				protected void onPostExecute(Boolean result) {
					super.onPostExecute(result);

					// The path ends with "/" so the helper receives the folder that holds the
					// copied file.
					DatabaseHelper databaseHelper = new DatabaseHelper(
							HomeAct.this, getFilesDir().getAbsolutePath() + "/");
					MemberSession.getSession().setDatabaseHelper(
							databaseHelper);

					String database_initialized = preferences.getString(
							"database_initialized", "false");
					// The flag is written on the main thread after the background step, so the
					// next start returns early in doInBackground.
					if (!"true".equals(database_initialized)) {
						SharedPreferences.Editor preferencesEditor = preferences
								.edit();
						preferencesEditor.putString("database_initialized",
								"true");
						preferencesEditor.commit();
					}
					// Called only after the database helper has been set on the session.
					HomeAct.this.initializeUserPreferences();
				}
			}.execute();
	}
	
	private void initializeUserPreferences() {
		// Reads "automatic_signin" as a string defaulting to "false" and stores it on the shared
		// session as a MemberPreference.
		SharedPreferences preferences = HomeAct.this.getSharedPreferences(
				"GivePleasureMemberV2", Context.MODE_PRIVATE);
		String automaticSignin = preferences.getString("automatic_signin",
				"false");
		MemberPreference memberPreference = new MemberPreference(
				automaticSignin);
		MemberSession.getSession().setMemberPreference(memberPreference);
	}
	
	private void initView() {
		//菜单按钮
		ImageView ivNav=(ImageView) findViewById(R.id.iv_nav);
		ivNav.setOnClickListener(this);
		
		//刷新控件PullToRefreshScrollView
		mRefreshScrollView=(PullToRefreshScrollView) findViewById(R.id.pull_refresh_scrollview);		
		mRefreshScrollView.setOnRefreshListener(this);
		mRefreshScrollView.setUpdateTime();
		
		//主要内容
		ScrollView scrollView=mRefreshScrollView.getRefreshableView();
		View view=LayoutInflater.from(this).inflate(R.layout.act_home_view, null);
		scrollView.addView(view);
		
		// init gallery
		pointsLayout=(LinearLayout) view.findViewById(R.id.gallery_points_layout);
		mGallery=(MyGallery) view.findViewById(R.id.gallery);
		mGallery.setOnItemSelectedListener(new GalleryOnItemSelectedListener());
		// The gallery adapter is told at construction whether a network was available at that
		// moment.
		mAdapter=new HomeGalleryAdapter(mContext,NetWorkHelper.isNetworkAvailable(this));
		mGallery.setAdapter(mAdapter);
		
		layoutContent=(LinearLayout) view.findViewById(R.id.layout_content);
		layoutContent.setOnClickListener(this);
		
		//滑动
		tvMarquee=(MarqueeTextView) view.findViewById(R.id.tv_marquee);
		
		//home
		initHomeIndexView(view);
		
		// init lv
		initListView(view); 
	}
	
	private void initHomeIndexView(View view){
		// All eight tiles share onClick, which sends each through launcherOpenAct.
		view.findViewById(R.id.img_shake).setOnClickListener(this);
		view.findViewById(R.id.img_gl_mall).setOnClickListener(this);
		view.findViewById(R.id.img_event).setOnClickListener(this);
		view.findViewById(R.id.img_agent).setOnClickListener(this);
		view.findViewById(R.id.img_discount).setOnClickListener(this);
		view.findViewById(R.id.img_friends).setOnClickListener(this);
		view.findViewById(R.id.img_scan).setOnClickListener(this);
		view.findViewById(R.id.img_user_center).setOnClickListener(this);
	}
	
	private void initListView(View view){
		mListView=(ListView) view.findViewById(R.id.lv_home);
		mLvAdapter=new HomeMarketAdapter(this);
		mListView.setAdapter(mLvAdapter);
	}
	
	/**
	* 在Activity启动之后getIntent获取不到最新的数据, 需要通过这个方法使其获取最新的Intent
	*/
	@Override
	protected void onNewIntent(Intent intent) {
		setIntent(intent);//must store the new intent unless getIntent() will return the old one
		// handleIntent is reached only through onNewIntent here, so it acts on intents delivered
		// while this activity already exists.
		this.handleIntent(intent);
	}
	
	/**
	* 导航激活的Activity时接收的intent
	*/
	private void handleIntent(Intent intent) {
		// Dispatches on the action. For a successful bind reply it parses "response_params",
		// stores user_id as SP_DEVICE_TOKEN, and saves appid, channel_id and user_id in the
		// default preferences. If parsing fails, empty strings are saved instead.
		String action = intent.getAction();
		if ("bccsclient.action.RESPONSE".equals(action)) {
			String method = intent.getStringExtra("method");
			// 响应绑定渠道
			if ("method_bind".equals(method)) {
				int errorCode = intent.getIntExtra("errcode", 0);
				if (errorCode == 0) {
					String content = intent.getStringExtra("content");
					String appid = "";
					String channelid = "";
					String userid = "";
					try {
						JSONObject jsonContent = new JSONObject(content);
						JSONObject params = jsonContent.getJSONObject("response_params");
						appid = params.getString("appid");
						channelid = params.getString("channel_id");
						userid = params.getString("user_id");
						
						shakeMoment_spref.edit().putString("SP_DEVICE_TOKEN", userid).commit();
					} catch (JSONException e) {
						LogCat.e("PushDemoActivity", "Parse bind json infos error: " + e);
					}
					SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(this);
					SharedPreferences.Editor editor = sp.edit();
					editor.putString("appid", appid);
					editor.putString("channel_id", channelid);
					editor.putString("user_id", userid);
					editor.commit();
					
					// The tag request goes out only for a non-empty user id that has not been
					// confirmed yet; handleSetTagResult records confirmation.
					boolean setTag=shakeMoment_spref.getBoolean("SP_SET_TAG", false);
					if(userid.length()>0&&!setTag)
						//服务器标签 请求设备响应push消息
						SendRequest.sendSetTagRequest(handler, SET_TAG_ACTION, userid, "on");

				} else if (errorCode == 30607) {
					LogCat.d("Bind Fail", "update channel token-----!");
				}
			}
		} else if ("com.baidu.pushdemo.action.LOGIN".equals(action)) {// 如果有个登录界面，登录成功可以通知后台设置用户在线状态
			
		} else if ("com.baiud.pushdemo.action.MESSAGE".equals(action)) {// 此处代码为demo版演示代码，开发者需替换成自己的代码
			String message = intent.getStringExtra("message");
			String summary = "Receive message from server:\n\t";
			LogCat.e("PushDemoActivity", summary + message);
			
			// A JSON message is pretty-printed with an indent of 4; any other text is shown as
			// received.
			String showMsg = message;
			try {
				JSONObject obj = new JSONObject(message);
				showMsg = obj.toString(4);
			} catch (JSONException e) {
				LogCat.d("PushDemoActivity", "Parse message json exception.");
			}
			String logText = summary + showMsg;
			
			AlertDialog.Builder builder = new AlertDialog.Builder(HomeAct.this);
			builder.setMessage(logText);
			builder.setCancelable(true);
			
			Dialog dialog = builder.create();
			dialog.setCanceledOnTouchOutside(true);
			dialog.show();
		} else {
			LogCat.i("PushDemoActivity", "Activity normally start!");
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// The nav icon toggles the side menu only when one exists; every other tile goes through
		// launcherOpenAct.
		case R.id.iv_nav:
			if(menu!=null){
				menu.toggle();
			}
			break;
		case R.id.img_shake:
			launcherOpenAct(ShakeCoinsActivity.class);
			break;
		case R.id.img_agent:
			launcherOpenAct(AgentSalesFragment.class);
			break;			
		case R.id.img_gl_mall:
			launcherOpenAct(GlMallFragment.class);
			break;
		case R.id.img_event:
			launcherOpenAct(EventAct.class);
			break;
		case R.id.img_discount:
			launcherOpenAct(ServiceCenterActivity.class);
			break;
		case R.id.img_friends:
			launcherOpenAct(InteractiveActivity.class);
			break;
		case R.id.img_scan:
			launcherOpenAct(MipcaActivityCapture.class);
			break;
		case R.id.img_user_center:
			launcherOpenAct(UserCenterAct.class);
			break;
		default:
			break;
		}
	}
	
	// 用户调入登录界面的判断
	private void launcherOpenAct(Class<?> cls){
		// Offline, only the prompt popup appears. Online but signed out, the user center,
		// interactive and event screens redirect to login with their own entry code. Every other
		// case opens the class directly.
		if(!NetWorkHelper.isNetworkAvailable(this)){
			showPromptPup();
		}else{
			if (!MemberSession.getSession().isLogin()) {
				// 当前是未登录的条件下
				if (cls.equals(UserCenterAct.class)) {
					// 进入个人中心之前先进入登录页面
					GL2Act.enterLogin(this,LoginFragment.ENTER_USER_CENTER);
					return;
				}else if (cls.equals(InteractiveActivity.class)) {
					// 进入互动页面之前先进入登录页面
					GL2Act.enterLogin(this,LoginFragment.ENTER_INTERACTIVE);
					return;
				}else if (cls.equals(EventAct.class)) {
					GL2Act.enterLogin(this,LoginFragment.ENTER_EVENT);
					return;
				}
			}
			openActivity(cls);
		}
	}
	
	@Override
	public void onRefresh() {
		// Waits 1 s on the main thread, ends the pull animation, then requests data only if a
		// network is available.
		new Handler().postDelayed(new Runnable() {
			public void run() {
				mRefreshScrollView.onRefreshComplete();
				if (NetWorkHelper.isNetworkAvailable(HomeAct.this)) {
					refreshSendRequest();
				}else {
					showLongToast(R.string.common_network_disconnected);
				}
			}
		}, 1000);
	}
	
	private void refreshSendRequest(){
		//如果广告没有取到数据 再次获取
		if(mAdList==null||mAdList.size()<=0)
			sendGetAdRequest(Constants.Ad_PAGE.HOME_AD);
		
		//tvMarquee
		if(tvMarquee!=null&&tvMarquee.getText().length()<=0)
			SendRequest.sendGetSlidingRequest(handler, GET_SLIDING_ACTION, Constants.Sliding.HOME_PAGE, 20);

		//礼品list
		if(mGiftList==null||mGiftList.size()<=0)
			SendRequest.sendGetGiftListRequest(handler, GET_GIFT_LIST_ACTION_UP, 0, 10, "", 1);
		
		// Only the first call refreshes the side menu; later calls skip it.
		if(!is_notify_menu_change){
			is_notify_menu_change = true;
			notifyMenuUserChange();
		}
		mListView.setFocusable(false);
		mGallery.setFocusable(true);
	}
	
	/*通过drawlayout里面的方法，打开登录界面*/
	public void showLoginPup() {
		showLoginPopupWindow(layoutContent,  LoginFragment.ENTER_USER_CENTER);
	}
	
	public void showPromptPup() {
		showPromptPopupWindow(layoutContent,
				res.getString(R.string.common_network_disconnected));
	}
	
	//初始化push服务
	private void initPushService(){
		// Starts push work with the api_key read from metadata, then builds a custom notification
		// whose layout and view ids are looked up by name at runtime. It sets auto-cancel, sound,
		// vibration and the app icon, and registers the builder under id 1.
		PushManager.startWork(getApplicationContext(), 0, Utils.getMetaValue(mContext, "api_key"));
		String pkgName=getPackageName();
		CustomPushNotificationBuilder cBuilder = new CustomPushNotificationBuilder(res.getIdentifier(
				"notification_custom_builder", "layout", pkgName),
				res.getIdentifier("notification_icon", "id", pkgName),
				res.getIdentifier("notification_title", "id", pkgName),
				res.getIdentifier("notification_text", "id", pkgName));
		cBuilder.setNotificationFlags(Notification.FLAG_AUTO_CANCEL);
		cBuilder.setNotificationDefaults(Notification.DEFAULT_SOUND
				| Notification.DEFAULT_VIBRATE);
		cBuilder.setStatusbarIcon(this.getApplicationInfo().icon);
		cBuilder.setLayoutDrawable(res.getIdentifier(
				"simple_notification_icon", "drawable", pkgName));
		PushManager.setNotificationBuilder(this, 1, cBuilder);
	}
	
	/**
	 * 监听返回键
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean handled=true;
		// Back first closes an open side menu. Otherwise AppManager.isExit decides, and when it
		// returns false the key goes to super.onKeyUp. Other keys keep default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK) {// 监听返回键按下
			if (menu.isMenuShowing()) {// 左侧菜单显示
				menu.toggle();
			} else {
				handled = AppManager.isExit(this, keyCode);
				if(!handled){
					handled=super.onKeyUp(keyCode, event);
				}
			}
		} else {
			handled=super.onKeyDown(keyCode, event);
		}
		return handled;
	}
	
	private void startToPlayGallery() {
		// Any existing timer is cancelled so only one schedule runs. The task runs on the timer's
		// thread and only posts GALLERY_SELECTED_ACTION, leaving the gallery move to the handler
		// on the main thread.
		if (null != gTimerTask) {
			gTimerTask.cancel();
			gTimerTask = null;
		}
		if (null != gTimer) {
			gTimer.cancel();
			gTimer = null;
		}
		gTimer = new Timer();
		gTimerTask = new TimerTask() {
			
			@Override
			public void run() {
				if (!isPause){
					handler.sendEmptyMessage(GALLERY_SELECTED_ACTION);
				}
			}
		};
		
		// Both are non-null here, so the schedule always starts: first step after 5000 ms, then
		// every 10000 ms.
		if (null != gTimer && null != gTimerTask) {
			gTimer.schedule(gTimerTask, FIRST_SELECTED_GALLERY_DELAY_TIME,GALLERY_SELECTED_PERIOD);
		}
	}
	
	private void stopToPlayGallery() {
		// Nulls both fields so repeated calls are harmless and onResume can see that auto-play is
		// off.
		if (null != gTimerTask) {
			gTimerTask.cancel();
			gTimerTask = null;
		}
		if (null != gTimer) {
			gTimer.cancel();
			gTimer = null;
		}
	}
	
	class GalleryOnItemSelectedListener implements AdapterView.OnItemSelectedListener {

		@Override
		public void onItemSelected(AdapterView<?> parent, View view,
				final int position, long id) {
			if (0 != mAdapter.getListSize()) {
				pointsLayout.postDelayed(new Runnable() {
					public void run() {
						changePointCur(position % mAdapter.getListSize());
					}
				}, 300);
			}
		}

		@Override
		public void onNothingSelected(AdapterView<?> parent) {
		}

	}
	
	private void changePointCur(int curPosition) {
		// Lights the dot at curPosition and resets the rest; setAdListAdapter builds one dot per
		// ad, so the indexes match.
		for (int i = 0; i < pointsLayout.getChildCount(); i++) {
			if (curPosition == i) {
				((ImageView) pointsLayout.getChildAt(i)).setImageResource(R.drawable.point_cur);
			} else {
				((ImageView) pointsLayout.getChildAt(i)).setImageResource(R.drawable.point_def);
			}
		}
	}
	
	private void sendGetAdRequest(int ad_categories) {
		// Asks for ads twice. SendRequest's reply comes back through the handler as
		// GET_AD_REQUEST_ACTION, and a direct POST hands its body to handleGetAdResult. Both paths
		// end in the same result handling.
		SendRequest.sendGetAdRequest(handler, GET_AD_REQUEST_ACTION, ad_categories);
		
		StringEntity entity = null;
		try {
			// The POST body is built for HOME_AD whatever category was passed; if building the
			// entity throws, entity stays null.
			entity = new StringEntity(RequestParams.getAdParams(Constants.Ad_PAGE.HOME_AD), "UTF-8");
		} catch (Exception e) {}
		// 参数：上下文,地址，实体，内容类型，响应处理
		SMApiClient.post(mContext, "/api/ad/list", entity,
				"application/json",null,
				new AsyncHttpResponseHandler() {

					@Override
					public void onSuccess(String content) {
						LogCat.i(TAG, "sendGetAdRequest  #!  onSuccess ----->"+ content);
						handleGetAdResult(content);
					}
				});
	}
	
	private void setAdListAdapter(List<AdBean> list){
		// A null or empty list leaves the gallery and dots unchanged. Otherwise one dot per ad is
		// rebuilt, the first marked current with 5 px right padding on each, the adapter contents
		// are replaced, auto-play restarts and the click listener is set.
		if (list != null && list.size() > 0) {						
			pointsLayout.removeAllViews();
			for (int i = 0; i < list.size(); i++) {
				ImageView img = new ImageView(mContext);
				if (i == 0) {
					img.setImageResource(R.drawable.point_cur);
				} else {
					img.setImageResource(R.drawable.point_def);
				}
				img.setPadding(0, 0, 5, 0);
				pointsLayout.addView(img);
			}
			mAdapter.clear();
			mAdapter.appendToList(list);
			// 自动播放
			startToPlayGallery();
			mGallery.setOnItemClickListener(new GalleryOnItemClickListener());
		}
	}
	
	private void handleGetAdResult(String result) {
		// An empty reply shows a toast and a failed parse is only logged. Otherwise the list is
		// stored in mAdList and AdBean, replaces the saved table rows and is shown.
		if (TextUtils.isEmpty(result)) {
			showShortToast(R.string.common_tips_cannot_connect_server);
		}else {
			mAdList=JsonResult.parseGetAdResult(result);
			if (mAdList==null) {
				LogCat.e(TAG, "# handleGetAdResult ---> mAdList == null");
			}else {
				AdBean.setAdList(mAdList);
				
				//保存广告到数据库
				saveListInTbAd(mAdList);
				
				//传递给Adapter
				setAdListAdapter(mAdList);
			}
		}
	}
	
	class GalleryOnItemClickListener implements AdapterView.OnItemClickListener {
		@Override
		public void onItemClick(AdapterView<?> parent, View view,int position, long id) {
			// Offline taps only show the popup; online, an ad opens its detail only when its
			// content is non-empty.
			if (!NetWorkHelper.isNetworkAvailable(mContext)) {
				showPromptPopupWindow(layoutContent,res.getString(R.string.common_network_disconnected));
			}else {
				AdBean ab=(AdBean) mAdapter.getItem(position);
				if(!ab.equals(null)){
					String fileName=ab.getAdFileName();
					String content=ab.getAd_content();
					
					if(!TextUtils.isEmpty(content))
					CommonUtil.openAdDetail(mContext, fileName, content);
				}
			}
		}
	}
	
	private void handleGetListResult(String result){
		// An empty reply shows a toast. mGiftList takes the parsed list even when it is null, so a
		// null list leaves the section empty and the next refresh requests it again.
		if(TextUtils.isEmpty(result)){
			Toast.makeText(mContext, R.string.common_tips_cannot_connect_server, Toast.LENGTH_SHORT).show();
		}else{
			GiftResultBean grb=JsonResult.parseGetGiftListResult(result);
			if(grb==null){
				LogCat.e(TAG, "#!grb==null ");
			}else{
				mGiftList=grb.getList();
				
				if(mGiftList==null){
					LogCat.e(TAG, "#!  mGiftList == null ");
				} else {
					//TB
					saveListInTbHomeMarket(mGiftList);
					
					mLvAdapter.clear();
					mLvAdapter.appendToList(mGiftList);
					mListView.setOnItemClickListener(new listViewItemClickListener());
					setListViewHeightBasedOnChildren(mListView);
					mListView.setFocusable(false);
					mGallery.requestFocus();
				}
			}
		}
	}
	
	private class listViewItemClickListener implements AdapterView.OnItemClickListener{
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			//如果没有网络
			if (!NetWorkHelper.isNetworkAvailable(mContext)) {
				showPromptPopupWindow(layoutContent, res.getString(R.string.common_network_disconnected));					
			}else{
				GiftBean gb=(GiftBean) mLvAdapter.getItem(position);
				Bundle b=new Bundle();
				b.putInt("gith_id", gb.getGift_id());				
				openActivity(PresentDetailActivity.class, b);
			}
		}
	}
	
	/**
	 * HomeAct中首页listview嵌套在scrollview中，解决listview只显示第一行
	 * @param listView
	 * 
	 */
	private void  setListViewHeightBasedOnChildren(ListView listView){		
		// Adds up the measured height of every row, each measured with spec 0 (unspecified), plus
		// one divider between rows. For 3 rows of 120 px with 2 px dividers the height is 360 +
		// 2*2 = 364.
		if(listView==null){
			return;
		}else {
			ListAdapter listAdapter=listView.getAdapter();
			if(listAdapter==null){
				return ;
			}else {
				int totalHeight=0;
				for(int i=0;i<listAdapter.getCount();i++){
					View listItem=listAdapter.getView(i,null,listView);
					listItem.measure(0, 0);//计算子项View宽高
					totalHeight+=listItem.getMeasuredHeight();//统计所有子项高度			
				}
				
				ViewGroup.LayoutParams params=listView.getLayoutParams();
				params.height=totalHeight+(listView.getDividerHeight()*(listAdapter.getCount()-1));
				listView.setLayoutParams(params);
			}
		}
	} 
	
	private void handleLoginResult(String result){
		// A result of 0 stores the user info in Constants and the preferences. Result 10012 clears
		// the signed-in state and shows the popup. An empty reply, a failed parse or any other
		// code does nothing.
		if(!TextUtils.isEmpty(result)){
			UserInfoBean uib=JsonResult.parseLoginResult(result);
			if(uib!=null){
				int result_mode=uib.getResult();
				LogCat.s("uib.getResult():"+result_mode);
				switch(result_mode){
					case LOGIN_SUCCESS:
						Constants.initUserInfo(uib);
						
						//更新本地的SP
						saveUserInfo(uib);
						break;
					case LOGIN_EXCEPTION:
						Constants.isLogin=false;
						Constants.clearUserInfo();
						showLoginExceptionPopupWindow(layoutContent);
						break;
					default:
						break;
				}
			}
		}			
	}
	
	private void showLoginExceptionPopupWindow(View v) {
		// Closes any showing popup, then builds one 0.6/0.72 of the screen wide, so a 1080 px
		// screen gives 900 px. Confirm opens ContactActivity and cancel dismisses and clears the
		// field. The close icon is hidden and outside touches do not dismiss it.
		if (mEndPopupWindow != null && mEndPopupWindow.isShowing()) {
			mEndPopupWindow.dismiss();
		}
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		int screenW = dm.widthPixels;
		
		View view = LayoutInflater.from(mContext).inflate(R.layout.popup_bet_end, null);
		((TextView) view.findViewById(R.id.tv_title)).setText(R.string.common_prompt);
		((TextView) view.findViewById(R.id.end_prompt)).setText(R.string.common_tips_login_exception);
		((TextView) view.findViewById(R.id.end_result)).setVisibility(View.GONE);
		Button btnAgain = (Button) view.findViewById(R.id.btn_again);
		btnAgain.setText(R.string.common_tips_confirm);
		btnAgain.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mEndPopupWindow.dismiss();
				openActivity(ContactActivity.class);
			}
		});
		Button btnExit = (Button) view.findViewById(R.id.btn_exit);
		btnExit.setText(R.string.common_tips_cancel);
		btnExit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mEndPopupWindow.dismiss();
				mEndPopupWindow = null;
			}
		});
		mEndPopupWindow = new PopupWindow(view,(int) (0.6 / 0.72 * screenW), ViewGroup.LayoutParams.WRAP_CONTENT);
		mEndPopupWindow.setBackgroundDrawable(new ColorDrawable(R.color.black));		// 设置背景
		mEndPopupWindow.setOutsideTouchable(false);										// 点击窗口外边窗口不消失
		mEndPopupWindow.setAnimationStyle(android.R.style.Animation_Dialog);			// 设置弹出窗体的动画效果
		mEndPopupWindow.update();
		ImageView ivClose = (ImageView) view.findViewById(R.id.iv_close);
		ivClose.setVisibility(View.GONE);
		// A newly built window is not showing yet, so the show branch is the one taken.
		if (!mEndPopupWindow.isShowing()){
			mEndPopupWindow.showAtLocation(v, Gravity.CENTER, 0, 0);}
		else {
			mEndPopupWindow.dismiss();
			mEndPopupWindow=null;
		}
	}
	
	private void saveUserInfo(UserInfoBean uib) {
		// Writes four fields of the login reply into shakeMoment_spref; the gold count goes under
		// the key SP_GOLE_COUNT.
		SharedPreferences.Editor editor = shakeMoment_spref.edit();
		editor.putString("SP_USER_ID", uib.getUser_id());
		editor.putString("SP_GOLE_COUNT", uib.getGold_count());
		editor.putString("SP_USER_NICK_NAME", uib.getNickname());
		editor.putString("SP_USER_AVATAR", uib.getUser_icon());
		editor.commit();
	}
	
	private void handleGetSlidingResult(String result){
		// An empty reply or empty parsed text leaves the marquee unchanged.
		if(!TextUtils.isEmpty(result)){
			String slidingTxt=JsonResult.parseGetSlidingResult(result);
			if(TextUtils.isEmpty(slidingTxt)){
				LogCat.e(TAG, "#! TextUtils.isEmpty(slidingTxt)");
			}else{
				tvMarquee.setText(slidingTxt);
			}
		}
	}
	
	private void handleGetVersionResult(String result){
		// A negative parsed code means no usable version. Otherwise it is compared with the
		// installed code, which is -1 if the lookup failed. For example, installed 12 and latest
		// 14 shows the prompt with the parsed info, while an equal or higher installed code is
		// only logged.
		if(!TextUtils.isEmpty(result)){
			int lastedVersionCode=JsonResult.parseGetVersionResult(result);
			if(lastedVersionCode<0){
				LogCat.e(TAG, "#! lastedVersionCode<0");
			}else{
				int currentVersionCode=getVersionCode();
				if(currentVersionCode<lastedVersionCode){
					LogCat.i(TAG, "#! ----> currentVersionCode<lastedVersionCode");
					String info=JsonResult.parseGetVersionInfo(result);
					showAlertDialog(info);
				}else{
					LogCat.i(TAG, "#! ----> currentVersionCode>lastedVersionCode");
				}
			}
		}
	}
	
	
	/**
	 * Created on the main thread, so every case runs there. closeDialog is called for every
	 * message, including the timer's gallery step, and a null payload becomes "", which each
	 * result handler treats as no data.
	 */
	private Handler handler=new Handler(){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			closeDialog();
			switch (msg.what) {
			case GALLERY_SELECTED_ACTION:  //默认的滚动动作
				// A simulated right D-pad press moves the gallery one item.
				mGallery.onKeyDown(KeyEvent.KEYCODE_DPAD_RIGHT, null);
				break;
			case GET_AD_REQUEST_ACTION:
				String ad_content ="";
				if(msg.obj!=null){
					ad_content=msg.obj.toString();
				}
				handleGetAdResult(ad_content);
				break;
			case GET_GIFT_LIST_ACTION_UP:
				String list_content ="";
				if(msg.obj!=null){
					list_content=msg.obj.toString();
				}
				handleGetListResult(list_content);
				break;
			case CHECK_SHIKE_GL_USER:
				String data= "";
				if (msg.obj != null) {
					data = msg.obj.toString();
				}
				handCheckShikeGlUser(data);
				break;
			case LOGIN_ACTION:
				String login_content ="";
				if(msg.obj!=null){
					login_content=msg.obj.toString();
				}
				handleLoginResult(login_content);
				break;
			case TO_DOWNLOAD_IMG:
				String download_img ="";
				if(msg.obj!=null){
					download_img=msg.obj.toString();
				}
				handleLoginResult(download_img);
				break;
			case GET_SLIDING_ACTION:
				String sliding_content ="";
				if(msg.obj!=null){
					sliding_content=msg.obj.toString();
				}
				handleGetSlidingResult(sliding_content);
				break;
			case GET_VERSION_ACTION:
				String version_content ="";
				if(msg.obj!=null){
					version_content=msg.obj.toString();
				}
				handleGetVersionResult(version_content);
				break;
			case SET_TAG_ACTION:
				String tag_content ="";
				if(msg.obj!=null){
					tag_content=msg.obj.toString();
				}
				handleSetTagResult(tag_content);
				break;
			default:
				break;
			}
		}
		
	};
	
	private void showAlertDialog(String info){
		// The prompt cannot be cancelled. Its OK sets isFirstIn to true, starts ClearCacheTask,
		// opens the download page in a browser and exits the process.
		if(aDiaglog!=null&&aDiaglog.isShowing()){
				aDiaglog.cancel();
				aDiaglog.dismiss();
		}
		aDiaglog=new AlertDialog.Builder(this)
			.setTitle("发现新版本，请升级")
			.setMessage(""+info)
			.setPositiveButton("确定", new DialogInterface.OnClickListener() {
				
				@Override
				public void onClick(DialogInterface dialog, int which) {
					SharedPreferences.Editor editor=shakeMoment_spref.edit();
					editor.putBoolean("isFirstIn", true);
					editor.commit();
					//清除缓存
					new ClearCacheTask().execute();		
					CommonUtil.openWebPageByBrowser(mContext, "http://shakeapp.example/");
					System.exit(0);
				}
			})
			.show();
		aDiaglog.setCancelable(false);
		aDiaglog.show();
	}
	
	/**
	 *
	 * @param imagePath 要保存的文件路径，.png结尾；
	 * @param bm 保存的bitmap
	 */
	public static void saveImage(String imagePath,Bitmap bm){
		// Writes only for a non-null bitmap, a non-empty path and a file that does not exist yet,
		// so an existing file is never overwritten. Parent folders are created first, and the file
		// is deleted if writing throws.
		if(bm!=null&&imagePath!=null&&!"".equals(imagePath)){
			File f=new File(imagePath);
			if(!f.exists()){
				try{
					File parentFile=f.getParentFile();
					if(!parentFile.exists()){
						parentFile.mkdirs();
					}
					f.createNewFile();
					FileOutputStream fos=new FileOutputStream(f);
					// PNG is lossless, so the quality value of 100 has no effect on the output.
					bm.compress(Bitmap.CompressFormat.PNG, 100, fos);
					LogCat.i(TAG, "### saveImage---> "+imagePath);
					fos.close();
				} catch (FileNotFoundException e){
					f.delete();
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
					f.delete();
				} 
			}
		}
	}
	
	/**
	 * 返回当前程序版本号码
	 */
	public int getVersionCode() {
		// Stays -1 when the package lookup throws, which makes any valid latest version count as
		// newer.
		int versionCode=-1;
		try {
			PackageManager manager = getPackageManager();
			PackageInfo info = manager.getPackageInfo(getPackageName(), 0);
			versionCode = info.versionCode;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return versionCode;
	}
	
	private class ClearCacheTask extends AsyncTask<Void, Void, Void> {
		/**
		 * When the copied database exists, resets "database_initialized" to "false" and deletes
		 * the file, so initializeDatabase copies the asset again on the next start; with no file
		 * it does nothing.
		 */
		@Override
		protected Void doInBackground(Void... params) {
			SharedPreferences preferences = mContext.getSharedPreferences(
					"GivePleasureMemberV2", Context.MODE_PRIVATE);
			String fileName = mContext.getFilesDir().getAbsolutePath() + "/"
					+ "GivePleasureMemberV2.db";
			File file = new File(fileName);
			if (file.exists()) {
				SharedPreferences.Editor editor = preferences.edit();
				editor.putString("database_initialized", "false");
				editor.commit();
				file.delete();
			}
			return null;
		}
	}
	
	private void handleSetTagResult(String result){
		// Only result 0 marks the tag as set; any other reply leaves it unset, so the next bind
		// reply sends the request again.
		if(!TextUtils.isEmpty(result)){
			int resultCode=JsonResult.parseGeneralResult(result);
			if(resultCode==0){
				shakeMoment_spref.edit().putBoolean("SP_SET_TAG", true).commit();
			}
		}
	}
	
 	private void deviceIdLogin() {
		// Logs in with the device id. On success the session is signed in and stores the entry and
		// phone number, the application keeps the member and starts its service, and the side menu
		// is refreshed. On failure, "network_error" shows a toast and anything else signs the
		// session out.
		MemberLoginService service = new MemberLoginServiceImplement(
				new InvokeListener<MemberEntry>() {
					@Override
					public void beginInvoke() {
					}
					@Override
					public void cancelInvoke() {

					}
					@Override
					public void failInvoke(Exception e, String message) {
						
						if (message.equals("network_error")) {
							showLongToast(R.string.label_common_network_error);
						} else {
							MemberSession.getSession().signout();
						}
					}
					@Override
					public void completeInvoke(MemberEntry memberEntry) {
						
						MemberSession session = MemberSession.getSession();
						session.signin();
						session.setCurrentMemberEntry(memberEntry);
						MemberSession.getSession().setMemberAccount(memberEntry.getMobilephone());
						((MyApplication) getApplication())
								.setMemberInfo(memberEntry);
						((MyApplication) getApplication()).getServiceManager()
								.startService();
						String giftInfo = memberEntry.getGiftInfo();
						LogCat.s("赠送消息:" + giftInfo);
						// Gift text is shown only when it is longer than 8 characters.
						if (!TextUtils.isEmpty(giftInfo) && giftInfo.length() > 8) {
							Toast.makeText(getApplicationContext(), giftInfo,
									Toast.LENGTH_LONG).show();
						}
						if (menu != null) {
							notifyMenuUserChange();// 通知左侧菜单数据改变，并重新加载
						}
						
						//验证是否是时刻购物会员
						String ohterId=memberEntry.getOthervipid();
						// When the member has another vip id, its existence is checked together
						// with the push user_id saved by handleIntent, or "" if none; the reply
						// goes to handCheckShikeGlUser.
						if(StringUtil.isNotEmpty(ohterId)){
							SendRequest.sendCheakShikeGlUser(handler,CHECK_SHIKE_GL_USER,ohterId,PreferenceManager.getDefaultSharedPreferences(HomeAct.this).getString("user_id", ""),"1");
						}
						
					}
				});
		service.deviceIdLogin(Tools.getDeviceId(this));
	}
	
	private void handCheckShikeGlUser(String result){
		   // An existed value of 0 sends a register request built from the member stored on the
		   // application by completeInvoke, with each null field sent as "".
		   if(!TextUtils.isEmpty(result)){
			 int existed=  JsonResult.parseGetExisted(result);
			 if(existed==0){
				 MemberEntry memberEntry = ((MyApplication) getApplication()).getMemberInfo();
				 String u_id=memberEntry.getOthervipid();
				 String userName = memberEntry.getMobilephone();
				 String nickName  = memberEntry.getVipAlias();
				 if(u_id==null) u_id="";
				 if(userName==null) userName="";
				 if(nickName==null) nickName="";
				 SendRequest.sendRegisterRequest(u_id, userName,nickName,"", 
						PreferenceManager.getDefaultSharedPreferences(this).getString("user_id", ""), 
						"1"); 
			 }
		   }
	}
	
	//广告存入数据库
	private void saveListInTbAd(List<AdBean> list){
		// Deletes every row before writing, so the table only ever holds the latest list; the
		// database is opened before and closed after.
		TbAdManager tManager=new TbAdManager(this);
		tManager.openDataBase();
		tManager.deleteAllData();
		tManager.writeBeansInTable(list);
		tManager.closeDataBase();
	}
	
	//资源广告从数据库获取
	private List<AdBean> getListFromTbAd(){
		// Read only on an offline start, giving the ads saved by the last successful reply.
		TbAdManager tManager=new TbAdManager(this);						
		tManager.openDataBase();
		List<AdBean> list=tManager.readBeansFromTable();						
		tManager.closeDataBase();
		return list;
	}
	
	//礼品存入数据库
	private void saveListInTbHomeMarket(List<GiftBean> list){
		// Same replace-all write as the ad table, for the gift list.
		TbHmManager tManager=new TbHmManager(this);
		tManager.openDataBase();
		tManager.deleteAllData();
		tManager.writeBeansInTable(list);
		tManager.closeDataBase();
	}
	
	//礼品从数据库获取
	private List<GiftBean> getListFromTbHomeMarket(){
		// Read only on an offline start, giving the gifts saved by the last successful reply.
		TbHmManager tManager=new TbHmManager(this);						
		tManager.openDataBase();
		List<GiftBean> list=tManager.readBeansFromTable();						
		tManager.closeDataBase();
		return list;
	}
	
	public class NetState extends BroadcastReceiver {
		/**
		 * Runs on each connectivity broadcast. With neither mobile nor Wi-Fi connected it shows
		 * the disconnected toast. Otherwise it calls refreshSendRequest to fill any empty
		 * sections, and adds a mobile-network toast when mobile data is connected.
		 */
		@Override
		public void onReceive(Context context, Intent intent) {
			// 显示网络连接状态
			ConnectivityManager connectivityManager = (ConnectivityManager) context
					.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo gprs = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
			NetworkInfo wifi = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
			boolean gprsConnected = gprs != null && gprs.isConnected();
			if (!gprsConnected && !wifi.isConnected()) {
				Toast.makeText(context,//!< 断网
						context.getResources().getString(R.string.common_network_disconnected),
						Toast.LENGTH_SHORT).show();
			}else if (gprsConnected || wifi.isConnected()) {
				refreshSendRequest();  //!< 连网,刷新可以刷新的条目
			
				if (gprsConnected) {
					Toast.makeText(context,//!< 2G/3G状态
							context.getResources().getString(R.string.common_2g_3g_network), Toast.LENGTH_SHORT)
							.show();
				}
			}
		}
	}
}
