package com.umeng.socialize.bean;

/**
 * Stand-in for the social SDK's account on one platform, as the user profile reply lists it.
 */
public class UserProfile {
	private final String platform;
	private final String name;

	public UserProfile(String platform, String name) {
		this.platform = platform;
		this.name = name;
	}

	public String getPlatform() {
		return platform;
	}

	public String getName() {
		return name;
	}
}
