/*
 * Runs the wallet screens against the ShopServer in server, logging in as one of its seeded phone
 * numbers and checking toasts, dialogs, started intents, and the user row's kyye field, which
 * holds the 2000.00 balance these screens show for user 2. Screens are opened directly or through
 * a Me tab button by fromMeTab. Many load only when told their window has focus. Screens that
 * return a result, such as the card chooser, are finished in place and their result is fed back by
 * chooseCard. A scan is simulated by scanImage, which writes a QR code PNG and publishes its path
 * as a system property; clearScanImage removes both after each test.
 */
package com.belvodex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.WindowManagerGlobal;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.belvodex.activity.home.ApplyRefundActivity;
import com.belvodex.activity.home.BalanceActivity;
import com.belvodex.activity.home.BalanceInfoActivity;
import com.belvodex.activity.home.BalanceNewActivity;
import com.belvodex.activity.home.FuKuanActivity;
import com.belvodex.activity.home.LJFXActivity;
import com.belvodex.activity.home.LJJLActivity;
import com.belvodex.activity.home.QRGetActivity;
import com.belvodex.activity.home.ScanCodeActivity;
import com.belvodex.activity.home.TXInfoActivity;
import com.belvodex.activity.home.XFCZActivity;
import com.belvodex.activity.main.MainActivity;
import com.belvodex.activity.me.AddBankCardActivity;
import com.belvodex.activity.me.BankcardsActivity;
import com.belvodex.activity.me.EWMActivity;
import com.belvodex.activity.me.FHQActivity;
import com.belvodex.activity.me.FHQXQActivity;
import com.belvodex.activity.me.MeInfoActivity;
import com.belvodex.activity.me.OpenVipActivity;
import com.belvodex.activity.me.SetPayPwdActivity;
import com.belvodex.activity.me.XFMXActivity;
import com.belvodex.activity.shangjia.SQTXActivity;
import com.belvodex.constant.Constant;
import com.belvodex.utils.mutils.SPUtils;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.util.List;
import java.util.Map;

import cn.bingoogolapple.qrcode.zxing.QRCodeEncoder;
import shopserver.Db;

/** The wallet: balance, withdrawals, top-up, points, dividends, bank cards, VIP, QR codes and paying a merchant. */
@GraphicsMode(GraphicsMode.Mode.LEGACY)
public class WalletTest extends AppTest {
	/**
	 * The temporary PNG made by scanImage; it stays null in tests that scan nothing, hence the
	 * null check in the cleanup.
	 */
	private File image;

	@After
	public void clearScanImage() {
		// Clearing the property keeps a later test's scanner from reading a stale path.
		System.clearProperty("qrcode.scan.image");
		if (image != null)
			image.delete();
	}

	@Test
	public void balanceFromTheMeTabIsPaged() {
		login("13800000002", "123456");
		BalanceNewActivity balance = start(BalanceNewActivity.class, fromMeTab(R.id.btn_zg, BalanceNewActivity.class));
		ListView list = balance.findViewById(R.id.list_content);
		waitFor("page 1", () -> list.getCount() == 10);
		// Row 0 is the newest record: a shop purchase of 45.80 shown as a negative amount; a drag
		// of -900 loads the second page, bringing the list to 12 records.
		assertEquals("-45.80", row(list, 0, R.id.tv_left));
		assertEquals("商城购物", row(list, 0, R.id.tv_center));
		drag(balance, -900);
		waitFor("page 2", () -> list.getCount() == 12);
	}

	@Test
	public void balanceOverviewShowsTheTotalsAndOpensItsScreens() {
		login("13800000002", "123456");
		BalanceActivity balance = start(BalanceActivity.class);
		// The balance screen loads its totals on window focus, which start does not give, so focus
		// is delivered by hand.
		balance.onWindowFocusChanged(true);
		waitFor("the totals", () -> "2000.00".equals(text(balance, R.id.tv_amount)));
		assertEquals("1000.00", text(balance, R.id.tv_cz));
		assertEquals("520.00", text(balance, R.id.tv_zz));
		click(balance, R.id.btn_tui_e);
		opened(balance, ApplyRefundActivity.class);
		click(balance, R.id.btn_cz);
		opened(balance, XFCZActivity.class);
		click(withText(balance.getWindow().getDecorView(), "明细"));
		// opened returns the intent the click started, and start launches that intent as a real
		// screen.
		BalanceInfoActivity info = start(BalanceInfoActivity.class, opened(balance, BalanceInfoActivity.class));
		ListView list = info.findViewById(R.id.list_content);
		waitFor("the detail", () -> list.getCount() == 10);
		waitFor("the balance", () -> "2000.00".equals(text(info, R.id.tv_amount)));
	}

	@Test
	public void withdrawToAChosenCardAfterThePayPassword() {
		login("13800000002", "123456");
		ApplyRefundActivity apply = start(ApplyRefundActivity.class);
		waitFor("the limit", () -> "可提现额度2000.00元".equals(text(apply, R.id.tv_most)));
		// The checks run in order: the amount first, then the card; both refusals come before any
		// network call.
		assertToast(apply, R.id.btn_submit, "请填写金额");
		type(apply, R.id.et_money, "150");
		assertToast(apply, R.id.btn_submit, "请选择银行卡");
		click(apply, R.id.btn_sel_bank);
		chooseCard(apply, 1);
		// After the chooser returns, the card button shows the bank name and the card's last four
		// digits.
		assertEquals("招商银行\t\t\t\t尾号5678", text(apply, R.id.btn_sel_bank));
		click(apply, R.id.btn_submit);
		// Submitting asks for the pay password; once the server accepts, the success dialog shows,
		// and the balance is 2000 − 150 = 1850.
		payPassword("123456");
		waitFor("the withdrawal", () -> dialogShows("提现成功"));
		assertEquals(1850.0, ((Number) user("13800000002").get("kyye")).doubleValue(), 0.001);

		click(withText(apply.getWindow().getDecorView(), "明细"));
		TXInfoActivity history = start(TXInfoActivity.class, opened(apply, TXInfoActivity.class));
		ListView list = history.findViewById(R.id.list_content);
		// The history holds four withdrawals, the newest being this 150.00 one to the chosen card.
		waitFor("the history", () -> list.getCount() == 4);
		assertEquals("150.00", row(list, 0, R.id.tv_left));
		assertEquals("提现到招商银行 尾号5678", row(list, 0, R.id.tv_center));
	}

	@Test
	public void payPasswordGateStopsAPayment() {
		// The pay intent carries merchant 3 and a fixed amount of 50 in the same JSON the
		// collection code encodes.
		Intent pay = intent(FuKuanActivity.class).putExtra("info", "{\"shop_id\":\"3\",\"money\":\"50\"}");
		login("13800000002", "123456");
		payByBalance(pay);
		// A wrong pay password is refused by the server, and the balance stays at 2000.
		payPassword("654321");
		waitFor("the refusal", () -> "支付密码错误".equals(toast()));
		assertEquals(2000.0, ((Number) user("13800000002").get("kyye")).doubleValue(), 0.001);

		// Clearing the SPUtils preferences drops the login, so the next login starts from scratch.
		SPUtils.share().clear();
		login("13800000006", "123456");
		// User 6 has no pay password, so paying by balance toasts a prompt and opens the screen
		// for setting one.
		FuKuanActivity unset = payByBalance(pay);
		assertEquals("请先设置支付密码", toast());
		opened(unset, SetPayPwdActivity.class);

		SPUtils.share().clear();
		// user returns the server's live row, so this put sets a pay password there; user 1 still
		// lacks the real-name check and is sent to the profile screen.
		user("13800000001").put("pay_password", "123456");
		login("13800000001", "123456");
		FuKuanActivity unverified = payByBalance(pay);
		assertEquals("请先进行实名认证", toast());
		opened(unverified, MeInfoActivity.class);
		// The table holds its 12 seeded bills, so none of the three attempts recorded a payment.
		assertEquals(12, server.db.table("consumptions").size());
	}

	@Test
	public void withdrawFromTheMeTabChecksTheAmount() {
		login("13800000002", "123456");
		SQTXActivity sqtx = start(SQTXActivity.class, fromMeTab(R.id.btn_zhtx, SQTXActivity.class));
		waitFor("the amount", () -> "2000.00".equals(text(sqtx, R.id.tv_ktxed)));
		// Validation trace: empty → amount prompt; 2500 > 2000 → over balance; 50 with no card →
		// card prompt; "0" → the same prompt as empty; 50 with a card → below the minimum of 100.
		assertToast(sqtx, R.id.btn_submit, "请输入提现金额");
		type(sqtx, R.id.et_tx_jin_e, "2500");
		assertToast(sqtx, R.id.btn_submit, "提现金额超余额");
		type(sqtx, R.id.et_tx_jin_e, "50");
		assertToast(sqtx, R.id.btn_submit, "请选择银行卡");
		click(sqtx, R.id.btn_sel_bank_card);
		chooseCard(sqtx, 0);
		// Unlike the other withdraw screen, this button shows the full card number.
		assertEquals("6216610000001234", text(sqtx, R.id.btn_sel_bank_card));
		type(sqtx, R.id.et_tx_jin_e, "0");
		assertToast(sqtx, R.id.btn_submit, "请输入提现金额");
		type(sqtx, R.id.et_tx_jin_e, "50");
		assertToast(sqtx, R.id.btn_submit, "提现金额不能小于100");
		click(sqtx, R.id.btn_tx_all);
		// The withdraw-all button fills in the whole 2000, so the balance ends at 0.
		click(sqtx, R.id.btn_submit);
		waitFor("the withdrawal", () -> dialogShows("提交成功"));
		assertEquals(0.0, ((Number) user("13800000002").get("kyye")).doubleValue(), 0.001);
		// The tx record at index 3 is checked for a utype of 3.
		assertEquals(3, ((Number) server.db.where("records", "kind", "tx").get(3).get("utype")).intValue());
	}

	@Test
	public void topUpThroughAlipayThatIsNotPaid() {
		login("13800000002", "123456");
		XFCZActivity topUp = start(XFCZActivity.class);
		click(topUp, R.id.btn_submit);
		// An empty amount is reported in a dialog here, not a toast.
		assertTrue(dialogShows("清输入充值金额"));
		type(topUp, R.id.et_money, "1.234");
		// An amount with three decimals is not kept; the field ends up empty.
		assertEquals("", text(topUp, R.id.et_money));
		type(topUp, R.id.et_money, "50");
		click(topUp, R.id.btn_submit);
		// The payment is requested but not completed, so the fail toast shows; the payments table
		// keeps the 50.00 request, and the balance stays at 2000.
		waitFor("the Alipay answer", () -> "支付失败".equals(toast()));
		assertEquals("50.00", server.db.table("payments").get(0).get("total_amount"));
		assertEquals(2000.0, ((Number) user("13800000002").get("kyye")).doubleValue(), 0.001);
	}

	@Test
	@Config(shadows = PaidPayTask.class)
	public void paidTopUpRaisesTheBalance() {
		login("13800000002", "123456");
		XFCZActivity topUp = start(XFCZActivity.class);
		type(topUp, R.id.et_money, "50");
		click(topUp, R.id.btn_submit);
		waitFor("the top-up", () -> dialogShows("支付成功"));
		assertEquals(2050.0, ((Number) user("13800000002").get("kyye")).doubleValue(), 0.001);
	}

	@Test
	public void rewardsArePaged() {
		login("13800000002", "123456");
		LJJLActivity rewards = start(LJJLActivity.class, fromMeTab(R.id.btn_wfjf, LJJLActivity.class));
		ListView list = rewards.findViewById(R.id.list_content);
		waitFor("page 1", () -> list.getCount() == 10);
		// The header shows the rewards total of 300.00, and row 0 is a +25.00 reward.
		assertEquals("300.00", text(rewards, R.id.tv_ljjl));
		assertEquals("+25.00", row(list, 0, R.id.tv_money));
		drag(rewards, -900);
		waitFor("page 2", () -> list.getCount() == 12);
	}

	@Test
	public void cashBackIsPagedAndConvertsIntoBalance() {
		login("13800000002", "123456");
		LJFXActivity cash = start(LJFXActivity.class, fromMeTab(R.id.btn_yfjf, LJFXActivity.class));
		ListView list = cash.findViewById(R.id.list_content);
		waitFor("page 1", () -> list.getCount() == 10);
		assertEquals("520.00", text(cash, R.id.tv_amount));
		drag(cash, -900);
		waitFor("page 2", () -> list.getCount() == 12);
		assertToast(cash, R.id.btn_calculate, "请输入数额");
		// A lone "." is turned into "0."; 99 leaves the result field empty and is refused; 200
		// converts to 176.0, and the submit lowers the cash back from 520 to 320 while raising the
		// balance from 2000 to 2176.
		type(cash, R.id.et_calculate_before, ".");
		assertEquals("0.", text(cash, R.id.et_calculate_before));
		type(cash, R.id.et_calculate_before, "99");
		assertEquals("", text(cash, R.id.et_calculate_after));
		assertToast(cash, R.id.btn_calculate, "余额不足");
		type(cash, R.id.et_calculate_before, "200");
		assertEquals("176.0", text(cash, R.id.et_calculate_after));
		click(cash, R.id.btn_calculate);
		waitFor("the new total", () -> "320.00".equals(text(cash, R.id.tv_amount)));
		assertEquals(2176.0, ((Number) user("13800000002").get("kyye")).doubleValue(), 0.001);
	}

	@Test
	public void dividendRightsAndTheirPayouts() {
		login("13800000002", "123456");
		FHQActivity rights = start(FHQActivity.class, fromMeTab(R.id.btn_xiaofeifenhong, FHQActivity.class));
		ListView list = rights.findViewById(R.id.list_content);
		// Both the two rights rows and the 23% figure must be shown before the totals are read.
		waitFor("the rights", () -> list.getCount() == 2 && "23%".equals(text(rights, R.id.tv_percent)));
		assertEquals("1500.00", text(rights, R.id.tv_fenhong));
		// Clicking the first right opens its payouts with ID "1001"; that screen shows three
		// payouts, its own 30% figure and an ID label built from the id.
		list.performItemClick(row(list, 0), 0, 0);
		Intent detail = opened(rights, FHQXQActivity.class);
		assertEquals("1001", detail.getStringExtra(FHQXQActivity.ID));
		FHQXQActivity payouts = start(FHQXQActivity.class, detail);
		ListView rows = payouts.findViewById(R.id.list_content);
		waitFor("the payouts", () -> rows.getCount() == 3 && "30%".equals(text(payouts, R.id.tv_percent)));
		assertNotNull(shownWithText(payouts.getWindow().getDecorView(), "ID-1001"));
	}

	@Test
	public void consumptionDetailStartsAtTheFirstPage() {
		// Six more bills for user 2, each with its own add_time, make the list run to a second
		// page.
		for (int i = 0; i < 6; i++)
			server.db.insert("consumptions", Db.row("user_id", 2, "shop_name", "店" + i, "total_amount", "1.00", "add_time", 1700000000 + i));
		login("13800000002", "123456");
		XFMXActivity detail = start(XFMXActivity.class, fromMeTab(R.id.btn_xiaofeimingxi, XFMXActivity.class));
		ListView list = detail.findViewById(R.id.list_content);
		waitFor("page 1", () -> list.getCount() == 10);
		drag(detail, -900);
		waitFor("page 2", () -> list.getCount() == 12);
	}

	@Test
	public void addACardAfterItsChecks() {
		login("13800000002", "123456");
		BankcardsActivity cards = start(BankcardsActivity.class);
		// The card list loads on focus; user 2 has two cards seeded.
		cards.onWindowFocusChanged(true);
		ListView list = cards.findViewById(R.id.list_content);
		waitFor("the cards", () -> list.getCount() == 2);
		click(withText(cards.getWindow().getDecorView(), "+"));
		AddBankCardActivity add = start(AddBankCardActivity.class, opened(cards, AddBankCardActivity.class));
		// The checks run in order: holder name, card number, bank; a short number passes those
		// three but fails the format check, while a valid number fills in the bank name by itself.
		assertToast(add, R.id.btn_submit, "请输入持卡人姓名");
		type(add, R.id.et_name, "王芳");
		assertToast(add, R.id.btn_submit, "请输入银行卡号");
		type(add, R.id.et_bank_num, "1234567");
		assertToast(add, R.id.btn_submit, "请输入开户行");
		type(add, R.id.et_bank_type, "某银行");
		assertToast(add, R.id.btn_submit, "银行卡格式不正确");
		type(add, R.id.et_bank_num, "6225881234567898");
		assertEquals("招商银行", text(add, R.id.et_bank_type));
		type(add, R.id.et_phone, "13912345678");
		click(add, R.id.btn_submit);
		waitFor("the card", () -> dialogShows("添加成功！"));
		// The new card is the fifth row of bank_cards and keeps the number in its cart_no field.
		assertEquals("6225881234567898", server.db.find("bank_cards", "id", 5).get("cart_no"));
		assertEquals("13912345678", server.db.find("bank_cards", "id", 5).get("phone"));
		// Focusing the list again reloads it, which now shows three cards.
		cards.onWindowFocusChanged(true);
		waitFor("three cards", () -> list.getCount() == 3);
	}

	@Test
	public void realNameCheckGuardsCardsAndVip() {
		// User 1 has not passed the real-name check, so the add button shows a dialog whose
		// confirm opens the profile screen.
		login("13800000001", "123456");
		BankcardsActivity cards = start(BankcardsActivity.class);
		click(withText(cards.getWindow().getDecorView(), "+"));
		assertTrue(dialogShows("请先实名认证!"));
		click(inDialog("确定"));
		opened(cards, MeInfoActivity.class);
		// The add screen, opened directly, is refused by the server as well, and no card is stored
		// for user 1.
		AddBankCardActivity add = start(AddBankCardActivity.class);
		type(add, R.id.et_name, "张三");
		type(add, R.id.et_bank_num, "6225881234567898");
		click(add, R.id.btn_submit);
		waitFor("the refusal", () -> dialogShows("请先实名认证"));
		assertTrue(server.db.where("bank_cards", "user_id", 1).isEmpty());

		OpenVipActivity vip = start(OpenVipActivity.class);
		click(vip, R.id.btn_buy_now);
		assertTrue(dialogShows("请先进行实名认证"));
	}

	@Test
	public void openVipByBalanceAfterAnUnpaidAlipayTry() {
		// member is the server's live user row, so setting smrz and pay_password here lets user 1
		// past both gates.
		Map<String, Object> member = user("13800000001");
		member.put("smrz", "1");
		member.put("pay_password", "123456");
		login("13800000001", "123456");
		OpenVipActivity vip = start(OpenVipActivity.class, fromMeTab(R.id.btn_open_vip, OpenVipActivity.class));
		assertEquals("398.00元", text(vip, R.id.tv_vip_money));
		choosePayWay(vip, "支付宝");
		click(vip, R.id.btn_buy_now);
		waitFor("the Alipay answer", () -> "支付失败".equals(toast()));
		// The unpaid try leaves viptype at "0"; the balance payment then succeeds.
		assertEquals("0", member.get("viptype"));
		choosePayWay(vip, "余额");
		click(vip, R.id.btn_buy_now);
		payPassword("123456");
		waitFor("the VIP", () -> dialogShows("开通成功"));
		click(inDialog("确定"));
		// The VIP flag is saved into SPUtils only after the success dialog is confirmed.
		waitFor("the VIP flag", () -> SPUtils.share().getBoolean("viptype", false));
		// Paying 398 leaves 102, so user 1's balance started at 500.
		assertEquals(102.0, ((Number) member.get("kyye")).doubleValue(), 0.001);
	}

	@Test
	public void myQrCodeCarriesTheServersTextAndIsShared() {
		login("13800000002", "123456");
		EWMActivity ewm = start(EWMActivity.class, fromMeTab(R.id.btn_erweima, EWMActivity.class));
		ImageView code = ewm.findViewById(R.id.iv_erweima);
		waitFor("the code", () -> code.getDrawable() instanceof BitmapDrawable);
		String url = "http://shop.example/index.php/Api/index/app_load1/tuijian/13800000002";
		// The drawn bitmap is decoded back to text and must equal the recommendation URL for this
		// phone number, which is also saved in SPUtils.
		assertEquals(url, decode(code.getDrawable()));
		assertEquals(url, SPUtils.share().getString("qcode_url"));
		assertEquals("ID：VIP会员", text(ewm, R.id.tv_id));
		click(ewm, R.id.btn_share);
		assertEquals("分享成功", toast());
	}

	@Test
	public void collectionCodeCarriesTheMerchantAndAmount() {
		// User 3 is the merchant of shop 3, so its collection code carries that shop id with an
		// amount of 0 until one is set.
		login("13800000003", "123456");
		MainActivity main = start(MainActivity.class);
		click(main, R.id.btn_shoukuan);
		ScanCodeActivity code = start(ScanCodeActivity.class, opened(main, ScanCodeActivity.class));
		ImageView qr = code.findViewById(R.id.iv_link_code);
		waitFor("the code", () -> qr.getDrawable() instanceof BitmapDrawable);
		assertEquals("{\"shop_id\":\"3\",\"money\":\"0\"}", decode(qr.getDrawable()));
		click(code, R.id.btn_set_money);
		View window = topWindow();
		// Toasts are reset so that the toast read next comes from this OK tap on an empty amount.
		ShadowToast.reset();
		click(window.findViewById(R.id.btn_ok));
		assertEquals("文本信息不能为空！", toast());
		// The old drawable is kept so the wait can tell when a new code has replaced it.
		Drawable before = qr.getDrawable();
		click(code, R.id.btn_set_money);
		((TextView) topWindow().findViewById(R.id.et_money)).setText("25.5");
		click(topWindow().findViewById(R.id.btn_ok));
		waitFor("the new code", () -> qr.getDrawable() != before);
		assertEquals("{\"shop_id\":\"3\",\"money\":\"25.5\"}", decode(qr.getDrawable()));
		click(code, R.id.btn_save_img);
		assertEquals("保存成功！", toast());
	}

	@Test
	public void scanAMerchantAndPayByBalance() throws Exception {
		login("13800000002", "123456");
		// The scan image must exist before the scanner starts, since it is given to the scanner
		// through the system property.
		scanImage("{\"shop_id\":\"3\",\"money\":\"0\"}");
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Constant.PERMISSIONS);
		MainActivity main = start(MainActivity.class);
		click(main, R.id.btn_saoma);
		// A controller is kept so the scanner can be taken through pause, stop, restart, start and
		// resume; on its return it scans again and starts a second payment screen.
		ActivityController<QRGetActivity> scanner = Robolectric.buildActivity(QRGetActivity.class, opened(main, QRGetActivity.class)).setup();
		QRGetActivity scan = scanner.get();
		waitFor("the scan", () -> shadowOf(scan).peekNextStartedActivity() != null);
		FuKuanActivity pay = start(FuKuanActivity.class, opened(scan, FuKuanActivity.class));
		scanner.pause().stop().restart().start().resume();
		waitFor("the scan on return", () -> shadowOf(scan).peekNextStartedActivity() != null);
		opened(scan, FuKuanActivity.class);
		// The scanned code carries an amount of 0, so the amount stays editable.
		assertTrue(pay.findViewById(R.id.et_money).isEnabled());
		// The payment screen's bdbl field becomes non-null once the rates have arrived.
		waitFor("the rates", () -> field(pay, "bdbl") != null);
		assertToast(pay, R.id.btn_submit, "请输入金额！");
		type(pay, R.id.et_money, "100");
		choosePayWay(pay, "余额");
		click(pay, R.id.btn_submit);
		payPassword("123456");
		waitFor("the payment", () -> dialogShows("付款成功"));
		// The payer goes from 2000 to 1900; the merchant's 5090 is an absolute figure resting on
		// its seeded balance. The newest bill and the balance detail's first row show the 100.
		assertEquals(1900.0, ((Number) user("13800000002").get("kyye")).doubleValue(), 0.001);
		assertEquals(5090.0, ((Number) user("13800000003").get("kyye")).doubleValue(), 0.001);
		List<Map<String, Object>> bills = server.db.where("consumptions", "user_id", 2);
		assertEquals("100.00", bills.get(bills.size() - 1).get("total_amount"));

		BalanceNewActivity balance = start(BalanceNewActivity.class);
		ListView list = balance.findViewById(R.id.list_content);
		waitFor("the record", () -> list.getCount() == 10);
		assertEquals("-100.00", row(list, 0, R.id.tv_left));
	}

	@Test
	public void scanOfOtherTextOrAFixedAmount() throws Exception {
		login("13800000002", "123456");
		// Text that is not a payment code is shown in a dialog, and no screen is started.
		scanImage("hello");
		QRGetActivity scan = start(QRGetActivity.class);
		waitFor("the text", () -> dialogShows("hello"));
		assertNull(next(scan));
		// With the server stopped, no rates arrive; a fixed amount of 88 locks the field, and the
		// submit stops at the ratio check.
		server.stop();
		FuKuanActivity pay = start(FuKuanActivity.class,
				intent(FuKuanActivity.class).putExtra("info", "{\"shop_id\":\"3\",\"money\":\"88\"}"));
		assertFalse(pay.findViewById(R.id.et_money).isEnabled());
		assertEquals("88", text(pay, R.id.et_money));
		assertToast(pay, R.id.btn_submit, "请选择报单比例");
	}

	// helpers

	/** The screen a button of the Me tab opens. */
	private static Intent fromMeTab(int button, Class<?> screen) {
		// The Me tab is selected and settled before its button is tapped, and the intent that
		// button starts is returned rather than launched.
		MainActivity main = start(MainActivity.class);
		click(main, R.id.rbtn_me);
		settle();
		click(main, button);
		return opened(main, screen);
	}

	private FuKuanActivity payByBalance(Intent intent) {
		FuKuanActivity pay = start(FuKuanActivity.class, intent);
		// Submitting before the rates arrive would stop at the ratio check, so the wait comes
		// first.
		waitFor("the rates", () -> field(pay, "bdbl") != null);
		choosePayWay(pay, "余额");
		// Toasts are reset so the caller reads only what this submit produced.
		ShadowToast.reset();
		click(pay, R.id.btn_submit);
		return pay;
	}

	private static void choosePayWay(Activity activity, String way) {
		click(activity, R.id.btn_sel_pay_way);
		// The pay way is picked by its text in the dialog the button opens.
		click(inDialog(way));
	}

	/** Picks a row of the card list that the caller opened for a result and hands the card back. */
	private static void chooseCard(Activity caller, int row) {
		// The BeChooser extra puts the card list in chooser mode, where a row click finishes the
		// screen with a result; this helper expects exactly two cards.
		Intent pick = opened(caller, BankcardsActivity.class);
		assertTrue(pick.hasExtra("BeChooser"));
		BankcardsActivity cards = start(BankcardsActivity.class, pick);
		cards.onWindowFocusChanged(true);
		ListView list = cards.findViewById(R.id.list_content);
		waitFor("the cards", () -> list.getCount() == 2);
		list.performItemClick(row(list, row), row, row);
		assertTrue(cards.isFinishing());
		// The finished chooser's result is not passed on to the caller by itself here, so its code
		// and intent are handed over with receiveResult.
		shadowOf(caller).receiveResult(pick, shadowOf(cards).getResultCode(), shadowOf(cards).getResultIntent());
	}

	private static View topWindow() {
		List<View> windows = WindowManagerGlobal.getInstance().getWindowViews();
		// The most recently added window, such as the amount pop-up, is the last in the list.
		return windows.get(windows.size() - 1);
	}

	private static void assertToast(Activity activity, int button, String message) {
		// The reset makes toast() return this click's toast, or fail the check, instead of
		// returning one left over from an earlier step.
		ShadowToast.reset();
		click(activity, button);
		assertEquals(message, toast());
	}

	private void scanImage(String text) throws Exception {
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
		// The QR code is drawn black on white at 300 pixels and written as PNG; the quality
		// argument has no effect on PNG.
		image = File.createTempFile("scan", ".png");
		Bitmap qr = QRCodeEncoder.syncEncodeQRCode(text, 300, Color.BLACK, Color.WHITE, null);
		try (FileOutputStream out = new FileOutputStream(image)) {
			qr.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.setProperty("qrcode.scan.image", image.getPath());
	}

	private static String decode(Drawable drawable) {
		Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();
		// The pixels are read row by row with the bitmap width as stride, the layout
		// RGBLuminanceSource expects.
		int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
		bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
		try {
			return new MultiFormatReader().decode(new BinaryBitmap(new HybridBinarizer(
					new RGBLuminanceSource(bitmap.getWidth(), bitmap.getHeight(), pixels)))).getText();
		} catch (Exception e) {
			// A decode failure becomes an AssertionError so the test fails with the cause
			// attached.
			throw new AssertionError(e);
		}
	}

	private static Object field(Object owner, String name) {
		try {
			// getDeclaredField looks only at the runtime class itself, not its superclasses, so
			// the name must be declared on the activity's own class.
			Field f = owner.getClass().getDeclaredField(name);
			f.setAccessible(true);
			return f.get(owner);
		} catch (ReflectiveOperationException e) {
			throw new AssertionError(e);
		}
	}
}
