// Shop server replacement (test double for the app's shop.example server): an answer with its own msg, or a page/file.
package shopserver;

import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * What an Api returns when the default msg ("操作成功") does not fit, when the caller reads keys at the top level
 * beside "result" ({@link #with}), or when the answer is not JSON.
 */
public final class Reply {
	final String msg;
	final Object result;
	final String contentType; // null: the JSON envelope
	final byte[] body;
	final Map<String, Object> top = new LinkedHashMap<>();

	private Reply(String msg, Object result, String contentType, byte[] body) {
		this.msg = msg;
		this.result = result;
		this.contentType = contentType;
		this.body = body;
	}

	public static Reply of(String msg, Object result) {
		return new Reply(msg, result, null, null);
	}

	/** The default msg ("操作成功"). */
	public static Reply ok(Object result) {
		return of("操作成功", result);
	}

	/** Adds a key at the top level of the envelope, beside status, msg and result. */
	public Reply with(String key, Object value) {
		top.put(key, value);
		return this;
	}

	/** A plain HTML page of a title and a body (for the Mobile/... pages). */
	public static Reply page(String title, String body) {
		String html = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><meta name=\"viewport\" content=\"width=device-width\"><title>"
				+ esc(title) + "</title></head><body>" + body + "</body></html>";
		return new Reply(null, null, "text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
	}

	/** A value as text that is safe inside HTML. */
	public static String esc(Object v) {
		return (v == null ? "" : String.valueOf(v)).replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
	}

	/** Raw bytes (a download). */
	public static Reply bytes(String contentType, byte[] body) {
		return new Reply(null, null, contentType, body);
	}
}
