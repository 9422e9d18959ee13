/*
 * Hashes a string's UTF-8 bytes with MD5 and returns 32 upper-case hex digits, or null when
 * anything fails.
 */
package com.telvenor.ic.util;

import java.security.MessageDigest;

/**
 * MD5 工具类
 */
public class MD5Util {

    private static final char[] HEX = "0123456789ABCDEF".toCharArray();

    /**
     * MD5 of the UTF-8 bytes as 32 upper-case hex digits.
     */
    public static String getMD5String(String s) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(s.getBytes("UTF-8"));
            char[] out = new char[digest.length * 2];
            for (int i = 0; i < digest.length; i++) {
                // The high nibble comes first; & 0xf drops sign extension, so byte -1 gives 15 and
                // 15, written as "FF".
                out[i * 2] = HEX[(digest[i] >> 4) & 0xf];
                out[i * 2 + 1] = HEX[digest[i] & 0xf];
            }
            return new String(out);
        } catch (Exception e) {
            e.getMessage();
        }
        return null;
    }
}
