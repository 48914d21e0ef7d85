package com.gl.pusher;

import android.content.Context;

import com.base.utility.LogCat;

/**
 * @Description : 推送服务管理（androidpn客户端的ServiceManager）。
 * <p>
 * 会员登录（设备号自动登录、登录、注册）后由startService()启动推送服务 {@link NotificationService}，
 * 注销或主页面退出时由stopSevice()停止。推送服务运行期间，以
 * {@link com.gl.common.MemberConstant#ACTION_SHOW_NOTIFICATION} 广播送达的消息显示为通知，点击打开消息中心。
 * <p>
 * 给乐推送服务器（MemberConstant.PUSHER_URL）在本环境中无法使用：推送服务不连接任何服务器。
 */
public class ServiceManager {

	private static final String TAG = "ServiceManager";

	private Context context;

	public ServiceManager(Context context) {
		this.context = context;
	}

	/**
	 * 启动推送服务（已在运行时不会重复创建）
	 */
	public void startService() {
		LogCat.i(TAG, "startService");
		context.startService(NotificationService.getIntent(context));
	}

	/**
	 * 停止推送服务
	 */
	public void stopSevice() {
		LogCat.i(TAG, "stopService");
		context.stopService(NotificationService.getIntent(context));
	}
}
