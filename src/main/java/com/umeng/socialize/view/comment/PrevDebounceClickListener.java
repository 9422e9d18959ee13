/*
 * Moves the presenter to the previous item and disables the previous button for one second, so
 * rapid taps within that window cannot trigger several moves.
 */
package com.umeng.socialize.view.comment;

import android.os.Handler;
import android.view.View;

final class PrevDebounceClickListener implements View.OnClickListener {
	final ItemView owner;
	private final Handler handler;
	
	PrevDebounceClickListener(ItemView owner, Handler handler) {
		this.owner = owner;
		this.handler = handler;
	}

	@Override
	public final void onClick(View v) {
		owner.prevButton.setClickable(false);
		handler.postDelayed(new EnablePrevRunnable(this), 1000L);
		owner.presenter.showPrevious(owner.getContext());
	}
}
