/*
 * Drives the shop screens in Robolectric against the ShopServer held in server, whose tables
 * (goods, categories, banners, cart, goods_collect) supply both what the app shows and the values
 * the asserts expect. Each test starts a screen, uses waitFor until its network loads land, taps
 * views, and then checks either the Intent that was started or the rows the app wrote back into
 * server.db. The helpers at the end hold the shared mechanics. product builds the product screen
 * the way a list does, sheet and pickSpec work the spec dialog, and focused starts screens that
 * load on window focus. laidOut and clickRow make list rows exist so they can be clicked by
 * position.
 */
package com.belvodex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManagerGlobal;
import android.webkit.WebView;
import android.widget.AbsListView;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;

import com.belvodex.activity.main.MainActivity;
import com.belvodex.activity.store.GoodsListActivity;
import com.belvodex.activity.store.RQSPActivity;
import com.belvodex.activity.store.SPFLActivity;
import com.belvodex.activity.store.ShopCarActivity;
import com.belvodex.activity.store.StoreFragment;
import com.belvodex.activity.store.ZPRMActivity;
import com.belvodex.activity.store.goodsinfo.PingjiaGoodsFragment;
import com.belvodex.activity.store.goodsinfo.ProductActivity;
import com.belvodex.activity.store.goodsinfo.ProductFragment;
import com.belvodex.constant.Constant;
import com.belvodex.entity.Goods;
import com.youth.banner.Banner;

import org.json.JSONException;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.Comparator;
import java.util.List;
import java.util.Map;

import shopserver.Json;
import shopserver.ShopServer;

/** The Store tab, categories, goods lists, the product screen and the cart. */
public class StoreTest extends AppTest {

	@Test
	public void storeTabShowsTheServersGoodsAndOpensEachEntry() {
		// Permissions are granted before MainActivity is built, so the store tab runs with
		// Constant.PERMISSIONS already held.
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Constant.PERMISSIONS);
		login("13800000002", "123456");
		MainActivity main = start(MainActivity.class);
		click(main, R.id.rbtn_store);
		// next is called until it yields null, so every intent queued while the main screen
		// started is consumed and each later next(main) returns the intent of the click just made.
		while (next(main) != null)
			;
		View store = fragment(main, StoreFragment.class).getView();
		RecyclerView love = store.findViewById(R.id.list_love);
		// Guess-you-like arrives 10 items per page: the first load gives 10, and dragging the
		// refresh layout up by 400 pulls the second page for a total of 20.
		waitFor("guess-you-like", () -> love.getAdapter().getItemCount() == 10);
		drag(store.findViewById(R.id.refresh), -400);
		waitFor("its second page", () -> love.getAdapter().getItemCount() == 20);
		Banner banner = store.findViewById(R.id.banner);
		// The banner's first child is its ViewPager, whose adapter is only set once the banners
		// have arrived, so the wait checks for a non-null adapter.
		waitFor("banners", () -> ((ViewPager) banner.getChildAt(0)).getAdapter() != null);
		assertEquals(server.db.where("banners", "pos", "store").size(), ((ViewPager) banner.getChildAt(0)).getAdapter().getCount());
		ViewPager picks = store.findViewById(R.id.vp_jinpin_tuijian);
		waitFor("picks", () -> picks.findViewById(R.id.tv_title_1) != null);
		// The expected first pick is the recommended goods (is_recommend "1") with the highest
		// sales_sum; get() throws if no goods is recommended, failing the test before the title
		// check.
		Object top = server.db.where("goods", "is_recommend", "1").stream()
				.max(Comparator.comparingDouble((Map<String, Object> g) -> ((Number) g.get("sales_sum")).doubleValue())).get().get("goods_name");
		assertEquals(top, text(picks, R.id.tv_title_1));
		click(picks.findViewById(R.id.ly_1));
		assertEquals(top, goodsOf(next(main)).getGoods_name());
		// laidOut is needed first so the RecyclerView has child views; its first item is expected
		// to open goods_id "1".
		click(laidOut(love).getChildAt(0));
		assertEquals("1", goodsOf(next(main)).getGoods_id());

		((TextView) store.findViewById(R.id.et_search)).setText("苹果");
		click(store.findViewById(R.id.btn_search));
		// The search button passes the typed text through GOOD_TYPE_NAME, the same extra the
		// category list uses for a sub-category name.
		Intent search = next(main);
		assertEquals(GoodsListActivity.class.getName(), search.getComponent().getClassName());
		assertEquals("苹果", search.getStringExtra(GoodsListActivity.GOOD_TYPE_NAME));
		click(store.findViewById(R.id.btn_spfl));
		assertEquals(SPFLActivity.class.getName(), next(main).getComponent().getClassName());
		click(store.findViewById(R.id.btn_zprm));
		assertEquals(ZPRMActivity.class.getName(), next(main).getComponent().getClassName());
		click(store.findViewById(R.id.btn_rqsp));
		assertEquals(RQSPActivity.class.getName(), next(main).getComponent().getClassName());
		click(store.findViewById(R.id.btn_shop_car));
		assertEquals(ShopCarActivity.class.getName(), next(main).getComponent().getClassName());
	}

	@Test
	public void categoriesOpenTheGoodsOfASubCategory() {
		SPFLActivity spfl = start(SPFLActivity.class);
		ListView left = spfl.findViewById(R.id.list_left);
		// The left list holds one row per top-level category (parent_id 0), so the count is taken
		// from the table rather than written in.
		waitFor("categories", () -> left.getAdapter().getCount() == server.db.where("categories", "parent_id", 0).size());
		assertEquals("酒水茶饮", left.getAdapter().getItem(1));
		clickRow(left, 1);
		ExpandableListView right = spfl.findViewById(R.id.list_right);
		// Clicking row 1 on the left expands group 1 on the right, so the two lists share group
		// indexes.
		assertTrue(right.isGroupExpanded(1));
		// performItemClick on an ExpandableListView takes a flat position, which counts group
		// headers and expanded children above the row; packing group 1, child 0 and mapping it
		// gives that index.
		int flat = right.getFlatListPosition(ExpandableListView.getPackedPositionForChild(1, 0));
		clickRow(right, flat);
		Intent list = next(spfl);
		assertEquals("茶叶", list.getStringExtra(GoodsListActivity.GOOD_TYPE_NAME));

		// The goods list loads its rows when its window gains focus, hence focused rather than
		// start.
		GoodsListActivity goods = focused(GoodsListActivity.class, list);
		ListView rows = goods.findViewById(R.id.list_content);
		// The chosen sub-category holds two goods, and the first row is read back as a Goods from
		// the adapter.
		waitFor("the tea", () -> rows.getAdapter().getCount() == 2);
		assertEquals("明前龙井茶 250g", ((Goods) rows.getAdapter().getItem(0)).getGoods_name());
	}

	@Test
	public void goodsListsPageAndOpenTheProduct() {
		// The search term matches 11 goods: one full page of 10, then 1 more after the pull-up.
		GoodsListActivity search = focused(GoodsListActivity.class,
				intent(GoodsListActivity.class).putExtra(GoodsListActivity.GOOD_TYPE_NAME, "有机"));
		ListView found = search.findViewById(R.id.list_content);
		waitFor("a page of search results", () -> found.getAdapter().getCount() == 10);
		drag(search, -400);
		waitFor("the rest", () -> found.getAdapter().getCount() == 11);
		opensItsProduct(search, found);

		// Both lists are filled with more than 20 goods, so each shows 10 rows, then 20 after one
		// drag.
		for (Class<? extends Activity> type : new Class[] { ZPRMActivity.class, RQSPActivity.class }) {
			Activity list = start(type);
			ListView rows = list.findViewById(R.id.list_content);
			waitFor("page 1 of " + type.getSimpleName(), () -> rows.getAdapter().getCount() == 10);
			drag(list, -400);
			waitFor("page 2 of " + type.getSimpleName(), () -> rows.getAdapter().getCount() == 20);
			opensItsProduct(list, rows);
		}
	}

	private static void opensItsProduct(Activity list, ListView rows) {
		// The row's Goods is read before the click so its id can be compared with the one the
		// product intent carries.
		Goods second = (Goods) rows.getAdapter().getItem(1);
		clickRow(rows, 1);
		Intent product = next(list);
		assertEquals(ProductActivity.class.getName(), product.getComponent().getClassName());
		assertEquals(second.getGoods_id(), goodsOf(product).getGoods_id());
	}

	@Test
	public void productShowsDetailsSpecPriceReviewsAndCollects() throws Exception {
		login("13800000002", "123456");
		ProductActivity product = product(server, 1);
		assertEquals("有机红富士苹果 5斤装", text(product, R.id.tv_pru_title));
		// The price is shown with two decimals and a currency sign, while the spec sheet below
		// shows the raw double.
		assertEquals("¥39.90", text(product, R.id.tv_price));
		assertEquals("库存: 107", text(product, R.id.tv_store_count));
		click(product, R.id.ibtn_to_shop);
		// The shop button passes the goods' shop_id as a string extra.
		assertEquals("3", next(product).getStringExtra("shop_id"));

		View sheet = sheet(product);
		// The second tag of the first spec group sets the unit price to 69.9; one tap on btn_add_1
		// raises the quantity to 2, so the sheet shows 2 × 69.9 = 139.8, and buy-now carries that
		// total as "price".
		pickSpec(sheet, 0, 1);
		assertEquals("￥69.9", text(sheet, R.id.tv_price));
		click(sheet.findViewById(R.id.btn_add_1));
		assertEquals("￥139.8", text(sheet, R.id.tv_price));
		click(product, R.id.btn_buy_now);
		// Buy-now goes to the server before starting the confirmation, so the test waits for a
		// started activity instead of reading it at once.
		waitFor("the confirmation", () -> shadowOf(product).peekNextStartedActivity() != null);
		assertEquals("139.8", next(product).getStringExtra("price"));

		// The collect button starts selected because user 2's goods_collect already holds goods 1;
		// each tap toggles it, and the table loses then regains that row.
		assertTrue(product.findViewById(R.id.btn_collect).isSelected());
		click(product, R.id.btn_collect);
		waitFor("uncollected", () -> "取消收藏成功".equals(toast()));
		assertTrue(server.db.where("goods_collect", "user_id", 2).stream().noneMatch(c -> "1".equals(String.valueOf(c.get("goods_id")))));
		click(product, R.id.btn_collect);
		waitFor("collected", () -> "收藏成功".equals(toast()));
		assertTrue(server.db.where("goods_collect", "user_id", 2).stream().anyMatch(c -> "1".equals(String.valueOf(c.get("goods_id")))));

		click(product, R.id.btn_info);
		WebView page = product.findViewById(R.id.webView);
		// The info tab loads the goods page into the WebView, its URL ending in the goods id.
		assertEquals("http://shop.example/index.php/Mobile/Goods/goodsApp/id/1", shadowOf(page).getLastLoadedUrl());

		click(product, R.id.btn_pingjia);
		View reviews = fragment(product, PingjiaGoodsFragment.class).getView();
		ListView rows = reviews.findViewById(R.id.list_content);
		waitFor("reviews", () -> rows.getAdapter().getCount() == 10);
		// The tab labels carry counts from the server: 13 reviews in all, 3 of them bad, so paging
		// goes 10 then 13, and the bad-review tab reloads the list to 3 rows.
		assertEquals("全部(13)", text(reviews, R.id.rbtn1));
		assertEquals("差评(3)", text(reviews, R.id.rbtn4));
		drag(reviews.findViewById(R.id.refrensh), -400);
		waitFor("the second page", () -> rows.getAdapter().getCount() == 13);
		click(reviews.findViewById(R.id.rbtn4));
		waitFor("the bad ones", () -> rows.getAdapter().getCount() == 3);
	}

	@Test
	public void specMustBeChosenBeforeBuyingOrAddingToTheCart() throws Exception {
		login("13800000002", "123456");
		ProductActivity product = product(server, 19);
		// The sheet is opened once so that goods 19's specs load, then dismissed, leaving the
		// buttons below to find no spec chosen.
		sheet(product);
		ShadowDialog.getLatestDialog().dismiss();
		int[] buttons = { R.id.btn_buy_now, R.id.btn_add_shop_car };
		for (int button : buttons) {
			// Each button, with no spec picked, shows the toast and reopens the spec sheet instead
			// of going on.
			click(product, button);
			assertEquals("请输入商品规格", toast());
			assertTrue(ShadowDialog.getLatestDialog().isShowing());
			ShadowDialog.getLatestDialog().dismiss();
		}
		// Neither button started a screen, and the cart keeps the two rows seeded for user 2.
		assertNull(next(product));
		assertEquals(2, server.db.where("cart", "user_id", 2).size());
	}

	@Test
	public void cartAddsListsSelectsDeletesAndChecksOut() throws Exception {
		login("13800000002", "123456");
		ProductActivity product = product(server, 19);
		View sheet = sheet(product);
		// The quantity goes to 2 before the specs are picked; with the first tag of group 0 and
		// the third of group 1 the sheet shows 158.0, that is 2 × 79.0.
		click(sheet.findViewById(R.id.btn_add_1));
		pickSpec(sheet, 0, 0);
		pickSpec(sheet, 1, 2);
		assertEquals("￥158.0", text(sheet, R.id.tv_price));
		click(product, R.id.btn_add_shop_car);
		waitFor("added", () -> server.db.where("cart", "user_id", 2).size() == 3);
		// User 2 had two cart rows, so the added one is at index 2; its spec_key holds the two
		// chosen spec items joined by an underscore, and goods_num is the quantity 2.
		Map<String, Object> added = server.db.where("cart", "user_id", 2).get(2);
		assertEquals("1901_1906", added.get("spec_key"));
		assertEquals("2", String.valueOf(added.get("goods_num")));
		click(product, R.id.ibtn_gouwuche);
		assertEquals(ShopCarActivity.class.getName(), next(product).getComponent().getClassName());

		ShopCarActivity cart = focused(ShopCarActivity.class, intent(ShopCarActivity.class));
		ListView rows = cart.findViewById(R.id.list_content);
		waitFor("the cart", () -> rows.getAdapter().getCount() == 3);
		// Totals trace: 405.0 with three chosen rows; deleting the third (158.0) leaves 247.0, so
		// row 0 is 89.0 × 1; adding one to row 0 gives 336.0; unchoosing row 1 removes its 158.0,
		// leaving 178.0.
		assertEquals("总计: 405.0元", text(cart, R.id.tv_prive_all));
		click(laidOut(rows).getChildAt(2).findViewById(R.id.ibtn_delete));
		// The delete goes to the server first, then the list reloads, so both the table and the
		// adapter are waited for.
		waitFor("deleted", () -> server.db.where("cart", "user_id", 2).size() == 2);
		waitFor("the cart again", () -> rows.getAdapter().getCount() == 2);
		assertEquals("删除成功", toast());
		assertEquals("总计: 247.0元", text(cart, R.id.tv_prive_all));
		click(laidOut(rows).getChildAt(0).findViewById(R.id.btn_addnum));
		assertEquals("总计: 336.0元", text(cart, R.id.tv_prive_all));
		click(laidOut(rows).getChildAt(1).findViewById(R.id.ibtn_choose));
		assertEquals("总计: 178.0元", text(cart, R.id.tv_prive_all));

		click(cart, R.id.btn_jiesuan);
		waitFor("the confirmation", () -> shadowOf(cart).peekNextStartedActivity() != null);
		// The confirmation gets the server's answer as a JSON string: money with two decimals,
		// only the one chosen row with its raised goods_num of 2, and address 1 for this user.
		JSONObject confirm = new JSONObject(next(cart).getStringExtra("goods_list"));
		assertEquals("178.00", confirm.getString("money"));
		assertEquals(1, confirm.getJSONArray("result").length());
		assertEquals("2", confirm.getJSONArray("result").getJSONObject(0).getString("goods_num"));
		assertEquals("1", confirm.getJSONObject("address").getString("address_id"));
	}

	@Test
	public void cartChecksWhatIsChosen() {
		login("13800000002", "123456");
		ShopCarActivity cart = focused(ShopCarActivity.class, intent(ShopCarActivity.class));
		ListView rows = cart.findViewById(R.id.list_content);
		waitFor("the cart", () -> rows.getAdapter().getCount() == 2);
		// Cart rows start chosen, so choose-all turns them all off, the total drops to 0.0, and
		// checkout asks for a choice instead of proceeding.
		click(cart, R.id.ibtn_choose_all);
		assertEquals("总计: 0.0元", text(cart, R.id.tv_prive_all));
		click(cart, R.id.btn_jiesuan);
		assertEquals("请选择商品", toast());

		// With the cart table emptied, a newly started cart screen has no rows, and checkout
		// reports an empty cart; neither screen starts anything.
		server.db.table("cart").clear();
		ShopCarActivity empty = focused(ShopCarActivity.class, intent(ShopCarActivity.class));
		click(empty, R.id.btn_jiesuan);
		assertEquals("购物车为空", toast());
		assertNull(next(cart));
		assertNull(next(empty));
	}

	@Test
	public void productTabsAreAddedOnceAfterARecreationAndNeedTheGoods() throws Exception {
		// The Goods is built the same way product does, from the goods row written as JSON.
		Goods goods = new Goods(new JSONObject(Json.write(server.db.find("goods", "goods_id", 1))));
		ActivityController<ProductActivity> controller = Robolectric.buildActivity(ProductActivity.class,
				intent(ProductActivity.class).putExtra(ProductActivity.GOODS, goods)).setup();
		settle();
		// The restored fragment manager already holds the ProductFragment after recreate, so
		// exactly one must remain; adding a tab again in onCreate would make the count 2.
		controller.recreate();
		settle();
		assertEquals(1, controller.get().getSupportFragmentManager().getFragments().stream().filter(f -> f instanceof ProductFragment).count());

		// Started without the GOODS extra, the screen must not build the info page's WebView when
		// its tabs are tapped.
		ProductActivity bare = start(ProductActivity.class);
		click(bare, R.id.btn_info);
		click(bare, R.id.btn_pingjia);
		assertNull(bare.findViewById(R.id.webView));
	}

	/** The product screen of a goods, as the lists open it. */
	static ProductActivity product(ShopServer server, int goodsId) throws JSONException {
		// The goods row is written by Json.write and parsed back into a JSONObject, the shape the
		// Goods constructor takes from the lists.
		Goods goods = new Goods(new JSONObject(Json.write(server.db.find("goods", "goods_id", goodsId))));
		return start(ProductActivity.class, intent(ProductActivity.class).putExtra(ProductActivity.GOODS, goods));
	}

	/** Opens the spec sheet once the specs have come. */
	static View sheet(ProductActivity product) {
		click(product, R.id.btn_guige);
		// The spec sheet is a dialog, so lookups start from its window's decor view rather than
		// the activity's.
		View sheet = ShadowDialog.getLatestDialog().getWindow().getDecorView();
		waitFor("the specs", () -> ((ListView) sheet.findViewById(R.id.list_guige)).getAdapter() != null);
		return sheet;
	}

	private static Goods goodsOf(Intent product) {
		return (Goods) product.getSerializableExtra(ProductActivity.GOODS);
	}

	/** Taps the tag of a spec group in the spec sheet. */
	private static void pickSpec(View sheet, int group, int tag) {
		// The spec list is laid out so every group row exists; tag indexes count the children of
		// that row's flow layout.
		ListView groups = laidOut((ListView) sheet.findViewById(R.id.list_guige));
		click(((ViewGroup) groups.getChildAt(group).findViewById(R.id.id_flowlayout)).getChildAt(tag));
	}

	/** Starts a screen that loads when its window gets the focus. */
	static <T extends Activity> T focused(Class<T> type, Intent intent) {
		// setup alone does not deliver window focus, so it is given explicitly, and settle runs
		// before the caller reads anything.
		T activity = Robolectric.buildActivity(type, intent).setup().windowFocusChanged(true).get();
		settle();
		return activity;
	}

	/** Lays a view out on a large screen so that a list has its rows. */
	static <T extends View> T laidOut(T view) {
		// A list only creates child views for rows that fit, so a 1080 × 6000 exact size gives
		// every row these tests use a view, and getChildAt(i) then matches adapter position i
		// while the list is unscrolled.
		view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(6000, View.MeasureSpec.EXACTLY));
		view.layout(0, 0, 1080, 6000);
		return view;
	}

	static void clickRow(AbsListView list, int position) {
		laidOut(list);
		// performItemClick returns true only if an item-click listener handled it; the main looper
		// is then idled so work the click posted has run before the caller checks.
		assertTrue(list.performItemClick(list.getChildAt(position), position, list.getItemIdAtPosition(position)));
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** The shown view with exactly this text, in the topmost window that has one (screens, dialogs, pop-ups). */
	static TextView shown(String text) {
		List<View> windows = WindowManagerGlobal.getInstance().getWindowViews();
		// The window manager lists views in the order they were added, so walking backwards checks
		// dialogs and pop-ups before the screen beneath.
		for (int i = windows.size() - 1; i >= 0; i--) {
			TextView found = shownWithText(windows.get(i), text);
			if (found != null)
				return found;
		}
		return null;
	}
}
