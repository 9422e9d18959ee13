package com.umeng.socialize.view.comment;

import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.umeng.socialize.bean.ShareEntity;
import com.umeng.socialize.controller.listener.ControllerListeners;

/**
 * Stand-in for the social SDK's entity item bar: previous and next buttons around three item
 * cells (the middle one shows the entity and is the bar's button), a loading view and a retry
 * button. It wires the comment package's listeners to those views; its presenter does the work.
 */
public class ItemView extends LinearLayout {
	public static interface Presenter {
		void onButtonClick(Context context);

		void showNext(Context context);

		void showPrevious(Context context);

		void fetchEntity(Context context, ControllerListeners.UserInfoListener listener);
	}

	final Presenter presenter;
	final View prevButton;
	final View nextButton;
	final View retryButton;
	final View leftItemView;
	final TextView centerItemView;
	final View rightItemView;
	final View loadingView;
	final View contentView;

	public ItemView(Context context, Presenter presenter) {
		super(context);
		this.presenter = presenter;
		setOrientation(VERTICAL);
		Handler handler = new Handler();
		LinearLayout content = new LinearLayout(context);
		prevButton = button(context, "上一个");
		leftItemView = new TextView(context);
		centerItemView = new TextView(context);
		rightItemView = new TextView(context);
		nextButton = button(context, "下一个");
		content.addView(prevButton);
		content.addView(leftItemView);
		content.addView(centerItemView);
		content.addView(rightItemView);
		content.addView(nextButton);
		contentView = content;
		loadingView = new ProgressBar(context);
		loadingView.setVisibility(View.GONE);
		retryButton = button(context, "重试");
		addView(contentView);
		addView(loadingView);
		addView(retryButton);

		prevButton.setOnClickListener(new PrevDebounceClickListener(this, handler));
		nextButton.setOnClickListener(new NextDebounceClickListener(this, handler));
		centerItemView.setOnClickListener(new ButtonClickListener(this));
		leftItemView.setOnTouchListener(new LeftItemPressListener(this));
		centerItemView.setOnTouchListener(new CenterItemPressListener(this));
		rightItemView.setOnTouchListener(new RightItemPressListener(this));
		retryButton.setOnClickListener(new RetryClickListener(this, handler, new LoadCallback(this, handler)));
	}

	private static Button button(Context context, String text) {
		Button button = new Button(context);
		button.setText(text);
		return button;
	}

	void loadEntity(ShareEntity entity) {
		centerItemView.setText(entity.descriptor);
	}
}
