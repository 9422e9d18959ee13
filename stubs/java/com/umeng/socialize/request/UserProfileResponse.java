package com.umeng.socialize.request;

import com.umeng.socialize.bean.UserProfile;
import com.umeng.socialize.request.base.BaseResponse;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Stand-in for the social SDK's user detail reply (UserProfileRequest): uid names the platform
 * of the user's primary account, profile is that account, profiles are all the user's accounts.
 * Data shape: {"uid":"sina","profile":{"platform":..,"name":..},"accounts":[{"platform":..,"name":..}]}.
 */
public class UserProfileResponse extends BaseResponse {
	public String uid;
	public UserProfile profile;
	public List<UserProfile> profiles;

	public UserProfileResponse(JSONObject json) {
		super(json);
	}

	@Override
	public void parseResponse() {
		if (data == null) {
			return;
		}
		uid = data.optString("uid", null);
		JSONObject p = data.optJSONObject("profile");
		if (p != null) {
			profile = new UserProfile(p.optString("platform"), p.optString("name"));
		}
		profiles = new ArrayList<UserProfile>();
		JSONArray accounts = data.optJSONArray("accounts");
		for (int i = 0; accounts != null && i < accounts.length(); i++) {
			JSONObject a = accounts.optJSONObject(i);
			if (a != null) {
				profiles.add(new UserProfile(a.optString("platform"), a.optString("name")));
			}
		}
	}
}
