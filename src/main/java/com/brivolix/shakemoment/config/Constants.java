package com.brivolix.shakemoment.config;

import android.os.Handler;

import com.brivolix.shakemoment.bean.UserInfoBean;

/**
 * 全局常量与当前登录用户信息
 */
public class Constants {

	/** 是否已登录(由 MemberSession 登录/退出时设置) */
	public static boolean isLogin = false;

	/** 热门视频页的Handler，收藏变化时通知刷新 */
	public static Handler hotHandler;
	/** 视频收藏页的Handler，收藏变化时通知刷新 */
	public static Handler collectionHandler;

	/** 跑马灯(user/sliding)所在页面的 page_id */
	public static final class Sliding {
		public static final int HOME_PAGE = 1;
		public static final int GAME_PAGE = 2;
		public static final int SHAKE_PAGE = 3;
		public static final int ROLL_PAGE = 4;
	}

	/** 广告分类 ad_categories */
	public static final class Ad_PAGE {
		public static final int HOME_AD = 0;
	}

	/** 当前登录用户 */
	public static final class USER {
		public static String USER_ID = "";
		/** 乐币数量 */
		public static String GOLE_COUNT = "";
	}

	/** 登录成功后保存用户信息 */
	public static void initUserInfo(UserInfoBean uib) {
		USER.USER_ID = uib.getUser_id();
		USER.GOLE_COUNT = uib.getGold_count();
	}

	/** 清除用户信息 */
	public static void clearUserInfo() {
		USER.USER_ID = "";
		USER.GOLE_COUNT = "";
	}
}
