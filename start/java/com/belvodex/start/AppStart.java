/*
 * Builds the app's activities one after another under Robolectric and captures each as an image.
 * Each pass builds the activity named by the current intent, advances the clock, and draws its
 * window. It then takes the next activity the application recorded as started. Permissions are
 * granted and the location property is set before the first activity is built. The loop stops
 * after three activities or when no further activity was started.
 */
package com.belvodex.start;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import com.belvodex.R;
import com.belvodex.activity.login.FitrstInActivity;
import com.belvodex.constant.Constant;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import shopserver.ShopServer;

/**
 * The app's start here, where Robolectric is its host: starts the shop server replacement, points the app at it
 * through the proxy setting, launches the launcher activity and follows the screens it opens, saving each as a PNG
 * under target/screens. Run: mvn -B test -Dtest=AppStart -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

	@Test
	public void start() throws Exception {
		// The shop.port property picks the port, 0 when unset; the port actually used is read back
		// through server.port() for the log line.
		ShopServer server = ShopServer.start(Integer.getInteger("shop.port", 0), new File("stubs/server/seed"));
		server.useAsProxy();
		// A baidu.location value given on the command line wins; otherwise the location client
		// reads this one as latitude, longitude, province, city and district.
		if (System.getProperty("baidu.location") == null)
			System.setProperty("baidu.location", "39.915,116.404,北京市,北京市,东城区");
		System.out.println("shop server replacement on 127.0.0.1:" + server.port() + ", the app's proxy");
		Application app = RuntimeEnvironment.getApplication();
		System.out.println("application " + app.getClass().getName() + " created from the manifest");
		shadowOf(app).grantPermissions(Constant.PERMISSIONS);
		Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		// At most three screens are followed, and the loop ends early once an activity starts
		// nothing that names a component.
		for (int i = 1; intent != null && i <= 3; i++) {
			Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
			// setup() runs the create, start and resume steps and makes the window visible, so the
			// decor view has a laid-out size before save draws it.
			Activity activity = Robolectric.buildActivity(type, intent).setup().get();
			// 2.5 seconds of looper and real time lets server calls and posted callbacks, such as
			// location fixes, finish before the capture.
			rest(2500);
			save(activity, i + "-" + type.getSimpleName());
			// On this screen the start button is clicked so that the screen starts the next
			// activity.
			if (activity instanceof FitrstInActivity) {
				activity.findViewById(R.id.btn_start).performClick();
				rest(100);
			}
			// Intents without a component are skipped because Class.forName above needs a class
			// name from the component.
			intent = shadowOf(app).getNextStartedActivity();
			while (intent != null && intent.getComponent() == null)
				intent = shadowOf(app).getNextStartedActivity();
		}
		server.stop();
	}

	/** Runs the main looper, and the app's own threads, until the app rests. */
	private static void rest(long millis) throws InterruptedException {
		// With 2500 ms this makes 50 rounds, each advancing the main looper clock 50 ms and
		// sleeping 50 ms so worker threads get real time to post back.
		for (long waited = 0; waited < millis; waited += 50) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
			Thread.sleep(50);
		}
	}

	private static void save(Activity activity, String name) throws Exception {
		View decor = activity.getWindow().getDecorView();
		// The bitmap takes the decor view's laid-out size, which setup() gave it; a zero width or
		// height would make createBitmap throw.
		Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
		decor.draw(new Canvas(bitmap));
		File out = new File("target/screens/" + name + ".png");
		out.getParentFile().mkdirs();
		try (FileOutputStream stream = new FileOutputStream(out)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
		}
		System.out.println(activity.getClass().getSimpleName() + " shown: " + out);
	}
}
