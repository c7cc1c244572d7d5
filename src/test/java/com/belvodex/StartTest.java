/*
 * Robolectric tests for the app's start: the application class from the manifest, the splash
 * screen's permission check, location service and first-run routing, the main screen's opening tab
 * chosen by login, the back-press toast, and the version check with its update dialog. Routing
 * depends on the stored firstin flag and on granted permissions, which each test sets before
 * starting screens.
 */
package com.belvodex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.ViewGroup;

import com.belvodex.activity.login.FitrstInActivity;
import com.belvodex.activity.login.LoginActivity;
import com.belvodex.activity.login.WelcomeActivity;
import com.belvodex.activity.main.MainActivity;
import com.belvodex.app.MApp;
import com.belvodex.appupdata.UpdataDialogActivity;
import com.belvodex.appupdata.UpdataService;
import com.belvodex.constant.Constant;
import com.belvodex.service.LocalService;
import com.belvodex.utils.mutils.SPUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.xutils.x;


/** The app's start: the application, the splash, the main screen and its location and version check. */
public class StartTest extends AppTest {

	private void grantLocation() {
		// Grants every permission in Constant.PERMISSIONS, so screens skip the permission prompt.
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Constant.PERMISSIONS);
	}

	@Test
	public void appIsCreatedFromItsManifest() {
		Application app = RuntimeEnvironment.getApplication();
		assertTrue(app instanceof MApp);
		// xUtils must hold the same application.
		assertTrue(x.app() instanceof MApp);
		assertFalse(app.getString(R.string.app_name).isEmpty());
	}

	@Test
	public void splashOpensTheFirstRunGuideThenMain() {
		grantLocation();
		WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
		// The splash starts the location service first.
		Intent service = shadowOf(welcome).getNextStartedService();
		assertEquals(LocalService.class.getName(), service.getComponent().getClassName());
		// The splash routes asynchronously, so the test waits for a started activity.
		waitFor("the guide", () -> shadowOf(welcome).peekNextStartedActivity() != null);
		Intent guide = next(welcome);
		assertEquals(FitrstInActivity.class.getName(), guide.getComponent().getClassName());

		FitrstInActivity first = start(FitrstInActivity.class);
		click(first, R.id.btn_start);
		// Tapping start stores firstin as true before opening main.
		assertTrue(SPUtils.share().getBoolean("firstin", false));
		assertEquals(MainActivity.class.getName(), next(first).getComponent().getClassName());

		// With firstin stored, a second splash goes straight to main.
		WelcomeActivity again = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
		waitFor("main", () -> shadowOf(again).peekNextStartedActivity() != null);
		assertEquals(MainActivity.class.getName(), next(again).getComponent().getClassName());
	}

	@Test
	public void locationServiceSetsThePosition() {
		// Runs the location service as the system would, then waits for the static position it
		// sets.
		Robolectric.buildService(LocalService.class).create().startCommand(0, 1);
		waitFor("a position", () -> Constant.LATITUDE == 39.915);
		assertEquals(116.404, Constant.LONGGITUDE, 1e-9);
		assertEquals("北京", Constant.CITY);
		assertEquals("东城区", Constant.DISTRACT);
	}

	@Test
	public void mainShowsNearWhenLoggedOutAndAsksForLogin() {
		grantLocation();
		MainActivity main = start(MainActivity.class);
		// Logged out, the main screen opens on the Near tab.
		assertTrue(main.findViewById(R.id.rbtn_near).isSelected());
		waitFor("the city stored", () -> "北京市".equals(SPUtils.share().getString("location_city")));
		click(main, R.id.rbtn_me);
		// Logged out, the Me tab asks for login rather than switching.
		assertEquals(LoginActivity.class.getName(), next(main).getComponent().getClassName());
		click(main, R.id.rbtn_store);
		assertTrue(main.findViewById(R.id.rbtn_store).isSelected());
		// A single back press only shows the exit hint and does not finish.
		main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertTrue(toast().startsWith("再按一次退出"));
		assertFalse(main.isFinishing());
	}

	@Test
	public void mainShowsHomeWhenLoggedIn() {
		login("13800000002", "123456");
		MainActivity main = start(MainActivity.class);
		// Logged in, the main screen opens on the Home tab.
		assertTrue(main.findViewById(R.id.rbtn_home).isSelected());
	}

	private UpdataService checkVersion() {
		grantLocation();
		MainActivity main = start(MainActivity.class);
		Intent check = shadowOf(main).getNextStartedService();
		// Skips any other services the main screen started until the UpdataService intent is
		// found. Null means none was started.
		while (check != null && !UpdataService.class.getName().equals(check.getComponent().getClassName()))
			check = shadowOf(main).getNextStartedService();
		assertNotNull(check);
		// Builds the service from that intent and runs it.
		return Robolectric.buildService(UpdataService.class, check).create().startCommand(0, 1).get();
	}

	@Test
	public void versionCheckOffersOnlyANewerVersionAndDownloadsIt() {
		UpdataService same = checkVersion();
		// With the same version the service stops itself and offers nothing.
		waitFor("the answer", () -> shadowOf(same).isStoppedBySelf());
		assertNull(shadowOf(same.getApplication()).getNextStartedActivity());

		// Raising app_version_code to 2 makes the server advertise a newer version.
		server.db.table("settings").get(0).put("app_version_code", 2);
		UpdataService service = checkVersion();
		waitFor("the offer", () -> shadowOf(service.getApplication()).peekNextStartedActivity() != null);
		Intent offer = shadowOf(service.getApplication()).getNextStartedActivity();
		assertEquals(UpdataDialogActivity.class.getName(), offer.getComponent().getClassName());
		UpdataDialogActivity dialog = start(UpdataDialogActivity.class, offer);
		click(dialog, R.id.btn_updata_ok);
		// Accepting the offer downloads the file until the message reads 下载完成.
		waitFor("the download", () -> text(dialog, R.id.tv_updata_msg).startsWith("下载完成"));
	}

	@Test
	public void grantAtThePromptOpensTheGuideOnce() {
		WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
		// Without permissions, the first started intent is the system permission prompt, which has
		// no component.
		assertNull("the permission prompt", next(welcome).getComponent());
		grantLocation();
		// An int array of zeros means every permission is granted, since PERMISSION_GRANTED is 0.
		welcome.onRequestPermissionsResult(shadowOf(welcome).getLastRequestedPermission().requestCode,
				Constant.PERMISSIONS, new int[Constant.PERMISSIONS.length]);
		waitFor("the guide", () -> shadowOf(welcome).peekNextStartedActivity() != null);
		settle();
		assertEquals(FitrstInActivity.class.getName(), started(welcome));
		// The guide is opened only once; nothing else follows it.
		assertNull(next(welcome));
	}

	@Test
	@Config(qualifiers = "xxhdpi")
	public void guideDotsAreSizedInDp() {
		ViewGroup dots = start(FitrstInActivity.class).findViewById(R.id.tab_view);
		// At xxhdpi the density is 3, so a 33dp dot is 99 pixels wide.
		assertEquals(99, dots.getChildAt(0).getLayoutParams().width);
	}
}
