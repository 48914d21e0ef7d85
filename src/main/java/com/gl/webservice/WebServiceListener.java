/*
 * Reports the start, raw result, cancellation or failure of one SOAP call.
 */
package com.gl.webservice;

public interface WebServiceListener {

	void callWebServiceDidStart();
	
	void callWebServiceDidDone(Object result);
	
	void callWebServiceDidCancel();
	
	void callWebServiceDidFail(Exception e);
	
}
