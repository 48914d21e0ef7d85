/*
 * Plays a video from the URL in the ENTER_PATH extra inside a VideoView, starting it once the view
 * reports it is prepared. Playback is requested only for http or https URLs and only while
 * NetWorkHelper reports Wi-Fi; otherwise a toast explains and nothing plays. Pausing the screen
 * pauses the video, and destroying it stops playback.
 */
package com.brivolix.shakemoment.activity;

import android.app.Activity;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.URLUtil;
import android.widget.ImageView;

import com.base.utility.LogCat;
import com.brivolix.shakemoment.R;
import com.brivolix.shakemoment.activity.base.BaseActivity;
import com.brivolix.shakemoment.network.NetWorkHelper;
import com.brivolix.shakemoment.widget.VideoView;

public class PlayVideoActivity extends BaseActivity implements View.OnClickListener, MediaPlayer.OnPreparedListener {

	private static final String TAG = "PlayVideoActivity";
	private ImageView ivBack;

	private VideoView mVideoView;
	public static final String ENTER_PATH = "ENTER_PATH";
	private String enter_path = "";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_play_video);
		initControl();
		initData();
		initView();
	}
	
	private void initControl() {
		
	}

	private void initData() {
		// getStringExtra returns null when the extra is missing, which replaces the "" default;
		// TextUtils.isEmpty treats both alike.
		enter_path = getIntent().getStringExtra(ENTER_PATH);
	}

	private void initView() {
		ivBack = (ImageView) findViewById(R.id.iv_back);
		ivBack.setOnClickListener(this);
		
		ImageView ivNav = (ImageView) findViewById(R.id.iv_nav);
		ivNav.setOnClickListener(this);
		
		mVideoView = (VideoView) findViewById(R.id.video_player);
		// The activity itself is the prepared listener, so onPrepared below starts the video.
		mVideoView.setOnPreparedListener(this);
		
		if(!TextUtils.isEmpty(enter_path)) {
			playVideo(enter_path);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_back: // 返回
			if (!(this instanceof Activity) || !isFinishing()) {
				animFinish();
			}
			break;
		}
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (!(this instanceof Activity) || !isFinishing()) {
				animFinish();
				return true;
			}
			return false;
		}
		return super.onKeyDown(keyCode, event);
	}
	@Override
	protected void onResume() {
		LogCat.i(TAG, "#! onResume");
		super.onResume();
	}

	@Override
	protected void onPause() {
		if(mVideoView.isPlaying()) {
			mVideoView.pause();
		}
		super.onPause();
	}

	@Override
	public void onDestroy() {
		LogCat.i(TAG, "#! onDestroy");
		if(mVideoView.isPlaying()) {
			mVideoView.stopPlayback();
		}
		super.onDestroy();
	}
	
	/**
	 * 播放视频，仅在wifi下播放
	 * @param httpUrl 视频地址
	 */
	private void playVideo(String httpUrl) {
		if(mVideoView.isPlaying()) {
			mVideoView.stopPlayback();
		}
		
		// URLUtil.isNetworkUrl accepts only http and https URLs, so local file paths get the
		// format-error toast.
		if(!URLUtil.isNetworkUrl(httpUrl)) {
			showShortToast(R.string.common_video_address_format_wrong);
			return;
		} else {
			try {
				if(!NetWorkHelper.isWifiDataEnable(mContext)) {
					showShortToast(R.string.current_not_wifi_pause_not_video);
					return;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			mVideoView.setVideoURI(Uri.parse(httpUrl));
		}
	}

	@Override
	public void onPrepared(MediaPlayer mp) {
		LogCat.i(TAG, "#! ----> onPrepared");
		// Starts as soon as the source is ready; there is no separate play button.
		mVideoView.start();
	}



}
