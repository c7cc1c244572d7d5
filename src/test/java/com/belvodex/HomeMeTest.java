/*
 * Tests the Home and Me tabs, in the main screen and in the older fragments, plus the screens they
 * open: fans, my shops, messages, help, feedback and collections. Each test logs in as a seeded
 * user whose flags decide which entries open screens and which show dialogs or popups. Many clicks
 * are checked in bulk through opens, which compares each view's started screen with the one
 * expected. Fragments are hosted in a bare FragmentActivity, and the started-activity queue is
 * drained after setup so only the clicks' screens are seen. Server rows are changed before screens
 * load to pick the state shown.
 */
package com.belvodex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioButton;

import com.belvodex.activity.dailishang.DLSChenterActivity;
import com.belvodex.activity.home.BalanceActivity;
import com.belvodex.activity.home.BalanceNewActivity;
import com.belvodex.activity.home.HomeFragment;
import com.belvodex.activity.home.LJFXActivity;
import com.belvodex.activity.home.LJJLActivity;
import com.belvodex.activity.home.QRGetActivity;
import com.belvodex.activity.home.ScanCodeActivity;
import com.belvodex.activity.home.TXInfoActivity;
import com.belvodex.activity.main.MainActivity;
import com.belvodex.activity.me.BankcardsActivity;
import com.belvodex.activity.me.CollectActivity;
import com.belvodex.activity.me.EWMActivity;
import com.belvodex.activity.me.FHQActivity;
import com.belvodex.activity.me.FanKuiActivity;
import com.belvodex.activity.me.FansActivity;
import com.belvodex.activity.me.FansInfoActivity;
import com.belvodex.activity.me.FansListFragment;
import com.belvodex.activity.me.FlowShopInfoActivity;
import com.belvodex.activity.me.HelpCenterActivity;
import com.belvodex.activity.me.HelpCenterInfoActivity;
import com.belvodex.activity.me.MeFragment;
import com.belvodex.activity.me.MeInfoActivity;
import com.belvodex.activity.me.MessageActivity;
import com.belvodex.activity.me.MessageInfoActivity;
import com.belvodex.activity.me.MyShopActivity;
import com.belvodex.activity.me.OpenVipActivity;
import com.belvodex.activity.me.SettingActivity;
import com.belvodex.activity.me.XFMXActivity;
import com.belvodex.activity.me.address.AddressActivity;
import com.belvodex.activity.me.order.OrderActivity;
import com.belvodex.activity.near.shopinfo.StoreInfoActivity;
import com.belvodex.activity.shangjia.ApplyForBusinessActivity;
import com.belvodex.activity.shangjia.BusinessCenterActivity;
import com.belvodex.activity.shangjia.SQTXActivity;
import com.belvodex.activity.store.goodsinfo.ProductActivity;
import com.belvodex.constant.Constant;
import com.belvodex.entity.Goods;
import com.belvodex.utils.mutils.SPUtils;
import com.belvodex.wxapi.WXEntryActivity;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.List;

/** The Home and Me tabs, fans, my shops, messages, help, feedback, collections and sharing. */
public class HomeMeTest extends AppTest {

	/** Clicks each view and checks the screen it opens (null: none). */
	private static void opens(Activity activity, Object... idsAndScreens) {
		// The array alternates view id and expected screen class, so its length must be even; a
		// null class expects no screen to start.
		for (int i = 0; i < idsAndScreens.length; i += 2) {
			click(activity, (Integer) idsAndScreens[i]);
			Class<?> screen = (Class<?>) idsAndScreens[i + 1];
			// i / 2 numbers the pair in the message, so a failure names which view of the list
			// went wrong.
			assertEquals("view " + i / 2, screen == null ? null : screen.getName(), started(activity));
		}
	}

	private static String popupText() {
		// The popup is taken from the application's shadow, which records the newest shown popup
		// window.
		PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		return texts(popup.getContentView());
	}

	/** Logs in and waits for the flag that the login stores from grzx_index. */
	private void loginAs(String phone, String flag) {
		login(phone, "123456");
		// A null flag skips the wait, for users whose login stores no such flag as true.
		if (flag != null)
			waitFor(flag, () -> SPUtils.share().getBoolean(flag, false));
	}

	/** Forgets the screens started so far. */
	private static void drain() {
		// Each call removes one queued intent, so the loop ends once the queue is empty.
		while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null)
			;
	}

	private static MainActivity main() {
		// Granting all of the app's permissions first keeps MainActivity from starting permission
		// requests that would queue up.
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Constant.PERMISSIONS);
		MainActivity main = start(MainActivity.class);
		// Draining drops what the main screen starts while setting up, so the tests see only their
		// clicks' screens.
		drain();
		return main;
	}

	private static FragmentActivity host(Fragment fragment) {
		FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
		// commitNow adds the fragment at once, so its views can be found as soon as this returns.
		host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
		settle();
		drain();
		return host;
	}

	/** The list of the fans tab that shows. */
	private static ListView shownList(FragmentActivity fans) {
		// The fans screen keeps one list fragment per level and hides all but the shown one, so
		// the visible one is the non-hidden fragment.
		for (Fragment tab : fans.getSupportFragmentManager().getFragments())
			if (tab instanceof FansListFragment && !tab.isHidden())
				return list(tab);
		throw new AssertionError("no list shows");
	}

	private static ListView list(Fragment fragment) {
		return fragment.getView().findViewById(R.id.list_content);
	}

	@Test
	public void homeShowsSummaryNoticesAndRanking() {
		loginAs("13800000002", "viptype");
		MainActivity main = main();
		ListView ranking = main.findViewById(R.id.list_paihang);
		waitFor("the summary", () -> ranking.getCount() > 0);
		assertEquals("520.00", text(main, R.id.tv_hiyuan_money));
		assertEquals("180.00", text(main, R.id.tv_sj_money));
		assertEquals(5, ranking.getCount());
		View first = row(ranking, 0);
		assertEquals("上海市", text(first, R.id.tv_province));
		assertEquals("3200.00", text(first, R.id.tv_money));
		click(main, R.id.tv_kuaibao);
		Intent notice = next(main);
		assertEquals(MessageInfoActivity.class.getName(), notice.getComponent().getClassName());
		assertEquals("106", notice.getStringExtra("arrtical_id"));
		// The notice line moves on to the next notice after three seconds of looper time, from
		// article 106 to 105.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		assertEquals("提现到账时间调整通知", text(main, R.id.tv_kuaibao));
		click(main, R.id.tv_kuaibao);
		assertEquals("105", next(main).getStringExtra("arrtical_id"));
		opens(main, R.id.btn_more_kuaibao, MessageActivity.class, R.id.btn_saoma, QRGetActivity.class);
		click(main, R.id.btn_fujin);
		// The shortcut buttons switch the main screen's bottom tabs instead of starting screens.
		assertTrue(main.findViewById(R.id.rbtn_near).isSelected());
		click(main, R.id.rbtn_home);
		click(main, R.id.btn_store);
		assertTrue(main.findViewById(R.id.rbtn_store).isSelected());
	}

	@Test
	public void homeReceiveButtonFollowsTheMerchantState() {
		loginAs("13800000002", "viptype");
		MainActivity main = main();
		opens(main, R.id.btn_shoukuan, null);
		assertTrue(dialogTexts().contains("请提交商家审核信息！"));
		// Logging in as a merchant replaces the stored flags, and a fresh main screen reads them.
		loginAs("13800000003", "sjtype");
		MainActivity merchant = main();
		opens(merchant, R.id.btn_shoukuan, ScanCodeActivity.class);
	}

	@Test
	public void meShowsTheAccountAndOrderCountsAndOpensEachEntry() {
		// Order 4 is moved to status 1 before login, so the count badges read the changed order
		// table.
		server.db.find("orders", "order_id", 4).put("status", 1);
		loginAs("13800000002", "viptype");
		MainActivity main = main();
		click(main, R.id.rbtn_me);
		waitFor("the account", () -> "2000.00".equals(text(main, R.id.btn_zg)));
		assertEquals("VIP会员", text(main, R.id.tv_nickname));
		waitFor("the head picture", () -> ((ImageView) main.findViewById(R.id.civ_photo)).getDrawable() instanceof GlideDrawable);
		assertEquals("VIP会员", text(main, R.id.btn_open_vip));
		assertEquals("2", text(main, R.id.tv_num_order1));
		assertEquals("2", text(main, R.id.tv_num_order3));
		// The badge must lie above its button, or the button would hide the count.
		assertTrue(main.findViewById(R.id.tv_num_order1).getZ() > main.findViewById(R.id.btn_order1).getZ());
		assertEquals(View.GONE, main.findViewById(R.id.tv_num_order4).getVisibility());
		opens(main, R.id.btn_setting, SettingActivity.class, R.id.btn_open_vip, null, R.id.rl_me_info, MeInfoActivity.class,
				R.id.btn_address, AddressActivity.class, R.id.btn_zg, BalanceNewActivity.class, R.id.btn_wfjf, LJJLActivity.class,
				R.id.btn_yfjf, LJFXActivity.class, R.id.btn_zhtx, SQTXActivity.class, R.id.btn_txjl, TXInfoActivity.class,
				R.id.btn_tuandui, FansActivity.class, R.id.btn_wodeshangjia, MyShopActivity.class, R.id.btn_erweima, EWMActivity.class,
				R.id.btn_xiaofeimingxi, XFMXActivity.class, R.id.btn_fankui, FanKuiActivity.class, R.id.btn_xiaoxi, MessageActivity.class,
				R.id.btn_sj_center, ApplyForBusinessActivity.class);
		click(main, R.id.btn_order3);
		// The order entry opens the order list on the page of its status, 3 for this button.
		assertEquals(3, next(main).getIntExtra("page", -1));
		click(main, R.id.btn_xiaofeifenhong);
		assertEquals(1, next(main).getIntExtra("utype", -1));
		opens(main, R.id.btn_dls_center, null);
		assertTrue(dialogTexts().contains("请致电总部洽谈申请"));
		// Logging out restarts the main screen, finishes this one, clears isLogin and sets
		// firstin.
		opens(main, R.id.btn_logout, MainActivity.class);
		assertTrue(main.isFinishing());
		assertTrue(!SPUtils.share().getBoolean("isLogin", false) && SPUtils.share().getBoolean("firstin", false));
	}

	@Test
	public void meGatesEntriesByTheStoredFlags() {
		// This user is not a VIP and has no flag set to true, so entries gated on VIP show
		// dialogs.
		loginAs("13800000001", null);
		MainActivity plain = main();
		click(plain, R.id.rbtn_me);
		opens(plain, R.id.btn_open_vip, OpenVipActivity.class, R.id.btn_sj_center, null);
		assertTrue(dialogTexts().contains("请申请VIP会员"));
		opens(plain, R.id.btn_erweima, null);
		assertTrue(dialogTexts().contains("请申请VIP会员"));
		loginAs("13800000003", "sjtype");
		MainActivity merchant = main();
		click(merchant, R.id.rbtn_me);
		opens(merchant, R.id.btn_sj_center, BusinessCenterActivity.class);
		loginAs("13800000004", "dlstype");
		MainActivity agent = main();
		click(agent, R.id.rbtn_me);
		opens(agent, R.id.btn_dls_center, DLSChenterActivity.class);
	}

	@Test
	public void fansAreListedByLevelAndAFanShowsDetails() {
		loginAs("13800000004", "dlstype");
		// The activity is built with window focus delivered, which start does not do.
		FansActivity fans = Robolectric.buildActivity(FansActivity.class).setup().windowFocusChanged(true).get();
		waitFor("the count", () -> text(fans, R.id.tv_fans_num).contains("4"));
		assertEquals("我的粉丝：4（人）", text(fans, R.id.tv_fans_num));
		ListView first = shownList(fans);
		waitFor("level 1", () -> first.getCount() == 2);
		((RadioButton) fans.findViewById(R.id.rbtn_2)).setChecked(true);
		settle();
		ListView second = shownList(fans);
		waitFor("level 2", () -> second.getCount() == 2);
		// The first level's list was kept after the switch, and a click on it still opens that fan
		// with level type 1.
		first.performItemClick(null, 0, 0);
		Intent info = next(fans);
		assertEquals(FansInfoActivity.class.getName(), info.getComponent().getClassName());
		assertEquals("2", info.getStringExtra("uid"));
		assertEquals("1", info.getStringExtra("type"));
		FansInfoActivity fan = start(FansInfoActivity.class, info);
		waitFor("the fan", () -> !text(fan, R.id.tv_phone).isEmpty());
		assertEquals("13800000002", text(fan, R.id.tv_phone));
		assertEquals("3200.00", text(fan, R.id.tv_xfje));
		assertEquals("一级粉丝", text(fan, R.id.tv_fensi_type));
		assertEquals(date(1735872800L, "yyyy-MM-dd"), text(fan, R.id.tv_date));
		// A fan of level 2 whose user is not a member shows the non-member label.
		FansInfoActivity plain = start(FansInfoActivity.class, intent(FansInfoActivity.class).putExtra("uid", "6").putExtra("type", "2"));
		waitFor("the plain fan", () -> !text(plain, R.id.tv_phone).isEmpty());
		assertEquals("非会员", text(plain, R.id.tv_vip));

		ActivityController<FansActivity> turned = Robolectric.buildActivity(FansActivity.class).setup();
		settle();
		turned.recreate();
		settle();
		// After recreation the fragment manager restores the tab fragments, and exactly one list
		// may remain shown.
		assertEquals("lists shown after a rotation", 1, turned.get().getSupportFragmentManager().getFragments().stream()
				.filter(f -> f instanceof FansListFragment && !f.isHidden()).count());
	}

	@Test
	public void myShopsListTheBroughtInShopsAndShowOne() {
		loginAs("13800000004", "dlstype");
		MyShopActivity shops = start(MyShopActivity.class);
		ListView list = shops.findViewById(R.id.list_content);
		waitFor("the shops", () -> list.getCount() == 1);
		list.performItemClick(null, 0, 0);
		Intent info = next(shops);
		assertEquals(FlowShopInfoActivity.class.getName(), info.getComponent().getClassName());
		// The shop's owner is turned into a non-member after the list loads but before its details
		// do, so the detail screen shows the new state.
		server.db.find("users", "user_id", 3).put("user_type1", "0");
		FlowShopInfoActivity shop = start(FlowShopInfoActivity.class, info);
		waitFor("the shop", () -> !text(shop, R.id.tv_phone).isEmpty());
		assertEquals("非会员", text(shop, R.id.tv_vip));
		assertEquals("13800000003", text(shop, R.id.tv_phone));
		assertEquals("2600.00", text(shop, R.id.tv_xfje));
		assertEquals(date(1735959200L, "yyyy-MM-dd"), text(shop, R.id.tv_date));
	}

	@Test
	public void messagesAndHelpListArticlesAndOpenThem() {
		loginAs("13800000002", "viptype");
		MessageActivity messages = start(MessageActivity.class);
		ListView list = messages.findViewById(R.id.list_content);
		waitFor("the messages", () -> list.getCount() == 6);
		// The messages are listed newest first, so position 1 is article 105.
		list.performItemClick(null, 1, 1);
		Intent open = next(messages);
		assertEquals("105", open.getStringExtra("arrtical_id"));
		MessageInfoActivity message = start(MessageInfoActivity.class, open);
		waitFor("the message", () -> !text(message, R.id.tv_title).isEmpty());
		assertEquals("提现到账时间调整通知", text(message, R.id.tv_title));
		assertEquals(date(1736996000L, "yyyy年MM月dd日"), text(message, R.id.tv_date));
		waitFor("the content", () -> text(message, R.id.tv_content).contains("详情请咨询客服"));

		HelpCenterActivity help = start(HelpCenterActivity.class);
		ListView topics = help.findViewById(R.id.list_content);
		waitFor("the help", () -> topics.getCount() == 5);
		topics.performItemClick(null, 2, 2);
		Intent topic = next(help);
		assertEquals(HelpCenterInfoActivity.class.getName(), topic.getComponent().getClassName());
		HelpCenterInfoActivity article = start(HelpCenterInfoActivity.class, topic);
		waitFor("the article", () -> !text(article, R.id.tv_title).isEmpty());
		assertEquals("余额如何提现？", text(article, R.id.tv_title));
		waitFor("the content", () -> text(article, R.id.tv_content).contains("不少于100元"));
	}

	@Test
	public void feedbackNeedsPhoneAndTextAndIsStored() {
		loginAs("13800000002", "viptype");
		FanKuiActivity feedback = start(FanKuiActivity.class);
		click(feedback, R.id.btn_commit);
		assertEquals("请输入联系电话", toast());
		type(feedback, R.id.et_phone, "13800000002");
		click(feedback, R.id.btn_commit);
		assertEquals("请输入反馈内容", toast());
		// Both refused submits leave the feedback table empty.
		assertTrue(server.db.table("feedback").isEmpty());
		type(feedback, R.id.et_content, "希望增加夜间配送");
		click(feedback, R.id.btn_commit);
		waitFor("the answer", () -> dialogTexts().contains("提交成功"));
		assertEquals("希望增加夜间配送", server.db.table("feedback").get(0).get("note"));
		ViewGroup content = ShadowDialog.getLatestDialog().findViewById(android.R.id.content);
		// The dialog's layout is its content view's first child, and its last child is the button
		// that closes it and the screen.
		ViewGroup box = (ViewGroup) content.getChildAt(0);
		click(box.getChildAt(box.getChildCount() - 1));
		assertTrue(feedback.isFinishing());
	}

	@Test
	@Config(qualifiers = "xhdpi")
	public void collectionsListGoodsAndShopsAndOpenThem() {
		loginAs("13800000002", "viptype");
		CollectActivity collect = start(CollectActivity.class);
		// At xhdpi the density is 2, so 14sp is drawn as 28 pixels.
		assertEquals("14sp tab titles", 28f, withText(collect.getWindow().getDecorView(), "商品").getTextSize(), 0.5f);
		List<Fragment> tabs = collect.getSupportFragmentManager().getFragments();
		RecyclerView goods = tabs.get(0).getView().findViewById(R.id.list_content);
		waitFor("the goods", () -> goods.getAdapter().getItemCount() == 2);
		// A RecyclerView creates its rows only when laid out, so without measure and layout
		// getChildAt(0) returns null.
		goods.measure(0, 0);
		goods.layout(0, 0, 1000, 2000);
		click(goods.getChildAt(0));
		Intent product = next(collect);
		assertEquals(ProductActivity.class.getName(), product.getComponent().getClassName());
		assertEquals("12", ((Goods) product.getSerializableExtra(ProductActivity.GOODS)).getGoods_id());
		// The second tab lists the collected shops as a ListView, unlike the goods tab.
		ListView shops = list(tabs.get(1));
		waitFor("the shops", () -> shops.getCount() == 2);
		shops.performItemClick(null, 0, 0);
		Intent shop = next(collect);
		assertEquals(StoreInfoActivity.class.getName(), shop.getComponent().getClassName());
		assertEquals("3", shop.getStringExtra(StoreInfoActivity.SHOP_ID));
	}

	@Test
	public void olderMeTabSharesTheAppAndGatesByUserType() {
		loginAs("13800000001", null);
		MeFragment me = new MeFragment();
		FragmentActivity host = host(me);
		assertEquals("普通用户", text(host, R.id.tv_nickname));
		opens(host, R.id.btn_wodefenxiang, null);
		// Sharing with no permission prompt pending reports success.
		assertEquals("分享成功", toast());
		opens(host, R.id.btn_wodefensi, null);
		assertTrue(popupText().contains("请升级VIP会员"));
		String[] storage = { Manifest.permission.WRITE_EXTERNAL_STORAGE };
		// A denied storage permission ends sharing with a toast, and a granted one goes on to
		// share.
		me.onRequestPermissionsResult(MeFragment.SHARE_PERMISSION_REQUEST_CODE, storage, new int[] { PackageManager.PERMISSION_DENIED });
		assertEquals("无法获取分享相关权限", toast());
		me.onRequestPermissionsResult(MeFragment.SHARE_PERMISSION_REQUEST_CODE, storage, new int[] { PackageManager.PERMISSION_GRANTED });
		assertEquals("分享成功", toast());
		loginAs("13800000002", "viptype");
		FragmentActivity vip = host(new MeFragment());
		// A VIP login makes the fans entry open the fans screen instead of the upgrade popup.
		opens(vip, R.id.btn_wodefensi, FansActivity.class, R.id.btn_sj_center, ApplyForBusinessActivity.class,
				R.id.btn_yonghubangzhu, HelpCenterActivity.class, R.id.btn_bank_card, BankcardsActivity.class,
				R.id.btn_xiaoxizhongxin, MessageActivity.class, R.id.btn_wodedingdan, OrderActivity.class);
		Activity wx = Robolectric.buildActivity(WXEntryActivity.class).setup().get();
		// The WeChat entry screen finishes itself as soon as it is set up.
		assertTrue(wx.isFinishing());
	}

	@Test
	public void olderHomeTabShowsTheBalanceAndGatesTheScanCode() {
		// Merchant type 1 makes the scan button ask the user to wait for approval.
		server.db.find("users", "user_id", 3).put("sjtype", "1");
		loginAs("13800000003", "sjtype");
		FragmentActivity host = host(new HomeFragment());
		waitFor("the balance", () -> !text(host, R.id.tv_total_amount).isEmpty());
		assertEquals("5000.00", text(host, R.id.tv_total_amount));
		opens(host, R.id.btn_scan_code, null);
		assertTrue(dialogTexts().contains("请等待审核通过！"));
		opens(host, R.id.iv_blance, BalanceActivity.class, R.id.btn_pay_by_card, QRGetActivity.class, R.id.ly_leiji_fanli, LJFXActivity.class);
		// Type 3 makes the scan button open the scanner, and a new fragment is hosted so that the
		// state is loaded again.
		server.db.find("users", "user_id", 3).put("sjtype", "3");
		HomeFragment approved = new HomeFragment();
		FragmentActivity merchant = host(approved);
		waitFor("the flags", () -> !text(merchant, R.id.tv_total_amount).isEmpty());
		opens(merchant, R.id.btn_scan_code, ScanCodeActivity.class);
	}
}
