/*
 * POST request that shares text, an optional image and an optional location to a single platform
 * for an entity. The path includes the app key and the entity key. It sends the platform as "to",
 * the user id as "usid" and the app key as "ak", and sends the web id as "wid" only when it is
 * set.
 */
package com.umeng.socialize.request;

import android.content.Context;
import android.text.TextUtils;

import com.umeng.socialize.bean.ShareEntity;
import com.umeng.socialize.bean.ULocation;
import com.umeng.socialize.common.CommonUtils;
import com.umeng.socialize.request.base.BaseRequest;
import com.umeng.socialize.request.base.BaseResponse;
import com.umeng.socialize.request.param.ParamKeys;
import com.umeng.socialize.controller.OauthHelper.SHARE_MEDIA;

import java.util.HashMap;
import java.util.Map;

/**
 * 发送新鲜事的请求
 */
public final class ShareAddRequest extends BaseRequest {

	private SHARE_MEDIA media;

	private ShareEntity entity;

	private byte[] imageBytes;

	private String text;

	private String userId;

	private String webId;

	private ULocation location;


	public ShareAddRequest(Context context, ShareEntity entity, String text,
	        SHARE_MEDIA to, String webId, String userId, byte[] data,
	        ULocation location) {
		super(context, BaseResponse.class, entity, 9, BaseRequest.HttpMethod.POST);
		super.context = context;
		this.entity = entity;
		this.imageBytes = data;
		this.text = text;
		this.media = to;
		this.userId = userId;
		this.webId = webId;
		this.location = location;
	}


	@Override
	protected String getPath() {
		return "/share/add/" + CommonUtils.getAppkey(context) + "/" + entity.entityKey + "/";
	}


	@Override
	protected Map<String, Object> buildParams(Map<String, Object> params) {
		params.put("to", media);
		if (!TextUtils.isEmpty(text)) {
			params.put(ParamKeys.content, text);
		}
		// userId is put even when null or empty, unlike text and webId, which are left out when
		// empty.
		params.put("usid", userId);

		params.put("ak", CommonUtils.getAppkey(context));

		if (!TextUtils.isEmpty(webId)) {
			params.put("wid", webId);
		}

		if (location != null) {
			params.put(ParamKeys.location, location.toString());
		}

		// The image goes into files under ParamKeys.picture only when the array is non-empty.
		if (imageBytes != null && imageBytes.length > 0) {
			files = new HashMap<String, byte[]>();
			files.put(ParamKeys.picture, imageBytes);
		}
		return params;
	}


}
