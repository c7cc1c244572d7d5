// Shop server replacement (test double for the app's shop.example server): the Near tab's shops, cities, shop pages and shop reviews.
package shopserver;

import static shopserver.AccountApi.num;
import static shopserver.AccountApi.str;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/** Near index and paged nearby shops, shops by industry and name, cities, shop banner/info/goods, shop reviews, ratio list. */
final class NearApi {
	private NearApi() {
	}

	static void register(ShopServer s) {
		Db db = s.db;
		s.route("near/near_index", q -> {
			List<Map<String, Object>> ads = new ArrayList<>();
			for (Map<String, Object> b : db.where("banners", "pos", "near"))
				ads.add(Db.row("ad_code", str(b.get("ad_code"))));
			List<Map<String, Object>> industries = new ArrayList<>();
			for (Map<String, Object> c : db.where("categories", "parent_id", 0))
				industries.add(Db.row("id", str(c.get("id")), "name", str(c.get("name")), "image", str(c.get("image"))));
			List<Map<String, Object>> inCity = shops(db, q.get("city"));
			List<Map<String, Object>> popular = new ArrayList<>(inCity);
			popular.sort((a, b) -> Integer.compare(sales(db, b), sales(db, a)));
			List<Map<String, Object>> newest = AccountApi.newest(inCity, "add_time");
			return Reply.ok("").with("ad", ads).with("industry", industries)
					.with("user1", storeRows(s, Db.page(popular, 1, 3), null)).with("user2", storeRows(s, Db.page(newest, 1, 3), null));
		});
		s.route("near/near_more", q -> {
			List<Map<String, Object>> rows = shops(db, q.get("city"));
			double[] here = position(q.get("lat"), q.get("log"));
			if (here != null)
				rows.sort((a, b) -> Double.compare(distance(here, a), distance(here, b)));
			int page = Math.max(1, q.page());
			return Reply.ok("").with("page", String.valueOf(page)).with("data", storeRows(s, Db.page(rows, page, 10), here));
		});
		s.route("JftxUser3/search_shop1", q -> {
			String industry = q.need("industry_id");
			List<Map<String, Object>> rows = new ArrayList<>();
			for (Map<String, Object> shop : shops(db, null)) {
				Map<String, Object> c = db.find("categories", "id", shop.get("industry"));
				if (industry.equals(str(shop.get("industry"))) || c != null && industry.equals(str(c.get("parent_id"))))
					rows.add(shop);
			}
			return paged(s, q, rows);
		});
		s.route("User2/search_shop", q -> {
			String name = q.need("shop_name").trim();
			List<Map<String, Object>> rows = new ArrayList<>();
			for (Map<String, Object> shop : shops(db, null))
				if (str(shop.get("shop_name")).contains(name) || str(shop.get("address")).contains(name))
					rows.add(shop);
			return paged(s, q, rows);
		});
		s.route("Pub/shi", q -> {
			Map<String, List<String>> byLetter = new TreeMap<>();
			for (Map<String, Object> c : db.table("cities")) {
				String letter = str(c.get("letter")).toUpperCase();
				if (!letter.isEmpty())
					byLetter.computeIfAbsent(letter, k -> new ArrayList<>()).add(str(c.get("name")));
			}
			return Reply.ok("").with("data", new LinkedHashMap<>(byLetter));
		});
		s.route("User2/shopinfo_lbt", q -> {
			Map<String, Object> shop = shop(db, q.need("shop_id"));
			List<Map<String, Object>> out = new ArrayList<>();
			for (Map<String, Object> img : db.where("shop_images", "shop_id", shop.get("id")))
				out.add(Db.row("id", str(img.get("id")), "image_url", str(img.get("image_url"))));
			if (out.isEmpty() && !str(shop.get("men_img")).isEmpty())
				out.add(Db.row("id", "", "image_url", str(shop.get("men_img"))));
			return out;
		});
		s.route("JftxUser3/shopinfo", q -> {
			Map<String, Object> shop = shop(db, q.need("shop_id"));
			boolean collected = false;
			for (Map<String, Object> c : db.where("shop_collect", "shop_id", shop.get("id")))
				collected |= q.get("user_id") != null && q.get("user_id").equals(str(c.get("user_id")));
			return Reply.ok("").with("shop", Db.row("id", str(shop.get("id")), "shop_name", str(shop.get("shop_name")),
					"phone", str(shop.get("phone")), "address", fullAddress(shop), "business", str(shop.get("business")),
					"j_w_du", str(shop.get("j_w_du")), "people", str(shop.get("people")), "men_img", str(shop.get("men_img")),
					"sc", collected ? "1" : "0"));
		});
		s.route("Shop/shop_goods", q -> {
			Map<String, Object> shop = shop(db, q.need("shop_id"));
			List<Map<String, Object>> rows = new ArrayList<>();
			for (Map<String, Object> g : db.table("goods"))
				if (str(g.get("shop_id")).equals(str(shop.get("id"))) || str(g.get("shop_id")).equals(str(shop.get("user_id"))))
					rows.add(Db.row("goods_id", str(g.get("goods_id")), "goods_name", str(g.get("goods_name")),
							"shop_price", str(g.get("shop_price")), "sales_sum", str(g.get("sales_sum")),
							"original_img", s.base() + "/" + str(g.get("original_img"))));
			int page = Math.max(1, q.page());
			return Reply.ok(Db.page(rows, page, 10)).with("page", String.valueOf(page));
		});
		s.route("User2/sjpjlb", q -> {
			Map<String, Object> shop = shop(db, q.need("shop_id"));
			int kind = q.getInt("lblx", 0);
			int[] counts = new int[4];
			List<Map<String, Object>> rows = new ArrayList<>();
			for (Map<String, Object> c : AccountApi.newest(db.where("shop_comments", "shop_id", shop.get("id")), "add_time")) {
				int rank = rank(c);
				counts[0]++;
				counts[rank]++;
				if (kind == 0 || kind == rank)
					rows.add(Db.row("username", str(c.get("username")), "head_pic", str(c.get("head_pic")), "content", str(c.get("content")),
							"add_time", str(c.get("add_time")), "img1", str(c.get("img1")), "img2", str(c.get("img2")), "img3", str(c.get("img3")),
							"msxf", str(c.get("msxf")), "fwtd", str(c.get("fwtd"))));
			}
			int page = Math.max(1, q.page());
			return Reply.ok(Db.page(rows, page, 10)).with("page", page).with("count1", counts[0]).with("count2", counts[1])
					.with("count3", counts[2]).with("count4", counts[3]);
		});
		s.route("Pub/shop_evaluate", q -> {
			Map<String, Object> u = q.user();
			Map<String, Object> shop = shop(db, q.need("shop_id"));
			int msxf = q.getInt("msxf", 0);
			int fwtd = q.getInt("fwtd", 0);
			if (msxf <= 0 || fwtd <= 0)
				throw new Fail("请为商家评分");
			db.insert("shop_comments", Db.row("shop_id", shop.get("id"), "user_id", u.get("user_id"), "username", str(u.get("nickname")),
					"head_pic", str(u.get("head_pic")), "content", str(q.get("count")), "msxf", msxf, "fwtd", fwtd,
					"img1", str(q.get("img1")), "img2", str(q.get("img2")), "img3", str(q.get("img3")), "add_time", db.now()));
			return Reply.of("评价成功", "");
		});
		s.route("JftxUser3/subform", q -> {
			List<Map<String, Object>> out = new ArrayList<>();
			for (Map<String, Object> b : db.table("bdbl"))
				out.add(Db.row("bd_id", str(b.get("bd_id")), "bdbl", str(b.get("bdbl")), "flbl", str(b.get("flbl")), "sjflbl", str(b.get("sjflbl"))));
			return out;
		});
	}

	/** The approved shops, of a city when given ("北京" matches "北京市"), in table order. */
	static List<Map<String, Object>> shops(Db db, String city) {
		List<Map<String, Object>> out = new ArrayList<>();
		String want = city == null ? null : city.replaceAll("市$", "");
		for (Map<String, Object> shop : db.table("shops"))
			if ("3".equals(str(shop.get("status"))) && (want == null || str(shop.get("city")).replaceAll("市$", "").equals(want)))
				out.add(shop);
		return out;
	}

	/** A shop by its id (also by its owner's user_id); Fail when there is none. */
	static Map<String, Object> shop(Db db, String shopId) throws Fail {
		Map<String, Object> shop = db.find("shops", "id", shopId);
		if (shop == null)
			shop = db.find("shops", "user_id", shopId);
		if (shop == null)
			throw new Fail("商家不存在");
		return shop;
	}

	static String fullAddress(Map<String, Object> shop) {
		String city = str(shop.get("city"));
		String province = str(shop.get("province"));
		return (province.equals(city) ? "" : province) + city + str(shop.get("district")) + str(shop.get("address"));
	}

	/** The number of paid bills of a shop. */
	private static int sales(Db db, Map<String, Object> shop) {
		return db.where("consumptions", "shop_id", shop.get("id")).size();
	}

	/** Good (1) from 4 stars on average, medium (2) from 2, else bad (3). */
	private static int rank(Map<String, Object> c) {
		double stars = (num(c.get("msxf")) + num(c.get("fwtd"))) / 2;
		return stars >= 4 ? 1 : stars >= 2 ? 2 : 3;
	}

	private static Reply paged(ShopServer s, Req q, List<Map<String, Object>> shops) {
		int page = Math.max(1, q.page());
		List<Map<String, Object>> rows = storeRows(s, Db.page(shops, page, 10), null);
		return Reply.ok(rows).with("page", String.valueOf(page)).with("data", rows);
	}

	/** StoreData rows: men_img as an absolute URL; ju the distance from here (empty when here is unknown). */
	private static List<Map<String, Object>> storeRows(ShopServer s, List<Map<String, Object>> shops, double[] here) {
		List<Map<String, Object>> out = new ArrayList<>();
		for (Map<String, Object> shop : shops) {
			String ju = "";
			if (here != null && position(shop) != null) {
				double m = distance(here, shop);
				ju = m < 1000 ? Math.round(m) + "m" : String.format("%.1fkm", m / 1000);
			}
			out.add(Db.row("id", str(shop.get("id")), "user_id", str(shop.get("user_id")), "shop_name", str(shop.get("shop_name")),
					"address", fullAddress(shop), "business", str(shop.get("business")), "ju", ju,
					"men_img", s.base() + "/" + str(shop.get("men_img")), "phone", str(shop.get("phone"))));
		}
		return out;
	}

	/** {lat, lng} of the request, or null when not given or 0,0 (no location). */
	private static double[] position(String lat, String lng) {
		double la = num(lat);
		double lo = num(lng);
		return la == 0 && lo == 0 ? null : new double[] { la, lo };
	}

	/** {lat, lng} of a shop's j_w_du ("lng,lat"), or null. */
	private static double[] position(Map<String, Object> shop) {
		String[] p = str(shop.get("j_w_du")).split(",");
		return p.length == 2 ? position(p[1].trim(), p[0].trim()) : null;
	}

	/** Metres between here and the shop (great circle); shops without a position come last. */
	private static double distance(double[] here, Map<String, Object> shop) {
		double[] there = position(shop);
		if (there == null)
			return Double.MAX_VALUE;
		double dLat = Math.toRadians(there[0] - here[0]);
		double dLng = Math.toRadians(there[1] - here[1]);
		double a = Math.sin(dLat / 2) * Math.sin(dLat / 2)
				+ Math.cos(Math.toRadians(here[0])) * Math.cos(Math.toRadians(there[0])) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
		return 6371000 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
	}
}
