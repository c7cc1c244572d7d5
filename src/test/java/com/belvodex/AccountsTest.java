/*
 * Drives the account screens end to end under Robolectric against the server held in server, then
 * checks both what the screen shows and what the server stored. Server answers arrive later as a
 * toast, a ZQShowView dialog or stored preferences, so tests wait for them. Form tests walk a
 * table of rows, each typing one field and expecting one message. Rows are ordered so that each
 * one fixes the error the previous row raised and exposes the next check. The private helpers turn
 * the waiting results into plain values.
 */
package com.belvodex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.widget.ImageView;

import com.bumptech.glide.load.resource.bitmap.GlideBitmapDrawable;
import com.belvodex.activity.login.ForgotPWdActivity;
import com.belvodex.activity.login.LoginActivity;
import com.belvodex.activity.main.MainActivity;
import com.belvodex.activity.me.BankcardsActivity;
import com.belvodex.activity.me.ChangeloginPwdActivity;
import com.belvodex.activity.me.ForgetPayPwdActivity;
import com.belvodex.activity.me.MeInfoActivity;
import com.belvodex.activity.me.SetPayPwdActivity;
import com.belvodex.activity.me.SettingActivity;
import com.belvodex.activity.register.RegisterActivity;
import com.belvodex.constant.Constant;
import com.belvodex.http.HttpUtils;
import com.belvodex.http.OnVerifyPayPwd;
import com.belvodex.utils.mutils.SPUtils;
import com.smile.zqdialog.ZQShowView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

/** Accounts: register, log in and out, login and pay passwords, the profile and the settings. */
public class AccountsTest extends AppTest {

	/** The SMS code the server issued for the phone, after the screen asked for it. */
	private String code(String phone) {
		// Polls until the server holds a code row for this phone, so it must be called after the
		// screen has asked for the code. String.valueOf gives text whatever type the column holds.
		waitFor("an SMS code", () -> server.db.find("sms_codes", "phone", phone) != null);
		return String.valueOf(server.db.find("sms_codes", "phone", phone).get("code"));
	}

	/** The texts of the dialog the server's answer opened; it is closed, so that the next one can be told apart. */
	private static String dialog() {
		// Also matches ZQAlertView, since it extends ZQShowView.
		waitFor("a dialog", () -> ShadowDialog.getLatestDialog() instanceof ZQShowView && ShadowDialog.getLatestDialog().isShowing());
		Dialog d = ShadowDialog.getLatestDialog();
		// Dismissing it means the next call waits for a new dialog: the latest one, no longer
		// showing, fails the condition.
		d.dismiss();
		return texts(d.getWindow().getDecorView());
	}

	@Test
	public void registerWithSmsCodeCreatesAnAccountThatLogsIn() {
		RegisterActivity register = start(RegisterActivity.class);
		type(register, R.id.et_phone, "13900000009");
		click(register, R.id.btn_get_auth_code);
		type(register, R.id.et_auth_code, code("13900000009"));
		type(register, R.id.et_password, "abc123");
		type(register, R.id.et_password_again, "abc123");
		type(register, R.id.et_tuijianren_code, "13800000004");
		click(register, R.id.btn_rigister);
		waitFor("registered", register::isFinishing);
		assertEquals("注册成功", toast());
		Map<String, Object> user = user("13900000009");
		// The referrer phone typed above ends up as first_leader "4" on the new account.
		assertEquals("4", String.valueOf(user.get("first_leader")));
		login("13900000009", "abc123");
		assertEquals(String.valueOf(user.get("user_id")), SPUtils.share().getString("user_id"));
	}

	@Test
	public void registerChecksItsFormAndTheServerChecksTheCode() {
		RegisterActivity register = start(RegisterActivity.class);
		// Each row types one field, named by its id name, and expects the next message. A 10-digit
		// phone fails the number check, the full number then fails on the empty code, and so on.
		// In the last row a well-formed but wrong code, "1234", reaches the server.
		String[][] steps = { { "et_phone", "1380000000", "请输入正确的手机号码" }, { "et_phone", "13900000009", "请检查验证码" },
				{ "et_auth_code", "1234", "请输入密码" }, { "et_password", "abc12", "密码长度不能小于6位" },
				{ "et_password", "abc123", "请确认密码" }, { "et_password_again", "abc124", "两次输入的密码不一致" },
				{ "et_password_again", "abc123", "验证码错误" } };
		for (String[] step : steps) {
			type(register, register.getResources().getIdentifier(step[0], "id", register.getPackageName()), step[1]);
			click(register, R.id.btn_rigister);
			// Uses waitFor rather than assertEquals because the last message comes back from the
			// server later.
			waitFor(step[2], () -> step[2].equals(toast()));
		}
		// None of the steps created the account.
		assertNull(user("13900000009"));
		click(register, R.id.btn_xieyi);
		Intent terms = next(register);
		assertEquals("1254", terms.getStringExtra("arrtical_id"));
		click(register, R.id.btn_accepet);
		assertFalse(register.findViewById(R.id.btn_rigister).isClickable());
	}

	@Test
	public void loginStoresTheUserOpensHomeAndRefreshesTheFlags() {
		System.setProperty("http.proxyPort", "1"); // no plain http route: the password goes over https
		LoginActivity login = start(LoginActivity.class);
		type(login, R.id.et_phone, "13800000002");
		type(login, R.id.et_password, "123456");
		click(login, R.id.btn_login);
		// The login answer arrives asynchronously, so the test waits until the next activity has
		// been started.
		waitFor("the main screen", () -> shadowOf(login).peekNextStartedActivity() != null);
		Intent main = next(login);
		assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
		assertTrue(login.isFinishing());
		assertEquals("2", SPUtils.share().getString("user_id"));
		assertEquals("13800000002", SPUtils.share().getString("phone"));
		assertEquals(String.valueOf(user("13800000002").get("nickname")), SPUtils.share().getString("nickname"));
		// These flags are filled in after the login answer, so all of them are polled together.
		waitFor("the flags", () -> SPUtils.getIsSetPwd() && SPUtils.getIsIdentityVerify() && HttpUtils.isVip()
				&& !SPUtils.share().getString("openvipmane").isEmpty());
		assertTrue(SPUtils.share().getBoolean("is_smrz", false));
		assertFalse(HttpUtils.isSj());
		// A logged-in start selects the home tab; after logout the near tab is selected instead.
		assertTrue(start(MainActivity.class).findViewById(R.id.rbtn_home).isSelected());
	}

	@Test
	public void loginChecksItsFormAndShowsTheServersRefusal() {
		LoginActivity login = start(LoginActivity.class);
		// Columns are phone, password and expected toast; only the last row gets past the local
		// checks to the server's refusal.
		String[][] steps = { { "", "", "请输入手机号" }, { "1380000000", "", "请输入正确的手机号码" }, { "13800000002", "", "请输入密码" },
				{ "13800000002", "654321", "密码错误" } };
		for (String[] step : steps) {
			type(login, R.id.et_phone, step[0]);
			type(login, R.id.et_password, step[1]);
			click(login, R.id.btn_login);
			waitFor(step[2], () -> step[2].equals(toast()));
		}
		assertFalse(SPUtils.share().getBoolean("isLogin", false));
		click(login, R.id.btn_register);
		assertEquals(RegisterActivity.class.getName(), started(login));
		click(login, R.id.btn_forget_pwd);
		assertEquals(ForgotPWdActivity.class.getName(), started(login));
	}

	@Test
	public void logoutFromTheMeTabClearsTheLogin() {
		login("13800000002", "123456");
		// Granted before MainActivity starts, so it runs with Constant.PERMISSIONS already held.
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Constant.PERMISSIONS);
		MainActivity main = start(MainActivity.class);
		click(main, R.id.rbtn_me);
		click(main, R.id.btn_setting);
		assertEquals(SettingActivity.class.getName(), started(main));
		// btn_logout is looked up in MainActivity's own view, on the Me tab opened above.
		click(main, R.id.btn_logout);
		assertFalse(SPUtils.share().getBoolean("isLogin", false));
		assertEquals("", SPUtils.share().getString("user_id"));
		// Logging out starts a fresh MainActivity and finishes this one.
		assertEquals(MainActivity.class.getName(), started(main));
		assertTrue(main.isFinishing());
		assertTrue(start(MainActivity.class).findViewById(R.id.rbtn_near).isSelected());
	}

	@Test
	public void forgottenLoginPasswordIsResetWithAnSmsCode() {
		ForgotPWdActivity forgot = start(ForgotPWdActivity.class);
		type(forgot, R.id.et_phone, "13800000001");
		click(forgot, R.id.btn_get_auth_code);
		// Waits for the send to succeed before code() reads the server.
		waitFor("the code sent", () -> "验证码发送成功".equals(toast()));
		type(forgot, R.id.et_auth_code, code("13800000001"));
		type(forgot, R.id.et_password, "newpass");
		type(forgot, R.id.et_password_again, "newpass");
		click(forgot, R.id.btn_ok);
		assertTrue(dialog().contains("找回成功"));
		assertEquals("newpass", user("13800000001").get("password"));
		login("13800000001", "newpass");
		assertEquals("1", SPUtils.share().getString("user_id"));
	}

	@Test
	public void forgottenLoginPasswordChecksItsFormAndTheCode() {
		ForgotPWdActivity forgot = start(ForgotPWdActivity.class);
		click(forgot, R.id.btn_get_auth_code);
		assertEquals("请输入正确的手机号码", toast());
		// These checks are local, so each toast is already there and is asserted directly.
		String[][] steps = { { "et_phone", "13800000001", "请检查验证码" }, { "et_auth_code", "1234", "请输入密码" },
				{ "et_password", "newpass", "请确认密码" }, { "et_password_again", "newpasx", "两次输入的密码不一致" } };
		for (String[] step : steps) {
			type(forgot, forgot.getResources().getIdentifier(step[0], "id", forgot.getPackageName()), step[1]);
			click(forgot, R.id.btn_ok);
			assertEquals(step[2], toast());
		}
		type(forgot, R.id.et_password_again, "newpass");
		click(forgot, R.id.btn_ok);
		// Only the wrong code is left: the server answers in a dialog, and the stored password
		// stays "123456".
		assertTrue(dialog().contains("验证码错误"));
		assertEquals("123456", user("13800000001").get("password"));
	}

	@Test
	public void settingsOpenEachScreenAndTheLoginPasswordChanges() {
		login("13800000001", "123456");
		SettingActivity setting = start(SettingActivity.class);
		click(setting, R.id.btn_change_login_pwd);
		assertEquals(ChangeloginPwdActivity.class.getName(), started(setting));
		click(setting, R.id.btn_set_pay_pwd);
		assertEquals(SetPayPwdActivity.class.getName(), started(setting));
		click(setting, R.id.btn_bank_card);
		assertEquals(BankcardsActivity.class.getName(), started(setting));

		ChangeloginPwdActivity change = start(ChangeloginPwdActivity.class);
		// The old password comes first: an empty submit asks for it, then each row fills one more
		// field.
		String[][] steps = { { "et_pwd_old", "123456", "请输入新密码" }, { "et_pwd_new", "654321", "请确认新密码" } };
		click(change, R.id.btn_submit);
		assertEquals("请输入旧密码", toast());
		for (String[] step : steps) {
			type(change, change.getResources().getIdentifier(step[0], "id", change.getPackageName()), step[1]);
			click(change, R.id.btn_submit);
			assertEquals(step[2], toast());
		}
		type(change, R.id.et_pwd_new_again, "654321");
		// The server refuses a wrong old password in a dialog before the correct one is retried.
		type(change, R.id.et_pwd_old, "111111");
		click(change, R.id.btn_submit);
		assertTrue(dialog().contains("旧密码错误"));
		type(change, R.id.et_pwd_old, "123456");
		click(change, R.id.btn_submit);
		assertTrue(dialog().contains("修改成功"));
		assertEquals("654321", user("13800000001").get("password"));
	}

	/** Runs HttpUtils.verifyPayPwd and tells whether it called back (the server accepted the password). */
	private static boolean verifies(String password) {
		// The callback may run on another thread, hence the atomic counter. The toast count taken
		// first lets any new toast mark a refusal.
		AtomicInteger calls = new AtomicInteger();
		int toasts = ShadowToast.shownToastCount();
		HttpUtils.verifyPayPwd(new OnVerifyPayPwd() {
			@Override
			public void verifyPayPwdSuccess() {
				calls.incrementAndGet();
			}
		}, password);
		// Stops on whichever comes first, so a refused password returns false instead of waiting
		// out the timeout.
		waitFor("the check", () -> calls.get() > 0 || ShadowToast.shownToastCount() > toasts);
		return calls.get() > 0;
	}

	@Test
	public void payPasswordIsSetAndThenChecked() {
		login("13800000001", "123456");
		SetPayPwdActivity set = start(SetPayPwdActivity.class);
		// The phone shown comes from the login stored above.
		assertTrue(text(set, R.id.tv_phone).endsWith("13800000001"));
		String[][] steps = { { "", "", "请输入密码" }, { "12345", "", "密码长度不能小于6位" }, { "112233", "", "请输入确认密码" },
				{ "112233", "112234", "两次输入的密码不一致" } };
		for (String[] step : steps) {
			type(set, R.id.et_pwd, step[0]);
			type(set, R.id.et_pwd_again, step[1]);
			click(set, R.id.btn_submit);
			assertEquals(step[2], toast());
		}
		type(set, R.id.et_pwd_again, "112233");
		click(set, R.id.btn_submit);
		// All password checks now pass, so only the SMS code is missing.
		assertEquals("请检查验证码", toast());
		click(set, R.id.btn_get_auth_code);
		type(set, R.id.et_auth_code, code("13800000001"));
		click(set, R.id.btn_submit);
		assertTrue(dialog().contains("支付密码设置成功"));
		assertTrue(SPUtils.getIsSetPwd());
		assertEquals("112233", user("13800000001").get("pay_password"));
		assertTrue(verifies("112233"));
		assertFalse(verifies("123456"));
		// This refusal toast is the one that ended the wait inside verifies("123456").
		assertEquals("支付密码错误", toast());
		click(set, R.id.forget_pay_pwd_tv);
		assertEquals(ForgetPayPwdActivity.class.getName(), started(set));
	}

	@Test
	public void forgottenPayPasswordIsResetWithAnSmsCode() {
		login("13800000002", "123456");
		ForgetPayPwdActivity forget = start(ForgetPayPwdActivity.class);
		click(forget, R.id.btn_get_auth_code);
		waitFor("the code sent", () -> "短信已发送".equals(toast()));
		// code("13800000002") runs while the array is built, after the send has succeeded above,
		// so the code row already exists.
		String[][] steps = { { "et_auth_code", "", "请检查验证码" }, { "et_auth_code", code("13800000002"), "请输入密码" },
				{ "et_pwd", "12345", "密码长度不能小于6位" }, { "et_pwd", "654321", "请确认密码" },
				{ "et_pwd_again", "654320", "两次输入的密码不一致" } };
		for (String[] step : steps) {
			type(forget, forget.getResources().getIdentifier(step[0], "id", forget.getPackageName()), step[1]);
			click(forget, R.id.btn_submit);
			assertEquals(step[2], toast());
		}
		type(forget, R.id.et_pwd_again, "654321");
		click(forget, R.id.btn_submit);
		assertTrue(dialog().contains("密码找回成功"));
		assertTrue(verifies("654321"));
		assertFalse(verifies("123456"));
	}

	@Test
	public void profileUploadsTheHeadPictureAndSavesTheRealName() throws Exception {
		// A 400x200 solid picture; the server should keep a 300x300 crop of it, which is checked
		// below.
		Bitmap picture = Bitmap.createBitmap(400, 200, Bitmap.Config.ARGB_8888);
		picture.eraseColor(Color.rgb(200, 30, 160));
		File file = File.createTempFile("head", ".png");
		FileOutputStream out = new FileOutputStream(file);
		picture.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		System.setProperty("takephoto.image", file.getPath());
		login("13800000001", "123456");

		ActivityController<MeInfoActivity> controller = Robolectric.buildActivity(MeInfoActivity.class).setup();
		MeInfoActivity info = controller.get();
		controller.windowFocusChanged(true);
		waitFor("the profile", () -> text(info, R.id.tv_user_name).equals("13800000001"));
		click(info, R.id.btn_change_photo);
		click(inDialog("相册"));
		assertTrue(dialog().contains("头像上传成功"));
		String head = String.valueOf(user("13800000001").get("head_pic"));
		assertFalse(head.isEmpty());
		assertEquals(head, SPUtils.share().getString("head_pic"));
		ImageView photo = info.findViewById(R.id.civ_photo);
		waitFor("the picture shown", () -> shown(photo) instanceof GlideBitmapDrawable);
		// The stored head path is relative, so it is fetched from the server host;
		// inJustDecodeBounds decodes only the size.
		URLConnection served = new URL("http://shop.example/" + head).openConnection();
		BitmapFactory.Options bounds = new BitmapFactory.Options();
		bounds.inJustDecodeBounds = true;
		try (InputStream in = served.getInputStream()) {
			BitmapFactory.decodeStream(in, null, bounds);
		}
		assertEquals("the 300x300 crop of the picture", 300, bounds.outWidth);
		assertEquals(300, bounds.outHeight);

		click(info, R.id.btn_save);
		assertEquals("请输入姓名", toast());
		type(info, R.id.et_name, "张三");
		click(info, R.id.btn_save);
		assertEquals("请输入身份证", toast());
		// The server refuses this 17-character number as badly formatted; the 18-character form
		// ending in X below is accepted.
		type(info, R.id.et_identify, "11010119900307123");
		click(info, R.id.btn_save);
		assertTrue(dialog().contains("身份证号格式不正确"));
		type(info, R.id.et_identify, "11010119900307123X");
		click(info, R.id.btn_save);
		assertTrue(dialog().contains("修改成功"));
		assertEquals("张三", user("13800000001").get("real_name"));
		assertTrue(SPUtils.getIsIdentityVerify());
		waitFor("the identity flag", () -> SPUtils.share().getBoolean("is_smrz", false));
		// Changes the server record directly, so only a reload can show the new district.
		user("13800000001").put("district", "东城区");
		type(info, R.id.et_name, "李四");
		// Losing and regaining focus causes the reload, and the unsaved name typed above must
		// survive it.
		controller.windowFocusChanged(false).windowFocusChanged(true);
		waitFor("the reload", () -> text(info, R.id.tv_address).endsWith("东城区"));
		assertEquals("unsaved typing stays", "李四", text(info, R.id.et_name));
	}

	/** The picture an image view shows (the newest layer of a cross-fade). */
	private static Drawable shown(ImageView view) {
		// During a cross-fade the drawable is a LayerDrawable whose last layer is the newest
		// picture. getCurrent then picks the drawable currently shown when a drawable has several
		// states.
		Drawable d = view.getDrawable();
		if (d instanceof LayerDrawable)
			d = ((LayerDrawable) d).getDrawable(((LayerDrawable) d).getNumberOfLayers() - 1);
		return d == null ? null : d.getCurrent();
	}
}
