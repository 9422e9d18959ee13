/*
 * Handles the confirm button: it marks the holder as confirmed, dismisses the dialog, and for one
 * status goes on to authorization.
 */
package com.umeng.socialize.view.comment;

import android.view.View;

import com.umeng.socialize.common.CommonUtils;

final class ConfirmClickListener implements View.OnClickListener {
    private CommentDialogs.AuthDialog holder;

    ConfirmClickListener(CommentDialogs.AuthDialog holder) {
        this.holder =holder;
    }

    @Override
    public final void onClick(View v) {
        // Set before the dismiss so that a dismiss callback reading confirmed sees true.
        holder.confirmed = true;
        CommonUtils.dismissDialog(holder.dialog);
        // Only status 3 leads to onAuthorized; any other status just closes the dialog.
        switch (holder.status) {
            case 3:
                holder.onAuthorized(holder.authInfo);
                break;
        }
    }
}
