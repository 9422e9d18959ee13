/*
 * An expandable list that draws a header pinned to its top, driven by an adapter implementing
 * PinnedHeaderListViewAdapter. On each layout and each scroll, it maps the first visible flat
 * position to a group and child, then asks the adapter for the header state: gone, visible or
 * pushed up. The adapter fills the header for that group, and the header is positioned.
 * dispatchDraw paints it over the rows. The header is measured and drawn but never added as a
 * child, so onTouchEvent handles its touches: presses inside its bounds are consumed, and a tap on
 * one registered subview is forwarded to its listener.
 */
package com.telvenor.ic.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;

import com.telvenor.ic.util.LogUtil;

public class PinnedHeaderListView extends ExpandableListView implements AbsListView.OnScrollListener {

	private static final String TAG = LogUtil.getTag(PinnedHeaderListView.class);

	private PinnedHeaderListViewAdapter adapter;
	private View pinnedHeaderView;
	private int pinnedHeaderWidth;
	private int pinnedHeaderHeight;
	private boolean pinnedHeaderVisible;
	private int lastHeaderState = -1;
	private View clickView;
	private OnClickListener clickListener;
	private float touchDownX;
	private float touchDownY;

	public PinnedHeaderListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// The list is its own scroll listener, so the header follows scrolling. Setting another
		// OnScrollListener later replaces this one.
		setOnScrollListener(this);
	}

	public void setPinnedHeaderView(View view) {
		pinnedHeaderView = view;

		// Disable vertical fading when the pinned header is present
		if (pinnedHeaderView != null) {
			// Turns off the vertical fading edge while a pinned header is present.
			setFadingEdgeLength(0);
		}
		requestLayout();
	}

	@Override
	public void setAdapter(ExpandableListAdapter adapter) {
		super.setAdapter(adapter);
		// A non-null adapter must implement PinnedHeaderListViewAdapter, or this cast throws
		// ClassCastException.
		this.adapter = (PinnedHeaderListViewAdapter) adapter;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		if (pinnedHeaderView != null) {
			// Measured with the list's own specs, so the header gets the width the list was
			// offered.
			measureChild(pinnedHeaderView, widthMeasureSpec, heightMeasureSpec);
			pinnedHeaderWidth = pinnedHeaderView.getMeasuredWidth();
			pinnedHeaderHeight = pinnedHeaderView.getMeasuredHeight();
		}
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
		final long flatPosition = getExpandableListPosition(getFirstVisiblePosition());
		int groupPosition = ExpandableListView.getPackedPositionGroup(flatPosition);
		int childPosition = ExpandableListView.getPackedPositionChild(flatPosition);
		// Without an adapter the state is GONE.
		int headerState = adapter == null ? PinnedHeaderListViewAdapter.PINNED_HEADER_GONE : adapter.getHeaderState(
				groupPosition, childPosition);
		// lay the header out again whenever its state changes
		if (pinnedHeaderView != null && adapter != null && headerState != lastHeaderState) {
			lastHeaderState = headerState;
			pinnedHeaderView.layout(0, 0, pinnedHeaderWidth, pinnedHeaderHeight);
		}
		configurePinnedHeader(groupPosition, childPosition);
	}

	private void configurePinnedHeader(int groupPosition, int childPosition) {
		if (pinnedHeaderView == null || adapter == null) {
			return;
		}
		int state = adapter.getHeaderState(groupPosition, childPosition);
		switch (state) {
		// GONE only stops dispatchDraw from painting the header. The header is not laid out again.
		case PinnedHeaderListViewAdapter.PINNED_HEADER_GONE: {
			pinnedHeaderVisible = false;
			break;
		}
		case PinnedHeaderListViewAdapter.PINNED_HEADER_VISIBLE: {
			adapter.configureHeader(pinnedHeaderView, groupPosition);
			// VISIBLE pins the header at top 0, laying it out again only when it has moved.
			if (pinnedHeaderView.getTop() != 0) {
				pinnedHeaderView.layout(0, 0, pinnedHeaderWidth, pinnedHeaderHeight);
			}
			pinnedHeaderVisible = true;
			break;
		}
		case PinnedHeaderListViewAdapter.PINNED_HEADER_PUSHED_UP: {
			View firstView = getChildAt(0);
			if(firstView != null) {
				
			int bottom = firstView.getBottom();
			int headerHeight = pinnedHeaderView.getHeight();
			int y;
			// The header slides up as the first row's bottom passes it. For example, a bottom of
			// 30 with a header height of 50 gives y = -20, so 20 pixels of the header are cut off
			// above the list. A bottom of 50 or more keeps y at 0.
			if (bottom < headerHeight) {
				y = (bottom - headerHeight);
			} else {
				y = 0;
			}
			
			adapter.configureHeader(pinnedHeaderView, groupPosition);
			if (pinnedHeaderView.getTop() != y) {
				pinnedHeaderView.layout(0, y, pinnedHeaderWidth, pinnedHeaderHeight + y);
			}
			pinnedHeaderVisible = true;
		}
			break;
		}
		}
	}
	

	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
		if (pinnedHeaderVisible) {
			// drawChild paints the detached header after the rows, so it sits on top of them.
			drawChild(canvas, pinnedHeaderView, getDrawingTime());
		}

	}

	public void setViewOnClickListener(int resid, OnClickListener l) {
		// setPinnedHeaderView must be called first. Only one clickable subview is tracked, so a
		// later call replaces the earlier view and listener.
		clickView = pinnedHeaderView.findViewById(resid);
		clickListener = l;
		
		pinnedHeaderView.findViewById(resid).setOnClickListener(l);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (!pinnedHeaderVisible) {
			return super.onTouchEvent(event);
		}

		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:

			touchDownX = event.getX();
			touchDownY = event.getY();

			// A press inside the header's measured size, counted from the list's origin, is
			// consumed so that rows under the header do not react.
			if (touchDownX <= pinnedHeaderWidth && touchDownY <= pinnedHeaderHeight) {
				return true;
			}
			break;
		case MotionEvent.ACTION_UP:
			float x = event.getX();
			float y = event.getY();
			if (clickView != null) {
				Rect rect = new Rect();
				// The header is not attached, so this gives header coordinates; its top makes them the list's.
				clickView.getGlobalVisibleRect(rect);
				rect.offset(0, pinnedHeaderView.getTop());

				// For example, with the header pushed to y = -20, the subview's rectangle shifts
				// 20 pixels up before the release point is tested.
				if (rect.contains((int) x, (int) y)) {
					clickListener.onClick(clickView);
					return true;
				}
			}

			// Releases inside the header area are consumed even when they miss the clickable
			// subview.
			if (x <= pinnedHeaderWidth && y <= pinnedHeaderHeight) {
				return true;
			}

			break;
		}

		return super.onTouchEvent(event);
	}

	/**
	 * ADAPTER *
	 */
	public static interface PinnedHeaderListViewAdapter {

		/**
		 * Values returned by getHeaderState and handled in configurePinnedHeader.
		 */
		public static final int PINNED_HEADER_GONE = 0;
		public static final int PINNED_HEADER_VISIBLE = 1;
		public static final int PINNED_HEADER_PUSHED_UP = 2;

		/**
		 * Computes the desired state of the pinned header for the given
		 * position of the first visible list item. Allowed return values are
		 * {@link #PINNED_HEADER_GONE}, {@link #PINNED_HEADER_VISIBLE} or
		 * {@link #PINNED_HEADER_PUSHED_UP}.
		 */
		int getHeaderState(int groupPosition, int childPosition);

		/**
		 * Configures the pinned header view to match the first visible list item.
		 * 
		 * @param header
		 *            pinned header view.
		 * @param groupPosition
		 *            group position of the first visible list item.
		 */
		void configureHeader(View header, int groupPosition);
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		// Same mapping as in onLayout, so the header updates while scrolling without waiting for a
		// new layout.
		final long flatPosition = getExpandableListPosition(firstVisibleItem);
		int groupPosition = ExpandableListView.getPackedPositionGroup(flatPosition);
		int childPosition = ExpandableListView.getPackedPositionChild(flatPosition);

		configurePinnedHeader(groupPosition, childPosition);
	}

}
