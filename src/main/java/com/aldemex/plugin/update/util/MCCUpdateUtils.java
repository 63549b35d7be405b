/*
 * Version comparison and hex helpers for the update module. compareVersion splits versions at '-'
 * into a dotted main part and numeric suffixes, comparing the main part, then the suffix count,
 * then each suffix. getFileMD5 streams a file through an MD5 digest and formats it with
 * bytesToHexString, which getStringMD5 also uses directly.
 */
package com.aldemex.plugin.update.util;

import android.text.TextUtils;

import java.io.File;
import java.io.FileInputStream;
import java.nio.charset.Charset;
import java.security.MessageDigest;

public class MCCUpdateUtils {

    /**
     * Returns -1, 0 or 1; a null version1 gives -1 even when version2 is also null.
     */
    public static int compareVersion(String version1, String version2) {
        if (version1 == null) {
            return -1;
        }
        if (version2 == null) {
            return 1;
        }
        String[] params1 = version1.split("-");
        String[] params2 = version2.split("-");

        // Example: "1.2.3-5" vs "1.2.3-10" have equal main parts and two pieces each, then 5 < 10
        // gives -1.
        int result = compareMainVersion(params1[0], params2[0]);
        if (result != 0) {
            return result;
        }
        // More suffixes count as newer: "1.2-1" vs "1.2" has 2 pieces against 1, so it returns 1
        // without parsing.
        if (params1.length > params2.length) {
            return 1;
        }

        if (params1.length < params2.length) {
            return -1;
        }

        for (int i = 1; i < params1.length; i++) {

            long subVersion1 = 0;
            try {
                subVersion1 = Long.parseLong(params1[i]);
            } catch (NumberFormatException e) {
                e.printStackTrace();
                // version1 is parsed first, so if both suffixes are non-numeric the result is -1.
                return -1;
            }

            long subVersion2 = 0;
            try {
                subVersion2 = Long.parseLong(params2[i]);
            } catch (NumberFormatException e) {
                e.printStackTrace();
                return 1;
            }

            if (subVersion1 > subVersion2) {
                return 1;
            } else if (subVersion1 < subVersion2) {
                return -1;
            }
        }

        return 0;
    }

    /**
     * 比较版本大小，基本类似版本号格式为：1.1.2.3这种格式的版本号
     */
    private static int compareMainVersion(String version1, String version2) {
        // Example: "1.2" vs "1.2.0" both fill arrays of length 3, the short one padded with 0, so
        // they compare equal.
        String[] verstionArray2 = version2.split("\\.");
        String[] verstionArray1 = version1.split("\\.");
        int length = Math.max(verstionArray1.length, verstionArray2.length);

        int[] versionInt1 = new int[length];
        for (int i = 0; i < verstionArray1.length; i++) {
            try {
                versionInt1[i] = Integer.parseInt(verstionArray1[i]);
            } catch (Exception e) {
                e.printStackTrace();
                // A non-numeric segment in version1 gives -1 before version2 is looked at; one in
                // version2 alone gives 1.
                return -1;
            }
        }

        int[] versionInt2 = new int[length];
        for (int i = 0; i < verstionArray2.length; i++) {
            try {
                versionInt2[i] = Integer.parseInt(verstionArray2[i]);
            } catch (Exception e) {
                e.printStackTrace();
                return 1;
            }
        }

        for (int i = 0; i < versionInt2.length; i++) {
            if (versionInt1[i] > versionInt2[i]) {
                return 1;
            } else if (versionInt1[i] < versionInt2[i]) {
                return -1;
            }
        }

        return 0;
    }

    /**
     * 计算文件的 MD5 值
     *
     * @param file
     * @return 文件的 MD5 值，发生错时返回 null
     */
    public static String getFileMD5(File file) {
        // Returns null for a missing path or a directory, and for any read or digest error below.
        if (!file.isFile()) {
            return null;
        }

        byte buffer[] = new byte[1024];
        int len;
        MessageDigest digest;
        try {
            digest = MessageDigest.getInstance("MD5");
            FileInputStream fis = new FileInputStream(file);
            while ((len = fis.read(buffer, 0, buffer.length)) != -1) {
                digest.update(buffer, 0, len);
            }
            fis.close();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        byte[] bytes = digest.digest();

        // The 16-byte MD5 becomes a 32-character lowercase hex string.
        return bytesToHexString(bytes);
    }

    /**
     * @Title: bytesToHexString
     * @Description: byte[]转16进制的字符串
     */
    public static String bytesToHexString(byte[] bytes) {
        StringBuilder stringBuilder = new StringBuilder("");
        if (bytes == null || bytes.length <= 0) {
            return null;
        }
        for (int i = 0; i < bytes.length; i++) {
            // Masking makes negative bytes 0 to 255, so (byte)-1 becomes "ff" instead of a
            // sign-extended value.
            int v = bytes[i] & 0xFF;
            String hv = Integer.toHexString(v);
            if (hv.length() < 2) {
                // Pads one-digit values, so 0x0A becomes "0a" and each byte takes exactly two
                // characters.
                stringBuilder.append(0);
            }
            stringBuilder.append(hv);
        }
        return stringBuilder.toString();
    }

    /**
     * 获取字符串UTF-8字节的16进制表示
     *
     * @return 16进制字符串，空字符串时返回""
     */
    public static String getStringMD5(String s) {
        // Null and empty input both give "", while bytesToHexString itself gives null for an empty
        // array.
        if (TextUtils.isEmpty(s)) {
            return "";
        }
        // No digest is applied: "A" encodes to one byte and returns "41".
        byte[] bytes = s.getBytes(Charset.forName("UTF-8"));
        return bytesToHexString(bytes);
    }
}
