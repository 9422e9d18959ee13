/*
 * GET request for a user's friend list on one platform, parsed into FriendsResponse. The platform
 * string from the constructor goes into the path after the app key. The SHARE_MEDIA value is sent
 * separately as the "to" parameter.
 */
package com.umeng.socialize.request;

import android.content.Context;

import com.umeng.socialize.bean.ShareEntity;
import com.umeng.socialize.common.CommonUtils;
import com.umeng.socialize.request.base.BaseRequest;
import com.umeng.socialize.controller.OauthHelper.SHARE_MEDIA;

import java.util.Map;

/**
 * 获取用户好友列表的请求
 */
public final class ShareFriendsRequest extends BaseRequest {

	private ShareEntity entity;

	private SHARE_MEDIA media;

	private String platform;

	public ShareFriendsRequest(Context context, ShareEntity entity, SHARE_MEDIA to, String platform) {
		super(context, FriendsResponse.class, entity, 14,
				BaseRequest.HttpMethod.GET);
		super.context = context;
		this.entity = entity;
		this.platform = platform;
		this.media = to;
	}

    @Override
    protected Map<String, Object> buildParams(Map<String, Object> params) {
        // media must be non-null, or building the params throws a NullPointerException.
        params.put("to", media.toString());
        return params;
    }
	
	@Override
	protected String getPath() {
		return "/share/friends/" + CommonUtils.getAppkey(context) + "/" + platform
		        + "/";
	}

}
