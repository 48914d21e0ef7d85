/*
 * Builds a settings screen whose two switches keep a game-sound flag and a push flag in the
 * "userinfo" preferences. Its rows open other screens, clear cached files, open a web page after
 * confirmation, or log out. Toggling push runs a two-step chain through the handler. A set-tag
 * request goes out first, and only a reply with code 0 leads to a setting request, whose reply
 * finally writes SP_PUSH. The isOn field carries the switch position between those two steps.
 * Logging out goes through a confirmation dialog and then a remote unlogin call; on success it
 * clears session state and returns to the home screen.
 */
package com.gl.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.base.imagecache.ImageCacheManager;
import com.gl.common.GlProgressDialog;
import com.gl.common.MemberSession;
import com.gl.entry.OperationResult;
import com.gl.implement.MemberServiceImplement;
import com.gl.service.MemberService;
import com.gl.webservice.InvokeListener;
import com.brivolix.shakemoment.MyApplication;
import com.brivolix.shakemoment.R;
import com.brivolix.shakemoment.activity.ContactActivity;
import com.brivolix.shakemoment.activity.GameRuleSelectedActivity;
import com.brivolix.shakemoment.activity.HomeAct;
import com.brivolix.shakemoment.activity.base.BaseGlActivity;
import com.brivolix.shakemoment.bean.PushBean;
import com.brivolix.shakemoment.bean.UserBean;
import com.brivolix.shakemoment.controller.FileController;
import com.brivolix.shakemoment.data.JsonResult;
import com.brivolix.shakemoment.data.SendRequest;
import com.brivolix.shakemoment.utils.AlertUtil;
import com.brivolix.shakemoment.utils.CommonUtil;
import com.brivolix.shakemoment.widget.UISwitchButton;

public class UserSettingAct extends BaseGlActivity {
	private LinearLayout contentLayout;
	/**
	 * Preference file "userinfo", opened in initView; it holds SP_USER_ID, SP_GAME_SOUND and
	 * SP_PUSH.
	 */
	SharedPreferences shakeMoment_spref;
	/**
	 * Read once in initView, with "0" when no id is stored; it is sent with the push setting
	 * request in handleSetTagResult.
	 */
	private String user_id;

    /** 设置标签动作 */
	private static final int SET_TAG_ACTION = 2213;
	
	/** 推送开关动作 */
	private static final int PUSH_SWITCH_ACTION = 774;

	/**
	 * The single prompt popup. showPromptPopupWindow dismisses any showing one before replacing
	 * it, and its two close controls set this back to null.
	 */
	private PopupWindow mMenuPopupWindow;
	
	/**
	 * The last requested push state. The switch listener sets it before sending the set-tag
	 * request, and handleSetTagResult reads it to choose 1 or 0 for the follow-up request. A
	 * second toggle before the first reply arrives changes which value is sent.
	 */
	private boolean isOn = false;

	/**
	 * Receives replies from SendRequest, keyed by the request code passed with each request. A
	 * null payload becomes "", which both result handlers treat as an empty reply.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case SET_TAG_ACTION:
				String result;
				if (msg.obj != null) {
					result = msg.obj.toString();
				} else {
					result = "";
				}
				handleSetTagResult(result);
				break;
				
			case PUSH_SWITCH_ACTION:
				String pushResult;
				if (msg.obj != null) {
					pushResult = msg.obj.toString();
				} else {
					pushResult = "";
				}
				handlePushSwitchResult(pushResult);
				break;

			default:
				break;
			}
		}
	};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_setting);
		initView();
	}

	@Override
	protected void initView() {
		super.initView();
		TextView top_bar_title = (TextView) findViewById(R.id.top_bar_title);
		top_bar_title.setText("设置");
        shakeMoment_spref = getSharedPreferences("userinfo", MODE_PRIVATE);
        // The user id comes from the "userinfo" file, unlike the push token below, which is read
        // from the default preferences under the key "user_id".
        user_id = shakeMoment_spref.getString("SP_USER_ID", "0");
        contentLayout = (LinearLayout) findViewById(R.id.content_layout);
        // 摇动声音
        UISwitchButton usbSound = (UISwitchButton)findViewById(R.id.sound);
        // Sound defaults to on when nothing is stored. The listener below writes the new value
        // with commit on every change.
        boolean isChecked = shakeMoment_spref.getBoolean("SP_GAME_SOUND", true);
        // The stored state is applied before the listener is attached, so restoring it writes
        // nothing.
        usbSound.setChecked(isChecked);
        usbSound.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if (isChecked) {
					shakeMoment_spref.edit().putBoolean("SP_GAME_SOUND", true).commit();
				} else {
					shakeMoment_spref.edit().putBoolean("SP_GAME_SOUND", false).commit();
				}
			}
		});
        
        
        // 推送开关
        final String token = PreferenceManager.getDefaultSharedPreferences(this).getString("user_id", "");
        UISwitchButton usbPush = (UISwitchButton)findViewById(R.id.push);
        // Push defaults to on. The stored value changes only after the server confirms in
        // handlePushSwitchResult, not when the switch moves.
        boolean isPushChecked = shakeMoment_spref.getBoolean("SP_PUSH", true);
        // Set before the listener is attached, so restoring the stored state sends no request.
        usbPush.setChecked(isPushChecked);
        usbPush.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if (isChecked) {
					// isOn is recorded before sending so that handleSetTagResult knows which value
					// to forward once the tag reply arrives.
					isOn = true;
					SendRequest.sendSetTagRequest(handler, SET_TAG_ACTION, token, "on");
				} else {
					isOn = false;
					SendRequest.sendSetTagRequest(handler, SET_TAG_ACTION, token, "off");
				}
			}
		});

		// 游戏规则
        findViewById(R.id.layout_game_rule).setOnClickListener(this);
        // Each of these rows is dispatched by id in onClick below.
        findViewById(R.id.layout_updatePass).setOnClickListener(this);
        findViewById(R.id.layout_contact).setOnClickListener(this);
        findViewById(R.id.layout_clearCache).setOnClickListener(this);
        findViewById(R.id.layout_suggestion).setOnClickListener(this);
        findViewById(R.id.logout_layout).setOnClickListener(this);
		
	}
	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.layout_game_rule:
			openAct(GameRuleSelectedActivity.class);
			break;
			
		case R.id.layout_updatePass:
			openAct(ChangePasswordActivity.class);
			break;
		case R.id.layout_clearCache:
			clearCache();
			break;
		case R.id.layout_contact:
			openAct(ContactActivity.class);
			break;
		case R.id.layout_suggestion:
			opentSuggestion();
			break;
        case R.id.logout_layout:
			clearLogin();
			break;
		default:
			break;
		}
	}

    /**
     * Second step of the push toggle. An empty reply or any non-zero code from parseGeneralResult
     * ends the chain with no message and SP_PUSH unchanged. Code 0 sends the setting request with
     * the stored user id, the fixed 0 argument, and 1 for on or 0 for off.
     */
    private void handleSetTagResult(String result) {
        if (!TextUtils.isEmpty(result)) {
            int resultCode = JsonResult.parseGeneralResult(result);
            if (resultCode == 0) {
                if (isOn) {
                	SendRequest.sendSettingRequest(handler, PUSH_SWITCH_ACTION, user_id, 0, 1);
                } else {
                	SendRequest.sendSettingRequest(handler, PUSH_SWITCH_ACTION, user_id, 0, 0);
                }
            }
        }
    }
    
    /**
     * Last step of the push toggle. An empty reply shows the cannot-connect toast. A parsed result
     * of 0 stores SP_PUSH as true when push is 1 and false for any other value. Any other result
     * shows the failure toast, and a null bean does nothing. The switch is left where the user put
     * it in every case.
     */
    private void handlePushSwitchResult(String result) {
        if (TextUtils.isEmpty(result)) {
            showShortToast(R.string.common_tips_cannot_connect_server);
        } else {
        	PushBean pb = JsonResult.parsePushSwitchResult(result);
            if (pb != null) {
                switch (pb.getResult()) {
                    case 0:
                        if (pb.getPush() == 1) {
                            shakeMoment_spref.edit().putBoolean("SP_PUSH", true).commit();
                        } else {
                            shakeMoment_spref.edit().putBoolean("SP_PUSH", false).commit();
                        }
                        break;
                    
                    default:
                        showShortToast(R.string.common_tips_push_switch_fail);
                        break;
                }
            }
        }
    }
    
    /**
     * Shows a prompt popup centred in the window that holds v, sized to 0.8333… of the screen
     * width. For example, on a 1080 px screen it is 900 px wide. An empty msg keeps the layout's
     * own text.
     */
    protected void showPromptPopupWindow(View v, String msg) {
        // An open prompt is dismissed first, so at most one is on screen.
        if (mMenuPopupWindow != null && mMenuPopupWindow.isShowing()) {
        	mMenuPopupWindow.dismiss();
        }

        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        int screenW = dm.widthPixels;

        View view = LayoutInflater.from(this).inflate(R.layout.popup_shakecoin_prompt, null);
        TextView tvPrompt = (TextView) view.findViewById(R.id.tv_prompt);
        if (!TextUtils.isEmpty(msg)) {
            tvPrompt.setText(msg);
        }
        Button btnKnown = (Button) view.findViewById(R.id.btn_known);
        btnKnown.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            	// Both the button and the close icon dismiss the popup and drop the reference, so
            	// the next call builds a fresh one.
            	mMenuPopupWindow.dismiss();
            	mMenuPopupWindow = null;
            }
        });
        mMenuPopupWindow = new PopupWindow(view, (int) (screenW * 0.8333333333333334), ViewGroup.LayoutParams.WRAP_CONTENT);
        mMenuPopupWindow.setBackgroundDrawable(new ColorDrawable(R.color.black));
        mMenuPopupWindow.setOutsideTouchable(true);
        mMenuPopupWindow.setAnimationStyle(android.R.style.Animation_Dialog);

        mMenuPopupWindow.update();
        mMenuPopupWindow.setTouchable(true);
        mMenuPopupWindow.setFocusable(true);
        ImageView ivClose = (ImageView) view.findViewById(R.id.iv_close);
        ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            	mMenuPopupWindow.dismiss();
            	mMenuPopupWindow = null;
            }
        });
        // The popup is shown only when it is not already up, an anchor view was given and the
        // activity is not finishing. With a null v, the new popup is dismissed and dropped
        // instead.
        if (mMenuPopupWindow != null && !mMenuPopupWindow.isShowing()
                && null != v) {
            if (isFinishing()) {
            } else {
            	mMenuPopupWindow.showAtLocation(v, Gravity.CENTER, 0, 0);
            }
        } else {
        	mMenuPopupWindow.dismiss();
        	mMenuPopupWindow = null;
        }
    }
    
   
    /**
     * Deletes the folder at the Camera subfolder path built by CommonUtil, then shows the success
     * prompt anchored on the content layout. The image file cache is removed only after the prompt
     * is shown.
     */
    private void clearCache() {
    	String cameraPath = CommonUtil.createSubFolderPath(UserSettingAct.this, "Camera");
    	FileController.deleteGeneralFile(cameraPath);
    	showPromptPopupWindow(contentLayout, getString(R.string.common_tips_clear_cache_success));

		ImageCacheManager.removeFileCache();
    }
    
	/**
	 * Asks for confirmation first. Only whichButton 1 opens the suggestion page in the external
	 * browser; any other choice does nothing.
	 */
	private void opentSuggestion() {
		AlertUtil.showCustomDialog(UserSettingAct.this,
				R.string.common_tips_goto_suggtion, R.string.common_tips_cancel,
				R.string.common_tips_confirm, R.color.black,
				new AlertUtil.OnAlertSelectId() {
					@Override
					public void onClick(int whichButton) {
						switch (whichButton) {
						case 1:
							String url = "http://www.forum.example/forum-846-1.html";
							CommonUtil.openWebPageByBrowser(
									UserSettingAct.this, url);
							break;
						default:
							break;
						}
					}
				});
	}
	/**
	 * Starts the target with the clear-top and reorder-to-front flags and replaces the default
	 * transition with the slide-left animations. Logout uses it to return to the home screen.
	 */
	private void  openActivityClearTop(Class<?> pClass) {
		Intent intent = new Intent(UserSettingAct.this, pClass);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
		startActivity(intent);
		overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
	}
	
	/**
	 * Only whichButton 1 goes on to unLogin. Any other choice closes the dialog with nothing
	 * changed.
	 */
	private void clearLogin() {
		AlertUtil.showCustomDialog(UserSettingAct.this,
				R.string.common_tips_confirm_logout, R.string.common_tips_cancel,
				R.string.common_tips_confirm, R.color.black,
				new AlertUtil.OnAlertSelectId() {
					@Override
					public void onClick(int whichButton) {
						switch (whichButton) {
						case 1:
							unLogin();
							break;
						default:
							break;
						}
					}
				});

	}
	/**
	 * Passes the VIP serial of the application's stored member info to the remote unlogin call. A
	 * progress dialog covers the request and is cancelled in each of the three outcome callbacks.
	 */
	private void unLogin() {
		String vipSN=((MyApplication) getApplication()).getMemberInfo().getVipSn();
		MemberService service = new MemberServiceImplement();
	   service.deviceIdUnLogin(new InvokeListener<OperationResult>() {
		
		@Override
		public void beginInvoke() {
			GlProgressDialog.showProgressDialog(UserSettingAct.this);

		}
		
		@Override
		public void completeInvoke(OperationResult t) {
 			// On completion, local state is cleared in this order: application member info, the
 			// session, and the UserBean name and id. The background service is then stopped before
 			// this screen opens home and finishes. The returned OperationResult is not examined.
 			GlProgressDialog.cancelProgressDialog();
			((MyApplication) getApplication()).clearMemberInfo();
			MemberSession.getSession().signout();
			UserBean.getInstance().setUserName("");
			UserBean.getInstance().setUserId("");
			((MyApplication) getApplication()).getServiceManager().stopSevice();
			openActivityClearTop(HomeAct.class);
			finish();
		
		}
		
		@Override
		public void failInvoke(Exception exception, String string) {
			GlProgressDialog.cancelProgressDialog();
			// On failure nothing local is cleared, and the text passed to failInvoke is appended
			// to the toast.
			showLongToast("注销失败！\n"+string);
		}
		
		@Override
		public void cancelInvoke() {
			GlProgressDialog.cancelProgressDialog();			
		}
	}, vipSN);
	}
	
	
}
