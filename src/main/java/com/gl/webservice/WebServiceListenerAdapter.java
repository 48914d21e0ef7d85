/*
 * Forwards start, cancel and failure to an InvokeListener, and does nothing for them while no
 * listener is set. Subclasses supply callWebServiceDidDone to turn the raw result into a typed
 * one.
 */
package com.gl.webservice;

public abstract class WebServiceListenerAdapter<T> implements WebServiceListener{
	
	protected InvokeListener<T> invokeListener;
	
	public void setInvoketListener(InvokeListener<T> invoketListener) {
		this.invokeListener = invoketListener;
	}

	@Override
	public void callWebServiceDidStart() {
		if (invokeListener != null) {
			invokeListener.beginInvoke();
		}
	}

	@Override
	public void callWebServiceDidCancel() {
		if (invokeListener != null) {
			invokeListener.cancelInvoke();
		}
	}

	@Override
	public void callWebServiceDidFail(Exception e) {
		if (invokeListener != null) {
			// The message passed on is the exception's own message.
			invokeListener.failInvoke(e, e.getMessage());
		}
	}

}
