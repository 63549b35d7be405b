/*
 * Builds and checks MD5 request signatures. A parameter map is first flattened by sortParamKeys
 * into one string of sorted keys, each followed by its value. sign then appends the timestamp,
 * account info id, gateway id, uuid and token and hashes the whole. checkSign appends only the
 * timestamp before hashing and comparing with the given signature. When the timestamp is missing
 * or hashing throws, both return a failure value (empty string or false) instead of an exception.
 */
package com.bellelia.net.sign;

import java.util.Arrays;
import java.util.Map;

public class BelleLiaSignUtil {

    public static boolean checkSign(Map<String, Object> params, String timeStamp, String sign) {
        String signParam = sortParamKeys(params);
        return checkSign(signParam, timeStamp, sign);
    }

    /**
     * @param sign 签名
     */
    public static boolean checkSign(String sortParamKeys, String timeStamp, String sign) {
        boolean result = false;
        // With no timestamp the result is false without any hashing.
        if (timeStamp == null || timeStamp.length() <= 0) {
            return result;
        }
        sortParamKeys += timeStamp;
        try {
            String encrypt = MD5Util.encryptToStr(sortParamKeys);
            // The digest is lowercase hex and equals is case-sensitive, so an uppercase signature
            // never matches; a null sign throws here and is caught as false.
            result = sign.equals(encrypt);

        } catch (Exception e) {
            e.printStackTrace();
            result = false;
        }
        return result;
    }

    public static String sign(Map<String, Object> params, String timeStamp, String accountInfoId, String gatewayId, String uuid, String token) {
        if (timeStamp == null || timeStamp.length() <= 0) {
            return "";
        }
        String sortParamKeys = sortParamKeys(params);
        return sign(sortParamKeys, timeStamp, accountInfoId, gatewayId, uuid, token);
    }

    /**
     * @return 返回签名参数
     */
    public static String sign(String sortParamKeys, String timeStamp, String accountInfoId, String gatewayId, String uuid, String token) {
        if (timeStamp == null || timeStamp.length() <= 0) {
            return "";
        }
        String encrypt = "";
        try {
            StringBuilder sb = new StringBuilder();
            sb.append(sortParamKeys);
            sb.append(timeStamp);
            // StringBuilder appends a null id as the text "null", so it still changes the digest.
            sb.append(accountInfoId);
            sb.append(gatewayId);
            sb.append(uuid);
            sb.append(token);
            encrypt = MD5Util.encryptToStr(sb.toString());
        } catch (Exception e) {
            e.printStackTrace();
            encrypt = "";
        }
        return encrypt;
    }


    /**
     * 提取参数，把参数及其参数值进行排序
     */
    public static String sortParamKeys(Map<String, Object> params) {
        if (params == null || params.isEmpty()) {
            return "";
        }
        // Keys are sorted in natural String order, so the map's iteration order does not affect
        // the result.
        String[] keys = params.keySet().toArray(new String[0]);
        Arrays.sort(keys);

        StringBuilder sb = new StringBuilder();
        for (String key : keys) {
            sb.append(key);

            Object valueObj = params.get(key);
            // A null value contributes only its key.
            if (valueObj != null) {
                // 按ascii码从小到大排列
                if (!isPrimitive(valueObj.getClass())) {
                    char[] chars = valueObj.toString().toCharArray();
                    Arrays.sort(chars);
                    String s = new String(chars);
                    sb.append(s);
                } else {
                    sb.append(valueObj.toString());
                }

            }
        }
        return sb.toString();
    }

    /**
     * 判断是否是基本类型
     */
    private static boolean isPrimitive(Class clazz) {
        // Strings are treated like primitive wrappers so their text is kept in order.
        if (clazz.equals(String.class)) {
            return true;
        }
        try {
            // Wrapper classes such as Integer expose a static TYPE field holding a primitive
            // class; any other class throws here and yields false.
            return ((Class) clazz.getField("TYPE").get(null)).isPrimitive();
        } catch (Exception e) {
            return false;
        }
    }


}
