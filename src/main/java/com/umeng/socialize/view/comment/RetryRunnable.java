/*
 * Asks the ItemView's presenter to fetch the entity again, reporting progress and the result to
 * the supplied user-info listener.
 */
package com.umeng.socialize.view.comment;

import com.umeng.socialize.controller.listener.ControllerListeners;

final class RetryRunnable implements Runnable {
	private RetryClickListener owner;
	private final ControllerListeners.UserInfoListener loader;
	
	RetryRunnable(RetryClickListener owner, ControllerListeners.UserInfoListener loader) {
		this.owner = owner;
		this.loader = loader;
	}

	@Override
	public final void run() {
		owner.owner.presenter.fetchEntity(this.owner.owner.getContext(), this.loader);
	}
}
