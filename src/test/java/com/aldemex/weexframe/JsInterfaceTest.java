/*
 * Starts WebViewActivity the same way newInstance does: the started intent is captured from the
 * launching activity and then used to build the page. The test finds the bridge registered as
 * "android" on the web view in the host container and calls getAppLanguage on it directly. The
 * stored English choice must come back as "en" with code 0.
 */
package com.aldemex.weexframe;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.aldemex.weexframe.business.serviceapp.WebViewActivity;
import com.bellelia.language.LanguageType;
import com.bellelia.language.YCMultiLanguageUtil;
import com.bellelia.share.SPManager;
import com.tencent.smtt.sdk.WebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * What an H5 page asks the app through its bridge (window.android of the in-app web page).
 */
@RunWith(RobolectricTestRunner.class)
public class JsInterfaceTest {

    @Test
    public void anH5PageIsToldTheAppsLanguage() {
        // the language kept from an earlier choice
        SPManager.getInstance().putInt(YCMultiLanguageUtil.SAVE_LANGUAGE, LanguageType.LANGUAGE_EN);
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        WebViewActivity.newInstance(from, "服务", "http://127.0.0.1/h5/index.html", "p1", "", "", "");
        // newInstance only starts the activity. Robolectric records that intent, and the next line
        // builds the page from it.
        Intent intent = shadowOf(from).getNextStartedActivity();
        WebViewActivity page = Robolectric.buildActivity(WebViewActivity.class, intent).setup().get();
        // The x5 WebView is the first child of the container. Its getView is the platform WebView,
        // whose shadow records each JavaScript interface added to it.
        WebView x5 = (WebView) ((ViewGroup) page.findViewById(R.id.host_web_container)).getChildAt(0);
        JsInterface bridge = (JsInterface) shadowOf((android.webkit.WebView) x5.getView()).getJavascriptInterface("android");

        // Called on the Java bridge object itself, so no JavaScript runs.
        JSONObject answer = JSON.parseObject(bridge.getAppLanguage());
        assertEquals(0, answer.getIntValue("code"));
        assertEquals("en", answer.getJSONObject("data").getString("lang"));
    }
}
