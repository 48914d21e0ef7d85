package com.gl.webservice;

import org.ksoap2.serialization.SoapObject;

/**
 * WebServiceAsyncTask calls only onComplete, and only with non-null results.
 */
public interface WebServiceAsyncTaskCallback {

	/**
	 * 开始
	 */
	void onBegin();

	/**
	 * 完成
	 * @param result
	 */
	void onComplete(SoapObject result);

	/**
	 * 撤销
	 */
	void onCancel();

}
