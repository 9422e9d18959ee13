/*
 * Parses the counters and session values of a bar response. parseResponse reads each short key
 * from data only if it is present, so missing keys leave the defaults of zero or null. A key of
 * the wrong type raises a JSONException, which is logged together with the whole data object and
 * stops parsing at that key.
 */
package com.umeng.socialize.request;

import com.umeng.socialize.request.base.BaseResponse;
import com.umeng.socom.Logger;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * BAR 的用户数据
 * 
 */
public class BarInfoResponse extends BaseResponse {


    /**
     * 用户 ID
     */
    public String userId;
    
    /**
     * 评论次数
     */
    public int commentCount = 0;

    /**
     * 页面浏览
     */
    public int pageViews = 0;

    /**
     * 分享次数
     */
    public int shareTotal = 0;

    /**
     * 关注数
     */
    public int followers = 0;

    /**
     * 喜欢数
     */
    public int likeCount = 0;
    
    public String sessionId;

    public String encryptKey;

    public int serialNumber = 0;


    public BarInfoResponse(JSONObject json) {
        super(json);
    }

    @Override
    public final void parseResponse() {
        // data comes from BaseResponse. When it is null, every field keeps its default.
        if (data != null) {
            try {

                // Keys are read in this order: cm, ek, ft, fr, lk, pv, sid, uid, sn. When one
                // fails, the values read before it are kept and the later ones stay at their
                // defaults.
                if (data.has("cm")) {
                    this.commentCount = data.getInt("cm");
                }
                if (data.has("ek")) {
                    this.encryptKey = data.getString("ek");
                }
                if (data.has("ft")) {
                    this.shareTotal = data.getInt("ft");
                }
                if (data.has("fr")) {
                    this.followers = data.getInt("fr");
                }
                if (data.has("lk")) {
                    this.likeCount  = data.getInt("lk");
                }

                if (data.has("pv")) {
                    this.pageViews = data.getInt("pv");
                }
                if (data.has("sid")) {
                    this.sessionId = data.getString("sid");
                }
                if (data.has("uid")) {
                    this.userId = data.getString("uid");
                }
                if (data.has("sn")) {
                    this.serialNumber = data.getInt("sn");
                }
            } catch (JSONException e) {
                Logger.error("Parse json error[ " + data.toString() + " ]", e);
            }
        }
    }

}
