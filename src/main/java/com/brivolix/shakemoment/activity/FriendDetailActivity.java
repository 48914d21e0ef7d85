/*
 * Shows another user's profile and lets the viewer ask for coins, give coins or send a friend
 * request. The intent's "mode" extra picks the source: 0 reads a ContactsBean, and any other value
 * reads a FindBean, so at most one of cb and fb is set, and the click handlers test which one to
 * pick the target user id. Requests go through SendRequest with the shared handler, whose message
 * codes route the raw reply string to handleAddFriendResult or handleDonateResult. The donate
 * reply is read using isAsk, which sendDonateRequest sets just before each call. The coin balance
 * cached in shared preferences is read by the give popup and rewritten after a successful gift.
 */
package com.brivolix.shakemoment.activity;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.base.utility.LogCat;
import com.base.utility.TypeCast;
import com.brivolix.shakemoment.R;
import com.brivolix.shakemoment.activity.base.BaseActivity;
import com.brivolix.shakemoment.bean.ContactsBean;
import com.brivolix.shakemoment.bean.FindBean;
import com.brivolix.shakemoment.bean.ResultBean;
import com.brivolix.shakemoment.data.JsonResult;
import com.brivolix.shakemoment.data.SendRequest;
import com.brivolix.shakemoment.utils.ImageManager;

/**
 * 好友详情
 */
public class FriendDetailActivity extends BaseActivity implements OnClickListener {

	private static final String TAG = "FriendDetailActivity";

	private ImageView ivBack;

	private TextView tvNickName;
	/**
	 * 金币数量
	 */
	private TextView tvCoin;
	/**
	 * 用户头像
	 */
	private ImageView ivAvatar;
	private ImageView ivGender;
	private TextView tvMobile;
	private TextView tvEmail;
	/**
	 * 索要金币按钮,赠送金币按钮
	 */
	private Button btnAsk, btnPresent;
	/**
	 * 添加好友按钮
	 */
	private Button btnAdd;
	/**
	 * 赠送、索要按钮布局
	 */
	private LinearLayout donateLayout;
	private LinearLayout addLayout;

	private FindBean fb;
	private ContactsBean cb;

	/**
	 * 根据mode的值在initView()方法中初始化FindBean或者ContactsBean对象
	 */
	private int mode = -1;

	/**
	 * popupWindow
	 */
	private PopupWindow mPopupWindow;

	/* network */
	private static final int DONATE_ACTION = 2011;
	private static final int TYPE_PRESENT = 1;
	private static final int TYPE_ASK = 2;
	/**
	 * 添加好友请求
	 */
	private static final int ADD_FRIEND_ACTION = 2010;
	/**
	 * Logged-in user's id, read from preferences in onCreate and empty if none is stored; it is
	 * sent as the requesting user in every request.
	 */
	private String user_id;

	private LinearLayout bgLayout;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_friend_detail);
		user_id = shakeMoment_spref.getString("SP_USER_ID", "");
		initData();
		initView();
	}

	private void initData() {
		mode = getIntent().getIntExtra("mode", -1);
	}

	private void initView() {
		ivBack = (ImageView) findViewById(R.id.iv_back);
		ivBack.setOnClickListener(this);
		tvNickName = (TextView) findViewById(R.id.tv_nickName);
		tvCoin = (TextView) findViewById(R.id.tv_coin);
		ivAvatar = (ImageView) findViewById(R.id.iv_avatar);
		ivGender = (ImageView) findViewById(R.id.iv_gender);
		tvMobile = (TextView) findViewById(R.id.tv_mobile);
		tvEmail = (TextView) findViewById(R.id.tv_email);
		btnAsk = (Button) findViewById(R.id.btn_ask);
		btnAsk.setOnClickListener(this);
		btnPresent = (Button) findViewById(R.id.btn_present);
		btnPresent.setOnClickListener(this);
		donateLayout = (LinearLayout) findViewById(R.id.donate_layout);
		addLayout = (LinearLayout) findViewById(R.id.add_layout);
		btnAdd = (Button) findViewById(R.id.btn_add);
		btnAdd.setOnClickListener(this);

		bgLayout = (LinearLayout) findViewById(R.id.bg_layout);

		// Only mode 0 takes the contact branch; a missing extra (-1) or any other value falls to
		// the FindBean branch, so only one bean field is ever assigned here.
		if (mode == 0) {
			cb = (ContactsBean) getIntent()
					.getSerializableExtra("ContactsBean");
			initData(cb);
		} else {
			fb = (FindBean) getIntent().getSerializableExtra("FindBean");
			initData(fb);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_back:
			// Skips a second animated finish when the activity is already finishing, for example
			// after a quick double tap.
			if (!(this instanceof Activity && isFinishing())) {
				animFinish();
			}
			break;
		case R.id.btn_ask:
			// At most one of fb and cb is non-null, so a single ask request with amount 0 goes
			// out; if both are null, nothing is sent.
			if (fb != null) {
				sendDonateRequest(fb.getId(), 0, TYPE_ASK);
				showProgressDialog(getResources().getString(
						R.string.common_prompt), "发送索要请求中", null);
			}
			if (cb != null) {
				sendDonateRequest(cb.getFriend_user_id(), 0, TYPE_ASK);
				showProgressDialog(getResources().getString(
						R.string.common_prompt), "发送索要请求中", null);
			}
			break;
		case R.id.btn_present:
			showPopupWindow(bgLayout);
			break;
		case R.id.btn_add:
			// The add button can only become visible in the FindBean path, so cb is not checked
			// here.
			if (fb != null) {
				sendAddFriendRequest(fb.getId());
			}
			break;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {

			// While finishing, the back key is left unhandled; otherwise it triggers the animated
			// finish and is consumed.
			if (this instanceof Activity && isFinishing()) {
				return false;
			}
			animFinish();
			return true;
		}

		return super.onKeyDown(keyCode, event);
	}

	/**
	 * 初始化FINDBEAN数据
	 * 
	 * @param fb
	 */
	private void initData(final FindBean fb) {
		if (fb != null) {

			ImageManager.load(fb.getAvatar(), ivAvatar,
					ImageManager.getRoundDisplayOptions());
			ivAvatar.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					Bundle bundle = new Bundle();
					bundle.putInt("enter_tag", 1);
					bundle.putString("path", fb.getAvatar());
					openActivity(ImageShower.class, bundle);
				}
			});
			tvNickName.setText(fb.getNickname());
			tvCoin.setText(String.valueOf(fb.getCoin_num()));
			tvMobile.setText(fb.getUsername());
			tvEmail.setText(fb.getEmail());

			// Friends get the ask/give row. Strangers get the add row, unless the profile's
			// username equals the viewer's stored "mobilephone", in which case neither row is made
			// visible here.
			if (fb.isBuddy()) {
				donateLayout.setVisibility(View.VISIBLE);
			} else if (!fb.getUsername().equals(
					shakeMoment_spref.getString("mobilephone", ""))) {
				addLayout.setVisibility(View.VISIBLE);
			}

			// Gender 0 shows the male icon; any other value shows the female icon.
			if (fb.getGender() == 0) {
				ivGender.setImageResource(R.drawable.icon_man);
			} else {
				ivGender.setImageResource(R.drawable.icon_women);
			}
		}
	}

	private void initData(final ContactsBean cb) {

		if (cb != null) {
			// 头像
			ImageManager.load(cb.getFriend_user_icon(), ivAvatar,
					ImageManager.getRoundDisplayOptions());
			ivAvatar.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					Bundle bundle = new Bundle();
					bundle.putInt("enter_tag", 1);
					bundle.putString("path", cb.getFriend_user_icon());
					openActivity(ImageShower.class, bundle);
				}
			});

			// 昵称
			tvNickName.setText(cb.getFriend_nick_name());
			// 金币
			tvCoin.setText(String.valueOf(cb.getFriend_gold_count()));

			// 用户手机
			tvMobile.setText(cb.getFriend_user_name());

			// 邮箱
			tvEmail.setText(cb.getFriend_user_email());

			// Contacts always get the ask/give row; the add row is never made visible in this
			// path.
			donateLayout.setVisibility(View.VISIBLE);
			if (cb.getFriend_user_gender() == 0) {
				ivGender.setImageResource(R.drawable.icon_man);
			} else {
				ivGender.setImageResource(R.drawable.icon_women);
			}

		}
	}

	@SuppressWarnings("deprecation")
	private void showPopupWindow(View view) {
		// Dismisses any earlier popup before a new one is built, so two popups do not stack.
		if (null != mPopupWindow && mPopupWindow.isShowing()) {
			mPopupWindow.dismiss();
		}
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		int screenW = dm.widthPixels;

		// 加载popupWindow的布局文件
		View contentView = LayoutInflater.from(mContext).inflate(
				R.layout.popup_donate, null);
		// The balance comes from the cached preference, defaulting to "0" when absent;
		// handleDonateResult rewrites it after a successful gift.
		String coin = shakeMoment_spref.getString("SP_GOLE_COUNT", "0");

		LogCat.s("coin:" + coin);

		final int goldCount = TypeCast.toInt(coin);

		// This only warns, and the popup still opens. The OK handler's check then rejects any
		// amount above zero, for example 5 > 0.
		if (goldCount == 0) {
			showShortToast("您的摇币不足");
		}

		final EditText mCoinEdit = (EditText) contentView
				.findViewById(R.id.et_coin);
		final TextView tvCoin = (TextView) contentView
				.findViewById(R.id.tv_coin);
		TextView tvTitle = (TextView) contentView.findViewById(R.id.tv_title);
		tvTitle.setText("赠送");
		tvCoin.setText("我的摇币：" + goldCount);

		LinearLayout pLayout = (LinearLayout) contentView
				.findViewById(R.id.p_layout);
		pLayout.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				hideKeyboard(mCoinEdit);
			}
		});

		Button btnOK = (Button) contentView.findViewById(R.id.popup_btn);
		btnOK.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				String etBetText = mCoinEdit.getText().toString();
				if (TextUtils.isEmpty(etBetText)) {
					showShortToast("输入摇币数量不能为空");
				} else {
					final int donateCoin = TypeCast.toInt(etBetText);
					// The amount is checked against the balance captured when the popup opened; a
					// balance of 50 rejects 60 but accepts 50.
					if (donateCoin > goldCount) {
						showShortToast("您没有足够的摇币");
					} else {
						// The gift goes to whichever profile bean is set, and the progress dialog
						// is shown only in the contact branch.
						if (fb != null) {
							sendDonateRequest(fb.getId(), donateCoin,
									TYPE_PRESENT);
						} else {
							sendDonateRequest(cb.getFriend_user_id(),
									donateCoin, TYPE_PRESENT);
							showProgressDialog(getResources().getString(
									R.string.common_prompt), "发送赠送请求中", null);
						}
						// Nulling the field after dismissing means the next showPopupWindow call
						// builds a fresh popup.
						mPopupWindow.dismiss();
						mPopupWindow = null;
					}

				}
			}
		});

		// The popup width is five sixths of the screen width, so a 1080 px screen gives 900 px;
		// the height wraps the content.
		mPopupWindow = new PopupWindow(contentView,
				(int) (0.8333333333333334 * screenW), LayoutParams.WRAP_CONTENT);
		// 设置popupWindow之外的区域
		mPopupWindow.setBackgroundDrawable(new ColorDrawable(R.color.black));
		mPopupWindow.setOutsideTouchable(true);
		mPopupWindow.setAnimationStyle(android.R.style.Animation_Dialog);
		// 刷新状态,通知系统一下
		mPopupWindow.update();

		mPopupWindow.setTouchable(true);

		// Focusable lets the amount EditText take keyboard input inside the popup.
		mPopupWindow.setFocusable(true);

		ImageView ivClose = (ImageView) contentView.findViewById(R.id.iv_close);
		ivClose.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				mPopupWindow.dismiss();
				mPopupWindow = null;
			}
		});

		// A newly created window is not yet showing, so this branch shows it centered over the
		// given view unless the activity is finishing.
		if (!mPopupWindow.isShowing()) {

			if (!(this instanceof Activity && isFinishing())) {
				mPopupWindow.showAtLocation(view, Gravity.CENTER, 0, 0);
			}
		} else {
			mPopupWindow.dismiss();
			mPopupWindow = null;

		}

	}

	/**
	 * 发送添加好友请求
	 * 
	 * @param friend_user_id
	 */
	private void sendAddFriendRequest(int friend_user_id) {
		showProgressDialog(getResources().getString(R.string.common_prompt),
				"添加好友中", null);
		// The reply arrives on handler under ADD_FRIEND_ACTION, where the progress dialog opened
		// above is closed.
		SendRequest.sendAddFriendRequest(handler, ADD_FRIEND_ACTION, user_id,
				friend_user_id);

	}

	/**
	 * 处理添加好友请求结果
	 * 
	 * @param result
	 */
	private void handleAddFriendResult(String result) {
		if (TextUtils.isEmpty(result)) {
			showShortToast(R.string.common_tips_cannot_connect_server);
		} else {
			// Server code 0 means the request was sent and 40001 means one was already sent; any
			// other code is shown as a failure.
			switch (JsonResult.parseGeneralResult(result)) {
			case 0:
				showPromptPopupWindow(bgLayout, "发送添加好友请求成功");
				break;
			case 40001:
				showPromptPopupWindow(bgLayout, "您已经发送过请求了");
				break;
			default:
				showPromptPopupWindow(bgLayout, "发送添加好友请求失败");
				break;
			}
		}
	}

	/**
	 * 处理赠送请求结果
	 * 
	 * @param result
	 */
	private void handleDonateResult(String result) {

		// An empty reply, which the handler also produces when msg.obj is null, is reported as no
		// server connection.
		if (TextUtils.isEmpty(result)) {
			showPromptPopupWindow(bgLayout,
					res.getString(R.string.common_tips_cannot_connect_server));
		} else {
			ResultBean rb = JsonResult.parseGeneralBeanResult(result);

			if (rb == null) {
				LogCat.e(TAG, "#! rb==null");
			} else {
				switch (rb.getResult()) {
				case 0:

					// isAsk holds the type of the most recent sendDonateRequest call, so each
					// reply is read as belonging to the last request sent.
					if (isAsk) {
						showPromptPopupWindow(bgLayout, "索要摇币请求发送成功");
					} else {
						showPromptPopupWindow(bgLayout, "赠送摇币成功");
						// 回掉coin
						String count = rb.getCoin_num();
						LogCat.s("赠送后返回：" + count);

						// Stores the balance returned by the server so the next give popup shows
						// the post-gift amount; commit writes synchronously.
						shakeMoment_spref
								.edit()
								.putString("SP_GOLE_COUNT", count)
								.commit();
					}

					break;
				default:
					showPromptPopupWindow(bgLayout,
							res.getString(R.string.operate_fail));
					break;
				}
			}

		}

	}

	/**
	 * Set by sendDonateRequest and read by handleDonateResult to tell an ask reply from a give
	 * reply.
	 */
	private boolean isAsk = false;

	/**
	 * 发送赠送/索要请求
	 */
	private void sendDonateRequest(int friend_user_id, int operate_gold_count,
			int operate_type) {

		if (operate_type == TYPE_ASK) {
			isAsk = true;
		} else {
			isAsk = false;
		}

		// operate_gold_count is 0 for asks; the reply comes back on handler under DONATE_ACTION.
		SendRequest.sendCoinDonateRequest(handler, DONATE_ACTION, user_id,
				friend_user_id, operate_gold_count, operate_type);
	}

	/**
	 * Created during field initialization on the UI thread, so it runs on the main looper. It
	 * closes any progress dialog first, then routes by message code, turning a null payload into
	 * an empty string.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			closeDialog();
			switch (msg.what) {
			case ADD_FRIEND_ACTION:
				String data = msg.obj != null ? msg.obj.toString() : "";
				handleAddFriendResult(data);
				break;
			case DONATE_ACTION:
				data = msg.obj != null ? msg.obj.toString() : "";
				handleDonateResult(data);
				break;
			}
		}
	};

}
