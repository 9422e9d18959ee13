/*
 * Holds one comment received from the server and passes it between Android components. fromJson
 * fills the fields from a JSON object by short keys, reading each key only if it is present. The
 * location comes from ULocation.fromString, or from a random fixed coordinate pair when the static
 * mock switch is on. writeToParcel and the private Parcel constructor must keep the same field
 * order: content, userId, text, userName, time, location. commentId is neither parsed nor
 * parceled.
 */
package com.umeng.socialize.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.umeng.socialize.request.param.ParamKeys;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 评论实体
 * 
 */
public class SocializeComment implements Parcelable {

    public String content;
    /**
     * 评论内容用户的UID
     */
    private String userId;
    /**
     * 评论作者
     */
    public String userName;
    /**
     * 评论时间
     */
    public long time;

    /**
     * Defaults to an empty string, so a comment parsed without the content key holds "" rather
     * than null.
     */
    public String text = "";

    /**
     * 用户发照时的位置信息
     */
    public ULocation location;
    
    /**
     * When true, fromJson ignores any location in the JSON and assigns a random entry from
     * mockLocations instead. It starts false and nothing here changes it.
     */
    private static boolean useMockLocation = false;

    /**
     * Each entry is a two-element array that fromJson reads as latitude first, then longitude.
     */
    private static List<Double[]> mockLocations = new ArrayList<Double[]>();
    
    public String commentId;
    
    /**
     * 模拟位置，仅在 useMockLocation 为 true 时使用
     */
    static {
        mockLocations.add(new Double[] { 39.90973623453719, 116.3671875 });
        mockLocations.add(new Double[] { 34.5, 112.916667 });
        mockLocations.add(new Double[] { 30.891465, 111.345027 });
        mockLocations.add(new Double[] { 41.257503, 114.834788 });
        mockLocations.add(new Double[] { 43.97681, 117.475441 });
        mockLocations.add(new Double[] { 22.596615, 114.304495 });
        mockLocations.add(new Double[] { 27.175, 78.042222 });
        mockLocations.add(new Double[] { 40.689167, 74.044444 });
    }

    public SocializeComment() {
    }

    /**
     * 通过JSONObject构建评论对象
     * 
     * @param json
     * @return 评论对象
     */
    public static SocializeComment fromJson(JSONObject json) {
        // Null input gives null. Any other object gives a comment, even when none of the keys
        // match.
        if (json != null) {

            SocializeComment comment = new SocializeComment();

            // A JSONException, such as "dt" holding a non-numeric value, stops parsing silently.
            // Fields set before the failing key keep their values, and the partly filled comment
            // is still returned.
            try {
                if (json.has("uname")) {
                    comment.userName = json.getString("uname");
                }
                if (json.has("ic")) {
                    comment.content = json.getString("ic");
                }
                if (json.has("uid")) {
                    comment.userId = json.getString("uid");
                }
                if (json.has(ParamKeys.content)) {
                    comment.text = json.getString(ParamKeys.content);
                }
                if (json.has("dt")) {
                    comment.time = json.getLong("dt");
                }
                if (useMockLocation) {
                    Random r = new Random();
                    // nextInt(size) returns an index from 0 to size-1, so any of the eight pairs
                    // can be picked.
                    Double[] loc = mockLocations.get(r.nextInt(mockLocations.size()));
                    comment.location = new ULocation(loc[0], loc[1]);
                } else if (json.has(ParamKeys.location)) {
                    // fromString returns null for a malformed string, which leaves location null.
                    comment.location = ULocation.fromString(json.getString(ParamKeys.location));
                }
            } catch (JSONException e) {
            }
            return comment;
        }

        return null;
    }

    /**
     * Reads in exactly the order writeToParcel writes. Reordering either side shifts every later
     * field.
     */
    private SocializeComment(Parcel in) {
        this.content = in.readString();
        this.userId = in.readString();
        this.text = in.readString();
        this.userName = in.readString();
        this.time = in.readLong();
        this.location = in.readParcelable(ULocation.class.getClassLoader());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.content);
        dest.writeString(this.userId);
        dest.writeString(this.text);
        dest.writeString(this.userName);
        dest.writeLong(this.time);
        // location may be null; writeParcelable then writes a null marker and readParcelable gives
        // back null.
        dest.writeParcelable(this.location, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
    }

    public static final Parcelable.Creator<SocializeComment> CREATOR = new Parcelable.Creator<SocializeComment>() {
        @Override
        public SocializeComment createFromParcel(Parcel source) {
            return new SocializeComment(source);
        }

        @Override
        public SocializeComment[] newArray(int size) {
            return new SocializeComment[size];
        }
    };
}
