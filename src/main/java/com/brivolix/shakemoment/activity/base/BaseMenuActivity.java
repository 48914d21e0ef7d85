package com.brivolix.shakemoment.activity.base;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.gl.activity.EventAct;
import com.gl.activity.LoginFragment;
import com.gl.activity.UserCenterAct;
import com.gl.activity.VipGiftFragment;
import com.gl.common.GL2Act;
import com.gl.common.MemberSession;
import com.brivolix.shakemoment.R;
import com.brivolix.shakemoment.activity.CompleteUserInfoActivity;
import com.brivolix.shakemoment.activity.FriendNewsActivity;
import com.brivolix.shakemoment.activity.GameDiceActivity;
import com.brivolix.shakemoment.activity.GameScrapeActivity;
import com.brivolix.shakemoment.activity.GameSlotMachineActivity;
import com.brivolix.shakemoment.activity.HomeAct;
import com.brivolix.shakemoment.activity.InteractiveActivity;
import com.brivolix.shakemoment.activity.MyGiftActivity;
import com.brivolix.shakemoment.activity.PresentCoinActivity;
import com.brivolix.shakemoment.activity.RankActivity;
import com.brivolix.shakemoment.utils.ImageManager;

/**
 * 带左侧菜单的页面基类。菜单头部显示会员头像、昵称、摇币；未登录时显示登录按钮
 */
public class BaseMenuActivity extends BaseActivity {
	/** 左侧菜单，initMenu()之后可用 */
	protected SideMenu menu;
	/** 基类弹出的提示框/登录框 */
	protected PopupWindow mMenuPopupWindow;

	private View mMenuAnchor;				// 菜单弹出框依附的View
	private ImageView ivMenuAvatar;
	private TextView tvMenuNickName;
	private TextView tvMenuCoins;
	private View btnMenuLogin;

	private static final int[] MENU_ITEM_IDS = { R.id.tv_menu_home, R.id.tv_menu_user_center,
			R.id.tv_menu_rank, R.id.tv_menu_my_gift, R.id.tv_menu_interactive, R.id.tv_menu_friend_news,
			R.id.tv_menu_present_coin, R.id.tv_menu_event, R.id.tv_menu_game_dice, R.id.tv_menu_game_slot,
			R.id.tv_menu_game_scrape, R.id.tv_menu_vip_gift, R.id.tv_menu_complete_info };

	@Override
	protected void onResume() {
		super.onResume();
		notifyMenuUserChange();
	}

	@Override
	protected void onDestroy() {
		if (mMenuPopupWindow != null && mMenuPopupWindow.isShowing()) {
			mMenuPopupWindow.dismiss();
		}
		super.onDestroy();
	}

	/**
	 * 初始化左侧菜单
	 * @param contentLayout 页面内容，菜单的弹出框依附于它
	 */
	protected void initMenu(LinearLayout contentLayout) {
		mMenuAnchor = contentLayout;
		View menuView = LayoutInflater.from(this).inflate(R.layout.layout_side_menu, null);
		ivMenuAvatar = (ImageView) menuView.findViewById(R.id.iv_menu_avatar);
		tvMenuNickName = (TextView) menuView.findViewById(R.id.tv_menu_nickname);
		tvMenuCoins = (TextView) menuView.findViewById(R.id.tv_menu_coins);
		btnMenuLogin = menuView.findViewById(R.id.btn_menu_login);

		View.OnClickListener listener = new MenuClickListener();
		ivMenuAvatar.setOnClickListener(listener);
		btnMenuLogin.setOnClickListener(listener);
		for (int id : MENU_ITEM_IDS) {
			menuView.findViewById(id).setOnClickListener(listener);
		}
		menu = new SideMenu(this, menuView);
		notifyMenuUserChange();
	}

	/**
	 * 用户信息改变(登录、退出、摇币变化)，刷新菜单头部
	 */
	protected void notifyMenuUserChange() {
		if (menu == null) {
			return;
		}
		if (MemberSession.getSession().isLogin()) {
			String avatar = shakeMoment_spref.getString("SP_USER_AVATAR", "");
			if (!TextUtils.isEmpty(avatar)) {
				ImageManager.loadHeadImg(avatar, ivMenuAvatar);
			} else {
				ivMenuAvatar.setImageResource(R.drawable.menu_default_avatar);
			}
			String nickName = shakeMoment_spref.getString("SP_USER_NICK_NAME", "");
			if (TextUtils.isEmpty(nickName)) {
				nickName = shakeMoment_spref.getString("mobilephone", "");
			}
			tvMenuNickName.setText(nickName);
			tvMenuCoins.setText(getString(R.string.menu_user_coins,
					coinText(shakeMoment_spref.getString("SP_GOLE_COUNT", "0")),
					coinText(shakeMoment_spref.getString("glcoin", "0"))));
			tvMenuCoins.setVisibility(View.VISIBLE);
			btnMenuLogin.setVisibility(View.GONE);
		} else {
			ivMenuAvatar.setImageResource(R.drawable.menu_default_avatar);
			tvMenuNickName.setText(R.string.menu_not_login);
			tvMenuCoins.setVisibility(View.GONE);
			btnMenuLogin.setVisibility(View.VISIBLE);
		}
	}

	private static String coinText(String coin) {
		return TextUtils.isEmpty(coin) || "null".equals(coin) ? "0" : coin;
	}

	protected void openActivityClearTop(Class<?> pClass, Bundle pBundle) {
		Intent intent = new Intent(this, pClass);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		if (pBundle != null) {
			intent.putExtras(pBundle);
		}
		startActivity(intent);
		overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
	}

	@Override
	protected void showPromptPopupWindow(View v, String msg) {
		showMenuPopupWindow(v, BasePopups.createPromptPopupWindow(this, msg));
	}

	/**
	 * 显示登录提示框
	 * @param v 依附的View
	 * @param enterCode 登录后跳转的页面代码(LoginFragment.ENTER_TAG)，-1不跳转
	 */
	protected void showLoginPopupWindow(View v, int enterCode) {
		showMenuPopupWindow(v, createLoginPopupWindow(this, enterCode));
	}

	private void showMenuPopupWindow(View v, PopupWindow popupWindow) {
		if (mMenuPopupWindow != null && mMenuPopupWindow.isShowing()) {
			mMenuPopupWindow.dismiss();
		}
		mMenuPopupWindow = popupWindow;
		if (!isFinishing()) {
			mMenuPopupWindow.showAtLocation(v, Gravity.CENTER, 0, 0);
		}
	}

	/**
	 * 菜单中的"首页"：回到已有的首页
	 */
	protected void openHome() {
		Intent intent = new Intent(this, HomeAct.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
		startActivity(intent);
		overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
	}

	/**
	 * 打开菜单项页面，需要登录而未登录时弹出登录框
	 * @param loginCode 登录后跳转的页面代码
	 */
	private void openMenuActivity(Class<?> pClass, boolean needLogin, int loginCode) {
		if (needLogin && !MemberSession.getSession().isLogin()) {
			showLoginPopupWindow(mMenuAnchor, loginCode);
		} else if (!pClass.equals(getClass())) {
			openActivity(pClass);
		}
	}

	private class MenuClickListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			menu.toggle();
			switch (v.getId()) {
			case R.id.btn_menu_login:
				if (BaseMenuActivity.this instanceof HomeAct) {
					((HomeAct) BaseMenuActivity.this).showLoginPup();	// 首页：登录提示框，登录后进入个人中心
				} else {
					GL2Act.enterLogin(BaseMenuActivity.this);
				}
				break;
			case R.id.tv_menu_home:
				openHome();
				break;
			case R.id.iv_menu_avatar:
			case R.id.tv_menu_user_center:
				openMenuActivity(UserCenterAct.class, true, LoginFragment.ENTER_USER_CENTER);
				break;
			case R.id.tv_menu_rank:
				openMenuActivity(RankActivity.class, true, LoginFragment.ENTER_RANK);
				break;
			case R.id.tv_menu_my_gift:
				openMenuActivity(MyGiftActivity.class, true, LoginFragment.ENTER_MYGIFT);
				break;
			case R.id.tv_menu_interactive:
				openMenuActivity(InteractiveActivity.class, true, LoginFragment.ENTER_INTERACTIVE);
				break;
			case R.id.tv_menu_friend_news:
				openMenuActivity(FriendNewsActivity.class, true, LoginFragment.ENTER_DEFAULT);
				break;
			case R.id.tv_menu_present_coin:
				openMenuActivity(PresentCoinActivity.class, true, LoginFragment.ENTER_DEFAULT);
				break;
			case R.id.tv_menu_event:
				openMenuActivity(EventAct.class, true, LoginFragment.ENTER_EVENT);
				break;
			case R.id.tv_menu_game_dice:
				openMenuActivity(GameDiceActivity.class, true, LoginFragment.ENTER_GAME_DICE);
				break;
			case R.id.tv_menu_game_slot:
				openMenuActivity(GameSlotMachineActivity.class, true, LoginFragment.ENTER_GAME_SLOT);
				break;
			case R.id.tv_menu_game_scrape:
				openMenuActivity(GameScrapeActivity.class, true, LoginFragment.ENTER_GAME_SCRAPE);
				break;
			case R.id.tv_menu_vip_gift:
				openMenuActivity(VipGiftFragment.class, false, LoginFragment.ENTER_DEFAULT);
				break;
			case R.id.tv_menu_complete_info:
				openMenuActivity(CompleteUserInfoActivity.class, true, LoginFragment.ENTER_DEFAULT);
				break;
			default:
				break;
			}
		}
	}

	/**
	 * 登录提示框：登录按钮打开登录页面，登录成功后按enterCode跳转(见LoginFragment.ENTER_TAG)
	 */
	static PopupWindow createLoginPopupWindow(final Activity activity, final int enterCode) {
		View view = LayoutInflater.from(activity).inflate(R.layout.popup_base_login, null);
		final PopupWindow popupWindow = BasePopups.createPopupWindow(activity, view);
		view.findViewById(R.id.btn_base_login).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				popupWindow.dismiss();
				Intent intent = new Intent(activity, LoginFragment.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				intent.putExtra(LoginFragment.ENTER_TAG, enterCode);
				activity.startActivity(intent);
				activity.overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
			}
		});
		view.findViewById(R.id.btn_base_login_cancel).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				popupWindow.dismiss();
			}
		});
		return popupWindow;
	}
}
