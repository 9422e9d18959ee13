/*
 * Reads a status per platform from the response data. For each SHARE_MEDIA value whose toString
 * name is a key in data, it stores the integer "st" from that key's object.
 */
package com.umeng.socialize.request;

import com.umeng.socialize.request.base.BaseResponse;
import com.umeng.socialize.controller.OauthHelper.SHARE_MEDIA;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取当前用户对于各平台的绑定状态
 * 
 */
public class PlatformStatusResponse extends BaseResponse {

    public Map<SHARE_MEDIA, Integer> mediaStatus;

    public PlatformStatusResponse(JSONObject obj) {
        super(obj);
    }

    @Override
    public final void parseResponse() {
        super.parseResponse();
        // The map is created before the null check, so it is empty rather than null when data is
        // missing.
        mediaStatus = new HashMap<SHARE_MEDIA, Integer>();

        SHARE_MEDIA[] medias = SHARE_MEDIA.values();
        if (medias == null || data == null) {
            return;
        }

        for (SHARE_MEDIA m : medias) {
            String name = m.toString();
            if (data.has(name)) {
                try {
                    JSONObject item = data.getJSONObject(name);
                    // optInt gives 0 when "st" is absent or not numeric. A value under the
                    // platform name that is not an object throws, and that platform is left out of
                    // the map.
                    int status = item.optInt("st");
                    mediaStatus.put(m, status);
                } catch (JSONException e) {
                }
            }
        }
    }

}
