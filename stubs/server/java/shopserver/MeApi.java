// Shop server replacement (test double for the app's shop.example server): the Me tab's account, profile, fans, messages, collections and addresses.
package shopserver;

import static shopserver.AccountApi.add;
import static shopserver.AccountApi.money;
import static shopserver.AccountApi.num;
import static shopserver.AccountApi.str;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** Passwords, bank cards, profile and head picture, VIP purchase, QR text, fans, feedback, help, messages, collections, addresses. */
final class MeApi {
	private MeApi() {
	}

	static void register(ShopServer s) {
		Db db = s.db;
		s.route("JftxUser3/password_upd", q -> {
			Map<String, Object> u = q.user();
			if (!str(u.get("password")).equals(q.need("password")))
				throw new Fail("旧密码错误");
			String p = twice(q, "password_new1", "password_new2");
			if (p.length() < 6)
				throw new Fail("密码长度不能小于6位");
			u.put("password", p);
			return Reply.of("修改成功", "");
		});
		s.route("JftxUser3/pay_password", q -> {
			Map<String, Object> u = q.user();
			String p = payPassword(q);
			AccountApi.checkCode(db, str(u.get("phone")), q.need("code"));
			u.put("pay_password", p);
			return Reply.of("支付密码设置成功", "");
		});
		s.route("JftxUser3/find_password", q -> {
			String phone = q.need("phone");
			Map<String, Object> u = db.find("users", "phone", phone);
			if (u == null)
				throw new Fail("该手机号未注册");
			String p = payPassword(q);
			AccountApi.checkCode(db, phone, q.need("code"));
			u.put("pay_password", p);
			return Reply.of("密码找回成功", "");
		});
		s.route("JftxUser3/bank", q -> {
			Map<String, Object> u = q.user();
			List<Map<String, Object>> out = new ArrayList<>();
			for (Map<String, Object> c : db.where("bank_cards", "user_id", u.get("user_id"))) {
				String no = str(c.get("cart_no"));
				Map<String, Object> row = Db.row();
				for (String k : new String[] { "id", "bank_name", "user_id", "name", "phone", "cart_no", "add_time", "is_default", "utype" })
					row.put(k, str(c.get(k)));
				row.put("cart_no1", no.length() > 4 ? "**** **** ****" : "");
				row.put("cart_no2", no.length() > 4 ? no.substring(no.length() - 4) : no);
				out.add(row);
			}
			return out;
		});
		s.route("JftxUser3/add_bank", q -> {
			Map<String, Object> u = q.user();
			if (!"1".equals(str(u.get("smrz"))))
				throw new Fail("请先实名认证");
			String name = q.need("name");
			String no = q.need("cart_no").replace(" ", "");
			String bank = q.need("bank_name");
			if (!no.matches("\\d{12,19}"))
				throw new Fail("银行卡格式不正确");
			for (Map<String, Object> c : db.where("bank_cards", "user_id", u.get("user_id")))
				if (no.equals(str(c.get("cart_no"))))
					throw new Fail("该银行卡已添加");
			boolean first = db.where("bank_cards", "user_id", u.get("user_id")).isEmpty();
			db.insert("bank_cards", Db.row("user_id", u.get("user_id"), "bank_name", bank, "name", name,
					"phone", q.get("phone") == null ? str(u.get("phone")) : q.get("phone"), "cart_no", no, "add_time", db.now(),
					"is_default", first ? "1" : "0", "utype", "1"));
			return Reply.of("添加成功", "");
		});
		s.route("JftxUser3/user_details", q -> {
			Map<String, Object> u = q.user();
			return Db.row("user_head_pic", str(u.get("head_pic")), "mobile", str(u.get("phone")),
					"zc_regoin", str(u.get("province")) + str(u.get("city")).replace(str(u.get("province")), "") + str(u.get("district")),
					"real_name", str(u.get("real_name")), "idcode", str(u.get("idcode")), "dengji", level(u), "nickname", str(u.get("nickname")));
		});
		s.route("JftxUser3/upload_head", q -> {
			Map<String, Object> u = q.user();
			String url = q.file("attach");
			if (url == null)
				throw new Fail("请选择图片");
			u.put("head_pic", relative(url));
			return Reply.of("头像上传成功", relative(url));
		});
		s.route("JftxUser3/user_details_upd", q -> {
			Map<String, Object> u = q.user();
			String name = q.need("real_name").trim();
			String idcode = q.need("idcode").trim().toUpperCase();
			if (!idcode.matches("\\d{17}[\\dX]"))
				throw new Fail("身份证号格式不正确");
			u.put("real_name", name);
			u.put("idcode", idcode);
			u.put("smrz", "1");
			return Reply.of("修改成功", "");
		});
		s.route("Pay/up_member", q -> {
			Map<String, Object> u = q.user();
			if ("1".equals(str(u.get("viptype"))))
				throw new Fail("您已是VIP会员");
			if (!"1".equals(str(u.get("smrz"))))
				throw new Fail("请先进行实名认证");
			double price = num(AccountApi.settings(db).get("vip_price"));
			String payType = q.need("utype");
			if ("3".equals(payType)) {
				AccountApi.spend(db, u, price, "开通VIP会员");
				vip(u);
				return Reply.of("开通成功", "");
			}
			if (!"1".equals(payType))
				throw new Fail("不支持的支付方式");
			return AccountApi.alipayOrder(db, u, "vip", price, "开通VIP会员", null);
		});
		s.route("Pay/up_success", q -> {
			Map<String, Object> p = AccountApi.alipayPaid(q, "vip");
			Map<String, Object> u = q.user();
			add(u, "xfze", num(p.get("total_amount")));
			vip(u);
			return Reply.of("开通成功", "");
		});
		s.route("JftxUser3/qrcode", q -> {
			Map<String, Object> u = q.user();
			return s.base() + "/index.php/Api/index/app_load1/tuijian/" + str(u.get("phone"));
		});
		s.route("JftxUser3/user_fans", q -> {
			Map<String, Object> u = q.user();
			int n = 0;
			for (int level = 1; level <= 3; level++)
				n += fans(db, u.get("user_id"), level).size();
			return Reply.ok("").with("count", String.valueOf(n));
		});
		s.route("JftxUser3/user_fans_fens", q -> {
			Map<String, Object> u = q.user();
			int level = q.getInt("fen", 1);
			if (level < 1 || level > 3)
				throw new Fail("参数错误");
			List<Map<String, Object>> out = new ArrayList<>();
			for (Map<String, Object> f : fans(db, u.get("user_id"), level))
				out.add(fanRow(f));
			return out;
		});
		s.route("JftxUser3/user_fans_info", q -> {
			Map<String, Object> u = q.user();
			for (int level = 1; level <= 3; level++)
				for (Map<String, Object> f : fans(db, u.get("user_id"), level))
					if (str(f.get("user_id")).equals(q.get("uid")))
						return fanInfo(f, LEVELS[level - 1]);
			throw new Fail("该用户不是您的粉丝");
		});
		s.route("JftxUser3/user_fans_shop", q -> {
			Map<String, Object> u = q.user();
			List<Map<String, Object>> out = new ArrayList<>();
			for (Map<String, Object> f : fans(db, u.get("user_id"), 1))
				if (db.find("shops", "user_id", f.get("user_id")) != null)
					out.add(fanRow(f));
			return out;
		});
		s.route("JftxUser3/user_shop_info", q -> {
			Map<String, Object> u = q.user();
			Map<String, Object> f = db.find("users", "user_id", q.need("uid"));
			if (f == null || !str(f.get("first_leader")).equals(str(u.get("user_id"))))
				throw new Fail("该商家不是您推荐的商家");
			Map<String, Object> shop = db.find("shops", "user_id", f.get("user_id"));
			return fanInfo(f, shop == null ? "" : str(shop.get("shop_name")));
		});
		s.route("Personal/grzx_lyfk", q -> {
			Map<String, Object> u = q.user();
			String phone = q.need("phone");
			String note = q.need("note");
			db.insert("feedback", Db.row("user_id", u.get("user_id"), "phone", phone, "note", note, "add_time", db.now()));
			return Reply.of("提交成功", "");
		});
		s.route("JftxUser3/bang", q -> {
			List<Map<String, Object>> out = new ArrayList<>();
			for (Map<String, Object> a : db.table("help"))
				out.add(brief(a));
			return out;
		});
		s.route("JftxUser3/bang_info", q -> {
			Map<String, Object> a = db.find("help", "article_id", q.need("article_id"));
			if (a == null)
				throw new Fail("文章不存在");
			return article(a);
		});
		s.route("User1/xiao_xi", q -> {
			List<Map<String, Object>> out = new ArrayList<>();
			for (Map<String, Object> a : AccountApi.newest(db.where("articles", "cat", "notice"), "add_time"))
				out.add(brief(a));
			return out;
		});
		s.route("User1/xiao_info", q -> {
			String id = q.need("article_id");
			Map<String, Object> a = db.find("articles", "article_id", id);
			if (a == null)
				a = db.find("help", "article_id", id);
			if (a == null)
				throw new Fail("消息不存在");
			return article(a);
		});
		s.route("User1/favorites_goods", q -> {
			Map<String, Object> u = q.user();
			List<Map<String, Object>> out = new ArrayList<>();
			for (Map<String, Object> c : AccountApi.newest(db.where("goods_collect", "user_id", u.get("user_id")), "add_time")) {
				Map<String, Object> g = db.find("goods", "goods_id", c.get("goods_id"));
				if (g != null)
					out.add(Db.row("goods_id", str(g.get("goods_id")), "goods_name", str(g.get("goods_name")),
							"shop_price", str(g.get("shop_price")), "sales_sum", str(g.get("sales_sum")), "original_img", str(g.get("original_img"))));
			}
			return out;
		});
		s.route("User1/favorites_sj", q -> {
			Map<String, Object> u = q.user();
			List<Map<String, Object>> out = new ArrayList<>();
			for (Map<String, Object> c : AccountApi.newest(db.where("shop_collect", "user_id", u.get("user_id")), "add_time")) {
				Map<String, Object> shop = db.find("shops", "id", c.get("shop_id"));
				if (shop != null)
					out.add(Db.row("id", str(shop.get("id")), "shop_name", str(shop.get("shop_name")), "address", NearApi.fullAddress(shop),
							"business", str(shop.get("business")), "men_img", str(shop.get("men_img"))));
			}
			return out;
		});
		s.route("User1/address", q -> {
			Map<String, Object> u = q.user();
			List<Map<String, Object>> out = new ArrayList<>();
			for (Map<String, Object> a : db.where("addresses", "user_id", u.get("user_id")))
				out.add(addressRow(a));
			return out;
		});
		s.route("User1/address_add", q -> {
			Map<String, Object> u = q.user();
			Map<String, Object> a = Db.row("address_id", Db.nextId(db.table("addresses"), "address_id"), "user_id", u.get("user_id"));
			address(db, q, a);
			db.insert("addresses", a);
			return Reply.of("添加成功", "");
		});
		s.route("User1/address_del", q -> {
			Map<String, Object> a = db.find("addresses", "address_id", q.need("address_id"));
			if (a == null || q.get("user_id") != null && !str(a.get("user_id")).equals(q.get("user_id")))
				throw new Fail("地址不存在");
			db.table("addresses").remove(a);
			if ("1".equals(str(a.get("is_default")))) {
				List<Map<String, Object>> rest = db.where("addresses", "user_id", a.get("user_id"));
				if (!rest.isEmpty())
					rest.get(0).put("is_default", "1");
			}
			return Reply.of("删除成功", "");
		});
		s.route("User1/address_edit", q -> {
			Map<String, Object> a = db.find("addresses", "address_id", q.need("address_id"));
			if (q.get("user_id") == null && q.get("consignee") == null && q.get("mobile") == null) {
				if (a == null)
					throw new Fail("地址不存在");
				return addressRow(a);
			}
			Map<String, Object> u = q.user();
			if (a == null || !str(a.get("user_id")).equals(str(u.get("user_id"))))
				throw new Fail("地址不存在");
			address(db, q, a);
			return Reply.of("修改成功", "");
		});
	}

	private static final String[] LEVELS = { "一级粉丝", "二级粉丝", "三级粉丝" };

	/** The two pay passwords of a form: given, equal, at least 6 characters. */
	private static String payPassword(Req q) throws Fail {
		String p = twice(q, "pay_password1", "pay_password2");
		if (p.length() < 6)
			throw new Fail("密码长度不能小于6位");
		return p;
	}

	private static String twice(Req q, String first, String second) throws Fail {
		String p = q.get(first);
		if (p == null)
			throw new Fail("请输入密码");
		if (q.get(second) == null)
			throw new Fail("请确认密码");
		if (!p.equals(q.get(second)))
			throw new Fail("两次输入的密码不一致");
		return p;
	}

	private static void vip(Map<String, Object> u) {
		u.put("viptype", "1");
		u.put("user_type1", "1");
		if ("0".equals(str(u.get("type"))) || str(u.get("type")).isEmpty())
			u.put("type", "1");
	}

	/** The member level text of a user. */
	static String level(Map<String, Object> u) {
		if ("1".equals(str(u.get("dlstype"))))
			return "代理商";
		if ("3".equals(str(u.get("sjtype"))))
			return "商家";
		return "1".equals(str(u.get("viptype"))) ? "VIP会员" : "普通会员";
	}

	/** An uploaded file's URL path without its leading slash, as the screens prefix a host and a slash. */
	static String relative(String url) {
		return url.startsWith("/") ? url.substring(1) : url;
	}

	/** The users of the given referral level under userId (1 = direct referrals). */
	static List<Map<String, Object>> fans(Db db, Object userId, int level) {
		List<Map<String, Object>> current = new ArrayList<>();
		current.add(Db.row("user_id", userId));
		for (int k = 0; k < level; k++) {
			List<Map<String, Object>> next = new ArrayList<>();
			for (Map<String, Object> c : current)
				next.addAll(db.where("users", "first_leader", c.get("user_id")));
			current = next;
		}
		return current;
	}

	private static Map<String, Object> fanRow(Map<String, Object> f) {
		return Db.row("user_id", str(f.get("user_id")), "mobile", str(f.get("phone")), "reg_time", str((long) num(f.get("reg_time"))),
				"user_type1", str(f.get("user_type1")).isEmpty() ? "0" : str(f.get("user_type1")), "head_pic", str(f.get("head_pic")),
				"nickname", str(f.get("nickname")));
	}

	private static Map<String, Object> fanInfo(Map<String, Object> f, String type) {
		Map<String, Object> row = fanRow(f);
		row.put("xfje", money(num(f.get("xfze"))));
		row.put("type", type);
		return row;
	}

	private static Map<String, Object> brief(Map<String, Object> a) {
		return Db.row("article_id", str(a.get("article_id")), "title", str(a.get("title")), "description", str(a.get("description")),
				"add_time", str(a.get("add_time")));
	}

	private static Map<String, Object> article(Map<String, Object> a) {
		Map<String, Object> row = brief(a);
		row.put("content", str(a.get("content")));
		return row;
	}

	static Map<String, Object> addressRow(Map<String, Object> a) {
		Map<String, Object> row = Db.row();
		for (String k : new String[] { "address_id", "consignee", "mobile", "province", "city", "district", "address", "label" })
			row.put(k, str(a.get(k)));
		row.put("is_default", "1".equals(str(a.get("is_default"))) ? "1" : "0");
		return row;
	}

	/** Fills an address row from the form; a new default clears the user's other defaults. */
	private static void address(Db db, Req q, Map<String, Object> a) throws Fail {
		String consignee = q.get("consignee");
		String mobile = q.get("mobile");
		String detail = q.get("address");
		if (consignee == null)
			throw new Fail("请输入收货人");
		if (mobile == null || !mobile.replace(" ", "").matches("1\\d{10}"))
			throw new Fail("请输入正确的手机号");
		if (q.get("province") == null || q.get("city") == null)
			throw new Fail("请选择所在地区");
		if (detail == null)
			throw new Fail("请输入详细地址");
		a.put("consignee", consignee);
		a.put("mobile", mobile.replace(" ", ""));
		a.put("province", q.get("province"));
		a.put("city", q.get("city"));
		a.put("district", str(q.get("district")));
		a.put("address", detail);
		a.put("label", str(q.get("label")));
		List<Map<String, Object>> mine = db.where("addresses", "user_id", a.get("user_id"));
		boolean isDefault = "1".equals(q.get("is_default")) || mine.isEmpty() || mine.size() == 1 && mine.get(0) == a;
		if (isDefault)
			for (Map<String, Object> other : mine)
				other.put("is_default", "0");
		a.put("is_default", isDefault ? "1" : "0");
	}
}
