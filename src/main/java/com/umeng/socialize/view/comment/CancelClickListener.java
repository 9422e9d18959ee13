/*
 * Handles the cancel button: it marks the holder as not confirmed before dismissing, so anything
 * that reads the flag on dismissal sees a declined result, and it skips the dismiss when the
 * dialog is not showing.
 */
package com.umeng.socialize.view.comment;

import android.view.View;

import com.umeng.socialize.common.CommonUtils;

final class CancelClickListener implements View.OnClickListener {
    private CommentDialogs.AuthDialog holder;

    CancelClickListener(CommentDialogs.AuthDialog holder) {
        this.holder = holder;
    }

    @Override
    public final void onClick(View v) {
        holder.confirmed = false;
        if (holder.dialog.isShowing())
            CommonUtils.dismissDialog(holder.dialog);
    }
}
