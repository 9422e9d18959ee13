/*
 * Fallback from CommentRequestCallback.onStart that clears a loading flag still set after 20
 * seconds.
 */
package com.umeng.socialize.view.comment;

final class ResetFlagRunnable implements Runnable {
	private CommentRequestCallback owner;
	
	ResetFlagRunnable(CommentRequestCallback owner) {
		this.owner = owner;
	}

	@Override
	public final void run() {
		if (this.owner.owner.loading) {
			this.owner.owner.loading = false;
		}
	}
}
