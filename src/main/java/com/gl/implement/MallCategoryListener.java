/*
 * Parses batch-loaded mall categories: parseItem turns each element into a MallCategoryItem
 * holding its id, parent id, level and name, all decoded with Encryptor.decode.
 */
package com.gl.implement;

import com.gl.common.Encryptor;
import com.gl.entry.MallCategoryItem;
import com.gl.webservice.InvokeListener;
import com.gl.webservice.ListResultWrapper;
import com.gl.webservice.WebServiceBatchLoadListHandler;

import org.json.JSONException;
import org.json.JSONObject;

class MallCategoryListener extends WebServiceBatchLoadListHandler<MallCategoryItem> {
    public MallCategoryListener(InvokeListener<ListResultWrapper<MallCategoryItem>> listener) {
        super(listener);
    }

    /**
     * This override only delegates to the base handleResult, so the result is built exactly as in
     * WebServiceBatchLoadListHandler.
     */
    @Override
    protected ListResultWrapper<MallCategoryItem> handleResult(JSONObject jsonResult) throws JSONException {
        return super.handleResult(jsonResult);
    }

    @Override
    protected MallCategoryItem parseItem(JSONObject item) throws JSONException {
        MallCategoryItem entryItem = new MallCategoryItem();
        entryItem.setClassId(Encryptor.decode(item.getString("classid")));
        // Every key is required; getString throws JSONException if one is missing.
        entryItem.setParentClassId(Encryptor.decode(item.getString("classpid")));
        entryItem.setClassLevel(Encryptor.decode(item.getString("classlevel")));
        entryItem.setClassName(Encryptor.decode(item.getString("classname")));
        return entryItem;
    }
}
