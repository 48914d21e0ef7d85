/*
 * Builds relative cache keys of the form folder/id and hands ThumbnailCache a root of rootFolder
 * plus "/Temp". Each generator only joins a fixed folder name and its arguments with "/". For
 * example, generateProductKey("A1", "42") gives "products/A1/42".
 */
package com.gl.common;

/**
 * 
 * 图片存放格式imageTag/agentSn/imageId
 * 
 */
public class DefaultThumbnailCache extends ThumbnailCache {

	public DefaultThumbnailCache(String rootFolder) {
		super(rootFolder + "/" + tempFolder);
	}

	private final static String tempFolder = "Temp";
	private final static String productFolder = "products";
	private final static String storeFolder = "stores";
	private final static String logoFolder = "logo";
	private final static String goodsFolder = "goods";
	private final static String gladvFolder = "gladv";
	/**
	 * This folder name is the same as goodsFolder, so generateGoodsKey and generateSwGoodsKey give
	 * identical keys for the same id.
	 */
	private final static String swGoodsFolder = "goods";
	private final static String userIconFolder = "usericon";

	public String generateProductKey(final String agentSn,
			final String productId) {
		return productFolder + "/" + agentSn + "/" + productId;
	}

	public String generateStoreKey(final String agentSn) {
		return storeFolder + "/" + agentSn;
	}

	public String generateStoreLogoKey(final String agentSn) {
		return logoFolder + "/" + agentSn;
	}

	public String generateGoodsKey(final String itemId) {
		return goodsFolder + "/" + itemId;
	}
	public String generateGladvKey(final String advId) {
		return gladvFolder + "/" + advId;
	}
	public String generateSwGoodsKey(final String goodsId){
		return swGoodsFolder + "/" + goodsId;
	}

	public String generateUserIconKey(String imagePath) {
		return userIconFolder + "/" + imagePath;
	}

}
