/*
 * Stand-in for ksoap2-android (org.ksoap2, not served by any Maven registry here): only the members
 * com.gl.webservice uses.
 */
package org.ksoap2;

/**
 * SOAP envelope: the outgoing body object and the parsed incoming one.
 */
public class SoapEnvelope {

	/** SOAP 1.1 */
	public static final int VER11 = 110;

	public static final String ENV = "http://schemas.xmlsoap.org/soap/envelope/";

	public Object bodyIn;

	public Object bodyOut;

	public int version;

	public SoapEnvelope(int version) {
		this.version = version;
	}
}
