/*
 * Computes lowercase hexadecimal MD5 digests of UTF-8 strings and checks a string against a given
 * digest.
 */
package com.dornemex.re.housekeeper.utils;

import android.text.TextUtils;

import java.security.MessageDigest;

/**
 * 功能描述：MD5工具类
 */
public class NetMD5Utils {

    /**
     * <p/>
     * 功 能 名：getMD5Code
     * <p/>
     * 功能描述：获取字符串的MD5校验码
     *
     * @param code 字符串
     * @return 小写十六进制MD5校验码,失败或输入为空时返回null
     */
    public static String getMD5Code(String code) {
        if (TextUtils.isEmpty(code)) {
            return null;
        }
        // If MD5 is unavailable, md5 stays null. The digest call then throws inside the second
        // try, and the method returns null.
        MessageDigest md5 = null;
        try {
            md5 = MessageDigest.getInstance("MD5");
        } catch (Exception e) {
            e.printStackTrace();
        }
        byte[] buf = null;

        try {
            buf = md5.digest(code.getBytes("UTF-8"));
            StringBuffer buffer = new StringBuffer();

            for (int i = 0; i < buf.length; i++) {
                int c = buf[i] & 0xFF;
                // Each byte becomes two hex digits. For 0x0A, c = 10, so a 0 is prepended and the
                // output is 0a. The 16-byte digest therefore always gives 32 characters.
                if (c < 16) {
                    buffer.append("0");
                }
                buffer.append(Integer.toHexString(c));
            }
            return buffer.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }


    /**
     * <p/>
     * 功 能 名：validateMD5Code
     * <p/>
     * 功能描述：验证md5校验码是否正确
     *
     * @param code    待验证内容
     * @param md5Code 验证的md5校验码
     * @return 校验码是否一致
     */
    public static boolean validateMD5Code(String code, String md5Code) {
        if (TextUtils.isEmpty(code) || TextUtils.isEmpty(md5Code)) {
            return false;
        }

        String codeMD5Code = getMD5Code(code);
        // The comparison ignores case, so an uppercase hex digest also matches.
        if (codeMD5Code.equalsIgnoreCase(md5Code)) {
            return true;
        } else {
            return false;
        }

    }
 }
