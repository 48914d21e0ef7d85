/*
 * Queries a remote service for product lists, goods lists, goods detail and stock counts. Each
 * method builds a JSONObject whose cmdId picks the remote command and encodes every parameter
 * value with Encryptor.encode. It logs the request and hands it to the inherited invoke with an
 * anonymous handler, three service addresses and a method name, which are the same for every
 * method. The handler decodes reply fields with Encryptor.decode and builds the result for the
 * caller's InvokeListener. List queries subclass WebServiceBatchLoadListHandler and supply
 * parseItem for one element, and single results subclass WebServiceHandler and override
 * handleResult.
 */
package com.gl.implement;

import android.text.TextUtils;

import com.base.utility.LogCat;
import com.gl.common.Encryptor;
import com.gl.entry.GoodsDetailItem;
import com.gl.entry.GoodsItem;
import com.gl.entry.ProductItem;
import com.gl.service.ProductService;
import com.gl.webservice.AbstractService;
import com.gl.webservice.InvokeListener;
import com.gl.webservice.ListResultWrapper;
import com.gl.webservice.WebServiceBatchLoadListHandler;
import com.gl.webservice.WebServiceHandler;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ProductServiceImplement extends AbstractService implements
		ProductService {
	/**
	 * pageNumber and pageSize are sent as decimal strings, e.g. page 2 of size 20 becomes curPage
	 * "2" and pageSize "20" before encoding; every filter except itemSn and itemOrderType is put
	 * unconditionally.
	 */
	@Override
	public void queryProductList(
			InvokeListener<ListResultWrapper<ProductItem>> listener,
			int pageSize, int pageNumber, String agentSn, String itemType,
			String spaceStyle, String orderDate, String serverManNum,
			String itemPrice, String marketId, String orderEndDate,
			String itemName, String itemLevel, String itemId, String itemOrderType, String itemSn) {
		JSONObject invoke = new JSONObject();

		try {
			invoke.put("cmdId", "HY021");
			// The check code is a fixed value encoded like the parameters, so every request from
			// this class carries the same encoded checkCode.
			invoke.put("checkCode", Encryptor.encode("YOUR_CHECK_CODE"));
			invoke.put("agentSN", Encryptor.encode(agentSn));
			invoke.put("itemType", Encryptor.encode(itemType));
			invoke.put("curPage", Encryptor.encode(String.valueOf(pageNumber)));
			invoke.put("pageSize", Encryptor.encode(String.valueOf(pageSize)));
			invoke.put("spacestyle", Encryptor.encode(spaceStyle));
			invoke.put("orderDate", Encryptor.encode(orderDate));
			invoke.put("serverManNum", Encryptor.encode(serverManNum));
			invoke.put("itemPrice", Encryptor.encode(itemPrice));
			invoke.put("marketId", Encryptor.encode(marketId));
			invoke.put("orderEndDate", Encryptor.encode(orderEndDate));
			invoke.put("itemName", Encryptor.encode(itemName));
			invoke.put("itemLevel", Encryptor.encode(itemLevel));
			invoke.put("itemId", Encryptor.encode(itemId));
			// TextUtils.isEmpty skips both null and "", so an empty itemSn sends no itemSN key;
			// itemOrderType below is only null-checked, so an empty string for it is still sent.
			if (!TextUtils.isEmpty(itemSn)) {
				invoke.put("itemSN", Encryptor.encode(itemSn));
			}
			if (itemOrderType != null) {
				invoke.put("itemordertype", Encryptor.encode(itemOrderType));
			}
			
			LogCat.v("queryProductList", invoke.toString());
		} catch (JSONException e) {
			e.printStackTrace();
			listener.failInvoke(e, e.getMessage());
		} catch (Exception e) {
			e.printStackTrace();
			listener.failInvoke(e, e.getMessage());
		}

		super.invoke(
				new WebServiceBatchLoadListHandler<ProductItem>(listener) {

					// Per-handler state shared by handleResult and parseItem; it holds the
					// page-wide image prefix that each parsed item receives.
					private String itemImagePrefix;

					@Override
					protected ListResultWrapper<ProductItem> handleResult(
							JSONObject jsonResult) throws JSONException {
						// The prefix is stored before delegating to super.handleResult, so it is
						// already set for any parseItem calls made during that delegation;
						// assigning it afterwards would leave the items with null.
						itemImagePrefix = Encryptor.decode(jsonResult
								.getString("itemImagePrefix"));
						return super.handleResult(jsonResult);
					}

					// Keys read with getString are required, and a missing one throws
					// JSONException for the item; itemmode, itemcolorlist and itemsizelist are
					// optional and are skipped when absent or equal to "".
					@Override
					protected ProductItem parseItem(JSONObject item)
							throws JSONException {
						ProductItem entryItem = new ProductItem();

						entryItem.setItemId(Encryptor.decode(item
								.getString("itemid")));
						entryItem.setItemSn(Encryptor.decode(item
								.getString("itemsn")));
						entryItem.setItemState(Encryptor.decode(item
								.getString("itemstate")));
						entryItem.setItemStateName(Encryptor.decode(item
								.getString("itemstateName")));
						entryItem.setItemName(Encryptor.decode(item
								.getString("itemname")));
						entryItem.setItemType(Encryptor.decode(item
								.getString("itemtype")));
						entryItem.setItemTypeName(Encryptor.decode(item
								.getString("itemtypeName")));
						entryItem.setItemPrice(Encryptor.decode(item
								.getString("itemprice")));
						entryItem.setItemLDPrice(Encryptor.decode(item
								.getString("itemldprice")));
						entryItem.setItemDescription(Encryptor.decode(item
								.getString("itemdesc")));
						entryItem.setItemMainImage(Encryptor.decode(item
								.getString("itemmainimage")));
						entryItem.setItemPrefix(Encryptor.decode(item
										.getString("item_qz")));
						entryItem.setItemImage1(Encryptor.decode(item
								.getString("itemimage1")));
						entryItem.setItemImage2(Encryptor.decode(item
								.getString("itemimage2")));
						entryItem.setItemImage3(Encryptor.decode(item
								.getString("itemimage3")));
						entryItem.setItemImage4(Encryptor.decode(item
								.getString("itemimage4")));
						entryItem.setItemNum(Encryptor.decode(item
								.getString("itemnum")));
						entryItem.setItemOrderType(Encryptor.decode(item.getString("itemordertype")));
						entryItem.setItemOrderTypeName(Encryptor.decode(item.getString("itemordertypeName")));
						entryItem.setItemSaleNum(Encryptor.decode(item
								.getString("itemsalenum")));
						entryItem.setItemRemainNum(Encryptor.decode(item
								.getString("itemsynum")));
						entryItem.setItemServerManNum(Encryptor.decode(item
								.getString("itemservermannum")));
						entryItem.setItemMarketId(Encryptor.decode(item
								.getString("itemmarketid")));
						// Taken from the handler field rather than the item JSON, so all items of
						// one reply share the same prefix.
						entryItem.setItemImagePrefix(itemImagePrefix);
						// The raw value is compared with "", so an empty string counts the same as
						// a missing key and setItemMode is not called.
						if(item.has("itemmode") && !item.get("itemmode").equals("")){
							entryItem.setItemMode(Encryptor.decode(item
								.getString("itemmode")));
						}
						entryItem.setSpecailType(Encryptor.decode(item.getString("specialtype")));
						entryItem.setCanOutbuy(Encryptor.decode(item.getString("canoutbuy")));
						entryItem.setUnitName(Encryptor.decode(item.getString("unitname")));
						
						// specialtype is decoded again to pick which special fields are read: e.g.
						// "3" reads specialprice and specialnum, "0" reads specialprice and
						// specialenddate, and "10" reads neither.
						String speacialType = Encryptor.decode(item.getString("specialtype"));
						// type "10" carries no special price; "0" has an end date, the others a count
						if(!"10".equals(speacialType)){
							entryItem.setItemSpecialPrice(Encryptor.decode(item.getString("specialprice")));
							if("0".equals(speacialType) ){
								entryItem.setSpecialEndDate(Encryptor.decode(item.getString("specialenddate")));
							}else{
								entryItem.setSpecialNum(Encryptor.decode(item.getString("specialnum")));
							}
						}
						
						// A value of "" means no colors; any other value must be a JSON array, or
						// getJSONArray throws JSONException.
						if (item.has("itemcolorlist")
								&& !item.get("itemcolorlist").equals("")) {
							JSONArray colors = item.getJSONArray("itemcolorlist");
							int itemCount = colors.length();
							// An empty array leaves setItemColors uncalled, so the item keeps its
							// default instead of a zero-length array; sizes below follow the same
							// rule.
							if(itemCount > 0){
								List<ProductItem.GoodsColor> colorList = new ArrayList<ProductItem.GoodsColor>();
								for (int i = 0; i < itemCount; i++) {
									JSONObject itemColor = colors.getJSONObject(i);		
									ProductItem.GoodsColor color = new ProductItem.GoodsColor();
									
									color.setColorId(Encryptor.decode(itemColor.getString("colorid")));	
									color.setColorName(Encryptor.decode(itemColor.getString("colorname")));
									
									colorList.add(color);
								}
							
								// Passing a zero-length array lets toArray allocate one of exact
								// size, e.g. three colors give a length-3 GoodsColor array in
								// reply order.
								entryItem.setItemColors(colorList.toArray(new ProductItem.GoodsColor[0]));
							}
						}
						
						if (item.has("itemsizelist")
								&& !item.get("itemsizelist").equals("")) {
							JSONArray sizes = item.getJSONArray("itemsizelist");
							int itemCount = sizes.length();
							if(itemCount > 0){
								List<ProductItem.GoodsSize> sizeList = new ArrayList<ProductItem.GoodsSize>();
								for (int i = 0; i < itemCount; i++) {
									JSONObject itemSize = sizes.getJSONObject(i);									
									ProductItem.GoodsSize size = new ProductItem.GoodsSize();
									
									size.setSizeId(Encryptor.decode(itemSize.getString("sizeid")));	
									size.setSizeName(Encryptor.decode(itemSize.getString("sizename")));
									
									sizeList.add(size);
								}
							
								entryItem.setItemSizes(sizeList.toArray(new ProductItem.GoodsSize[0]));
							}
						}

						return entryItem;
					}
					
				}, invoke,
				"http://vip-service.example/gdVipAppService",
				"http://vip-service.example/gdVipAppService/gdVipAppService",
				"http://vip-service.example/gdVipAppService/gdVipAppService",
				"vipMethod");
	}
	
	/**
	 * Null filters are left out of the request entirely, e.g. passing only peaMinimum "100" sends
	 * integralBegin without integralEnd; orderByPrice has no null check and is always put under
	 * the key orderbyfiled.
	 */
	@Override
	public void queryGoodsList(
			InvokeListener<ListResultWrapper<GoodsItem>> listener,
			int pageSize, int pageNumber, String categoryId, String brandId,
			String peaMinimum, String peaMaximum, String goodsName, String orderByPrice) {
		JSONObject invoke = new JSONObject();

		try {
			invoke.put("cmdId", "HY009");
			invoke.put("checkCode", Encryptor.encode("YOUR_CHECK_CODE"));
			invoke.put("curPage", Encryptor.encode(String.valueOf(pageNumber)));
			invoke.put("pageSize", Encryptor.encode(String.valueOf(pageSize)));
			if(categoryId != null){
				invoke.put("catId", Encryptor.encode(categoryId));
			}
			if(brandId != null){
				invoke.put("brandId", Encryptor.encode(brandId));
			}
			if(peaMinimum != null){
				invoke.put("integralBegin", Encryptor.encode(peaMinimum));
			}
			if(peaMaximum != null){
				invoke.put("integralEnd", Encryptor.encode(peaMaximum));
			}
			if(goodsName != null){
				invoke.put("goodsName", Encryptor.encode(goodsName));
			}
			invoke.put("orderbyfiled", Encryptor.encode(orderByPrice));

			
			LogCat.v("queryGoodsList", invoke.toString());
		} catch (JSONException e) {
			e.printStackTrace();
			// As in queryProductList, the listener is told of the failure and the call below still
			// runs with the fields put so far.
			listener.failInvoke(e, e.getMessage());
		} catch (Exception e) {
			e.printStackTrace();
			listener.failInvoke(e, e.getMessage());
		}

		super.invoke(
				new WebServiceBatchLoadListHandler<GoodsItem>(listener) {

					// Same per-handler prefix pattern as queryProductList: set in handleResult
					// before delegating, then copied into each GoodsItem.
					private String itemImagePrefix;

					@Override
					protected ListResultWrapper<GoodsItem> handleResult(
							JSONObject jsonResult) throws JSONException {
						itemImagePrefix = Encryptor.decode(jsonResult
								.getString("itemImagePrefix"));
						return super.handleResult(jsonResult);
					}

					@Override
					protected GoodsItem parseItem(JSONObject item)
							throws JSONException {
						GoodsItem entryItem = new GoodsItem();

						entryItem.setGoodsId(Encryptor.decode(item
								.getString("goodsid")));
						entryItem.setGoodsSn(Encryptor.decode(item
								.getString("goodssn")));
						entryItem.setGoodsName(Encryptor.decode(item
								.getString("goodsname")));
						entryItem.setIntegral(Encryptor.decode(item
								.getString("integral")));
						entryItem.setMarketPrice(Encryptor.decode(item
								.getString("marketprice")));
						entryItem.setItemImagePrefix(itemImagePrefix);
						entryItem.setGoodsThumb(Encryptor.decode(item
								.getString("goodsthumb")));

						return entryItem;
					}
				}, invoke,
				"http://vip-service.example/gdVipAppService",
				"http://vip-service.example/gdVipAppService/gdVipAppService",
				"http://vip-service.example/gdVipAppService/gdVipAppService",
				"vipMethod");
	}

	/**
	 * Returns one GoodsDetailItem, so the whole reply is parsed in handleResult; here
	 * itemImagePrefix is read from the same reply object as the goods fields.
	 */
	@Override
	public void loadGoodsDetailInformation(
			InvokeListener<GoodsDetailItem> listener, String goodsId,
			String userId) {
		JSONObject invoke = new JSONObject();
		
		try {
			invoke.put("cmdId", "HY010");
			invoke.put("checkCode", Encryptor.encode("YOUR_CHECK_CODE"));
			invoke.put("goodsId", Encryptor.encode(goodsId));
			invoke.put("userId", Encryptor.encode(userId));
			
			LogCat.v("loadGoodsDetailInformation", invoke.toString());
		} catch (JSONException e) {
			e.printStackTrace();
			listener.failInvoke(e, e.getMessage());
		} catch (Exception e) {
			e.printStackTrace();
			listener.failInvoke(e, e.getMessage());
		}

		super.invoke(
				new WebServiceHandler<GoodsDetailItem>(listener) {

					@Override
					protected GoodsDetailItem handleResult(JSONObject jsonResult)
							throws JSONException {
						// Every scalar key is required, and a missing one throws JSONException,
						// which fails the whole detail result.
						GoodsDetailItem entryItem = new GoodsDetailItem();
						
						entryItem.setGoodsId(Encryptor.decode(jsonResult.getString("goodsid")));	
						entryItem.setGoodsSn(Encryptor.decode(jsonResult.getString("goodssn")));	
						entryItem.setGoodsName(Encryptor.decode(jsonResult.getString("goodsname")));
						entryItem.setIntegral(Encryptor.decode(jsonResult.getString("integral")));
						entryItem.setMarketPrice(Encryptor.decode(jsonResult.getString("marketprice")));
						entryItem.setGoodsThumb(Encryptor.decode(jsonResult.getString("goodsthumb")));
						entryItem.setGoodsImg(Encryptor.decode(jsonResult.getString("goodsimg")));
						entryItem.setGoodsType(Encryptor.decode(jsonResult.getString("goodstype")));
						entryItem.setItemImagePrefix(Encryptor.decode(jsonResult.getString("itemImagePrefix")));
						entryItem.setCollectCount(Encryptor.decode(jsonResult.getString("collectcount")));
						entryItem.setGoodsDescription(Encryptor.decode(jsonResult.getString("goodsdesc")));
						
						// goodsgallery, colorinfo and sizeinfo are optional and checked only with
						// has(); any value present must be a JSON array for getJSONArray to
						// succeed.
						if(jsonResult.has("goodsgallery")){
							JSONArray goodsgallery = jsonResult.getJSONArray("goodsgallery");
							int itemCount = goodsgallery.length();
							if(itemCount > 0){
								// The list is presized to the known element count; an empty array
								// skips the setter and leaves the gallery unset, and the same
								// applies to colors and sizes.
								List<GoodsDetailItem.GoodsGallery> list = new ArrayList<GoodsDetailItem.GoodsGallery>(itemCount);
								for(int i = 0; i < itemCount; i ++){
									JSONObject item = goodsgallery.getJSONObject(i);
									
									GoodsDetailItem.GoodsGallery gallery = new GoodsDetailItem.GoodsGallery();
									gallery.setImgId(Encryptor.decode(item.getString("imgid")));	
									gallery.setImgMid(Encryptor.decode(item.getString("imgmid")));	
									gallery.setImgOriginal(Encryptor.decode(item.getString("imgoriginal")));
									gallery.setImgDesc(Encryptor.decode(item.getString("imgdesc")));
									gallery.setImgUrl(Encryptor.decode(item.getString("imgurl")));
									gallery.setThumbUrl(Encryptor.decode(item.getString("thumburl")));
									
									list.add(gallery);
								}
								
								entryItem.setGoodsGalleryArray(list.toArray(new GoodsDetailItem.GoodsGallery[0]));
							}								
						}
						
						if(jsonResult.has("colorinfo")){
							JSONArray colors = jsonResult.getJSONArray("colorinfo");
							int itemCount = colors.length();
							if(itemCount > 0){
								List<GoodsDetailItem.ProductColor> list = new ArrayList<GoodsDetailItem.ProductColor>(itemCount);
								for(int i = 0; i < itemCount; i ++){
									JSONObject item = colors.getJSONObject(i);
									
									GoodsDetailItem.ProductColor color = new GoodsDetailItem.ProductColor();
									color.setColorId(Encryptor.decode(item.getString("colorid")));	
									color.setColorName(Encryptor.decode(item.getString("colorname")));
									
									list.add(color);
								}
								
								entryItem.setColorInfo(list.toArray(new GoodsDetailItem.ProductColor[0]));
							}								
						}
						if(jsonResult.has("sizeinfo")){
							JSONArray sizes = jsonResult.getJSONArray("sizeinfo");
							int itemCount = sizes.length();
							if(itemCount > 0){
								List<GoodsDetailItem.ProductSize> list = new ArrayList<GoodsDetailItem.ProductSize>(itemCount);
								for(int i = 0; i < itemCount; i ++){
									JSONObject item = sizes.getJSONObject(i);
									
									GoodsDetailItem.ProductSize size = new GoodsDetailItem.ProductSize();
									size.setSizeId(Encryptor.decode(item.getString("sizeid")));	
									size.setSizeName(Encryptor.decode(item.getString("sizename")));
									
									list.add(size);
								}
								
								entryItem.setSizeInfo(list.toArray(new GoodsDetailItem.ProductSize[0]));
							}								
						}
						
						return entryItem;
					}
					
				}, invoke,
				"http://vip-service.example/gdVipAppService",
				"http://vip-service.example/gdVipAppService/gdVipAppService",
				"http://vip-service.example/gdVipAppService/gdVipAppService",
				"vipMethod");		
		
	}

	/**
	 * Looks up the stock of one goods variant by goods number, color and size, and hands the count
	 * to the listener as a string.
	 */
	@Override
	public void queryGoodsReserve(
			InvokeListener<String> listener, String goodsSn, String colorId, String sizeId) {
		JSONObject invoke = new JSONObject();
		
		try {
			invoke.put("cmdId", "HY060");
			invoke.put("checkCode", Encryptor.encode("YOUR_CHECK_CODE"));
			invoke.put("goods_sn", Encryptor.encode(goodsSn));
			invoke.put("color_id", Encryptor.encode(colorId));
			invoke.put("size_id", Encryptor.encode(sizeId));
			
			LogCat.v("queryGoodsReserve", invoke.toString());
		} catch (JSONException e) {
			e.printStackTrace();
			listener.failInvoke(e, e.getMessage());
		} catch (Exception e) {
			e.printStackTrace();
			listener.failInvoke(e, e.getMessage());
		}

		super.invoke(
				new WebServiceHandler<String>(listener) {

					@Override
					protected String handleResult(JSONObject jsonResult)
							throws JSONException {
						// amount is required: getString throws if the key is absent, before any
						// defaulting happens.
						String reserve = Encryptor.decode(jsonResult.getString("amount"));
						// A null or empty decoded amount is reported as "0", so the listener never
						// receives null or an empty string from this handler.
						if(reserve == null || reserve.equals("")){
							reserve = "0";
						}
						return reserve;
					}
					
				}, invoke,
				"http://vip-service.example/gdVipAppService",
				"http://vip-service.example/gdVipAppService/gdVipAppService",
				"http://vip-service.example/gdVipAppService/gdVipAppService",
				"vipMethod");		
	}
		
	/**
	 * Stock lookup for a product keyed by agentSN, itemId, colorId and sizeId; unlike
	 * queryGoodsReserve, the reply carries the count inside a list.
	 */
	@Override
	public void queryProductReserve(
			InvokeListener<String> listener, String agentSN, String itemId, String colorId, String sizeId) {
		JSONObject invoke = new JSONObject();
		
		try {
			invoke.put("cmdId", "HY036");
			invoke.put("checkCode", Encryptor.encode("YOUR_CHECK_CODE"));
			invoke.put("agentSN", Encryptor.encode(agentSN));
			invoke.put("itemId", Encryptor.encode(itemId));
			invoke.put("colorId", Encryptor.encode(colorId));
			invoke.put("sizeId", Encryptor.encode(sizeId));
			
			LogCat.v("queryProductReserve", invoke.toString());
		} catch (JSONException e) {
			e.printStackTrace();
			listener.failInvoke(e, e.getMessage());
		} catch (Exception e) {
			e.printStackTrace();
			listener.failInvoke(e, e.getMessage());
		}

		super.invoke(
				new WebServiceHandler<String>(listener) {

					@Override
					protected String handleResult(JSONObject jsonResult)
							throws JSONException {
						// Starting at "0" makes a missing list, a list sent as "", or an empty
						// list all report zero stock.
						String reserve = "0";
						if (jsonResult.has("list")		&& !jsonResult.get("list").equals("")) {
							JSONArray list = jsonResult.getJSONArray("list");
							// org.json isNull is true both past the end and for a JSON null, so []
							// yields "0"; only the first element counts, e.g. rows with stocknum 5
							// and 7 report "5".
							if(!list.isNull(0)){
								reserve = Encryptor.decode(list.getJSONObject(0).getString("stocknum"));
							}	
						}
						
						return reserve;
					}
					
				}, invoke,
				"http://vip-service.example/gdVipAppService",
				"http://vip-service.example/gdVipAppService/gdVipAppService",
				"http://vip-service.example/gdVipAppService/gdVipAppService",
				"vipMethod");		
	}

	
}
