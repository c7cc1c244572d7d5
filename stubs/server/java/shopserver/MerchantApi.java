// Shop server replacement (test double for the app's shop.example server): merchant application, merchant centre, declarations, shop info, agent centre.
package shopserver;

import static shopserver.AccountApi.add;
import static shopserver.AccountApi.cents;
import static shopserver.AccountApi.money;
import static shopserver.AccountApi.num;
import static shopserver.AccountApi.record;
import static shopserver.AccountApi.str;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

/** Apply as a merchant, merchant centre, declarations (报单), shop info and images; agent centre, rebates and the agent's shops. */
final class MerchantApi {
	/** The share of a declaration's fee that the shop's agent earns. */
	private static final double AGENT_RATE = 0.1;

	private MerchantApi() {
	}

	static void register(ShopServer s) {
		Db db = s.db;
		s.route("JftxUser3/up_shops", q -> {
			Map<String, Object> u = q.user();
			if (!"1".equals(str(u.get("viptype"))))
				throw new Fail("请申请VIP会员");
			Map<String, Object> shop = db.find("shops", "user_id", u.get("user_id"));
			if (shop != null)
				throw new Fail("3".equals(str(shop.get("status"))) ? "您已是商家" : "您的申请正在审核中");
			String name = q.need("shop_name");
			String province = q.need("province");
			String city = q.need("city");
			String district = q.need("district");
			String licence = q.get("licence");
			String door = q.get("men_img");
			if (licence == null)
				throw new Fail("请上传营业执照");
			if (door == null)
				throw new Fail("请上传门头照片");
			Map<String, Object> agent = db.find("agents", "qu", province);
			db.insert("shops", Db.row("id", Db.nextId(db.table("shops"), "id"), "user_id", u.get("user_id"),
					"agent_id", agent == null ? 0 : agent.get("user_id"), "shop_name", name, "people", str(u.get("real_name")),
					"phone", str(u.get("phone")), "province", province, "city", city, "district", district, "address", str(q.get("address")),
					"business", "", "industry", "", "j_w_du", "", "men_img", door, "licence", licence, "status", "1", "add_time", db.now()));
			u.put("sjtype", "1");
			u.put("user_type2", "1");
			return Reply.of("提交成功，请等待审核", "");
		});
		s.route("JftxUser3/to_s_index", q -> {
			Map<String, Object> u = q.user();
			Map<String, Object> shop = shop(db, u, false);
			double takings = 0;
			for (Map<String, Object> c : db.where("consumptions", "shop_id", shop.get("id")))
				takings += num(c.get("total_amount"));
			return Reply.ok("").with("shop_name", str(shop.get("shop_name"))).with("jfzye", money(takings))
					.with("dfjf", money(num(u.get("sj_dfjf")))).with("yfjf", money(num(u.get("sj_yfjf")))).with("head_pic", str(u.get("head_pic")));
		});
		s.route("Pay/sjbd", q -> {
			Map<String, Object> u = q.user();
			Map<String, Object> shop = shop(db, u, false);
			Map<String, Object> customer = db.find("users", "phone", q.need("phone"));
			if (customer == null)
				throw new Fail("该手机号未注册");
			if (customer == u)
				throw new Fail("不能给自己报单");
			double amount = cents(q.getDouble("money", 0));
			if (amount <= 0)
				throw new Fail("请输入金额");
			Map<String, Object> bd = db.find("bdbl", "bd_id", q.get("bd_id"));
			if (bd == null)
				throw new Fail("请选择报单比例");
			double fee = cents(amount * num(bd.get("bd_bl")));
			if (q.get("fu") != null && Math.abs(q.getDouble("fu", 0) - fee) > 0.011)
				throw new Fail("报单金额有误");
			String payCode = q.need("pay_code");
			if ("3".equals(payCode)) {
				if (cents(num(u.get("kyye"))) + 0.001 < fee)
					throw new Fail("余额不足");
				add(u, "kyye", -fee);
				record(db, u.get("user_id"), 1, "ye", -fee, "报单" + str(customer.get("phone")));
				declared(db, u, shop, customer, amount, fee, bd, payCode);
				return Reply.of("报单成功", "");
			}
			if (!"1".equals(payCode))
				throw new Fail("不支持的支付方式");
			return AccountApi.alipayOrder(db, u, "sjbd", fee, "报单" + str(customer.get("phone")),
					Db.row("phone", customer.get("phone"), "money", money(amount), "bd_id", bd.get("bd_id")));
		});
		s.route("Pay/sjbd_success", q -> {
			Map<String, Object> p = AccountApi.alipayPaid(q, "sjbd");
			Map<String, Object> u = q.user();
			Map<String, Object> bd = db.find("bdbl", "bd_id", p.get("bd_id"));
			declared(db, u, shop(db, u, false), db.find("users", "phone", p.get("phone")), num(p.get("money")), num(p.get("total_amount")), bd, "1");
			return Reply.of("报单成功", "");
		});
		s.route("JftxUser3/subform_total", q -> {
			Map<String, Object> u = q.user();
			double total = 0;
			for (Map<String, Object> d : db.where("declarations", "user_id", u.get("user_id")))
				total += num(d.get("money"));
			return money(total);
		});
		s.route("User1/up_up_shops", q -> {
			Map<String, Object> shop = shop(db, q.user(), true);
			Map<String, Object> industry = db.find("categories", "id", shop.get("industry"));
			List<Map<String, Object>> images = new ArrayList<>();
			for (Map<String, Object> img : db.where("shop_images", "shop_id", shop.get("id")))
				images.add(Db.row("id", str(img.get("id")), "image_url", str(img.get("image_url"))));
			return Reply.ok(Db.row("shop_name", str(shop.get("shop_name")), "people", str(shop.get("people")), "phone", str(shop.get("phone")),
					"address", str(shop.get("address")), "business", str(shop.get("business")),
					"industry", industry == null ? "" : str(industry.get("mobile_name")), "industry_id", str(shop.get("industry")),
					"city", str(shop.get("city")), "j_w_du", str(shop.get("j_w_du")))).with("images", images);
		});
		s.route("User1/upload_shops", q -> {
			Map<String, Object> shop = shop(db, q.user(), true);
			String url = image(q);
			Map<String, Object> img = db.insert("shop_images", Db.row("shop_id", shop.get("id"), "image_url", url));
			return Reply.of("上传成功", url).with("id", str(img.get("id")));
		});
		s.route("User1/upload_shops_update", q -> {
			Map<String, Object> shop = shop(db, q.user(), true);
			Map<String, Object> img = db.find("shop_images", "id", q.need("id"));
			if (img == null || !str(img.get("shop_id")).equals(str(shop.get("id"))))
				throw new Fail("图片不存在");
			String url = image(q);
			img.put("image_url", url);
			return Reply.of("上传成功", url).with("id", str(img.get("id")));
		});
		s.route("JftxUser3/up_s_shops", q -> {
			Map<String, Object> shop = shop(db, q.user(), true);
			String name = q.need("shop_name");
			String phone = q.need("phone");
			String people = q.need("people");
			String address = q.need("address");
			String business = q.need("business");
			Map<String, Object> industry = db.find("categories", "id", q.need("industry"));
			if (industry == null)
				throw new Fail("请选择行业类别！");
			String[] p = q.need("j_w_du").split(",");
			if (p.length != 2 || !p[0].trim().matches("-?\\d+(\\.\\d+)?") || !p[1].trim().matches("-?\\d+(\\.\\d+)?"))
				throw new Fail("店铺经纬度位置不正确");
			shop.put("shop_name", name);
			shop.put("phone", phone);
			shop.put("people", people);
			shop.put("address", address);
			shop.put("business", business);
			shop.put("industry", industry.get("id"));
			shop.put("j_w_du", p[0].trim() + "," + p[1].trim());
			return Reply.of("提交成功", "");
		});
		s.route("JftxUser3/to_d_index", q -> {
			Map<String, Object> u = agent(q);
			Map<String, Object> a = db.find("agents", "user_id", u.get("user_id"));
			return Reply.ok("").with("kyye", money(num(u.get("dl_yfjf")))).with("today", money(sum(rebates(db, u, "yyyyMMdd"))))
					.with("month", money(sum(rebates(db, u, "yyyyMM")))).with("dai", (a == null ? "" : str(a.get("qu"))) + "代理")
					.with("head_pic", str(u.get("head_pic")));
		});
		s.route("JftxUser3/d_shou", q -> {
			int page = Math.max(1, q.page());
			return Reply.ok(WalletApi.byDay(Db.page(deals(rebates(db, agent(q), null)), page, 10))).with("page", String.valueOf(page));
		});
		s.route("JftxUser3/day_shou", q -> {
			List<Map<String, Object>> today = rebates(db, agent(q), "yyyyMMdd");
			int page = Math.max(1, q.page());
			return Reply.ok(Db.page(deals(today), page, 10)).with("page", String.valueOf(page)).with("jifen", money(sum(today)));
		});
		s.route("JftxUser3/bysy", q -> {
			Map<String, Object> u = agent(q);
			int page = Math.max(1, q.page());
			return Reply.ok(Db.page(deals(rebates(db, u, null)), page, 10)).with("page", String.valueOf(page))
					.with("jifen", money(sum(rebates(db, u, "yyyyMM"))));
		});
		s.route("JftxUser3/qixia_shop", q -> {
			Map<String, Object> u = agent(q);
			Map<String, Object> a = db.find("agents", "user_id", u.get("user_id"));
			return Db.row("qu", a == null ? "" : str(a.get("qu")), "nickname", str(u.get("nickname")));
		});
		s.route("JftxUser3/qixia_shops", q -> {
			int page = Math.max(1, q.page());
			return Reply.ok(Db.page(agentShops(db, agent(q), null), page, 10)).with("page", String.valueOf(page));
		});
		s.route("JftxUser3/qixia_search", q -> {
			Map<String, Object> u = agent(q);
			String name = q.need("name").trim();
			return Reply.ok(agentShops(db, u, name)).with("page", "1");
		});
		s.route("JftxUser3/qisjmx", q -> {
			Map<String, Object> shop = byOwner(db, q.need("user_id"));
			List<Map<String, Object>> bills = db.where("consumptions", "shop_id", shop.get("id"));
			double total = 0;
			double month = 0;
			double today = 0;
			String thisMonth = stamp("yyyyMM", db.now());
			String thisDay = stamp("yyyyMMdd", db.now());
			for (Map<String, Object> c : bills) {
				double m = num(c.get("total_amount"));
				total += m;
				if (stamp("yyyyMM", num(c.get("add_time"))).equals(thisMonth))
					month += m;
				if (stamp("yyyyMMdd", num(c.get("add_time"))).equals(thisDay))
					today += m;
			}
			return Reply.ok(money(total)).with("bysy", money(month)).with("jrsy", money(today)).with("count", String.valueOf(bills.size()))
					.with("kdrq", str(shop.get("add_time"))).with("shop_name", str(shop.get("shop_name")));
		});
		s.route("JftxUser3/qxsjlb", q -> {
			Map<String, Object> shop = byOwner(db, q.need("user_id"));
			List<Map<String, Object>> rows = new ArrayList<>();
			for (Map<String, Object> c : AccountApi.newest(db.where("consumptions", "shop_id", shop.get("id")), "add_time")) {
				Map<String, Object> payer = db.find("users", "user_id", c.get("user_id"));
				rows.add(WalletApi.deal(num(c.get("add_time")), money(num(c.get("total_amount"))), "",
						"顾客" + (payer == null ? "" : WalletApi.masked(str(payer.get("phone")))) + "消费", "已到账"));
			}
			int page = Math.max(1, q.page());
			return Reply.ok(Db.page(rows, page, 10)).with("page", String.valueOf(page));
		});
	}

	/** The user's shop; Fail when there is none, or (unless pending is allowed) while it awaits review. */
	private static Map<String, Object> shop(Db db, Map<String, Object> u, boolean pendingToo) throws Fail {
		Map<String, Object> shop = db.find("shops", "user_id", u.get("user_id"));
		if (shop == null)
			throw new Fail("请先申请成为商家");
		if (!pendingToo && !"3".equals(str(shop.get("status"))))
			throw new Fail("请等待总部审核");
		return shop;
	}

	/** A shop by its owner's user_id (the agent screens pass it), else by its id. */
	private static Map<String, Object> byOwner(Db db, String userId) throws Fail {
		Map<String, Object> shop = db.find("shops", "user_id", userId);
		return shop != null ? shop : NearApi.shop(db, userId);
	}

	private static String image(Req q) throws Fail {
		String url = q.file("images");
		if (url == null)
			throw new Fail("请选择图片");
		return MeApi.relative(url);
	}

	/**
	 * A paid declaration: the customer's consumption row and points, the merchant's points, the agent's rebate.
	 */
	private static void declared(Db db, Map<String, Object> merchant, Map<String, Object> shop, Map<String, Object> customer, double amount,
			double fee, Map<String, Object> bd, String payCode) throws Fail {
		if (customer == null)
			throw new Fail("该手机号未注册");
		String shopName = str(shop.get("shop_name"));
		db.insert("declarations", Db.row("user_id", merchant.get("user_id"), "shop_id", shop.get("id"), "phone", str(customer.get("phone")),
				"customer_id", customer.get("user_id"), "money", money(amount), "fu", money(fee), "bd_id", bd == null ? "" : bd.get("bd_id"),
				"pay_code", payCode, "add_time", db.now()));
		db.insert("consumptions", Db.row("user_id", customer.get("user_id"), "shop_id", shop.get("id"), "shop_user_id", merchant.get("user_id"),
				"shop_name", shopName, "total_amount", money(amount), "pay_code", "bd", "add_time", db.now()));
		add(customer, "xfze", amount);
		double points = cents(amount * (bd == null ? 0 : num(bd.get("xf_fh_bl"))));
		if (points > 0) {
			add(customer, "dfye", points);
			record(db, customer.get("user_id"), 1, "dfjf", points, "在" + shopName + "消费返积分");
		}
		double shopPoints = cents(amount * (bd == null ? 0 : num(bd.get("sj_fh_bl"))));
		if (shopPoints > 0) {
			add(merchant, "sj_dfjf", shopPoints);
			record(db, merchant.get("user_id"), 2, "dfjf", shopPoints, "报单返积分");
		}
		Map<String, Object> agent = db.find("users", "user_id", shop.get("agent_id"));
		double rebate = cents(fee * AGENT_RATE);
		if (agent != null && "1".equals(str(agent.get("dlstype"))) && rebate > 0) {
			add(agent, "dl_yfjf", rebate);
			record(db, agent.get("user_id"), 3, "yfjf", rebate, shopName + "报单返利");
		}
	}

	/** The logged-in agent; Fail when the user is not one. */
	private static Map<String, Object> agent(Req q) throws Fail {
		Map<String, Object> u = q.user();
		if (!"1".equals(str(u.get("dlstype"))))
			throw new Fail("您还不是代理商");
		return u;
	}

	/** The agent's rebate records, newest first; only those of the current period when a date pattern is given. */
	private static List<Map<String, Object>> rebates(Db db, Map<String, Object> agent, String period) {
		List<Map<String, Object>> out = new ArrayList<>();
		String now = period == null ? null : stamp(period, db.now());
		for (Map<String, Object> r : AccountApi.newest(db.where("records", "user_id", agent.get("user_id")), "time"))
			if ((int) num(r.get("utype")) == 3 && "yfjf".equals(r.get("kind")) && (now == null || now.equals(stamp(period, num(r.get("time"))))))
				out.add(r);
		return out;
	}

	private static double sum(List<Map<String, Object>> records) {
		double total = 0;
		for (Map<String, Object> r : records)
			total += Math.abs(num(r.get("money")));
		return total;
	}

	private static List<Map<String, Object>> deals(List<Map<String, Object>> records) {
		List<Map<String, Object>> out = new ArrayList<>();
		for (Map<String, Object> r : records) {
			String m = money(Math.abs(num(r.get("money"))));
			out.add(WalletApi.deal(num(r.get("time")), m, m, str(r.get("remark")), "已返利"));
		}
		return out;
	}

	/** QXSJData rows of the agent's approved shops, those whose name or phone holds the text when given. */
	private static List<Map<String, Object>> agentShops(Db db, Map<String, Object> agent, String text) {
		List<Map<String, Object>> out = new ArrayList<>();
		for (Map<String, Object> shop : db.where("shops", "agent_id", agent.get("user_id"))) {
			if (!"3".equals(str(shop.get("status"))))
				continue;
			if (text != null && !str(shop.get("shop_name")).contains(text) && !str(shop.get("phone")).contains(text))
				continue;
			double takings = 0;
			for (Map<String, Object> c : db.where("consumptions", "shop_id", shop.get("id")))
				takings += num(c.get("total_amount"));
			Map<String, Object> owner = db.find("users", "user_id", shop.get("user_id"));
			out.add(Db.row("user_id", str(shop.get("user_id")), "head_pic", owner == null ? str(shop.get("men_img")) : str(owner.get("head_pic")),
					"shop_name", str(shop.get("shop_name")), "phone", str(shop.get("phone")), "sjdpsy", money(takings)));
		}
		return out;
	}

	private static String stamp(String pattern, double seconds) {
		return new SimpleDateFormat(pattern).format(new Date((long) seconds * 1000));
	}
}
