/*
 * Refreshes the manager's accounts from a user-detail request. onStart switches the manager to
 * SYNC. onComplete first marks accounts as bound from the locally authorized platforms. When the
 * server answers 200 with profiles, it then overlays each matching profile's name, profile and
 * primary flag; otherwise it shows an error tip. Either way it ends by setting STABLE, and because
 * setState ignores a repeated state, listeners see one SYNC/STABLE pair per refresh.
 */
package com.umeng.socialize.view.friends;

import android.text.TextUtils;

import com.umeng.socialize.bean.ErrorTips;
import com.umeng.socialize.bean.SocialAccount;
import com.umeng.socialize.bean.UserProfile;
import com.umeng.socialize.controller.OauthHelper;
import com.umeng.socialize.controller.listener.ControllerListeners;
import com.umeng.socialize.request.UserProfileResponse;

import java.util.Map;
import java.util.Set;

import org.apache.http.HttpStatus;

final class AccountRefreshCallback implements ControllerListeners.DetailListener {
    private AccountSyncManager manager;

    AccountRefreshCallback(AccountSyncManager manager) {
        this.manager = manager;
    }

    @Override
    public final void onStart() {
        manager.setState(AccountSyncManager.SyncState.SYNC);
    }

    @Override
    public final void onComplete(int status, UserProfileResponse response) {
        // set platform default status
        Map<OauthHelper.SHARE_MEDIA, String> map = OauthHelper
                .getAuthorizedPlatforms(manager.context);
        // An empty or null authorization map skips this pass, so bound flags and names stay as
        // they were.
        if (map != null && map.size() > 0) {
            Set<OauthHelper.SHARE_MEDIA> platforms = map.keySet();
            for (SocialAccount account : manager.accounts) {
                OauthHelper.SHARE_MEDIA platform = OauthHelper.SHARE_MEDIA
                        .convertToEmun(account.platform);
                if (platforms.contains(platform)) {
                    account.bound = true;
                    // The name comes from the map value for that platform; a matching server
                    // profile below can overwrite it.
                    account.name = map.get(platform);
                }
            }
        }
        // set enable status
        if (status == HttpStatus.SC_OK && response != null
                && response.profiles != null) {
            // A response without a profile keeps the previously stored manager profile.
            if (response.profile != null) {
                manager.profile = response.profile;
            }

            for (UserProfile profile : response.profiles) {
                for (SocialAccount account : manager.accounts) {
                    // Both platform strings must be non-empty and equal ignoring case, so an
                    // account "sina" matches a profile "SINA".
                    if (!TextUtils.isEmpty(account.platform)
                            && !TextUtils.isEmpty(profile
                            .getPlatform())
                            && account.platform
                            .equalsIgnoreCase(profile
                                    .getPlatform())) {
                        account.profile = profile;
                        // The name is copied even when empty, but bound is only ever set to true
                        // here, never reset to false.
                        account.name = profile.getName();
                        if (!TextUtils.isEmpty(account.name)) {
                            account.bound = true;
                        }
                        // Any exception from the uid check, such as a null uid, is swallowed and
                        // leaves primary unchanged.
                        try {
                            if (response.uid.toString().equals(
                                    account.platform)) {
                                account.primary = true;
                            }
                        } catch (Exception e) {
                        }
                    }
                }
            }
        } else {
            // Also reached with status 200 when the response or its profile list is null.
            ErrorTips.show(manager.context, status, null);
        }
        // Runs after both branches, returning listeners to STABLE.
        manager.setState(AccountSyncManager.SyncState.STABLE);
    }
}
