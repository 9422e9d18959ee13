package com.umeng.socialize.bean;

import com.umeng.socialize.controller.OauthHelper.SHARE_MEDIA;

/**
 * Stand-in for the social SDK's per-platform share target: platform, the text for it and the
 * user's id there.
 */
public class ShareItem {
	public SHARE_MEDIA platform;
	public String content;
	public String usid;
}
