package com.gl.service;

import com.gl.entry.GoodsDetailItem;
import com.gl.entry.GoodsItem;
import com.gl.entry.ProductItem;
import com.gl.webservice.InvokeListener;
import com.gl.webservice.ListResultWrapper;

public interface ProductService {

	/**
	 * 根据条件查询商品信息
	 * @param listener
	 * @param pageIndex
	 * @param pageSize
	 * @param categoryId	分类id
	 */
	void queryProductList(InvokeListener<ListResultWrapper<ProductItem>> listener, int pageIndex, int pageSize, String categoryId, 
			String oprToken, String lineType, String nodeToken, String areaLevel, String areaToken, String pickToken, String treeNode, String treeNode1,
			String poolToken, String poolToken1, String poolToken2, String poolToken3);

	/**
	 * 根据条件查询商品信息
	 * @param listener
	 * @param pageIndex
	 * @param pageSize
	 * @param oprToken
	 * @param lineType
	 * @param nodeToken
	 * @param areaLevel
	 * @param areaToken
	 * @param nodePath
	 */
	void queryGoodsList(InvokeListener<ListResultWrapper<GoodsItem>> listener, int pageIndex, int pageSize, String oprToken, String lineType, String nodeToken, String areaLevel, String areaToken, String nodePath);

	/**
	 * 查询商品详细信息
	 * @param listener
	 * @param oprToken
	 * @param positToken
	 */
	void loadGoodsDetailInformation(InvokeListener<GoodsDetailItem> listener, String oprToken, String positToken);

	/**
	 * 查询预定商品时间
	 * @param listener
	 * @param oprToken
	 * @param time
	 * @param siteCode
	 */
	void queryGoodsReserve(InvokeListener<String> listener, String oprToken, String time, String siteCode);

	/**
	 * 查询预定商品时间
	 * @param listener
	 * @param oprToken
	 * @param time
	 * @param siteCode
	 * @param sliceToken
	 */
	void queryProductReserve(InvokeListener<String> listener, String oprToken, String time, String siteCode,
			String sliceToken);

}
