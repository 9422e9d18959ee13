/*
 * Reports whether the device has an active, connected network according to ConnectivityManager. It
 * returns false when the service or the active network info is missing, and it does not test
 * whether any server is reachable.
 */
package com.telvenor.ic.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class HttpUtil {

    private static final String logTag = LogUtil.getTag(HttpUtil.class);

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm == null) {
            return false;
        }
        NetworkInfo info = cm.getActiveNetworkInfo();
        return (info != null && info.isConnected());
    }

}
