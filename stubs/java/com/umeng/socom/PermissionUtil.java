package com.umeng.socom;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * Stand-in for the social SDK's permission check: asks the context whether the app holds it.
 */
public final class PermissionUtil {
	public static boolean checkPermission(Context context, String permission) {
		return context != null
				&& context.checkCallingOrSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
	}
}
