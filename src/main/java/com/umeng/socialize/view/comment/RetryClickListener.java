/*
 * Handles the retry button. Unless the device reports no network, it posts a RetryRunnable that
 * fetches the entity again through the presenter, using the given loader.
 */
package com.umeng.socialize.view.comment;

import android.os.Handler;
import android.view.View;
import android.widget.Toast;

import com.umeng.socialize.common.ResourceHelper;
import com.umeng.socialize.controller.listener.ControllerListeners;
import com.umeng.socom.DeviceUtils;

final class RetryClickListener implements View.OnClickListener {
	final ItemView owner;
	private final Handler handler;
	private final ControllerListeners.UserInfoListener loader;
	
	RetryClickListener(ItemView owner, Handler handler, ControllerListeners.UserInfoListener loader) {
		this.owner = owner;
		this.handler = handler;
		this.loader = loader;
	}

	@Override
	public final void onClick(View v) {
		// The network check only runs when ACCESS_NETWORK_STATE is granted, so without that
		// permission the retry always goes ahead. When offline, a long toast shows the
		// network-break string and nothing is fetched.
		if (DeviceUtils.hasPermission(
				owner.getContext(),
				"android.permission.ACCESS_NETWORK_STATE")
				&& (!DeviceUtils.isNetworkConnected(owner.getContext()))) {
			Toast.makeText(
					owner.getContext(),
					owner.getContext()
							.getResources()
							.getString(
									ResourceHelper.getResourceId(owner.getContext(),
											ResourceHelper.ResourceType.STRING,
											"umeng_socialize_network_break_alert")),
					Toast.LENGTH_LONG).show();
			return;
		}

		this.handler.post(new RetryRunnable(this, this.loader));
	}
}
