/*
 * Forwards a click on the owning ItemView's button to its presenter, passing along that view's
 * context.
 */
package com.umeng.socialize.view.comment;

import android.view.View;

final class ButtonClickListener implements View.OnClickListener {

	private ItemView owner;
	
	ButtonClickListener(ItemView owner) {
		this.owner = owner;
	}
	@Override
	public final void onClick(View v) {
		owner.presenter.onButtonClick(this.owner.getContext());
	}
}
