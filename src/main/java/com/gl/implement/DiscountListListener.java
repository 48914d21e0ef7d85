/*
 * Turns the "list" array of a web-service response into DiscountItem objects, one per element and
 * in order. Each of the fifteen fields goes through Encryptor.decode. Any missing key throws a
 * JSONException and aborts the whole list.
 */
package com.gl.implement;

import com.gl.common.Encryptor;
import com.gl.entry.DiscountItem;
import com.gl.webservice.InvokeListener;
import com.gl.webservice.WebServiceHandler;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class DiscountListListener extends
		WebServiceHandler<List<DiscountItem>> {

	public DiscountListListener(
			InvokeListener<List<DiscountItem>> invokeListener) {
		super(invokeListener);
	}

	@Override
	protected List<DiscountItem> handleResult(JSONObject response)
			throws JSONException {
		JSONArray array=response.getJSONArray("list");
		int len=array.length();
		// Sized to the array length; an empty array gives an empty, non-null list.
		List<DiscountItem> retList = new ArrayList<DiscountItem>(len);
		for(int i=0;i<len;i++){
			JSONObject json=array.getJSONObject(i);
			DiscountItem item=new DiscountItem();
			// The key "bookID" is mixed-case, and the lookup is case-sensitive.
			item.setBookId(Encryptor.decode(json.getString("bookID")));
			item.setDiscountPrice(Encryptor.decode(json.getString("bookmoney")));
			item.setGrantId(Encryptor.decode(json.getString("drawvoucherid")));
			item.setUseVoucherId(Encryptor.decode(json.getString("usevoucherid")));
			item.setDiscountType(Encryptor.decode(json.getString("booktype")));
			item.setGainAgent(Encryptor.decode(json.getString("agentname")));
			item.setGainTime(Encryptor.decode(json.getString("drawdate")));
			item.setShopName(Encryptor.decode(json.getString("drawshopidname")));
			item.setUserShopName(Encryptor.decode(json.getString("useshopname")));
			// The usage date from the server is stored as the begin date, and enddate as the end
			// date.
			item.setBeginDate(Encryptor.decode(json.getString("usedate")));
			item.setEndDate(Encryptor.decode(json.getString("enddate")));
			item.setActiveDesc(Encryptor.decode(json.getString("activedesc")));
			item.setMinsalemoney(Encryptor.decode(json.getString("minsalemoney")));
			item.setState(Encryptor.decode(json.getString("state")));
			item.setStateName(Encryptor.decode(json.getString("statename")));
			
			retList.add(item);
		}
		return retList;
	}

}
