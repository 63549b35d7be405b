/*
 * Toggles an EditText between masked and plain text and swaps the paired ImageView icon so the
 * icon always matches the current mode.
 */
package com.dornemex.re.housekeeper.improve.utils;

import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.widget.EditText;
import android.widget.ImageView;

/**
 * 输入框工具
 */
public class EtUtils {

    /**
     * 切换密码明文/密文显示
     *
     * @param imgRes [0]：明文时的图标，[1]：密文时的图标
     */
    public static void switchEtContent(EditText editText, ImageView imageView, int[] imgRes) {
        // A field masked by a PasswordTransformationMethod is unmasked and shows imgRes[0]; any
        // other method, including none, leads to masking with imgRes[1], so imgRes needs at least
        // two entries.
        if (editText.getTransformationMethod() instanceof PasswordTransformationMethod) {
            editText.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
            imageView.setImageResource(imgRes[0]);
        } else {
            editText.setTransformationMethod(PasswordTransformationMethod.getInstance());
            imageView.setImageResource(imgRes[1]);
        }
        // 切换后光标保持在末尾
        editText.setSelection(editText.getText().length());
    }
}
