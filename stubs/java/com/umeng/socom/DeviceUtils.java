package com.umeng.socom;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Stand-in for the social SDK's device helpers: permission and network state.
 */
public final class DeviceUtils {
	public static boolean hasPermission(Context context, String permission) {
		return PermissionUtil.checkPermission(context, permission);
	}

	public static boolean isNetworkConnected(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}
}
