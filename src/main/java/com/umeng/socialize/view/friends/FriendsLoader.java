/*
 * Loads a platform's friends list for display. refresh reports recently used friends from the
 * cache. It then reports the full cached list sorted by pinyin initial and fetches from the server
 * only when that list is null or empty. The fetch result goes through FriendsListCallback, which
 * saves into FriendsCache and posts codes to FriendsHandler. The handler reloads the sorted list
 * and calls onListLoaded when friends is null, otherwise onListUpdated. The friends field is the
 * shared state: null means nothing is shown yet.
 */
package com.umeng.socialize.view.friends;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;

import com.umeng.socialize.bean.Friend;
import com.umeng.socialize.controller.OauthHelper;
import com.umeng.socialize.controller.SocializeController;
import com.umeng.socialize.db.FriendsCache;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class FriendsLoader {

    public static interface FriendsListener {
        public void onRefreshStart();

        public void onCacheLoaded(List<Friend> friends);

        public void onListLoaded(List<Friend> friends);

        public void onListUpdated(List<Friend> friends);

        public void onRefreshFailed();
    }

    /**
     * Friends whose pinyin initial starts with an uppercase letter A to Z (between '@' and '[')
     * sort before all others, by that letter. For example "B" vs "D" gives -2, and "B" vs "#"
     * gives -1. Two friends without such a letter compare equal and, because Collections.sort is
     * stable, keep their cache order.
     */
    private final class FriendComparator implements Comparator<Friend> {
        @Override
        public final int compare(Friend lhs, Friend rhs) {
            Friend.FriendPinyin pinyin1 = lhs.getPinyin();
            Friend.FriendPinyin pinyin2 = rhs.getPinyin();
            // Compare first pinyin
            if (pinyin1 != null && !TextUtils.isEmpty(pinyin1.initial)
                    && '@' < pinyin1.initial.charAt(0) && pinyin1.initial.charAt(0) < '[') {
                if (pinyin2 != null && !TextUtils.isEmpty(pinyin2.initial)
                        && '@' < pinyin2.initial.charAt(0) && pinyin2.initial.charAt(0) < '[') {
                    // Only the first character counts, so initials "BAI" and "BO" tie.
                    return pinyin1.initial.charAt(0) - pinyin2.initial.charAt(0);
                } else {
                    return -1;
                }
            } else if (pinyin2 != null && !TextUtils.isEmpty(pinyin2.initial)
                    && '@' < pinyin2.initial.charAt(0) && pinyin2.initial.charAt(0) < '[') {
                return 1;
            } else {
                return 0;
            }
        }
    }

    private static final String TAG = FriendsLoader.class.getName();

    FriendsCache cache;
    Context context;
    Handler handler;
    private String descriptor;
    private SocializeController controller;
    /**
     * Recently used friends from the cache; used only for onCacheLoaded.
     */
    private List<Friend> cachedFriends;
    /**
     * Null while no list is shown; the handler ignores refresh start and failure messages in that
     * case.
     */
    List<Friend> friends;
    private OauthHelper.SHARE_MEDIA platform;
    String platformKey;

    /**
     * Optional; every call site checks for null.
     */
    FriendsListener listener;

    public FriendsLoader(Context context, OauthHelper.SHARE_MEDIA platform, String descriptor) {
        this.descriptor = descriptor;
        this.context = context;
        this.platform = platform;
        this.platformKey = OauthHelper.getPlatformKey(this.context, platform);
        this.handler = new FriendsHandler(this);
        this.controller = SocializeController.getInstance(this.descriptor,
                SocializeController.RequestType.SOCIAL);
        this.cache = new FriendsCache(
                this.context);
    }

    /**
     * If friends is already set, the fetched result arrives through onListUpdated rather than
     * onListLoaded.
     */
    public final void fetchFriends() {
        FriendsListCallback listCallback = new FriendsListCallback(this);
        controller.getFriends(context, listCallback, platform);
    }

    /**
     * The listener calls here are synchronous, so a listener set after refresh misses them.
     */
    public final void refresh() {
        cachedFriends = cache.loadRecentFriends(platformKey);
        if (listener != null) {
            listener.onCacheLoaded(cachedFriends);
        }
        friends = loadSortedFriends(platformKey);
        // An empty cache is handled like a missing one. Resetting to null makes the later handler
        // message report onListLoaded.
        if (friends == null || friends.size() == 0) {
            friends = null;
            fetchFriends();
        } else {
            if (listener != null) {
                listener.onListLoaded(friends);
            }
        }
    }

    public final void saveFriend(Friend bean) {
        // Null beans are ignored.
        if (bean != null) {
            cache.saveFriend(bean);
        }
    }

    public final void setListener(FriendsListener listener) {
        this.listener = listener;
    }

    /**
     * Returns null when the cache can't be read; callers must check for it.
     */
    final List<Friend> loadSortedFriends(String platformKey) {
        List<Friend> friends = cache.loadFriends(platformKey);
        if (friends != null) {
            // Sorts in place the list that the cache returned.
            Collections.sort(friends, new FriendComparator());
        }
        return friends;
    }
}
