package com.umeng.socialize.common;

/**
 * Stand-in for the social SDK's constants: the client platform and the signed-in user's uid
 * (set by sign-in, which the stand-in controller refuses, so it stays null).
 */
public final class CommonConstants {
	public static String uid;

	public static final String PLATFORM = "android";
}
