package com.umeng.socialize.view.comment;

import android.view.MotionEvent;
import android.view.View;

/**
 * Mirrors touch down, and up or cancel, as pressed state on rightItemView; it returns false so the event is not
 * consumed.
 */
final class RightItemPressListener implements View.OnTouchListener {
	/**
	 * Kept so the listener can reach rightItemView on each touch.
	 */
	private ItemView owner;
	
	RightItemPressListener(ItemView owner) {
		this.owner = owner;
	}
	@Override
	public final boolean onTouch(View v, MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			owner.rightItemView.setPressed(true);
			return false;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			owner.rightItemView.setPressed(false);
			return false;
		}
		// Other actions, such as ACTION_MOVE, leave the pressed state as it is.
		return false;
	}

}
