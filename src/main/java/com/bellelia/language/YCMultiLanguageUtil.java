/*
 * Chooses the app's locale from a language code saved through SPManager and applies it to a
 * context's resources. init() must run before getInstance() or the static attachBaseContext, which
 * otherwise throw IllegalStateException. updateLanguage saves a new code, reapplies it to the
 * given context and posts an OnChangeLanguageEvent. getLanguageLocale caches each result in
 * useLanguageLocal.
 */
package com.bellelia.language;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.os.LocaleList;

import com.bellelia.share.SPManager;

import java.util.Locale;

import org.greenrobot.eventbus.EventBus;

/**
 * 多语言切换工具类
 */
public class YCMultiLanguageUtil {
    //是否需要多语言,默认不需要
    public static final boolean USE_MULTI_LANGUAGE = false;
    /**
     * SPManager key under which the chosen language code is saved.
     */
    public static final String SAVE_LANGUAGE = "save_language";
    /**
     * Set by init(); each later init() replaces it with a new instance.
     */
    private static YCMultiLanguageUtil instance;
    private Locale useLanguageLocal;

    public static YCMultiLanguageUtil getInstance() {
        if (instance == null) {
            throw new IllegalStateException("You must be init MultiLanguageUtil first");
        }
        return instance;
    }

    private YCMultiLanguageUtil() {
    }

    public static void init() {
        instance = new YCMultiLanguageUtil();
    }


    /**
     * 设置当前要使用的语言
     */
    public void setConfiguration(Context context) {
        // Applies in place: on API 17+ through setLocale, earlier through the public locale field,
        // then pushes the change with updateConfiguration.
        Locale targetLocale = getLanguageLocale();
        Configuration configuration = context.getResources().getConfiguration();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            configuration.setLocale(targetLocale);
        } else {
            configuration.locale = targetLocale;
        }

        Resources resources = context.getResources();
        resources.updateConfiguration(configuration, resources.getDisplayMetrics());
    }

    public Locale getLanguageLocale() {
        // A missing key falls back to LANGUAGE_DEFAULT; e.g. stored 2 gives
        // Locale.SIMPLIFIED_CHINESE and stored 0 gives the system locale.
        int language = SPManager.getInstance().getInt(SAVE_LANGUAGE, LanguageType.LANGUAGE_DEFAULT);
        Locale locale;
        if (language == LanguageType.LANGUAGE_FOLLOW_SYSTEM) {
            locale = getSystemLocale();
        } else if (language == LanguageType.LANGUAGE_EN) {
            locale = Locale.ENGLISH;
        } else if (language == LanguageType.LANGUAGE_CHINESE_SIMPLIFIED) {
            locale = Locale.SIMPLIFIED_CHINESE;
        } else if (language == LanguageType.LANGUAGE_THAILAND) {
            locale = getThaiLocale();
        } else {
            // Codes outside 0 to 3 land here, e.g. 9.
            locale = getAppDefaultLocale();
        }

        // Cached so getUseLanguageLocal can return it without reading storage again.
        useLanguageLocal = locale;

        return locale;
    }

    public Locale getUseLanguageLocal() {
        // Filled lazily from storage on first use; later calls return the cached locale even if
        // the saved code changed, until getLanguageLocale runs again.
        if (useLanguageLocal == null) {
            synchronized (YCMultiLanguageUtil.class) {
                if (useLanguageLocal == null) {
                    getLanguageLocale();
                }
            }
        }
        return useLanguageLocal;
    }

    /**
     * 获取系统默认的语言 locale
     */
    public Locale getSystemLocale() {
        // On API 24+ this is the first entry of the default locale list; earlier it is the JVM
        // default locale.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.N
                ? LocaleList.getDefault().get(0)
                : Locale.getDefault();
    }

    /**
     * 修改语言
     */
    public void updateLanguage(Context context, int language) {
        // Saved before setConfiguration, because that reads the code back through
        // getLanguageLocale.
        SPManager.getInstance().putInt(SAVE_LANGUAGE, language);
        //同时设置APP当前语言
        setConfiguration(context);
        //广播修改语言
        EventBus.getDefault().post(new OnChangeLanguageEvent(language));
    }

    /**
     * 0表示跟随系统语言
     * 1表示英语
     * 2表示简体中文
     * 3代表泰语
     * 其他返回 LanguageType.LANGUAGE_DEFAULT
     */
    public int getLanguageType() {

        // A stored 7 falls to the default branch and returns LANGUAGE_DEFAULT, currently 3.
        int language = SPManager.getInstance().getInt(SAVE_LANGUAGE, LanguageType.LANGUAGE_DEFAULT);
        switch (language) {
            case LanguageType.LANGUAGE_FOLLOW_SYSTEM:
                return LanguageType.LANGUAGE_FOLLOW_SYSTEM;
            case LanguageType.LANGUAGE_EN:
                return LanguageType.LANGUAGE_EN;
            case LanguageType.LANGUAGE_CHINESE_SIMPLIFIED:
                return LanguageType.LANGUAGE_CHINESE_SIMPLIFIED;
            case LanguageType.LANGUAGE_THAILAND:
                return LanguageType.LANGUAGE_THAILAND;
            default:
                break;
        }
        return LanguageType.LANGUAGE_DEFAULT;
    }


    public static Context attachBaseContext(Context context) {
        // API 24+ gets a new context built from an updated configuration; older versions update
        // the given context's resources in place and return that context.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            return getInstance().createConfigurationResources(context);
        } else {
            //设置当前语言
            getInstance().setConfiguration(context);
            return context;
        }
    }

    @TargetApi(Build.VERSION_CODES.N)
    private Context createConfigurationResources(Context context) {
        Resources resources = context.getResources();
        Configuration configuration = resources.getConfiguration();
        // getLanguageLocale also refreshes the cached useLanguageLocal here.
        configuration.setLocale(getLanguageLocale());
        return context.createConfigurationContext(configuration);
    }

    public Locale getAppDefaultLocale() {
        // With LANGUAGE_DEFAULT at 3 this returns the Thai locale; the system-language check below
        // runs only when LANGUAGE_DEFAULT holds another value.
        switch (LanguageType.LANGUAGE_DEFAULT) {
            case LanguageType.LANGUAGE_EN:
                return Locale.ENGLISH;
            case LanguageType.LANGUAGE_CHINESE_SIMPLIFIED:
                return Locale.CHINA;
            case LanguageType.LANGUAGE_THAILAND:
                return getThaiLocale();
        }

        // Compares only the language part, so a Chinese system in any region, e.g. zh_TW, gives
        // Locale.CHINA, English gives Locale.ENGLISH, and any other language falls to Thai.
        Locale systemLocale = Locale.getDefault();
        String systemLanguage = systemLocale.getLanguage();
        if (systemLanguage.equals(Locale.CHINA.getLanguage())) {
            return Locale.CHINA;
        }
        if (systemLanguage.equals(Locale.ENGLISH.getLanguage())) {
            return Locale.ENGLISH;
        }

        return getThaiLocale();
    }

    //获取泰语 Locale
    private Locale getThaiLocale() {
        // Language-only locale with no country.
        return new Locale("th");
    }
}
