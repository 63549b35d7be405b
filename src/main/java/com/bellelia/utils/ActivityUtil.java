/*
 * Keeps a process-wide list of every live Activity so that a group of pages can be closed in one
 * call. init registers lifecycle callbacks that add each Activity when it is created and drop it
 * when it is destroyed. finishAll walks a snapshot of that list and finishes every page the filter
 * does not keep. The list is shared between the callbacks and finishAll and is only touched while
 * holding a lock on the list itself. init has to run before any page opens, because pages created
 * earlier are never recorded.
 */
package com.bellelia.utils;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * 记录所有存活的 Activity, 用于一次关闭多个页面
 */
public class ActivityUtil {

    /**
     * Holds pages in creation order and is guarded by synchronizing on the list itself, since
     * callbacks and finishAll may touch it at different times.
     */
    private static final List<Activity> ACTIVITIES = new LinkedList<>();

    /**
     * 返回 true 的 Activity 保留, 其余关闭
     */
    public interface ActivityFilter {
        boolean filter(Activity curAct);
    }

    /**
     * 在 Application 创建时调用一次, 开始记录 Activity
     */
    public static void init(Application application) {
        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                synchronized (ACTIVITIES) {
                    ACTIVITIES.add(activity);
                }
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                synchronized (ACTIVITIES) {
                    ACTIVITIES.remove(activity);
                }
            }
        });
    }

    /**
     * 关闭所有 Activity
     */
    public static void finishAll() {
        finishAll(null);
    }

    /**
     * 关闭 filter 不保留的 Activity
     */
    public static void finishAll(ActivityFilter filter) {
        List<Activity> activities;
        synchronized (ACTIVITIES) {
            // The copy is taken under the lock and the pages are finished outside it, so the loop
            // is unaffected by later removals from onActivityDestroyed.
            activities = new ArrayList<>(ACTIVITIES);
        }
        for (Activity activity : activities) {
            // A null filter finishes every page; with a filter, a page for which filter returns
            // true is skipped and stays open.
            if (filter != null && filter.filter(activity)) {
                continue;
            }
            // A page that is already closing is not finished a second time.
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
    }
}
