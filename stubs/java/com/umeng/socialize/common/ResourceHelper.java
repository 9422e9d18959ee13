package com.umeng.socialize.common;

import android.content.Context;

import java.util.Locale;

/**
 * Stand-in for the social SDK's lookup of its resources by name.
 */
public final class ResourceHelper {
	public static enum ResourceType {
		LAYOUT, ID, DRAWABLE, STYLE, STRING
	}

	public static int getResourceId(Context context, ResourceType type, String name) {
		return context.getResources().getIdentifier(name, type.name().toLowerCase(Locale.US),
				context.getPackageName());
	}
}
