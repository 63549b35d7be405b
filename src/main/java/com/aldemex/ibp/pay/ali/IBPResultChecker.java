/*
 * Parses a ';'-separated list of key=value segments into an org.json JSONObject. Everything after
 * a segment's first '=' becomes its value, so resultStatus={9000} maps resultStatus to {9000}.
 */
package com.aldemex.ibp.pay.ali;

import org.json.JSONObject;

public class IBPResultChecker {
    private JSONObject mJSONContent;

    public IBPResultChecker(String content) {
        this.mJSONContent = string2JSON(content, ";");
    }

    private static JSONObject string2JSON(String gatewayStatu, String divi) {
        JSONObject json = new JSONObject();

        try {
            String[] arrStr = gatewayStatu.split(divi);
            for(int i = 0; i < arrStr.length; ++i) {
                String[] arrKeyValue = arrStr[i].split("=");
                // A segment with no '=' throws here, and the catch keeps only the pairs added
                // before it. Null input gives an empty object.
                json.put(arrKeyValue[0], arrStr[i].substring(arrKeyValue[0].length() + 1));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return json;
    }

    public JSONObject getJSONResult() {
        return this.mJSONContent;
    }
}
