/*
 * Builds log tags by prefixing the simple class name, and exposes a debug flag set to true.
 */
package com.telvenor.ic.util;

public class LogUtil {

    private static boolean debug = true;

    /**
     * For AlarmUtil, this gives "telvenor_AlarmUtil".
     */
    public static String getTag(Class<?> clazz) {
        return "telvenor_" + clazz.getSimpleName();
    }

    public static boolean isDebug() {
        return debug;
    }

}
