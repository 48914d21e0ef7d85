/*
 * Lets the user look up friends and send coins to one or ask one for coins. onCreate reads the
 * user id from shared preferences, builds the adapter and views, then sends an empty-name seek
 * request to fill the list. Replies arrive as Messages on the shared handler, which closes the
 * progress dialog and routes by msg.what to handleSeekFriendResult or handleDonateResult. Clicking
 * a list item stores the friend in currentSfb, which doPresent and doAsk need before sending
 * anything; Clear resets it.
 */
package com.brivolix.shakemoment.activity;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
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
import com.base.utility.TypeCast;
import com.brivolix.shakemoment.R;
import com.brivolix.shakemoment.activity.base.BaseMenuActivity;
import com.brivolix.shakemoment.adapter.SeekFriendAdapter;
import com.brivolix.shakemoment.bean.SeekFriendBean;
import com.brivolix.shakemoment.data.JsonResult;
import com.brivolix.shakemoment.data.SendRequest;

import java.net.URLEncoder;
import java.util.List;

public class PresentCoinActivity extends BaseMenuActivity implements View.OnClickListener{
	private static final String TAG = "PresentCoinActivity";

	/**
	 * Request codes handed to SendRequest and matched against msg.what in handler to pick the
	 * result parser.
	 */
	private static final int SEEK_FRIEND_ACTION = 1010;
	private static final int DONATE_ACTION = 1020;
	private static final int SEARCH_FRIEND_ACTION = 1030;

	/**
	 * Sent to the server as operate_type; TYPE_PRESENT also triggers the local balance check in
	 * sendDonateRequest.
	 */
	private static final int TYPE_PRESENT = 1;
	private static final int TYPE_ASK = 2;

	private LinearLayout bgLayout;
	private ImageView ivBack,ivSearch;
	private Button btnClear,btnPresent,btnAsk;
	private EditText etSearch,etFriendNickName,etGoldCount;
	private ListView mListView;
	private SeekFriendAdapter mAdapter;

	private RelativeLayout screenLayout;
	
	private TextView tvNoData;
	
	/**
	 * Friend picked from the result list; null until an item is clicked and again after Clear, and
	 * doPresent and doAsk refuse to send while it is null.
	 */
	private SeekFriendBean currentSfb;
	private String user_id;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_present_coin);
		
		
		// Empty string when no id is stored; it is sent with every request.
		user_id = shakeMoment_spref.getString("SP_USER_ID", "");
		
		initControl();
		// initData must run before initView, which attaches mAdapter to the list, and
		// getFriendList comes last so the reply finds the views already bound.
		initData();
		initView();
		getFriendList();
		
	}
	private void initControl(){
		
	}
	private void initData() {
		mAdapter = new SeekFriendAdapter(this);
	}

	private void initView() {
		ivBack = (ImageView) findViewById(R.id.iv_back);
		ivBack.setOnClickListener(this);
		
		ImageView ivNav = (ImageView) findViewById(R.id.iv_nav);
		ivNav.setOnClickListener(this);
		
		ivSearch = (ImageView) findViewById(R.id.iv_search);
		ivSearch.setOnClickListener(this);
		
		btnClear = (Button) findViewById(R.id.btn_clear);
		btnClear.setOnClickListener(this);
		
		btnPresent = (Button) findViewById(R.id.btn_present);
		btnPresent.setOnClickListener(this);
		
		btnAsk = (Button) findViewById(R.id.btn_ask);
		btnAsk.setOnClickListener(this);
		
		etSearch = (EditText) findViewById(R.id.et_search);
		etFriendNickName = (EditText) findViewById(R.id.et_friend_nickName);
		etGoldCount = (EditText) findViewById(R.id.et_gold_count);
		// Moving focus to the back icon keeps the search field from taking focus on entry.
		ivBack.requestFocus();
		hideKeyboard(etSearch);
		
		mListView = (ListView) findViewById(R.id.search_list);
		mListView.setAdapter(mAdapter);
		
		tvNoData = (TextView) findViewById(R.id.tv_noData);

		bgLayout = (LinearLayout) findViewById(R.id.bg_layout);
		
		screenLayout = (RelativeLayout) findViewById(R.id.screen_layout);
		screenLayout.setOnClickListener(this);
	}
	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.iv_search:
			doSearch();
			break;
		case R.id.iv_back:
			// Skips animFinish once the activity is already finishing, so repeated taps do not
			// start a second finish.
			if(!(this instanceof Activity && isFinishing()))
			animFinish();
			break;
			
		case R.id.btn_ask:
			doAsk();
			break;
			
		case R.id.btn_present:
			doPresent();
			break;
			
		case R.id.screen_layout:
			hideKeyboard(etSearch);
			break;
			
		case R.id.btn_clear:
			etFriendNickName.setText("");
			currentSfb = null;
			break;
		}
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// The back key is consumed only when this call starts the finish; if already finishing
			// it returns false.
			if(!(this instanceof Activity && isFinishing())){
				animFinish();
				return true;
			}
			return false;
		}
		return super.onKeyDown(keyCode, event);
	}
	/**
	 * Checks run in order: a friend picked, a non-empty amount, a nonzero amount; the first that
	 * fails shows its prompt and nothing is sent.
	 */
	private void doPresent(){
		if(currentSfb == null){
			showPromptPopupWindow(bgLayout, res.getString(R.string.start_search_pick_friend));
		}else{
			String goldCount = etGoldCount.getText().toString();
			if(TextUtils.isEmpty(goldCount)){
				showPromptPopupWindow(bgLayout, res.getString(R.string.please_input_coin_number));
			}else{
				if(Integer.parseInt(goldCount)==0){
					showPromptPopupWindow(bgLayout, res.getString(R.string.coin_number_not_zero));
				}else{
					sendDonateRequest(currentSfb.getFriend_user_id(), Integer.parseInt(goldCount), TYPE_PRESENT);
				}
			}
		}
	}
	/**
	 * Same checks as doPresent, but sends TYPE_ASK, which sendDonateRequest does not check against
	 * the balance.
	 */
	private void doAsk(){
		if(currentSfb == null){
			showPromptPopupWindow(bgLayout, res.getString(R.string.start_search_pick_friend));
		}else{
			String goldCount = etGoldCount.getText().toString();
			if(TextUtils.isEmpty(goldCount)){
				showPromptPopupWindow(bgLayout, res.getString(R.string.please_input_coin_number));
			}else{
				if(Integer.parseInt(goldCount)==0){
					showPromptPopupWindow(bgLayout, res.getString(R.string.coin_number_not_zero));
				}else{
					sendDonateRequest(currentSfb.getFriend_user_id(), Integer.parseInt(goldCount), TYPE_ASK);
				}
			}
		}
	}
	private void doSearch(){
		// Clears any earlier no-data message before a new search.
		tvNoData.setVisibility(View.GONE);
		String searchTxt = etSearch.getText().toString();
		if(TextUtils.isEmpty(searchTxt)){
			showShortToast(R.string.please_input_search_friend_name);
		}else{
			sendSeekFriendRequest(searchTxt);
		}
	}
	/**
	 * An empty result means the handler got no reply object; otherwise a general result code of 0
	 * is success and every other code shows the failure prompt.
	 */
	private void handleDonateResult(String result){
		if (TextUtils.isEmpty(result)) {
			showPromptPopupWindow(bgLayout, res.getString(R.string.common_tips_cannot_connect_server));
		} else{
			int resultMode = JsonResult.parseGeneralResult(result);
			switch(resultMode){
			case 0:
				showPromptPopupWindow(bgLayout, res.getString(R.string.operate_success));
				break;
			default:
				showPromptPopupWindow(bgLayout, res.getString(R.string.operate_fail));
				break;
			}
		}
	}
	/**
	 * For a present, the stored balance (default "0") must cover the amount: with balance 30 and
	 * amount 50 the prompt shows the balance and no request is sent.
	 */
	private void sendDonateRequest(int friend_user_id,int operate_gold_count,int operate_type){
		if(operate_type==TYPE_PRESENT){
			if(TypeCast.toInt(shakeMoment_spref.getString("SP_GOLE_COUNT", "0"))<operate_gold_count){
				showPromptPopupWindow(bgLayout, "您的摇币："+shakeMoment_spref.getString("SP_GOLE_COUNT", "0")+"\n 请赚多点摇币在赠送给好友吧");				
				return;
			}
		}
		SendRequest.sendCoinDonateRequest(handler, DONATE_ACTION, user_id, friend_user_id, operate_gold_count, operate_type);
	}
	private void sendSeekFriendRequest(String friend_user_name){
		// The name is URL-encoded for the request, and the progress dialog opened here is closed
		// by handler when any reply arrives.
		SendRequest.sendSeekFriendRequest(handler, SEEK_FRIEND_ACTION, URLEncoder.encode(friend_user_name), user_id);
		showProgressDialog(R.string.common_prompt, R.string.finding_friend, null);
	}
	private void handleSeekFriendResult(String result){
		if (TextUtils.isEmpty(result)) {
			showShortToast(R.string.common_tips_cannot_connect_server);
			mListView.setVisibility(View.GONE);
			tvNoData.setVisibility(View.VISIBLE);
		} else {
			// A null list from the parser is only logged and leaves the current list and views as
			// they were.
			List<SeekFriendBean> mList = JsonResult.parseSeekFriendResult(result);
			if (mList == null) {
				LogCat.e(TAG, "#! handleSeekFriendResult ");
			} else {
				mAdapter.clear();
				mAdapter.appendToList(mList);
				// The item listener is attached here, so list items respond to clicks only after a
				// parsed result has arrived.
				mListView.setOnItemClickListener(new MyOnItemClickListener());
				if(mList.size()>0){
					mListView.setVisibility(View.VISIBLE);
					tvNoData.setVisibility(View.GONE);
				}else{
					mListView.setVisibility(View.GONE);
					tvNoData.setVisibility(View.VISIBLE);
				}
				hideKeyboard(etSearch);
			}
		}
	}
	private Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			// Every reply closes the dialog first; a null msg.obj stays "" so the result handlers
			// treat it as no connection.
			super.handleMessage(msg);
			closeDialog();
			String result = "";
			switch(msg.what){
			case SEEK_FRIEND_ACTION:
				if (msg.obj != null) {
					result = msg.obj.toString();
				}
				handleSeekFriendResult(result);
				break;
			case DONATE_ACTION:
				if (msg.obj != null) {
					result = msg.obj.toString();
				}
				handleDonateResult(result);
				break;
			}
		}
	};

	//item条目的点击监听事件
	class MyOnItemClickListener implements AdapterView.OnItemClickListener{
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
			// The clicked item becomes the selected friend and its nickname fills the field; a
			// null item leaves the earlier selection in place.
			SeekFriendBean sfb = (SeekFriendBean) mAdapter.getItem(position);
			if(sfb != null){
				currentSfb = sfb;
				etFriendNickName.setText(sfb.getFriend_nick_name());
			}
		}
	}
	private void getFriendList(){
		// An empty name loads the list on start; doSearch rejects empty text, so only this call
		// sends one.
		sendSeekFriendRequest("");
	}
}
