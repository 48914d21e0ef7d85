/*
 * Maps each element of a batch-loaded history list to a HistoryMessage, decoding all five string
 * fields; paging and wrapping belong to WebServiceBatchLoadListHandler, which calls parseItem.
 */
package com.gl.implement;

import com.gl.common.Encryptor;
import com.gl.entry.HistoryMessage;
import com.gl.webservice.InvokeListener;
import com.gl.webservice.ListResultWrapper;
import com.gl.webservice.WebServiceBatchLoadListHandler;

import org.json.JSONException;
import org.json.JSONObject;

class HistoryMessageListListener extends WebServiceBatchLoadListHandler<HistoryMessage> {
    public HistoryMessageListListener(InvokeListener<ListResultWrapper<HistoryMessage>> listener) {
        super(listener);
    }

    @Override
    protected HistoryMessage parseItem(JSONObject item) throws JSONException {
        HistoryMessage entryItem = new HistoryMessage();
        entryItem.setFlowId(Encryptor.decode(item.getString("flowid")));
        // The type name comes from the mixed-case key "VCtypename", and key lookup is
        // case-sensitive, so the reply must use exactly that spelling.
        entryItem.setVcType(Encryptor.decode(item.getString("VCtypename")));
        entryItem.setVoucherId(Encryptor.decode(item.getString("voucherid")));
        entryItem.setMsgTime(Encryptor.decode(item.getString("date")));
        entryItem.setMsgDes(Encryptor.decode(item.getString("desc")));
        return entryItem;
    }
}
