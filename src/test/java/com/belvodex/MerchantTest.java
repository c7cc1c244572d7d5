/*
 * Robolectric tests that drive the merchant and agent screens against a test server whose db
 * tables each test reads and seeds directly. A test logs in by phone, opens activities, taps views
 * by id, and waits for toasts, dialog texts or list counts. It then checks both what the screen
 * shows and the rows the server stored. Seeding happens before login or before a screen starts,
 * because screens load their data as they open. Intents a screen starts are read back through
 * next() and started(), so tests drain that queue before asserting that a click starts nothing.
 */
package com.belvodex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.support.v7.widget.RecyclerView;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ListView;

import com.baidu.mapapi.model.LatLng;
import com.belvodex.activity.dailishang.DLSChenterActivity;
import com.belvodex.activity.dailishang.DLSSYActivity;
import com.belvodex.activity.dailishang.DLSYFJFActivity;
import com.belvodex.activity.dailishang.DPSYXQActivity;
import com.belvodex.activity.dailishang.MonthRebateActivity;
import com.belvodex.activity.dailishang.QXSJActivity;
import com.belvodex.activity.dailishang.SJBDActivity;
import com.belvodex.activity.dailishang.TodayRebateActivity;
import com.belvodex.activity.main.MainActivity;
import com.belvodex.activity.me.FHQActivity;
import com.belvodex.activity.shangjia.ApplyForBusinessActivity;
import com.belvodex.activity.shangjia.BaodanActivity;
import com.belvodex.activity.shangjia.BusinessCenterActivity;
import com.belvodex.activity.shangjia.ChooseAddressByMapActivity;
import com.belvodex.activity.shangjia.DPSYActivity;
import com.belvodex.activity.shangjia.SJSHXXActivity;
import com.belvodex.activity.shangjia.SJWFJFActivity;
import com.belvodex.activity.shangjia.SJXFMXActivity;
import com.belvodex.activity.shangjia.SJYFJFActivity;
import com.belvodex.activity.shangjia.SQTXActivity;
import com.belvodex.entity.DealData;
import com.belvodex.entity.DealGroupData;
import com.belvodex.entity.OpenShopImageData;
import com.belvodex.http.HttpUtils;
import com.belvodex.utils.mutils.SPUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import shopserver.Db;

/** Merchants and agents: applying, the merchant centre, declarations, shop information, points and records; the agent's screens. */
public class MerchantTest extends AppTest {

	/** Logs in and waits for the identity flags that the screens read. */
	private void as(String phone) {
		// Every account used here shares the password 123456. The wait only ends when all three
		// flags are true, so an account lacking any of them would stall here until waitFor gives
		// up.
		login(phone, "123456");
		waitFor("the flags", () -> SPUtils.share().getBoolean("viptype", false) && SPUtils.getIsIdentityVerify() && SPUtils.getIsSetPwd());
	}

	/** Makes the picture that the TakePhoto stand-in hands back. */
	private static void photo(int color) throws Exception {
		// The picture is a flat 80 by 60 ARGB image of the given colour, written losslessly as PNG
		// at quality 100.
		Bitmap bitmap = Bitmap.createBitmap(80, 60, Bitmap.Config.ARGB_8888);
		bitmap.eraseColor(color);
		// The temp file is removed when the JVM exits, so repeated calls leave nothing behind
		// after the run.
		File file = File.createTempFile("photo", ".png");
		file.deleteOnExit();
		FileOutputStream out = new FileOutputStream(file);
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		// Each call replaces the property, so later uploads reuse the last picture made; the
		// shop-information test uploads one green picture twice this way.
		System.setProperty("takephoto.image", file.getPath());
	}

	/** Taps the row with this text in the newest dialog (action sheet, message). */
	private static void choose(String text) {
		// Waiting before the tap means the click does not fail just because the dialog has not
		// been shown yet.
		waitFor(text, () -> dialogTexts().contains(text + "|"));
		click(inDialog(text));
	}

	private static void waitToast(final String text) {
		waitFor(text, () -> text.equals(toast()));
		// Clearing after the match makes a following waitToast for the same text, as after two
		// uploads in a row, wait for a fresh toast instead of passing on the old one.
		ShadowToast.reset();
	}

	private static ListView list(Activity activity) {
		return activity.findViewById(R.id.list_content);
	}

	private static void waitRows(final Activity activity, final int count) {
		// Compares the adapter's total count, so paging tests can assert exact totals such as 10
		// after the first page and 11 after the next.
		waitFor(count + " rows", () -> list(activity).getAdapter().getCount() == count);
	}

	/** The groups (days) of an earnings list. */
	private static ExpandableListAdapter groups(Activity activity) {
		// Earnings screens use an ExpandableListView under the same list_content id, so the cast
		// only suits those screens.
		return ((ExpandableListView) activity.findViewById(R.id.list_content)).getExpandableListAdapter();
	}

	/** A rebate of today for agent 4. */
	private void rebateToday() {
		// Because utype is 3, kind is yfjf and the time is now, the row counts as both today and
		// this month; that is why the agent tests see 12.50 in the today, month and day-group
		// figures.
		server.db.insert("records", Db.row("user_id", 4, "utype", 3, "kind", "yfjf", "money", "+12.50", "jifen", "12.50",
				"remark", "鲜果商家水果店报单返利", "time", server.db.now()));
	}

	private static void uploadPhoto(View button, String way) {
		// Resetting before the click ensures the 上传成功 toast awaited after this call comes from
		// this upload, not an earlier one.
		ShadowToast.reset();
		click(button);
		// The way is the action-sheet row to tap; these tests use 相册 or 拍照.
		choose(way);
	}

	@Test
	public void applyingFromTheMeTabMakesAPendingMerchant() throws Exception {
		// User 2 has no shop yet, so the me tab's centre button leads to the apply form rather
		// than the business centre.
		as("13800000002");
		MainActivity main = start(MainActivity.class);
		click(main, R.id.rbtn_me);
		click(main, R.id.btn_sj_center);
		Intent intent = next(main);
		assertEquals(ApplyForBusinessActivity.class.getName(), intent.getComponent().getClassName());

		// Starting from the same intent the button produced keeps any extras the apply screen
		// expects.
		ApplyForBusinessActivity apply = start(ApplyForBusinessActivity.class, intent);
		type(apply, R.id.et_shop_name, "王芳果蔬");
		click(apply, R.id.btn_sel_province);
		pick("广东省");
		click(apply, R.id.btn_sel_city);
		pick("深圳市");
		click(apply, R.id.btn_sel_county);
		pick("南山区");
		type(apply, R.id.et_shop_address, "南海大道1号");
		photo(Color.BLUE);
		uploadPhoto(apply.findViewById(R.id.ibtn_yyzz), "相册");
		waitToast("上传成功");
		uploadPhoto(apply.findViewById(R.id.ibtn_dptp), "拍照");
		waitToast("上传成功");
		click(apply, R.id.btn_submit);
		waitFor("the answer", () -> dialogTexts().contains("提交成功，请等待审核"));

		Map<String, Object> shop = server.db.find("shops", "user_id", 2);
		assertEquals("王芳果蔬", shop.get("shop_name"));
		// Province, city and district are stored in separate columns; concatenating them checks
		// all three picks at once.
		assertEquals("广东省深圳市南山区", "" + shop.get("province") + shop.get("city") + shop.get("district"));
		assertEquals("南海大道1号", shop.get("address"));
		// The server stores uploaded pictures as relative paths under Public/upload/, so only the
		// prefix is fixed.
		assertTrue(String.valueOf(shop.get("licence")).startsWith("Public/upload/"));
		assertTrue(String.valueOf(shop.get("men_img")).startsWith("Public/upload/"));
		choose("确定");
		// Confirming the success dialog is what closes the apply screen.
		assertTrue(apply.isFinishing());

		// The identity refresh is what sets sjtype_2 for a pending merchant. After it, the same
		// centre button opens the business centre instead of the form.
		HttpUtils.refreshIndentify();
		waitFor("a pending merchant", () -> SPUtils.share().getBoolean("sjtype_2", false));
		assertTrue(HttpUtils.isSj());
		click(main, R.id.btn_sj_center);
		assertEquals(BusinessCenterActivity.class.getName(), started(main));
	}

	@Test
	public void applicationChecksEachFieldThenShowsTheServersRefusal() throws Exception {
		as("13800000003");
		ApplyForBusinessActivity apply = start(ApplyForBusinessActivity.class);
		// Each submit is expected to raise the next toast in this array. The switch then fixes
		// only the field that toast names. Cases 3 and 4 show that re-picking a city clears the
		// county and re-picking the province clears the city, because the next submit asks for
		// that level again.
		String[] toasts = {"店铺名不能为空", "请选择省份", "请选择市", "请选择县", "请选择县", "请选择市", "请输入详细地址", "请上传营业执照", "门头照片", "请同意众惠宝用户注册协议"};
		for (int i = 0; i < toasts.length; i++) {
			click(apply, R.id.btn_submit);
			assertEquals(toasts[i], toast());
			switch (i) {
				case 0: type(apply, R.id.et_shop_name, "又一家店"); break;
				case 1: click(apply, R.id.btn_sel_province); pick("北京市"); break;
				case 2: click(apply, R.id.btn_sel_city); pick("北京市"); break;
				case 3: click(apply, R.id.btn_sel_county); pick("海淀区"); click(apply, R.id.btn_sel_city); pick("北京市"); break;
				case 4: click(apply, R.id.btn_sel_province); pick("北京市"); break;
				case 5: click(apply, R.id.btn_sel_city); pick("北京市"); click(apply, R.id.btn_sel_county); pick("海淀区"); break;
				case 6: type(apply, R.id.et_shop_address, "中关村1号"); break;
				case 7: photo(Color.RED); uploadPhoto(apply.findViewById(R.id.ibtn_yyzz), "相册"); waitToast("上传成功"); break;
				// Case 8 also ticks the agreement box, so the default case at i = 9 unticks it and
				// raises the agreement toast, then ticks it again before the loop ends.
				case 8: uploadPhoto(apply.findViewById(R.id.ibtn_dptp), "相册"); waitToast("上传成功"); click(apply, R.id.btn_accepet); break;
				default: click(apply, R.id.btn_accepet);
			}
		}
		// The form now passes every local check, but user 3 already owns a shop. The server
		// refuses, and the db still holds exactly one shops row for that user.
		click(apply, R.id.btn_submit);
		waitFor("the refusal", () -> dialogTexts().contains("您已是商家"));
		assertEquals(1, server.db.where("shops", "user_id", 3).size());
	}

	@Test
	public void merchantCentreShowsTheShopsFiguresAndOpensEachEntry() {
		as("13800000003");
		MainActivity main = start(MainActivity.class);
		click(main, R.id.rbtn_me);
		click(main, R.id.btn_sj_center);
		BusinessCenterActivity centre = start(BusinessCenterActivity.class, next(main));
		// The shop name arrives with the figures, so waiting on it ensures the three amounts below
		// are loaded.
		waitFor("the figures", () -> "鲜果商家水果店".equals(text(centre, R.id.tv_dpmc)));
		assertEquals("514.50", text(centre, R.id.tv_dpsy));
		assertEquals("260.00", text(centre, R.id.tv_wfjf));
		assertEquals("180.00", text(centre, R.id.tv_yfjf));

		click(centre, R.id.ly_wfjf);
		Intent intent = next(centre);
		assertEquals(SJWFJFActivity.class.getName(), intent.getComponent().getClassName());
		// The points screens get the figure as the data extra, exactly as the centre formatted it.
		assertEquals("260.00", intent.getStringExtra("data"));
		click(centre, R.id.ly_yfjf);
		intent = next(centre);
		assertEquals(SJYFJFActivity.class.getName(), intent.getComponent().getClassName());
		assertEquals("180.00", intent.getStringExtra("data"));
		click(centre, R.id.btn_shxx);
		assertEquals(SJSHXXActivity.class.getName(), started(centre));
		click(centre, R.id.btn_baodan);
		assertEquals(BaodanActivity.class.getName(), started(centre));
		click(centre, R.id.btn_xfmx);
		assertEquals(SJXFMXActivity.class.getName(), started(centre));
		click(centre, R.id.btn_fhq);
		intent = next(centre);
		assertEquals(FHQActivity.class.getName(), intent.getComponent().getClassName());
		// The merchant centre opens the same FHQ screen with utype 2.
		assertEquals(2, intent.getIntExtra("utype", 0));
		// Drains every intent started so far, so the assertNull checks below see only what these
		// clicks start.
		while (next(centre) != null)
			continue;
		// The title, shop-name and income views are tappable but start no screen.
		for (int id : new int[]{R.id.tv_sjzx, R.id.ly_dpmc, R.id.ly_dpsy}) {
			click(centre, id);
			assertNull(next(centre));
		}
	}

	@Test
	public void merchantCentreKeepsAPendingShopFromItsGatedEntries() {
		// Editing the row before login makes the server report the shop with status "1". The gated
		// entries then only toast 请等待总部审核.
		server.db.find("shops", "user_id", 3).put("status", "1");
		as("13800000003");
		BusinessCenterActivity centre = start(BusinessCenterActivity.class);
		// Drains any intents the centre started while opening, so each assertNull below judges
		// only its own click.
		while (next(centre) != null)
			continue;
		for (int id : new int[]{R.id.ly_wfjf, R.id.ly_yfjf, R.id.btn_baodan, R.id.btn_fhq}) {
			ShadowToast.reset();
			click(centre, id);
			assertEquals("请等待总部审核", toast());
			assertNull(next(centre));
		}
		// Shop information stays reachable while the shop is pending.
		click(centre, R.id.btn_shxx);
		assertEquals(SJSHXXActivity.class.getName(), started(centre));
	}

	@Test
	public void declaringASaleByBalanceTakesTheFeeAfterThePayPassword() {
		as("13800000003");
		BaodanActivity baodan = start(BaodanActivity.class);
		type(baodan, R.id.et_phone, "13800000002");
		// The amount is retyped inside the poll because the fee only appears once the ratio has
		// loaded. With 100 typed the fee is 10.00, a ratio of 10%.
		waitFor("the ratio", () -> {
			type(baodan, R.id.et_money, "100");
			return "10.00".equals(text(baodan, R.id.tv_bdfeiyong));
		});
		click(baodan, R.id.btn_submit);
		// The declaration only goes through after the pay password is entered.
		payPassword("123456");
		waitFor("the answer", () -> dialogTexts().contains("报单成功"));

		List<Map<String, Object>> declared = server.db.where("declarations", "phone", "13800000002");
		// Takes the last matching row, since earlier declarations may share this phone.
		Map<String, Object> declaration = declared.get(declared.size() - 1);
		assertEquals("100.00", declaration.get("money"));
		assertEquals("10.00", declaration.get("fu"));
		assertEquals("3", declaration.get("pay_code"));
		// The balance of 4990 reflects the 10.00 fee being taken, and a records row of -10.00
		// marks the deduction.
		assertEquals(4990.0, ((Number) user("13800000003").get("kyye")).doubleValue(), 0.001);
		assertNotNull(server.db.find("records", "money", "-10.00"));
		choose("确定");
		assertTrue(baodan.isFinishing());
	}

	@Test
	public void declaringASaleByAlipayChecksTheFormAndStaysUnpaid() {
		as("13800000003");
		// The count is saved so the end of the test can prove no declaration was added.
		int declarations = server.db.table("declarations").size();
		// The rates are copied before clearing so they can be put back. With no rate loaded, the
		// form refuses with 请选择报单比例.
		List<Map<String, Object>> rates = new ArrayList<>(server.db.table("bdbl"));
		server.db.table("bdbl").clear();
		BaodanActivity unrated = start(BaodanActivity.class);
		click(unrated, R.id.btn_sel_pay_way);
		choose("支付宝");
		type(unrated, R.id.et_phone, "13800000005");
		type(unrated, R.id.et_money, "50");
		click(unrated, R.id.btn_submit);
		assertEquals("请选择报单比例", toast());
		server.db.table("bdbl").addAll(rates);

		// A fresh screen is needed so it loads the restored rates; the first screen already loaded
		// an empty list.
		BaodanActivity baodan = start(BaodanActivity.class);
		click(baodan, R.id.btn_sel_pay_way);
		choose("支付宝");
		assertEquals("支付宝", text(baodan, R.id.btn_sel_pay_way));
		click(baodan, R.id.btn_submit);
		assertEquals("请输入手机号", toast());
		type(baodan, R.id.et_phone, "13800000005");
		click(baodan, R.id.btn_submit);
		assertEquals("请输入金额", toast());
		type(baodan, R.id.et_money, "50");
		click(baodan, R.id.btn_submit);
		// Payment fails with 支付失败, yet a payment row of kind sjbd exists for 5.00. That is 10% of
		// the 50 typed, left at status 0, with no declaration added.
		waitToast("支付失败");
		Map<String, Object> payment = server.db.find("payments", "kind", "sjbd");
		assertEquals("5.00", payment.get("total_amount"));
		assertEquals(0, ((Number) payment.get("status")).intValue());
		assertEquals(declarations, server.db.table("declarations").size());
	}

	@Test
	public void shopInformationIsSavedWithThePlaceChosenOnTheMapAndShownBack() throws Exception {
		as("13800000003");
		SJSHXXActivity info = start(SJSHXXActivity.class);
		waitFor("the shop", () -> "鲜果商家水果店".equals(text(info, R.id.et_shop_name)));
		assertEquals("水果", text(info, R.id.btn_sel_hangye));
		RecyclerView images = info.findViewById(R.id.list_upload);
		// Three children here means two stored pictures plus the add tile at the end.
		waitFor("the pictures and the add tile", () -> images.getChildCount() == 3);
		click(info, R.id.btn_sel_hangye);
		// The industry picker lists its four choices in this order.
		assertEquals(Arrays.asList("食品生鲜", "酒水茶饮", "家居日用", "服饰鞋包"),
				Arrays.asList(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getItems()));
		pick("酒水茶饮");

		click(info, R.id.et_shop_address);
		// Tapping the address field opens the map screen with the shop's current city as the city
		// extra.
		Intent toMap = next(info);
		assertEquals("广州市", toMap.getStringExtra("city"));
		ChooseAddressByMapActivity map = start(ChooseAddressByMapActivity.class, toMap);
		type(map, R.id.et_keyword, "广州");
		waitRows(map, 3);
		type(map, R.id.et_keyword, "天河");
		scroll(list(map));
		waitRows(map, 1);
		// Picking the single search result fills the address field with its full address.
		shadowOf(list(map)).performItemClick(0);
		assertEquals("广州市天河区天河路208号", text(map, R.id.et_address));
		click(map, R.id.btn_save);
		assertEquals(ChooseAddressByMapActivity.RET_CODE, shadowOf(map).getResultCode());
		Intent place = shadowOf(map).getResultIntent();
		// Robolectric does not deliver activity results by itself, so the map's result is handed
		// back to the info screen against the intent that started it.
		shadowOf(info).receiveResult(toMap, ChooseAddressByMapActivity.RET_CODE, place);
		assertEquals("广州市天河区天河路208号", text(info, R.id.et_shop_address));

		photo(Color.GREEN);
		// Child 2 is the add tile. Uploading through it adds a fourth child and a third
		// shop_images row for shop 3.
		uploadPhoto(images.getChildAt(2), "相册");
		waitFor("the new picture", () -> images.getChildCount() == 4);
		assertEquals(3, server.db.where("shop_images", "shop_id", 3).size());
		// Uploading on child 0 replaces the first picture, so the shown list's first url then
		// matches the db row with id 5.
		uploadPhoto(images.getChildAt(0), "拍照");
		waitToast("上传成功！");
		List<OpenShopImageData> shown = ReflectionHelpers.getField(info, "imgData");
		assertEquals(server.db.find("shop_images", "id", 5).get("image_url"), shown.get(0).getImage_url());

		type(info, R.id.et_desc, "当日鲜果，满百送货");
		click(info, R.id.btn_submit);
		waitFor("the answer", () -> dialogTexts().contains("提交成功"));
		Map<String, Object> shop = server.db.find("shops", "user_id", 3);
		assertEquals("广州市天河区天河路208号", shop.get("address"));
		assertEquals("当日鲜果，满百送货", shop.get("business"));
		LatLng point = place.getParcelableExtra("latLng");
		// The coordinate is saved as longitude, then a comma, then latitude, from the point the
		// map returned.
		assertEquals(point.longitude + "," + point.latitude, shop.get("j_w_du"));
		choose("确定");
		assertTrue(info.isFinishing());

		// A second screen reloads from the server, proving the saved values persist rather than
		// just staying in the form.
		SJSHXXActivity again = start(SJSHXXActivity.class);
		waitFor("shown back", () -> "广州市天河区天河路208号".equals(text(again, R.id.et_shop_address)));
		assertEquals("酒水茶饮", text(again, R.id.btn_sel_hangye));
		assertEquals("当日鲜果，满百送货", text(again, R.id.et_desc));
	}

	@Test
	public void shopInformationAndTheMapCheckTheirFields() {
		as("13800000003");
		SJSHXXActivity info = start(SJSHXXActivity.class);
		// Waiting until the description loads ensures the loaded values cannot refill the fields
		// after they are blanked below.
		waitFor("the shop", () -> !text(info, R.id.et_desc).isEmpty());
		// The 0 marks the industry slot, which is chosen with a picker rather than typed. It is
		// skipped when blanking and filled by pick inside the loop.
		int[] fields = {R.id.et_shop_name, R.id.et_phone, R.id.et_shop_ow, R.id.et_shop_address, 0, R.id.et_desc};
		for (int field : fields)
			if (field != 0)
				type(info, field, "");
		String[] toasts = {"店铺名不能为空！", "联系电话不能为空！", "店铺所有人不能为空！", "店铺地址不能为空！", "请选择行业类别！", "店铺描述不能为空！"};
		for (int i = 0; i < toasts.length; i++) {
			click(info, R.id.btn_submit);
			assertEquals(toasts[i], toast());
			if (fields[i] != 0)
				type(info, fields[i], "x");
			else {
				click(info, R.id.btn_sel_hangye);
				pick("服饰鞋包");
			}
		}
		// With every field filled, submit still fails, because the shop has no coordinate chosen
		// on the map in this test.
		click(info, R.id.btn_submit);
		assertEquals("店铺经纬度位置不能为空！", toast());

		click(info, R.id.et_shop_address);
		ChooseAddressByMapActivity map = start(ChooseAddressByMapActivity.class, next(info));
		// Saving before any point is tapped is refused with 请选择坐标.
		click(map, R.id.btn_save);
		assertEquals("请选择坐标", toast());
		View mapView = map.findViewById(R.id.fragment);
		long now = SystemClock.uptimeMillis();
		// A down and an up 50 ms apart at (10, 10) form a tap on the map view. The tap sets the
		// coordinate shown in tv_lt.
		mapView.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
		mapView.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 10, 10, 0));
		assertTrue(text(map, R.id.tv_lt).startsWith("(116."));
		// With a coordinate but no address typed, save is refused and the map sets no result
		// intent.
		click(map, R.id.btn_save);
		assertEquals("请输入地址", toast());
		assertNull(shadowOf(map).getResultIntent());
	}

	@Test
	public void merchantPointListsShowTheTotalAndPageThroughTheRecords() {
		as("13800000003");
		// The total comes only from the data extra and is shown as given. The list then loads its
		// first 10 rows, and the drag fetches the next page, ending at 11.
		SJWFJFActivity unpaid = start(SJWFJFActivity.class, intent(SJWFJFActivity.class).putExtra("data", "260.00"));
		assertEquals("260.00", text(unpaid, R.id.tv_yfjf));
		waitRows(unpaid, 10);
		assertEquals("+23.64", row(list(unpaid), 0, R.id.tv_jifen));
		assertEquals("顾客消费返积分", row(list(unpaid), 0, R.id.tv_remark));
		drag(unpaid, -300);
		waitRows(unpaid, 11);

		SJYFJFActivity paid = start(SJYFJFActivity.class, intent(SJYFJFActivity.class).putExtra("data", "180.00"));
		assertEquals("180.00", text(paid, R.id.tv_yfjf));
		waitRows(paid, 10);
		assertEquals("商家积分分红", row(list(paid), 0, R.id.tv_remark));
		// Row dates use tab characters between day and time.
		assertEquals(date(1737082400, "MM-dd\t\tHH:mm:ss"), row(list(paid), 0, R.id.tv_date));
		drag(paid, -300);
		waitRows(paid, 11);
	}

	@Test
	public void merchantRecordsAndEarningsListTheShopsTakings() {
		as("13800000003");
		SJXFMXActivity records = start(SJXFMXActivity.class);
		waitRows(records, 4);
		assertEquals("76.50", row(list(records), 0, R.id.tv_left));
		assertEquals("鲜果商家水果店", row(list(records), 0, R.id.tv_center));

		// Built through the controller so a window-focus event can be delivered after setup, which
		// plain setup does not send.
		ActivityController<DPSYActivity> controller = Robolectric.buildActivity(DPSYActivity.class).setup();
		DPSYActivity earnings = controller.windowFocusChanged(true).get();
		waitFor("the days", () -> groups(earnings).getGroupCount() == 4);
		// A downward drag refreshes, then a scroll follows. Waiting for 4 groups again checks that
		// refreshing does not add the same days twice.
		drag(earnings, 300);
		scroll(earnings.findViewById(R.id.list_content));
		waitFor("the days again", () -> groups(earnings).getGroupCount() == 4);
		assertEquals(date(1737562400, "yyyy-MM-dd"), ((DealGroupData) groups(earnings).getGroup(0)).getDate());
		assertEquals("76.50", ((DealData) groups(earnings).getChild(0, 0)).getMoney());
		click(earnings, R.id.tv_tixian);
		assertEquals(SQTXActivity.class.getName(), started(earnings));
	}

	@Test
	public void agentCentreShowsTheFiguresAndOpensEachEntry() {
		// Seeded before login so the centre's first load already includes today's 12.50.
		rebateToday();
		as("13800000004");
		MainActivity main = start(MainActivity.class);
		click(main, R.id.rbtn_me);
		click(main, R.id.btn_dls_center);
		DLSChenterActivity centre = start(DLSChenterActivity.class, next(main));
		waitFor("the figures", () -> "12.50".equals(text(centre, R.id.tv_jrsy)));
		assertEquals("12.50", text(centre, R.id.tv_benyue_sy));
		assertEquals("640.00", text(centre, R.id.tv_yfjf));
		assertEquals("640.00", text(centre, R.id.tv_dls_sy));
		// The title bar shows the agent's region among its texts.
		assertTrue(texts(centre.findViewById(R.id.titleView)).contains("广东省代理"));
		// The two arrays run in parallel; the first two entries open the same earnings screen.
		int[] entries = {R.id.rl_dls_sy, R.id.rl_yfjf, R.id.btn_qxsj, R.id.btn_jrfl, R.id.btn_bdsj};
		Class<?>[] screens = {DLSSYActivity.class, DLSSYActivity.class, QXSJActivity.class, TodayRebateActivity.class, MonthRebateActivity.class};
		for (int i = 0; i < entries.length; i++) {
			click(centre, entries[i]);
			assertEquals(screens[i].getName(), started(centre));
		}
	}

	@Test
	public void agentEarningsListTheRebatesByDayTodayAndByMonth() {
		rebateToday();
		as("13800000004");
		DLSSYActivity earnings = start(DLSSYActivity.class);
		waitFor("the balance", () -> "640.00".equals(text(earnings, R.id.dpsy_money_tv)));
		// The first page holds 10 day groups, and today's group comes first because rebateToday
		// dated its row now.
		waitFor("the days", () -> groups(earnings).getGroupCount() == 10);
		assertEquals(date(server.db.now(), "yyyy-MM-dd"), ((DealGroupData) groups(earnings).getGroup(0)).getDate());
		drag(earnings, -300);
		// Dragging up loads the remaining days, for 12 groups in all.
		waitFor("the next days", () -> groups(earnings).getGroupCount() == 12);

		TodayRebateActivity today = start(TodayRebateActivity.class);
		waitRows(today, 1);
		assertEquals("12.50", text(today, R.id.jrsy_money_tv));
		assertEquals("鲜果商家水果店报单返利", row(list(today), 0, R.id.shop));
		// The amount is shown with the 金额： prefix.
		assertEquals("金额：12.50", row(list(today), 0, R.id.money));

		MonthRebateActivity month = start(MonthRebateActivity.class);
		waitRows(month, 10);
		assertEquals("12.50", text(month, R.id.jrsy_money_tv));
		drag(month, -300);
		waitRows(month, 12);
	}

	@Test
	public void agentShopsAreListedSearchedAndDetailed() {
		as("13800000004");
		// Adds 18 active shops for agent 4. With the 3 already seeded, paging gives 10, 20, then
		// 21 rows.
		for (int i = 0; i < 18; i++)
			server.db.insert("shops", Db.row("agent_id", 4, "status", "3", "shop_name", "新开小店" + i, "user_id", 900 + i));
		QXSJActivity shops = start(QXSJActivity.class);
		waitRows(shops, 10);
		drag(shops, -300);
		waitRows(shops, 20);
		drag(shops, -300);
		waitRows(shops, 21);
		assertEquals("城区代理", text(shops, R.id.tv_nickname));
		assertEquals("广东省", text(shops, R.id.tv_quyu));
		click(shops, R.id.btn_search);
		// An empty search is refused before any request.
		assertEquals("请输入手机号或关键词", toast());
		type(shops, R.id.et_search, "南山");
		click(shops, R.id.btn_search);
		waitRows(shops, 2);
		assertEquals("南山海鲜鲜果铺", row(list(shops), 0, R.id.tv_shop_name));
		assertEquals("87.80", row(list(shops), 0, R.id.tv_ljyye));
		click(shops, R.id.ly_me_info);
		shadowOf(list(shops)).performItemClick(0);
		Intent intent = next(shops);
		// The detail screen receives the shop owner's user_id as a string extra.
		assertEquals("111", intent.getStringExtra("user_id"));

		// Adds 21 consumptions of 1 each to shop 111. The detail total becomes 87.80 + 21 =
		// 108.80, and a count of 23 means 2 existed before.
		Object shop = server.db.find("shops", "user_id", 111).get("id");
		for (int i = 0; i < 21; i++)
			server.db.insert("consumptions", Db.row("shop_id", shop, "user_id", 2, "total_amount", 1, "add_time", 1000 + i));
		DPSYXQActivity detail = start(DPSYXQActivity.class, intent);
		waitFor("the detail", () -> "108.80".equals(text(detail, R.id.tv_sy_all)));
		assertEquals("次数: 23", text(detail, R.id.tv_cj_num));
		assertEquals("开店日期: " + date(1736950400, "yyyy-MM-dd HH:mm"), text(detail, R.id.tv_date));
		waitRows(detail, 10);
		// The first detail row shows 42.00, one of the consumptions seeded earlier rather than the
		// new ones of 1.
		assertEquals("42.00", row(list(detail), 0, R.id.dpsy_money_tv));
		drag(detail, -300);
		waitRows(detail, 20);
		drag(detail, -300);
		waitRows(detail, 23);
	}

	@Test
	public void agentPointsAndTheDeclarationTotalOpenWithTheirData() {
		as("13800000004");
		DLSYFJFActivity points = start(DLSYFJFActivity.class);
		waitRows(points, 10);
		assertEquals("640.00", text(points, R.id.tv_yfjf));
		// The agent's points list shows its first row's points without a sign, unlike the
		// merchant's +23.64.
		assertEquals("58.18", row(list(points), 0, R.id.tv_jifen));
		drag(points, -300);
		waitRows(points, 11);

		// Logging in as merchant 3 switches the account before the declaration-total screen loads
		// its 350.00.
		login("13800000003", "123456");
		SJBDActivity declarations = start(SJBDActivity.class);
		waitFor("the total", () -> "350.00".equals(text(declarations, R.id.tv_yfjf)));
	}

	/** Drags a list upwards with a finger, scrolling it as a user does. */
	private static void scroll(View list) {
		// x stays at 100 throughout. The finger goes down at y 180 and moves up in steps of 10
		// from 170 to 10, with event times from t+10 to t+190. It lifts at y 0 at t+250, a gesture
		// long enough for the list to treat it as a scroll.
		long t = SystemClock.uptimeMillis();
		list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 180, 0));
		for (int y = 170; y > 0; y -= 10)
			list.dispatchTouchEvent(MotionEvent.obtain(t, t + 200 - y, MotionEvent.ACTION_MOVE, 100, y, 0));
		list.dispatchTouchEvent(MotionEvent.obtain(t, t + 250, MotionEvent.ACTION_UP, 100, 0, 0));
	}
}
