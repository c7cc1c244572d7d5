// Shop server replacement (test double for the app's shop.example server): home tab, balances, points, withdrawals, shop bills and top-up.
package shopserver;

import static shopserver.AccountApi.add;
import static shopserver.AccountApi.money;
import static shopserver.AccountApi.num;
import static shopserver.AccountApi.record;
import static shopserver.AccountApi.str;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** Home summary, balance and points lists, withdrawals, points to balance, paying a shop (balance/Alipay), top-up. */
final class HomeApi {
	private HomeApi() {
	}

	static void register(ShopServer s) {
		Db db = s.db;
		s.route("Shouye/sy_index", q -> {
			q.user();
			double shops = 0, members = 0;
			Map<String, Double> byCity = new LinkedHashMap<>();
			for (Map<String, Object> u : db.table("users")) {
				shops += num(u.get("sj_yfjf"));
				members += num(u.get("yfye"));
				String city = str(u.get("city"));
				if (!city.isEmpty())
					byCity.put(city, byCity.getOrDefault(city, 0.0) + num(u.get("xfze")));
			}
			List<Map.Entry<String, Double>> cities = new ArrayList<>(byCity.entrySet());
			cities.sort((a, b) -> Double.compare(b.getValue(), a.getValue()));
			List<Map<String, Object>> ranking = new ArrayList<>();
			for (Map.Entry<String, Double> e : cities.subList(0, Math.min(5, cities.size())))
				ranking.add(Db.row("city", e.getKey(), "money", money(e.getValue())));
			List<Map<String, Object>> banners = new ArrayList<>();
			for (Map<String, Object> b : db.where("banners", "pos", "home"))
				banners.add(Db.row("ad_code", b.get("ad_code")));
			List<Map<String, Object>> notices = new ArrayList<>();
			for (Map<String, Object> a : Db.page(AccountApi.newest(db.where("articles", "cat", "notice"), "add_time"), 1, 5))
				notices.add(Db.row("article_id", a.get("article_id"), "title", a.get("title"), "description", a.get("description"),
						"add_time", a.get("add_time")));
			return Reply.ok("").with("shopnum", money(shops)).with("usernum", money(members))
					.with("baner", banners).with("article", notices).with("paiming", ranking);
		});
		s.route("JftxUser3/app_index", q -> {
			Map<String, Object> u = q.user();
			String sj = str(u.get("sjtype"));
			return Reply.ok(Db.row("kyye", money(num(u.get("kyye"))), "dfye", money(num(u.get("dfye"))), "yfye", money(num(u.get("yfye")))))
					.with("sfdj1", "0".equals(sj) || sj.isEmpty() ? "0" : "1").with("sfdj2", "3".equals(sj) ? "1" : "0");
		});
		s.route("JftxUser3/zyene", q -> {
			Map<String, Object> u = q.user();
			return Reply.ok("").with("kyye", money(num(u.get("kyye")))).with("czye", money(num(u.get("czye"))))
					.with("yfye", money(num(u.get("yfye"))));
		});
		s.route("JftxUser3/zhyemx", q -> list(q, "ye", 0));
		s.route("User1/txmx", q -> list(q, "tx", 0));
		s.route("JftxUser3/dfjf", q -> {
			int utype = q.getInt("utype", 1);
			Map<String, Object> u = q.user();
			return list(q, "dfjf", utype).with("dfye", money(num(u.get(utype == 2 ? "sj_dfjf" : "dfye"))));
		});
		s.route("JftxUser3/yfjfpage", q -> {
			int utype = q.getInt("utype", 1);
			Map<String, Object> u = q.user();
			String total = money(num(u.get(utype == 2 ? "sj_yfjf" : utype == 3 ? "dl_yfjf" : "yfye")));
			return list(q, "yfjf", utype).with("yfye", total).with("yfjf", total);
		});
		s.route("JftxUser3/jfzye", q -> {
			Map<String, Object> u = q.user();
			int points = q.getInt("dzjf", 0);
			if (points < 100)
				throw new Fail("兑换数额不能小于100");
			if (points > num(u.get("yfye")) + 0.001)
				throw new Fail("余额不足");
			int credit = (int) (points * 0.88);
			add(u, "yfye", -points);
			add(u, "kyye", credit);
			record(db, u.get("user_id"), 1, "yfjf", -points, "转入余额");
			record(db, u.get("user_id"), 1, "ye", credit, "积分转入余额");
			return Reply.of("兑换成功", "");
		});
		s.route("JftxUser3/yetx", q -> Reply.ok("").with("txed", money(num(q.user().get("kyye")))));
		s.route("JftxUser3/tx", q -> {
			Map<String, Object> u = q.user();
			double amount = q.getDouble("tx_money", 0);
			if (amount <= 0)
				throw new Fail("请输入提现金额");
			Map<String, Object> card = db.find("bank_cards", "id", q.get("bank_id"));
			if (card == null || !str(card.get("user_id")).equals(str(u.get("user_id"))))
				throw new Fail("请选择银行卡");
			if (amount > num(u.get("kyye")) + 0.001)
				throw new Fail("提现金额超余额");
			String cardNo = str(card.get("cart_no"));
			String remark = "提现到" + str(card.get("bank_name")) + " 尾号" + (cardNo.length() > 4 ? cardNo.substring(cardNo.length() - 4) : cardNo);
			add(u, "kyye", -amount);
			record(db, u.get("user_id"), 1, "ye", -amount, remark);
			record(db, u.get("user_id"), q.getInt("utype", 1), "tx", amount, remark).put("tx_money", money(amount));
			return Reply.of("提交成功", "");
		});
		s.route("Pay/bdbl", q -> db.table("bdbl"));
		s.route("Pay/wymd", q -> {
			Map<String, Object> u = q.user();
			double amount = q.getDouble("money", 0);
			if (amount <= 0)
				throw new Fail("请输入金额");
			Map<String, Object> shop = shop(db, q.need("shop_id"));
			if (shop == null)
				throw new Fail("商家不存在");
			if (str(shop.get("user_id")).equals(str(u.get("user_id"))))
				throw new Fail("不能向自己付款");
			Map<String, Object> bd = db.find("bdbl", "bd_id", q.get("bd_id"));
			if (bd == null)
				throw new Fail("请选择报单比例");
			String payCode = q.need("pay_code");
			if ("3".equals(payCode)) {
				AccountApi.spend(db, u, amount, "向" + str(shop.get("shop_name")) + "付款");
				shopPaid(db, u, shop, bd, amount, payCode);
				return Reply.of("付款成功", "");
			}
			if (!"1".equals(payCode))
				throw new Fail("不支持的支付方式");
			return AccountApi.alipayOrder(db, u, "wymd", amount, "向" + str(shop.get("shop_name")) + "付款",
					Db.row("shop_id", shop.get("id"), "bd_id", bd.get("bd_id")));
		});
		s.route("Pay/wymd_success", q -> {
			Map<String, Object> p = AccountApi.alipayPaid(q, "wymd");
			Map<String, Object> u = q.user();
			shopPaid(db, u, shop(db, str(p.get("shop_id"))), db.find("bdbl", "bd_id", p.get("bd_id")), num(p.get("total_amount")), "1");
			add(u, "xfze", num(p.get("total_amount")));
			return Reply.of("支付成功", "");
		});
		s.route("Pay/pay", q -> {
			Map<String, Object> u = q.user();
			double amount = q.getDouble("chongzmoney", 0);
			if (amount <= 0)
				throw new Fail("请输入充值金额");
			if (!"1".equals(q.get("cztype")))
				throw new Fail("不支持的支付方式");
			return AccountApi.alipayOrder(db, u, "cz", amount, "余额充值", null);
		});
		s.route("Pay/pay_success", q -> {
			Map<String, Object> p = AccountApi.alipayPaid(q, "cz");
			Map<String, Object> u = q.user();
			double amount = num(p.get("total_amount"));
			add(u, "kyye", amount);
			add(u, "czye", amount);
			record(db, u.get("user_id"), 1, "ye", amount, "余额充值");
			return Reply.of("充值成功", "");
		});
	}

	/** A records list of the user (kind; utype when not 0), newest first, 10 a page; "page" = this page. */
	private static Reply list(Req q, String kind, int utype) throws Fail {
		Map<String, Object> u = q.user();
		List<Map<String, Object>> rows = new ArrayList<>();
		for (Map<String, Object> r : q.server().db.where("records", "user_id", u.get("user_id")))
			if (kind.equals(r.get("kind")) && (utype == 0 || (int) num(r.get("utype")) == utype))
				rows.add(r);
		int page = Math.max(1, q.page());
		return Reply.ok(Db.page(AccountApi.newest(rows, "time"), page, 10)).with("page", String.valueOf(page));
	}

	/** The shop of a shop id: a shops row by id, else by its owner's user_id, else an approved merchant user. */
	static Map<String, Object> shop(Db db, String shopId) {
		Map<String, Object> shop = db.find("shops", "id", shopId);
		if (shop == null)
			shop = db.find("shops", "user_id", shopId);
		if (shop == null) {
			Map<String, Object> u = db.find("users", "user_id", shopId);
			if (u != null && "3".equals(str(u.get("sjtype"))))
				shop = Db.row("id", u.get("user_id"), "user_id", u.get("user_id"), "shop_name", u.get("nickname"));
		}
		return shop;
	}

	/**
	 * A paid shop bill: the consumption row, the merchant's takings (less the declaration fee bd_bl) and the points
	 * the payer (xf_fh_bl) and the merchant (sj_fh_bl) earn, pending until paid out.
	 */
	private static void shopPaid(Db db, Map<String, Object> payer, Map<String, Object> shop, Map<String, Object> bd, double amount, String payCode) {
		db.insert("consumptions", Db.row("user_id", payer.get("user_id"), "shop_id", shop.get("id"), "shop_user_id", shop.get("user_id"),
				"shop_name", shop.get("shop_name"), "total_amount", money(amount), "pay_code", payCode, "add_time", db.now()));
		Map<String, Object> merchant = db.find("users", "user_id", shop.get("user_id"));
		double rate = bd == null ? 0 : num(bd.get("bd_bl"));
		if (merchant != null) {
			add(merchant, "kyye", amount * (1 - rate));
			record(db, merchant.get("user_id"), 1, "ye", amount * (1 - rate), "顾客付款");
			double sjPoints = amount * (bd == null ? 0 : num(bd.get("sj_fh_bl")));
			if (sjPoints > 0) {
				add(merchant, "sj_dfjf", sjPoints);
				record(db, merchant.get("user_id"), 2, "dfjf", sjPoints, "顾客消费返积分");
			}
		}
		double points = amount * (bd == null ? 0 : num(bd.get("xf_fh_bl")));
		if (points > 0) {
			add(payer, "dfye", points);
			record(db, payer.get("user_id"), 1, "dfjf", points, "在" + str(shop.get("shop_name")) + "消费返积分");
		}
	}
}
