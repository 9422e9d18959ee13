package com.umeng.socialize.view.comment;

import android.view.MotionEvent;
import android.view.View;

/**
 * Mirrors touch down, and up or cancel, as pressed state on leftItemView; it returns false so the event still reaches
 * click handling.
 */
final class LeftItemPressListener implements View.OnTouchListener {
	private ItemView owner;
	
	LeftItemPressListener(ItemView owner) {
		this.owner = owner;
	}
	
	@Override
	public final boolean onTouch(View view, MotionEvent motionEvent) {
		switch (motionEvent.getAction()) {
		case MotionEvent.ACTION_DOWN:
			owner.leftItemView.setPressed(true);
			return false;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			owner.leftItemView.setPressed(false);
			return false;
		}
		// ACTION_MOVE and other actions leave the pressed state unchanged. Cancel also clears it,
		// so an aborted gesture does not stay pressed.
		return false;
	}

}
