/*
 * Builds, on first request, the list of selectable languages in the order simplified Chinese,
 * English, Thai. Display names are read from the given activity's string resources. Later calls
 * return the same list and ignore their argument.
 */
package com.bellelia.language;

import android.app.Activity;

import com.wx.aldemex.language.R;

import java.util.ArrayList;
import java.util.List;

public class SupportLanguage {
    private List<LanguageModel> supportLanguageList;

    public void init(Activity context) {

        supportLanguageList = new ArrayList<>();

        supportLanguageList.add(new LanguageModel(context.getString(R.string.language_simplified_chinese),
                LanguageType.LANGUAGE_CHINESE_SIMPLIFIED));

        supportLanguageList.add(new LanguageModel(context.getString(R.string.language_english),
                LanguageType.LANGUAGE_EN));

        supportLanguageList.add(new LanguageModel(context.getString(R.string.language_thai),
                LanguageType.LANGUAGE_THAILAND));

    }

    public List<LanguageModel> getSupportLanguageList(Activity context) {
        if (supportLanguageList == null){
            synchronized (SupportLanguage.class){
                // Checked again under the class lock so concurrent first calls don't each build a
                // list.
                if (supportLanguageList  == null){
                    init(context);
                }
            }
        }

        return supportLanguageList;
    }
}
