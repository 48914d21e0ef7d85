package com.gl.service;

import com.gl.entry.OperationResult;
import com.gl.webservice.InvokeListener;

/**
 * Amounts are Strings. GlsubmitFinishPay is called with the same orderSn that was given to
 * GlSubmitPay.
 */
public interface PayService {
	
	/**
	 * 提交G金支付
	 *
	 * @param orderSn
	 * @param vipSn
	 * @param orderInfo
	 * @param agentSn
	 * @param orderMoney
	 * @param payMoney
	 * @param payType
	 * @param payType2
	 */
	void GlSubmitPay(InvokeListener<OperationResult> listener, String orderSn, String vipSn, String orderInfo, String agentSn,
			String orderMoney, String payMoney, String payType, String payType2);
	/**
	 * 完成G金支付
	 *
	 * @param orderSn					订单号
	 * @param payNo
	 */
	void GlsubmitFinishPay(InvokeListener<OperationResult> listener, String orderSn, String payNo);
}
