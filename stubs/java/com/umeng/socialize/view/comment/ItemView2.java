package com.umeng.socialize.view.comment;

import android.content.Context;
import android.widget.FrameLayout;

/**
 * Stand-in for the social SDK's cover layer: it takes every touch so nothing under it reacts.
 */
public class ItemView2 extends FrameLayout {
	public ItemView2(Context context) {
		super(context);
		setOnTouchListener(new ConsumeTouchListener(this));
	}
}
