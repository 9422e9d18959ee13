package com.umeng.socom.net;

import org.json.JSONObject;

/**
 * Stand-in for the social SDK's base of parsed replies: holds the reply's JSON.
 */
public class JsonResponse {
	public final JSONObject json;

	public JsonResponse(JSONObject json) {
		this.json = json;
	}
}
