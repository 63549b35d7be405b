/*
 * Converts between hex strings and byte arrays in both directions; for even-length input the two
 * methods are inverses apart from letter case.
 */
package com.aldemex.plugin.plugin.ble.utils;

/**
 * 蓝牙收发数据与十六进制字符串的转换
 */
public class DataUtils {

    /**
     * 十六进制字符串转字节，如 "0A1b" 转为 {0x0A, 0x1B}；空白忽略，奇数位时末位按低 4 位
     *
     * @throws NumberFormatException 含有非十六进制字符
     */
    public static byte[] getHexBytes(String hex) {
        if (hex == null) {
            return new byte[0];
        }
        String clean = hex.replaceAll("\\s", "");
        // Rounds up so an odd trailing digit gets its own byte: "0A1" gives length 2, and the last
        // substring is just "1", that is 0x01.
        byte[] bytes = new byte[(clean.length() + 1) / 2];
        for (int i = 0; i < bytes.length; i++) {
            int end = Math.min(clean.length(), i * 2 + 2);
            // Values above 0x7F wrap when cast, so "FF" becomes -1.
            bytes[i] = (byte) Integer.parseInt(clean.substring(i * 2, end), 16);
        }
        return bytes;
    }

    /**
     * 字节转大写十六进制字符串，如 {0x0A, 0x1B} 转为 "0A1B"；null 转为 ""
     */
    public static String bytesToHexString(byte[] bytes) {
        if (bytes == null) {
            return "";
        }
        StringBuilder builder = new StringBuilder(bytes.length * 2);
        for (byte b : bytes) {
            // Masking keeps negative bytes from producing eight hex digits.
            String hv = Integer.toHexString(b & 0xFF).toUpperCase();
            if (hv.length() < 2) {
                builder.append('0');
            }
            builder.append(hv);
        }
        return builder.toString();
    }
}
