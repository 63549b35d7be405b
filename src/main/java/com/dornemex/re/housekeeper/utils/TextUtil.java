/*
 * Holds text helpers: an input-length limiter that works as a TextWatcher, an emptiness check used
 * by other classes, a mapping from server status codes to messages, and fixed-decimal formatters.
 * The formatters rely on isNull to turn empty input into a zero string, or into an empty string
 * for three decimals, before any parsing.
 */
package com.dornemex.re.housekeeper.utils;

import android.content.Context;
import android.text.Editable;
import android.text.Selection;
import android.text.TextWatcher;
import android.widget.EditText;

import java.math.BigDecimal;
import java.text.DecimalFormat;

public class TextUtil implements TextWatcher {
    private int maxLen = 0;
    private EditText editText = null;

    public TextUtil(int maxLen, EditText editText) {
        this.maxLen = maxLen;
        this.editText = editText;
    }

    @Override
    public void afterTextChanged(Editable arg0) {
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    /**
     * Truncates the text to maxLen after every change. setText re-enters this method, but the new
     * length then equals maxLen, so the second pass does nothing. Example: with maxLen 5, typing
     * "f" at the end of "abcde" gives length 6 and cursor 6; the text becomes "abcde" and the
     * cursor is clamped to 5.
     */
    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        Editable editable = editText.getText();
        int len = editable.length();

        if (len > maxLen) {
            // Read before setText, which resets the selection, so the cursor can be restored
            // afterwards.
            int selEndIndex = Selection.getSelectionEnd(editable);
            String str = editable.toString();
            //截取新字符串
            String newStr = str.substring(0, maxLen);
            editText.setText(newStr);
            editable = editText.getText();

            //新字符串的长度
            int newLen = editable.length();
            //旧光标位置超过字符串长度
            if (selEndIndex > newLen) {
                selEndIndex = editable.length();
            }
            //设置新光标所在的位置
            Selection.setSelection(editable, selEndIndex);

        }
    }

    /**
     * 判断字符串是否为空
     */
    public static boolean isNull(String str) {
        // The literal strings "null" and "{}" count as empty, alongside null and "".
        if ("null".equals(str) || str == null || "".equals(str) || "{}".equals(str)) {
            return true;
        }
        return false;
    }

    /**
     * 返回错误码所对应的错误提示消息
     */
    public static String getStatusMsg(String msg, Context context, String defaultMsg) {
        // Unknown codes yield defaultMsg. Both "400" and "3" map to an expired-token message, and
        // "2" means no data. msg must be non-null.
        if (msg.equals("10")) {
            return "账号不存在";
        } else if (msg.equals("11")) {
            return "密码错误";
        } else if (msg.equals("10000")) {
            return "系统异常，请联系管理员";
        } else if (msg.equals("400")) {
            return "access_token过期，请重新登录";
        } else if (msg.equals("1003")) {
            return "非法的用户名";
        } else if (msg.equals("1005")) {
            return "验证码不正确";
        } else if (msg.equals("1032")) {
            return "用户未激活";
        } else if (msg.equals("2")) {
            return "暂无数据";
        } else if (msg.equals("3")) {
            return "token失效，请重新登录";
        }
        return defaultMsg;
    }

    /**
     * 保留一位小数
     */
    public static String Decimal(String str){
        String value="0.0";
        DecimalFormat df=new DecimalFormat("0.0");
        if (!TextUtil.isNull(str)){
            // DecimalFormat rounds HALF_EVEN and uses the default locale's separator, so "2.25"
            // gives "2.2" and "2.35" gives "2.4". Non-numeric input throws NumberFormatException.
            BigDecimal bigDecimal=new BigDecimal(str);
            value=df.format(bigDecimal).toString();
        }
        return  value;
    }
    /**
     * 保留两位小数
     */
    public static String Percentile(String str){
        String value="0.00";
        DecimalFormat df=new DecimalFormat("0.00");
        if (!TextUtil.isNull(str)){
            BigDecimal bigDecimal=new BigDecimal(str);
            value=df.format(bigDecimal).toString();
        }
        return  value;
    }
    /**
     * 保留3位小数
     */
    public static String Thousandth(String str){
        String value="0.000";
        DecimalFormat df=new DecimalFormat("0.000");
        // Unlike Decimal and Percentile, empty input gives "" here rather than a zero string.
        if (isNull(str)){
            return "";
        }
        if (!TextUtil.isNull(str)){
            BigDecimal bigDecimal=new BigDecimal(str);
            value=df.format(bigDecimal).toString();
        }
        return  value;
    }
}
