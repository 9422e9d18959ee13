/*
 * Closes the delete-image prompt on its negative button, leaving the picked image and its bytes
 * untouched.
 */
package com.umeng.socialize.view.comment;

import android.content.DialogInterface;

final class CancelDeleteListener implements DialogInterface.OnClickListener {

	private ImagePickerActivity activity;

	CancelDeleteListener(ImagePickerActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(DialogInterface dialogInterface, int which) {
		dialogInterface.cancel();
	}
}
