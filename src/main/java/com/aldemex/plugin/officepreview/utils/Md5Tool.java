/*
 * Turns an arbitrary key into a string usable as a file name, normally the 32-character lowercase
 * hex MD5 of the key's default-charset bytes.
 */
package com.aldemex.plugin.officepreview.utils;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * 用 MD5 生成缓存文件名
 */
public class Md5Tool {

    /**
     * key 的 MD5 小写十六进制串；没有 MD5 时退回 hashCode
     */
    public static String hashKey(String key) {
        String cacheKey;
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            digest.update(key.getBytes());
            cacheKey = bytesToHexString(digest.digest());
        } catch (NoSuchAlgorithmException e) {
            // This fallback keeps hashKey from failing; the decimal hashCode may carry a leading
            // minus sign.
            cacheKey = String.valueOf(key.hashCode());
        }
        return cacheKey;
    }

    private static String bytesToHexString(byte[] bytes) {
        StringBuilder sb = new StringBuilder();
        for (byte b : bytes) {
            // Masking with 0xFF reads the byte as unsigned, so -1 becomes "ff" instead of
            // "ffffffff"; single digits get a leading zero, so 10 becomes "0a".
            String hex = Integer.toHexString(0xFF & b);
            if (hex.length() == 1) {
                sb.append('0');
            }
            sb.append(hex);
        }
        return sb.toString();
    }
}
