/*
 * Makes a SOAP 1.1 call with ksoap2 in the background and reports the outcome on the UI thread.
 * onPreExecute tells the listener the call has started. doInBackground sends the first parameter
 * and returns the response body, or null if an exception was caught. onPostExecute sends a null
 * result to the listener as a failure with the stored exception, and passes any other result to
 * the callback.
 */
package com.gl.webservice;

import android.os.AsyncTask;

import com.base.utility.LogCat;

import java.io.IOException;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.SoapFault;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;
import org.xmlpull.v1.XmlPullParserException;

public class WebServiceAsyncTask extends AsyncTask<Object, Integer, SoapObject> {

	private WebServiceListener listener;

	private String namespace;

	private String url;

	private String soapAction;

	private String method;

	/**
	 * Written in doInBackground and read in onPostExecute, which AsyncTask runs after it. It stays
	 * null if no exception was caught.
	 */
	private Exception currentException;

	private WebServiceAsyncTaskCallback callback;

	public WebServiceAsyncTask(WebServiceListener listener, String namespace, String url, String soapAction, String method,
			WebServiceAsyncTaskCallback callback) {
		this.listener = listener;
		this.namespace = namespace;
		this.url = url;
		this.soapAction = soapAction;
		this.method = method;
		this.callback = callback;
	}

	@Override
	protected SoapObject doInBackground(Object... params) {
		SoapObject result = null;
		Object parameter = params[0];
		SoapObject request = new SoapObject(namespace, method);
		// The parameter is sent as its toString text, for example the JSON from CommonService,
		// under a property whose name is the method name.
		request.addProperty(method, parameter.toString());
		SoapSerializationEnvelope soapEnvelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
		soapEnvelope.bodyOut = request;
		soapEnvelope.dotNet = false;
		soapEnvelope.setOutputSoapObject(request);
		HttpTransportSE ht = new HttpTransportSE(url);
		ht.debug = false;
		try {
			ht.call(soapAction, soapEnvelope);
			// In ksoap2 a SoapFault is an IOException, so throwing it here reaches the IOException
			// handler below and ends as a failure.
			if (soapEnvelope.bodyIn instanceof SoapFault) {
				throw (SoapFault) soapEnvelope.bodyIn;
			}
			result = (SoapObject) soapEnvelope.bodyIn;
			LogCat.v("数据返回：", String.valueOf(result));
		} catch (IOException e) {
			currentException = e;
			e.printStackTrace();
		} catch (XmlPullParserException e) {
			currentException = e;
			e.printStackTrace();
		}
		return result;
	}

	@Override
	protected void onCancelled() {
		super.onCancelled();
		// When the task is cancelled, only the listener is told; onPostExecute does not run.
		listener.callWebServiceDidCancel();
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		listener.callWebServiceDidStart();
	}

	@Override
	protected void onPostExecute(SoapObject result) {
		super.onPostExecute(result);
		if (result == null) {
			// A null result always goes to the listener as a failure. Only non-null results reach
			// the callback.
			listener.callWebServiceDidFail(currentException);
		} else {
			callback.onComplete(result);
		}
	}

}
