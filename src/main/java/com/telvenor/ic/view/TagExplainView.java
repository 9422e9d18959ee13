package com.telvenor.ic.view;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;

import com.telvenor.ic.R;

/**
 * The explanation popup of a test question: below its anchor, or above it when there is no room
 * below.
 */
public class TagExplainView extends ExplainView {

	public TagExplainView(Context context) {
		super(context);
		setContentView(R.layout.explain_popup);
	}

	@Override
	protected void layoutContent(Rect anchorRect, View contentView) {
		// Width is capped at the screen width. Height is unconstrained, so the full content height
		// is measured.
		contentView.measure(View.MeasureSpec.makeMeasureSpec(getScreenWidth(), View.MeasureSpec.AT_MOST),
				View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
		int height = contentView.getMeasuredHeight();
		// For example, with anchor bottom 1700, height 200 and screen 1800, 1900 > 1800, so the
		// popup goes above at top − 200.
		boolean arrowDown = anchorRect.bottom + height > getScreenHeight();
		setWidgetSpecs(arrowDown ? anchorRect.top - height : anchorRect.bottom, arrowDown);
	}
}
