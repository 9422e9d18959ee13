/*
 * Base layout that, when onVisible runs, adds its content view and starts controller
 * initialization for its entity key. The result comes back through a chain: InitListener posts to
 * the UI handler, InitResultRunnable calls onInitialized and the callback, and InitCallbackHandler
 * stores the controller and calls onControllerReady.
 */
package com.umeng.socialize.view.comment;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;

import com.umeng.socialize.controller.SocializeController;
import com.umeng.socialize.exception.SocializeException;

/**
 * <code>SocializeBaseView</code> 基类
 */
public abstract class SocializeBaseView extends VisibleLayout {
	private static final String TAG = SocializeBaseView.class.getName();
	private View contentView;
	protected SocializeController controller;
	protected String entityKey;

    public SocializeBaseView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

	public abstract View createContentView();

	public void onControllerReady(SocializeController controller) {
	}

	public void onInitialized() {
	}

    @Override
    public final void onVisible() {
        super.onVisible();
        this.contentView = createContentView();

    	// createContentView may return null, in which case nothing is added.
    	if (contentView != null) {
    		addView(contentView);
    	}

    	InitCallback initCallback = new InitCallbackHandler(this);

    	// Skipped in layout editor previews, where no controller is initialized and the ready
    	// hooks never fire.
    	if (!isInEditMode()) {
    		// Created on the thread running onVisible, so results posted by the init listener come
    		// back to that thread's looper.
    		final Handler uiHandler = new Handler();
    		SocializeController controller = SocializeController.getInstance(entityKey,
						SocializeController.RequestType.SOCIAL);
    		controller.init(getContext(), new InitListener(SocializeBaseView.this, uiHandler, initCallback, controller));
    	}
    }

	public static interface InitCallback {
		/**
		 * There was a problem initializing.
		 */
		public void onError(SocializeException e);

		/**
		 * Initialization succeeded.
		 */
		public void onSuccess(SocializeController controller);
	}

}
