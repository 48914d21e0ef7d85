package com.gl.service;

import com.gl.entry.GoodsDetailItem;
import com.gl.entry.GoodsItem;
import com.gl.entry.ProductItem;
import com.gl.webservice.InvokeListener;
import com.gl.webservice.ListResultWrapper;

/**
 * Both reserve queries deliver a plain String. queryProductList takes its filters as a long run of
 * Strings, so their order must match the declaration. The paged lists take pageSize before
 * pageNumber, both ints.
 */
public interface ProductService {

	/**
	 * 根据条件查询商品信息
	 * @param listener
	 * @param pageSize
	 * @param pageNumber
	 * @param agentSn
	 */
	void queryProductList(InvokeListener<ListResultWrapper<ProductItem>> listener, int pageSize, int pageNumber, String agentSn, 
			String itemType, String spaceStyle, String orderDate, String serverManNum, String itemPrice, String marketId, String orderEndDate, String itemName,
			String itemLevel, String itemId, String itemOrderType, String itemSn);

	/**
	 * 根据条件查询商品信息
	 * @param listener
	 * @param pageSize
	 * @param pageNumber
	 * @param categoryId
	 * @param brandId
	 * @param peaMinimum
	 * @param peaMaximum
	 * @param goodsName
	 * @param orderByPrice
	 */
	void queryGoodsList(InvokeListener<ListResultWrapper<GoodsItem>> listener, int pageSize, int pageNumber, String categoryId, String brandId, String peaMinimum, String peaMaximum, String goodsName, String orderByPrice);

	/**
	 * 查询商品详细信息
	 * @param listener
	 * @param goodsId
	 * @param userId
	 */
	void loadGoodsDetailInformation(InvokeListener<GoodsDetailItem> listener, String goodsId, String userId);

	/**
	 * 查询预定商品时间
	 * @param listener
	 * @param goodsSn
	 * @param colorId
	 * @param sizeId
	 */
	void queryGoodsReserve(InvokeListener<String> listener, String goodsSn, String colorId, String sizeId);

	/**
	 * 查询预定商品时间
	 * @param listener
	 * @param agentSN
	 * @param itemId
	 * @param colorId
	 * @param sizeId
	 */
	void queryProductReserve(InvokeListener<String> listener, String agentSN, String itemId, String colorId,
			String sizeId);

}
