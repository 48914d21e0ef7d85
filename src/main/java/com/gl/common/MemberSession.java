/*
 * Holds process-wide state for the logged-in member through one eagerly created instance reached
 * by getSession: the login flag, member entry and account, location fields, a lazily built
 * database helper, a thumbnail cache and two carts. signin and signout keep the online flag in
 * step with Constants.isLogin, and signout also clears the account, the entry and the flat cart,
 * but not the per-seller cart. The flat cart merges repeat purchases by equals, while the
 * per-seller cart groups items by seller number and adds quantities by goods id. Removal helpers
 * take group and child positions from the caller, and two helpers send update broadcasts to an app
 * widget.
 */
package com.gl.common;

import android.content.Context;
import android.content.Intent;

import com.gl.activity.RegisterFragment;
import com.gl.db.DatabaseHelper;
import com.gl.entry.MemberEntry;
import com.gl.entry.MemberPreference;
import com.gl.entry.ProductBuyItem;
import com.gl.entry.ShopCartItem;
import com.brivolix.shakemoment.config.Constants;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * 登录用户
 * 
 * 
 */
public class MemberSession {
	/**
	 * Built when the class is loaded; the private constructor keeps this the only instance, so
	 * every caller shares these carts and fields.
	 */
	private static MemberSession session = new MemberSession();
	/**
	 * Starts false and is changed only by signin and signout, which also copy it into
	 * Constants.isLogin.
	 */
	private boolean online;
	private MemberEntry currentMemberEntry;
	private String memberAccount;		//用户账号
	private DatabaseHelper databaseHelper;
	private MemberPreference memberPreference;
	private DefaultThumbnailCache thumbnailCache;
	/**
	 * Flat cart used by buyProductItem and removeProductItem; matching relies on
	 * ProductBuyItem.equals.
	 */
	private List<ProductBuyItem> shoppingCartList; //购买信息列表
	/**
	 * Per-seller cart: each ShopCartItem holds one seller number and the list of products bought
	 * from that seller.
	 */
	private List<ShopCartItem> agentCartList;//------Template（购物车）
	private String currentCity;
	private String latitude;// 坐标纬度
	private String longitude;// 坐标经度
	private String curAddr;// 当前地址
	private String areaNo;// 区域编号
	private String areaName;// 保存地址前的别名
	
	private MemberSession() {
		online = false;
		thumbnailCache = new DefaultThumbnailCache("GL_Member");
		shoppingCartList = new LinkedList<ProductBuyItem>();
		agentCartList = new LinkedList<ShopCartItem>(); //-----Template
	}

	public static MemberSession getSession() {
		return session;
	}
	
	/**
	 * Returns the online flag; when offline it also starts the register screen with
	 * FLAG_ACTIVITY_CLEAR_TOP, so a caller can simply stop when this returns false and leave the
	 * navigation to this method.
	 */
	public boolean checkOnline(Context context) {
		if (!this.online) {
			Intent intent = new Intent(context, RegisterFragment.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			context.startActivity(intent);
		}
		return this.online;
	}
	
	public boolean isLogin() {
		return this.online;
	}

	public void signin() {
		this.online = true;
		Constants.isLogin = true;
	}
	
	/**
	 * Clears login state and the flat cart; agentCartList, the location fields, the preference and
	 * the database helper are kept.
	 */
	public void signout() {
		this.online = false;
		Constants.isLogin=false;
		this.currentMemberEntry = null;
		this.memberAccount = null;
		this.shoppingCartList.clear();
	}
	
	public MemberEntry getCurrentMemberEntry() {
		return currentMemberEntry;
	}
	
	public void setCurrentMemberEntry(MemberEntry currentMemberEntry) {
		this.currentMemberEntry = currentMemberEntry;
	}
	
	public String getMemberAccount() {
		return memberAccount;
	}

	public void setMemberAccount(String memberAccount) {
		this.memberAccount = memberAccount;
	}

	public DatabaseHelper getDatabaseHelper() {
	    // Created on first use with the application context and the app's files directory plus a
	    // trailing slash as its path; later calls return the same helper unless setDatabaseHelper
	    // has replaced it.
	    if ( databaseHelper == null ) {
	    	databaseHelper = new DatabaseHelper(MacrameContext.getApplicationContext(),
	    			MacrameContext.getApplicationContext().getFilesDir().getAbsolutePath() + "/");
	    }
	    
		return databaseHelper;
	}
	
	public void setDatabaseHelper(DatabaseHelper databaseHelper) {
		this.databaseHelper = databaseHelper;
	}

	public MemberPreference getMemberPreference() {
		return memberPreference;
	}

	public void setMemberPreference(MemberPreference memberPreference) {
		this.memberPreference = memberPreference;
	}

	public DefaultThumbnailCache getThumbnailCache() {
		return thumbnailCache;
	}
	
	public List<ProductBuyItem> getShoppingCartList(){
		return shoppingCartList;
	}
	
	public void buyProductItem(ProductBuyItem item){
		// indexOf uses equals, so an item equal to one already in the cart raises that entry's
		// count by exactly one and the passed item's own count is ignored; for example, an entry
		// at 2 becomes 3. Otherwise the item object itself is appended.
		int index = shoppingCartList.indexOf(item);
		if(index>-1){
			shoppingCartList.get(index).setGoodsNumber(shoppingCartList.get(index).getGoodsNumber()+1);
		}else{
			shoppingCartList.add(item);
		}
	}
	
	/**
	 * 从购物车列表除去该商品
	 * @param item
	 */
	public void removeProductItem( ProductBuyItem item ){
		shoppingCartList.remove(item);
	}
	
	//---添加购物车---------Template
	/**
	 * 获取购物车列表信息
	 */
	public List<ShopCartItem> getAgentCartList(){
		return agentCartList;
	}
	
	
	/**
	 * 购物车插入商品信息
	 * @param item
	 */
	public void addAgentProduct(ProductBuyItem item){
		// Finds the group by seller number; inside it, a product with the same goods id gets the
		// new item's quantity added (3 in the cart plus 2 bought gives 5), otherwise the item is
		// appended. With no matching group, a new group holding just this item is added. agentSn
		// must not be null, because equals is called on it.
		String agentSn = item.getAgentSn();
		List<ShopCartItem> agentList = agentCartList;
		boolean cartShopEx = false;
		for(ShopCartItem shopItem:agentList){
			if(agentSn.equals(shopItem.getAgentsn())){
				cartShopEx = true; //----商家已存在
				List<ProductBuyItem> proList = shopItem.getProItem();
				boolean cartProEx = false;
				for(ProductBuyItem proItem:proList){
					if(item.getGoodsId().equals(proItem.getGoodsId())){
						cartProEx = true;//---商品已存在
						int buyNum = item.getGoodsNumber(); //购买数量
						proItem.setGoodsNumber(proItem.getGoodsNumber()+buyNum); //--购买同种商品时数量相加
						break;
					}

				}
				
				if(!cartProEx){
					shopItem.getProItem().add(item);
				}
				
				// This method creates at most one group per seller, so the search stops after the
				// first match.
				break;
			}

		}
		
		if(!cartShopEx){
			ShopCartItem cartItem = new ShopCartItem();
			cartItem.setAgentsn(item.getAgentSn());
			cartItem.setAgentName(item.getAgentName());
			List<ProductBuyItem> proList = new ArrayList<ProductBuyItem>();
			proList.add(item);
			cartItem.setProItem(proList);
			agentList.add(cartItem);
		}
	}
	
	/**
	 * 购物车对照商品列表，添加商品信息（参数是包含多种商品信息）
	 * @param shopCItem
	 */
	public void addAgentProduct(ShopCartItem shopCItem){
	}
	
	/**
	 * 购物车删除商品信息
	 * @param shopCItem  ---某个商家物品信息
	 * @param position  --某个商品信息
	 */
	public void deleteCartProItem(ShopCartItem shopCItem, int position ){
		// A position of -1 means nothing is selected; any other position indexes agentCartList and
		// must be in range.
		if(shopCItem==null || position ==-1){
			return;
		}
		ShopCartItem shopItem = agentCartList.get(position);
		List<ProductBuyItem> proList = shopCItem.getProItem();//参数商品列表
		int listsize1 = shopItem.getProItem().size();//本地商品数量
		int listsize = proList.size();
		// When the passed group lists as many products as the stored group, the whole seller group
		// is removed; otherwise each passed product removes at most one stored product with the
		// same goods id.
		if(listsize1 == listsize){
			deleteCartShopItem(position);
		}else{
			for(ProductBuyItem proItem:proList){
				List<ProductBuyItem> locProList = shopItem.getProItem();//---本地商品列表
				for(ProductBuyItem locProItem:locProList){
					if(proItem.getGoodsId().equals(locProItem.getGoodsId())){
						// The break ends the inner for-each right after the removal, before its
						// iterator moves on over the changed list.
						locProList.remove(locProItem); //------删除某个商品
						break;
					}
				}
			}
		}
	
	}
	
	/**
	 * 购物车删除商家信息
	 * @param position  ---某个商家物品信息 groupPosition
	 */
	public void deleteCartShopItem(int position){
		agentCartList.remove(position);
	}

	
	/**
	 * 购物车所取消的商家信息
	 * @param groupPosition
	 * @param childPosition
	 */
	public void deleteCartShopItem(int groupPosition, int childPosition ){
		// groupPosition indexes the seller list and childPosition that seller's product list;
		// removing the last product also drops the seller group, so no empty group remains.
		ShopCartItem shopItem = agentCartList.get(groupPosition); //--------------------购买商家item信息
			if(shopItem!=null){
				shopItem.getProItem().remove(childPosition);
				
				//--------判断商家是否还存在商品列表中
				if(shopItem.getProItem().size()<=0){
					agentCartList.remove(groupPosition);	
				}
			}	
	}
	
	
	/**
	 * 计数商品总数(统计总的购物车信息)
	 */
	public int countCartProducts( ){
		// Sums goods counts over every product of every seller group, and an empty cart gives 0;
		// for example, seller A with counts 2 and 1 and seller B with 4 gives 7.
		int totalNum = 0;
		
		List<ShopCartItem> cartList1 = agentCartList;
		List<ProductBuyItem> proL ;
		if(cartList1!=null&&cartList1.size()>0){
			for(ShopCartItem cartItem1: cartList1){
				proL = cartItem1.getProItem();
				for(ProductBuyItem buyItem:proL){
					totalNum += buyItem.getGoodsNumber();
				}
			}
		}else{
			return totalNum;
		}
	
		return totalNum;
	}
	
	public String getCurrentCity() {
		return currentCity;
	}

	public void setCurrentCity(String currentCity) {
		this.currentCity = currentCity;
	}
	
	public String getLatitude() {
		return latitude;
	}

	public void setLatitude(String latitude) {
		this.latitude = latitude;
	}

	public String getLongitude() {
		return longitude;
	}

	public void setLongitude(String longitude) {
		this.longitude = longitude;
	}
	
	public String getCurAddr() {
		return curAddr;
	}

	public void setCurAddr(String curAddr) {
		this.curAddr = curAddr;
	}

	public String getAreaNo() {
		return areaNo;
	}

	public void setAreaNo(String areaNo) {
		this.areaNo = areaNo;
	}

	public String getAreaName() {
		return areaName;
	}

	public void setAreaName(String areaName) {
		this.areaName = areaName;
	}

	/*
	 * 判断是否有可外购的商品
	 * */
	public boolean checkProductOutbuy(ShopCartItem cartItem){
		// Returns true at the first product whose canOutbuy is "1", and false for an empty or null
		// product list or when none match; cartItem itself must not be null.
		List<ProductBuyItem> itemList = cartItem.getProItem();
		if(itemList != null && itemList.size()>0){
			String canOutbuy;
			for(ProductBuyItem cItem: itemList){
				canOutbuy = cItem.getCanOutbuy();
				//1:可以外购
				if("1".equals(canOutbuy)){
					return true;
				}
			}
		}else{
			return false;
		}
		return false;
	}
	//************ send broadcast to AppWidget
	public void sendBroadCast(Context context,String agentSn){
		// Widget update broadcast carrying the seller number and request code 16.
		Intent intent = new Intent("com.gl365.app.action.APPWIDGET_UPDATE");
		intent.putExtra("agentSn", agentSn);
		intent.putExtra("reqcode", 16);
		context.sendBroadcast(intent);
	}
	/**
	 *AppWidget user auto login 
	 * @param context
	 */
	public void sendBroadCastAutoLogin(Context context){
		// Same action as sendBroadCast, but it carries the auto-login request code and no seller
		// number.
		Intent intent = new Intent("com.gl365.app.action.APPWIDGET_UPDATE");
		intent.putExtra("reqcode", MemberConstant.AUTO_LOGIN);
		context.sendBroadcast(intent);
	}

}
