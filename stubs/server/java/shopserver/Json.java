// Shop server replacement (test double for the app's shop.example server): a small JSON reader and writer.
package shopserver;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** JSON as Map (LinkedHashMap) / List (ArrayList) / String / Number (Long or Double) / Boolean / null. */
public final class Json {
	private final String s;
	private int i;

	private Json(String s) {
		this.s = s;
	}

	public static String write(Object o) {
		StringBuilder b = new StringBuilder();
		write(b, o);
		return b.toString();
	}

	@SuppressWarnings("unchecked")
	private static void write(StringBuilder b, Object o) {
		if (o == null) {
			b.append("null");
		} else if (o instanceof Map) {
			b.append('{');
			boolean first = true;
			for (Map.Entry<Object, Object> e : ((Map<Object, Object>) o).entrySet()) {
				if (!first)
					b.append(',');
				first = false;
				string(b, String.valueOf(e.getKey()));
				b.append(':');
				write(b, e.getValue());
			}
			b.append('}');
		} else if (o instanceof Iterable) {
			b.append('[');
			boolean first = true;
			for (Object v : (Iterable<Object>) o) {
				if (!first)
					b.append(',');
				first = false;
				write(b, v);
			}
			b.append(']');
		} else if (o instanceof Object[]) {
			write(b, java.util.Arrays.asList((Object[]) o));
		} else if (o instanceof Double || o instanceof Float) {
			double d = ((Number) o).doubleValue();
			if (Double.isNaN(d) || Double.isInfinite(d))
				b.append("null");
			else
				b.append(new java.math.BigDecimal(Double.toString(d)).stripTrailingZeros().toPlainString());
		} else if (o instanceof Number || o instanceof Boolean) {
			b.append(o);
		} else {
			string(b, o.toString());
		}
	}

	private static void string(StringBuilder b, String v) {
		b.append('"');
		for (int k = 0; k < v.length(); k++) {
			char c = v.charAt(k);
			switch (c) {
			case '"': b.append("\\\""); break;
			case '\\': b.append("\\\\"); break;
			case '\n': b.append("\\n"); break;
			case '\r': b.append("\\r"); break;
			case '\t': b.append("\\t"); break;
			default:
				if (c < 0x20)
					b.append(String.format("\\u%04x", (int) c));
				else
					b.append(c);
			}
		}
		b.append('"');
	}

	public static Object parse(String s) {
		Json p = new Json(s);
		p.space();
		Object v = p.value();
		p.space();
		if (p.i != s.length())
			throw p.error("trailing text");
		return v;
	}

	private IllegalArgumentException error(String what) {
		return new IllegalArgumentException("JSON: " + what + " at " + i);
	}

	private void space() {
		while (i < s.length() && Character.isWhitespace(s.charAt(i)))
			i++;
	}

	private Object value() {
		if (i >= s.length())
			throw error("end of text");
		char c = s.charAt(i);
		if (c == '{') {
			i++;
			Map<String, Object> m = new LinkedHashMap<>();
			space();
			if (s.charAt(i) == '}') {
				i++;
				return m;
			}
			while (true) {
				space();
				if (s.charAt(i) != '"')
					throw error("key expected");
				String k = str();
				space();
				if (s.charAt(i++) != ':')
					throw error("':' expected");
				space();
				m.put(k, value());
				space();
				char d = s.charAt(i++);
				if (d == '}')
					return m;
				if (d != ',')
					throw error("',' or '}' expected");
			}
		}
		if (c == '[') {
			i++;
			List<Object> l = new ArrayList<>();
			space();
			if (s.charAt(i) == ']') {
				i++;
				return l;
			}
			while (true) {
				space();
				l.add(value());
				space();
				char d = s.charAt(i++);
				if (d == ']')
					return l;
				if (d != ',')
					throw error("',' or ']' expected");
			}
		}
		if (c == '"')
			return str();
		if (s.startsWith("true", i)) {
			i += 4;
			return Boolean.TRUE;
		}
		if (s.startsWith("false", i)) {
			i += 5;
			return Boolean.FALSE;
		}
		if (s.startsWith("null", i)) {
			i += 4;
			return null;
		}
		int start = i;
		while (i < s.length() && "+-0123456789.eE".indexOf(s.charAt(i)) >= 0)
			i++;
		String n = s.substring(start, i);
		if (n.isEmpty())
			throw error("value expected");
		if (n.indexOf('.') < 0 && n.indexOf('e') < 0 && n.indexOf('E') < 0) {
			try {
				return Long.parseLong(n);
			} catch (NumberFormatException e) {
				// too long for a long: a double
			}
		}
		return Double.parseDouble(n);
	}

	private String str() {
		i++;
		StringBuilder b = new StringBuilder();
		while (true) {
			char c = s.charAt(i++);
			if (c == '"')
				return b.toString();
			if (c != '\\') {
				b.append(c);
				continue;
			}
			char e = s.charAt(i++);
			switch (e) {
			case 'n': b.append('\n'); break;
			case 'r': b.append('\r'); break;
			case 't': b.append('\t'); break;
			case 'b': b.append('\b'); break;
			case 'f': b.append('\f'); break;
			case 'u':
				b.append((char) Integer.parseInt(s.substring(i, i + 4), 16));
				i += 4;
				break;
			default: b.append(e);
			}
		}
	}
}
