/*
 * Pairs a product record with a check flag and a seller id, so a list can track which products the
 * user has selected.
 */
package com.gl.entry;

/**
 * @Description 可勾选商品实体
 */
public class CheckableProductItem { // 可勾选的product实体
    /**
     * Starts false; only setmChecked changes it.
     */
    private boolean mChecked; // 是否勾选
    private String agentSn;
    private ProductBuyItem mProData; // 商品信息

    public boolean ismChecked() {
        return mChecked;
    }

    public void setmChecked(boolean mChecked) {
        this.mChecked = mChecked;
    }

    public String getAgentSn() {
        return agentSn;
    }

    public void setAgentSn(String agentSn) {
        this.agentSn = agentSn;
    }

    public ProductBuyItem getmProData() {
        return mProData;
    }

    public void setmProData(ProductBuyItem mProData) {
        this.mProData = mProData;
    }

}
