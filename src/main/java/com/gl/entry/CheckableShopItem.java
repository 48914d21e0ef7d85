/*
 * Groups checkable products under one seller with the seller's own check flag, giving a two-level
 * selectable list.
 */
package com.gl.entry;

import java.util.List;

/**
 * @Description 可勾选商家实体
 */
public class CheckableShopItem { // 可勾选的shop实体
    private boolean mChecked;
    /**
     * Neither flag is derived from mList here; whoever changes a child's check state must update
     * these to match.
     */
    private boolean mHasSelectableChild;
    private String agentsn;
    private String agentName;
    /**
     * Held by reference: the getter hands out the same list, so changes made through it alter this
     * item.
     */
    private List<CheckableProductItem> mList;

    public boolean ismChecked() {
        return mChecked;
    }

    public void setmChecked(boolean mChecked) {
        this.mChecked = mChecked;
    }

    public boolean ismHasSelectableChild() {
        return mHasSelectableChild;
    }

    public void setmHasSelectableChild(boolean mHasSelectableChild) {
        this.mHasSelectableChild = mHasSelectableChild;
    }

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

    public List<CheckableProductItem> getmList() {
        return mList;
    }

    public void setmList(List<CheckableProductItem> mList) {
        this.mList = mList;
    }

}
