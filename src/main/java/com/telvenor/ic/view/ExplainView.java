package com.telvenor.ic.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.telvenor.ic.R;

/**
 * Popup tip shown against an anchor view. Subclasses lay out the content in layoutContent and must
 * call setWidgetSpecs from there, or show throws.
 */
public abstract class ExplainView extends PopupWindow {
	private int offsetY;
	private boolean arrowDown;
	private int arrowOffsetY;
	private int widgetSpecFlags;
	private final int[] anchorLocation = new int[2];
	private final Rect anchorRect = new Rect();
	private Context context;
	private int screenWidth, screenHeight;
	private boolean dismissOnClick;
	public String text;



	public ExplainView(Context context) {
		super(context);
		this.context = context;
		dismissOnClick = true;
		arrowOffsetY = 0;
		setFocusable(true);
		setTouchable(true);
		setOutsideTouchable(true);
		setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
		setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		WindowManager wm = (WindowManager) this.context.getSystemService(Context.WINDOW_SERVICE);
		// Screen size is read once here and not refreshed afterwards.
		screenWidth = wm.getDefaultDisplay().getWidth();
		screenHeight = wm.getDefaultDisplay().getHeight();
	}
	
	protected Context getContext() {
		return context;
	}

	public void setContentView(int layoutResID) {
		LayoutInflater inflator = LayoutInflater.from(context);
		setContentView(inflator.inflate(layoutResID, null));
	}
	
	public int getArrowOffsetY() {
		return arrowOffsetY;
	}

	public void setArrowOffsetY(int arrowOffsetY) {
		this.arrowOffsetY = arrowOffsetY;
	}
	
	protected abstract void layoutContent(Rect anchorRect, View contentView);


	/**
	 * Return the width of the screen
	 * 
	 * @return the width of the screen
	 */
	protected int getScreenWidth() {
		return screenWidth;
	}

	/**
	 * Return the height of the screen
	 * 
	 * @return the height of the screen
	 */
	protected int getScreenHeight() {
		return screenHeight;
	}

	/**
	 * If set to true, tapping on the tip view will cause it to dimiss
	 * 
	 * @param dismissOnClick
	 *            whether or not to dismiss on a click
	 */
	public void setDismissOnClick(boolean dismissOnClick) {
		this.dismissOnClick = dismissOnClick;
	}

	/**
	 * Returns whether or not the view should disappear when clicking on it
	 * 
	 * @return whether or not the view should disappear when clicking on it
	 */
	public boolean getDismissOnClick() {
		return dismissOnClick;
	}

	protected void setWidgetSpecs(int offsetY, boolean arrowDown) {
		this.offsetY = offsetY;
		this.arrowDown = arrowDown;
		// Bit 1 records that the specs were set, and show checks it after layoutContent. Nothing
		// clears the bit, so once set it stays set for later calls to show.
		widgetSpecFlags |= 1 << 1;
	}

	public final void show(View anchorView) {
		// Ensure that the content view is not null
		final View contentView = getContentView();
		if (contentView == null) {
			throw new IllegalStateException("You need to set the content view using the setContentView method");
		}
		// Set a transparent background
		setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

		// Calculate the anchor view
		final int[] anchorLocation = this.anchorLocation;
		anchorView.getLocationOnScreen(anchorLocation);
		anchorRect.set(anchorLocation[0], anchorLocation[1], anchorLocation[0] + anchorView.getWidth(), anchorLocation[1]
				+ anchorView.getHeight());
		
		// The content layout must contain text_content, arrow_up and arrow_down. Each lookup
		// returns null if its view is missing.
		TextView content = ((TextView)contentView.findViewById(R.id.text_content));
		content.setText(text);
		content.setTextColor(context.getResources().getColor(R.color.black));
		content.setLineSpacing(0, 1.3f);
		// Layout the content view
		layoutContent(anchorRect, contentView);

		// Ensure that the measure and layout specs are correct
		if ((widgetSpecFlags & 1 << 1) != 1 << 1) {
			throw new IllegalStateException("onMeasureAndLayout() did not set the widget specification by calling"
					+ " setWidgetSpecs()");
		}

		// Calculate the PopupWindow x and y
		final int x = 0;
		// x is always 0, so the popup starts at the screen's left edge. y comes from the subclass
		// through setWidgetSpecs.
		final int y = offsetY;

		// Show the correct arrow
		int whichArrow = arrowDown ? R.id.arrow_down : R.id.arrow_up;
		final View arrow = contentView.findViewById(whichArrow);
		View arrowUp = contentView.findViewById(R.id.arrow_up);
		View arrowDown = contentView.findViewById(R.id.arrow_down);
		if (whichArrow == R.id.arrow_up) {
			arrowUp.setVisibility(View.VISIBLE);
			arrowDown.setVisibility(View.INVISIBLE);
		} else {
			arrowUp.setVisibility(View.INVISIBLE);
			arrowDown.setVisibility(View.VISIBLE);
		}
		// The anchor's screen x works as the arrow's left margin only because the popup itself is
		// placed at x 0.
		final ViewGroup.MarginLayoutParams param = (ViewGroup.MarginLayoutParams) arrow.getLayoutParams();

		// Align the arrow with the anchor's left edge
		param.leftMargin = anchorRect.left;
		// Show the popup window
		// Note that we are using absolute screen coordinates at this point
		showAtLocation(anchorView, Gravity.NO_GRAVITY, x, y);
	}
}
