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

public interface OrderService {
	
	/**
	 * 提交会中购订单
	 * @param listener
	 * @param oprToken
	 * @param phone
	 * @param product
	 */
	void submitReserveOrder(InvokeListener<OperationResult> listener, String oprToken, String phone, String oprToken1, String chargeUnit,
							String priceType, String remark, String status, String areaToken, String nchar, String areaToken1, String nchar2,
							String areaToken2, String nchar3, String oprToken2, String id, String imgSource, String chargeUnit1,
							String chargeUnit2, String marketPrice, String oprToken3, String oprToken4, ProductItem product);

	/**
	 * 查询会中购订单历史
	 * @param listener
	 * @param pageIndex
	 * @param pageSize
	 * @param oprToken
	 * @param lineType
	 * @param nodeToken
	 * @param areaLevel
	 * @param areaToken
	 */
	void queryReserveList(InvokeListener<ListResultWrapper<ReserveItem>> listener,
			int pageIndex, int pageSize, String oprToken, String lineType, String nodeToken, String areaLevel, 
			String areaToken);
	
	/**
	 * 提交普通商品订单
	 * @param listener
	 * @param oprToken
	 * @param oprToken1
	 * @param mobile
	 * @param remark
	 * @param address
	 * @param items
	 */
	void submitGoodsOrder(InvokeListener<OperationResult> listener, String oprToken, String oprToken1, String mobile, String remark, AddressItem address, List<ProductBuyItem> items);
	
	/**
	 * 提交代理商订单
	 * @param listener
	 * @param oprToken
	 * @param agentPhoto
	 * @param agentId
	 * @param mobile
	 * @param subject
	 * @param remark
	 * @param opr
	 * @param items
	 */
	void submitAgentOrder(InvokeListener<OperationResult> listener, String oprToken, String agentPhoto, String agentId, String mobile, String subject, String remark,
			String opr, List<ProductBuyItem> items);

	/**
	 * 查询商品订单
	 * @param listener
	 * @param pageIndex
	 * @param pageSize
	 * @param oprToken
	 * @param lineType
	 * @param nodeToken
	 * @param areaLevel
	 * @param areaToken
	 */
	void queryOrderList(InvokeListener<ListResultWrapper<OrderItem>> listener, int pageIndex, int pageSize, String oprToken, String lineType, String nodeToken, String areaLevel, String areaToken);

	/**
	 * 查询订单详细
	 * @param listener
	 * @param oprToken
	 * @param lineType
	 */
	void loadOrderDetail(InvokeListener<OrderDetailItem> listener, String oprToken, String lineType);
	
	/**
	 * 查询订单详情
	 * @param listener
	 * @param treeNodeToken
	 */
	void queryOrderDetails(InvokeListener<List<ProductBuyItem>> listener, String treeNodeToken);

	/**
	 * 取消订单
	 * @param listener
	 * @param quote
	 * @param shopName
	 */
	void submitCancelOrder(InvokeListener<OperationResult> listener, String quote, String shopName);
	
	/**
	 * 取消订单
	 * @param listener
	 * @param orderId
	 */
	void cancelOrder(InvokeListener<OperationResult> listener, String orderId);

}
