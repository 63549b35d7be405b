/*
 * Provides string helpers and input filters for EditText. Each filter method replaces the whole
 * filter array of the field, so calling a second one removes the first and any length limit
 * already set.
 */
package com.aldemex.weexframe.util;

import android.text.InputFilter;
import android.text.Spanned;
import android.widget.EditText;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * EditText工具类
 */
public class EditTextUtil {

    /**
     * 内容最后两位转换
     */
    public static String str2bitmap(String old) {
        // For three or more characters the last two are returned, e.g. "abcd" gives "cd"; shorter
        // strings, including "ab", come back unchanged. A null argument throws.
        if (old.length() >= 3) {
            return old.substring(old.length() - 2);
        } else {
            return old;
        }
    }

    /**
     * 存入的字符串当前的长度
     */
    public static int String_length(String value) {
        int valueLength = 0;
        String chinese = "[\u4e00-\u9fa5]";
        /* 获取字段值的长度 */
        for (int i = 0; i < value.length(); i++) {
            /* 获取一个字符 */
            String temp = value.substring(i, i + 1);
            /* 判断是否为中文字符 */
            if (temp.matches(chinese)) {
                /* 中文字符长度为2 */
                valueLength += 2;
            } else {
                /* 其他字符长度为1 */
                valueLength += 1;
            }
        }
        return valueLength;
    }

    public static void setEditTextInhibitInputSpace006(EditText editText) {
        InputFilter filter = new InputFilter() {

            @Override
            public CharSequence filter(CharSequence source, int start, int end,
                                       Spanned dest, int dstart, int dend) {

                // Drops an inserted chunk only when it equals a single space; returning null keeps
                // the input as typed.
                String speChat = " ";
                if (source.equals(speChat)) {
                    return "";
                }
                return null;
            }
        };
        editText.setFilters(new InputFilter[]{filter});
    }

    /**
     * EditText输入屏蔽特殊字符
     *
     * @param editText
     */
    public static void setEditTextInhibitInputSpeChat(EditText editText) {
        InputFilter filter = new InputFilter() {

            @Override
            public CharSequence filter(CharSequence source, int start, int end,
                                       Spanned dest, int dstart, int dend) {

                // If any character of the inserted chunk matches, the whole chunk is dropped, so
                // pasting "ab@c" inserts nothing at all.
                String speChat = "[`~!@#$%^&*()+=|{}':;',\\[\\].<>/?~！@#￥%……&*（）——+|{}【】‘；：”“’。，、？]";
                Pattern pattern = Pattern.compile(speChat);
                Matcher matcher = pattern.matcher(source.toString());

                if (matcher.find()) {
                    return "";
                }
                return null;
            }
        };
        editText.setFilters(new InputFilter[]{filter});
    }

    /**
     * 屏蔽中文
     */
    public static void setEditTextBitInputChinese(EditText editText) {
        InputFilter filter = new InputFilter() {

            @Override
            public CharSequence filter(CharSequence source, int start, int end,
                                       Spanned dest, int dstart, int dend) {
                // Any character in this range inside a pasted chunk discards the entire chunk, not
                // just the matching character.
                String speChat = "[\u4E00-\u9FA5]";
                Pattern pattern = Pattern.compile(speChat);
                Matcher matcher = pattern.matcher(source.toString());
                if (matcher.find()) {
                    return "";
                }
                return null;
            }
        };
        editText.setFilters(new InputFilter[]{filter});
    }

}
