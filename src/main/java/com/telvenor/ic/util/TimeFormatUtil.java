/*
 * Formats a Date as "yyyy-MM-dd HH:mm:ss.SSS Z" in the default time zone with English symbols,
 * using a new formatter on each call.
 */
package com.telvenor.ic.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class TimeFormatUtil {



    public static String formatTimestamp(Date date) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS Z", Locale.ENGLISH);
        return sdf.format(date);
    }

}
