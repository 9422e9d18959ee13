/*
 * POST request that shares one text, an optional image and an optional location to several
 * platforms at once for an entity. The path includes the app key and the entity key, and the reply
 * is parsed as PlatformStatusResponse. buildParams collects platform-to-usid pairs into a JSON
 * object sent as "sns". It then adds the content, app key and location, and puts the image into
 * files under ParamKeys.picture.
 */
package com.umeng.socialize.request;

import android.content.Context;
import android.text.TextUtils;

import com.umeng.socialize.bean.ShareEntity;
import com.umeng.socialize.bean.ShareItem;
import com.umeng.socialize.bean.ULocation;
import com.umeng.socialize.common.CommonUtils;
import com.umeng.socialize.request.base.BaseRequest;
import com.umeng.socialize.request.param.ParamKeys;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 发送新鲜事的请求
 */
public final class MultiShareAddRequest extends BaseRequest {

    private ShareEntity entity;

    private byte[] imageBytes;

    private String text;

    private ShareItem[] items;

    private ULocation location;

    public MultiShareAddRequest(Context context, ShareEntity entity, String text, ShareItem[] items,
            byte[] imageData, ULocation location) {
        super(context, PlatformStatusResponse.class, entity, 17,
                BaseRequest.HttpMethod.POST);
        super.context = context;
        this.entity = entity;
        this.text = text;
        this.imageBytes = imageData;
        this.items = items;
        this.location = location;
    }

    @Override
    protected String getPath() {
        return "/share/multi_add/" + CommonUtils.getAppkey(context) + "/" + entity.entityKey + "/";
    }

    @Override
    protected Map<String, Object> buildParams(Map<String, Object> params) {

        JSONObject to = new JSONObject();

        // Items with an empty usid are skipped. A later item for the same platform replaces an
        // earlier one, since JSONObject.put overwrites the key. With no items, "sns" is sent as
        // "{}".
        if (items != null && items.length > 0) {
            for (int i = 0; i < items.length; i++) {
                ShareItem item = items[i];
                if (!TextUtils.isEmpty(item.usid)) {
                    try {
                        to.put(item.platform.toString(), item.usid);
                    } catch (JSONException e) {
                    }
                }
            }
        }

        params.put("sns", to.toString());

        if (!TextUtils.isEmpty(text)) {
            params.put(ParamKeys.content, text);
        }

        params.put("ak", CommonUtils.getAppkey(context));

        if (location != null) {
            // Sent in the "(longitude,latitude)" form produced by ULocation.toString.
            params.put(ParamKeys.location, location.toString());
        }

        if (imageBytes != null && imageBytes.length > 0) {
            // files is assigned only when there are image bytes. An empty or null array adds no
            // file.
            files = new HashMap<String, byte[]>();
            files.put(ParamKeys.picture, imageBytes);
        }
        return params;
    }

}
