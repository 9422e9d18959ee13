/*
 * Connects the controller's comment request to a CommentActivity. onStart reports the start, marks
 * the activity as loading and arms a reset fallback. onComplete hands the result to the UI thread
 * through CommentResultRunnable.
 */
package com.umeng.socialize.view.comment;

import com.umeng.socialize.bean.SocializeComment;
import com.umeng.socialize.controller.listener.ControllerListeners;

import java.util.List;

final class CommentRequestCallback implements ControllerListeners.CommentsListener {

	final CommentActivity owner;
	private final CommentActivity.CommentListener callback;
	
	CommentRequestCallback(CommentActivity owner, CommentActivity.CommentListener callback) {
		this.owner = owner;
		this.callback = callback;
	}

	@Override
	public final void onStart() {
		this.callback.onBegin();
		this.owner.loading = true;
		// Fallback: clears loading after 20 seconds in case no completion ever arrives; an
		// earlier load's fallback is dropped first.
		this.owner.handler.removeCallbacksAndMessages(null);
		this.owner.handler.postDelayed(new ResetFlagRunnable(this), 20000L);
	}

	@Override
	public final void onComplete(int resultCode, List<SocializeComment> comments) {
		// runOnUiThread makes the listener and toast run on the UI thread, whatever thread
		// onComplete arrives on.
		this.owner.runOnUiThread(new CommentResultRunnable(this, resultCode, comments, this.callback));
	}
}
