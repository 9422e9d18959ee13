package com.umeng.socialize.bean;

/**
 * Stand-in for the social SDK's account row of the account screen: one per platform, bound when
 * signed in there, primary when it is the account the user signed in with.
 */
public class SocialAccount {
	public String platform;
	public String name;
	public boolean bound;
	public boolean primary;
	public UserProfile profile;

	public SocialAccount(String platform) {
		this.platform = platform;
	}
}
