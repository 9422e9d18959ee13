package com.umeng.socialize.request.base;

import android.content.Context;
import android.provider.Settings;

import com.umeng.socialize.bean.ShareEntity;
import com.umeng.socialize.common.CommonConstants;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the social SDK's request base: the path a subclass names under a base URL, the
 * form or query parameters (the common ones plus the subclass's), files sent as multipart parts,
 * and the response class RequestClient builds from the reply.
 */
public abstract class BaseRequest {
	public static enum HttpMethod {
		GET, POST
	}

	public Context context;
	public Map<String, Object> params;
	public Map<String, byte[]> files;
	public String url;
	public final Class<? extends BaseResponse> responseClass;
	public final int opId;
	public final HttpMethod method;

	public BaseRequest(Context context, Class<? extends BaseResponse> responseClass,
			ShareEntity entity, int opId, HttpMethod method) {
		this.context = context;
		this.responseClass = responseClass;
		this.opId = opId;
		this.method = method;
	}

	public void setBaseUrl(String baseUrl) {
		url = (baseUrl.endsWith("/") ? baseUrl.substring(0, baseUrl.length() - 1) : baseUrl) + getPath();
	}

	/** The common parameters (operation, device, signed-in uid) with the request's own. */
	public final Map<String, Object> buildRequestParams() {
		Map<String, Object> common = new HashMap<String, Object>();
		common.put("opid", opId);
		common.put("de", Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID));
		common.put("uid", CommonConstants.uid);
		params = buildParams(common);
		return params;
	}

	protected abstract Map<String, Object> buildParams(Map<String, Object> params);

	protected abstract String getPath();
}
