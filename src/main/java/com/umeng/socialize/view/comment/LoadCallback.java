/*
 * Relays the controller's user-info load to an ItemView by posting runnables on the given handler.
 * onStart shows the loading state and onComplete applies or reports the result, so all view
 * changes run on the handler's thread.
 */
package com.umeng.socialize.view.comment;

import android.os.Handler;

import com.umeng.socialize.bean.ShareEntity;
import com.umeng.socialize.controller.listener.ControllerListeners;

final class LoadCallback implements ControllerListeners.UserInfoListener {
	final ItemView owner;
	private final Handler handler;
	
	LoadCallback(ItemView owner, Handler handler) {
		this.owner = owner;
		this.handler = handler;
	}

	@Override
	public final void onStart() {
		this.handler.post(new ShowLoadingRunnable(this));
	}

	@Override
	public final void onComplete(int resultCode, ShareEntity entity) {
		this.handler.post(new LoadResultRunnable(this, resultCode, entity));
	}
}
