// Shop server replacement (test double for the app's shop.example server): consumption details, dividend rights and shop earnings.
package shopserver;

import static shopserver.AccountApi.money;
import static shopserver.AccountApi.num;
import static shopserver.AccountApi.str;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** The user's and the merchant's consumption lists, dividend rights (FHQ) with their payouts, shop earnings grouped by day. */
final class WalletApi {
	private WalletApi() {
	}

	static void register(ShopServer s) {
		Db db = s.db;
		s.route("JftxUser3/xfz_sub_list", q -> consumptions(q, "user_id"));
		s.route("JftxUser3/sj_sub_list", q -> consumptions(q, "shop_user_id"));
		s.route("JftxUser3/fhq", q -> {
			Map<String, Object> u = q.user();
			double total = 0;
			double left = 0;
			double paid = 0;
			for (Map<String, Object> f : rights(db, u, q.getInt("utype", 1))) {
				total += num(f.get("fhqz"));
				left += num(f.get("kyfhqz"));
				paid += num(f.get("yffhqz"));
			}
			return Reply.ok("").with("fhqz", money(total)).with("kyfhqz", money(left)).with("yffhqz", money(paid));
		});
		s.route("JftxUser3/fhq_list", q -> {
			List<Map<String, Object>> out = new ArrayList<>();
			for (Map<String, Object> f : rights(db, q.user(), q.getInt("utype", 1)))
				out.add(rightRow(f));
			return out;
		});
		s.route("JftxUser3/fhq_info", q -> {
			String id = q.need("id");
			for (Map<String, Object> f : rights(db, q.user(), q.getInt("utype", 1))) {
				if (!id.equals(str(f.get("fhq_id"))))
					continue;
				List<Map<String, Object>> payouts = new ArrayList<>();
				for (Map<String, Object> r : AccountApi.newest(db.where("fhq_records", "fhq_id", f.get("fhq_id")), "time"))
					payouts.add(Db.row("id", str(r.get("id")), "fhq_id", str(r.get("fhq_id")), "user_id", str(r.get("user_id")),
							"desc", str(r.get("desc")), "yfjf", money(num(r.get("yfjf"))), "time", str(r.get("time"))));
				return Reply.ok(rightRow(f)).with("fhq_list", payouts);
			}
			throw new Fail("分红权不存在");
		});
		s.route("JftxUser3/shou_yi", q -> {
			Map<String, Object> u = q.user();
			List<Map<String, Object>> rows = new ArrayList<>();
			for (Map<String, Object> c : AccountApi.newest(db.where("consumptions", "shop_user_id", u.get("user_id")), "add_time")) {
				Map<String, Object> payer = db.find("users", "user_id", c.get("user_id"));
				rows.add(deal(num(c.get("add_time")), money(num(c.get("total_amount"))), "",
						"顾客" + (payer == null ? "" : masked(str(payer.get("phone")))) + "消费", "已到账"));
			}
			int page = Math.max(1, q.page());
			return Reply.ok(byDay(Db.page(rows, page, 10))).with("page", page);
		});
	}

	/** The consumption rows (XFMX2Data) whose field is the user, newest first, 10 a page. */
	private static Reply consumptions(Req q, String field) throws Fail {
		Map<String, Object> u = q.user();
		List<Map<String, Object>> rows = new ArrayList<>();
		for (Map<String, Object> c : AccountApi.newest(q.server().db.where("consumptions", field, u.get("user_id")), "add_time"))
			rows.add(Db.row("id", str(c.get("id")), "add_time", str(c.get("add_time")), "shop_name", str(c.get("shop_name")),
					"total_amount", money(num(c.get("total_amount")))));
		int page = Math.max(1, q.page());
		return Reply.ok(Db.page(rows, page, 10)).with("page", String.valueOf(page));
	}

	/** The user's dividend rights of a kind (1 user, 2 merchant), oldest first. */
	private static List<Map<String, Object>> rights(Db db, Map<String, Object> u, int utype) {
		List<Map<String, Object>> out = new ArrayList<>();
		for (Map<String, Object> f : db.where("fhq", "user_id", u.get("user_id")))
			if ((int) num(f.get("utype")) == utype)
				out.add(f);
		return out;
	}

	private static Map<String, Object> rightRow(Map<String, Object> f) {
		return Db.row("id", str(f.get("id")), "iuser_idd", str(f.get("user_id")), "fhq_id", str(f.get("fhq_id")),
				"fhqz", money(num(f.get("fhqz"))), "kyfhqz", money(num(f.get("kyfhqz"))), "yffhqz", money(num(f.get("yffhqz"))));
	}

	/** A DealData row. */
	static Map<String, Object> deal(double time, String money, String jifen, String remark, String gave) {
		return Db.row("time", str((long) time), "date", new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date((long) time * 1000)),
				"money", money, "jifen", jifen, "remark", remark, "gave", gave);
	}

	/** DealData rows grouped by their day ("yyyy-MM-dd"), in row order. */
	static Map<String, Object> byDay(List<Map<String, Object>> deals) {
		Map<String, Object> groups = new LinkedHashMap<>();
		SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd");
		for (Map<String, Object> d : deals) {
			String day = f.format(new Date((long) num(d.get("time")) * 1000));
			@SuppressWarnings("unchecked")
			List<Object> list = (List<Object>) groups.computeIfAbsent(day, k -> new ArrayList<Object>());
			list.add(d);
		}
		return groups;
	}

	/** 138****0001. */
	static String masked(String phone) {
		return phone.length() == 11 ? phone.substring(0, 3) + "****" + phone.substring(7) : phone;
	}
}
