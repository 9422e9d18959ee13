/*
 * Applies a finished entity load to the ItemView and takes it out of its loading state.
 */
package com.umeng.socialize.view.comment;

import android.view.View;

import com.umeng.socialize.bean.ShareEntity;
import com.umeng.socialize.bean.StatusToast;

import org.apache.http.HttpStatus;

final class LoadResultRunnable implements Runnable {

	private LoadCallback owner;
	private final int resultCode;
	private final ShareEntity entity;
	
	LoadResultRunnable(LoadCallback owner, int resultCode,
			ShareEntity entity) {
		this.owner = owner;
		this.resultCode = resultCode;
		this.entity = entity;
	}
	
	@Override
	public final void run() {
		// Success needs HTTP 200 and a non-null entity; otherwise a toast shows the failure text.
		// Either way the retry button is enabled again and the content view replaces the loading
		// view, undoing ShowLoadingRunnable.
		if (resultCode == HttpStatus.SC_OK && entity != null) {
			this.owner.owner.loadEntity(entity);
		} else {
			StatusToast.show(this.owner.owner.getContext(),
					this.resultCode, "失败了，请重试.");
		}

		this.owner.owner.retryButton.setClickable(true);
		this.owner.owner.loadingView
				.setVisibility(View.GONE);
		this.owner.owner.contentView.setVisibility(View.VISIBLE);
	}

}
