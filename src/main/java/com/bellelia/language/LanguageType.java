/*
 * Integer language codes stored and mapped to locales by YCMultiLanguageUtil.
 */
package com.bellelia.language;

/**
 * 支持的语言种类  1表示英语 2表示简体中文  3代表泰语  0表示跟随系统语言
 */
public class LanguageType {
    public static final int LANGUAGE_FOLLOW_SYSTEM = 0;
    public static final int LANGUAGE_EN = 1;
    public static final int LANGUAGE_CHINESE_SIMPLIFIED = 2;
    /**
     * Not final; its value 3 matches LANGUAGE_THAILAND, so the fallback is Thai.
     */
    public static int LANGUAGE_DEFAULT = 3;
    public static final int LANGUAGE_THAILAND = 3;
}
