/*
 * Pairs the parsed items with the total count the server reported. The two come from separate
 * fields, so they need not be equal.
 */
package com.gl.webservice;

import java.util.List;

public class ListResultWrapper<T> {

	private Long itemTotalCount;
	private List<T> items;

	public ListResultWrapper(Long itemTotalCount, List<T> items) {
		this.itemTotalCount = itemTotalCount;
		this.items = items;
	}

	public Long getItemTotalCount() {
		return itemTotalCount;
	}

	public List<T> getItems() {
		return items;
	}

}
