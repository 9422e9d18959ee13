/*
 * A ScrollView that stops claiming a gesture once its summed horizontal movement exceeds its
 * summed vertical movement, so children that scroll sideways receive it. Totals reset on each down
 * event, and every move adds the absolute change on each axis. For example, moves of (+10, +3)
 * then (-8, +4) total 18 across and 7 down, so the gesture is not intercepted. Otherwise
 * ScrollView's own rule decides.
 */
package com.telvenor.ic.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

public class ScrollViewExtend extends ScrollView {

	private float totalDx, totalDy;
	private float lastX, lastY;

	public ScrollViewExtend(Context context, AttributeSet attrs) {
		super(context, attrs);

	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			totalDy = 0;
			totalDx = 0;
			lastX = ev.getX();
			lastY = ev.getY();
			break;
		case MotionEvent.ACTION_MOVE:
			float currentX = ev.getX();
			float currentY = ev.getY();
			float deltaX = currentX - lastX;
			float deltaY = currentY - lastY;
			// Absolute values mean back-and-forth motion still adds to the total instead of
			// cancelling out.
			totalDx = totalDx + Math.abs(deltaX);
			totalDy = totalDy + Math.abs(deltaY);

			lastX = currentX;
			lastY = currentY;

			if (totalDx > totalDy) { // allow horizontal scrolled
				return false;
			}
		}

		return super.onInterceptTouchEvent(ev);
	}


}
