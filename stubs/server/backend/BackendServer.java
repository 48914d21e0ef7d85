// Backend stand-in for the servers the app talks to, which can't be had here (api.example, vip*.example,
// pay*.example, cinema-service.example:7030 ...): stubs/hosts points those names at 127.0.0.1, where this
// server answers on ports 80 and 7030, from an in-memory store seeded from stubs/seed.json.
package backend;

import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Random;
import java.util.TreeMap;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * <p>Desc: the stand-in server: routes requests by path to the service handlers, answers other GETs with
 * an image (an uploaded file, or a blank placeholder PNG).</p>
 * Started once per JVM by {@link #start()} (tests, the start command) or from {@link #main}.
 * Its state (store, uploads, random numbers) is kept in JDK objects under System properties, so that code
 * loaded twice (Robolectric sandboxes) still sees and changes the one state the running server uses.
 */
public class BackendServer {

	/** Answers one request. */
	public interface Handler {
		Response handle(Request req) throws Exception;
	}

	/** Path prefix -> handler; the longest matching prefix wins. */
	private static final Map<String, Handler> ROUTES = new TreeMap<>();

	static {
		route("/api/", ShakeApi::handle);          // shake JSON API (api.example)
		route("/External/Mobile/CinemaPlatWsThri.ashx", CinemaPlatform::handle); // cinema platform (cinema-service.example:7030, movie.example:7030)
		route("/dfspay/app_appPay.action", PayGateway::pay);      // pay gateway (pay.example, pay-service.example)
		route("/dfspay/app_payBack.action", PayGateway::payBack);
		route("/gdVipAppService/", GlService::handle);          // GL SOAP member service (vip*.example/gdVipAppService/gdVipAppService)
	}

	public static void route(String pathPrefix, Handler handler) {
		ROUTES.put(pathPrefix, handler);
	}

	/** Starts the server on 127.0.0.1:80 and :7030, once per JVM. */
	public static void start() {
		synchronized (System.getProperties()) {
			if (System.getProperties().get("backend.server") != null) {
				return;
			}
			Store.data(); // load the seed before the first request
			Thread starter = new Thread(() -> {
				try {
					for (int port : new int[] {80, 7030}) {
						HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 50);
						server.createContext("/", BackendServer::exchange);
						server.setExecutor(Executors.newCachedThreadPool(r -> {
							Thread t = new Thread(r, "backend-" + port);
							t.setDaemon(true);
							return t;
						}));
						server.start(); // started from a daemon thread: its dispatcher is a daemon too
					}
				} catch (IOException e) {
					throw new IllegalStateException("backend stand-in cannot listen: " + e, e);
				}
			});
			starter.setDaemon(true);
			Throwable[] failure = new Throwable[1];
			starter.setUncaughtExceptionHandler((t, e) -> failure[0] = e);
			starter.start();
			try {
				starter.join();
			} catch (InterruptedException e) {
				Thread.currentThread().interrupt();
			}
			if (failure[0] != null) {
				throw new IllegalStateException(failure[0].getMessage(), failure[0]);
			}
			System.getProperties().put("backend.server", "127.0.0.1:80,7030");
		}
	}

	public static void main(String[] args) throws InterruptedException {
		start();
		System.out.println("backend stand-in listening on 127.0.0.1:80 and 127.0.0.1:7030");
		Thread.currentThread().join();
	}

	/** The one Random the server draws lots with (shake, dice, slot machine, scratch card). */
	public static Random random() {
		return (Random) System.getProperties().computeIfAbsent("backend.random", k -> new Random());
	}

	/** Fixes the draws, for tests. */
	public static void setSeed(long seed) {
		random().setSeed(seed);
	}

	private static void exchange(HttpExchange ex) throws IOException {
		Response res;
		try {
			Request req = new Request(ex);
			Handler handler = null;
			for (Map.Entry<String, Handler> e : ROUTES.entrySet()) {
				if (req.path.startsWith(e.getKey())) {
					handler = e.getValue(); // sorted: a longer prefix comes after its shorter ones
				}
			}
			if (handler != null) {
				synchronized (Store.data()) {
					res = handler.handle(req);
				}
			} else if ("GET".equals(req.method)) {
				res = image(req.path);
			} else {
				res = Response.text(404, "text/plain", "no such service: " + req.path);
			}
		} catch (Exception e) {
			e.printStackTrace();
			res = Response.text(500, "text/plain", String.valueOf(e));
		}
		ex.getResponseHeaders().set("Content-Type", res.contentType);
		ex.sendResponseHeaders(res.status, res.body.length == 0 ? -1 : res.body.length);
		try (OutputStream out = ex.getResponseBody()) {
			out.write(res.body);
		}
	}

	// ---- images and uploads ----

	private static final byte[] BLANK_PNG = Base64.getDecoder().decode(
			"iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mP8/5+hHgAHggJ/PchI7wAAAABJRU5ErkJggg==");

	/** path -> {content type, bytes} */
	@SuppressWarnings("unchecked")
	private static Map<String, Object[]> uploads() {
		return (Map<String, Object[]>) Store.data().computeIfAbsent("_uploads", k -> new LinkedHashMap<String, Object[]>());
	}

	/** Keeps an uploaded file and gives the URL it is served back at. */
	public static String keepUpload(Part file) {
		synchronized (Store.data()) {
			String name = file.filename == null ? "" : file.filename;
			String ext = name.lastIndexOf('.') >= 0 ? name.substring(name.lastIndexOf('.')) : "";
			String path = "/upload/" + (uploads().size() + 1) + ext;
			uploads().put(path, new Object[] {file.contentType == null ? "application/octet-stream" : file.contentType, file.bytes});
			return "http://api.example" + path;
		}
	}

	private static Response image(String path) {
		Object[] kept;
		synchronized (Store.data()) {
			kept = uploads().get(path);
		}
		if (kept != null) {
			return new Response(200, (String) kept[0], (byte[]) kept[1]);
		}
		return new Response(200, "image/png", BLANK_PNG);
	}

	// ---- request and response ----

	public static final class Request {
		public final String method, path, query;
		public final Headers headers;
		public final byte[] body;

		Request(HttpExchange ex) throws IOException {
			method = ex.getRequestMethod();
			path = ex.getRequestURI().getPath();
			query = ex.getRequestURI().getRawQuery();
			headers = ex.getRequestHeaders();
			try (InputStream in = ex.getRequestBody()) {
				body = in.readAllBytes();
			}
		}

		public String text() {
			return new String(body, StandardCharsets.UTF_8);
		}

		public String contentType() {
			String t = headers.getFirst("Content-Type");
			return t == null ? "" : t;
		}

		/** Fields of an application/x-www-form-urlencoded body, or of the query string. */
		public Map<String, String> form() {
			Map<String, String> m = new LinkedHashMap<>();
			String raw = contentType().startsWith("application/x-www-form-urlencoded") ? text() : query;
			if (raw != null && !raw.isEmpty()) {
				for (String pair : raw.split("&")) {
					int eq = pair.indexOf('=');
					String k = eq < 0 ? pair : pair.substring(0, eq);
					String v = eq < 0 ? "" : pair.substring(eq + 1);
					m.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
				}
			}
			return m;
		}

		public boolean isMultipart() {
			return contentType().startsWith("multipart/form-data");
		}

		/** Parts of a multipart/form-data body, by field name. */
		public Map<String, Part> parts() {
			Map<String, Part> m = new LinkedHashMap<>();
			String ct = contentType();
			int b = ct.indexOf("boundary=");
			if (b < 0) {
				return m;
			}
			String boundary = ct.substring(b + 9).split(";")[0].trim().replace("\"", "");
			byte[] delim = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
			int pos = indexOf(body, delim, 0);
			while (pos >= 0) {
				int start = pos + delim.length;
				if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') {
					break; // closing delimiter
				}
				start += 2; // CRLF after the delimiter
				int next = indexOf(body, delim, start);
				if (next < 0) {
					break;
				}
				int headEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
				if (headEnd > 0 && headEnd < next) {
					String head = new String(body, start, headEnd - start, StandardCharsets.UTF_8);
					int end = next - 2; // CRLF before the next delimiter
					byte[] content = new byte[Math.max(0, end - (headEnd + 4))];
					System.arraycopy(body, headEnd + 4, content, 0, content.length);
					Part p = new Part(param(head, "name"), param(head, "filename"), header(head, "Content-Type"), content);
					m.put(p.name, p);
				}
				pos = next;
			}
			return m;
		}

		private static String param(String head, String key) {
			Matcher m = Pattern.compile("(?:^|[;\\s])" + key + "=\"([^\"]*)\"").matcher(head);
			return m.find() ? m.group(1) : null;
		}

		private static String header(String head, String name) {
			for (String line : head.split("\r\n")) {
				if (line.regionMatches(true, 0, name + ":", 0, name.length() + 1)) {
					return line.substring(name.length() + 1).trim();
				}
			}
			return null;
		}

		private static int indexOf(byte[] data, byte[] pattern, int from) {
			outer:
			for (int i = from; i <= data.length - pattern.length; i++) {
				for (int j = 0; j < pattern.length; j++) {
					if (data[i + j] != pattern[j]) {
						continue outer;
					}
				}
				return i;
			}
			return -1;
		}
	}

	/** One part of a multipart body; a file when filename is set. */
	public static final class Part {
		public final String name, filename, contentType;
		public final byte[] bytes;

		public Part(String name, String filename, String contentType, byte[] bytes) {
			this.name = name;
			this.filename = filename;
			this.contentType = contentType;
			this.bytes = bytes;
		}

		public String text() {
			return new String(bytes, StandardCharsets.UTF_8);
		}
	}

	public static final class Response {
		public final int status;
		public final String contentType;
		public final byte[] body;

		public Response(int status, String contentType, byte[] body) {
			this.status = status;
			this.contentType = contentType;
			this.body = body;
		}

		public static Response text(int status, String contentType, String text) {
			return new Response(status, contentType, text.getBytes(StandardCharsets.UTF_8));
		}

		public static Response json(Object json) {
			return text(200, "application/json; charset=UTF-8", String.valueOf(json));
		}
	}

}
