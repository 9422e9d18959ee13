/*
 * Renders a score as digit images in scoreLayout, followed by one fixed image and a marker image.
 * The marker is chosen by score band and offset in proportion to totalWidth. setScore builds these
 * children and then starts a chain of animations. Each onAnimationEnd advances childIndex and
 * animates the next child, uses a different animation for the last child before the marker, and
 * finally animates the marker. clearScore empties the layout so that setScore can be called again.
 */
package com.telvenor.ic.view;

import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.telvenor.ic.R;

public class ScoreView extends FrameLayout {
	Context context;

	LinearLayout scoreLayout;
	ImageView pointView;
	int childIndex = 0;
	int digitCount = 0;

	private LayoutInflater inflater;
	private Resources resources;
	private String packageName;

	public ScoreView(Context context, AttributeSet attrs) {
		super(context, attrs);
		inflate(context, R.layout.scoreview, this);
		this.context = context;
		resources = context.getResources();
		packageName = context.getPackageName();
		inflater = LayoutInflater.from(context);

		scoreLayout = (LinearLayout) findViewById(R.id.layout_score);

	}

	public final void clearScore() {
		scoreLayout.removeAllViews();
		// Removes the frame's last direct child whenever there is more than one, leaving the first
		// in place.
		if (this.getChildCount() > 1) {
			this.removeViewAt(this.getChildCount() - 1);
		}
	}

	public void setScore(int score, int totalWidth) {
		childIndex = 0;
		currentView = null;
		ImageView beanView = null;

		int onesDigit;
		int tensDigit;

		int totalDigitWidth = 0;
		// Only 100 gets three digit images; other values are split into tens and ones. This branch
		// expects 0 to 99, so for example 7 is shown as "07".
		if (score == 100) {

			beanView = (ImageView) inflater.inflate(R.layout.scorenumberview,
					scoreLayout, false);
			beanView.setBackgroundResource(R.drawable.text_number_big_1);

			scoreLayout.addView(beanView);
			beanView = (ImageView) inflater.inflate(R.layout.scorenumberview,
					scoreLayout, false);
			beanView.setBackgroundResource(R.drawable.text_number_big_0);

			scoreLayout.addView(beanView);

			beanView = (ImageView) inflater.inflate(R.layout.scorenumberview,
					scoreLayout, false);
			beanView.setBackgroundResource(R.drawable.text_number_big_0);
			scoreLayout.addView(beanView);
			totalDigitWidth = 3 * beanView.getLayoutParams().width;
			// digitCount counts the digit images plus the fixed image added after them: 3 + 1 for
			// a score of 100, and 2 + 1 otherwise. The marker sits at index digitCount.
			digitCount = 4;
		} else {
			tensDigit = score / 10;
			onesDigit = score % 10;

			beanView = (ImageView) inflater.inflate(R.layout.scorenumberview,
					scoreLayout, false);
			beanView.setBackgroundResource(resources.getIdentifier(String
					.format("drawable/text_number_big_%d", tensDigit),
					null, packageName));
			scoreLayout.addView(beanView);

			beanView = (ImageView) inflater.inflate(R.layout.scorenumberview,
					scoreLayout, false);
			beanView.setBackgroundResource(resources.getIdentifier(
					String.format("drawable/text_number_big_%d", onesDigit), null,
					packageName));
			scoreLayout.addView(beanView);

			totalDigitWidth = 2 * beanView.getLayoutParams().width;
			digitCount = 3;
		}

		beanView = (ImageView) inflater.inflate(R.layout.scorefenview,
				scoreLayout, false);
		scoreLayout.addView(beanView);

		// This second copy is inflated only to read its width. It is never added to the layout.
		beanView = (ImageView) inflater.inflate(R.layout.scorefenview,
				scoreLayout, false);
		totalDigitWidth += beanView.getLayoutParams().width;

		int markerResId = 0;
		// Marker bands: below 60 uses 1, 60 to 69 uses 2, 70 to 79 uses 3, 80 to 94 uses 4, and 95
		// or more uses 5.
		if (score < 60) {
			markerResId = resources.getIdentifier("drawable/score_you_are_here_1", null,
					packageName);
		}
		if (score >= 60 && score < 70) {
			markerResId = resources.getIdentifier("drawable/score_you_are_here_2", null,
					packageName);
		}
		if (score >= 70 && score < 80) {
			markerResId = resources.getIdentifier("drawable/score_you_are_here_3", null,
					packageName);
		}
		if (score >= 80 && score < 95) {
			markerResId = resources.getIdentifier("drawable/score_you_are_here_4", null,
					packageName);
		}
		if (score >= 95) {
			markerResId = resources.getIdentifier("drawable/score_you_are_here_5", null,
					packageName);
		}

		pointView = (ImageView) inflater.inflate(R.layout.scorepointview,
				scoreLayout, false);
		pointView.setBackgroundResource(markerResId);

		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
				pointView.getLayoutParams().width,
				pointView.getLayoutParams().height);

		// Example: score 75 and totalWidth 600 give 450. With a 40-pixel marker, 30-pixel digits
		// and a 20-pixel fixed image, this becomes 450 - 25 - 80 = 345, so the left margin is 338.
		// totalDigitWidth is subtracted to allow for the images placed before the marker in
		// scoreLayout.
		int scoreX = (int) (((float) score / 100) * totalWidth);
		int pointOffset = lp.width - 15;
		scoreX = scoreX - pointOffset;

		scoreX -= totalDigitWidth;

		lp.setMargins(scoreX - 7, 25, 0, 0);
		pointView.setLayoutParams(lp);

		scoreLayout.addView(pointView);

		// Starts the chain with child 0. childIndex and currentView were reset at the top of
		// setScore.
		currentView = scoreLayout.getChildAt(childIndex);
		Animation anim = AnimationUtils.loadAnimation(context,
				R.anim.push_top_in);
		anim.setAnimationListener(animationListener);

		currentView.startAnimation(anim);
	}

	private View currentView = null;

	Animation.AnimationListener animationListener = new Animation.AnimationListener() {
		@Override
		public void onAnimationEnd(Animation animation) {
			childIndex++;
			// For a two-digit score (digitCount 3), children 0 and 1 use push_top_in and child 2
			// uses push_top_in2. Index 3 then falls through to the marker.
			if (childIndex < digitCount - 1) {
				currentView = scoreLayout.getChildAt(childIndex);
				Animation anim = AnimationUtils.loadAnimation(context,
						R.anim.push_top_in);
				anim.setAnimationListener(animationListener);
				currentView.startAnimation(anim);
			} else if (childIndex == digitCount - 1) {
				currentView = scoreLayout.getChildAt(childIndex);
				Animation anim = AnimationUtils.loadAnimation(context,
						R.anim.push_top_in2);
				anim.setAnimationListener(animationListener);
				currentView.startAnimation(anim);
			} else {
				Animation anim = AnimationUtils.loadAnimation(context,
						R.anim.push_top_out);
				currentView = pointView;
				pointView.startAnimation(anim);
				// The marker ends the chain, because no listener is attached to its animation.
				pointView.setVisibility(View.VISIBLE);
				return;
			}

		}

		@Override
		public void onAnimationRepeat(Animation animation) {

		}

		@Override
		public void onAnimationStart(Animation animation) {

		}

	};
}
