/*
 * Activity base class that wraps its base context with the saved language locale only when
 * YCMultiLanguageUtil.USE_MULTI_LANGUAGE is true.
 */
package com.bellelia.language;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MultiLanguageBaseActivity extends Activity {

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
