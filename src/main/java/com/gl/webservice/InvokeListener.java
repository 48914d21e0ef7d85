/*
 * Receives the start, typed result, cancellation or failure message of one web service call.
 */
package com.gl.webservice;

public interface InvokeListener<T> {

	public void beginInvoke();
	
	public void completeInvoke(T result);
	
	public void cancelInvoke();
	
	public void failInvoke(Exception e, String msg);
	
}
