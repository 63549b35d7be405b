/*
 * Plain holder of a display name and a language type value. Both are set only by the constructor.
 */
package com.bellelia.language;

/**
 * 一种可选语言: 显示名称和 LanguageType 中的值
 */
public class LanguageModel {

    private String name;
    private int languageType;

    public LanguageModel(String name, int languageType) {
        this.name = name;
        this.languageType = languageType;
    }
}
