/*
 * Shows the signed-in user's profile and submits changes to gender and avatar. onCreate fetches
 * the profile through SendRequest; the shared handler closes the dialog and routes replies by
 * message code. A profile reply fills the views and caches avatar, nickname and gender in
 * preferences. The gender dialog, the gallery picker and the camera each start a
 * ModifyUserProfileTask that also resends the current nickname, email and mobile. A successful
 * save fetches the profile again. Nickname and email rows open separate screens, and a true
 * isNeedRefresh at resume triggers a refetch.
 */
package com.brivolix.shakemoment.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.base.utility.LogCat;
import com.brivolix.shakemoment.R;
import com.brivolix.shakemoment.activity.base.BaseActivity;
import com.brivolix.shakemoment.bean.UserProfileBean;
import com.brivolix.shakemoment.data.JsonResult;
import com.brivolix.shakemoment.data.SendRequest;
import com.brivolix.shakemoment.network.ModifyUserProfileTask;
import com.brivolix.shakemoment.utils.AlertUtil;
import com.brivolix.shakemoment.utils.CameraUtil;
import com.brivolix.shakemoment.utils.CommonUtil;
import com.brivolix.shakemoment.utils.ImageManager;
import com.brivolix.shakemoment.utils.Utility;

import java.io.File;

/**
 * 用户信息页面
 */
public class CompleteUserInfoActivity extends BaseActivity implements View.OnClickListener {

	private static final String TAG = "CompleteUserInfo";

	private TextView tvMobile, tvGender, tvNickName, tvEmail, tvPrompt;
	/**
	 * Request code that the handler uses to route profile-fetch replies.
	 */
	private static final int GET_USER_PROFILE_ACTION = 2011;;
	private static final int MODIFY_SUBMIT_ACTION = 3010;
	private String user_id;
	private ImageView ivUser, ivBack;
	private RelativeLayout headLayout;
	private RelativeLayout nickNameLayout, genderLayout, emailLayout;
	private LinearLayout bgLayout;
	/**
	 * 是否处于修改状态
	 */
	private boolean isModify = false;
	private UserProfileBean upb;
	private Button btnSave, btnModify;
	/**
	 * Result code from parseGeneralResult that means the modify request succeeded.
	 */
	private static final int MODIFTY_SUCCESS = 0;
	/**
	 * Set in initData and ending in a file separator; used as the folder for camera shots and
	 * passed to the path resolvers.
	 */
	private String cameraFolderPath; 
	private String currentIconPath="";
	
	//---拍照
	private static final int IMAGE_CAPTURE = 1002;
	
	//--相册
	private static final int PHOTO_PICKED_WITH_DATA = 2001;
	/**
	 * Separate request code so onActivityResult resolves ACTION_PICK results (API 19+) with
	 * CameraUtil.getPath instead of resolvePhotoFromIntent.
	 */
	private static final int PHOTO_PICKED_WITH_DATA_KITKAT = 2004;

	/**
	 * Static, so it can be set without an instance of this activity; onResume checks and clears
	 * it.
	 */
	public static boolean isNeedRefresh = false;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.activity_user_info);
		
		user_id = shakeMoment_spref.getString("SP_USER_ID", "");
		
		initControl();
		initData();
		initView();
		// Runs after initView because the reply writes into the text views bound there.
		sendGetUserProfileRequest();
	}

	/**
	 * 初始化控件
	 */
	private void initControl(){
		
	}
	
	/**
	 * 初始化数据
	 */
	private void initData(){
		cameraFolderPath = CommonUtil.createSubFolderPath(this, "Camera") + File.separator;
	}
	
	/**
	 * 初始化视图
	 */
	private void initView(){
		ivBack = (ImageView)findViewById(R.id.iv_back);
		ivBack.setOnClickListener(this);
		tvMobile = (TextView)findViewById(R.id.tv_mobile);
		tvEmail = (TextView)findViewById(R.id.tv_email);
		tvNickName = (TextView)findViewById(R.id.tv_nickName);
		tvGender = (TextView)findViewById(R.id.tv_gender);
		ivUser = (ImageView)findViewById(R.id.iv_user);
		ivUser.setOnClickListener(this);
		headLayout = (RelativeLayout)findViewById(R.id.head_layout);
		headLayout.setOnClickListener(this);
		genderLayout = (RelativeLayout)findViewById(R.id.gender_layout);
		genderLayout.setOnClickListener(this);
		nickNameLayout = (RelativeLayout)findViewById(R.id.nickName_layout);
		nickNameLayout.setOnClickListener(this);
		emailLayout = (RelativeLayout)findViewById(R.id.email_layout);
		emailLayout.setOnClickListener(this);
		bgLayout = (LinearLayout)findViewById(R.id.bg_layout);
	}
	
	
	@Override
	protected void onResume()
	{
		super.onResume();
		if (isNeedRefresh)
		{
			// Cleared before fetching, so each setting of the flag causes one refetch.
			isNeedRefresh = false;
			sendGetUserProfileRequest();
		}
	}

	/**
	 * 处理点击事件
	 */
	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
		case R.id.iv_back:
			if (!(this instanceof Activity) || !isFinishing())
			{
				animFinish();
			}
			break;
		case R.id.head_layout:
			showUploadPicDialog();
			break;
		case R.id.nickName_layout:
			//----更新昵称
			Bundle b = new Bundle();
			// Passes the current email text under the key "email" to the nickname screen.
			b.putString("email", tvEmail.getText().toString());
			openActivity(ModifyNickNameActivity.class, b);
			break;
		case R.id.email_layout:
			//----更新邮箱
			Bundle b1 = new Bundle();
			b1.putString("email", tvEmail.getText().toString());
			openActivity(ModifyEmailActivity.class, b1);
			break;
		case R.id.gender_layout:
			//----切换性别
			int genderId = shakeMoment_spref.getInt("SP_USER_GENDER_ID", 0);
			
			
			// Preselects the cached gender index (0 "男", 1 "女"). The chosen index is sent as the
			// gender id: picking index 1 sends "1", which initUserInfo later shows as woman.
			new AlertDialog.Builder(this).setTitle("性别")
			.setSingleChoiceItems(new String[] { "男", "女"}, genderId, new DialogInterface.OnClickListener() {
										@Override
										public void onClick(DialogInterface arg0,
												int arg1) {
											modifyGender(arg1);
										
											// The dialog is dismissed after the modify task has
											// already started.
											arg0.dismiss();
										}
									})
			.show();
			
			break;
		}
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		if (keyCode == KeyEvent.KEYCODE_BACK)
		{
			if (!(this instanceof Activity) || !isFinishing())
			{
				animFinish();
				return true;
			}
			return false;
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * 发送获取用户信息的请求
	 */
	private void sendGetUserProfileRequest(){	
		// The reply arrives through handler with what GET_USER_PROFILE_ACTION; the dialog shown
		// next is closed there.
		SendRequest.sendGetUserProfileRequest(handler, GET_USER_PROFILE_ACTION, user_id);
		showProgressDialog(R.string.common_prompt, R.string.common_tips_get_user_profile, null);
	}
	
	/**
	 * 处理获取用户信息请求的结果
	 * @param result
	 */
	private void handleGetUserPrefileResult(String result){
		if (TextUtils.isEmpty(result)) {
			showPromptPopupWindow(bgLayout, getString(R.string.common_tips_cannot_connect_server));
			
		} else {
			// A null bean means the reply could not be parsed into a profile.
			upb  = JsonResult.parseGetUserProfileResult(result);
			
			if(upb == null){
				showPromptPopupWindow(bgLayout, getString(R.string.common_tips_get_user_profile_failed));
			} else {
				initUserInfo(upb);		
			}
		}
	}
	
	/**
	 * 初始化用户信息信息
	 */
	private void initUserInfo(final UserProfileBean upb){
		if(upb!=null){
			tvMobile.setText(upb.getMobile());
			tvNickName.setText(upb.getNickname());
			tvEmail.setText(upb.getEmail());
			
			// Cached so the gender dialog can preselect a value and getGenderId has a fallback
			// when upb is null.
			SharedPreferences.Editor editor = shakeMoment_spref.edit();
			editor.putString("SP_USER_AVATAR", upb.getAvatar());
			editor.putString("SP_USER_NICK_NAME", upb.getNickname());
			editor.putInt("SP_USER_GENDER_ID", upb.getGender());
			editor.commit();
			
			if (!TextUtils.isEmpty(upb.getAvatar())){
				ImageManager.load(upb.getAvatar(), ivUser,ImageManager.getRoundDisplayOptions());
				// Replaces the listener set in initView with one that opens ImageShower on the
				// avatar. Without an avatar, clicks go to onClick, which has no iv_user case, so
				// nothing happens.
				ivUser.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						Bundle bundle = new Bundle();
						bundle.putInt("enter_tag", 1);
						bundle.putString("path", upb.getAvatar());
						openActivity(ImageShower.class,bundle);
					}
				});
			}
			// Gender mapping: 0 is man, 1 is woman, any other value is unknown.
			if(upb.getGender()==0){
				tvGender.setText(R.string.man);
			}else if(upb.getGender()==1){
				tvGender.setText(R.string.woman);
			}else{
				tvGender.setText(R.string.unknown);
			}
		}
	}
	
	/**
	 * 修改用户性别
	 */
	private void modifyGender(int genderId){
		
		// Resends the displayed nickname, email and mobile with the new gender and an empty avatar
		// path, so only the gender changes on the server side.
		new ModifyUserProfileTask(
				this.mContext, 
				Utility.getApiSign("YOUR_API_KEY",""), 
				String.valueOf(user_id), 
				tvNickName.getText().toString(), 
				String.valueOf(genderId), 
				"",
				tvEmail.getText().toString(),
				tvMobile.getText().toString(),
				handler, 
				MODIFY_SUBMIT_ACTION).execute();

		showProgressDialogNotCancel(R.string.common_prompt, res.getString(R.string.common_tips_save_ing), null);
	}
	
	/**
	 * 显示提交图片的对话框
	 */ 
	private void showUploadPicDialog(){
		AlertUtil.showDialog(mContext, new AlertUtil.OnAlertSelectId() {
			
			@Override
			public void onClick(int whichButton) {
				// Button index 0 opens the gallery and 1 opens the camera; any other index does
				// nothing.
				switch (whichButton) {
				case 0:
					doPickPhotoFromGallery();
					break;

				case 1:
					CameraUtil.takePhoto(CompleteUserInfoActivity.this, cameraFolderPath, CommonUtil.getImgNameInCurrentTimeMillis(), IMAGE_CAPTURE);
					break;
				}
			}
		});
	}
	
	/**
	 * Constructs an intent for image picking using {@link #getPhotoPickIntent()}
	 */
	protected void doPickPhotoFromGallery() {
		try {
			if (Build.VERSION.SDK_INT >= 19)
			{
				Intent intent = new Intent(Intent.ACTION_PICK,
						MediaStore.Images.Media.EXTERNAL_CONTENT_URI);  
				startActivityForResult(intent, PHOTO_PICKED_WITH_DATA_KITKAT);  
			} else {
				// Launch picker to choose photo
				final Intent intent = getPhotoPickIntent();
				startActivityForResult(intent, PHOTO_PICKED_WITH_DATA);
			}
		} catch (ActivityNotFoundException e) {
			e.printStackTrace();
		}
	}

	public static Intent getPhotoPickIntent() {
		Intent intent = new Intent(Intent.ACTION_GET_CONTENT, null);
		intent.setType("image/*");
		return intent;
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Cancelled or failed results are ignored for every request code.
		if (resultCode != Activity.RESULT_OK) {
			return;
		}

		switch (requestCode) {
		case PHOTO_PICKED_WITH_DATA:
			handleAddPic(data);
			break;
		case PHOTO_PICKED_WITH_DATA_KITKAT:
			handleAddPicKitKat(data);
			break;
		case IMAGE_CAPTURE:
			handleTakePic(data);
			break;

		}
	}
	
	/**
	 * 处理照相上传结果
	 */	
	private void handleTakePic(Intent data){
		// Resolves the captured photo's path using the camera folder; an empty path shows a toast
		// and no upload starts.
		String resultPhotoPath = CameraUtil.getResultPhotoPath(mContext, data, cameraFolderPath);
		
		if (TextUtils.isEmpty(resultPhotoPath)) {
			showShortToast(R.string.common_tips_get_result_photo_path_failed);
		} else {
			
			LogCat.i(TAG, getApplicationContext().getResources().getString(R.string.pic_save_path)+resultPhotoPath);
			
			new ModifyUserProfileTask(
					this.mContext, 
					Utility.getApiSign("YOUR_API_KEY",""), 
					String.valueOf(user_id), 
					tvNickName.getText().toString(), 
					getGenderId(tvGender.getText().toString()), 
					resultPhotoPath,
					tvEmail.getText().toString(),
					tvMobile.getText().toString(),
					handler, 
					MODIFY_SUBMIT_ACTION).execute();

			showProgressDialogNotCancel(R.string.common_prompt, res.getString(R.string.common_tips_save_ing), null);
		}
	}
	
	/**
	 * The gender parameter is not read. The loaded profile wins; otherwise the cached
	 * SP_USER_GENDER_ID is used, defaulting to 0.
	 */
	private String getGenderId(String gender){
		if (upb != null) {
			return String.valueOf(upb.getGender());
		}
		return String.valueOf(shakeMoment_spref.getInt("SP_USER_GENDER_ID", 0));
	}
	
	/**
	 * 处理从相册选择上传结果
	 */	
	private void handleAddPic(Intent data) {
		// Resolves the path of an image returned by the GET_CONTENT picker.
		String resultPhotoPath = CameraUtil.resolvePhotoFromIntent(mContext, data, cameraFolderPath);

		if (TextUtils.isEmpty(resultPhotoPath)) {
			showShortToast(R.string.common_tips_get_result_photo_path_failed);
		} else {
			
			LogCat.i(TAG,"#! handleAddPic---->"+getApplicationContext().getResources().getString(R.string.pic_save_path)+resultPhotoPath);
			
			new ModifyUserProfileTask(
					this.mContext, 
					Utility.getApiSign("YOUR_API_KEY",""), 
					String.valueOf(user_id), 
					tvNickName.getText().toString(), 
					getGenderId(tvGender.getText().toString()), 
					resultPhotoPath,
					tvEmail.getText().toString(),
					tvMobile.getText().toString(),
					handler, 
					MODIFY_SUBMIT_ACTION).execute();

			showProgressDialogNotCancel(R.string.common_prompt, res.getString(R.string.common_tips_save_ing), null);
		}
	}
	
	/**
	 * 处理从相册选择上传结果 4.4以上
	 */	
	private void handleAddPicKitKat(Intent data) {
		LogCat.i(TAG, "#! -----> handleAddPicKitKat");
		
		// Converts the picked content URI to a file path; an empty result aborts with a toast.
		String resultPhotoPath = CameraUtil.getPath(mContext, data.getData());

		if (TextUtils.isEmpty(resultPhotoPath)) {
			showShortToast(R.string.common_tips_get_result_photo_path_failed);
		} else {
			
			LogCat.i(TAG, getApplicationContext().getResources().getString(R.string.pic_save_path)+resultPhotoPath);
			
			new ModifyUserProfileTask(
					this.mContext, 
					Utility.getApiSign("YOUR_API_KEY",""), 
					String.valueOf(user_id), 
					tvNickName.getText().toString(), 
					getGenderId(tvGender.getText().toString()), 
					resultPhotoPath,
					tvEmail.getText().toString(),
					tvMobile.getText().toString(),
					handler, 
					MODIFY_SUBMIT_ACTION).execute();

			showProgressDialogNotCancel(R.string.common_prompt, res.getString(R.string.common_tips_save_ing), null);
		}
	}
	
	/**
	 * 处理用户信息修改请求的结果
	 * @param result
	 */
	private void handleUserProfileModifyRequest(String result) {

		if (TextUtils.isEmpty(result)) {
			showPromptPopupWindow(bgLayout, getString(R.string.common_tips_cannot_connect_server));
			
		} else {
			// Code 0 reports success and refetches the profile, 10007 reports that the nickname
			// already exists, and any other code reports a failed save.
			int resultMode = JsonResult.parseGeneralResult(result);

			switch (resultMode) {
			case MODIFTY_SUCCESS:
				showPromptPopupWindow(bgLayout, getString(R.string.common_tips_save_success));
				// The refetch updates the views and the cached preferences with the saved values.
				sendGetUserProfileRequest();
				break;
			case 10007:
				showPromptPopupWindow(bgLayout, getString(R.string.nickname_exist));
				break;			
			default:
				showPromptPopupWindow(bgLayout, getString(R.string.common_tips_save_failed));
				break;
			}
		}
	}
	
	/**
	 * Shared by the fetch and modify requests; closeDialog runs first, so the dialog closes
	 * whatever the message code.
	 */
	private Handler handler = new Handler(){
		public void handleMessage(Message msg) {
			String result;
			super.handleMessage(msg);
			closeDialog();
			switch (msg.what) {
			case GET_USER_PROFILE_ACTION:
				// A null payload becomes an empty string, which the result handlers report as a
				// connection failure.
				result = msg.obj != null ? msg.obj.toString() : "";
				handleGetUserPrefileResult(result);
				break;
			case MODIFY_SUBMIT_ACTION:
				result = msg.obj != null ? msg.obj.toString() : "";
				handleUserProfileModifyRequest(result);
				break;
			}
		};
	};
}
