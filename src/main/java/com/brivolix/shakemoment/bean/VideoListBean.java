/*
 * Holds a result code, a get_type code and a VideoBean list that is created empty with the object.
 * appendToSubList clears that list and copies the argument in, so a null argument leaves it empty
 * and getSubList never returns null.
 */
package com.brivolix.shakemoment.bean;

import java.util.ArrayList;
import java.util.List;

public class VideoListBean {
	/**
	 * LIST names no field here. SUBLIST is lower case while the field is named subList.
	 */
	public static final String LIST = "list";
	public static final String SUBLIST = "sublist";
	public static final String GET_TYPE = "get_type";

	private int result;//数据结果
	private int get_type;
	private List<VideoBean> subList = new ArrayList<VideoBean>();

	public int getResult() {
		return result;
	}

	public void setResult(int result) {
		this.result = result;
	}

	public int getGet_type() {
		return get_type;
	}

	public void setGet_type(int get_type) {
		this.get_type = get_type;
	}

	public List<VideoBean> getSubList() {
		return subList;
	}

	public void appendToSubList(List<VideoBean> subList) {
		this.subList.clear();
		if (subList != null) {
			this.subList.addAll(subList);
		}
	}
}
