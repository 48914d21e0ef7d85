/*
 * Converts the "list" array of a web service reply into ProductBuyItem objects, decoding every
 * field with Encryptor.decode. The JSON keys use item names (itemid, itemprice, colorname), which
 * are mapped onto goods, color and size properties.
 */
package com.gl.implement;

import com.gl.common.Encryptor;
import com.gl.entry.ProductBuyItem;
import com.gl.webservice.InvokeListener;
import com.gl.webservice.WebServiceHandler;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class OrderProdcutListener extends WebServiceHandler<List<ProductBuyItem>> {
	public OrderProdcutListener(InvokeListener<List<ProductBuyItem>> listener) {
		super(listener);
	}

	@Override
	protected List<ProductBuyItem> handleResult(JSONObject jsonResult)
			throws JSONException {

		JSONArray listItems = jsonResult.getJSONArray("list");

		int itemCount = listItems.length();
		// The list is presized to itemCount; an empty "list" array gives an empty list, never
		// null.
		List<ProductBuyItem> list = new ArrayList<ProductBuyItem>(itemCount);
		for (int i = 0; i < itemCount; i++) {
			ProductBuyItem entryItem = new ProductBuyItem();

			JSONObject item = listItems.getJSONObject(i);
			entryItem.setGoodsId(Encryptor.decode(item.getString("itemid")));
			entryItem.setGoodsSn(Encryptor.decode(item.getString("itemsn")));
			entryItem.setGoodsName(Encryptor.decode(item.getString("itemname")));
			entryItem.setMarketPrice(Encryptor.decode(item
					.getString("itemprice")));
			// ordernum is the only numeric field. Its decoded text goes through Integer.parseInt,
			// which throws NumberFormatException for text such as "2.0" or an empty string.
			entryItem.setGoodsNumber(Integer.parseInt(Encryptor.decode(item.getString("ordernum"))));
			entryItem
					.setColorId(Encryptor.decode(item.getString("colorname")));
			entryItem.setSizeId(Encryptor.decode(item.getString("sizename")));
			entryItem.setGoodsImg(Encryptor.decode(item
					.getString("itemmainimage")));
			list.add(entryItem);
		}

		return list;
	}

}
