/*
 * Builds a SeatItem seat map from the body of a head-style response. It reads the hall name, then
 * sections that hold rows that hold columns, and keeps each level in JSON order. An empty array at
 * any level leaves that level's setter uncalled instead of setting an empty list. Each column
 * copies its section's number and name, so a single seat carries its section with it.
 */
package com.gl.implement;

import com.gl.entry.SeatColumn;
import com.gl.entry.SeatItem;
import com.gl.entry.SeatRow;
import com.gl.entry.SeatSection;
import com.gl.httpservice.HttpServiceHandler;
import com.gl.webservice.InvokeListener;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class CinemaSeatListener extends HttpServiceHandler<SeatItem> {

	public CinemaSeatListener(InvokeListener<SeatItem> invokeListener) {
		super(invokeListener);
	}

	@Override
	protected SeatItem handleResult(JSONObject response)
			throws JSONException {
		// All data sits under "body", since HttpServiceHandler passes the whole response for the
		// head shape.
		JSONObject json = response.getJSONObject("body");
		
		SeatItem item = new SeatItem();
		item.setHallName(json.getString("hallName"));
		
		JSONArray array=json.getJSONArray("sections");
		int len=array.length();
		if(len>0){
			ArrayList<SeatSection> list = new ArrayList<SeatSection>(len);
			for(int i=0;i<len;i++){
				SeatSection sectionItem = new SeatSection();
				JSONObject sectionJson=array.getJSONObject(i);
				sectionItem.setSectionNo(sectionJson.getString("sectionNo"));
				sectionItem.setSectionName(sectionJson.getString("sectionName"));
				
				JSONArray rowArray = sectionJson.getJSONArray("rows");
				int rowLen = rowArray.length();
				if(rowLen>0){
					ArrayList<SeatRow> rowList = new ArrayList<SeatRow>(rowLen);
					for(int j=0;j<rowLen;j++){
						SeatRow rowItem = new SeatRow();
						JSONObject rowJson = rowArray.getJSONObject(j);
						rowItem.setRowNo(rowJson.getString("rowNo"));
						rowItem.setRowName(rowJson.getString("rowName"));
						
						JSONArray colArray = rowJson.getJSONArray("columns");
						int colLen = colArray.length();
						if(colLen>0){
							List<SeatColumn> colList = new ArrayList<SeatColumn>(colLen);
							for(int k=0;k<colLen;k++){
								SeatColumn colItem = new SeatColumn();
								JSONObject colJson = colArray.getJSONObject(k);
								colItem.setColNo(colJson.getString("colNo"));
								colItem.setColName(colJson.getString("colName"));
								// Seat type and status are kept as the server's raw integers, with
								// no mapping.
								colItem.setType(colJson.getInt("type"));
								colItem.setStatus(colJson.getInt("status"));
								// The section fields are read again from sectionJson for each
								// column, so every seat in a section carries the same values.
								colItem.setSectionNo(sectionJson.getString("sectionNo"));
								colItem.setSectionName(sectionJson.getString("sectionName"));
								colList.add(colItem);
							}
							
							rowItem.setColumns(colList);
						}
						
						rowList.add(rowItem);
					}
					sectionItem.setRows(rowList);
				}
				
				list.add(sectionItem);
			}
			item.setSections(list);
		}		
		return item;
	}
}
