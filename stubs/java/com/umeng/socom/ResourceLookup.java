package com.umeng.socom;

import android.content.Context;

/**
 * Stand-in for the social SDK's view id lookup by resource name.
 */
public final class ResourceLookup {
	private static Context context;

	public static void init(Context c) {
		context = c.getApplicationContext() != null ? c.getApplicationContext() : c;
	}

	public static int getId(String name) {
		return context.getResources().getIdentifier(name, "id", context.getPackageName());
	}
}
