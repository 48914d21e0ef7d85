/*
 * Lifecycle callbacks for an asynchronous HTTP task: its start, its cancellation, and its
 * completion with a result.
 */
package com.gl.httpservice;

public interface HttpServiceAsyncTaskCallBack {

	void onBegin();

	void onCancel();

	void onComplete(Object result);

}
