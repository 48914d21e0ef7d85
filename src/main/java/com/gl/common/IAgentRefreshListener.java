/*
 * One callback that receives a StoreItem when a refresh is reported.
 */
package com.gl.common;

import com.gl.entry.StoreItem;

public interface IAgentRefreshListener {

	public void onRefresh(StoreItem item);
}
