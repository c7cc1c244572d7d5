// Shop server replacement (test double for the app's shop.example server, reached through the JVM's http and https proxy
// settings; https through a CONNECT tunnel to its TLS side, with a certificate for shop.example made by the JDK's keytool).
package shopserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

/**
 * Answers http(s)://shop.example/index.php/Api/X/y (route "X/y") with {"status":1|0,"msg":...,"result":...};
 * other paths: routes by the path after /index.php/ (pages such as "Mobile/Goods/goodsApp", with trailing
 * name/value segments as parameters), uploaded files under /Public/upload/, placeholder.png for any other image.
 */
public final class ShopServer {
	public final Db db;
	private final File seedDir;
	private final File uploadDir;
	private final Map<String, Api> routes = new HashMap<>();
	private static final String KEY_PASSWORD = "shopserver";
	private HttpServer http;
	private HttpsServer https;
	private ServerSocket tunnel;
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
		ExecutorService threads = Executors.newCachedThreadPool(r -> {
			Thread t = new Thread(r, "shop-server");
			t.setDaemon(true);
			return t;
		});
		s.http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		s.http.createContext("/", s::handle);
		s.http.setExecutor(threads);
		s.http.start();
		s.https = HttpsServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		s.https.setHttpsConfigurator(new HttpsConfigurator(tls()));
		s.https.createContext("/", s::handle);
		s.https.setExecutor(threads);
		s.https.start();
		s.tunnel = new ServerSocket(0, 50, java.net.InetAddress.getByName("127.0.0.1"));
		threads.execute(() -> {
			while (!s.tunnel.isClosed()) {
				try {
					Socket client = s.tunnel.accept();
					threads.execute(() -> s.tunnel(client, threads));
				} catch (IOException e) {
					return;
				}
			}
		});
		return s;
	}

	public int port() {
		return http.getAddress().getPort();
	}

	/** The port of the https proxy: it answers CONNECT and carries the bytes to the TLS side. */
	public int tlsProxyPort() {
		return tunnel.getLocalPort();
	}

	/**
	 * Points this JVM at the server, as a device's network settings would: http and https go through its proxy ports and
	 * its certificate is trusted.
	 */
	public void useAsProxy() throws IOException {
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(port()));
		System.setProperty("http.nonProxyHosts", "");
		System.setProperty("https.proxyHost", "127.0.0.1");
		System.setProperty("https.proxyPort", String.valueOf(tlsProxyPort()));
		System.setProperty("javax.net.ssl.trustStore", keyStore().getPath());
		System.setProperty("javax.net.ssl.trustStorePassword", KEY_PASSWORD);
	}

	public void stop() {
		http.stop(0);
		https.stop(0);
		try {
			tunnel.close();
		} catch (IOException ignored) {
		}
	}

	/**
	 * The key store with the server's key and its self-signed certificate for shop.example, made once per JVM by the
	 * JDK's keytool (its path is kept in the system property shop.keystore, which may also name one made before).
	 */
	static synchronized File keyStore() throws IOException {
		String made = System.getProperty("shop.keystore");
		if (made != null && new File(made).isFile())
			return new File(made);
		File f = File.createTempFile("shop-server", ".p12");
		f.delete();
		f.deleteOnExit();
		Process keytool = new ProcessBuilder(new File(System.getProperty("java.home"), "bin/keytool").getPath(),
				"-genkeypair", "-alias", "shop", "-keyalg", "RSA", "-keysize", "2048", "-validity", "3650",
				"-dname", "CN=shop.example", "-ext", "SAN=dns:shop.example", "-storetype", "PKCS12",
				"-keystore", f.getPath(), "-storepass", KEY_PASSWORD, "-keypass", KEY_PASSWORD)
				.redirectErrorStream(true).start();
		keytool.getInputStream().readAllBytes();
		try {
			if (keytool.waitFor() != 0)
				throw new IOException("keytool failed");
		} catch (InterruptedException e) {
			throw new IOException(e);
		}
		System.setProperty("shop.keystore", f.getPath());
		return f;
	}

	private static SSLContext tls() throws IOException {
		try (InputStream in = Files.newInputStream(keyStore().toPath())) {
			KeyStore keys = KeyStore.getInstance("PKCS12");
			keys.load(in, KEY_PASSWORD.toCharArray());
			KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
			kmf.init(keys, KEY_PASSWORD.toCharArray());
			SSLContext tls = SSLContext.getInstance("TLS");
			tls.init(kmf.getKeyManagers(), null, null);
			return tls;
		} catch (java.security.GeneralSecurityException e) {
			throw new IOException(e);
		}
	}

	/** Reads the proxy request; a CONNECT is answered and its bytes carried both ways to the TLS side. */
	private void tunnel(Socket client, ExecutorService threads) {
		try (Socket c = client) {
			InputStream in = c.getInputStream();
			StringBuilder head = new StringBuilder();
			for (int b; !head.toString().endsWith("\r\n\r\n") && (b = in.read()) >= 0; )
				head.append((char) b);
			if (!head.toString().startsWith("CONNECT ")) {
				c.getOutputStream().write("HTTP/1.1 405 Method Not Allowed\r\nContent-Length: 0\r\n\r\n".getBytes(StandardCharsets.US_ASCII));
				return;
			}
			try (Socket tls = new Socket("127.0.0.1", https.getAddress().getPort())) {
				c.getOutputStream().write("HTTP/1.1 200 Connection established\r\n\r\n".getBytes(StandardCharsets.US_ASCII));
				threads.execute(() -> {
					try {
						tls.getInputStream().transferTo(c.getOutputStream());
					} catch (IOException ignored) {
					}
					close(c);
				});
				in.transferTo(tls.getOutputStream());
			}
		} catch (IOException ignored) {
		}
	}

	private static void close(Socket socket) {
		try {
			socket.close();
		} catch (IOException ignored) {
		}
	}

	public static void main(String[] args) throws Exception {
		int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
		File seed = new File(args.length > 1 ? args[1] : "stubs/server/seed");
		ShopServer s = start(port, seed);
		System.out.println("shop server on " + s.port() + ", https proxy (CONNECT) on " + s.tlsProxyPort() + ", key store "
				+ keyStore());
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
