/*
 * Links an auth dialog's lifecycle to its holder: showing the dialog clears the confirmed flag,
 * and dismissing it reports the auth info along with whether the user confirmed.
 */
package com.umeng.socialize.view.comment;

final class AuthDialogListener implements FullWindowDialog.DialogListener {
    private CommentDialogs.AuthDialog holder;

    AuthDialogListener(CommentDialogs.AuthDialog holder) {
        this.holder = holder;
    }

    @Override
    public final void onShow() {
        holder.resetConfirmed();
    }

    @Override
    public final void onDismiss() {
        holder.onResult(holder.authInfo, holder.confirmed);
    }
}
