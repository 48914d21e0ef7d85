/*
 * Runs an HTTP call on an HttpServiceAsyncTask and relays that task's begin, complete and cancel
 * callbacks to the HttpServiceListener given to invoke. invoke must run before any callback,
 * because each callback reads the listener field that invoke stores. A null result is reported as
 * a failure, not as done.
 */
package com.gl.httpservice;

public abstract class AbstractHttpService<T> extends HttpServiceListenerAdapter<T> implements
		HttpServiceListener, HttpServiceAsyncTaskCallBack {
	private HttpServiceListener listener;
	protected void invoke(HttpServiceListener listener, Object object, String url) {
		this.listener=listener;
		HttpServiceAsyncTask asyncTask=new HttpServiceAsyncTask(listener,url,this);
		asyncTask.execute(object);
	}
	
	@Override
	public void onBegin() {
		listener.callHttpServiceDidStart();
	}
	
	@Override
	public void onComplete(Object result) {
		if(result==null){
			listener.callHttpServiceDidFailed(new RuntimeException("Return a null object from httpservice."));
		}else{
			listener.callHttpServiceDidDone(result);
		}
	}

	@Override
	public void onCancel() {
		listener.callHttpServiceDidCancel();
	}

	/**
	 * Subclasses must override both the done and the failed handlers; these defaults throw.
	 */
	@Override
	public void callHttpServiceDidDone(Object result) {
		throw new RuntimeException("Subclass must implement this method!");
	}	
	
	@Override
	public void callHttpServiceDidFailed(Exception e) {
		throw new RuntimeException("Subclass must implement this method!");
	}
}
