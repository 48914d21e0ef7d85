/*
 * Parses a batch-loaded list of stores. handleResult first reads one image prefix shared by the
 * whole response and then hands the response to WebServiceBatchLoadListHandler. parseItem builds
 * each StoreItem and stamps that shared prefix on it.
 */
package com.gl.implement;

import com.gl.common.Encryptor;
import com.gl.entry.StoreItem;
import com.gl.webservice.InvokeListener;
import com.gl.webservice.ListResultWrapper;
import com.gl.webservice.WebServiceBatchLoadListHandler;

import org.json.JSONException;
import org.json.JSONObject;

class AgentListListener extends WebServiceBatchLoadListHandler<StoreItem>{
	/**
	 * Holds the prefix of the most recent response; parseItem reads it, so it must be set before
	 * items are parsed.
	 */
	private String itemImagePrefix;
	public AgentListListener(InvokeListener<ListResultWrapper<StoreItem>> invokeListener) {
		super(invokeListener);
	}

	@Override
	protected ListResultWrapper<StoreItem> handleResult(JSONObject response)
			throws JSONException {
		// Set before super.handleResult so that parseItem sees it; for example, a decoded "img/"
		// becomes "img/app".
		itemImagePrefix=Encryptor.decode(response.getString("itemImagePrefix"))+"app";
		return super.handleResult(response);
	}
	
	@Override
	protected StoreItem parseItem(JSONObject json) throws JSONException {
		StoreItem item=new StoreItem();
		item.setAgentSn(Encryptor.decode(json.getString("agentsn")));
		item.setAgentName(Encryptor.decode(json.getString("agentname")));
		item.setAgentShortName(Encryptor.decode(json.getString("agentshortname")));
		item.setAgentPic(Encryptor.decode(json.getString("agentpic")));
		item.setCollectCount(Encryptor.decode(json.getString("collectcount")));
		item.setItemImagePrefix(itemImagePrefix);
		item.setSpaceStyle(Encryptor.decode(json.getString("spacestyle")));
		// Server keys differ from item names here: areaname becomes the CBD name and avgprice
		// becomes the per-person price.
		item.setCbdName(Encryptor.decode(json.getString("areaname")));
		item.setPerPrice(Encryptor.decode(json.getString("avgprice")));
		item.setDistance(Encryptor.decode(json.getString("distance")));
		return item;
	}

}
