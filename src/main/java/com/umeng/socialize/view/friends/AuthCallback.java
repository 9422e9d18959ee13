/*
 * Reports the result of authorizing one account to an ActionCallback. Success requires a non-empty
 * "uid" in the result bundle, and only then is the account marked bound. Unlike the refresh and
 * unbind callbacks, it never changes the manager's sync state.
 */
package com.umeng.socialize.view.friends;

import android.os.Bundle;
import android.text.TextUtils;

import com.umeng.socialize.bean.SocialAccount;
import com.umeng.socialize.controller.OauthHelper;
import com.umeng.socialize.controller.listener.ControllerListeners;
import com.umeng.socialize.exception.SocializeException;
import com.umeng.socom.net.NetResult;

final class AuthCallback implements ControllerListeners.AuthListener {
    private final AccountSyncManager.ActionCallback callback;
    private final SocialAccount account;
    private AccountSyncManager manager;

    AuthCallback(AccountSyncManager manager,
                 AccountSyncManager.ActionCallback callback, SocialAccount account) {
        this.manager = manager;
        this.callback = callback;
        this.account = account;
    }

    @Override
    public final void onAuthSuccess(Bundle bundle, OauthHelper.SHARE_MEDIA platform) {
        // Without a callback it returns before reading the bundle, so the account is not marked
        // bound even on success.
        if (callback == null) {
            return;
        }
        String uid = bundle.getString("uid");
        if (!TextUtils.isEmpty(uid)) {
            account.bound = true;
            callback.onResult(NetResult.Status.SUCCESS);
        } else {
            callback.onResult(NetResult.Status.FAIL);
        }
    }

    @Override
    public final void onAuthError(SocializeException error, OauthHelper.SHARE_MEDIA platform) {
        if (callback == null) {
            return;
        }
        // Every authorization error maps to FAIL.
        callback.onResult(NetResult.Status.FAIL);
    }
}
