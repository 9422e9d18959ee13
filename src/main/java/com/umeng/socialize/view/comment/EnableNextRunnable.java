/*
 * Makes the next button clickable again once the one-second delay posted by
 * NextDebounceClickListener has passed.
 */
package com.umeng.socialize.view.comment;

final class EnableNextRunnable implements Runnable {
	private NextDebounceClickListener owner;
	
	EnableNextRunnable(NextDebounceClickListener owner) {
		this.owner = owner;
	}
	
	@Override
	public final void run() {
		owner.owner.nextButton.setClickable(true);
	}
}
