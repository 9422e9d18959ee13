/*
 * POST request that binds comments to one platform. The only parameter it adds is the platform
 * name under "sns". The path carries the app key, and the reply is parsed as a plain BaseResponse.
 */
package com.umeng.socialize.request;

import android.content.Context;

import com.umeng.socialize.bean.ShareEntity;
import com.umeng.socialize.common.CommonUtils;
import com.umeng.socialize.request.base.BaseRequest;
import com.umeng.socialize.request.base.BaseResponse;
import com.umeng.socialize.controller.OauthHelper.SHARE_MEDIA;

import java.util.Map;

/**
 * 评论绑定的请求
 */
public final class CommentBindingRequest extends BaseRequest {

    private ShareEntity entity;

    private SHARE_MEDIA media;

    public CommentBindingRequest(Context context, ShareEntity entity, SHARE_MEDIA to) {
        super(context, BaseResponse.class, entity, 13, BaseRequest.HttpMethod.POST);
        super.context = context;
        this.entity = entity;
        this.media = to;
    }


    @Override
    protected Map<String, Object> buildParams(Map<String, Object> params) {
        // media must be non-null, or building the params throws a NullPointerException.
        params.put("sns", media.toString());
        return params;
    }

    @Override
    protected String getPath() {
        return "/comment/binding/" + CommonUtils.getAppkey(context) + "/";
    }

}
