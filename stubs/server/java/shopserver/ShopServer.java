// Shop server replacement (test double for the app's shop.example server, reached through the JVM's http proxy setting).
package shopserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;

/**
 * Answers http://shop.example/index.php/Api/X/y (route "X/y") with {"status":1|0,"msg":...,"result":...};
 * other paths: routes by the path after /index.php/ (pages such as "Mobile/Goods/goodsApp", with trailing
 * name/value segments as parameters), uploaded files under /Public/upload/, placeholder.png for any other image.
 */
public final class ShopServer {
	public final Db db;
	private final File seedDir;
	private final File uploadDir;
	private final Map<String, Api> routes = new HashMap<>();
	private HttpServer http;
	private int uploads;

	private ShopServer(File seedDir) throws IOException {
		this.seedDir = seedDir;
		this.db = new Db(seedDir);
		this.uploadDir = Files.createTempDirectory("shop-upload").toFile();
		this.uploadDir.deleteOnExit();
	}

	public static ShopServer start(int port, File seedDir) throws IOException {
		ShopServer s = new ShopServer(seedDir);
		AccountApi.register(s);
		HomeApi.register(s);
		StoreApi.register(s);
		MeApi.register(s);
		OrderApi.register(s);
		NearApi.register(s);
		WalletApi.register(s);
		MerchantApi.register(s);
		s.http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		s.http.createContext("/", s::handle);
		s.http.setExecutor(Executors.newCachedThreadPool(r -> {
			Thread t = new Thread(r, "shop-server");
			t.setDaemon(true);
			return t;
		}));
		s.http.start();
		return s;
	}

	public int port() {
		return http.getAddress().getPort();
	}

	public void stop() {
		http.stop(0);
	}

	public static void main(String[] args) throws Exception {
		int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
		File seed = new File(args.length > 1 ? args[1] : "stubs/server/seed");
		ShopServer s = start(port, seed);
		System.out.println("shop server on " + s.port());
	}

	/** Adds an endpoint; name is the path after /index.php/Api/ (or after /index.php/ for pages), matched lower-cased. */
	public void route(String name, Api api) {
		String key = name.toLowerCase().replaceAll("^/+|/+$", "");
		if (routes.containsKey(key))
			throw new IllegalStateException("route " + name + " registered twice");
		routes.put(key, api);
	}

	/** The base of the URLs the server hands out. */
	public String base() {
		return "http://shop.example";
	}

	/** Saves an uploaded file; returns its URL path. */
	synchronized String saveUpload(String filename, byte[] data) throws IOException {
		String ext = "";
		int dot = filename.lastIndexOf('.');
		if (dot >= 0 && filename.length() - dot <= 6)
			ext = filename.substring(dot).toLowerCase();
		String name = "u" + (++uploads) + "_" + db.now() + ext;
		File f = new File(uploadDir, name);
		Files.write(f.toPath(), data);
		f.deleteOnExit();
		return "/Public/upload/" + name;
	}

	private void handle(HttpExchange x) throws IOException {
		try {
			String path = x.getRequestURI().getRawPath();
			if (path == null)
				path = "/";
			path = java.net.URLDecoder.decode(path.replaceAll("/{2,}", "/").replace("+", "%2B"), StandardCharsets.UTF_8);
			String lower = path.toLowerCase();
			if (lower.matches(".*\\.(png|jpe?g|gif)$") && !lower.startsWith("/index.php/")) {
				image(x, lower);
				return;
			}
			String name = lower.replaceAll("^/+|/+$", "");
			String raw = path.replaceAll("^/+|/+$", "");
			if (name.startsWith("index.php/")) {
				name = name.substring(10);
				raw = raw.substring(10);
			}
			if (name.startsWith("api/")) {
				name = name.substring(4);
				raw = raw.substring(4);
			}
			List<String> segments = new ArrayList<>(Arrays.asList(name.split("/")));
			List<String> rawSegments = new ArrayList<>(Arrays.asList(raw.split("/")));
			Api api = null;
			int n = segments.size();
			for (; n > 0; n--) {
				api = routes.get(String.join("/", segments.subList(0, n)));
				if (api != null)
					break;
			}
			byte[] body;
			try (InputStream in = x.getRequestBody()) {
				body = in.readAllBytes();
			}
			if (api == null) {
				send(x, 404, "application/json; charset=utf-8", envelope(0, "no such api", ""));
				return;
			}
			Req q = new Req(this, x.getRequestURI().getRawQuery(), x.getRequestHeaders().getFirst("Content-Type"), body);
			q.pathParams(rawSegments.subList(n, rawSegments.size()));
			Object result;
			try {
				synchronized (this) {
					result = api.call(q);
				}
			} catch (Fail f) {
				send(x, 200, "application/json; charset=utf-8", envelope(0, f.getMessage(), ""));
				return;
			}
			if (result instanceof Reply) {
				Reply r = (Reply) result;
				if (r.contentType != null) {
					x.getResponseHeaders().set("Content-Type", r.contentType);
					x.sendResponseHeaders(200, r.body.length);
					try (OutputStream out = x.getResponseBody()) {
						out.write(r.body);
					}
					return;
				}
				Map<String, Object> json = Db.row("status", 1, "msg", r.msg == null ? "" : r.msg, "result", r.result == null ? "" : r.result);
				json.putAll(r.top);
				send(x, 200, "application/json; charset=utf-8", Json.write(json));
				return;
			}
			send(x, 200, "application/json; charset=utf-8", envelope(1, "操作成功", result));
		} catch (RuntimeException e) {
			e.printStackTrace();
			send(x, 500, "application/json; charset=utf-8", envelope(0, "server error: " + e, ""));
		}
	}

	private static String envelope(int status, String msg, Object result) {
		return Json.write(Db.row("status", status, "msg", msg == null ? "" : msg, "result", result == null ? "" : result));
	}

	private void image(HttpExchange x, String lowerPath) throws IOException {
		x.getRequestBody().readAllBytes();
		File f = null;
		if (lowerPath.startsWith("/public/upload/"))
			f = new File(uploadDir, lowerPath.substring(lowerPath.lastIndexOf('/') + 1));
		if (f == null || !f.isFile())
			f = new File(seedDir, "placeholder.png");
		String type = lowerPath.endsWith(".gif") ? "image/gif" : lowerPath.endsWith(".png") ? "image/png" : "image/jpeg";
		if (f.getName().equals("placeholder.png"))
			type = "image/png";
		byte[] data = Files.readAllBytes(f.toPath());
		x.getResponseHeaders().set("Content-Type", type);
		x.sendResponseHeaders(200, data.length);
		try (OutputStream out = x.getResponseBody()) {
			out.write(data);
		}
	}

	private static void send(HttpExchange x, int code, String type, String text) throws IOException {
		byte[] data = text.getBytes(StandardCharsets.UTF_8);
		x.getResponseHeaders().set("Content-Type", type);
		x.sendResponseHeaders(code, data.length);
		try (OutputStream out = x.getResponseBody()) {
			out.write(data);
		}
	}
}
