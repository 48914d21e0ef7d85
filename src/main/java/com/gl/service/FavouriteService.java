package com.gl.service;

import com.gl.entry.FavoriteItem;
import com.gl.entry.OperationResult;
import com.gl.webservice.InvokeListener;
import com.gl.webservice.ListResultWrapper;

public interface FavouriteService {
	/**
	 * 查询收藏商品
	 * @param listener
	 * @param pageIndex
	 * @param pageSize
	 * @param memberId
	 */
	void queryFavouriteProductList(InvokeListener<ListResultWrapper<FavoriteItem>> listener, int pageIndex, int pageSize, String memberId);

	/**
	 * 添加收藏商品
	 * @param listener
	 * @param memberId
	 * @param productId
	 * @param oprToken
	 */
	void addFavouriteProduct(InvokeListener<OperationResult> listener, String memberId, String productId, String oprToken);
	
	/**
	 * 删除收藏商品
	 * @param listener
	 * @param memberId
	 * @param productId
	 * @param oprToken
	 * @param oprToken1
	 */
	void deleteFavouriteProduct(InvokeListener<OperationResult> listener, String memberId, String productId, String oprToken, String oprToken1);

	/**
	 * 查询收藏商家
	 * @param listener
	 * @param pageIndex
	 * @param pageSize
	 * @param memberId
	 * @param latitude
	 * @param longitude
	 */
	void queryFavouriteStoreList(InvokeListener<ListResultWrapper<FavoriteItem>> listener, int pageIndex, int pageSize, String memberId, String latitude, String longitude);
	
	/**
	 * 添加收藏商家
	 * @param listener
	 * @param memberId
	 * @param storeId
	 * @param oprToken
	 * @param region
	 * @param shopName
	 * @param phoneNo
	 */
	void addFavouriteStore(InvokeListener<OperationResult> listener, String memberId, String storeId, String oprToken, String region, String shopName, String phoneNo);
	
	/**
	 * 删除收藏商家
	 * @param listener
	 * @param memberId
	 * @param storeId
	 * @param oprToken
	 */
	void deleteFavouriteStore(InvokeListener<OperationResult> listener, String memberId, String storeId, String oprToken);
}
