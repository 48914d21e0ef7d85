/*
 * Shows the signed-in member's profile (avatar, nickname, invite code and three balances) and
 * routes taps on its rows to other screens. Values are first painted from the private "userinfo"
 * preferences. A server request for the member's information then answers through the
 * InvokeListener callbacks, which repaint the views and write non-empty values back to the cache
 * and the session entry. After the activity has been stopped, the next resume repaints from the
 * cache so values written there while it was hidden show up. The prefs field is set in initView,
 * so that must run before any cache read.
 */
package com.gl.activity;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.base.utility.StringUtil;
import com.base.utility.TypeCast;
import com.gl.common.MemberSession;
import com.gl.entry.MemberEntry;
import com.gl.implement.MemberServiceImplement;
import com.gl.service.MemberService;
import com.gl.webservice.InvokeListener;
import com.brivolix.shakemoment.R;
import com.brivolix.shakemoment.activity.MyGiftActivity;
import com.brivolix.shakemoment.activity.base.BaseGlActivity;
import com.brivolix.shakemoment.utils.ImageManager;

/**
 * @Description 用户个人中心.
 * 
 */
public class UserCenterAct extends BaseGlActivity implements
		InvokeListener<MemberEntry> {
	/**
	 * 头像.
	 */
	private ImageView mHeadImg;
	/**
	 * 我的昵称.
	 */
	private TextView mNickNameTxt;
	/**
	 * 邀请码.
	 */
	private TextView mInviteCodeTxt;
	/**
	 * 金币.
	 */
	private TextView mGoldTxt;
	/**
	 * 摇钱.
	 */
	private TextView mGlMoneyTxt;
	/**
	 * 摇币.
	 */
	private TextView mGlCionTxt;
	/**
	 * SharedPreferences.
	 */
	private SharedPreferences prefs;
	
	/**
	 * Set in onStop and cleared in onResume, so the cache repaint runs only when returning to this
	 * screen, not on the first resume after onCreate.
	 */
	private boolean isPause = false;
	
	/*
	 * (non-Javadoc)
	 * 
	 * @see android.app.Activity#onCreate(android.os.Bundle)
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_user_center);
		initView();
		// Runs after initView so that prefs and the views exist by the time completeInvoke uses
		// them.
		loadUserGlValue();
	}
	@Override
	protected void onResume() {
		super.onResume();
		if(isPause){
			userInfoData();
			isPause = false;
		}
	}
	@Override
	protected void onStop() {
		super.onStop();
		isPause = true;
	}

	/**
	 * 从本地缓存刷新用户信息.
	 */
	private void userInfoData() {
		/** 头像 */
		String imgUrl = prefs.getString("SP_USER_AVATAR", "");
		setHeadImg(imgUrl);

		/** 金币 **/
		String gold = prefs.getString("SP_GOLE_COUNT", "0");
		// A stored empty string bypasses the "0" default of getString, so this check still shows
		// "0" instead of blank text; the two balances below follow the same rule.
		if (StringUtil.isNotEmpty(gold)) {
			mGoldTxt.setText(gold);
		} else {
			mGoldTxt.setText("0");
		}

		/** 摇钱 */
		String glmoney = prefs.getString("ldmoney", "0");
		if (StringUtil.isNotEmpty(glmoney)) {
			mGlMoneyTxt.setText(glmoney);
		} else {
			mGlMoneyTxt.setText("0");
		}

		/** 摇币 */
		String glcion = prefs.getString("glcoin", "0");
		if (StringUtil.isNotEmpty(glcion)) {
			mGlCionTxt.setText(glcion);
		} else {
			mGlCionTxt.setText("0");
		}
		/** 昵称 */
		String name = prefs.getString("SP_USER_NICK_NAME", "");
		mNickNameTxt.setText(name);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.brivolix.shakemoment.activity.base.BaseGlActivity#initView()
	 */
	@Override
	protected void initView() {
		super.initView();
		((TextView) findViewById(R.id.top_bar_title)).setText("个人中心");
		ImageView settingImg = (ImageView) findViewById(R.id.iv_right);
		settingImg.setVisibility(View.VISIBLE);
		settingImg.setImageResource(R.drawable.icon_setting);
		settingImg.setOnClickListener(this);
		// Assigned here before any read; userInfoData and completeInvoke both depend on this field
		// being set.
		prefs = getSharedPreferences("userinfo", Context.MODE_PRIVATE);
		/** 头像 */
		mHeadImg = (ImageView) findViewById(R.id.img_user_head);
		String imgUrl = prefs.getString("SP_USER_AVATAR", "");
		setHeadImg(imgUrl);
		/** 昵称 */
		mNickNameTxt = (TextView) findViewById(R.id.txt_nick_name);
		String name = prefs.getString("SP_USER_NICK_NAME", "");
		mNickNameTxt.setText(name);
		/** 邀请 */
		mInviteCodeTxt = (TextView) findViewById(R.id.txt_invite_code);
		String code = prefs.getString("shortid", "");
		mInviteCodeTxt.setText("我的邀请码：" + code);
		/** 金币 **/
		mGoldTxt = (TextView) findViewById(R.id.txt_shake_coin);
		String s_cion = prefs.getString("SP_GOLE_COUNT", "0");
		// Treats both an empty value and the literal text "null" as zero; the money and coin views
		// below are left blank until completeInvoke or a later userInfoData fills them.
		mGoldTxt.setText(StringUtil.isEmpty(s_cion) || "null".equals(s_cion) ? "0" : s_cion );
		/** 摇钱 **/
		mGlMoneyTxt = (TextView) findViewById(R.id.txt_gl_money);
		/** 摇币 **/
		mGlCionTxt = (TextView) findViewById(R.id.txt_gl_coin);
		// 头像
		findViewById(R.id.img_user_head).setOnClickListener(this);
		// 财富
		findViewById(R.id.rl_my_wealth).setOnClickListener(this);
		// 个人订单
		findViewById(R.id.rl_order).setOnClickListener(this);
		// 购物车
		findViewById(R.id.rl_cart).setOnClickListener(this);
		// 消息
		findViewById(R.id.rl_msg).setOnClickListener(this);
		// 收货地址
		findViewById(R.id.rl_address).setOnClickListener(this);
		// 我的礼品
		findViewById(R.id.rl_my_gift).setOnClickListener(this);
		// 我的收藏
		findViewById(R.id.rl_my_favorites).setOnClickListener(this);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * com.brivolix.shakemoment.activity.base.BaseGlActivity#onClick(android.view
	 * .View)
	 */
	@Override
	public void onClick(View v) {
		// The base class sees every click first; the switch only adds the screen-specific targets,
		// and ids it does not list are ignored here.
		super.onClick(v);
		switch (v.getId()) {
		case R.id.rl_my_wealth: // 财富
			openAct(FortuneFragment.class);
			break;
		case R.id.rl_order: // 个人订单
			openAct(UserOrderAct.class);
			break;
		case R.id.rl_cart: // 购物车
			openAct(UserCartAct.class);
			break;
		case R.id.rl_msg: // 消息
			openAct(MsgRecordFragment.class);
			break;
		case R.id.rl_address: // 收货地址
			openAct(AddressListActivity.class);
			break;
		case R.id.rl_my_favorites: // 我的收藏
			openAct(UserFavoriteAct.class);
			break;
		case R.id.rl_my_gift: // 我的礼品
			openAct(MyGiftActivity.class);
			// Called right after openAct so the slide-in animation applies to this transition.
			overridePendingTransition(R.anim.push_left_in,
					R.anim.push_left_out);
			break;
		// The settings icon made visible in initView.
		case R.id.iv_right:
			openAct(UserSettingAct.class);
			break;
		case R.id.img_user_head:
			openAct(UserInformationAct.class);
			break;
		}
	}

	/**
	 * @function: 请求服务器获取用户金币.
	 */
	private void loadUserGlValue() {
		// The member number comes from the current session entry; since this activity is passed as
		// the listener, the answer is delivered through the InvokeListener methods below.
		String vipsn = MemberSession.getSession().getCurrentMemberEntry()
				.getVipSn();
		MemberService memberServcie = new MemberServiceImplement();
		memberServcie.loadMemberInformation(this, vipsn);
	}

	@Override
	public void beginInvoke() {
	}

	@Override
	public void completeInvoke(MemberEntry memberInfo) {
		String imgUrl, nickName, total_shake, total_glmoney, total_glcoin;
		// Changes are batched in one editor and written once by commit at the end; only non-empty
		// server values are put, so an empty field never overwrites the cache.
		SharedPreferences.Editor edit = prefs.edit();
		//头像
		imgUrl = memberInfo.getVipico();
		// An empty avatar or nickname from the server falls back to the cached value, so the view
		// keeps the last known one.
		if (StringUtil.isNotEmpty(imgUrl)) {
			edit.putString("SP_USER_AVATAR", imgUrl);
		} else {
			imgUrl = prefs.getString("SP_USER_AVATAR", "");
		}
		setHeadImg(imgUrl);	
		//昵称
		nickName = memberInfo.getVipAlias();
		if (StringUtil.isNotEmpty(nickName)) {
			edit.putString("SP_USER_NICK_NAME", nickName);
		} else {
			nickName = prefs.getString("SP_USER_NICK_NAME", "");
		}
		mNickNameTxt.setText(nickName);
		// 金币
		total_shake = memberInfo.getAgnetVipMoney();
		// An empty balance is shown as zero but leaves the cache and session untouched, so the old
		// stored value comes back on the next cache repaint.
		if (StringUtil.isNotEmpty(total_shake)) {
			mGoldTxt.setText(total_shake);
			MemberSession.getSession().getCurrentMemberEntry()
					.setAgnetVipMoney(total_shake);
			edit.putString("SP_GOLE_COUNT", total_shake);
		} else {
			mGoldTxt.setText("0");
		}
		// 摇钱
		total_glmoney = memberInfo.getLdmoney();
		if (StringUtil.isNotEmpty(total_glmoney)) {
			mGlMoneyTxt.setText(total_glmoney);
			MemberSession.getSession().getCurrentMemberEntry()
					.setLdmoney(total_glmoney);
			edit.putString("ldmoney", total_glmoney);
		} else {
			// Shown with two decimals here, unlike the "0" used for the other empty balances and
			// for this balance in userInfoData.
			mGlMoneyTxt.setText("0.00");
		}

		// 互动币
		total_glcoin = memberInfo.getYHDMoney();
		if (StringUtil.isNotEmpty(total_glcoin)) {
			// The displayed and cached text is the float form of the server value, so a parsed
			// value of 5 becomes "5.0", while the session entry keeps the raw server string.
			String coin = String.valueOf(TypeCast.toFloat(total_glcoin));
			mGlCionTxt.setText(coin);
			MemberSession.getSession().getCurrentMemberEntry()
					.setYHDMoney(total_glcoin);
			edit.putString("glcoin", coin);
		} else {
			mGlCionTxt.setText("0");
		}
		// Without this commit none of the puts above reach the cache.
		edit.commit();

	}

	@Override
	public void failInvoke(Exception e, String reason) {
		// Only a toast is shown; the views keep the cached values painted in initView.
		showLongToast(reason);
	}

	@Override
	public void cancelInvoke() {
	}

	private void setHeadImg(String imgUrl) {
		// An empty URL leaves whatever image the view already shows.
		if (StringUtil.isNotEmpty(imgUrl)) {
			ImageManager.loadHeadImg(imgUrl, mHeadImg);
		}
	}
}
