/*
 * Maps each element of a batch-loaded credit transaction list into a CreditTransactionItem with
 * fifteen decoded fields. Paging and wrapping of the list are left to
 * WebServiceBatchLoadListHandler.
 */
package com.gl.implement;

import com.gl.common.Encryptor;
import com.gl.entry.CreditTransactionItem;
import com.gl.webservice.InvokeListener;
import com.gl.webservice.ListResultWrapper;
import com.gl.webservice.WebServiceBatchLoadListHandler;

import org.json.JSONException;
import org.json.JSONObject;

class CreditTransactionListListener extends
		WebServiceBatchLoadListHandler<CreditTransactionItem> {

	public CreditTransactionListListener(
			InvokeListener<ListResultWrapper<CreditTransactionItem>> invokeListener) {
		super(invokeListener);
	}

	@Override
	protected CreditTransactionItem parseItem(JSONObject json)
			throws JSONException {
		CreditTransactionItem item=new CreditTransactionItem();
		item.setFlowId(Encryptor.decode(json.getString("flowid")));
		item.setVoucherId(Encryptor.decode(json.getString("voucherid")));
		item.setVipSn(Encryptor.decode(json.getString("vipsn")));
		item.setVipName(Encryptor.decode(json.getString("vipname")));
		item.setOpType(Encryptor.decode(json.getString("optype")));
		// Original, transferred and final credit and the amount stay as decoded strings, and no
		// arithmetic between them is checked here.
		item.setOriginalCredit(Encryptor.decode(json.getString("oriintegral")));
		item.setTransferredCredit(Encryptor.decode(json.getString("addintegral")));
		item.setFinalCredit(Encryptor.decode(json.getString("endintegral")));
		item.setAmount(Encryptor.decode(json.getString("addmoney")));
		item.setFillRate(Encryptor.decode(json.getString("fillrate")));
		item.setOperationName(Encryptor.decode(json.getString("opername")));
		item.setRemark(Encryptor.decode(json.getString("remark")));
		item.setOperationDate(Encryptor.decode(json.getString("opdate")));
		item.setAgentName(Encryptor.decode(json.getString("agentname")));
		// This key is camel-case, unlike the lower-case keys above, and getString matches keys
		// exactly.
		item.setCreditSource(Encryptor.decode(json.getString("integralFrom")));
		return item;
	}

}
