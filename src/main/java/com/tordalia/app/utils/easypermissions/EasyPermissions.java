package com.tordalia.app.utils.easypermissions;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;

/**
 * Runtime permissions: check, ask (the rationale is shown by the system dialog's caller), and
 * route the answer to the caller's PermissionCallbacks and its @AfterPermissionGranted method.
 */
public class EasyPermissions {

	/**
	 * Told which permissions of a request were granted and which were denied.
	 */
	public interface PermissionCallbacks extends ActivityCompat.OnRequestPermissionsResultCallback {

		void onPermissionsGranted(int requestCode, List<String> perms);

		void onPermissionsDenied(int requestCode, List<String> perms);
	}

	public static boolean hasPermissions(Context context, String... perms) {
		if (context == null) {
			return false;
		}
		for (String perm : perms) {
			if (ContextCompat.checkSelfPermission(context, perm) != PackageManager.PERMISSION_GRANTED) {
				return false;
			}
		}
		return true;
	}

	/**
	 * Asks for the permissions not granted yet; when all are granted already, the answer is
	 * delivered at once as if the user had granted them.
	 */
	public static void requestPermissions(Object object, String rationale, int requestCode, String... perms) {
		if (hasPermissions(getContext(object), perms)) {
			int[] grantResults = new int[perms.length];
			for (int i = 0; i < grantResults.length; i++) {
				grantResults[i] = PackageManager.PERMISSION_GRANTED;
			}
			onRequestPermissionsResult(requestCode, perms, grantResults, object);
			return;
		}
		if (object instanceof Activity) {
			ActivityCompat.requestPermissions((Activity) object, perms, requestCode);
		} else if (object instanceof Fragment) {
			((Fragment) object).requestPermissions(perms, requestCode);
		} else if (object instanceof android.app.Fragment) {
			((android.app.Fragment) object).requestPermissions(perms, requestCode);
		}
	}

	/**
	 * Hands the system's answer to the receivers: PermissionCallbacks first, then, when all were
	 * granted, the receiver's @AfterPermissionGranted(requestCode) method.
	 */
	public static void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults,
			Object... receivers) {
		ArrayList<String> granted = new ArrayList<String>();
		ArrayList<String> denied = new ArrayList<String>();
		for (int i = 0; i < permissions.length; i++) {
			if (i < grantResults.length && grantResults[i] == PackageManager.PERMISSION_GRANTED) {
				granted.add(permissions[i]);
			} else {
				denied.add(permissions[i]);
			}
		}
		for (Object object : receivers) {
			if (!granted.isEmpty() && object instanceof PermissionCallbacks) {
				((PermissionCallbacks) object).onPermissionsGranted(requestCode, granted);
			}
			if (!denied.isEmpty() && object instanceof PermissionCallbacks) {
				((PermissionCallbacks) object).onPermissionsDenied(requestCode, denied);
			}
			if (!granted.isEmpty() && denied.isEmpty()) {
				runAnnotatedMethods(object, requestCode);
			}
		}
	}

	/**
	 * True when at least one of the denied permissions was denied with "don't ask again", so
	 * only the app's settings page can grant it.
	 */
	public static boolean somePermissionPermanentlyDenied(Object object, List<String> deniedPermissions) {
		for (String perm : deniedPermissions) {
			if (permissionPermanentlyDenied(object, perm)) {
				return true;
			}
		}
		return false;
	}

	public static boolean permissionPermanentlyDenied(Object object, String deniedPermission) {
		return !shouldShowRequestPermissionRationale(object, deniedPermission);
	}

	private static boolean shouldShowRequestPermissionRationale(Object object, String perm) {
		if (object instanceof Activity) {
			return ActivityCompat.shouldShowRequestPermissionRationale((Activity) object, perm);
		} else if (object instanceof Fragment) {
			return ((Fragment) object).shouldShowRequestPermissionRationale(perm);
		} else if (object instanceof android.app.Fragment) {
			return ((android.app.Fragment) object).shouldShowRequestPermissionRationale(perm);
		}
		return false;
	}

	static Context getContext(Object object) {
		if (object instanceof Activity) {
			return (Activity) object;
		} else if (object instanceof Fragment) {
			return ((Fragment) object).getActivity();
		} else if (object instanceof android.app.Fragment) {
			return ((android.app.Fragment) object).getActivity();
		} else if (object instanceof Context) {
			return (Context) object;
		}
		return null;
	}

	private static void runAnnotatedMethods(Object object, int requestCode) {
		Class<?> clazz = object.getClass();
		while (clazz != null && clazz != Object.class) {
			for (Method method : clazz.getDeclaredMethods()) {
				AfterPermissionGranted ann = method.getAnnotation(AfterPermissionGranted.class);
				if (ann != null && ann.value() == requestCode) {
					if (method.getParameterTypes().length > 0) {
						throw new RuntimeException("Cannot execute method " + method.getName() + " because it is non-void method and/or has input parameters.");
					}
					try {
						if (!method.isAccessible()) {
							method.setAccessible(true);
						}
						method.invoke(object);
					} catch (IllegalAccessException e) {
						e.printStackTrace();
					} catch (InvocationTargetException e) {
						e.printStackTrace();
					}
				}
			}
			clazz = clazz.getSuperclass();
		}
	}
}
