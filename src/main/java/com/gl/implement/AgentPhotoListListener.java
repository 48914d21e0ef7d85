/*
 * Turns the "list" array of a web-service response into AgentShowItem objects, each holding four
 * fields passed through Encryptor.decode.
 */
package com.gl.implement;

import com.gl.common.Encryptor;
import com.gl.entry.AgentShowItem;
import com.gl.webservice.InvokeListener;
import com.gl.webservice.WebServiceHandler;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class AgentPhotoListListener extends
		WebServiceHandler<List<AgentShowItem>> {

	public AgentPhotoListListener(
			InvokeListener<List<AgentShowItem>> invokeListener) {
		super(invokeListener);
	}
	
	@Override
	protected List<AgentShowItem> handleResult(JSONObject response)
			throws JSONException {		
		JSONArray array=response.getJSONArray("list");
		// The list stays null when the array is empty, so the caller receives null rather than an
		// empty list.
		List<AgentShowItem> list=null;
		int len=array.length();
		if(len>0){
			list = new ArrayList<AgentShowItem>(len);
			for(int i=0;i<len;i++){
				AgentShowItem item=new AgentShowItem();
				JSONObject json=array.getJSONObject(i);
				item.setAgentSn(Encryptor.decode(json.getString("agentsn")));
				item.setShowPic(Encryptor.decode(json.getString("pic")));
				item.setTitle(Encryptor.decode(json.getString("title")));
				item.setShowText(Encryptor.decode(json.getString("text")));
				list.add(item);
			}			
		}
		return list;
	}
}
