/*
 * Computes a SHA1 digest of a byte array and returns it as a lowercase hexadecimal string, or null
 * if anything throws.
 */
package com.aldemex.plugin.wechat.utils;

import java.security.MessageDigest;

/**
 * 签名摘要
 */
public class EncryptUtils {

    /**
     * SHA1 摘要的小写十六进制串，出错返回 null
     */
    public static String getMessageDigest(byte[] buffer) {
        char[] hexDigits = {'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f'};
        try {
            MessageDigest digest = MessageDigest.getInstance("SHA1");
            digest.update(buffer);
            byte[] md = digest.digest();
            // Each digest byte becomes two characters, so a 20-byte SHA1 digest gives a
            // 40-character string.
            char[] str = new char[md.length * 2];
            int k = 0;
            for (byte b : md) {
                // The byte is sign-extended to an int, so the mask after the shift keeps only the
                // high nibble. For example, byte 0xA5 gives 'a' here and '5' on the next line.
                str[k++] = hexDigits[b >>> 4 & 0xf];
                str[k++] = hexDigits[b & 0xf];
            }
            return new String(str);
        } catch (Exception e) {
            return null;
        }
    }
}
