/*
 * Represents one saved favourite that may be either a product or a space, carrying seller details,
 * goods fields, prices, distance and space settings together in one flat set of strings. The flag
 * field marks which kind it is, but nothing in the class reads flag or clears fields that do not
 * fit that kind.
 */
package com.gl.entry;

/**
 * @Description 收藏实体
 */
public class FavoriteItem {
    private String agentname;   // 商家名称
    private String agentsn; //商家ID
    private String goodsId;
    private String goodsName;
    private String goodsThumb;
    /**
     * marketPrice and goodsLdPrice are two prices kept as text; nothing here compares them or
     * works out a discount.
     */
    private String marketPrice;
    private String goodsLdPrice;    // 原来价格
    /**
     * Distance arrives as a string and is not recomputed here when the current position changes.
     */
    private String agentDistance;   // 距离当前经纬度
    private String cbdName;
    private String userPea;
    private String agentPic;
    private String agentShortName;  // 商家名称
    private String spaceStyle;  // 空间类型
    /**
     * Held as text, so callers must compare strings, for example "1".equals(getFlag()), rather
     * than numbers; no other value is rejected.
     */
    private String flag;         // 0-商品 1-空间
    /**
     * Like flag, a string code with no validation; it is independent of spaceStyle, and nothing
     * here keeps the two consistent.
     */
    private String userSpace;// 1-自由空间 2-自定义空间


    public String getAgentsn() {
        return agentsn;
    }

    public void setAgentsn(String agentsn) {
        this.agentsn = agentsn;
    }

    public String getAgentname() {
        return agentname;
    }

    public void setAgentname(String agentname) {
        this.agentname = agentname;
    }

    public String getGoodsId() {
        return goodsId;
    }

    public void setGoodsId(String goodsId) {
        this.goodsId = goodsId;
    }

    public String getGoodsName() {
        return goodsName;
    }

    public void setGoodsName(String goodsName) {
        this.goodsName = goodsName;
    }

    public String getMarketPrice() {
        return marketPrice;
    }

    public void setMarketPrice(String marketPrice) {
        this.marketPrice = marketPrice;
    }

    public String getAgentDistance() {
        return agentDistance;
    }

    public void setAgentDistance(String agentDistance) {
        this.agentDistance = agentDistance;
    }

    public String getCbdName() {
        return cbdName;
    }

    public void setCbdName(String cbdName) {
        this.cbdName = cbdName;
    }

    public String getUserPea() {
        return userPea;
    }

    public void setUserPea(String userPea) {
        this.userPea = userPea;
    }

    public String getAgentPic() {
        return agentPic;
    }

    public void setAgentPic(String agentPic) {
        this.agentPic = agentPic;
    }

    public String getGoodsThumb() {
        return goodsThumb;
    }

    public void setGoodsThumb(String goodsThumb) {
        this.goodsThumb = goodsThumb;
    }

    public String getGoodsLdPrice() {
        return goodsLdPrice;
    }

    public void setGoodsLdPrice(String goodsLdPrice) {
        this.goodsLdPrice = goodsLdPrice;
    }

    public String getAgentShortName() {
        return agentShortName;
    }

    public void setAgentShortName(String agentShortName) {
        this.agentShortName = agentShortName;
    }

    public String getSpaceStyle() {
        return spaceStyle;
    }

    public void setSpaceStyle(String spaceStyle) {
        this.spaceStyle = spaceStyle;
    }

    public String getFlag() {
        return flag;
    }

    public void setFlag(String flag) {
        this.flag = flag;
    }

    public String getUserSpace() {
        return userSpace;
    }

    public void setUserSpace(String userSpace) {
        this.userSpace = userSpace;
    }
}
