/*
 * Shows a translucent, non-cancelable dialog with a loading message. dialog and textView are
 * static, so each new instance replaces them, and both show() and the static dismiss() act on the
 * most recently built dialog. dismiss() needs at least one instance created first, since dialog
 * starts as null.
 */
package com.telvenor.ic.view;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.telvenor.ic.R;

public class LoadingDialogView {

	private static Dialog dialog = null;
	private static TextView textView = null;
	private Context context;

	public LoadingDialogView(Context context) {
		this.context = context;
		dialog = new Dialog(context, R.style.Translucent_NoTitle);
		LayoutInflater inflater = LayoutInflater.from(context);
		View layout = inflater.inflate(R.layout.alert_info,null);
		dialog.setContentView(layout);
		// The back key cannot close the dialog, so only dismiss() closes it.
		dialog.setCancelable(false);
		textView = (TextView)dialog.getWindow().findViewById(R.id.loadingTextView);
		System.gc();
	}

	public final void show() {
		String loadingStr = context.getResources().getText(R.string.loadingresult).toString();
		textView.setText(loadingStr);
		dialog.show();
		System.gc();
	}

	/**
	 * dismiss dialog
	 */
	public static void dismiss() {
		if (dialog.isShowing()) {
			dialog.dismiss();
		}
	}
}
