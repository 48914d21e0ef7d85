package com.gl.webservice;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import android.os.Looper;

import com.gl.common.Encryptor;
import com.sun.net.httpserver.HttpServer;

/** A GL SOAP call through the ksoap2 replacement, answered by a socket of the test's own. */
@RunWith(RobolectricTestRunner.class)
public class CommonServiceTest {

	private HttpServer server;
	private String url;
	private String reply;
	private Object outcome;

	@Before
	public void openSocket() throws Exception {
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", exchange -> {
			byte[] body = reply.getBytes(StandardCharsets.UTF_8);
			exchange.getResponseHeaders().set("Content-Type", "text/xml; charset=utf-8");
			exchange.sendResponseHeaders(200, body.length);
			OutputStream os = exchange.getResponseBody();
			os.write(body);
			os.close();
		});
		server.start();
		url = "http://127.0.0.1:" + server.getAddress().getPort() + "/gdVipAppService/gdVipAppService";
	}

	@After
	public void closeSocket() {
		server.stop(0);
	}

	@Test
	public void aRefusalReachesTheListenerWithItsReason() throws Exception {
		reply = envelope("[{\"result\":\"" + Encryptor.encode("1") + "\",\"descript\":\"" + Encryptor.encode("密码错误") + "\"}]");
		call("HY001");
		assertEquals("failed: 密码错误", outcome);
	}

	private void call(String cmdId) throws InterruptedException {
		CommonService<String> service = new CommonService<String>(new InvokeListener<String>() {
			public void beginInvoke() {
			}

			public void completeInvoke(String result) {
				outcome = result;
			}

			public void cancelInvoke() {
			}

			public void failInvoke(Exception e, String msg) {
				outcome = "failed: " + msg;
			}
		}) {
			@Override
			protected String onComplete(JSONObject jsonObj) throws JSONException {
				return Encryptor.decode(jsonObj.getString("vipname"));
			}
		};
		Map<String, String> map = new HashMap<String, String>();
		map.put("cmdId", cmdId);
		service.execute(map, "http://vip.service.example/gdVipAppService", url, url, "vipMethod");
		for (int i = 0; i < 500 && outcome == null; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(20);
		}
	}

	private static String envelope(String out) {
		return "<?xml version=\"1.0\" encoding=\"utf-8\"?><soap:Envelope xmlns:soap=\"http://schemas.xmlsoap.org/soap/envelope/\">"
				+ "<soap:Body><ns1:vipMethodResponse xmlns:ns1=\"http://vip.service.example/gdVipAppService\"><out>" + out
				+ "</out></ns1:vipMethodResponse></soap:Body></soap:Envelope>";
	}
}
