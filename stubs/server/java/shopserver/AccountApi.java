// Shop server replacement (test double for the app's shop.example server): accounts, codes, flags, version check, shared money helpers.
package shopserver;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Random;

/** Login, SMS codes, register, forgot password, identity/pay-password/VIP flags, pay-password check, version check. */
final class AccountApi {
	private static final Random RANDOM = new Random();

	private AccountApi() {
	}

	static void register(ShopServer s) {
		Db db = s.db;
		s.route("JftxUser3/login", q -> {
			String phone = q.get("phone");
			if (phone == null)
				throw new Fail("请输入手机号");
			if (q.get("password") == null)
				throw new Fail("请输入密码");
			Map<String, Object> u = db.find("users", "phone", phone);
			if (u == null)
				throw new Fail("该手机号未注册");
			if (!q.get("password").equals(str(u.get("password"))))
				throw new Fail("密码错误");
			return Reply.of("登录成功", Db.row("user_id", str(u.get("user_id")), "nickname", str(u.get("nickname")),
					"head_pic", str(u.get("head_pic")), "user_type1", str(u.get("user_type1")), "user_type2", str(u.get("user_type2")),
					"user_type3", str(u.get("user_type3")), "type", str(u.get("type"))));
		});
		s.route("User1/get_phone_code", q -> {
			String phone = q.need("phone");
			if (!phone.matches("1\\d{10}"))
				throw new Fail("手机号格式不正确");
			// four digits, as the app's forms require; no leading zero, since the app sends the code as a Long
			String code = String.valueOf(1000 + RANDOM.nextInt(9000));
			db.table("sms_codes").removeAll(db.where("sms_codes", "phone", phone));
			db.insert("sms_codes", Db.row("phone", phone, "code", code, "time", db.now()));
			return Reply.of("验证码发送成功", code).with("data", code);
		});
		s.route("JftxUser3/reg", q -> {
			String phone = q.need("phone");
			String code = q.need("code");
			String password = password(q, "password1", "password2");
			if (password.length() < 6)
				throw new Fail("密码长度不能小于6位");
			if (db.find("users", "phone", phone) != null)
				throw new Fail("该手机号已注册");
			Map<String, Object> leader = null;
			String tuijian = q.get("tuijian");
			if (tuijian != null) {
				leader = db.find("users", "phone", tuijian);
				if (leader == null)
					leader = db.find("users", "user_id", tuijian);
				if (leader == null)
					throw new Fail("推荐人不存在");
			}
			checkCode(db, phone, code);
			long id = Db.nextId(db.table("users"), "user_id");
			db.insert("users", Db.row("user_id", id, "id", id, "phone", phone, "password", password, "pay_password", "",
					"nickname", "用户" + phone.substring(phone.length() - 4), "head_pic", "", "real_name", "", "idcode", "",
					"smrz", "0", "viptype", "0", "sjtype", "0", "dlstype", "0", "user_type1", "0", "user_type2", "0", "user_type3", "0",
					"type", "0", "kyye", 0, "czye", 0, "dfye", 0, "yfye", 0, "sj_dfjf", 0, "sj_yfjf", 0, "dl_yfjf", 0, "xfze", 0,
					"first_leader", leader == null ? 0 : leader.get("user_id"), "reg_time", db.now(), "province", "", "city", "", "district", ""));
			return Reply.of("注册成功", "");
		});
		s.route("JftxUser3/f_password", q -> {
			String phone = q.need("phone");
			String code = q.need("code");
			String password = password(q, "password1", "password2");
			Map<String, Object> u = db.find("users", "phone", phone);
			if (u == null)
				throw new Fail("该手机号未注册");
			checkCode(db, phone, code);
			u.put("password", password);
			return Reply.of("找回成功", "");
		});
		s.route("Personal/grzx_index", q -> {
			Map<String, Object> u = q.user();
			Object id = u.get("user_id");
			return Reply.ok(Db.row("nickname", str(u.get("nickname")), "head_pic", str(u.get("head_pic")), "phone", str(u.get("phone"))))
					.with("money", money(num(u.get("kyye")))).with("viptype", str(u.get("viptype")))
					.with("sjtype", str(u.get("sjtype"))).with("dlstype", str(u.get("dlstype"))).with("smrz", str(u.get("smrz")))
					.with("dfk", orders(db, id, 1)).with("dfh", orders(db, id, 2)).with("dsh", orders(db, id, 3))
					.with("ywc", orders(db, id, 4));
		});
		s.route("JftxUser3/pdzfmm", q -> str(q.user().get("pay_password")).isEmpty() ? 0 : 1);
		s.route("JftxUser3/pdsmrz", q -> "1".equals(str(q.user().get("smrz"))) ? 1 : 0);
		s.route("Pub/app_index", q -> str(settings(db).get("vip_price")));
		s.route("JftxUser3/yz_pwd", q -> {
			Map<String, Object> u = q.user();
			String pay = str(u.get("pay_password"));
			if (pay.isEmpty())
				throw new Fail("请先设置支付密码");
			if (!pay.equals(q.get("pay_password")))
				throw new Fail("支付密码错误");
			return Reply.of("验证成功", "");
		});
		s.route("User3/up_app", q -> {
			Map<String, Object> c = settings(db);
			return Reply.of("获取成功", Db.row("version_code", num(c.get("app_version_code")), "version_name", str(c.get("app_version_name")),
					"url", s.base() + str(c.get("app_url")), "content", str(c.get("app_note"))));
		});
		s.route(str(settings(db).get("app_url")).substring(1), q -> Reply.bytes("application/vnd.android.package-archive",
				("installation package of version " + str(settings(db).get("app_version_name"))).getBytes(StandardCharsets.UTF_8)));
	}

	/** The two passwords of a form, which must be given and equal. */
	private static String password(Req q, String first, String second) throws Fail {
		String password = q.get(first);
		if (password == null)
			throw new Fail("请输入密码");
		if (q.get(second) == null)
			throw new Fail("请确认密码");
		if (!password.equals(q.get(second)))
			throw new Fail("两次输入的密码不一致");
		return password;
	}

	/** Checks the code get_phone_code issued for the phone (compared as numbers) and uses it up; Fail("验证码错误"). */
	static void checkCode(Db db, String phone, String code) throws Fail {
		Map<String, Object> row = db.find("sms_codes", "phone", phone);
		try {
			if (row != null && Long.parseLong(code.trim()) == Long.parseLong(str(row.get("code")))) {
				db.table("sms_codes").remove(row);
				return;
			}
		} catch (NumberFormatException e) {
			// not a number: wrong
		}
		throw new Fail("验证码错误");
	}

	/** The one settings row. */
	static Map<String, Object> settings(Db db) {
		List<Map<String, Object>> t = db.table("settings");
		if (t.isEmpty())
			t.add(Db.row("id", 1));
		return t.get(0);
	}

	private static String orders(Db db, Object userId, int status) {
		int n = 0;
		for (Map<String, Object> o : db.where("orders", "user_id", userId))
			if ((int) num(o.get("status")) == status)
				n++;
		return String.valueOf(n);
	}

	/** A stored value as text ("" for null). */
	static String str(Object v) {
		return v == null ? "" : String.valueOf(v);
	}

	/** A stored value as a number (0 for none or text that is not one). */
	static double num(Object v) {
		if (v instanceof Number)
			return ((Number) v).doubleValue();
		try {
			return Double.parseDouble(str(v).trim().replace("+", ""));
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	/** Rounded to cents. */
	static double cents(double v) {
		return Math.round(v * 100) / 100.0;
	}

	/** "12.50". */
	static String money(double v) {
		return String.format("%.2f", cents(v));
	}

	/** Writes a "records" row (kind "ye" balance, "tx" withdrawal, "dfjf", "yfjf"); money is signed. */
	static Map<String, Object> record(Db db, Object userId, int utype, String kind, double amount, String remark) {
		return db.insert("records", Db.row("user_id", userId, "utype", utype, "kind", kind,
				"money", (amount > 0 && !"tx".equals(kind) ? "+" : "") + money(amount), "jifen", money(amount), "remark", remark, "time", db.now()));
	}

	/** Adds amount (may be negative) to a numeric field of a row, in cents. */
	static void add(Map<String, Object> row, String field, double amount) {
		row.put(field, cents(num(row.get(field)) + amount));
	}

	/** Takes amount from the user's balance (Fail "余额不足"), writes the "ye" record, adds to the total spend. */
	static void spend(Db db, Map<String, Object> user, double amount, String remark) throws Fail {
		if (amount <= 0)
			return;
		if (cents(num(user.get("kyye"))) + 0.001 < cents(amount))
			throw new Fail("余额不足");
		add(user, "kyye", -amount);
		add(user, "xfze", amount);
		record(db, user.get("user_id"), 1, "ye", -amount, remark);
	}

	/**
	 * Makes an Alipay app-pay order string for the PayTask stand-in and keeps a "payments" row (status 0) for
	 * the *_success endpoint: kind names the purpose, extra holds what the success needs.
	 */
	static String alipayOrder(Db db, Map<String, Object> user, String kind, double amount, String subject, Map<String, Object> extra) {
		String outTradeNo = kind + db.now() + Db.nextId(db.table("payments"), "id");
		Map<String, Object> p = Db.row("out_trade_no", outTradeNo, "user_id", user.get("user_id"), "kind", kind,
				"total_amount", money(amount), "subject", subject, "status", 0, "add_time", db.now());
		if (extra != null)
			p.putAll(extra);
		db.insert("payments", p);
		String biz = Json.write(Db.row("out_trade_no", outTradeNo, "total_amount", money(amount), "subject", subject,
				"product_code", "QUICK_MSECURITY_PAY"));
		return "app_id=2016000000000000&biz_content=" + URLEncoder.encode(biz, StandardCharsets.UTF_8)
				+ "&charset=utf-8&method=alipay.trade.app.pay&sign_type=RSA2&timestamp=" + db.now() + "&version=1.0&sign=test";
	}

	/**
	 * The unpaid "payments" row of the request's out_trade_no for its user and kind, checked against total_amount,
	 * marked paid; Fail when there is none or the amount differs.
	 */
	static Map<String, Object> alipayPaid(Req q, String kind) throws Fail {
		Map<String, Object> u = q.user();
		Map<String, Object> p = q.server().db.find("payments", "out_trade_no", q.need("out_trade_no"));
		if (p == null || !str(p.get("user_id")).equals(str(u.get("user_id"))) || !kind.equals(p.get("kind")))
			throw new Fail("订单不存在");
		if ((int) num(p.get("status")) != 0)
			throw new Fail("订单已支付");
		if (Math.abs(num(p.get("total_amount")) - q.getDouble("total_amount", -1)) > 0.005)
			throw new Fail("支付金额不符");
		p.put("status", 1);
		p.put("pay_time", q.server().db.now());
		return p;
	}

	/** Rows newest first (by the given time field, then id). */
	static List<Map<String, Object>> newest(List<Map<String, Object>> rows, String timeField) {
		List<Map<String, Object>> out = new ArrayList<>(rows);
		out.sort((a, b) -> {
			int c = Double.compare(num(b.get(timeField)), num(a.get(timeField)));
			return c != 0 ? c : Double.compare(num(b.get("id")), num(a.get("id")));
		});
		return out;
	}
}
