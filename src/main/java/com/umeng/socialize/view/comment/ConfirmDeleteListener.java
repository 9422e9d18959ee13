/*
 * On the positive button, clears the activity's picked image, which recycles its bitmap and
 * notifies the subclass, then closes the dialog.
 */
package com.umeng.socialize.view.comment;

import android.content.DialogInterface;

final class ConfirmDeleteListener implements DialogInterface.OnClickListener {
	private ImagePickerActivity activity;

	ConfirmDeleteListener(ImagePickerActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(DialogInterface dialogInterface, int which) {
		activity.clearImage();
		dialogInterface.cancel();
	}
}
