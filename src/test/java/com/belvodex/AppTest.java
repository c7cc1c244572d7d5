package com.belvodex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManagerGlobal;
import android.widget.ListView;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;

import com.belvodex.activity.login.LoginActivity;
import com.belvodex.constant.Constant;
import com.belvodex.utils.mutils.SPUtils;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.net.URLDecoder;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import shopserver.ShopServer;

/** Base of the app's tests: a fresh shop server replacement per test, reached through the proxy setting. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
	protected ShopServer server;

	@Before
	public void startServer() throws Exception {
		server = ShopServer.start(0, new File("stubs/server/seed"));
		server.useAsProxy();
		System.setProperty("baidu.location", "39.915,116.404,北京市,北京市,东城区");
	}

	@After
	public void stopServer() {
		server.stop();
	}

	/** Forgets the picture that a test handed to the TakePhoto stand-in. */
	@After
	public void clearPhoto() {
		System.clearProperty("takephoto.image");
	}

	/** Alipay answering paid, as the SDK does after a payment: the order's number and amount come back. */
	@Implements(PayTask.class)
	public static class PaidPayTask {
		@Implementation
		protected String pay(String orderInfo, boolean showLoading) throws Exception {
			Matcher m = Pattern.compile("biz_content=([^&]*)").matcher(orderInfo);
			assertTrue(m.find());
			JSONObject biz = new JSONObject(URLDecoder.decode(m.group(1), "UTF-8"));
			JSONObject response = new JSONObject().put("out_trade_no", biz.getString("out_trade_no"))
					.put("total_amount", biz.getString("total_amount"));
			return "resultStatus={9000};memo={};result={" + new JSONObject().put("alipay_trade_app_pay_response", response) + "}";
		}
	}

	/** Runs the main looper until the condition holds (xUtils and Glide answer on it from their own threads). */
	protected static void waitFor(String what, BooleanSupplier condition) {
		long deadline = System.currentTimeMillis() + 15000;
		while (!condition.getAsBoolean()) {
			assertTrue("timed out waiting for " + what, System.currentTimeMillis() < deadline);
			shadowOf(Looper.getMainLooper()).idle();
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
		shadowOf(Looper.getMainLooper()).idle();
	}

	protected static void settle() {
		for (int i = 0; i < 10; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			try {
				Thread.sleep(30);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
	}

	/** An intent for the screen, from the application. */
	protected static Intent intent(Class<?> type) {
		return new Intent(RuntimeEnvironment.getApplication(), type);
	}

	protected static <T extends Activity> T start(Class<T> type) {
		return start(type, intent(type));
	}

	protected static <T extends Activity> T start(Class<T> type, Intent intent) {
		T activity = Robolectric.buildActivity(type, intent).setup().get();
		settle();
		return activity;
	}

	protected static void click(Activity activity, int id) {
		click(activity.findViewById(id));
	}

	protected static void click(View view) {
		assertTrue("clickable " + view, view != null && view.performClick());
		shadowOf(Looper.getMainLooper()).idle();
	}

	protected static void type(Activity activity, int id, String text) {
		((TextView) activity.findViewById(id)).setText(text);
	}

	protected static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	/** The text of the text view with this id under the view. */
	protected static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	protected static String toast() {
		return ShadowToast.getTextOfLatestToast();
	}

	/** The next activity the given one started, or null. */
	protected static Intent next(Activity activity) {
		return shadowOf(activity).getNextStartedActivity();
	}

	/** The class name of the next activity the given one started, or null. */
	protected static String started(Activity activity) {
		Intent intent = next(activity);
		return intent == null ? null : intent.getComponent().getClassName();
	}

	/** The next activity the given one started, checked to be this screen. */
	protected static Intent opened(Activity activity, Class<?> screen) {
		Intent intent = next(activity);
		assertEquals(screen.getName(), intent.getComponent().getClassName());
		return intent;
	}

	/** The first text view under the view with exactly this text, or null. */
	protected static TextView withText(View view, String text) {
		return withText(view, text, false);
	}

	/** The first shown text view under the view with exactly this text, or null. */
	protected static TextView shownWithText(View view, String text) {
		return withText(view, text, true);
	}

	private static TextView withText(View view, String text, boolean shownOnly) {
		if (view instanceof TextView && text.equals(((TextView) view).getText().toString()) && (!shownOnly || view.isShown()))
			return (TextView) view;
		if (view instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				TextView found = withText(((ViewGroup) view).getChildAt(i), text, shownOnly);
				if (found != null)
					return found;
			}
		return null;
	}

	/** The texts of the text views under the view, each followed by "|". */
	protected static String texts(View view) {
		if (view instanceof TextView)
			return ((TextView) view).getText() + "|";
		StringBuilder out = new StringBuilder();
		if (view instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
				out.append(texts(((ViewGroup) view).getChildAt(i)));
		return out.toString();
	}

	/** The texts of the newest dialog, each followed by "|" ("" while there is none). */
	protected static String dialogTexts() {
		Dialog dialog = ShadowDialog.getLatestDialog();
		return dialog == null ? "" : texts(dialog.getWindow().getDecorView());
	}

	/** The text view with exactly this text in the newest dialog, or null. */
	protected static TextView inDialog(String text) {
		return withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), text);
	}

	/** Whether the newest dialog shows, with a shown text view of exactly this text. */
	protected static boolean dialogShows(String text) {
		Dialog dialog = ShadowDialog.getLatestDialog();
		return dialog != null && dialog.isShowing() && shownWithText(dialog.getWindow().getDecorView(), text) != null;
	}

	/** Picks the item in the newest picker. */
	protected static void pick(String item) {
		AlertDialog picker = ShadowAlertDialog.getLatestAlertDialog();
		List<CharSequence> items = Arrays.asList(shadowOf(picker).getItems());
		assertTrue(item + " in " + items, items.contains(item));
		shadowOf(picker).clickOnItem(items.indexOf(item));
		settle();
	}

	/** The newest window that holds the pay-password input, or null. */
	private static View passwordWindow() {
		List<View> windows = WindowManagerGlobal.getInstance().getWindowViews();
		for (int i = windows.size() - 1; i >= 0; i--)
			if (windows.get(i).findViewById(R.id.btn_ok) != null)
				return windows.get(i);
		return null;
	}

	/** Types the password into the pay-password window, once it is open, and confirms it. */
	protected static void payPassword(String password) {
		waitFor("the pay-password window", () -> passwordWindow() != null);
		View window = passwordWindow();
		((TextView) window.findViewById(R.id.et_money)).setText(password);
		click(window.findViewById(R.id.btn_ok));
	}

	/** The view of a row of the list, as its adapter makes it. */
	protected static View row(ListView list, int position) {
		return list.getAdapter().getView(position, null, list);
	}

	/** The text of a view in a row of the list. */
	protected static String row(ListView list, int position, int id) {
		return text(row(list, position), id);
	}

	/** Drags a refresh layout by dy: downwards refreshes, upwards loads more. */
	protected static void drag(View refresh, float dy) {
		refresh.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 1000, 0));
		refresh.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 1000 + dy, 0));
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Drags the screen's refresh layout by dy. */
	protected static void drag(Activity activity, float dy) {
		drag(activity.findViewById(R.id.refresh), dy);
	}

	/** The first fragment of this type in the activity. */
	protected static <T extends Fragment> T fragment(FragmentActivity activity, Class<T> type) {
		for (Fragment f : activity.getSupportFragmentManager().getFragments())
			if (type.isInstance(f))
				return type.cast(f);
		throw new AssertionError("no " + type.getSimpleName());
	}

	/** The time, given in seconds, in the pattern. */
	protected static String date(long seconds, String pattern) {
		return new SimpleDateFormat(pattern).format(new Date(seconds * 1000));
	}

	protected Map<String, Object> user(String phone) {
		return server.db.find("users", "phone", phone);
	}

	/**
	 * Logs in through the login screen, as a user does, waits for the flags that the login refreshes and forgets
	 * the screens started so far.
	 */
	protected void login(String phone, String password) {
		LoginActivity login = start(LoginActivity.class);
		type(login, R.id.et_phone, phone);
		type(login, R.id.et_password, password);
		click(login, R.id.btn_login);
		SharedPreferences stored = RuntimeEnvironment.getApplication().getSharedPreferences(Constant.SPName, Context.MODE_PRIVATE);
		waitFor("login", () -> stored.getBoolean("isLogin", false) && stored.contains("viptype")
				&& stored.contains("isSetPayPwd") && stored.contains("isIdentityVerify") && stored.contains("openvipmane"));
		settle();
		shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
	}
}
