package com.umeng.socialize.view.comment;

import android.content.Context;
import android.widget.FrameLayout;

/**
 * Stand-in for the social SDK's cover layer: it takes every touch so nothing under it reacts.
 */
public class CoverView extends FrameLayout {
	public CoverView(Context context) {
		super(context);
		setOnTouchListener(new ConsumeTouchListener(this));
	}
}
