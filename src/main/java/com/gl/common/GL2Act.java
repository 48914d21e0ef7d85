/*
 * Static helpers that open app screens. Each builds an explicit Intent for one screen class, puts
 * the values that screen reads under fixed string keys, and starts it. Overloads taking an
 * Activity use startActivityForResult, so the caller's onActivityResult receives the outcome under
 * the request code given here. The extra key spellings are the contract with each target screen
 * and must change on both sides together.
 */
package com.gl.common;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.gl.activity.AddressPickerActivity;
import com.gl.activity.AgentCartFragment;
import com.gl.activity.AgentMapFragment;
import com.gl.activity.AgentNewsFragment;
import com.gl.activity.AgentSpaceActiviy;
import com.gl.activity.GlPayFragment;
import com.gl.activity.GoodsDetailActivity;
import com.gl.activity.LoginFragment;
import com.gl.activity.MipcaActivityCapture;
import com.gl.activity.ProductInfoFragment;
import com.gl.activity.RegisterFragment;
import com.gl.activity.ResetPasswordFragment;
import com.gl.activity.UnsingnAgentInfoFragment;
import com.gl.activity.film.MoviePayFragment;
import com.gl.entry.PayInfoEntry;
import com.gl.entry.ProductItem;
import com.gl.entry.StoreItem;
import com.unionpay.UPPayAssistEx;
import com.unionpay.uppay.PayActivity;

public class GL2Act {

	/**
	 * 进入到登录界面
	 * 
	 */
	public static void enterLogin(final Context context) {
		// Starting an activity from a Context that isn't an Activity needs FLAG_ACTIVITY_NEW_TASK.
		// Only the PayInfoEntry overload of enterGlPay sets it, so these helpers expect an
		// Activity context.
		Intent login = new Intent(context, LoginFragment.class);
		context.startActivity(login);
	}
	
	
	/**
	 * 进入到登录界面
	 * 
	 */
	public static void enterLogin(final Context context, int state) {
		Intent login = new Intent(context, LoginFragment.class);
		// The login screen reads the state under ENTER_TO_LOGIN; the plain overload puts no such
		// extra.
		login.putExtra("ENTER_TO_LOGIN", state);
		context.startActivity(login);
	}

	public static void enterRegister(Activity activity) {
		Intent register = new Intent(activity, RegisterFragment.class);
		// Uses request code 10, the same value enterAddressSelect uses.
		activity.startActivityForResult(register, 10);
	}

	/**
	 * 进入到找回密码界面
	 * 
	 */
	public static void enterFindPassword(final Context context) {
		Intent find = new Intent(context, ResetPasswordFragment.class);
		context.startActivity(find);
	}

	/**
	 * 跳转到店铺空间
	 * 
	 */
	public static void enterAgentSpace(Context context, StoreItem item) {
		// 到商户空间界面
		Intent agent = new Intent(context, AgentSpaceActiviy.class);
		agent.putExtra("agentSn", item.getAgentSn());
		agent.putExtra("agentname", item.getAgentName());
		agent.putExtra("shortname", item.getAgentShortName());
		// The collectstate extra carries the store's collect count.
		agent.putExtra("collectstate", item.getCollectCount());
		agent.putExtra("spacetype", item.getSpaceStyle());
		context.startActivity(agent);

	}

	/**
	 * 跳转到店铺空间
	 * 
	 */
	public static void enterAgentSpace(Context context, String agentsn,
			String agentname, String shortName, String spaceStyle) {
		// Unlike the StoreItem overload, this puts no collectstate extra, so the space screen sees
		// its own default for that key.
		Intent agent = new Intent(context, AgentSpaceActiviy.class);
		agent.putExtra("agentSn", agentsn);
		agent.putExtra("agentname", agentname);
		agent.putExtra("shortname", shortName);
		agent.putExtra("spacetype", spaceStyle);
		context.startActivity(agent);
	}

	/**
	 * 跳转到店铺空间
	 * 
	 */
	public static void enterUnsignAgentSpace(Context context, StoreItem item) {
		// Opens the unsigned-store screen with only the identity extras, without space type or
		// collect state.
		Intent agent = new Intent(context, UnsingnAgentInfoFragment.class);
		agent.putExtra("agentSn", item.getAgentSn());
		agent.putExtra("agentname", item.getAgentName());
		agent.putExtra("shortname", item.getAgentShortName());
		context.startActivity(agent);
	}

	/**
	 * 跳转到location
	 * 
	 */
	public static void enterAgentMap(Context context, StoreItem item) {
		Intent map = new Intent(context, AgentMapFragment.class);
		map.putExtra("agentname", item.getAgentName());
		map.putExtra("longitude", item.getLongitude());
		map.putExtra("latitude", item.getLatitude());
		map.putExtra("address", item.getAddress());
		context.startActivity(map);
	}

	/**
	 * 跳转的拨打电话
	 * 
	 */
	public static void enterCallAction(Context context, String phone) {
		// A null or empty number returns without opening anything.
		if (TextUtils.isEmpty(phone))
			return;
		// ACTION_DIAL only opens the dialer with the number filled in; the user places the call.
		Intent call = new Intent("android.intent.action.DIAL",
				Uri.parse("tel:" + phone));
		context.startActivity(call);
	}

	/**
	 * 跳转到商品详细界面
	 * 
	 */
	public static void enterAgentProduct(Context context, ProductItem item,
			String agentSn, String agentName, String spaceStyle) {
		Intent product = new Intent(context, ProductInfoFragment.class);
		// The whole ProductItem goes in as one extra, so ProductItem has to be Parcelable or
		// Serializable for putExtra to accept it.
		product.putExtra("item", item);
		// The keys here are "agentsn" and "spaceTypye" exactly as spelled; the product screen must
		// read these strings.
		product.putExtra("agentsn", agentSn);
		product.putExtra("agentname", agentName);
		product.putExtra("spaceTypye", spaceStyle);
		context.startActivity(product);
	}

	/**
	 * 跳转到地址选择界面
	 * 
	 */
	public static void enterAddressSelect(Activity act) {
		Intent address = new Intent(act, AddressPickerActivity.class);
		act.startActivityForResult(address, 10);
	}

	/**
	 * 跳转到支付界面
	 * 
	 */
	public static void enterGlPay(Context context, String ordersn,
			String orderdate, String agentsn, String ordermoney,
			String paylbmoney, String payldmoney) {
		Intent glPay = new Intent(context, GlPayFragment.class);
		// Action 0 marks an order payment carrying the date and split amounts. The PayInfoEntry
		// overload sends action 1 with the store name instead.
		glPay.putExtra("action", 0);
		glPay.putExtra("ordersn", ordersn);
		glPay.putExtra("orderdate", orderdate);
		// The store number travels under the key "angentsn" in every enterGlPay overload.
		glPay.putExtra("angentsn", agentsn);
		glPay.putExtra("ordermoney", ordermoney);
		glPay.putExtra("paylbmoney", paylbmoney);
		glPay.putExtra("payldmoney", payldmoney);
		context.startActivity(glPay);
	}

	/**
	 * 跳转到支付界面
	 * 
	 */
	public static void enterGlPay(Activity act, String ordersn,
			String orderdate, String agentsn, String ordermoney,
			String paylbmoney, String payldmoney) {
		Intent glPay = new Intent(act, GlPayFragment.class);
		glPay.putExtra("action", 0);
		glPay.putExtra("ordersn", ordersn);
		glPay.putExtra("orderdate", orderdate);
		glPay.putExtra("angentsn", agentsn);
		glPay.putExtra("ordermoney", ordermoney);
		glPay.putExtra("paylbmoney", paylbmoney);
		glPay.putExtra("payldmoney", payldmoney);
		// Uses request code 4352, which the Activity overload of enterMoviePay also uses.
		act.startActivityForResult(glPay, 4352);
	}
	
	
	
	

	/**
	 * 跳转到支付界面
	 * 
	 */
	public static void enterGlPay(Context context, PayInfoEntry item) {
		Intent glPay = new Intent(context, GlPayFragment.class);
		glPay.putExtra("action", 1);
		glPay.putExtra("ordersn", item.getVoucherId());
		glPay.putExtra("agentname", item.getAgentName());
		glPay.putExtra("angentsn", item.getAgentSn());
		glPay.putExtra("ordermoney", item.getBillMoney());
		// NEW_TASK lets this overload be called from a non-Activity Context.
		glPay.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(glPay);
	}

	/**
	 * 跳转到银联支付界面
	 * 
	 */
	public static void enterUnionPay(Activity act, String unionPayNo) {
		// A null or empty trade number returns without starting the payment SDK.
		if (TextUtils.isEmpty(unionPayNo)) {
			return;
		}
		// Hands the trade number and the mode string "00" to the UnionPay SDK, which starts its
		// PayActivity from act.
		UPPayAssistEx.startPayByJAR(act, PayActivity.class, null, null,
				unionPayNo, "00");
	}

	/**
	 * 跳转到商户活动界面
	 * 
	 */
	public static void enterAgentNews(Context context, String agentsn) {
		Intent news = new Intent(context, AgentNewsFragment.class);
		news.putExtra("agentsn", agentsn);
		context.startActivity(news);
	}

	/**
	 * 商品购物车购物车
	 * 
	 */
	public static void enterAgentcart(Context context) {
		// With no request code, the caller isn't told when the cart closes.
		Intent cart = new Intent(context, AgentCartFragment.class);
		context.startActivity(cart);
	}

	/**
	 * 商品购物车购物车
	 * 
	 */
	public static void enterAgentcart(Activity act) {
		Intent cart = new Intent(act, AgentCartFragment.class);
		// Request code 16 lets the caller react when the cart screen finishes.
		act.startActivityForResult(cart, 16);
	}


	/**
	 * 二维码扫描
	 * 
	 */
	public static void enterQrcodeScan(Context context) {
		// Opens the capture screen with no extras; nothing is returned to the caller.
		Intent qrcode = new Intent(context, MipcaActivityCapture.class);
		context.startActivity(qrcode);
	}

	/**
	 * 进入官联商品详情
	 * 
	 */
	public static void enterGlProductInfo(Context context, String goodsId) {
		Intent product = new Intent(context, GoodsDetailActivity.class);
		product.putExtra("goodsId", goodsId);
		context.startActivity(product);
	}

	/**
	 * 进入支付界面
	 * 
	 */
	public static void enterMoviePay(Context context, String ordersn,
			String orderdate, String ordermoney, String orderType) {
		Intent iMoview = new Intent(context,
				MoviePayFragment.class);
		// Movie payments carry an orderType extra and no store number, unlike enterGlPay.
		iMoview.putExtra("orderType", orderType);
		iMoview.putExtra("ordersn", ordersn);
		iMoview.putExtra("orderdate", orderdate);
		iMoview.putExtra("ordermoney", ordermoney);
		context.startActivity(iMoview);
	}

	/**
	 * 进入支付界面
	 * 
	 */
	public static void enterMoviePay(Activity context, String ordersn,
			String orderdate, String ordermoney, String orderType) {
		Intent iMoview = new Intent(context,
				MoviePayFragment.class);
		iMoview.putExtra("orderType", orderType);
		iMoview.putExtra("ordersn", ordersn);
		iMoview.putExtra("orderdate", orderdate);
		iMoview.putExtra("ordermoney", ordermoney);
		context.startActivityForResult(iMoview,
				4352);
	}
}
