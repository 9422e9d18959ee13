/*
 * GET request for the bar data of one entity, whose answer is parsed as BarInfoResponse. The
 * parameters are the entity descriptor, the bar type passed to the constructor and, only when it
 * is set, the client uid. The path carries the app key.
 */
package com.umeng.socialize.request;

import android.content.Context;
import android.text.TextUtils;

import com.umeng.socialize.bean.ShareEntity;
import com.umeng.socialize.common.CommonUtils;
import com.umeng.socialize.request.base.BaseRequest;
import com.umeng.socialize.request.param.ParamKeys;

import java.util.Map;

/**
 * 获取 BAR 数据的请求
 */
public final class BarGetRequest extends BaseRequest {


    private ShareEntity entity;

    /**
     * Set by the constructor and sent unchanged under ParamKeys.barType.
     */
    private int barType = 0;

    public BarGetRequest(Context context, ShareEntity entity, int bartype) {
        super(context, BarInfoResponse.class, entity, 1, BaseRequest.HttpMethod.GET);
        this.context = context;
        this.entity = entity;
        this.barType = bartype;
    }

    @Override
    protected Map<String, Object> buildParams(Map<String, Object> params) {
        params.put("dc", entity.descriptor);
        params.put(ParamKeys.barType, barType);

        // A null or empty client uid is left out rather than sent blank.
        if (!TextUtils.isEmpty(entity.clientUid)) {
            params.put(ParamKeys.clientUid, entity.clientUid);
        }

        return params;
    }

    @Override
    protected String getPath() {
        return "/bar/get/" + CommonUtils.getAppkey(context) + "/";
    }

}
