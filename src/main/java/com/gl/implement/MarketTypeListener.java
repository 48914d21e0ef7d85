/*
 * Parses batch-loaded market records, turning each element into a MarketItem with its agentsn,
 * market id, name, begin time and end time, each decoded via Encryptor.decode.
 */
package com.gl.implement;

import com.gl.common.Encryptor;
import com.gl.entry.MarketItem;
import com.gl.webservice.InvokeListener;
import com.gl.webservice.ListResultWrapper;
import com.gl.webservice.WebServiceBatchLoadListHandler;

import org.json.JSONException;
import org.json.JSONObject;

class MarketTypeListener extends WebServiceBatchLoadListHandler<MarketItem> {
    public MarketTypeListener(InvokeListener<ListResultWrapper<MarketItem>> listener) {
        super(listener);
    }

    /**
     * Only delegates to the base handleResult, so list handling is the same as in
     * WebServiceBatchLoadListHandler.
     */
    @Override
    protected ListResultWrapper<MarketItem> handleResult(JSONObject jsonResult) throws JSONException {
        return super.handleResult(jsonResult);
    }

    @Override
    protected MarketItem parseItem(JSONObject item) throws JSONException {
        MarketItem entryItem = new MarketItem();
        entryItem.setAgentSn(Encryptor.decode(item.getString("agentsn")));
        entryItem.setMarketId(Encryptor.decode(item.getString("marketid")));
        entryItem.setMarketName(Encryptor.decode(item.getString("marketname")));
        // Begin and end times stay strings as decoded; no date parsing happens here.
        entryItem.setBeginTime(Encryptor.decode(item.getString("begintime")));
        entryItem.setEndTime(Encryptor.decode(item.getString("endtime")));
        return entryItem;
    }
}
