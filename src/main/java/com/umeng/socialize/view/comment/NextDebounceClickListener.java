/*
 * Moves the presenter to the next item and disables the next button for one second, so rapid taps
 * within that window cannot trigger several moves.
 */
package com.umeng.socialize.view.comment;

import android.os.Handler;
import android.view.View;

final class NextDebounceClickListener implements View.OnClickListener {
	final ItemView owner;
	private final Handler handler;
	
	NextDebounceClickListener(ItemView owner, Handler handler) {
		this.owner = owner;
		this.handler = handler;
	}

	@Override
	public final void onClick(View v) {
		owner.nextButton.setClickable(false);
		this.handler.postDelayed(new EnableNextRunnable(this), 1000L);
		owner.presenter.showNext(owner.getContext());
	}
}
