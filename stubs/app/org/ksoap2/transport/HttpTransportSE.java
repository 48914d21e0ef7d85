/*
 * Stand-in for ksoap2-android (org.ksoap2, not served by any Maven registry here): only the members
 * com.gl.webservice uses.
 */
package org.ksoap2.transport;

import android.util.Log;
import android.util.Xml;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.SoapFault;
import org.ksoap2.serialization.SoapObject;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * SOAP 1.1 over HTTP: writes the envelope's bodyOut (a SoapObject) as an rpc-style envelope, POSTs it,
 * and parses the first element of the reply's soap:Body into a SoapObject in bodyIn. A SOAP Fault is
 * left in bodyIn as a SoapFault carrying the faultstring.
 */
public class HttpTransportSE {

	private static final String XSI = "http://www.w3.org/2001/XMLSchema-instance";

	private static final String XSD = "http://www.w3.org/2001/XMLSchema";

	private static final int TIMEOUT = 20000;

	private final String url;

	/** when true, the request and the reply are logged */
	public boolean debug;

	public HttpTransportSE(String url) {
		this.url = url;
	}

	public void call(String soapAction, SoapEnvelope envelope) throws IOException, XmlPullParserException {
		byte[] request = writeEnvelope((SoapObject) envelope.bodyOut).getBytes("UTF-8");
		if (debug) {
			Log.d("HttpTransportSE", new String(request, "UTF-8"));
		}
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		try {
			conn.setConnectTimeout(TIMEOUT);
			conn.setReadTimeout(TIMEOUT);
			conn.setDoOutput(true);
			conn.setRequestMethod("POST");
			conn.setRequestProperty("Content-Type", "text/xml; charset=utf-8");
			conn.setRequestProperty("SOAPAction", soapAction == null ? "\"\"" : soapAction);
			conn.setFixedLengthStreamingMode(request.length);
			OutputStream os = conn.getOutputStream();
			os.write(request);
			os.close();

			int status = conn.getResponseCode();
			// 500 carries a SOAP Fault; other non-200 replies are transport errors
			if (status != 200 && status != 500) {
				throw new IOException("HTTP request failed, HTTP status: " + status);
			}
			InputStream is = status == 200 ? conn.getInputStream() : conn.getErrorStream();
			if (is == null) {
				throw new IOException("HTTP request failed, HTTP status: " + status);
			}
			byte[] reply = readAll(is);
			if (debug) {
				Log.d("HttpTransportSE", new String(reply, "UTF-8"));
			}
			XmlPullParser parser = Xml.newPullParser();
			parser.setFeature(XmlPullParser.FEATURE_PROCESS_NAMESPACES, true);
			parser.setInput(new ByteArrayInputStream(reply), null);
			envelope.bodyIn = parseBody(parser);
		} finally {
			conn.disconnect();
		}
	}

	private static String writeEnvelope(SoapObject body) {
		StringBuilder sb = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?>");
		sb.append("<v:Envelope xmlns:i=\"").append(XSI).append("\" xmlns:d=\"").append(XSD)
				.append("\" xmlns:v=\"").append(SoapEnvelope.ENV).append("\">");
		sb.append("<v:Header /><v:Body>");
		sb.append("<n0:").append(body.getName()).append(" xmlns:n0=\"").append(escape(body.getNamespace())).append("\">");
		writeProperties(sb, body);
		sb.append("</n0:").append(body.getName()).append('>');
		sb.append("</v:Body></v:Envelope>");
		return sb.toString();
	}

	private static void writeProperties(StringBuilder sb, SoapObject obj) {
		for (int i = 0; i < obj.getPropertyCount(); i++) {
			String name = obj.getPropertyName(i);
			Object value = obj.getProperty(i);
			if (value == null) {
				sb.append('<').append(name).append(" i:nil=\"true\" />");
			} else if (value instanceof SoapObject) {
				sb.append('<').append(name).append('>');
				writeProperties(sb, (SoapObject) value);
				sb.append("</").append(name).append('>');
			} else {
				sb.append('<').append(name).append(" i:type=\"d:string\">").append(escape(value.toString()))
						.append("</").append(name).append('>');
			}
		}
	}

	private static String escape(String s) {
		return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
	}

	private static byte[] readAll(InputStream is) throws IOException {
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		byte[] buf = new byte[4096];
		int n;
		while ((n = is.read(buf)) != -1) {
			bos.write(buf, 0, n);
		}
		is.close();
		return bos.toByteArray();
	}

	/** Moves to soap:Body and reads its first element child. */
	private static Object parseBody(XmlPullParser parser) throws IOException, XmlPullParserException {
		int event = parser.getEventType();
		while (!(event == XmlPullParser.START_TAG && "Body".equals(parser.getName())
				&& SoapEnvelope.ENV.equals(parser.getNamespace()))) {
			if (event == XmlPullParser.END_DOCUMENT) {
				throw new XmlPullParserException("No SOAP Body in the reply");
			}
			event = parser.next();
		}
		parser.nextTag();
		if (parser.getEventType() != XmlPullParser.START_TAG) {
			throw new XmlPullParserException("Empty SOAP Body in the reply");
		}
		String namespace = parser.getNamespace();
		String name = parser.getName();
		Object content = readElement(parser);
		SoapObject result = content instanceof SoapObject ? (SoapObject) content : new SoapObject(namespace, name);
		if ("Fault".equals(name) && SoapEnvelope.ENV.equals(namespace)) {
			String faultString = result.getPropertyAsString("faultstring");
			return new SoapFault(faultString != null ? faultString : "SOAP Fault");
		}
		return result;
	}

	/**
	 * Reads the element at the current START_TAG up to its END_TAG: an element with element children
	 * becomes a SoapObject of them, a leaf becomes its text.
	 */
	private static Object readElement(XmlPullParser parser) throws IOException, XmlPullParserException {
		String namespace = parser.getNamespace();
		String name = parser.getName();
		boolean nil = "true".equals(parser.getAttributeValue(XSI, "nil"));
		SoapObject obj = null;
		StringBuilder text = new StringBuilder();
		while (true) {
			int event = parser.next();
			if (event == XmlPullParser.START_TAG) {
				if (obj == null) {
					obj = new SoapObject(namespace, name);
				}
				String childName = parser.getName();
				obj.addProperty(childName, readElement(parser));
			} else if (event == XmlPullParser.TEXT) {
				text.append(parser.getText());
			} else if (event == XmlPullParser.END_TAG) {
				return obj != null ? obj : nil ? null : text.toString();
			} else if (event == XmlPullParser.END_DOCUMENT) {
				throw new XmlPullParserException("Unexpected end of the reply in <" + name + ">");
			}
		}
	}
}
