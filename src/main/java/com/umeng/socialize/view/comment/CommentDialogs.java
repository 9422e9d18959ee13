package com.umeng.socialize.view.comment;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;

import com.umeng.socialize.bean.AuthPlatform;
import com.umeng.socialize.common.CommonUtils;
import com.umeng.socialize.common.ResourceHelper;

/**
 * Holds an authorization dialog made of two inflated button rows inside a FullWindowDialog. Each
 * button records whether the user confirmed and then cancels the dialog. The dismiss listener
 * reads that flag, the stored AuthPlatform and a status code to choose which callback to fire. It
 * then resets the flag, so the next showing starts unconfirmed.
 */
public interface CommentDialogs {

	/**
	 * 授权的Dialog
	 * 
	 */
	public abstract static class AuthDialog {
		Dialog dialog;

		private Context context;

		private View rootView;

		boolean confirmed = false;

		AuthPlatform authInfo = null;

		/**
		 * Status 3 is set by showRevoke and sends a confirmed dismissal to onRevoke; status 2
		 * sends it to onAuthorized.
		 */
		int status;

		public AuthDialog(Context context) {
			this.context = context;
			rootView = View.inflate(
					this.context,
					ResourceHelper.getResourceId(this.context,
							ResourceHelper.ResourceType.LAYOUT,
							"umeng_socialize_base_alert_dialog_button"), null);
			Button confirmButton = (Button) rootView.findViewById(ResourceHelper.getResourceId(
					this.context, ResourceHelper.ResourceType.ID,
					"umeng_socialize_alert_button"));

			// Inflating the same layout a second time gives a separate button, which is then
			// restyled as the grey cancel button.
			View cancelView = View.inflate(
					this.context,
					ResourceHelper.getResourceId(this.context,
							ResourceHelper.ResourceType.LAYOUT,
							"umeng_socialize_base_alert_dialog_button"), null);
			Button cancelButton = (Button) cancelView.findViewById(ResourceHelper.getResourceId(
					this.context, ResourceHelper.ResourceType.ID,
					"umeng_socialize_alert_button"));
			cancelButton.setText("取消");
			cancelButton.setBackgroundResource(ResourceHelper.getResourceId(this.context,
					ResourceHelper.ResourceType.DRAWABLE, "umeng_socialize_button_grey_blue"));
			cancelButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					confirmed = false;
					dialog.cancel();
				}
			});

			// The confirmed flag is set before cancel so the dismiss callback can tell which
			// button closed the dialog.
			confirmButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					confirmed = true;
					dialog.cancel();
				}
			});

			FullWindowDialog.Builder builder = new FullWindowDialog.Builder(this.context);
			builder.addContent(rootView);
			builder.addContent(cancelView);
			dialog = builder.create();

			((FullWindowDialog) dialog)
					.setListener(new FullWindowDialog.DialogCallbackAdapter() {
						@Override
						public void onDismiss() {
							// Every dismissal lands here, whichever way the dialog closed, but
							// only a confirmed close with platform info acts. For example,
							// confirming after showRevoke gives status 3 and calls
							// onRevoke(authInfo, true).
							if (confirmed && authInfo != null && status == 2) {
								onAuthorized(authInfo);
							} else if (confirmed && authInfo != null
									&& status == 3) {
								onRevoke(authInfo, true);
							}
							confirmed = false;
						}
					});
		}

		/**
		 * Stores the platform, sets status 3 and restyles the confirm button as a red revoke
		 * button before showing the dialog. That text and background stay changed for later
		 * showings.
		 */
		public final void showRevoke(AuthPlatform authInfo) {
			this.authInfo = authInfo;
			status = 3;
			Button button = (Button) rootView.findViewById(ResourceHelper.getResourceId(
					context, ResourceHelper.ResourceType.ID,
					"umeng_socialize_alert_button"));
			button.setText("解除授权");
			button.setBackgroundResource(ResourceHelper
					.getResourceId(context,
							ResourceHelper.ResourceType.DRAWABLE, "umeng_socialize_button_red_blue"));
			CommonUtils.showDialog(dialog);
		}

		public abstract void onAuthorized(AuthPlatform info);

		protected void onRevoke(AuthPlatform info, boolean revoked) {
		}

		protected void onResult(AuthPlatform info, boolean confirmed) {
		}

		protected final void resetConfirmed() {
			confirmed = false;
		}
	}
}
