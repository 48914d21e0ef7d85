/*
 * Initialises app-wide services once per process, records the screen size into shared static
 * fields, and keeps the signed-in member's profile in the private "userinfo" preferences. onCreate
 * registers the application context, then sets up the image loader, the Baidu SDK and location,
 * opens the preferences, sorts the screen width into two bucket codes on MemberConstant, and
 * finally builds the ServiceManager. setMemberInfo, clearMemberInfo and getMemberInfo share one
 * set of preference keys, so a key renamed in one must change in all three.
 */
package com.brivolix.shakemoment;

import android.annotation.TargetApi;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

import com.baidu.mapapi.SDKInitializer;
import com.base.utility.LogCat;
import com.base.utility.MyBdLoaction;
import com.gl.common.MacrameContext;
import com.gl.common.MemberConstant;
import com.gl.entry.MemberEntry;
import com.gl.pusher.ServiceManager;
import com.brivolix.shakemoment.utils.ImageManager;

/**
 * <p>Desc:自定义application </p>
 */
public class MyApplication extends Application{

	/**
	 * Null until onCreate runs; the three member methods check it and silently do nothing, or
	 * return null, while it is unset.
	 */
	private SharedPreferences prefs = null;
	private ServiceManager servicemanager = null;

	@TargetApi(11)
	@Override
	public void onCreate() {
		super.onCreate();
		// 注册application，传入context，使全局引用

		MacrameContext.registerApplicationContext(getApplicationContext());
		// 配置UIL缓存机制
		ImageManager.initImageLoader(getApplicationContext());
		// 百度sdk
		SDKInitializer.initialize(getApplicationContext());
		MyBdLoaction.InitLocation(getApplicationContext());
		// 初始化SharedPreferences
		prefs = getSharedPreferences("userinfo", MODE_PRIVATE);
		
		// 计算设备的尺寸、屏幕类型
		WindowManager windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
		Display display = windowManager.getDefaultDisplay();
		DisplayMetrics metrics = new DisplayMetrics();
		display.getMetrics(metrics);
		MemberConstant.screen_width = metrics.widthPixels;
		MemberConstant.screen_height = metrics.heightPixels;
		// Upper bounds are inclusive: width 480 gives 0, 600 gives 1, 720 gives 2, and 1080 gives
		// 3.
		if (MemberConstant.screen_width <= 480){
			MemberConstant.screen_type = 0;
		}else if (MemberConstant.screen_width > 480 && MemberConstant.screen_width <= 640){
			MemberConstant.screen_type = 1;
		} else if (MemberConstant.screen_width > 640 && MemberConstant.screen_width <= 720) {
			MemberConstant.screen_type = 2;
		} else {
			MemberConstant.screen_type = 3;
		}
		
		// Unlike screen_type, lower bounds are inclusive here, so width 480 gives screen_type 0
		// but movie_screen_type 2, and width 1280 gives 4.
		if (MemberConstant.screen_width < 480) {
			MemberConstant.movie_screen_type = 1;
		} else if (MemberConstant.screen_width >= 480 && MemberConstant.screen_width < 640) {
			MemberConstant.movie_screen_type = 2; 
		} else if (MemberConstant.screen_width >= 640 && MemberConstant.screen_width < 1280) {
			MemberConstant.movie_screen_type = 3; 
		} else {
			MemberConstant.movie_screen_type = 4; 
		}
		
		
		//服务管理
		servicemanager = new ServiceManager(getApplicationContext());
	}
	/**
	 * <p>Desc:存储会员信息</p>
	 */
	public void setMemberInfo(MemberEntry entry) {
		LogCat.s("setMemberInfo--------entry.getVipName():"+entry.getVipName());
		LogCat.s("setMemberInfo--------entry.getVipAlias():"+entry.getVipAlias());
		LogCat.s("setMemberInfo--------entry.getVipico():"+entry.getVipico());
		   
		if(prefs!=null){
			SharedPreferences.Editor editor = prefs.edit();

			editor.putString("userid", entry.getUserId());		// 会员id
			editor.putString("vipsn", entry.getVipSn());		// vip sn
			editor.putString("SP_USER_ID", entry.getOthervipid());		// 米聊号
			editor.putString("SP_USER_NICK_NAME", entry.getVipAlias());		// 昵称
			editor.putString("SP_GOLE_COUNT", entry.getAgnetVipMoney());		// 用户金钱总数
			editor.putString("ldmoney", entry.getLdmoney());		//浪点
			editor.putString("glcoin", entry.getYHDMoney());		//浪币
			editor.putString("SP_USER_AVATAR", entry.getVipico());	// 用户头像地址

            editor.putString("shortid", entry.getShortid());
            editor.putString("mobilephone", entry.getMobilephone());
            editor.putString("sex", entry.getSex());
			// commit writes synchronously, so a getMemberInfo call made right after sees the new
			// values.
			editor.commit();
		}
	}
	
	/**
	 * <p>Desc:清除存储的会员信息</p>
	 */
	public void clearMemberInfo() {
		if(prefs!=null){
			SharedPreferences.Editor editor = prefs.edit();
			// Keys are overwritten with "" or "0" rather than removed; the blank vipsn and userid
			// make getMemberInfo return null afterwards.
			editor.putString("userid", "");		// 会员id
			editor.putString("vipsn", "");		// vip sn
			editor.putString("SP_USER_ID", "");		// 米聊号
			editor.putString("SP_USER_NICK_NAME", "");		// 昵称
			editor.putString("SP_GOLE_COUNT", "0");		// 用户金钱总数
			editor.putString("ldmoney", "0");		//浪点
			editor.putString("glcoin", "0");		//浪币
			editor.putString("SP_USER_AVATAR", "");	// 用户头像地址




            editor.putString("shortid", "");
            editor.putString("mobilephone", "");
            editor.putString("sex", "");

			editor.commit();
		}
	}
	
	/**
	 * <p>Desc:会员</p>
	 */
	public MemberEntry getMemberInfo() {
		String vipsn = "";
		String memberId = "";
		MemberEntry entry = null;
		if(prefs!=null){
			vipsn = prefs.getString("vipsn", "");
			memberId = prefs.getString("userid", "");
			// An entry is built only when both vipsn and userid are non-empty; otherwise null is
			// returned, meaning no stored member.
			if(!vipsn.equals("")&&!memberId.equals("")){
				entry = new MemberEntry(memberId);
				entry.setVipSn(vipsn);
				entry.setOthervipid(prefs.getString("SP_USER_ID", ""));    // 米聊号
				entry.setVipAlias(prefs.getString("SP_USER_NICK_NAME", ""));	// 浪昵称
				entry.setAgnetVipMoney(prefs.getString("SP_GOLE_COUNT", "0"));    // 用户金钱总数
				entry.setLdmoney(prefs.getString("ldmoney", "0"));        //用户浪点
				entry.setGlcoin(prefs.getString("glcoin", "0"));        //用户浪币
				entry.setVipico(prefs.getString("SP_USER_AVATAR", ""));    // 用户头像地址


                entry.setShortid(prefs.getString("shortid", ""));
                entry.setMobilephone(prefs.getString("mobilephone", ""));
                entry.setSex(prefs.getString("sex", ""));
			}
		}
		return entry;
	}
	/*
	 * <p>
	 * Desc:服务管理
	 * </p>
	 */
	public ServiceManager getServiceManager() {
		// Null if called before onCreate has finished.
		return servicemanager;
	}
}
