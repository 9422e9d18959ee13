/*
 * POST request that removes the comment binding. Its path is built from the app key, and it adds
 * no parameters of its own.
 */
package com.umeng.socialize.request;

import android.content.Context;

import com.umeng.socialize.bean.ShareEntity;
import com.umeng.socialize.common.CommonUtils;
import com.umeng.socialize.request.base.BaseRequest;
import com.umeng.socialize.request.base.BaseResponse;

import java.util.Map;

/**
 * 解除评论绑定
 */
public final class CommentUnbindingRequest extends BaseRequest {

    public CommentUnbindingRequest(Context context, ShareEntity entity) {
        super(context, BaseResponse.class, entity, 15, BaseRequest.HttpMethod.POST);
        this.context = context;
    }

    @Override
    protected Map<String, Object> buildParams(Map<String, Object> params) {
        // Returns the map it receives unchanged.
        return params;
    }

    @Override
    protected String getPath() {
        return "/comment/unbinding/" + CommonUtils.getAppkey(context) + "/";
    }
}
