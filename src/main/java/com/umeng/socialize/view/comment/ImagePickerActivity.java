/*
 * Base activity that keeps one picked image as both raw bytes and a bitmap. The click listener
 * made in onCreate opens the picker dialog. The gallery or camera result comes back in
 * onActivityResult, which fills both fields and passes the bitmap to onImageReady. clearImage
 * drops both fields and calls onImageCleared.
 */
package com.umeng.socialize.view.comment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;

import com.umeng.socialize.common.CommonUtils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

public abstract class ImagePickerActivity extends Activity {

	private Bitmap imageBitmap;
	
	private byte[] imageBytes;

	private View.OnClickListener imageClickListener;

	protected abstract void onImageReady(Bitmap imageBitmap);
	
	protected abstract void onImageCleared();
	
	/**
	 * Recycling frees the bitmap's pixel memory, so the reference is then set to null to keep
	 * later code away from a recycled bitmap.
	 */
	public final void clearImage() {
		imageBytes = null;
		if (imageBitmap != null) {
			imageBitmap.recycle();
			imageBitmap = null;
		}
		onImageCleared();
	}

	public final void setImageBytes(byte[] imageBytes) {
		this.imageBytes = imageBytes;
	}

	public final byte[] getImageBytes() {
		return imageBytes;
	}

	public final View.OnClickListener getImageClickListener() {
		return imageClickListener;
	}

	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		ByteArrayOutputStream baos = null;
		// Gallery result: the bytes are read from the returned content URI and decoded at
		// inSampleSize 4, so a 4000x3000 image becomes a 1000x750 bitmap. Null or empty bytes
		// leave the bitmap unchanged.
		if (267390721 == requestCode && data != null && data.getData() != null) {
			imageBytes = CommonUtils.readUriBytes(this, data.getData());

			if (imageBytes != null && imageBytes.length > 0) {
				BitmapFactory.Options options = new BitmapFactory.Options();
				options.inSampleSize = 4;
				imageBitmap = BitmapFactory.decodeByteArray(imageBytes, 0,
						imageBytes.length, options);
			}
		} else if (267390722 == requestCode && data != null
				&& data.getExtras() != null) {
			try {
				// Camera result: the bitmap in the "data" extra is re-encoded as PNG to produce
				// its byte form.
				imageBitmap = (Bitmap) data.getExtras().get("data");
				baos = new ByteArrayOutputStream();
				imageBitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);
				imageBytes = baos.toByteArray();
			} finally {
				if (baos != null) {
					try {
						baos.close();
					} catch (IOException e) {

					}
				}
			}
		}
		// Called even when neither branch matched, so subclasses can receive null or the bitmap
		// picked before.
		onImageReady(imageBitmap);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		imageClickListener = new ImageClickListener(this);
	}
}
