package com.gl.service;

import com.gl.entry.OperationResult;
import com.gl.webservice.InvokeListener;

public interface PayService {
	
	/**
	 * 提交G金支付
	 *
	 * @param oprToken
	 * @param nchar
	 * @param chargeUnit
	 * @param oprToken1
	 * @param opr
	 * @param shopName
	 * @param pollToken
	 * @param dispatchToken
	 */
	void GlSubmitPay(InvokeListener<OperationResult> listener, String oprToken, String nchar, String chargeUnit, String oprToken1,
			String opr, String shopName, String pollToken, String dispatchToken);
	/**
	 * 完成G金支付
	 *
	 * @param nchar					订单号
	 * @param oprToken
	 */
	void GlsubmitFinishPay(InvokeListener<OperationResult> listener, String nchar, String oprToken);
}
