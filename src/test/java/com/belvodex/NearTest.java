/*
 * Robolectric tests that drive the Near tab's screens and check both their views and the rows in
 * server.db: the nearby shop list with its load-more drag, the industry and name searches, the
 * city picker that feeds the tab, a shop's page with goods and paged customer comments, paying a
 * shop, and posting a rated comment with a photo. Each test starts an activity, waits on its
 * asynchronous loads, then follows the intent it fires into the next screen. Results between
 * activities are handed back by hand with receiveResult. The location and the photo reach the app
 * through system properties that are set before the screen using them starts.
 */
package com.belvodex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.ScrollView;

import com.belvodex.activity.main.MainActivity;
import com.belvodex.activity.me.MessageActivity;
import com.belvodex.activity.near.BDBLListActivity;
import com.belvodex.activity.near.NearPayActivity;
import com.belvodex.activity.near.PaySuccessActivity;
import com.belvodex.activity.near.PingJiaShopActivity;
import com.belvodex.activity.near.SelCityActivity;
import com.belvodex.activity.near.ShowAddressActivity;
import com.belvodex.activity.near.StoreListActivity;
import com.belvodex.activity.near.StoreListByNameActivity;
import com.belvodex.activity.near.shopinfo.PingjiaShopFragment;
import com.belvodex.activity.near.shopinfo.StoreAboutGoodsFragment;
import com.belvodex.activity.near.shopinfo.StoreInfoActivity;
import com.belvodex.constant.Constant;
import com.belvodex.service.LocalService;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;
import java.util.Map;

import shopserver.Db;

/** The Near tab, choosing the city, a shop's page, paying a shop and reviewing it. */
public class NearTest extends AppTest {

	@Test
	public void nearTabShowsTheShopsAroundThePosition() {
		// locate blocks until Constant.LATITUDE equals the second argument, so that argument must
		// be the latitude the location string yields.
		locate("39.899,116.3976,北京市,北京市,东城区", 39.899);
		MainActivity main = start(MainActivity.class);
		ListView list = main.findViewById(R.id.list_near_store);
		// The first page holds ten shops. The drag below must add exactly one more, which makes
		// 11.
		waitFor("nearby shops", () -> list.getCount() == 10);
		// The button shows 北京 although the location string carries 北京市.
		assertEquals("北京", text(main, R.id.btn_dingwei));
		assertEquals("前门水果摊", row(list, 0, R.id.tv_store_name));
		// The first shop sits at the located point, so its distance renders as 0m.
		assertEquals("0m", row(list, 0, R.id.near_distance_tv));
		assertEquals(4, ((RecyclerView) main.findViewById(R.id.recy_gride_view)).getAdapter().getItemCount());
		assertEquals(2, ((ViewPager) ((ViewGroup) main.findViewById(R.id.banner)).getChildAt(0)).getAdapter().getCount());

		// The list sits two levels inside a ScrollView. Scrolling to the bottom of the content
		// puts the refresh layout at its end, so an upward drag asks for the next page.
		ScrollView scroll = (ScrollView) list.getParent().getParent();
		scroll.scrollTo(0, scroll.getChildAt(0).getHeight());
		dragThrough(main.findViewById(R.id.refresh), -400);
		// The drag loads a second page holding one shop.
		waitFor("more shops", () -> list.getCount() == 11);

		// The first featured shop image opens shop 1's page.
		click(main, R.id.iv_store_1);
		assertEquals("1", next(main).getStringExtra("shop_id"));
		// Row 10 is the eleventh row, added by the drag, and it belongs to shop 5.
		list.performItemClick(list.getChildAt(10), 10, 10);
		assertEquals("5", next(main).getStringExtra("shop_id"));
		click(main, R.id.btn_more_kuaibao);
		assertEquals(MessageActivity.class.getName(), next(main).getComponent().getClassName());
	}

	@Test
	public void industryAndSearchListTheirShops() {
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Constant.PERMISSIONS);
		MainActivity main = start(MainActivity.class);
		RecyclerView industries = main.findViewById(R.id.recy_gride_view);
		// Waits for four laid-out children and not just the adapter count, because withText
		// searches the visible child views.
		waitFor("industries", () -> industries.getChildCount() == 4);
		click(withText(industries, "食品生鲜"));
		// The intent fired by the industry cell is started as the industry's shop list.
		StoreListActivity industry = start(StoreListActivity.class, next(main));
		ListView shops = industry.findViewById(R.id.list_content);
		waitFor("the industry's shops", () -> shops.getCount() == 7);
		assertEquals("京味鲜果行", row(shops, 0, R.id.tv_store_name));
		shops.performItemClick(shops.getChildAt(1), 1, 1);
		// The second row opens shop 3.
		assertEquals("3", next(industry).getStringExtra("shop_id"));

		click(main, R.id.btn_search);
		// Searching with an empty box starts nothing.
		assertNull(next(main));
		type(main, R.id.et_search, "茶");
		click(main, R.id.btn_search);
		StoreListByNameActivity byName = start(StoreListByNameActivity.class, next(main));
		ListView found = byName.findViewById(R.id.list_content);
		waitFor("shops by name", () -> found.getCount() == 4);
		assertEquals("胡同茶馆", row(found, 0, R.id.tv_store_name));
	}

	@Test
	public void chosenCityDrivesTheNearTab() {
		MainActivity main = start(MainActivity.class);
		click(main, R.id.btn_dingwei);
		Intent choose = next(main);
		SelCityActivity sel = start(SelCityActivity.class, choose);
		RecyclerView cities = sel.findViewById(R.id.recyView);
		// Waits until the adapter holds all 33 items before the side bar is touched.
		waitFor("the cities", () -> cities.getAdapter().getItemCount() == 33);
		// Touching letter slot 12 of 17 scrolls the list so that 上海 is on screen and 鞍山 is not.
		touchLetter(sel, 12);
		assertTrue(withText(cities, "上海") != null && withText(cities, "鞍山") == null);
		touchLetter(sel, 5);
		// Clicks the row, which is the label's parent.
		click((View) withText(cities, "广州").getParent());
		assertEquals(0x101, shadowOf(sel).getResultCode());

		// Robolectric does not route results between separately started activities, so the
		// picker's result code and intent are passed to the main screen by hand.
		shadowOf(main).receiveResult(choose, 0x101, shadowOf(sel).getResultIntent());
		ListView list = main.findViewById(R.id.list_near_store);
		// After the result, the tab reloads for the chosen city, which has one shop.
		waitFor("the city's shops", () -> list.getCount() == 1);
		assertEquals("广州", text(main, R.id.btn_dingwei));
		assertEquals("鲜果商家水果店", row(list, 0, R.id.tv_store_name));
	}

	@Test
	@Config(qualifiers = "xhdpi")
	public void shopPageShowsItsIntroductionGoodsAndPagedReviews() {
		// Adds nine more comments for shop 3 before its page opens, each with ratings 1 and 2.
		// Together with the shop's existing comments the tab reads 全部(11), and these nine make the
		// 差评(9) count.
		for (int i = 0; i < 9; i++)
			server.db.insert("shop_comments", Db.row("shop_id", 3, "user_id", 6, "username", "顾客" + i, "content", "一般" + i,
					"msxf", 1, "fwtd", 2, "add_time", 1700000000 + i));
		StoreInfoActivity info = start(StoreInfoActivity.class, shop("3"));
		waitFor("the introduction", () -> text(info, R.id.tv_phone).equals("电话：13800000003"));
		assertEquals("地址：广东省广州市天河区天河路208号", text(info, R.id.tv_address));
		assertEquals("进口与国产水果，支持会员积分返利。", text(info, R.id.tv_introduce));
		// At xhdpi the density is 2, so a 14sp title measures 28 pixels. The 0.5 tolerance covers
		// rounding.
		assertEquals("14sp tab titles", 28f, withText(info.getWindow().getDecorView(), "商家简介").getTextSize(), 0.5f);
		ListView goods = fragment(info, StoreAboutGoodsFragment.class).getView().findViewById(R.id.list_content);
		waitFor("the goods", () -> goods.getCount() == 3);
		// The price row is ￥ followed by goods 1's shop_price, read from the same db row the
		// server serves.
		assertEquals("￥" + server.db.find("goods", "goods_id", 1).get("shop_price"), row(goods, 0, R.id.tv_address));

		click(info, R.id.address_layout);
		Intent map = next(info);
		// The address row passes the shop's coordinates to the map screen as one string.
		assertEquals("113.3244,23.1366", map.getStringExtra("location"));
		assertTrue(start(ShowAddressActivity.class, map).findViewById(R.id.fragment) != null);

		((ViewPager) info.findViewById(R.id.viewPager)).setCurrentItem(2);
		// Lets the pager settle so that the third page's fragment has a view.
		settle();
		View reviews = fragment(info, PingjiaShopFragment.class).getView();
		ListView list = reviews.findViewById(R.id.list_content);
		// The first page holds ten of the eleven comments.
		waitFor("the reviews", () -> list.getCount() == 10);
		assertEquals("全部(11)", text(reviews, R.id.rbtn1));
		assertEquals("差评(9)", text(reviews, R.id.rbtn4));
		// Selecting the last row puts the list at its end, so the upward drag below loads the
		// second page.
		list.setSelection(9);
		settle();
		dragThrough(reviews.findViewById(R.id.refrensh), -400);
		waitFor("the second page", () -> list.getCount() == 11);
		// Switching first to the poor filter and then to the good one leaves two rows.
		click(reviews.findViewById(R.id.rbtn4));
		click(reviews.findViewById(R.id.rbtn2));
		waitFor("the good reviews", () -> list.getCount() == 2);
		// Settles and asserts again, so that a late answer for the earlier poor filter cannot
		// replace the good rows unnoticed.
		settle();
		assertEquals(2, list.getCount());
		assertEquals("送货很快。", row(list, 0, R.id.tv_content));
		// With the server stopped, switching the filter must empty the list rather than keep the
		// old rows.
		server.stop();
		click(reviews.findViewById(R.id.rbtn4));
		assertEquals(0, list.getCount());
	}

	@Test
	public void payingByBalanceMovesTheBalanceAndOpensSuccess() {
		login("13800000002", "123456");
		StoreInfoActivity info = start(StoreInfoActivity.class, shop("3"));
		click(info, R.id.btn_pay);
		// startPay types 100 once the ratio is in. The box then shows 10.00, which is 10% of 100.
		NearPayActivity pay = startPay(next(info), "100");
		assertEquals("10.00", text(pay, R.id.tv_bd_fu));
		click(pay, R.id.btn_sel_bdbl);
		Intent ratios = next(pay);
		BDBLListActivity list = start(BDBLListActivity.class, ratios);
		ListView rows = list.findViewById(R.id.list_content);
		waitFor("the ratios", () -> rows.getCount() == 3);
		// Row 1 of the three ratios is 15%.
		rows.performItemClick(rows.getChildAt(1), 1, 1);
		shadowOf(pay).receiveResult(ratios, shadowOf(list).getResultCode(), shadowOf(list).getResultIntent());
		assertEquals("15% （可得返利积分15%）", text(pay, R.id.btn_sel_bdbl));
		// With 15% chosen, the share is 100 × 15% = 15.00.
		assertEquals("15.00", text(pay, R.id.tv_bd_fu));

		click(pay, R.id.btn_submit);
		// The payment goes on only after the pay password is entered.
		payPassword("123456");
		waitFor("the payment", () -> dialogShows("付款成功"));
		// The payer's balance goes from 2000, the same start that OrdersTest relies on, down to
		// 1900, so the full 100 is taken.
		assertEquals(1900.0, ((Number) user("13800000002").get("kyye")).doubleValue(), 0.001);
		List<Map<String, Object>> bills = server.db.table("consumptions");
		// The newest consumption row is the last one in the table.
		Map<String, Object> bill = bills.get(bills.size() - 1);
		// Joins user, shop and amount so that a single message shows all three on failure.
		assertEquals("2 3 100.00", bill.get("user_id") + " " + bill.get("shop_id") + " " + bill.get("total_amount"));
		// The shop owner's account is user 13800000003, and its balance must end at 5085.
		assertEquals(5085.0, ((Number) user("13800000003").get("kyye")).doubleValue(), 0.001);
		click(inDialog("确定"));
		// Confirming the success dialog finishes the pay screen and opens the success page.
		assertTrue(pay.isFinishing());
		PaySuccessActivity success = start(PaySuccessActivity.class, next(pay));
		click(success, R.id.btn_pingjia);
		Intent review = next(success);
		assertEquals(PingJiaShopActivity.class.getName(), review.getComponent().getClassName());
		// The success page sends the user to rate the same shop, 3.
		assertEquals("3", review.getStringExtra("shop_id"));
	}

	@Test
	public void payChecksAndUnpaidPayments() {
		login("13800000005", "123456");
		Intent intent = intent(NearPayActivity.class).putExtra("businessId", "3");
		// User 5 pays 500 without a shop page, using only the businessId extra.
		NearPayActivity pay = startPay(intent, "500");
		click(pay, R.id.btn_submit);
		payPassword("123456");
		// User 5 holds 300 (see below), which is less than 500, so the balance payment is refused.
		waitFor("the refusal", () -> "余额不足".equals(toast()));
		// Keeps the bill count, so that the failed Alipay attempt can be shown to add no
		// consumption.
		int bills = server.db.table("consumptions").size();

		click(pay, R.id.btn_sel_pay_way);
		click(inDialog("支付宝"));
		assertEquals("支付宝", text(pay, R.id.btn_sel_pay_way));
		click(pay, R.id.btn_submit);
		waitFor("the Alipay answer", () -> "支付失败".equals(toast()));
		// The Alipay attempt records a payments row for 500.00 even though it does not pay.
		assertEquals("500.00", server.db.table("payments").get(0).get("total_amount"));
		assertEquals(bills, server.db.table("consumptions").size());
		// Neither attempt touched the balance.
		assertEquals(300.0, ((Number) user("13800000005").get("kyye")).doubleValue(), 0.001);

		// A zero amount and an empty amount are rejected with the same toast.
		assertToast(pay, "0", "请输入买单金额");
		assertToast(pay, "", "请输入买单金额");
		// After typing "." and deleting the first character, the box reads 0., so a lone point is
		// never kept.
		type(pay, R.id.pay_num, ".");
		((EditText) pay.findViewById(R.id.pay_num)).getText().delete(0, 1);
		assertEquals("no lone point", "0.", text(pay, R.id.pay_num));
		// With the server stopped, a freshly opened pay screen has no ratio, so submitting 50 asks
		// for one to be chosen.
		server.stop();
		assertToast(start(NearPayActivity.class, intent), "50", "请选择报单比例");
	}

	@Test
	public void reviewWithAPhotoShowsInTheShopsReviews() throws Exception {
		// A 40x40 red PNG written to a temp file serves as the photo to upload.
		File photo = File.createTempFile("photo", ".png");
		photo.deleteOnExit();
		Bitmap bitmap = Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888);
		bitmap.eraseColor(Color.RED);
		try (FileOutputStream out = new FileOutputStream(photo)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		// The photo's path reaches the app through the takephoto.image property before the picker
		// is used.
		System.setProperty("takephoto.image", photo.getPath());
		login("13800000002", "123456");
		PingJiaShopActivity review = start(PingJiaShopActivity.class,
				intent(PingJiaShopActivity.class).putExtra("shop_id", "1"));
		click(review, R.id.ibtn_upload);
		click(inDialog("相册"));
		RecyclerView photos = review.findViewById(R.id.list_upload);
		// The adapter can be null until the first upload, so it is checked before its count.
		waitFor("the upload", () -> photos.getAdapter() != null && photos.getAdapter().getItemCount() == 1);
		((RatingBar) review.findViewById(R.id.ratingbar_msxf)).setRating(2);
		((RatingBar) review.findViewById(R.id.ratingbar_fwtd)).setRating(3);
		type(review, R.id.et_pj_content, "环境一般，水果还行");
		click(review, R.id.btn_submit);
		waitFor("the review", () -> dialogShows("评价成功"));
		click(inDialog("确定"));
		assertTrue(review.isFinishing());
		List<Map<String, Object>> comments = server.db.table("shop_comments");
		Map<String, Object> comment = comments.get(comments.size() - 1);
		// The stored image path must begin with Public/upload/.
		assertTrue(String.valueOf(comment.get("img1")).startsWith("Public/upload/"));

		StoreInfoActivity info = start(StoreInfoActivity.class, shop("1"));
		((ViewPager) info.findViewById(R.id.viewPager)).setCurrentItem(2);
		settle();
		View reviews = fragment(info, PingjiaShopFragment.class).getView();
		ListView list = reviews.findViewById(R.id.list_content);
		// Shop 1 shows five comments, the new one included.
		waitFor("the reviews", () -> list.getCount() == 5);
		click(reviews.findViewById(R.id.rbtn3));
		// Ratings of 2 and 3 put the new comment under the medium filter, which shows two rows.
		waitFor("the medium reviews", () -> list.getCount() == 2);
		assertEquals("环境一般，水果还行", row(list, 0, R.id.tv_content));
		// The author shows as VIP会员, not as the phone number used to log in.
		assertEquals("VIP会员", row(list, 0, R.id.tv_name));
	}

	/** Touches the side bar on the letter at index (of 17). */
	private static void touchLetter(Activity sel, int index) {
		// Sends a single DOWN at the middle of the slot. On a bar of height h, index 12 lands at y
		// = h × 12.5 / 17.
		View bar = sel.findViewById(R.id.quickSideBarView);
		long t = SystemClock.uptimeMillis();
		bar.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, bar.getHeight() * (index + 0.5f) / 17, 0));
		// The bar scrolls the list from the touch, so pending work must run before anything is
		// checked.
		settle();
	}

	/** Locates the device through LocalService, as the app's start does. */
	private static void locate(String location, double latitude) {
		// Sets the property first, then runs the service's create and start command as the system
		// would.
		System.setProperty("baidu.location", location);
		Robolectric.buildService(LocalService.class).create().startCommand(0, 1);
		waitFor("a position", () -> Constant.LATITUDE == latitude);
	}

	private static Intent shop(String id) {
		return intent(StoreInfoActivity.class).putExtra("shop_id", id);
	}

	/** Opens the pay screen and types the amount once the ratio has arrived. */
	private static NearPayActivity startPay(Intent intent, String amount) {
		// The pay screen only has a share once the ratio has loaded from the server.
		NearPayActivity pay = start(NearPayActivity.class, intent);
		waitFor("the ratio", () -> {
			// The amount is typed again on every poll, so the share is worked out again once the
			// ratio arrives. The wait ends when the share is neither empty nor 0.00.
			type(pay, R.id.pay_num, amount);
			return !text(pay, R.id.tv_bd_fu).isEmpty() && !text(pay, R.id.tv_bd_fu).equals("0.00");
		});
		return pay;
	}

	private static void assertToast(Activity pay, String amount, String message) {
		// Clears earlier toasts so that an old message cannot satisfy the check.
		ShadowToast.reset();
		type(pay, R.id.pay_num, amount);
		click(pay, R.id.btn_submit);
		assertEquals(message, toast());
	}

	/** Drags the refresh layout's content by dy through its touch dispatch (negative: up, to load more). */
	private static void dragThrough(View layout, float dy) {
		// Sends a DOWN at y 300, a MOVE to half the distance, a MOVE to the full distance and an
		// UP, 10 ms apart. For dy = -400 the finger goes 300, then 100, then -100.
		long t = SystemClock.uptimeMillis();
		layout.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 300, 0));
		layout.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 100, 300 + dy / 2, 0));
		layout.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, 100, 300 + dy, 0));
		layout.dispatchTouchEvent(MotionEvent.obtain(t, t + 30, MotionEvent.ACTION_UP, 100, 300 + dy, 0));
	}
}
