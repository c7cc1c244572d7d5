// Shop server replacement (test double for the app's shop.example server): store tab, goods, specs, reviews, collections, cart, checkout.
package shopserver;

import static shopserver.AccountApi.cents;
import static shopserver.AccountApi.money;
import static shopserver.AccountApi.num;
import static shopserver.AccountApi.str;
import static shopserver.Reply.esc;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

/** Banners, goods lists, categories, goods detail/spec/reviews, collect, cart, checkout and order creation, goods page. */
final class StoreApi {
	private StoreApi() {
	}

	static void register(ShopServer s) {
		Db db = s.db;
		s.route("Index/g_index_lbt", q -> {
			List<Map<String, Object>> out = new ArrayList<>();
			for (Map<String, Object> b : db.where("banners", "pos", "store"))
				out.add(Db.row("ad_code", s.base() + "/" + b.get("ad_code"), "goods_id", b.get("goods_id")));
			return out;
		});
		// the three strips show 3 goods a page on at most 3 pages
		s.route("Index/g_index_jptj", q -> goodsList(s, Db.page(flagged(db, "is_recommend", "sales_sum"), 1, 9), true));
		s.route("Index/g_index_xpss", q -> goodsList(s, Db.page(flagged(db, "is_new", "goods_id"), 1, 9), true));
		s.route("Index/g_index_rxsp", q -> goodsList(s, Db.page(flagged(db, "is_hot", "sales_sum"), 1, 9), true));
		s.route("Index/page", q -> {
			int page = Math.max(1, q.page());
			List<Map<String, Object>> rows = Db.page(db.table("goods"), page, 10);
			if (rows.isEmpty() && page > 1)
				throw new Fail("没有更多商品了");
			// the caller sends back the page it gets: the next one to fetch
			return Reply.ok(goodsList(s, rows, true)).with("page", rows.isEmpty() ? page : page + 1);
		});
		s.route("User1/search_goods", q -> {
			String text = q.get("goods_name");
			List<Map<String, Object>> rows = new ArrayList<>();
			for (Map<String, Object> g : db.table("goods"))
				if (text == null || str(g.get("goods_name")).contains(text) || inCategory(db, g, text))
					rows.add(g);
			return goodsList(s, Db.page(rows, Math.max(1, q.page()), 10), false);
		});
		s.route("index/g_index_zptm", q -> goodsList(s, Db.page(sorted(db.table("goods"), "week_sales"), Math.max(1, q.page()), 10), true));
		s.route("Index/g_index_rqsp", q -> {
			int page = Math.max(1, q.page());
			return Reply.ok(goodsList(s, Db.page(sorted(db.table("goods"), "click_count"), page, 10), true)).with("page", String.valueOf(page));
		});
		s.route("Index/goods_type", q -> {
			List<Map<String, Object>> out = new ArrayList<>();
			for (Map<String, Object> c : db.where("categories", "parent_id", 0)) {
				Map<String, Object> row = category(s, c);
				List<Map<String, Object>> sub = new ArrayList<>();
				for (Map<String, Object> child : db.where("categories", "parent_id", c.get("id")))
					sub.add(category(s, child));
				row.put("sub", sub);
				out.add(row);
			}
			return out;
		});
		s.route("Index/goods_type_zi", q -> {
			String id = q.need("id");
			if (db.find("categories", "id", id) == null)
				throw new Fail("分类不存在");
			List<Map<String, Object>> out = new ArrayList<>();
			for (Map<String, Object> child : db.where("categories", "parent_id", id))
				out.add(category(s, child));
			return out;
		});
		s.route("Pub/goodsinfo", q -> {
			Map<String, Object> g = goods(db, q);
			g.put("click_count", (long) num(g.get("click_count")) + 1);
			Map<String, Object> u = db.find("users", "user_id", q.get("user_id"));
			List<Map<String, Object>> images = new ArrayList<>();
			for (Object path : images(g))
				images.add(Db.row("image_url", s.base() + "/" + path));
			return Reply.ok(Db.row("goods_id", g.get("goods_id"), "goods_name", g.get("goods_name"), "store_count", str(g.get("store_count")),
					"shop_price", g.get("shop_price"), "market_price", g.get("market_price"), "sales_sum", str(g.get("sales_sum")),
					"original_img", s.base() + "/" + g.get("original_img")))
					.with("flbl", str(g.get("flbl"))).with("sc", u != null && collected(db, u, g) != null ? 1 : 0)
					.with("shop_id", str(g.get("shop_id"))).with("goods_img", images);
		});
		s.route("Pub/spec", q -> {
			Map<String, Object> g = goods(db, q);
			return Reply.ok("").with("filter_spec", map(g.get("spec"))).with("spec_goods_price", map(g.get("spec_price")));
		});
		s.route("User1/kefu", q -> str(AccountApi.settings(db).get("kefu")));
		s.route("User1/sc_goods", q -> {
			Map<String, Object> u = q.user();
			Map<String, Object> g = goods(db, q);
			if (collected(db, u, g) != null)
				throw new Fail("已收藏该商品");
			db.insert("goods_collect", Db.row("user_id", u.get("user_id"), "goods_id", g.get("goods_id"), "add_time", db.now()));
			return Reply.of("收藏成功", "");
		});
		s.route("User2/qxspsc", q -> {
			Map<String, Object> u = q.user();
			Map<String, Object> c = collected(db, u, goods(db, q));
			if (c == null)
				throw new Fail("未收藏该商品");
			db.table("goods_collect").remove(c);
			return Reply.of("取消收藏成功", "");
		});
		s.route("Pub/evaluate_list", q -> {
			Map<String, Object> g = goods(db, q);
			int lblx = q.getInt("lblx", 0);
			int[] counts = new int[4];
			List<Map<String, Object>> rows = new ArrayList<>();
			for (Map<String, Object> c : AccountApi.newest(db.where("comments", "goods_id", g.get("goods_id")), "add_time")) {
				int rank = (int) num(c.get("goods_rank"));
				int kind = rank >= 4 ? 1 : rank == 3 ? 2 : 3;
				counts[0]++;
				counts[kind]++;
				if (lblx == 0 || lblx == kind)
					rows.add(Db.row("username", c.get("username"), "head_pic", c.get("head_pic"), "content", c.get("content"),
							"add_time", c.get("add_time"), "img1", str(c.get("img1")), "img2", str(c.get("img2")), "img3", str(c.get("img3"))));
			}
			int page = Math.max(1, q.page());
			return Reply.ok(Db.page(rows, page, 10)).with("count1", counts[0]).with("count2", counts[1]).with("count3", counts[2])
					.with("count4", counts[3]).with("page", page);
		});
		s.route("Pub/add_car", q -> {
			Map<String, Object> u = q.user();
			Map<String, Object> g = goods(db, q);
			int num = q.getInt("goods_num", 0);
			if (num < 1)
				throw new Fail("请输入购买数量");
			String key = specKey(g, q.get("spec_key"));
			Map<String, Object> row = null;
			for (Map<String, Object> c : db.where("cart", "user_id", u.get("user_id")))
				if (str(c.get("goods_id")).equals(str(g.get("goods_id"))) && key.equals(str(c.get("spec_key"))))
					row = c;
			int total = num + (row == null ? 0 : (int) num(row.get("goods_num")));
			if (total > stock(g, key))
				throw new Fail("库存不足");
			if (row != null) {
				row.put("goods_num", total);
				return Reply.of("加入购物车成功", "");
			}
			db.insert("cart", Db.row("user_id", u.get("user_id"), "goods_id", g.get("goods_id"), "goods_name", g.get("goods_name"),
					"goods_price", money(price(g, key)), "market_price", g.get("market_price"), "goods_num", num, "spec_key", key,
					"spec_key_name", specName(g, key), "img", g.get("original_img"), "add_time", db.now()));
			return Reply.of("加入购物车成功", "");
		});
		s.route("User2/cart_list", q -> {
			Map<String, Object> u = q.user();
			List<Map<String, Object>> out = new ArrayList<>();
			for (Map<String, Object> c : db.where("cart", "user_id", u.get("user_id")))
				out.add(cartRow(s, c));
			return out;
		});
		s.route("User2/cart_del", q -> {
			Map<String, Object> u = q.user();
			Map<String, Object> c = db.find("cart", "id", q.need("cart_id"));
			if (c == null || !str(c.get("user_id")).equals(str(u.get("user_id"))))
				throw new Fail("购物车中没有该商品");
			db.table("cart").remove(c);
			return Reply.of("删除成功", "");
		});
		s.route("Pub/cart_pay", q -> {
			Map<String, Object> u = q.user();
			Object parsed;
			try {
				parsed = Json.parse(q.need("c_josn"));
			} catch (IllegalArgumentException e) {
				throw new Fail("参数错误");
			}
			if (!(parsed instanceof List) || ((List<?>) parsed).isEmpty() || ((List<?>) parsed).size() % 2 != 0)
				throw new Fail("请选择商品");
			List<?> pairs = (List<?>) parsed;
			List<Map<String, Object>> chosen = new ArrayList<>();
			List<Object> ids = new ArrayList<>();
			double total = 0;
			for (int k = 0; k < pairs.size(); k += 2) {
				Map<String, Object> c = db.find("cart", "id", pairs.get(k));
				if (c == null || !str(c.get("user_id")).equals(str(u.get("user_id"))))
					throw new Fail("购物车中没有该商品");
				int n = (int) num(pairs.get(k + 1));
				if (n < 1)
					throw new Fail("请输入购买数量");
				Map<String, Object> g = db.find("goods", "goods_id", c.get("goods_id"));
				if (g == null)
					throw new Fail("商品已下架");
				if (n > stock(g, str(c.get("spec_key"))))
					throw new Fail(g.get("goods_name") + "库存不足");
				// the quantities chosen in the cart are kept
				c.put("goods_num", n);
				c.put("goods_price", money(price(g, str(c.get("spec_key")))));
				chosen.add(cartRow(s, c));
				ids.add(c.get("id"));
				total += num(c.get("goods_price")) * n;
			}
			db.table("checkouts").removeAll(db.where("checkouts", "user_id", u.get("user_id")));
			db.insert("checkouts", Db.row("user_id", u.get("user_id"), "cart_ids", ids));
			return checkout(s, u, chosen, total, false);
		});
		s.route("Pub/now_pay", q -> {
			Map<String, Object> u = q.user();
			Map<String, Object> g = goods(db, q);
			int n = q.getInt("num", 0);
			if (n < 1)
				throw new Fail("请输入购买数量");
			String key = specKey(g, q.get("spec_key"));
			if (n > stock(g, key))
				throw new Fail("库存不足");
			double unit = price(g, key);
			List<Map<String, Object>> rows = new ArrayList<>();
			rows.add(Db.row("goods_id", g.get("goods_id"), "goods_name", g.get("goods_name"), "goods_price", money(unit),
					"market_price", g.get("market_price"), "goods_num", String.valueOf(n), "img", s.base() + "/" + g.get("original_img"),
					"spec_key", key, "spec_key_name", specName(g, key)));
			return checkout(s, u, rows, unit * n, true);
		});
		s.route("Pub/now_buy", q -> {
			Map<String, Object> u = q.user();
			Map<String, Object> g = goods(db, q);
			int n = q.getInt("num", 0);
			if (n < 1)
				throw new Fail("请输入购买数量");
			List<Object[]> items = new ArrayList<>();
			items.add(new Object[] { g, n, specKey(g, q.get("spec_key")) });
			return Reply.ok("").with("order", createOrder(q, u, items, "now"));
		});
		s.route("Pub/cart_buy", q -> {
			Map<String, Object> u = q.user();
			Map<String, Object> co = db.find("checkouts", "user_id", u.get("user_id"));
			if (co == null)
				throw new Fail("请先选择购物车商品");
			List<Object[]> items = new ArrayList<>();
			List<Map<String, Object>> rows = new ArrayList<>();
			for (Object id : (List<?>) co.get("cart_ids")) {
				Map<String, Object> c = db.find("cart", "id", id);
				if (c == null)
					throw new Fail("购物车已变化，请重新结算");
				Map<String, Object> g = db.find("goods", "goods_id", c.get("goods_id"));
				if (g == null)
					throw new Fail("商品已下架");
				items.add(new Object[] { g, (int) num(c.get("goods_num")), str(c.get("spec_key")) });
				rows.add(c);
			}
			Map<String, Object> order = createOrder(q, u, items, "cart");
			db.table("cart").removeAll(rows);
			db.table("checkouts").remove(co);
			return Reply.ok("").with("order", order);
		});
		s.route("Mobile/Goods/goodsApp", q -> {
			Map<String, Object> g = db.find("goods", "goods_id", q.get("id"));
			if (g == null)
				return Reply.page("商品不存在", "<p>商品不存在</p>");
			StringBuilder b = new StringBuilder("<h3>").append(esc(g.get("goods_name"))).append("</h3><p>¥").append(esc(g.get("shop_price")))
					.append(" <del>¥").append(esc(g.get("market_price"))).append("</del></p><p>库存: ").append(esc(g.get("store_count")))
					.append(" 销量: ").append(esc(g.get("sales_sum"))).append("</p>");
			Map<String, Object> spec = map(g.get("spec"));
			for (Map.Entry<String, Object> e : spec.entrySet()) {
				b.append("<p>").append(esc(e.getKey())).append(":");
				for (Object item : (List<?>) e.getValue())
					b.append(" ").append(esc(((Map<?, ?>) item).get("item")));
				b.append("</p>");
			}
			b.append("<div>").append(str(g.get("goods_content"))).append("</div>");
			for (Object path : images(g))
				b.append("<img style=\"width:100%\" src=\"").append(s.base()).append('/').append(esc(path)).append("\">");
			return Reply.page(str(g.get("goods_name")), b.toString());
		});
	}

	/** The goods of the request's goods_id; Fail("商品不存在"). */
	private static Map<String, Object> goods(Db db, Req q) throws Fail {
		Map<String, Object> g = db.find("goods", "goods_id", q.need("goods_id"));
		if (g == null)
			throw new Fail("商品不存在");
		return g;
	}

	/** Goods as the lists give them; original_img a full URL, or a path when full is false. */
	private static List<Map<String, Object>> goodsList(ShopServer s, List<Map<String, Object>> rows, boolean full) {
		List<Map<String, Object>> out = new ArrayList<>();
		for (Map<String, Object> g : rows)
			out.add(Db.row("goods_id", g.get("goods_id"), "goods_name", g.get("goods_name"), "shop_price", g.get("shop_price"),
					"market_price", g.get("market_price"), "sales_sum", str(g.get("sales_sum")),
					"original_img", (full ? s.base() + "/" : "") + g.get("original_img")));
		return out;
	}

	private static List<Map<String, Object>> flagged(Db db, String flag, String order) {
		return sorted(db.where("goods", flag, "1"), order);
	}

	/** Highest value of the field first. */
	private static List<Map<String, Object>> sorted(List<Map<String, Object>> rows, String field) {
		List<Map<String, Object>> out = new ArrayList<>(rows);
		out.sort(Comparator.comparingDouble((Map<String, Object> r) -> num(r.get(field))).reversed());
		return out;
	}

	/** Whether the goods' category or its parent is named text. */
	private static boolean inCategory(Db db, Map<String, Object> g, String text) {
		Map<String, Object> c = db.find("categories", "id", g.get("cat_id"));
		for (int k = 0; c != null && k < 3; k++) {
			if (text.equals(c.get("mobile_name")) || text.equals(c.get("name")))
				return true;
			c = db.find("categories", "id", c.get("parent_id"));
		}
		return false;
	}

	private static Map<String, Object> category(ShopServer s, Map<String, Object> c) {
		return Db.row("id", c.get("id"), "mobile_name", c.get("mobile_name"), "name", c.get("name"), "parent_id", c.get("parent_id"),
				"image", s.base() + "/" + c.get("image"));
	}

	private static List<?> images(Map<String, Object> g) {
		Object images = g.get("images");
		if (images instanceof List && !((List<?>) images).isEmpty())
			return (List<?>) images;
		List<Object> one = new ArrayList<>();
		one.add(g.get("original_img"));
		return one;
	}

	@SuppressWarnings("unchecked")
	private static Map<String, Object> map(Object v) {
		return v instanceof Map ? (Map<String, Object>) v : Db.row();
	}

	private static Map<String, Object> collected(Db db, Map<String, Object> u, Map<String, Object> g) {
		for (Map<String, Object> c : db.where("goods_collect", "user_id", u.get("user_id")))
			if (str(c.get("goods_id")).equals(str(g.get("goods_id"))))
				return c;
		return null;
	}

	/** The spec key checked against the goods' specs: "" for goods without specs; Fail when a goods with specs lacks a valid one. */
	private static String specKey(Map<String, Object> g, String key) throws Fail {
		Map<String, Object> prices = map(g.get("spec_price"));
		if (prices.isEmpty())
			return "";
		if (key == null || !prices.containsKey(key))
			throw new Fail("请选择商品规格");
		return key;
	}

	/** Unit price of the goods with that spec key ("" = shop_price). */
	private static double price(Map<String, Object> g, String key) {
		Map<String, Object> p = map(map(g.get("spec_price")).get(key));
		return p.containsKey("price") ? num(p.get("price")) : num(g.get("shop_price"));
	}

	private static int stock(Map<String, Object> g, String key) {
		Map<String, Object> p = map(map(g.get("spec_price")).get(key));
		return (int) num(p.containsKey("store_count") ? p.get("store_count") : g.get("store_count"));
	}

	/** "颜色:黑色 尺码:L" for the item ids of the key, in the spec's group order. */
	private static String specName(Map<String, Object> g, String key) {
		if (key.isEmpty())
			return "";
		List<String> ids = java.util.Arrays.asList(key.split("_"));
		StringBuilder b = new StringBuilder();
		for (Map.Entry<String, Object> e : map(g.get("spec")).entrySet())
			for (Object item : (List<?>) e.getValue())
				if (ids.contains(str(((Map<?, ?>) item).get("item_id"))))
					b.append(b.length() > 0 ? " " : "").append(e.getKey()).append(':').append(str(((Map<?, ?>) item).get("item")));
		return b.toString();
	}

	private static Map<String, Object> cartRow(ShopServer s, Map<String, Object> c) {
		return Db.row("id", c.get("id"), "goods_id", c.get("goods_id"), "goods_name", c.get("goods_name"),
				"market_price", c.get("market_price"), "goods_price", money(num(c.get("goods_price"))), "goods_num", str(c.get("goods_num")),
				"img", s.base() + "/" + c.get("img"), "spec_key", str(c.get("spec_key")), "spec_key_name", str(c.get("spec_key_name")));
	}

	/**
	 * The confirm-order answer: rows, balance, total, the default address, the first declaration ratio and the points
	 * (yfye) the buyer can use (buy-now).
	 */
	private static Reply checkout(ShopServer s, Map<String, Object> u, List<Map<String, Object>> rows, double total, boolean withRatio) {
		Reply r = Reply.ok(rows).with("kyye", money(num(u.get("kyye")))).with("money", money(total));
		if (withRatio) {
			List<Map<String, Object>> bl = new ArrayList<>();
			if (!s.db.table("bdbl").isEmpty())
				bl.add(s.db.table("bdbl").get(0));
			r.with("bl", bl).with("kyjf", money(num(u.get("yfye"))));
		}
		Map<String, Object> address = null;
		for (Map<String, Object> a : s.db.where("addresses", "user_id", u.get("user_id")))
			if (address == null || "1".equals(str(a.get("is_default"))) && !"1".equals(str(address.get("is_default"))))
				address = a;
		if (address != null)
			r.with("address", MeApi.addressRow(address));
		return r;
	}

	/**
	 * An order "pending payment" (status 1) of the items {goods, num, spec key}: the total from the goods' prices, the
	 * balance the buyer chose (kyye) taken now, the amount to pay (sjj) below the rest only by points (yfye) taken now at
	 * the first declaration ratio, stock and sales moved.
	 */
	private static Map<String, Object> createOrder(Req q, Map<String, Object> u, List<Object[]> items, String kind) throws Fail {
		Db db = q.server().db;
		Map<String, Object> address = db.find("addresses", "address_id", q.get("address_id"));
		if (address == null || !str(address.get("user_id")).equals(str(u.get("user_id"))))
			throw new Fail("请选择收货地址");
		double total = 0;
		List<Map<String, Object>> lines = new ArrayList<>();
		for (Object[] it : items) {
			@SuppressWarnings("unchecked")
			Map<String, Object> g = (Map<String, Object>) it[0];
			int n = (Integer) it[1];
			String key = (String) it[2];
			if (n > stock(g, key))
				throw new Fail(g.get("goods_name") + "库存不足");
			double unit = price(g, key);
			total += unit * n;
			lines.add(Db.row("goods_id", g.get("goods_id"), "goods_name", g.get("goods_name"), "goods_num", String.valueOf(n),
					"goods_price", money(unit), "original_img", g.get("original_img"), "spec_key", key, "spec_key_name", specName(g, key)));
		}
		total = cents(total);
		double used = cents(q.getDouble("kyye", 0));
		if (used < 0 || used > total)
			throw new Fail("使用余额失败");
		if (used > cents(num(u.get("kyye"))))
			throw new Fail("余额不足");
		double off = cents(total - used - q.getDouble("sjj", total - used));
		double points = db.table("bdbl").isEmpty() ? 0 : cents(off * num(db.table("bdbl").get(0).get("bd_bl")));
		if (off < 0 || off > 0 && (points <= 0 || points > cents(num(u.get("yfye")))))
			throw new Fail("使用积分失败");
		for (Object[] it : items) {
			@SuppressWarnings("unchecked")
			Map<String, Object> g = (Map<String, Object>) it[0];
			int n = (Integer) it[1];
			Map<String, Object> p = map(map(g.get("spec_price")).get(it[2]));
			if (p.containsKey("store_count"))
				p.put("store_count", (long) num(p.get("store_count")) - n);
			g.put("store_count", (long) num(g.get("store_count")) - n);
			g.put("sales_sum", (long) num(g.get("sales_sum")) + n);
			g.put("week_sales", (long) num(g.get("week_sales")) + n);
		}
		long id = Db.nextId(db.table("orders"), "id");
		String sn = new java.text.SimpleDateFormat("yyyyMMddHHmmss").format(new java.util.Date(db.now() * 1000)) + id;
		if (used > 0)
			AccountApi.spend(db, u, used, "订单" + sn + "使用余额");
		if (points > 0) {
			AccountApi.add(u, "yfye", -points);
			AccountApi.record(db, u.get("user_id"), 1, "yfjf", -points, "订单" + sn + "使用积分");
		}
		Map<String, Object> order = db.insert("orders", Db.row("id", id, "order_id", id, "order_sn", sn, "user_id", u.get("user_id"),
				"status", 1, "goods_amount", money(total), "balance_used", money(used), "points_used", money(points), "order_amount", money(total - used - off),
				"address_id", address.get("address_id"), "consignee", str(address.get("consignee")), "mobile", str(address.get("mobile")),
				"province", str(address.get("province")), "city", str(address.get("city")), "district", str(address.get("district")),
				"address", str(address.get("address")), "user_note", str(q.get("user_note")), "add_time", db.now(), "pay_time", 0,
				"kind", kind, "goods", lines));
		return Db.row("order_id", String.valueOf(id), "order_sn", sn, "order_amount", order.get("order_amount"), "status", 1, "goods", lines);
	}
}
