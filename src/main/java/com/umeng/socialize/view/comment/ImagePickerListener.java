/*
 * Turns the picker dialog's choice into an activity launch: index 0 opens a content chooser for
 * images, index 1 starts the camera, and any other index launches nothing.
 */
package com.umeng.socialize.view.comment;

import android.content.DialogInterface;
import android.content.Intent;
import android.provider.MediaStore;

final class ImagePickerListener implements DialogInterface.OnClickListener {
	private ImagePickerActivity activity;
	
	ImagePickerListener(ImagePickerActivity activity) {
		this.activity = activity;
	}
	@Override
	public final void onClick(DialogInterface dialogInterface, int which) {
		Intent intent = null;
		switch (which) {
		// The two request codes must match those checked in ImagePickerActivity.onActivityResult,
		// or the returned image is not read there.
		case 0:
			intent = new Intent(Intent.ACTION_GET_CONTENT);
			intent.setType("image/*");
			// 调用内容选择器激活钩子，返回结果会被传递至onActivityResult()
			// 其中requestCode为自定义唯一值
			activity.startActivityForResult(intent,
					267390721);
			break;
		case 1:
			intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			activity.startActivityForResult(intent,
					267390722);
			break;
		}
	}
}
