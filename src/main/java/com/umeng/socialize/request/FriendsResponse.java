/*
 * Turns a response whose data object maps friend ids to friend objects into a list of Friend. Each
 * entry needs a non-empty id key and a non-empty "name". The link name falls back to the name, the
 * pinyin gets an upper-case initial, and the profile image is set only when present. An entry that
 * fails to parse is logged and skipped, and the loop moves on to the next key.
 */
package com.umeng.socialize.request;

import android.text.TextUtils;

import com.umeng.socialize.bean.Friend;
import com.umeng.socialize.request.base.BaseResponse;
import com.umeng.socom.Logger;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONObject;

/**
 * 平台好友的返回结果
 */
public class FriendsResponse extends BaseResponse {

    /**
     * 好友列表
     */
    public List<Friend> friends;

    private boolean valid = true;

    public FriendsResponse(JSONObject rawData) {
        super(rawData);
    }

    @Override
    public final void parseResponse() {
        if (data != null) {

            // The list is created only when data is non-null. So friends stays null for a response
            // without data, and is empty when no entry qualifies.
            friends = new ArrayList<Friend>();

            Iterator<String> iterator = data.keys();
            while (iterator.hasNext()) {
                // Any exception inside, such as a value that is not a JSONObject failing the cast,
                // skips only that entry.
                try {
                    String key = iterator.next();
                    JSONObject obj = (JSONObject) data.get(key);
                    if (obj.has("name")) {
                        String name = obj.getString("name");
                        if (!TextUtils.isEmpty(key) && !TextUtils.isEmpty(name)) {
                            Friend friend = new Friend();
                            friend.setId(key);
                            friend.setName(name);

                            String linkName = obj.optString("link_name", "");
                            if (!TextUtils.isEmpty(linkName)) {
                                friend.setLinkName(linkName);
                            } else {
                                friend.setLinkName(name);
                            }

                            String pinyin = obj.optString("pinyin", "");
                            if (!TextUtils.isEmpty(pinyin)) {
                                Friend.FriendPinyin fp = new Friend.FriendPinyin();
                                char initial = pinyin.charAt(0);
                                // Codes 97 to 122 are ASCII 'a' to 'z', and subtracting 32 gives
                                // the upper-case letter, so "abc" gets the initial "A". Any other
                                // first character, such as a digit, is kept as it is.
                                if (initial >= 97 && initial <= 122) {
                                    initial -= 32;
                                }
                                fp.initial = String.valueOf(initial);
                                fp.pinyin = pinyin;
                                friend.setPinyin(fp);
                            }

                            if (obj.has("profile_image_url")) {
                                friend.setIcon(obj.getString("profile_image_url"));
                            }

                            friends.add(friend);
                        }
                    }

                } catch (Exception e) {
                    Logger.error("Parse friend data error", e);
                }
            }

        }
    }

}
