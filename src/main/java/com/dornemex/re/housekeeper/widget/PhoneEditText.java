/*
 * Edit text that intercepts paste. Clipboard text is normalized, and if it forms a mainland-China
 * or Hong Kong mobile number it replaces the field's content; anything else falls through to the
 * normal paste. Private helpers read and write a phone number in the "login_phone" shared
 * preferences.
 */
package com.dornemex.re.housekeeper.widget;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

import com.dornemex.re.housekeeper.improve.utils.SpUtils;
import com.dornemex.re.housekeeper.utils.LogUtils;

/**
 * 功能描述：手机号输入框，支持自动验证粘贴数据
 */
public class PhoneEditText extends AppCompatEditText {
    /**
     * Eleven digits starting with 1, with the second and third digits limited to the listed
     * prefixes.
     */
    public static final String CN_REGEX = "^((13[0-9])|(15[^4])|(18[0,2,3,5-9])|(17[0-8])|(16[0-9])|(147)|(19[0-9]))\\d{8}$";
    public static final String HK_REGEX = "^([5689])\\d{7}$";//香港手机号验证

    public PhoneEditText(Context context) {
        super(context);
    }

    public PhoneEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onTextContextMenuItem(int id) {
        if(id == android.R.id.paste) {
            ClipboardManager clipboard =
                    (ClipboardManager) getContext().getSystemService(Context.CLIPBOARD_SERVICE);
            // Each step is checked, so an empty clipboard or a first item without text falls back
            // to the default paste.
            if (clipboard != null && clipboard.getPrimaryClip() != null
                    && clipboard.getPrimaryClip().getItemCount() > 0
                    && clipboard.getPrimaryClip().getItemAt(0).getText() != null) {
                String pastedText = clipboard.getPrimaryClip().getItemAt(0).getText().toString();
                LogUtils.d("粘贴板内容:" + pastedText);

                // Removes hyphens, en dashes and spaces before matching.
                pastedText = pastedText.replaceAll("[-– ]", "");

                // Strips the country-code forms listed in the pattern before validation.
                pastedText = pastedText.replaceAll("^086|86|\\+86|\\+086","");


                if(pastedText.matches(CN_REGEX)
                        ||pastedText.matches(HK_REGEX)){
                    // A match replaces the whole field rather than inserting at the cursor, and
                    // the cursor moves to the end.
                    setText(pastedText);
                    setSelection(pastedText.length());
                    return true;
                }
            }
        }

        return super.onTextContextMenuItem(id);
    }

    private SharedPreferences getSp(){
        return getContext().getApplicationContext().getSharedPreferences("login_phone", Context.MODE_PRIVATE);
    }

    /**
     * Stores the number under key "0" when the preferences are empty and under "1" once any entry
     * exists; getLastPhoneNum reads only key "0".
     */
    private void savePhoneNum(String phoneNum){
        SharedPreferences sp = getSp();

        boolean contains = false;

        if (sp.getAll().size()>0){
            contains = true;
        }

        SpUtils.putString(sp,contains?"1":"0",phoneNum);
    }

    private String getLastPhoneNum(){
        SharedPreferences sp = getSp();

        return sp.getString("0",null);
    }
    
    
}
