/*
 * Process-wide singleton that follows activity lifecycle callbacks to tell whether the app is in
 * front. init registers it on an Application and must run before get, which throws otherwise.
 * resumedCount goes up on each resume and down on each pause, so isForeground is true while any
 * activity sits between the two. The most recently resumed activity is held through a weak
 * reference and cleared when that same activity is destroyed.
 */
package com.aldemex.weexframe.util.tencent;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.lang.ref.WeakReference;

/**
 * 应用前后台状态: 有 Activity 处于 resumed 时在前台, 并记住最近 resumed 的 Activity
 */
public class Foreground implements Application.ActivityLifecycleCallbacks {

    private static Foreground instance;

    private Application application;

    private int resumedCount;
    private WeakReference<Activity> currentActivity;

    /**
     * 监听应用的 Activity; 换了 Application 实例时重新开始监听
     */
    public static void init(Application application) {
        if (instance == null) {
            instance = new Foreground();
        }
        // Calling init again with the same Application does nothing. A different one moves the
        // callbacks over and resets the count and the stored activity, since they described the
        // old registration.
        if (instance.application != application) {
            if (instance.application != null) {
                instance.application.unregisterActivityLifecycleCallbacks(instance);
            }
            instance.application = application;
            instance.resumedCount = 0;
            instance.currentActivity = null;
            application.registerActivityLifecycleCallbacks(instance);
        }
    }

    public static Foreground get() {
        if (instance == null) {
            throw new IllegalStateException("Foreground is not initialised, call init(application) first");
        }
        return instance;
    }

    public boolean isForeground() {
        return resumedCount > 0;
    }

    /**
     * The reference itself is null before any resume or after the stored activity is destroyed.
     * Its get() can also return null once the activity is collected.
     */
    public WeakReference<Activity> getCurrentActivity() {
        return currentActivity;
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
        resumedCount++;
        currentActivity = new WeakReference<>(activity);
    }

    @Override
    public void onActivityPaused(Activity activity) {
        // The guard keeps the count from going below zero when a pause arrives for a resume that
        // was never seen, such as one that happened before init.
        if (resumedCount > 0) {
            resumedCount--;
        }
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        // Only cleared when the destroyed activity is the one stored; destroying any other
        // activity leaves it as is.
        if (currentActivity != null && currentActivity.get() == activity) {
            currentActivity = null;
        }
    }
}
