/*
 * Holds the short wire names that requests use as parameter keys, such as ct for the comment text
 * and lc for the location, so every request spells them the same way.
 */
package com.umeng.socialize.request.param;

/**
 * 请求参数常量
 */
public final class ParamKeys {
	private static String statusKey = "status";
	private static String nicknameKey = "nname";
	public static String thirdPartyType = "tpt";
	public static String content = "ct";
	public static String platformVersion = "pcv";
	public static String location = "lc";
	public static String picture = "pic";
	public static String nickName = "ni";
	public static String clientUid = "cuid";
	public static String barType = "bt";
}
