/*
 * Puts the ItemView into its loading state: the loading view is shown, the content is hidden and
 * retry is disabled until LoadResultRunnable restores them.
 */
package com.umeng.socialize.view.comment;

import android.view.View;

final class ShowLoadingRunnable implements Runnable {
	private LoadCallback owner;
	
	ShowLoadingRunnable(LoadCallback owner) {
		this.owner = owner;
	}

	@Override
	public final void run() {
		this.owner.owner.loadingView.setVisibility(View.VISIBLE);
		this.owner.owner.contentView.setVisibility(View.GONE);
		this.owner.owner.retryButton.setClickable(false);
	}
}
