package com.aldemex.weexframe.util.tencent;

import android.text.TextUtils;

public class StringUtils {
    /**
     * 检查value是否为空
     **/
    public static String checkValue(String value) {
        String newValue;
        if (!TextUtils.isEmpty(value) && !value.equals("null")) { //若不为空
            newValue = value;
        } else {
            newValue = "-"; //空就设置默认值
        }
        return newValue;
    }
}
