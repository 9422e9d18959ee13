/*
 * Handles taps on an ImagePickerActivity's image slot. With no picked image it offers gallery or
 * camera; otherwise it asks whether to delete the current image.
 */
package com.umeng.socialize.view.comment;

import android.app.AlertDialog;
import android.view.View;

final class ImageClickListener implements View.OnClickListener {
	private ImagePickerActivity activity;
	
	ImageClickListener(ImagePickerActivity activity) {
		this.activity = activity;
	}
	@Override
	public final void onClick(View view) {

		// Null and zero-length bytes both count as no image. The chosen index (0 for gallery, 1
		// for camera) is handled by ImagePickerListener.
		if (activity.getImageBytes() == null
				|| activity.getImageBytes().length <= 0) {
			
			String[] items = new String[] { "相册图片", "相机拍摄" };
			AlertDialog.Builder builder = new AlertDialog.Builder(activity);
			builder.setItems(items, new ImagePickerListener(activity));
			builder.create().show();
			return;
		}

		// setCancelable(false) forces a choice between the two buttons.
		new AlertDialog.Builder(activity).setMessage("是否删除上传的图片？")
                .setCancelable(false)
                .setPositiveButton("是", new ConfirmDeleteListener(activity))
					.setNegativeButton("否", new CancelDeleteListener(activity))
                .create()
                .show();
		
	}
}
