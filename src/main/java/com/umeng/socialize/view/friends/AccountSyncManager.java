/*
 * Keeps the social accounts loaded from storage for one descriptor, the user profile, and a
 * two-value sync state. refreshAccounts, checkAccount and bindAccount each pass a callback object
 * to the shared SocializeController. Those callbacks write directly to the package-private
 * accounts and profile fields, and some of them call setState. setState forwards changes through a
 * StatusDispatcher to every listener registered with addStateListener. The state starts as STABLE.
 */
package com.umeng.socialize.view.friends;

import android.content.Context;

import com.umeng.socialize.bean.SocialAccount;
import com.umeng.socialize.bean.UserProfile;
import com.umeng.socialize.common.AccountUtils;
import com.umeng.socialize.controller.OauthHelper;
import com.umeng.socialize.controller.SocializeController;
import com.umeng.socom.net.NetResult;

import java.util.ArrayList;
import java.util.List;

public class AccountSyncManager {
    private static final String TAG = AccountSyncManager.class.getName();

    public static interface ActionCallback {
        public void onResult(NetResult.Status result);
    }

    public static enum SyncState {
        SYNC, STABLE
    }

    public static interface StateListener {
        public void onStateChanged(SyncState state);
    }

    /**
     * The single notifier that setState calls; it loops over stateListeners.
     */
    private StateListener stateNotifier;
    private SocializeController controller;
    Context context;
    /**
     * Null until the first addStateListener call creates it.
     */
    List<StateListener> stateListeners;
    List<SocialAccount> accounts;
    UserProfile profile;
    private SyncState state;

    public AccountSyncManager(Context context, String descriptor) {
        this.context = context;
        this.state = SyncState.STABLE;
        this.stateNotifier = new StatusDispatcher(this);
        this.controller = SocializeController.getInstance(descriptor,
                SocializeController.RequestType.SOCIAL);
        // Loaded once here; refreshes and auth results update these same account objects rather
        // than reloading the list.
        this.accounts = AccountUtils.load(context, controller.getDescriptor());
    }

    public final void refreshAccounts() {
        AccountRefreshCallback detailCallback = new AccountRefreshCallback(this);
        controller.getUserDetail(context, detailCallback);
    }

    /**
     * Runs an authorization for the account's platform; AuthCallback marks the account bound when
     * the result carries a uid.
     */
    public final synchronized void checkAccount(SocialAccount account,
                                                ActionCallback callback) {
        OauthHelper.SHARE_MEDIA platform = OauthHelper.SHARE_MEDIA.convertToEmun(account.platform);
        controller.authorize(context, platform, new AuthCallback(this, callback, account));
    }

    /**
     * Asks the controller to unbind the account's platform; on status 200, UnbindResultCallback
     * sets bound to false.
     */
    public final synchronized void bindAccount(SocialAccount account,
                                               ActionCallback callback) {
        OauthHelper.SHARE_MEDIA platform = OauthHelper.SHARE_MEDIA.convertToEmun(account.platform);
        UnbindResultCallback unbindCallback = new UnbindResultCallback(this, callback, account);
        controller.unbindPlatform(context, platform, unbindCallback);
    }

    public final void addStateListener(StateListener listener) {
        if (stateListeners == null) {
            stateListeners = new ArrayList<StateListener>();
        }
        // Duplicates are detected with equals, so the same listener added twice is notified once.
        if (!stateListeners.contains(listener)) {
            stateListeners.add(listener);
        }
    }

    public final synchronized void setState(SyncState newState) {
        // Repeated states are dropped, so two SYNC calls in a row notify listeners only once.
        if (state == newState) {
            return;
        }
        state = newState;
        stateNotifier.onStateChanged(state);
    }

    /**
     * Returns the live list that the callbacks mutate, not a copy.
     */
    public final List<SocialAccount> getAccounts() {
        return accounts;
    }

    public final UserProfile getProfile() {
        return profile;
    }


}
