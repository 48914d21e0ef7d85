package com.brivolix.shakemoment.activity.base;

/**
 * 首页基类，带左侧菜单
 */
public class BaseHomeActivity extends BaseMenuActivity {

	/**
	 * 已在首页，菜单中的"首页"只关闭菜单
	 */
	@Override
	protected void openHome() {
	}
}
