/*
 * Checks a SOAP reply and passes successful data to the subclass's handleResult. The reply's "out"
 * property must exist and hold a JSON array. Its first object must decode its "result" field to
 * "0". Any other case goes to failInvoke, and a JSON parse error is reported with the exception's
 * own message.
 */
package com.gl.webservice;

import com.gl.common.Encryptor;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.ksoap2.serialization.SoapObject;

public abstract class WebServiceHandler<T> extends WebServiceListenerAdapter<T> {

	private static String SYSTEM_ERROR = "system_error";

	public WebServiceHandler(InvokeListener<T> listener) {
		super.setInvoketListener(listener);
	}
	
	@Override
	public void callWebServiceDidDone(Object result) {
		try {
			if (result == null) {
				invokeListener.failInvoke(new RuntimeException("Result received from webservice is null!"),
						"Result received from webservice is null!");
			} else {
				SoapObject soapObject = (SoapObject) result;
				Object out = soapObject.getProperty("out");
				// A reply without "out" fails here with a plain message, before any parsing.
				if (out == null) {
					invokeListener.failInvoke(new RuntimeException("Receive null property [out] after calling web serivce."),
							"Receive null property [out] after calling web serivce.");
				} else {
					JSONArray jsonArray = new JSONArray(soapObject.getPropertyAsString("out"));
					JSONObject jsonObj = jsonArray.getJSONObject(0);
					// Only the first array element is read; any other elements are ignored.
					if ("0".equals(Encryptor.decode(jsonObj.getString("result")))) {
						T entity = handleResult(jsonObj);
						invokeListener.completeInvoke(entity);
					} else {
						// The exception carries the fixed SYSTEM_ERROR text, while the message is
						// the server's decoded "descript".
						invokeListener.failInvoke(new RuntimeException(SYSTEM_ERROR), Encryptor.decode(jsonObj.getString("descript")));
					}
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
			invokeListener.failInvoke(e, e.getMessage());
		}
	}

	protected abstract T handleResult(JSONObject jsonObj) throws JSONException;

}
