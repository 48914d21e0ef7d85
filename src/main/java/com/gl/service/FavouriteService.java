package com.gl.service;

import com.gl.entry.FavoriteItem;
import com.gl.entry.OperationResult;
import com.gl.webservice.InvokeListener;
import com.gl.webservice.ListResultWrapper;

/**
 * Products are keyed by userId and stores by vipSn. Deleting needs the record id (recId or
 * collectId) as well as the goodsId or agentSn. queryFavouriteStoreList takes longitude before
 * latitude, while StoreService takes them the other way round. Both are Strings, so swapping them
 * still compiles.
 */
public interface FavouriteService {
	/**
	 * 查询收藏商品
	 * @param listener
	 * @param pageSize
	 * @param pageNumber
	 * @param userId
	 */
	void queryFavouriteProductList(InvokeListener<ListResultWrapper<FavoriteItem>> listener, int pageSize, int pageNumber, String userId);

	/**
	 * 添加收藏商品
	 * @param listener
	 * @param userId
	 * @param goodsId
	 * @param agentSn
	 */
	void addFavouriteProduct(InvokeListener<OperationResult> listener, String userId, String goodsId, String agentSn);
	
	/**
	 * 删除收藏商品
	 * @param listener
	 * @param userId
	 * @param recId
	 * @param goodsId
	 * @param agentSn
	 */
	void deleteFavouriteProduct(InvokeListener<OperationResult> listener, String userId, String recId, String goodsId, String agentSn);

	/**
	 * 查询收藏商家
	 * @param listener
	 * @param pageSize
	 * @param pageNumber
	 * @param vipSn
	 * @param longitude
	 * @param latitude
	 */
	void queryFavouriteStoreList(InvokeListener<ListResultWrapper<FavoriteItem>> listener, int pageSize, int pageNumber, String vipSn, String longitude, String latitude);
	
	/**
	 * 添加收藏商家
	 * @param listener
	 * @param vipSn
	 * @param agentSn
	 * @param vipName
	 * @param vipPic
	 * @param agentName
	 * @param mobilePhone
	 */
	void addFavouriteStore(InvokeListener<OperationResult> listener, String vipSn, String agentSn, String vipName, String vipPic, String agentName, String mobilePhone);
	
	/**
	 * 删除收藏商家
	 * @param listener
	 * @param vipSn
	 * @param collectId
	 * @param agentSn
	 */
	void deleteFavouriteStore(InvokeListener<OperationResult> listener, String vipSn, String collectId, String agentSn);
}
