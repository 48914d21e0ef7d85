package com.gl.entry;

/**
 * @Description 商家市场
 */
public class MarketItem {
    private String agentSn;
    private String marketId;
    private String marketName;
    private String beginTime;
    private String endTime;

    public String getAgentSn() {
        return agentSn;
    }
    public void setAgentSn(String agentSn) {
        this.agentSn = agentSn;
    }
    public String getMarketId() {
        return marketId;
    }
    public void setMarketId(String marketId) {
        this.marketId = marketId;
    }
    public String getMarketName() {
        return marketName;
    }
    public void setMarketName(String marketName) {
        this.marketName = marketName;
    }
    public String getBeginTime() {
        return beginTime;
    }
    public void setBeginTime(String beginTime) {
        this.beginTime = beginTime;
    }
    public String getEndTime() {
        return endTime;
    }
    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }
}
