/*
 * Turns each element of a payment-information list reply into a PayInfoEntry, reading nine keys
 * and decoding each with Encryptor.decode. parseItem is the per-element hook of
 * WebServiceBatchLoadListHandler, which is built around the caller's list listener.
 */
package com.gl.implement;

import com.gl.common.Encryptor;
import com.gl.entry.PayInfoEntry;
import com.gl.webservice.InvokeListener;
import com.gl.webservice.ListResultWrapper;
import com.gl.webservice.WebServiceBatchLoadListHandler;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 解析支付信息列表返回的Json结果。
 * 
 */
class PayInfoListListener extends WebServiceBatchLoadListHandler<PayInfoEntry> {

	public PayInfoListListener(
			InvokeListener<ListResultWrapper<PayInfoEntry>> listener) {
		super(listener);
	}
	
	@Override
	protected PayInfoEntry parseItem(JSONObject item) throws JSONException {
		// getString throws JSONException for any missing key, so a malformed element fails rather
		// than yielding a half-filled entry. yHDMoney maps to setTotleHDMoney and payYHDMoney to
		// setPayHDMoney.
		PayInfoEntry entryItem = new PayInfoEntry();
		entryItem.setVoucherId(Encryptor.decode(item.getString("voucherid")));
		entryItem.setAgentSn(Encryptor.decode(item.getString("agentsn")));
		entryItem.setAgentName(Encryptor.decode(item.getString("agentName")));
		entryItem.setBipDis(Encryptor.decode(item.getString("bipDis")));
		entryItem.setBillMoney(Encryptor.decode(item.getString("billMoney")));
		entryItem.setTotleHDMoney(Encryptor.decode(item.getString("yHDMoney")));
		entryItem.setPayHDMoney(Encryptor.decode(item.getString("payYHDMoney")));
		entryItem.setPayCommMoney(Encryptor.decode(item.getString("payCommSaleMoney")));
		entryItem.setPayCashMoney(Encryptor.decode(item.getString("payCashMoney")));
		return entryItem;
	}
}
