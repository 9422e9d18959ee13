/*
 * Stores a latitude and longitude pair and converts it to and from the text form
 * "(longitude,latitude)", which is sent with share requests and read back from comments.
 * fromString is the inverse of toString. The Parcel path writes latitude first, then longitude.
 */
package com.umeng.socialize.bean;

import android.location.Location;
import android.os.Parcel;
import android.os.Parcelable;

/**
 * 地理位置信息实体，在用户发送图片的时候带上地理坐标
 * 
 */
public class ULocation implements Parcelable {

    /**
     * 纬度
     */
    private double latitude;

    /**
     * 经度
     */
    private double longitude;

    public static ULocation fromLocation(Location location) {
        try {
            // A coordinate of exactly zero on either axis counts as no fix and yields null. A null
            // location throws inside the try and also yields null.
            if (location.getLatitude() != 0 && location.getLongitude() != 0) {
                return new ULocation(location.getLatitude(), location.getLongitude());
            }
        } catch (Exception e) {
        }

        return null;
    }

    public static ULocation fromString(String str) {
        try {
            // Drops the first and last character, expecting parentheses, so "(116.3,39.9)" becomes
            // "116.3,39.9".
            String tmp = str.substring(1, str.length() - 1);
            String[] pos = tmp.split(",");
            // The first value is the longitude and the second the latitude, matching toString.
            // Missing or unparsable parts make the method return null.
            return new ULocation(Double.parseDouble(pos[1]), Double.parseDouble(pos[0]));
        } catch (Exception e) {
        }

        return null;
    }

    public ULocation(double lat, double lng) {
        this.latitude = lat;
        this.longitude = lng;
    }

    @Override
    public int describeContents() {
        return 0;
    }
    
    @Override
    public String toString() {
        // Longitude comes first, so fromString(toString()) restores the same pair.
        return "(" + longitude + "," + latitude + ")";
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeDouble(latitude);
        dest.writeDouble(longitude);
    }

    private ULocation(Parcel in) {
        latitude = in.readDouble();
        longitude = in.readDouble();
    }

    public static final Parcelable.Creator<ULocation> CREATOR = new Parcelable.Creator<ULocation>() {
        @Override
        public ULocation createFromParcel(Parcel source) {
            return new ULocation(source);
        }

        @Override
        public ULocation[] newArray(int size) {
            return new ULocation[size];
        }

    };

}
