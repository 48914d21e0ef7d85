/*
 * Turns the "list" array of a web-service response into AddressItem objects, one per element and
 * in array order. Each field goes through Encryptor.decode before it is set. Every key read here
 * must be present. A single missing key makes getString throw a JSONException, which aborts the
 * whole list instead of skipping that one address.
 */
package com.gl.implement;

import com.gl.common.Encryptor;
import com.gl.entry.AddressItem;
import com.gl.webservice.InvokeListener;
import com.gl.webservice.WebServiceHandler;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class AddressListListener extends WebServiceHandler<List<AddressItem>> {

	public AddressListListener(InvokeListener<List<AddressItem>> invokeListener) {
		super(invokeListener);
	}
	
	@Override
	protected List<AddressItem> handleResult(JSONObject response)
			throws JSONException {
		JSONArray array=response.getJSONArray("list");
		int len=array.length();
		// The list is sized to the array length, and an empty array gives an empty, non-null list.
		List<AddressItem> retList = new ArrayList<AddressItem>(len);
		for(int i=0;i<len;i++){
			AddressItem item=new AddressItem();
			JSONObject json=array.getJSONObject(i);
			item.setAddressId(Encryptor.decode(json.getString("addid")));
			item.setAddressName(Encryptor.decode(json.getString("addname")));
			item.setUserId(Encryptor.decode(json.getString("userid")));
			item.setConsignee(Encryptor.decode(json.getString("consignee")));
			item.setEmail(Encryptor.decode(json.getString("email")));
			item.setCountry(Encryptor.decode(json.getString("country")));
			item.setProvince(Encryptor.decode(json.getString("province")));
			item.setCity(Encryptor.decode(json.getString("city")));
			item.setDistrict(Encryptor.decode(json.getString("district")));
			item.setAddress(Encryptor.decode(json.getString("address")));
			item.setZipcode(Encryptor.decode(json.getString("zipcode")));
			item.setTel(Encryptor.decode(json.getString("tel")));
			item.setMobile(Encryptor.decode(json.getString("mobile")));
			item.setSignBuilding(Encryptor.decode(json.getString("signbuilding")));
			item.setBesttime(Encryptor.decode(json.getString("besttime")));
			// The default flag is kept as the decoded string, not converted to a boolean.
			item.setIsDefault(Encryptor.decode(json.getString("isdefault")));
			retList.add(item);
		}		
		return retList;
	}

}
