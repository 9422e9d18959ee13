package com.umeng.socialize.view.comment;

import android.view.MotionEvent;
import android.view.View;

/**
 * Mirrors touch down, and up or cancel, as pressed state on itemView2; it returns false so normal click handling
 * still runs.
 */
final class PressTouchListener implements View.OnTouchListener {
	private ItemView owner;
	
	PressTouchListener(ItemView owner) {
		this.owner = owner;
	}
	
	@Override
	public final boolean onTouch(View view, MotionEvent motionEvent) {
		switch (motionEvent.getAction()) {
		case MotionEvent.ACTION_DOWN:
			owner.itemView2.setPressed(true);
			return false;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			owner.itemView2.setPressed(false);
			return false;
		}
		return false;
	}

}
