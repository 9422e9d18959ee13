package com.umeng.socom;

import android.util.Log;

/**
 * Stand-in for the social SDK's logger: writes errors to the Android log.
 */
public final class Logger {
	public static void error(String msg, Throwable e) {
		Log.e("umeng_socialize", msg, e);
	}
}
