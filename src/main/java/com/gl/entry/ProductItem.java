/*
 * Models a product listing for display and purchase: identifiers, state and type codes with their
 * display names, prices, images and stock counts. It also holds optional colour and size choices,
 * special-offer details and the selling agent. Everything except the colour and size arrays is
 * stored as a string, so numeric values such as price or quantity are parsed elsewhere. The class
 * and its two nested option types are Serializable, so a whole item, options included, can pass
 * through Java serialization.
 */
package com.gl.entry;

import java.io.Serializable;

public class ProductItem implements Serializable{
	/**
	 * Fixed serial version; changing it makes previously serialized items fail to deserialize with
	 * an InvalidClassException.
	 */
	private static final long serialVersionUID = 1072061053235923541L;

	private String itemId;
	private String itemSn;
	/**
	 * itemState, itemType and itemOrderType each pair with a *Name field that holds display text.
	 * The two are set separately and are not kept in sync here.
	 */
	private String itemState;
	private String itemStateName;
	private String itemName;
	private String itemType;
	private String itemTypeName;
	/**
	 * itemPrice, itemLDPrice and itemSpecialPrice are separate strings, and the class does not
	 * choose which one applies.
	 */
	private String itemPrice;
	private String itemLDPrice;
	private String itemDescription;
	/**
	 * Image fields hold whatever strings the caller sets. itemPrefix and itemImagePrefix are
	 * stored apart from the image names and are not joined to them in this class.
	 */
	private String itemMainImage;
	private String itemPrefix;
	private String itemImage1;
	private String itemImage2;
	private String itemImage3;
	private String itemImage4;
	private String itemNum;
	private String itemOrderType;
	private String itemOrderTypeName;
	
	private String itemImagePrefix;
	//售出数量
	private String itemSaleNum;
	//剩余数量
	private String itemRemainNum;
	//人气=服务人数
	private String itemServerManNum;
	private String itemMarketId;
	
	/**
	 * Colour and size options are arrays rather than lists, and they stay null until their setters
	 * are called.
	 */
	private GoodsColor[] itemColors;
	private GoodsSize[] itemSizes;
	private String itemMode;	
	
	private String specailType;
	private String itemSpecialPrice;
	
	private String spaceType;
	
	
	
	/**
	 * specialNum and specialEndDate are plain strings, so no date parsing or expiry check happens
	 * in this class.
	 */
	private String specialNum;
	private String specialEndDate;
	
	private String agentSn;
	private String agentName;
	/**
	 * canOutbuy is a string rather than a boolean, so callers compare it against whatever values
	 * the rest of the program uses.
	 */
	private String canOutbuy;
	
	private String unitName;
	public String getItemId() {
		return itemId;
	}
	public void setItemId(String itemId) {
		this.itemId = itemId;
	}
	public String getItemSn() {
		return itemSn;
	}
	public void setItemSn(String itemSn) {
		this.itemSn = itemSn;
	}
	public String getItemState() {
		return itemState;
	}
	public void setItemState(String itemState) {
		this.itemState = itemState;
	}
	public String getItemStateName() {
		return itemStateName;
	}
	public void setItemStateName(String itemStateName) {
		this.itemStateName = itemStateName;
	}
	public String getItemName() {
		return itemName;
	}
	public void setItemName(String itemName) {
		this.itemName = itemName;
	}
	public String getItemType() {
		return itemType;
	}
	public void setItemType(String itemType) {
		this.itemType = itemType;
	}
	public String getItemTypeName() {
		return itemTypeName;
	}
	public void setItemTypeName(String itemTypeName) {
		this.itemTypeName = itemTypeName;
	}
	public String getItemPrice() {
		return itemPrice;
	}
	public void setItemPrice(String itemPrice) {
		this.itemPrice = itemPrice;
	}
	public String getItemLDPrice() {
		return itemLDPrice;
	}
	public void setItemLDPrice(String itemLDPrice) {
		this.itemLDPrice = itemLDPrice;
	}
	public String getItemDescription() {
		return itemDescription;
	}
	public void setItemDescription(String itemDescription) {
		this.itemDescription = itemDescription;
	}
	public String getItemMainImage() {
		return itemMainImage;
	}
	public void setItemMainImage(String itemMainImage) {
		this.itemMainImage = itemMainImage;
	}
	public String getItemPrefix() {
		return itemPrefix;
	}
	public void setItemPrefix(String itemPrefix) {
		this.itemPrefix = itemPrefix;
	}
	public String getItemImage1() {
		return itemImage1;
	}
	public void setItemImage1(String itemImage1) {
		this.itemImage1 = itemImage1;
	}
	public String getItemImage2() {
		return itemImage2;
	}
	public void setItemImage2(String itemImage2) {
		this.itemImage2 = itemImage2;
	}
	public String getItemImage3() {
		return itemImage3;
	}
	public void setItemImage3(String itemImage3) {
		this.itemImage3 = itemImage3;
	}
	public String getItemImage4() {
		return itemImage4;
	}
	public void setItemImage4(String itemImage4) {
		this.itemImage4 = itemImage4;
	}
	
	
	public String getItemNum() {
		return itemNum;
	}
	public void setItemNum(String itemNum) {
		this.itemNum = itemNum;
	}
	public String getItemOrderType() {
		return itemOrderType;
	}
	public void setItemOrderType(String itemOrderType) {
		this.itemOrderType = itemOrderType;
	}
	public String getItemOrderTypeName() {
		return itemOrderTypeName;
	}
	public void setItemOrderTypeName(String itemOrderTypeName) {
		this.itemOrderTypeName = itemOrderTypeName;
	}
	
	public String getItemImagePrefix() {
		return itemImagePrefix;
	}
	public void setItemImagePrefix(String itemImagePrefix) {
		this.itemImagePrefix = itemImagePrefix;
	}
	
	public String getItemSaleNum() {
		return itemSaleNum;
	}
	public void setItemSaleNum(String itemSaleNum) {
		this.itemSaleNum = itemSaleNum;
	}
	public String getItemRemainNum() {
		return itemRemainNum;
	}
	public void setItemRemainNum(String itemRemainNum) {
		this.itemRemainNum = itemRemainNum;
	}
	public String getItemServerManNum() {
		return itemServerManNum;
	}
	public void setItemServerManNum(String itemServerManNum) {
		this.itemServerManNum = itemServerManNum;
	}
	public String getItemMarketId() {
		return itemMarketId;
	}
	public void setItemMarketId(String itemMarketId) {
		this.itemMarketId = itemMarketId;
	}
	/**
	 * Returns the stored array itself, so a caller's edits to its elements change this item's
	 * options too.
	 */
	public GoodsColor[] getItemColors() {
		return itemColors;
	}
	/**
	 * Keeps the caller's array by reference without copying, so later changes to that array show
	 * through this item.
	 */
	public void setItemColors(GoodsColor[] itemColors) {
		this.itemColors = itemColors;
	}
	public GoodsSize[] getItemSizes() {
		return itemSizes;
	}
	public void setItemSizes(GoodsSize[] itemSizes) {
		this.itemSizes = itemSizes;
	}
	public String getItemMode() {
		return itemMode;
	}
	public void setItemMode(String itemMode) {
		this.itemMode = itemMode;
	}
	
	
	public String getSpecailType() {
		return specailType;
	}
	public void setSpecailType(String specailType) {
		this.specailType = specailType;
	}
	public String getItemSpecialPrice() {
		return itemSpecialPrice;
	}
	public void setItemSpecialPrice(String itemSpecialPrice) {
		this.itemSpecialPrice = itemSpecialPrice;
	}
	
	public String getSpecialNum() {
		return specialNum;
	}
	public void setSpecialNum(String specialNum) {
		this.specialNum = specialNum;
	}
	public String getSpecialEndDate() {
		return specialEndDate;
	}
	public void setSpecialEndDate(String specialEndDate) {
		this.specialEndDate = specialEndDate;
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
	public String getSpaceType() {
		return spaceType;
	}
	public void setSpaceType(String spaceType) {
		this.spaceType = spaceType;
	}
	
	
	public String getCanOutbuy() {
		return canOutbuy;
	}
	public void setCanOutbuy(String canOutbuy) {
		this.canOutbuy = canOutbuy;
	}
	public String getUnitName() {
		return unitName;
	}
	public void setUnitName(String unitName) {
		this.unitName = unitName;
	}
	/**
	 * A colour choice made of an id and a display name. The empty constructor lets an instance be
	 * built first and filled through setters.
	 */
	public static class GoodsColor implements Serializable{
		private String colorId;
		private String colorName;
		public GoodsColor(){
			
		}
		public GoodsColor( String colorId,String colorName){
			this.colorId = colorId;
			this.colorName = colorName;
		}
		public String getColorId() {
			return colorId;
		}
		public void setColorId(String colorId) {
			this.colorId = colorId;
		}
		public String getColorName() {
			return colorName;
		}
		public void setColorName(String colorName) {
			this.colorName = colorName;
		}
		
		
	}
	/**
	 * A size choice that mirrors GoodsColor: an id plus a display name, built either empty or with
	 * both values at once.
	 */
	public static class GoodsSize implements Serializable{
		private String sizeId;
		private String sizeName;
		public GoodsSize(){
			
		}
		public GoodsSize( String sizeId,String sizeName){
			this.sizeId = sizeId;
			this.sizeName = sizeName;
		}
		public String getSizeId() {
			return sizeId;
		}
		public void setSizeId(String sizeId) {
			this.sizeId = sizeId;
		}
		public String getSizeName() {
			return sizeName;
		}
		public void setSizeName(String sizeName) {
			this.sizeName = sizeName;
		}
		
		
	}
	
}
