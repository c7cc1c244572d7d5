// Stand-in for the EasyPermissions library, written from the app's calls, over the support library's permission calls.
package pub.devrel.easypermissions;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

public class EasyPermissions {

	/**
	 * Told which permissions of a request were granted and which were denied.
	 */
	public interface PermissionCallbacks {
		void onPermissionsGranted(int requestCode, List<String> perms);

		void onPermissionsDenied(int requestCode, List<String> perms);
	}

	public static boolean hasPermissions(Context context, String... perms) {
		for (String perm : perms) {
			if (ContextCompat.checkSelfPermission(context, perm) != PackageManager.PERMISSION_GRANTED) {
				return false;
			}
		}
		return true;
	}

	/**
	 * Asks the system for the permissions still missing; when none is, the host's
	 * {@link AfterPermissionGranted} method for requestCode runs at once.
	 */
	public static void requestPermissions(Activity host, String rationale, int requestCode, String... perms) {
		if (hasPermissions(host, perms)) {
			runAnnotatedMethods(host, requestCode);
			return;
		}
		ActivityCompat.requestPermissions(host, perms, requestCode);
	}

	/**
	 * Splits the result into granted and denied, tells each receiver that implements
	 * PermissionCallbacks, and runs the receivers' {@link AfterPermissionGranted} methods when all
	 * were granted.
	 */
	public static void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults, Object... receivers) {
		List<String> granted = new ArrayList<>();
		List<String> denied = new ArrayList<>();
		for (int i = 0; i < permissions.length; i++) {
			if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
				granted.add(permissions[i]);
			} else {
				denied.add(permissions[i]);
			}
		}
		for (Object receiver : receivers) {
			if (receiver instanceof PermissionCallbacks) {
				if (!granted.isEmpty()) {
					((PermissionCallbacks) receiver).onPermissionsGranted(requestCode, granted);
				}
				if (!denied.isEmpty()) {
					((PermissionCallbacks) receiver).onPermissionsDenied(requestCode, denied);
				}
			}
			if (!granted.isEmpty() && denied.isEmpty()) {
				runAnnotatedMethods(receiver, requestCode);
			}
		}
	}

	private static void runAnnotatedMethods(Object host, int requestCode) {
		for (Class<?> c = host.getClass(); c != null && !c.getName().startsWith("android."); c = c.getSuperclass()) {
			for (Method method : c.getDeclaredMethods()) {
				AfterPermissionGranted annotation = method.getAnnotation(AfterPermissionGranted.class);
				if (annotation == null || annotation.value() != requestCode) {
					continue;
				}
				try {
					method.setAccessible(true);
					method.invoke(host);
				} catch (IllegalAccessException e) {
					throw new RuntimeException(e);
				} catch (InvocationTargetException e) {
					throw new RuntimeException(e.getCause());
				}
			}
		}
	}
}
