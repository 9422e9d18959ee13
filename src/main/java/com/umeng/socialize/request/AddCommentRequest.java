/*
 * Builds the POST that adds a comment to a share entity. The comment text, an optional location,
 * an optional id, an optional image upload and an optional per-platform text map become request
 * parameters. The target path combines the app key with the entity's key, and the reply is read as
 * a plain BaseResponse.
 */
package com.umeng.socialize.request;

import android.content.Context;
import android.text.TextUtils;

import com.umeng.socialize.bean.ShareEntity;
import com.umeng.socialize.bean.ShareItem;
import com.umeng.socialize.bean.SocializeComment;
import com.umeng.socialize.common.CommonUtils;
import com.umeng.socialize.request.base.BaseRequest;
import com.umeng.socialize.request.base.BaseResponse;
import com.umeng.socialize.request.param.ParamKeys;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 添加评论请求
 */
public final class AddCommentRequest extends BaseRequest {

	private SocializeComment comment;
	private ShareEntity entity;
	private byte[] imageData;
	private ShareItem[] snsInfos;

	public AddCommentRequest(Context context, ShareEntity e,
			SocializeComment comment, ShareItem[] snsInfos, byte[] imageData) {
		super(context, BaseResponse.class, e, 5, HttpMethod.POST);
		this.context = context;
		this.comment = comment;
		entity = e;
		this.imageData = imageData;
		this.snsInfos = snsInfos;
	}
	@Override
	protected final Map<String, Object> buildParams(Map<String, Object> params) {
		params.put(ParamKeys.content, comment.text);
		if (comment.location != null) {
			params.put(ParamKeys.location, comment.location.toString());
		}
		if (!TextUtils.isEmpty(comment.commentId)) {
			params.put(ParamKeys.thirdPartyType, comment.commentId);
		}
		// An empty array is treated like null, so no file part is created; otherwise the bytes go
		// into the base request's files map under the picture key.
		if (imageData != null && imageData.length > 0) {
			files = new HashMap<String, byte[]>();
			files.put(ParamKeys.picture, imageData);
		}
		if (snsInfos != null && snsInfos.length > 0) {
			JSONObject jObj = new JSONObject();
			try {
				for (ShareItem info : snsInfos) {
					if (info != null) {
						// Keyed by the platform's string form, so a second item for the same
						// platform replaces the first.
						jObj.put(info.platform.toString(), info.content);
					}
				}
				// An empty JSONObject serializes as "{}", which is two characters, so sns is sent
				// only when at least one non-null item was added; a JSONException leaves sns out
				// without any error.
				if (jObj.toString().length() > 2) {
					params.put("sns", jObj.toString());
				}
			} catch (JSONException e) {
			}
		}

		return params;
	}

	@Override
	protected final String getPath() {
		// The path is built from the app key and the entity key, as the share requests build theirs.
		return "/comment/add/" + CommonUtils.getAppkey(context) + "/" + entity.entityKey + "/";
	}
}
