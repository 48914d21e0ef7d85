/*
 * Maps each element of a batch-loaded credit list into a CreditTransactionItem with five decoded
 * fields. Paging and wrapping of the list are left to WebServiceBatchLoadListHandler.
 */
package com.gl.implement;

import com.gl.common.Encryptor;
import com.gl.entry.CreditTransactionItem;
import com.gl.webservice.InvokeListener;
import com.gl.webservice.ListResultWrapper;
import com.gl.webservice.WebServiceBatchLoadListHandler;

import org.json.JSONException;
import org.json.JSONObject;

class AgentPeaListListener extends
		WebServiceBatchLoadListHandler<CreditTransactionItem> {

	public AgentPeaListListener(
			InvokeListener<ListResultWrapper<CreditTransactionItem>> invokeListener) {
		super(invokeListener);
	}

	@Override
	protected CreditTransactionItem parseItem(JSONObject json)
			throws JSONException {
		CreditTransactionItem item=new CreditTransactionItem();
		// The voucherid key is stored as the flow id here, whereas CreditTransactionListListener
		// reads flowid and voucherid separately.
		item.setFlowId(Encryptor.decode(json.getString("voucherid")));
		item.setOperationDate(Encryptor.decode(json.getString("opdate")));
		item.setOpType(Encryptor.decode(json.getString("optype")));
		item.setTransferredCredit(Encryptor.decode(json.getString("addintegral")));
		item.setFinalCredit(Encryptor.decode(json.getString("endintegral")));
		return item;
	}

}
