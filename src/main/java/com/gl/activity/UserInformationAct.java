/*
 * Shows the signed-in member's profile in a read-only detail layout, lets the user switch to an
 * edit layout and submit changes, and replaces the head image. onCreate loads the profile through
 * the member service: on success the result is kept in memberInfo and drawn into the detail views,
 * and on failure the page toasts and closes. The right title text is the only mode flag, and
 * onClick reads it to choose between filling the edit form from memberInfo and submitting the
 * form. For the head image, a dialog starts the gallery or the camera for a result,
 * onActivityResult routes the returned path to updateHeadImg by request code, and updateHeadImg
 * scales, previews, Base64-encodes and uploads the picture. Both save paths write to the
 * "userinfo" SharedPreferences and to the member held by MemberSession.
 */
package com.gl.activity;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Base64;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.base.utility.LogCat;
import com.base.utility.StringUtil;
import com.gl.common.DateUtil;
import com.gl.common.GlProgressDialog;
import com.gl.common.ImageUtil;
import com.gl.common.MemberSession;
import com.gl.common.SystemUtility;
import com.gl.common.Tools;
import com.gl.entry.MemberEntry;
import com.gl.entry.OperationResult;
import com.gl.implement.MemberServiceImplement;
import com.gl.service.MemberService;
import com.gl.webservice.InvokeListener;
import com.brivolix.shakemoment.R;
import com.brivolix.shakemoment.activity.base.BaseGlActivity;
import com.brivolix.shakemoment.utils.AlertUtil;
import com.brivolix.shakemoment.utils.BitmapUtil;
import com.brivolix.shakemoment.utils.CameraUtil;
import com.brivolix.shakemoment.utils.CommonUtil;
import com.brivolix.shakemoment.utils.CompressImage;
import com.brivolix.shakemoment.utils.ImageManager;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.Calendar;
import java.util.Date;

/**
 * 个人中心--我的资料
 * <p/>
 * 修改个人信息实现逻辑 先加载用户信息 --> 失败时提示并关闭页面，成功为详情状态 --> 点击修改按钮进入修改状态 -->
 * 点击保存，提交后回到详情状态
 */
public class UserInformationAct extends BaseGlActivity implements View.OnFocusChangeListener {

	/** mer 用户资料信息 */
	private MemberEntry memberInfo = null;

	/** mer 用户性别 */
	private String userSex = "";
	/** mer 修改状态下的头像 */
	private ImageView mModifyHeadImg;

	/** mdf 详情状态下的头像 */
	private ImageView mDetailsHeadImg;

	/** mer 右侧标题 */
	private TextView mRightTitle;

	/* 图片唯一标记值 */
	private final int IMAGE_CAPTURE = 1002;
	/**
	 * The three request codes must stay distinct because onActivityResult switches on them; the
	 * KITKAT code marks results from the ACTION_PICK branch, which are resolved differently.
	 */
	private final int PHOTO_PICKED_WITH_DATA = 2001;
	private final int PHOTO_PICKED_WITH_DATA_KITKAT = 2004;

	/** 图片路径 */
	private String cameraFolderPath;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_userinfo);
		initView();
		// initView runs first so mRightTitle exists before any click, and the profile load is
		// asynchronous, so memberInfo stays null until completeInvoke runs.
		initData();
		refreshInformation();
	}

	/**
	 * 初始化
	 */
	@Override
	protected void initView() {
		super.initView();
		TextView title = (TextView) findViewById(R.id.top_bar_title);
		title.setText("我的资料");

		mRightTitle = (TextView) findViewById(R.id.txt_right);
		mRightTitle.setText("修改");
		mRightTitle.setOnClickListener(this);
	}

	private void initData() {
		// The trailing separator lets a file name be appended directly; the same folder path is
		// used both when taking a photo and when resolving its result.
		cameraFolderPath = CommonUtil.createSubFolderPath(this, "Camera") + File.separator;
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.txt_right:
			// The label set by changeModifyState and changeDetailState decides the branch, so
			// those strings and this comparison must change together.
			if (mRightTitle.getText().toString().trim().equals("修改")) {
				changeModifyState();
				// fillModifyValues returns at once while memberInfo is still null, leaving the
				// edit fields as they were.
				fillModifyValues(memberInfo);
			} else {
				// Saving is asynchronous, and the page returns to the detail layout only in the
				// success branch of completeInvoke.
				submitSaveInformation();
				Tools.toHiddenInPut(this, (EditText) findViewById(R.id.modify_user_name));
			}
			break;
		// These listeners are attached in showInformation and fillModifyValues, so each image
		// responds only after that method has run.
		case R.id.img_details_head:
		case R.id.img_modify_head:
			showUploadPicDialog();
			break;
		// The view id doubles as the dialog id, so onCreateDialog knows which field to fill;
		// Android's managed dialogs build the dialog only once per id and reuse it afterwards.
		case R.id.modify_user_birthday: {
			/** 隐藏软键盘 */
			SystemUtility.hideIM(v);
			/** 显示日期 */
			showDialog(v.getId());
		}
			break;
		}
	}

	/**
	 * 改成修改状态
	 */
	private void changeModifyState() {
		findViewById(R.id.userinfo_detail).setVisibility(View.GONE);

		findViewById(R.id.userinfo_modify).setVisibility(View.VISIBLE);

		mRightTitle.setText("保存");
	}

	/**
	 * 改成详情状态
	 */
	private void changeDetailState() {

		findViewById(R.id.userinfo_modify).setVisibility(View.GONE);

		findViewById(R.id.userinfo_detail).setVisibility(View.VISIBLE);

		mRightTitle.setText("修改");
	}

	/**
	 * 刷新信息
	 */
	private void refreshInformation() {
		MemberService merchantServcie = new MemberServiceImplement();
		final UserInformationAct act = this;
		merchantServcie.loadMemberInformation(new InvokeListener<MemberEntry>() {

			@Override
			public void beginInvoke() {
				GlProgressDialog.showProgressDialog(act, R.string.common_label_loading);
			}

			@Override
			public void completeInvoke(MemberEntry merchantInformation) {
				GlProgressDialog.cancelProgressDialog();
				// memberInfo is what the edit form and the date dialog read later, so it is set
				// before the views are drawn.
				memberInfo = merchantInformation;
				showInformation(merchantInformation);
			}

			@Override
			public void failInvoke(Exception e, String reason) {
				GlProgressDialog.cancelProgressDialog();
				// A "system_error" message means the server supplied a readable reason, which is
				// shown; any other exception gets the generic connection-error text.
				if (!"system_error".equals(e.getMessage()))
					Toast.makeText(act, R.string.label_common_connect_error, Toast.LENGTH_LONG).show();
				else
					Toast.makeText(act, reason, Toast.LENGTH_LONG).show();
				// Every failure closes the page, so the detail layout is never left showing
				// without loaded data.
				finish();
			}

			@Override
			public void cancelInvoke() {
				GlProgressDialog.cancelProgressDialog();
			}
		}, MemberSession.getSession().getCurrentMemberEntry().getVipSn());
	}

	/**
	 * submit save information
	 */
	private void submitSaveInformation() {
		final UserInformationAct act = this;
		// The session's own member object is edited in place, so its fields hold the typed values
		// even when the request later fails.
		final MemberEntry memberEntry = MemberSession.getSession().getCurrentMemberEntry();
		
		// 获取用户名
		String vipAlias = ((EditText) findViewById(R.id.modify_user_name)).getText().toString();
		memberEntry.setVipAlias(vipAlias);

		// 获取手机号
		String mobilephone = ((TextView) findViewById(R.id.modify_user_mobile)).getText().toString();
		memberEntry.setMobilephone(mobilephone);

		// 获取邮箱
		String vipEmail = ((EditText) findViewById(R.id.modify_user_mail)).getText().toString();
		memberEntry.setEmail(vipEmail);
		
		// 获取生日
		String vipBirth = ((EditText) findViewById(R.id.modify_user_birthday)).getText().toString();
		memberEntry.setBirthday(vipBirth);

		/** mer 获取用户性别 */
		RadioGroup sexGroup = (RadioGroup) findViewById(R.id.user_sex_rb);
		int sexId = sexGroup.getCheckedRadioButtonId();

		// radio_1 maps to "0", radio_2 to "1", and anything else, including no selection, to "2";
		// showInformation maps these codes back to 男, 女 and 保密.
		if (sexId == R.id.reserve_sex_radio_1) {
			userSex = "0";
		} else if (sexId == R.id.reserve_sex_radio_2) {
			userSex = "1";
		} else {
			userSex = "2";
		}
		memberEntry.setSex(userSex);
		// The head image field is sent empty, so after a successful save showInformation finds no
		// URL and keeps the image already shown.
		memberEntry.setVipico("");
		
		MemberService merchantServcie = new MemberServiceImplement();
		merchantServcie
				.modifyInformation(new InvokeListener<OperationResult>() {

					@Override
					public void beginInvoke() {
						GlProgressDialog.showProgressDialog(act);
					}

					@Override
					public void completeInvoke(OperationResult result) {
						GlProgressDialog.cancelProgressDialog();
						// A result code of "0" means success; any other code shows the server's
						// description and stays in edit mode.
						if ("0".equals(result.getResult())) {
							MemberSession.getSession().setCurrentMemberEntry(
									memberEntry);
							memberInfo = null;
							// memberInfo and the session now refer to the same object.
							memberInfo = memberEntry;
							Toast.makeText(act,
									R.string.label_common_operation_success,
									Toast.LENGTH_LONG).show();
							changeDetailState();
							showInformation(memberInfo);

							// 保存到SharedPreferences中
							SharedPreferences prefs = getSharedPreferences(
									"userinfo", MODE_PRIVATE);
							SharedPreferences.Editor edit = prefs.edit();
							// The nickname is cached in the same "userinfo" preferences file where
							// updateHeadImg stores SP_USER_AVATAR.
							edit.putString("SP_USER_NICK_NAME",
									memberInfo.getVipAlias());
							edit.commit();

						} else {
							Toast.makeText(act, result.getDescription(),
									Toast.LENGTH_LONG).show();
						}
					}

					@Override
					public void failInvoke(Exception e, String reason) {
						GlProgressDialog.cancelProgressDialog();
						if (!"system_error".equals(e.getMessage()))
							Toast.makeText(act,
									R.string.label_common_connect_error,
									Toast.LENGTH_LONG).show();
						else
							Toast.makeText(act, reason, Toast.LENGTH_LONG)
									.show();
					}

					@Override
					public void cancelInvoke() {
						GlProgressDialog.cancelProgressDialog();
					}
				}, memberEntry);
	}

	/**
	 * 显示用户信息
	 * 
	 * @param entry
	 */

	private void showInformation(MemberEntry entry) {
		// 显示用户名
		((TextView) findViewById(R.id.user_name)).setText(entry.getVipAlias());

		// 显示手机号
		((TextView) findViewById(R.id.user_mobile)).setText(entry.getMobilephone());
		
		LogCat.s("entry.getMobilephone():" + entry.getMobilephone());

		// 显示邮箱
		((TextView) findViewById(R.id.user_email)).setText(entry.getEmail());
		
		// 格式化生日
		String birthDay = entry.getBirthday();
		// A birthday longer than 6 characters keeps only the text before the first space, so
		// "1990-05-12 00:00:00" becomes "1990-05-12", while a value with no space stays unchanged.
		if (StringUtil.isNotEmpty(birthDay) && birthDay.length() > 6) {
			String d = birthDay.split(" ")[0];
			if (StringUtil.isNotEmpty(d)) {
				birthDay = d;
			}
		}
		// 显示生日
		((TextView) findViewById(R.id.user_birthday)).setText(birthDay);

		/** 显示用户性别 */
		String sexIndex = entry.getSex();
		// The field is kept in step with the displayed member until submitSaveInformation
		// overwrites it from the radio group.
		userSex = sexIndex;
		String userIndex = "";
		// A null code leaves the label blank, while any non-null value other than "0" or "1" shows
		// 保密.
		if (sexIndex != null) {
			if (sexIndex.equals("0")) {
				userIndex = "男";
			} else if (sexIndex.equals("1")) {
				userIndex = "女";
			} else {
				userIndex = "保密";
			}
		}
		((TextView) findViewById(R.id.user_sex)).setText(userIndex);

		// The listener is attached again on every refresh; until the first refresh, clicks on this
		// image do nothing.
		mDetailsHeadImg = (ImageView) findViewById(R.id.img_details_head);
		mDetailsHeadImg.setOnClickListener(this);

		// 显示头像
		String imgUrl = entry.getVipico();
		// An empty URL leaves whatever image the view already shows.
		if (StringUtil.isNotEmpty(imgUrl)) {
			ImageManager.loadHeadImg(imgUrl, mDetailsHeadImg);
		}
	}

	/**
	 * 使用默认值信息填充修改信息
	 * 
	 * @param entry
	 */

	private void fillModifyValues(MemberEntry entry) {
		// Null occurs when edit mode is entered before the profile load has finished.
		if (entry == null) {
			return;
		}
		((EditText) findViewById(R.id.modify_user_name)).setText(entry.getVipAlias());
		((EditText) findViewById(R.id.modify_user_name)).requestFocus();
		((TextView) findViewById(R.id.modify_user_mobile)).setText(entry.getMobilephone());
		((EditText) findViewById(R.id.modify_user_mail)).setText(entry.getEmail());
		
		// 格式化生日
		String birthDay = entry.getBirthday();
		// This is the same trimming as in showInformation, so the form starts with the same date
		// the detail view shows.
		if (StringUtil.isNotEmpty(birthDay) && birthDay.length() > 6) {
			String d = birthDay.split(" ")[0];
			if (StringUtil.isNotEmpty(d)) {
				birthDay = d;
			}
		}

		EditText birthDayEdit = (EditText) findViewById(R.id.modify_user_birthday);

		// 显示生日
		birthDayEdit.setText(birthDay);

		// 监听相应事件
		birthDayEdit.setOnClickListener(this);
		// Both listeners open the picker, because the first tap on an unfocused field only gives
		// it focus, and later taps arrive as clicks.
		birthDayEdit.setOnFocusChangeListener(this);

		/** 配置用户性别 */
		RadioButton man_rb = (RadioButton) findViewById(R.id.reserve_sex_radio_1);
		RadioButton felman_rb = (RadioButton) findViewById(R.id.reserve_sex_radio_2);
		RadioButton secret_rb = (RadioButton) findViewById(R.id.reserve_sex_radio_3);
		String sexIndex = entry.getSex();

		// Unlike the detail view, a null or unknown code checks the 保密 button here.
		if ("0".equals(sexIndex)) {
			man_rb.setChecked(true);
		} else if ("1".equals(sexIndex)) {
			felman_rb.setChecked(true);
		} else {
			secret_rb.setChecked(true);
		}

		mModifyHeadImg = (ImageView) findViewById(R.id.img_modify_head);
		mModifyHeadImg.setOnClickListener(this);
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {

		switch (v.getId()) {
		case R.id.modify_user_birthday:
			if (hasFocus) {
				SystemUtility.hideIM(v);
				/** 显示日期 */
				showDialog(v.getId());
			}
			break;
		}
	}

	@Override
	protected Dialog onCreateDialog(final int id) {

		// The calendar starts at today and is moved to the stored birthday when one exists.
		final Calendar calendar = Calendar.getInstance();

		// The start date comes from the loaded profile, not from the field's current text, and
		// because the dialog is built once per id a later pick does not change the next start
		// date.
		if (!TextUtils.isEmpty(memberInfo.getBirthday())) {
			Date birthday = DateUtil.stringToShortDate(memberInfo.getBirthday());
			calendar.setTime(birthday);
		}

		Dialog dialog = null;
		switch (id) {

		case R.id.modify_user_birthday:
			// Calendar.MONTH is zero-based, as DatePickerDialog expects, so no adjustment is
			// needed when the dialog is built.
			DatePickerDialog.OnDateSetListener dateListener = new DatePickerDialog.OnDateSetListener() // 日期事件监听
			{
				@Override
				public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
					// The dialog id equals the field's view id, so findViewById(id) returns the
					// birthday field; the month gets +1 and is not zero-padded, so year 2000,
					// month index 2 and day 5 give "2000-3-5".
					EditText editText = (EditText) findViewById(id);
					// 设置日期
					editText.setText(new StringBuilder().append(year).append("-").append((monthOfYear + 1)).append("-").append(dayOfMonth).toString());
				}
			};
			// 对话框事件处理
			dialog = new DatePickerDialog(this, dateListener,
					calendar.get(Calendar.YEAR),
					calendar.get(Calendar.MONTH),
					calendar.get(Calendar.DATE));
			break;

		default:
			break;
		}
		return dialog;
	}

	/**
	 * 显示上传图片的对话框
	 */
	private void showUploadPicDialog() {
		AlertUtil.showDialog(UserInformationAct.this,
				new AlertUtil.OnAlertSelectId() {

					@Override
					public void onClick(int whichButton) {
						// Button 0 opens the gallery, button 1 the camera, and any other index
						// does nothing.
						switch (whichButton) {
						case 0:
							doPickPhotoFromGallery();
							break;

						case 1: {
							// The photo is named from the current time inside cameraFolderPath,
							// and its result comes back under IMAGE_CAPTURE.
							CameraUtil.takePhoto(UserInformationAct.this, cameraFolderPath, CommonUtil.getImgNameInCurrentTimeMillis(), IMAGE_CAPTURE);
							break;
						}
						}
					}
				});
	}

	/**
	 * 从相册中选择添加图片
	 */
	private void doPickPhotoFromGallery() {
		try {
			Intent intent = null;
			// On KitKat and later an ACTION_PICK on external images is used with its own request
			// code, and older versions use a GET_CONTENT intent for any image type.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
				intent = new Intent(Intent.ACTION_PICK,
						MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
				startActivityForResult(intent, PHOTO_PICKED_WITH_DATA_KITKAT);
			} else {
				intent = getPhotoPickIntent();
				startActivityForResult(intent, PHOTO_PICKED_WITH_DATA);
			}
		} catch (final ActivityNotFoundException e) {
			// When no activity can handle the intent, only the stack trace is printed and the user
			// gets no message.
			e.printStackTrace();
		}
	}

	// 版本低于4.4
	private Intent getPhotoPickIntent() {
		Intent intent = new Intent(Intent.ACTION_GET_CONTENT, null);
		intent.setType("image/*");
		return intent;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Cancelled or failed results are ignored, leaving the current head image unchanged.
		if (RESULT_OK == resultCode) {
			switch (requestCode) {
			case IMAGE_CAPTURE:// 拍照
				handleTakePic(data);
				break;
			case PHOTO_PICKED_WITH_DATA:// 从相册中选择照片
				handleAddPic(data);
				break;
			case PHOTO_PICKED_WITH_DATA_KITKAT:// 相册中选择----KITKAT
				handleAddPicKitKat(data);
				break;
			}
		}
	}

	/**
	 * 拍照后处理图片
	 */
	private void handleTakePic(Intent data) {
		String resultPhotoPath = CameraUtil.getResultPhotoPath(this, data,
				cameraFolderPath);
		LogCat.s("拍照handleTakePic -----> " + resultPhotoPath);

		// An unresolved path shows a toast and stops before any upload.
		if (TextUtils.isEmpty(resultPhotoPath)) {
			showShortToast(R.string.common_tips_get_result_photo_path_failed);
			return;
		}
		LogCat.s("获取图片：拍照 --->>"
				+ getApplicationContext().getResources().getString(
						R.string.pic_save_path) + resultPhotoPath);
		updateHeadImg(resultPhotoPath);
	}

	/**
	 * 调用相册后处理图片
	 * 
	 * @param data
	 */
	private void handleAddPic(Intent data) {
		String resultPhotoPath = CameraUtil.resolvePhotoFromIntent(this, data,
				cameraFolderPath);
		LogCat.s("从相册选择handleAddPic -----> " + resultPhotoPath);

		if (TextUtils.isEmpty(resultPhotoPath)) {
			showShortToast(R.string.common_tips_get_result_photo_path_failed);
			return;
		}
		LogCat.s("获取图片：从相册选择---->"
				+ getApplicationContext().getResources().getString(
						R.string.pic_save_path) + resultPhotoPath);
		updateHeadImg(resultPhotoPath);
	}

	private void handleAddPicKitKat(Intent data) {
		// The content URI returned by the picker is turned into a file path before compressing.
		String resultPhotoPath = CameraUtil.getPath(this, data.getData());
		LogCat.s("handleAddPicKitKat------getPath" + resultPhotoPath);

		if (TextUtils.isEmpty(resultPhotoPath)) {
			showShortToast(R.string.common_tips_get_result_photo_path_failed);
			return;
		}
		LogCat.s("handleAddPicKitKat---->>"
				+ getApplicationContext().getResources().getString(
						R.string.pic_save_path) + resultPhotoPath);
		updateHeadImg(resultPhotoPath);
	}

	/**
	 * 将从相册选择或者拍照得到的图片压缩后显示，并上传为会员头像
	 * 
	 * @param resultPhotoPath
	 */
	private void updateHeadImg(String resultPhotoPath) {

		String vipSn = MemberSession.getSession().getCurrentMemberEntry()
				.getVipSn();
		// getBitmapStr also sets the preview images before the upload starts, and it returns null
		// when processing fails; that null is still passed to the service.
		String vipicoBinary = getBitmapStr(resultPhotoPath);
		MemberService memberService = new MemberServiceImplement();
		memberService.getUserVipIcon(new InvokeListener<OperationResult>() {

			@Override
			public void failInvoke(Exception e, String reason) {
				GlProgressDialog.cancelProgressDialog();
				if (StringUtil.isEmpty(reason)) {
					showLongToast("上传失败！");
				} else {
					showLongToast(reason);
				}
				// On failure both previews go back to their default drawables, undoing the preview
				// set by getBitmapStr; mModifyHeadImg is null until edit mode has been opened
				// once.
				mDetailsHeadImg.setImageResource(R.drawable.default_head);
				if (mModifyHeadImg != null)
					mModifyHeadImg.setImageResource(R.drawable.ic_change_head);
			}

			@Override
			public void completeInvoke(OperationResult result) {
				GlProgressDialog.cancelProgressDialog();
				// 返回的头像地址
				String imgUrl = result.getAttachData();
				// The upload counts as saved only with code "0" and a non-empty URL; otherwise
				// nothing is stored and the local preview remains.
				if (result.getResult().equals("0")
						&& StringUtil.isNotEmpty(imgUrl)) {

					showLongToast(result.getDescription());
					// 保存头像地址
					SharedPreferences prefs = getSharedPreferences("userinfo",
							MODE_PRIVATE);
					SharedPreferences.Editor editor = prefs.edit();
					// The returned URL is cached in preferences and set on the session member, but
					// memberInfo's own field is left as it was.
					editor.putString("SP_USER_AVATAR", imgUrl);
					editor.commit();

					// 更新会员头像
					MemberSession.getSession().getCurrentMemberEntry()
							.setVipico(imgUrl);
				}
			}

			@Override
			public void cancelInvoke() {
				GlProgressDialog.cancelProgressDialog();
			}

			@Override
			public void beginInvoke() {
				GlProgressDialog.showProgressDialog(UserInformationAct.this);
			}
		}, vipSn, vipicoBinary);
	}

	private String getBitmapStr(String resultPhotoPath) {
		String string = null;
		try {

			// The rotation read from the file's metadata is passed with the compressed bitmap to
			// BitmapUtil.getHeadImg before scaling.
			int degree = BitmapUtil.readPictureDegree(resultPhotoPath);
			CompressImage compress = new CompressImage(this, resultPhotoPath);
			Bitmap bitmap = BitmapUtil.getHeadImg(degree, compress.getBitmap());
			// Width is fixed at 200 and height keeps the aspect ratio by integer division; for
			// example, 800x600 gives 200*600/800 = 150.
			int h = (200 * bitmap.getHeight()) / bitmap.getWidth();
			bitmap = Bitmap.createScaledBitmap(bitmap, 200, h, true);
			mDetailsHeadImg.setImageBitmap(ImageUtil.toRoundBitmap(bitmap));
			if (mModifyHeadImg != null) {
				mModifyHeadImg.setImageBitmap(ImageUtil.toRoundBitmap(bitmap));
			}
			byte[] bytes = bitmap2Bytes(bitmap);
			string = Base64.encodeToString(bytes, Base64.DEFAULT);
		} catch (Exception e) {
			// Any exception during decoding, scaling or encoding leaves the result null.
			e.printStackTrace();
		}
		return string;
	}

	private byte[] bitmap2Bytes(Bitmap bm) {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		// PNG is lossless, so the quality value 100 is ignored for this format.
		bm.compress(Bitmap.CompressFormat.PNG, 100, baos);
		return baos.toByteArray();
	}
}
