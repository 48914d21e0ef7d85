/*
 * Groups purchase lines by selling agent, pairing the agent's code and name with a list of
 * ProductBuyItem entries. Java serialization of an instance succeeds only if the list it holds and
 * each element in that list are serializable too.
 */
package com.gl.entry;

import java.io.Serializable;
import java.util.List;

public class ShopCartItem implements Serializable{
	private String agentsn;
	private String agentName;
	private List<ProductBuyItem> proItem;
	public String getAgentsn() {
		return agentsn;
	}
	public void setAgentsn(String agentsn) {
		this.agentsn = agentsn;
	}
	public String getAgentName() {
		return agentName;
	}
	public void setAgentName(String agentName) {
		this.agentName = agentName;
	}
	
	public List<ProductBuyItem> getProItem() {
		return proItem;
	}
	public void setProItem(List<ProductBuyItem> proItem) {
		this.proItem = proItem;
	}	
	
	
}
