/*
 * Runs a camera QR scanner: the camera opens once the preview surface exists, and
 * CaptureActivityHandler decodes frames on a background thread and passes the text to
 * handleDecode. A 28-character text containing "CMD" goes to presentGlcoinByQrcode for a logged-in
 * member. Store links are parsed into agentSn and itemSn and looked up with queryStoreList to open
 * the store or product page. When agentSn stays empty, a dialog offers a button that closes the
 * screen. hasSurface, shared by the surface callbacks and onResume, decides where the camera is
 * opened, and onPause stops decoding and closes the camera.
 */
package com.gl.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.graphics.Bitmap;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Vibrator;
import android.text.TextUtils;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.Toast;

import com.base.utility.LogCat;
import com.gl.common.GL2Act;
import com.gl.common.GlProgressDialog;
import com.gl.common.MemberSession;
import com.gl.decoding.CaptureActivityHandler;
import com.gl.decoding.InactivityTimer;
import com.gl.entry.OperationResult;
import com.gl.entry.StoreItem;
import com.gl.implement.MemberServiceImplement;
import com.gl.implement.StoreServiceImplement;
import com.gl.service.MemberService;
import com.gl.service.StoreService;
import com.gl.view.ViewfinderView;
import com.gl.view.camera.CameraManager;
import com.gl.webservice.InvokeListener;
import com.gl.webservice.ListResultWrapper;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;
import com.brivolix.shakemoment.R;

import java.io.IOException;
import java.util.Vector;

/**
 * This activity opens the camera and does the actual scanning on a background
 * thread. It draws a viewfinder to help the user place the barcode correctly
 * and handles the scanned QR code.
 */
public class MipcaActivityCapture extends Activity implements SurfaceHolder.Callback {

	/**
	 * Non-null only from a successful initCamera until onPause. The request listeners check it
	 * before asking for a preview restart.
	 */
	private CaptureActivityHandler handler;
	private ViewfinderView viewfinderView;
	/**
	 * True while the preview surface exists, which tells onResume whether surfaceCreated will
	 * still be called.
	 */
	private boolean hasSurface;
	private Vector<BarcodeFormat> decodeFormats;
	private String characterSet;
	private InactivityTimer inactivityTimer;
	private MediaPlayer mediaPlayer;
	private boolean playBeep;
	private static final float BEEP_VOLUME = 0.8f;
	private boolean vibrate;
	private static final long VIBRATE_DURATION = 200L;
	/**
	 * Set by analyzeQrcode from the scanned link. A non-empty agentSn triggers the store lookup,
	 * and a non-empty itemSn sends the user to the product page instead of the store page.
	 */
	private String agentSn = null;
	private String itemSn = null;

	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_capture);
		// Initialised with the application here, before initCamera or onPause call
		// CameraManager.get.
		CameraManager.init(getApplication());
		viewfinderView = (ViewfinderView) findViewById(R.id.viewfinder_view);

		hasSurface = false;
		inactivityTimer = new InactivityTimer(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		SurfaceView surfaceView = (SurfaceView) findViewById(R.id.preview_view);
		SurfaceHolder surfaceHolder = surfaceView.getHolder();
		if (hasSurface) {
			// The activity was paused but not stopped, so the surface still
			// exists. Therefore
			// surfaceCreated() won't be called, so init the camera here.
			initCamera(surfaceHolder);
		} else {
			// Install the callback and wait for surfaceCreated() to init the
			// camera.
			surfaceHolder.addCallback(this);
			// Push buffers are needed for camera preview surfaces on older Android versions; newer
			// versions ignore this setting.
			surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
		}
		decodeFormats = null;
		characterSet = null;

		playBeep = true;
		AudioManager audioService = (AudioManager) getSystemService(AUDIO_SERVICE);
		// Silent and vibrate ringer modes turn off the beep for this visit, while vibration stays
		// on.
		if (audioService.getRingerMode() != AudioManager.RINGER_MODE_NORMAL) {
			playBeep = false;
		}
		initBeepSound();
		vibrate = true;
	}

	@Override
	protected void onPause() {
		super.onPause();
		if (handler != null) {
			// Decoding stops before the camera driver closes below. The handler is dropped so that
			// the next initCamera builds a new one.
			handler.quitSynchronously();
			handler = null;
		}
		CameraManager.get().closeDriver();
	}

	@Override
	protected void onDestroy() {
		inactivityTimer.shutdown();
		super.onDestroy();
	}

	/**
	 * Handler scan result
	 * 
	 * @param result
	 */
	public void handleDecode(Result result, Bitmap barcode) {
		inactivityTimer.onActivity();
		playBeepSoundAndVibrate();
		String resultString = result.getText();
		// An empty decode only shows a toast.
		if (resultString.equals("")) {
			Toast.makeText(MipcaActivityCapture.this, "Scan failed!", Toast.LENGTH_SHORT).show();
		} else {
			// Runs before the tests below so that agentSn and itemSn reflect this scan when
			// getAgentDetails reads them.
			analyzeQrcode(resultString);

			/**
			 * 扫描二维码如果满足以下条件，就任务是二维码是赠送积分的求去
			 */
			if (resultString.contains("CMD") && resultString.length() == 28) {

				// Gift codes need a logged-in member because submitPresentGlcoin sends the
				// session's vipSn. Otherwise the handler is asked for restart_preview in two
				// seconds and the login screen opens.
				if (MemberSession.getSession().isLogin()) {
					submitPresentGlcoin(resultString);
				} else {
					// 当未登录时，扫两个二维码功能上不一样。赠送积分的需要登录才能使用。
					handler.sendEmptyMessageDelayed(R.id.restart_preview, 2000);
					Toast.makeText(this, "请先登录", Toast.LENGTH_LONG).show();
					GL2Act.enterLogin(this);
				}
			} else if (!TextUtils.isEmpty(agentSn)){
				getAgentDetails(agentSn);
			} else {
				// The text is neither a gift code nor a store link, and the dialog's button closes
				// the scanner.
				AlertDialog.Builder builder = new AlertDialog.Builder(this);
				builder.setTitle("提示");
				builder.setMessage("非给乐商户、商品！");
				builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						finish();
						dialog.dismiss();
					}
				});
				builder.create().show();
			}

		}
	}

	private void initCamera(SurfaceHolder surfaceHolder) {
		// Any exception from openDriver, including a runtime one, counts as failure: the user sees
		// the camera-permission message and the screen closes.
		boolean isException = false;
		try {
			CameraManager.get().openDriver(surfaceHolder);
		} catch (IOException ioe) {
			ioe.printStackTrace();
			isException = true;
		} catch (RuntimeException e) {
			e.printStackTrace();
			isException = true;
		} catch (Exception e) {
			e.printStackTrace();
			isException = true;
		}
		if (isException) {
			Toast.makeText(this, R.string.to_setting_camare_permission, Toast.LENGTH_LONG).show();
			finish();
		} else {
			if (handler == null) {
				handler = new CaptureActivityHandler(this, decodeFormats, characterSet);
			}
		}
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		// The flag keeps the camera from being opened twice for the same surface.
		if (!hasSurface) {
			hasSurface = true;
			initCamera(holder);
		}
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		hasSurface = false;
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {

	}

	public ViewfinderView getViewfinderView() {
		return viewfinderView;
	}

	public Handler getHandler() {
		return handler;
	}

	public void drawViewfinder() {
		viewfinderView.drawViewfinder();

	}

	private void initBeepSound() {
		// The player is built once and kept. If setup throws IOException it is set to null, so
		// playBeepSoundAndVibrate skips the sound but still vibrates.
		if (playBeep && mediaPlayer == null) {
			// Play the beep on the music stream.
			setVolumeControlStream(AudioManager.STREAM_MUSIC);
			mediaPlayer = new MediaPlayer();
			mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
			mediaPlayer.setOnCompletionListener(beepListener);
			AssetFileDescriptor file = getResources().openRawResourceFd(R.raw.beep);
			try {
				mediaPlayer.setDataSource(file.getFileDescriptor(), file.getStartOffset(), file.getLength());
				file.close();
				mediaPlayer.setVolume(BEEP_VOLUME, BEEP_VOLUME);
				mediaPlayer.prepare();
			} catch (IOException e) {
				mediaPlayer = null;
			}
		}
	}

	private void playBeepSoundAndVibrate() {
		if (playBeep && mediaPlayer != null) {
			mediaPlayer.start();
		}
		if (vibrate) {
			Vibrator vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
			vibrator.vibrate(VIBRATE_DURATION);
		}
	}

	/**
	 * When the beep has finished playing, rewind to queue up another one.
	 */
	private final MediaPlayer.OnCompletionListener beepListener = new MediaPlayer.OnCompletionListener() {
		@Override
		public void onCompletion(MediaPlayer mediaPlayer) {
			// Rewinding lets the next start() play the beep again from the beginning.
			mediaPlayer.seekTo(0);
		}
	};

	/**
	 * 解析二维码信息
	 * 
	 * @param urlStr
	 */
	private void analyzeQrcode(String urlStr) {
		if (!TextUtils.isEmpty(urlStr)) {
			// For ".../store/view/A12.shtml" the text between the last slash and ".shtml" gives
			// agentSn "A12". Links with "/store/viewitem/" fail this test because the character
			// after "view" is "i".
			if(urlStr.contains("/store/view/")){
				int lastSeparatorIndex = urlStr.lastIndexOf("/");
				int suffixIndex = urlStr.indexOf(".shtml");
				if (lastSeparatorIndex != -1 && suffixIndex != -1) {
					LogCat.s("agent = " + urlStr.substring(lastSeparatorIndex + 1, suffixIndex));
					agentSn = urlStr.substring(lastSeparatorIndex + 1, suffixIndex);
				}	
				
			}else if(urlStr.contains("/store/viewitem/")){
				int lastSeparatorIndex = urlStr.lastIndexOf("/");
				int suffixIndex = urlStr.indexOf(".shtml");
				if (lastSeparatorIndex != -1 && suffixIndex != -1) {
					LogCat.s("product = " + urlStr.substring(lastSeparatorIndex + 1, suffixIndex));
					// For ".../store/viewitem/A12-7.shtml" the code "A12-7" splits into agentSn
					// "A12" and itemSn "7". Without a dash, itemSn becomes null.
					String [] code = urlStr.substring(lastSeparatorIndex + 1, suffixIndex).split("-");
					agentSn = code[0];
					itemSn = code.length > 1 ? code[1] : null;
				}
			} else {
				// Any other link clears both fields, so handleDecode shows the dialog unless the
				// text is a gift code.
				agentSn = null;
				itemSn = null;
			}
		}
	}
	
	/**
	 * 赠送积分
	 * 
	 * @param qrcode
	 */
	private void submitPresentGlcoin(String qrcode) {
		MemberService service = new MemberServiceImplement();
		service.presentGlcoinByQrcode(new InvokeListener<OperationResult>() {

			@Override
			public void beginInvoke() {
				GlProgressDialog.showProgressDialog(MipcaActivityCapture.this);
			}

			@Override
			public void completeInvoke(OperationResult result) {
				GlProgressDialog.cancelProgressDialog();
				// Result "0" shows the description and closes the scanner; any other result shows
				// the description and keeps the screen open.
				if ("0".equals(result.getResult())) {
					Toast.makeText(MipcaActivityCapture.this, result.getDescription(), Toast.LENGTH_LONG).show();
					finish();
				} else {
					Toast.makeText(MipcaActivityCapture.this, result.getDescription(), Toast.LENGTH_LONG).show();
				}
			}

			@Override
			public void failInvoke(Exception e, String reason) {
				GlProgressDialog.cancelProgressDialog();

				// Only an exception message of "system_error" shows the server's reason; every
				// other failure shows the generic connection-error text.
				if (!"system_error".equals(e.getMessage())) {
					Toast.makeText(MipcaActivityCapture.this,
							getResources().getString(R.string.label_common_connect_error), Toast.LENGTH_LONG).show();
				} else {
					Toast.makeText(MipcaActivityCapture.this, reason, Toast.LENGTH_LONG).show();
				}

				if (handler != null) {
					handler.sendEmptyMessageDelayed(R.id.restart_preview, 2000);
				}
			}

			@Override
			public void cancelInvoke() {
				GlProgressDialog.cancelProgressDialog();
				if (handler != null) {
					handler.sendEmptyMessageDelayed(R.id.restart_preview, 2000);
				}
			}
		}, MemberSession.getSession().getCurrentMemberEntry().getVipSn(), qrcode);
	}

	/**
	 * 进入店铺
	 * 
	 * @param item
	 */
	private void enterAgentSpace(StoreItem item) {
		Intent intent = new Intent(MipcaActivityCapture.this, AgentSpaceActiviy.class);
		intent.putExtra("agentSn", item.getAgentSn());
		intent.putExtra("agentname", item.getAgentName());
		intent.putExtra("shortname", item.getAgentShortName());
		// The "collectstate" extra carries the value of getCollectCount.
		intent.putExtra("collectstate", item.getCollectCount());
		intent.putExtra("spacetype", item.getSpaceStyle());
		startActivity(intent);
	}
	
	
	/**
	 * 进入商品详情
	 * 
	 * @param item
	 * @param itemsn
	 */
	private void enterProductCenter(StoreItem item, String itemsn) {
		// The product page gets the store's fields plus the item serial parsed from the link.
		Intent intent = new Intent(MipcaActivityCapture.this, ProductDetialsFragment.class);
        intent.putExtra("agentsn",item.getAgentSn());
        intent.putExtra("agentname", item.getAgentName());
        intent.putExtra("spaceTypye", item.getSpaceStyle());
        intent.putExtra("itemsn", itemsn);
        startActivity(intent);
	}
	
	private void getAgentDetails(final String agentSn) {
		// An empty vipSN is sent when no member is logged in.
		String vipSN = "";
		if(MemberSession.getSession().isLogin()){
			vipSN = MemberSession.getSession().getCurrentMemberEntry().getVipSn();
		}
		StoreService storeService = new StoreServiceImplement();
		storeService.queryStoreList(
				new InvokeListener<ListResultWrapper<StoreItem>>() {
					@Override
					public void beginInvoke() {
						GlProgressDialog.showProgressDialog(MipcaActivityCapture.this);
					}
					@Override
					public void completeInvoke(
							ListResultWrapper<StoreItem> result) {
						GlProgressDialog.cancelProgressDialog();
						// Only the first returned store is used. A non-empty itemSn, taken from
						// the field that analyzeQrcode set, opens the product page; otherwise the
						// store page opens.
						if(result != null && !result.getItems().isEmpty()){
							StoreItem item = result.getItems().get(0);
							if(!TextUtils.isEmpty(agentSn) && !TextUtils.isEmpty(itemSn)){
								enterProductCenter(item, itemSn);
							}else{
								enterAgentSpace(item);
							}
							
						}
						// The scanner closes after any completed reply, even one with no store,
						// while failures and cancels restart the preview instead.
						finish();
					}
					@Override
					public void failInvoke(Exception e, String reason) {
						GlProgressDialog.cancelProgressDialog();
						if (handler != null) {
							handler.sendEmptyMessageDelayed(R.id.restart_preview, 2000);
						}
					}
					@Override
					public void cancelInvoke() {
						GlProgressDialog.cancelProgressDialog();
						if (handler != null) {
							handler.sendEmptyMessageDelayed(R.id.restart_preview, 2000);
						}
					}
				},1,1, agentSn, vipSN, null,null, null,
				null,null, null,null, null,"1", null);
	}
}
