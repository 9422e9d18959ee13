/*
 * Reports the outcome of unbinding one account's platform. onStart sets SYNC. onComplete, on
 * status 200, marks the account unbound and reports SUCCESS; on any other status it reports FAIL.
 * It always finishes by setting STABLE.
 */
package com.umeng.socialize.view.friends;

import com.umeng.socialize.bean.SocialAccount;
import com.umeng.socialize.bean.ShareEntity;
import com.umeng.socialize.controller.listener.ControllerListeners;
import com.umeng.socom.net.NetResult;

import org.apache.http.HttpStatus;

final class UnbindResultCallback implements ControllerListeners.UserInfoListener {
    private final AccountSyncManager.ActionCallback callback;
    private final SocialAccount account;
    private AccountSyncManager manager;

    UnbindResultCallback(AccountSyncManager manager,
                       AccountSyncManager.ActionCallback callback, SocialAccount account) {
        this.manager = manager;
        this.callback = callback;
        this.account = account;
    }

    @Override
    public final void onStart() {
        manager.setState(AccountSyncManager.SyncState.SYNC);
    }

    @Override
    public final void onComplete(int status, ShareEntity userInfo) {
        // Without a callback, the bound flag stays unchanged even on success, but the state still
        // returns to STABLE.
        if (callback != null) {
            if (status == HttpStatus.SC_OK) {
                account.bound = false;
                callback.onResult(NetResult.Status.SUCCESS);
            } else {
                callback.onResult(NetResult.Status.FAIL);
            }
        }

        manager.setState(AccountSyncManager.SyncState.STABLE);
    }
}
