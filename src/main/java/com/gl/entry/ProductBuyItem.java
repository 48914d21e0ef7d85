package com.gl.entry;

import java.io.Serializable;

/**
 * @Description 购物车商品
 */
public class ProductBuyItem implements Serializable {
    private static final long serialVersionUID = 1L;
    private String goodsId;
    private String goodsSn;
    private String goodsName;
    private String goodsImg;
    private int goodsNumber;
    private String goodsAttr;
    private String colorId;
    private String sizeId;
    private String marketPrice;
    private String peaPrice;
    private String agentSn;
    private String agentName;
    private String agentSpaceType;
    private String canOutbuy;
    private String specialType;
    private String orderType;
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
    public String getGoodsImg() {
        return goodsImg;
    }
    public void setGoodsImg(String goodsImg) {
        this.goodsImg = goodsImg;
    }
    public int getGoodsNumber() {
        return goodsNumber;
    }
    public void setGoodsNumber(int goodsNumber) {
        this.goodsNumber = goodsNumber;
    }
    public String getGoodsAttr() {
        return goodsAttr;
    }
    public void setGoodsAttr(String goodsAttr) {
        this.goodsAttr = goodsAttr;
    }
    public String getColorId() {
        return colorId;
    }
    public void setColorId(String colorId) {
        this.colorId = colorId;
    }
    public String getSizeId() {
        return sizeId;
    }
    public void setSizeId(String sizeId) {
        this.sizeId = sizeId;
    }
    public String getMarketPrice() {
        return marketPrice;
    }
    public void setMarketPrice(String marketPrice) {
        this.marketPrice = marketPrice;
    }
    public String getPeaPrice() {
        return peaPrice;
    }
    public void setPeaPrice(String peaPrice) {
        this.peaPrice = peaPrice;
    }
    public String getAgentSn() {
        return agentSn;
    }
    public void setAgentSn(String agentSn) {
        this.agentSn = agentSn;
    }
    public String getAgentName() {
        return agentName;
    }
    public void setAgentName(String agentName) {
        this.agentName = agentName;
    }
    public String getAgentSpaceType() {
        return agentSpaceType;
    }
    public void setAgentSpaceType(String agentSpaceType) {
        this.agentSpaceType = agentSpaceType;
    }
    public String getCanOutbuy() {
        return canOutbuy;
    }
    public void setCanOutbuy(String canOutbuy) {
        this.canOutbuy = canOutbuy;
    }
    public String getSpecialType() {
        return specialType;
    }
    public void setSpecialType(String specialType) {
        this.specialType = specialType;
    }
    public String getOrderType() {
        return orderType;
    }
    public void setOrderType(String orderType) {
        this.orderType = orderType;
    }
    public String getItemImagePrefix() {
        return itemImagePrefix;
    }
    public void setItemImagePrefix(String itemImagePrefix) {
        this.itemImagePrefix = itemImagePrefix;
    }

    /** 同一商品、同一颜色尺码视为同一购物车条目 */
    @Override
    public boolean equals(Object o) {
        if (this == o)
            return true;
        if (!(o instanceof ProductBuyItem))
            return false;
        ProductBuyItem other = (ProductBuyItem) o;
        return same(goodsId, other.goodsId) && same(colorId, other.colorId) && same(sizeId, other.sizeId);
    }
    @Override
    public int hashCode() {
        return goodsId == null ? 0 : goodsId.hashCode();
    }
    private static boolean same(String a, String b) {
        return a == null ? b == null : a.equals(b);
    }
}
