/*
 * Base activity for comment screens. onCreate looks up the shared entity named by the intent's
 * "dc" extra and creates a handler on the UI thread. loadComments then asks the social controller
 * for comments, and CommentRequestCallback reports back and sets or clears the loading flag.
 */
package com.umeng.socialize.view.comment;

import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;

import com.umeng.socialize.bean.ShareEntity;
import com.umeng.socialize.bean.SocializeComment;
import com.umeng.socialize.controller.SocializeController;

import java.util.List;

public abstract class CommentActivity extends ImagePickerActivity {
	
	private static String TAG = CommentActivity.class.getName();
	private static int pageNo = 1;
	public ShareEntity entity;
	Handler handler;
	boolean loading = false;
	public CommentListener listener;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// An empty descriptor, or one absent from entityMap, makes the activity finish.
		String descriptor = this.getIntent().getStringExtra("dc");
		if ((TextUtils.isEmpty(descriptor))
				|| (!ShareEntity.entityMap.containsKey(descriptor))) {
			this.finish();
		}
		this.entity = ShareEntity.entityMap.get(descriptor);
		this.handler = new Handler();
	}

	public final synchronized void loadComments(CommentListener callback, long lastCommentTime) {
		// The loading flag is only set once the request's onStart runs. From then on it blocks new
		// loads until the result or the 20-second fallback clears it.
		if ((!this.loading)) {
			SocializeController.getInstance(this.entity.descriptor,
					SocializeController.RequestType.SOCIAL).getComments(this, new CommentRequestCallback(this, callback), lastCommentTime);
		}
	}

	public static interface CommentListener {

		abstract public void onBegin();

		abstract public void onCommentsLoaded(List<SocializeComment> list);
	}
}
