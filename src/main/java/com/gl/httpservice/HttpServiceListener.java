package com.gl.httpservice;

public interface HttpServiceListener {
	void callHttpServiceDidStart();
	void callHttpServiceDidDone(Object respCode);
	void callHttpServiceDidCancel();
	void callHttpServiceDidFailed(Exception e);
}
