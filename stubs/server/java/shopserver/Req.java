// Shop server replacement (test double for the app's shop.example server): one request's parameters and uploads.
package shopserver;

import java.io.File;
import java.io.IOException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** Query, form-urlencoded and multipart/form-data parameters; multipart files are saved under the upload dir. */
public final class Req {
	private final ShopServer server;
	private final Map<String, String> params = new LinkedHashMap<>();
	private final Map<String, String> fileParams = new LinkedHashMap<>();
	private final List<String> files = new ArrayList<>();

	Req(ShopServer server, String query, String contentType, byte[] body) throws IOException {
		this.server = server;
		form(query);
		String type = contentType == null ? "" : contentType.toLowerCase();
		if (type.startsWith("multipart/form-data"))
			multipart(contentType, body);
		else if (body.length > 0 && !type.startsWith("application/json"))
			form(new String(body, StandardCharsets.UTF_8));
	}

	/** Parameters from the path's trailing name/value segments (ThinkPHP style: .../id/5). */
	void pathParams(List<String> segments) {
		for (int k = 0; k + 1 < segments.size(); k += 2)
			if (!params.containsKey(segments.get(k)))
				params.put(segments.get(k), segments.get(k + 1));
	}

	private void form(String text) {
		if (text == null || text.isEmpty())
			return;
		for (String pair : text.split("&")) {
			if (pair.isEmpty())
				continue;
			int eq = pair.indexOf('=');
			String k = eq < 0 ? pair : pair.substring(0, eq);
			String v = eq < 0 ? "" : pair.substring(eq + 1);
			params.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
		}
	}

	private void multipart(String contentType, byte[] body) throws IOException {
		String boundary = null;
		for (String part : contentType.split(";")) {
			part = part.trim();
			if (part.toLowerCase().startsWith("boundary="))
				boundary = part.substring(9).replace("\"", "");
		}
		if (boundary == null)
			return;
		byte[] delim = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
		int pos = indexOf(body, delim, 0);
		while (pos >= 0) {
			int start = pos + delim.length;
			if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-')
				break;
			start += 2; // CRLF after the boundary
			int next = indexOf(body, delim, start);
			if (next < 0)
				break;
			int headEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
			if (headEnd < 0 || headEnd > next)
				break;
			String head = new String(body, start, headEnd - start, StandardCharsets.UTF_8);
			int dataStart = headEnd + 4;
			int dataEnd = next - 2; // CRLF before the boundary
			byte[] data = java.util.Arrays.copyOfRange(body, dataStart, Math.max(dataStart, dataEnd));
			String name = attribute(head, "name");
			String filename = attribute(head, "filename");
			if (name != null) {
				if (filename != null) {
					String url = server.saveUpload(filename, data);
					fileParams.put(name, url);
					files.add(url);
				} else {
					params.put(name, new String(data, StandardCharsets.UTF_8));
				}
			}
			pos = next;
		}
	}

	private static String attribute(String head, String name) {
		for (String line : head.split("\r\n")) {
			if (!line.toLowerCase().startsWith("content-disposition"))
				continue;
			for (String part : line.split(";")) {
				part = part.trim();
				if (part.startsWith(name + "=")) {
					String v = part.substring(name.length() + 1);
					if (v.startsWith("\"") && v.endsWith("\"") && v.length() >= 2)
						v = v.substring(1, v.length() - 1);
					return v;
				}
			}
		}
		return null;
	}

	private static int indexOf(byte[] hay, byte[] needle, int from) {
		outer:
		for (int k = Math.max(0, from); k <= hay.length - needle.length; k++) {
			for (int j = 0; j < needle.length; j++)
				if (hay[k + j] != needle[j])
					continue outer;
			return k;
		}
		return -1;
	}

	/** A text field; null when absent or empty. */
	public String get(String name) {
		String v = params.get(name);
		return v == null || v.isEmpty() ? null : v;
	}

	/** A text field; Fail("缺少参数" + name) when absent or empty. */
	public String need(String name) throws Fail {
		String v = get(name);
		if (v == null)
			throw new Fail("缺少参数" + name);
		return v;
	}

	public int getInt(String name, int dflt) {
		try {
			return Integer.parseInt(get(name).trim());
		} catch (RuntimeException e) {
			try {
				return (int) Double.parseDouble(get(name).trim());
			} catch (RuntimeException e2) {
				return dflt;
			}
		}
	}

	public double getDouble(String name, double dflt) {
		try {
			return Double.parseDouble(get(name).trim());
		} catch (RuntimeException e) {
			return dflt;
		}
	}

	/** All text fields. */
	public Map<String, String> params() {
		return params;
	}

	/** The URL path ("/Public/upload/...") of the uploaded file of that field, or null. */
	public String file(String name) {
		return fileParams.get(name);
	}

	/** The URL paths of all uploaded files, in order. */
	public List<String> files() {
		return files;
	}

	/** The user row of user_id; Fail("请先登录") when absent or unknown. */
	public Map<String, Object> user() throws Fail {
		Map<String, Object> u = server.db.find("users", "user_id", get("user_id"));
		if (u == null)
			throw new Fail("请先登录");
		return u;
	}

	/** getInt("page", 1). */
	public int page() {
		return getInt("page", 1);
	}

	/** The server (for its db and base URL). */
	public ShopServer server() {
		return server;
	}

	static byte[] read(File f) throws IOException {
		return Files.readAllBytes(f.toPath());
	}
}
