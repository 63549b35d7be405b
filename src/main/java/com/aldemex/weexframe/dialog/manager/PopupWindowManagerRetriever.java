/*
 * Hands out one popup manager per live activity, kept in a list searched by identity. with creates
 * a manager on the first request for an activity, and this object registers for application
 * lifecycle callbacks when the list first becomes non-empty. onActivityDestroyed removes and
 * destroys that activity's manager, then unregisters once the list is empty. Finished, destroyed
 * or unresolvable activities get the shared do-nothing manager instead.
 */
package com.aldemex.weexframe.dialog.manager;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

public class PopupWindowManagerRetriever implements Application.ActivityLifecycleCallbacks {

    private static final PopupWindowManagerRetriever INSTANCE = new PopupWindowManagerRetriever();
    /**
     * Holds no state, so one instance serves every destroyed or missing activity.
     */
    private static final PopupWindowManager DEFAULT_MANAGER = new DefaultPopupWindowManager();

    private List<PopupWindowManager> mPopupWindowManagerList;

    private PopupWindowManagerRetriever() {
        mPopupWindowManagerList = new ArrayList<>();
    }

    public static PopupWindowManagerRetriever get() {
        return INSTANCE;
    }

    /**
     * 获取PopupWindowManager对象，不支持在非主线程中调用
     *
     * @param context {@link Context}
     * @return PopupWindowManager
     */
    public PopupWindowManager with(Context context) {
        // A context that is neither an activity nor a wrapper around one yields null, which
        // with(Activity) maps to DEFAULT_MANAGER.
        Activity activity = findActivityContext(context);
        return with(activity);
    }

    /**
     * 获取PopupWindowManager对象，不支持在非主线程中调用
     *
     * @param activity {@link Activity}
     * @return PopupWindowManager
     */
    public PopupWindowManager with(Activity activity) {
        Utils.assertMainThread("PopupWindowManagerRetriever.with(Activity)");

        if (isDestroyed(activity)) {
            return DEFAULT_MANAGER;
        }

        PopupWindowManager popupWindowManager = findPopupWindowManager(activity);
        if (popupWindowManager == null) {
            popupWindowManager = new PopupWindowManagerImpl(activity);
            // Added before registering, so the size check in registerActivityLifecycle sees 1 for
            // the first manager and registers exactly once.
            mPopupWindowManagerList.add(popupWindowManager);
            //注册Activity生命周期函数
            registerActivityLifecycle(activity);
        }
        return popupWindowManager;
    }

    /**
     * Clears the manager's queue and pending shows but keeps it in the list with its activity, so
     * later calls to with return the same manager.
     */
    public void release(Activity activity) {
        if (activity == null) {
            return;
        }

        PopupWindowManager popupWindowManager = findPopupWindowManager(activity);
        // The cast holds because the list only receives PopupWindowManagerImpl instances created
        // in with.
        if (popupWindowManager != null) {
            ((PopupWindowManagerImpl) popupWindowManager).release();
        }
    }

    /**
     * @return Activity是否已销毁
     */
    private boolean isDestroyed(Activity activity) {
        return activity == null || activity.isFinishing() || activity.isDestroyed();
    }

    //注册activity生命周期的监听
    private void registerActivityLifecycle(Activity activity) {
        //If there only has one PopupWindowManager，then invoke method
        if (mPopupWindowManagerList.size() == 1) {
            activity.getApplication().registerActivityLifecycleCallbacks(this);
        }
    }

    //注销activity生命周期的监听
    private void unregisterActivityLifecycle(Activity activity) {
        //If PopupWindowManager is empty，then invoke method,equals list size is 0
        if (mPopupWindowManagerList.isEmpty()) {
            activity.getApplication().unregisterActivityLifecycleCallbacks(this);
        }
    }

    /**
     * Linear scan by reference equality; managers are removed from the list before onDestroy nulls
     * their activity.
     */
    private PopupWindowManager findPopupWindowManager(Activity activity) {
        int size = mPopupWindowManagerList.size();
        for (int i = 0; i < size; i++) {
            PopupWindowManager popupWindowManager = mPopupWindowManagerList.get(i);
            if (popupWindowManager.getActivity() == activity) {
                return popupWindowManager;
            }
        }
        return null;
    }

    /**
     * Unwraps ContextWrapper layers recursively until an Activity is found or a plain Context is
     * reached.
     */
    private Activity findActivityContext(Context context) {
        if (context instanceof Activity) {
            return (Activity) context;
        } else if (context instanceof ContextWrapper) {
            return findActivityContext(((ContextWrapper) context).getBaseContext());
        }

        return null;
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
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
        PopupWindowManager popupWindowManager = findPopupWindowManager(activity);
        if (popupWindowManager != null) {
            mPopupWindowManagerList.remove(popupWindowManager);
            popupWindowManager.onDestroy();
        }
        // Runs for every destroyed activity in the app, even one without a manager, but
        // unregisters only when no managers remain.
        unregisterActivityLifecycle(activity);
    }
}
