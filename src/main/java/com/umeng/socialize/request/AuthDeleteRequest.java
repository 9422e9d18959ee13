/*
 * POST request that removes a user's authorization for one platform, sent to a path built from the
 * app key. buildParams adds the stored uid, and the platform name under "via", to the map it
 * receives and returns that map.
 */
package com.umeng.socialize.request;

import android.content.Context;

import com.umeng.socialize.bean.ShareEntity;
import com.umeng.socialize.common.CommonConstants;
import com.umeng.socialize.common.CommonUtils;
import com.umeng.socialize.request.base.BaseRequest;
import com.umeng.socialize.request.base.BaseResponse;
import com.umeng.socialize.controller.OauthHelper.SHARE_MEDIA;

import java.util.Map;

/**
 * 解除用户绑定信息
 */
public final class AuthDeleteRequest extends BaseRequest {

	private SHARE_MEDIA media;

	public AuthDeleteRequest(Context context, ShareEntity entity, SHARE_MEDIA to) {
		super(context, BaseResponse.class, entity, 15,
				BaseRequest.HttpMethod.POST);
		this.context = context;
		media = to;
	}


	@Override
	protected Map<String, Object> buildParams(Map<String, Object> params) {
		params.put("uid", CommonConstants.uid);
		// media must be non-null, or building the params throws a NullPointerException.
		params.put("via", media.toString());
		return params;
	}


    @Override
    protected String getPath() {
        return "/share/auth_delete/" + CommonUtils.getAppkey(context) + "/";
    }
}
