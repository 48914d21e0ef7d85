package com.brivolix.shakemoment.controller;

import com.brivolix.shakemoment.config.Constants;

/**
 * 用户相关判断
 */
public class UserController {

	/** 当前是否已登录 */
	public static boolean checkIsLogin() {
		return Constants.isLogin;
	}
}
