/*
 * Produces the lowercase hexadecimal MD5 digest of a string's UTF-8 bytes.
 */
package com.aldemex.weexframe.util;

import android.text.TextUtils;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class EncryptUtil {

    public static String md5(String str) {
        // Null and empty input both return "" without hashing.
        if (TextUtils.isEmpty(str)){
            return "";
        }
        String md5Str = str;
        try {
            byte[] bytes = MessageDigest.getInstance("MD5")
                    .digest(str.getBytes(StandardCharsets.UTF_8));
            StringBuilder hexString = new StringBuilder();
            for (byte anArray : bytes) {
                String hex = Integer.toHexString(0xFF & anArray);
                // Bytes below 0x10 give one hex digit, e.g. 0x0A gives "a", so a leading '0' keeps
                // each byte at two characters and the result at 32.
                if (hex.length() == 1) {
                    hexString.append('0');
                }
                hexString.append(hex);
            }
            md5Str = hexString.toString();
        } catch (NoSuchAlgorithmException e) {
            // If MD5 were unavailable the input string itself is returned unhashed.
            e.printStackTrace();
        }
        return md5Str;
    }
}
