/*
 * Manages an international dialling code shown on a TextView. initIDD_DiallingCodeTv sets the
 * default and opens the picker on click. The calling Activity must pass the picker's result from
 * onActivityResult (request code 24) to dealIDD_DiallingCode. getIDD_DiallingCode reads the code
 * back from the view's tag to build a phone number prefix.
 */
package com.dornemex.re.housekeeper.utils;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.dornemex.re.housekeeper.ui.IDD_Dialling_CodeActivity;

/**
 * 国际电话区号：显示在TextView上（如"+852"），区号本身存在TextView的tag里。
 * 点击TextView打开区号列表（请求码24），选择结果由dealIDD_DiallingCode写回。
 */
public class IDD_DiallingCodeUtil {

    /** 默认区号：中国 */
    private static final String DEFAULT_CODE = "86";

    public void initIDD_DiallingCodeTv(final Activity activity, TextView codeTv) {
        setCode(codeTv, DEFAULT_CODE);
        codeTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(activity, IDD_Dialling_CodeActivity.class);
                activity.startActivityForResult(intent, 24);
            }
        });
    }

    /**
     * 处理区号列表返回的"shortNumber"
     */
    public void dealIDD_DiallingCode(Intent data, TextView codeTv) {
        // A cancelled picker returns no data, and an empty code is ignored, so the previous code
        // stays.
        if (data == null) {
            return;
        }
        String code = data.getStringExtra("shortNumber");
        if (!TextUtils.isEmpty(code)) {
            setCode(codeTv, code);
        }
    }

    /**
     * 用于拼接手机号的区号前缀：中国（86）为空，其余为"区号-"，如"852-"
     */
    public static String getIDD_DiallingCode(Activity activity, TextView codeTv) {
        // Example: tag "852" gives "852-". Tag "86", an empty tag, no tag or a null view all give
        // "", so Chinese numbers carry no prefix.
        Object code = codeTv == null ? null : codeTv.getTag();
        if (code == null || TextUtils.isEmpty(code.toString()) || DEFAULT_CODE.equals(code.toString())) {
            return "";
        }
        return code + "-";
    }

    /**
     * The tag keeps the bare code for getIDD_DiallingCode, while the text adds "+" only for
     * display.
     */
    private static void setCode(TextView codeTv, String code) {
        codeTv.setTag(code);
        codeTv.setText("+" + code);
    }
}
