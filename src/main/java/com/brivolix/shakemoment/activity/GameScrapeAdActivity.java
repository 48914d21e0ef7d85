/*
 * Shows a list of scratch-card ads fetched from the server, and a tapped entry leads to
 * GameScrapeActivity with that entry's id. onCreate builds the adapter, binds it to the list and
 * then sends the request. The reply comes back as a message to the handler, which closes the
 * progress dialog and passes the JSON text to the result handler. The item-click listener is set
 * only after a successful parse, so taps do nothing before data arrives. A tap either opens the
 * game at once or first shows a prompt window, depending on a boolean in the default shared
 * preferences that the prompt's own checkbox writes.
 */
package com.brivolix.shakemoment.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.base.utility.LogCat;
import com.brivolix.shakemoment.R;
import com.brivolix.shakemoment.activity.base.BaseActivity;
import com.brivolix.shakemoment.adapter.ScrapeAdAdapter;
import com.brivolix.shakemoment.bean.AgentBean;
import com.brivolix.shakemoment.data.JsonResult;
import com.brivolix.shakemoment.data.SendRequest;

import java.util.List;

/**
 * 刮刮卡广告页
 */
public class GameScrapeAdActivity extends BaseActivity implements View.OnClickListener{

	private static final String TAG="GameScrapeAdActivity";
	/** 控件 */
	private ImageView ivBack;
	private ListView mListView;
	private PopupWindow mPromptPopupWindow;
	private PopupWindow mEndPopupWindow;
	private ScrapeAdAdapter mAdapter;
	/** get_srape_ad_action */
	private final static int GET_AGENTS_ACTION = 1010;
	/**
	 * Runs on the main thread. The message's what value names the request. A null obj becomes an
	 * empty string, which the result handler reports as no server connection.
	 */
	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// The progress dialog is closed for every message, whatever its what value, so any
			// reply ends the waiting state begun in sendGetAgentRequest.
			closeDialog();
			switch (msg.what) {
			case GET_AGENTS_ACTION:
				String json = (msg.obj == null) ? "" : msg.obj.toString();
				handleGetSrapeAdResult(json);
				break;
			}
		}
	};
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_scrape_ad);
		initControl();
		initData();
		initView();
		// The request goes out last, after initView has bound mAdapter to mListView, so a reply
		// that clears and refills the adapter has a list to show it in.
		sendGetAgentRequest();
	}

	private void initControl() {
	
	}

	private void initData() {
		mAdapter = new ScrapeAdAdapter(this);
	}

	private void initView() {
		ivBack = (ImageView)findViewById(R.id.iv_back);
		ivBack.setOnClickListener(this);
		ImageView ivNav = (ImageView)findViewById(R.id.iv_nav);
		ivNav.setOnClickListener(this);
		mListView = (ListView)findViewById(R.id.ad_list);
		mListView.setAdapter(mAdapter);
	}

	@Override
	protected void onResume() {
		super.onResume();
	}
	
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_back:
			// The animated finish runs only while the activity is not already finishing, so a
			// second tap during the exit does nothing.
			if(!(this instanceof Activity)||!this.isFinishing()){
				this.animFinish();
			}
			break;
		}
	};

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is consumed (true) when the animated finish starts. If the activity is already
		// finishing, false leaves the key to the system. Other keys go to the base class.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if(!(this instanceof Activity)||!this.isFinishing()){
				this.animFinish();
				return true;
			}
			return false;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	};

	
	private void sendGetAgentRequest() {
		// GET_AGENTS_ACTION comes back as the reply message's what, which routes it to
		// handleGetSrapeAdResult.
		SendRequest.sendGetAgentsRequest(handler, GET_AGENTS_ACTION);
		showProgressDialog(R.string.common_prompt, R.string.entering_game_please_wait, null);
	}

	/**
	 * 处理获取刮刮卡广告数据
	 * @param result
	 */
	private void handleGetSrapeAdResult(String result) {
		// An empty string covers both a null message object and an empty reply. It is shown as a
		// connection failure, and the list stays as it was.
		if (TextUtils.isEmpty(result)) {
			showShortToast(R.string.common_tips_cannot_connect_server);
		} else {
			List<AgentBean> mAdList = JsonResult.parseGetSrapeAdResult(result);
			// A null parse result leaves the current items and click listener untouched.
			if (mAdList == null) {
				LogCat.e(TAG, "# handleGetSrapeAdResult ---> mAdList == null");
				return;
			}else{
				LogCat.i(TAG, "#!  mAdList.size()----> "+mAdList.size());
				// Clearing before appending replaces the shown items rather than adding to them,
				// so a repeated reply doesn't duplicate rows.
				mAdapter.clear();
				mAdapter.appendToList(mAdList);
				// A new listener is set on every successful reply, replacing the one before.
				mListView.setOnItemClickListener(new MyOnItemClickListener());
			}
		}
	}

	
	/**
	 * Resolves the tapped row to its AgentBean by position. If the stored flag is absent or false
	 * (the default), it shows the prompt window anchored on the list. If the flag is true, it
	 * opens the game directly with the id under AGENT_ID.
	 */
	class MyOnItemClickListener implements AdapterView.OnItemClickListener{
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			AgentBean ab =(AgentBean) mAdapter.getItem(position);
			if(ab==null){
				LogCat.e(TAG, "#! ab==null");
				return;
			}
			// 用户勾选过“不再提示”时为true
			boolean promptHidden = PreferenceManager.getDefaultSharedPreferences(mContext)
					.getBoolean("gameScrapeAdActivityPromptWinShow", false);
			if(!promptHidden){//需要再次弹出提示窗口
				showPromptWithOrNotPopupWindow(mListView, res.getString(R.string.scrape_every_game_three_coin),ab.getId());
			}else{
				//跳转到刮刮卡
				Bundle b = new Bundle();
				b.putInt("AGENT_ID", ab.getId());
				openActivity(GameScrapeActivity.class, b);
				
			}
		}
		
	}

	/**
	 * Builds a centered confirmation window from the bet-end layout, with its result text and
	 * again button hidden. Confirm opens the game with agent_id, and close only dismisses. Outside
	 * touches don't dismiss it. Example: on a 1080-pixel-wide screen the width is 1080*5/6 = 900
	 * pixels.
	 */
	private  void showEndPopupWindow(View v,String message,final int agent_id ) {
		// A window still showing from an earlier call is dismissed before mEndPopupWindow is
		// replaced, so it doesn't stay on screen unreachable.
		if(mEndPopupWindow!=null&&mEndPopupWindow.isShowing()){
			mEndPopupWindow.dismiss();
		}
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		int screenW = dm.widthPixels;
		View view = LayoutInflater.from(mContext).inflate(R.layout.popup_bet_end, null);
		TextView tv = (TextView)view.findViewById(R.id.tv_title);
		tv.setText(R.string.common_prompt);
		TextView tvPrompt = (TextView)view.findViewById(R.id.end_prompt);
		if(!TextUtils.isEmpty(message)){
			tvPrompt.setText(message);
		}
		TextView tvResult = (TextView)view.findViewById(R.id.end_result);
		tvResult.setVisibility(View.GONE);
		Button btnAgain = (Button)view.findViewById(R.id.btn_again);
		btnAgain.setVisibility(View.GONE);
		Button btnExit = (Button) view.findViewById(R.id.btn_exit);
		btnExit.setText(R.string.common_tips_confirm);
		btnExit.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// 跳转到刮刮卡
				Bundle b = new Bundle();
				b.putInt("AGENT_ID", agent_id);
				openActivity(GameScrapeActivity.class, b);
				// The field is nulled after dismiss, so the next call starts with no window.
				mEndPopupWindow.dismiss();
				mEndPopupWindow = null;
			}
		});
		mEndPopupWindow = new PopupWindow(view, screenW * 5 / 6, ViewGroup.LayoutParams.WRAP_CONTENT);
		mEndPopupWindow.setBackgroundDrawable(new ColorDrawable(R.color.black));
		mEndPopupWindow.setOutsideTouchable(false);
		mEndPopupWindow.setAnimationStyle(android.R.style.Animation_Dialog);
		mEndPopupWindow.update();
		mEndPopupWindow.setTouchable(true);
		mEndPopupWindow.setFocusable(true);
		ImageView ivClose = (ImageView) view.findViewById(R.id.iv_close);
		ivClose.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mEndPopupWindow.dismiss();
				mEndPopupWindow = null;
			}
		});
		// A freshly built window isn't showing yet, so this branch shows it centered over v.
		if (!mEndPopupWindow.isShowing()) {
			mEndPopupWindow.showAtLocation(v, Gravity.CENTER, 0, 0);
		} else {
			mEndPopupWindow.dismiss();
			mEndPopupWindow = null;
		}
	}
	
	/**
	 * Same shape and 5/6 width as showEndPopupWindow, but it uses the prompt layout with a
	 * don't-show-again checkbox, and touches outside may dismiss it.
	 */
	private  void showPromptWithOrNotPopupWindow(View v,String message,final int agent_id ) {
		if(mPromptPopupWindow!=null&&mPromptPopupWindow.isShowing()){
			mPromptPopupWindow.dismiss();
		}
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		int screenW = dm.widthPixels;
		View view = LayoutInflater.from(mContext).inflate(R.layout.popup_shakecoin_prompt_with_ornot, null);
		TextView tvPrompt = (TextView)view.findViewById(R.id.tv_prompt);
		if(!TextUtils.isEmpty(message)){
			tvPrompt.setText(message);
		}
		
		final CheckBox cbShow = (CheckBox)view.findViewById(R.id.cb_show);
		Button btnKnown = (Button) view.findViewById(R.id.btn_known);
		btnKnown.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// 勾选了“不再提示”则保存
				if(cbShow.isChecked()){
					// Only a checked box is written, and it writes true under the same key that
					// onItemClick reads. Nothing here writes false, so once set the prompt stays
					// hidden.
					SharedPreferences sp=PreferenceManager.getDefaultSharedPreferences(GameScrapeAdActivity.this);
					SharedPreferences.Editor editor = sp.edit();
					editor.putBoolean("gameScrapeAdActivityPromptWinShow", cbShow.isChecked());
					// commit writes synchronously, so the flag is stored before the next item tap
					// reads it.
					editor.commit();
				}
				
				//跳转到刮刮卡
				Bundle b = new Bundle();
				b.putInt("AGENT_ID", agent_id);
				// The game opens whether or not the box was checked.
				openActivity(GameScrapeActivity.class, b);
				mPromptPopupWindow.dismiss();
				mPromptPopupWindow = null;
			}
		});
		mPromptPopupWindow = new PopupWindow(view, screenW * 5 / 6, ViewGroup.LayoutParams.WRAP_CONTENT);
		mPromptPopupWindow.setBackgroundDrawable(new ColorDrawable(R.color.black));
		mPromptPopupWindow.setOutsideTouchable(true);
		mPromptPopupWindow.setAnimationStyle(android.R.style.Animation_Dialog);
		mPromptPopupWindow.update();
		mPromptPopupWindow.setTouchable(true);
		mPromptPopupWindow.setFocusable(true);
		ImageView ivClose = (ImageView) view.findViewById(R.id.iv_close);
		ivClose.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mPromptPopupWindow.dismiss();
				mPromptPopupWindow = null;
			}
		});
		if (!mPromptPopupWindow.isShowing()) {
			// Showing is skipped once the activity is finishing.
			if(!(this instanceof Activity)||!this.isFinishing()){
				mPromptPopupWindow.showAtLocation(v, Gravity.CENTER, 0, 0);
			}
		} else {
			mPromptPopupWindow.dismiss();
			mPromptPopupWindow = null;
		}
	}
}
