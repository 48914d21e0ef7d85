/*
 * Turns a web-service JSON reply into a list of address records. handleResult reads the "list"
 * array and builds one AddressItem per element, passing every string field through
 * Encryptor.decode before storing it. WebServiceHandler, which receives the listener at
 * construction, calls handleResult with the parsed reply and decides what to do with the returned
 * list.
 */
package com.gl.implement;

import com.gl.common.Encryptor;
import com.gl.entry.AddressItem;
import com.gl.webservice.InvokeListener;
import com.gl.webservice.WebServiceHandler;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class EventItemListListener extends WebServiceHandler<List<AddressItem>> {
    public EventItemListListener(InvokeListener<List<AddressItem>> listener) {
        super(listener);
    }

    @Override
    protected List<AddressItem> handleResult(JSONObject jsonResult) throws JSONException {
        JSONArray listItems = jsonResult.getJSONArray("list");
        int itemCount = listItems.length();
        // The list is presized to the array length, so an empty "list" array yields an empty list
        // rather than null.
        List<AddressItem> list = new ArrayList<AddressItem>(itemCount);
        for (int i = 0; i < itemCount; i++) {
            AddressItem entryItem = new AddressItem();
            JSONObject item = listItems.getJSONObject(i);
            // Each field is read with getString, so a missing key in any element throws
            // JSONException and abandons the whole list, not just that entry.
            entryItem.setAddressId(Encryptor.decode(item.getString("addid")));
            entryItem.setAddressName(Encryptor.decode(item.getString("addname")));
            entryItem.setUserId(Encryptor.decode(item.getString("userid")));
            entryItem.setConsignee(Encryptor.decode(item.getString("consignee")));
            entryItem.setEmail(Encryptor.decode(item.getString("email")));
            entryItem.setCountry(Encryptor.decode(item.getString("country")));
            entryItem.setProvince(Encryptor.decode(item.getString("province")));
            entryItem.setCity(Encryptor.decode(item.getString("city")));
            entryItem.setDistrict(Encryptor.decode(item.getString("district")));
            entryItem.setAddress(Encryptor.decode(item.getString("address")));
            entryItem.setZipcode(Encryptor.decode(item.getString("zipcode")));
            entryItem.setTel(Encryptor.decode(item.getString("tel")));
            entryItem.setMobile(Encryptor.decode(item.getString("mobile")));
            entryItem.setSignBuilding(Encryptor.decode(item.getString("signbuilding")));
            entryItem.setBesttime(Encryptor.decode(item.getString("besttime")));
            entryItem.setIsDefault(Encryptor.decode(item.getString("isdefault")));
            list.add(entryItem);
        }
        return list;
    }
}
