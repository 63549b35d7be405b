// Stand-in for the unpublished Weex SDK (org.apache.weex): only the members this app calls.
package org.apache.weex;

import android.app.Application;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class WXEnvironment {

    private static Application sApplication;
    private static boolean sOpenDebugLog;
    private static boolean sApkDebuggable;
    private static final Map<String, String> sCustomOptions = new ConcurrentHashMap<>();

    public static Application getApplication() {
        return sApplication;
    }

    static void setApplication(Application application) {
        sApplication = application;
    }

    public static void setOpenDebugLog(boolean openDebugLog) {
        sOpenDebugLog = openDebugLog;
    }

    public static void setApkDebugable(boolean debuggable) {
        sApkDebuggable = debuggable;
    }

    static void addCustomOption(String key, String value) {
        if (key != null && value != null) {
            sCustomOptions.put(key, value);
        }
    }
}
