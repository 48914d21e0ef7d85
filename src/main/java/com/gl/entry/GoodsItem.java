package com.gl.entry;

/**
 * @Description 商城商品
 */
public class GoodsItem {
    private String goodsId;
    private String goodsSn;
    private String goodsName;
    private String goodsThumb;
    private String marketPrice;
    private String integral;
    private String itemImagePrefix;

    public String getGoodsId() {
        return goodsId;
    }
    public void setGoodsId(String goodsId) {
        this.goodsId = goodsId;
    }
    public String getGoodsSn() {
        return goodsSn;
    }
    public void setGoodsSn(String goodsSn) {
        this.goodsSn = goodsSn;
    }
    public String getGoodsName() {
        return goodsName;
    }
    public void setGoodsName(String goodsName) {
        this.goodsName = goodsName;
    }
    public String getGoodsThumb() {
        return goodsThumb;
    }
    public void setGoodsThumb(String goodsThumb) {
        this.goodsThumb = goodsThumb;
    }
    public String getMarketPrice() {
        return marketPrice;
    }
    public void setMarketPrice(String marketPrice) {
        this.marketPrice = marketPrice;
    }
    public String getIntegral() {
        return integral;
    }
    public void setIntegral(String integral) {
        this.integral = integral;
    }
    public String getItemImagePrefix() {
        return itemImagePrefix;
    }
    public void setItemImagePrefix(String itemImagePrefix) {
        this.itemImagePrefix = itemImagePrefix;
    }
}
