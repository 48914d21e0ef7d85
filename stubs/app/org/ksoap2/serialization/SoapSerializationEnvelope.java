/*
 * Stand-in for ksoap2-android (org.ksoap2, not served by any Maven registry here): only the members
 * com.gl.webservice uses.
 */
package org.ksoap2.serialization;

import org.ksoap2.SoapEnvelope;

public class SoapSerializationEnvelope extends SoapEnvelope {

	/** .NET style (document/literal) when true; the app uses false (rpc, typed values). */
	public boolean dotNet;

	public SoapSerializationEnvelope(int version) {
		super(version);
	}

	public void setOutputSoapObject(Object soapObject) {
		bodyOut = soapObject;
	}
}
