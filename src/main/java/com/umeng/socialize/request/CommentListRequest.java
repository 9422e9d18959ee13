/*
 * Fetches the comments of a share entity with a GET, sending the time of the last comment already
 * held and the entity's user name, and has the reply parsed into a CommentListResponse.
 */
package com.umeng.socialize.request;

import android.content.Context;

import com.umeng.socialize.bean.ShareEntity;
import com.umeng.socialize.common.CommonUtils;
import com.umeng.socialize.request.base.BaseRequest;

import java.util.Map;

/**
 * 获取评论列表请求
 */
public final class CommentListRequest extends BaseRequest {

	private long lastCommentTime;
	private ShareEntity entity;

	public CommentListRequest(Context context, ShareEntity e, long lastCommentTime) {
		super(context, CommentListResponse.class, e, 2, HttpMethod.GET);
		this.context = context;
		entity = e;
		this.lastCommentTime = lastCommentTime;
	}

	@Override
	protected final Map<String, Object> buildParams(Map<String, Object> params) {
		// The caller chooses the cut-off time, which is boxed to a Long for the parameter map.
		params.put("lct", Long.valueOf(lastCommentTime));
		params.put("sid", entity.userName);
		return params;
	}

	@Override
	protected final String getPath() {
		// The same app key and entity key path pattern as the add request, under "/comment/get/".
		return "/comment/get/" + CommonUtils.getAppkey(context) + "/" + entity.entityKey + "/";
	}

}
