package com.gl.implement;

import com.gl.common.Encryptor;
import com.gl.entry.StoreItem;
import com.gl.webservice.InvokeListener;
import com.gl.webservice.ListResultWrapper;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 商户列表(HY019)：商户摘要(同AgentListListener)加地址、评分、坐标、电话等
 * 
 */
class StoreListListener extends AgentListListener {
	public StoreListListener(InvokeListener<ListResultWrapper<StoreItem>> invokeListener) {
		super(invokeListener);
	}

	@Override
	protected StoreItem parseItem(JSONObject json) throws JSONException {
		StoreItem item = super.parseItem(json);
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
