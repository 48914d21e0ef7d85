package com.gl.implement;

import com.gl.common.Encryptor;
import com.gl.entry.StoreItem;
import com.gl.webservice.InvokeListener;
import com.gl.webservice.ListResultWrapper;
import com.gl.webservice.WebServiceBatchLoadListHandler;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 商户列表(HY019)
 * 
 */
class StoreListListener extends WebServiceBatchLoadListHandler<StoreItem>{
	private String itemImagePrefix;
	public StoreListListener(InvokeListener<ListResultWrapper<StoreItem>> invokeListener) {
		super(invokeListener);
	}

	@Override
	protected ListResultWrapper<StoreItem> handleResult(JSONObject response)
			throws JSONException {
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
		item.setCbdName(Encryptor.decode(json.getString("areaname")));
		item.setPerPrice(Encryptor.decode(json.getString("avgprice")));
		item.setDistance(Encryptor.decode(json.getString("distance")));
		item.setAddress(Encryptor.decode(json.getString("address")));
		item.setAgentDesc(Encryptor.decode(json.getString("agentdesc")));
		item.setAgentRate(Encryptor.decode(json.getString("agentrate")));
		item.setSaleRate(Encryptor.decode(json.getString("salerate")));
		//坐标：x 为经度，y 为纬度(与请求参数一致)
		item.setLongitude(Encryptor.decode(json.getString("coordinates_x")));
		item.setLatitude(Encryptor.decode(json.getString("coordinates_y")));
		item.setOfficeTel(Encryptor.decode(json.getString("officetel")));
		//是否认证商户
		item.setFlag(Encryptor.decode(json.getString("flag")));
		//是否开通个人空间
		item.setUseSpace(Encryptor.decode(json.getString("canusespace")));
		return item;
	}

}
