/*
 * Handles the result of fetching a platform's friends. It merges the fetched list with the cached
 * one, saves the merge, and posts a code to FriendsLoader's handler: 1 on start, 2 once the merged
 * list is saved, 3 on failure.
 */
package com.umeng.socialize.view.friends;

import android.text.TextUtils;

import com.umeng.socialize.bean.ErrorTips;
import com.umeng.socialize.bean.Friend;
import com.umeng.socialize.controller.listener.ControllerListeners;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.apache.http.HttpStatus;

final class FriendsListCallback implements ControllerListeners.UsersListener {
    private FriendsLoader manager;

    FriendsListCallback(FriendsLoader manager) {
        this.manager = manager;
    }

    @Override
    public final void onStart() {
        manager.handler.sendEmptyMessage(1);
    }

    @Override
    public final void onComplete(int status, List<Friend> friends) {
        try {
            if (status == HttpStatus.SC_OK && friends != null) {
                // get saved beans
                List<Friend> savedList = manager.cache.loadFriends(manager.platformKey);
                // A missing cache is treated as an empty saved list.
                if (savedList == null) {
                    savedList = new ArrayList<Friend>();
                }
                // collect the ids of the fetched friends
                Set<String> fetchedIds = new HashSet<String>();
                // Collecting ids into a set makes each saved-friend membership test constant time.
                for (Friend fetched : friends) {
                    fetchedIds.add(fetched.getId());
                }
                // keep saved friends missing from the fetched list, marked as not alive
                for (Friend saved : savedList) {
                    String id = saved.getId();
                    // Example: fetched ids {a, b} and saved ids {b, c} append only c, marked not
                    // alive. The fetched b wins, and saved friends with empty ids are dropped.
                    if (!TextUtils.isEmpty(id) && !fetchedIds.contains(id)) {
                        saved.setAlive(false);
                        // Appends to the list the controller passed in.
                        friends.add(saved);
                    }
                }

                // save and update page
                manager.cache.saveFriends(friends);
                // Code 2 makes the handler reload and sort the list from the cache, so it shows
                // what was just saved.
                manager.handler.sendEmptyMessage(2);
                return;
            }
            manager.handler.sendEmptyMessage(3);
            // Non-200 status or a null list signals failure first, then shows an error tip.
            ErrorTips.show(manager.context, status, null);
        } catch (Exception e) {
            // Any exception during merge or save signals failure without a tip.
            manager.handler.sendEmptyMessage(3);
        }
    }
}
