// Shop server replacement (test double for the app's shop.example server): the user's orders, their payment, receipt, reviews, returns and logistics page.
package shopserver;

import static shopserver.AccountApi.add;
import static shopserver.AccountApi.money;
import static shopserver.AccountApi.num;
import static shopserver.AccountApi.record;
import static shopserver.AccountApi.str;
import static shopserver.Reply.esc;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

/** Orders by state, cancel, confirm receipt, evaluate, return, pay (balance or Alipay), image upload, logistics page. */
final class OrderApi {
	private OrderApi() {
	}

	static void register(ShopServer s) {
		Db db = s.db;
		s.route("Pub/order", q -> {
			Map<String, Object> u = q.user();
			int type = q.getInt("type", 0);
			List<Map<String, Object>> out = new ArrayList<>();
			for (Map<String, Object> o : AccountApi.newest(db.where("orders", "user_id", u.get("user_id")), "add_time"))
				if (type == 0 || status(o) == type)
					out.add(orderRow(o));
			return out;
		});
		s.route("Pub/remove_order", q -> {
			Map<String, Object> u = q.user();
			Map<String, Object> o = order(q, u, 1, "只能取消待付款的订单");
			double used = num(o.get("balance_used"));
			if (used > 0) {
				add(u, "kyye", used);
				add(u, "xfze", -used);
				record(db, u.get("user_id"), 1, "ye", used, "取消订单" + str(o.get("order_sn")) + "退回余额");
			}
			double points = num(o.get("points_used"));
			if (points > 0) {
				add(u, "yfye", points);
				record(db, u.get("user_id"), 1, "yfjf", points, "取消订单" + str(o.get("order_sn")) + "退回积分");
			}
			for (Object line : list(o.get("goods"))) {
				@SuppressWarnings("unchecked")
				Map<String, Object> l = (Map<String, Object>) line;
				Map<String, Object> g = db.find("goods", "goods_id", l.get("goods_id"));
				if (g != null) {
					long n = (long) num(l.get("goods_num"));
					g.put("store_count", (long) num(g.get("store_count")) + n);
					g.put("sales_sum", Math.max(0, (long) num(g.get("sales_sum")) - n));
					g.put("week_sales", Math.max(0, (long) num(g.get("week_sales")) - n));
					Object prices = g.get("spec_price");
					Object spec = prices instanceof Map ? ((Map<?, ?>) prices).get(str(l.get("spec_key"))) : null;
					if (spec instanceof Map && ((Map<?, ?>) spec).containsKey("store_count")) {
						@SuppressWarnings("unchecked")
						Map<String, Object> p = (Map<String, Object>) spec;
						p.put("store_count", (long) num(p.get("store_count")) + n);
					}
				}
			}
			db.table("orders").remove(o);
			return Reply.of("取消订单成功", "");
		});
		s.route("Pub/confirm_order", q -> {
			Map<String, Object> o = order(q, q.user(), 3, "订单未发货");
			o.put("status", 4);
			o.put("confirm_time", db.now());
			return Reply.of("确认收货成功", "");
		});
		s.route("Pub/return_order_sub", q -> {
			Map<String, Object> o = order(q, q.user(), 0, null);
			if (status(o) != 2 && status(o) != 3)
				throw new Fail("该订单不能退换货");
			String reason = q.get("reason");
			if (reason == null || reason.trim().isEmpty())
				throw new Fail("请输入原因");
			o.put("return_from", status(o));
			o.put("status", 6);
			o.put("return_reason", reason.trim());
			o.put("return_imgs", str(q.get("imgs")));
			o.put("return_time", db.now());
			return Reply.of("提交成功", "");
		});
		s.route("User1/upload_shop", q -> {
			String field = q.need("case");
			String url = q.file(field);
			if (url == null && !q.files().isEmpty())
				url = q.files().get(0);
			if (url == null)
				throw new Fail("请选择图片");
			return Reply.of("上传成功", MeApi.relative(url));
		});
		s.route("Pub/evaluate", q -> {
			Map<String, Object> u = q.user();
			Map<String, Object> o = order(q, u, 4, "该订单不能评价");
			int goodsRank = q.getInt("goods_rank", 0);
			int serviceRank = q.getInt("service_rank", 0);
			int deliverRank = q.getInt("deliver_rank", 0);
			if (goodsRank <= 0 || serviceRank <= 0 || deliverRank <= 0)
				throw new Fail("请为订单评分");
			for (Object line : list(o.get("goods"))) {
				@SuppressWarnings("unchecked")
				Map<String, Object> l = (Map<String, Object>) line;
				db.insert("comments", Db.row("goods_id", l.get("goods_id"), "order_id", o.get("order_id"), "user_id", u.get("user_id"),
						"username", str(u.get("nickname")), "head_pic", str(u.get("head_pic")), "content", str(q.get("content")),
						"goods_rank", Math.min(5, goodsRank), "service_rank", serviceRank, "deliver_rank", deliverRank,
						"img1", str(q.get("img1")), "img2", str(q.get("img2")), "img3", str(q.get("img3")), "add_time", db.now()));
			}
			o.put("status", 5);
			return Reply.of("评价成功", "");
		});
		for (String name : new String[] { "Pay/now_sj_pay", "Pay/cart_sj_pay" }) {
			s.route(name, q -> {
				Map<String, Object> u = q.user();
				Map<String, Object> o = order(q, u, 1, "订单已支付");
				double amount = num(o.get("order_amount"));
				String payCode = q.need("pay_code");
				if ("3".equals(payCode)) {
					AccountApi.spend(db, u, amount, "订单" + str(o.get("order_sn")) + "支付");
					paid(db, o, payCode);
					return Reply.of("支付成功", "");
				}
				if (!"1".equals(payCode))
					throw new Fail("暂不支持该支付方式");
				if (amount <= 0) {
					paid(db, o, payCode);
					return Reply.of("支付成功", "");
				}
				return AccountApi.alipayOrder(db, u, "order", amount, "订单" + str(o.get("order_sn")), Db.row("order_id", o.get("order_id")));
			});
		}
		for (String name : new String[] { "Pay/now_sj_pay_success", "Pay/cart_sj_pay_success" }) {
			s.route(name, q -> {
				Map<String, Object> p = AccountApi.alipayPaid(q, "order");
				Map<String, Object> o = db.find("orders", "order_id", p.get("order_id"));
				if (o == null || status(o) != 1)
					throw new Fail("订单状态错误");
				add(q.user(), "xfze", num(p.get("total_amount")));
				paid(db, o, "1");
				return Reply.of("支付成功", "");
			});
		}
		s.route("Mobile/User/express", q -> {
			Map<String, Object> o = db.find("orders", "order_id", q.get("order_id"));
			if (o == null)
				return Reply.page("物流信息", "<p>订单不存在</p>");
			StringBuilder b = new StringBuilder();
			b.append("<p>订单号：").append(esc(o.get("order_sn"))).append("</p>");
			b.append("<p>快递公司：").append(esc(str(o.get("shipping_name")).isEmpty() ? "暂无" : o.get("shipping_name")))
					.append("　运单号：").append(esc(str(o.get("invoice_no")).isEmpty() ? "暂无" : o.get("invoice_no"))).append("</p>");
			b.append("<p>收货人：").append(esc(o.get("consignee"))).append(' ').append(esc(o.get("mobile"))).append("<br>")
					.append(esc(str(o.get("province")) + str(o.get("city")) + str(o.get("district")) + str(o.get("address")))).append("</p><ul>");
			List<String[]> steps = new ArrayList<>();
			steps.add(new String[] { str(o.get("add_time")), "订单已提交" });
			if (num(o.get("pay_time")) > 0)
				steps.add(new String[] { str(o.get("pay_time")), "订单已付款，等待商家发货" });
			if (num(o.get("shipping_time")) > 0)
				steps.add(new String[] { str(o.get("shipping_time")), "商家已发货" });
			if (num(o.get("confirm_time")) > 0)
				steps.add(new String[] { str(o.get("confirm_time")), "已签收" });
			if (num(o.get("return_time")) > 0)
				steps.add(new String[] { str(o.get("return_time")), "已申请退换货：" + str(o.get("return_reason")) });
			SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm");
			for (int k = steps.size() - 1; k >= 0; k--)
				b.append("<li>").append(f.format(new Date((long) num(steps.get(k)[0]) * 1000))).append("　")
						.append(esc(steps.get(k)[1])).append("</li>");
			b.append("</ul>");
			return Reply.page("物流信息", b.toString());
		});
	}

	static int status(Map<String, Object> o) {
		return (int) num(o.get("status"));
	}

	@SuppressWarnings("unchecked")
	private static List<Object> list(Object v) {
		return v instanceof List ? (List<Object>) v : new ArrayList<>();
	}

	/** The request's order of the user; Fail(msg) when its status is not the wanted one (0: any). */
	private static Map<String, Object> order(Req q, Map<String, Object> u, int wanted, String msg) throws Fail {
		Map<String, Object> o = q.server().db.find("orders", "order_id", q.need("order_id"));
		if (o == null || !str(o.get("user_id")).equals(str(u.get("user_id"))))
			throw new Fail("订单不存在");
		if (wanted != 0 && status(o) != wanted)
			throw new Fail(msg);
		return o;
	}

	private static void paid(Db db, Map<String, Object> o, String payCode) {
		o.put("status", 2);
		o.put("pay_time", db.now());
		o.put("pay_code", payCode);
	}

	/** OrderData: status an int, goods the lines (Goods). */
	private static Map<String, Object> orderRow(Map<String, Object> o) {
		List<Map<String, Object>> goods = new ArrayList<>();
		for (Object line : list(o.get("goods"))) {
			@SuppressWarnings("unchecked")
			Map<String, Object> l = (Map<String, Object>) line;
			goods.add(Db.row("goods_id", str(l.get("goods_id")), "goods_name", str(l.get("goods_name")), "goods_num", str(l.get("goods_num")),
					"goods_price", str(l.get("goods_price")), "original_img", str(l.get("original_img")), "spec_key_name", str(l.get("spec_key_name"))));
		}
		return Db.row("order_id", str(o.get("order_id")), "order_sn", str(o.get("order_sn")), "order_amount", money(num(o.get("order_amount"))),
				"goods_amount", str(o.get("goods_amount")), "status", status(o), "add_time", str(o.get("add_time")), "goods", goods);
	}
}
