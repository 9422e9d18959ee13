package com.umeng.socialize.common;

import android.content.Context;

import com.umeng.socialize.bean.SocialAccount;
import com.umeng.socialize.controller.OauthHelper.SHARE_MEDIA;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the social SDK's account list: one account per platform, not bound until a sync
 * says so.
 */
public final class AccountUtils {
	public static List<SocialAccount> load(Context context, String descriptor) {
		List<SocialAccount> accounts = new ArrayList<SocialAccount>();
		for (SHARE_MEDIA media : SHARE_MEDIA.values()) {
			accounts.add(new SocialAccount(media.toString()));
		}
		return accounts;
	}
}
