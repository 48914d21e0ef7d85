/*
 * Reads cinemas from body.cinemas of a head-style response checked by HttpServiceHandler. It
 * copies the plain values, with no Encryptor decoding, into CinemaItem objects. Each cinema's
 * specialService entries become nested CinemaService objects.
 */
package com.gl.implement;

import com.gl.entry.CinemaItem;
import com.gl.httpservice.HttpServiceHandler;
import com.gl.webservice.InvokeListener;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class CinemaListListener extends HttpServiceHandler<List<CinemaItem>> {

	public CinemaListListener(InvokeListener<List<CinemaItem>> invokeListener) {
		super(invokeListener);
	}

	@Override
	protected List<CinemaItem> handleResult(JSONObject response)
			throws JSONException {
		JSONObject bodyObject=response.getJSONObject("body");
		JSONArray array=bodyObject.getJSONArray("cinemas");
		int len=array.length();
		// Stays null for an empty cinemas array, unlike the lists in AddressListListener, which
		// are empty but non-null.
		List<CinemaItem> list=null;
		if(len>0){
			list = new ArrayList<CinemaItem>(len);
			for(int i=0;i<len;i++){
				CinemaItem item=new CinemaItem();
				JSONObject json=array.getJSONObject(i);
				item.setCinemaNo(json.getString("cinemaNo"));
				item.setCinemaName(json.getString("cinemaName"));
				item.setSellFlag(json.getInt("sellFlag"));
				// Doubles are narrowed to float, so very precise prices can lose digits.
				item.setLowestPrice((float)json.getDouble("lowestPrice"));
				item.setRemainCount(json.getInt("remainCount"));
				item.setScreenDate(json.getString("screenDate"));
				item.setAreaNo(json.getString("areaNo"));
				item.setAreaName(json.getString("areaName"));
				item.setLatlng(json.getString("latlng"));
				item.setScore((float)json.getDouble("score"));
				item.setAddress(json.getString("address"));
				// The specialService key is required; if it is missing, a JSONException fails the
				// entire call instead of one cinema.
				JSONArray serices=json.getJSONArray("specialService");
				int count=serices.length();
				// With no services, setSpecialService is never called, so the item keeps whatever
				// default CinemaItem has.
				if(count>0){
					ArrayList<CinemaItem.CinemaService> serviceList = new ArrayList<CinemaItem.CinemaService>(count);
					for(int j=0;j<count;j++){
						CinemaItem.CinemaService serviceItem=new CinemaItem.CinemaService();
						JSONObject serviceJson=serices.getJSONObject(j);
						serviceItem.setServiceName(serviceJson.getString("serviceName"));
						serviceItem.setRemark(serviceJson.getString("remark"));
						serviceItem.setIsSupport(serviceJson.getInt("isSupport"));
						serviceList.add(serviceItem);
					}
					item.setSpecialService(serviceList);
				}
				list.add(item);
			}			
		}
		return list;
	}
}
