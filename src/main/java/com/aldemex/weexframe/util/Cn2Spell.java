/*
 * Converts Chinese text to lowercase, toneless pinyin one char at a time with pinyin4j. It uses
 * one shared format that the static block sets up once.
 */
package com.aldemex.weexframe.util;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

/**
 * 汉字转拼音(小写、无声调), 用于联系人按首字母分组和排序
 */
public class Cn2Spell {

    private static final HanyuPinyinOutputFormat FORMAT = new HanyuPinyinOutputFormat();

    static {
        FORMAT.setCaseType(HanyuPinyinCaseType.LOWERCASE);
        FORMAT.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
    }

    /**
     * 汉字取第一个读音的拼音, 其他字符原样保留; null 返回 ""
     */
    public static String getPinYin(String chinese) {
        if (chinese == null) {
            return "";
        }
        StringBuilder pinyin = new StringBuilder();
        for (char c : chinese.toCharArray()) {
            String[] readings = null;
            try {
                // pinyin4j returns null for a char with no reading, such as a digit or Latin
                // letter, so that char is appended unchanged: "张三A" becomes "zhangsanA". Only the
                // first of several readings is used. A format exception is logged and the char is
                // kept.
                readings = PinyinHelper.toHanyuPinyinStringArray(c, FORMAT);
            } catch (BadHanyuPinyinOutputFormatCombination e) {
                e.printStackTrace();
            }
            if (readings != null && readings.length > 0) {
                pinyin.append(readings[0]);
            } else {
                pinyin.append(c);
            }
        }
        return pinyin.toString();
    }
}
