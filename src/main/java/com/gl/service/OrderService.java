package com.gl.service;

import com.gl.entry.AddressItem;
import com.gl.entry.OperationResult;
import com.gl.entry.OrderDetailItem;
import com.gl.entry.OrderItem;
import com.gl.entry.ProductBuyItem;
import com.gl.entry.ProductItem;
import com.gl.entry.ReserveItem;
import com.gl.webservice.InvokeListener;
import com.gl.webservice.ListResultWrapper;

import java.util.List;

/**
 * All methods report through the listener. Amounts, dates and pay states are Strings, and
 * submitReserveOrder takes over twenty of them in a row, so their order must match the declaration
 * exactly. There are two cancel methods: submitCancelOrder takes vipSn and orderSn, while
 * cancelOrder takes only orderSn. loadOrderDetail delivers one OrderDetailItem, while
 * queryOrderDetails delivers the list of ProductBuyItem for an order. submitGoodsOrder takes an
 * AddressItem, whereas submitAgentOrder takes the address as a String.
 */
public interface OrderService {
	
	/**
	 * 提交会中购订单
	 * @param listener
	 * @param userSn
	 * @param userName
	 * @param product
	 */
	void submitReserveOrder(InvokeListener<OperationResult> listener, String userSn, String userName, String agentSn, String vipOrderMan,
							String vipOrderManTel, String reserveDateTime, String vipOrderSex, String remark, String reservePea, String productNumber, String marketId,
							String spaceStyle, String orderSaleMoney, String orderEndDate, String itemMode, String itemColorId, String itemColorName,
							String itemSizeId, String itemSizeName, String address, String payState, ProductItem product);

	/**
	 * 查询会中购订单历史
	 * @param listener
	 * @param pageSize
	 * @param pageNumber
	 * @param vipSN
	 * @param orderId
	 * @param beginDate
	 * @param endDate
	 * @param status
	 */
	void queryReserveList(InvokeListener<ListResultWrapper<ReserveItem>> listener,
			int pageSize, int pageNumber, String vipSN, String orderId, String beginDate, String endDate, 
			String status);
	
	/**
	 * 提交普通商品订单
	 * @param listener
	 * @param userSn
	 * @param userId
	 * @param userName
	 * @param remark
	 * @param address
	 * @param goodsList
	 */
	void submitGoodsOrder(InvokeListener<OperationResult> listener, String userSn, String userId, String userName, String remark, AddressItem address, List<ProductBuyItem> goodsList);
	
	/**
	 * 提交代理商订单
	 * @param listener
	 * @param vipSn
	 * @param userName
	 * @param userTel
	 * @param remark
	 * @param address
	 * @param agentSn
	 * @param payState
	 * @param goodsList
	 */
	void submitAgentOrder(InvokeListener<OperationResult> listener, String vipSn, String userName, String userTel, String remark, String address, String agentSn,
			String payState, List<ProductBuyItem> goodsList);

	/**
	 * 查询商品订单
	 * @param listener
	 * @param pageSize
	 * @param pageNumber
	 * @param userSN
	 * @param orderId
	 * @param beginDate
	 * @param endDate
	 * @param status
	 */
	void queryOrderList(InvokeListener<ListResultWrapper<OrderItem>> listener, int pageSize, int pageNumber, String userSN, String orderId, String beginDate, String endDate, String status);

	/**
	 * 查询订单详细
	 * @param listener
	 * @param orderSn
	 * @param userSn
	 */
	void loadOrderDetail(InvokeListener<OrderDetailItem> listener, String orderSn, String userSn);
	
	/**
	 * 查询订单详情
	 * @param listener
	 * @param orderSn
	 */
	void queryOrderDetails(InvokeListener<List<ProductBuyItem>> listener, String orderSn);

	/**
	 * 取消订单
	 * @param listener
	 * @param vipSn
	 * @param orderSn
	 */
	void submitCancelOrder(InvokeListener<OperationResult> listener, String vipSn, String orderSn);
	
	/**
	 * 取消订单
	 * @param listener
	 * @param orderSn
	 */
	void cancelOrder(InvokeListener<OperationResult> listener, String orderSn);

}
