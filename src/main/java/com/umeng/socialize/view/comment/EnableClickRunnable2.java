package com.umeng.socialize.view.comment;

/**
 * Re-enables the previous button after the one second debounce.
 */
final class EnableClickRunnable2 implements Runnable {
	private SecondDebounceClickListener owner;
	
	EnableClickRunnable2(SecondDebounceClickListener owner) {
		this.owner = owner;
	}
	
	@Override
	public final void run() {
		owner.owner.prevButton.setClickable(true);
	}
}
