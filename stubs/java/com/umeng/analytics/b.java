package com.umeng.analytics;

import android.content.Context;

/**
 * Stand-in for the analytics SDK's session class (its jar is not here): the activities report
 * create, pause and resume; analytics is not rebuilt, so the calls only let the code run.
 */
public class b {
	/** onPause */
	public static void a(Context context) {
	}

	/** onResume */
	public static void b(Context context) {
	}

	/** onCreate */
	public static void c(Context context) {
	}
}
