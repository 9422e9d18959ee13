/*
 * LinearLayout base that calls onVisible the first time its window becomes visible, so subclasses
 * can start work once shown. getHostActivity returns the context when it is an Activity, and null
 * otherwise.
 */
package com.umeng.socialize.view.comment;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

public abstract class VisibleLayout extends LinearLayout {
	
	private String TAG = VisibleLayout.class.getName();
	private int attachCount = 0;
	private int resumeCount = 0;

	private boolean attached = false;

	public VisibleLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public final Activity getHostActivity() {
		Context context = this.getContext();

		if (context instanceof Activity) {
			return (Activity) context;
		} else {
			return null;
		}

	}

	public void onVisible() {
	
	}

	@Override
	protected void onSizeChanged(int width, int height, int oldWidth,
			int oldheight) {
		super.onSizeChanged(width, height, oldWidth, oldheight);
		if ((!this.attached)) {
			this.attached = true;
		}

	}

	@Override
	protected void onWindowVisibilityChanged(int visibility) {
		super.onWindowVisibilityChanged(visibility);
		// Skipped in the layout editor, so previews never run onVisible.
		if ((!this.isInEditMode())) {
			if (visibility == View.VISIBLE) {

				// attachCount only grows, so onVisible fires once per instance. The first VISIBLE
				// call sees 0 and calls it; later calls see 1 or more and skip it.
				boolean shownBefore = this.attachCount > 0;
				this.attachCount++;

				if (!shownBefore) {
					this.onVisible();
				}

			} else {
				this.attached = false;

			}

		}
	}
}
