/*
 * Requests the user profile with a GET that adds no parameters of its own and has the reply parsed
 * as a UserProfileResponse.
 */
package com.umeng.socialize.request;

import android.content.Context;

import com.umeng.socialize.bean.ShareEntity;
import com.umeng.socialize.common.CommonConstants;
import com.umeng.socialize.common.CommonUtils;
import com.umeng.socialize.request.base.BaseRequest;

import java.util.Map;

/**
 * 获取用户信息请求
 */
public final class UserProfileRequest extends BaseRequest {
	public UserProfileRequest(Context context, ShareEntity e) {
		super(context, UserProfileResponse.class, e, 3, HttpMethod.GET);
		this.context = context;
	}
	@Override
	protected final Map<String, Object> buildParams(Map<String, Object> params) {
		return params;
	}

	@Override
	protected final String getPath() {
		// Unlike the comment paths, this one is keyed by the app key and the platform constant
		// rather than by the entity key.
		return "/user/profile/get/" + CommonUtils.getAppkey(context) + "/" + CommonConstants.PLATFORM + "/";
	}
}
