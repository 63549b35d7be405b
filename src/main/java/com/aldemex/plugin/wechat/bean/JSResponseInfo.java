/*
 * Builds the {code,msg,data} JSON string returned to JS using org.json. Null fields are replaced
 * at serialisation time, so the output always carries all three keys.
 */
package com.aldemex.plugin.wechat.bean;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 返回给 JS 的结果：{"code":0,"msg":"","data":{...}}，code 见 ErrorCode
 */
public class JSResponseInfo {

    public int code = ErrorCode.CODE_SUCCESS;
    public String msg = "";
    public JSONObject data = new JSONObject();

    @Override
    public String toString() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("code", code);
            // A null msg becomes "" and a null data becomes {}, so JS never sees a JSON null for
            // these keys.
            jsonObject.put("msg", msg == null ? "" : msg);
            jsonObject.put("data", data == null ? new JSONObject() : data);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject.toString();
    }
}
