/*
 * Parses each element of a batch-loaded list into a GlcoinDetailsItem, decoding every string field
 * with Encryptor.decode; WebServiceBatchLoadListHandler calls parseItem per element and wraps the
 * results for the listener.
 */
package com.gl.implement;

import com.gl.common.Encryptor;
import com.gl.entry.GlcoinDetailsItem;
import com.gl.webservice.InvokeListener;
import com.gl.webservice.ListResultWrapper;
import com.gl.webservice.WebServiceBatchLoadListHandler;

import org.json.JSONException;
import org.json.JSONObject;

class GlcoinDetailsListListener extends WebServiceBatchLoadListHandler<GlcoinDetailsItem> {
    public GlcoinDetailsListListener(InvokeListener<ListResultWrapper<GlcoinDetailsItem>> listener) {
        super(listener);
    }

    @Override
    protected GlcoinDetailsItem parseItem(JSONObject item) throws JSONException {
        GlcoinDetailsItem entryItem = new GlcoinDetailsItem();
        entryItem.setVoucherId(Encryptor.decode(item.getString("voucherid")));
        entryItem.setTradeDate(Encryptor.decode(item.getString("opdate")));
        entryItem.setAgentName(Encryptor.decode(item.getString("agentanme")));
        entryItem.setOpType(Encryptor.decode(item.getString("optype")));
        entryItem.setOrimoney(Encryptor.decode(item.getString("orimoney")));
        // Server keys differ from the setter names: "opdate" goes to the trade date, "addmoney" to
        // the trade money and "kind" to the trade type; each key is required or getString throws
        // JSONException.
        entryItem.setTradeMoney(Encryptor.decode(item.getString("addmoney")));
        entryItem.setEndmoney(Encryptor.decode(item.getString("endmoney")));
        entryItem.setTradeType(Encryptor.decode(item.getString("kind")));
        return entryItem;
    }
}
