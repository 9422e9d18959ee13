package com.umeng.socialize.view.comment;

import android.view.MotionEvent;
import android.view.View;

/**
 * Mirrors touch down, and up or cancel, as pressed state on centerItemView; it returns false so normal click handling
 * still runs.
 */
final class CenterItemPressListener implements View.OnTouchListener {
	private ItemView owner;
	
	CenterItemPressListener(ItemView owner) {
		this.owner = owner;
	}
	
	@Override
	public final boolean onTouch(View view, MotionEvent motionEvent) {
		switch (motionEvent.getAction()) {
		case MotionEvent.ACTION_DOWN:
			owner.centerItemView.setPressed(true);
			return false;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			owner.centerItemView.setPressed(false);
			return false;
		}
		// ACTION_MOVE and other actions leave the pressed state unchanged. Cancel also clears it,
		// so an aborted gesture does not stay pressed.
		return false;
	}

}
