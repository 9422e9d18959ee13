/*
 * Shows a dialog with two buttons, both of which start TestActivity from the given context. The
 * feelok button adds a boolean extra "isShare" set to true, while feelno starts it without extras.
 * Either button then dismisses the dialog if it is still showing. show() only displays the dialog
 * built in the constructor.
 */
package com.telvenor.ic.view;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.Window;
import android.widget.Button;

import com.telvenor.ic.R;
import com.telvenor.ic.activity.TestActivity;

public class ReTestDialogView {

	private Dialog dialog = null;
	public ReTestDialogView(final Context context) {
		dialog = new Dialog(context, R.style.DialogTheme);
		dialog.setContentView(R.layout.retestlayout);
		Window window = dialog.getWindow();

		Button feelokBtn = (Button) window.findViewById(R.id.feelok);
		Button feelnoBtn = (Button) window.findViewById(R.id.feelno);
		feelokBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View view) {
				Intent intent = new Intent();
				// Only this button sets the extra, so TestActivity can tell which button was
				// tapped by whether "isShare" is present.
				intent.putExtra("isShare", true);
				intent.setClass(context, TestActivity.class);
				context.startActivity(intent);
				if(dialog.isShowing()){
					dialog.dismiss();
				}
			}
		});
		feelnoBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View view) {
				context.startActivity(new Intent(context, TestActivity.class));
				if(dialog.isShowing()){
					dialog.dismiss();
				}
			}
		});
	}
	public final void show(){
		 dialog.show();
	}
}
