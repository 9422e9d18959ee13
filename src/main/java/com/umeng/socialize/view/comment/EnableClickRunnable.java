package com.umeng.socialize.view.comment;

/**
 * Re-enables the next button after the one second debounce.
 */
final class EnableClickRunnable implements Runnable {
	private DebounceClickListener owner;
	
	EnableClickRunnable(DebounceClickListener owner) {
		this.owner = owner;
	}
	
	@Override
	public final void run() {
		owner.owner.nextButton.setClickable(true);
	}
}
