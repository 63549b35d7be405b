/*
 * Event posted by updateLanguage carrying the newly saved language code.
 */
package com.bellelia.language;

public class OnChangeLanguageEvent {
    public int languageType;

    public OnChangeLanguageEvent(int languageType) {
        this.languageType = languageType;
    }
}
