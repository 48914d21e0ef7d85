/*
 * The four notifications an HTTP service sends: started, finished with a result, cancelled and
 * failed.
 */
package com.gl.httpservice;

public interface HttpServiceListener {
	void callHttpServiceDidStart();
	void callHttpServiceDidDone(Object result);
	void callHttpServiceDidCancel();
	void callHttpServiceDidFailed(Exception e);
}
