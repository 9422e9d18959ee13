package com.umeng.socialize.controller;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the social SDK's platform sign-in helper. Sign-in is not rebuilt: the stand-in
 * controller refuses it, so no platform is ever authorized on this device.
 */
public final class OauthHelper {

	public static enum SHARE_MEDIA {
		SINA("sina"), TENCENT("tencent"), QZONE("qzone"), RENREN("renren"), DOUBAN("douban");

		private final String name;

		private SHARE_MEDIA(String name) {
			this.name = name;
		}

		/** The platform name the requests send. */
		@Override
		public String toString() {
			return name;
		}

		public static SHARE_MEDIA convertToEmun(String name) {
			for (SHARE_MEDIA media : values()) {
				if (media.name.equalsIgnoreCase(name)) {
					return media;
				}
			}
			return null;
		}
	}

	/** The key the friends of this platform are cached under. */
	public static String getPlatformKey(Context context, SHARE_MEDIA platform) {
		return context.getPackageName() + "_" + platform;
	}

	/** Platforms signed in on this device with the account name: none, as sign-in is refused. */
	public static Map<SHARE_MEDIA, String> getAuthorizedPlatforms(Context context) {
		return new HashMap<SHARE_MEDIA, String>();
	}
}
