/*
 * Base class for services that send a map of strings as one JSON object to a SOAP method and turn
 * the reply into a T for an InvokeListener. The reply's "out" property is a JSON array. Its first
 * object has an encoded "result" code: "0" hands the object to the subclass's onComplete, and any
 * other code reports the decoded "descript" text.
 */
package com.gl.webservice;

import com.base.utility.LogCat;
import com.gl.common.Encryptor;

import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.ksoap2.serialization.SoapObject;

public abstract class CommonService<T> extends AbstractService<T> {

	/**
	 * Message passed to failInvoke when the transport fails or the reply cannot be parsed as JSON.
	 */
	private static String NETWORK_ERROR = "network_error";

	public CommonService(InvokeListener<T> listener) {
		super.setInvoketListener(listener);
	}

	protected void execute(Map<String, String> map, String namespace, String url, String soapAction, String method) {
		JSONObject paremeter = new JSONObject();
		try {
			// If building the JSON throws, the error is only printed and the call is still made
			// with the entries already added.
			for (Map.Entry<String, String> entry : map.entrySet()) {
				paremeter.put(entry.getKey(), entry.getValue());
			}
			LogCat.v("发送数据：", paremeter.toString());
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		// This object is its own WebServiceListener, so the task's results come back to
		// callWebServiceDidDone and callWebServiceDidFail below.
		super.invoke(this, paremeter, namespace, url, soapAction, method);
	}

	@Override
	public void callWebServiceDidDone(Object result) {
		try {
			if (result == null) {
				invokeListener.failInvoke(new RuntimeException("Result received from webservice is null!"), "null");
			} else {
				SoapObject soapObject = (SoapObject) result;
				JSONArray jsonArray = new JSONArray(soapObject.getPropertyAsString("out"));
				JSONObject jsonObj = jsonArray.getJSONObject(0);
				// Both "result" and "descript" are run through Encryptor.decode before use. A
				// JSONException while parsing is reported as NETWORK_ERROR.
				if ("0".equals(Encryptor.decode(jsonObj.getString("result")))) {
					T obj = onComplete(jsonObj);
					invokeListener.completeInvoke(obj);
				} else {
					invokeListener.failInvoke(new RuntimeException(Encryptor.decode(jsonObj.getString("descript"))),
							Encryptor.decode(jsonObj.getString("descript")));
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
			invokeListener.failInvoke(e, NETWORK_ERROR);
		}
	}

	@Override
	public void callWebServiceDidFail(Exception e) {
		// IO and XML errors caught by the task arrive here and are all reported as NETWORK_ERROR.
		invokeListener.failInvoke(e, NETWORK_ERROR);
	}

	protected abstract T onComplete(JSONObject jsonObj) throws JSONException;

}
