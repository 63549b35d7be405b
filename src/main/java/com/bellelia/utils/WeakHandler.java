/*
 * A Handler that holds its target only through a WeakReference, so queued messages do not keep the
 * target alive. Each message goes to the two-argument overload only while the target is still
 * reachable, and the one-argument constructor binds to the main looper.
 */
package com.bellelia.utils;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.lang.ref.WeakReference;

/**
 * Handler 如果是非静态内部类就有可能会引起内存泄漏，这里使用一个Handler的基类。
 */

public class WeakHandler<T> extends Handler {

    private WeakReference<T> mWeakRef;

    public WeakHandler(T instance) {
        this(instance, Looper.getMainLooper());
    }

    public WeakHandler(T instance, Looper looper) {
        super(looper);
        mWeakRef = new WeakReference<>(instance);
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        T t = mWeakRef.get();
        if (t != null) {
            handleMessage(msg, t);
        }
    }

    public void handleMessage(Message msg, T t) {

    }
}
