/*
 * Supplies the per-item parser for a batch-loaded list of gift records;
 * WebServiceBatchLoadListHandler drives the list and calls parseItem for each JSON element.
 */
package com.gl.implement;

import com.gl.common.Encryptor;
import com.gl.entry.GiftRecordItem;
import com.gl.webservice.InvokeListener;
import com.gl.webservice.ListResultWrapper;
import com.gl.webservice.WebServiceBatchLoadListHandler;

import org.json.JSONException;
import org.json.JSONObject;

class GiftInfoListListener extends WebServiceBatchLoadListHandler<GiftRecordItem> {
    public GiftInfoListListener(InvokeListener<ListResultWrapper<GiftRecordItem>> listener) {
        super(listener);
    }

    @Override
    protected GiftRecordItem parseItem(JSONObject item) throws JSONException {
        GiftRecordItem entryItem = new GiftRecordItem();
        entryItem.setVoucherId(Encryptor.decode(item.getString("voucherid")));
        entryItem.setAgentSn(Encryptor.decode(item.getString("agentsn")));
        entryItem.setAgentName(Encryptor.decode(item.getString("agentname")));
        // The server's "addmoney" field is stored as the sent amount; like every field here it is
        // decoded and required, so a missing key throws JSONException.
        entryItem.setSendmoney(Encryptor.decode(item.getString("addmoney")));
        entryItem.setOperaDate(Encryptor.decode(item.getString("opdate")));
        return entryItem;
    }
}
