package com.umeng.socialize.bean;

import android.content.Context;

/**
 * Stand-in for the social SDK's error tip of the friends and account screens: the same toast as
 * StatusToast.
 */
public final class ErrorTips {
	public static void show(Context context, int status, String msg) {
		StatusToast.show(context, status, msg);
	}
}
