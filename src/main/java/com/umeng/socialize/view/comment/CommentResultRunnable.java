/*
 * Delivers a finished comment request on the UI thread, then clears the activity's loading flag so
 * another load can start.
 */
package com.umeng.socialize.view.comment;

import com.umeng.socialize.bean.StatusToast;

import java.util.List;

import org.apache.http.HttpStatus;

final class CommentResultRunnable implements Runnable {
	private CommentRequestCallback owner;
	private final int resultCode;
	private final List comments;
	private final CommentActivity.CommentListener callback;

	CommentResultRunnable(CommentRequestCallback owner, int resultCode,
			List comments,
			CommentActivity.CommentListener callback) {
		this.owner = owner;
		this.resultCode = resultCode;
		this.comments = comments;
		this.callback = callback;
	}

	@Override
	public final void run() {
		// Only HTTP 200 with a non-null list counts as success. Anything else shows a status toast
		// and passes null, so the listener always hears back.
		if (resultCode == HttpStatus.SC_OK && comments != null) {
			callback.onCommentsLoaded(comments);
		} else {
			StatusToast.show(this.owner.owner, this.resultCode, null);
			this.callback.onCommentsLoaded(null);
		}
		this.owner.owner.loading = false;
	}
}
