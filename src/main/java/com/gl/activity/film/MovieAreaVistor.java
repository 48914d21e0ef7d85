/*
 * Stores and reads city-area records in the SQLite table MovieArea, which has six columns. Writes
 * go through areaToCV, which inserts one row per area and saves the sell flag as 1 or 0. The three
 * readers select the same columns in the same order and map them back by index, turning only a
 * stored 1 into true. Each reader closes its cursor in finally and prints a SQLException rather
 * than throwing it.
 */
package com.gl.activity.film;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import com.gl.entry.MovieArea;

import java.util.ArrayList;
import java.util.List;

public class MovieAreaVistor {
	
	/**
	 * The flag is written as 1 or 0 so that the isSellTicket=1 filters and the getInt(4)==1 checks
	 * below match it.
	 */
	private static void areaToCV(MovieArea area,SQLiteDatabase db){
		ContentValues cv = new ContentValues();
		cv.put("areaNo", area.getAreaNo());
		cv.put("pAreaNo", area.getpAreaNo());
		cv.put("areaName", area.getAreaName());
		cv.put("areaLevel", area.getAreaLevel());
		if(area.isSellTicket()){
			cv.put("isSellTicket", 1);
		}else{
			cv.put("isSellTicket", 0);
		}
		cv.put("pingYin", area.getPingYing());
		db.insert("MovieArea", null, cv);
	}
	
	/**
	 * Null or empty input does nothing; otherwise each area is inserted as a new row, and no
	 * existing row is removed or changed here.
	 */
	public static void updateAreaList(List<MovieArea> areas,SQLiteDatabase db){
		if(null == areas || areas.size() < 1){
			return;
		}
		for(MovieArea area : areas){
			areaToCV(area, db);
		}
	}
	
	
	/**
	 * 查询所有的城市列表
	 */
	public static ArrayList<MovieArea> queryAllSellAreaList(SQLiteDatabase db) {
		Cursor c = null;
		ArrayList<MovieArea> alists = null;
		try{
			StringBuilder sb = new StringBuilder();
			// Builds the selection "areaLevel = 2  and isSellTicket=1"; the matching rows come
			// back ordered by pingYin.
			sb.append("areaLevel = ");
			sb.append("2  and isSellTicket=1");
			c=db.query("MovieArea", new String[] {"areaNo",
					"pAreaNo","areaName",
					"areaLevel",
					"isSellTicket",
					"pingYin"}, 
					sb.toString(), null, null, null, "pingYin", null);
			int count = c.getCount();
			// No match yields null rather than an empty list. An SQLException partway through
			// returns whatever was already added, so callers must handle both null and short
			// lists.
			if(count <= 0){
				return null;
			}
			alists = new ArrayList<MovieArea>();
			MovieArea ma;
			c.moveToFirst();
			for(int i = 0;i < count; i++){
				ma = new MovieArea();
				ma = new MovieArea();
				// Indexes 0 to 5 follow the order of the columns passed to query.
				ma.setAreaNo(c.getString(0));
				ma.setpAreaNo(c.getString(1));
				ma.setAreaName(c.getString(2));
				ma.setAreaLevel(c.getInt(3));
				if(c.getInt(4)==1){
					ma.setSellTicket(true);
				}else{
					ma.setSellTicket(false);
				}
				ma.setPingYing(c.getString(5));
				alists.add(ma);
				c.moveToNext();
			}
		}catch(SQLException e){
			e.printStackTrace();
		}finally{
			if(c!=null&&!c.isClosed()){
				c.close();
			}
		}
		return alists;
	}
	
	public static MovieArea findMovieArea(String areaNo,SQLiteDatabase db){
		MovieArea ma = null;
		Cursor c = null;
		try{
			// Only the first matching row is used; a null areaNo is passed through String.valueOf
			// and so is queried as the text "null".
			c=db.query("MovieArea", new String[] {"areaNo",
					"pAreaNo","areaName",
					"areaLevel",
					"isSellTicket",
					"pingYin"}, "areaNo = ?", new String[] {String.valueOf(areaNo)}, null, null, null, null);
			int count = c.getCount();
			if(count >0){
				c.moveToFirst();
				ma = new MovieArea();
				ma.setAreaNo(c.getString(0));
				ma.setpAreaNo(c.getString(1));
				ma.setAreaName(c.getString(2));
				ma.setAreaLevel(c.getInt(3));
				if(c.getInt(4)==1){
					ma.setSellTicket(true);
				}else{
					ma.setSellTicket(false);
				}
				ma.setPingYing(c.getString(5));
			}
		}catch(SQLException e){
			e.printStackTrace();
		}finally{
			if(c!=null&&!c.isClosed()){
				c.close();
			}
		}
		return ma;
	}
	/**
	 * 按照城市的名称查询城市信息
	 */
	public static MovieArea queryMovieAreaByName(String areaName,SQLiteDatabase db) {
		MovieArea ma = null;
		Cursor c = null;
		try{
			// The name is matched as a prefix, so "Bei" is sent as "Bei%", and only level-2 areas
			// that sell tickets qualify. No sort order is given, so SQLite decides which of
			// several matches comes first.
			c=db.query("MovieArea", new String[] {"areaNo",
					"pAreaNo","areaName",
					"areaLevel",
					"isSellTicket",
					"pingYin"}, "areaName like ? and areaLevel=2 and isSellTicket=1",
					new String[] {areaName + "%"}, null, null, null, null);
			int count = c.getCount();
			if(count >0){
				c.moveToFirst();
				ma = new MovieArea();
				ma.setAreaNo(c.getString(0));
				ma.setpAreaNo(c.getString(1));
				ma.setAreaName(c.getString(2));
				ma.setAreaLevel(c.getInt(3));
				if(c.getInt(4)==1){
					ma.setSellTicket(true);
				}else{
					ma.setSellTicket(false);
				}
				ma.setPingYing(c.getString(5));
			}
		}catch(SQLException e){
			e.printStackTrace();
		}finally{
			if(c!=null&&!c.isClosed()){
				c.close();
			}
		}
		return ma;
	}
}
