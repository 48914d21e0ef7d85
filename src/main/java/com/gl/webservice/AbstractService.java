/*
 * Runs one SOAP call on a WebServiceAsyncTask. invoke stores the listener and passes this object
 * as the task's callback, so a successful task returns to onComplete here. onComplete treats a
 * null SoapObject as a failure and otherwise forwards it as done. callWebServiceDidDone and
 * callWebServiceDidFail throw unless a subclass overrides them.
 */
package com.gl.webservice;

import org.ksoap2.serialization.SoapObject;

public abstract class AbstractService<T> extends WebServiceListenerAdapter<T> implements WebServiceListener,
		WebServiceAsyncTaskCallback {

	private WebServiceListener listener;

	protected void invoke(WebServiceListener listener, Object parameter, String namespace, String url,
			String soapAction, String method) {
		// onBegin, onComplete and onCancel all use this field, so invoke must run before any of
		// them. The task also gets the same listener for its start, cancel and failure events.
		this.listener = listener;
		WebServiceAsyncTask task = new WebServiceAsyncTask(listener, namespace, url, soapAction, method, this);
		task.execute(parameter);
	}
	
	public void onBegin() {
		listener.callWebServiceDidStart();
	}
	
	public void onComplete(SoapObject result) {
		if (result == null) {
			listener.callWebServiceDidFail(new RuntimeException("Return a null SoapObject from webservice."));
		} else {
			listener.callWebServiceDidDone(result);
		}
	}

	public void onCancel() {
		listener.callWebServiceDidCancel();
	}

	@Override
	public void callWebServiceDidDone(Object result) {
		throw new RuntimeException("Subclass must implement this method!");
	}

	@Override
	public void callWebServiceDidFail(Exception e) {
		throw new RuntimeException("Subclass must implement this method!");
	}

}
