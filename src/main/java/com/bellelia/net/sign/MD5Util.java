/*
 * Computes MD5 digests of a string's UTF-8 bytes, either raw or as 32 lowercase hex characters;
 * null or empty input returns an empty result without hashing.
 */
package com.bellelia.net.sign;

import java.io.UnsupportedEncodingException;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * 32位小写
 */
public class MD5Util {

    /**
     * 计算字符串的MD5摘要
     */
    public static byte[] encrypt(String str) throws NoSuchAlgorithmException, UnsupportedEncodingException {
        if (str == null || str.length() <= 0) {
            return new byte[0];
        }
        MessageDigest messageDigest = MessageDigest.getInstance("MD5");
        messageDigest.update(str.getBytes(StandardCharsets.UTF_8));
        return messageDigest.digest();
    }


    /**
     * 小写字符串，16进位
     */
    public static String encryptToStr(String str) throws NoSuchAlgorithmException, UnsupportedEncodingException {
        if (str == null || str.length() <= 0) {
            return "";
        }
        byte[] encryptBytes = encrypt(str);
        StringBuilder hexValue = new StringBuilder();
        for (int i = 0; i < encryptBytes.length; i++) {
            // Masking turns a signed byte such as -1 into 255, giving "ff" instead of a negative
            // hex string.
            int val = encryptBytes[i] & 0xff;
            // Pads single-digit values, so 10 becomes "0a" and every byte takes exactly two
            // characters.
            if (val < 16) {
                hexValue.append("0");
            }
            hexValue.append(Integer.toHexString(val));
        }
        return hexValue.toString();
    }

}
