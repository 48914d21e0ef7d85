package com.gl.implement;

import com.gl.common.Encryptor;
import com.gl.entry.ReserveItem;
import com.gl.webservice.InvokeListener;
import com.gl.webservice.ListResultWrapper;
import com.gl.webservice.WebServiceBatchLoadListHandler;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 商户预订订单列表(HY023)
 * 
 */
class ReserveListListener extends WebServiceBatchLoadListHandler<ReserveItem> {

	public ReserveListListener(InvokeListener<ListResultWrapper<ReserveItem>> listener) {
		super(listener);
	}

	@Override
	protected ReserveItem parseItem(JSONObject item) throws JSONException {
		ReserveItem entryItem = new ReserveItem();
		entryItem.setOrderSn(Encryptor.decode(item.getString("ordersn")));
		entryItem.setOrderState(Encryptor.decode(item.getString("orderstate")));
		entryItem.setOrderPayState(Encryptor.decode(item.getString("orderpaystate")));
		entryItem.setOrderType(Encryptor.decode(item.getString("ordertype")));
		entryItem.setOrderDate(Encryptor.decode(item.getString("orderdate")));
		entryItem.setOrderMoney(Encryptor.decode(item.getString("ordermoney")));
		entryItem.setOrderLbMoney(Encryptor.decode(item.getString("orderlbmoney")));
		entryItem.setOrderLdMoney(Encryptor.decode(item.getString("orderldmoney")));
		entryItem.setTotalMoney(Encryptor.decode(item.getString("totalmoney")));
		entryItem.setAgentSn(Encryptor.decode(item.getString("agentsn")));
		entryItem.setAgentName(Encryptor.decode(item.getString("agentname")));
		entryItem.setAgentaddress(Encryptor.decode(item.getString("agentaddress")));
		entryItem.setOfficetel(Encryptor.decode(item.getString("officetel")));
		entryItem.setVipOrderMan(Encryptor.decode(item.getString("viporderman")));
		entryItem.setVipOrderManTel(Encryptor.decode(item.getString("vipordermantel")));
		entryItem.setVipOrderAddress(Encryptor.decode(item.getString("viporderaddress")));
		return entryItem;
	}
}
