package com.umeng.socialize.view.friends;

import android.os.Handler;
import android.os.Message;

/**
 * Runs on the thread that created the loader, so listener callbacks reach that thread and not the
 * network callback's thread.
 */
final class FriendsHandler extends Handler {
    private FriendsLoader manager;

    FriendsHandler(FriendsLoader manager) {
        super();
        this.manager = manager;
    }

    @Override
    public final void handleMessage(Message msg) {
        switch (msg.what) {
            // Message 1 is sent when a fetch starts.
            case 1:
                // only report the refresh while a list is already shown
                if (manager.friends == null || manager.listener == null) {
                    break;
                }
                manager.listener.onRefreshStart();
                break;
            // Message 2 is sent after fetched friends are saved; the list is always reloaded from
            // the cache so that it includes friends marked not alive.
            case 2:
                // no list shown yet: deliver the first loaded list
                if (manager.friends == null) {
                    manager.friends = manager
                            .loadSortedFriends(manager.platformKey);
                    if (manager.listener != null) {
                        manager.listener.onListLoaded(manager.friends);
                    }
                    // break here, don't update the list
                    break;
                }
                // update list
                manager.friends = manager
                        .loadSortedFriends(manager.platformKey);
                if (manager.listener != null) {
                    manager.listener.onListUpdated(manager.friends);
                }
                break;
            // Message 3 is sent when a fetch fails; it is silent while no list is shown.
            case 3:
                // if null, the friends list is not available
                if (manager.friends == null || manager.listener == null) {
                    break;
                }
                manager.listener.onRefreshFailed();
                break;
        }
    }
}
