/*
 * Returns the lowercase hex MD5 of the input with a fixed suffix appended, or an empty string if
 * hashing fails.
 */
package com.aldemex.plugin.pdfreader;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

public class MD5Util {
    private  static final String slat = "&%5123***&&%%$$#@";

    public static String encrypt(String str) {
        try {
            str = str + slat;
            MessageDigest md5 = MessageDigest.getInstance("MD5");
            md5.update(str.getBytes(StandardCharsets.UTF_8));
            byte[] bytes = md5.digest();
            String result = "";
            for (int i = 0; i < bytes.length; i++) {
                // ORing with 0xFFFFFF00 forces eight hex digits and substring(6) keeps the last
                // two, so byte 0x0A becomes "0a" instead of "a".
                String temp = Integer.toHexString(0xFF & bytes[i] | 0xFFFFFF00).substring(6);
                result += temp;
            }
            return result;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }
}
