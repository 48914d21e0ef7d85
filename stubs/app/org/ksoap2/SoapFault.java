/*
 * Stand-in for ksoap2-android (org.ksoap2, not served by any Maven registry here): the SOAP Fault that
 * HttpTransportSE leaves in the envelope's bodyIn when the reply's body is a soap:Fault.
 */
package org.ksoap2;

import java.io.IOException;

public class SoapFault extends IOException {

	public SoapFault(String faultstring) {
		super(faultstring);
	}
}
