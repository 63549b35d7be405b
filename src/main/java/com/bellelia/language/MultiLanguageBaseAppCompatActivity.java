/*
 * AppCompatActivity base class that attaches a context carrying the saved language locale when
 * YCMultiLanguageUtil.USE_MULTI_LANGUAGE is true, and the given context unchanged otherwise.
 */
package com.bellelia.language;

import android.content.Context;
import android.util.Log;

import androidx.appcompat.app.AppCompatActivity;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MultiLanguageBaseAppCompatActivity extends AppCompatActivity {
    @Override
    protected void attachBaseContext(Context newBase) {
        if (YCMultiLanguageUtil.USE_MULTI_LANGUAGE) {
            super.attachBaseContext(YCMultiLanguageUtil.attachBaseContext(newBase));
        } else {
            super.attachBaseContext(newBase);
        }
    }

    // 语言切换
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onChangeLanguageEvent(OnChangeLanguageEvent languageEvent) {
        // Called on the main thread for each OnChangeLanguageEvent once the activity is registered
        // with EventBus; it only logs.
        Log.d("marvin_language", "ChangeLanguage");
    }
}
