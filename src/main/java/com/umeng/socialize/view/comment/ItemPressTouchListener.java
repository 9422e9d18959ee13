package com.umeng.socialize.view.comment;

import android.view.MotionEvent;
import android.view.View;

/**
 * Mirrors touch down, and up or cancel, as pressed state on itemView3; it returns false so the event is not
 * consumed.
 */
final class ItemPressTouchListener implements View.OnTouchListener {
	private ItemView owner;
	
	ItemPressTouchListener(ItemView owner) {
		this.owner = owner;
	}
	@Override
	public final boolean onTouch(View v, MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			owner.itemView3.setPressed(true);
			return false;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			owner.itemView3.setPressed(false);
			return false;
		}
		return false;
	}

}
