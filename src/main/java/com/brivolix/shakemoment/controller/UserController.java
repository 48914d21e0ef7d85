package com.brivolix.shakemoment.controller;

import com.brivolix.shakemoment.config.Constants;

/**
 * <p>Desc:用户相关判断</p>
 */
public class UserController {

	/** 当前是否已登录 */
	public static boolean checkIsLogin() {
		return Constants.isLogin;
	}
}
