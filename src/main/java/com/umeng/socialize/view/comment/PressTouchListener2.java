package com.umeng.socialize.view.comment;

import android.view.MotionEvent;
import android.view.View;

/**
 * Mirrors touch down, and up or cancel, as pressed state on itemView1; it returns false so the event still reaches
 * click handling.
 */
final class PressTouchListener2 implements View.OnTouchListener {
	private ItemView owner;
	
	PressTouchListener2(ItemView owner) {
		this.owner = owner;
	}
	
	@Override
	public final boolean onTouch(View view, MotionEvent motionEvent) {
		switch (motionEvent.getAction()) {
		case MotionEvent.ACTION_DOWN:
			owner.itemView1.setPressed(true);
			return false;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			owner.itemView1.setPressed(false);
			return false;
		}
		return false;
	}

}
