/*
 * Converts text to uppercase, toneless pinyin one char at a time with pinyin4j, using a single
 * shared output format.
 */
package com.dornemex.re.housekeeper.widget.quickactionbar.utils;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

/**
 * 汉字转拼音（大写、无声调），用于按拼音搜索和排序
 */
public class PinyinUtils {

    private static final HanyuPinyinOutputFormat FORMAT = new HanyuPinyinOutputFormat();

    static {
        // Configured once, before any call can use it.
        FORMAT.setCaseType(HanyuPinyinCaseType.UPPERCASE);
        FORMAT.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
    }

    /**
     * 汉字取第一个读音的拼音，其他字符转大写后保留；null 返回 ""
     */
    public static String getPinYin(String text) {
        if (text == null) {
            return "";
        }
        StringBuilder pinyin = new StringBuilder();
        for (char c : text.toCharArray()) {
            String[] readings = null;
            try {
                // pinyin4j returns null for chars that are not Chinese.
                readings = PinyinHelper.toHanyuPinyinStringArray(c, FORMAT);
            } catch (BadHanyuPinyinOutputFormatCombination e) {
                e.printStackTrace();
            }
            if (readings != null && readings.length > 0) {
                // For a char with several readings, only the first is used.
                pinyin.append(readings[0]);
            } else {
                // e.g. "a1" becomes "A1"; a format error also falls back to this branch.
                pinyin.append(Character.toUpperCase(c));
            }
        }
        return pinyin.toString();
    }
}
