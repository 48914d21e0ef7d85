/*
 * Sends payment requests to a pay endpoint over HTTP. Each method packs its arguments into a
 * JSONObject, encodes the JSON text with DES.encode into a single "param" form field, and passes
 * that field to the inherited invoke along with an anonymous HttpServiceHandler. The handler turns
 * the JSON reply into an OperationResult built from errorCode and reMsg, and the result is
 * delivered through the caller's InvokeListener. GlSubmitPay also returns amounts and optional
 * reference numbers, while GlsubmitFinishPay sends only an order number and a pay number.
 */
package com.gl.implement;

import com.gl.common.DES;
import com.gl.entry.OperationResult;
import com.gl.httpservice.AbstractHttpService;
import com.gl.httpservice.HttpServiceHandler;
import com.gl.service.PayService;
import com.gl.webservice.InvokeListener;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class PayServiceImplement extends AbstractHttpService implements PayService {

	/**
	 * All money and pay-type values are plain strings sent unchanged; orderSn goes under the key
	 * orderNo and vipSn under userId.
	 */
	@Override
	public void GlSubmitPay(InvokeListener<OperationResult> listener,
			String orderSn, String vipSn, String orderInfo,
			String agentSn, String orderMoney, String payMoney,
			String payType, String payType2) {

		HashMap<String, String> prodMap = new HashMap<String, String>();
		JSONObject invoke = new JSONObject();

		// Any exception while filling the object is only printed, and the request below is still
		// sent with whatever fields were put before the failure.
		try {

			invoke.put("orderNo", orderSn);
			invoke.put("userId", vipSn);
			invoke.put("orderNo", orderSn);
			
			invoke.put("orderInfo", orderInfo);
			invoke.put("agentsn", agentSn);
			invoke.put("orderMoney", orderMoney);
			invoke.put("payMoney", payMoney);
			invoke.put("payType", payType);
			invoke.put("payType2", payType2);

		} catch (JSONException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		// The form map holds only this one entry, so every request field travels inside the single
		// encoded string.
		prodMap.put("param", DES.encode(invoke.toString()));

		super.invoke(new HttpServiceHandler<OperationResult>(listener) {
			@Override
			protected OperationResult handleResult(JSONObject jsonResult)
					throws JSONException {				
					String ret = jsonResult.getString("errorCode");
					String msg = jsonResult.getString("reMsg");
					OperationResult operationResult = new OperationResult(ret,msg);	
					// "0" is the only errorCode that copies transNo (attachData) and payNo
					// (attachData4); each is guarded by has() because getString throws on a
					// missing key.
					if("0".equals(ret)){
						if(jsonResult.has("transNo")){
							operationResult.setAttachData(jsonResult.getString("transNo"));  
						}
						if(jsonResult.has("payNo")){
							operationResult.setAttachData4(jsonResult.getString("payNo"));  
						}
						// payMoney, payYMoney and payLMoney are read with getString in both
						// branches, so a reply missing any of them throws JSONException out of
						// handleResult whatever errorCode says.
						operationResult.setAttachData1(jsonResult.getString("payMoney"));
						operationResult.setAttachData2(jsonResult.getString("payYMoney"));
						operationResult.setAttachData3(jsonResult.getString("payLMoney"));
					}else{
						operationResult.setAttachData1(jsonResult.getString("payMoney"));
						operationResult.setAttachData2(jsonResult.getString("payYMoney"));
						operationResult.setAttachData3(jsonResult.getString("payLMoney"));
					}
					
					return operationResult;				
			}			
		}, prodMap,  "http://pay-service.example/dfspay/app_appPay.action");
	}

	@Override
	public void GlsubmitFinishPay(
			InvokeListener<OperationResult> listener, String orderSn ,
			String payNo) {
		HashMap<String, String> prodMap = new HashMap<String, String>();
		JSONObject invoke = new JSONObject();

		try {

			invoke.put("orderNo", orderSn);
			invoke.put("payNo", payNo);
			
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		prodMap.put("param", DES.encode(invoke.toString()));

		super.invoke(new HttpServiceHandler<OperationResult>(listener) {
				@Override
				protected OperationResult handleResult(JSONObject jsonResult)
						throws JSONException {				
						// Only errorCode and reMsg are read here; any other field in the reply is
						// ignored.
						String ret = jsonResult.getString("errorCode");
						String msg = jsonResult.getString("reMsg");
						return new OperationResult(ret,msg);
				}			
			}, prodMap,  "http://pay-service.example/dfspay/app_payBack.action");
			
	}
}
