/*
 * Makes the previous button clickable again once the one-second delay posted by
 * PrevDebounceClickListener has passed.
 */
package com.umeng.socialize.view.comment;

final class EnablePrevRunnable implements Runnable {
	private PrevDebounceClickListener owner;
	
	EnablePrevRunnable(PrevDebounceClickListener owner) {
		this.owner = owner;
	}
	
	@Override
	public final void run() {
		owner.owner.prevButton.setClickable(true);
	}
}
