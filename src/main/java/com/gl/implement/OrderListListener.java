/*
 * Supplies parseItem, the per-item override of WebServiceBatchLoadListHandler, whose results reach
 * an InvokeListener wrapped in a ListResultWrapper. Each order's strings are decoded with
 * Encryptor.decode. The optional "goodslist" array becomes nested OrderGoodsItem objects holding
 * id, name and quantity.
 */
package com.gl.implement;

import com.gl.common.Encryptor;
import com.gl.entry.OrderItem;
import com.gl.webservice.InvokeListener;
import com.gl.webservice.ListResultWrapper;
import com.gl.webservice.WebServiceBatchLoadListHandler;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 订单列表
 * 
 */
class OrderListListener extends
		WebServiceBatchLoadListHandler<OrderItem> {

	public OrderListListener(
			InvokeListener<ListResultWrapper<OrderItem>> listener) {
		super(listener);
	}

	@Override
	protected OrderItem parseItem(JSONObject item) throws JSONException {
		OrderItem entryItem = new OrderItem();
		// All nine order fields are required: getString throws JSONException for any missing key,
		// which stops parsing of this item.
		entryItem.setOrderSn(Encryptor.decode(item.getString("ordersn")));
		entryItem.setConsignee(Encryptor.decode(item.getString("consignee")));
		entryItem.setIntegral(Encryptor.decode(item.getString("integral")));
		entryItem.setGoodsAmount(Encryptor.decode(item
				.getString("goodsamount")));

		// The key "stateName" feeds the readable status name, while "orderstatus" below feeds the
		// status value itself.
		entryItem.setOrderStatusName(Encryptor.decode(item
				.getString("stateName")));
		entryItem.setDeliverStatus(Encryptor.decode(item
				.getString("shippingstatus")));

		entryItem.setAddTime(Encryptor.decode(item.getString("addtime")));
		entryItem.setPayStatus(Encryptor.decode(item
				.getString("paystatus")));

		entryItem.setOrderStatus(Encryptor.decode(item
				.getString("orderstatus")));

		// goodslist is optional. When the key is absent or the array is empty, setGoodslist is
		// never called, so the order keeps whatever goods list OrderItem starts with.
		if (item.has("goodslist")) {
			JSONArray goodsArray = item.getJSONArray("goodslist");
			int itemCount = goodsArray.length();
			if (itemCount > 0) {
				List<OrderItem.OrderGoodsItem> list = new ArrayList<OrderItem.OrderGoodsItem>();
				for (int i = 0; i < itemCount; i++) {
					JSONObject goods = goodsArray.getJSONObject(i);
					OrderItem.OrderGoodsItem goodsItem = new OrderItem.OrderGoodsItem();
					goodsItem.setGoodsId(Encryptor.decode(goods
							.getString("goodsid")));
					goodsItem.setGoodsName(Encryptor.decode(goods
							.getString("goodsname")));
					goodsItem.setGoodsNum(Encryptor.decode(goods
							.getString("goodsnumber")));
					list.add(goodsItem);
				}
				entryItem.setGoodslist(list);
			}

		}
		return entryItem;
	}
}
