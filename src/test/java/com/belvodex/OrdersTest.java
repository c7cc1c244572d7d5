/*
 * Robolectric tests for the order screens: tabs by status, paying a pending order by balance or
 * Alipay, cancelling, confirming receipt, rating an order with photos, asking for a return, and
 * the logistics page. Tests open OrderActivity on a tab, find that tab's fragment list, tap a
 * row's button, follow the started intent into the next screen, and then check status and balance
 * in the server's orders and users rows. In these checks the tab index equals the order status: 1
 * pending, 2 paid, 3 shipped, 4 received, 5 rated and 6 after-sales. The static
 * OrderFragment.needRefrensh is cleared after every test.
 */
package com.belvodex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;

import com.belvodex.activity.main.MainActivity;
import com.belvodex.activity.me.PayActivity;
import com.belvodex.activity.me.PayShopCartActivity;
import com.belvodex.activity.me.order.OrderActivity;
import com.belvodex.activity.me.order.OrderFragment;
import com.belvodex.activity.me.order.PingJiaGoodsActivity;
import com.belvodex.activity.me.order.PingjiaTuihuoSelActivity;
import com.belvodex.activity.me.order.TuiHuanActivity;
import com.belvodex.activity.me.order.WuLiuActivity;
import com.belvodex.activity.store.goodsinfo.PingjiaGoodsFragment;
import com.belvodex.activity.store.goodsinfo.ProductActivity;
import com.belvodex.entity.Goods;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.Scanner;

/** Orders by state, paying, cancelling, receipt, reviews, returns and logistics. */
public class OrdersTest extends AppTest {

	/**
	 * needRefrensh is static and survives between tests in the same process, so one test's value
	 * would leak into the next.
	 */
	@After
	public void clearRefreshFlag() {
		OrderFragment.needRefrensh = false;
	}

	/**
	 * The page extra picks the tab the activity opens on.
	 */
	private OrderActivity orders(int page) {
		Intent intent = intent(OrderActivity.class);
		intent.putExtra("page", page);
		return start(OrderActivity.class, intent);
	}

	/** The list of the order tab (0..6), once loaded. */
	private ListView list(OrderActivity activity, int tab) {
		// Only fragments the pager has already built have a view, so the tab must be the current
		// one or a neighbour. The method also waits for rows, so it cannot be used on a tab that
		// is expected to be empty.
		for (Fragment f : activity.getSupportFragmentManager().getFragments())
			if (f.getArguments().getInt(OrderFragment.ORDER_STAUT) == tab && f.getView() != null) {
				final ListView list = f.getView().findViewById(R.id.list_content);
				waitFor("orders", () -> list.getAdapter().getCount() > 0);
				return list;
			}
		// No built fragment carries that status argument.
		throw new AssertionError("no tab " + tab);
	}

	/** Waits for the dialog showing the text and taps its OK. */
	private static void okDialog(String text) {
		waitFor(text, () -> dialogShows(text));
		// The dialog's OK is tapped only after the text appears.
		click(inDialog("确定"));
	}

	private Map<String, Object> order(int id) {
		// Returns null once the order row is removed, as the cancel test relies on.
		return server.db.find("orders", "order_id", id);
	}

	private static int status(Map<String, Object> order) {
		return ((Number) order.get("status")).intValue();
	}

	private static double balance(Map<String, Object> user) {
		// kyye may hold a string, such as the "10.00" the low-balance test puts, or a number, so
		// it goes through String.valueOf before parsing.
		return Double.parseDouble(String.valueOf(user.get("kyye")));
	}

	private <T extends Activity> T follow(Activity from, Class<T> type) {
		// Starts the activity of the given type from the intent that from opened.
		return start(type, opened(from, type));
	}

	@Test
	@Config(qualifiers = "xhdpi")
	public void meTabOpensTheOrdersOfEachState() {
		login("13800000002", "123456");
		MainActivity main = start(MainActivity.class);
		click(main, R.id.rbtn_me);
		settle();
		click(main, R.id.btn_order3);
		OrderActivity activity = follow(main, OrderActivity.class);
		// The pager opens on tab 3, as the button asked.
		assertEquals(3, ((android.support.v4.view.ViewPager) activity.findViewById(R.id.viewPager)).getCurrentItem());
		// At xhdpi a 14sp tab title measures 28 pixels.
		assertEquals("14sp tab titles", 28f, withText(activity.getWindow().getDecorView(), "全部").getTextSize(), 0.5f);
		// Two orders are shipped. The first is order 7, with 46.50 already paid.
		ListView shipped = list(activity, 3);
		assertEquals(2, shipped.getAdapter().getCount());
		View first = row(shipped, 0);
		assertEquals("订单编号：20250046000007", text(first, R.id.tv_sn));
		assertEquals("待收货", text(first, R.id.tv_tr));
		assertEquals("已支付：￥46.50", text(first, R.id.tv_sfk));
		assertEquals("确认收货", text(first, R.id.btn_b_btn4));
		// The order row holds its goods lines as a list of maps.
		@SuppressWarnings("unchecked")
		List<Map<String, Object>> goods = (List<Map<String, Object>>) order(7).get("goods");
		ListView lines = first.findViewById(R.id.list_goods);
		// The row's inner list shows one line for each goods line of the order.
		assertEquals(goods.size(), lines.getAdapter().getCount());
		View line = row(lines, 0);
		assertEquals(goods.get(0).get("goods_name"), text(line, R.id.tv_product));
		assertEquals("X" + goods.get(0).get("goods_num"), text(line, R.id.tv_num));
		ListView paid = list(activity, 2);
		// One order is paid and waiting to be shipped.
		assertEquals(1, paid.getAdapter().getCount());
		assertEquals("待发货", text(row(paid, 0), R.id.tv_tr));
	}

	@Test
	public void pendingOrderIsPaidByBalanceAfterThePayPassword() {
		login("13800000002", "123456");
		OrderActivity orders = orders(1);
		View pending = row(list(orders, 1), 0);
		// Pending order 1 is due 79.80. Its fourth button opens the pay screen.
		assertEquals("待支付：￥79.80", text(pending, R.id.tv_sfk));
		click(pending.findViewById(R.id.btn_b_btn4));
		PayActivity pay = follow(orders, PayActivity.class);
		assertEquals("79.80", text(pay, R.id.tv_non_payment));
		// Picks the third pay way, the balance, before submitting.
		pay.findViewById(R.id.btn_pay_way_3).performClick();
		click(pay, R.id.btn_submit);
		// A wrong pay password is refused and leaves the order pending.
		payPassword("654321");
		waitFor("the wrong password", () -> "支付密码错误".equals(toast()));
		assertEquals(1, status(order(1)));

		click(pay, R.id.btn_submit);
		payPassword("123456");
		okDialog("支付成功！");
		// The right password pays: status 1 becomes 2, and the balance drops by 79.80 to 1920.20.
		assertEquals(2, status(order(1)));
		assertEquals(2000 - 79.80, balance(user("13800000002")), 0.001);
		// After paying, the screen returns to the order list and finishes.
		assertEquals(OrderActivity.class.getName(), next(pay).getComponent().getClassName());
		assertTrue(pay.isFinishing());
	}

	@Test
	public void balanceTooLowFailsThePayment() {
		login("13800000002", "123456");
		// Lowers the payer's balance to 10.00, which is under the 79.80 due, so the balance
		// payment must fail.
		user("13800000002").put("kyye", "10.00");
		Intent intent = intent(PayShopCartActivity.class);
		intent.putExtra("order_id", "1");
		intent.putExtra("order_amount", "79.80");
		// The cart pay screen takes the order id and amount as extras, with no order list in
		// between.
		PayShopCartActivity pay = start(PayShopCartActivity.class, intent);
		pay.findViewById(R.id.btn_pay_way_3).performClick();
		click(pay, R.id.btn_submit);
		payPassword("123456");
		okDialog("支付失败！");
		assertEquals(1, status(order(1)));
		// The failed payment leaves the balance at exactly 10.
		assertTrue(balance(user("13800000002")) == 10);
	}

	@Test
	public void alipayStandInLeavesTheOrderUnpaid() {
		login("13800000002", "123456");
		Intent intent = intent(PayShopCartActivity.class);
		intent.putExtra("order_id", "1");
		intent.putExtra("order_amount", "79.80");
		PayShopCartActivity pay = start(PayShopCartActivity.class, intent);
		// No pay way is chosen, so the submit goes through Alipay. Without a paid answer the order
		// stays pending.
		click(pay, R.id.btn_submit);
		waitFor("the unpaid answer", () -> "支付失败".equals(toast()));
		assertEquals(1, status(order(1)));
	}

	@Test
	@Config(shadows = PaidPayTask.class)
	public void paidAlipayMovesTheCartOrderOn() {
		login("13800000002", "123456");
		Intent intent = intent(PayShopCartActivity.class);
		intent.putExtra("order_id", "1");
		intent.putExtra("order_amount", "79.80");
		PayShopCartActivity pay = start(PayShopCartActivity.class, intent);
		click(pay, R.id.btn_submit);
		okDialog("支付成功！");
		assertEquals(2, status(order(1)));
		assertEquals(2000, balance(user("13800000002")), 0.001);
	}

	@Test
	public void cancelAndConfirmReceiptMoveTheOrders() {
		login("13800000002", "123456");
		OrderActivity orders = orders(1);
		ListView pending = list(orders, 1);
		// The first button of the pending row cancels the order, and the server deletes its row.
		click(row(pending, 0).findViewById(R.id.btn_b_btn1));
		waitFor("the cancel", () -> "取消订单成功".equals(toast()));
		assertNull(order(1));
		// Settles so that the list drops the cancelled order.
		settle();
		assertEquals(0, pending.getAdapter().getCount());

		// A fresh activity is opened on the shipped tab.
		ListView shipped = list(orders(3), 3);
		click(row(shipped, 0).findViewById(R.id.btn_b_btn4));
		waitFor("the receipt", () -> "确认收货成功".equals(toast()));
		// Confirming receipt moves order 7 from 3 to 4. The tab reloads and keeps one of its two
		// orders.
		assertEquals(4, status(order(7)));
		waitFor("the reload", () -> shipped.getAdapter().getCount() == 1);
	}

	@Test
	public void reviewWithAPhotoShowsUnderTheProduct() throws Exception {
		// A 200x150 PNG written to a temp file serves as every uploaded photo.
		File photo = File.createTempFile("photo", ".png");
		Bitmap bitmap = Bitmap.createBitmap(200, 150, Bitmap.Config.ARGB_8888);
		bitmap.eraseColor(0xff3366cc);
		FileOutputStream out = new FileOutputStream(photo);
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		System.setProperty("takephoto.image", photo.getPath());

		login("13800000002", "123456");
		OrderActivity orders = orders(4);
		// The fourth button of the received row opens the rating screen.
		click(row(list(orders, 4), 0).findViewById(R.id.btn_b_btn4));
		PingJiaGoodsActivity review = follow(orders, PingJiaGoodsActivity.class);
		final RecyclerView photos = review.findViewById(R.id.list_upload);
		// Three uploads, the second through the camera choice. Each waits until the adapter holds
		// i photos, and i is copied to a final for the lambda.
		for (int i = 1; i <= 3; i++) {
			click(review, R.id.ibtn_upload);
			click(inDialog(i == 2 ? "拍照" : "相册"));
			final int count = i;
			waitFor("the upload", () -> photos.getAdapter().getItemCount() == count);
		}
		assertEquals("上传成功", toast());
		// A fourth upload is refused, because the limit is three.
		click(review, R.id.ibtn_upload);
		assertEquals("最多上传3张图片", toast());
		// Submitting without ratings asks for a score and leaves the order received.
		click(review, R.id.btn_submit);
		waitFor("the rating asked for", () -> "请为订单评分".equals(toast()));
		assertEquals(4, status(order(4)));
		((me.zhanghai.android.materialratingbar.MaterialRatingBar) review.findViewById(R.id.ratingbar_msxf)).setProgress(4);
		((me.zhanghai.android.materialratingbar.MaterialRatingBar) review.findViewById(R.id.ratingbar_fwtd)).setProgress(5);
		((me.zhanghai.android.materialratingbar.MaterialRatingBar) review.findViewById(R.id.ratingbar_wuliu)).setProgress(3);
		type(review, R.id.et_pj_content, "包装完好，口感很好");
		click(review, R.id.btn_submit);
		okDialog("评价成功");
		assertTrue(review.isFinishing());
		// A successful rating sets the static refresh flag.
		assertTrue(OrderFragment.needRefrensh);
		Map<String, Object> order = order(4);
		// The order moves from 4 to 5.
		assertEquals(5, status(order));
		Map<String, Object> comment = server.db.find("comments", "order_id", 4);
		// The ranks are stored as goods, service and delivery, matching the msxf, fwtd and wuliu
		// bars: 4, 5 and 3.
		assertEquals(Arrays.asList(4, 5, 3), Arrays.asList(comment.get("goods_rank"), comment.get("service_rank"), comment.get("deliver_rank")));

		@SuppressWarnings("unchecked")
		Map<String, Object> line = ((List<Map<String, Object>>) order.get("goods")).get(0);
		Intent intent = intent(ProductActivity.class);
		// The product page is opened for the order's first goods line. Its Goods is built from a
		// JSON that holds only goods_id.
		intent.putExtra(ProductActivity.GOODS, new Goods(new JSONObject().put("goods_id", String.valueOf(line.get("goods_id")))));
		ProductActivity product = start(ProductActivity.class, intent);
		// Opens the product's comment page, whose fragment needs a settle to get a view.
		click(product, R.id.btn_pingjia);
		settle();
		final ListView comments = fragment(product, PingjiaGoodsFragment.class).getView().findViewById(R.id.list_content);
		waitFor("the reviews", () -> comments.getAdapter().getCount() > 0);
		View first = row(comments, 0);
		assertEquals("包装完好，口感很好", text(first, R.id.tv_content));
		// The comment shows the author's nickname from the users row.
		assertEquals(String.valueOf(user("13800000002").get("nickname")), text(first, R.id.tv_name));
		// The third image slot is visible because three photos were uploaded.
		assertEquals(View.VISIBLE, first.findViewById(R.id.iv_img_3).getVisibility());
	}

	@Test
	public void returnAsksForAReasonThenMovesTheOrderToAfterSales() {
		login("13800000002", "123456");
		Intent intent = intent(OrderActivity.class);
		intent.putExtra("page", 2);
		// Built through a controller so that the same activity can be paused and resumed later.
		ActivityController<OrderActivity> controller = Robolectric.buildActivity(OrderActivity.class, intent).setup();
		OrderActivity orders = controller.get();
		ListView paid = list(orders, 2);
		// On a paid order the fourth button opens the return screen.
		click(row(paid, 0).findViewById(R.id.btn_b_btn4));
		TuiHuanActivity back = follow(orders, TuiHuanActivity.class);
		assertEquals("订单编号：20250041000002", text(back, R.id.tv_sn));
		// A reason made only of spaces counts as empty.
		type(back, R.id.et_reason, "   ");
		click(back, R.id.btn_submit);
		assertEquals("请输入原因", toast());
		type(back, R.id.et_reason, "尺码不合适");
		click(back, R.id.btn_submit);
		okDialog("提交成功");
		assertTrue(back.isFinishing());
		// The return moves order 2 from 2 to 6 and stores the reason.
		assertEquals(6, status(order(2)));
		assertEquals("尺码不合适", order(2).get("return_reason"));
		// Resuming consumes the refresh flag and reloads the list, and the paid tab is left with
		// no orders.
		controller.pause().resume();
		assertFalse(OrderFragment.needRefrensh);
		settle();
		assertEquals(0, paid.getAdapter().getCount());
		ListView returns = list(orders(6), 6);
		// The after-sales tab now holds two orders, and order 2 is the second row.
		assertEquals(2, returns.getAdapter().getCount());
		View afterSales = row(returns, 1);
		assertEquals("订单编号：20250041000002", text(afterSales, R.id.tv_sn));
		assertEquals("售后中", text(afterSales, R.id.tv_tr));
	}

	@Test
	public void logisticsShowsTheOrdersExpressPage() throws Exception {
		login("13800000002", "123456");
		OrderActivity orders = orders(3);
		// The third button of the second shipped row opens logistics.
		click(row(list(orders, 3), 1).findViewById(R.id.btn_b_btn3));
		WuLiuActivity logistics = follow(orders, WuLiuActivity.class);
		WebView web = logistics.findViewById(R.id.webView);
		String url = shadowOf(web).getLastLoadedUrl();
		// The page must be loaded over https, with file access turned off in the WebView.
		assertTrue(url, url.startsWith("https://") && !web.getSettings().getAllowFileAccess());
		HttpURLConnection page = (HttpURLConnection) new URL(url).openConnection();
		InputStream in = page.getInputStream();
		// The "\A" delimiter makes the Scanner return the whole stream as one token.
		String html = new Scanner(in, "UTF-8").useDelimiter("\\A").next();
		in.close();
		// The fetched page must name the order number and the courier.
		assertTrue(html, html.contains("20250042000003"));
		assertTrue(html, html.contains("顺丰速运"));
	}

	@Test
	public void returnAndReviewPickerScreenOpens() {
		// Starts with no extras. Only the list view is checked.
		PingjiaTuihuoSelActivity activity = start(PingjiaTuihuoSelActivity.class);
		assertNotNull(activity.findViewById(R.id.list_content));
	}
}
