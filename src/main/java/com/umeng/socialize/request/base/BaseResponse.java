/*
 * Base for JSON replies: the constructor reads the status, message and data fields, then calls the
 * parseResponse hook so that subclasses can fill their own fields from data.
 */
package com.umeng.socialize.request.base;

import android.text.TextUtils;

import com.umeng.socom.net.JsonResponse;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 
 * 请求返回数据类，所有的xxxResponse应该继承该类
 */
public class BaseResponse extends JsonResponse {
	private static String TAG = BaseResponse.class.getName();
	protected JSONObject data;
	public int status;
	public String message;
	public BaseResponse(JSONObject json) {
		super(json);
		data = parseData(json);
		// parseResponse runs inside the superclass constructor, before any subclass field
		// initializers, so a subclass field with an initializer would be reset after parsing.
		parseResponse();
	}

	// 仅当状态不为0时解析data字段
	private JSONObject parseData(JSONObject json) {
		JSONObject data = null;
		if (json != null) {
			try {
				// A missing st counts as 0, which leaves message and data unset.
				status = json.optInt("st", 0);
				if (status != 0) {
					message = json.optString("msg", "");
					String temp = json.optString("data", null);
					if (!TextUtils.isEmpty(temp)) {
						data = new JSONObject(temp);
					}

				}
			} catch (JSONException e) {

			}
		}

		return data;
	}

	public void parseResponse() {
	}

}
