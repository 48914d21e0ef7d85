package com.gl.service;

import com.gl.entry.OperationResult;
import com.gl.webservice.InvokeListener;

public interface PayService {
	
	/**
	 * 提交G金支付
	 *
	 * @param orderSn
	 * @param vipSn
	 * @param orderInfo
	 * @param agentSn
	 * @param payMoney
	 * @param orderMoney
	 * @param payType
	 * @param payType2
	 */
	void GlSubmitPay(InvokeListener<OperationResult> listener, String orderSn, String vipSn, String orderInfo, String agentSn,
			String payMoney, String orderMoney, String payType, String payType2);
	/**
	 * 完成G金支付
	 *
	 * @param orderSn					订单号
	 * @param payNo
	 */
	void GlsubmitFinishPay(InvokeListener<OperationResult> listener, String orderSn, String payNo);
}
