package com.telvenor.ic.util;

import android.content.Context;
import android.provider.Settings;

/**
 * 设备工具类
 */
public class TelvenorUtil {

    /**
     * The device id the uploads send as UDID.
     */
    public static String getUdid(Context context) {
        // Read from system settings each call; nothing is generated or cached here.
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }
}
