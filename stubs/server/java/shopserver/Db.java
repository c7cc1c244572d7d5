// Shop server replacement (test double for the app's shop.example server): the in-memory state, seeded from JSON files.
package shopserver;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** Tables of rows (LinkedHashMap field → value), seeded from every *.json file of the seed directory. */
public final class Db {
	private final Map<String, List<Map<String, Object>>> tables = new LinkedHashMap<>();

	@SuppressWarnings("unchecked")
	Db(File seedDir) throws IOException {
		File[] files = seedDir.listFiles((d, n) -> n.endsWith(".json"));
		if (files == null)
			throw new IOException("no seed directory " + seedDir);
		Arrays.sort(files);
		for (File f : files) {
			Map<String, Object> seed = (Map<String, Object>) Json.parse(new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8));
			for (Map.Entry<String, Object> e : seed.entrySet()) {
				if (tables.containsKey(e.getKey()))
					throw new IllegalStateException("table " + e.getKey() + " seeded twice (" + f.getName() + ")");
				List<Map<String, Object>> rows = new ArrayList<>();
				for (Object r : (List<Object>) e.getValue())
					rows.add((Map<String, Object>) r);
				tables.put(e.getKey(), rows);
			}
		}
	}

	/** The live list of a table (created empty if absent). */
	public synchronized List<Map<String, Object>> table(String name) {
		List<Map<String, Object>> t = tables.get(name);
		if (t == null) {
			t = new ArrayList<>();
			tables.put(name, t);
		}
		return t;
	}

	/** The first row whose field equals value (compared as strings), or null. */
	public Map<String, Object> find(String table, String field, Object value) {
		if (value == null)
			return null;
		String v = String.valueOf(value);
		for (Map<String, Object> r : table(table))
			if (r.get(field) != null && v.equals(String.valueOf(r.get(field))))
				return r;
		return null;
	}

	/** The rows whose field equals value (compared as strings), in table order; a new list. */
	public List<Map<String, Object>> where(String table, String field, Object value) {
		List<Map<String, Object>> out = new ArrayList<>();
		String v = String.valueOf(value);
		for (Map<String, Object> r : table(table))
			if (r.get(field) != null && v.equals(String.valueOf(r.get(field))))
				out.add(r);
		return out;
	}

	/** Appends the row; sets "id" (the next integer, a number) when it has none. */
	public synchronized Map<String, Object> insert(String table, Map<String, Object> row) {
		List<Map<String, Object>> t = table(table);
		if (row.get("id") == null)
			row.put("id", nextId(t, "id"));
		t.add(row);
		return row;
	}

	/** One more than the largest integer value of field in the rows (1 for none). */
	static long nextId(List<Map<String, Object>> rows, String field) {
		long max = 0;
		for (Map<String, Object> r : rows) {
			try {
				max = Math.max(max, Long.parseLong(String.valueOf(r.get(field))));
			} catch (NumberFormatException e) {
				// not a number: ignored
			}
		}
		return max + 1;
	}

	/** Page number page (1-based) of size rows; empty past the end. */
	public static List<Map<String, Object>> page(List<Map<String, Object>> rows, int page, int size) {
		int from = Math.max(0, (page - 1) * size);
		if (from >= rows.size())
			return new ArrayList<>();
		return new ArrayList<>(rows.subList(from, Math.min(rows.size(), from + size)));
	}

	/** A row (LinkedHashMap) from key, value pairs. */
	public static Map<String, Object> row(Object... kv) {
		Map<String, Object> m = new LinkedHashMap<>();
		for (int k = 0; k + 1 < kv.length; k += 2)
			m.put(String.valueOf(kv[k]), kv[k + 1]);
		return m;
	}

	/** Unix seconds. */
	public synchronized long now() {
		return System.currentTimeMillis() / 1000;
	}
}
