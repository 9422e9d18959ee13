/*
 * Consumes every touch by returning true, so events go no further than the view this listener is
 * set on.
 */
package com.umeng.socialize.view.comment;

import android.view.MotionEvent;
import android.view.View;

final class ConsumeTouchListener implements View.OnTouchListener {

	private CoverView owner;
	
	ConsumeTouchListener(CoverView owner) {
		this.owner = owner;
	}
	
	@Override
	public final boolean onTouch(View v, MotionEvent event) {
		return true;
	}

}
