/*
 * Builds encoded JSON requests for order work: listing and reading orders, cancelling, placing
 * goods, reservation and agent orders, and reading an order's goods lines. Each public method
 * fills a fresh JSONObject with a command id, an encoded check code and its own fields, each
 * passed through Encryptor.encode. It then hands the object to the inherited invoke, together with
 * a result handler built around the caller's listener and the same endpoint strings and method
 * name. Replies are parsed either by inline WebServiceHandler subclasses that read keys with
 * getString and decode them, or by the list handler classes named in the call. The class keeps no
 * fields of its own, so calls do not depend on one another.
 */
package com.gl.implement;

import com.base.utility.LogCat;
import com.gl.common.Encryptor;
import com.gl.entry.AddressItem;
import com.gl.entry.OperationResult;
import com.gl.entry.OrderDetailItem;
import com.gl.entry.OrderItem;
import com.gl.entry.ProductBuyItem;
import com.gl.entry.ProductItem;
import com.gl.entry.ReserveItem;
import com.gl.service.OrderService;
import com.gl.webservice.AbstractService;
import com.gl.webservice.InvokeListener;
import com.gl.webservice.ListResultWrapper;
import com.gl.webservice.WebServiceHandler;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 订单相关接口的实现。
 * 
 */
public class OrderServiceImplement extends AbstractService implements OrderService {

	/**
	 * Requests one page of a user's orders with command HY015. Optional filters are left out of
	 * the request when absent, and the reply goes to OrderListListener, which is built around the
	 * caller's listener.
	 */
	@Override
	public void queryOrderList(InvokeListener<ListResultWrapper<OrderItem>> listener,
			int pageSize, int pageNumber, String userSN, String orderId,
			String beginDate, String endDate, String status) {
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("cmdId", "HY015");
			jsonObject.put("checkCode", Encryptor.encode("YOUR_CHECK_CODE"));
			jsonObject.put("userSN", Encryptor.encode(userSN));
			// Only null is skipped here, so an empty order id is still encoded and sent; the date
			// and status filters below skip both null and empty strings.
			if (orderId != null) {
				jsonObject.put("orderSN", Encryptor.encode(orderId));
			}
			if (beginDate != null && !beginDate.equals("")) {
				jsonObject.put("beginDate", Encryptor.encode(beginDate));
			}
			if (endDate != null && !endDate.equals("")) {
				jsonObject.put("endDate", Encryptor.encode(endDate));
			}
			if (status != null && !status.equals("")) {
				jsonObject.put("orderStatus", Encryptor.encode(status));
			}
			// Page values go out as decimal strings before encoding: pageNumber 2 and pageSize 20
			// become curPage "2" and pageSize "20".
			jsonObject.put("curPage", Encryptor.encode(String.valueOf(pageNumber)));
			jsonObject.put("pageSize", Encryptor.encode(String.valueOf(pageSize)));

			// The log shows the request after encoding, so field values appear in encoded form,
			// not as passed in.
			LogCat.v("queryOrderList", jsonObject.toString());

		} catch (JSONException e) {
			e.printStackTrace();
			listener.failInvoke(e, e.getMessage());
		} catch (Exception e) {
			e.printStackTrace();
			listener.failInvoke(e, e.getMessage());
		}

		super.invoke(new OrderListListener (listener),
				jsonObject, "http://vipshop.example/gdVipAppService",
				"http://vipshop.example/gdVipAppService/gdVipAppService",
				"http://vipshop.example/gdVipAppService/gdVipAppService",
				"vipMethod");
	}
	
	/**
	 * Fetches one order's header and its goods lines with command HY033, keyed by the order serial
	 * number and the user serial number.
	 */
	@Override
	public void loadOrderDetail (
			InvokeListener<OrderDetailItem> listener,
			String orderSn, String userSn) {
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("cmdId", "HY033");
			jsonObject.put("checkCode", Encryptor.encode("YOUR_CHECK_CODE"));
			jsonObject.put("orderSN", Encryptor.encode(orderSn));
			jsonObject.put("userSN", Encryptor.encode(userSn));

			LogCat.v("loadOrderDetail", jsonObject.toString());

		} catch (JSONException e) {
			e.printStackTrace();
			listener.failInvoke(e, e.getMessage());
		} catch (Exception e) {
			e.printStackTrace();
			listener.failInvoke(e, e.getMessage());
		}

		super.invoke(new WebServiceHandler<OrderDetailItem>(listener) {
			@Override
			protected OrderDetailItem handleResult(JSONObject jsonResult) throws JSONException {
				OrderDetailItem entryItem = new OrderDetailItem ();
				entryItem.setOrderSn(Encryptor.decode(jsonResult.getString("ordersn")));
				entryItem.setConsignee(Encryptor.decode(jsonResult.getString("consignee")));
				entryItem.setIntegral(Encryptor.decode(jsonResult.getString("integral")));
				entryItem.setGoodsAmount(Encryptor.decode(jsonResult.getString("goodsamount")));
				// stateName fills the status name and orderstatus the status value;
				// shippingstatusname is stored as the deliver status and paystatusname as the pay
				// status.
				entryItem.setOrderStatusName(Encryptor.decode(jsonResult.getString("stateName")));
				entryItem.setOrderStatus(Encryptor.decode(jsonResult.getString("orderstatus")));
				entryItem.setDeliverStatus(Encryptor.decode(jsonResult.getString("shippingstatusname")));
				entryItem.setAddTime(Encryptor.decode(jsonResult.getString("addtime")));
				entryItem.setPayStatus(Encryptor.decode(jsonResult.getString("paystatusname")));
				
				// The goods array is optional. When the key is absent or the array is empty,
				// setOrderGoodsList is never called, so the item keeps whatever list it had when
				// constructed.
				if (jsonResult.has("ordergoods")) {
					JSONArray ordergoodsArray = jsonResult.getJSONArray("ordergoods");
					final int itemCount = ordergoodsArray.length();
					if (itemCount > 0) {
						// Sized to the array length because the loop adds exactly one OrderGoods
						// per element.
						List<OrderDetailItem.OrderGoods> list = new ArrayList<OrderDetailItem.OrderGoods>(itemCount);
						for (int i = 0; i < itemCount; i++) {
							// getJSONObject throws if an element is not a JSON object, which
							// aborts the parse for the whole order.
							JSONObject item = ordergoodsArray.getJSONObject(i);
							OrderDetailItem.OrderGoods goods = new OrderDetailItem.OrderGoods ();
							goods.setOrderId(Encryptor.decode(item.getString("orderid")));
							goods.setGoodsName(Encryptor.decode(item.getString("goodsname")));
							goods.setGoodsSn(Encryptor.decode(item.getString("goodssn")));
							goods.setGoodsNumber(Encryptor.decode(item.getString("goodsnumber")));
							goods.setIntegral(Encryptor.decode(item.getString("integral")));
							goods.setOpDate(Encryptor.decode(item.getString("opdate")));
							list.add(goods);
						}
						entryItem.setOrderGoodsList(list);
					}
				}
				
				return entryItem;
			}
		},
		jsonObject, "http://vipshop.example/gdVipAppService",
		"http://vipshop.example/gdVipAppService/gdVipAppService",
		"http://vipshop.example/gdVipAppService/gdVipAppService",
		"vipMethod");
	}
	
	/**
	 * app订单取消接口
	 */
	@Override
	public void cancelOrder(InvokeListener<OperationResult> listener, String orderSn) {

		JSONObject jsonObject = new JSONObject();
		try {
			// Command HY032 identifies the order by its serial number alone; no user identifier is
			// put into this request.
			jsonObject.put("cmdId", "HY032");
			jsonObject.put("checkCode", Encryptor.encode("YOUR_CHECK_CODE"));
			jsonObject.put("orderSN", Encryptor.encode(orderSn));

			LogCat.v("cancelOrder", jsonObject.toString());

		} catch (JSONException e) {
			e.printStackTrace();
			listener.failInvoke(e, e.getMessage());
		} catch (Exception e) {
			e.printStackTrace();
			listener.failInvoke(e, e.getMessage());
		}

		super.invoke(new WebServiceHandler<OperationResult>(listener) {

			@Override
			protected OperationResult handleResult(JSONObject jsonResult) throws JSONException {
				String opResult = Encryptor.decode(jsonResult
						.getString("result"));
				String opMessage = Encryptor.decode(jsonResult
						.getString("descript"));
				OperationResult operationResult = new OperationResult(opResult,
						opMessage);
				// The decoded remainLDmoney value travels back in the attach data slot, where
				// callers read it after a cancel. A reply without that key makes getString throw,
				// so the parse fails.
				operationResult.setAttachData(Encryptor.decode(jsonResult.getString("remainLDmoney")));
				return operationResult;
			}
		},
		jsonObject, "http://vipshop.example/gdVipAppService",
		"http://vipshop.example/gdVipAppService/gdVipAppService",
		"http://vipshop.example/gdVipAppService/gdVipAppService",
		"vipMethod");
	}
	
	/**
	 * Pages through reservation records with command HY023. It follows the same steps as
	 * queryOrderList, but it keys the request by vipSN and sends the status filter as orderState
	 * rather than orderStatus.
	 */
	@Override
	public void queryReserveList(
			InvokeListener<ListResultWrapper<ReserveItem>> listener,
			int pageSize, int pageNumber, String vipSN, String orderId,
			String beginDate, String endDate, String status) {
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("cmdId", "HY023");
			jsonObject.put("checkCode", Encryptor.encode("YOUR_CHECK_CODE"));
			jsonObject.put("vipSN", Encryptor.encode(vipSN));
			// As in the order list, an empty orderId is still sent, because only null is skipped.
			if (orderId != null) {
				jsonObject.put("orderSN", Encryptor.encode(orderId));
			}
			if (beginDate != null && !beginDate.equals("")) {
				jsonObject.put("beginDate", Encryptor.encode(beginDate));
			}
			if (endDate != null && !endDate.equals("")) {
				jsonObject.put("endDate", Encryptor.encode(endDate));
			}
			if (status != null && !status.equals("")) {
				jsonObject.put("orderState", Encryptor.encode(status));
			}
			jsonObject.put("curPage", Encryptor.encode(String.valueOf(pageNumber)));
			jsonObject.put("pageSize", Encryptor.encode(String.valueOf(pageSize)));

			LogCat.v("queryReserveList", jsonObject.toString());

		} catch (JSONException e) {
			e.printStackTrace();
			listener.failInvoke(e, e.getMessage());
		} catch (Exception e) {
			e.printStackTrace();
			listener.failInvoke(e, e.getMessage());
		}

		// ReserveListListener is built around the caller's listener and receives the reply page.
		super.invoke(new ReserveListListener (listener),
				jsonObject, "http://vipshop.example/gdVipAppService",
				"http://vipshop.example/gdVipAppService/gdVipAppService",
				"http://vipshop.example/gdVipAppService/gdVipAppService",
				"vipMethod");
	}
	
	/**
	 * 正常商品订单
	 */
	@Override
	public void submitGoodsOrder(InvokeListener<OperationResult> listener, String userSn, String userId,
			String userName, String remark, AddressItem address, List<ProductBuyItem> goodsList) {
		JSONObject jsonObject = new JSONObject();
		try {
			// Command HY014 sends the buyer, the remark and every address field with no null
			// check. Each address field is read from address before anything is sent, so a null
			// address raises NullPointerException. The generic catch reports it to the listener
			// and returns.
			jsonObject.put("cmdId", "HY014");
           jsonObject.put("checkCode", Encryptor.encode("YOUR_CHECK_CODE"));
           jsonObject.put("userSN", Encryptor.encode(userSn));
           jsonObject.put("userId", Encryptor.encode(userId));
           jsonObject.put("userName", Encryptor.encode(userName));
           jsonObject.put("postScript", Encryptor.encode(remark));
           jsonObject.put("consignee", Encryptor.encode(address.getConsignee()));
           jsonObject.put("country", Encryptor.encode(address.getCountry()));
           jsonObject.put("province", Encryptor.encode(address.getProvince()));
           jsonObject.put("city", Encryptor.encode(address.getCity()));
           jsonObject.put("district", Encryptor.encode(address.getDistrict()));
           jsonObject.put("address", Encryptor.encode(address.getAddress()));
           jsonObject.put("tel", Encryptor.encode(address.getTel()));
           jsonObject.put("mobile", Encryptor.encode(address.getMobile()));
          final JSONArray goodsArray=new JSONArray();
           // Adds one JSON object per ProductBuyItem, in list order. An empty goodsList yields an
           // empty list array, and colour, size and attribute values are included only when
           // non-null.
           for(ProductBuyItem item:goodsList){
        	   JSONObject goods=new JSONObject();
        	   goods.put("goodsId", Encryptor.encode(item.getGoodsId()));
        	   goods.put("goodsName", Encryptor.encode(item.getGoodsName()));
        	   // The quantity becomes a string before encoding, so a quantity of 3 is sent as the
        	   // encoded text "3".
        	   goods.put("goodsNumber", Encryptor.encode(String.valueOf(item.getGoodsNumber())));
        	   if (item.getColorId() != null) {
        		   goods.put("colorId", Encryptor.encode(item.getColorId()));
        	   }
        	   if (item.getSizeId() != null) {
        		   goods.put("sizeId", Encryptor.encode(item.getSizeId()));
        	   }
        	   if (item.getGoodsAttr() != null) {
        		   goods.put("goodsAttr", Encryptor.encode(item.getGoodsAttr()));
        	   }
        	   goodsArray.put(goods);
           }
           // The goods array itself is not encoded; only the values inside each goods object are.
           jsonObject.put("list", goodsArray);

			LogCat.v("submitGoodsOrder", jsonObject.toString());

		} catch (JSONException e) {
			e.printStackTrace();
			listener.failInvoke(e, e.getMessage());
			// Returning keeps invoke from sending a request that failed to build, after the
			// listener has already been told of the failure.
			return;
		} catch (Exception e) {
			e.printStackTrace();
			listener.failInvoke(e, e.getMessage());
			return;
		}

		super.invoke(new WebServiceHandler<OperationResult>(listener) {
			@Override
			protected OperationResult handleResult(JSONObject jsonResult)
					throws JSONException {
				String opResult = Encryptor.decode(jsonResult.getString("result"));
				String opMessage = Encryptor.decode(jsonResult.getString("descript"));
				// Only result and descript are read for this command; no attach data is set.
				return new OperationResult(opResult,
						opMessage);
			}
		},
		jsonObject, "http://vipshop.example/gdVipAppService",
		"http://vipshop.example/gdVipAppService/gdVipAppService",
		"http://vipshop.example/gdVipAppService/gdVipAppService",
		"vipMethod");
	}

	/**
	 * 预约下单
	 */
	@Override
	public void submitReserveOrder(
			InvokeListener<OperationResult> listener,
			String userSn, String userName, String agentSn,
			String vipOrderMan, String vipOrderManTel, String reserveDateTime,
			String vipOrderSex, String remark, String reservePea,
			String productNumber, String marketId, String spaceStyle,
			String orderSaleMoney, String orderEndDate, String itemMode,
			String itemColorId, String itemColorName,
			String itemSizeId, String itemSizeName,
			String address, String payState,
			ProductItem product) {
		JSONObject jsonObject = new JSONObject();
		try {
			// Command HY026 flattens the reservation, the contact person and the chosen product
			// into one flat object. Every product field is read unconditionally, so product must
			// be non-null, or the catch reports the failure and nothing is sent.
			jsonObject.put("cmdId", "HY026");
			jsonObject.put("checkCode", Encryptor.encode("YOUR_CHECK_CODE"));
			// userSn and userName go out as vipSN and vipName, and reserveDateTime is sent as
			// orderDate.
			jsonObject.put("vipSN", Encryptor.encode(userSn));
			jsonObject.put("vipName", Encryptor.encode(userName));
			jsonObject.put("agentSN", Encryptor.encode(agentSn));
			jsonObject.put("vipOrderSex", Encryptor.encode(vipOrderSex));
			jsonObject.put("vipOrderMan", Encryptor.encode(vipOrderMan));
			jsonObject.put("vipOrderManTel", Encryptor.encode(vipOrderManTel));
			jsonObject.put("orderDate", Encryptor.encode(reserveDateTime));
			jsonObject.put("orderEndDate", Encryptor.encode(orderEndDate));
			jsonObject.put("orderText", Encryptor.encode(remark));
			jsonObject.put("orderNum", Encryptor.encode(productNumber));
			// reservePea is sent under orderSaleLdMoney, while orderSaleMoney below carries a
			// separate amount passed in by the caller.
			jsonObject.put("orderSaleLdMoney", Encryptor.encode(reservePea));
			jsonObject.put("orderMarketId", Encryptor.encode(marketId));
			jsonObject.put("spaceStyle", Encryptor.encode(spaceStyle));
			jsonObject.put("orderSaleMoney", Encryptor.encode(orderSaleMoney));
			jsonObject.put("paystate", Encryptor.encode(payState));
			jsonObject.put("itemId", Encryptor.encode(product.getItemId()));
			jsonObject.put("itemSN", Encryptor.encode(product.getItemSn()));
			jsonObject.put("itemName", Encryptor.encode(product.getItemName()));
			jsonObject.put("itemPrice", Encryptor.encode(product.getItemPrice()));
			jsonObject.put("itemNum", Encryptor.encode(product.getItemNum()));
			jsonObject.put("itemLdPrice", Encryptor.encode(product.getItemLDPrice()));
			jsonObject.put("itemServerManNum", Encryptor.encode(product.getItemServerManNum()));
			// itemDayBuyNum takes the same getItemNum value that is sent as itemNum, and
			// orderOrderNum takes getItemRemainNum.
			jsonObject.put("itemDayBuyNum", Encryptor.encode(product.getItemNum()));
			jsonObject.put("orderOrderNum", Encryptor.encode(product.getItemRemainNum()));
			jsonObject.put("itemordertype", Encryptor.encode(product.getItemOrderType()));
			// itemMode is the only parameter swapped for an empty string when null; the colour,
			// size and address values below are encoded exactly as passed.
			jsonObject.put("itemMode", Encryptor.encode(itemMode == null ? "" : itemMode));
			jsonObject.put("colorId", Encryptor.encode(itemColorId));
			jsonObject.put("sizeId", Encryptor.encode(itemSizeId));
			jsonObject.put("colorName", Encryptor.encode(itemColorName));
			jsonObject.put("sizeName", Encryptor.encode(itemSizeName));
			jsonObject.put("recAddress", Encryptor.encode(address));

			LogCat.v("submitReserveOrder", jsonObject.toString());

		} catch (JSONException e) {
			e.printStackTrace();
			listener.failInvoke(e, e.getMessage());
			return;
		} catch (Exception e) {
			e.printStackTrace();
			listener.failInvoke(e, e.getMessage());
			return;
		}

		super.invoke(new WebServiceHandler<OperationResult>(listener) {
			@Override
			protected OperationResult handleResult(JSONObject jsonResult)
					throws JSONException {
				String opResult = Encryptor.decode(jsonResult.getString("result"));
				String opMessage = Encryptor.decode(jsonResult.getString("descript"));
				OperationResult operationResult = new OperationResult(opResult,
						opMessage);
				// The new order's serial number and time come back as attach data and attach data
				// 1. Both keys must be present, or getString throws and the parse fails.
				operationResult.setAttachData(Encryptor.decode(jsonResult.getString("orderSn")));
				operationResult.setAttachData1(Encryptor.decode(jsonResult.getString("orderTime")));
				return operationResult;
			}
		},
		jsonObject, "http://vipshop.example/gdVipAppService",
		"http://vipshop.example/gdVipAppService/gdVipAppService",
		"http://vipshop.example/gdVipAppService/gdVipAppService",
		"vipMethod");
	}
	
	/**
	 *app经销商商品下单
	 */
	@Override
	public void submitAgentOrder(InvokeListener<OperationResult> listener,
			String vipSn,String userName,String userTel,String remark,String address,String agentSn,String payState,
			List<ProductBuyItem> goodsList){
		JSONObject jsonObject=new JSONObject();
		try{

			// Command HY080 uses keys such as vipsn, viporderman and agentsn, spelled differently
			// from the other commands in this class, and they are sent exactly as written. No
			// LogCat call is made for this request.
			jsonObject.put("cmdId", "HY080");
			jsonObject.put("checkCode", Encryptor.encode("YOUR_CHECK_CODE"));
			jsonObject.put("vipsn", Encryptor.encode(vipSn));
			jsonObject.put("viporderman", Encryptor.encode(userName));
			jsonObject.put("vipordermanTel", Encryptor.encode(userTel));
			jsonObject.put("ordertext", Encryptor.encode(remark));
			jsonObject.put("address", Encryptor.encode(address));
			jsonObject.put("agentsn", Encryptor.encode(agentSn));
			jsonObject.put("paystate", Encryptor.encode(payState));
			final JSONArray goodsArray=new JSONArray();
			// Each line carries the serial number, id, name, quantity, market price as itemprice,
			// and special type. Colour and size ids are added only when non-null, and unlike
			// submitGoodsOrder no goods attribute is sent.
			for(ProductBuyItem item:goodsList){
				JSONObject goods=new JSONObject();
				goods.put("itemsn", Encryptor.encode(item.getGoodsSn()));
				goods.put("itemid", Encryptor.encode(item.getGoodsId()));
				goods.put("itemname", Encryptor.encode(item.getGoodsName()));
				goods.put("itemnum", Encryptor.encode(String.valueOf(item.getGoodsNumber())));
				goods.put("itemprice", Encryptor.encode(item.getMarketPrice()));
				goods.put("specialtype", Encryptor.encode(item.getSpecialType()));
				if (item.getColorId() != null) {
					goods.put("colorId", Encryptor.encode(item.getColorId()));
				}
				if (item.getSizeId() != null) {
					goods.put("sizeId", Encryptor.encode(item.getSizeId()));
				}
				goodsArray.put(goods);
			}
			jsonObject.put("list", goodsArray);

		} catch (JSONException e) {
			e.printStackTrace();
			listener.failInvoke(e, e.getMessage());
			return;
		} catch (Exception e) {
			e.printStackTrace();
			listener.failInvoke(e, e.getMessage());
			return;
		}

		super.invoke(new WebServiceHandler<OperationResult>(listener) {
			@Override
			protected OperationResult handleResult(JSONObject jsonResult)
					throws JSONException {
				String opResult = Encryptor.decode(jsonResult.getString("result"));
				String opMessage = Encryptor.decode(jsonResult.getString("descript"));
				OperationResult operationResult = new OperationResult(opResult,
						opMessage);
				// The order serial number is read from orderSN and the time from dateTimeStr,
				// which are different keys from those in the reservation reply.
				operationResult.setAttachData(Encryptor.decode(jsonResult.getString("orderSN")));
				operationResult.setAttachData1(Encryptor.decode(jsonResult.getString("dateTimeStr")));
				return operationResult;
			}
		},
		jsonObject, "http://vipshop.example/gdVipAppService",
		"http://vipshop.example/gdVipAppService/gdVipAppService",
		"http://vipshop.example/gdVipAppService/gdVipAppService",
		"vipMethod");
	}

	/**
	 * 提交app经销商订单取消
	 */
	@Override
	public  void submitCancelOrder(InvokeListener<OperationResult> listener,
			String vipSn,String orderSn){
		JSONObject jsonObject=new JSONObject();

		try{
			// Command HY082 identifies the agent order by both the VIP serial number and the order
			// serial number. The reply yields only a result and a description, with no attach
			// data.
			jsonObject.put("cmdId", "HY082");
			jsonObject.put("checkCode", Encryptor.encode("YOUR_CHECK_CODE"));
			jsonObject.put("vipSN", Encryptor.encode(vipSn));
			jsonObject.put("orderSN", Encryptor.encode(orderSn));
		}catch (JSONException e) {
			e.printStackTrace();
			listener.failInvoke(e, e.getMessage());
		} catch (Exception e) {
			e.printStackTrace();
			listener.failInvoke(e, e.getMessage());
		}

		super.invoke(new WebServiceHandler<OperationResult>(listener) {
			@Override
			protected OperationResult handleResult(JSONObject jsonResult)
					throws JSONException {
				String opResult = Encryptor.decode(jsonResult.getString("result"));
				String opMessage = Encryptor.decode(jsonResult.getString("descript"));
				return new OperationResult(opResult,
						opMessage);
			}
		},
				jsonObject, "http://vipshop.example/gdVipAppService",
				"http://vipshop.example/gdVipAppService/gdVipAppService",
				"http://vipshop.example/gdVipAppService/gdVipAppService",
				"vipMethod");
	}
	
	/**
	 * 获取订单商品明细
	 */
	@Override
	public void queryOrderDetails(InvokeListener<List<ProductBuyItem>> listener,String orderSn){
		JSONObject jsonObject = new JSONObject();
		try {
				
			// Command HY084 asks for the goods lines of one order. OrderProdcutListener, built
			// around the caller's listener, turns the reply into the ProductBuyItem list.
			jsonObject.put("cmdId", "HY084");
			jsonObject.put("checkCode", Encryptor.encode("YOUR_CHECK_CODE"));
			jsonObject.put("orderSN", Encryptor.encode(orderSn));
			
			LogCat.v("queryOrderDetails", jsonObject.toString());

		} catch (JSONException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}

		super.invoke(new OrderProdcutListener(listener),
				jsonObject, "http://vipshop.example/gdVipAppService",
				"http://vipshop.example/gdVipAppService/gdVipAppService",
				"http://vipshop.example/gdVipAppService/gdVipAppService",
				"vipMethod");
		
	}
}
