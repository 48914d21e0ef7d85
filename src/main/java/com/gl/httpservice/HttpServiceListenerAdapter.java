/*
 * Forwards start, cancel and failure notifications to an optional InvokeListener and skips each
 * one when none is set. Subclasses must supply the done handler that turns a raw result into a
 * typed one.
 */
package com.gl.httpservice;

import com.gl.webservice.InvokeListener;

public abstract class HttpServiceListenerAdapter<T> implements HttpServiceListener{
	protected InvokeListener<T> invokeListener;
	
	public void setInvoketListener(InvokeListener<T> invokeListener){
		this.invokeListener=invokeListener;
	}
	@Override
	public void callHttpServiceDidStart() {
		if(invokeListener!=null)
			invokeListener.beginInvoke();
	}
	@Override
	public void callHttpServiceDidCancel() {
		if(invokeListener!=null)
			invokeListener.cancelInvoke();
	}
	@Override
	public void callHttpServiceDidFailed(Exception e) {
		// The message passed on is the exception's own, which may be null.
		if(invokeListener!=null)
			invokeListener.failInvoke(e, e.getMessage());
	}
	
	@Override
	public abstract void callHttpServiceDidDone(Object result);

}
