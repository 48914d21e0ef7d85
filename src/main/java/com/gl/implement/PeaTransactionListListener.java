/*
 * Parses one record of a paged list into a PeaTransactionItem, acting as the handler of a batch
 * list load whose ListResultWrapper goes to the supplied InvokeListener. Every field arrives
 * encoded and passes through Encryptor.decode before it is set.
 */
package com.gl.implement;

import com.gl.common.Encryptor;
import com.gl.entry.PeaTransactionItem;
import com.gl.webservice.InvokeListener;
import com.gl.webservice.ListResultWrapper;
import com.gl.webservice.WebServiceBatchLoadListHandler;

import org.json.JSONException;
import org.json.JSONObject;

class PeaTransactionListListener extends
		WebServiceBatchLoadListHandler<PeaTransactionItem> {
	
	public PeaTransactionListListener(
			InvokeListener<ListResultWrapper<PeaTransactionItem>> listener) {
		super(listener);
	}

	/**
	 * The thirteen keys are all read with getString, so a record missing any one of them throws
	 * JSONException rather than giving a partial item; JSON and setter names differ, e.g. orimoney
	 * feeds setOriginalPea and addmoney feeds setTransferredPea.
	 */
	@Override
	protected PeaTransactionItem parseItem(JSONObject item)
			throws JSONException {
		PeaTransactionItem entryItem = new PeaTransactionItem();
		
		entryItem.setFlowId(Encryptor.decode(item.getString("flowid")));
		entryItem.setVoucherId(Encryptor.decode(item.getString("voucherid")));
		entryItem.setVipSn(Encryptor.decode(item.getString("vipsn")));
		entryItem.setVipName(Encryptor.decode(item.getString("vipname")));
		entryItem.setOpType(Encryptor.decode(item.getString("optype")));
		entryItem.setOriginalPea(Encryptor.decode(item.getString("orimoney")));
		entryItem.setTransferredPea(Encryptor.decode(item.getString("addmoney")));
		entryItem.setFinalPea(Encryptor.decode(item.getString("endmoney")));
		entryItem.setFillRate(Encryptor.decode(item.getString("fillrate")));
		entryItem.setOperationName(Encryptor.decode(item.getString("opername")));
		entryItem.setRemark(Encryptor.decode(item.getString("remark")));
		entryItem.setOperationDate(Encryptor.decode(item.getString("opdate")));
		entryItem.setAgentName(Encryptor.decode(item.getString("agentname")));
		
		return entryItem;
	}

}
