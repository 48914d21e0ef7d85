/*
 * Shows a scratch-off card whose hidden text is the coin count and gift name passed in the intent
 * extras gold and gift_name. initData loads a sound into a SoundPool before initView wires the
 * card, and onDestroy releases the pool. The card's view tag holds a Boolean marking whether the
 * result was already announced, so the wipe listener reacts once: the first report above 50
 * percent plays the sound if it is enabled and shows a toast. The toggle button flips whether that
 * sound plays.
 */
package com.brivolix.shakemoment.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;

import com.brivolix.shakemoment.R;
import com.brivolix.shakemoment.activity.base.BaseActivity;
import com.brivolix.shakemoment.widget.RubberView;

public class GameScrapeDetailActivity extends BaseActivity implements View.OnClickListener{

	private static final String TAG = "GameScrapeDetailActivity";
	/** 刮刮卡 */
	private RubberView mRubberView;
	/** 控件 */
	private ImageView ivBack, ivToggle;
	/** 声音 */
	private boolean isMusicOn = true;
	private SoundPool sp;
	private int music;
	private int getGoldCount = 0;//获得乐币数
	private String getGiftName = "";
	/**
	 * Closes any progress dialog on each message; no message type has its own case.
	 */
	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			closeDialog();
			switch (msg.what) {
			default:
				break;
			}
		}
	};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_scrape_detail);
		initControl();
		initData();
		initView();
	}

	private void initControl() {
	
	}

	private void initData() {
		// Up to 10 streams on the system stream. load returns a sound id that play uses later, and
		// the sound itself loads asynchronously.
		sp = new SoundPool(10, AudioManager.STREAM_SYSTEM, 5);
		music = sp.load(this, R.raw.location, 1); //第2个参数为res/raw中的声音资源，第3个为优先级
		Intent getGiftIntent = getIntent();
		// A missing gold extra yields 0, which later selects the no-coins toast.
		getGoldCount = getGiftIntent.getIntExtra("gold", 0);
		getGiftName = getGiftIntent.getStringExtra("gift_name");
	}

	private void initView() {
		ivBack = (ImageView)findViewById(R.id.iv_back);
		ivBack.setOnClickListener(this);
		ivToggle = (ImageView) findViewById(R.id.iv_toggle);
		ivToggle.setOnClickListener(this);
		mRubberView = (RubberView) findViewById(R.id.rubberView1);
		mRubberView.setOnClickListener(this);
		mRubberView.setText(getGoldCount+"个乐币\n"+getGiftName);
		// The tag starts as false. The wipe listener reads it back through toString and
		// parseBoolean.
		mRubberView.setTag(false);
		mRubberView.setOnWipeListener(new RubberView.onWipeListener() {
			@Override
			public void onWipe(int percent) {
				// tag记录是否已经提示过结果
				String flag = mRubberView.getTag().toString();
				// Example: reports of 30, 55 and 80 percent announce only at 55, because 55 sets
				// the tag to true and 80 then sees it.
				if (percent > 50&&!Boolean.parseBoolean(flag)) {
					if(isMusicOn){
						// Plays at full left and right volume, priority 0, no loop, normal rate.
						sp.play(music, 1, 1, 0, 0, 1);
					}
					if(getGoldCount!=0){
						showShortToast("恭喜您获得"+getGoldCount+"个乐币 \n"+getGiftName);
					}else{
						showShortToast(R.string.unfortunately_you_not_get_coins);
					}
					mRubberView.setTag(true);
				}
			}
		});
		
	}

	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_toggle:
			// This affects only later wipe results; the toggle's image isn't changed here.
			isMusicOn = !isMusicOn;
			break;
		case R.id.iv_back:
			if(!(this instanceof Activity)||!this.isFinishing()){
				this.animFinish();
			}
			break;
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Frees the pool's loaded sounds when the activity ends.
		sp.release();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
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
}
