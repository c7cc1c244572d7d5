/*
 * Tests checkout end to end against the seeded shop server: cart and buy-now orders, balance and
 * points deductions, balance and Alipay payment, and address management. Each test logs in, opens
 * screens with the base helpers, and drives them by clicks and typing. It waits on the main looper
 * for server answers, then checks both the screens and the server's rows. Screens started from one
 * another are not linked, so each next intent is taken with awaitStarted or next and opened by
 * hand. Activity results are delivered back by hand in the same way.
 */
package com.belvodex;

import static com.belvodex.StoreTest.clickRow;
import static com.belvodex.StoreTest.focused;
import static com.belvodex.StoreTest.product;
import static com.belvodex.StoreTest.sheet;
import static com.belvodex.StoreTest.shown;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;

import com.belvodex.activity.me.MeInfoActivity;
import com.belvodex.activity.me.PayActivity;
import com.belvodex.activity.me.PayShopCartActivity;
import com.belvodex.activity.me.SetPayPwdActivity;
import com.belvodex.activity.me.address.AddAddressActivity;
import com.belvodex.activity.me.address.AddressActivity;
import com.belvodex.activity.me.address.ChooseAddressActivity;
import com.belvodex.activity.me.address.EditAddressActivity;
import com.belvodex.activity.store.ConfirmOrder2Activity;
import com.belvodex.activity.store.ConfirmOrderActivity;
import com.belvodex.activity.store.ShopCarActivity;
import com.belvodex.activity.store.goodsinfo.ProductActivity;
import com.belvodex.entity.OrderData;
import com.belvodex.http.HttpUtils;
import com.belvodex.utils.mutils.SPUtils;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

/** Checkout from the cart and by buy-now, paying, and the addresses it ships to. */
public class CheckoutTest extends AppTest {

	@Test
	public void cartOrderIsPaidByBalanceAfterThePayPassword() {
		login("13800000002", "123456");
		// The balance payment checks both flags before asking for the pay password, and login only
		// guarantees the keys exist, not that they are true.
		waitFor("the pay flags", () -> SPUtils.getIsSetPwd() && SPUtils.getIsIdentityVerify());
		ShopCarActivity cart = focused(ShopCarActivity.class, intent(ShopCarActivity.class));
		// The seeded cart for this user holds two rows; settling before the count is two would
		// confirm an empty or partial cart.
		waitFor("the cart", () -> ((ListView) cart.findViewById(R.id.list_content)).getAdapter().getCount() == 2);
		click(cart, R.id.btn_jiesuan);
		// Submitting the cart goes through the server first, so the confirm screen's intent
		// appears only after the answer.
		ConfirmOrder2Activity confirm = start(ConfirmOrder2Activity.class, awaitStarted(cart));
		assertEquals("上海市上海市浦东新区世纪大道100号2栋1201", text(confirm, R.id.tv_address));
		assertEquals("实付款：￥247.0", text(confirm, R.id.tv_amount));
		// With 47 of the balance applied, 247.0 drops to 200.0; turning the switch off restores
		// 247.0.
		balanceOnAndOff(confirm, "47", "200.0", "247.0");
		// The switch is turned on again so that the confirm button below applies the balance in
		// the field, which still holds 47.
		press(confirm.findViewById(R.id.sv_syye));
		click(confirm, R.id.btn_confirm_yu_e);
		click(confirm, R.id.btn_submit);
		Intent pay = awaitStarted(confirm);
		assertEquals(PayShopCartActivity.class.getName(), pay.getComponent().getClassName());
		// The order row is looked up by the id the pay screen received, so it is the row the
		// payment below changes.
		Map<String, Object> order = server.db.find("orders", "order_id", pay.getStringExtra("order_id"));
		assertEquals("1", String.valueOf(order.get("status")));
		assertEquals("47.00", order.get("balance_used"));
		assertEquals("200.00", pay.getStringExtra("order_amount"));
		// Placing the order empties this user's cart on the server.
		assertTrue(server.db.where("cart", "user_id", 2).isEmpty());

		PayShopCartActivity payment = start(PayShopCartActivity.class, pay);
		press(payment.findViewById(R.id.btn_pay_way_3));
		click(payment, R.id.btn_submit);
		payPassword("123456");
		waitFor("paid", () -> shown("支付成功！") != null);
		// The map read before paying shows the new status, so the test relies on the server
		// handing back its live rows.
		assertEquals("2", String.valueOf(order.get("status")));
		// 1753 is what is left of a 2000 balance after the 47 used at confirmation and the 200
		// paid here.
		assertEquals(1753.0, ((Number) user("13800000002").get("kyye")).doubleValue(), 0.001);
	}

	@Test
	public void buyNowShipsToTheChosenAddressAndAlipayLeavesItUnpaid() throws Exception {
		login("13800000002", "123456");
		ProductActivity product = product(server, 2);
		ConfirmOrderActivity confirm = buyNow(product);
		assertEquals("实付款：￥59.0", text(confirm, R.id.tv_amount));
		click(confirm, R.id.ly_address);
		Intent choose = next(confirm);
		// focused opens the chooser with the intent the confirm screen started, so the result can
		// be matched to that request below.
		ChooseAddressActivity chooser = focused(ChooseAddressActivity.class, choose);
		ListView rows = chooser.findViewById(R.id.list_content);
		waitFor("the addresses", () -> rows.getAdapter().getCount() == 2);
		clickRow(rows, 1);
		assertTrue(chooser.isFinishing());
		// Robolectric does not route a result between activities built separately, so the
		// chooser's result code and data are handed to the confirm screen as if it had returned.
		shadowOf(confirm).receiveResult(choose, shadowOf(chooser).getResultCode(), shadowOf(chooser).getResultIntent());
		assertEquals("上海市上海市徐汇区漕溪北路88号公司前台", text(confirm, R.id.tv_address));
		// Nine of the balance takes 59.0 down to 50.0; switching it off leaves the full 59.0 to
		// pay by Alipay.
		balanceOnAndOff(confirm, "9", "50.0", "59.0");
		click(confirm, R.id.btn_submit);
		Intent pay = awaitStarted(confirm);
		OrderData data = (OrderData) pay.getSerializableExtra(PayActivity.ORDER_DATA);
		Map<String, Object> order = server.db.find("orders", "order_id", data.getOrder_id());
		// The second seeded address, the row clicked in the chooser, is the one stored on the
		// order.
		assertEquals("2", String.valueOf(order.get("address_id")));
		assertEquals("59.00", order.get("order_amount"));

		PayActivity payment = start(PayActivity.class, pay);
		assertEquals("59.00", text(payment, R.id.tv_non_payment));
		click(payment, R.id.btn_submit);
		waitFor("Alipay's answer", () -> "支付失败".equals(toast()));
		assertEquals("1", String.valueOf(order.get("status")));
	}

	@Test
	public void checkoutChecksBalancePointsAndAddress() throws Exception {
		login("13800000006", "123456");
		ProductActivity product = product(server, 2);
		View sheet = sheet(product);
		// Two presses raise the quantity from one to three, so buying now costs 3 × 59 = 177.
		click(sheet.findViewById(R.id.btn_add_1));
		click(sheet.findViewById(R.id.btn_add_1));
		// The quantity sheet stays open as a dialog and is closed before buying.
		ShadowDialog.getLatestDialog().dismiss();
		ConfirmOrderActivity confirm = buyNow(product);
		assertEquals("实付款：￥177.0", text(confirm, R.id.tv_amount));
		press(confirm.findViewById(R.id.sv_syye));
		// 178 is above the 177 due. 101 is below it and still refused, so the balance check covers
		// more than the amount due.
		for (String tooMuch : new String[] { "178", "101" }) {
			// Resetting clears the previous toast, so the second failure cannot pass on the first
			// one's text.
			ShadowToast.reset();
			type(confirm, R.id.et_yu_e, tooMuch);
			click(confirm, R.id.btn_confirm_yu_e);
			assertEquals("使用余额失败", toast());
		}
		press(confirm.findViewById(R.id.sv_syjf));
		type(confirm, R.id.et_jifen, "1");
		click(confirm, R.id.btn_confirm_jifen);
		assertEquals("使用积分失败", toast());
		// Neither refused deduction changes the amount to pay.
		assertEquals("实付款：￥177.0", text(confirm, R.id.tv_amount));
		click(confirm, R.id.btn_submit);
		assertEquals("请选择收货地址~", toast());
		// No address was chosen, so the order is refused on the client and no screen starts.
		assertNull(next(confirm));
	}

	@Test
	public void payingByBalanceNeedsAPayPasswordAndAVerifiedIdentity() {
		Map<String, Object> buyer = user("13800000002");
		// The user's row is changed before login, so the login stores an unverified identity while
		// the pay-password flag is still set.
		buyer.put("smrz", "0");
		login("13800000002", "123456");
		waitFor("the pay flags", () -> SPUtils.getIsSetPwd());
		Map<String, Object> order = server.db.find("orders", "order_id", 1);
		PayShopCartActivity payment = start(PayShopCartActivity.class, intent(PayShopCartActivity.class)
				.putExtra("order_id", "1").putExtra("order_amount", String.valueOf(order.get("order_amount"))));
		press(payment.findViewById(R.id.btn_pay_way_3));
		click(payment, R.id.btn_submit);
		assertEquals("请先进行实名认证", toast());
		assertEquals(MeInfoActivity.class.getName(), next(payment).getComponent().getClassName());

		buyer.put("smrz", "1");
		// Asking the server again refreshes the stored identity flag without logging in anew.
		HttpUtils.isIdentityVerify();
		waitFor("verified", () -> SPUtils.getIsIdentityVerify());
		click(payment, R.id.btn_submit);
		payPassword("654321");
		// A wrong pay password leaves the order unpaid.
		waitFor("the answer", () -> "支付密码错误".equals(toast()));
		assertEquals("1", String.valueOf(order.get("status")));

		// An empty pay password makes the server report none set, so the client sends the user to
		// set one instead of asking for it.
		buyer.put("pay_password", "");
		HttpUtils.isSetPayPwd();
		waitFor("no pay password", () -> !SPUtils.getIsSetPwd());
		click(payment, R.id.btn_submit);
		assertEquals("请先设置支付密码", toast());
		assertEquals(SetPayPwdActivity.class.getName(), next(payment).getComponent().getClassName());
	}

	@Test
	public void addressesAreListedAddedEditedAndDeleted() {
		login("13800000002", "123456");
		AddressActivity list = focused(AddressActivity.class, intent(AddressActivity.class));
		ListView rows = list.findViewById(R.id.list_content);
		waitFor("the addresses", () -> rows.getAdapter().getCount() == 2);
		// The shown helper looks the text up in the current window, so the add entry is found by
		// its label rather than an id.
		click(shown("新增"));
		AddAddressActivity add = start(AddAddressActivity.class, next(list));
		type(add, R.id.et_name, "李雷");
		type(add, R.id.et_phone, "13900000000");
		click(add, R.id.btn_address_sel);
		// The region picker asks three times, province, city and district, each a new alert
		// dialog.
		pick("北京市");
		pick("北京市");
		pick("朝阳区");
		assertEquals("北京市\t北京市\t朝阳区", text(add, R.id.btn_address_sel));
		type(add, R.id.et_address, "朝阳路1号");
		press(add.findViewById(R.id.sv_default));
		click(add, R.id.btn_submit);
		waitFor("added", () -> shown("添加成功！") != null);
		click(shown("确定"));
		assertTrue(add.isFinishing());
		List<Map<String, Object>> mine = server.db.where("addresses", "user_id", 2);
		assertEquals(3, mine.size());
		assertEquals("朝阳区", mine.get(2).get("district"));
		// The new address was marked default, so the earlier two lose the mark and only the third
		// row carries it.
		assertEquals(Arrays.asList("0", "0", "1"), Arrays.asList(mine.get(0).get("is_default"), mine.get(1).get("is_default"), mine.get(2).get("is_default")));
		assertEquals("the label shown first", "家", mine.get(2).get("label"));

		list = focused(AddressActivity.class, intent(AddressActivity.class));
		ListView again = list.findViewById(R.id.list_content);
		waitFor("three addresses", () -> again.getAdapter().getCount() == 3);
		clickRow(again, 0);
		click(shown("编辑"));
		EditAddressActivity edit = start(EditAddressActivity.class, next(list));
		// The edit screen loads the address from the server, so typing before the name arrives
		// would be overwritten.
		waitFor("the address", () -> "王芳".equals(text(edit, R.id.et_name)));
		type(edit, R.id.et_name, "王小芳");
		click(edit, R.id.btn_submit);
		waitFor("edited", () -> shown("修改成功！") != null);
		// mine was fetched before the edit and still shows the new name, so it holds the stored
		// rows themselves.
		assertEquals("王小芳", mine.get(0).get("consignee"));
		assertEquals("the saved label", "家", mine.get(0).get("label"));

		// The second row is the address with id 2, which the assertions below expect to be gone.
		clickRow(again, 1);
		click(shown("删除"));
		waitFor("deleted", () -> shown("删除成功！") != null);
		assertEquals(2, server.db.where("addresses", "user_id", 2).size());
		assertNull(server.db.find("addresses", "address_id", 2));
	}

	@Test
	public void addingAnAddressNeedsEachFieldAndAGoodPhone() {
		login("13800000002", "123456");
		AddAddressActivity add = start(AddAddressActivity.class);
		// Each step is name, phone and the alert it must raise; the missing region is reported
		// only once the name and the phone pass.
		String[][] steps = { { "", "", "请输入收货人" }, { "李雷", "12345", "请输入正确的手机号" }, { "李雷", "13900000000", "请选择所在地区" } };
		for (String[] step : steps) {
			type(add, R.id.et_name, step[0]);
			type(add, R.id.et_phone, step[1]);
			click(add, R.id.btn_submit);
			waitFor(step[2], () -> shown(step[2]) != null);
			click(shown("确定"));
		}
		click(add, R.id.btn_address_sel);
		pick("上海市");
		pick("上海市");
		pick("黄浦区");
		click(add, R.id.btn_submit);
		waitFor("the detail", () -> shown("请输入详细地址") != null);
		// The missing detail stops the submit, so the user's two seeded addresses stay as they
		// were.
		assertEquals(2, server.db.where("addresses", "user_id", 2).size());
		click(add, R.id.ibtn_add_contact);
		// Robolectric records the permission request as a started intent with that action, and the
		// contact picker does not open until the result arrives.
		assertEquals("no contact picker before the permission", "android.content.pm.action.REQUEST_PERMISSIONS", next(add).getAction());
		assertNull(next(add));
		String[] perms = { Manifest.permission.CAMERA, Manifest.permission.READ_CONTACTS };
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(perms);
		// The result is delivered by hand with request code 1 after granting, and the screen then
		// opens the contact picker.
		add.onRequestPermissionsResult(1, perms, new int[] { PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED });
		assertEquals(Intent.ACTION_PICK, next(add).getAction());
		assertNull("one picker", next(add));
	}

	/** Uses this much of the balance, checks the amount to pay, then switches the balance off and checks it again. */
	private static void balanceOnAndOff(Activity confirm, String amount, String used, String unused) {
		// The first press turns the balance switch on, so the field and its confirm button take
		// effect.
		press(confirm.findViewById(R.id.sv_syye));
		type(confirm, R.id.et_yu_e, amount);
		click(confirm, R.id.btn_confirm_yu_e);
		assertEquals("实付款：￥" + used, text(confirm, R.id.tv_amount));
		// The second press turns it off, which must undo the deduction shown before.
		press(confirm.findViewById(R.id.sv_syye));
		assertEquals("实付款：￥" + unused, text(confirm, R.id.tv_amount));
	}

	/** Clicks a view that has no click listener of its own (switches, radio buttons). */
	private static void press(View view) {
		// The click helper asserts that performClick returns true, which fails for views without
		// their own listener, so the result is ignored here.
		view.performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Buys the product now and opens the order confirmation it leads to. */
	private static ConfirmOrderActivity buyNow(ProductActivity product) {
		click(product, R.id.btn_buy_now);
		return start(ConfirmOrderActivity.class, awaitStarted(product));
	}

	/** The activity that a screen started after a server answer. */
	private static Intent awaitStarted(Activity activity) {
		// peekNextStartedActivity leaves the intent queued, so next below still returns it and
		// consumes it.
		waitFor("the next screen", () -> shadowOf(activity).peekNextStartedActivity() != null);
		return next(activity);
	}

	@Test
	public void buyNowTakesPointsOffTheAmountToPay() throws Exception {
		login("13800000002", "123456");
		ProductActivity product = product(server, 2);
		ConfirmOrderActivity confirm = buyNow(product);
		// This user's points are worth 520.0 yuan before any are used.
		assertEquals("您的可用积分520.0元", text(confirm, R.id.tv_jifen));
		press(confirm.findViewById(R.id.sv_syjf));
		type(confirm, R.id.et_jifen, "1");
		click(confirm, R.id.btn_confirm_jifen);
		// One point takes 10 off the 59.0.
		assertEquals("实付款：￥49.0", text(confirm, R.id.tv_amount));
		click(confirm, R.id.btn_submit);
		OrderData data = (OrderData) awaitStarted(confirm).getSerializableExtra(PayActivity.ORDER_DATA);
		assertEquals("49.00", server.db.find("orders", "order_id", data.getOrder_id()).get("order_amount"));
		// The single point used comes off the user's yfye, from 520 down to 519.
		assertEquals(519.0, ((Number) user("13800000002").get("yfye")).doubleValue(), 0.001);
	}
}
