/*
 * Turns the cms array found in a reply's data into SocializeComment objects; the work runs from
 * the base class constructor.
 */
package com.umeng.socialize.request;

import com.umeng.socialize.bean.SocializeComment;
import com.umeng.socialize.request.base.BaseResponse;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 评论列表数据响应
 */
public class CommentListResponse extends BaseResponse {
	public List<SocializeComment> comments;

	public CommentListResponse(JSONObject json) {
		super(json);
	}

	@Override
	public final void parseResponse() {
		// With no data, comments stays null; with data, it is at least an empty list, since the
		// list is created before the cms lookup can throw.
		if (data == null) {
			return;
		}
		try {
			comments = new ArrayList<SocializeComment>();
			JSONArray array = data.getJSONArray("cms");
			// A JSONException ends the loop but keeps the comments added so far, and entries that
			// fromJson returns as null are skipped.
			for (int i = 0; i < array.length(); i++) {
				JSONObject obj = (JSONObject) array.get(i);
				SocializeComment comment = SocializeComment.fromJson(obj);
				if (comment != null) {
					comments.add(comment);
				}
			}
		} catch (JSONException e) {
		}
	}

}
