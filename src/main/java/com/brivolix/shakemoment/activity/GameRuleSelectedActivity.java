/*
 * Lists the game rule entries and opens RuleDetailActivity with a rule text and the code of the
 * tapped entry. Four entries fetch their text from the server through SendRequest, whose reply
 * returns to the handler as GET_RULE_ACTION and is parsed into a RuleBean. Two entries pass local
 * string resources instead. The back button and the back key finish the screen with an animation
 * unless it is already finishing.
 */
package com.brivolix.shakemoment.activity;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;

import com.brivolix.shakemoment.R;
import com.brivolix.shakemoment.activity.base.BaseActivity;
import com.brivolix.shakemoment.bean.RuleBean;
import com.brivolix.shakemoment.data.JsonResult;
import com.brivolix.shakemoment.data.SendRequest;

public class GameRuleSelectedActivity extends BaseActivity implements View.OnClickListener {
	/** 该类的标签 */
	private static final String TAG = "GameRuleSelectedActivity";
	
	/** 获取游戏规则的action */
	private static final int GET_RULE_ACTION = 2011;
	
	/** 返回 */
	private ImageView ivBack;
	
	/** 当前选中的游戏 1.摇一摇 2.投币 3.乐翻天 4.刮刮卡*/
	private int currentSelectGameId = 0;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.activity_game_rule);
		initView();
	}
	
	private void initView() {
		ivBack = (ImageView) findViewById(R.id.iv_back);
		ivBack.setOnClickListener(this);
		
		findViewById(R.id.layout_shake).setOnClickListener(this);
		findViewById(R.id.layout_gl_money).setOnClickListener(this);
		findViewById(R.id.layout_gl_coin).setOnClickListener(this);
		findViewById(R.id.layout_roll).setOnClickListener(this);
		findViewById(R.id.layout_coinbet).setOnClickListener(this);
		findViewById(R.id.layout_scrape).setOnClickListener(this);
		
		ImageView ivNav = (ImageView) findViewById(R.id.iv_nav);
		ivNav.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_back:
			if (this instanceof Activity) {
				if (isFinishing()) {
					return;
				}
			}
			animFinish();
			break;
			
		case R.id.layout_shake:
			// The server game id differs from the stored code: shake requests id 4 but stores 1,
			// coin bet sends 5 and stores 2, roll sends 6 and stores 3, and scrape sends 7 and
			// stores 4.
			sendGetRuleRequest(4);
			currentSelectGameId = 1;
			break;
		
		case R.id.layout_gl_money:
			currentSelectGameId = 20;
			openRuleDetailAct(getString(R.string.rule_gl_money));
			break;
			
		case R.id.layout_gl_coin:
			currentSelectGameId = 21;
			openRuleDetailAct(getString(R.string.rule_gl_coin));
			break;
			
		case R.id.layout_roll:
			sendGetRuleRequest(6);
			currentSelectGameId = 3;
			break;
			
		case R.id.layout_coinbet:
			sendGetRuleRequest(5);
			currentSelectGameId = 2;
			break;
			
		case R.id.layout_scrape:
			sendGetRuleRequest(7);
			currentSelectGameId = 4;
			break;
		
		default:
			break;
		}
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (this instanceof Activity) {
				if (isFinishing()) {
					return false;
				}
			}
			animFinish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
	
	/**
	 * 发送获取规则信息
	 * @param game_id
	 */
	private void sendGetRuleRequest(int game_id) {
		// The reply arrives at handler under GET_RULE_ACTION, and handleGetRuleResult then opens
		// the detail screen.
		SendRequest.sendGetRuleRequest(handler, GET_RULE_ACTION, 0, game_id);
	}

	/**
	 * Handler
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);

			// Every message closes the loading dialog before its result is read.
			closeDialog();
			String result = "";
			switch (msg.what) {
			case GET_RULE_ACTION:
				result = "";
				if (msg.obj != null) {
					result = msg.obj.toString();
				}
				handleGetRuleResult(result);
				break;

			default:
				break;
			}
		}
	};
	
	/**
	 * 处理游戏规则结果
	 * @param result
	 */
	private void handleGetRuleResult(String result) {
		// An empty reply shows the cannot-connect toast and a null parse shows the rule-failed
		// toast; in both cases no detail screen opens.
		if (TextUtils.isEmpty(result)) {
			showShortToast(R.string.common_tips_cannot_connect_server);
		} else {
			RuleBean rb = JsonResult.parseGetRuleResult(result);
			if (rb == null) {
				showShortToast(R.string.get_rule_failed);
			} else {
				openRuleDetailAct(rb.getRule_information());
			}
		}
	}
	
	/**
	 * 打开游戏规则详情页面
	 */
	private void openRuleDetailAct(String data) {
		Bundle b = new Bundle();
		// Passes the text as txt and the current entry code as ENTER_TYPE; the no-argument
		// overload below sends null as the text.
		b.putString("txt", data);
		b.putInt("ENTER_TYPE", currentSelectGameId);
		openActivity(RuleDetailActivity.class, b);
	}
	
	/**
	 * 打开游戏规则详情页面
	 */
	private void openRuleDetailAct() {
		openRuleDetailAct(null);
	}
}
