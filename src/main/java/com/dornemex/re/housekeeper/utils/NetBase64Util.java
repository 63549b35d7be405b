/*
 * Encodes and decodes UTF-8 text as Base64, using Android's Base64 in DEFAULT mode. It also
 * extracts a value stored in the form value + BASE64_KEY + the literal DATE_FORMAT text.
 */
package com.dornemex.re.housekeeper.utils;

import android.util.Base64;

import java.io.UnsupportedEncodingException;

/**
 * BASE64的编码解码
 */
public class NetBase64Util {

    public static String BASE64_KEY = "_examplecloud_";

    public static String DATE_FORMAT = "yyyy/MM-dd%HH:mm|ss|mmm";

    /**
     * Base64编码
     * @param pwd 原文
     * @return encode编码
     */
    public static String getBase64(String pwd) {

        byte[] pwdByte = null;
        try {
            pwdByte = pwd.getBytes("utf-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        String encode = null;
        if(pwdByte != null){
            // DEFAULT mode inserts line breaks, including one at the end, so the result is not a
            // single-line string.
            encode = Base64.encodeToString(pwdByte, Base64.DEFAULT);
        }

        return encode;
    }

    /**
     * 从Base64解码还原编码
     * @param encode 编码
     * @return       密文
     */
    public static String getFromBase64(String encode) {

        String pwd = null;
        if(encode != null){
            try {
                // Only UnsupportedEncodingException is caught. Malformed Base64 makes decode throw
                // IllegalArgumentException, which leaves this method.
                byte[] byteBase64 = Base64.decode(encode, Base64.DEFAULT);
                pwd = new String(byteBase64, "utf-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }

        return pwd;
    }

    /**
     * 从Base64解码还原编码
     * @param encode Base64编码
     * @return       解码后的密文
     */
    public static String getPasswordFromBase64(String encode) {
        String decode = getFromBase64(encode);
        // split treats BASE64_KEY as a regular expression, which here matches literally. Tracing
        // main: decoding gives the parts [111111, the DATE_FORMAT text], the second part matches,
        // so 111111 is returned. Any other suffix, or a missing key, yields null.
        String[] pwdAndDate = decode.split(BASE64_KEY);
        String userPwd = null;
        if(pwdAndDate.length > 1 && pwdAndDate[1].equals(DATE_FORMAT)){
            userPwd = pwdAndDate[0];
        }
        return userPwd;
    }

    public static void main(String[] args) {
        String base64 = getBase64("111111_examplecloud_yyyy/MM-dd%HH:mm|ss|mmm");
        System.out.println(base64);
        String passwordFromBase64 = getPasswordFromBase64(base64);
        System.out.println(passwordFromBase64);
    }



}
